package au.com.valtevio.today.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Video ad of the home feed: AdsShortVideo whose download button shows only for app (APK) ads.
 */
public class AdsHomeVideo extends AdsShortVideo {

    public AdsHomeVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdsHomeVideo(Context context) {
        super(context);
    }

    public AdsHomeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAPkDownload(boolean apkDownload) {
        mDownLoadBtn.setVisibility(apkDownload ? VISIBLE : GONE);
    }
}
