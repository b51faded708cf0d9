/*
 * Holds a row that shows a SliderLayout carousel with its PagerIndicator. Auto-cycling is switched
 * off as soon as the slider is found, so the carousel only moves when the code or the user moves
 * it.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

public class TypeVideoListHolder extends RecyclerView.ViewHolder{


    public SliderLayout sliderVideo;
    public PagerIndicator pagerIndicator;


    public TypeVideoListHolder(View itemView) {
        super(itemView);

        sliderVideo = (SliderLayout) itemView.findViewById(R.id.slider_video);
        // Runs straight after the lookup. The layout must contain slider_video, or this call
        // throws NullPointerException while the holder is being built.
        sliderVideo.stopAutoCycle();
        pagerIndicator = (PagerIndicator) itemView.findViewById(R.id.custom_slider_image_indicator);


    }



}
