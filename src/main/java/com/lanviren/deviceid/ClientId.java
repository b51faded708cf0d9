/*
 * Produces a per-install client identifier as a hex MD5 digest and caches it both in memory and in
 * SharedPreferences. getClientId returns the cached value, else the stored one, else derives a new
 * one through getDeviceId. That derivation tries an OAID from OaidHelper first. It then tries
 * getDeviceUniqueId's version-dependent chain of IMEI/MEID, serial, ANDROID_ID and MAC address. As
 * a last resort it joins the MAC address with two system properties. Each source catches its own
 * failures and yields an empty string or null, so the next source is tried. A text trace of the
 * derivation is kept in logs.
 */
package com.lanviren.deviceid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

public class ClientId {
    private static final String SP_NAME = "AUCLENT";
    private static final String CLIENT_KEY_NAME = "client_id_1";
    /**
     * Static, so once set it is shared by every caller for the rest of the process, apart from the
     * instance.
     */
    private static String clientId;
    /**
     * Replaced at the start of each getDeviceId run, and getClientId appends the final id to it.
     */
    private String logs = "";
    private static ClientId instance;

    private ClientId() {
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock before constructing
     * it.
     */
    public static ClientId getInfoInstance() {
        if (instance == null) {
            synchronized (ClientId.class) {
                if (instance == null) {
                    instance = new ClientId();
                }
            }
        }
        return instance;
    }

    public String getLogs() {
        return logs;
    }

    /**
     * Hex-encodes the digest in lowercase, two digits per byte, giving 32 characters. For example,
     * byte 0x0A becomes "a", which has length 1, so it is padded to "0a". Any exception, including
     * a null argument, yields "".
     */
    private static String getMD5(String val) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes(StandardCharsets.UTF_8));
            byte[] m = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < m.length; i++) {
                if (Integer.toHexString(0xFF & m[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Formats bytes as uppercase colon-separated hex; for example, {0x0A, 0xFF} gives "0A:FF".
     * Null or empty input returns null.
     */
    private static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X:", b));
        }
        // Drops the trailing colon left by the last byte.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String mac = sb.toString();
        return mac;
    }


    /**
     * The order of lookup is the static field, then SharedPreferences, then a fresh derivation.
     * Both checks treat an empty string as absent, so an empty derived id is still saved, but it
     * is derived again on the next call.
     */
    public String getClientId(Context context) {
        if (!TextUtils.isEmpty(clientId)) {
            return clientId;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sharedPreferences.getString(CLIENT_KEY_NAME, null);
        if (!TextUtils.isEmpty(id)) {
            clientId = id;
            return clientId;
        }
        id = getDeviceId(context);
        clientId = id;
        logs += "ClientId -->" + clientId;
        saveClientId(id, sharedPreferences);
        return clientId;
    }

    private void saveClientId(String val, SharedPreferences sharedPreferences) {
        sharedPreferences.edit().putString(CLIENT_KEY_NAME, val).apply();

    }


    /**
     * Below API 26 this reads Build.SERIAL. From API 26 on, it calls Build.getSerial by
     * reflection; the method is static, so the receiver passed to invoke is ignored. Any throwable
     * there leaves "". Below API 9 neither branch runs, and "" is returned.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String getSerial() {
        String serial = "";
        //8.0以下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
            return serial;
        }
        //8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> c = Class.forName("android.os.Build");
                Method get = c.getMethod("getSerial");
                serial = (String) get.invoke(c);
            } catch (Throwable ignored) {
            }
        }
        return serial;
    }

    /**
     * Returns "" without READ_PHONE_STATE or a TelephonyManager. Only above API 26 (27 and later)
     * does it try getImei(0), then getMeid(0), then getDeviceId. API 26 and below go straight to
     * getDeviceId. Any throwable resets the result to "".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String getImei(Context context) {
        TelephonyManager deviceIm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (deviceIm != null) {
            try {
                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        Class<?> claz = Class.forName("android.telephony.TelephonyManager");
                        Method method = claz.getMethod("getImei", int.class);
                        imei = (String) method.invoke(deviceIm, 0);
                        if (TextUtils.isEmpty(imei)) {
                            method = claz.getMethod("getMeid", int.class);
                            imei = (String) method.invoke(deviceIm, 0);
                            if (TextUtils.isEmpty(imei)) {
                                imei = deviceIm.getDeviceId();
                            }
                        }
                    } else {
                        imei = deviceIm.getDeviceId();
                    }
                }
            } catch (Throwable ignored) {
                imei = "";
            }
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    private String getMacAddressFromWifiManager(Context context) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo wi = wifiMgr.getConnectionInfo();
                return wi.getMacAddress();
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Chooses a chain of sources by API level. Below 23 it tries IMEI, then ANDROID_ID, then
     * serial. At 23 it tries IMEI, the interface MAC, the WifiManager MAC, ANDROID_ID, then
     * serial. Above 23 it tries IMEI, then serial. The result may be empty or null.
     */
    public String getDeviceUniqueId(Context context) {
        String deviceUniqueId = "";
        //6.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deviceUniqueId = getImei(context);
            if (TextUtils.isEmpty(deviceUniqueId) && TextUtils.isEmpty(deviceUniqueId)) {
                deviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(deviceUniqueId)) {
                    deviceUniqueId = getSerial();
                }
            }
        }
        //6.0
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            deviceUniqueId = getImei(context);
            if (TextUtils.isEmpty(deviceUniqueId)) {
                deviceUniqueId = getMachineHardwareAddress();
                if (TextUtils.isEmpty(deviceUniqueId)) {
                    deviceUniqueId = getMacAddressFromWifiManager(context);
                }
                if (TextUtils.isEmpty(deviceUniqueId)) {
                    deviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(deviceUniqueId)) {
                        deviceUniqueId = getSerial();
                    }
                }
            }
        }
        //6.0以上
        else {
            deviceUniqueId = getImei(context);
            if (TextUtils.isEmpty(deviceUniqueId)) {
                deviceUniqueId = getSerial();
                // On API 26 and later the chain stops at the serial. Only between 24 and 25 does
                // an empty serial lead on to ANDROID_ID and the two MAC lookups.
                if (TextUtils.isEmpty(deviceUniqueId) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    deviceUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(deviceUniqueId)) {
                        deviceUniqueId = getMachineHardwareAddress();
                        if (TextUtils.isEmpty(deviceUniqueId)) {
                            deviceUniqueId = getMacAddressFromWifiManager(context);
                        }
                    }
                }
            }
        }

        return deviceUniqueId;

    }

    /**
     * Builds the raw id and hashes it, so the stored value is an MD5 hex string rather than the
     * raw identifier. "unknown" is compared case-insensitively, so a serial reported as "UNKNOWN"
     * also falls through to the property-based fallback.
     */
    private String getDeviceId(Context context) {
        // This local shadows the static field; the static value is set only in getClientId.
        String clientId = new OaidHelper().getDeviceIds(context);
        logs = "ClientId 1-->" + clientId + "\n";
        if (TextUtils.isEmpty(clientId)) {
            clientId = getDeviceUniqueId(context);
        }
        logs = logs + "ClientId 2-->" + clientId + "\n";
        if (TextUtils.isEmpty(clientId) || clientId.toLowerCase().equals("unknown")) {
            String baseBandVersion = getProp("gsm.version.baseband");
            String buildNumber = getProp("ro.build.fingerprint");
            // A null MAC address is concatenated as the text "null", so this string is never
            // empty.
            clientId = getMachineHardwareAddress() + baseBandVersion + buildNumber;
        }
        logs = logs + "ClientId 3-->" + clientId + "\n";
        clientId = getMD5(clientId);
        return clientId;

    }

    /**
     * Runs getprop for the property through CommandHandler and returns its response message.
     */
    private String getProp(String propertyName) {
        return CommandHandler.execCommand("getprop " + propertyName, false).responseMsg;
    }

    /**
     * Only wlan0 or eth0 are considered, and the first of them found decides the result. If that
     * interface has no hardware address, the method returns null without trying the other. Bytes
     * {0x0A, 0xFF} give "0a:ff". Any throwable also yields null.
     */
    private String getMachineHardwareAddress() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                if (!"wlan0".equals(iF.getName()) && !"eth0".equals(iF.getName())) {
                    continue;
                }
                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    return null;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString();
                return mac.toLowerCase(Locale.getDefault());
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
