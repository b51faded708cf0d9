/*
 * Robolectric tests of UserCenterActivity, the member centre whose pager holds comments, posts and
 * favourites. They cover the own centre, another member's posts without the owner's controls, and
 * two centres open at once keeping their comment lists apart. Each test logs in the demo account
 * with UserSession.loginDemo and builds the activity with a "uid" extra. It then polls with
 * UserSession.settleUntil, because list replies arrive on background threads. The helpers rowsOf
 * and commentsOf search the activity's fragment manager for the first fragment of the wanted type
 * that already has a view, so they only see pages the pager has created.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.life.PublishVerificationActivity;
import au.com.valtevio.today.fragment.CommentFragment;
import au.com.valtevio.today.fragment.FavoriteFragment;
import au.com.valtevio.today.fragment.PublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    /**
     * The intent SelfActivity's header builds: on a phone's screen the own centre shows my comments (a row), posts and
     * favourites below its header; a member whose posts wait for verification (topic_automate 1) touches 去验证 over the posts.
     */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the header leaves the pages their room
    public void ownCentreShowsCommentsPostsAndFavourites() throws Exception {
        UserSession.loginDemo();
        // Reflection writes 1 into the private topic_automate field of the logged-in bean before
        // the centre is built. This is the state in which the posts page is expected to show
        // layout_verify_top.
        java.lang.reflect.Field automate = au.com.valtevio.today.beans.user.UserBean.class.getDeclaredField("topic_automate");
        automate.setAccessible(true);
        automate.setInt(au.com.valtevio.today.LoginUser.LOGIN_USER_BEAN, 1);
        // 100001 is the uid the demo login yields, as UserLoginActivityTest asserts, so this is
        // the member's own centre.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "100001");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals(au.com.valtevio.today.LoginUser.LOGIN_USER_BEAN.getNickyname(), ((TextView) centre.findViewById(R.id.nicky_name)).getText().toString());
        ViewPager pager = centre.findViewById(R.id.viewPager);
        // One page each for comments, posts and favourites.
        assertEquals(3, pager.getAdapter().getCount());
        // rowsOf gives -1 until a CommentFragment has a view and a list adapter, so "> 0" needs at
        // least one loaded row; settleUntil gives up after 100 looper rounds and returns false.
        assertTrue("comments", UserSession.settleUntil(() -> rowsOf(centre, CommentFragment.class) > 0));
        assertTrue(au.com.valtevio.today.activity.life.LifeUi.texts(pager).contains("记得涂防晒。"));
        // Passing false switches pages without a smooth scroll, so the posts fragment is created
        // at once instead of after an animation.
        pager.setCurrentItem(1, false);
        assertTrue("posts", UserSession.settleUntil(() -> rowsOf(centre, PublishFragment.class) > 0));
        View verify = pager.findViewById(R.id.layout_verify_top);
        // The verify bar must hold exactly the text 去验证, in the form LifeUi.texts renders it.
        assertEquals("去验证 | ", au.com.valtevio.today.activity.life.LifeUi.texts(verify));
        Start.tap(verify);
        // UserSession.next takes the intent that the touch on the verify bar started.
        assertEquals(PublishVerificationActivity.class.getName(), UserSession.next(centre).getComponent().getClassName());
        Start.tap(centre.findViewById(R.id.tab_post_title)); // the touched tab turns red, the others dark grey
        assertEquals(0xFFE53935, ((TextView) centre.findViewById(R.id.tab_post_title)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) centre.findViewById(R.id.tab_comment_title)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) centre.findViewById(R.id.tab_my_publish)).getCurrentTextColor());
        // After the touch on tab_post_title, the check is on FavoriteFragment's rows.
        assertTrue("favourites", UserSession.settleUntil(() -> rowsOf(centre, FavoriteFragment.class) > 0));
    }

    /** Another member's centre, as a liker's avatar opens it: their posts show none of the owner's 置顶/删除/分享/编辑/下架. */
    @Test
    public void othersPostsShowNoControls() throws Exception {
        UserSession.loginDemo();
        // 100002 is a member other than the logged-in demo account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "100002");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        Start.tap(centre.findViewById(R.id.tab_my_publish));
        assertTrue("posts", UserSession.settleUntil(() -> rowsOf(centre, PublishFragment.class) > 0));
        View posts = null;
        // The loop keeps the view of the last PublishFragment found; posts stays null if there is
        // none.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            posts = f instanceof PublishFragment ? f.getView() : posts;
        }
        String shown = au.com.valtevio.today.activity.life.LifeUi.texts(posts);
        assertTrue(shown, shown.contains("Carlton 两室一厅出租，近墨大"));
        // String.matches must match the whole text, hence the ".*" on both sides of the
        // alternatives.
        assertFalse(shown, shown.matches(".*(置顶|删除|分享|编辑|下架).*"));
    }

    /** The own centre, still open under another member's: its 评论 tab, touched again after 投票, lists the own comments. */
    @Test
    public void ownCommentsStayOwnWhileAnotherCentreIsOpen() throws Exception {
        UserSession.loginDemo();
        // The own centre is built first and stays alive while the second one is built, so the two
        // share the process's state.
        UserCenterActivity own = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "100001")).setup().get();
        assertTrue("own comments", UserSession.settleUntil(() -> commentsOf(own).contains("记得涂防晒。")));
        UserCenterActivity other = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("uid", "100002")).setup().get();
        // 上班方便多了。 is the other member's comment, used below to detect its leaking into the own
        // centre.
        assertTrue("other's comments", UserSession.settleUntil(() -> commentsOf(other).contains("上班方便多了。")));
        // tv_sub_vote switches the comment page to votes; the own comment disappearing confirms
        // the switch took effect.
        Start.tap(own.findViewById(R.id.tv_sub_vote));
        assertTrue("votes", UserSession.settleUntil(() -> !commentsOf(own).contains("记得涂防晒。")));
        Start.tap(own.findViewById(R.id.tv_sub_com));
        // The wait accepts either comment so that a wrong list still ends the polling, and the
        // next assert then tells which one came back.
        assertTrue("comments again", UserSession.settleUntil(() -> commentsOf(own).matches(".*(记得涂防晒。|上班方便多了。).*")));
        assertFalse(commentsOf(own), commentsOf(own).contains("上班方便多了。"));
    }

    /**
     * Returns the rendered texts of the first CommentFragment that has a view, or "" when none
     * does; contains checks on "" fail, so settleUntil keeps polling.
     */
    private static String commentsOf(UserCenterActivity centre) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && f.getView() != null) {
                return au.com.valtevio.today.activity.life.LifeUi.texts(f.getView());
            }
        }
        return "";
    }

    /**
     * Row count of the first fragment of class cls that has a view, read from its
     * pull_refresh_list; -1 when no such fragment has a view yet.
     */
    private static int rowsOf(UserCenterActivity centre, Class<? extends Fragment> cls) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (cls.isInstance(f) && v != null) {
                // UserSession.rows also gives -1 when the list has no adapter.
                return UserSession.rows(v, R.id.pull_refresh_list);
            }
        }
        return -1;
    }
}
