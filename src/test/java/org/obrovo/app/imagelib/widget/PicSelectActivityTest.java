package org.obrovo.app.imagelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import au.com.almenex.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.report.ProblemReportActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obrovo.app.imagelib.entity.ImageBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {

    /** The device's gallery: two photos in the Camera folder. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", 1000L, "a.jpg", 640, 480});
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", 2000L, "b.jpg", 640, 480});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The problem report screen picks a photo, previews it and removes it again. */
    @Test
    public void aScreenPicksAPhotoThenPreviewsAndRemovesIt() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProblemReportActivity report = Robolectric.buildActivity(ProblemReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProblemReportActivity.class)).setup().get();

        report.findViewById(R.id.add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(PicSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        PicSelectActivity picker = Robolectric.buildActivity(PicSelectActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gv_pics);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() < 3; i++) {
            Start.settle(1);
        }
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_pic_done).performClick();
        List<ImageBean> picked = (List<ImageBean>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
        assertEquals(1, picked.size());
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        report.findViewById(R.id.add_image).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(ImageBrowserActivity.class.getName(), preview.intent.getComponent().getClassName());
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, preview.intent).setup().get();
        browser.findViewById(R.id.tv_browser_delete).performClick();
        assertTrue(browser.isFinishing());
        Intent left = shadowOf(browser).getResultIntent();
        assertEquals(0, ((List<?>) left.getSerializableExtra("M_LIST")).size());
        shadowOf(report).receiveResult(preview.intent, Activity.RESULT_OK, left);

        report.findViewById(R.id.add_image).performClick();
        assertEquals(PicSelectActivity.class.getName(),
                shadowOf(report).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
