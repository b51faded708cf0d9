/*
 * Covers the topic screens: the all-topics tabs, topic detail with following, comments and likes,
 * the list of followed topics, and topic search. setUp starts the backend and logs in with the
 * demo account before each test, so every screen opens logged in unless a test calls
 * UserSession.loggedOut. State held by ApiStandIn, such as comments and follows, stays for the
 * whole run, so tests use unique comment texts or repeat a request until a known state is reached.
 * Helpers build intents, open topic 900301, send a comment once the form is ready, and find the
 * like button of the row that shows a given text.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import com.like.LikeButton;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @Before
    public void setUp() throws Exception {
        NewsTestKit.backend();
        // login sets LoginUser.TOKEN, which the follow request in myTopicsListsTheFollowedTopic
        // reads.
        NewsTestKit.login();
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void allTopicsShowsEachChannelAsATabWithItsNews() throws Exception {
        ArrayList<NewsNaviBean> list = new ArrayList<>();
        // Each pair is a channel id and a name, and both channels are marked as not fixed.
        for (String[] c : new String[][] {{"2008", "澳洲"}, {"6405", "科技"}}) {
            NewsNaviBean b = new NewsNaviBean();
            b.setTid(c[0]);
            b.setName(c[1]);
            b.setIs_fixed("0");
            list.add(b);
        }
        AllTopicActivity2 a = Robolectric.buildActivity(AllTopicActivity2.class,
                intent(AllTopicActivity2.class).putExtra("list", (Serializable) list).putExtra("position", "科技")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "科技") && NewsTestKit.shows(a, "话题：图书馆该不该延长开放时间？")));
    }

    @Test
    public void topicDetailShowsTheTopicAndFollowsIt() throws Exception {
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                intent(TopicDetailActivity.class).putExtra("_id", "900301")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "话题：图书馆该不该延长开放时间？")));
        assertTrue(NewsTestKit.shows(a, "讨论") && NewsTestKit.shows(a, "新闻"));
        TextView follow = a.findViewById(R.id.addattention);
        follow.performClick();
        // The label is polled because it changes only after the follow reply arrives.
        assertTrue(NewsTestKit.until(() -> "已关注".contentEquals(follow.getText())));
    }

    @Test
    public void aLoggedOutLikeOfATopicCommentLeavesTheCommentUnliked() throws Exception {
        // a logged-in user discusses the topic
        TopicDetailActivity first = Robolectric.buildActivity(TopicDetailActivity.class,
                intent(TopicDetailActivity.class).putExtra("_id", "900301")).setup().get();
        // et_content is polled until it exists, because the comment form is not there as soon as
        // setup returns.
        assertTrue(NewsTestKit.until(() -> first.findViewById(R.id.et_content) != null));
        ((TextView) first.findViewById(R.id.et_content)).setText("周末也应该开到晚上十点");
        first.findViewById(R.id.comment_btn).performClick();
        assertTrue(NewsTestKit.until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
        // a logged-out reader opens the topic and taps the comment's like: nothing is sent, so it stays unliked
        UserSession.loggedOut();
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class,
                intent(TopicDetailActivity.class).putExtra("_id", "900301")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "周末也应该开到晚上十点")));
        // The first shown LikeButton in the comment list is taken as the new comment's. get(0)
        // throws if no like button is shown.
        LikeButton like = (LikeButton) NewsTestKit.find(a.findViewById(R.id.rlv_list), v -> v instanceof LikeButton && v.isShown()).get(0);
        like.performClick();
        // The like is checked right after the click: without a session nothing is sent, and the
        // button must stay unliked.
        assertFalse(like.isLiked());
    }

    /** A comment liked on the topic page, then another comment sent (the list binds its rows again): the first stays liked. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp") // room for both comments
    public void aLikedTopicCommentStaysLikedWhenItsRowIsBoundAgain() throws Exception {
        // nanoTime % 10000 adds a suffix from 0 to 9999, so these texts differ from comments left
        // in the shared store. For example, nanoTime ending in 12345 gives 2345.
        String text = "夜里也想去看书" + System.nanoTime() % 10000, other = "也要有夜间保安" + System.nanoTime() % 10000;
        // The comment is sent from one screen and then read on a freshly built one, so it comes
        // from a new load.
        send(topic(), text);
        assertTrue(NewsTestKit.until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
        TopicDetailActivity a = topic();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, text)));
        likeOf(a, text).performClick();
        // This polls the server's store directly until a comment with this subject has a non-empty
        // likers list. getOrDefault covers comments that were never liked.
        assertTrue(NewsTestKit.until(() -> ApiStandIn.start().store().list("comments").stream()
                .anyMatch(c -> text.equals(c.get("subject")) && !((List<?>) c.getOrDefault("likers", new ArrayList<>())).isEmpty())));
        Start.settle(5); // the like's reply
        // Sending a second comment makes the list bind its rows again, and that rebinding is what
        // the final check looks at.
        send(a, other);
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, other)));
        LikeButton like = likeOf(a, text);
        // A count of exactly 1 means the rebound row shows this single like, not zero and not a
        // like counted twice.
        assertTrue(like.isLiked() && like.getCount() == 1);
    }

    private static TopicDetailActivity topic() {
        return Robolectric.buildActivity(TopicDetailActivity.class, intent(TopicDetailActivity.class).putExtra("_id", "900301")).setup().get();
    }

    private static void send(TopicDetailActivity a, String text) throws Exception {
        // The form must exist and the button must be enabled before typing; clicking before that
        // could send nothing.
        assertTrue(NewsTestKit.until(() -> a.findViewById(R.id.et_content) != null && a.findViewById(R.id.comment_btn).isEnabled()));
        ((TextView) a.findViewById(R.id.et_content)).setText(text);
        a.findViewById(R.id.comment_btn).performClick();
    }

    private static LikeButton likeOf(TopicDetailActivity a, String text) {
        RecyclerView list = a.findViewById(R.id.rlv_list);
        // findContainingItemView climbs from the matching TextView to its list row, and the like
        // button is looked up inside that row. get(0) throws if no shown text matches.
        return list.findContainingItemView(NewsTestKit.find(list, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text)).get(0)).findViewById(R.id.thumb_button);
    }

    @Test
    public void myTopicsListsTheFollowedTopic() throws Exception {
        // follow 900301 as TopicDetailActivity does (the stand-in toggles: follow again if it was followed before)
        Map<String, String> m = new HashMap<>();
        m.put("token", LoginUser.TOKEN);
        m.put("sbID", BaseUtils.getImei(RuntimeEnvironment.getApplication()));
        m.put("nid", "900301");
        m.put("type", "gambit");
        // A one-element array lets the subscriber lambda write the reply, with -1 meaning no reply
        // yet.
        int[] kept = {-1};
        // The follow request toggles, so at most two calls are made: if the first returns
        // something other than 1 (the topic was already followed and is now unfollowed), the
        // second follows it again. For example, 0 then 1 ends with the topic followed.
        for (int i = 0; i < 2 && kept[0] != 1; i++) {
            kept[0] = -1;
            new ContentRepository().userKeepAdd(m, null).subscribe(j -> kept[0] = j.getInt("data"));
            // until's result is ignored here; if no reply arrives, kept stays -1 and the loop goes
            // on to its next try or ends.
            NewsTestKit.until(() -> kept[0] != -1);
        }
        MyTopicActivity a = Robolectric.buildActivity(MyTopicActivity.class, intent(MyTopicActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.pull_refresh_list);
        // the rows are tall: bring the last (oldest) kept item into view
        assertTrue(NewsTestKit.until(() -> {
            if (list.getAdapter() != null) {
                // Each poll selects the last index, since the adapter can arrive or grow between
                // polls.
                list.setSelection(list.getAdapter().getCount() - 1);
            }
            return NewsTestKit.shows(a, "话题：图书馆该不该延长开放时间？");
        }));
    }

    @Test
    public void searchTopicsShowsTheMatchingTopics() throws Exception {
        SeachTopicActivity a = Robolectric.buildActivity(SeachTopicActivity.class, intent(SeachTopicActivity.class)).setup().get();
        // Waiting for the empty view of the first, keyword-less load keeps that load's result from
        // being mistaken for the search result. The wait's result is ignored.
        NewsTestKit.until(() -> a.findViewById(R.id.emptyView).isShown()); // the first, keyword-less load
        TextView edit = a.findViewById(R.id.title);
        edit.setText("图书馆");
        // This fires the field's editor action listener as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = a.findViewById(R.id.news_head_list);
        // the search header is tall: bring the last result into view
        assertTrue(NewsTestKit.until(() -> {
            // Unlike the topic list poll, this one assumes the adapter is already set.
            results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(a, "话题：图书馆该不该延长开放时间？");
        }));
    }
}
