package au.com.valtevio.today.beans;

import au.com.valtevio.today.beans.content.NewsContentBean;

/**
 * The article handed to the detail page's web view as {"info": ...}.
 */
public class InfoJson {
    private NewsContentBean info;

    public NewsContentBean getInfo() {
        return info;
    }

    public void setInfo(NewsContentBean info) {
        this.info = info;
    }
}
