/*
 * Builds one slide for a third-party image slider that plays a video item instead of showing a
 * picture. The constructor only stores the video bean, the list action callback, the share
 * listener and the slide position. getView inflates the news-video layout, wraps it in a
 * Type5Holder and binds it in bindEventAndShow. That method also keeps the player in coverVideo,
 * so getCoverVideo returns null until getView has run. Taps on the item go to the action's
 * toDetail, sharing goes through ShareUtils, and the more-videos button logs an analytics event
 * and posts a PageSelectEvent on the default EventBus.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.interfaces.VideoAction;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type5Holder;
import au.com.valtevio.today.video.SampleCoverVideo;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public class VideoSliderView extends BaseSliderView {

    private VideoBean videoBean;
    private HomeNewsAdapter.NewsListAction mAction;

    private UMShareListener umShareListener;
    private int position;

    public SampleCoverVideo getCoverVideo() {
        return coverVideo;
    }

    /**
     * Player from the most recently inflated view; every getView call replaces it.
     */
    private SampleCoverVideo coverVideo;

    /**
     * position is this slide's slot, and it is passed on both to the player and to toDetail.
     */
    public VideoSliderView(Context context, VideoBean videoBean, HomeNewsAdapter.NewsListAction action, UMShareListener umShareListener, int position) {
        super(context);
        this.videoBean = videoBean;
        this.mAction = action;
        this.umShareListener = umShareListener;
        this.position = position;

    }

    @Override
    public View getView() {
        // A fresh view is inflated on every call with no parent, and each one is bound again to
        // this slide's bean.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_list_news_video, null);

        bindEventAndShow(new Type5Holder(v));
        return v;
    }


    protected void bindEventAndShow(final Type5Holder holder) {

        holder.title.setText(videoBean.getTitle());
        //根据分块设置宽高

        //视频宽度为屏幕宽度减去边距，高度按 355:176 的比例计算
        int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext,20);
        // The cast requires the player to sit directly inside a LinearLayout in
        // item_list_news_video.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.videoView.getLayoutParams();
        lp.width = maxWidth;
        int minHeight = 176;
        int minWidth = 355;
        // Multiplying before dividing keeps integer precision. On a 1080 px wide screen where 20
        // dp is 60 px, the width is 1020 and the height is 176 * 1020 / 355 = 505 px.
        lp.height = minHeight*lp.width/minWidth;
        holder.videoView.setLayoutParams(lp);

        // A null or empty annotation name sets the label to GONE, so it takes up no space.
        if (!TextUtils.isEmpty(videoBean.getAnnotation_name())) {
            holder.annotationName.setVisibility(View.VISIBLE);
            holder.annotationName.setText(videoBean.getAnnotation_name());
        } else {
            holder.annotationName.setVisibility(View.GONE);
        }

        coverVideo = holder.videoView;

        // Lazy setup only records the URL for later playback, and the title text given here is
        // never seen because the title view is hidden below.
        holder.videoView.setUpLazy(videoBean.getVideourl(), true, null, null, "这是title");

        holder.videoView.setVideoId(videoBean.get_id());
        holder.videoView.setPlayTime(videoBean.getPlaytime());
        holder.videoView.setNeedShowWifiTip(true);//自动播放时，是否需要提醒非WIFI状态
        //隐藏title
        holder.videoView.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        holder.videoView.getBackButton().setVisibility(View.GONE);

        // Replaces the fullscreen button's listener with one that does nothing, so tapping it has
        // no effect on this slide.
        holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        holder.videoView.setPlayTag("HomeNewsAdapter");
        holder.videoView.setAutoFullWithSize(true);
        holder.videoView.setReleaseWhenLossAudio(false);//自动播放时，音频焦点冲突时是否释放
        holder.videoView.setIsTouchWiget(false);
        holder.videoView.setNeedLockFull(true);
        holder.videoView.setPlayPosition(position);//播放位置，防止错位

        holder.videoView.setVideoAction(new VideoAction() {
            @Override
            public void shareVideo(SHARE_MEDIA platform) {
                // Shares the title with an empty description, the first photo and the bean's path,
                // and mContext must be an Activity for the cast to succeed.
                ShareUtils.umengPlatformShare((Activity) mContext, umShareListener, videoBean.getTitle(), "", videoBean.getPhoto().get(0), videoBean.getPath(), platform);
            }
        });

        // The count comes from a string: "5" shows "5 评论". Null or non-numeric text throws, is
        // caught and leaves 0. A result of 0 hides the label, even though "0 评论" may already have
        // been set.
        int comments = 0;
        try {
            comments = Integer.parseInt(videoBean.getComm_nums());
            holder.tv_like_num.setText(comments + " 评论");
        } catch (Exception e) {
            comments = 0;
        }

        holder.tv_like_num.setVisibility(comments > 0 ? View.VISIBLE : View.GONE);


        // Puts the player's current play time in the bundle under "Current_play_time" and hands it
        // over together with the bean and the slide position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt("Current_play_time", holder.videoView.getCurrentPlayTime());
                mAction.toDetail(videoBean, position, b);
            }
        });

        holder.tvTomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Logs the current city's name with the event before switching pages through
                // EventBus.
                b.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("新闻_头条_视频_更多视频按钮", b);
                EventBus.getDefault().post(new PageSelectEvent(1498208210));
            }
        });


    }
}
