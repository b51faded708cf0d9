/*
 * Drives LifePublishIndexActivity under Robolectric. Each test sets a session state through
 * UserSession, builds the screen with open(), and taps category tiles through LifeUi and Start. It
 * then reads the shadow's next started activity, or the latest dialog, to see where the tap led. A
 * first tap on a category opens its panel of sub-tiles, and a tap on a sub-tile chooses the form.
 * The tests call UserSession.allowClick() before each category tap. The bind test also drives the
 * login and mobile-binding screens and hands their results back to the index with receiveResult.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.BindMobileActivity;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.life.PublishBean;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.utils.AppInfoUtil;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Choosing what to publish, as the life home's publish button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishIndexActivityTest {

    /**
     * Builds the index from an explicit Intent and runs setup (create, start, resume). It then
     * calls Start.settle(2), so callers read views only after that settling.
     */
    static Activity open() throws Exception {
        Activity index = Robolectric.buildActivity(LifePublishIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifePublishIndexActivity.class)).setup().get();
        Start.settle(2);
        return index;
    }

    /** A short screen: the opened panel shows once the list scrolls to it. */
    @Test
    @Config(qualifiers = "w320dp-h230dp")
    public void categoryOpensPublishFormWhenLoggedIn() throws Exception {
        // The session is logged in before the index is built; the last test shows that a
        // logged-out session gets a login dialog instead of a form.
        UserSession.loginDemo();
        Activity index = open();
        View root = index.getWindow().getDecorView();
        View bar = index.findViewById(R.id.app_toolbar);
        TextView title = index.findViewById(R.id.head_title);
        ImageView back = index.findViewById(R.id.backBtn);
        assertEquals("选择发布类别", title.getText().toString());
        // Both title and back button must be shown, with their vertical middles inside the
        // toolbar's band as onBar computes it, and the back button must have an image set.
        assertTrue(onBar(title, bar) && onBar(back, bar) && back.getDrawable() != null);
        UserSession.allowClick();
        // On this 230dp-high screen the panel that 房屋 opens lies below the visible part of the
        // list, so the list has to scroll to show it.
        Start.tap(LifeUi.withText(root, "房屋").get(0));
        Start.settle(10);
        // The bitmap is sized to the root's current width and height, so a whole frame is drawn
        // before getScrollY is read.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888))); // a frame: the scroll moves
        ScrollView scroll = index.findViewById(R.id.car_scrollView);
        assertTrue(scroll.getScrollY() > 0);
        // a touch near the tile's right edge, away from its word
        View tile = (View) LifeUi.withText(root, "出租").get(0).getParent();
        UserSession.allowClick();
        Start.tapAt(tile, tile.getWidth() - 4, tile.getHeight() / 2f);
        Start.settle(1);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(LifePublishActivity.class.getName(), next.getComponent().getClassName());
        // 163 is the tid the 出租 sub-tile must pass; a missing extra would read as the default 0
        // and fail.
        assertEquals(163, next.getIntExtra("tid", 0));
        Start.tap(back);
        // The back button's click must call finish on the index.
        assertTrue(index.isFinishing());
    }

    /** v's middle lies on the bar. */
    private static boolean onBar(View v, View bar) {
        // getLocationInWindow fills index 0 with x and index 1 with y, both in window coordinates.
        int[] at = new int[2];
        int[] b = new int[2];
        v.getLocationInWindow(at);
        bar.getLocationInWindow(b);
        // This is the view's vertical middle. For example, a view at y 10 with height 40 gives 30,
        // and a bar at y 0 with height 56 accepts it because 0 < 30 < 56. A middle exactly on an
        // edge fails, since both checks are strict.
        int y = at[1] + v.getHeight() / 2;
        return v.isShown() && y > b[1] && y < b[1] + bar.getHeight();
    }

    @Test
    public void everyTileTakesAThirdOfItsRowAndShowsItsPicture() throws Exception {
        UserSession.loginDemo();
        Activity index = open();
        View root = index.getWindow().getDecorView();
        // Each top-level tile must be a third of its row's width within 1 px. For a 320 px row
        // that is 106.67, so 106 or 107 pass. The name serves as the assertion message.
        for (String name : new String[] {"发布吐槽", "爆料", "房屋", "招聘", "二手", "车辆", "宠物", "生意"}) {
            View tile = (View) LifeUi.withText(root, name).get(0).getParent();
            assertEquals(name, ((View) tile.getParent()).getWidth() / 3.0, tile.getWidth(), 1);
        }
        UserSession.allowClick();
        assertTrue(LifeUi.click(root, "房屋"));
        Start.settle(2);
        // The same third-of-a-row rule holds for the sub-tiles of the opened 房屋 panel.
        for (String name : new String[] {"出租", "求租"}) {
            View tile = (View) LifeUi.withText(root, name).get(0).getParent();
            assertEquals(name, ((View) tile.getParent()).getWidth() / 3.0, tile.getWidth(), 1);
        }
        UserSession.allowClick();
        assertTrue(LifeUi.click(root, "宠物")); // closes the open panel
        UserSession.allowClick();
        // The second click reopens 宠物's panel, whose sub-tile also reads 宠物. withText therefore
        // finds at least two views, and the second one in traversal order must lead to
        // PetPublishActivity.
        assertTrue(LifeUi.click(root, "宠物"));
        UserSession.allowClick();
        LifeUi.withText(root, "宠物").get(1).performClick();
        assertEquals(PetPublishActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // Loads the publish config through AppInfoUtil, with the index as context. Every photo of
        // both its publish items and its life items must start with the media host's prefix.
        PublishBean tiles = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.example/config/appInfo/posts700.json", index, PublishBean.class);
        for (int i = 0; i < tiles.getPublishItem().size(); i++) {
            assertTrue(tiles.getPublishItem().get(i).getPhoto().startsWith("http://media.example/"));
        }
        for (PublishBean.Item tile : tiles.getLifeItems()) {
            assertTrue(tile.getPhoto().startsWith("http://media.example/"));
        }
    }

    @Test
    public void categoryOpensFormOnceMobileIsBound() throws Exception {
        // an account registered by email has no mobile: the index asks to bind one before publishing
        UserSession.loggedOut();
        // System.nanoTime makes the address differ on each run, so each run registers a fresh
        // account.
        String mail = "bind" + System.nanoTime() + "@mail.example";
        Map<String, String> account = new HashMap<>();
        account.put("email", mail);
        // The code is requested first, then register is called with "1234" as the code. Each call
        // blocks on its first emission.
        new LoginRepository().sendcode(account).blockingFirst();
        account.put("yzm", "1234");
        account.put("password", "pass1234");
        new LoginRepository().register(account).blockingFirst();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_mode).performClick();
        ((EditText) login.findViewById(R.id.edt_email)).setText(mail);
        ((EditText) login.findViewById(R.id.edt_pass)).setText("pass1234");
        login.findViewById(R.id.loginBtn).performClick();
        // Login must have finished, meaning it succeeded, before the index is opened with the
        // email-only account.
        assertTrue(UserSession.settleUntil(login::isFinishing));

        Activity index = open();
        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "房屋"));
        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "出租"));
        // The first 出租 tap shows a dialog instead of a form. Its ok_go button starts
        // BindMobileActivity for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_go).performClick();
        ShadowActivity.IntentForResult toBind = shadowOf(index).getNextStartedActivityForResult();
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, toBind.intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_mobile)).setText("0411555666");
        bind.findViewById(R.id.get_verifi_code).performClick();
        // Waiting for get_verifi_code to turn disabled shows that the code request went out before
        // the code is typed.
        assertTrue(UserSession.settleUntil(() -> !bind.findViewById(R.id.get_verifi_code).isEnabled()));
        ((EditText) bind.findViewById(R.id.verifi_code)).setText("1234");
        bind.findViewById(R.id.bind_complete).performClick();
        assertTrue(UserSession.settleUntil(bind::isFinishing));
        // The bind screen's result code and intent are handed back as the index's result.
        // clearNextStartedActivities then drops earlier intents, so the last check reads only what
        // the next 出租 tap starts.
        shadowOf(index).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        shadowOf(index).clearNextStartedActivities();

        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "房屋"));
        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "出租"));
        assertEquals(LifePublishActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryAsksForLoginWhenLoggedOut() throws Exception {
        // With no session, a sub-tile tap must show UserLoginConfirmDialog; the click return
        // values are not checked here.
        UserSession.loggedOut();
        Activity index = open();
        UserSession.allowClick();
        LifeUi.click(index.getWindow().getDecorView(), "房屋");
        UserSession.allowClick();
        LifeUi.click(index.getWindow().getDecorView(), "出租");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog);
    }
}
