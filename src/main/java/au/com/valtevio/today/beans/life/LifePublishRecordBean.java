/*
 * nid is a boxed Integer, so an absent id reads as null rather than 0.
 */
package au.com.valtevio.today.beans.life;

/**
 * 一条发帖记录，以帖子 nid 区分。
 */
public class LifePublishRecordBean {

    private Integer nid;

    public Integer getNid() {
        return nid;
    }
}
