/*
 * Mutable holder pairing an ads id with an apk url string. The constructor sets both, and the
 * setters can later replace either one without validation or null checks.
 */
package au.com.valtevio.today.event;

public class AdsDownLoadEvent {

    private String adsId;
    private String apkurl;

    public AdsDownLoadEvent(String adsId, String apkurl) {
        this.adsId = adsId;
        this.apkurl = apkurl;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }
}
