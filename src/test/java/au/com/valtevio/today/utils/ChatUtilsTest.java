/*
 * Logs the demo user into the IM SDK and calls ChatUtils.openSingleChat for a post. It checks that
 * a ChatActivity intent for the poster was started and that the C2C conversation's last message
 * has one element. The IM login is awaited first because the message goes through the SDK. The
 * chat screen is then built from the captured intent.
 */
package au.com.valtevio.today.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.activity.UserSession;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {

    /** A logged-in user asks a poster about a post: the post card is sent and the chat opens. */
    @Test
    public void aSingleChatSendsThePostCardAndOpensTheChat() throws Exception {
        UserSession.loginDemo();
        // the IM session MainActivity opens for the logged-in user (navToLoginTim)
        LoginBusiness.loginIm(LoginUser.LOGIN_USER_BEAN.getUid(), "", new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        // Unlike the other waits, the result of this one is not asserted.
        UserSession.settleUntil(() -> !TIMManager.getInstance().getLoginUser().isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> post = new HashMap<>();
        post.put("_id", "5001");
        post.put("title", "Room for rent");

        ChatUtils.openSingleChat(host, "u3003", "Poster", "", "LifeContentActivity", post);

        Intent chat = shadowOf(host).getNextStartedActivity();
        // openSingleChat may start other activities too, so started intents are drained until one
        // targets ChatActivity. If none does, chat ends up null and the next line throws.
        while (chat != null && !chat.getComponent().getClassName().equals(ChatActivity.class.getName())) {
            chat = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u3003", chat.getStringExtra("identify"));
        // One element in the last message to u3003 shows the post card went out as a single
        // message.
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "u3003")
                .getLastMsg().getElementCount());
        // Building ChatActivity from the captured intent checks that the screen sets up with the
        // extras openSingleChat gave it.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }
}
