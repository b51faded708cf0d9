/*
 * Drives NewsListActivity under Robolectric against the backend that NewsTestKit.backend starts,
 * checking paging, cached header ads, the switch to traditional characters, special-topic rows and
 * recreation. Each test builds the activity from an intent carrying a tabid and tabname, then
 * polls with NewsTestKit.until, which idles the main looper and sleeps between tries because
 * replies arrive on background threads. setUp runs before every test, so the backend is up and
 * MainActivity.mNewsSwitch is set before any activity is built. The two private helpers feed
 * until: showsAtEnd scrolls to the last adapter item before searching the shown text, and
 * settledThen advances the looper clock before a refresh gesture.
 */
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
import au.com.valtevio.today.utils.BaseUtils;
import com.jakewharton.disklrucache.DiskLruCache;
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
        // This must run before the activity is built, because building it starts the first request
        // and backend also marks the reading language as chosen.
        NewsTestKit.backend();
        // as MainActivity sets it from the stand-in's config/getIpInfo (news_switch 1): overseas news,
        // so NewsListActivity builds a NewsFragment, not ChinaNotIPFragment
        MainActivity.mNewsSwitch = "1";
    }

    /** Scrolls the list to its end, then whether the screen shows the text. */
    private static boolean showsAtEnd(NewsListActivity a, RecyclerView list, String text) {
        // A RecyclerView only adds bound rows to the view tree, so an item below the screen cannot
        // be found by NewsTestKit.shows until the list is scrolled to it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll only posts a layout pass; idling runs it so the newly visible rows are bound
        // before the text search.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return NewsTestKit.shows(a, text);
    }

    /** Lets the refresh layout's header/footer close (delayed on the looper's clock), then starts the gesture. */
    private static boolean settledThen(BooleanSupplier gesture) {
        // idleFor moves the looper clock forward by one second, which runs the layout's delayed
        // closing. The gesture's boolean goes back to until, so a gesture the layout refuses is
        // simply retried on the next poll.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return gesture.getAsBoolean();
    }

    @Test
    public void channelListLoadsMoreAndRefreshRestartsFromFirstPage() throws Exception {
        // the 体育 channel as a channel row opens it: 11 items, pages of 10
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        // The same channel id 6408 is the key that the cache helper below writes.
        intent.putExtra("tabid", "6408");
        intent.putExtra("tabname", "体育");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.news_head_list);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Items are numbered from 0, so the first page of 10 ends with the item numbered 9 and the
        // second page holds only the item numbered 10.
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第9条")));
        // The adapter count is recorded rather than assumed to be 10, because it may include rows
        // that are not news items; the later checks only compare against it.
        int firstPage = list.getAdapter().getItemCount();

        assertTrue(NewsTestKit.until(() -> settledThen(refresh::autoLoadMore)));
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第10条")));
        // Loading more appends the 11th and last item, so the count grows by exactly one.
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());

        // After a refresh the count returns to firstPage and item 9 is at the end again, which
        // shows the page-2 item was dropped rather than kept.
        assertTrue(NewsTestKit.until(() -> settledThen(refresh::autoRefresh)));
        assertTrue(NewsTestKit.until(() -> list.getAdapter().getItemCount() == firstPage));
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "体育快讯第9条")));
    }

    @Test
    public void twoHeaderAdsShowEachInItsOwnSlot() throws Exception {
        // the channel's first page as an earlier visit cached it today (with the channel's ads), with two ext ads:
        // a big one, then a small one
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both caches are written under the same channel key, with an empty JSON object as the ads
        // entry.
        cache(app, "ads", "{}");
        // The entry carries the current time as cachedate and the current city id as cachedomain,
        // so it reads as cached today for this city, as the comment above describes.
        cache(app, "news", "{\"status\":200,\"data\":{\"is_page\":\"0\",\"rows\":[{\"_id\":\"900001\",\"title\":\"墨尔本周末天气晴好\",\"doctype\":\"0\",\"showtype\":\"0\",\"photo\":[]}],\"ext_ads\":["
                + "{\"_id\":\"7001\",\"showtype\":\"5097\",\"title\":\"澳航特价机票\",\"photo\":[\"http://media.example/ads/7001.jpg\"]},"
                + "{\"_id\":\"7002\",\"showtype\":\"5096\",\"title\":\"墨尔本车展门票\",\"photo\":[\"http://media.example/ads/7002.jpg\"]}]},"
                + "\"cachedate\":" + System.currentTimeMillis() + ",\"cachedomain\":" + BaseUtils.getCurrentCityId(app) + "}");
        Intent intent = new Intent(app, NewsListActivity.class);
        intent.putExtra("tabid", "6408");
        intent.putExtra("tabname", "体育");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // Both titles must be shown at the same time, so the second ad cannot have replaced the
        // first in a shared slot.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "澳航特价机票") && NewsTestKit.shows(a, "墨尔本车展门票")));
    }

    /** Writes the 体育 channel's entry (6408) of the app's disk cache of that name. */
    private static void cache(android.app.Application app, String name, String entry) throws Exception {
        // DiskLruCache treats a different appVersion as a stale cache, so the app's own version
        // code is passed. With a value count of 1, index 0 is the only value an entry has. The
        // size limit is 10 MiB.
        DiskLruCache cache = DiskLruCache.open(BaseUtils.getDiskCacheDir(app, name), BaseUtils.getVersionCode(app), 1, 10 * 1024 * 1024);
        DiskLruCache.Editor editor = cache.edit("6408");
        editor.set(0, entry);
        // commit publishes the entry, and close writes the journal and releases the directory
        // before the activity is built.
        editor.commit();
        cache.close();
    }

    @Test
    public void choosingTraditionalConvertsTheListTitles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("tabid", "2008");
        intent.putExtra("tabname", "澳洲");
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // The title is first checked in simplified characters, so the later check proves it was
        // converted on the list screen that is already running.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_language).performClick();
        // This hands the settings screen the result of the screen its click started, as if that
        // screen had returned RESULT_OK with index 1 chosen.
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
        // The topic row sits at the end of the list, so the helper has to scroll down to it. The
        // article title is checked right after, without waiting again.
        assertTrue(NewsTestKit.until(() -> showsAtEnd(a, list, "专题：澳洲大选")));
        assertTrue(NewsTestKit.shows(a, "悉尼新轻轨线路下月开通"));
        a.findViewById(R.id.open_special_topic).performClick();
        // The click must start SpecialTopicActivity, and the topic id must travel as the
        // special_topic_id extra.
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
        // The controller is kept so the same activity can be recreated later in the test.
        org.robolectric.android.controller.ActivityController<NewsListActivity> c = Robolectric.buildActivity(NewsListActivity.class, intent).setup();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(c.get(), "悉尼新轻轨线路下月开通")));
        // recreate destroys the activity and builds a new instance from its saved state, and the
        // new list must still load its items.
        NewsListActivity a = c.recreate().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        // Exactly one fragment may sit in fragment_container. A restored fragment plus a newly
        // added one would count 2.
        assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
    }
}
