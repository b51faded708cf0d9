/*
 * Read-only bundle of a comment id, a likeComm string, an integer disLike value and the Context
 * passed in.
 */
package au.com.valtevio.today.event;

import android.content.Context;

public class CommentLikeEvent {
    private String comId;
    private String likeComm;
    private int disLike;
    /**
     * The Context is stored as given, so whichever Context the caller passes stays reachable for
     * as long as this object is.
     */
    private Context currentPage;

    public CommentLikeEvent(Context currentPage, String comId, String likeComm, int disLike) {
        this.currentPage = currentPage;
        this.comId = comId;
        this.likeComm = likeComm;
        this.disLike = disLike;
    }

    public String getComId() {
        return comId;
    }

    public String getLikeComm() {
        return likeComm;
    }

    public int getDisLike() {
        return disLike;
    }

    public Context getCurrentPage() {
        return currentPage;
    }
}
