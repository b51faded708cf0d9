/*
 * Read-only view of an article row: photos, post time, title, source, id, annotation, doctype,
 * total count and comment count. Every value is a string except photos.
 */
package au.com.valtevio.today.interfaces;

import java.util.List;

public interface RevHotInterface {

    List<String> getPhoto();

    String getPosttime();

    String getTitle();

    String getSource_name();

    String get_id();

    String getAnnotation();

    String getDoctype();

    String getTotalcount();

    String getComm_nums();
}
