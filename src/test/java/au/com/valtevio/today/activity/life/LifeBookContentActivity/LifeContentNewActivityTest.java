package au.com.valtevio.today.activity.life.LifeBookContentActivity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A market, book or pet post's detail as LifeUtils.openLifeInfo opens it. */
@RunWith(RobolectricTestRunner.class)
public class LifeContentNewActivityTest {
    private ActivityController<LifeContentNewActivity> controller;

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    /** The detail listens on the (static) EventBus: leave it, as the user would. */
    @After
    public void leave() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private boolean shows(int tid, String id, String text) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeContentNewActivity.class)
                .putExtra("tid", tid).putExtra("tname", "").putExtra("_id", id)
                .putExtra("life_type", "market").putExtra("life_position_flag", "0");
        controller = Robolectric.buildActivity(LifeContentNewActivity.class, intent).setup();
        Activity detail = controller.get();
        return UserSession.settleUntil(() -> LifeUi.texts(detail.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void marketDetailShowsPost() throws Exception {
        assertTrue(shows(171, "700004", "九成新书桌转让"));
    }

    @Test
    public void bookDetailShowsPost() throws Exception {
        assertTrue(shows(173, "700007", "出二手教材：会计入门"));
    }

    @Test
    public void petDetailShowsPost() throws Exception {
        assertTrue(shows(283, "700006", "布偶猫幼崽找新家"));
    }

    /** The screen BookContent4Adapter / BookContent5Adapter start with a bare Intent: it opens, and its back button closes it. */
    @Test
    public void bookMoreOpensAndBackCloses() {
        LifeBookMoreActivity more = Robolectric.buildActivity(LifeBookMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeBookMoreActivity.class)).setup().get();
        more.findViewById(R.id.backBtn).performClick();
        assertTrue(more.isFinishing());
    }
}
