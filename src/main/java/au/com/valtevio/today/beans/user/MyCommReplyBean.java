/*
 * Serializable wrapper that holds a status, a message and a data payload, all as public fields.
 * The payload type Data describes one comment or reply record, and it also carries a rows list of
 * further Data records, so a single type covers both the list and its items. Every Data text field
 * starts as "" and both lists start empty, so reading a fresh object yields no nulls.
 */
package au.com.valtevio.today.beans.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCommReplyBean implements Serializable{


    public String status = "";
    public String msg = "";
    /**
     * Created eagerly, so data is non-null unless it is reassigned. Because Data is an inner
     * class, this new Data() is bound to the enclosing MyCommReplyBean being built.
     */
    public Data data = new Data();

    /**
     * Data is a non-static inner class and does not implement Serializable. Its public fields can
     * be read directly or through the getters, but only photo, ispage, vitem, _id and type have
     * setters.
     */
    public class Data{
        public String nid = "";
        public String cid = "";
        public String uid = "";
        public String table = "";
        public String source = "";
        public String created = "";
        public String mycom = "";
        public String pid = "";
        public String subject = "";
        public String name = "";
        public String avatar = "";
        public String title = "";
        public String classify = "";
        /**
         * Starts as an empty list. setPhoto stores the list reference it is given, so later
         * changes the caller makes to that list show through getPhoto.
         */
        public List<String> photo = new ArrayList<>();

        /**
         * Nests Data inside Data, so each row has its own rows list, which starts empty. The field
         * has no accessor and is used directly.
         */
        public List<Data> rows = new ArrayList<>();
        private String _id = "";
        private String ispage = "";
        private String vitem = "";


        public String getNid() {
            return nid;
        }

        public String getCid() {
            return cid;
        }

        public String getUid() {
            return uid;
        }

        public String getTable() {
            return table;
        }

        public String getSource() {
            return source;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreated() {
            return created;
        }

        public String getMycom() {
            return mycom;
        }

        public String getPid() {
            return pid;
        }

        public String getSubject() {
            return subject;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getClassify() {
            return classify;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public String getIspage() {
            return ispage;
        }

        public void setIspage(String ispage) {
            this.ispage = ispage;
        }

        public String getVitem() {
            return vitem;
        }

        public void setVitem(String vitem) {
            this.vitem = vitem;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Declared last but still initialized before the constructor body, so getType returns ""
         * until setType is called.
         */
        private String type = "";
    }
}
