// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): a web link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        mUrl = url;
    }
}
