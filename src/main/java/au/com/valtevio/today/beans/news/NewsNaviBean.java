/*
 * Holds one tab-bar channel with its sub-channels. It is Serializable, as is ChildrenEntity, so a
 * whole channel tree can go through Java serialization. removeRepeatNavi is a static helper that
 * builds a new list and leaves the one passed in unchanged.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A news channel of the tab bar: tid, name, seo, is_fixed ("2" = fixed), url, doctype, jump_type
 * and its sub-channels.
 */
public class NewsNaviBean implements Serializable {
    private String tid;
    private String name;
    private String seo;
    private String is_fixed;
    private String url;
    /**
     * doctype is an int here, while HotNewsBean and NewsKeepBean keep it as a string; it reads 0
     * when never set.
     */
    private int doctype;
    private String jump_type;
    private List<ChildrenEntity> children;

    /**
     * Returns the channels with each tid kept once, at its first place.
     */
    public static List<NewsNaviBean> removeRepeatNavi(List<NewsNaviBean> list) {
        // Works in one pass and keeps the original order: HashSet.add returns false for a tid
        // already seen, so later duplicates are dropped. For tids A, B, A, C the result is A, B,
        // C. A null tid counts as a single value, so only the first channel with a null tid stays.
        // A null list or a null element throws NullPointerException.
        List<NewsNaviBean> result = new ArrayList<>();
        Set<String> tids = new HashSet<>();
        for (NewsNaviBean bean : list) {
            if (tids.add(bean.getTid()))
                result.add(bean);
        }
        return result;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeo() {
        return seo;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public String getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(String is_fixed) {
        this.is_fixed = is_fixed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDoctype() {
        return doctype;
    }

    public void setDoctype(int doctype) {
        this.doctype = doctype;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenEntity> children) {
        this.children = children;
    }

    public static class ChildrenEntity implements Serializable {
        private String tid;
        private String name;
        private String seo;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSeo() {
            return seo;
        }

        public void setSeo(String seo) {
            this.seo = seo;
        }
    }
}
