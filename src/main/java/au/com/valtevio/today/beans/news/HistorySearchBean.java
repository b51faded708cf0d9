/*
 * Wraps the search page data as two lists: rows of HotNewsBean and tags_rows of keyword entries.
 * Either list is null until it is set or filled, and no method here checks for that.
 */
package au.com.valtevio.today.beans.news;

import java.util.List;

/**
 * Search page data: hot rows and the hot keywords (tags_rows).
 */
public class HistorySearchBean {
    private List<HotNewsBean> rows;
    private List<Tags_rows> tags_rows;

    public List<HotNewsBean> getRows() {
        return rows;
    }

    public void setRows(List<HotNewsBean> rows) {
        this.rows = rows;
    }

    public List<Tags_rows> getTags_rows() {
        return tags_rows;
    }

    public void setTags_rows(List<Tags_rows> tags_rows) {
        this.tags_rows = tags_rows;
    }

    /**
     * A non-static inner class, so every Tags_rows instance is tied to an enclosing
     * HistorySearchBean. Creating one by hand needs an outer instance, as in outer.new
     * Tags_rows().
     */
    public class Tags_rows {
        private String _id;
        private String kd;
        private String photo;
        private String url;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getKd() {
            return kd;
        }

        public void setKd(String kd) {
            this.kd = kd;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
