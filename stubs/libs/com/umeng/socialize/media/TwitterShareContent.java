// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the Twitter view of a ShareContent.
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

public class TwitterShareContent {
    private final ShareContent content;

    public TwitterShareContent(ShareContent content) {
        this.content = content;
    }

    public BaseMediaObject getBaseMediaObject() {
        return content.mMedia;
    }

    public ShareContent getShareContent() {
        return content;
    }
}
