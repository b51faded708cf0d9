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
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.CustomTimePickerDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
}
