package au.com.valtevio.today.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class AdsShortVideo extends StandardGSYVideoPlayer {
    public AdsShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdsShortVideo(Context context) {
        super(context);
    }

    public AdsShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
