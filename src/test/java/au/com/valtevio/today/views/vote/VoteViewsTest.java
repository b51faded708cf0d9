package au.com.valtevio.today.views.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.beans.user.UserBean;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single-choice poll of the news list: a tap counts the vote in every row and sends it. */
@RunWith(RobolectricTestRunner.class)
public class VoteViewsTest {

    @After
    public void loggedOut() {
        LoginUser.TOKEN = "";
        LoginUser.LOGIN_USER_BEAN = new UserBean();
    }

    private static String numberText(SingleVoteSubView row) {
        return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText().toString();
    }

    @Test
    public void tapCountsTheVoteInEveryRowAndTheServerTakesIt() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();

        VoteBean vote = new Gson().fromJson("{\"_id\":\"400001\",\"vote_nums\":\"3\",\"options\":["
                + "{\"id\":1,\"title\":\"海边\",\"votenums\":2},{\"id\":2,\"title\":\"公园\",\"votenums\":1},"
                + "{\"id\":3,\"title\":\"在家\",\"votenums\":0}]}", VoteBean.class);
        SigleVoteView view = new SigleVoteView(RuntimeEnvironment.getApplication());
        AtomicReference<String> voted = new AtomicReference<>();
        view.setVoteSuccess(voted::set);
        view.initVote(vote);
        assertEquals(3, view.getChildCount());

        view.getChildAt(2).performClick();

        SingleVoteSubView chosen = (SingleVoteSubView) view.getChildAt(2);
        SingleVoteSubView other = (SingleVoteSubView) view.getChildAt(0);
        assertEquals("1票 25%", numberText(chosen));
        assertEquals("2票 50%", numberText(other));
        assertTrue(chosen.isSelected());
        assertFalse(other.isSelected());
        assertEquals("4", vote.getVote_nums());
        assertFalse(vote.isVoteAble());
        for (int i = 0; i < 100 && voted.get() == null; i++) {
            Start.settle(1);
        }
        assertEquals("400001", voted.get());
    }

    @Test
    public void aTapAfterVotingKeepsTheVotedOptionWhenTheRowIsRebuilt() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        // a poll the stand-in lacks, so the demo account's one vote on 400001 stays for the test above
        VoteBean vote = new Gson().fromJson("{\"_id\":\"400005\",\"vote_nums\":\"3\",\"options\":["
                + "{\"id\":1,\"title\":\"海边\",\"votenums\":2},{\"id\":2,\"title\":\"公园\",\"votenums\":1}]}", VoteBean.class);
        SigleVoteView view = new SigleVoteView(RuntimeEnvironment.getApplication());
        view.setVoteSuccess(id -> { });
        view.initVote(vote);
        view.getChildAt(1).performClick();
        view.getChildAt(0).performClick(); // voting has closed

        view.initVote(vote); // the list binds the row again
        assertTrue(view.getChildAt(1).isSelected());
        assertFalse(view.getChildAt(0).isSelected());
    }

    @Test
    public void aReusedMultiChoiceRowShowsNoOldOptionsAndConfirmSendsNothing() {
        MultiVoteView view = new MultiVoteView(RuntimeEnvironment.getApplication());
        view.initVote(new Gson().fromJson("{\"_id\":\"400002\",\"multi_nums\":\"2\",\"options\":["
                + "{\"id\":1,\"title\":\"海边\",\"votenums\":2},{\"id\":2,\"title\":\"公园\",\"votenums\":1},"
                + "{\"id\":3,\"title\":\"在家\",\"votenums\":0}]}", VoteBean.class));
        ((MultiVoteSubView) view.getChildAt(2)).setChcek(true);

        // the list binds the same row to a poll with a single option
        view.initVote(new Gson().fromJson("{\"_id\":\"400003\",\"multi_nums\":\"1\",\"options\":["
                + "{\"id\":7,\"title\":\"是\",\"votenums\":0}]}", VoteBean.class));

        assertEquals(0, view.getChildCount());
        assertNull(view.getChecks());
    }

    @Test
    public void twoSidedBarSharesTheWidthByCounts() {
        VotingView bar = new VotingView(RuntimeEnvironment.getApplication());
        assertEquals(50, bar.getLeftPercent());
        bar.setNum(300, 100);
        assertEquals(75, bar.getLeftPercent());
        bar.setNum(-1, 5);
        assertEquals(0, bar.getLeftPercent());
    }
}
