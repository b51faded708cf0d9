/*
 * Carries the texts and picture needed to draw a shareable image of a comment. It is a plain
 * mutable holder: each setter replaces one field, nothing is validated or derived, and all fields
 * start null.
 */
package au.com.valtevio.today.beans.content;

import java.io.Serializable;

/**
 * 评论生成分享图片所需的数据：新闻标题、配图、评论内容、评论人、设备和时间。
 */
public class NewsBuildPicBean implements Serializable {

    private String title;
    private String photo;
    private String comment;
    private String nickname;
    private String device;
    /**
     * Kept as a String, so its format is whatever the caller stored; nothing here parses it.
     */
    private String created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
