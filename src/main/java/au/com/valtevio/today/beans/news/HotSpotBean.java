/*
 * A Serializable page of home-list rows. It holds an is_page string, defaulting to "", and a rows
 * list that starts empty and is replaced wholesale by setRows. Two inner Serializable holders,
 * Top_img and Share, expose public String fields that all default to "". Being non-static, each
 * needs an enclosing HotSpotBean instance.
 */
package au.com.valtevio.today.beans.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotSpotBean implements Serializable {

    private String is_page = "";
    private List<HomePageListRowsBean> rows = new ArrayList<>();

    public String getIs_page() {
        return is_page;
    }

    public void setIs_page(String is_page) {
        this.is_page = is_page;
    }

    public List<HomePageListRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<HomePageListRowsBean> rows) {
        this.rows = rows;
    }


    public class Top_img implements Serializable {
        public String description = "";
        public String title = "";
        public String id = "";
        public String photo = "";
        public String width = "";
        public String url = "";
        public String height = "";
    }
    public class Share implements Serializable {
            public String title = "";
            public String path = "";
            public String description = "";
            public String photo = "";

    }
}
