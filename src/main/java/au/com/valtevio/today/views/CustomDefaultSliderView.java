/*
 * Supplies one slide for the slider library by inflating a layout that holds an image and a play
 * overlay. It routes clicks to the slider's listener and loads the image with Glide. When photo is
 * non-empty it is loaded instead of path and the overlay is shown; otherwise path is loaded and
 * the overlay stays hidden. getView builds a fresh view on each call and hands it to
 * bindEventAndShow.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * When you want to define your own slider view,you must extends BaseSliderView
 * and rewrite the getView method
 */
public class CustomDefaultSliderView extends BaseSliderView{
    private String path = "";
    private View view;
    private String TAG = "CustomDefaultSliderView";
    /**
     * An empty value, as the two-argument constructor leaves it, makes the slide load path.
     */
    private String photo = "";

    public CustomDefaultSliderView(Context context, String path) {
        super(context);
        this.path = path;
    }

    public CustomDefaultSliderView(Context context, String path, String photo) {
        super(context);
        this.path = path;
        this.photo = photo;
    }

    @Override
    public View getView() {
        // Inflated without a parent on every call, and the new view replaces the one held in the
        // field.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_default_slider,null);
        ImageView target = view.findViewById(R.id.iv_photo);
        bindEventAndShow(view, target);
        return view;
    }

    @Override
    protected void bindEventAndShow(final View v, ImageView targetimageView) {
        ImageView target = targetimageView;
        // With no image view the method returns before the click listener is set, so the slide
        // ignores taps.
        if (target == null) {
            return;
        }

        // Inside the anonymous listener, this would be the listener, so the slide is captured here
        // for the callback.
        final CustomDefaultSliderView me = this;

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(me);
                }
            }
        });

        LogUtils.logi(TAG, "bindEventAndShow value" + path);

        RelativeLayout playLayout = v.findViewById(R.id.rl_play);
        // Hidden first on every bind, so only the photo branch shows the overlay.
        playLayout.setVisibility(View.GONE);
        if (!BaseUtils.isEmptyStr(photo)) {
            // The placeholder shows while loading and stays if the load fails.
            GlideApp.with(mContext)
                    .load(photo)
                    .placeholder(R.drawable.icon_big_place_holder)
                    .error(R.drawable.icon_big_place_holder)
                    .into(target);
            playLayout.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.icon_big_place_holder)
                    .error(R.drawable.icon_big_place_holder)
                    .into(target);
        }

    }
}
