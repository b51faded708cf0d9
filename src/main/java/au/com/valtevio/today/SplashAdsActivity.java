/*
 * Shows a splash ad before the main screen. It is either a cached image with a countdown ring, or
 * a muted cached video drawn in a TextureView. onCreate takes the first entry of the stored ad
 * list and shows it at once if it was pulled today. It then asks the server for the start ad;
 * saveAds stores the answer, and consumeAds may re-read the stored list and show it. parseAdJson
 * picks the image or video path, and both paths end in countDown. When the countdown ends, the
 * skip ring is tapped or goHome is called, the screen either opens MainActivity with the launching
 * intent or just finishes.
 */
package au.com.valtevio.today;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.RoundProgressBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class SplashAdsActivity extends Activity {
    public static final String TAG = "SplashAdsActivity";
    private static final int SPLASH_TIME_OUT_MSG = 343;
    private static final int SPLASH_ADS_IMAGE_LOAD = 344;
    private RoundProgressBar mRoundProgressBar;
    private ImageView adsImage;
    /**
     * The ad entry on screen. It is set from the first stored element before the server request,
     * so saveAds and openSplashAdsWebview read it.
     */
    private JSONObject adsJson;
    /**
     * Raw stored ad list as JSON text. The strings "false" and "[]" mean no ad, both in
     * newShowSplashAds and in hasAdsSharedString.
     */
    private String splashAds;
    /**
     * True when the launching intent carries FROMWELCOME. Leaving the ad then starts MainActivity
     * with that same intent instead of only finishing.
     */
    private boolean fromwelCome;
    /**
     * Static, so every instance shares it. It is true from onCreate until onDestroy, or until an
     * ad is opened outside the welcome flow.
     */
    private static boolean showing;
    /**
     * Video length in milliseconds from MediaPlayer.getDuration, set in onPrepared. It stays 0
     * until then.
     */
    private int playerDuration = 0;

    public static boolean showing() {
        return showing;
    }
    /**
     * Wraps the TextureView's SurfaceTexture. It is created when the texture becomes available and
     * cleared when the texture is destroyed.
     */
    private Surface surface;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. The
     * one-second check in parseAdJson treats null as a failed video.
     */
    private MediaPlayer mMediaPlayer;
    private TextureView m_textureview;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private DestroyablePresenter presenter;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Drives the skip ring as a countdown of 100 ticks per second, one every 10 ms. The ring's
     * maximum is the tick count, and the main page opens when the ticks run out.
     */
    private void countDown() {
        // Once a countdown has subscribed, a later parseAdJson for the same screen does not start
        // another timer.
        if (countIsDown) {
            return;
        }
        // Image ads read "duration" below and throw NumberFormatException if it is empty or not
        // an integer. The caller gets the exception, because only the adstype lookup is guarded.
        int duration;
        String adstype;
        try {
            adstype = BaseUtils.getFieldStr(adsJson, "adstype");
            if (BaseUtils.isEmptyStr(adstype)) {
                adstype = "0";
            }
        } catch (Exception e) {
            adstype = "0";
        }
        // Video ads use the prepared length, floored to whole seconds with a minimum of 3.
        // Example: 5400 ms gives 5; 2000 ms gives 2, which is raised to 3.
        if (adstype.equals("1")) {
            duration = (playerDuration / 1000);
            if (duration <= 3) {
                duration = 3;
            }
        } else {
            duration = Integer.parseInt(BaseUtils.getFieldStr(adsJson, "duration"));
        }
        final int countTime = duration;
        // Example: 5 seconds gives 500 ticks. intervalRange emits 0 to 499, one every 10 ms, so
        // the ring fills over about 5 seconds.
        int total = countTime * 100;
        mRoundProgressBar.setMax(total);
        presenter.destroy();
        // onBackpressureDrop discards ticks the main thread cannot take in time. The ring may skip
        // values, but the interval still sets the total time.
        Flowable.intervalRange(0, total, 0, 10, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>(this, presenter) {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Set here, so the guard is on as soon as the subscription starts.
                        countIsDown = true;
                    }

                    @Override
                    protected void active(Long number) {
                        mRoundProgressBar.setProgress(number.intValue());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Only completion leaves the screen. Errors go only to the base
                        // subscriber, and the ad stays up.
                        turnToMainPage();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DestroyablePresenter();
        // Set first; onDestroy clears it again.
        showing = true;

        try {
            setContentView(R.layout.activity_splash_ads);
            setHideVirtualKey(getWindow());
            fromwelCome = getIntent().getBooleanExtra("FROMWELCOME", false);
            splashAds = BaseUtils.getSplashAds(this);
            adsImage = (ImageView) findViewById(R.id.ads_image);
            m_textureview = (TextureView) findViewById(R.id.textureview);

            Log.i("SplashDebug", "SplashAdsActivity, onCreate splashAds = " + splashAds);
            initview();
            //获取屏幕宽高
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            newShowSplashAds();
        } catch (Exception e) {
            goHome();
            LogUtils.logi(TAG, "开屏广告 e", e.getMessage());
        }
    }

    /**
     * Only the first element of the stored list is used. A parse failure or a missing pulltime
     * returns without leaving the screen, while a failure in the date check goes home. If the
     * stored ad was pulled today it is shown at once, and the server answer may replace it.
     * Otherwise nothing is shown until the server answers.
     */
    private void newShowSplashAds() {

        String pullimagefailed;
        if (!splashAds.equals("false") && !splashAds.equals("[]")) {

            try {
                JSONArray splashAdsJsonAry = new JSONArray(splashAds);
                Log.i("SplashDebug", "SplashAdsActivity, splashAdsJsonAry length = " + splashAdsJsonAry.length());
                adsJson = splashAdsJsonAry.getJSONObject(0);
                pullimagefailed = adsJson.getString("pulltime");

            } catch (Exception e) {
                LogUtils.logi(TAG, "hasAdsSharedString" + e.getMessage());
                return;
            }

            try {
                // Both sides are reduced to yyyy-MM-dd, so any pull time on the current local date
                // counts as today's ad.
                String sharedTime = BaseUtils.timeForFormat(pullimagefailed, "yyyy-MM-dd");
                String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (sharedTime.equals(time)) {
                    parseAdJson(adsJson);
                    okHttpADSRequest(true);
                } else {
                    okHttpADSRequest(false);

                }

            } catch (Exception e) {
                goHome();
            }

        }

    }

    //从服务端获取开屏广告
    private void okHttpADSRequest(final boolean istoday) {
        String currentVersion;
        // The process name picks the vsion parameter: "bat" for that one package, "standard"
        // otherwise.
        if (!BaseUtils.isEmptyStr(BaseUtils.getAppProcessName(this)) && BaseUtils.getAppProcessName(this).equals("au.com.almenex.today")) {
            currentVersion = "bat";
        } else {
            currentVersion = "standard";
        }

        // Start time for the 1500 ms window checked in consumeAds.
        final long time = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", "" + BaseUtils.getCurrentCityId(this));
        params.put("sbID", BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("os", BaseUtils.getDeviceName());
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("push", "");
        params.put("vsion", currentVersion);

        StartRepository startRepository = new StartRepository();

        startRepository.getStartAds(params)
                .doAfterNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        try {
                            saveAds(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject json) {
                        try {
                            consumeAds(json, time, istoday);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (!istoday) {
                            goHome();
                        }
                    }
                });


    }

    /**
     * Decides what to do with the server answer by timing and exclusivity. Example: an answer
     * after 800 ms with is_exclusive missing or "0" re-reads the stored list, which saveAds may
     * have rewritten, and shows its first entry. An answer after 2000 ms, or one marked "1", skips
     * to home unless today's ad is already showing.
     */
    private void consumeAds(JSONObject json, long time, boolean istoday) throws JSONException {
        long lastTime = System.currentTimeMillis() - time;
        if (lastTime < 1500) {
            JSONObject data = json;
            String is_exclusive = "0";
            // A missing is_exclusive leaves the default "0".
            try{
                is_exclusive = data.getString("is_exclusive");
            }catch (Exception e){
            }
            if (is_exclusive.equals("1")){
                LogUtils.logi(TAG, "testfinal 33333333");
                if(!istoday) {
                    goHome();
                }
            }else {
                LogUtils.logi(TAG, "testfinal 2222222");
                String splashAds = BaseUtils.getSplashAds(this);
                JSONArray splashAdsJsonAry = new JSONArray(splashAds);
                JSONObject adsJson = splashAdsJsonAry.getJSONObject(0);
                // handleMessage is called directly on the current thread, not through a Handler,
                // and 256 is the only code it acts on.
                Message message = new Message();
                message.what = 256;
                message.obj = adsJson;
                // When today's ad is already up, this shows the stored entry again, and
                // countIsDown stops a second countdown.
                handleMessage(message);
            }

        }else{
            LogUtils.logi(TAG, "testfinal 1111111");
            if (!istoday) {
                goHome();
            }
        }
    }

    /**
     * Stores a new ad only when the first entry in "data" has a different _id from the ad on
     * screen; an empty "data" array stores nothing. Image URLs get the splash size and extension
     * appended, and .mp4 URLs pass as they are. These are the same forms parseAdJson and the video
     * player build when they look the file up.
     */
    private void saveAds(JSONObject json) throws JSONException {
        JSONArray datas = json.getJSONArray("data");
        if (datas.length() > 0) {
            JSONObject data = datas.getJSONObject(0);
            if (!data.getString("_id").equals(adsJson.getString("_id"))) {
                String photoUrl = data.getString("photo");
                // The extension defaults to .jpg when none matches, and only the .mp4 test ignores
                // case. Example: "a/b.PNG" keeps .jpg, while "a/b.MP4" becomes .mp4.
                String ext = ".jpg";
                if (photoUrl.endsWith(".png")) {
                    ext = ".png";
                } else if (photoUrl.endsWith(".jpg")) {
                    ext = ".jpg";
                } else if (photoUrl.endsWith(".jpeg")) {
                    ext = ".jpeg";
                } else if (photoUrl.endsWith(".gif")) {
                    ext = ".gif";
                } else if (photoUrl.toLowerCase().endsWith(".mp4")) {
                    ext = ".mp4";
                }

                if ( !ext.equals(".mp4") )
                {
                    // Example: "a/b.png" becomes "a/b.png", then the splash size, then ".png".
                    photoUrl = photoUrl + BaseUtils.getSplashSize(SplashAdsActivity.this) + ext;
                    BaseUtils.saveAdsImage(SplashAdsActivity.this, photoUrl, json);
                }else {
                    photoUrl = photoUrl + "";
                    BaseUtils.saveAdsImage(SplashAdsActivity.this, photoUrl, json);
                }
            }
        }
    }


    /**
     * Any exception while laying out the ad skips to home. This includes a ClassCastException when
     * obj is not a JSONObject, and the NumberFormatException countDown throws for a bad image
     * duration.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                try {
                    adsJson = (JSONObject) msg.obj;
                    parseAdJson(adsJson);

                } catch (Exception e) {
                    goHome();
                    LogUtils.logi(TAG, "");
                }

                break;
        }
    }

    /**
     * Chooses the display path from adstype. "0", or a missing value, shows the cached image and
     * starts the countdown at once. "1" shows the TextureView and leaves the countdown to the
     * player's onPrepared. Any other value shows nothing.
     */
    private void parseAdJson(JSONObject json) {
        adsJson = json;
        String title = BaseUtils.getFieldStr(json, "title");
        String url = BaseUtils.getFieldStr(json, "url");
        String photoUrl = BaseUtils.getFieldStr(json, "photo");
        String duration = BaseUtils.getFieldStr(json, "duration");
        String adstype;
        try {
            adstype = BaseUtils.getFieldStr(json, "adstype");
            if (BaseUtils.isEmptyStr(adstype)) {
                adstype = "0";
            }
        } catch (Exception e) {
            adstype = "0";
        }

        // Unlike in saveAds, the .mp4 test here is case-sensitive. The extension is only used on
        // the image path.
        String ext = ".jpg";
        if (photoUrl.endsWith(".png")) {
            ext = ".png";
        } else if (photoUrl.endsWith(".jpg")) {
            ext = ".jpg";
        } else if (photoUrl.endsWith(".jpeg")) {
            ext = ".jpeg";
        } else if (photoUrl.endsWith(".gif")) {
            ext = ".gif";
        } else if (photoUrl.endsWith(".mp4")) {
            ext = ".mp4";
        }

        if (adstype.equals("0")) {
            m_textureview.setVisibility(View.GONE);
            adsImage.setVisibility(View.VISIBLE);
            // This must build the same name saveAds stored (URL, then splash size, then
            // extension), or showSplashAds will not find the file.
            photoUrl = photoUrl + BaseUtils.getSplashSize(SplashAdsActivity.this) + ext;
            showSplashAds(photoUrl);
            countDown();
        } else if (adstype.equals("1")) {
            adsImage.setVisibility(View.GONE);
            try {
                m_textureview.setSurfaceTextureListener(surfaceTextureListener);
                m_textureview.setVisibility(View.VISIBLE);
                // 1秒后播放器仍未创建则直接跳过广告
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mMediaPlayer == null && !isFinishing()) {
                            goHome();
                        }

                    }
                }, 1000);
            } catch (Exception e) {
                LogUtils.logi(TAG, "surface holder" + e.getMessage());
            }
        }
    }

    //显示图片广告
    private void showSplashAds(String photoUrl) {
        try {
            String filepath = BaseUtils.getCacheDir(this).getAbsolutePath() + "/" + BaseUtils.getFilename(photoUrl);
            Log.i("SplashDebug", "SplashAdsActivity, showSplashAds imageFilePath = " + filepath);
            File file = new File(filepath);
            if (!file.exists()) {
                LogUtils.logi(TAG, "开屏广告图片文件不存在");
                goHome();
            } else if (file.length() == 0) {
                LogUtils.logi(TAG, "开屏广告图片文件为空");
                goHome();
            }
            try {
                JSONObject properties = new JSONObject();
                properties.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                properties.put("广告标题", BaseUtils.getFieldStr(adsJson, "title"));
                UserUtils.recordEvent(this, "显示开屏广告", properties);
            } catch (Exception e) {
                // A failed analytics call hides the skip ring but still shows the image.
                if (mRoundProgressBar != null) {
                    mRoundProgressBar.setVisibility(View.GONE);
                }
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();// BitmapFactory创建bitmap的工厂类
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. That halves the
            // bitmap's memory, at the cost of alpha and some colour depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);// 生成图片
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);

            adsImage.setImageDrawable(drawable);
        } catch (Exception e) {
            if (mRoundProgressBar != null) {
                mRoundProgressBar.setVisibility(View.GONE);
            }
            LogUtils.logi(TAG, "showSplashAds e", e.getMessage());
        }
    }

    // 隐藏虚拟按钮
    public void setHideVirtualKey(Window window) {
        int uiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

    public void initview() {
        ImageView imgBottom = (ImageView) findViewById(R.id.img_bottom);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) imgBottom.getLayoutParams();
        //成比例算出图标的高度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps a 1080:383 width-to-height ratio. Example: a 1080 px screen gives 383 px; a 720 px
        // screen gives 720*383/1080 = 255 after integer division.
        int height = screenWidth * 383 / 1080;
        mParams.width = screenWidth;
        mParams.height = height;
        imgBottom.setLayoutParams(mParams);

        mRoundProgressBar = (RoundProgressBar) findViewById(R.id.round_progressbar);
        mRoundProgressBar.setTextSize(14f);
        // Tapping the ring logs the skip with the current city, then leaves. Unlike
        // turnToMainPage, it sets no SINGLE_TOP flag.
        mRoundProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle params = new Bundle();
                params.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(getApplicationContext()).logEvent("开屏广告_跳过", params);
                if (fromwelCome) {
                    // Reusing getIntent keeps the extras the welcome flow passed in while
                    // retargeting the intent at MainActivity.
                    Intent intent = getIntent();
                    intent.setClass(SplashAdsActivity.this, MainActivity.class);
                    BaseUtils.startActivity(SplashAdsActivity.this, intent, true);
                } else {
                    finish();
                }
            }
        });
    }

    //倒计时完成后跳转
    private void turnToMainPage() {
        if (fromwelCome) {
            Intent intent = getIntent();
            intent.setClass(SplashAdsActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseUtils.startActivity(SplashAdsActivity.this, intent, true);
        } else {
            finish();
        }
    }

    //打开广告内容
    public void openSplashAdsWebview(View v) {
        // Returns without finishing when no stored ad exists.
        if (!hasAdsSharedString()) {
            return;
        }
        try {
            if (fromwelCome) {
                Intent intent = getIntent();
                intent.setClass(SplashAdsActivity.this, MainActivity.class);
                intent.putExtra("adsjson", adsJson.toString());
                BaseUtils.startActivity(this, intent, true);
            } else {
                NewsUtils.openAdNews(this, adsJson, "start");
                presenter.destroy();
                // Cleared here, so showing() reports false before onDestroy runs.
                showing = false;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "openSplashAdsWebview error");
            goHome();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 跳过开屏广告
    public void skipAdsToHome(View v) {
        if (fromwelCome) {
            Intent intent = getIntent();
            intent.setClass(SplashAdsActivity.this, MainActivity.class);
            BaseUtils.startActivity(this, intent, true);
        } else {
            finish();
        }
    }

    // 判断是否有开屏广告分享属性
    private boolean hasAdsSharedString() {
        if (splashAds.equals("false") || splashAds.equals("[]")) {
            return false;
        }
        return true;
    }

    // 如果开屏有问题，直接跳过广告
    private void goHome() {
        skipAdsToHome(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        showing = false;
        super.onDestroy();
    }

    /**
     * Only ever set to true, so one activity instance runs at most one countdown.
     */
    private boolean countIsDown = false;

    /**
     * Plays the cached video for adstype "1" ads. The file path uses the file name of the raw
     * photo URL, without the size suffix images get.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        /**
         * TextureView创建时回调这个方法，创建播放器播放视频广告
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Surface s = new Surface(surface);
            SplashAdsActivity.this.surface = s;
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.reset();
                Uri uri = Uri.parse(BaseUtils.getCacheDir(SplashAdsActivity.this).getAbsolutePath() + "/" + BaseUtils.getFilename(BaseUtils.getFieldStr(adsJson, "photo")));
                LogUtils.logi(TAG, "uri value" + uri.toString());
                mMediaPlayer.setDataSource(SplashAdsActivity.this, uri);
                mMediaPlayer.setSurface(SplashAdsActivity.this.surface);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Both channels are at 0, so the ad plays muted.
                mMediaPlayer.setVolume(0f, 0f);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Read here because getDuration is only valid once the player is prepared;
                        // countDown below depends on it.
                        playerDuration = mMediaPlayer.getDuration();

                        LogUtils.logi(TAG, "playerDuration value" + playerDuration); // 获取视频文件的宽高
                        LogUtils.logi(TAG, "mMediaPlayer width" + mMediaPlayer.getVideoWidth() + "-----" + mMediaPlayer.getVideoHeight());
                        int videoWidth = mMediaPlayer.getVideoWidth();
                        int videoHeight = mMediaPlayer.getVideoHeight();
                        // 更改textureview 大小目的实现铺满屏
                        float scaleX = m_textureview.getWidth() / (float) videoWidth;
                        float scaleY = m_textureview.getHeight() / (float) videoHeight;
                        Matrix matrix = new Matrix();
                        float max = Math.max(scaleX, scaleY); /**在一开始缩放的基础上，等比例缩放 */
                        // The matrix is postScale times translate times scale. preScale undoes the
                        // view's default stretch back to the video's own size, preTranslate
                        // centers it in the view, and postScale enlarges it about the view center.
                        // Example: view 1080x1920, video 1920x1080. The ratios are 0.5625 and
                        // about 1.78, the offset is (-420, 420), and the frame grows to about
                        // 3413x1920, filling the height and cropping the sides.
                        matrix.preTranslate((m_textureview.getWidth() - videoWidth) / 2, (m_textureview.getHeight() - videoHeight) / 2);
                        /** 先恢复视频原始比例，再整体等比放大 */
                        matrix.preScale(videoWidth / (float) m_textureview.getWidth(), videoHeight / (float) m_textureview.getHeight());
                        matrix.postScale(max, max, m_textureview.getWidth() / 2, m_textureview.getHeight() / 2);
                        m_textureview.setTransform(matrix); // 播放视频
                        try{
                            // A failed start is ignored, and the countdown still runs on the
                            // prepared length.
                            mMediaPlayer.start();
                        }catch (Exception e){

                        }
                        countDown();

                    }

                });

                // prepare() blocks until the file is ready. An unreadable file throws into the
                // catch below and skips to home.
                mMediaPlayer.prepare();


            } catch (Exception e) {
                goHome();
                LogUtils.logi(TAG, "onSurfaceTextureAvailable e" + e.getMessage());
            }

        }


        /**
         * TextureView销毁时释放播放器，返回 true表示Texture由系统释放
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Nulling the player here also makes the one-second check in parseAdJson treat the
            // video as absent.
            SplashAdsActivity.this.surface = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            return true;
        }


        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Called for every new video frame, so this logs once per frame.
            LogUtils.logi(TAG, "textview onSurfaceTextureUpdated");
        }


        /**
         * TextureView尺寸发生变化时回调这个方法
         */
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }
    };
}
