package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.views.MenuItemView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shell from the main screen: the start chain, bottom tabs, web pages, clearing the cache. */
// Same sandbox as Start (native graphics), so one CrashHandler class serves both in one JVM.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShellTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    static List<View> find(View v, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), p));
            }
        }
        return out;
    }

    private static MenuItemView bottomTab(Activity main, String title) {
        for (View v : find(main.getWindow().getDecorView(), v -> v instanceof MenuItemView)) {
            if (title.equals(((MenuItemView) v).getMenuTitle())) {
                return (MenuItemView) v;
            }
        }
        throw new AssertionError("no bottom tab " + title);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Start.settle(20);
        return activity;
    }

    @Test
    public void startReachesMainWithStandInBottomTabs() throws Exception {
        Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);
        assertNotNull(bottomTab(main, "新闻"));
        assertNotNull(bottomTab(main, "生活"));
        // the start loads the CDN vocabulary that life labels are read from
        assertTrue(au.com.valtevio.today.activity.UserSession.settleUntil(
                () -> "外卖".equals(au.com.valtevio.today.utils.TidUtils.getLabelByTid("282")) && MainActivity.lifeVidJson != null));
    }

    /** Something unread (as the last comment/lookcount left it): the avatar carries a dot, no number. */
    @Test
    public void unreadShowsADotOnTheAvatar() throws Exception {
        au.com.valtevio.today.activity.UserSession.loginDemo();
        android.content.SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        counts.edit().putString("sp_new_reply_count", "2").commit();
        TextView badge = Start.launch().findViewById(R.id.tv_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("", badge.getText().toString());
        // all read: the next start shows no dot
        counts.edit().putString("sp_new_reply_count", "0").putString("sp_life_reply_count", "0")
                .putString("sp_like_count", "0").putString("sp_inform_count", "0").commit();
        assertEquals(View.GONE, Start.launch().findViewById(R.id.tv_unread_count).getVisibility());
    }

    /** The start's dialog (the e-mail prompt or the pop-up ad), once it shows. */
    private static android.app.Dialog startDialog() throws InterruptedException {
        au.com.valtevio.today.activity.UserSession.settleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rl_close) != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static boolean noStartDialog() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.rl_close) != null);
    }

    /** A later start of the app: MainActivity as WelcomeActivity starts it once the app has run. */
    private static Activity restart() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Start.settle(40);
        return main;
    }

    /** Amy has no bound e-mail: from her second start on, a start asks her once a day to bind one; 关闭 closes it, the picture opens 绑定邮箱. */
    @Test
    public void unboundUserIsAskedOnceADayToBindAnEmail() throws Exception {
        au.com.valtevio.today.activity.UserSession.loggedOut();
        au.com.valtevio.today.activity.UserSession.login("0400000002", "amy12345");
        Start.launch(); // the first start asks nothing
        assertTrue(noStartDialog());
        restart();
        android.app.Dialog prompt = startDialog();
        assertTrue(prompt.isShowing());
        Start.tap(prompt.findViewById(R.id.rl_close));
        assertTrue(!prompt.isShowing());
        restart(); // the same day: asked no more
        assertTrue(noStartDialog());
        RuntimeEnvironment.getApplication().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).edit()
                .putString("guide_email_bind_date", "").commit(); // the next day
        Activity main = restart();
        prompt = startDialog();
        Start.tap(prompt.findViewById(R.id.iv_content));
        assertTrue(!prompt.isShowing());
        assertEquals(au.com.valtevio.today.activity.user.BindEmailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sydney (2113) has a pop-up ad in the stand-in's data: a start after the first shows it, its picture opens the ad, 关闭 closes it. */
    @Test
    public void cityWithAPopUpShowsItAtTheStart() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putInt("current_city_id", CityEnum.SYDNEY_TID).commit();
        try {
            Start.launch(); // the first start asks for no pop-up
            Activity main = restart();
            android.app.Dialog pop = startDialog();
            assertTrue(pop.isShowing());
            Start.tap(pop.findViewById(R.id.iv_content));
            assertTrue(!pop.isShowing());
            Intent ad = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
            assertEquals("http://ads.example/sydney-food-festival", ad.getStringExtra("url"));
            main = restart();
            pop = startDialog();
            Start.tap(pop.findViewById(R.id.rl_close));
            assertTrue(!pop.isShowing());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            CityEnum.CURRENT_CITY_TID = CityEnum.MELBOURNE_TID; // later tests start in the default city
        }
    }

    @Test
    public void bottomTabsSwitchNewsLifeAndBack() throws Exception {
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        bottomTab(main, "生活").performClick();
        Start.settle(4);
        Intent life = shadowOf(main).getNextStartedActivity();
        assertEquals(MainLifeActivity.class.getName(), life.getComponent().getClassName());
        bottomTab(main, "新闻").performClick();
        Start.settle(4);
        assertTrue(bottomTab(main, "新闻").isSelected());
        boolean newsShown = false;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            newsShown |= f instanceof TabFragment && f.isVisible();
        }
        assertTrue(newsShown);
    }

    /** The news page the bar shows: its channel's title. */
    private static String newsPage(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment && f.isVisible()) {
                return String.valueOf(((TabFragment) f).mViewPager.getAdapter().getPageTitle(((TabFragment) f).getPage()));
            }
        }
        return null;
    }

    /** The bar shows the app's default tabs (直播 only lights the toolbar's button); 澳洲圈子 opens the circle, 折扣 the news on 折扣, 今日支付 the pay page or, logged out, the login dialog; in Melbourne and Sydney. */
    @Test
    public void newBottomTabsOpenTheirPages() throws Exception {
        try {
            for (int city : new int[] {CityEnum.MELBOURNE_TID, CityEnum.SYDNEY_TID}) {
                UserSession.loggedOut();
                RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putInt("current_city_id", city).commit();
                Activity main = Start.launch();
                Start.touchAwayTips(main);
                List<String> titles = new ArrayList<>();
                for (View v : find(main.getWindow().getDecorView(), v -> v instanceof MenuItemView)) {
                    titles.add(((MenuItemView) v).getMenuTitle());
                }
                assertEquals("[新闻, 生活, 澳洲圈子, 折扣, 今日支付]", titles.toString());
                for (boolean in : new boolean[] {false, true}) {
                    if (in) {
                        UserSession.login(UserSession.DEMO_MOBILE, UserSession.DEMO_PASS);
                    }
                    // a late reply to the start (channels, switches) rebuilds the tabs on 头条: wait for them first
                    assertTrue(UserSession.settleUntil(() -> au.com.valtevio.today.utils.OkHttpUtils.getInstance().dispatcher().runningCallsCount() == 0));
                    Start.settle(10);
                    Start.tap(bottomTab(main, "澳洲圈子"));
                    Intent circle = shadowOf(main).getNextStartedActivity();
                    assertEquals("flt_mt_circle_CircleMainPage", circle.getStringExtra("FLUTTER_URL"));

                    Start.tap(bottomTab(main, "新闻"));
                    Start.tap(find(main.getWindow().getDecorView(), v -> v instanceof TextView && "澳洲".contentEquals(((TextView) v).getText()) && v.isShown()).get(0));
                    assertEquals("澳洲", newsPage(main));
                    Start.tap(bottomTab(main, "折扣"));
                    assertTrue(bottomTab(main, "折扣").isSelected());
                    assertEquals("折扣", newsPage(main));

                    Start.tap(bottomTab(main, "今日支付"));
                    Intent pay = shadowOf(main).getNextStartedActivity();
                    android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    if (in) {
                        assertEquals("pay_MainTab", pay.getStringExtra("FLUTTER_URL"));
                    } else {
                        assertEquals(null, pay);
                        assertTrue(ask instanceof UserLoginConfirmDialog && ask.isShowing());
                        Start.tap(ask.findViewById(R.id.not_login));
                    }
                }
            }
        } finally {
            CityEnum.CURRENT_CITY_TID = CityEnum.MELBOURNE_TID; // later tests start in the default city
        }
    }

    /** The home opens on 头条 with its rows; the bottom 新闻 returns to it from the bottom 折扣. */
    @Test
    public void homeOpensOnHeadlineAndNewsReturnsToIt() throws Exception {
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        assertEquals("头条", newsPage(main));
        assertTrue(UserSession.settleUntil(() -> !find(main.findViewById(R.id.news_head_list),
                v -> v instanceof TextView && "墨尔本周末天气晴好，气温回升至25度".contentEquals(((TextView) v).getText()) && v.isShown()).isEmpty()));
        Start.tap(bottomTab(main, "折扣"));
        assertEquals("折扣", newsPage(main));
        Start.tap(bottomTab(main, "新闻"));
        assertEquals("头条", newsPage(main));
    }

    /** When the server's news switch changes while the tabs show, the news tabs are rebuilt, not emptied. */
    @Test
    public void newsSwitchChangeKeepsTheNewsTabs() throws Exception {
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        assertEquals("头条", newsPage(main));
        MainActivity.mNewsSwitch = "0"; // an earlier reply said local-only; the stand-in's next says "1"
        ((MainActivity) main).okHttpGetIp();
        assertTrue(UserSession.settleUntil(() -> "1".equals(MainActivity.mNewsSwitch)));
        Start.settle(4);
        assertEquals("头条", newsPage(main));
        assertTrue(UserSession.settleUntil(() -> !find(main.findViewById(R.id.news_head_list),
                v -> v instanceof TextView && "墨尔本周末天气晴好，气温回升至25度".contentEquals(((TextView) v).getText()) && v.isShown()).isEmpty()));
    }

    /** 头条's banner counts a logged-in user's new replies and the stand-in's one notice; a touch hides it; logged out none shows. */
    @Test
    public void headlineBannerCountsNewMessagesAndATouchHidesIt() throws Exception {
        UserSession.login("0400000002", "amy12345");
        java.util.Map<String, String> reply = new java.util.HashMap<>(); // Amy answers demo's comment 800002
        reply.put("token", LoginUser.TOKEN);
        reply.put("nid", "900001");
        reply.put("pid", "800002");
        reply.put("cid", "800002");
        reply.put("subject", "谢谢提醒");
        new au.com.valtevio.today.repository.CommentRepository().commentPost(reply, "news").blockingFirst();
        for (String[] user : new String[][] {{UserSession.DEMO_MOBILE, UserSession.DEMO_PASS, "你有2条新消息"}, {"0400000002", "amy12345", "你有1条新消息"}, {null}}) {
            UserSession.loggedOut();
            if (user[0] != null) {
                UserSession.login(user[0], user[1]);
            }
            Activity main = Start.launch();
            Start.touchAwayTips(main);
            TextView banner = main.findViewById(R.id.tv_headline_inform);
            assertTrue(UserSession.settleUntil(() -> user[0] == null ? main.<android.view.ViewGroup>findViewById(R.id.news_head_list).getChildCount() > 0 : banner.isShown()));
            Start.settle(10);
            if (user[0] == null) {
                assertEquals(View.GONE, banner.getVisibility());
                continue;
            }
            assertEquals(user[2], banner.getText().toString());
            Start.tap(banner);
            assertEquals(View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void webPagesLoadTheirUrl() throws Exception {
        String url = "http://media.example/page/about.html";
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "关于");
        Activity page = open(WebActivity.class, web);
        WebView view = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView).get(0);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(url));

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "关于");
        Activity simple = open(WebViewActivity.class, plain);
        assertEquals(url, shadowOf((WebView) simple.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("关于", ((TextView) simple.findViewById(R.id.head_title)).getText().toString());
    }

    /** 关于我们 opens its page with the app's bridge; a link on it to the same site stays, one to another site opens outside. */
    @Test
    public void aboutPageKeepsItsOwnLinksAndSendsOthersOut() throws Exception {
        Activity about = open(au.com.valtevio.today.activity.about.MyAboutIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), au.com.valtevio.today.activity.about.MyAboutIndexActivity.class));
        Start.tap(about.findViewById(R.id.tv_us));
        Activity page = open(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
        WebView view = page.findViewById(R.id.webView);
        assertEquals("http://www.company-site.example", shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(!client.shouldOverrideUrlLoading(view, "http://www.company-site.example/ourclients.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://other-site.example/page.html"));
        assertEquals(au.com.valtevio.today.activity.SkipBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, a page's getFriend (called on the WebView's bridge thread) asks to log in, in both web screens. */
    @Test
    public void getFriendLoggedOutShowsTheLoginDialog() throws Exception {
        UserSession.loggedOut();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WebViewActivity.class, WebActivity.class)) {
            Activity page = open(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", "http://media.example/page/about.html").putExtra("title", "关于"));
            Object bridge = shadowOf((WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView).get(0)).getJavascriptInterface("SydneyToday");
            Object before = ShadowDialog.getLatestDialog();
            Throwable[] failed = new Throwable[1];
            Thread js = new Thread(() -> {
                try {
                    bridge.getClass().getMethod("getFriend").invoke(bridge);
                } catch (Throwable t) {
                    failed[0] = t;
                }
            });
            js.start();
            js.join();
            Start.settle(2);
            assertEquals(screen.getName(), null, failed[0]);
            assertTrue(screen.getName(), ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void clearCacheClearsCheckedKinds() throws Exception {
        Activity clear = open(ClearCacheActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClearCacheActivity.class));
        ((CheckBox) clear.findViewById(R.id.checkbox_browser_history)).setChecked(true);
        clear.findViewById(R.id.clear_cache_btn).performClick();
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
    }
}
