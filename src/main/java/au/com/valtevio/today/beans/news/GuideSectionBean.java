/*
 * A BaseWithAds row that also implements RowsBeanInterface, carrying a titled section plus a list
 * of nested Data entries under guide. Its identity is fixed: get_id always returns the literal
 * "guide" whatever set_id stored, and get_iid delegates to get_id, so every instance reports the
 * same id. Both change hooks, getChanged and get_iChanged, return posttime. getTraceId and
 * getTraceInfo forward to the trace_id and trace_info getters. Data is a non-static inner class,
 * so each Data instance belongs to an enclosing GuideSectionBean.
 */
package au.com.valtevio.today.beans.news;

import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.interfaces.RowsBeanInterface;

import java.util.ArrayList;
import java.util.List;

public class GuideSectionBean extends BaseWithAds implements RowsBeanInterface {

    private String _id;
    private String title;
    private List<String> photo;
    private String created;
    private String url;
    private String totalcount;
    private String posttime;
    private String status;
    /**
     * showtype and doctype default to "0", so their getters return "0" rather than null before any
     * setter runs.
     */
    private String showtype = "0";
    private String trace_id;
    private String trace_info;
    private String doctype = "0";
    private String comm_nums;
    private String source_name;
    private String investor;
    /**
     * guide starts as an empty ArrayList. setGuide replaces the reference outright and accepts
     * null.
     */
    private List<Data> guide = new ArrayList<>();

    /**
     * annotation starts as "", while getAnnotation_name always returns "" regardless of state.
     */
    private String annotation = "";

    @Override
    public String get_iid() {
        return get_id();
    }

    @Override
    public String get_iChanged() {
        // Uses posttime as the change marker, so this and getChanged return null until setPosttime
        // is called.
        return getPosttime();
    }

    @Override
    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    @Override
    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public String getAnnotation_name() {
        return "";
    }

    @Override
    public String get_id() {
        // Returns a constant rather than the _id field, so a value passed to set_id never affects
        // get_id or get_iid.
        return "guide";
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    @Override
    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    @Override
    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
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

    /**
     * Because this setter is private, code outside this class can read url but cannot set it
     * through this method.
     */
    private void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    @Override
    public String getChanged() {
        return getPosttime();
    }

    public List<Data> getGuide() {
        return guide;
    }

    public void setGuide(List<Data> guide) {
        this.guide = guide;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrace_info() {
        return trace_info;
    }

    public void setTrace_info(String trace_info) {
        this.trace_info = trace_info;
    }

    @Override
    public String getDoctype() {
        return doctype;
    }

    /**
     * getTraceId and getTraceInfo add no logic of their own. They return whatever trace_id and
     * trace_info hold, including null.
     */
    @Override
    public String getTraceId() {
        return getTrace_id();
    }

    @Override
    public String getTraceInfo() {
        return getTrace_info();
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

    /**
     * One entry of the guide list. Because Data is not static, constructing it needs an enclosing
     * instance, for example outer.new Data(). Its getters read Data's own fields, not the
     * section's.
     */
    public class Data extends BaseWithAds {

        @Override
        public String get_iid() {
            return get_id();
        }


        /**
         * Most BaseWithAds hooks in Data return null: get_iChanged, showtype, comm_nums, investor,
         * source_name and changed.
         */
        @Override
        public String get_iChanged() {
            return null;
        }

        @Override
        public String getShowtype() {
            return null;
        }

        @Override
        public String getDoctype() {
            // Reads Data's own doctype field, which shadows the outer field of the same name and
            // starts null. An entry therefore does not inherit the section's "0".
            return doctype;
        }

        @Override
        public String getComm_nums() {
            return null;
        }

        @Override
        public String getInvestor() {
            return null;
        }

        @Override
        public String getSource_name() {
            return null;
        }

        @Override
        public String getChanged() {
            return null;
        }

        public Data() {
            super();
        }

        private String _id;
        /**
         * cateid, title, url and photo start as "", while _id and doctype start null.
         */
        private String cateid = "";

        private String doctype;

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        private String title = "";

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String url = "";
        private String photo = "";

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        @Override
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String get_id() {
            // A null _id becomes "". get_iid delegates here, so it never returns null either.
            return _id == null ? "" : _id;
        }

        @Override
        public List<String> getPhoto() {
            // Always null; the entry's single image is the String returned by getPhotoUrl.
            return null;
        }

        public String getPhotoUrl() {
            return photo;
        }
    }

}
