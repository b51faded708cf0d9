/*
 * Holds one dish: title, jiage, aboutme and a list of photo strings. With no setters, the fields
 * keep whatever was written into them when the object was filled.
 */
package au.com.valtevio.today.beans.life;

import java.util.List;

/**
 * 外卖“宝宝想吃”（takeaway/cookbook）的一道菜。
 */
public class TakeawayCookBookBean {

    private String title;
    private String jiage;
    private String aboutme;
    private List<String> photo;

    public String getTitle() {
        return title;
    }

    public String getJiage() {
        return jiage;
    }

    public String getAboutme() {
        return aboutme;
    }

    public List<String> getPhoto() {
        return photo;
    }
}
