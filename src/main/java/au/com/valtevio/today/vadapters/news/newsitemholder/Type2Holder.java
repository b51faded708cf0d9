/*
 * Caches a post item with a large picture, text content, like and comment counts, and like and
 * share icons; Type3Holder has the same views without the picture.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type2Holder extends RecyclerView.ViewHolder {

    /**
     * The one view that Type3Holder lacks.
     */
    public ImageView iv_big_pic;
    public TextView tv_content, tv_like_num, tv_comment_num;
    public ImageView iv_like, iv_share;

    /**
     * The lookups happen once per holder, not on each bind.
     */
    public Type2Holder(View view) {
        super(view);
        iv_big_pic = (ImageView) view.findViewById(R.id.iv_big_pic);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        iv_like = (ImageView) view.findViewById(R.id.iv_like);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
    }
}
