/*
 * Drives the rent list's video mode under Robolectric. openVideos starts ApiStandIn and builds
 * LifeListActivity with tid 163 and JUSTVIDEO set. It then taps a listing by its title and builds
 * VideoListActivity from the Intent that tap started. Each test waits through
 * UserSession.settleUntil for the page's text or player view before acting. The tests cover the
 * shown price, the full-screen more sheet's speed choice, whether that choice holds across two
 * full-screen entries, and the share sheet's WeChat and close paths.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.video.KTVideoPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rent list's video mode (its bottom menu "视频"): a video row opens the video pages. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /** Taps the video row of the rent list's video mode; returns the video pages it opens. */
    private static ActivityController<VideoListActivity> openVideos() throws Exception {
        // Started before the list activity is built, so the list's setup already runs with it in
        // place.
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeListActivity.class)
                .putExtra("tid", 163).putExtra("tname", "房屋出租").putExtra("JUSTVIDEO", true);
        // setup() takes the list through create, start and resume, but its rows may not exist yet,
        // so the tap below is retried.
        Activity list = Robolectric.buildActivity(LifeListActivity.class, intent).setup().get();
        // LifeUi.click reports whether it found and clicked a view with that title; settleUntil
        // repeats it until true, and the assert fails if the row never appears.
        assertTrue(UserSession.settleUntil(() -> LifeUi.click(list.getWindow().getDecorView(), "Carlton 两室一厅出租，近墨大")));
        // UserSession.next(list) supplies the Intent the row tap started; the controller is
        // returned unreleased so a caller can drive its lifecycle.
        return Robolectric.buildActivity(VideoListActivity.class, UserSession.next(list)).setup();
    }

    @Test
    public void videoRowOpensItsVideoPage() throws Exception {
        ActivityController<VideoListActivity> videos = openVideos();
        // Waits until the page's collected texts include $450, which shows the tapped listing's
        // data has loaded.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(videos.get().getWindow().getDecorView()).contains("$450")));
        // Pause, stop and destroy run in lifecycle order to close the page.
        videos.pause().stop().destroy();
    }

    @Test
    public void fullscreenMoreSheetSetsTheSpeed() throws Exception {
        Activity videos = openVideos().get();
        assertTrue(UserSession.settleUntil(() -> videos.findViewById(R.id.videoView) != null));
        // startWindowFullscreen returns a separate player, so the sheet and speed are checked on
        // that returned player rather than on videoView.
        KTVideoPlayer full = (KTVideoPlayer) ((KTVideoPlayer) videos.findViewById(R.id.videoView)).startWindowFullscreen(videos, false, true);
        full.findViewById(R.id.more).performClick();
        // The latest dialog is the sheet the more button just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(LifeUi.texts(sheet.getWindow().getDecorView()).contains("音量"));
        // rb4 is expected to set 1.5x; the 0f delta demands an exact float match.
        sheet.findViewById(R.id.rb4).performClick();
        assertEquals(1.5f, full.getSpeed(), 0f);
        sheet.findViewById(R.id.dialog_share_exit).performClick();
        assertTrue(!sheet.isShowing());
    }

    /** 1.5x set in full screen, back to the page, full screen again: the more sheet shows 1.5x as chosen. */
    @Test
    public void moreSheetShowsTheSpeedChosenInAnEarlierFullscreen() throws Exception {
        Activity videos = openVideos().get();
        assertTrue(UserSession.settleUntil(() -> videos.findViewById(R.id.videoView) != null));
        KTVideoPlayer small = (KTVideoPlayer) videos.findViewById(R.id.videoView);
        KTVideoPlayer full = (KTVideoPlayer) small.startWindowFullscreen(videos, false, true);
        full.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb4).performClick();
        // Leaving full screen and calling startWindowFullscreen again builds a new player, so a
        // checked rb4 and 1.5x on it must come from state kept across both entries.
        full.onBackFullscreen();

        full = (KTVideoPlayer) small.startWindowFullscreen(videos, false, true);
        full.findViewById(R.id.more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.RadioButton) sheet.findViewById(R.id.rb4)).isChecked());
        // rb3 left unchecked shows that only one speed is marked.
        assertTrue(!((android.widget.RadioButton) sheet.findViewById(R.id.rb3)).isChecked());
        assertEquals(1.5f, full.getSpeed(), 0f);
    }

    @Test
    public void shareSheetSharesThePageAndCloses() throws Exception {
        Activity videos = openVideos().get();
        assertTrue(UserSession.settleUntil(() -> videos.findViewById(R.id.videoView) != null));
        View share = videos.findViewById(R.id.videoView).findViewById(R.id.share_img);
        // without WeChat, 微信 says so through the page's share listener
        Start.tap(share);
        // With no com.tencent.mm package installed, choosing 微信 is expected to give a toast.
        assertTrue(LifeUi.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
        // Running the main looper's queued work lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers com.tencent.mm with the shadow PackageManager so the next 微信 choice finds it
        // installed.
        shadowOf(videos.getPackageManager()).installPackage(wechat);
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(LifeUi.click(sheet.getWindow().getDecorView(), "微信"));
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the Intent that the 微信 choice started from the video page.
        Intent shared = shadowOf(videos).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        // The shared text carries the listing's title followed by " - 今日澳洲APP".
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Carlton 两室一厅出租，近墨大 - 今日澳洲APP"));
        // Sharing also closes the sheet.
        assertTrue(!sheet.isShowing());
        share.performClick();
        sheet = ShadowDialog.getLatestDialog();
        // A third opening checks that 关闭 alone closes the sheet.
        assertTrue(LifeUi.click(sheet.getWindow().getDecorView(), "关闭"));
        assertTrue(!sheet.isShowing());
    }
}
