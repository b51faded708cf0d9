/*
 * Declares the extra getters (year, price, video, cover, about text, path, phone, weix) that
 * video-capable BaseWithAds listings must supply.
 */
package au.com.valtevio.today.beans.life;

public abstract class LifeListVedio  extends BaseWithAds{

    public abstract String getYear();
    public abstract String getPrice();
    public abstract String getVideoSrc();
    public abstract String getVideoCover();
    public abstract String getAboutMe();
    public abstract String getPath();
    public abstract String getPhone();
    public abstract String getWeix();



}
