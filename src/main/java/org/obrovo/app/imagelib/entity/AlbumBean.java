package org.obrovo.app.imagelib.entity;

import java.util.List;

/**
 * A photo folder of the phone: its name, its photo count (camera tile included), its photos
 * (sets; index 0 is the camera tile) and the path of its cover photo.
 */
public class AlbumBean {
    public String folderName;
    public int count;
    public List<ImageBean> sets;
    public String thumbnail;

    public AlbumBean(String folderName, int count, List<ImageBean> sets, String thumbnail) {
        this.folderName = folderName;
        this.count = count;
        this.sets = sets;
        this.thumbnail = thumbnail;
    }
}
