/*
 * Two int sizes with setters only; no getter reads them back, and an unset one is 0.
 */
package au.com.valtevio.today.beans.life;


/**
 * 上传图片的尺寸。
 */
public class FieldImageBean {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
