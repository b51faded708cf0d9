// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): one entry of the share board,
// either a platform or an extra button known by its keyword (mPlatform null).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public String mGrayIcon;
    public SHARE_MEDIA mPlatform;

    public static SnsPlatform of(SHARE_MEDIA media) {
        SnsPlatform p = new SnsPlatform();
        p.mKeyword = media.name();
        p.mShowWord = media.getLabel();
        p.mPlatform = media;
        return p;
    }
}
