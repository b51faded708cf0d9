// Stand-in for EasyFloat (io.github.princekin-f:EasyFloat, not served here): whether the app may
// draw over other apps, which an app-wide float needs (always granted before Android 6).
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
