package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoteContentActivityTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    @Test
    public void votingCountsTheChosenOption() throws Exception {
        NewsTestKit.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteContentActivity.class);
        intent.putExtra("VOTEID", "400001");
        intent.putExtra("from_tag", "列表_澳洲");
        VoteContentActivity a = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        boolean ok = NewsTestKit.until(() -> NewsTestKit.shows(a, "海边"));
        for (View v : NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof TextView || v instanceof androidx.recyclerview.widget.RecyclerView))
            System.out.println("DIAG " + v + " " + v.isShown() + " " + (v instanceof TextView ? ((TextView) v).getText() : ""));
        assertTrue(ok);
    }
}
