/*
 * Describes a topic together with its list of RowsEntity entries. It extends BaseWithAds and
 * overrides its id, title, showtype, doctype, investor, comment-count and url getters to return
 * this class's fields. get_iid returns the same _id as get_id, get_iChanged returns "0", and
 * getChanged, getPhoto and getSource_name return null for the topic itself. Per-entry photo,
 * source name and post time live in RowsEntity, which RowsBeanFromTopic wraps so that entries can
 * be read through RowsBeanInterface.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;

import java.util.List;

public class SpecialTopicBean extends BaseWithAds {
    /**
     * tid is an int and reads 0 when unset; it is separate from the String _id that both id
     * getters return.
     */
    private int tid;
    private String _id;
    private String title;
    private String pictitle;
    private String showtype;
    private String is_today;
    /**
     * Only doctype starts as "", so getDoctype returns an empty string rather than null on a fresh
     * bean; the other strings start null.
     */
    private String doctype = "";
    private String investor;
    private String comm_nums;
    private String url;


    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictitle() {
        return pictitle;
    }

    public void setPictitle(String pictitle) {
        this.pictitle = pictitle;
    }


    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }


    /**
     * Returns the stored list itself, which is null until setRows is called. rows is declared
     * further down the class but is an ordinary instance field.
     */
    public List<RowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    @Override
    public String get_iid() {
        return _id;
    }

    @Override
    public String get_iChanged() {
        return "0";
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String istoday) {
        this.is_today = istoday;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    @Override
    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    @Override
    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    @Override
    public String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getChanged(){
        return null;
    }

    @Override
    public List<String> getPhoto(){
        return null;
    }

    @Override
    public String getSource_name(){
        return null;
    }

    private List<RowsEntity> rows;

    /**
     * Holds one entry of a topic. Its fields are null until set except annotation, which starts as
     * "", so RowsBeanFromTopic's two annotation getters return "" on a fresh entry.
     */
    public static class RowsEntity {
        private String classify;
        private String source_name;
        private String totalcount;
        private String annotation = "";
        private String posttime;
        private String comm_nums;
        private String topic;
        private String _id;
        /**
         * getPhoto returns this list by reference, so RowsBeanFromTopic.getPhoto exposes the same
         * list, and changes made through either reach both.
         */
        private List<String> photo;
        /**
         * doctype supplies both getDoctype and getShowtype in RowsBeanFromTopic.
         */
        private String doctype;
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

        public String getAnnotation() {
            return annotation;
        }

        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public String getComm_nums() {
            return comm_nums;
        }

        public void setComm_nums(String comm_nums) {
            this.comm_nums = comm_nums;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public String getDoctype() {
            return doctype;
        }

        public void setDoctype(String doctype) {
            this.doctype = doctype;
        }
    }
}
