/*
 * Asks the host to share a video to the given Umeng SHARE_MEDIA target.
 */
package au.com.valtevio.today.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface VideoAction {
    void shareVideo(SHARE_MEDIA medina);
}
