/*
 * Wraps one HTTP endpoint for Android screens: form-encoded GET or POST requests through a shared
 * OkHttp client, either with listener callbacks or as an RxJava Flowable, plus blocking
 * HttpURLConnection downloads and multipart uploads of images and video. Each instance holds a
 * URL, a request type and listeners, and every result is posted to the listeners through a
 * Handler, usually bound to the main looper, so callers set listeners before starting a request.
 * For URLs ending in .json or .html, a Last-Modified value kept in SharedPreferences and a copy of
 * the body in the cache directory form a conditional-request cache: buildJsonHeader sends
 * If-Modified-Since, saveJsonAndHeader records new data, and getLocalJson serves the copy when the
 * server answers with a non-success status. Download and upload loops check the cancel flag and
 * the owning Activity's state between chunks, and they report an error when stopped early.
 */
package au.com.valtevio.today.system.util.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class NetWork {
    public final static String CONTENT_TYPE_FORM_URL = "application/x-www-form-urlencoded";
    public final static String CHARSET_UTF_8 = "utf-8";
    /**
     * Both timeouts are 30 000 ms and apply only to the HttpURLConnection transfers below; OkHttp
     * requests use whatever client OkHttpUtils supplies.
     */
    public final static int READ_TIME_OUT = 1000 * 30;
    public final static int SEND_REQUEST_TIME_OUT = 1000 * 30;
    private static Context defaultContext;
    /**
     * When non-null, its finishing or destroyed state stops the transfer loops and turns success
     * callbacks into onError; when null, those checks always pass.
     */
    public Activity activity;
    public TYPE type;
    public String url;//接口名称 地址
    /**
     * Polled between chunks by the download and upload loops; setting it true ends the loop and
     * leads to onError rather than onSuccess.
     */
    public boolean cancel;
    /**
     * Last body or cached JSON delivered by execute, written on the OkHttp callback thread right
     * before test.main() runs.
     */
    public String result = "";
    public Test test = null;
    /**
     * Holds the most recent OkHttp Call built by execute or executeByrx, so a caller can cancel
     * it; each new request replaces it.
     */
    public Call call = null;
    private DataListener dataListener = null;
    private BitmapListener bitmapListener = null;//接口  监听
    /**
     * Every listener callback is posted here, so listeners run on the looper this Handler is bound
     * to, not on the network thread.
     */
    private Handler handler;//主线程Handler

    /**
     * new Handler() binds to the calling thread's looper, so this constructor needs a thread that
     * has one, normally the main thread.
     */
    public NetWork(Activity activity) {//Activity  初始化  接入主线程Handler
        this.activity = activity;
        handler = new Handler();
    }

    public NetWork(Activity activity, final TYPE type, final String url) {//Activity  初始化  接入主线程Handler
        if (activity != null) {
            this.activity = activity;
            // Binding to the Activity's main looper lets callbacks reach the UI thread even when
            // the object is created on a worker thread; with a null Activity no Handler is created
            // here.
            handler = new Handler(activity.getMainLooper());
        }
        this.type = type;
        this.url = url;
    }

    public NetWork(TYPE type, String url) {
        this.type = type;
        this.url = url;
        // A Handler is created only when constructing on the main thread; from any other thread
        // the handler field stays null, and activity is null here in every case.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        }
    }


    public NetWork(String url) {
        // type stays null, which execute and executeByrx treat as POST.
        this.url = url;
        handler = new Handler();
    }

    /**
     * Builds a Message carrying only the given what code; it is static and touches no instance
     * state.
     */
    public static Message NetWorkMessage(int what) {
        Message message = new Message();
        message.what = what;
        return message;
    }

    /**
     * Stored statically, so one value serves every instance built without an Activity when it
     * needs SharedPreferences or the cache directory.
     */
    public static void setDefauldContext(Context context) {
        defaultContext = context;
    }

    /**
     * 转换请求参数
     */
    public static String convertStringParamter(Map<String, String> parameter) {
        // Builds a query string from the map, UTF-8 encoding each key and value and joining pairs
        // with &. A null value becomes empty, so {q: "a b", p: null} gives q=a+b&p= (pair order
        // follows the map's iteration). A null map, or one that produces an empty string, yields
        // null, which callers test before appending ?.
        StringBuffer parambuffer = new StringBuffer();
        if (parameter != null) {
            Iterator<String> it = parameter.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = "";
                if (parameter.get(key) != null) {
                    value = parameter.get(key);
                }
                try {
                    key = URLEncoder.encode(key, "utf-8");
                    value = URLEncoder.encode(value, "utf-8");
                    parambuffer.append(key).append("=").append(value);
                } catch (Exception e) {

                }
                if (it.hasNext()) {
                    parambuffer.append("&");
                }
            }

        }
        String params = parambuffer.toString();
        if (BaseUtils.isEmptyStr(params)) {
            return null;
        }
        return params;
    }

    /**
     * Bitmap转file压缩
     */
    public void bitmapToFile(Bitmap bitmap, String filepath) {
        // Writes the bitmap as a PNG to filepath, overwriting any existing file, then recycles it,
        // so callers must not draw or reuse that Bitmap afterwards. Any exception, such as a
        // missing directory, is swallowed and no callback is made.
        try {
            File file = new File(filepath);
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap != null) {//此处对传过来的bitmap进行判空，防止bitmap为空时会报错
                    bitmap.compress(CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } finally {
                out.close();
            }
            if (bitmap != null && !bitmap.isRecycled()) {//对传过来的bitmap所保存的图片压缩完成后进行判断如果bitmap不为空的话就对bitmap进行释放内存
                bitmap.recycle();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Compresses the whole bitmap into memory as PNG with the given quality and returns a stream
     * over those bytes; available() on the result is the exact byte count, which the upload
     * progress relies on.
     */
    public InputStream Bitmap2InputStream(Bitmap bitmap, int quantity) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, quantity, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 将输出流中的数据解码为Bitmap并回调
     *
     * @param os Bitmap的输出流
     */
    public void OutputStream2Bitmap(OutputStream os) {
        // The cast requires a ByteArrayOutputStream; any other stream type throws
        // ClassCastException here. Decoding runs on the calling thread and only the listener call
        // is posted to the handler.
        final ByteArrayOutputStream baos = (ByteArrayOutputStream) os;
        final byte[] by = baos.toByteArray();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);
        // && binds tighter than ||, so this reads: no Activity, or an Activity that is neither
        // finishing nor destroyed. A null decode result is still passed to onSuccess.
        if (activity == null || !activity.isFinishing() && !activity.isDestroyed()) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (bitmapListener != null) {//1、成功
                        bitmapListener.onSuccess(bitmap);
                    }
                }
            });
        } /*
        * 界面销毁后,执行错误流程
        */ else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (bitmapListener != null) {//2、失败
                        bitmapListener.onError();
                    }
                }
            });

        }
    }

    /**
     * Opens the file for reading and returns null when that fails, for example when the path does
     * not exist.
     */
    public InputStream File2InputStream(String filepath) {
        try {
            File f = new File(filepath);
            InputStream is = new FileInputStream(f);
            return is;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 持久化存储
     *
     * @param os       视频输出流
     * @param filepath 路径
     * @param filename 文件名
     */
    public void OutputStream2File(OutputStream os, final String filepath, final String filename) {
        // Creates the directory if needed and writes the bytes of os to filepath/filename, so
        // ("dir", "a.mp4") gives dir/a.mp4, which is also the string passed to onSuccess.
        // Exceptions end the method without calling either listener method.
        try {
            File savefile = new File(filepath);
            if (!savefile.exists()) {
                savefile.mkdirs();
            }
            savefile = new File(filepath + "/" + filename);
            FileOutputStream fos = new FileOutputStream(savefile);
            final BufferedOutputStream bos = new BufferedOutputStream(fos);
            final ByteArrayOutputStream baos = (ByteArrayOutputStream) os;
            try {
                bos.write(baos.toByteArray());
                bos.flush();
            } finally {
                bos.close();
            }
            // Same liveness test as OutputStream2Bitmap; the file is already written either way,
            // so onError here only means the screen went away.
            if (activity == null || !activity.isFinishing() && !activity.isDestroyed()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataListener != null) {//1、成功
                            dataListener.onSuccess((filepath + "/" + filename));
                        }
                    }
                });
            }/*
            *
            * 界面销毁后 执行错误流程
            * */
            else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataListener != null) {//1、失败
                            dataListener.onError();
                        }
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public void setBitmapListener(BitmapListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /**
     * Prefers the Activity and falls back to the static default context; it returns null when
     * neither was set, which the cache helpers check before opening SharedPreferences.
     */
    private Context getContext() {
        Context c;
        if (activity == null) {
            c = defaultContext;
        } else {
            c = activity;
        }
        return c;
    }

    /**
     * 缓存方式：
     * 根据请求的地址查找是否有该地址，有找到读取时间戳
     * 添加时间戳
     */

    private void buildJsonHeader(Map<String, String> headParams) {
        // 只有JSON才做请求时间戳
        if (!(url.endsWith(".json") || url.endsWith(".html"))) {
            // Only URLs ending in .json or .html take part in the cache; any other URL gets no
            // conditional header.
            return;
        }
        // The cache key is the last path segment: for a URL ending in /api/home.json it is
        // home.json, stored under the preference key FILEhome.json and as a file of that name in
        // the cache directory.
        String[] ary = url.split("/");
        String fileName = ary[ary.length - 1];

        if (getContext() != null) {
            SharedPreferences spf = getContext().getSharedPreferences("JSON_FILE_VERSION",
                    Context.MODE_PRIVATE);
            String modified = spf.getString("FILE" + fileName, "");
            // A timestamp is sent only if one was recorded and the cached copy still exists, so a
            // 304 reply always has a file to fall back on when the header went out.
            if (!TextUtils.isEmpty(modified)) {
                // 本地是否有缓存记录
                File cacheFile = AppInfoUtil.getInfoInstance().getCacheDir(getContext());
                String path = cacheFile.getPath() + "/" + ary[ary.length - 1];
                File file = new File(path);
                // 缓存文件存在时才带上时间戳
                if (file.exists()) {
                    // Added to the caller's map, so it overwrites an entry under this exact key
                    // and stays in that map after the call.
                    headParams.put("If-Modified-Since", modified);
                }
            }
        }
    }

    /**
     * 清理记录
     */
    final void cleanLocatVersion() {
        // 只有JSON才做请求时间戳
        if (!(url.endsWith(".json") || url.endsWith(".html"))) {
            // Resets the stored timestamp for this file name to empty, which buildJsonHeader
            // treats as absent, so the next request is unconditional and fetches the full body;
            // apply() writes asynchronously.
            return;
        }

        String[] ary = url.split("/");
        String fileName = ary[ary.length - 1];

        if (getContext() != null) {
            SharedPreferences spf = getContext().getSharedPreferences("JSON_FILE_VERSION",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("FILE" + fileName, "");
            editor.apply();
        }
    }

    /**
     * 保存时间戳并写入缓存文件
     */
    final void saveJsonAndHeader(final String modified, final String result) {
        // 只有JSON才做请求时间戳
        if (!(url.endsWith(".json") || url.endsWith(".html"))) {
            return;
        }
        // An empty value, which is what callers pass when the response had no Last-Modified
        // header, means neither the timestamp nor the cache file is written.
        if (TextUtils.isEmpty(modified)) {
            return;
        }
        String[] ary = url.split("/");
        String fileName = ary[ary.length - 1];

        if (getContext() != null) {
            SharedPreferences spf = getContext().getSharedPreferences("JSON_FILE_VERSION",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            // The timestamp and the cache file share the last-segment name, which is how
            // buildJsonHeader and getLocalJson find them later.
            editor.putString("FILE" + fileName, modified);
            editor.apply();//记录
        }
        File cacheFile = AppInfoUtil.getInfoInstance().getCacheDir(getContext());
        FileUtil.writeCacheFile(
                cacheFile.getPath() + "/" + ary[ary.length - 1],
                result);
    }

    /**
     * 获取本地JSON
     *
     * @return 本地旧的Json文件
     */
    final String getLocalJson() {
        // 只有JSON才做请求时间戳
        if (!(url.endsWith(".json") || url.endsWith(".html"))) {
            // Returns null for URLs outside the cache, an empty string when the cache file is
            // missing, and otherwise the text read by AppInfoUtil.getJson; callers treat null and
            // empty alike through TextUtils.isEmpty.
            return null;
        }
        String[] ary = url.split("/");
        String fileName = ary[ary.length - 1];
        File cacheFile = AppInfoUtil.getInfoInstance().getCacheDir(getContext());
        String path = cacheFile.getPath() + "/" + fileName;
        File file = new File(path);
        try {
            String json = AppInfoUtil.getInfoInstance().getJson(
                    new FileInputStream(file));
            return json;
        } catch (FileNotFoundException ex) {
        }
        return "";
    }

    /**
     * Convenience overload that sends no extra headers.
     */
    public Flowable<String> executeByrx(Map<String, String> params) {
        return executeByrx(null, params);
    }

    /**
     * RX请求服务器
     *
     * @param headParams 请求头
     * @param params     请求参数
     */
    public Flowable<String> executeByrx(Map<String, String> headParams, Map<String, String> params) {
        // Every parameter goes into the form body, a null value as an empty field; the body is
        // only attached for POST, while GET reuses params as the query string.
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 添加请求数据
        if (params != null) {
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.get(key) != null ? params.get(key) : "";
                formBuilder = formBuilder.add(key, value);
            }
        }
        Request.Builder builder = new Request.Builder();
        // 添加请求头
        if (headParams == null) {
            // A fresh map is needed because buildJsonHeader writes into it.
            headParams = new HashMap<>();
        }
        buildJsonHeader(headParams);
        Iterator<String> headIter = headParams.keySet().iterator();
        while (headIter.hasNext()) {
            String key = headIter.next();
            String value = headParams.get(key) != null ? headParams.get(key) : "";
            // removeHeader before addHeader makes each entry replace, rather than add to, a header
            // of the same name.
            builder = builder.removeHeader(key).addHeader(key, value);
        }
        String requestUrl = url;
        Request request = null;
        // Any type other than GET, including a null type, becomes a form POST. For GET, a URL
        // ending in /list with params {page: 2} becomes .../list?page=2.
        if (type == TYPE.GET) {// 设置进get请求
            String paramers = convertStringParamter(params);
            requestUrl += paramers != null && paramers.length() > 0 ? ("?" + paramers) : "";
            request = builder.url(requestUrl).get().build();
            call = OkHttpUtils.getInstance().newCall(request);
        } else {// 默认是post
            request = builder.url(requestUrl).post(formBuilder.build()).build();
            // The Call is built now, when executeByrx is invoked, and stored in the call field;
            // the create block below only enqueues it once the Flowable is subscribed.
            call = OkHttpUtils.getInstance().newCall(request);
        }
        // Emits at most one item followed by completion, or a single error; the emitter is checked
        // for cancellation before each signal, so a disposed subscriber receives nothing.
        Flowable<String> stringFlowable = Flowable.create(emitter -> {
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers codes 200 to 299; a 304 Not Modified falls to the else
                    // branch below.
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        boolean passedResult = true;
                        // Bodies of URLs ending in json must parse to a non-empty JSON object; a
                        // null result, an empty object {} or text that fails to parse all fail the
                        // check. .html URLs skip both validation and caching in this callback.
                        if (url.endsWith("json")) {
                            // 判断JSON是否合法
                            try {
                                JSONObject orderJson = null;
                                orderJson = JSON.parseObject(result);
                                if (orderJson == null || orderJson.size() == 0) {
                                    passedResult = false;
                                }
                            } catch (Exception e) {
                                passedResult = false;
                            }
                        }
                        if (passedResult) {// 解析结果正常，保存时间戳, 让请求方去执行
                            // The Last-Modified header, empty when absent, and the body are handed
                            // to saveJsonAndHeader before the result is emitted.
                            if (url.endsWith("json")) {
                                // 等同于header("Last-Modified", 缓存传递来的时间戳)
                                String modified = response.header("Last-Modified", "");
                                // 存储缓存文件
                                saveJsonAndHeader(modified, result);
                            }
                            if (!emitter.isCancelled()) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        } else {// 请求数据非法
                            if (!emitter.isCancelled()) {
                                emitter.onError(new Exception());
                            }
                            return;
                        }

                    } else {
                        // Non-success responses, 304 included, are answered from the local copy
                        // when it exists: a 304 for home.json with a cached file emits that file's
                        // text as if it had come from the server.
                        response.body().close();
                        String json = getLocalJson();
                        if (TextUtils.isEmpty(json)) {// 本地json文件错误
                            // An empty cache with a 304 means the stored timestamp is stale, so it
                            // is cleared to force a full download next time; other codes leave it
                            // in place.
                            if (response.code() == 304) {// 304清理本地标识,让下次不再请求该时间戳
                                cleanLocatVersion();
                            }
                            if (!emitter.isCancelled()) {
                                // ResultException carries the status code and the URL, so
                                // subscribers can tell which request failed and with what status.
                                emitter.onError(new ResultException(response.code(), url));
                            }
                        } else {
                            if (!emitter.isCancelled()) {
                                emitter.onNext(json);
                                emitter.onComplete();
                            }
                        }
                    }
                }
            });
        }, BackpressureStrategy.LATEST);
        return stringFlowable;
    }


    /**
     * 普通请求
     *
     * @param params 请求参数
     */
    public void execute(Map<String, String> params) {
        // Callback counterpart of executeByrx with no extra headers; results go to dataListener
        // through handler.
        execute(null, params);
    }

    public void execute(Map<String, String> headParams, Map<String, String> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // 添加请求数据
        if (params != null) {
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.get(key) != null ? params.get(key) : "";
                formBuilder = formBuilder.add(key, value);
            }
        }
        Request.Builder builder = new Request.Builder();
        // 添加请求头
        if (headParams == null) {
            headParams = new HashMap<>();
        }
        buildJsonHeader(headParams);
        Iterator<String> headIter = headParams.keySet().iterator();
        while (headIter.hasNext()) {
            String key = headIter.next();
            String value = headParams.get(key) != null ? headParams.get(key) : "";
            builder = builder.removeHeader(key).addHeader(key, value);
        }
        String requestUrl = url;
        Request request = null;
        // query feeds only the log line; the GET branch computes the same string again.
        String query = convertStringParamter(params);
        Log.i("TYTYTYTYTYTYT", "" + query + "   " + (type == TYPE.GET));
        if (type == TYPE.GET) {// 设置进get请求
            String paramers = convertStringParamter(params);
            requestUrl += paramers != null && paramers.length() > 0 ? ("?" + paramers) : "";
            request = builder.url(requestUrl).get().build();
            call = OkHttpUtils.getInstance().newCall(request);
            // Unlike the Rx path, a failure is reported by a posted onError; a cancelled Call also
            // lands in onFailure.
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dataListener != null) {//1、失败
                                dataListener.onError();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        boolean passedResult = true;
                        if (url.endsWith("json")) {
                            // 判断JSON是否合法
                            try {
                                JSONObject orderJson = null;
                                orderJson = JSON.parseObject(result);
                                if (orderJson == null || orderJson.size() == 0) {
                                    passedResult = false;
                                }
                            } catch (Exception e) {
                                passedResult = false;
                            }
                        }
                        if (passedResult) {// 解析结果正常，保存时间戳, 让请求方去执行
                            if (url.endsWith("json")) {
                                // 等同于header("Last-Modified", 缓存传递来的时间戳)
                                String modified = response.header("Last-Modified", "");
                                // 存储缓存文件
                                saveJsonAndHeader(modified, result);
                            }
                        } else {// 请求数据非法
                            // This error path posts onError through handler. It returns only when
                            // a listener is set.
                            if (dataListener != null) {//1、失败
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onError();
                                        }
                                    }
                                });
                                return;
                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataListener != null) {//1、成功->Activity接口
                                    dataListener.onSuccess(result);
                                }
                            }
                        });
                        // result and test.main() run on the OkHttp thread at once, while the
                        // onSuccess posted above runs only when the handler's looper reaches it,
                        // so test.main() can run before the listener.
                        NetWork.this.result = result;
                        if (test != null) {
                            test.main();
                        }
                    } else {
                        response.body().close();
                        // Unlike executeByrx, a 304 and other non-success codes take separate
                        // branches, though both serve the cached copy when present; only the 304
                        // branch clears the stored timestamp when the copy is missing.
                        if (response.code() == 304) {// 304,表示内容没有改变，采用之前保留下来的时间戳存储的文件
                            String json = getLocalJson();
                            if (TextUtils.isEmpty(json)) {// 本地json文件错误
                                cleanLocatVersion();//清理记录
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {//1、失败
                                            dataListener.onError();
                                        }
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onSuccess(json);
                                        }
                                    }
                                });
                                // The cached text becomes the result just as a fresh body would,
                                // so test.main() sees no difference between the two.
                                NetWork.this.result = json;
                                if (test != null) {
                                    test.main();
                                }
                            }
                        } else {
                            // For error codes other than 304 the cached copy still stands in; for
                            // URLs outside the cache getLocalJson returns null and onError
                            // follows.
                            String json = getLocalJson();
                            if (TextUtils.isEmpty(json)) {// 本地json文件错误
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {//1、失败
                                            dataListener.onError();
                                        }
                                    }
                                });

                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onSuccess(json);
                                        }
                                    }
                                });
                                NetWork.this.result = json;
                                if (test != null) {
                                    test.main();
                                }
                            }
                        }
                    }

                }
            });
        } else {// 默认是post
            // The POST branch handles responses exactly as the GET branch does; only the request
            // differs, carrying a form body built from params instead of a query string.
            Log.i("TESTTESTTEST", formBuilder.toString());
            request = builder.url(requestUrl).post(formBuilder.build()).build();
            call = OkHttpUtils.getInstance().newCall(request);
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dataListener != null) {//1、失败
                                dataListener.onError();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        final String result = response.body().string();
                        boolean passedResult = true;
                        if (url.endsWith("json")) {
                            // 判断JSON是否合法
                            try {
                                JSONObject orderJson = null;
                                orderJson = JSON.parseObject(result);
                                if (orderJson == null || orderJson.size() == 0) {
                                    passedResult = false;
                                }
                            } catch (Exception e) {
                                passedResult = false;
                            }
                        }
                        if (passedResult) {// 解析结果正常，保存时间戳, 让请求方去执行
                            if (url.endsWith("json")) {
                                // 等同于header("Last-Modified", 缓存传递来的时间戳)
                                String modified = response.header("Last-Modified", "");
                                // 存储缓存文件
                                saveJsonAndHeader(modified, result);
                            }
                        } else {// 请求数据非法
                            if (dataListener != null) {//1、失败
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onError();
                                        }
                                    }
                                });
                                return;
                            }
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataListener != null) {
                                    dataListener.onSuccess(result);
                                }
                            }
                        });
                        NetWork.this.result = result;
                        if (test != null) {
                            test.main();
                        }
                    } else {
                        response.body().close();
                        if (response.code() == 304) {// 304,表示内容没有改变，采用之前保留下来的时间戳存储的文件
                            String json = getLocalJson();

                            if (TextUtils.isEmpty(json)) {// 本地json文件错误
                                cleanLocatVersion();//清理记录
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {//1、失败
                                            dataListener.onError();
                                        }
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onSuccess(json);
                                        }
                                    }
                                });
                                NetWork.this.result = json;
                                if (test != null) {
                                    test.main();
                                }
                            }
                        } else {
                            String json = getLocalJson();
                            if (TextUtils.isEmpty(json)) {// 本地json文件错误
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {//1、失败
                                            dataListener.onError();
                                        }
                                    }
                                });

                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dataListener != null) {
                                            dataListener.onSuccess(json);
                                        }
                                    }
                                });
                                NetWork.this.result = json;
                                if (test != null) {
                                    test.main();
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 从网络端请求图片
     *
     * @param options 图片参数
     */
    public void getBitmap(final BitmapFactory.Options options) {
        // Each call starts a new plain thread for a blocking HttpURLConnection download; code 0
        // asks getBitmapOrVideo to hand the decoded Bitmap to bitmapListener.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getBitmapOrVideo(0, null, options);
            }
        });
        t.start();
    }

    /**
     * 下载图片并保存
     *
     * @param filepath 文件路径
     * @param options  图片参数
     */
    public void getBitmap(final BitmapFactory.Options options, final String filepath) {
        // Code 2: decode, write the bitmap as PNG to filepath through bitmapToFile, then report
        // that path to dataListener.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getBitmapOrVideo(2, filepath, options);
            }
        });
        t.start();
    }

    /**
     * 下载视频并保存
     *
     * @param filename 文件路径
     */
    public void getVideo(final String filename) {
        // Code 1: stream the response bytes straight into the named file with progress callbacks;
        // nothing is decoded.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                getBitmapOrVideo(1, filename, null);
            }
        });
        t.start();
    }

    /*
        0是bitmap,1是视频,2是bitmap保存sd卡成功返回成功,不返回data(null)
        */
    public void getBitmapOrVideo(final int request, final String filename, BitmapFactory.Options options) {
        // Runs the whole transfer on the caller's thread, so calling it on the main thread
        // directly would block the UI; the wrappers above start threads for it.
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(this.url);
            // The connection is wrapped by Firebase Performance so the transfer is measured; the
            // cast to HttpURLConnection assumes an http or https URL.
            conn = (HttpURLConnection) (FirebasePerfUrlConnection.instrument(url.openConnection()));
            conn.setConnectTimeout(SEND_REQUEST_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // getInputStream, called right after connect, throws for error statuses such as 404,
            // so those reach the catch block, which posts onError to both listeners.
            conn.connect();
            is = conn.getInputStream();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final byte[] bf = new byte[1024];
                int readCount = 0;
                // available() is an estimate of bytes readable without blocking, taken once before
                // reading; progress is measured against it, and when it is 0 no progress is
                // reported.
                final int filecapacity = is.available();
                if (request == 1) {
                    FileOutputStream fos = new FileOutputStream(filename);
                    try {
                    do {
                        // Checked before each 1024-byte read, so a cancel or a closing screen
                        // stops the download between chunks.
                        if (cancel || activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                            break;
                        }
                        readCount = is.read(bf);
                        if (readCount != -1) {
                            fos.write(bf, 0, readCount);
                            fos.flush();
                            if (filecapacity != 0) {//不加的话，会出现错误：除数不能为0
                                // Progress is the share of the first estimate already consumed:
                                // with 4096 available at the start and 3072 left after one read, 1
                                // - 3072/4096 = 0.25. It is captured in a final local because the
                                // Runnable runs later.
                                final double progress = 1 - is.available() * 1d / filecapacity;
                                handler.post(new Runnable() {//视频的回调
                                    @Override
                                    public void run() {
                                        if (bitmapListener != null) {
                                            bitmapListener.onProgress(progress);
                                        }
                                        if (dataListener != null) {
                                            dataListener.onProgress(progress);
                                        }
                                    }
                                });
                            }
                        } else {
                            break;
                        }
                    } while (true);
                    // Success needs the loop to have ended at end of stream: if cancel or the
                    // Activity stopped it, or one more read still returns data, the download
                    // counts as failed. The extra read only happens when the earlier conditions
                    // are false.
                    if (cancel || activity != null && (activity.isFinishing() || activity.isDestroyed()) || is.read(bf) != -1) {//读到流末尾才算下载完成
                        handler.post(new Runnable() {//视频的回调
                            @Override
                            public void run() {
                                if (dataListener != null) {//失败,接受到中断请求
                                    dataListener.onError();
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {//视频的回调
                            @Override
                            public void run() {
                                if (dataListener != null) {//成功
                                    dataListener.onSuccess((filename));
                                }
                            }
                        });
                    }
                    } finally {
                        // Only the stream is closed; a partly written file stays on disk when the
                        // download fails.
                        fos.close();
                    }
                } else {
                    // options passes straight to decodeStream, so a caller can set fields such as
                    // inSampleSize to limit memory; a failed decode yields null, which is
                    // forwarded as is.
                    final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                    if (request == 0) {// 内存bitmap返回
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (bitmapListener != null) {//返回给Activity的bitmap
                                    bitmapListener.onSuccess(bitmap);
                                }
                            }
                        });
                    } else {// 存储到文件,并回调
                        // bitmapToFile recycles the bitmap, so for code 2 only the file path is
                        // reported and no Bitmap reaches bitmapListener.
                        bitmapToFile(bitmap, filename);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataListener != null) {//对应URL Bitmap保存在本地的地址
                                    dataListener.onSuccess((filename));
                                }
                            }
                        });
                    }
                }

                is.close();
            } else {
                // A status other than 200 that did not throw in getInputStream, for example 204,
                // notifies both listeners of an error.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (bitmapListener != null) {
                            bitmapListener.onError();
                        }
                        if (dataListener != null) {
                            dataListener.onError();
                        }
                    }
                });//网络错误
            }
        } catch (Exception e) {
            // Any failure, from a malformed URL to a file write error, is logged and reported to
            // both listeners.
            LogUtils.logi("NetWork", "Exception" + e.toString());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (bitmapListener != null) {
                        bitmapListener.onError();
                    }
                    if (dataListener != null) {
                        dataListener.onError();
                    }
                }
            });
        } finally {
            // The stream and connection are released on every path; after the close in the success
            // branch this is a second close, which InputStream permits.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上传图片
     *
     * @param bitmap  需要上传的图片
     * @param maxsize 图片压缩质量
     */
    public void uploadBitmap(final Bitmap bitmap, final int maxsize) {
        // Starts a thread that uploads the bitmap; maxsize is passed as the compression quality to
        // Bitmap2InputStream.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                uploadBitmapOrVideo(0, bitmap, null, maxsize);
            }
        });
        t.start();
    }

    /**
     * 上传视频
     *
     * @param filepath 视频文件路径
     */
    public void uploadVideo(final String filepath) {
        // Starts a thread that uploads the file at filepath; a path that cannot be opened leaves
        // the source stream null, which surfaces as onError once the upload reads from it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                uploadBitmapOrVideo(1, null, filepath, 0);
            }
        });
        t.start();
    }

    /*
    *@paramer request 0是上传bitmap,1是上传视频
    * @paramer 需要上传的bitmap
    * */
    public void uploadBitmapOrVideo(int request, Bitmap bitmap, String filepath, final int maxsize) {
        // Sends one multipart/form-data POST holding a single file part, then delivers the
        // response body as a UTF-8 string to dataListener; it blocks the calling thread.
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        InputStream in = null;
        int offSet = 0;
        int bufferSize = 1024;
        byte[] buffer = null;
        String end = "\r\n"; //换行
        // The body is framed as --***** CRLF, the part header line, an empty line, the raw bytes,
        // CRLF, then --*****-- CRLF; the same boundary appears in the Content-Type header so the
        // server can split the parts.
        String boundary = "*****";//分隔符
        String twoHyphen = "--";//前缀
        // The source is chosen before connecting: an in-memory PNG for code 0, a file stream for
        // any other code.
        if (request == 0) {
            is = Bitmap2InputStream(bitmap, maxsize);//bitmap图片的流
        } else {
            is = File2InputStream(filepath);//视频的流
        }
        try {
            // 统一资源
            URL url = new URL(this.url);
            // 连接类的父类，抽象类
            URLConnection urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection());
            // http的连接类
            conn = (HttpURLConnection) urlConnection;
            //设置是否从HttpURLConnection输入，默认值为true
            conn.setDoInput(true);
            //设置是否向httpURLConnection输出
            conn.setDoOutput(true);
            //Post请求不能使用缓存
            conn.setUseCaches(false);
            conn.setConnectTimeout(SEND_REQUEST_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setUseCaches(false);
            // 请求方式
            conn.setRequestMethod("POST");
            // 保持动态链接
            // 在 HTTP 1.1 协议中 client 可以通过设置 Connection 头部为 Keep-Alive 值来告诉 server 保持连接，
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.addRequestProperty("Charset", CHARSET_UTF_8);
            conn.addRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // connect followed by getOutputStream starts the POST, so every request header has to
            // be set before this point.
            conn.connect();
            dos = new DataOutputStream(conn.getOutputStream());//绑定到管道
            dos.writeBytes(twoHyphen + boundary + end);
            /*
            * 第一个参数：服务端接收到的参数名
            * 第二个参数：文件名
            * */
            dos.writeBytes("Content-Disposition:form-data;name=" + "\"" + "11" + "\"" + ";filename=\"11.jpg\"" + end);
            // The empty line ends the part headers; the raw bytes follow directly, with no
            // Content-Type given for the part.
            dos.writeBytes(end);
            dos.flush();


            // 创建一个临时块
            buffer = new byte[bufferSize];
            // totalsize is the source's available count before sending; for the in-memory bitmap
            // it is exact, so 10240 bytes makes the first 1024-byte chunk report 1 - 9216/10240 =
            // 0.1.
            int totalsize = is.available();
            // The loop stops on end of input, on cancel, or on a finishing or destroyed Activity,
            // checked before every chunk.
            do {
                //如果不停止任务  activity==null 或者 正常运行状态
                if (cancel || activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    break;
                }
                int i = is.read(buffer);
                if (i != -1) {
                    dos.write(buffer, offSet, i);
                    dos.flush();
                    if (totalsize != 0) {
                        final double progress = 1 - is.available() * 1d / totalsize;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (dataListener != null) {
                                    dataListener.onProgress(progress);
                                }
                            }
                        });
                    }
                } else {
                    break;
                }
            } while (true);


            // The closing boundary is written only when the loop was not stopped early, so a
            // stopped upload sends a body without it; the response code is still read afterwards.
            if (!cancel && (activity == null || !activity.isFinishing() && !activity.isDestroyed())) {
                dos.writeBytes(end);
                dos.writeBytes(twoHyphen + boundary + twoHyphen + end);
                dos.flush();
            }
            // Closing the output stream completes the request body before getResponseCode waits
            // for the server's reply.
            dos.close();

            //返回
            int code = conn.getResponseCode();
            // Only 200 counts as success; the reply is read fully into memory in the same chunked,
            // cancellable way as the upload.
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();

                while (true) {
                    //如果不停止任务  activity==null 或者 正常运行状态
                    if (cancel || activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                        break;
                    }
                    int i = in.read(buffer);
                    if (i != -1) {
                        baos.write(buffer, offSet, i);
                        baos.flush();
                    } else {
                        break;
                    }
                }
                // If cancel or the Activity stopped the read, the partial reply is discarded and
                // onError is posted instead.
                if (cancel || activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (dataListener != null) {
                                dataListener.onError();
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (dataListener != null) {
                                    Log.i("wwwwwSSSSSSSS", "EEEEEEEEEE");
                                    // Turning the bytes into a String happens on the handler's
                                    // thread, inside the try, so an encoding error or any
                                    // exception thrown by onSuccess itself is turned into onError.
                                    dataListener.onSuccess(baos.toString(CHARSET_UTF_8));
                                }
                            } catch (Exception e) {
                                if (dataListener != null) {//失败,编码、或者服务器那面
                                    Log.i("wwwwwSSSSSSSS", "EEEEEEEEEEXXXXXX");
                                    dataListener.onError();
                                }
                            }
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (dataListener != null) {//失败,服务器出错。
                            dataListener.onError();
                        }
                    }
                });
            }
        } catch (Exception e) {
            /*
            * 服务错误
            * */
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (dataListener != null) {//失败,服务器出错。
                        dataListener.onError();
                    }
                }
            });
        } finally {
            // Only the source stream and the connection are released here; the DataOutputStream
            // was already closed on the normal path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Hook run on the network thread after execute stores result; its return value is ignored by
     * the code here.
     */
    public interface Test {
        Test main();
    }

    /**
     * 返回bitmap，视频数据的Listener
     */
    public interface BitmapListener {
        /**
         * onSuccess can receive a null Bitmap when decoding fails; onProgress is called only from
         * the file download loop.
         */
        void onSuccess(Bitmap bpmap);

        void onError();

        //下载时的进度
        void onProgress(double progress);
    }

    /**
     * 请求方式
     */
    public enum TYPE {
        /**
         * Only GET is tested for; every other value, including a null type, is sent as POST.
         */
        GET, POST
    }

    /**
     * 返回字符串数据的Listener
     */
    public interface DataListener {

        /**
         * data is a response body, a cached JSON copy or a saved file path, depending on the
         * method that posts it; onProgress comes only from the file download and upload loops.
         */
        void onSuccess(String data);

        void onError();

        //下载时的进度
        void onProgress(double progress);
    }
}
