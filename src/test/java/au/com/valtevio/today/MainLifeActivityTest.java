package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import au.com.valtevio.today.activity.life.HouseRentActivity;
import au.com.valtevio.today.activity.life.LifeFlutterHomeActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifeMarketActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The life section as MainActivity's life tab opens it (news_opt 1: a plain Intent to MainLifeActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainLifeActivityTest {

    @Before
    public void standIn() {
        // ApiStandIn starts its server once per JVM on a free port and sets http.proxyHost and
        // http.proxyPort, so plain HTTP requests go to it. Later calls return the same server.
        ApiStandIn.start();
    }

    private static Activity openLife() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLifeActivity.class);
        Activity life = Robolectric.buildActivity(MainLifeActivity.class, intent).setup().get();
        Start.settle(20);
        return life;
    }

    @Test
    public void lifeHomeShowsCategoriesAndTools() throws Exception {
        // The gathered text is the failure message, so a failed check prints what the screen
        // showed.
        String shown = LifeUi.texts(openLife().getWindow().getDecorView());
        assertTrue(shown, shown.contains("出租") && shown.contains("招聘") && shown.contains("宠物"));
        assertTrue(shown, shown.contains("汇率换算") && shown.contains("个人算税"));
    }

    /** A tool is a web tool: it opens its page, which the stand-in serves. */
    @Test
    public void toolOpensItsPage() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "个人算税"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://media.example/life/tool_tax.html", url);
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection(); // as the page's WebView fetches it
        assertEquals(200, served.getResponseCode());
        assertTrue(new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>个人算税</title>"));
    }

    @Test
    public void secondVisitShowsTheGridAndTools() throws Exception {
        // The first activity is discarded; the assertions run on a second one opened in the same
        // process after it.
        openLife();
        String shown = LifeUi.texts(openLife().getWindow().getDecorView());
        assertTrue(shown, shown.contains("出租") && shown.contains("汇率换算"));
    }

    @Test
    public void gridsYellowPagesOpenTheYellowPages() throws Exception {
        Activity life = openLife();
        // The search is limited to the grid, life_main, because the same label also sits in the
        // bottom menu. A click there switches tabs instead, as in yellowPagesTabOpensCategoryList.
        assertTrue(LifeUi.click(life.findViewById(R.id.life_main), "黄页"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("lifeType", 0));
    }

    @Test
    public void jobsFlutterPageShowsItsRouteAndArguments() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "招聘"));
        Intent next = shadowOf(life).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LifeFlutterHomeActivity.class, next).setup().get();
        String shown = LifeUi.texts(page.getWindow().getDecorView());
        // The jobs category must open on the route life_job with cateId=167 among its arguments.
        assertTrue(shown, shown.contains("life_job") && shown.contains("cateId=167"));
    }

    @Test
    public void categoryOpensItsList() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "出租"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(HouseRentActivity.class.getName(), next.getComponent().getClassName());
        // Each category has its own tid: 163 here, 164 for the next label, and 281 for the one in
        // the grid's second row.
        assertEquals(163, next.getIntExtra("tid", 0));
        UserSession.allowClick();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "求租"));
        next = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(164, next.getIntExtra("tid", 0));
        UserSession.allowClick();
        // a swipe up folds the header away: the grid's second row comes out from under the bottom menu
        ((com.google.android.material.appbar.AppBarLayout) life.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        Start.settle(2);
        // tap acts on the first view in the grid with this label, once the header has been
        // collapsed without animation.
        Start.tap(LifeUi.withText(life.findViewById(R.id.life_main), "生意").get(0));
        next = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(281, next.getIntExtra("tid", 0));
        assertEquals("生意转让", next.getStringExtra("tname"));
    }

    @Test
    public void marketOpensWithTheMenusCategories() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "二手"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeMarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("hotMenuList")).size());
    }

    @Test
    public void yellowPagesTabOpensCategoryList() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.findViewById(R.id.bootom_menu), "黄页"));
        Start.settle(5);
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "金融外汇"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(YellowPgeListActivity.class.getName(), next.getComponent().getClassName());
        // The category chosen in the yellow-pages tab opens its list with tid 187.
        assertEquals(187, next.getIntExtra("tid", 0));
    }

    @Test
    public void recordsTabAsksForLoginWhenLoggedOut() throws Exception {
        UserSession.loggedOut();
        Activity life = openLife();
        assertTrue(LifeUi.click(life.findViewById(R.id.bootom_menu), "足迹"));
        Intent next = shadowOf(life).getNextStartedActivity();
        // When logged out, this tab starts the login screen instead of showing the records.
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meTabOpensMyPostsWhenLoggedIn() throws Exception {
        // Login is set before the activity is built, so the activity starts already logged in.
        UserSession.loginDemo();
        Activity life = openLife();
        assertTrue(LifeUi.click(life.findViewById(R.id.bootom_menu), "我的"));
        Start.settle(5);
        life.findViewById(R.id.live_self_posts).performClick();
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(MainRecordActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 keeps a missing "current" extra apart from any real index, which is 2
        // here.
        assertEquals(2, next.getIntExtra("current", -1));
    }
}
