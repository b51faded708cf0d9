/*
 * Holds one picture ad with the same field set as a news row, and reads its photo field through
 * PhotoList so the JSON may give either one string or an array. get_iid returns _id, while
 * getChanged and get_iChanged both return posttime. The class extends BaseWithAds and is
 * Serializable, so it can be put whole into a Bundle.
 */
package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.life.BaseWithAds;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single picture ad (slide or picture page).
 */
public class OneAdsBean extends BaseWithAds implements Serializable {
    private String _id;
    private String title;
    private String url;
    /**
     * Gson applies PhotoList only to this field; the rest of the bean uses default field mapping.
     */
    @JsonAdapter(PhotoList.class)
    private List<String> photo;
    private String showtype;
    private String comm_nums;
    private String investor;
    /**
     * The only time field, read by getPosttime, getChanged and get_iChanged.
     */
    private String posttime;
    private String doctype;
    private String source_name;

    public String get_iid() {
        return _id;
    }

    public String getChanged() {
        return posttime;
    }

    public String get_iChanged() {
        return posttime;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getComm_nums() {
        return comm_nums;
    }

    public void setComm_nums(String comm_nums) {
        this.comm_nums = comm_nums;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    /** A start ad names its one picture as a string, the other ads list theirs: both read as a list. */
    static final class PhotoList implements JsonDeserializer<List<String>> {
        /**
         * Example: "a.jpg" gives ["a.jpg"], and ["a.jpg","b.jpg"] gives both entries in the same
         * order.
         */
        @Override
        public List<String> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // A new ArrayList on each call, so the field never shares a list with the parsed JSON
            // tree.
            List<String> photos = new ArrayList<>();
            // A non-array element is wrapped in a one-element list, so both shapes go through one
            // loop. Each entry is read with getAsString, so an entry that is itself an object or
            // array throws and the parse fails.
            for (JsonElement photo : json.isJsonArray() ? json.getAsJsonArray() : Collections.singletonList(json)) {
                photos.add(photo.getAsString());
            }
            return photos;
        }
    }
}
