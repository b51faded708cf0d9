/*
 * Robolectric tests of LifePublishActivity. Before each test a fresh FreshProcess is set up and
 * the demo user is logged in. The form is opened for a tid and category name, either through open
 * or through the publish buttons of YellowPgeListActivity and SchoolBookActivity. The tests then
 * read the labels inside ll_publish. The rent test fills the required rows with fill and
 * publishes, then follows RentCompletedActivity and the tid 164 list to find the new post. The
 * static open and fill helpers are shared with other tests in this package.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import au.com.valtevio.today.FreshProcess;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.AppInfoUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish form as LifePublishIndexActivity.publish opens it. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishActivityTest {

    @Before
    public void login() throws Exception {
        FreshProcess.reset(); // no pictures an earlier form of this JVM picked
        UserSession.loginDemo();
    }

    /**
     * from_tag is set as the publish index would set it. Start.settle(30) lets the form build its
     * field rows before it is returned, so callers can read labels at once.
     */
    static Activity open(int tid, String tname) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifePublishActivity.class)
                .putExtra("tid", tid).putExtra("tname", tname).putExtra("from_tag", "LifePublishIndexActivity");
        Activity form = Robolectric.buildActivity(LifePublishActivity.class, intent).setup().get();
        Start.settle(30);
        return form;
    }

    @Test
    public void formShowsFieldsOfCategory() throws Exception {
        String shown = LifeUi.texts(open(163, "出租").getWindow().getDecorView());
        assertTrue(shown, shown.contains("标题") && shown.contains("租金") && shown.contains("联系人"));
        // A second form is opened in the same test; only its own decor view is read, so the rent
        // form's text cannot satisfy this check.
        shown = LifeUi.texts(open(171, "交易市场").getWindow().getDecorView()); // goods, then personal and dealer contact groups
        assertTrue(shown, shown.contains("价格") && shown.contains("联系人"));
    }

    @Test
    public void yellowPageListOpensItsPublishForm() throws Exception {
        Activity list = Robolectric.buildActivity(YellowPgeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                YellowPgeListActivity.class).putExtra("type", "professional").putExtra("tid", 187).putExtra("tname", "金融外汇")).setup().get();
        list.findViewById(R.id.publish_btn).performClick();
        // UserSession.next(list) takes the intent the publish button started, so the form opens
        // with the tid and tname the yellow-page list passed.
        Activity form = Robolectric.buildActivity(LifePublishActivity.class, UserSession.next(list)).setup().get();
        Start.settle(30);
        String shown = LifeUi.texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("金融外汇") && shown.contains("标题") && shown.contains("联系人"));
    }

    @Test
    public void publishRentPostEndToEnd() throws Exception {
        Activity form = open(164, "求租");
        // The required rows carry a trailing "*" in their label, and fill matches that exact text.
        fill(form, "标题*", "求租 Richmond 一室一厅");
        fill(form, "预算*", "380");
        fill(form, "联系人*", "Demo");
        fill(form, "手机*", "0400000001");
        form.findViewById(R.id.btn_publish).performClick();
        // A one-element array lets the lambda keep the intent. Once it is found, the check
        // short-circuits, because Robolectric's getNextStartedActivity removes the intent from the
        // queue and a second call would not return it again.
        Intent[] started = new Intent[1];
        assertTrue(UserSession.settleUntil(() -> started[0] != null || (started[0] = shadowOf(form).getNextStartedActivity()) != null));
        Intent done = started[0];
        assertEquals(RentCompletedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("求租 Richmond 一室一厅", done.getStringExtra("title"));
        Activity completed = Robolectric.buildActivity(RentCompletedActivity.class, done).setup().get();
        // Only the mylist view is read, so the match must come from the recommended rent posts and
        // not from the page's other text.
        String recommended = LifeUi.texts(completed.findViewById(R.id.mylist)); // the rent posts
        assertTrue(recommended, recommended.contains("Carlton 两室一厅出租，近墨大"));
        // The new title must appear in the tid 164 list that LifeUi.openList opens, which shows
        // that the post was stored and not only passed to the completion screen.
        String list = LifeUi.texts(LifeUi.openList(164, "求租").getWindow().getDecorView());
        assertTrue(list, list.contains("求租 Richmond 一室一厅"));
    }

    @Test
    public void publishWithoutTitleIsRefused() throws Exception {
        Activity form = open(163, "出租");
        form.findViewById(R.id.btn_publish).performClick();
        // After a short settle, the absence of any started activity is what shows that the form
        // without a title was refused.
        Start.settle(5);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void bookBoardOpensSchoolBooksAndBookForm() throws Exception {
        Activity board = Robolectric.buildActivity(SchoolBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolBookActivity.class)).setup().get();
        android.widget.ListView schools = board.findViewById(R.id.lv_school);
        // getView(0, null, schools) inflates the first row straight from the adapter, so
        // iv_school1 can be clicked without laying out the ListView.
        schools.getAdapter().getView(0, null, schools).findViewById(R.id.iv_school1).performClick();
        Intent list = UserSession.next(board);
        assertEquals(LifeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("5101", list.getStringExtra("school_book_args")); // Melbourne's first school
        board.findViewById(R.id.publish_btn).performClick();
        Activity form = Robolectric.buildActivity(LifePublishActivity.class, UserSession.next(board)).setup().get();
        Start.settle(30);
        String shown = LifeUi.texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("教科书") && shown.contains("书名") && shown.contains("所属课程"));
    }

    /** The publish fields MainActivity downloads from the CDN at start (the form reads them from that cache). */
    static void nodeFields() {
        // blockingFirst waits until the fields are fetched and cached, so a form opened afterwards
        // can read them.
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.newsapp.example/config/appInfo/node_fields.json",
                RuntimeEnvironment.getApplication()).blockingFirst();
    }

    /** Types a value into the form row with this label. */
    static void fill(Activity form, String label, String value) {
        // For each view showing the label, climbs toward ll_publish. The first ancestor that
        // contains an et_value gets the text, which is normally the label's own row. If no label
        // leads to an input, the AssertionError lists the whole form's text.
        for (View l : LifeUi.withText(form.findViewById(R.id.ll_publish), label)) {
            for (View row = l; row != null && row.getId() != R.id.ll_publish; row = (View) row.getParent()) {
                EditText et = row.findViewById(R.id.et_value);
                if (et != null) {
                    et.setText(value);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + label + ": " + LifeUi.texts(form.findViewById(R.id.ll_publish)));
    }
}
