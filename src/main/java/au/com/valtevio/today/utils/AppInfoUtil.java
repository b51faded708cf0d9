package au.com.valtevio.today.utils;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Remote JSON/HTML configs (CDN files and a few API answers) with a local copy: each url is
 * cached in getCacheDir under the last segment of its path followed by its query, so the app can
 * read the last copy at once (getAppinfo) and refresh it in the background (updateInfo /
 * updateInfoRx).
 */
public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";
    private static volatile AppInfoUtil instance;

    private AppInfoUtil() {
    }

    public static AppInfoUtil getInfoInstance() {
        if (instance == null) {
            synchronized (AppInfoUtil.class) {
                if (instance == null) {
                    instance = new AppInfoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Directory of the cached configs (and of the article bodies named "&lt;id&gt;.html").
     */
    public File getCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "appinfo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Directory the update APKs are downloaded to.
     */
    public File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A named folder in the app's files (created when missing).
     */
    public File getFileDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Drops the local copy of the url.
     */
    public void removeInfo(String url, Context context) {
        File file = cacheFile(url, context);
        if (file.exists()) {
            file.delete();
        }
    }

    private File cacheFile(String url, Context context) {
        int cut = url.indexOf('?');
        return new File(getCacheDir(context), fileName(url) + (cut >= 0 ? url.substring(cut) : ""));
    }

    private static String fileName(String url) {
        String s = url;
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        String[] ary = s.split("/");
        return ary[ary.length - 1];
    }

    /**
     * Reads a whole stream as UTF-8 text (the stream is closed); "" when reading fails.
     */
    public String getJson(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.logi(TAG, "getJson e", e.getMessage());
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The local copy of the url: the cached file, else a copy bundled in the assets under the
     * last segment of the url's path, else "".
     */
    public String getAppinfo(String url, Context context) {
        File file = cacheFile(url, context);
        if (file.exists() && file.length() > 0) {
            String s = FileUtil.readCacheFile(file.getPath());
            if (s != null) {
                return s;
            }
        }
        try {
            return getJson(context.getAssets().open(fileName(url)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The local copy read into the given class by Gson (null when there is no copy).
     */
    public <T> T getAppinfo(String url, Context context, Class<T> cls) {
        String s = getAppinfo(url, context);
        if (BaseUtils.isEmptyStr(s)) {
            return null;
        }
        return new Gson().fromJson(s, cls);
    }

    /**
     * The local copy when there is one, else the freshly fetched file.
     */
    public Flowable<String> getAppinfoRx(final String url, final Context context) {
        final Context app = context.getApplicationContext();
        return Flowable.fromCallable(() -> getAppinfo(url, app))
                .flatMap(s -> BaseUtils.isEmptyStr(s) ? fetch(url, app, null) : Flowable.just(s))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Refreshes the local copy in the background; the result is not reported.
     */
    public void updateInfo(String url, Context context) {
        updateInfoRx(url, context, true).subscribe(s -> {
        }, e -> LogUtils.logi(TAG, "updateInfo " + url, e.getMessage()));
    }

    /**
     * Fetches the url, stores it as the local copy and emits it. When the fetch fails the local
     * copy is emitted instead, if there is one.
     */
    public Flowable<String> updateInfoRx(final String url, final Context context) {
        return updateInfoRx(url, context, true);
    }

    /**
     * Like updateInfoRx(url, context); with useLocal false a failed fetch is reported as an error
     * even when a local copy exists.
     */
    public Flowable<String> updateInfoRx(final String url, final Context context, boolean useLocal) {
        return refresh(url, context, null, useLocal);
    }

    /**
     * Like updateInfoRx, posting the params as a form.
     */
    public Flowable<String> updateInfoWithParams(final String url, final Context context, final Map<String, String> params) {
        return refresh(url, context, params, true);
    }

    private Flowable<String> refresh(final String url, Context context, final Map<String, String> params, final boolean useLocal) {
        final Context app = context.getApplicationContext();
        return fetch(url, app, params)
                .onErrorResumeNext((Throwable e) -> {
                    String local = useLocal ? getAppinfo(url, app) : null;
                    return BaseUtils.isEmptyStr(local) ? Flowable.<String>error(e) : Flowable.just(local);
                })
                .subscribeOn(Schedulers.io());
    }

    private Flowable<String> fetch(final String url, final Context app, final Map<String, String> params) {
        return Flowable.fromCallable(() -> {
            Request.Builder builder = new Request.Builder().url(url);
            if (params != null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.post(form.build());
            }
            try (Response response = OkHttpUtils.getInstance().newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                String body = response.body().string();
                synchronized (AppInfoUtil.class) {
                    FileUtil.writeCacheFile(cacheFile(url, app).getPath(), body);
                }
                return body;
            }
        });
    }
}
