/*
 * Holds the settings of one menu entry: id, picture, title, type codes, link, version, two
 * resource ids, text color, warning and red-badge values. Each field has a plain getter and setter
 * with no checks or conversion, so values come back exactly as set; ints and floats read 0 and
 * strings read null until set.
 */
package au.com.valtevio.today.beans.comment;

public class MenuItemBeans {
    /**
     * Kept as a long, while the other beans in this document use String ids.
     */
    private long _id;
    private String pic;
    private String title;
    private int bottom_type;
    private int jump_type;
    private String url;
    private int version;
    /**
     * resId and resIdXsn are plain ints with 0 as the unset value, so nothing here tells a
     * deliberately set 0 from one never set.
     */
    private int resId;
    private int resIdXsn;
    private String textcolor;
    private int navtype;
    /**
     * Flags such as iswarn, isouter and isred are ints with no range check, so any value is
     * stored.
     */
    private int iswarn;
    /**
     * The warning count and text are Strings, so no number parsing happens here; red_nums, by
     * contrast, is numeric.
     */
    private String warn_nums;
    private String warn_sion;
    private int isouter;
    private int isred;
    /**
     * A float, so fractional counts are kept; it stays 0.0f when never set.
     */
    private float red_nums;


    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBottom_type() {
        return bottom_type;
    }

    public void setBottom_type(int bottom_type) {
        this.bottom_type = bottom_type;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResIdXsn() {
        return resIdXsn;
    }

    public void setResIdXsn(int resIdXsn) {
        this.resIdXsn = resIdXsn;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public int getNavtype() {
        return navtype;
    }

    public void setNavtype(int navtype) {
        this.navtype = navtype;
    }

    public int getIswarn() {
        return iswarn;
    }

    public void setIswarn(int iswarn) {
        this.iswarn = iswarn;
    }

    public String getWarn_nums() {
        return warn_nums;
    }

    public void setWarn_nums(String warn_nums) {
        this.warn_nums = warn_nums;
    }

    public String getWarn_sion() {
        return warn_sion;
    }

    public void setWarn_sion(String warn_sion) {
        this.warn_sion = warn_sion;
    }

    public int getIsouter() {
        return isouter;
    }

    public void setIsouter(int isouter) {
        this.isouter = isouter;
    }

    public int getIsred() {
        return isred;
    }

    public void setIsred(int isred) {
        this.isred = isred;
    }

    public float getRed_nums() {
        return red_nums;
    }

    public void setRed_nums(float red_nums) {
        this.red_nums = red_nums;
    }
}
