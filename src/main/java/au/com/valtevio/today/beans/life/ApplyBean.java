/*
 * Holds an integer nid and an apply flag kept as a string that starts as "false", so unset beans
 * read as not applied.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;

/**
 * Apply Entity.
 */
public class ApplyBean implements Serializable {

    private int nid;
    private String applyFlag = "false";

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(String applyFlag) {
        this.applyFlag = applyFlag;
    }


}
