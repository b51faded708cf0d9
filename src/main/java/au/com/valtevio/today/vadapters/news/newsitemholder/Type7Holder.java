/*
 * Holds a feed row's comment-count label, title label and top image, found once when the holder is
 * created, so an adapter can fill them on each bind without looking them up again.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type7Holder extends RecyclerView.ViewHolder {

    public Type7Holder(View itemView) {
        super(itemView);
        tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
        // This field is looked up by the layout's tv_title id, not by an id matching its own name.
        tv_child_title = (TextView) itemView.findViewById(R.id.tv_title);
        iv_top = (ImageView) itemView.findViewById(R.id.iv_top);
    }
    public TextView tv_comment_count;
    public TextView tv_child_title;
    public ImageView iv_top;
}
