/*
 * Lets the user record, shoot or pick one media file and returns it to the caller as a file in the
 * app's cache. onCreate reads the extras and sets the tip and which buttons are visible. A click
 * goes to capture() or pick(), and each starts another app for a result under its own request
 * code. onActivityResult tells the two apart: a capture is accepted once the prepared cache file
 * is non-empty, while a picked item is copied into the cache on a worker thread and then handed
 * back to the main thread. Both paths end in deliver, which applies the length limit and returns
 * the file. captureFile is saved across re-creation because the camera app may run while this
 * activity is destroyed.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import permissions.dispatcher.PermissionUtils;

/**
 * Media source for a post. The device's camera app records a video of at most duration seconds
 * (or, with JUSTPIC, takes a photo) into the app's cache; beside it the user can pick a video or a
 * photo from the device through ACTION_GET_CONTENT, copied into the cache. The file is returned as a
 * capture: "is_capture" "1", the file in "path", and for a video also in "videoUrl". Extras: JUSTPIC
 * (photos only), JUSTVIDEO (videos only), duration (longest video accepted in seconds, 0 for no
 * limit), TIP (hint shown above the buttons).
 */
public class VideoRecorderActivity extends SwipeActivity implements View.OnClickListener {

    public static final String TAG = "VideoRecorderActivity";
    private static final int PICK_VIDEO = 0x2001;
    private static final int PICK_PHOTO = 0x2002;
    /**
     * CAPTURE serves both the camera permission request and the camera result, so
     * onRequestPermissionsResult and onActivityResult each check it on their own.
     */
    private static final int CAPTURE = 0x2003;

    private boolean justPic;
    private boolean justVideo;
    /**
     * A value of 0 or less leaves out the camera's limit extra and skips the length check in
     * deliver.
     */
    private int duration;
    /**
     * Set just before the camera app starts and read back when it returns; null until the first
     * capture.
     */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        justPic = getIntent().getBooleanExtra("JUSTPIC", false);
        justVideo = getIntent().getBooleanExtra("JUSTVIDEO", false);
        duration = getIntent().getIntExtra("duration", 0);
        String savedCapture = savedInstanceState == null ? null : savedInstanceState.getString("capture_file");
        // Restores the pending capture target when the activity was recreated while the camera app
        // ran, so the result can still find its file.
        if (savedCapture != null) {
            captureFile = new File(savedCapture);
        }
        String tip = getIntent().getStringExtra("TIP");

