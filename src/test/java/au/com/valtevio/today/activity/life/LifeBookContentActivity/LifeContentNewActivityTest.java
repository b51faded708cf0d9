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

    /** A market post whose price is not a plain number, as the board's "25/小时", shows with that price. */
    @Test
    public void marketPostPricedInWordsShowsThatPrice() throws Exception {
        assertTrue(showsCopyPricedAt(171, "700004", "旧书架转让", "40/个"));
    }

    /** The same for a pet post. */
    @Test
    public void petPostPricedInWordsShowsThatPrice() throws Exception {
        assertTrue(showsCopyPricedAt(283, "700006", "英短猫咪找新家", "800/只"));
    }

    /** Opens a copy of post id, titled and priced as given, and tells whether it shows with that price. */
    private boolean showsCopyPricedAt(int tid, String id, String title, String price) throws Exception {
        stub.api.Store store = ApiStandIn.start().store();
        java.util.Map<String, Object> post;
        synchronized (store) {
            post = new java.util.HashMap<>(store.find("life", id));
            post.put("_id", store.newId());
            post.put("title", title);
            post.put("jiage", price);
            store.list("life").add(post);
        }
        try {
            return shows(tid, (String) post.get("_id"), title)
                    && LifeUi.texts(controller.get().getWindow().getDecorView()).contains("$" + price);
        } finally {
            synchronized (store) {
                store.list("life").remove(post); // the other tests see the usual posts
            }
        }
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
