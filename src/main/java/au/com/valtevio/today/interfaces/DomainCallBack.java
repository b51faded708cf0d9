/*
 * Adds the onErro failure hook to CallBackInfoLoad's string result, so one listener receives
 * either outcome.
 */
package au.com.valtevio.today.interfaces;

public interface DomainCallBack extends CallBackInfoLoad {
    public void onErro();
}
