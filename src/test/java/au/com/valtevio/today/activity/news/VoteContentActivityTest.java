package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import au.com.valtevio.today.views.vote.SingleVoteSubView;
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
    public void openVoteShowsItsOptionRows() throws Exception {
        // as NewsUtils opens a vote row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteContentActivity.class);
        intent.putExtra("VOTEID", "400001");
        intent.putExtra("from_tag", "列表_澳洲");
        VoteContentActivity a = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "你周末最想去哪里")));
        assertTrue(NewsTestKit.shows(a, "海边") && NewsTestKit.shows(a, "公园") && NewsTestKit.shows(a, "在家"));
        assertEquals(3, NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView && v.isShown()).size());
    }
}
