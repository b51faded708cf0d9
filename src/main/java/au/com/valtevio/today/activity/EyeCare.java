/*
 * Contract for switching an eye-care display mode on or off.
 */
package au.com.valtevio.today.activity;

/**
 * 护眼模式接口
 */
public interface EyeCare {

    void setEyeStatus(boolean eye);
}
