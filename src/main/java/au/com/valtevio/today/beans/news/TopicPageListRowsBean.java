/*
 * Extends BaseAdRowBean with topic-page fields and a nested list of VideoBean rows, and implements
 * RowsBeanInterface. The methods shown here are plain accessors over the class's own fields.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.BaseAdRowBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import java.util.List;

/**
 * A row of a topic page list. like is set on the device.
 */
public class TopicPageListRowsBean extends BaseAdRowBean implements RowsBeanInterface {
    /**
     * biglike and iskeep are text, while like is a primitive boolean, so like reads false until
     * setLike(true) is called.
     */
    private String biglike;
    private String iskeep;
    private String description;
    private String path;
    private String pos;
    private String topic;
    /**
     * rows is null until setRows runs, and then holds the caller's list by reference, so changes
     * to either one show in the other.
     */
    private List<VideoBean> rows;
    private boolean like;

    public String getBiglike() {
        return biglike;
    }

    public void setBiglike(String biglike) {
        this.biglike = biglike;
    }

    public String getIskeep() {
        return iskeep;
    }

    public void setIskeep(String iskeep) {
        this.iskeep = iskeep;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public List<VideoBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoBean> rows) {
        this.rows = rows;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
