/*
 * Groups the faces of one bag with the cover picture shown for that bag.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A face bag: its cover picture and its faces.
 */
public class FaceGroup implements Serializable {
    private String faceCover;
    /**
     * No empty list is assigned by default, so this is null until set.
     */
    private List<FaceBeans> faces;

    public String getFaceCover() {
        return faceCover;
    }

    public void setFaceCover(String faceCover) {
        this.faceCover = faceCover;
    }

    public List<FaceBeans> getFaces() {
        return faces;
    }

    public void setFaces(List<FaceBeans> faces) {
        this.faces = faces;
    }
}
