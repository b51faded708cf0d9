/*
 * Hooks the DingTalk share callback into the app by inheriting DingCallBack unchanged.
 */
package au.com.almenex.today.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
