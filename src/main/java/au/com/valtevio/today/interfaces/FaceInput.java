/*
 * Receives picker input: an emoji code to insert, a FaceBeans GIF to insert, or a delete request.
 */
package au.com.valtevio.today.interfaces;

import au.com.valtevio.today.beans.FaceBeans;

public interface FaceInput {

    void insertEmoji(String faceCode);

    void insertGif(FaceBeans faceId);

    void delete();

}
