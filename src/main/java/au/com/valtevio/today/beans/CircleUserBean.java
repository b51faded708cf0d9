/*
 * Holds a recommended-users block: the BaseAdRowBean fields plus a list of CircleUserRow entries,
 * each with uid, name, photo, brief, vName and source.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A block of recommended circle users placed in the news list (quanzi_2).
 */
public class CircleUserBean extends BaseAdRowBean {
    private List<CircleUserRow> rows;

    public List<CircleUserRow> getRows() {
        return rows;
    }

    public void setRows(List<CircleUserRow> rows) {
        this.rows = rows;
    }

    public static class CircleUserRow implements Serializable {
        /**
         * Always stored as a string, whichever setUid overload is called, so getUid returns text.
         */
        private String uid;
        private String name;
        private String photo;
        private String brief;
        private String vName;
        private String source;

        /**
         * Overload for numeric ids. Example: 12345 is stored as "12345", the same value
         * setUid("12345") would store.
         */
        public void setUid(long uid) {
            this.uid = String.valueOf(uid);
        }

        public String getUid() {
            return uid;
        }

        /**
         * The string overload stores the value as given, null included.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        /**
         * Named to match the field vName.
         */
        public String getvName() {
            return vName;
        }

        public void setvName(String vName) {
            this.vName = vName;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
