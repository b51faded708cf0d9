/*
 * Drives the life records screen, opened on its my-posts page with extra "current" 2, and checks
 * the owner's actions on a post's row: edit, top, take down and restore, the more sheet, and the
 * verify entry above the list. listOf walks the view tree depth first for the ListView whose own
 * adapter, unwrapped by rows, is of a given class. rowOf climbs from a shown title to the nearest
 * ancestor holding a down button. Each test logs in first, builds the activity, then polls with
 * UserSession.settleUntil before acting, because the lists and toasts appear only after requests
 * finish. TakeawayActivityTest reuses listOf and rows for the favourites list.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.adapters.PostAdapter;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.repository.LifeRepository;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My posts (the life records' page 2, PostAdapter rows): the owner's 编辑 (on a post removed meanwhile, as its 下架 and 删除: 帖子不存在) and 置顶. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsActionsTest {

    /**
     * Edit starts LifePublishActivity for id "700004", filled in with the post's title and showing
     * its category in the head. Top shows a dialog reading 置顶成功. Once the post is deleted through
     * LifeRepository, edit, take down and delete each toast 帖子不存在.
     */
    @Test
    public void editOpensFilledFormAndTopConfirms() throws Exception {
        UserSession.loginDemo();
        LifePublishActivityTest.nodeFields();
        Activity records = Robolectric.buildActivity(MainRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 2)).setup().get();
        View root = records.getWindow().getDecorView();
        // The list and its adapter appear only after the records load, so the test waits for a
        // PostAdapter list before reading rows.
        assertTrue(UserSession.settleUntil(() -> listOf(root, PostAdapter.class) != null));
        ListView list = listOf(root, PostAdapter.class);
        ListAdapter posts = rows(list);
        int at = 0; // the post's row, as the list draws it when scrolled to
        // Scans the adapter's items by title rather than by screen position, so the post is found
        // even when its row is not drawn yet.
        while (!((MyPostBean) posts.getItem(at)).getTitle().equals("九成新书桌转让")) {
            at++;
        }
        // A null convertView makes the adapter build a fresh row bound to that item, with its
        // click listeners. The same row object serves every later click in this test.
        View row = posts.getView(at, null, list);
        row.findViewById(R.id.edit).performClick();
        // The edit screen may start only after a request, so the test waits for a started activity
        // before taking it.
        assertTrue(UserSession.settleUntil(() -> shadowOf(records).peekNextStartedActivity() != null));
        Intent edit = shadowOf(records).getNextStartedActivity();
        assertEquals(LifePublishActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("700004", edit.getStringExtra("_id"));
        // Building the form from the captured intent shows what the form loads for that id.
        Activity form = Robolectric.buildActivity(LifePublishActivity.class, edit).setup().get();
        // Gives the form's load time to fill the fields before they are read.
        Start.settle(30);
        assertEquals("九成新书桌转让", ((EditText) LifeUi.field(form.getWindow().getDecorView(), "标题*", R.id.et_value)).getText().toString());
        assertEquals("二手", ((TextView) form.findViewById(R.id.head_title)).getText().toString());

        row.findViewById(R.id.top).performClick();
        assertTrue(UserSession.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && LifeUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("置顶成功")));
        android.app.Dialog done = ShadowDialog.getLatestDialog();
        Start.tap(done.findViewById(R.id.positive_button)); // 确定 closes it
        assertFalse(done.isShowing());

        // Status "-1" is sent with the post's id and the login token, straight to the repository
        // and not through the UI, so the row still on screen refers to a post that no longer
        // exists.
        Map<String, String> del = new HashMap<>(); // the post removed meanwhile, as 删除 on another phone asks
        del.put("token", LoginUser.TOKEN);
        del.put("id", "700004");
        del.put("status", "-1");
        // blockingFirst waits for the delete reply, so the next click is sure to meet the removed
        // post.
        new LifeRepository().topicDel(del).blockingFirst();
        UserSession.allowClick();
        row.findViewById(R.id.edit).performClick();
        assertTrue(UserSession.settleUntil(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast())));
        // Take down and delete each ask first, so the positive button of the latest AlertDialog is
        // pressed before the toast is awaited.
        for (int button : new int[] {R.id.down, R.id.delete}) { // its 下架 and 删除 are told so too
            // Clears the earlier 帖子不存在 toast, so the wait below can only pass on a toast from this
            // button.
            ShadowToast.reset();
            UserSession.allowClick();
            row.findViewById(button).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(UserSession.settleUntil(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /** 下架 then 恢复 on two of the demo user's posts: each leaves the 求租 / 车辆 list and comes back, its row saying so. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // room for both posts' rows
    public void takeDownThenRestoreTwoPosts() throws Exception {
        UserSession.loginDemo();
        Activity records = Robolectric.buildActivity(MainRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 2)).setup().get();
        View root = records.getWindow().getDecorView();
        // The car post's title appearing means the my-posts list has loaded.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains("2017 年马自达 3 出售")));
        // Looks the row up again on every use, so each check reads whatever view shows the title
        // at that moment.
        java.util.function.Function<String, View> rowOf = title -> rowOf(root, title);
        // Each entry holds the post's title, then the number and name that LifeUi.openList takes
        // to open the public list where the post should appear.
        Object[][] posts = {{"求租 CBD 单间，预算 300/周", 164, "房屋求租"}, {"2017 年马自达 3 出售", 172, "车辆"}};
        for (Object[] p : posts) {
            // Each step holds the button's expected label, the toast after confirming, and the
            // status text the row then shows. After 下架 the same button reads 恢复, which the second
            // step checks.
            for (String[] step : new String[][] {{"下架", "下架成功", "已下架"}, {"恢复", "恢复成功", "显示中"}}) {
                TextView down = rowOf.apply((String) p[0]).findViewById(R.id.down);
                assertEquals(step[0], down.getText().toString());
                UserSession.allowClick();
                Start.tap(down);
                Start.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
                assertTrue(UserSession.settleUntil(() -> step[1].equals(ShadowToast.getTextOfLatestToast())
                        && step[2].contentEquals(((TextView) rowOf.apply((String) p[0]).findViewById(R.id.tv_status)).getText())));
                boolean listed = LifeUi.texts(LifeUi.openList((Integer) p[1], (String) p[2]).getWindow().getDecorView()).contains((String) p[0]);
                // The post must be missing from the public list after 下架 and listed again after
                // 恢复.
                assertEquals(step[0].equals("恢复"), listed);
            }
        }
    }

    /** 取消 in the 下架 dialog keeps the post, and its 下架 button still opens the dialog. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // room for the post's row
    public void takeDownCancelledCanBeAskedAgain() throws Exception {
        UserSession.loginDemo();
        Activity records = Robolectric.buildActivity(MainRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 2)).setup().get();
        View root = records.getWindow().getDecorView();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains("2017 年马自达 3 出售")));
        TextView down = rowOf(root, "2017 年马自达 3 出售").findViewById(R.id.down);
        UserSession.allowClick();
        Start.tap(down);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        // The negative button must close the dialog without taking the post down.
        Start.tap(((androidx.appcompat.app.AlertDialog) first).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        assertFalse(first.isShowing());
        UserSession.allowClick();
        Start.tap(down);
        // A second tap must open a new dialog, not reuse the dismissed one, and that dialog must
        // be showing.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A yellow-page post's row (item_personal_huangye) shows its title; 置顶 opens the topping page, 更多 the 分享/删除 sheet, 下架 then 恢复 take it down and back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // room for a whole row
    public void yellowPageRowsTopMoreAndTakeDown() throws Exception {
        UserSession.loginDemo();
        Activity records = Robolectric.buildActivity(MainRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 2)).setup().get();
        View root = records.getWindow().getDecorView();
        // Waits until the PostAdapter list exists and holds at least one row, so selecting its end
        // below has a target.
        assertTrue(UserSession.settleUntil(() -> listOf(root, PostAdapter.class) != null && rows(listOf(root, PostAdapter.class)).getCount() > 0));
        ListView list = listOf(root, PostAdapter.class);
        // getCount here includes header and footer rows, so this selects the list's last position.
        list.setSelection(list.getCount() - 1); // to the list's end, where the yellow pages follow the life posts, as a finger scrolls
        for (String title : new String[] {"快捷搬家", "澳元换汇服务"}) {
            // Each yellow-page title must be drawn before its row is looked up.
            assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(root, title).isEmpty()));
            Start.tap(rowOf(root, title).findViewById(R.id.zhiding));
            // The top button starts a page whose FLUTTER_URL extra names the topping route.
            assertEquals("yp_authenticate_desktop_transit", UserSession.next(records).getStringExtra("FLUTTER_URL"));
            Start.tap(rowOf(root, title).findViewById(R.id.more));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // LifeUi.texts joins the texts with " | ", so the sheet must hold exactly 分享 then 删除.
            // The bars are escaped because String.matches reads them as regex alternation.
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(sheet).matches("分享 \\| 删除 \\| ")));
            // Delete asks first; 取消 keeps the post.
            Start.tap(LifeUi.withText(sheet, "删除").get(0)); // asks first; 取消 keeps the post
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(LifeUi.texts(ask.getWindow().getDecorView()).contains("确定删除该分类信息吗?"));
            Start.tap(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
            for (String[] step : new String[][] {{"下架", "下架成功", "已下架"}, {"恢复", "恢复成功", "显示中"}}) {
                TextView down = rowOf(root, title).findViewById(R.id.down);
                assertEquals(step[0], down.getText().toString());
                UserSession.allowClick();
                Start.tap(down);
                Start.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
                assertTrue(UserSession.settleUntil(() -> step[1].equals(ShadowToast.getTextOfLatestToast())
                        && step[2].contentEquals(((TextView) rowOf(root, title).findViewById(R.id.tv_status)).getText())));
            }
        }
    }

    /** The row of my posts that shows this title. */
    static View rowOf(View root, String title) {
        // Starts from the first view showing the title.
        View row = LifeUi.withText(root, title).get(0);
        // findViewById also searches the view's own subtree, so the first ancestor that contains a
        // down button is taken as the row. A title outside any row climbs past the top view, and
        // the cast then fails.
        while (row.findViewById(R.id.down) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The list of the screen whose rows this adapter draws (my posts, favourites); null while there is none. */
    public static ListView listOf(View v, Class<? extends ListAdapter> adapter) {
        // A ListView whose adapter does not match is still searched below, since a ListView is
        // also a ViewGroup.
        if (v instanceof ListView && adapter.isInstance(rows((ListView) v))) {
            return (ListView) v;
        }
        // Depth-first, in child order; the first match found is returned, and null comes back once
        // every branch is exhausted.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listOf(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's own rows, without its header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // addHeaderView or addFooterView makes getAdapter return a HeaderViewListAdapter.
        // Unwrapping it lets type checks, counts and item positions refer to the list's own items.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** 去验证 above my posts: shown for Amy (topic_automate 1), where it opens the verification; not for the demo user. */
    @Test
    public void verifyEntryShowsForAnAutomatedPoster() throws Exception {
        // Logs out before logging in with the other account, so the screen loads that account's
        // posts.
        UserSession.loggedOut();
        UserSession.login("0400000002", "amy12345");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 2);
        Activity records = Robolectric.buildActivity(MainRecordActivity.class, mine).setup().get();
        // Lets the posts and the verify entry load before searching.
        Start.settle(10);
        // Only a shown layout_verify_top counts, so a hidden copy in the view tree would not pass.
        View verify = au.com.valtevio.today.activity.news.NewsTestKit.find(records.getWindow().getDecorView(),
                v -> v.getId() == R.id.layout_verify_top && v.isShown()).get(0);
        // The entry holds just the one text, 去验证.
        assertEquals("去验证 | ", LifeUi.texts(verify));
        Start.tap(verify);
        assertEquals(PublishVerificationActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        // The same intent under the demo login must show no visible verify entry.
        UserSession.loginDemo();
        Activity demo = Robolectric.buildActivity(MainRecordActivity.class, mine).setup().get();
        Start.settle(10);
        assertTrue(au.com.valtevio.today.activity.news.NewsTestKit.find(demo.getWindow().getDecorView(),
                v -> v.getId() == R.id.layout_verify_top && v.isShown()).isEmpty());
    }
}
