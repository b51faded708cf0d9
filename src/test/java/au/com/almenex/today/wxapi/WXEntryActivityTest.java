/*
 * Builds the intent that WeChat sends when a shared card is opened, starts WXEntryActivity with
 * it, and checks that the activity hands the card's id to WelcomeActivity with the xypush flag set
 * and then closes. The SDK's own Req.toBundle writes the request into the extras. The message
 * extras around it mimic the sender's envelope.
 */
package au.com.almenex.today.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import au.com.valtevio.today.activity.welcome.WelcomeActivity;

import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat opens a shared card in the app: the intent it sends carries a show-message request. */
    @Test
    public void aCardOpenedFromWeChatOpensTheItemThroughWelcome() {
        WXAppExtendObject card = new WXAppExtendObject();
        // The value after "id=" in extInfo, here 4711, is what the started intent must carry as
        // its "_id" string extra.
        card.extInfo = "id=4711";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(card);
        Bundle extras = new Bundle();
        req.toBundle(extras);
        String content = "weixin://sendreq?appid=test";
        int sdkVersion = 0x27000D00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 4);

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        // getNextStartedActivity returns the first intent the activity started, and null if it
        // started none. The assertions below therefore look at the hand-off to WelcomeActivity.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4711", next.getStringExtra("_id"));
        assertTrue(next.getBooleanExtra("xypush", false));
        assertTrue(entry.isFinishing());
    }
}
