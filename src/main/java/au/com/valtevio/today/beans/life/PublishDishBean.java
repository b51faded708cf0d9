/*
 * One field of the dish publishing form, a mutable holder of name, label, type, values and flags;
 * unlike PublishStoreBean it is not Serializable.
 */
package au.com.valtevio.today.beans.life;


/**
 * 发布菜品表单的一个字段。
 */
public class PublishDishBean {

    private String field;
    private String label;
    private String type;
    private String value = ""; // an untouched optional field is sent empty (a form field map takes no nulls)
    /**
     * Also defaults to "" but has a getter and no setter, so it stays empty unless assigned from
     * outside.
     */
    private String value2 = "";
    private String vid;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private String keyboard;
    /**
     * An int here, while PublishStoreBean keeps require as a String.
     */
    private int require;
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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public int getRequire() {
        return require;
    }

    public void setRequire(int require) {
        this.require = require;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
