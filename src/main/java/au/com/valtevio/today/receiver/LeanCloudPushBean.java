package au.com.valtevio.today.receiver;

import com.google.gson.annotations.SerializedName;

/**
 * A comment push: the article (nid) and category (catid) commented on, the comment (cid), the
 * comment replied to (from_cid) and whether it opens the list or the detail (type).
 */
public class LeanCloudPushBean {
    private String action;
    private String nid;
    private String cid;
    private String catid;
    @SerializedName("from_cid")
    private String fromCid;
    private String type;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getFromCid() {
        return fromCid;
    }

    public void setFromCid(String fromCid) {
        this.fromCid = fromCid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
