package au.com.valtevio.today.video.util;

/**
 * Where an earlier viewing of a video stopped: isRecord says whether there is one, time is the
 * position in ms to start from.
 */
public class PlayRecordBean {
    public boolean isRecord;
    public long time;

    public PlayRecordBean() {
    }

    public PlayRecordBean(boolean isRecord, long time) {
        this.isRecord = isRecord;
        this.time = time;
    }
}
