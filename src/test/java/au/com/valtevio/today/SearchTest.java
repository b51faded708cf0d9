/*
 * Drives the search screens the way the app's entry points start them. SearchActivity is opened
 * with the intent MainActivity, HomeLifeTabFragment or the 折扣 tab would send. search() types a
 * keyword, fires the keyboard's search action and returns the intent that was started, and open()
 * then builds that results screen by hand. open() polls done() so that assertions run only after a
 * screen shows its loaded content or its empty view. The tests cover hot words and history,
 * routing by lifeType and category, posts that are taken down and restored, paging of video
 * results, and the discount search.
 */
package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.SearchEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screens: search home (hot words, history) → all results / results of one type. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // done() is checked before the first settle, so a screen that is already loaded returns at
        // once. After 60 rounds the screen is returned without failing, and a load that never
        // finishes shows up as a later assertion failure.
        for (int i = 0; i < 60 && !done(activity); i++) {
            Start.settle(1);
        }
        return activity;
    }

    /** Until the screen shows what it loads (the hot words, or the results). */
    private static boolean done(Activity a) {
        // The search home counts as loaded once its hot-word container is visible.
        if (a instanceof SearchActivity) {
            return a.findViewById(R.id.key).getVisibility() == View.VISIBLE;
        }
        // All-results screens count as loaded when the news section shows, or when the empty view
        // does for a keyword with no results.
        if (a instanceof SearchAllActivity) {
            return a.findViewById(R.id.news).getVisibility() == View.VISIBLE
                    || a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
        }
        // Any other activity, in practice SearchByTypeActivity, must contain a pull_refresh_list
        // RecyclerView. A screen without one would throw a NullPointerException here.
        RecyclerView list = a.findViewById(R.id.pull_refresh_list);
        return (list.getAdapter() != null && list.getAdapter().getItemCount() > 0)
                || a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
    }

    /**
     * Collects, in depth-first order, the text of every view with id tv_keyword under the given
     * view, including the view itself. This makes it work both on a single keyword view and on a
     * whole container.
     */
    private static List<String> words(View keyWordView) {
        List<String> out = new ArrayList<>();
        if (keyWordView.getId() == R.id.tv_keyword) {
            out.add(((TextView) keyWordView).getText().toString());
        }
        if (keyWordView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) keyWordView).getChildCount(); i++) {
                out.addAll(words(((ViewGroup) keyWordView).getChildAt(i)));
            }
        }
        return out;
    }

    static Intent search(Activity search, String kd) {
        SearchEditText edit = search.findViewById(R.id.edit);
        edit.setText(kd);
        // Acts as the keyboard's search key on the typed text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Takes the intent off the queue of started activities, so a second call sees only later
        // starts. Returns null if nothing was started.
        return shadowOf(search).getNextStartedActivity();
    }

    /** As MainActivity's search box starts it: news search. */
    private static Intent fromMain() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("lifeType", 1).putExtra("from_tag", "MainActivity");
    }

    /** As HomeLifeTabFragment's search box starts it: life search. */
    private static Intent fromLife() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("lifeType", 2).putExtra("from_tag", "HomeLifeTabFragment");
    }

    @Test
    public void searchHomeShowsHotWordsAndHistory() throws Exception {
        // The history entry is stored before the screen opens, so it has to be read when the
        // screen loads.
        BaseUtils.addHistroyKeyWordItem(RuntimeEnvironment.getApplication(), 1, "轻轨");
        SearchActivity search = open(SearchActivity.class, fromMain());
        assertTrue(words(search.findViewById(R.id.key)).contains("墨尔本"));
        assertTrue(words(search.findViewById(R.id.history)).contains("轻轨"));
        // every caller passes lifeType, so the 新闻/生活/折扣 tabs hide with their row and the search stays news
        assertEquals(View.GONE, search.findViewById(R.id.layout_tab_type).getVisibility());
        assertTrue(!search.findViewById(R.id.layout_tab_life).isShown());
        // Typing on the news search leads to results of type search_news.
        assertEquals("search_news", search(search, "墨").getStringExtra("type"));
    }

    @Test
    public void newsKeywordShowsNewsResults() throws Exception {
        Intent next = search(open(SearchActivity.class, fromMain()), "悉尼");
        assertEquals(SearchByTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("search_news", next.getStringExtra("type"));
        SearchByTypeActivity results = open(SearchByTypeActivity.class, next);
        assertTrue(((RecyclerView) results.findViewById(R.id.pull_refresh_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void lifeKeywordShowsAllResults() throws Exception {
        SearchActivity search = open(SearchActivity.class, fromLife());
        // The life search's category label starts at 全部, which is why the keyword below routes to
        // SearchAllActivity rather than to a typed result list.
        assertEquals("全部", ((TextView) search.findViewById(R.id.tv_school_name)).getText().toString());
        Intent next = search(search, "墨");
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());
        SearchAllActivity all = open(SearchAllActivity.class, next);
        assertEquals(View.VISIBLE, all.findViewById(R.id.news).getVisibility());
        assertEquals(View.VISIBLE, all.findViewById(R.id.life).getVisibility());
        // the life results' footer is their "more": it lists the life posts of the keyword
        assertTrue(LifeUi.click(all.findViewById(R.id.life), "查看更多分类结果"));
        SearchByTypeActivity more = open(SearchByTypeActivity.class, shadowOf(all).getNextStartedActivity());
        assertTrue(LifeUi.texts(more.getWindow().getDecorView()).contains("Carlton 两室一厅出租，近墨大"));
    }

    @Test
    public void lifeCategoryFilterShowsResultsOfThatType() throws Exception {
        SearchActivity search = open(SearchActivity.class, fromLife());
        search.findViewById(R.id.tv_school_name).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = drop.getContentView().findViewById(R.id.lv_school);
        // A null view with position 0 selects the grid's first category.
        grid.performItemClick(null, 0, 0); // 房屋出租
        assertEquals("房屋出租", ((TextView) search.findViewById(R.id.tv_school_name)).getText().toString());
        Intent next = search(search, "出租");
        assertEquals(SearchByTypeActivity.class.getName(), next.getComponent().getClassName());
        // The chosen category is passed on as the results screen's lifeType, so the results are of
        // that type only.
        assertEquals(163, next.getIntExtra("lifeType", 0));
        SearchByTypeActivity results = open(SearchByTypeActivity.class, next);
        assertTrue(((RecyclerView) results.findViewById(R.id.pull_refresh_list)).getAdapter().getItemCount() > 0);
    }

    /** A post taken down (下架) is left out of what the public sees until its 恢复: 九成新书桌转让 in the life search, 快捷搬家 in 黄页's 搬家 (then empty; 金融外汇 keeps its own two). */
    @Test
    public void takenDownPostsLeaveTheSearchAndTheYellowPages() throws Exception {
        UserSession.loginDemo(); // the posts' owner
        Intent moving = new Intent(RuntimeEnvironment.getApplication(), YellowPgeListActivity.class)
                .putExtra("type", "_house_moving").putExtra("tid", 184).putExtra("tname", "搬家物流"); // as 黄页's 搬家 opens it
        Intent money = new Intent(RuntimeEnvironment.getApplication(), YellowPgeListActivity.class)
                .putExtra("type", "professional").putExtra("tid", 187).putExtra("tname", "金融外汇"); // as 黄页's 金融外汇 opens it
        // The first pass takes both posts down with status "0" and the second restores them with
        // "1". This order leaves the posts visible for the later tests of the run.
        for (String status : new String[] {"0", "1"}) {
            for (String id : new String[] {"700004", "600002"}) { // as my posts' 下架 / 恢复 sends it
                Map<String, String> p = new HashMap<>();
                p.put("token", LoginUser.TOKEN);
                p.put("id", id);
                p.put("status", status);
                new LifeRepository().userTopicDel(p).blockingFirst();
            }
            // Built directly rather than through open(), and then waited on below until either the
            // empty view or the post shows.
            SearchAllActivity all = Robolectric.buildActivity(SearchAllActivity.class, search(open(SearchActivity.class, fromLife()), "书桌")).setup().get();
            assertTrue(UserSession.settleUntil(() -> all.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE
                    || LifeUi.texts(all.findViewById(R.id.life)).contains("九成新书桌转让")));
            // The desk post is expected in the life results only while it is restored.
            assertEquals(status.equals("1"), LifeUi.texts(all.findViewById(R.id.life)).contains("九成新书桌转让"));
            for (Intent category : new Intent[] {moving, money}) { // each lists its own yellow pages only; none: the no-data view
                Activity yellow = Robolectric.buildActivity(YellowPgeListActivity.class, category).setup().get();
                View rows = yellow.findViewById(R.id.list_content);
                assertTrue(UserSession.settleUntil(() -> yellow.findViewById(R.id.rl_nodata).isShown() || !LifeUi.texts(rows).isEmpty()));
                // Only 搬家 with its post taken down has nothing to list and shows the no-data view;
                // 金融外汇 always keeps rows.
                assertEquals(category == moving && status.equals("0"), yellow.findViewById(R.id.rl_nodata).isShown());
                assertFalse(LifeUi.texts(rows).contains("置顶")); // LifeYealowAdapter sets no 置顶 badge
                for (String title : new String[] {"快捷搬家", "平安会计师事务所", "澳元换汇服务"}) {
                    // For example, in the first pass the 搬家 list shows none of the three titles,
                    // while 金融外汇 shows 平安会计师事务所 and 澳元换汇服务 but not 快捷搬家. In the second pass 快捷搬家
                    // moves back into the 搬家 list only.
                    assertEquals(title, title.equals("快捷搬家") ? category == moving && status.equals("1") : category == money, LifeUi.texts(rows).contains(title));
                }
            }
        }
    }

    /** The video search (type search_video, catid 5): 旅 finds 11 videos, the 11th on the next page. */
    @Test
    public void videoSearchShowsTheVideosPageByPage() throws Exception {
        SearchByTypeActivity videos = open(SearchByTypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchByTypeActivity.class)
                .putExtra("type", "search_video").putExtra("lifeType", 5).putExtra("kd", "旅"));
        assertTrue(LifeUi.texts(videos.getWindow().getDecorView()).contains("视频：大堡礁潜水之旅"));
        RecyclerView list = videos.findViewById(R.id.pull_refresh_list);
        // The lambda both scrolls and checks, so each poll scrolls one more list height until
        // 旅行短片：大洋路, which is expected only after the next page loads, is shown.
        assertTrue(UserSession.settleUntil(() -> {
            list.scrollBy(0, list.getHeight()); // scrolling down to the end loads the next page
            return LifeUi.texts(videos.getWindow().getDecorView()).contains("旅行短片：大洋路");
        }));
    }

    /** The home's 折扣 tab lists the two discounts; its search searches them: the discounts of the keyword; a keyword no discount has finds none. */
    @Test
    public void discountSearchShowsTheDiscounts() throws Exception {
        Activity main = Start.launch();
        // Done before the tab is tapped, so the tap lands on the indicator.
        Start.touchAwayTips(main);
        View tab = LifeUi.withText(main.findViewById(R.id.indicator), "折扣").get(0);
        Start.tap(tab);
        assertTrue(au.com.valtevio.today.activity.UserSession.settleUntil(() -> tab.isSelected() && LifeUi.texts(main.getWindow().getDecorView())
                .contains("周末超市特价：牛排半价") && LifeUi.texts(main.getWindow().getDecorView()).contains("水果店特价：芒果整箱八折")));
        // the search box beside its 搜一搜 word (seach_fl) opens the 折扣 search on this tab
        View box = main.findViewById(R.id.seach_fl);
        // Taps 20 px in from the box's right edge, at its vertical centre.
        Start.tapAt(box, box.getWidth() - 20, box.getHeight() / 2f);
        Intent fromDeals = shadowOf(main).getNextStartedActivity();
        // The 折扣 tab's search carries lifeType 6848 into SearchActivity, and the keyword searches
        // below reuse that intent.
        assertEquals(6848, fromDeals.getIntExtra("lifeType", 0));
        // Chains the steps: open the discount search, search 特价, open the results screen, and read
        // all of its texts.
        String both = LifeUi.texts(open(SearchByTypeActivity.class, search(open(SearchActivity.class, fromDeals), "特价")).getWindow().getDecorView());
        assertTrue(both, both.contains("周末超市特价：牛排半价") && both.contains("水果店特价：芒果整箱八折"));
        SearchByTypeActivity none = open(SearchByTypeActivity.class, search(open(SearchActivity.class, fromDeals), "轻轨"));
        // 轻轨 matches a news article's title, so its absence shows that the discount search did not
        // return articles.
        assertTrue(!LifeUi.texts(none.getWindow().getDecorView()).contains("悉尼新轻轨线路下月开通")); // an article, not a discount
    }
}
