/*
 * Holds the full detail of one takeaway store and is Serializable, so it can travel whole through
 * Java serialization. That needs every TakeawayMenuBean in rows to be Serializable as well, and it
 * is. Every field except rows is read-only here; rows alone has a setter, so callers can replace
 * the menu list after the detail is loaded.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外卖商家详情（takeaway/detail 的 info）；dishes、sell_cycle、service 为 tid 列表，rows 为菜单。
 */
public class TakeawayStoreDetailBean implements Serializable {

    private String _id;
    private String uid;
    private String classify;
    private String title;
    private String field_title; // the name under the publish form's field; the detail page passes it on to the edit form
    private String aboutme;
    private String address;
    private String contact;
    private String mobile;
    private String weixin;
    private String global_placa; // the store's 区域 (a key of the city's areas); the detail page passes it on to the edit form
    private String jiage;
    private String start_fee;
    private String send_fee;
    /**
     * begin and end are kept as raw strings; this class neither parses nor checks them, so any
     * format is whatever the source supplied.
     */
    private String begin;
    private String end;
    private String path;
    private String status;
    private String put_name;
    private String put_avatar;
    private List<String> photo;
    /**
     * Declared as the concrete ArrayList, as are sell_cycle and service, so callers get a
     * Serializable list type without casting.
     */
    private ArrayList<String> dishes;
    private ArrayList<String> sell_cycle;
    private ArrayList<String> service;
    /**
     * setRows stores the given reference itself, so the caller's list becomes the exact list that
     * getRows returns.
     */
    private List<TakeawayMenuBean> rows;

    public String get_id() {
        return _id;
    }

    public String getUid() {
        return uid;
    }

    public String getClassify() {
        return classify;
    }

    public String getTitle() {
        return title;
    }

    public String getAboutme() {
        return aboutme;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getJiage() {
        return jiage;
    }

    public String getStart_fee() {
        return start_fee;
    }

    public String getSend_fee() {
        return send_fee;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getPath() {
        return path;
    }

    public String getStatus() {
        return status;
    }

    public String getPut_name() {
        return put_name;
    }

    public String getPut_avatar() {
        return put_avatar;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public ArrayList<String> getDishes() {
        return dishes;
    }

    public ArrayList<String> getSell_cycle() {
        return sell_cycle;
    }

    public ArrayList<String> getService() {
        return service;
    }

    public List<TakeawayMenuBean> getRows() {
        return rows;
    }

    public void setRows(List<TakeawayMenuBean> rows) {
        this.rows = rows;
    }
}
