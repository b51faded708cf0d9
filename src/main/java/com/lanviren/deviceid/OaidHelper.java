package com.lanviren.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the OAID (the anonymous device id of the phone makers' id services) where the system
 * offers it: Huawei keeps it in the global settings, Xiaomi in its id provider. Returns "" when
 * the device has none or the user has reset/limited it to zeros.
 */
public class OaidHelper {

    public String getDeviceIds(Context context) {
        String oaid = "";
        try {
            oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(oaid)) {
            try {
                Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
                Method getOAID = provider.getMethod("getOAID", Context.class);
                oaid = (String) getOAID.invoke(provider.newInstance(), context);
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(oaid) || oaid.replace("0", "").replace("-", "").isEmpty()) {
            return "";
        }
        return oaid;
    }
}
