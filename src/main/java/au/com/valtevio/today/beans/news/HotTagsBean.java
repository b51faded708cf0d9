/*
 * Holds one tag entry: a long id, which reads 0 when unset, and a kd String, which reads null when
 * unset.
 */
package au.com.valtevio.today.beans.news;

public class HotTagsBean {

    private long _id;
    private String kd;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getKd() {
        return kd;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }
}
