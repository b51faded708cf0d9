/*
 * Holds a recommended-circles block. It inherits the row fields of BaseAdRowBean and adds a list
 * of CircleRecRow entries, each with id, title, one picture and a hot value.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A block of recommended circles placed in the news list (quanzi_2, showtype 6013).
 */
public class CircleRecBean extends BaseAdRowBean {
    /**
     * No default is assigned, so this is null until set.
     */
    private List<CircleRecRow> rows;

    public List<CircleRecRow> getRows() {
        return rows;
    }

    public void setRows(List<CircleRecRow> rows) {
        this.rows = rows;
    }

    /**
     * Serializable, so each entry can be put whole into a Bundle or Intent extra.
     */
    public static class CircleRecRow implements Serializable {
        private long _id;
        private String title;
        /**
         * A single picture string, unlike the photo list the block inherits.
         */
        private String photo;
        private int hot;

        public long get_id() {
            return _id;
        }

        public void set_id(long _id) {
            this._id = _id;
        }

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

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }
    }
}
