package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpecialColumnActivityTest {

    /** Opened as DiscountContentActivity opens it: the column's title and its articles. */
    @Test
    public void columnShowsItsTitleAndArticles() throws Exception {
        NewsTestKit.backend();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SpecialColumnActivity.class)
                .putExtra("special_column_id", "800001").putExtra("news_tab_name", "澳洲");
        SpecialColumnActivity a = Robolectric.buildActivity(SpecialColumnActivity.class, i).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "专栏：澳洲生活指南")
                && NewsTestKit.shows(a, "悉尼新轻轨线路下月开通")));
    }
}
