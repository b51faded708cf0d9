/*
 * Becomes the process's default uncaught-exception handler once initCrashHandler is called with
 * the app instance. On each crash it clears the cache files first, then runs one of two LoginUser
 * clean-ups chosen by how recently the previous crash happened. It then stores the current crash
 * time in the user_login_info preferences, and only after that passes the throwable on to the
 * handler it replaced.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;

import java.io.File;

/**
 * Process-wide handler. It clears the "news" disk cache, clears login data, then delegates to the
 * previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static CrashHandler mAppCrashHandler;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private MediaTodayApp mAppContext;

    public static CrashHandler getInstance() {
        if (mAppCrashHandler == null) {
            mAppCrashHandler = new CrashHandler();
        }
        return mAppCrashHandler;
    }

    /**
     * Must run before any crash, because uncaughtException reads mAppContext; the handler that was
     * installed before is kept so it still runs after this one.
     */
    public void initCrashHandler(MediaTodayApp context) {
        mAppContext = context;
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//将当前类作为默认异常处理器
    }

    /**
     * 删除目录下的所有文件（不含子目录中的文件）
     * param dir 将要删除的文件目录
     */
    private void deleteAllFiles(File dir) {
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.exists())
                        try {
                            file.delete();
                        } catch (Exception e) {
                            LogUtils.logi("CrashHandler", "deleteAllFiles 111111");
                        }
                }
            }
        } catch (Exception e) {
            LogUtils.logi("CrashHandler", "deleteAllFiles 222222");
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Errors while clearing the cache are swallowed so that the login clean-up and the
        // previous handler still run.
        try {
            File fileCacheDir = BaseUtils.getDiskCacheDir(mAppContext, "news");
            if (fileCacheDir.exists()) {
                deleteAllFiles(fileCacheDir);
            }
        } catch (Exception e) {
        }

        SharedPreferences userinfoSP = mAppContext.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        // When the key is missing, the default is a timestamp far in the past, so a first recorded
        // crash takes the cleanUserInfo path.
        long time = userinfoSP.getLong("exception_time", 0x01);
        // Two crashes within 30 s trigger the wider cleanAllInfo. Example: a stored time 10 000 ms
        // before now gives 10 000, which is not above 30 000, so cleanAllInfo runs; a gap of 40
        // 000 ms leads to cleanUserInfo.
        if ((System.currentTimeMillis() - time) > 30000) {
            LoginUser.cleanUserInfo(mAppContext);
        } else {
            LoginUser.cleanAllInfo(mAppContext);
        }
        // commit() writes synchronously, before the previous handler may end the process.
        userinfoSP.edit().putLong("exception_time", System.currentTimeMillis()).commit();
        LogUtils.logi("CrashHandler", "闪退重启 MainActivity");

        // This runs after the preference steps above, since the previous handler may end the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private boolean handleException(Throwable e) {
        return e != null;
    }
}
