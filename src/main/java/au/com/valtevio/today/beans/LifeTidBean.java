/*
 * Pairs a string key, either a category tid or a field name, with the label shown for it. Both are
 * set in the constructor and can be changed through the setters.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;

/**
 * A category id (tid) or field name with its label.
 */
public class LifeTidBean implements Serializable {
    /**
     * A string even when it holds a numeric tid.
     */
    private String tid;
    private String label;

    public LifeTidBean(String tid, String label) {
        this.tid = tid;
        this.label = label;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
