/*
 * Caches the six views of a single-image news row: image, title, date, source, headline badge and
 * count text. It uses the same ids that StListAdapter uses for its rows, and Type03Holder extends
 * it.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type01Holder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView date;
    public TextView source;
    public TextView headline;
    /**
     * Bound to the news_pageviews view, which StListAdapter fills with a comment count.
     */
    public TextView totalViews;

    public Type01Holder(View view) {
        super(view);
        this.image = (ImageView) view.findViewById(R.id.news_item_image);
        this.title = (TextView) view.findViewById(R.id.news_item_title);
        this.date = (TextView) view.findViewById(R.id.news_item_date);
        this.source = (TextView) view.findViewById(R.id.news_item_source);
        this.headline = (TextView) view.findViewById(R.id.news_item_headline);
        this.totalViews = (TextView) view.findViewById(R.id.news_pageviews);
    }
}
