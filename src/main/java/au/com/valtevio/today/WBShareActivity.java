/*
 * Inherits all share-callback handling unchanged from the social-share library's base activity.
 */
package au.com.valtevio.today;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
