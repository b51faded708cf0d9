package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Choosing what to publish, as the life home's publish button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishIndexActivityTest {

    static Activity open() throws Exception {
        Activity index = Robolectric.buildActivity(LifePublishIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifePublishIndexActivity.class)).setup().get();
        Start.settle(2);
        return index;
    }

    @Test
    public void categoryOpensPublishFormWhenLoggedIn() throws Exception {
        UserSession.loginDemo();
        Activity index = open();
        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "房屋"));
        UserSession.allowClick();
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "出租"));
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(LifePublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(163, next.getIntExtra("tid", 0));
    }

    @Test
    public void categoryAsksForLoginWhenLoggedOut() throws Exception {
        UserSession.loggedOut();
        Activity index = open();
        UserSession.allowClick();
        LifeUi.click(index.getWindow().getDecorView(), "房屋");
        UserSession.allowClick();
        LifeUi.click(index.getWindow().getDecorView(), "出租");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog);
    }
}
