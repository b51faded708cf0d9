package au.com.valtevio.today.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class AdsHomeVideo extends StandardGSYVideoPlayer {
    public AdsHomeVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdsHomeVideo(Context context) {
        super(context);
    }

    public AdsHomeVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
