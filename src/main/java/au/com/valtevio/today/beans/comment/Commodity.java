package au.com.valtevio.today.beans.comment;

import java.io.Serializable;

/**
 * A product of a deals article: its picture and where to buy it.
 */
public class Commodity implements Serializable {
    private String imgUrl;
    private String buyUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }
}
