/*
 * Reports the list position of the language that was selected.
 */
package au.com.valtevio.today.interfaces;

public interface LanguageSelect {

    void onSelect(int position);
}
