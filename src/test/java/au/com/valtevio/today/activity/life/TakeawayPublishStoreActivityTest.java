/*
 * Tests the store publishing form: the time picker for opening hours, and a full path from the
 * life page to a published store. That store must then be listed and reopened for editing. The
 * @Before method logs in, stores the store field set and sets MainActivity's static vocabularies
 * before building a form. pickAndUploadImage and uploadedPhoto are shared with the dish and edit
 * tests. The first feeds the image picker's result into a form and waits for the upload; the
 * second checks the server's copy of the photo URL.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.CustomTimePickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;
import org.obrovo.app.imagelib.entity.ImageBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a takeaway store (TakeawayActivity's publish button): its form, opening hours and delivery area. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayPublishStoreActivityTest {

    private Activity form;

    @Before
    public void openForm() throws Exception {
        UserSession.loginDemo();
        // What MainActivity keeps of the node fields and vocabularies at start.
        BaseUtils.saveLifePublishSotreJson(RuntimeEnvironment.getApplication(),
                LifeUi.cdn("node_fields.json").getJSONObject("data").getJSONObject("282"));
        MainActivity.lifeVidJson = LifeUi.cdn("vidVsTid.json");
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json");
        form = Robolectric.buildActivity(TakeawayPublishStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayPublishStoreActivity.class)).setup().get();
        Start.settle(2);
    }

    @Test
    public void openingHoursPickedWithTimePicker() throws Exception {
        String shown = LifeUi.texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("店铺名称") && shown.contains("营业时间"));
        TextView start = form.findViewById(R.id.tv_start_time);
        Start.swipeToAndTap(form, start);
        // The tap on the start time must raise the app's own picker, which is checked by class
        // before the cast.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CustomTimePickerDialog);
        ((TimePickerDialog) picker).updateTime(10, 2); // the third 15-minute step
        Start.tap(((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("10:30", start.getText().toString());
    }

    /** 生活 → 外卖 → 发布信息: the empty form's 下一步 names the field it lacks; the filled store is sent and listed, and its 编辑 keeps its 区域. */
    @Test
    public void newStorePublishedAndListed() throws Exception {
        // Starts from the life page, so the store list and the form are opened by the app's own
        // intents rather than by hand.
        Activity life = au.com.valtevio.today.YellowPageSearchTest.life();
        Start.touchAwayTips(life);
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(life.findViewById(R.id.life_main), "外卖").isEmpty()));
        Start.tap(LifeUi.withText(life.findViewById(R.id.life_main), "外卖").get(0));
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class, shadowOf(life).getNextStartedActivity()).setup().get();
        Start.touchAwayTips(stores);
        Start.tap(stores.findViewById(R.id.publish_btn));
        form = Robolectric.buildActivity(TakeawayPublishStoreActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();
        View content = form.findViewById(R.id.ll_publish_content);
        // On the empty form the toast asks for the picture. Once the picture is set, the next
        // toast asks for the name, so the picture is checked before the name.
        Start.tap(form.findViewById(R.id.publish_btn));
        assertEquals("店铺头像必填！", ShadowToast.getTextOfLatestToast());
        pickAndUploadImage(form);
        Start.tap(form.findViewById(R.id.publish_btn));
        assertEquals("店铺名称必填！", ShadowToast.getTextOfLatestToast());
        LifeUi.type(content, "店铺名称", "测试小厨");
        LifeUi.type(content, "起送价", "10");
        LifeUi.type(content, "地址", "1 Station St");
        LifeUi.type(content, "联系人", "Demo");
        LifeUi.type(content, "电话", "0390000009");
        // Both tick lists are filled the same way. The first option is ticked on its check box,
        // the third by a tap on its row, and the dialog is then confirmed.
        for (String label : new String[]{"菜系", "营业日"}) {
            Start.swipeToAndTap(form, LifeUi.field(content, label, R.id.tv_value));
            Dialog ticks = ShadowDialog.getLatestDialog();
            LinearLayout rows = ticks.findViewById(R.id.ll_dialog_content);
            Start.tap(rows.getChildAt(0).findViewById(R.id.cb_option)); // on the box
            Start.tap(rows.getChildAt(2)); // on the row
            Start.tap(ticks.findViewById(R.id.tv_sure));
        }
        // The two ticked days are joined by a comma in list order.
        assertEquals("周一,周三", ((TextView) LifeUi.field(content, "营业日", R.id.tv_value)).getText().toString());
        pickTime(R.id.tv_start_time, 9);
        pickTime(R.id.tv_end_time, 18);
        TextView free = (TextView) LifeUi.field(content, "免费配送范围", R.id.tv_value);
        Start.swipeToAndTap(form, free);
        // The free delivery range is picked on its own activity, which is started for a result.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        Activity area = Robolectric.buildActivity(TakeawayAreaActivity.class, open.intent).setup().get();
        Start.tap(LifeUi.withText(area.findViewById(R.id.listview), "Box Hill").get(0));
        // The choice line ends each picked name with a " | " separator, and the exact equals pins
        // that down.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(area.findViewById(R.id.tv_choice)).equals("Box Hill | ")));
        Start.tap(area.findViewById(R.id.backBtn));
        // The area activity is built apart from the form, so its result code and intent are handed
        // back to the form by hand.
        shadowOf(form).receiveResult(open.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("Box Hill", free.getText().toString());
        Start.swipeToAndTap(form, LifeUi.field(content, "区域", R.id.tv_value));
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.right_listView);
        // Takes the first entry of the 区域 dialog's right list; the edit screens later expect that
        // choice kept.
        Start.tap(areas.getChildAt(0));

        // Clears the toasts left by the earlier validation taps. The wait below then stops only on
        // a new toast or on the form finishing.
        ShadowToast.reset();
        Start.tap(form.findViewById(R.id.publish_btn));
        UserSession.settleUntil(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent toMenu = shadowOf(form).getNextStartedActivity();
        // The failure message is the latest toast, so a rejected publish reports its reason
        // instead of a bare class mismatch.
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()),
                TakeawayStoreEditActivity.class.getName(), toMenu.getComponent().getClassName());
        assertTrue(toMenu.getStringExtra("storeId").length() > 0);
        // A non-empty store id must be passed on, and the server's copy of that store must hold
        // the uploaded logo URL.
        assertTrue(uploadedPhoto(toMenu.getStringExtra("storeId"), "info"));
        // Reopening 外卖 builds a fresh store list, which must now include the new store.
        Start.tap(LifeUi.withText(life.findViewById(R.id.life_main), "外卖").get(0));
        Activity again = Robolectric.buildActivity(TakeawayActivity.class, shadowOf(life).getNextStartedActivity()).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(again.getWindow().getDecorView()).contains("测试小厨")));
        // its page → 编辑 → the pen: 区域 comes back and 完成 keeps it
        UserSession.allowClick();
        Start.tap(LifeUi.withText(again.getWindow().getDecorView(), "测试小厨").get(0));
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(UserSession.settleUntil(() -> store.findViewById(R.id.tv_edit).isShown()));
        Start.tap(store.findViewById(R.id.tv_edit));
        Activity edit = Robolectric.buildActivity(TakeawayStoreEditActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals("Box Hill", ((TextView) LifeUi.field(edit.getWindow().getDecorView(), "区域", R.id.tv_value)).getText().toString());
        Start.settle(6); // the page's smoothScrollTo(0, 0) runs 250 ms: a touch before its end only stops it
        Start.tap(edit.findViewById(R.id.iv_edit_store));
        // The pen opens the publishing form for a result, filled from the saved store with 区域
        // included.
        Activity pen = Robolectric.buildActivity(TakeawayPublishStoreActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Box Hill", ((TextView) LifeUi.field(pen.findViewById(R.id.ll_publish_content), "区域", R.id.tv_value)).getText().toString());
        Start.tap(pen.findViewById(R.id.publish_btn));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), UserSession.settleUntil(pen::isFinishing));
        // Reads the server's copy, not the screen. This shows that after 完成 the saved store's
        // global_placa is "2".
        assertEquals("2", new JSONObject(new LifeRepository().takeawayDetailStr(Map.of("id", toMenu.getStringExtra("storeId"))).blockingFirst())
                .getJSONObject("data").getJSONObject("info").getString("global_placa"));
    }

    /** Taps the form's picture (iv_logo), picks a file in the picker and waits for its upload (upfile/imgup). */
    static void pickAndUploadImage(Activity form) throws Exception {
        // Both storage permissions are granted before the tap. The next started activity is then
        // taken as the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Start.tap(form.findViewById(R.id.iv_logo));
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        // Writes a real 8 by 8 PNG into the cache directory so the upload has a file to read.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean("cache", logo.length(), "store.png", logo.getPath(), true, 8, 8));
        // Hands the picker's result back by hand: RESULT_OK with an images list that holds the one
        // file.
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", images));
        // The latest dialog after the result is taken as the upload's dialog. The helper fails
        // unless that dialog closes within the wait.
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(UserSession.settleUntil(() -> !upload.isShowing()));
    }

    /** Whether the store's page (takeaway/detail) has, as its logo ("info") or its last dish ("rows"), an uploaded picture's URL. */
    static boolean uploadedPhoto(String storeId, String part) throws Exception {
        // blockingFirst waits for the repository's first emission, the store detail's raw JSON.
        JSONObject data = new JSONObject(new LifeRepository().takeawayDetailStr(Map.of("id", storeId)).blockingFirst()).getJSONObject("data");
        // Any part other than "info" reads the last element of the rows array.
        JSONObject item = part.equals("info") ? data.getJSONObject("info") : data.getJSONArray("rows").getJSONObject(data.getJSONArray("rows").length() - 1);
        // Only the first photo is checked. It must be an http URL whose path ends in /upload/
        // followed by digits and .jpg.
        return item.getJSONArray("photo").getString(0).matches("http://\\S+/upload/\\d+\\.jpg");
    }

    /**
     * Sets a whole hour, with minute 0, on the field's picker and confirms with the positive
     * button.
     */
    private void pickTime(int id, int hour) {
        Start.swipeToAndTap(form, form.findViewById(id));
        CustomTimePickerDialog picker = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        Start.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
