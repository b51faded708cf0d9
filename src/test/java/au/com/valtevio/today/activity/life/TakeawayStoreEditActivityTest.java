/*
 * Follows the owner through one store's edit screen and checks each step against the server. The
 * path runs from the store page's edit button to the store form opened from the pen, then to a
 * dish's editor opened from its row. Field sets and MainActivity's static label and city data are
 * loaded first, because the edit screen and forms read them. Each form's result is handed back to
 * the edit screen by hand. Each change is checked both on screen and in the server's copy.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.utils.BaseUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's store: its page's edit button opens the edit screen filled with the store's details; its form's 完成 keeps a change; its rows and dishes show by a drag, a dish's row opens that dish's editor. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayStoreEditActivityTest {

    @Test
    public void ownerEditsOwnStore() throws Exception {
        UserSession.loginDemo();
        JSONObject fields = LifeUi.cdn("node_fields.json").getJSONObject("data");
        BaseUtils.saveLifePublishSotreJson(RuntimeEnvironment.getApplication(), fields.getJSONObject("282"));
        BaseUtils.saveLifePublishDishJson(RuntimeEnvironment.getApplication(), fields.getJSONObject("cookbook"));
        JSONObject tids = LifeUi.cdn("tidVsName.json"); // the labels MainActivity keeps at start
        // Casting keys to Iterable lets the for-each walk the JSON object's key iterator, adding
        // one label bean per key.
        for (String tid : (Iterable<String>) tids::keys) MainActivity.lifeTidList.add(new LifeTidBean(tid, tids.getString(tid)));
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json");
        Intent toStore = new Intent(RuntimeEnvironment.getApplication(), TakeawayStoreDetailActivity.class).putExtra("sid", "500002");
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, toStore).setup().get();
        UserSession.settleUntil(() -> LifeUi.texts(store.getWindow().getDecorView()).contains("叉烧饭"));
        Start.tap(store.findViewById(R.id.tv_edit));
        // The edit screen is started plainly, not for a result.
        Intent toEdit = shadowOf(store).getNextStartedActivity();
        assertEquals(TakeawayStoreEditActivity.class.getName(), toEdit.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(TakeawayStoreEditActivity.class, toEdit).setup().get();
        // The phone number is the cue that the store's details have loaded.
        UserSession.settleUntil(() -> LifeUi.texts(edit.getWindow().getDecorView()).contains("0390000004"));
        String shown = LifeUi.texts(edit.getWindow().getDecorView());
        // The name, hours, cuisine and the five weekdays must all come from the stored store.
        assertTrue(shown, shown.contains("港式茶餐厅") && shown.contains("08:00") && shown.contains("18:00") && shown.contains("粤菜") && shown.contains("周一,周二,周三,周四,周五"));
        Start.settle(6); // the page's smoothScrollTo(0, 0) runs 250 ms: a touch before its end only stops it
        Start.tap(edit.findViewById(R.id.iv_edit_store)); // the pen under the logo: the store's form, its button 完成
        Intent toForm = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(TakeawayPublishStoreActivity.class, toForm).setup().get();
        TakeawayPublishStoreActivityTest.pickAndUploadImage(form); // the store has no logo nor 区域 yet
        // Picks the first entry of the dialog's right list for 区域, as the publishing test does.
        Start.swipeToAndTap(form, LifeUi.field(form.findViewById(R.id.ll_publish_content), "区域", R.id.tv_value));
        Start.tap(((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.right_listView)).getChildAt(0));
        LifeUi.type(form.findViewById(R.id.ll_publish_content), "电话", "0390000044");
        Start.tap(form.findViewById(R.id.publish_btn));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), UserSession.settleUntil(form::isFinishing));
        // The form was built apart from the edit screen, so its result code and intent are passed
        // on by hand.
        shadowOf(edit).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Start.settle(2); // the rebuilt rows are laid out
        View phone = LifeUi.withText(edit.findViewById(R.id.ll_store_detail), "0390000044").get(0);
        Start.swipeToAndTap(edit, phone); // a drag up the page brings the lower rows into the window
        Rect seen = new Rect();
        // The phone row must lie wholly inside the window. Its visible rectangle must be as tall
        // as the view, and the view must have a height.
        assertTrue(phone.getGlobalVisibleRect(seen) && seen.height() == phone.getHeight() && phone.getHeight() > 0);
        // The new phone number must also be saved on the server.
        assertEquals("0390000044", new JSONObject(new LifeRepository().takeawayDetailStr(java.util.Map.of("id", "500002")).blockingFirst())
                .getJSONObject("data").getJSONObject("info").getString("mobile"));
        // Drops the starts recorded so far, so the peek below sees only the start made by the dish
        // row.
        shadowOf(edit).clearNextStartedActivities();
        Start.swipeToAndTap(edit, LifeUi.withText(edit.findViewById(R.id.listview), "叉烧饭").get(0)); // the dish's row, where it shows
        // The start is awaited with peek, which leaves it in place for the get on the next line.
        assertTrue(UserSession.settleUntil(() -> shadowOf(edit).peekNextStartedActivityForResult() != null));
        Intent toDish = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(TakeawayPublishDishMenuActivity.class.getName(), toDish.getComponent().getClassName());
        Activity dishForm = Robolectric.buildActivity(TakeawayPublishDishMenuActivity.class, toDish).setup().get();
        View dish = dishForm.findViewById(R.id.ll_publish_content);
        // The editor opens filled with the dish's stored name and price, joined here with a space.
        assertEquals("叉烧饭 15", ((TextView) LifeUi.field(dish, "菜名", R.id.et_value)).getText() + " " + ((TextView) LifeUi.field(dish, "价格", R.id.et_value)).getText());
        LifeUi.type(dish, "价格", "16");
        Start.tap(dishForm.findViewById(R.id.publish_btn)); // 完成: the page takes the changed dish back
        assertTrue(UserSession.settleUntil(dishForm::isFinishing));
        shadowOf(edit).receiveResult(toDish, shadowOf(dishForm).getResultCode(), shadowOf(dishForm).getResultIntent());
        // Once the result is handed back, the list must show the new price as "$ 16", with a space
        // after the sign.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(edit.findViewById(R.id.listview)).contains("$ 16")));
    }
}
