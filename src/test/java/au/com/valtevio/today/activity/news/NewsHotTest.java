/*
 * Runs the hot-news screens under Robolectric, each built from an Intent carrying the extras its
 * opening screen would send. Content arrives after setup, so titles are polled with
 * NewsTestKit.until rather than checked once. A tap is checked through the shadow's next started
 * Intent, which must name NewsContentActivity; one test then builds that article from the same
 * Intent.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Hot lists and hot spots of the news area. */
@RunWith(RobolectricTestRunner.class)
public class NewsHotTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen built below loads its lists from the backend
        // NewsTestKit prepares.
        NewsTestKit.backend();
    }

    @Test
    public void moreHotNewsShowsTheHotChannel() throws Exception {
        // as NewsContentActivity's "更多热门新闻" opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsHotListActivity.class);
        intent.putExtra("HOTTYPE", 12);
        NewsHotListActivity a = Robolectric.buildActivity(NewsHotListActivity.class, intent).setup().get();
        // The header title is asserted right after setup, while the article title is polled
        // because it shows only once the list's reply arrives.
        assertTrue(NewsTestKit.shows(a, "热门新闻"));
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "本周最受关注的五件事")));
    }

    @Test
    public void anArticleInsideTheTopicRowOpensIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsHotListActivity.class);
        // The same HOTTYPE as the first test; this list also holds the topic row checked below.
        intent.putExtra("HOTTYPE", 12);
        NewsHotListActivity a = Robolectric.buildActivity(NewsHotListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.news_head_list);
        assertTrue(NewsTestKit.until(() -> {
            // Each poll scrolls to the last position so the RecyclerView binds the final rows; an
            // unbound row has no views for shows to find.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(a, "专题：澳洲大选") && NewsTestKit.shows(a, "悉尼新轻轨线路下月开通");
        }));
        // the article's view inside the topic row (the row's own item views, not the list's rows)
        ViewGroup topicRow = a.findViewById(R.id.special_topic_news_outline);
        // Called just before the click, the way the other tests here do before a tap on a row.
        UserSession.allowClick();
        for (int i = 0; i < topicRow.getChildCount(); i++) {
            // contentEquals compares the text as a CharSequence, so a styled title still matches;
            // if no child matches, nothing starts and the next line gets null.
            if (!NewsTestKit.find(topicRow.getChildAt(i), v -> v instanceof TextView
                    && "悉尼新轻轨线路下月开通".contentEquals(((TextView) v).getText())).isEmpty()) {
                topicRow.getChildAt(i).performClick();
            }
        }
        // Returns the most recent Intent the activity started, or null if the click started none.
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started Intent, so the article receives exactly the extras the topic row
        // sent.
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, started).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(article, "悉尼新轻轨线路下月开通")));
    }

    @Test
    public void hotCommentNewsListsDiscussedArticlesAndRefreshes() throws Exception {
        HotCommentNewsActivity a = Robolectric.buildActivity(HotCommentNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotCommentNewsActivity.class)).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "墨尔本周末天气晴好")));
        // a touch on a row's title opens its article
        Start.tap(NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains("墨尔本周末天气晴好")).get(0));
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), started.getComponent().getClassName());
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // one page only: the reply's is_page 0 turns load-more off
        assertFalse(refresh.isEnableLoadMore());
        // The refresh is polled until it ends; only then does the list hold the second article.
        refresh.autoRefresh();
        assertTrue(NewsTestKit.until(() -> !refresh.isRefreshing()));
        assertTrue(NewsTestKit.shows(a, "悉尼新轻轨线路下月开通"));
    }

    @Test
    public void hotSpotShowsItsTitleAndArticles() throws Exception {
        // as HomeNewsAdapter's "查看更多" of a hot block (first row showtype "7") opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotSpotActivity.class);
        // Put as a String, while HOTTYPE above is an int; Intent extras keep their type, so the
        // reading screen must use the matching getter.
        intent.putExtra("hot_spot_id", "12");
        intent.putExtra("news_tab_name", "澳洲");
        HotSpotActivity a = Robolectric.buildActivity(HotSpotActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "本周最受关注的五件事")));
        assertTrue(NewsTestKit.shows(a, "热门新闻"));
    }
}
