package org.obrovo.app.imagelib.entity;

import java.io.Serializable;

/**
 * One phone photo of an album. It travels between the picker, the browser and the screens as
 * an Intent extra, hence Serializable. An ImageBean with no path is the album's camera tile.
 */
public class ImageBean implements Serializable {
    private String parentName;
    private long size;
    private String displayName;
    private String path;
    private boolean isChecked;
    private int width;
    private int height;

    public ImageBean() {
    }

    public ImageBean(String parentName, long size, String displayName, String path, boolean isChecked, int width, int height) {
        this.parentName = parentName;
        this.size = size;
        this.displayName = displayName;
        this.path = path;
        this.isChecked = isChecked;
        this.width = width;
        this.height = height;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
