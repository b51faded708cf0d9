/*
 * Builds web-page URLs for the user centre, the user's comments, sending a résumé and password
 * reset, each carrying the OAuth consumer key as a query parameter. Arguments are appended as
 * given with no URL encoding, so callers must pass values already safe for a query string.
 */
package au.com.valtevio.today.utils;

public class OauthUrlUtils {

    /**
     * 获取个人中心的Url
     *
     * @param userId 用户id
     */
    public static String getUserCenterUrl(String userId) {
        return "https://www.app-host.example/app_v2/views/get_user_center?oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY&args%5B0%5D=" + userId + "&args%5B0%5D=" + userId + "&view_name=get_user_center";
    }

    /**
     * 我的评论界面Url
     *
     * @param commentType 评论类型
     * @param offset      偏移量
     */
    public static String genUserCommentUrl(String commentType, int offset) {
        // The page size is fixed by amount; offset is passed straight through, so 40 gives
        // offset=40&amount=20.
        return "https://www.app-host.example/app_message_center/views/app_my_posts?oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY&comment_type=" + commentType + "&offset=" + offset + "&amount=20";
    }

    /**
     * @param nId      资讯的ID
     * @param rId      简历的ID
     * @param domainId domain 参数
     */
    public static String genResumePublishUrl(int nId, int rId, int domainId) {
        // The three ids appear in the query as nid, rid and domain, in that order.
        return "https://www.app-host.example/app_send_my_resume?nid=" + nId + "&rid=" + rId + "&domain=" + domainId + "&oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY";
    }


    /**
     * 忘记密码
     */
    public static String genForgetPasswordUrl() {
        return "https://www.app-host.example/app_v2/user/request_new_password?oauth_consumer_key=YOUR_OAUTH_CONSUMER_KEY";
    }
}
