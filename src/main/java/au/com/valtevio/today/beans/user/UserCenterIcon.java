/*
 * Wraps a list of IconRowsBean entries. iconRows stays null until setIconRows is called.
 */
package au.com.valtevio.today.beans.user;

import java.util.List;

public class UserCenterIcon {

    private List<IconRowsBean> iconRows;

    public List<IconRowsBean> getIconRows() {
        return iconRows;
    }

    public void setIconRows(List<IconRowsBean> iconRows) {
        this.iconRows = iconRows;
    }
}
