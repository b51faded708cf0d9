/*
 * Extends RowsBeanInterface with video fields: play time, biglike and its setter, author name and
 * images, path and video URL. Its other methods restate inherited ones.
 */
package au.com.valtevio.today.interfaces;

import java.util.List;

public interface VideoBeanInterface extends RowsBeanInterface {
    String get_id();

    List<String> getPhoto();

    String getPlaytime();

    String getTitle();

    String getComm_nums();

    String getBiglike();

    void setBiglike(String biglike);

    String getAuthorName();

    List<String> getAuthorImage();

    String getPath();

    String getVideourl();

    String getTotalcount();
}
