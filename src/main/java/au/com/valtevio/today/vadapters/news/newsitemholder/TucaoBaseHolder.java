/*
 * Holds the shared views of a tucao post item. These are the author avatar and badges, nickname,
 * distance, text, device and time, like and comment counters, share, hot and all-comment sections,
 * and the liked-users row. The constructor looks each one up once from the inflated view, so bind
 * code can reach them as public fields. Any id missing from a layout leaves its field null, as
 * findViewById does, so binders must cope with the layouts they use. ll_photos is declared here
 * but assigned only by the subclasses.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class TucaoBaseHolder extends RecyclerView.ViewHolder {
    public ImageView iv_userAvatar,iv_v;
    public TextView tv_nickname,tv_distance,tv_content;
    public TextView tv_device,tv_createtime;
    public TextView tv_like_count,tv_comment_count;
    public RelativeLayout rl_like;
    public LinearLayout ll_like,ll_photos,ll_comment;
    public LinearLayout ll_share,ll_hot_comment,ll_all_comment,ll_likeuser,ll_distance;
    public ImageView iv_like,iv_like_person,iv_v1;
    public TextView tv_like_persion_count,tv_hot,tv_hot_comment,tv_all_comment;
    /**
     * Typed as plain View, so the layout may use any view class for the divider and the like
     * block.
     */
    public View view_drvier;
    public View layout_like;
    /**
     * The lookups run after super so itemView is set; their order among themselves does not
     * matter, since each reads its own id.
     */
    public TucaoBaseHolder(View view) {
        super(view);
        this.iv_userAvatar=(ImageView) view.findViewById(R.id.iv_userAvatar);
        this.iv_v=(ImageView) view.findViewById(R.id.iv_v);
        this.tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);
        this.tv_distance=(TextView) view.findViewById(R.id.tv_distance);
        this.tv_content=(TextView) view.findViewById(R.id.tv_content);
        this.tv_device=(TextView) view.findViewById(R.id.tv_device);
        this.tv_createtime=(TextView) view.findViewById(R.id.tv_createtime);
        this.tv_like_count=(TextView) view.findViewById(R.id.tv_like_count);
        this.tv_comment_count=(TextView) view.findViewById(R.id.tv_comment_count);
        this.rl_like=(RelativeLayout) view.findViewById(R.id.rl_like);
        this.ll_like=(LinearLayout) view.findViewById(R.id.ll_like);
        this.iv_like=(ImageView) view.findViewById(R.id.iv_like);
        this.ll_comment=(LinearLayout) view.findViewById(R.id.ll_comment);
        this.ll_share=(LinearLayout) view.findViewById(R.id.ll_share);

        this.tv_like_persion_count=(TextView) view.findViewById(R.id.tv_like_persion_count);
        this.iv_like_person=(ImageView) view.findViewById(R.id.iv_like_person);
        this.iv_v1=(ImageView) view.findViewById(R.id.iv_v1);
        this.tv_hot=(TextView) view.findViewById(R.id.tv_hot);
        this.tv_hot_comment=(TextView) view.findViewById(R.id.tv_hot_comment);
        this.ll_hot_comment=(LinearLayout) view.findViewById(R.id.ll_hot_comment);
        this.ll_all_comment=(LinearLayout) view.findViewById(R.id.ll_all_comment);
        this.tv_all_comment=(TextView) view.findViewById(R.id.tv_all_comment);
        this.ll_likeuser=(LinearLayout) view.findViewById(R.id.ll_likeuser);
        this.ll_distance=(LinearLayout) view.findViewById(R.id.ll_distance);
        this.view_drvier=view.findViewById(R.id.view_drvier);
        this.layout_like=view.findViewById(R.id.layout_like);
    }
}
