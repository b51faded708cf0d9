/*
 * Caches a text-only post item (content, like and comment counts, like and share icons) by the
 * same ids as Type2Holder, minus the big picture.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type3Holder extends RecyclerView.ViewHolder {

    public TextView tv_content, tv_like_num, tv_comment_num;
    public ImageView iv_like, iv_share;

    /**
     * Any id missing from the inflated layout leaves that field null.
     */
    public Type3Holder(View view) {
        super(view);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
    }
}
