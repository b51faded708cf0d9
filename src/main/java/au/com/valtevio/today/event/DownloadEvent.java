/*
 * Describes one step of a download for an ads id. The constructor sets only the id. The event
 * type, byte counts, file path and appid are filled in afterwards through setters, so any field
 * not set reads as 0 or null.
 */
package au.com.valtevio.today.event;

/**
 * 广告下载进度事件
 */

public class DownloadEvent {
    /**
     * Values for EventType. The field defaults to 0 and none of these is 0, so an event whose type
     * was never set matches no constant.
     */
    public static final int DOWNLOAD_TYPE_START = 1;
    public static final int DOWNLOAD_TYPE_PROGRESS = 2;
    public static final int DOWNLOAD_TYPE_COMPLETED = 3;
    public static final int DOWNLOAD_TYPE_ERRO = 4;
    public static final int DOWNLOAD_TYPE_INSTALL = 5;


    private int EventType;

    private String adsId;//资源ID

    /**
     * Bytes received so far, read against totalByte. With longs, 512 / 2048 gives 0, so a
     * percentage scales first: 512 * 100 / 2048 = 25. totalByte stays 0 until set, so a division
     * needs a zero check.
     */
    private long sofarByte;

    private long totalByte;

    private String filePath;//下载的文件路径

    private String appid;
    public DownloadEvent(String adsId){

        this.adsId=adsId;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public int getEventType() {
        return EventType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    public long getSofarByte() {
        return sofarByte;
    }

    public void setSofarByte(long sofarByte) {
        this.sofarByte = sofarByte;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public void setTotalByte(long totalByte) {
        this.totalByte = totalByte;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
