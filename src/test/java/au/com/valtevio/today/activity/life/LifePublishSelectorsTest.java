/*
 * Checks that each selector row of the publish form opens the right picker for result and that the
 * picker's choice lands in the row's value view. pick() reads the form's latest for-result intent,
 * builds the picker from it and keeps the request. back() requires the picker to be finishing and
 * replays its result into the form, so pick must run before back. row() finds a row by the field
 * name tagged on it. The group tests reopen the form as 交易市场, tid 171, in place of the rent form.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The publish form's selectors: each opens its screen, and the pick comes back into the form's row. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishSelectorsTest {

    /**
     * Set by openRentForm before each test, and replaced by groupChoice with the market form.
     */
    private Activity form;

    @Before
    public void openRentForm() throws Exception {
        UserSession.loginDemo();
        // The vocabularies MainActivity loads from the CDN at start.
        MainActivity.lifeVidJson = LifeUi.cdn("vidVsTid.json");
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json");
        form = LifePublishActivityTest.open(163, "出租");
    }

    @Test
    public void domainSelectorReturnsCity() throws Exception {
        View row = row(form, "global_placa");
        // The global_placa row has two targets: its suburb value opens LifePublishDomainActivity,
        // while its label opens LifePublishSortViewActivity.
        HouseRentActivityTest.tap(row.findViewById(R.id.tv_value_suburb));
        Activity picker = pick(LifePublishDomainActivity.class);
        assertTrue(LifeUi.click(picker.getWindow().getDecorView(), "墨尔本"));
        back(picker);
        assertEquals("墨尔本", value(row, R.id.tv_value_suburb));
    }

    @Test
    public void listSelectorReturnsSingleChoice() throws Exception {
        View row = row(form, "huxing");
        HouseRentActivityTest.tap(row.findViewById(R.id.tv_label));
        Activity picker = pick(LifePublishListSelectorActivity.class);
        ListView list = picker.findViewById(R.id.listview);
        // Position 1 with id 1 is the second item, which must be 一室一厅.
        list.performItemClick(null, 1, 1);
        back(picker);
        assertEquals("一室一厅", value(row, R.id.tv_value));
    }

    @Test
    public void listSelectorReturnsMultiChoice() throws Exception {
        View row = row(form, "peitao");
        row.findViewById(R.id.rl_item).performClick();
        Activity picker = pick(LifePublishListSelectorActivity.class);
        ListView list = picker.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        picker.findViewById(R.id.backBtn).performClick();
        back(picker);
        // Items 0 and 2 are both kept and joined with a full-width comma once backBtn ends the
        // picker.
        assertEquals("空调，网络", value(row, R.id.tv_value));
    }

    @Test
    public void sortSelectorSearchesAndReturnsPick() throws Exception {
        View row = row(form, "global_placa");
        HouseRentActivityTest.tap(row.findViewById(R.id.tv_label));
        Activity picker = pick(LifePublishSortViewActivity.class);
        ((EditText) picker.findViewById(R.id.et_selelct)).setText("Box");
        // The typed filter needs a settle before the list's texts are read; shown is the failure
        // message.
        Start.settle(1);
        String shown = LifeUi.texts(picker.findViewById(R.id.id_recyclerview));
        assertTrue(shown, shown.contains("Box Hill") && !shown.contains("Clayton"));
        assertTrue(LifeUi.click(picker.findViewById(R.id.id_recyclerview), "Box Hill"));
        back(picker);
        assertEquals("Box Hill", value(row, R.id.tv_value));
    }

    @Test
    public void groupChoiceListsGroupsAndReturnsPick() throws Exception {
        Activity picker = groupChoice();
        assertTrue(LifeUi.click(picker.findViewById(R.id.hot_group), "CBD 电子产品"));
        back(picker);
        assertEquals("CBD 电子产品", value(groupRow, R.id.tv_value));
    }

    @Test
    public void groupChoiceReturnsTheSearchedGroup() throws Exception {
        Activity picker = groupChoice();
        ((EditText) picker.findViewById(R.id.et_search)).setText("北区");
        assertTrue(LifeUi.click(picker.findViewById(R.id.hot_group), "北区闲置"));
        back(picker);
        assertEquals("北区闲置", value(groupRow, R.id.tv_value));
    }

    /**
     * Set by groupChoice and read by both group tests after the pick.
     */
    private View groupRow;

    /** The 交易市场 form's group row touched: its GroupChoiceActivity, once it lists the groups. */
    private Activity groupChoice() throws Exception {
        LifePublishActivityTest.nodeFields();
        form = LifePublishActivityTest.open(171, "交易市场");
        groupRow = row(form, "group");
        groupRow.performClick();
        Activity picker = pick(GroupChoiceActivity.class);
        View groups = picker.findViewById(R.id.hot_group);
        // Polls until 北区闲置 shows, so both group tests start from a loaded list.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(groups).contains("北区闲置")));
        return picker;
    }

    /** The form row built for this field (rows carry their field in tag_first). */
    static View row(Activity form, String field) {
        android.view.ViewGroup rows = form.findViewById(R.id.ll_publish);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // tag_first holds the row's field name. Calling equals on field means rows with no tag
            // are skipped.
            if (field.equals(rows.getChildAt(i).getTag(R.id.tag_first))) {
                return rows.getChildAt(i);
            }
        }
        // A field with no matching row stops the test here.
        throw new AssertionError("no row " + field);
    }

    /**
     * Written by pick and read by back, so back answers the request that opened the picker.
     */
    private ShadowActivity.IntentForResult request;

    /** Opens the screen the form just asked a result of. */
    private Activity pick(Class<? extends Activity> cls) throws InterruptedException {
        request = shadowOf(form).getNextStartedActivityForResult();
        // Fails at once if the form started a different screen than expected.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(cls, request.intent).setup().get();
        Start.settle(1);
        return picker;
    }

    /** Hands the picker's result back to the form. */
    private void back(Activity picker) throws InterruptedException {
        // The choice must have ended the picker before its result is replayed.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Start.settle(1);
    }

    static String value(View row, int id) {
        // Reads the shown text of the given view inside the row, such as tv_value or
        // tv_value_suburb.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
