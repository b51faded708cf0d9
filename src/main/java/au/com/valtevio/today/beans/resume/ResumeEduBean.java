/*
 * Five private text fields have getters but no setters or constructor, so from outside the class
 * they can only be filled by reflection; otherwise they stay null.
 */
package au.com.valtevio.today.beans.resume;

/**
 * 简历的一段教育经历。
 */
public class ResumeEduBean {

    private String school;
    private String edu;
    private String profession;
    /**
     * stdate and enddate are plain text, and nothing here parses or orders them.
     */
    private String stdate;
    private String enddate;

    public String getSchool() {
        return school;
    }

    public String getEdu() {
        return edu;
    }

    public String getProfession() {
        return profession;
    }

    public String getStdate() {
        return stdate;
    }

    public String getEnddate() {
        return enddate;
    }
}
