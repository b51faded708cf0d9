/*
 * Adds a user field to the generic page type; it has no setter, so only deserialization or
 * reflection fills it.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.MyCommBean;
import au.com.valtevio.today.beans.user.UserBean;

/**
 * 我的评论（user/mycomm）一页：rows、ispage 之外带上该用户的资料。
 */
public class CommListData extends BaseListData<MyCommBean> {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
