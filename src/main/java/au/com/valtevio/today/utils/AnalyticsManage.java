/*
 * Keeps one FirebaseAnalytics handle in a lazily created singleton, so callers log events through
 * getInstance(context).logEvent.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsManage {


    private FirebaseAnalytics mFirebaseAnalytics;
    private static AnalyticsManage manage;

    private AnalyticsManage(Context context) {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Double-checked lazy creation: only the first call's context is used, and the lock is
     * AppInfoUtil.class, which any other code synchronizing on that class also holds.
     */
    public static AnalyticsManage getInstance(Context context) {
        if (manage == null) {
            synchronized (AppInfoUtil.class) {
                if (manage == null) {
                    manage = new AnalyticsManage(context);
                }
            }
        }
        return manage;
    }


    public void logEvent(String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
