package au.com.valtevio.today.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A page of rows. ispage and is_page (both sent) are 1 when a next page exists, 0 otherwise.
 */
public class BaseListData<T> implements Serializable {
    private List<T> rows;
    private int ispage;
    private int is_page;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getIspage() {
        return ispage;
    }

    public void setIspage(int ispage) {
        this.ispage = ispage;
    }

    public int getIs_page() {
        return is_page;
    }

    public void setIs_page(int is_page) {
        this.is_page = is_page;
    }
}
