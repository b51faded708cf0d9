/*
 * Adds an ad bar over the player. init finds the bar's views after the parent's init has run.
 * updateOverlays, which the parent calls after each state change, hides the bar while the player
 * is playing and shows it otherwise. setLogo and setTitle fill the bar.
 */
package au.com.valtevio.today.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;

/**
 * Video ad player: SampleShortVideo with the advertiser's bar (logo, title and the download /
 * open button) over the bottom of the video whenever it is not playing.
 */
public class AdsShortVideo extends SampleShortVideo {

    protected android.view.View mAdBar;
    protected ImageView mLogoView;
    protected TextView mAdTitleView;
    protected TextView mDownLoadBtn;

    public AdsShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdsShortVideo(Context context) {
        super(context);
    }

    public AdsShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mAdBar = findViewById(R.id.video_ad_bar);
        mLogoView = findViewById(R.id.video_ad_logo);
        mAdTitleView = findViewById(R.id.video_ad_title);
        mDownLoadBtn = findViewById(R.id.video_ad_download);
        // Run once here so the bar matches the state the player starts in.
        updateOverlays();
    }

    public TextView getDownLoadBtn() {
        return mDownLoadBtn;
    }

    public void setLogo(String logoUrl) {
        GlideApp.with(getContext().getApplicationContext()).load(logoUrl).into(mLogoView);
    }

    public void setTitle(String title) {
        mAdTitleView.setText(title);
    }

    @Override
    protected void updateOverlays() {
        super.updateOverlays();
        // The null check covers calls that come before init has found the bar.
        if (mAdBar != null) {
            mAdBar.setVisibility(mCurrentState == CURRENT_STATE_PLAYING ? GONE : VISIBLE);
        }
    }
}
