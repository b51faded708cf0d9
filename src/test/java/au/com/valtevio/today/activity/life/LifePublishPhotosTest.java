/*
 * Exercises the media part of LifePublishActivity: picking gallery photos, recording or picking a
 * video through VideoRecorderActivity, previewing, deleting and publishing. Each flow taps the
 * form's add controls and takes the sheet Robolectric recorded as the latest popup window. It then
 * reads the intent the form started for result and answers it with receiveResult. The static
 * LifePublishActivity.selectedImages list is shared between tests, so tests that count grid cells
 * clear it first. The photo() helpers write small bitmaps into the cache dir to serve as the
 * picked files.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.beans.life.Photo;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Photos of a post: picked from the gallery into the form's grid, then previewed. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishPhotosTest {

    /** FileProvider keeps the roots it first read (an earlier test's data folder); each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection and clears it, treating it as a
        // Map; the test stops with NoSuchFieldException if that field does not exist.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void pickedPhotoFillsGridAndOpensPreview() throws Exception {
        UserSession.loginDemo();
        // selectedImages is static, so photos kept from an earlier test would add grid cells and
        // change the counts below.
        LifePublishActivity.selectedImages.clear();
        // Opens the rent form, tid 163 named 出租, through the helper in LifePublishActivityTest.
        Activity form = LifePublishActivityTest.open(163, "出租");
        form.findViewById(R.id.rl_add_select).performClick();
        // The sheet that rl_add_select shows is read as the latest popup window recorded on the
        // application's shadow.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_local).performClick();
        Start.settle(2);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull(pick);
        // The picked photo comes back as a file: Uri in the RESULT_OK data, the way a gallery
        // returns it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Start.settle(2);

        GridView grid = form.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount()); // the photo and the add tile
        // getView builds a fresh cell for position 0, not a laid-out child; clicking its image
        // must start the preview.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // tv_index shows position over total, so one photo reads 1/1.
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_index)).getText().toString());
    }

    @Test
    public void savedCertificatePreviewsAndIsPickedAgain() throws Exception {
        UserSession.loginDemo();
        LifePublishActivityTest.nodeFields();
        // As LifeContentNewActivity.modify opens the business post for editing, its saved json in "modifyinfo"
        String saved = "http://media.example/life/700008-zhengshu.jpg";
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), LifePublishActivity.class).putExtra("_id", "700008")
                .putExtra("tid", 281).putExtra("tname", "生意转让").putExtra("modifyinfo",
                        new org.json.JSONObject().put("_id", "700008").put("title", "奶茶店转让，位置好").put("zhengshu", saved).toString());
        Activity form = Robolectric.buildActivity(LifePublishActivity.class, edit).setup().get();
        // A long settle runs before the 营业执照 row is looked up in ll_publish.
        Start.settle(30);
        assertTrue(LifeUi.click(form.findViewById(R.id.ll_publish), "营业执照"));
        Intent preview = shadowOf(form).getNextStartedActivity();
        // The preview gets the saved certificate URL as picpath, so an edited post shows its
        // existing certificate.
        assertEquals(saved, preview.getStringExtra("picpath"));
        Activity pic = Robolectric.buildActivity(PicPreviewActivity.class, preview).setup().get();
        pic.findViewById(R.id.tv_reselect).performClick();
        // Choosing reselect must end the preview; the form's certificate sheet is then the latest
        // popup window.
        assertTrue(pic.isFinishing());

        // the form's certificate sheet: a photo from the gallery is uploaded and previewed in place of the saved one
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_local).performClick();
        Start.settle(2);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        TextView status = form.findViewById(R.id.tv_status);
        // tv_status reads 查看 only once the upload is done, so this polls until then.
        assertTrue(UserSession.settleUntil(() -> status.getText().toString().equals("查看")));
        assertTrue(LifeUi.click(form.findViewById(R.id.ll_publish), "营业执照"));
        String picked = shadowOf(form).getNextStartedActivity().getStringExtra("picpath");
        // The new picpath must be an http URL that differs from the saved one, showing the
        // uploaded photo took its place; picked is the failure message.
        assertTrue(picked, picked.startsWith("http") && !picked.equals(saved));
    }

    @Test
    public void recordedVideoJoinsGridAndUploads() throws Exception {
        UserSession.loginDemo();
        LifePublishActivity.selectedImages.clear();
        Activity form = LifePublishActivityTest.open(163, "出租");
        form.findViewById(R.id.rl_add_select).performClick();
        // rl_capture must start VideoRecorderActivity for result, and the recorder is built from
        // that same intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_capture).performClick();
        ShadowActivity.IntentForResult record = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(VideoRecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        Activity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, record.intent).setup().get();
        assertTrue(LifeUi.click(recorder.getWindow().getDecorView(), "拍摄视频"));
        // the camera permission is asked for first, not the camera app (it would throw without it); granted, recording starts
        ShadowActivity.PermissionsRequest ask = shadowOf(recorder).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(recorder).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting on the application's shadow and then calling onRequestPermissionsResult by hand
        // replays the system's answer to the permission dialog.
        recorder.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The output Uri comes from EXTRA_OUTPUT and is opened through the content resolver.
        // Writing 64 zero bytes leaves a non-empty file there.
        try (java.io.OutputStream out = recorder.getContentResolver().openOutputStream( // the camera app records into the given file
                camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[64]);
        }
        // The camera result carries null data, so the recorder can only use the output file it
        // chose itself.
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(recorder.isFinishing());
        // The recorder's result code and intent are passed back as the answer to the form's
        // original request.
        shadowOf(form).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Start.settle(2);

        // Two cells: the video and the add cell.
        assertEquals(2, ((GridView) form.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        Photo video = LifePublishActivity.selectedImages.get(0);
        // The first selected item's path must equal the videoUrl extra the recorder returned.
        assertEquals(shadowOf(recorder).getResultIntent().getStringExtra("videoUrl"), video.getPath());
        // Polls until the upload sets an upload path ending in .mp4.
        assertTrue(UserSession.settleUntil(() -> video.getUploadPath() != null && video.getUploadPath().endsWith(".mp4")));
    }

    @Test
    public void recordingKeptWhenRecorderIsRebuilt() throws Exception {
        UserSession.loginDemo();
        LifePublishActivity.selectedImages.clear();
        Activity form = LifePublishActivityTest.open(163, "出租");
        form.findViewById(R.id.rl_add_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_capture).performClick();
        ShadowActivity.IntentForResult record = shadowOf(form).getNextStartedActivityForResult();
        // Camera permission is granted before the recorder is built, so 拍摄视频 goes straight to the
        // capture intent with no permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<VideoRecorderActivity> page = Robolectric.buildActivity(VideoRecorderActivity.class, record.intent).setup();
        assertTrue(LifeUi.click(page.get().getWindow().getDecorView(), "拍摄视频"));
        ShadowActivity.IntentForResult camera = shadowOf(page.get()).getNextStartedActivityForResult();
        try (java.io.OutputStream out = page.get().getContentResolver().openOutputStream(
                camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[64]);
        }
        // recreate destroys the page and builds a new instance. The camera result arrives on the
        // new one, which must still know the output file.
        Activity recorder = page.recreate().get(); // the system rebuilds the page while the camera app records, as on a turn
        shadowOf(recorder).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(recorder.isFinishing());
        String video = shadowOf(recorder).getResultIntent().getStringExtra("videoUrl");
        // 64 is the byte count written before the rebuild, so videoUrl must point at the file the
        // camera wrote.
        assertEquals(64, new File(video).length());
    }

    @Test
    public void marketPostWithPhotosAndVideoIsListed() throws Exception {
        UserSession.loginDemo();
        LifePublishActivity.selectedImages.clear();
        LifePublishActivityTest.nodeFields();
        // Opens the market form, tid 171 named 二手.
        Activity form = LifePublishActivityTest.open(171, "二手");
        form.findViewById(R.id.rl_add_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_capture).performClick();
        ShadowActivity.IntentForResult record = shadowOf(form).getNextStartedActivityForResult();
        Activity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, record.intent).setup().get();
        // btn_pick_video asks for a gallery video instead of recording. The answer is a file: Uri
        // to a 64-byte clip in the cache dir.
        recorder.findViewById(R.id.btn_pick_video).performClick();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bike.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[64]);
        shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        // Here the recorder finishes only after settling, so this polls.
        assertTrue(UserSession.settleUntil(recorder::isFinishing));
        shadowOf(form).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        GridView grid = form.findViewById(R.id.noScrollgridview);
        for (int i = 0; i < 2; i++) { // two photos through the grid's add tile
            Start.settle(2);
            // The last adapter position is the add cell; getView builds it fresh, and clicking its
            // image opens the photo sheet.
            grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.item_grida_image).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_local).performClick();
            Start.settle(2);
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        }
        // Polls until three items, the video and two photos, each have a non-empty upload path.
        assertTrue(UserSession.settleUntil(() -> LifePublishActivity.selectedImages.stream().filter(p -> !p.getUploadPath().isEmpty()).count() == 3));

        // The fill helper types into the input labelled with the starred text; the form is given
        // title, price, contact and phone before publishing.
        LifePublishActivityTest.fill(form, "标题*", "九成新山地车");
        LifePublishActivityTest.fill(form, "价格*", "120");
        LifePublishActivityTest.fill(form, "联系人*", "Demo");
        LifePublishActivityTest.fill(form, "手机*", "0400000001");
        form.findViewById(R.id.btn_publish).performClick();
        // Any started activity counts as the sign that publishing ended. The 二手 list is then
        // opened to find the new title.
        assertTrue(UserSession.settleUntil(() -> shadowOf(form).getNextStartedActivity() != null));
        String list = LifeUi.texts(LifeUi.openList(171, "二手").getWindow().getDecorView());
        assertTrue(list, list.contains("九成新山地车"));
    }

    /** Two photos added (the second a WebP, as galleries keep pictures), the first deleted with its ✕: 发布 sends the post with the photo left. */
    @Test
    public void postIsSentAfterAPhotoIsDeleted() throws Exception {
        UserSession.loginDemo();
        LifePublishActivity.selectedImages.clear();
        LifePublishActivityTest.nodeFields();
        Activity form = LifePublishActivityTest.open(171, "二手");
        GridView grid = form.findViewById(R.id.noScrollgridview);
        for (String name : new String[] {"first.png", "second.webp"}) { // 添加照片, then the grid's add cell
            // Before any photo is added, rl_add_select is shown. After the first one, the add cell
            // is the grid's last child.
            View add = form.findViewById(R.id.rl_add_select).isShown() ? form.findViewById(R.id.rl_add_select)
                    : grid.getChildAt(grid.getChildCount() - 1);
            Start.tap(add);
            Start.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_local));
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            // photo(name) writes lossless WebP for the .webp name and PNG for the other.
            shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
            Start.settle(1);
        }
        // The first grid child's ✕ removes first.png, leaving second.webp and the add cell.
        Start.tap(grid.getChildAt(0).findViewById(R.id.iv_del));
        Start.settle(20);
        assertEquals(2, grid.getAdapter().getCount()); // the second photo and the add cell

        LifePublishActivityTest.fill(form, "标题*", "八成新书桌");
        LifePublishActivityTest.fill(form, "价格*", "40");
        LifePublishActivityTest.fill(form, "联系人*", "Demo");
        LifePublishActivityTest.fill(form, "手机*", "0400000001");
        View publish = form.findViewById(R.id.btn_publish);
        form.findViewById(R.id.scrollview).scrollTo(0, publish.getTop()); // swiped up to 发布
        Start.settle(1);
        Start.tap(publish);
        assertTrue(UserSession.settleUntil(() -> shadowOf(form).getNextStartedActivity() != null));
        String list = LifeUi.texts(LifeUi.openList(171, "二手").getWindow().getDecorView());
        assertTrue(list, list.contains("八成新书桌"));
        // Finds the sent post by title in ApiStandIn's "life" store; get() throws if no post with
        // that title was stored.
        Map<String, Object> post = ApiStandIn.start().store().list("life").stream().filter(p -> "八成新书桌".equals(p.get("title"))).findFirst().get();
        // Only the photo left after the deletion may be sent with the post.
        assertEquals(1, ((List<?>) post.get("photo")).size());
    }

    private static File photo() throws Exception {
        // The default file name is room.png, written as PNG.
        return photo("room.png");
    }

    private static File photo(String name) throws Exception {
        // The file goes in the app's cache dir, and a later call with the same name overwrites it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 ARGB bitmap is compressed at quality 100, as WEBP_LOSSLESS when the name ends
            // in .webp and as PNG otherwise.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(name.endsWith(".webp")
                    ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
