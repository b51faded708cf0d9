package au.com.valtevio.today.activity.viewhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeHistoryActivity;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.ContentRepository;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logged out, a viewed news article / life post is recorded locally (as the viewers do) and listed. */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loggedOut();
        // newInstance keeps one fragment for the process; a screen an earlier test left open may still hold it
        java.lang.reflect.Field f = ViewNewsHistoryFragment.class.getDeclaredField("fragment");
        f.setAccessible(true);
        f.set(null, null);
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication()).open(); // as MainActivity does at start
    }

    @Test
    public void viewedNewsIsListed() throws Exception {
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication())
                .createNewsHistory(880011L, "Daily", "A viewed article", "", "", "0");
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(history.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
    }

    @Test
    public void viewedLifePostIsListed() throws Exception {
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication())
                .createLifeHistory(770022L, 163, "", "A viewed rental", "0", "null");
        LifeHistoryActivity history = Robolectric.buildActivity(LifeHistoryActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(history.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
    }

    /** Logged in, the history is the stand-in's record of the articles the user opened, newest first. */
    @Test
    public void loggedInHistoryListsOpenedNews() throws Exception {
        UserSession.login(UserSession.freshAccount(), "pass1234");
        for (String id : new String[]{"900002", "900001"}) {
            Map<String, String> open = new HashMap<>();
            open.put("id", id);
            open.put("token", LoginUser.TOKEN);
            new ContentRepository().newsDetail(open).blockingFirst(); // as NewsContentActivity asks for the article
        }
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.pull_refresh_list);
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals("墨尔本周末天气晴好，气温回升至25度", ((HistoryBean) list.getAdapter().getItem(0)).getTitle());
    }
}
