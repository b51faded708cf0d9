/*
 * Adds a user field to the generic page type; it has no setter, so only deserialization or
 * reflection sets it.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.beans.user.UserBean;

/**
 * 我发布的帖子一页：rows、ispage 之外带上该用户的资料。
 */
public class PostListData extends BaseListData<MyPostBean> {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
