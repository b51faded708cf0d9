// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): what one share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String subject;
    public String mText;
    public BaseMediaObject mMedia;
}
