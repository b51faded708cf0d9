/*
 * Carries one post of a circle block: id, title, cover pictures, numeric category and subcategory
 * ids, and comment count. It also holds two title strings that are set after the numeric ids. It
 * is Serializable, so it can be put whole into a Bundle or Intent extra.
 */
package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a circle block. categoryTitle and min_category_title are filled from the block's
 * category list.
 */
public class CircleAdsRow implements Serializable {
    /**
     * A long here, while the news-row beans hold their ids as strings.
     */
    private long _id;
    private String title;
    private List<String> cover;
    /**
     * category and min_category are numeric ids. Their readable names live in categoryTitle and
     * min_category_title, which stay null until set.
     */
    private int category;
    private int min_category;
    /**
     * An int that defaults to 0 when never set, unlike the string comm_nums of the news-row beans.
     */
    private int comm_num;
    private String categoryTitle;
    private String min_category_title;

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

    public List<String> getCover() {
        return cover;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getMin_category() {
        return min_category;
    }

    public void setMin_category(int min_category) {
        this.min_category = min_category;
    }

    public int getComm_num() {
        return comm_num;
    }

    public void setComm_num(int comm_num) {
        this.comm_num = comm_num;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getMin_category_title() {
        return min_category_title;
    }

    public void setMin_category_title(String min_category_title) {
        this.min_category_title = min_category_title;
    }
}
