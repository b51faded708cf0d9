/*
 * Adds a dish to an existing store through the dish form and checks it two ways. First come the
 * success toast and the server's record of the last dish's photo. Then the dish's name must appear
 * on the store's page. The dish form reads its fields from the saved cookbook field set, so that
 * set is stored before the form is built.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.BaseUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The owner adds a dish to the store's menu (the store edit screen's 添加菜品). */
@RunWith(RobolectricTestRunner.class)
public class TakeawayPublishDishMenuActivityTest {

    @Test
    public void dishAddedToStoreMenu() throws Exception {
        UserSession.loginDemo();
        BaseUtils.saveLifePublishDishJson(RuntimeEnvironment.getApplication(),
                LifeUi.cdn("node_fields.json").getJSONObject("data").getJSONObject("cookbook"));
        Activity form = Robolectric.buildActivity(TakeawayPublishDishMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayPublishDishMenuActivity.class).putExtra("storeId", "500002")).setup().get();
        View content = form.findViewById(R.id.ll_publish_content);
        LifeUi.type(content, "菜名", "干炒牛河");
        LifeUi.type(content, "价格", "18");
        TakeawayPublishStoreActivityTest.pickAndUploadImage(form);
        Start.tap(form.findViewById(R.id.publish_btn)); // under the form's rows, in the window
        // This wait is not asserted itself. If it ends without a toast, the next line fails and
        // shows what was there.
        UserSession.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("添加菜品成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TakeawayPublishStoreActivityTest.uploadedPhoto("500002", "rows"));

        // A freshly built store page loads its menu from the server, so finding the new name there
        // shows the dish was saved.
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayStoreDetailActivity.class).putExtra("sid", "500002")).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(store.getWindow().getDecorView()).contains("干炒牛河")));
    }
}
