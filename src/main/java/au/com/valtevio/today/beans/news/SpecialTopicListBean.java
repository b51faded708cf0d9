/*
 * Holds one special topic as a serializable data object: an id, a title and a list of entries.
 * Each entry is a nested ListEntity that carries its own display fields. All values are plain
 * strings with getters and setters and no checks, so nulls pass through as given.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance can be passed whole. The nested ListEntity also
 * implements it, which the entries in list need for the whole object to serialize.
 */
public class SpecialTopicListBean implements Serializable {

    private String _id;
    private String title;
    /**
     * Entries of the topic in the order given; this is null until setList is called.
     */
    private List<ListEntity> list;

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

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * One entry of a topic. Every field, counts and times included, is held as a String, so
     * callers must parse numbers themselves.
     */
    public static class ListEntity implements Serializable {

        private String _id;
        private String title;
        private String classify;
        private String source_name;
        /**
         * Kept as text like comm_nums below; no numeric check is made here.
         */
        private String totalcount;
        private String posttime;
        private String photo;
        private String comm_nums;
        private String doctype;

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

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(String totalcount) {
            this.totalcount = totalcount;
        }

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getComm_nums() {
            return comm_nums;
        }

        public void setComm_nums(String comm_nums) {
            this.comm_nums = comm_nums;
        }

        public String getDoctype() {
            return doctype;
        }

        public void setDoctype(String doctype) {
            this.doctype = doctype;
        }
    }

}
