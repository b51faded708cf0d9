/*
 * Turns advert download requests posted on EventBus into FileDownloader tasks and reports their
 * progress back on EventBus. initService creates the single instance and registers it, so no
 * request is handled before it runs. Each AdsDownLoadEvent with an apk url starts a task that
 * writes to ads_<adsId>.apk in the download folder. The task's listener posts DownloadEvents
 * tagged with that adsId.
 */
package au.com.valtevio.today.utils;

import android.app.Application;

import au.com.valtevio.today.event.AdsDownLoadEvent;
import au.com.valtevio.today.event.DownloadEvent;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Downloads the APKs of app adverts. Started once (WelcomeActivity), it listens for
 * AdsDownLoadEvent on EventBus and reports each download as DownloadEvents for that ad: 1 start,
 * 2 progress, 3 completed (with the file path; MainActivity installs it), 4 error.
 */
public class FileDownloadService {
    private static FileDownloadService instance;
    private final Application application;

    private FileDownloadService(Application application) {
        this.application = application;
    }

    /**
     * The null check under synchronized means repeated calls create and register only one
     * subscriber.
     */
    public static synchronized void initService(Application application) {
        if (instance == null) {
            instance = new FileDownloadService(application);
            EventBus.getDefault().register(instance);
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread; the transfer itself runs inside
     * FileDownloader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdsDownLoadEvent event) {
        // Events without an apk url are ignored and post nothing.
        if (BaseUtils.isEmptyStr(event.getApkurl())) {
            return;
        }
        final String adsId = event.getAdsId();
        File dir = AppInfoUtil.getInfoInstance().getDownloadDir(application);
        // The file name depends only on the ad id, so a repeated request for the same ad targets
        // the same file.
        File file = new File(dir, "ads_" + adsId + ".apk");
        FileDownloader.getImpl().create(event.getApkurl())
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        post(DownloadEvent.DOWNLOAD_TYPE_START, soFarBytes, totalBytes, null);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        post(DownloadEvent.DOWNLOAD_TYPE_PROGRESS, soFarBytes, totalBytes, null);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The completed callback receives only the task, so the size is read from
                        // the finished file and sent as both so-far and total; a 5 MB file reports
                        // 5 MB of 5 MB.
                        long size = new File(task.getTargetFilePath()).length();
                        post(DownloadEvent.DOWNLOAD_TYPE_COMPLETED, size, size, task.getTargetFilePath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // An error event carries zero byte counts and no path; only its type and
                        // adsId tell subscribers which ad failed.
                        post(DownloadEvent.DOWNLOAD_TYPE_ERRO, 0, 0, null);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    // Every event is tagged with the adsId captured above, so subscribers can
                    // match each update to the ad that asked for it.
                    private void post(int type, long soFar, long total, String path) {
                        DownloadEvent downloadEvent = new DownloadEvent(adsId);
                        downloadEvent.setEventType(type);
                        downloadEvent.setSofarByte(soFar);
                        downloadEvent.setTotalByte(total);
                        downloadEvent.setFilePath(path);
                        EventBus.getDefault().post(downloadEvent);
                    }
                }).start();
    }
}
