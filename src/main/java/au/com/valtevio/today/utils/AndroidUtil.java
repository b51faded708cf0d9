/*
 * Stateless static helpers that ask Android system services and the package manager about running
 * tasks, running services, installed packages and the app's own signing certificate; most of them
 * turn a failed lookup into false or null.
 */
package au.com.valtevio.today.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {

    /**
     * Looks only at the single top task: returns true when its top activity belongs to another
     * package, and false when it is this app's, when the list is empty, or when no ActivityManager
     * is available.
     */
    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return false;
        List<ActivityManager.RunningTaskInfo> appProcesses =
                activityManager.getRunningTasks(1);

        if (!appProcesses.isEmpty()) {
            ComponentName componentName = appProcesses.get(0).topActivity;
            //info.topActivity 代表当前正在前台显示的那个Activity
            final String packname = componentName.getPackageName();
            if (!packname.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty name returns false without a lookup. Otherwise the package counts as present
     * when getApplicationInfo does not throw, and GET_UNINSTALLED_PACKAGES also matches apps
     * uninstalled with data kept.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //判断service是否启动
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        // An empty list returns false at once; otherwise the loop stops at the first service whose
        // class name equals className exactly, so a fully qualified name is needed.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 获取签名的SHA1值
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is digested, so any further signers are ignored.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes FF rather than
                // FFFFFFFF; a single digit is zero-padded, so 10 becomes 0A.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon: 20 SHA-1 bytes give 20 pairs and 19 colons, 59 characters
            // in all.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after a package lookup or digest failure has been printed.
        return null;
    }
}
