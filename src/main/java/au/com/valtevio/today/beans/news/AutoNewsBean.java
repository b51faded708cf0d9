/*
 * A HomePageListRowsBean whose showtype and doctype getters always return the fixed string
 * "10000".
 */
package au.com.valtevio.today.beans.news;

public class AutoNewsBean extends HomePageListRowsBean {
    @Override
    public String getShowtype() {
        return "10000";
    }

    @Override
    public String getDoctype() {
        return "10000";
    }
}
