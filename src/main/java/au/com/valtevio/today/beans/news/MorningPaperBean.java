/*
 * Builds a bean from an org.json JSONObject. fromJson reads each scalar key with optString or
 * optInt, so a missing key gives an empty string or 0 instead of an exception. It then turns the
 * pic, history and children arrays into lists, and the nested HistoryBean and ChildrenBean read
 * their own elements through private fromJson methods that only this outer class can reach. A null
 * argument returns at once and leaves the defaults in place.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MorningPaperBean implements Serializable {

    public String tag = "";
    public String uid = "";
    public String title = "";
    public String is_hot = "";
    public String pictitle = "";
    public String status = "";

    public String _id = "";
    public String nids = "";
    public String name = "";
    public String is_today = "";
    public String brief = "";
    public String itemtype = "";
    public String today_date = "";
    public String is_recom = "";
    public String posttime = "";
    public int height = 0;
    public int width = 0;
    public String path = "";
    public String iskeep = "";
    /**
     * These three lists stay null, not empty, when the JSON omits the array or sends an empty one,
     * so callers must null-check before iterating.
     */
    public List<HistoryBean> history = null;
    public List<String> pic = null;
    public List<ChildrenBean> children = null;

    /**
     * Calling fromJson on a bean that is already filled overwrites every scalar field, but a list
     * field keeps its earlier value when the new JSON has no non-empty array for it.
     */
    public void fromJson(JSONObject object) {
        if (object == null)
            return;

        tag = object.optString("tag");
        uid = object.optString("uid");
        title = object.optString("title");
        is_hot = object.optString("is_hot");
        pictitle = object.optString("pictitle");
        status = object.optString("status");

        _id = object.optString("_id");
        nids = object.optString("nids");
        name = object.optString("name");
        is_today = object.optString("is_today");
        brief = object.optString("brief");
        itemtype = object.optString("itemtype");
        today_date = object.optString("today_date");
        is_recom = object.optString("is_recom");
        posttime = object.optString("posttime");
        // optInt yields 0 when height or width is missing or cannot be read as a number.
        height = object.optInt("height");
        width = object.optInt("width");
        path = object.optString("path");
        iskeep = object.optString("iskeep");

        JSONArray array_pic = object.optJSONArray("pic");
        if (array_pic != null && array_pic.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array_pic.length(); i++) {
                // optString(i) stores each element in string form, so a numeric element such as 5
                // becomes "5".
                list.add(array_pic.optString(i));
            }
            pic = list;
        }

        JSONArray array_history = object.optJSONArray("history");
        if (array_history != null && array_history.length() > 0) {
            List<HistoryBean> list = new ArrayList<>();
            for (int i = 0; i < array_history.length(); i++) {
                // Each element must be a JSON object. optJSONObject gives null otherwise, and the
                // nested fromJson calls methods on it without a check, so a non-object element
                // stops parsing with a NullPointerException.
                JSONObject obj = array_history.optJSONObject(i);
                HistoryBean historyBean = new HistoryBean();
                historyBean.fromJson(obj);
                list.add(historyBean);
            }
            history = list;
        }


        JSONArray array_children = object.optJSONArray("children");
        if (array_children != null && array_children.length() > 0) {
            List<ChildrenBean> list = new ArrayList<>();
            for (int i = 0; i < array_children.length(); i++) {
                JSONObject obj = array_children.optJSONObject(i);
                ChildrenBean bean = new ChildrenBean();
                bean.fromJson(obj);
                list.add(bean);
            }
            children = list;
        }
    }

    /**
     * Holds the two strings read from one history element; both start empty and stay empty when a
     * key is missing.
     */
    public static class HistoryBean implements Serializable {
        private String htoday = "";

        private String htitle = "";

        private void fromJson(JSONObject object) {
            htoday = object.optString("htoday");
            htitle = object.optString("htitle");
        }

        public String getHtoday() {
            return htoday;
        }

        public void setHtoday(String htoday) {
            this.htoday = htoday;
        }

        public String getHtitle() {
            return htitle;
        }

        public void setHtitle(String htitle) {
            this.htitle = htitle;
        }
    }

    public static class ChildrenBean implements Serializable {
        /**
         * _id is read with optInt, so a missing or non-numeric id becomes 0. title starts null on
         * a new instance, but fromJson sets it to "" when the key is missing.
         */
        private int _id;
        private String title;

        private void fromJson(JSONObject object) {

            _id = object.optInt("_id");
            title = object.optString("title");
        }

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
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
