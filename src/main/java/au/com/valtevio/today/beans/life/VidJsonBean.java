/*
 * Holds one selectable option as plain mutable fields, each with a getter and a setter. List code
 * can fill key, value and the pinyin fields and flip checked in place. Because the class is
 * Serializable, a whole list of options can be passed along with its checked states kept.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;

/**
 * 选项列表的一项：key 为 tid，value 为显示名，checked 为选中状态，pinYin / firstPinYin 用于按拼音排序和索引。
 */
public class VidJsonBean implements Serializable {

    private String key;
    private String value;
    private String pinYin;
    private String firstPinYin;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
