package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.content.NewsContentBean;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    /** The comment list of article 900001 as NewsContentActivity opens it (with the article's bean). */
    private static CommentListActivity listOf900001() throws Exception {
        NewsContentBean bean = new NewsContentBean();
        bean.set_id("900001");
        bean.setTitle("墨尔本周末天气晴好");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        intent.putExtra("_id", "900001");
        intent.putExtra("tid", 0);
        intent.putExtra("news_tab_name", "澳洲");
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("comment_type", "news");
        intent.putExtra("newsContentBean", bean);
        CommentListActivity a = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        assertTrue(showRow(a, "终于可以去海边了"));
        return a;
    }

    /** Scrolls the list (other tests of the run may have added comments above) until a row shows the text. */
    private static boolean showRow(Activity a, String text) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.freshlist);
        int[] next = {0};
        return NewsTestKit.until(() -> {
            if (!NewsTestKit.shows(a, text) && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return NewsTestKit.shows(a, text);
        });
    }

    /** The list row (commentlimit_item) showing the text. */
    private static View rowOf(Activity a, String text) throws InterruptedException {
        assertTrue(showRow(a, text));
        List<View> rows = NewsTestKit.find(a.getWindow().getDecorView(), v -> v.getId() == R.id.comment
                && !NewsTestKit.find(v, t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text)).isEmpty());
        return (View) rows.get(0).getParent().getParent();
    }

    /** Taps the comment in the list and opens the detail screen from the Intent CommentAdapter builds. */
    private static DetailCommentActivity openDetail(CommentListActivity list, String text) throws Exception {
        rowOf(list, text).findViewById(R.id.comment).performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(DetailCommentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DetailCommentActivity.class, next).setup().get();
    }

    @Test
    public void commentListShowsBothCommentsOfTheArticle() throws Exception {
        CommentListActivity a = listOf900001();
        assertTrue(showRow(a, "记得涂防晒"));
    }

    @Test
    public void commentDetailShowsTheCommentAndItsReplies() throws Exception {
        DetailCommentActivity d = openDetail(listOf900001(), "终于可以去海边了");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多，早点出发")));
        assertTrue(NewsTestKit.shows(d, "终于可以去海边了"));
    }

    @Test
    public void replyInCommentDetailIsKept() throws Exception {
        NewsTestKit.login();
        CommentListActivity list = listOf900001();
        DetailCommentActivity d = openDetail(list, "终于可以去海边了");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多")));
        ((EditText) d.findViewById(R.id.et_content)).setText("我也想去");
        d.findViewById(R.id.comment_btn).performClick();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "我也想去")));
        DetailCommentActivity again = openDetail(list, "终于可以去海边了");
        RecyclerView replies = again.findViewById(R.id.freshlist);
        // the new reply comes after the earlier one: scroll the list to its end
        assertTrue(NewsTestKit.until(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(again, "我也想去");
        }));
    }

    @Test
    public void likeCommentCountsTheLike() throws Exception {
        NewsTestKit.login();
        CommentListActivity list = listOf900001();
        rowOf(list, "记得涂防晒").findViewById(R.id.thumb_button).performClick();
        DetailCommentActivity d = openDetail(list, "记得涂防晒");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "1个人赞过")));
    }

    @Test
    public void usersWhoLikedACommentAreListed() throws Exception {
        NewsTestKit.login();
        DetailCommentActivity d = openDetail(listOf900001(), "终于可以去海边了");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "1个人赞过")));
        d.findViewById(R.id.lin_like_persion).performClick();
        Intent next = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(CommentLikeUserActivity.class.getName(), next.getComponent().getClassName());
        CommentLikeUserActivity users = Robolectric.buildActivity(CommentLikeUserActivity.class, next).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(users, "Amy")));
    }
}
