package au.com.almenex.today;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 在微博授权，分享或者第三方登录之后回调的第三方Activity，需要继承WBShareCallBackActivity，
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
