/*
 * Checks the news channel editor end to end, from the home screen's add button through
 * ChannelActivity, back to the tab indicator, and across a new start of the app. Tab rows are
 * compared as LifeUi.texts strings, each label followed by " | ", so both order and duplicates
 * show in a single equality check.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.FreshProcess;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.activity.welcome.WelcomeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /** The news tabs' "+" opens the editor: it recommends only channels not among mine, and an added one shows once in the tabs, also after a restart. */
    @Test
    public void theEditorRecommendsOtherChannelsAndAnAddedOneShowsOnceInTheTabs() throws Exception {
        ApiStandIn.start();
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        // The home screen starts with these five tabs in this order.
        assertEquals("头条 | 澳洲 | 热门 | 折扣 | 吐槽 | ", LifeUi.texts(main.findViewById(R.id.indicator)));
        main.findViewById(R.id.add_channel_layout).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, edit).setup().get();
        List<android.view.View> grids = NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof GridView);
        // The second GridView in the editor is the recommended list; its two entries exclude all
        // five tabs already shown.
        GridView others = (GridView) grids.get(1);
        assertEquals("科技 | 体育 | ", LifeUi.texts(others));
        // Clicking position 0 picks 科技, the first recommended channel.
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        a.findViewById(R.id.publish_btn).performClick();
        assertTrue(a.isFinishing());

        // The editor's result is fed back to the home screen by hand; it must then append 科技
        // exactly once after the five tabs.
        shadowOf(main).receiveResult(edit, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(main.findViewById(R.id.indicator)).equals("头条 | 澳洲 | 热门 | 折扣 | 吐槽 | 科技 | ")));

        // the next start (its start ad skipped) asks the backend for the channels again: the choice is kept there
        FreshProcess.reset();
        Intent launcher = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        // A launcher intent opens WelcomeActivity, which starts the ad screen; tapping its round
        // progress bar skips the ad and starts MainActivity.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        ActivityController<SplashAdsActivity> ad = Robolectric.buildActivity(SplashAdsActivity.class, UserSession.next(welcome)).setup();
        ad.get().findViewById(R.id.round_progressbar).performClick();
        Intent home = UserSession.next(ad.get());
        ad.pause().stop().destroy(); // as the system does with a finished screen
        Activity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Time passes so the new home screen can load its channels from the backend before the tab
        // row is read.
        Start.settle(20);
        assertEquals("头条 | 澳洲 | 热门 | 折扣 | 吐槽 | 科技 | ", LifeUi.texts(again.findViewById(R.id.indicator)));
    }
}
