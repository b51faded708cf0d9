package au.com.valtevio.today.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.SelfActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.repository.CommentRepository;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
    }

    /** Opened on the notices tab (default_page_index 1); tapping "likes" shows that tab instead. */
    @Test
    public void tabsSwitchBetweenReplyNoticeAndLikeLists() throws Exception {
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessagesActivity.class).putExtra("default_page_index", 1))
                .setup().get();
        Start.settle(5);
        Fragment notices = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_1");
        Fragment likes = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_2");
        assertTrue(notices instanceof SyspushListFragment && !notices.isHidden());
        assertTrue(likes.isHidden());
        messages.findViewById(R.id.rl_tab_like).performClick();
        Start.settle(5);
        assertFalse(likes.isHidden());
        assertTrue(notices.isHidden());
    }

    /**
     * A new member answers the demo user's comment 800002, comments on the demo user's 求租 post 700002 and likes that
     * comment, as the comment page, the post's page and a comment's thumb send them; returns the member's mobile.
     */
    private static String memberTellsDemo() throws Exception {
        String member = UserSession.freshAccount();
        UserSession.login(member, "pass1234");
        Map<String, String> reply = new HashMap<>();
        reply.put("token", LoginUser.TOKEN);
        reply.put("nid", "900001");
        reply.put("pid", "800002");
        reply.put("cid", "800002");
        reply.put("subject", "谢谢提醒");
        new CommentRepository().commentPost(reply, "news").blockingFirst();
        Map<String, String> onPost = new HashMap<>();
        onPost.put("token", LoginUser.TOKEN);
        onPost.put("nid", "700002");
        onPost.put("subject", "还在租吗？");
        new CommentRepository().commentPost(onPost, "bread").blockingFirst();
        Map<String, String> like = new HashMap<>();
        like.put("token", LoginUser.TOKEN);
        like.put("id", "800002");
        new CommentRepository().commLike(like, null).blockingFirst();
        return member;
    }

    /**
     * Another member's reply to the user's comment is listed on the replies tab; a comment on the user's life post is
     * listed on the post-replies tab, where a touch on the post's title opens the post.
     */
    @Test
    public void replyToMyCommentIsListed() throws Exception {
        memberTellsDemo();
        UserSession.loginDemo();
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
        ListView replies = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_0").getView().findViewById(R.id.pull_listview);
        assertTrue(UserSession.settleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0));
        assertEquals("谢谢提醒", ((MyCommReplyBean.Data) replies.getAdapter().getItem(0)).getSubject());

        Start.tap(messages.findViewById(R.id.rl_tab_life_reply));
        ListView onMyPosts = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_3").getView().findViewById(R.id.pull_listview);
        assertTrue(UserSession.settleUntil(() -> onMyPosts.getChildCount() > 0));
        View post = onMyPosts.getChildAt(0).findViewById(R.id.layout_life_title);
        assertEquals("求租 CBD 单间，预算 300/周 | ", LifeUi.texts(post));
        Start.tap(post);
        Intent opened = UserSession.next(messages);
        assertEquals(LifeContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("700002", opened.getStringExtra("_id"));
    }

    /** 帖子回复 as demo: after Amy answers demo's 求租 post once more, a finger's pull at the list's top lists her new reply. */
    @Test
    public void pullListsAnotherReplyOnMyPost() throws Exception {
        UserSession.login("0400000002", "amy12345");
        Map<String, String> amy = new HashMap<>();
        amy.put("token", LoginUser.TOKEN);
        amy.put("nid", "700002");
        amy.put("subject", "还在租吗？");
        new CommentRepository().commentPost(amy, "bread").blockingFirst();
        UserSession.loginDemo();
        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
        Start.tap(messages.findViewById(R.id.rl_tab_life_reply));
        View tab = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_3").getView();
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(tab, "还在租吗？").isEmpty()));
        amy.put("subject", "周六可以看房吗？");
        new CommentRepository().commentPost(amy, "bread").blockingFirst();
        Start.pullDown(messages, tab.findViewById(R.id.refreshLayout));
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(tab, "周六可以看房吗？").isEmpty()));
    }

    /**
     * From the start by touch (the top bar's avatar, then 我的消息): the demo user, told by a member, sees rows and no
     * no-data line on 评论回复, 赞 and 帖子回复, and on a second opening the same 帖子回复 rows, none twice; the member, told
     * by none, sees each tab's no-data line and no list.
     */
    @Test
    public void tabsShowRowsOrTheirNoDataLine() throws Exception {
        String member = memberTellsDemo();
        UserSession.loginDemo();
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        UserSession.allowClick();
        Start.tap(main.findViewById(R.id.sigin_rl));
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class, UserSession.next(main)).setup().get();
        int[] tabs = {R.id.rl_tab_reply, 0, R.id.rl_tab_like, R.id.rl_tab_life_reply};
        String[] lines = {"您还没有任何评论回复", null, "您还没有任何赞", "您还没有任何生活回复"};
        int lifeRows = -1;
        for (boolean rows : new boolean[] {true, true, false}) {
            if (!rows) UserSession.login(member, "pass1234");
            UserSession.allowClick();
            Start.tap(self.findViewById(R.id.self_row_messages));
            MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class, UserSession.next(self)).setup().get();
            for (int i : new int[] {0, 2, 3}) {
                Start.tap(messages.findViewById(tabs[i]));
                ListView list = messages.getSupportFragmentManager().findFragmentByTag("msg_tab_" + i).getView().findViewById(R.id.pull_listview);
                assertTrue(UserSession.settleUntil(() -> rows ? list.getChildCount() > 0 : NewsTestKit.shows(messages, lines[i])));
                assertEquals(rows, list.isShown());
                assertEquals(!rows, NewsTestKit.shows(messages, lines[i]));
                assertFalse(NewsTestKit.shows(messages, "最新赞"));
                if (i == 3 && rows) {
                    assertTrue(lifeRows < 0 || lifeRows == list.getAdapter().getCount());
                    lifeRows = list.getAdapter().getCount();
                }
            }
        }
    }
}
