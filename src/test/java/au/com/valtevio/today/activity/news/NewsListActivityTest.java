package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.user.SystemSettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
        // as MainActivity sets it from the stand-in's config/getIpInfo (news_switch 1): overseas news,
        // so NewsListActivity builds a NewsFragment, not ChinaNotIPFragment
        MainActivity.mNewsSwitch = "1";
    }

    /** Scrolls the list to its end, then whether the screen shows the text. */
    private static boolean showsAtEnd(NewsListActivity a, RecyclerView list, String text) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return NewsTestKit.shows(a, text);
    }

    /** Lets the refresh layout's header/footer close (delayed on the looper's clock), then starts the gesture. */
    private static boolean settledThen(BooleanSupplier gesture) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return gesture.getAsBoolean();
    }

    @Test
    public void channelListLoadsMoreAndRefreshRestartsFromFirstPage() throws Exception {
        // the 体育 channel as a channel row opens it: 11 items, pages of 10
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("tabid", "6408");
        intent.putExtra("tabname", "体育");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.news_head_list);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第9条")));
        int firstPage = list.getAdapter().getItemCount();

        assertTrue(NewsTestKit.until(() -> settledThen(refresh::autoLoadMore)));
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第10条")));
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());

        assertTrue(NewsTestKit.until(() -> settledThen(refresh::autoRefresh)));
        assertTrue(NewsTestKit.until(() -> list.getAdapter().getItemCount() == firstPage));
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第9条")));
    }

    @Test
    public void choosingTraditionalConvertsTheListTitles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("tabid", "2008");
        intent.putExtra("tabname", "澳洲");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_language).performClick();
        Shadows.shadowOf(settings).receiveResult(Shadows.shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("seleteIndex", 1));
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新輕軌線路下月開通")));
    }

    @Test
    public void specialTopicRowShowsItsArticlesAndOpensTheTopic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("tabid", "1534124754");
        intent.putExtra("tabname", "热门");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.news_head_list);
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "专题：澳洲大选")));
        assertTrue(NewsTestKit.shows(a, "悉尼新轻轨线路下月开通"));
        a.findViewById(R.id.open_special_topic).performClick();
        Intent topic = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("900105", topic.getStringExtra("special_topic_id"));
    }

    @Test
    public void rotatingKeepsOneListThatStillLoads() throws Exception {
        // the 头条 channel opened from a channel row, then the screen is recreated (a rotation)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("tabid", "1491534322");
        intent.putExtra("tabname", "头条");
        org.robolectric.android.controller.ActivityController<NewsListActivity> c = Robolectric.buildActivity(NewsListActivity.class, intent).setup();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(c.get(), "悉尼新轻轨线路下月开通")));
        NewsListActivity a = c.recreate().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
    }
}
