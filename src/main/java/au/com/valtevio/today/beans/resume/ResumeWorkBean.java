/*
 * Five private text fields have getters but no setters or constructor, so from outside the class
 * they can only be filled by reflection; otherwise they stay null.
 */
package au.com.valtevio.today.beans.resume;

/**
 * 简历的一段工作经历。
 */
public class ResumeWorkBean {

    private String company;
    private String position;
    private String content;
    /**
     * sttime and endtime are plain text, and nothing here parses or orders them.
     */
    private String sttime;
    private String endtime;

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    public String getSttime() {
        return sttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
