/*
 * Receives WeChat OpenSDK callbacks through the Umeng WXCallbackActivity base. When WeChat asks
 * the app to show a message, goToShowMsg takes the value after the last "=" in the message's
 * extInfo and opens WelcomeActivity with it. Every request, whatever its type, still goes on to
 * the base handler.
 */
package au.com.almenex.today.wxapi;

import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.activity.welcome.WelcomeActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.logi("WXEntryActivity","有东西传过里1"+req.getType());
        // Only show-message requests get extra handling here. Any failure in the cast or in
        // goToShowMsg is caught, so super.onReq below still runs.
        switch (req.getType()){
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                try {
                    goToShowMsg((ShowMessageFromWX.Req) req);
                }catch (Exception e){

                }
                break;
        }

        super.onReq(req);
    }
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXAppExtendObject appExtendObject = (WXAppExtendObject) showReq.message.mediaObject;
        if(appExtendObject.extInfo.contains("=")){
             // The last part after splitting on "=" becomes the id. For example, "id=123" gives
             // "123", and "a=1=2" gives "2".
             String[] id=appExtendObject.extInfo.split("=");
            Intent it = new Intent(this,WelcomeActivity.class);
            it.putExtra("_id", id[id.length-1]);
            it.putExtra("xypush", true);
            BaseUtils.startActivity(this,it,true);
        }
    }
}
