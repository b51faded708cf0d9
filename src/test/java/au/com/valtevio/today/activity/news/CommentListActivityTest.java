/*
 * Robolectric tests for CommentListActivity, each run against the backend that
 * NewsTestKit.backend() prepares before every test. Each test builds the activity with the extras
 * from commentsOf for one article id and waits for known text to appear. Posting tests log in
 * first, type into et_content and click comment_btn. They then build a second activity for the
 * same article, so the text showing there means the backend stored the comment. The last test
 * writes comment records into the ApiStandIn store, which must happen before the activity is built
 * for its load to include them.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeUi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Before
    public void setUp() {
        // Tests that post also call NewsTestKit.login() before building the activity.
        NewsTestKit.backend();
    }

    /** As NewsContentActivity.openCommentList builds it. */
    static Intent commentsOf(String id) {
        // Only the _id extra differs between tests, so the article id alone decides which comments
        // the list loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("_id", id);
        intent.putExtra("tid", 0);
        intent.putExtra("news_tab_name", "澳洲");
        intent.putExtra("comment_type", "news");
        return intent;
    }

    @Test
    public void postedCommentAppearsAfterReload() throws Exception {
        NewsTestKit.login();
        // setup() carries the activity through create, start and resume, so the list load starts
        // here; the following wait confirms an existing comment arrived before anything is typed.
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "上班方便多了")));
        ((EditText) a.findViewById(R.id.et_content)).setText("轻轻松松去上班");
        View send = a.findViewById(R.id.comment_btn);
        send.performClick();
        // The send button turning enabled again is taken as the sign that the post has finished.
        assertTrue(NewsTestKit.until(send::isEnabled));
        // A freshly built activity loads the list again, so the text showing there was stored, not
        // only added to the first screen.
        CommentListActivity reloaded = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(reloaded, "轻轻松松去上班")));
    }

    @Test
    public void replyShowsUnderItsComment() throws Exception {
        NewsTestKit.login();
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "上班方便多了")));
        // Touching layout_reply before typing makes the sent text a reply to the shown comment
        // rather than a comment on the article.
        a.findViewById(R.id.layout_reply).performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("同意，省时间");
        a.findViewById(R.id.comment_btn).performClick();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "同意，省时间")));
        // After a reply the screen stays open.
        assertFalse(a.isFinishing());
    }

    /** After a reply, the next comment sent from the list is the article's own comment again, a row of its own. */
    @Test
    public void commentAfterAReplyIsARowOfItsOwn() throws Exception {
        NewsTestKit.login();
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "上班方便多了")));
        EditText edit = a.findViewById(R.id.et_content);
        View send = a.findViewById(R.id.comment_btn);
        a.findViewById(R.id.layout_reply).performClick();
        // nanoTime % 10000 appends a suffix from 0 to 9999, e.g. a nanoTime ending in 4321 gives
        // 说得是4321, so the text differs between runs.
        edit.setText("说得是" + System.nanoTime() % 10000);
        send.performClick();
        // Waiting for the enabled button and the emptied field keeps the second send from going
        // out before the reply has finished.
        assertTrue(NewsTestKit.until(() -> send.isEnabled() && edit.getText().length() == 0));
        String own = "周一早点出门" + System.nanoTime() % 10000;
        edit.setText(own);
        send.performClick();
        assertTrue(NewsTestKit.until(() -> send.isEnabled() && edit.getText().length() == 0));
        CommentListActivity reloaded = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = reloaded.findViewById(R.id.freshlist);
        // A one-element array lets the lambda advance the scroll position; with 3 items, failed
        // checks scroll to 0, 1, 2, then 0 again.
        int[] next = {0};
        assertTrue(NewsTestKit.until(() -> {
            // A match needs a shown TextView containing the text inside a view whose id is
            // comment, so only rows bound on screen can match.
            boolean row = !NewsTestKit.find(list, v -> v.getId() == R.id.comment && !NewsTestKit.find(v, t -> t instanceof android.widget.TextView
                    && t.isShown() && ((android.widget.TextView) t).getText().toString().contains(own)).isEmpty()).isEmpty();
            // Scrolls only when nothing matched and the adapter has items, which also keeps the
            // modulo off a zero count.
            if (!row && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return row;
        }));
    }

    /** An article with few comments: the list adds the most discussed news (热议), and 查看更多 opens 热议新闻榜. */
    @Test
    public void fewCommentsShowHotDiscussionsAndTheirList() throws Exception {
        // No login: nothing is posted, only shown.
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900006")).setup().get();
        assertTrue(NewsTestKit.until(() -> {
            androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.freshlist);
            // Scrolling to the last item binds the rows at the bottom of the list, where the added
            // news appears.
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return LifeUi.texts(a.getWindow().getDecorView()).contains("墨尔本周末天气晴好");
        }));
        assertTrue(NewsTestKit.until(() -> {
            androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.freshlist);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The wait is retried until LifeUi.click reports it touched a view showing 查看更多.
            return LifeUi.click(a.getWindow().getDecorView(), "查看更多");
        }));
        org.junit.Assert.assertEquals(HotCommentNewsActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A comment whose reply count is more than the replies the list sends with it still shows, with the reply it has. */
    @Test
    public void commentWithFewerRepliesThanItsCountShows() throws Exception {
        // Records added here are read by the list load of an activity built afterwards.
        java.util.List<java.util.Map<String, Object>> comments = au.com.valtevio.today.ApiStandIn.start().store().list("comments");
        java.util.Map<String, Object> head = new java.util.LinkedHashMap<>();
        head.put("_id", "800901"); head.put("nid", "900005"); head.put("type", "news"); head.put("uid", "100002");
        head.put("name", "Amy"); head.put("subject", "资格赛门票好买吗？"); head.put("changed", "1700001000");
        // rpnums says 2 replies, but only one reply record follows.
        head.put("commlike", 0); head.put("pointon", 0); head.put("rpnums", 2); head.put("istop", "0"); head.put("ispost", "0");
        // Copying the head keeps nid and type, so the reply belongs to the same article; pid then
        // ties it to the head comment.
        java.util.Map<String, Object> reply = new java.util.LinkedHashMap<>(head);
        reply.put("_id", "800902"); reply.put("pid", "800901"); reply.put("uid", "100001"); reply.put("name", "DemoUser");
        reply.put("subject", "官网还有票"); reply.put("changed", "1700001100"); reply.put("rpnums", 0);
        reply.put("replyname", "Amy"); reply.put("replyuid", "100002");
        comments.add(head);
        comments.add(reply); // the other reply counted was taken down
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900005")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "资格赛门票好买吗？")));
        // The one reply that exists still shows despite the higher count.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "官网还有票")));
    }
}
