/*
 * Seven text getters and no setters, so fields stay null unless written by reflection.
 */
package au.com.valtevio.today.beans.user;

/**
 * 系统消息的一条：type 1 为文字（urltitle 是正文里的链接文字），2 为图片。
 */
public class SysMessageBean {

    private String nickyname;
    private String avatar;
    private String content;
    /**
     * type is text, so a check against 1 or 2 needs string equality, not an int comparison.
     */
    private String type;
    private String url;
    private String urltitle;
    /**
     * photo is a single string here, unlike the photo lists of other beans.
     */
    private String photo;

    public String getNickyname() {
        return nickyname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrltitle() {
        return urltitle;
    }

    public String getPhoto() {
        return photo;
    }
}
