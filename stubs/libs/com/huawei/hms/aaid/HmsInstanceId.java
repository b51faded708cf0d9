// Stand-in for Huawei HMS Core (com.huawei.hms, not served here): the push token service. The token comes
// from HMS Core on the device; the stand-in cannot reach it, so getToken always fails with ApiException
// (status 907135000 when HMS Core is not installed, 907135001 otherwise).
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private static final String HMS_CORE = "com.huawei.hwid";
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new ApiException(907135000, "HMS Core is not installed");
        }
        throw new ApiException(907135001, "HMS Core is not reachable from this build");
    }
}
