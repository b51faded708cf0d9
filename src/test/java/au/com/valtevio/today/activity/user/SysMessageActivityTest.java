/*
 * Checks system messages and notices for the demo user. SysMessageActivity must fill its list and
 * hide the no-data text. MyMessagesActivity, opened at page index 1, shows the notice tab, whose
 * first notice opens SysushDetailActivity with id 5001 and detail rows.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.message.MyMessagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysMessageActivityTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /**
     * The list must get at least one row, and tv_nodata must be GONE once it has.
     */
    @Test
    public void systemMessagesAreListed() throws Exception {
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(messages.getWindow().getDecorView(), R.id.pulllistview) > 0));
        assertEquals(View.GONE, messages.findViewById(R.id.tv_nodata).getVisibility());
    }

    /** My messages → notices tab → a notice opens its details with their rows. */
    @Test
    public void noticeOpensItsDetails() throws Exception {
        MyMessagesActivity my = Robolectric.buildActivity(MyMessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class).putExtra("default_page_index", 1))
                .setup().get();
        // The tab fragment is found by its tag msg_tab_1, and its own view is searched rather than
        // the activity's.
        View root = my.getSupportFragmentManager().findFragmentByTag("msg_tab_1").getView();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(root, R.id.pull_listview) > 0));
        assertEquals(View.GONE, root.findViewById(R.id.tv_nodata).getVisibility());
        ListView notices = root.findViewById(R.id.pull_listview);
        // A null view with position 0 fires the item listener for the first notice.
        notices.performItemClick(null, 0, 0);
        Intent toDetail = UserSession.next(my);
        assertEquals(SysushDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The notice id travels as a String extra under sysInformid.
        assertEquals("5001", toDetail.getStringExtra("sysInformid"));

        SysushDetailActivity detail = Robolectric.buildActivity(SysushDetailActivity.class, toDetail).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(detail.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
    }
}
