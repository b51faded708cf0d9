/*
 * Getters only; nav and rows are returned as held, and either may be null.
 */
package au.com.valtevio.today.beans.user;

import java.util.List;

/**
 * 成长任务表：nav 为表头，rows 每行一组单元格。
 */
public class GrowupTaskBean {

    private List<String> nav;
    private List<List<String>> rows;

    public List<String> getNav() {
        return nav;
    }

    public List<List<String>> getRows() {
        return rows;
    }
}
