/*
 * Holds one dish of a store's menu and is Serializable, so it can go through Java serialization.
 * The server fields have getters only, while send_fee and num have setters, so callers can copy
 * the store's delivery fee in and track the chosen count.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖商家的一道菜；num 是本地选购的份数，send_fee 由商家配送费带入。
 */
public class TakeawayMenuBean implements Serializable {

    private String _id;
    private String title;
    private String jiage;
    private String path;
    private List<String> photo;
    private String send_fee;
    /**
     * Primitive int, so a newly built dish counts 0 until setNum is called.
     */
    private int num;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getJiage() {
        return jiage;
    }

    public String getPath() {
        return path;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public String getSend_fee() {
        return send_fee;
    }

    public void setSend_fee(String send_fee) {
        this.send_fee = send_fee;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
