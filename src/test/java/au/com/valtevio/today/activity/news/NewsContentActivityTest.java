package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserSession;
import com.like.LikeView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    /** As NewsUtils.openHeaadNews builds it for an article row of the 澳洲 channel. */
    static Intent articleIntent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class);
        intent.putExtra("_id", id);
        intent.putExtra("news_position_flag", "0");
        intent.putExtra("news_tab_name", "澳洲");
        intent.putExtra("news_tab_id", "2008");
        intent.putExtra("position", 0);
        intent.putExtra("doctype", "0");
        intent.putExtra("from_tag", "列表_澳洲");
        return intent;
    }

    @Test
    public void openArticleShowsItsTitle() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900001")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "墨尔本周末天气晴好")));
        // the bottom bar's 2 shares stand by 分享, apart from the ♡ of its 3 likes
        View bar = (View) a.findViewById(R.id.function_collection).getParent();
        TextView shares = bar.findViewById(R.id.tv_share_count);
        assertTrue(NewsTestKit.until(() -> "2".contentEquals(shares.getText()) && "3".contentEquals(((TextView) bar.findViewById(R.id.tv_like_count)).getText())));
        assertEquals(a.findViewById(R.id.function_collection).getRight(), shares.getLeft());
    }

    @Test
    public void likeArticleWhenLoggedInCountsUp() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900002")).setup().get();
        View bar = a.findViewById(R.id.layout_likeit); // the bar's, not a listed comment's or 吐槽 row's
        LikeView like = bar.findViewById(R.id.thumb_button);
        assertTrue(NewsTestKit.until(like::isEnabled));
        Start.touchAwayTips(a);
        TextView count = bar.findViewById(R.id.tv_like_count);
        assertEquals("8", count.getText().toString());
        like.performClick();
        assertEquals("9", count.getText().toString());
        // the reply to news/upon has come when the screen lets the next like go out
        assertTrue(NewsTestKit.until(() -> ReflectionHelpers.<Boolean>getField(a, "isLike")));
        NewsContentActivity again = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900002")).setup().get();
        TextView countAgain = again.findViewById(R.id.layout_likeit).findViewById(R.id.tv_like_count);
        assertTrue(NewsTestKit.until(() -> "9".equals(countAgain.getText().toString())));
    }

    @Test
    public void favouriteArticleWhenLoggedInSelectsButton() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900004")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "智能家居")));
        Start.touchAwayTips(a);
        View keep = a.findViewById(R.id.sc_li);
        keep.performClick();
        assertTrue(NewsTestKit.until(keep::isSelected));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        keep.performClick();
        assertTrue(NewsTestKit.until(() -> !keep.isSelected()));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** 收藏 once the server has ended the session (logged out on another device): the app asks to log in again. */
    @Test
    public void favouriteArticleAfterTheSessionEndedAsksToLogIn() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900004")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "智能家居")));
        Start.touchAwayTips(a);
        ApiStandIn.start().store().dropToken(LoginUser.TOKEN);
        a.findViewById(R.id.sc_li).performClick();
        assertTrue(NewsTestKit.until(() -> ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** 分享 → 短信 sends the article's page; the share counts: reopened, the article reads one share more (two articles). */
    @Test
    public void sharingAnArticleSendsItsUrl() throws Exception {
        for (String[] c : new String[][] {{"900003", "本周最受关注的五件事", "12", "13"}, {"900005", "澳网资格赛本周开打", "3", "4"}}) {
            NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent(c[0])).setup().get();
            TextView shares = ((View) a.findViewById(R.id.function_collection).getParent()).findViewById(R.id.tv_share_count);
            assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, c[1]) && c[2].contentEquals(shares.getText())));
            Start.touchAwayTips(a);
            a.findViewById(R.id.function_share).performClick();
            PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            NewsTestKit.find(board.getContentView(), v -> v instanceof TextView && "短信".contentEquals(((TextView) v).getText()))
                    .get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent sms = shadowOf(a).getNextStartedActivity();
            assertTrue(sms.getStringExtra("sms_body").contains("http://app.newsapp.example/news/" + c[0] + ".html?lang=zh-CN"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(NewsTestKit.until(() -> c[3].equals(ApiStandIn.start().store().find("news", c[0]).get("share_nums")))); // the share's request done
            NewsContentActivity again = Robolectric.buildActivity(NewsContentActivity.class, articleIntent(c[0])).setup().get();
            TextView sharesAgain = ((View) again.findViewById(R.id.function_collection).getParent()).findViewById(R.id.tv_share_count);
            assertTrue(NewsTestKit.until(() -> c[3].contentEquals(sharesAgain.getText())));
        }
    }

    @Test
    public void openCommentListFromArticle() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900001")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "墨尔本周末天气晴好")));
        Start.touchAwayTips(a);
        a.findViewById(R.id.open_comment_list).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900001", next.getStringExtra("_id"));
    }

    @Test
    public void commentFromTheArticlesCommentBoxIsShown() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900003")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "本周最受关注的五件事")));
        Start.touchAwayTips(a);
        Start.tap(a.findViewById(R.id.ll_content));
        assertTrue(NewsTestKit.until(() -> a.popupWindow != null && a.popupWindow.getView() != null));
        View box = a.popupWindow.getView();
        // the box's 表情 button opens the emoji panel
        Start.tap(box.findViewById(R.id.layout_kb_emoji));
        assertEquals(View.VISIBLE, box.findViewById(R.id.layout_face).getVisibility());
        ((TextView) box.findViewById(R.id.content_edittext)).setText("周末一起去看看");
        box.findViewById(R.id.send_button).performClick();
        // the new comment counts and joins the hot comments below the article
        TextView count = a.findViewById(R.id.comments_count);
        assertTrue(NewsTestKit.until(() -> "1".equals(count.getText().toString())));
        RecyclerView list = a.findViewById(R.id.list_news_info);
        boolean shown = false;
        for (int i = 0; i < list.getAdapter().getItemCount() && !shown; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            shown = NewsTestKit.shows(a, "周末一起去看看");
        }
        assertTrue(shown);
    }

    /**
     * The advertiser's article of the 澳洲 channel (900401): its 私信…微信 bar takes the place of
     * 写评论/评论/收藏/分享; 微信 copies the WeChat id, 短信 texts the advertiser, 电话 dials the mobile.
     */
    @Test
    public void softArticleBarCopiesWeixinAndTextsThePhone() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900401")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "微信")));
        assertTrue(!a.findViewById(R.id.ll_content).isShown());
        Start.touchAwayTips(a);
        Start.tap(a.findViewById(R.id.weichat_li));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("clean_home_au", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Start.tap(a.findViewById(R.id.message_li));
        assertEquals("sms:0398765432", shadowOf(a).getNextStartedActivity().getData().toString());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Start.tap(a.findViewById(R.id.phone_li));
        assertEquals("tel:0400000002", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /** The advertiser's card below its article (900401) shows its telephone (0398765432); touching that row dials it. */
    @Test
    public void softCardTelephoneRowDialsTheTelephoneShown() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900401")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "微信")));
        Start.touchAwayTips(a);
        RecyclerView list = a.findViewById(R.id.list_news_info);
        View[] row = {null};
        int[] next = {0};
        assertTrue(NewsTestKit.until(() -> {
            List<View> rows = NewsTestKit.find(list, v -> v.getId() == R.id.mobile_topli && v.isShown());
            if (rows.isEmpty() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
                return false;
            }
            row[0] = rows.isEmpty() ? null : rows.get(0);
            return row[0] != null;
        }));
        assertEquals("0398765432", ((TextView) row[0].findViewById(R.id.tel)).getText().toString());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // only the call below is looked at
        }
        row[0].performClick();
        assertEquals("tel:0398765432", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /**
     * 喜欢 / 不喜欢 below the articles that ask for them (news.json's favorite "1": 900006 of 澳洲, 900003 of 热门), opened by
     * touch from the start by demo, then Amy: a 喜欢 counts, a 不喜欢 (touched twice) takes it back and counts once, as the
     * page shows it and Amy's start reads it, and Amy's count on top; an article without favorite (900001) shows no block.
     */
    @Test
    @Config(qualifiers = "xhdpi") // a common phone's density: the 热门 tab stands clear of the left edge, where a touch pulls out the side ad
    public void likeAndDislikeBelowTheArticleCountOncePerUser() throws Exception {
        String[][] users = {{UserSession.DEMO_MOBILE, UserSession.DEMO_PASS}, {"0400000002", "amy12345"}};
        String[][] articles = {{"澳洲", "市政府征集社区意见：图书馆延长开放时间", "1", "图书馆延长开放时间"}, {"热门", "本周最受关注的五件事", "15", "本周最受关注的五件事"}};
        Activity main = null;
        for (int u = 0; u < users.length; u++) {
            UserSession.loggedOut();
            UserSession.login(users[u][0], users[u][1]);
            main = Start.launch(); // the list's load brings the articles' counts as they are now
            Start.touchAwayTips(main);
            for (String[] c : articles) {
                NewsContentActivity a = openRow(main, c[0], c[1], c[3]);
                int likes = Integer.parseInt(c[2]);
                TextView like = a.findViewById(R.id.tv_like);
                TextView dislike = a.findViewById(R.id.tv_did_like);
                assertTrue(NewsTestKit.until(() -> (likes + "人喜欢").equals(like.getText().toString()))); // the article's reply
                assertEquals(u + "人不喜欢", dislike.getText().toString());
                Start.tap(a.findViewById(R.id.rl_like));
                assertEquals((likes + 1) + "人喜欢", like.getText().toString());
                for (int i = 0; i < 2; i++) { // each 不喜欢 goes out once the reply before it came
                    assertTrue(NewsTestKit.until(() -> ReflectionHelpers.<Boolean>getField(a, "isLike")));
                    Start.tap(a.findViewById(R.id.rl_did_like));
                    assertEquals((u + 1) + "人不喜欢", dislike.getText().toString());
                    assertEquals(likes + "人喜欢", like.getText().toString());
                }
                assertTrue(NewsTestKit.until(() -> ReflectionHelpers.<Boolean>getField(a, "isLike")));
            }
        }
        NewsContentActivity plain = openRow(main, "澳洲", "墨尔本周末天气晴好，气温回升至25度", "墨尔本周末天气晴好");
        assertEquals(View.GONE, plain.findViewById(R.id.ll_like_content).getVisibility());
    }

    /** Touches the channel's tab, then the article's row; returns the page it opens (showing the text) with the row below the body scrolled to the top. */
    private static NewsContentActivity openRow(Activity main, String tab, String title, String shown) throws Exception {
        return toLikes(NewsItemTypesTest.openRow(main, tab, title, NewsContentActivity.class), shown);
    }

    /** Waits for the page to show the text, touches its tips away and scrolls the row below the body (喜欢/不喜欢) to the top. */
    public static NewsContentActivity toLikes(NewsContentActivity a, String shown) throws Exception {
        assertTrue(UserSession.settleUntil(() -> NewsTestKit.shows(a, shown)));
        Start.touchAwayTips(a);
        RecyclerView list = a.findViewById(R.id.list_news_info);
        for (int i = 0; i < list.getAdapter().getItemCount() && a.findViewById(R.id.rl_like) == null; i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void articleBodyLoadsItsContentIntoTheWebView() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900001")).setup().get();
        // the body row's WebView gets the raw template with the article's content from news/detail
        assertTrue(NewsTestKit.until(() -> {
            List<View> webs = NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof WebView);
            if (webs.isEmpty()) return false;
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) webs.get(0)).getLastLoadDataWithBaseURL();
            return page != null && page.data.contains("最高气温25度");
        }));
    }

    /** The share row below an article: 微信 hands the article to WeChat, 更多 opens the share board (an article whose share count no other test reads). */
    @Test
    public void shareRowBelowTheArticleSharesToWechatOrOpensTheBoard() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900004")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "智能家居")));
        Start.touchAwayTips(a);
        // scroll the share row to the top of the list, as a user would
        RecyclerView list = a.findViewById(R.id.list_news_info);
        for (int i = 0; i < list.getAdapter().getItemCount() && a.findViewById(R.id.wechat_share) == null; i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.findContainingItemView(a.findViewById(R.id.wechat_share));
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(list.getChildAdapterPosition(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wechat);
        Start.tap(a.findViewById(R.id.wechat_share));
        Intent shared = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("news/900004.html"));
        Start.tap(a.findViewById(R.id.more_share));
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing() && !NewsTestKit.find(board.getContentView(),
                v -> v instanceof TextView && "短信".contentEquals(((TextView) v).getText())).isEmpty());
    }

    /** The comment box fills the screen: a touch above its panel closes it. */
    @Test
    public void touchAboveTheCommentBoxClosesIt() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900003")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "本周最受关注的五件事")));
        Start.touchAwayTips(a);
        Start.tap(a.findViewById(R.id.ll_content));
        assertTrue(NewsTestKit.until(() -> a.popupWindow != null && a.popupWindow.getView() != null));
        View root = a.popupWindow.getView();
        assertTrue(root.findViewById(R.id.pop_view).getTop() > 0);
        Start.tapAt(root, root.getWidth() / 2f, 10);
        assertTrue(NewsTestKit.until(() -> a.popupWindow.getDialog() == null || !a.popupWindow.getDialog().isShowing()));
    }
}
