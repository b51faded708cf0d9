/*
 * Extends AdsInterface with article-row fields: post time, source name, doctype, total count,
 * annotation and annotation name, and trace id and info. It also adds a title setter. The
 * re-declared getters add no new contract.
 */
package au.com.valtevio.today.interfaces;

public interface RowsBeanInterface extends AdsInterface {

    String getPosttime();

    String getSource_name();

    String get_id();

    String getShowtype();

    String getDoctype();

    String getTotalcount();

    String getAnnotation();

    String getAnnotation_name();

    /**
     * The only mutator here, so implementations must let the title be replaced after construction.
     */
    void setTitle(String title);

    String getTraceId();

    String getTraceInfo();
}
