/*
 * Shows one header row for a single video: author avatar and name, play count, like button with
 * its count, two share buttons and a row of keyword labels. onBindViewHolder fills the row from
 * the VideoInfoBean given to the constructor and keeps the bound holder in a field. This lets
 * setLikeRes restyle the like button and change the count once the host learns the outcome of a
 * like request. Clicks are passed to the InfoAction callback: likeVideo, shareVideo with a share
 * target, and showKeyWordDetail with a label's text. Whether the video is already liked is read
 * from NewsUtils.isLike, keyed by the video id.
 */
package au.com.valtevio.today.vadapters.shortvideo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.video.VideoInfoBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.interfaces.VideoAction;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class VideoInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * One linear helper is created per adapter and handed back by onCreateLayoutHelper, so this
     * row lays out as a plain vertical list section.
     */
    private LayoutHelper mLayoutHelper = new LinearLayoutHelper();
    private Activity mContext;
    private VideoInfoBean videoInfoBean;
    private InfoAction mAction;
    /**
     * The holder most recently bound. It is null until the first onBindViewHolder, and setLikeRes
     * returns early while it is null.
     */
    private ViewHolder holder;

    public static final int SHARE_TYPE_PYQ = 1;
    public static final int SHARE_TYPE_WX = 2;

    public VideoInfoAdapter(Activity mContext, VideoInfoBean videoInfoBean, InfoAction mAction) {
        this.mContext = mContext;
        this.videoInfoBean = videoInfoBean;
        this.mAction = mAction;
    }


    /**
     * Applies a like result to the bound row. 200 switches to the liked style and adds one to the
     * count. 201 switches back to the unliked style and subtracts one. Any other code changes
     * nothing. The new count is written back into the bean as well as the TextView, so a later
     * rebind shows it. Example: biglike "12" with 200 becomes "13" in both places.
     */
    public void setLikeRes(int likeRes) {
        if (holder == null) {
            return;
        }
        // 200: like succeeded, 201: like withdrawn
        switch (likeRes) {
            case 200: {
                int radius = 20;
                // The 20 dp corner radius is converted to pixels, because GradientDrawable takes
                // its radius in pixels.
                radius = BaseUtils.dip2px(mContext, radius);
                int bgColor = Color.parseColor("#F6F5F1");
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(bgColor);
                gradientDrawable.setCornerRadius(radius);
                holder.videoLike.setBackground(gradientDrawable);
                holder.tvLikeCount.setTextColor(Color.parseColor("#AF9F89"));
                holder.likeimgBtn.setImageResource(R.drawable.v_new_biglikeon_on);
                int count = 0;
                // If biglike is null or not a number, the count stays 0, so 200 yields "1" and 201
                // yields "-1".
                try {
                    count = Integer.parseInt(videoInfoBean.getBiglike());
                } catch (Exception e) {

                }
                count += 1;
                String ncey = count + "";
                videoInfoBean.setBiglike(ncey);
                holder.tvLikeCount.setText(ncey);
                break;
            }
            case 201: {
                int radius = 20;
                radius = BaseUtils.dip2px(mContext, radius);
                int bgColor = Color.parseColor("#e22a1e");
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(bgColor);
                gradientDrawable.setCornerRadius(radius);
                holder.videoLike.setBackground(gradientDrawable);
                holder.tvLikeCount.setTextColor(Color.parseColor("#ffffff"));
                holder.likeimgBtn.setImageResource(R.drawable.v_new_biglike);
                int count = 0;
                try {
                    count = Integer.parseInt(videoInfoBean.getBiglike());
                } catch (Exception e) {

                }
                count -= 1;
                String ncey = count + "";
                videoInfoBean.setBiglike(ncey);
                holder.tvLikeCount.setText(ncey);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View root = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_video_info, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rholder, int position) {
        ViewHolder holder = (ViewHolder) rholder;
        // Storing the holder is what lets setLikeRes reach these views after binding.
        this.holder = holder;
        GlideApp.with(mContext).load(videoInfoBean.getAuthorImage())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.sourceImg);
        holder.videoSource.setText(videoInfoBean.getAuthorName());
        // A missing or non-numeric like count is displayed as 0; unlike setLikeRes, this does not
        // change the bean.
        int count = 0;
        try {
            count = Integer.parseInt(videoInfoBean.getBiglike());
        } catch (Exception e) {

        }
        holder.tvLikeCount.setText(count + "");
        // The play count is shown with a fixed text suffix; the raw value is appended as is,
        // without parsing.
        holder.playCount.setText(videoInfoBean.getTotalcount() + " 次播放");
        holder.videoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video already marked as liked ignores further taps, so no second like request
                // is sent.
                if (NewsUtils.isLike(mContext, videoInfoBean.get_id())) {
                    return;
                }
                // When the user is logged in, the liked style is applied at once, before the
                // request returns. The count itself is only raised when setLikeRes later receives
                // 200. When not logged in, only the login confirm dialog is shown and no request
                // is made.
                if (BaseUtils.isUserLogin(mContext)) {
                    int radius = 20;
                    radius = BaseUtils.dip2px(mContext, radius);
                    int bgColor = Color.parseColor("#F6F5F1");
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(bgColor);
                    gradientDrawable.setCornerRadius(radius);
                    holder.videoLike.setBackground(gradientDrawable);
                    holder.tvLikeCount.setTextColor(Color.parseColor("#AF9F89"));
                    holder.likeimgBtn.setImageResource(R.drawable.v_new_biglikeon_on);
                    mAction.likeVideo();
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });
        holder.sharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        holder.shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.shareVideo(SHARE_MEDIA.WEIXIN);
            }
        });
        // The starting style follows the stored like state and uses the same two looks that
        // setLikeRes switches between.
        boolean isLike = NewsUtils.isLike(mContext, videoInfoBean.get_id());
        if (isLike) {
            int radius = 20;
            radius = BaseUtils.dip2px(mContext, radius);
            int bgColor = Color.parseColor("#F6F5F1");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setCornerRadius(radius);
            holder.videoLike.setBackground(gradientDrawable);
            holder.tvLikeCount.setTextColor(Color.parseColor("#AF9F89"));
            holder.likeimgBtn.setImageResource(R.drawable.v_new_biglikeon_on);
        } else {
            int radius = 20;
            radius = BaseUtils.dip2px(mContext, radius);
            int bgColor = Color.parseColor("#e22a1e");
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            gradientDrawable.setCornerRadius(radius);
            holder.videoLike.setBackground(gradientDrawable);
            holder.tvLikeCount.setTextColor(Color.parseColor("#ffffff"));
            holder.likeimgBtn.setImageResource(R.drawable.v_new_biglike);
        }
        holder.atKeyword.setNoMargin(true);
        // Old labels are cleared first so that rebinding does not stack duplicate keywords.
        holder.atKeyword.removeAllViews();
        String keywords = videoInfoBean.getKeywords();
        // Each comma-separated piece becomes one label, so "a,b" gives two labels. String.split
        // never returns null, and an empty string gives one empty element, so one empty label is
        // added.
        String[] split = keywords.split(",");
        if (split != null && split.length > 0) {
            for (String kword : split) {
                holder.atKeyword.addLabel(kword);
            }
            holder.atKeyword.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                @Override
                public void onClickLabel(Label label, int position) {
                    mAction.showKeyWordDetail(label.getText());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always holds exactly one row: the info block for the one video.
        return 1;
    }

    /**
     * Callbacks the host screen implements. shareVideo, called here with a share target, comes
     * from the VideoAction parent.
     */
    public interface InfoAction extends VideoAction {
        public void showKeyWordDetail(String keyword);

        public void likeVideo();
    }

    /**
     * Looks up each child view once by id so that binding does not search the tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView sourceImg;
        TextView videoSource;
        TextView playCount;
        View videoLike;
        ImageView likeimgBtn;
        TextView tvLikeCount;
        View sharePyq;
        View shareWx;

        AutoLabelUI atKeyword;
        public ViewHolder(View itemView) {
            super(itemView);
            sourceImg = itemView.findViewById(R.id.source_img);
            videoSource = itemView.findViewById(R.id.video_source);
            playCount = itemView.findViewById(R.id.tv_play_count);
            videoLike = itemView.findViewById(R.id.layout_like);
            likeimgBtn = itemView.findViewById(R.id.iv_like_bt);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            sharePyq = itemView.findViewById(R.id.layout_share_pyq);
            shareWx = itemView.findViewById(R.id.layout_share_wx);
            atKeyword = itemView.findViewById(R.id.at_keywords);
        }
    }
}
