/*
 * Holds one deals tab: the title to show and cate_seo, both plain strings with getters and setters
 * and no checks.
 */
package au.com.valtevio.today.beans.news;

/**
 * A deals category tab.
 */
public class DealBean {
    private String title;
    private String cate_seo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate_seo() {
        return cate_seo;
    }

    public void setCate_seo(String cate_seo) {
        this.cate_seo = cate_seo;
    }
}
