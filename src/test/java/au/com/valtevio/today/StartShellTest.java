package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
        android.content.SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", 0);
        counts.edit().putString("sp_new_reply_count", "2").commit();
        TextView badge = Start.launch().findViewById(R.id.tv_unread_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("", badge.getText().toString());
        // all read: the next start shows no dot
        counts.edit().putString("sp_new_reply_count", "0").putString("sp_life_reply_count", "0")
                .putString("sp_like_count", "0").putString("sp_inform_count", "0").commit();
        assertEquals(View.GONE, Start.launch().findViewById(R.id.tv_unread_count).getVisibility());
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

    @Test
    public void clearCacheClearsCheckedKinds() throws Exception {
        Activity clear = open(ClearCacheActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClearCacheActivity.class));
        ((CheckBox) clear.findViewById(R.id.checkbox_browser_history)).setChecked(true);
        clear.findViewById(R.id.clear_cache_btn).performClick();
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
    }
}
