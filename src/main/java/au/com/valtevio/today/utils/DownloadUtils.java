/*
 * Keeps one process-wide downloader that fetches an APK through FileDownloader and tracks a status
 * field that blocks overlapping downloads. The listener reads the callback field at each event, so
 * callers can attach or drop a callback mid-download. installAPK hands a finished file to the
 * system package installer.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import au.com.valtevio.today.event.DownloadEvent;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Downloads the app's update APK (one at a time, into AppInfoUtil's download dir) and opens the
 * system installer. Progress and completion go to the attached DownLoadCallBack; a download
 * finished with no callback attached is announced as a completed DownloadEvent carrying the file
 * path (MainActivity installs it).
 */
public class DownloadUtils {

    /**
     * Values of downLoadStatus, changed only by downloadAPK, its listener and install.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;

    public interface DownLoadCallBack {
        void downLoadSuccess();

        void downLoadProgress(int progress);
    }

    private static DownloadUtils instance;
    private final Context mContext;
    private JSONObject versionJson;
    private DownLoadCallBack callBack;
    private int downLoadStatus = STATUS_NONE;

    private DownloadUtils(Context context) {
        // Only the application context is kept, so the singleton holds no Activity. This is also
        // why installAPK adds FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadUtils getInfoInstance(Context context) {
        // The first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new DownloadUtils(context);
        }
        return instance;
    }

    /**
     * The shared instance, remembering the version info (config/version_up reply) being updated
     * to.
     */
    public static synchronized DownloadUtils getInfoInstance(Context context, JSONObject versionJson) {
        DownloadUtils utils = getInfoInstance(context);
        // Overwritten on every call, null included.
        utils.versionJson = versionJson;
        return utils;
    }

    public JSONObject getVersionJson() {
        return versionJson;
    }

    /**
     * 0 nothing downloading, 1 downloading, 2 downloaded.
     */
    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public void setCallBack(DownLoadCallBack callBack) {
        this.callBack = callBack;
    }

    public void removeCallBack() {
        this.callBack = null;
    }

    public void downloadAPK(String url, String fileName, DownLoadCallBack callBack) {
        // The callback is replaced even when the download below is refused because one is already
        // running.
        this.callBack = callBack;
        downloadAPK(url, fileName);
    }

    public void downloadAPK(String url, String fileName) {
        // A call during a running download is ignored. After completion, pause or error, a new
        // download may start.
        if (downLoadStatus == STATUS_DOWNLOADING) {
            return;
        }
        File file = new File(AppInfoUtil.getInfoInstance().getDownloadDir(mContext), fileName);
        // Set before start, so calls made while the task is still queued are already refused.
        downLoadStatus = STATUS_DOWNLOADING;
        FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // An unknown total size (0 or less) is not reported. The long product
                        // keeps e.g. 30,000,000 of 60,000,000 bytes from overflowing int at
                        // 3,000,000,000, giving 50.
                        if (callBack != null && totalBytes > 0) {
                            callBack.downLoadProgress((int) (100L * soFarBytes / totalBytes));
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The status is DONE before the callback runs, so a callback that checks
                        // getDownLoadStatus sees 2.
                        downLoadStatus = STATUS_DONE;
                        if (callBack != null) {
                            callBack.downLoadProgress(100);
                            callBack.downLoadSuccess();
                        } else {
                            // With no callback attached, completion is reported on the default
                            // EventBus with the task's target file path.
                            DownloadEvent event = new DownloadEvent("");
                            event.setEventType(DownloadEvent.DOWNLOAD_TYPE_COMPLETED);
                            event.setFilePath(task.getTargetFilePath());
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Pause and error both return to NONE, so downloadAPK can be called again
                        // to restart.
                        downLoadStatus = STATUS_NONE;
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downLoadStatus = STATUS_NONE;
                        LogUtils.logi("DownloadUtils", "download apk error", e.getMessage());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    /**
     * Installs an APK that was already downloaded earlier.
     */
    public void install(File file) {
        // Marks the status as downloaded without running a download, then installs.
        downLoadStatus = STATUS_DONE;
        installAPK(file);
    }

    /**
     * Opens the system installer for the APK (through the app's FileProvider from API 24).
     */
    public void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "au.com.valtevio.today.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
