/*
 * Tests that a push payload reaches the screen it targets, whether it is handed to WelcomeActivity
 * as "content" with "from_avos_push" or to MainActivity as "pushContent". Each test launches a
 * main screen, builds the entry activity with the push intent, and then uses started() to pull,
 * from main's queue of started intents, the intent for the expected screen class. That screen is
 * built by hand from the intent, since Robolectric only records started activities, and its shown
 * content is checked. NEWS_PUSH is the template that the other pushes are made from by string
 * replacement. The likes test changes like counts on the backend and sends them back to zero in
 * its finally block.
 */
package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.NewsContentActivityTest;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.activity.news.PictureNewsActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A tapped push (the intent LeanCloudPushReceiver's notification carries) opens its screen, which shows the push target's content. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    /**
     * The other tests make their pushes with String.replace on the exact substrings "900001" and
     * detail","doctype":"0, so both must stay in the template. For example, replacing the second
     * with news_live gives "pushtype":"news_live" and drops the doctype key entirely.
     * assertArticle checks the unchanged values: notificationId n-77 and the targeturl with
     * id=900001.
     */
    static final String NEWS_PUSH = "{\"action\":\"com.avos.today.sydney.action\",\"alert\":\"Storm\","
            + "\"title\":\"Storm\",\"catid\":\"0\",\"pushtype\":\"detail\",\"doctype\":\"0\","
            + "\"notificationId\":\"n-77\",\"targeturl\":\"http://app.newsapp.example/push/pushinfo?id=900001\"}";

    /** The app is running: WelcomeActivity hands the push to MainActivity, which opens the article. */
    @Test
    public void aTappedPushOpensTheArticleThroughWelcomeAndMain() throws Exception {
        FreshProcess.reset();
        NewsTestKit.backend();
        Activity main = Start.launch();
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("content", NEWS_PUSH).putExtra("from_avos_push", true);

        Robolectric.buildActivity(WelcomeActivity.class, tapped).setup();

        // The article intent is looked up among the activities started by main, not by
        // WelcomeActivity, so this passes only if the push goes on to main and main opens the
        // article.
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, assertArticle(main)).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(article, "墨尔本周末天气晴好")));
    }

    /** Pushes of 900006 and 900003 tapped by demo, then Amy: the 喜欢 block reads the likes the article holds (Amy's with demo's), and a 喜欢 adds one. */
    @Test
    public void aPushedArticleReadsItsLikes() throws Exception {
        // The two accounts run in order: demo first, then Amy, with the same two articles for
        // each.
        String[][] users = {{UserSession.DEMO_MOBILE, UserSession.DEMO_PASS}, {"0400000002", "amy12345"}};
        // Each row holds the article id, the title passed to toLikes, and the like count the
        // article shows before either user taps 喜欢.
        String[][] articles = {{"900006", "图书馆延长开放时间", "1"}, {"900003", "本周最受关注的五件事", "15"}};
        java.util.List<String> tokens = new java.util.ArrayList<>();
        try {
            for (int u = 0; u < users.length; u++) {
                UserSession.loggedOut();
                UserSession.login(users[u][0], users[u][1]);
                // Each token is kept so that the finally block can take back that user's likes,
                // even if a later step fails.
                tokens.add(LoginUser.TOKEN);
                Activity main = Start.launch();
                for (String[] c : articles) {
                    Robolectric.buildActivity(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                            .putExtra("content", NEWS_PUSH.replace("900001", c[0])).putExtra("from_avos_push", true)).setup();
                    NewsContentActivity a = NewsContentActivityTest.toLikes(Robolectric.buildActivity(NewsContentActivity.class,
                            started(main, NewsContentActivity.class)).setup().get(), c[1]);
                    // Amy (u = 1) also sees demo's like from the first pass. For 900003, demo
                    // reads 15 and taps to 16; Amy then reads 16 and taps to 17.
                    int likes = Integer.parseInt(c[2]) + u;
                    TextView like = a.findViewById(R.id.tv_like);
                    assertEquals(likes + "人喜欢", like.getText().toString());
                    Start.tap(a.findViewById(R.id.rl_like));
                    // The count is expected to rise as soon as 喜欢 is tapped. The wait on isLike
                    // that follows keeps the next article, or the next user, from starting before
                    // the like's reply has come.
                    assertEquals((likes + 1) + "人喜欢", like.getText().toString());
                    assertTrue(NewsTestKit.until(() -> ReflectionHelpers.<Boolean>getField(a, "isLike"))); // the like's reply came
                }
            }
        } finally {
            // A one-element array, so that the lambdas can count replies while the variable stays
            // effectively final.
            int[] undone = {0};
            for (String token : tokens) { // as it was for the other tests of this run
                for (String[] c : articles) {
                    // Sends like "0" for every kept token and both articles, which resets the
                    // counts the other tests of the run read.
                    new au.com.valtevio.today.repository.ContentRepository().newsUpon(java.util.Map.of("token", token, "nid", c[0], "like", "0"))
                            .subscribe(reply -> undone[0]++);
                }
            }
            // Waits for one reply per token and article: 2 is articles.length. The result of the
            // wait is not asserted.
            NewsTestKit.until(() -> undone[0] == 2 * tokens.size());
            UserSession.loggedOut();
        }
    }

    /** A cold start: MainActivity gets the payload from WelcomeActivity as "pushContent". */
    @Test
    public void mainActivityRoutesThePushContentItIsStartedWith() throws Exception {
        FreshProcess.reset();
        // The screen launched here is not used. The MainActivity built below, with "pushContent",
        // is the one whose started intents are checked.
        Start.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("pushContent", NEWS_PUSH);

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertArticle(main);
    }

    /** A life post's push (catid its category): MainActivity opens the post, which shows the push target's content. */
    @Test
    public void aTappedLifePushShowsThePost() throws Exception {
        FreshProcess.reset();
        NewsTestKit.backend();
        Start.launch();
        // Differs from NEWS_PUSH in its catid 164 and target id 700001. The test expects this push
        // to route to LifeContentActivity rather than to the news article.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushContent",
                "{\"action\":\"com.avos.today.sydney.action\",\"alert\":\"出租\",\"title\":\"出租\",\"catid\":\"164\","
                + "\"pushtype\":\"detail\",\"doctype\":\"0\",\"notificationId\":\"n-78\","
                + "\"targeturl\":\"http://app.newsapp.example/push/pushinfo?id=700001\"}");

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        LifeContentActivity a = Robolectric.buildActivity(LifeContentActivity.class, started(main, LifeContentActivity.class)).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "Carlton 两室一厅出租")));
    }

    /** Pushes of a video (with its related videos), a special topic, a column, a picture set, a live and a topic, tapped one after another: each opens its own item. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp") // room below the video player for its related videos
    public void tappedPushesOfEachKindOpenTheirOwnItems() throws Exception {
        FreshProcess.reset();
        NewsTestKit.backend();
        Activity main = Start.launch();
        // Each row holds the replacement for the pushtype/doctype fragment, the target id, the
        // screen class expected to start, and then from index 3 the texts that screen must show.
        // The video row lists a related video and the picture row lists its "1/2" counter.
        Object[][] pushes = {
                {"detail\",\"doctype\":\"4", "900102", VideoContentActivity.class, "视频：大堡礁潜水之旅", "旅行短片：达尔文"},
                {"specialnews\",\"pushcatetype\":\"2", "900105", SpecialTopicActivity.class, "专题：澳洲大选", "墨尔本周末天气晴好", "悉尼新轻轨线路下月开通"},
                {"specialnews\",\"pushcatetype\":\"2", "800001", SpecialTopicActivity.class, "专栏：澳洲生活指南", "悉尼新轻轨线路下月开通",
                        "市政府征集社区意见：图书馆延长开放时间"}, // a column (topics.json): its title and articles
                {"detail\",\"doctype\":\"11", "900103", PictureNewsActivity.class, "图集：悉尼灯光节", "歌剧院外墙的灯光秀", "1/2"},
                {"news_live", "900104", LiveNewsActivity.class, "直播：跨年烟花", "烟花即将开始"},
                {"gambit", "900301", TopicDetailActivity.class, "话题：图书馆该不该延长开放时间？"}};
        Activity a = null;
        for (Object[] p : pushes) {
            // For example, the video row turns the payload into "pushtype":"detail","doctype":"4"
            // with id=900102.
            String push = NEWS_PUSH.replace("detail\",\"doctype\":\"0", (String) p[0]).replace("900001", (String) p[1]);
            Robolectric.buildActivity(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                    .putExtra("content", push).putExtra("from_avos_push", true)).setup();
            // screen is a fresh local the lambda below can capture. a keeps the last screen built,
            // the topic page, for the check after the loop.
            Activity screen = a = Robolectric.buildActivity(((Class<?>) p[2]).asSubclass(Activity.class), started(main, (Class<?>) p[2])).setup().get();
            for (int i = 3; i < p.length; i++) {
                String text = (String) p[i];
                assertTrue(p[1] + " shows " + text, NewsTestKit.until(() -> NewsTestKit.shows(screen, text)));
            }
        }
        assertFalse(a.findViewById(R.id.reLoadLi).isShown()); // the topic's page is not covered by its reload layer
    }

    private static Intent started(Activity main, Class<?> screen) {
        Intent found = null;
        // Drains the whole queue and keeps the last matching intent. Starts left over from an
        // earlier push in the loop are therefore used up and cannot be picked up by a later
        // lookup. Intents without a component are skipped.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        // Fails the test when main started no activity of the wanted class.
        assertNotNull(found);
        return found;
    }

    /**
     * Only valid for the unchanged NEWS_PUSH: its pushtype, notificationId and targeturl are
     * expected to arrive as push_type, push_notification_id and avos_push_json_url.
     */
    private static Intent assertArticle(Activity main) {
        Intent article = started(main, NewsContentActivity.class);
        assertEquals("detail", article.getStringExtra("push_type"));
        assertEquals("n-77", article.getStringExtra("push_notification_id"));
        assertEquals("http://app.newsapp.example/push/pushinfo?id=900001", article.getStringExtra("avos_push_json_url"));
        return article;
    }
}
