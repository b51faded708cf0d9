/*
 * Logs screen-off, screen-on and unlock broadcasts. While the screen is off, a Handler logs once a
 * second until the screen turns on or the device is unlocked. The loop lives in the Handler,
 * because each message it handles posts the next one a second later. getInstance hands out a
 * lazily created shared instance.
 */
package au.com.valtevio.today.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import au.com.valtevio.today.utils.LogUtils;

public class ScreenReceiver extends BroadcastReceiver {
    private final static String TAG = "ScreenReceiver";
    private static volatile ScreenReceiver screenReceiver;
    private Context context;
    /**
     * Tags the repeating log message so it can be posted and cancelled by code.
     */
    private final static int SCREEN_OFF = 816;

    //锁屏期间每秒记录一次日志
    private Handler mHandler = new Handler() {
        // The Handler is given no Looper, so it runs on the looper of the thread that created this
        // receiver.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCREEN_OFF) {
                Log.i(TAG, "devuser mHandler 锁屏中...");

                mHandler.sendEmptyMessageDelayed(SCREEN_OFF, 1000); //一秒后调用一次
            }
        }
    };

    static public ScreenReceiver getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // other threads.
        if (screenReceiver == null) {
            synchronized (ScreenReceiver.class) {
                if (screenReceiver == null) {
                    screenReceiver = new ScreenReceiver();
                }
            }
        }
        return screenReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String screenAction = intent.getAction();
        LogUtils.logi(TAG, "ScreenReceiver screenAction", screenAction);

        if (screenAction.equals(Intent.ACTION_SCREEN_OFF)) {
            // Two screen-off broadcasts with no screen-on between them start two separate
            // one-second chains.
            mHandler.sendEmptyMessageDelayed(SCREEN_OFF, 1000); //一秒后调用一次
            LogUtils.logi(TAG, "ScreenReceiver 锁屏");
        } else if (screenAction.equals(Intent.ACTION_SCREEN_ON)) {
            // removeMessages drops every pending message with this code, which ends all chains at
            // once.
            mHandler.removeMessages(SCREEN_OFF);
            LogUtils.logi(TAG, "ScreenReceiver 亮屏");
        } else if (screenAction.equals(Intent.ACTION_USER_PRESENT)) {
            mHandler.removeMessages(SCREEN_OFF);
            //开屏
            LogUtils.logi(TAG, "ScreenReceiver 解锁");
        }
    }
}
