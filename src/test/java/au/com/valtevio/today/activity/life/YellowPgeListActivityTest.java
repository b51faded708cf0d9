/*
 * Starts ApiStandIn and builds YellowPgeListActivity with type professional, tid 187 and tname
 * 金融外汇. After settling, it checks that the window's collected texts include a known company name.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The listings of one yellow-page category, opened as YellowTabFragment.otherparams does. */
@RunWith(RobolectricTestRunner.class)
public class YellowPgeListActivityTest {

    @Test
    public void categoryListShowsCompanies() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YellowPgeListActivity.class)
                .putExtra("type", "professional").putExtra("tid", 187).putExtra("tname", "金融外汇");
        Activity list = Robolectric.buildActivity(YellowPgeListActivity.class, intent).setup().get();
        // Waits through Start.settle instead of polling a condition, so the texts are read once
        // afterwards.
        Start.settle(30);
        String shown = LifeUi.texts(list.getWindow().getDecorView());
        // The collected text is the assertion message, so a failure prints everything that was
        // shown.
        assertTrue(shown, shown.contains("平安会计师事务所"));
    }
}
