// Stand-in for the OneSignal SDK 3.x API (com.onesignal; the served 3.16.1 is not in the build): the tags
// of this device and its subscription state. There is no OneSignal server here: tags are kept locally and
// the device gets no player id (getUserId() is null), as before a registration completes.
package com.onesignal;

import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {
    private static final JSONObject tags = new JSONObject();
    private static String pushToken;

    public static synchronized void sendTags(JSONObject keyValues) {
        if (keyValues == null) {
            return;
        }
        for (Iterator<String> it = keyValues.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                String value = keyValues.optString(key, "");
                if (value.isEmpty()) {
                    tags.remove(key);
                } else {
                    tags.put(key, value);
                }
            } catch (Exception e) {
                // keys come from a JSONObject, so put cannot fail
            }
        }
    }

    public static synchronized JSONObject getTags() {
        try {
            return new JSONObject(tags.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(null, pushToken));
    }
}
