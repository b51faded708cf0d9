/*
 * Describes the head of a topic: text fields, a picture list, and a list of nested ChildrenEntity
 * sections that each carry only an _id and a title. Both the outer class and ChildrenEntity
 * implement Serializable, so a head and its sections can be written out together. That works only
 * if the list objects themselves are serializable.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a special topic: title, brief, pictures, share path, kept flag and its sections.
 */
public class TopicTopBean implements Serializable {
    private String _id;
    private String title;
    private String brief;
    private List<String> pic;
    private String path;
    /**
     * iskeep is held as text rather than a boolean and is null until set.
     */
    private String iskeep;
    /**
     * children starts as null, not as an empty list, so check it for null before looping over
     * sections.
     */
    private List<ChildrenEntity> children;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIskeep() {
        return iskeep;
    }

    public void setIskeep(String iskeep) {
        this.iskeep = iskeep;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenEntity> children) {
        this.children = children;
    }

    /**
     * Because it is a static nested class, a ChildrenEntity can be created without a TopicTopBean
     * and keeps no link back to a parent.
     */
    public static class ChildrenEntity implements Serializable {
        private String _id;
        private String title;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
