package au.com.valtevio.today;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import au.com.bradelia.taobao.com.xservicekitexample.loader.ServiceLoader;
import au.com.valtevio.today.utils.CrashHandler;
import au.com.valtevio.today.utils.OkHttpUtils;
import cn.leancloud.AVOSCloud;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The process Application (the manifest's android:name). It keeps the process-wide context and
 * starts at launch what nothing else starts: the crash handler, the shared OkHttp client with the
 * file downloader on top of it, LeanCloud (push receiver, installation) and the Flutter bridge's
 * message handlers.
 */
public class MediaTodayApp extends Application {

    // Placeholders: the tree holds no LeanCloud app credentials. WelcomeActivity later points the
    // LeanCloud services at the servers of domainItem.json (AVOSCloud.setServer).
    private static final String LEANCLOUD_APP_ID = "LEANCLOUD_APP_ID";
    private static final String LEANCLOUD_APP_KEY = "LEANCLOUD_APP_KEY";
    private static final String LEANCLOUD_SERVER_URL = "http://leancloud-api.example";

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
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // By name: a host that starts the app again in one JVM may load the class more than once.
        if (current == null || !current.getClass().getName().equals(CrashHandler.class.getName())) {
            CrashHandler.getInstance().initCrashHandler(this);
        }
        // Builds the shared client (AuInterceptor first) and hands it to FileDownloader.
        OkHttpUtils.initFileDownload(this);
        // Gives LeanCloud its context (AVOSCloud.getContext, used by LeanCloudPushReceiver).
        AVOSCloud.initialize(this, LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY, LEANCLOUD_SERVER_URL);
        // The emoji views of the comment box (EmojiTextView/EmojiEditText) need a provider installed.
        EmojiManager.install(new GoogleEmojiProvider());
        // Registers the Flutter bridge handlers before any Flutter page can send a message.
        ServiceLoader.load();
        // The channel LeanCloudPushReceiver posts its notifications to (Android 8+ drops them without it).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("defaultchannel", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Application getApplication() {
        return instance;
    }
}
