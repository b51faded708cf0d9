/*
 * Holds one system-message sender summary with numeric ids and counters and text fields. It does
 * not implement Serializable. The long and int fields read as 0 and the Strings as null when never
 * set.
 */
package au.com.valtevio.today.beans.user;

public class SyspushBean {

    /**
     * created : 2017-05-26 17:40:26
     * inform_id : 1
     * body :
     * photo : res://au.com.valtevio.today:drawable/head_default
     * nickyname : 系统消息
     * vitem : 0
     */

    private long _id;
    private String created;
    /**
     * inform_id is a long here but a String in SyspushRow, so matching the two needs a conversion.
     */
    private long inform_id;
    private String body;
    private String photo;
    private String nickyname;
    private int vitem;
    /**
     * nolooks is not in the sample above and reads as 0 by default.
     */
    private int nolooks;


    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public long getInform_id() {
        return inform_id;
    }

    public void setInform_id(long inform_id) {
        this.inform_id = inform_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickyname() {
        return nickyname;
    }

    public void setNickyname(String nickyname) {
        this.nickyname = nickyname;
    }

    public int getVitem() {
        return vitem;
    }

    public void setVitem(int vitem) {
        this.vitem = vitem;
    }

    public int getNolooks() {
        return nolooks;
    }

    public void setNolooks(int nolooks) {
        this.nolooks = nolooks;
    }
}
