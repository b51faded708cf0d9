/*
 * Tests VoteContentActivity with poll 400001, opened with VOTEID and from_tag as NewsUtils opens a
 * vote row. The tests cover showing the options, voting once, and sharing after a load that
 * failed. countsNow reads the poll's current counts through the Vote API, so the expected labels
 * follow whatever votes earlier tests of the run have left. Voting needs a logged-in session,
 * which only the voting test sets up through NewsTestKit.login.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.views.vote.SingleVoteSubView;
import au.com.valtevio.today.server.ServiceClient;
import au.com.valtevio.today.server.api.Vote;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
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

    /** The poll as the stand-in holds it now (other tests of the run may have voted on it): [votes of option 1, of option 2, in all]. */
    private static int[] countsNow() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("vid", "400001");
        // blockingFirst waits on the test thread for the detail reply. data.info holds both the
        // per-option counts and the total.
        JSONObject info = new JSONObject(ServiceClient.getClient().getRetrofit().create(Vote.class).detail(p).blockingFirst())
                .getJSONObject("data").getJSONObject("info");
        JSONArray options = info.getJSONArray("options");
        // The array is ordered as option 1's votes, option 2's votes, then the total.
        return new int[]{options.getJSONObject(0).getInt("votenums"), options.getJSONObject(1).getInt("votenums"), info.getInt("vote_nums")};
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
        // One shown SingleVoteSubView is expected for each of the three options.
        assertEquals(3, NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView && v.isShown()).size());
    }

    @Test
    public void votingCountsTheTappedOptionOnce() throws Exception {
        NewsTestKit.login();
        int[] before = countsNow();
        // 海边 (in data 2 of 3 votes) counts one more of one more: 3 of 4, 公园 1 of 4
        String seaside = (before[0] + 1) + "票 " + (before[0] + 1) * 100 / (before[2] + 1) + "%";
        String park = before[1] + "票 " + before[1] * 100 / (before[2] + 1) + "%";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteContentActivity.class);
        intent.putExtra("VOTEID", "400001");
        intent.putExtra("from_tag", "列表_澳洲");
        VoteContentActivity a = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "海边")));
        List<View> rows = NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView);
        // The first option row is the seaside option, the one whose count is raised in the
        // expected label.
        rows.get(0).performClick();
        // the stand-in counted it and the comment box opened
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, seaside)
                && a.getSupportFragmentManager().findFragmentByTag("comment") instanceof NewsCommentPopupWindow));
        assertTrue(NewsTestKit.shows(a, park));
        // a second tap votes no more: the next visit shows the same counts and refuses the tap
        VoteContentActivity b = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(b, seaside)));
        // The park row is tapped this time; if a second vote were counted, the park label checked
        // below would change.
        NewsTestKit.find(b.getWindow().getDecorView(), v -> v instanceof SingleVoteSubView).get(1).performClick();
        // Idling runs any work the tap posted before the labels are checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NewsTestKit.shows(b, park) && NewsTestKit.shows(b, seaside));
    }

    @Test
    public void sharingAVoteThatDidNotLoadKeepsThePageOpen() throws Exception {
        // a vote the stand-in no longer has: the detail fails and the reload button shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteContentActivity.class);
        intent.putExtra("VOTEID", "499999");
        intent.putExtra("from_tag", "列表_澳洲");
        VoteContentActivity a = Robolectric.buildActivity(VoteContentActivity.class, intent).setup().get();
        // Poll 499999 is not known to the backend, so the detail request ends with reLoadImage
        // visible.
        assertTrue(NewsTestKit.until(() -> a.findViewById(R.id.reLoadImage).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.function_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the share tap with no loaded vote, the activity must still not be finishing.
        assertFalse(a.isFinishing());
    }
}
