/*
 * Called once password entry is finished, with the entered text.
 */
package au.com.valtevio.today.interfaces;

public interface OnPasswordInputFinish {
    void inputFinish(String content);
}
