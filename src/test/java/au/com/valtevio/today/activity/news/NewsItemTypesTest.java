package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.utils.NewsUtils;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Opening a list item of each type the way the news adapters do: NewsUtils.newsClick picks the screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemTypesTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    /** Clicks a row of the 澳洲 channel with the id and doctype; returns the Intent of the screen started. */
    private static Intent click(String id, String doctype) {
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id(id);
        row.setDoctype(doctype);
        row.setTitle("row " + id);
        return click(row);
    }

    private static Intent click(HomePageListRowsBean row) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtils.newsClick(list, row, 1, null, "澳洲", "2008");
        return Shadows.shadowOf(list).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Scrolls the page's scroll view until the view's top shows, as a user's swipe does. */
    private static void scrollTo(Activity a, int id) {
        a.<ScrollView>findViewById(R.id.scrollview).scrollTo(0, a.findViewById(id).getTop());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void openDiscountItemShowsTheOffer() throws Exception {
        Intent started = click("900101", "12");
        assertEquals("900101", started.getStringExtra("_id"));
        DiscountContentActivity a = open(DiscountContentActivity.class, started);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "牛排半价")));
        touchAwayShareTip();
        // its 喜欢 button, scrolled to and touched where it shows, counts the like; 收藏 asks a guest to log in
        scrollTo(a, R.id.ll_like_content);
        Start.tap(a.findViewById(R.id.rl_like));
        TextView likes = a.findViewById(R.id.tv_like);
        assertTrue(NewsTestKit.until(() -> "3人喜欢".equals(likes.getText().toString())));
        scrollTo(a, R.id.re_collect);
        Start.tap(a.findViewById(R.id.re_collect));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // 购买 opens the offer's page, 直达链接 its app link (news.json's source_url, universalLink)
        scrollTo(a, R.id.buyre);
        Start.tap(a.findViewById(R.id.buyre));
        String buy = Shadows.shadowOf(a).getNextStartedActivity().getDataString();
        assertTrue(buy, buy.startsWith("http://shop.example/deals?id=900101&utm_source=app_jrxn")); // the channel's campaign tag added
        scrollTo(a, R.id.goli);
        Start.tap(a.findViewById(R.id.goli));
        assertEquals("http://shop.example/app/deals/900101", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
        // the page scrolls to its end, where 更多 (in the row of share targets) opens the share board
        ScrollView page = a.findViewById(R.id.scrollview);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(a.findViewById(R.id.wechat_share).getTop(), a.findViewById(R.id.more_share).getTop());
        Start.tap(a.findViewById(R.id.more_share));
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp") // room below the player for the related videos
    public void openVideoItemShowsVideoAndRelatedVideos() throws Exception {
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id("900102");
        row.setDoctype("5");
        row.setTitle("视频：大堡礁潜水之旅");
        row.setVideourl("http://media.example/video/900102.mp4");
        row.setAuthorName("视频频道");
        row.setAuthorImage(Collections.singletonList("http://media.example/avatar/video.jpg"));
        Intent started = click(row);
        assertEquals("900102", started.getStringExtra("_id"));
        VideoContentActivity a = open(VideoContentActivity.class, started);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "大堡礁潜水之旅")));
        // 相关视频: the newest other videos only, no discount or article
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "旅行短片：达尔文")));
        assertFalse(NewsTestKit.shows(a, "周末超市特价") || NewsTestKit.shows(a, "墨尔本周末天气晴好"));
        // a related video touched opens its page, which plays it at once; there 旅行短片：阿德莱德 is one of 900120's
        VideoContentActivity b = touchRelated(a, "旅行短片：达尔文", "900120");
        VideoContentActivity c = touchRelated(b, "旅行短片：阿德莱德", "900119");
        // 查看更多 below the related videos adds the next page of videos
        assertTrue(NewsTestKit.until(() -> {
            for (View v : NewsTestKit.find(c.getWindow().getDecorView(), v -> v instanceof RecyclerView)) {
                RecyclerView list = (RecyclerView) v;
                if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return LifeUi.click(c.getWindow().getDecorView(), "查看更多");
        }));
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(c, "旅行短片：大洋路")));
    }

    @Test
    public void openVideoItemWithoutAuthorImageShowsVideo() throws Exception {
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id("900102");
        row.setDoctype("5");
        row.setTitle("视频：大堡礁潜水之旅");
        row.setVideourl("http://media.example/video/900102.mp4");
        row.setAuthorImage(Collections.emptyList());
        VideoContentActivity a = open(VideoContentActivity.class, click(row));
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "大堡礁潜水之旅")));
    }

    @Test
    public void pulledDownVideoPageShowsItsReloadedInfo() throws Exception {
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id("900102");
        row.setDoctype("5");
        row.setVideourl("http://media.example/video/900102.mp4");
        row.setAuthorImage(Collections.emptyList());
        VideoContentActivity a = open(VideoContentActivity.class, click(row));
        assertTrue(NewsTestKit.until(() -> a.<TextView>findViewById(R.id.tv_play_count) != null));
        String plays = a.<TextView>findViewById(R.id.tv_play_count).getText().toString();
        // each load counts a play at the stand-in: the pulled page shows the count one up
        assertTrue(NewsTestKit.until(a.<com.scwang.smartrefresh.layout.SmartRefreshLayout>findViewById(R.id.refreshLayout)::autoRefresh));
        String next = (Integer.parseInt(plays.replace(" 次播放", "")) + 1) + " 次播放";
        assertTrue(NewsTestKit.until(() -> next.equals(a.<TextView>findViewById(R.id.tv_play_count).getText().toString())));
    }

    /** Touches the related video of the title where it shows on the page; returns the page it opens, playing. */
    private static VideoContentActivity touchRelated(VideoContentActivity page, String title, String id) throws Exception {
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(page, title)));
        Start.tap(LifeUi.withText(page.getWindow().getDecorView(), title).get(0));
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(id, started.getStringExtra("_id"));
        VideoContentActivity next = open(VideoContentActivity.class, started);
        assertTrue(NewsTestKit.shows(next, title)); // the player's title, before the page's own reply
        return next;
    }

    @Test
    public void openPictureItemShowsFirstPictureWithCaption() throws Exception {
        Intent started = click("900103", "11");
        assertEquals("900103", started.getStringExtra("_id"));
        PictureNewsActivity a = open(PictureNewsActivity.class, started);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "歌剧院外墙的灯光秀")));
        assertTrue(NewsTestKit.shows(a, "1/2"));
    }

    @Test
    public void openLiveItemShowsLiveRows() throws Exception {
        Intent started = click("900104", "17");
        assertEquals("900104", started.getStringExtra("_id"));
        LiveNewsActivity a = open(LiveNewsActivity.class, started);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "烟花即将开始")));
        assertTrue(NewsTestKit.shows(a, "直播：跨年烟花"));
    }

    @Test
    public void openSpecialTopicItemShowsTopicAndItsNews() throws Exception {
        Intent started = click("900105", "1");
        assertEquals("900105", started.getStringExtra("special_topic_id"));
        SpecialTopicActivity a = open(SpecialTopicActivity.class, started);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        assertTrue(NewsTestKit.shows(a, "专题：澳洲大选"));
        // the page's last row, 查看更多, lists the other topics
        RecyclerView list = a.findViewById(au.com.valtevio.today.R.id.pull_refresh_list);
        assertTrue(NewsTestKit.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return LifeUi.click(list, "查看更多");
        }));
        Intent more = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("专题", more.getStringExtra("tabname"));
        // it lists the topics of the 专题 channel, and a topic opens its page
        au.com.valtevio.today.MainActivity.mNewsSwitch = "1"; // overseas news, as MainActivity sets it from the stand-in
        NewsListActivity topics = open(NewsListActivity.class, more);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(topics, "专题：澳网观赛指南")));
        assertTrue(NewsTestKit.shows(topics, "专题：悉尼轻轨建设"));
        assertTrue(LifeUi.click(topics.getWindow().getDecorView(), "专题：澳网观赛指南"));
        SpecialTopicActivity topic = open(SpecialTopicActivity.class, Shadows.shadowOf(topics).getNextStartedActivity());
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(topic, "澳网资格赛本周开打")));
    }

    @Test
    public void openUnknownTypeFallsBackToNotSupported() {
        NewsNotSupportActivity a = open(NewsNotSupportActivity.class, click("900199", "99"));
        String says = a.getString(au.com.valtevio.today.R.string.news_not_support_title);
        assertTrue(NewsTestKit.shows(a, says));
    }

    @Test
    public void openTucaoPostShowsItsText() throws Exception {
        // as HomeNewsAdapter opens a user's post (is_user "1")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TucaoContentActivity.class);
        intent.putExtra("_id", "900106");
        intent.putExtra("news_position_flag", "0");
        intent.putExtra("news_tab_name", "吐槽");
        intent.putExtra("news_tab_id", "1");
        TucaoContentActivity a = Robolectric.buildActivity(TucaoContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "公交晚点半小时")));
        touchAwayShareTip();
        // its 喜欢 button, scrolled to and touched where it shows, counts the like; 我也要吐槽 asks a guest to log in
        scrollTo(a, R.id.rl_like_content);
        Start.tap(a.findViewById(R.id.rl_like));
        TextView likes = a.findViewById(R.id.tv_like);
        assertTrue(NewsTestKit.until(() -> "2人喜欢".equals(likes.getText().toString())));
        scrollTo(a, R.id.rl_tucao);
        Start.tap(a.findViewById(R.id.rl_tucao));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog);
    }

    /** From the start, as two users: a discount's (900101, favorite "1") 不喜欢 by demo, then its 喜欢 by Amy, and each one's
     *  喜欢 on a 吐槽 post (900106) show "N人喜欢"/"N人不喜欢" counted by the stand-in; a discount without favorite
     *  (900109) shows no like block, nor a like button outside it. */
    @Test
    public void likeBlockCountsOnADiscountAndATucaoPostAsTwoUsers() throws Exception {
        String[][] users = {{UserSession.DEMO_MOBILE, UserSession.DEMO_PASS}, {"0400000002", "amy12345"}};
        java.util.List<String> tokens = new java.util.ArrayList<>();
        int[] held = new int[3]; // 900101's likes and dislikes, 900106's likes, as demo's pages first show them
        try {
            for (int i = 0; i < users.length; i++) {
                UserSession.loggedOut();
                UserSession.login(users[i][0], users[i][1]);
                tokens.add(au.com.valtevio.today.LoginUser.TOKEN);
                Activity main = Start.launch();
                Start.touchAwayTips(main);
                DiscountContentActivity d = openRow(main, "折扣", "周末超市特价：牛排半价", DiscountContentActivity.class);
                if (i == 0) touchAwayShareTip();
                TextView likes = d.findViewById(R.id.tv_like), dislikes = d.findViewById(R.id.tv_did_like);
                assertTrue(UserSession.settleUntil(() -> dislikes.isShown() && dislikes.getHeight() > 0)); // the block shown and laid out
                if (i == 0) held[0] = Integer.parseInt(likes.getText().toString().replace("人喜欢", ""));
                if (i == 0) held[1] = Integer.parseInt(dislikes.getText().toString().replace("人不喜欢", ""));
                int liked = i; // Amy sees demo's 不喜欢, then adds her 喜欢
                assertEquals(held[0] + "人喜欢|" + (held[1] + i) + "人不喜欢", likes.getText() + "|" + dislikes.getText());
                scrollTo(d, R.id.ll_like_content);
                Start.tap(d.findViewById(i == 0 ? R.id.rl_did_like : R.id.rl_like));
                assertTrue(NewsTestKit.until(() -> ((held[0] + liked) + "人喜欢|" + (held[1] + 1) + "人不喜欢")
                        .equals(likes.getText() + "|" + dislikes.getText())));
                if (i == 0) {
                    DiscountContentActivity plain = openRow(main, "折扣", "水果店特价：芒果整箱八折", DiscountContentActivity.class);
                    assertTrue(UserSession.settleUntil(() -> NewsTestKit.shows(plain, "芒果整箱八折"))); // its reply
                    for (int id : new int[] {R.id.ll_like_content, R.id.rl_like, R.id.rl_did_like}) assertFalse(plain.findViewById(id).isShown());
                }
                TucaoContentActivity t = openRow(main, "吐槽", "今天早上的公交晚点半小时，大家也遇到了吗？", TucaoContentActivity.class);
                TextView tucaoLikes = t.findViewById(R.id.tv_like);
                assertTrue(UserSession.settleUntil(() -> tucaoLikes.isShown() && tucaoLikes.getHeight() > 0));
                Start.settle(10); // the page's glide to its top (smoothScrollTo on the reply) ends before a finger touches it
                t.findViewById(R.id.scrollview).computeScroll();
                if (i == 0) held[2] = Integer.parseInt(tucaoLikes.getText().toString().replace("人喜欢", ""));
                assertEquals((held[2] + i) + "人喜欢", tucaoLikes.getText().toString()); // Amy sees demo's 喜欢
                scrollTo(t, R.id.rl_like_content);
                Start.tap(t.findViewById(R.id.rl_like));
                assertTrue(NewsTestKit.until(() -> (held[2] + liked + 1 + "人喜欢").equals(tucaoLikes.getText().toString())));
            }
        } finally {
            int[] undone = {0};
            for (String token : tokens) { // the likes taken back, as they were for the other tests of this run
                for (String nid : new String[] {"900101", "900106"}) {
                    java.util.Map<String, String> m = upon(token, "0");
                    m.put("nid", nid);
                    new au.com.valtevio.today.repository.ContentRepository().newsUpon(m).subscribe(reply -> undone[0]++);
                }
            }
            NewsTestKit.until(() -> undone[0] == 2 * tokens.size());
            UserSession.loggedOut();
        }
    }

    /** Touches the home's channel, then the row of the title once its page has slid in; returns the page the row opens. */
    static <T extends Activity> T openRow(Activity main, String channel, String title, Class<T> cls) throws Exception {
        View tab = LifeUi.withText(main.findViewById(R.id.indicator), channel).get(0);
        Start.settle(10); // the tab row's glide to the shown tab (smoothScrollTo) ends before a finger touches it:
        main.findViewById(R.id.indicator).computeScroll(); // a frame would run it; here nothing draws, so the test does
        Start.tap(tab);
        View pager = main.findViewById(R.id.viewpager);
        int[] at = new int[2];
        View[] row = new View[1];
        assertTrue(UserSession.settleUntil(() -> {
            pager.computeScroll();
            for (View v : LifeUi.withText(main.getWindow().getDecorView(), title)) {
                View list = v;
                while (!(list instanceof RecyclerView)) list = (View) list.getParent();
                list.getLocationInWindow(at);
                if (v.isShown() && at[0] == 0 && list.getTranslationY() == 0) row[0] = v;
            }
            return tab.isSelected() && row[0] != null;
        }));
        UserSession.allowClick(); // a user's taps on rows are seconds apart, not a double tap
        Start.tap(row[0]);
        return open(cls, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** A first visit to a discount or 吐槽 page shows the share tip over it: touch it away where it shows. */
    private static void touchAwayShareTip() throws InterruptedException {
        assertTrue(NewsTestKit.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_change_position) != null));
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_change_position));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The 吐槽 channel as a user opens it from the start: its rows are posts (with the device they came from) with 赞 / 评论;
     *  赞 likes a post not yet liked, and 评论 opens the post's comments. */
    @Test
    public void tucaoChannelRowsCommentOpensItsComments() throws Exception {
        NewsTestKit.login();
        Activity main = Start.launch();
        View channelTab = NewsTestKit.find(main.findViewById(R.id.indicator), v -> v instanceof TextView
                && "吐槽".contentEquals(((TextView) v).getText())).get(0);
        Start.touchAwayTips(main); // a first run covers the screen with tips
        Start.tap(channelTab);
        assertTrue(NewsTestKit.until(() -> channelTab.isSelected() && NewsTestKit.shows(main, "公交晚点半小时")));
        View row = NewsTestKit.find(main.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("公交晚点半小时")).get(0);
        while (row.findViewById(R.id.ll_comment) == null) row = (View) row.getParent();
        View comment = row.findViewById(R.id.ll_comment);
        // the row's bar shows below the channel's header: swipe the list up to it once the page has slid in and the
        // refresh header, open until the list's reply, has closed (till then the list moves under the finger;
        // a screen's frames run the pager's slide; here nothing draws, so the test runs them)
        View pager = main.findViewById(R.id.viewpager);
        RecyclerView list = (RecyclerView) NewsTestKit.find(main.getWindow().getDecorView(), v -> v instanceof RecyclerView
                && !NewsTestKit.find(v, c -> c == comment).isEmpty()).get(0);
        int[] at = new int[2];
        assertTrue(UserSession.settleUntil(() -> {
            pager.computeScroll();
            comment.getLocationInWindow(at);
            return at[0] == 0 && list.getTranslationY() == 0;
        }));
        scrollIntoList(list, comment);
        assertTrue(((TextView) row.findViewById(R.id.tv_createtime)).getText().toString().endsWith(" Android 发布"));
        Start.tap(comment);
        Intent comments = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("900106", comments.getStringExtra("_id"));
        assertEquals(View.GONE, row.findViewById(R.id.rl_like).getVisibility()); // not liked yet: no avatar of the user
        scrollIntoList(list, row.findViewById(R.id.ll_like)); // the row's 赞
        Start.tap(row.findViewById(R.id.ll_like));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_like).getVisibility()); // the user's avatar beside it
        Start.settle(4); // the like sent
        java.util.Map<String, String> unlike = new java.util.HashMap<>(); // as it was for the other tests of this run
        unlike.put("token", au.com.valtevio.today.LoginUser.TOKEN);
        unlike.put("nid", "900106");
        unlike.put("like", "0");
        new au.com.valtevio.today.repository.ContentRepository().newsUpon(unlike).subscribe(); // its reply comes on the main thread
        Start.settle(4);
    }

    /** After a refresh, a 吐槽 row the user liked reads the likes its post holds (news/upon's reply): demo's like, then Amy's. */
    @Test
    public void likedTucaoRowReadsTheLikesThePostHolds() throws Exception {
        String[][] users = {{UserSession.DEMO_MOBILE, UserSession.DEMO_PASS}, {"0400000002", "amy12345"}};
        java.util.List<String> tokens = new java.util.ArrayList<>();
        int[] held = new int[users.length];
        try {
            for (int i = 0; i < users.length; i++) {
                UserSession.loggedOut();
                UserSession.login(users[i][0], users[i][1]);
                tokens.add(au.com.valtevio.today.LoginUser.TOKEN);
                int at = i;
                new au.com.valtevio.today.repository.ContentRepository().newsUpon(upon(tokens.get(i), "1")) // as the row's 赞 sends it
                        .subscribe(reply -> held[at] = reply.getJSONObject("data").getInt("biglike"));
                assertTrue(NewsTestKit.until(() -> held[at] > 0));
                Activity main = Start.launch();
                Start.touchAwayTips(main);
                Start.tap(NewsTestKit.find(main.findViewById(R.id.indicator), v -> v instanceof TextView
                        && "吐槽".contentEquals(((TextView) v).getText())).get(0));
                assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(main, "公交晚点半小时")));
                View list = tucaoRow(main);
                while (!(list instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout)) list = (View) list.getParent();
                ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list).autoRefresh(); // pulled down: the list as the stand-in has it now
                assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(main, "公交晚点半小时")
                        && String.valueOf(held[at]).equals(((TextView) tucaoRow(main).findViewById(R.id.tv_like_count)).getText().toString())));
            }
            assertEquals(held[0] + 1, held[1]);
        } finally {
            int[] undone = {0};
            for (String token : tokens) { // as it was for the other tests of this run
                new au.com.valtevio.today.repository.ContentRepository().newsUpon(upon(token, "0")).subscribe(reply -> undone[0]++);
            }
            NewsTestKit.until(() -> undone[0] == tokens.size());
            UserSession.loggedOut();
        }
    }

    private static java.util.Map<String, String> upon(String token, String like) {
        java.util.Map<String, String> m = new java.util.HashMap<>();
        m.put("token", token);
        m.put("nid", "900106");
        m.put("like", like);
        return m;
    }

    /** The shown 吐槽 row of 900106. */
    private static View tucaoRow(Activity main) {
        View row = NewsTestKit.find(main.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("公交晚点半小时")).get(0);
        while (row.findViewById(R.id.tv_like_count) == null) row = (View) row.getParent();
        return row;
    }

    /** Swipes the list until the view's middle shows at the list's middle, where a finger touches it. */
    private static void scrollIntoList(RecyclerView list, View v) throws InterruptedException {
        int[] at = new int[2];
        int[] top = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(top);
        list.scrollBy(0, at[1] + v.getHeight() / 2 - top[1] - list.getHeight() / 2);
        Start.settle(2);
    }

    /** A 吐槽 post with two photos (as TucaoPublishActivity sends it) lists in the 吐槽 channel with its photos. */
    @Test
    public void tucaoPostWithPhotosListsInItsChannel() throws Exception {
        stub.api.Store store = au.com.valtevio.today.ApiStandIn.start().store();
        java.util.Map<String, Object> post = new java.util.HashMap<>();
        post.put("_id", store.newId());
        post.put("tid", "1500858237");
        post.put("showtype", "10");
        post.put("is_user", "1");
        post.put("author", "网友");
        post.put("title", "周末集市的两张照片");
        post.put("content", "周末集市的两张照片");
        post.put("photo", java.util.Arrays.asList("http://media.example/upload/a.jpg", "http://media.example/upload/b.jpg"));
        post.put("posttime", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (store) {
            store.list("news").add(post);
        }
        try {
            Activity main = Start.launch();
            Start.touchAwayTips(main);
            Start.tap(NewsTestKit.find(main.findViewById(R.id.indicator), v -> v instanceof TextView
                    && "吐槽".contentEquals(((TextView) v).getText())).get(0));
            assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(main, "周末集市的两张照片")));
            Start.settle(4);
            assertEquals(2, NewsTestKit.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.item_grida_image && v.isShown()).size());
        } finally {
            synchronized (store) {
                store.list("news").remove(post); // the channel's other tests see its usual rows
            }
        }
    }

    @Test
    public void openKeywordShowsMatchingNews() throws Exception {
        // as NewsContentActivity.showKeyWordDetail opens a tapped keyword
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordDetailActivity.class);
        intent.putExtra("kd", "轻轨");
        KeywordDetailActivity a = Robolectric.buildActivity(KeywordDetailActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
    }

    @Test
    public void backLeavesTheKeywordScreenHeldSideways() throws Exception {
        RuntimeEnvironment.setQualifiers("+land"); // the phone turned sideways, no video playing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordDetailActivity.class);
        intent.putExtra("kd", "轻轨");
        KeywordDetailActivity a = Robolectric.buildActivity(KeywordDetailActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void keywordVideoSearchShowsTheVideosPageByPage() throws Exception {
        // the screen's video search (type search_video, catid 5): 旅 finds 11 videos, the 11th on page 2
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordDetailActivity.class)
                .putExtra("type", "search_video").putExtra("lifeType", 5).putExtra("kd", "旅");
        KeywordDetailActivity a = Robolectric.buildActivity(KeywordDetailActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "视频：大堡礁潜水之旅")));
        RecyclerView list = a.findViewById(R.id.pull_refresh_list);
        assertTrue(NewsTestKit.until(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the refresh header closes
            list.scrollBy(0, list.getHeight()); // scrolling down to the end loads the next page
            return NewsTestKit.shows(a, "旅行短片：大洋路");
        }));
    }
}
