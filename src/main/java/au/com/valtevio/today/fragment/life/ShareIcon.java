/*
 * Holds an unchanging set of three values, an int resource, a description and a platform string,
 * set in the constructor and read back through three getters, with no other logic.
 */
package au.com.valtevio.today.fragment.life;

public class ShareIcon {
    private int mResourse;
    private String mDescription;
    private String mPlatrom;

    public ShareIcon(int resource, String description, String platrom) {
        this.mResourse = resource;
        this.mDescription = description;
        this.mPlatrom = platrom;
    }

    public int getRes() {
        return mResourse;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPlatform() {
        return mPlatrom;
    }
}
