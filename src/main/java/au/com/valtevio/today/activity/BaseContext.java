package au.com.valtevio.today.activity;

/**
 * Contract for screens that can show and hide a blocking progress dialog.
 */
public interface BaseContext {

    /**
     * 显示弹框
     * @param cancelable  弹框是否可取消
     * @param outsideCancelable  是否显示弹框
     * @param msg 显示内容
     */
    public void showProgressBar(boolean cancelable, boolean outsideCancelable, String msg);

    /**
     * 隐藏弹框
     */
    public void hideProgressBar();
}
