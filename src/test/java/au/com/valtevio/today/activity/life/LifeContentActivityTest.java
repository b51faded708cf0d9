/*
 * Opens LifeContentActivity with the extras a list row sends (tid, tname, _id, life_type,
 * life_position_flag) and checks what the detail shows and starts. That covers the post's text and
 * fields, the address map, call, mail, share link, report, favourite, pinning, the photo preview
 * and the history list. Each test begins logged out, and some log in with UserSession.loginDemo
 * before opening. The static controller is set by open and destroyed in the @After, so one detail
 * is live per test. Expected texts and ids come from the ApiStandIn store, which two tests add to
 * (a pet post, a report).
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewpager.widget.ViewPager;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.report.ReportSuccessActivity;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.UserLoginConfirmDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A post's detail as LifeUtils.openLifeInfo opens it for a rent post. */
@RunWith(RobolectricTestRunner.class)
public class LifeContentActivityTest {

    /**
     * Every test starts as a guest, so login-gated actions such as 举报 act as for a guest unless
     * the test logs in itself.
     */
    @Before
    public void loggedOut() {
        UserSession.loggedOut();
    }

    /**
     * The default detail is rent post 700001 under tid 163, used by the call, share, report,
     * favourite-icon and history tests.
     */
    static Activity open() throws Exception {
        return open(163, "房屋出租", "700001", "rent");
    }

