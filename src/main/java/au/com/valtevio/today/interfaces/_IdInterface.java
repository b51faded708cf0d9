/*
 * Extends AdsInterface with the _iid and _iChanged values, and re-declares the source, changed,
 * showtype and doctype getters.
 */
package au.com.valtevio.today.interfaces;

public interface _IdInterface extends AdsInterface {

    String get_iid();
    String getSource_name();
    String getChanged();
    String getShowtype();
    String getDoctype();
    String get_iChanged();
}
