package au.com.valtevio.today.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SampleShortVideo extends StandardGSYVideoPlayer {
    public SampleShortVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleShortVideo(Context context) {
        super(context);
    }

    public SampleShortVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
