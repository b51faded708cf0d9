/*
 * Turns a package-added broadcast into an install DownloadEvent on the default EventBus, with the
 * new package name as the app id.
 */
package au.com.valtevio.today.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import au.com.valtevio.today.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data is a package: URI whose scheme-specific part is the package name. A broadcast
        // without data would throw here.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Log.i("devtag", "install " + packageName);
        // Other actions are only logged. The doubled braces just form a plain inner block.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {{
            DownloadEvent downloadEvent = new DownloadEvent("");
            downloadEvent.setEventType(DownloadEvent.DOWNLOAD_TYPE_INSTALL);
            downloadEvent.setAppid(packageName);
            EventBus.getDefault().post(downloadEvent);
        }}
    }
}
