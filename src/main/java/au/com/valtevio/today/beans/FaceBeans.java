/*
 * Describes one face of a face bag: the bag it belongs to, its name, its description and its file
 * path on the device. It is Serializable, so it can be put whole into a Bundle.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;

/**
 * One face (sticker) of a face bag: its name, description and local file path.
 */
public class FaceBeans implements Serializable {
    /**
     * Names the bag this face belongs to; FaceGroup holds a cover and faces but no bag name of its
     * own.
     */
    private String facebag;
    private String name;
    private String desc;
    private String path;

    public String getFacebag() {
        return facebag;
    }

    public void setFacebag(String facebag) {
        this.facebag = facebag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
