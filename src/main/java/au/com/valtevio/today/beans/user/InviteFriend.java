/*
 * Extends UidUserBean with three more text fields, each starting as "".
 */
package au.com.valtevio.today.beans.user;

public class InviteFriend extends UidUserBean{

    private String  _id = "";
    private String  log = "";
    private String  rmb = "";

    /**
     * The underscore name is used as it stands, giving the accessor pair get_id and set_id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }
}
