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
        NewsTestKit.backend();
    }

    /** As NewsContentActivity.openCommentList builds it. */
    static Intent commentsOf(String id) {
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
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "上班方便多了")));
        ((EditText) a.findViewById(R.id.et_content)).setText("轻轻松松去上班");
        View send = a.findViewById(R.id.comment_btn);
        send.performClick();
        assertTrue(NewsTestKit.until(send::isEnabled));
        CommentListActivity reloaded = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(reloaded, "轻轻松松去上班")));
    }

    @Test
    public void replyShowsUnderItsComment() throws Exception {
        NewsTestKit.login();
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "上班方便多了")));
        a.findViewById(R.id.layout_reply).performClick();
        ((EditText) a.findViewById(R.id.et_content)).setText("同意，省时间");
        a.findViewById(R.id.comment_btn).performClick();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "同意，省时间")));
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
        edit.setText("说得是" + System.nanoTime() % 10000);
        send.performClick();
        assertTrue(NewsTestKit.until(() -> send.isEnabled() && edit.getText().length() == 0));
        String own = "周一早点出门" + System.nanoTime() % 10000;
        edit.setText(own);
        send.performClick();
        assertTrue(NewsTestKit.until(() -> send.isEnabled() && edit.getText().length() == 0));
        CommentListActivity reloaded = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900002")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = reloaded.findViewById(R.id.freshlist);
        int[] next = {0};
        assertTrue(NewsTestKit.until(() -> {
            boolean row = !NewsTestKit.find(list, v -> v.getId() == R.id.comment && !NewsTestKit.find(v, t -> t instanceof android.widget.TextView
                    && t.isShown() && ((android.widget.TextView) t).getText().toString().contains(own)).isEmpty()).isEmpty();
            if (!row && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return row;
        }));
    }

    /** An article with few comments: the list adds the most discussed news (热议), and 查看更多 opens 热议新闻榜. */
    @Test
    public void fewCommentsShowHotDiscussionsAndTheirList() throws Exception {
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, commentsOf("900006")).setup().get();
        assertTrue(NewsTestKit.until(() -> {
            androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.freshlist);
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return LifeUi.texts(a.getWindow().getDecorView()).contains("墨尔本周末天气晴好");
        }));
        assertTrue(NewsTestKit.until(() -> {
            androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.freshlist);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return LifeUi.click(a.getWindow().getDecorView(), "查看更多");
        }));
        org.junit.Assert.assertEquals(HotCommentNewsActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
