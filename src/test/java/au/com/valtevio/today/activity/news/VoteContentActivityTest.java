package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.views.vote.SingleVoteSubView;
import java.util.List;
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

    @Test
    public void votingCountsTheTappedOptionOnce() throws Exception {
        NewsTestKit.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteContentActivity.class);
        intent.putExtra("VOTEID", "400001");
        intent.putExtra("from_tag", "列表_澳洲");
        VoteContentActivity a = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "海边")));
        List<View> rows = NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView);
        rows.get(0).performClick();
        // 海边 had 2 of 3 votes: now 3 of 4; the stand-in counted it and the comment box opened
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "3票 75%")
                && a.getSupportFragmentManager().findFragmentByTag("comment") instanceof NewsCommentPopupWindow));
        assertTrue(NewsTestKit.shows(a, "1票 25%"));
        // a second tap votes no more: the next visit shows the same counts and refuses the tap
        VoteContentActivity b = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(b, "3票 75%")));
        NewsTestKit.find(b.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewsTestKit.shows(b, "1票 25%") && NewsTestKit.shows(b, "3票 75%"));
    }
}
