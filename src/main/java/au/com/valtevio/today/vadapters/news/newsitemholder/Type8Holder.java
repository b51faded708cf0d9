/*
 * Holds the comment-count and title labels of a text-only feed row, found once when the holder is
 * created and reused on every bind.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type8Holder extends RecyclerView.ViewHolder {

    public Type8Holder(View itemView) {
        super(itemView);
        tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
        // As in Type7Holder, tv_child_title is looked up by the shared tv_title id.
        tv_child_title = (TextView) itemView.findViewById(R.id.tv_title);
    }
    public TextView tv_comment_count;
    public TextView tv_child_title;
}
