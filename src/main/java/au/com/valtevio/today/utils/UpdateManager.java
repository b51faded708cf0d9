/*
 * Shows an update prompt built from a version JSON and, when the user accepts, downloads the APK
 * on a background thread into the app's external cache, then hands it to the package installer.
 * The download Runnable stores progress in a shared field and posts DOWN_UPDATE messages to
 * mHandler, which redraws the progress bar; DOWN_OVER makes the handler call installApk. The
 * cancel button sets interceptFlag, which the download loop polls. The expected order is the
 * constructor, then showUpVersionDialog; a download starts only from that dialog's update button.
 */
package au.com.valtevio.today.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UpdateManager {
    // 版本更新地址
    public static final String UPDATE_JSON_URL = "http://img.news-today.example/download/update.json";

    /**
     * Message codes that mHandler dispatches on: progress redraw and download completion.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    private static final String TAG = "UpdateManager";
    private Context mContext;

    // 存版本更新的数据
    private JSONObject versionJson;
    private String apkUrl = null;
    private Dialog downloadDialog;
    /**
     * Fallback path from FileUtil, kept only if the constructor fails before replacing it.
     */
    private String apkFilePath = FileUtil.getFilePath("mediatoday.apk");
    private ProgressBar mProgress;
    private TextView progressText;
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler when it
     * handles DOWN_UPDATE.
     */
    private int progress;
    /**
     * Set by the cancel button and checked by the download loop after each chunk is written.
     */
    private boolean interceptFlag = false;
    private Thread downLoadThread;
    private int mColor;

    public UpdateManager(Context context, JSONObject version, String downloadUrl) {
        try {
            mContext = context;
            versionJson = version;
            apkUrl = downloadUrl;

            // getExternalCacheDir can return null when external storage is unavailable; the
            // resulting exception is caught below and the FileUtil path from the field initializer
            // stays in use.
            apkFilePath = mContext.getExternalCacheDir().getPath() + "/mediatoday.apk";

            LogUtils.logi(TAG, "apkFilePath = " + apkFilePath);

        } catch (Exception e) {
            LogUtils.logi(TAG, "UpdateManager e" + e.getMessage());
        }
    }

    public void showUpVersionDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.MediaTodayDialog);

        View view = LayoutInflater.from(mContext).inflate(R.layout.version_update_dialog, null);
        dialog.setContentView(view);
        // Not cancelable, so only the update and close buttons can dismiss the dialog.
        dialog.setCancelable(false);

        TextView latestVersion = view.findViewById(R.id.latest_version);
        TextView updateDescription = view.findViewById(R.id.update_description);
        updateDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        try {
            String version = versionJson.getString("version");
            // Inserts a dot after the first character, so "123" becomes "1.23"; an empty string
            // throws, which is caught below and leaves both text views unset.
            version = version.substring(0, 1) + "." + version.substring(1);

            latestVersion.setText("最新版本：V" + version);
            updateDescription.setText(versionJson.getString("content"));

        } catch (Exception e) {
            LogUtils.logi(TAG, "showUpVersionDialog e", e.getMessage());
        }

        view.findViewById(R.id.version_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download dialog opens before this prompt is dismissed.
                showDownloadDialog();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.close_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private void showDownloadDialog() {
        //构建软件下载对话框

        if (downloadDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("新版本下载中...");
            //给下载对话框增加进度条
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.update_progress, null);

            mProgress = (ProgressBar) v.findViewById(R.id.progress);
            progressText = (TextView) v.findViewById(R.id.progressText);
            builder.setView(v);

            //取消更新
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The loop then exits without sending DOWN_OVER, so installApk is not called
                    // and the partial file stays on disk.
                    interceptFlag = true;
                }
            });

            downloadDialog = builder.create();
            downloadDialog.setCancelable(false);
        }

        downloadDialog.show();

        // Every call starts a new download thread.
        downloadApk();
    }


    private void changeDownloadDialogTheme() {
        Resources res = mContext.getResources();
        // Looks up platform view ids by name at runtime; the title divider may not exist, hence
        // the null check below.
        int txtTitleId = res.getIdentifier("titleDivider", "id", "android");
        View v = downloadDialog.findViewById(txtTitleId);
        if (v != null) {
            v.setBackgroundColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
        }

        // The title view exists only after the dialog has been created, so this must run after
        // downloadDialog is shown.
        int alertTitleId = mContext.getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView alertTitle = (TextView) downloadDialog.findViewById(alertTitleId);

        alertTitle.setTextSize(18);
        alertTitle.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs UpdateManager, so
     * construction must happen on the main thread for these UI updates to be valid.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    // A progress of 42 displays as "42 / 100%".
                    progressText.setText(progress + " / 100" + "%");
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                // Wraps the connection with Firebase Performance so that network timing is
                // recorded.
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.connect();
                // Returns -1 when the server sends no length; progress then stays at its previous
                // value until the download finishes.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                File file = new File(apkFilePath);
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buffer = new byte[1024];
                // Each pass reads up to 1024 bytes and posts a progress update; a read of -1 marks
                // the end of the stream.
                while (true) {
                    int numread = is.read(buffer);
                    if (numread > 0) {
                        count += numread;
                    }
                    // 计算进度条的当前位置
                    if (length > 0) {
                        // With 512000 of 1024000 bytes read, 0.5 × 100 gives 50.
                        progress = (int) (((float) count / length) * 100);
                    }
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buffer, 0, numread);

                    // Cancellation is checked only after a write, so at most one further chunk is
                    // saved after the flag is set.
                    if (interceptFlag) {
                        break;
                    }
                }
                fos.flush();
            } catch (Exception e) {
                LogUtils.logi(TAG, "mdownApkRunnable e", e.getMessage());
                // Deletes the partial file, then posts to the handler thread because the dialog
                // and the Toast must be touched on the UI thread.
                new File(apkFilePath).delete();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } finally {
                // Each resource is closed in its own try so that a failure closing one does not
                // skip the others.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    private void installApk() {
        try {
            downloadDialog.dismiss();
            File apkfile = new File(apkFilePath);
            LogUtils.logi(TAG, "installApk apkfile getPath", apkfile.getPath());
            apkfile.exists();
            Intent i = new Intent(Intent.ACTION_VIEW);

            // From Android N, file URIs cannot be passed to another app, so a content URI from the
            // FileProvider authority is used with a read grant; older versions receive a plain
            // file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(mContext, "au.com.valtevio.today.fileprovider", apkfile);

                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri, "application/vnd.android.package-archive");

            } else {
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }

            // Any failure here, including a missing activity or provider, is only logged.
            mContext.startActivity(i);

        } catch (Exception e) {
            LogUtils.logi(TAG, "installApk e", e.getMessage());
        }
    }
}
