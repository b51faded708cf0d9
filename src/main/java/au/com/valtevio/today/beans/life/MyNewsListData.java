/*
 * Adds a user field to the generic page type; with no setter, only deserialization or reflection
 * fills it.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.MyPublishBean;
import au.com.valtevio.today.beans.user.UserBean;

/**
 * 我发布的新闻一页：rows、ispage 之外带上该用户的资料。
 */
public class MyNewsListData extends BaseListData<MyPublishBean> {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
