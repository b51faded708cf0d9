// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the per-platform configuration
// (which app package a platform needs on the device).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public static class Platform {
        private final SHARE_MEDIA name;
        private final String appPackage;

        Platform(SHARE_MEDIA name, String appPackage) {
            this.name = name;
            this.appPackage = appPackage;
        }

        public SHARE_MEDIA getName() {
            return name;
        }

        /** The app the platform shares through, or null when the system handles it (SMS, e-mail). */
        public String getAppPackage() {
            return appPackage;
        }
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return new Platform(media, "com.tencent.mm");
            case QQ:
            case QZONE:
                return new Platform(media, "com.tencent.mobileqq");
            case SINA:
                return new Platform(media, "com.sina.weibo");
            case DINGTALK:
                return new Platform(media, "com.alibaba.android.rimet");
            case FACEBOOK:
                return new Platform(media, "com.facebook.katana");
            case TWITTER:
                return new Platform(media, "com.twitter.android");
            case WHATSAPP:
                return new Platform(media, "com.whatsapp");
            default:
                return new Platform(media, null);
        }
    }
}
