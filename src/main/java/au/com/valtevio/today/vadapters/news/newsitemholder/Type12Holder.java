/*
 * Caches the views of a news row that adds a guide text, a top logo image and an image container
 * to the usual image, title, headline and count views. It has no date field and does not extend
 * Type01Holder.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type12Holder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView source;
    public TextView headline;
    public TextView totalViews;
    public TextView tv_guide;
    public ImageView iv_top;
    /**
     * Typed as plain View, so any container class in the layout fits.
     */
    public View img_layout;

    public Type12Holder(View view) {
        super(view);
        this.image = (ImageView) view.findViewById(R.id.news_item_image);
        this.title = (TextView) view.findViewById(R.id.news_item_title);
        this.source = (TextView) view.findViewById(R.id.news_item_date);
        this.headline = (TextView) view.findViewById(R.id.news_item_headline);
        this.totalViews = (TextView) view.findViewById(R.id.news_pageviews);
        tv_guide = (TextView) view.findViewById(R.id.news_item_guid);
        iv_top = (ImageView) view.findViewById(R.id.new_item_logo);
        img_layout = view.findViewById(R.id.img_layout);
    }
}
