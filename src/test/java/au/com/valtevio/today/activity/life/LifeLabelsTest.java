/*
 * Builds the board screens with the extras their callers pass and compares each search field's
 * hint, and CertificationActivity's ABN field hint, with the expected words. It also opens the
 * publish index, checks its first two tiles' labels, and checks that 爆料 starts BaoliaoActivity.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.CertificationActivity;
import au.com.valtevio.today.activity.report.BaoliaoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The words the life screens show where they once showed placeholders. */
@RunWith(RobolectricTestRunner.class)
public class LifeLabelsTest {

    /**
     * Builds the screen through create, start and resume and returns the hint of the EditText with
     * that id. String.valueOf turns a null hint into "null", so a missing hint fails the equality
     * check.
     */
    private static String hint(Class<? extends Activity> screen, Intent intent, int id) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        return String.valueOf(((EditText) a.findViewById(id)).getHint());
    }

    /** Each board's search box says what it searches (the boards' callers: NewsUtils.openLife, the life grid, SelfActivity). */
    @Test
    public void searchBoxesHintWhatTheySearch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("搜索房源", hint(HouseRentActivity.class, new Intent(app, HouseRentActivity.class).putExtra("tid", 163).putExtra("tname", "房屋出租"), R.id.edit));
        assertEquals("搜索车辆", hint(CarSalesActivity.class, new Intent(app, CarSalesActivity.class), R.id.edit));
        // LifeMarketActivity gets an empty hotMenuList extra besides tid and tname.
        assertEquals("搜索二手商品", hint(LifeMarketActivity.class, new Intent(app, LifeMarketActivity.class).putExtra("tid", 171)
                .putExtra("tname", "二手").putExtra("hotMenuList", new java.util.ArrayList<String>()), R.id.edit));
        assertEquals("搜索宠物", hint(LifePetActivity.class, new Intent(app, LifePetActivity.class).putExtra("tid", 283).putExtra("tname", "宠物交易"), R.id.edit));
        // SearchActivity is opened with lifeType 2 and from_tag HomeLifeTabFragment, the extras
        // its life caller sends.
        assertEquals("搜索生活信息", hint(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("lifeType", 2)
                .putExtra("from_tag", "HomeLifeTabFragment"), R.id.edit));
        assertEquals("ABN", hint(CertificationActivity.class, new Intent(app, CertificationActivity.class), R.id.abn_edit));
    }

    /** The publish index's first two tiles name what they open: tucao publishing and the tip-off. */
    @Test
    public void publishTilesNameWhatTheyOpen() throws Exception {
        Activity index = Robolectric.buildActivity(LifePublishIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifePublishIndexActivity.class)).setup().get();
        Start.settle(2);
        String shown = LifeUi.texts(index.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发布吐槽") && shown.contains("爆料"));
        assertTrue(LifeUi.click(index.getWindow().getDecorView(), "爆料"));
        // getNextStartedActivity returns the Intent the 爆料 touch started, and its component must
        // be BaoliaoActivity.
        assertEquals(BaoliaoActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }
}
