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
        start.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CustomTimePickerDialog);
        ((TimePickerDialog) picker).updateTime(10, 2); // the third 15-minute step
        ((CustomTimePickerDialog) picker).onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("10:30", start.getText().toString());
    }

    @Test
    public void deliveryAreaReturnedToForm() throws Exception {
        View row = LifeUi.withText(form.findViewById(R.id.ll_publish_content), "免费配送范围").get(0);
        while (row.findViewById(R.id.tv_value) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_value).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(TakeawayAreaActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity area = Robolectric.buildActivity(TakeawayAreaActivity.class, open.intent).setup().get();
        ListView list = area.findViewById(R.id.listview);
        int boxHill = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((au.com.valtevio.today.beans.life.VidJsonBean) list.getAdapter().getItem(i)).getValue().equals("Box Hill")) {
                boxHill = i;
            }
        }
        list.performItemClick(null, boxHill, boxHill);
        area.findViewById(R.id.backBtn).performClick();
        shadowOf(form).receiveResult(open.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("Box Hill", ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void newStorePublishedAndListed() throws Exception {
        View content = form.findViewById(R.id.ll_publish_content);
        pickAndUploadImage(form);
        LifeUi.type(content, "店铺名称", "测试小厨");
        LifeUi.type(content, "起送价", "10");
        LifeUi.type(content, "地址", "1 Station St");
        LifeUi.type(content, "联系人", "Demo");
        LifeUi.type(content, "电话", "0390000009");
        for (String label : new String[]{"菜系", "营业日"}) {
            LifeUi.field(content, label, R.id.tv_value).performClick();
            Dialog ticks = ShadowDialog.getLatestDialog();
            ((LinearLayout) ticks.findViewById(R.id.ll_dialog_content)).getChildAt(0).performClick();
            ticks.findViewById(R.id.tv_sure).performClick();
        }
        LifeUi.field(content, "区域", R.id.tv_value).performClick();
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.right_listView);
        areas.getAdapter().getView(0, null, areas).performClick();
        pickTime(R.id.tv_start_time, 9);
        pickTime(R.id.tv_end_time, 18);

        form.findViewById(R.id.publish_btn).performClick();
        UserSession.settleUntil(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent toMenu = shadowOf(form).getNextStartedActivity();
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()),
                TakeawayStoreEditActivity.class.getName(), toMenu.getComponent().getClassName());
        assertTrue(toMenu.getStringExtra("storeId").length() > 0);
        assertTrue(uploadedPhoto(toMenu.getStringExtra("storeId"), "info"));
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayActivity.class)).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(stores.getWindow().getDecorView()).contains("测试小厨")));
    }

    /** Taps the form's picture (iv_logo), picks a file in the picker and waits for its upload (upfile/imgup). */
    static void pickAndUploadImage(Activity form) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_logo).performClick();
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean("cache", logo.length(), "store.png", logo.getPath(), true, 8, 8));
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", images));
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(UserSession.settleUntil(() -> !upload.isShowing()));
    }

    /** Whether the store's page (takeaway/detail) has, as its logo ("info") or its last dish ("rows"), an uploaded picture's URL. */
    static boolean uploadedPhoto(String storeId, String part) throws Exception {
        JSONObject data = new JSONObject(new LifeRepository().takeawayDetailStr(Map.of("id", storeId)).blockingFirst()).getJSONObject("data");
        JSONObject item = part.equals("info") ? data.getJSONObject("info") : data.getJSONArray("rows").getJSONObject(data.getJSONArray("rows").length() - 1);
        return item.getJSONArray("photo").getString(0).matches("http://\\S+/upload/\\d+\\.jpg");
    }

    private void pickTime(int id, int hour) {
        form.findViewById(id).performClick();
        CustomTimePickerDialog picker = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }
}
