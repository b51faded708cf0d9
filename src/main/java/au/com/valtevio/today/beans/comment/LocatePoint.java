package au.com.valtevio.today.beans.comment;

/**
 * The city (domain_id) and state found for a GPS point.
 */
public class LocatePoint {
    private int domain_id;
    private String province;

    public int getDomain_id() {
        return domain_id;
    }

    public void setDomain_id(int domain_id) {
        this.domain_id = domain_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
