// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): a click on a share-board entry.
// Entries added as extra buttons carry no SHARE_MEDIA (null), only their keyword.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
