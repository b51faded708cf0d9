/*
 * Read-only accessors for an ad or feed item: jump title and type, URL, title, size, photo list,
 * id, showtype, counters, logo, cover and the az_ fields. Every value is a string except the photo
 * list.
 */
package au.com.valtevio.today.interfaces;

import java.util.List;

public interface AdsInterface {

    String getJump_title();

    String getJump_type();

    String getUrl();

    String getTitle();

    /**
     * Height and width come back as strings, so callers must parse them before doing any
     * arithmetic.
     */
    String getHeight();

    String getWidth();

    List<String> getPhoto();

    String get_id();

    String getShowtype();

    String getHeightShow();

    String getComm_nums();

    String getClick_nums();

    String getAd_logo();

    String getAd_cover();

    // 投资人
    String getInvestor();

    String getExp_games();

    String getAz_url();

    String getContactway();

    String getAz_htimg();

    String getAz_page();

    String getAz_apk();
}
