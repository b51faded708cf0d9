package au.com.valtevio.today.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared background thread pool for short file/image jobs.
 */
public class AsyncExecut {
    private static volatile AsyncExecut asyncExecut;
    private final ExecutorService mExeCutorService;

    private AsyncExecut() {
        mExeCutorService = Executors.newCachedThreadPool();
    }

    public static AsyncExecut getAsyncExecut() {
        if (asyncExecut == null) {
            synchronized (AsyncExecut.class) {
                if (asyncExecut == null) {
                    asyncExecut = new AsyncExecut();
                }
            }
        }
        return asyncExecut;
    }

    public ExecutorService getmExeCutorService() {
        return mExeCutorService;
    }
}
