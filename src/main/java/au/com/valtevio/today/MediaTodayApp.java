package au.com.valtevio.today;

import android.app.Application;
import android.content.Context;

import au.com.bradelia.taobao.com.xservicekitexample.loader.ServiceLoader;
import au.com.valtevio.today.utils.CrashHandler;
import au.com.valtevio.today.utils.OkHttpUtils;

/**
 * The process Application (the manifest's android:name). It keeps the process-wide context and
 * starts at launch what nothing else starts: the crash handler, the shared OkHttp client with the
 * file downloader on top of it, and the Flutter bridge's message handlers.
 */
public class MediaTodayApp extends Application {

    private static MediaTodayApp instance;

    /**
     * Set by MainActivity.onCreate; null while the home screen has not been created.
     */
    public static MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed once per process: a second install would find itself as the previous handler
        // and call itself without end.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().initCrashHandler(this);
        }
        // Builds the shared client (AuInterceptor first) and hands it to FileDownloader.
        OkHttpUtils.initFileDownload(this);
        // Registers the Flutter bridge handlers before any Flutter page can send a message.
        ServiceLoader.load();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Application getApplication() {
        return instance;
    }
}
