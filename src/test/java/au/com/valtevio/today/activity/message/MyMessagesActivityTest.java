package au.com.valtevio.today.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.repository.CommentRepository;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /** Opened on the notices tab (default_page_index 1); tapping "likes" shows that tab instead. */
    @Test
    public void tabsSwitchBetweenReplyNoticeAndLikeLists() throws Exception {
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class).putExtra("default_page_index", 1))
                .setup().get();
        Start.settle(5);
        Fragment notices = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_1");
        Fragment likes = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_2");
        assertTrue(notices instanceof SyspushListFragment && !notices.isHidden());
        assertTrue(likes.isHidden());
        messages.findViewById(R.id.rl_tab_like).performClick();
        Start.settle(5);
        assertFalse(likes.isHidden());
        assertTrue(notices.isHidden());
    }

    /** Another member's reply to the user's comment is listed on the replies tab. */
    @Test
    public void replyToMyCommentIsListed() throws Exception {
        UserSession.login(UserSession.freshAccount(), "pass1234");
        Map<String, String> reply = new HashMap<>(); // as DetailCommentActivity replies to comment 800002 (the demo user's)
        reply.put("token", LoginUser.TOKEN);
        reply.put("nid", "900001");
        reply.put("pid", "800002");
        reply.put("cid", "800002");
        reply.put("subject", "谢谢提醒");
        new CommentRepository().commentPost(reply, "news").blockingFirst();

        UserSession.loginDemo();
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
        ListView replies = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_0").getView().findViewById(R.id.pull_listview);
        assertTrue(UserSession.settleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0));
        assertEquals("谢谢提醒", ((MyCommReplyBean.Data) replies.getAdapter().getItem(0)).getSubject());
    }
}
