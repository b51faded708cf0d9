package au.com.valtevio.today.activity.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;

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
}
