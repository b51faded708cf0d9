/*
 * Feeds a vlayout DelegateAdapter with notification rows, picking one of five row layouts from
 * each row's numeric type string and filling it with text, images or a video thumbnail. Callers
 * append pages with addHistoryList and empty the list with clean; neither notifies the
 * RecyclerView, so changes show only after the caller notifies the adapter. onBindViewHolder first
 * fills the shared avatar and badge through initBaseView, then the type-specific views, whose taps
 * open an ad, the picture screen or a video preview. Four holders get their views through
 * ButterKnife bindings; the plain text holder looks its title up directly.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.PreviewActivity1;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.user.SyspushRow;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentUrlPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.ImageSpanView;
import au.com.valtevio.today.views.qmui.text.QMUISpanTouchFixTextView;
import au.com.valtevio.today.views.qmui.text.QMUITouchableSpan;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the host Activity for inflation, image loading and starting screens, and hands vlayout the
 * LayoutHelper given at construction.
 */
public class InformListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Null until the first addHistoryList; getItemCount treats null as empty, while
     * getItemViewType and onBindViewHolder index it directly and are only reached for positions
     * below that count.
     */
    private List<SyspushRow> InfromList;
    private LayoutHelper mLayoutHelper;

    public InformListAdapter(LayoutHelper mLayoutHelper, Activity mContext) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
    }

    /**
     * Appends after the existing rows, creating the list on first use; earlier positions are kept,
     * duplicates are not filtered, and a null argument throws from addAll.
     */
    public void addHistoryList(List<SyspushRow> list) {
        if (this.InfromList == null) {
            this.InfromList = new ArrayList<>();
        }
        this.InfromList.addAll(list);
    }


    /**
     * Empties the list but keeps the instance, so getItemCount returns 0 and later adds reuse it;
     * before any add it does nothing.
     */
    public void clean() {
        if (InfromList != null) {
            this.InfromList.clear();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.mLayoutHelper;
    }

    /**
     * The row's type string is parsed as the view type; null or non-numeric text falls back to 1,
     * which, like any value outside 2 to 5, selects the plain text row. For example "3" gives the
     * image activity row and "x" gives 1, the text row.
     */
    @Override
    public int getItemViewType(int position) {
        String type = InfromList.get(position).getType();
        int t = 1;
        try {
            t = Integer.parseInt(type);
        } catch (Exception e) {
        }
        return t;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each case's holder class must match the cast in onBindViewHolder for the same value;
        // rows inflate against the parent for sizing but are not attached, since RecyclerView
        // attaches them itself.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(mContext.getApplicationContext()).
                        inflate(R.layout.item_list_inform_activities, parent, false);
                return new AcvititiesHolder(view);
            case 3:
                view = LayoutInflater.from(mContext.getApplicationContext()).
                        inflate(R.layout.item_list_inform_img_activities, parent, false);
                return new AcvititiesImgHolder(view);
            case 4:
                view = LayoutInflater.from(mContext.getApplicationContext()).
                        inflate(R.layout.item_list_inform_image, parent, false);
                return new ImgHolder(view);
            case 5:
                view = LayoutInflater.from(mContext.getApplicationContext()).
                        inflate(R.layout.item_list_inform_video, parent, false);
                return new VideoHolder(view);
            default:
                view = LayoutInflater.from(mContext.getApplicationContext()).
                        inflate(R.layout.item_list_inform_text, parent, false);
                return new ViewHolder(view);
        }
    }

    /**
     * The avatar and badge are set only when the row has user info with a non-empty photo;
     * otherwise the avatar, where the row's layout has one, shows the default image and the badge
     * is hidden. CenterCrop runs before CircleCrop so the circle is cut from a filled square.
     */
    private void initBaseView(BaseHoder hoder, SyspushRow bean) {
        if (bean.getUinfo() != null && !TextUtils.isEmpty(bean.getUinfo().getPhoto())) {
            GlideApp.with(mContext)
                    .load(bean.getUinfo().getPhoto())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new CircleCrop()))
                    .into(hoder.image);
            BaseUtils.addVItem("" + bean.getUinfo().getVitem(), mContext, hoder.iv_v);
        } else if (hoder.image != null) {
            // Clearing first cancels any avatar load still running for a recycled holder, so an
            // older image can't land on top of the default one.
            GlideApp.with(mContext).clear(hoder.image);
            hoder.image.setImageResource(R.drawable.base_load_default_img);
            BaseUtils.addVItem("0", mContext, hoder.iv_v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder type extends BaseHoder, so this cast holds for all types and the avatar is
        // refreshed on each bind.
        SyspushRow bean = InfromList.get(position);
        initBaseView((BaseHoder) holder, bean);
        // Uses the same parsed type that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder created for this position.
        switch (getItemViewType(position)) {
            case 2:
                AcvititiesHolder acvititiesHolder = (AcvititiesHolder) holder;
                acvititiesHolder.title.setText(bean.getTitle());
                acvititiesHolder.tvActivitiesBtn.setText(bean.getUrlbtn());
                // The listener captures this position's bean and is replaced on each bind, so a
                // recycled row opens the ad of the row it now shows.
                acvititiesHolder.tvActivitiesBtn.setOnClickListener((v) -> {
                    NewsUtils.openAds(mContext, bean, "inform");
                });
                acvititiesHolder.tvDescription.setText(bean.getDescription());
                acvititiesHolder.tvDatetime.setText(BaseUtils.formatMillisTime(bean.getCreated()));
                break;
            case 3:
                AcvititiesImgHolder acvititiesImgHolder = (AcvititiesImgHolder) holder;
                acvititiesImgHolder.title.setText(bean.getTitle());
                acvititiesImgHolder.tvDescription.setText(bean.getDescription());
                acvititiesImgHolder.tvDatetime.setText(BaseUtils.formatMillisTime(bean.getCreated()));
                // Only the first photo is shown; getPhoto() must return a list, not null, since
                // size() is called on it directly.
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(acvititiesImgHolder.ivActivities);
                }
                acvititiesImgHolder.bubble.setOnClickListener((v) -> {
                    NewsUtils.openAds(mContext, bean, "inform");
                });
                break;
            case 4:
                ImgHolder imgHolder = (ImgHolder) holder;
                // Cancels the size-reading load from this holder's previous bind, so its late
                // callback can't resize the view for the row now shown.
                GlideApp.with(mContext).clear(imgHolder.sizeTarget);
                if (bean.getPhoto().size() > 0) {
                    imgHolder.ivContent.setVisibility(View.VISIBLE);
                    // The bitmap is loaded once only to read its dimensions; the chosen size is
                    // set on the view, then the same bitmap is loaded again with a crop and
                    // rounded corners.
                    imgHolder.sizeTarget = GlideApp.with(mContext)
                            .asBitmap()
                            .load(bean.getPhoto().get(0))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    int w = resource.getWidth();
                                    int h = resource.getHeight();
                                    ViewGroup.LayoutParams params = imgHolder.ivContent.getLayoutParams();
                                    // Width is fixed at 264dp and height follows the ratio, capped
                                    // at 7:3; e.g. 1000x500 gives ratio 2 and height 132dp, while
                                    // 3000x500 gives 6, capped to 2.333, so height is about 113dp.
                                    if (w > h) {   //横图
                                        float hw = w / (float) h;
                                        if (hw > 2.3333333f) {
                                            hw = 2.3333333f;
                                        }
                                        params.width = BaseUtils.dip2px(mContext, 264);
                                        params.height = (int) (params.width / hw);
                                    } else {  //竖图
                                        float hw = h / (float) w;
                                        if (hw > 2.3333333f) {
                                            hw = 2.3333333f;
                                        }
                                        int width = BaseUtils.dip2px(mContext, 264);
                                        params.width = (int) (width / hw);
                                        params.height = width;
                                    }
                                    imgHolder.ivContent.setLayoutParams(params);
                                    // CenterCrop fills the bounds just set, so the view's shape,
                                    // not the bitmap's, decides the visible area before the 4dp
                                    // corners are rounded.
                                    RoundedCorners roundedCorners = new RoundedCorners(BaseUtils.dip2px(mContext, 4));
                                    GlideApp.with(mContext)
                                            .load(resource)
                                            .apply(new RequestOptions().transforms(new CenterCrop(), roundedCorners))
                                            .into(imgHolder.ivContent);
                                }
                            });
                    // The whole photo list is copied into an ArrayList for the extra, and the
                    // picture screen opens at index 0, the photo shown in the row.
                    imgHolder.ivContent.setOnClickListener((v) -> {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MaxPictureActivity.class);
                        intent.putExtra("pos", 0);
                        intent.putStringArrayListExtra("imageAddress", new ArrayList<>(bean.getPhoto()));
                        BaseUtils.startActivity(mContext, intent);
                    });
                } else {
                    // With no photos the view is hidden and its listener removed, so a recycled
                    // row keeps no stale image or tap target.
                    GlideApp.with(mContext).clear(imgHolder.ivContent);
                    imgHolder.ivContent.setVisibility(View.GONE);
                    imgHolder.ivContent.setOnClickListener(null);
                }
                break;
            case 5:
                VideoHolder videoHolder = (VideoHolder) holder;
                if (bean.getPhoto().size() > 0) {
                    ViewGroup.LayoutParams params = videoHolder.layoutContent.getLayoutParams();
                    // Width is the screen width less 76dp, height keeps a 294:180 ratio; e.g. a
                    // 1080px screen where 76dp is 228px gives 852 wide and 852*180/294 = 521 high,
                    // multiplying before the integer divide.
                    params.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 76);
                    params.height = params.width * 180 / 294;
                    videoHolder.layoutContent.setLayoutParams(params);
                    RoundedCorners roundedCorners = new RoundedCorners(BaseUtils.dip2px(mContext, 4));
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .apply(new RequestOptions().transforms(new CenterCrop(), roundedCorners))
                            .into(videoHolder.ivContent);
                }
                // Without a video URL the listener is removed, so a recycled row does nothing on
                // tap instead of playing another row's video.
                if (!TextUtils.isEmpty(bean.getVideourl())) {
                    videoHolder.layoutContent.setOnClickListener((v) -> {
                        // The preview gets a one-item list holding only the video URL, marked with
                        // mimetype "video".
                        List<Photo> photoList = new ArrayList<>();
                        Photo photo = new Photo();
                        photo.setPath(bean.getVideourl());
                        photo.setMimetype("video");
                        photoList.add(photo);
                        Intent intent = new Intent(mContext, PreviewActivity1.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("fromTAG", "LifeContentActivity");
                        // ArrayList is Serializable, so the cast holds; Photo must be serializable
                        // too for the intent extras to be written.
                        intent.putExtra("photoList", (Serializable) photoList);
                        BaseUtils.startActivity(mContext, intent);
                    });
                } else {
                    videoHolder.layoutContent.setOnClickListener(null);
                }
                break;
            default:
                ViewHolder viewHolder = (ViewHolder) holder;
                // The plain title is set first, so rows without a URL still show it and a recycled
                // row drops any earlier link span.
                viewHolder.title.setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    // Appends a space and a four-character label to the title; the icon span
                    // replaces the space at index title.length() and the click span covers the
                    // four characters after it. E.g. a 10-character title puts the icon at 10 and
                    // the link over 11 to 15.
                    SpannableString spannableString = new SpannableString(bean.getTitle() + " 点击查看");
                    spannableString.setSpan(new ImageSpanView(mContext, R.drawable.icon_comment_url, 2), bean.getTitle().length(), bean.getTitle().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new InformListAdapter.CommentUrlClickSpan(bean), bean.getTitle().length() + 1, bean.getTitle().length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.title.setText(spannableString);
                    viewHolder.title.setMovementMethodDefault();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first add, so RecyclerView never asks for a position while the list
        // is null.
        return InfromList == null ? 0 : InfromList.size();
    }

    /**
     * Shared base of every row holder; findViewById returns null for image or iv_v where a row
     * layout lacks that id.
     */
    class BaseHoder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView iv_v;

        public BaseHoder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            iv_v = (ImageView) itemView.findViewById(R.id.iv_v);
        }
    }

    /**
     * Holder for the default text row; its title is found directly rather than bound, so it has no
     * binding class.
     */
    class ViewHolder extends BaseHoder {
        QMUISpanTouchFixTextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    class AcvititiesHolder extends BaseHoder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_datetime)
        TextView tvDatetime;
        @BindView(R.id.tv_activities_btn)
        TextView tvActivitiesBtn;

        public AcvititiesHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields after super has looked up the avatar views.
            ButterKnife.bind(this, itemView);
        }
    }

    class AcvititiesImgHolder extends BaseHoder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_datetime)
        TextView tvDatetime;
        @BindView(R.id.iv_activities)
        ImageView ivActivities;
        @BindView(R.id.layout_bubble)
        View bubble;

        public AcvititiesImgHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ImgHolder extends BaseHoder {
        @BindView(R.id.iv_content)
        ImageView ivContent;
        /**
         * The pending size-reading load for this row, kept so the next bind can cancel it before
         * starting another.
         */
        SimpleTarget<Bitmap> sizeTarget;

        public ImgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Extends ImgHolder so ivContent shows the video thumbnail while layoutContent takes the tap.
     */
    class VideoHolder extends ImgHolder {
        @BindView(R.id.layout_video_content)
        View layoutContent;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Clickable span for the link label of a text row; the first two colors passed are the same
     * and the last two are both transparent.
     */
    class CommentUrlClickSpan extends QMUITouchableSpan {
        private CommentUrlPopupWindow popupWindow;
        private BaseWithAds adsBean;

        /**
         * Takes the row as a BaseWithAds, which SyspushRow is assignable to; a tap opens the same
         * ad flow as the activity rows, tagged "inform".
         */
        public CommentUrlClickSpan(BaseWithAds bean) {
            super(
                    ContextCompat.getColor(mContext, R.color.melbourne_color_new),
                    ContextCompat.getColor(mContext, R.color.melbourne_color_new),
                    ContextCompat.getColor(mContext, R.color.transparent),
                    ContextCompat.getColor(mContext, R.color.transparent));
            adsBean = bean;
        }

        @Override
        public void onSpanClick(View widget) {
            NewsUtils.openAds(mContext, adsBean, "inform");
        }

    }
}
