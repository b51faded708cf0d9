/*
 * A mutable, Serializable holder for one publishing form field, with a getter and setter for every
 * property. field, value and value2 start as "", while label, type, vid, keyboard, note and
 * require start as null, and order starts at 0.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;

/**
 * 发布表单（店铺 / 分类信息）的一个字段：字段名、标签、类型、取值等。
 */
public class PublishStoreBean implements Serializable {

    // Header rows (custom_title) set no field, and the form builder compares it; "" means none.
    private String field = "";
    private String label;
    private String type;
    private String value = ""; // an untouched optional field is sent empty (a form field map takes no nulls)
    /**
     * Defaults to "" like value, so a second value left unset is empty rather than null.
     */
    private String value2 = "";
    private String vid;
    private String keyboard;
    /**
     * Null until setNote is called or the value is assigned from outside.
     */
    private String note;
    /**
     * Held as a String here, unlike the int require of PublishDishBean, so checks on it compare
     * strings rather than numbers.
     */
    private String require;
    /**
     * A primitive int, so an unset order is 0.
     */
    private int order;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
