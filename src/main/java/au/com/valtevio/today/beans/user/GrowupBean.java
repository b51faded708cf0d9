/*
 * Serializable holder for one growth-value record; its three text fields start as "" rather than
 * null.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;

public class GrowupBean implements Serializable{
    private String log_info = "";
    /**
     * The growth value is kept as text, so any arithmetic on it needs parsing first.
     */
    private String growth_value = "";
    private String created = "";

    public String getLog_info() {
        return log_info;
    }

    public void setLog_info(String log_info) {
        this.log_info = log_info;
    }

    public String getGrowth_value() {
        return growth_value;
    }

    public void setGrowth_value(String growth_value) {
        this.growth_value = growth_value;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
