/*
 * Carries one boolean isDefault, set in the constructor and only readable afterwards.
 */
package au.com.valtevio.today.event;

public class LanguageChoice {
    private boolean isDefault;

    public LanguageChoice(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
