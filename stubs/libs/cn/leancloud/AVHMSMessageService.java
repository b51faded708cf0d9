// Stand-in for LeanCloud mixpush-hms (cn.leancloud, not served here; storage 6.5.0 is served): the HMS
// message service of LeanCloud. A new token is saved on the current AVInstallation; a message is handed
// to the app as LeanCloud does: a broadcast whose action is the payload's "action", with the payload
// in the extra "com.avos.avoscloud.Data".
package cn.leancloud;

import android.content.Intent;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AVHMSMessageService extends HmsMessageService {
    private static final String TAG = "AVHMSMessageService";

    @Override
    public void onNewToken(String token) {
        updateAVInstallation(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String data = message == null ? null : message.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            String action = new JSONObject(data).optString("action");
            if (action.isEmpty()) {
                return;
            }
            Intent intent = new Intent(action);
            intent.setPackage(getPackageName());
            intent.putExtra("com.avos.avoscloud.Data", data);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.w(TAG, "push payload is not JSON: " + data);
        }
    }

    public static void updateAVInstallation(String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        installation.put(AVInstallation.VENDOR, "HMS");
        installation.put(AVInstallation.REGISTRATION_ID, token);
        installation.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVObject avObject) {
                Log.i(TAG, "HMS token saved on the installation");
            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "saving the HMS token failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