    /**
     * Builds the detail through create, start and resume with the list's extras, then runs
     * Start.settle(30) before handing back the activity. The controller goes into the static field
     * so leave() can destroy it.
     */
    static Activity open(int tid, String tname, String id, String lifeType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeContentActivity.class)
                .putExtra("tid", tid).putExtra("tname", tname).putExtra("_id", id)
                .putExtra("life_type", lifeType).putExtra("life_position_flag", "0");
        controller = Robolectric.buildActivity(LifeContentActivity.class, intent).setup();
        Start.settle(30);
        return controller.get();
    }

    /**
     * Static because the static open sets it; it is null when no detail is open.
     */
    private static ActivityController<LifeContentActivity> controller;

    /** The user leaves the detail, so it stops listening for later tests' events (EventBus is static). */
    @After
    public void leave() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Cleared so a later test that never calls open does not pause and destroy an activity
            // that is already destroyed.
            controller = null;
        }
    }

    @Test
    public void detailShowsPost() throws Exception {
        // A forrent (wanted-ad) post: its title must show in the window, and section2 must list
        // the budget label and value.
        Activity detail = open(164, "房屋求租", "700002", "forrent");
        String shown = LifeUi.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("求租 CBD 单间，预算 300/周"));
        // Only section2 is read, so the 预算 | 300 match cannot come from the title, which also
        // holds 预算 300.
        String section2 = LifeUi.texts(detail.findViewById(R.id.section2_content_view));
        assertTrue(section2, section2.contains("预算 | 300 | "));
    }

    @Test
    public void rentDetailShowsPostAndAddressOpensMap() throws Exception {
        JSONObject tids = LifeUi.cdn("tidVsName.json"); // the labels MainActivity keeps at start
        // JSONObject.keys returns an Iterator, and the method reference wraps it as an Iterable
        // for the for-each. Each key becomes a LifeTidBean with its label in MainActivity's static
        // list.
        for (String tid : (Iterable<String>) tids::keys) MainActivity.lifeTidList.add(new LifeTidBean(tid, tids.getString(tid)));
        Activity detail = open();
        String shown = LifeUi.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Carlton 两室一厅出租，近墨大") && shown.contains("$450")
                && shown.contains("Lygon St, Carlton") && shown.contains("家具齐全，步行10分钟到墨大，包网。"));
        // The expected string puts " | " between a field's label and value, here 出租方式 and 整租.
        assertTrue(shown, shown.contains("出租方式 | 整租"));
        // getGlobalVisibleRect returns true only when part of the title lies on screen, not merely
        // in the view tree.
        assertTrue(detail.findViewById(R.id.content_item_title).getGlobalVisibleRect(new Rect()));
        // Touching the address text starts HouseRentMapsActivity, and the started Intent must
        // carry the post's coordinates, compared within 1e-6.
        assertTrue(LifeUi.click(detail.getWindow().getDecorView(), "Lygon St, Carlton"));
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseRentMapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(-37.8002, map.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(144.9668, map.getDoubleExtra("lng", 0), 1e-6);
    }

    @Test
    public void carDetailShowsPost() throws Exception {
        Activity detail = open(172, "汽车买卖", "700005", "cars");
        String shown = LifeUi.texts(detail.getWindow().getDecorView());
        // Besides the Toyota post's title, 购车年份 label and 12000 value, the window must also show
        // the second car post's title.
        assertTrue(shown, shown.contains("2015 年丰田卡罗拉出售") && shown.contains("购车年份") && shown.contains("12000")
                && shown.contains("2017 年马自达 3 出售"));
        assertFalse(shown, shown.contains("/周")); // a car's price has no period
        assertTrue(detail.findViewById(R.id.content_item_title).getGlobalVisibleRect(new Rect()));
    }

    /** A pet post (opened from the pets list as a market post) shows its title and text. */
    @Test
    public void petDetailShowsPost() throws Exception {
        Activity detail = open(283, "宠物", "700006", "market");
        // The test waits with settleUntil for the title instead of reading straight after open,
        // then checks the body text once.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(detail.getWindow().getDecorView()).contains("布偶猫幼崽找新家")));
        assertTrue(LifeUi.texts(detail.getWindow().getDecorView()).contains("已打疫苗，三个月大。"));
    }

    /** Another pet, once published, is listed under a pet post as related. */
    @Test
    public void petDetailListsRelatedPets() throws Exception {
        // Logging in first gives LoginUser.TOKEN a value for the post's token field. blockingFirst
        // waits for addPost's reply, so the new pet exists before the detail opens.
        UserSession.loginDemo();
        Map<String, String> pet = new HashMap<>();
        pet.put("token", LoginUser.TOKEN);
        pet.put("classify", "283");
        pet.put("title", "柴犬找新家");
        pet.put("jiage", "500");
        new LifeRepository().addPost(pet, 283, false).blockingFirst(); // as the pet publish form sends it
        Activity detail = open(283, "宠物", "700006", "market");
        // Only recommend_list_view is searched, so the match shows the new pet listed as related,
        // not shown elsewhere on the screen.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(detail.findViewById(R.id.recommend_list_view)).contains("柴犬找新家")));
    }

    /** A related post without photos, touched under a post with a photo, shows no photo of the first. */
    @Test
    public void relatedPostWithoutPhotosShowsNoneOfTheFirst() throws Exception {
        // Post 700004 has one photo, so lin_detail_pics starts with exactly one child.
        Activity detail = open(171, "二手", "700004", "market");
        View pics = detail.findViewById(R.id.lin_detail_pics);
        assertEquals(1, ((android.view.ViewGroup) pics).getChildCount());
        // Touching the related 求购二手自行车 row makes this same activity show that post. Once its body
        // text appears, the photo strip must hold no child left from the first post.
        HouseRentActivityTest.tap(LifeUi.withText(detail.findViewById(R.id.recommend_list_view), "求购二手自行车").get(0));
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(detail.getWindow().getDecorView()).contains("通勤用，预算 150 以内。")));
        assertEquals(0, ((android.view.ViewGroup) pics).getChildCount());
    }

    @Test
    public void jobDetailShowsPost() throws Exception {
        Activity detail = open(167, "招聘信息", "700003", "jobinfo");
        String shown = LifeUi.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("餐厅招聘服务员，周末班") && shown.contains("有经验优先，时薪面议。"));
        assertTrue(detail.findViewById(R.id.content_item_title).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void callDialsThePostersMobile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity detail = open();
        detail.findViewById(R.id.ll_dianhua).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0400000002", call.getDataString());
    }

    /** The email row opens the mail app on the poster's address. */
    @Test
    public void emailRowWritesToThePoster() throws Exception {
        Activity detail = open(167, "招聘信息", "700003", "jobinfo");
        // The row must start ACTION_SENDTO with a mailto: URI for the job poster's address.
        HouseRentActivityTest.tap(detail.findViewById(R.id.email_information));
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:jobs@example.com", mail.getDataString());
    }

    /** The share board's copy-link button copies the post's page on the app's host. */
    @Test
    public void shareCopiesThePostsLink() throws Exception {
        Activity detail = open();
        // The share button opens a popup window whose content view is searched for 复制链接. After the
        // touch, the clipboard's first item must be the post's page address, which ends in the
        // post id 700001.
        detail.findViewById(R.id.menu_share).performClick();
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(LifeUi.click(board, "复制链接"));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.newsapp.example/life/700001.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportAsksForLoginWhenLoggedOut() throws Exception {
        // Logged out by the @Before, 举报 shows UserLoginConfirmDialog instead of starting the
        // report form.
        Activity detail = open();
        detail.findViewById(R.id.img_jubao).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserLoginConfirmDialog);
    }

    /** The form opened from the post: a reason picked and sent reaches the stand-in, and the success page replaces the form. */
    @Test
    public void reportOpensReportFormWhenLoggedIn() throws Exception {
        UserSession.loginDemo();
        Activity detail = open();
        detail.findViewById(R.id.img_jubao).performClick();
        // Logged in, the same button starts PolicemanActivity with the post id as its _id extra.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PolicemanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("700001", next.getStringExtra("_id"));
        PolicemanActivity form = Robolectric.buildActivity(PolicemanActivity.class, next).setup().get();
        // The first reason in the radio group is picked; its label must later equal the stored
        // report's title.
        RadioButton reason = (RadioButton) ((RadioGroup) form.findViewById(R.id.radio_group)).getChildAt(0);
        reason.setChecked(true);
        form.findViewById(R.id.publish_btn).performClick();
        // The form's finishing is awaited with settleUntil before its next started activity,
        // ReportSuccessActivity, is read.
        assertTrue(UserSession.settleUntil(form::isFinishing));
        assertEquals(ReportSuccessActivity.class.getName(), UserSession.next(form).getComponent().getClassName());
        List<Map<String, Object>> reports = ApiStandIn.start().store().list("reports");
        Map<String, Object> sent = reports.get(reports.size() - 1);
        assertEquals("700001", sent.get("nid"));
        assertEquals("100002", sent.get("report_uid"));
        assertEquals(reason.getText().toString(), sent.get("title"));
    }

    /** The post's photo shows at the top and a touch on it opens the full-screen preview on that photo; its back button closes it. */
    @Test
    public void photoOpensPreview() throws Exception {
        Activity detail = open(172, "汽车买卖", "700005", "cars");
        View photo = detail.findViewById(R.id.slider_image);
        // A height over 100 pixels plus a visible rect show the photo is laid out on screen, not
        // collapsed.
        assertTrue(photo.getHeight() > 100 && photo.getGlobalVisibleRect(new Rect()));
        Start.tap(photo);
        Intent next = UserSession.next(detail);
        assertEquals(PreviewActivity1.class.getName(), next.getComponent().getClassName());
        PreviewActivity1 preview = Robolectric.buildActivity(PreviewActivity1.class, next).setup().get();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        // The car post has one photo, so the pager holds one page and opens on index 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.iv_touch).getVisibility());
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
    }

    /** A viewed post is kept locally; the same category's list opens its 足迹, which lists it. */
    @Test
    public void viewedPostIsListedInTheListsFootprints() throws Exception {
        // The history store is opened before the detail, so the view of the post can be recorded.
        HistoryDataSource.getInstance(RuntimeEnvironment.getApplication()).open(); // as MainActivity does at start
        // Only opening the detail precedes the list, so the 足迹 entry can only come from this view
        // of post 700001.
        open();
        Activity list = LifeUi.openList(163, "房屋出租");
        // The list's first-run tips are touched away before the bottom menu is touched.
        Start.touchAwayTips(list);
        assertTrue(LifeUi.click(list.findViewById(R.id.layout_bottom_menu), "足迹"));
        Intent next = UserSession.next(list);
        assertEquals(LifeHistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(LifeHistoryActivity.class, next).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(history.getWindow().getDecorView()).contains("Carlton 两室一厅出租，近墨大")));
    }

    /** 收藏, 举报 and 分享 show their pictures and act at a touch, once the rent post's 防骗 reminder is touched away. */
    @Test
    public void keepReportAndShareAreTouchedWhereTheyShow() throws Exception {
        UserSession.loginDemo();
        Activity detail = open();
        // The rent detail shows a reminder dialog when it opens; touching iv_i_know must close it
        // before the icons are checked.
        android.app.Dialog remind = ShadowDialog.getLatestDialog();
        Start.tap(remind.findViewById(R.id.iv_i_know));
        assertFalse(remind.isShowing());
        for (int id : new int[]{R.id.menu_favorite, R.id.img_jubao, R.id.menu_share}) {
            assertTrue(((android.widget.ImageView) detail.findViewById(id)).getDrawable() != null);
        }
        View keep = detail.findViewById(R.id.menu_favorite);
        // The starting state is read first because the demo user may already keep this post; only
        // the flip of the selected state is asserted.
        boolean kept = keep.isSelected();
        Start.tap(keep); // keeps the post, or lets it go if it is kept
        assertTrue(UserSession.settleUntil(() -> keep.isSelected() != kept));
        // Logged in, 举报 starts PolicemanActivity directly.
        Start.tap(detail.findViewById(R.id.img_jubao));
        assertEquals(PolicemanActivity.class.getName(), UserSession.next(detail).getComponent().getClassName());
        Start.tap(detail.findViewById(R.id.menu_share));
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(LifeUi.texts(board).contains("复制链接"));
    }

    @Test
    public void favouriteWhenLoggedInMarksThePost() throws Exception {
        UserSession.loginDemo();
        Activity detail = open(164, "房屋求租", "700002", "forrent");
        // The ll_fav row is touched but menu_favorite's selected state is read, so the row's
        // action must mark the icon.
        detail.findViewById(R.id.ll_fav).performClick();
        assertTrue(UserSession.settleUntil(() -> detail.findViewById(R.id.menu_favorite).isSelected()));
    }

    /** 置顶 on the owner's own post, touched where it shows, asks the stand-in to pin it and tells so. */
    @Test
    public void topOnMyOwnPostIsConfirmed() throws Exception {
        UserSession.loginDemo();
        Activity detail = open(164, "房屋求租", "700002", "forrent");
        // The latest dialog is checked for null first, since settleUntil may test the condition
        // before any dialog has shown.
        HouseRentActivityTest.tap(detail.findViewById(R.id.being_top_content));
        assertTrue(UserSession.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && LifeUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("置顶成功")));
    }
}
