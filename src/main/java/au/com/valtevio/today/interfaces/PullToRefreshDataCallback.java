/*
 * Configures a refreshable topic list with its tab id, parent tab id, tab name, first-load flag
 * and owning AllTopicActivity2. refreshData reloads the list.
 */
package au.com.valtevio.today.interfaces;

import au.com.valtevio.today.activity.news.AllTopicActivity2;

public interface PullToRefreshDataCallback {
    void setTabtid(String tabtid);

    void setParentTabtid(String parentTabtid);

    void setTabName(String tabName);

    void refreshData();

    void setFirstLoad(boolean isFirst);

    void setActivity(AllTopicActivity2 activity);
}
