/*
 * Listener that is handed the MenuItem chosen in a cascading menu. getValue returns nothing.
 */
package au.com.valtevio.today.interfaces;

import au.com.valtevio.today.beans.cascadingmenu.MenuItem;

public interface CascadingMenuViewOnSelectListener {

    public void getValue(MenuItem selectItem);

}
