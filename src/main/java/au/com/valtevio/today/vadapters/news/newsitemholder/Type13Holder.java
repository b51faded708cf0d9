/*
 * Looks up the same six news-row views by the same ids as Type01Holder, but extends
 * RecyclerView.ViewHolder directly. The two are therefore not interchangeable where a Type01Holder
 * is expected.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type13Holder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView date;
    public TextView source;
    public TextView headline;
    public TextView totalViews;
    /**
     * Each field stays null if the inflated layout lacks its id.
     */
    public Type13Holder(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.news_item_image);
        title = (TextView) view.findViewById(R.id.news_item_title);
        date = (TextView) view.findViewById(R.id.news_item_date);
        source = (TextView) view.findViewById(R.id.news_item_source);
        headline = (TextView) view.findViewById(R.id.news_item_headline);
        totalViews = (TextView) view.findViewById(R.id.news_pageviews);
    }
}
