/*
 * Receives a loaded result delivered as a single string.
 */
package au.com.valtevio.today.interfaces;

public interface CallBackInfoLoad {
    public void onUpdate(String data);
}