        TextView tvTip = findViewById(R.id.tv_recorder_tip);
        // Tip order: the caller's TIP first, then the photo-only text, then the duration text
        // (duration 15 puts 15 into its format), and otherwise the generic video text.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setText(tip);
        } else if (justPic) {
            tvTip.setText(R.string.life_recorder_tip_photo);
        } else if (duration > 0) {
            tvTip.setText(getString(R.string.life_recorder_tip_duration, duration));
        } else {
            tvTip.setText(R.string.life_recorder_tip_video);
        }
        findViewById(R.id.iv_recorder_back).setOnClickListener(this);
        TextView capture = findViewById(R.id.btn_capture);
        capture.setOnClickListener(this);
        capture.setText(justPic ? R.string.life_recorder_capture_photo : R.string.life_recorder_capture_video);
        View pickPhoto = findViewById(R.id.btn_pick_photo);
        pickPhoto.setOnClickListener(this);
        // Photo picking is hidden only for JUSTVIDEO without JUSTPIC. With both flags set, JUSTPIC
        // wins: photo picking stays and video picking is hidden.
        pickPhoto.setVisibility(justVideo && !justPic ? View.GONE : View.VISIBLE);
        View pickVideo = findViewById(R.id.btn_pick_video);
        pickVideo.setOnClickListener(this);
        pickVideo.setVisibility(justPic ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("capture_file", captureFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_recorder_back) {
            finish();
        } else if (id == R.id.btn_pick_video) {
            pick("video/*", PICK_VIDEO);
        } else if (id == R.id.btn_pick_photo) {
            pick("image/*", PICK_PHOTO);
        } else if (id == R.id.btn_capture) {
            capture();
        }
    }

    /**
     * The camera app records into a cache file that the app's FileProvider hands it. The manifest
     * declares CAMERA, so the camera app starts only once it is granted: until then it is asked for,
     * and onRequestPermissionsResult captures when the user grants it.
     */
    private void capture() {
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAPTURE);
            return;
        }
        File dir = new File(getCacheDir(), "capture");
        dir.mkdirs();
        captureFile = new File(dir, System.currentTimeMillis() + (justPic ? ".jpg" : ".mp4"));
        Intent intent = new Intent(justPic ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera app writes through a content URI from this FileProvider authority, and the
        // two grant flags let it open that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "au.com.valtevio.today.fileprovider", captureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (duration > 0) {
            // This only asks the camera app to stop at the limit; deliver still measures the
            // recorded file.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
        }
        try {
            startActivityForResult(intent, CAPTURE);
        } catch (Exception e) {
            Toast.makeText(this, R.string.life_recorder_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted CAMERA request retries the capture. A denial leaves the screen as it is.
        if (requestCode == CAPTURE && PermissionUtils.verifyPermissions(grantResults)) {
            capture();
        }
    }

    private void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        // CATEGORY_OPENABLE limits the choice to items that can be opened as a stream, which
        // copyToCache needs.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.life_recorder_choose)), requestCode);
        } catch (Exception e) {
            Toast.makeText(this, R.string.life_recorder_no_picker, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is judged by the file, not by the returned intent. A cancelled
        // capture, or one that left the file empty, falls through and is ignored by the checks
        // below.
        if (requestCode == CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.length() > 0) {
            deliver(captureFile, !justPic);
            return;
        }
        // A pick needs a content URI in its result; without one, nothing happens.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode == PICK_VIDEO || requestCode == PICK_PHOTO) {
            // Video or photo follows the button that was pressed. That choice sets the cache
            // suffix and whether the length check applies.
            final boolean video = requestCode == PICK_VIDEO;
            final Uri uri = data.getData();
            // Copying a video can take a while, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final File file = copyToCache(uri, video ? ".mp4" : ".jpg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // copyToCache returns null on any failure, and deliver then shows the
                            // read-failed toast.
                            deliver(file, video);
                        }
                    });
                }
            }).start();
        }
    }

    private void deliver(File file, boolean video) {
        // The copy can finish after the user has left, and then nothing is returned.
        if (isFinishing()) {
            return;
        }
        if (file == null) {
            Toast.makeText(this, R.string.life_recorder_read_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with duration 15, a 16.4-second video measures 16 > 15, so the file is deleted
        // and the screen stays for another choice. A 15.9-second video measures 15 and passes,
        // because seconds are truncated.
        if (video && duration > 0 && videoSeconds(file) > duration) {
            file.delete();
            Toast.makeText(this, getString(R.string.life_recorder_too_long, duration), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        // Every result carries is_capture and path. Only videos add videoUrl, which tells the
        // caller the kind of file.
        result.putExtra("is_capture", "1");
        result.putExtra("path", file.getAbsolutePath());
        if (video) {
            result.putExtra("videoUrl", file.getAbsolutePath());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Length in whole seconds, or 0 when it cannot be read (the video is then accepted).
     */
    private long videoSeconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds are divided with truncation, so "15900" gives 15.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Release runs on every path, and its own exceptions are swallowed so the value
                // already returned stands.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private File copyToCache(Uri uri, String suffix) {
        File dir = new File(getCacheDir(), "capture");
        // Uses the same capture folder as the camera path. If the folder cannot be created, the
        // method returns null before opening the source.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + suffix);
        // Try-with-resources closes both streams. Any exception while opening or copying deletes
        // the partly written file and returns null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the source.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
