/*
 * Pairs a vid string with a VoteBean, both fixed at construction. The VoteBean is kept by
 * reference and not copied.
 */
package au.com.valtevio.today.event;

import au.com.valtevio.today.beans.news.VoteBean;

public class VoteChangeEvent {
    private String vid;
    private VoteBean voteBean;

    public VoteChangeEvent(String vid, VoteBean voteBean) {
        this.vid = vid;
        this.voteBean = voteBean;
    }

    public String getVid() {
        return vid;
    }

    public VoteBean getVoteBean() {
        return voteBean;
    }
}
