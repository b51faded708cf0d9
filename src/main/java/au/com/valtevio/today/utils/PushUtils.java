/*
 * Holds push-related string constants: three action names and the key that names the push data.
 * The class has no methods or state.
 */
package au.com.valtevio.today.utils;

public class PushUtils {

    private static final String TAG = "PushUtils";
    public static final String NEWS_PUSH_ACTION = "com.avos.today.sydney.action";

    public static final String COMMENT_PUSH_ACTION = "com.avos.today.sydney.comment.action";

    public static final String QUANZI_PUSH_ACTION = "com.avos.today.sydney.quanzi.action";
    public static final String PUSH_DADA_KEY = "com.avos.avoscloud.Data";

}
