/*
 * Exercises the news comment screens against the data NewsTestKit.backend prepares in setUp.
 * Helpers build CommentListActivity for article 900001 directly or reach it by touch from the
 * launch screen. They find a row by its text by scrolling the RecyclerView, then build
 * DetailCommentActivity from the Intent the list's tap recorded, since Robolectric records started
 * activities without launching them. Waits go through NewsTestKit.until, which polls a condition.
 * Comments added during a run stay for later tests, so added texts carry a nanoTime suffix and
 * lookups scroll instead of assuming positions.
 */
package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.message.MyMessagesActivity;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    /** The comment list of article 900001 as NewsContentActivity opens it (with the article's bean). */
    private static CommentListActivity listOf900001() throws Exception {
        // The bean carries only id and title and is passed under newsContentBean, the way the
        // article screen opens the list.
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
        // The list is returned only once a known comment shows, so callers start from a loaded
        // list.
        assertTrue(showRow(a, "终于可以去海边了"));
        return a;
    }

    /** Scrolls the list (other tests of the run may have added comments above) until a row shows the text. */
    private static boolean showRow(Activity a, String text) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.freshlist);
        // A one-element array lets the lambda advance the index; each poll scrolls one position
        // further and wraps, e.g. with 3 items it goes 0, 1, 2, 0.
        int[] next = {0};
        return NewsTestKit.until(() -> {
            // It scrolls only while the text is absent and the adapter has items, which keeps the
            // modulo off a zero count.
            if (!NewsTestKit.shows(a, text) && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return NewsTestKit.shows(a, text);
        });
    }

    /** The list row (commentlimit_item) showing the text. */
    private static View rowOf(Activity a, String text) throws InterruptedException {
        assertTrue(showRow(a, text));
        // Matches comment views that hold a TextView containing the text; the first match in tree
        // order is used.
        List<View> rows = NewsTestKit.find(a.getWindow().getDecorView(), v -> v.getId() == R.id.comment
                && !NewsTestKit.find(v, t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text)).isEmpty());
        // Two getParent steps climb from the comment view to the row's root, which depends on that
        // nesting.
        return (View) rows.get(0).getParent().getParent();
    }

    /** Taps the comment in the list and opens the detail screen from the Intent CommentAdapter builds. */
    private static DetailCommentActivity openDetail(CommentListActivity list, String text) throws Exception {
        rowOf(list, text).findViewById(R.id.comment).performClick();
        // getNextStartedActivity consumes the recorded Intent, so each call reads the start made
        // by its own tap.
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        // The target class is checked first, so a wrong tap fails here rather than during setup.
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
        // The reply appears only once the detail page has loaded its thread.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多，早点出发")));
        assertTrue(NewsTestKit.shows(d, "终于可以去海边了"));
    }

    /** 分享 in a reply's sheet on the comment page, then 短信: the message quotes that reply. */
    @Test
    public void replySharedBySmsQuotesTheReply() throws Exception {
        DetailCommentActivity d = openDetail(listOf900001(), "终于可以去海边了");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多，早点出发")));
        // Clicks the comment view holding the reply's text, which is expected to open that reply's
        // action sheet.
        NewsTestKit.find(d.findViewById(R.id.freshlist), v -> v.getId() == R.id.comment && !NewsTestKit.find(v, t -> t instanceof TextView
                && ((TextView) t).getText().toString().contains("海边人多")).isEmpty()).get(0).performClick();
        // Retried because the dialog may not exist yet; click returns false until 分享 is found.
        assertTrue(NewsTestKit.until(() -> au.com.valtevio.today.activity.life.LifeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享")));
        // The share board is a popup window, reached through the application shadow's latest
        // popup.
        View board = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The SMS target is picked by its sms tag, not by its position.
        NewsTestKit.find(board, v -> "sms".equals(v.getTag())).get(0).performClick();
        String sms = Shadows.shadowOf(d).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.contains("海边人多，早点出发"));
    }

    @Test
    public void replyInCommentDetailIsKept() throws Exception {
        NewsTestKit.login();
        CommentListActivity list = listOf900001();
        DetailCommentActivity d = openDetail(list, "终于可以去海边了");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多")));
        ((EditText) d.findViewById(R.id.et_content)).setText("我也想去");
        // comment_btn sends the text just set in et_content.
        d.findViewById(R.id.comment_btn).performClick();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "我也想去")));
        // Reopening from the same list builds a fresh page that loads replies again, so the reply
        // found there was stored, not only drawn locally.
        DetailCommentActivity again = openDetail(list, "终于可以去海边了");
        RecyclerView replies = again.findViewById(R.id.freshlist);
        // the new reply comes after the earlier one: scroll the list to its end
        assertTrue(NewsTestKit.until(() -> {
            // Scrolls to the last position on every poll, because the new reply comes after the
            // earlier one.
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(again, "我也想去");
        }));
    }

    /** A comment's page as 我的消息 (CommentLikeFragment) opens it, with no article bean: a reply sent there shows in it. */
    @Test
    public void replyOnACommentPageWithoutItsArticleShows() throws Exception {
        NewsTestKit.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCommentActivity.class);
        intent.putExtra("nid", "900002");
        intent.putExtra("tid", "0");
        intent.putExtra("comment_type", "news");
        intent.putExtra("life_type", "");
        intent.putExtra("source_name", "今日澳洲");
        intent.putExtra("author", "");
        intent.putExtra("news_tab_name", "");
        intent.putExtra("title", "悉尼新轻轨线路下月开通");
        intent.putExtra("id", "800003"); // not article 900001's: the other cases here read its comments as they stand
        DetailCommentActivity d = Robolectric.buildActivity(DetailCommentActivity.class, intent).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "上班方便多了")));
        // The nanoTime suffix adds up to four digits, so a reply from an earlier run is unlikely
        // to match.
        String text = "周末见" + System.nanoTime() % 10000;
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        View send = d.findViewById(R.id.comment_btn);
        send.performClick();
        RecyclerView replies = d.findViewById(R.id.freshlist);
        // Also waits for send to be enabled again, and the reply must be a shown TextView inside
        // the list.
        assertTrue(NewsTestKit.until(() -> send.isEnabled() && !NewsTestKit.find(replies, v -> v instanceof TextView
                && v.isShown() && ((TextView) v).getText().toString().contains(text)).isEmpty()));
    }

    @Test
    public void likeCommentCountsTheLike() throws Exception {
        NewsTestKit.login();
        CommentListActivity list = listOf900001();
        // The thumb is tapped in the list before the page opens, so 1个人赞过 expects exactly that one
        // like.
        rowOf(list, "记得涂防晒").findViewById(R.id.thumb_button).performClick();
        DetailCommentActivity d = openDetail(list, "记得涂防晒");
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "1个人赞过")));
    }

    /** 赞 on a comment once the server has ended the session (logged out on another device): the app asks to log in again. */
    @Test
    public void likeCommentAfterTheSessionEndedAsksToLogIn() throws Exception {
        NewsTestKit.login();
        CommentListActivity list = listOf900001();
        // dropToken removes the current token from ApiStandIn's store, so the next request carries
        // a token it no longer accepts.
        ApiStandIn.start().store().dropToken(LoginUser.TOKEN);
        rowOf(list, "记得涂防晒").findViewById(R.id.thumb_button).performClick();
        // Passes only once the latest dialog is a UserLoginConfirmDialog and is showing.
        assertTrue(NewsTestKit.until(() -> ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void usersWhoLikedACommentAreListed() throws Exception {
        NewsTestKit.login();
        DetailCommentActivity d = openDetail(listOf900001(), "终于可以去海边了");
        // One like is expected on this comment before its likers are opened.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "1个人赞过")));
        Start.tap(d.findViewById(R.id.tv_like_persion)); // the likers' strip runs under its words
        // The likers' list opens from the Intent that the tap recorded.
        Intent next = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(CommentLikeUserActivity.class.getName(), next.getComponent().getClassName());
        CommentLikeUserActivity users = Robolectric.buildActivity(CommentLikeUserActivity.class, next).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(users, "Amy")));
    }

    /** From the start, by touch: the article's first row, then its comments. */
    private static CommentListActivity commentsFromStart() throws Exception {
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        // Waits for the article title on the main screen; the first shown TextView containing it
        // is tapped.
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(main, "墨尔本周末天气晴好")));
        Start.tap(NewsTestKit.find(main.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains("墨尔本周末天气晴好")).get(0));
        NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(article, "墨尔本周末天气晴好")));
        // Tips are cleared first, so the tap reaches open_comment_list.
        Start.touchAwayTips(article);
        Start.tap(article.findViewById(R.id.open_comment_list));
        return Robolectric.buildActivity(CommentListActivity.class, Shadows.shadowOf(article).getNextStartedActivity()).setup().get();
    }

    /** Touches Amy's comment in the list: its page, with its replies. */
    private static DetailCommentActivity amysComment(CommentListActivity list) throws Exception {
        Start.tap(rowOf(list, "终于可以去海边了").findViewById(R.id.comment));
        DetailCommentActivity d = Robolectric.buildActivity(DetailCommentActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(d, "海边人多")));
        return d;
    }

    /** Touches the row's 回复 (the comment page's head, or the reply showing the text), writes the text and sends it. */
    private static void replyTo(DetailCommentActivity d, String rowText, String text) throws Exception {
        RecyclerView replies = d.findViewById(R.id.freshlist);
        assertTrue(NewsTestKit.until(() -> {
            // With no row text, the list scrolls to the head at position 0; otherwise it scrolls
            // to the end, where newer replies sit.
            replies.scrollToPosition(rowText == null ? 0 : replies.getAdapter().getItemCount() - 1);
            return rowText == null || NewsTestKit.shows(d, rowText);
        }));
        // The head is the view at position 0; otherwise it is the item view that contains the
        // first shown TextView with the text.
        View row = rowText == null ? replies.getLayoutManager().findViewByPosition(0) : replies.findContainingItemView(
                NewsTestKit.find(replies, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(rowText)).get(0));
        Start.tap(row.findViewById(R.id.layout_reply));
        // popupWindow is read straight from the activity; the wait lasts until it has built its
        // view.
        assertTrue(NewsTestKit.until(() -> d.popupWindow != null && d.popupWindow.getView() != null));
        ((TextView) d.popupWindow.getView().findViewById(R.id.content_edittext)).setText(text);
        Start.tap(d.popupWindow.getView().findViewById(R.id.send_button));
        // After sending, it scrolls to the end until the new text shows.
        assertTrue(NewsTestKit.until(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(d, text);
        }));
    }

    /** The text a shown reply of the page reads (its 回复 name, then its words). */
    private static String replyText(DetailCommentActivity d, String text) throws Exception {
        RecyclerView replies = d.findViewById(R.id.freshlist);
        assertTrue(NewsTestKit.until(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return NewsTestKit.shows(d, text);
        }));
        // Returns the whole text of the first matching TextView, including its 回复 prefix.
        return ((TextView) NewsTestKit.find(replies, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text)).get(0)).getText().toString();
    }

    /**
     * Two users on Amy's comment's page: DemoUser answers the comment (its head), a new member answers DemoUser's reply.
     * Each reply names the one it answers and stays in the comment's thread; DemoUser's 我的消息 lists the member's reply.
     */
    @Test
    public void replyToAReplyNamesAndTellsTheOneItAnswers() throws Exception {
        // Both texts get a nanoTime suffix so they can't match replies left by earlier runs.
        String toHead = "楼主说得对" + System.nanoTime() % 10000, toReply = "同意楼上" + System.nanoTime() % 10000;
        UserSession.loginDemo();
        replyTo(amysComment(commentsFromStart()), null, toHead);
        // Logging out before the new account means the two replies come from different users.
        UserSession.loggedOut();
        UserSession.login(UserSession.freshAccount(), "pass1234");
        CommentListActivity list = commentsFromStart();
        replyTo(amysComment(list), toHead, toReply);
        // A newly built page shows the thread as loaded again, not as drawn after sending.
        DetailCommentActivity again = amysComment(list); // the thread as the stand-in lists it
        // The head reply names Amy, the comment's author; the member's reply names DemoUser, whose
        // reply it answers.
        assertTrue(replyText(again, toHead).startsWith("回复 Amy:"));
        assertTrue(replyText(again, toReply).startsWith("回复 DemoUser:"));

        UserSession.loginDemo();
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
        ListView told = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_0").getView().findViewById(R.id.pull_listview);
        // Waits until the replies tab's adapter has rows.
        assertTrue(UserSession.settleUntil(() -> told.getAdapter() != null && told.getAdapter().getCount() > 0));
        String mine = null; // the comment of DemoUser's the member's reply answers
        // Scans every row; getMycom gives the comment being answered, and the last row matching
        // toReply wins.
        for (int i = 0; i < told.getAdapter().getCount(); i++) {
            MyCommReplyBean.Data row = (MyCommReplyBean.Data) told.getAdapter().getItem(i);
            if (toReply.equals(row.getSubject())) mine = row.getMycom();
        }
        // The member answered DemoUser's head reply, so the answered comment must be toHead.
        assertEquals(toHead, mine);
    }
}
