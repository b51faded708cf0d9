package au.com.valtevio.today.beans;

/**
 * A list ad. gid is the id of the ad group it was taken from; tid is the channel it shows in.
 */
public class AdBean extends BaseAdRowBean {
    private String gid;
    private int tid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

}
