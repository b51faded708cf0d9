/*
 * Hosts a Flutter page and connects it to native media picking, uploading and publish flows. The
 * page name and its parameters are parsed from the FLUTTER_URL intent extra: the name is cached in
 * containerName, and the query becomes the params map. onActivityResult receives picker results.
 * On the yp_publish page it turns the media into raw bytes on a background executor; on other
 * pages it uploads one photo through UpfileRepository. Both paths report back as ImageUpload
 * events on EventBus. The static callParams map is shared by every instance and supplies the slot
 * index and the upload-state payload.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.activity.life.LifePublishSortViewActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.event.CitySelect;
import au.com.valtevio.today.event.ImageUpload;
import au.com.valtevio.today.event.PublishSuccessPage;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AsyncExecut;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mt.flt_chewie_player.PlayStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlutterActivity extends MonitorFlutterActivity {

    /**
     * Page name: the FLUTTER_URL text before the first '?', filled lazily by getContainerUrl.
     * While it is null, the publish-success handler closes nothing.
     */
    private String containerName;

    /**
     * flutter 页面参数
     */
    Map<String, Object> params = new HashMap<>();


    /**
     * 收到发布成功事件时，当前页面属于以下任意一个就关闭
     */
    private String[] publishUrls = {
            "resume_add1_page",
            "resume_add2_page",
            "resume_add3_page",
            "resume_add4_page",
            "resume_add5_page",
            "resume_add6_page",
            "resume_industry_page",
            "publish_success_page",
            "yp_publish"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered here and unregistered in onDestroy, so the bus drops its reference to this
        // activity and stops delivering events once the screen is gone.
        EventBus.getDefault().register(this);
        // Makes the status bar transparent first, then switches its icons to light mode on top of
        // that background.
        initStatusBar();
        StatusBarUtil.statusBarLightMode(this);

    }

    /**
     * On API 19–20 the status bar becomes translucent. On API 21 and above both blocks run: the
     * second removes the translucent flag the first added, lays content out under the bar and
     * paints the bar transparent. Any exception is swallowed, which leaves the default bar.
     */
    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19 4.4
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Takes the first child of the content frame. If there is none yet, getChildAt
                // returns null and the call below throws into the empty catch.
                ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
                        .getChildAt(0);
                ViewCompat.setFitsSystemWindows(mContentView, false);
                mContentView.setClipToPadding(true);


            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21  5.0
                //5.0以上需要重新设置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Request code for the photo/video picker; onActivityResult only reads picker extras when this
     * code comes back with RESULT_OK.
     */
    public static final int UPLPADPICS=100;
    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the player reports that leaving is not allowed.
        if (PlayStatus.getInstance().isCanBackPressed())
            super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发布成功，则关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishSuccessPage event) {
        // Exact, case-sensitive match against publishUrls; the first hit finishes this page and
        // stops the scan.
        for (String name : publishUrls) {
            if (containerName != null && containerName.equals(name)) {
                finish();
                break;
            }
        }
    }

    /**
     * Static map shared across all instances. Its "index" entry chooses the slot reported with
     * each upload, and upLoadImg reuses the map itself as the payload of the upload-state event.
     */
    public static Map callParams;

    /**
     * 处理选图/拍照及行业选择的返回结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes skip this branch. A missing or empty
        // is_capture extra also leaves it without doing anything.
        if (requestCode == UPLPADPICS && resultCode == RESULT_OK) {
            if (data != null) {
                if (!BaseUtils.isEmptyStr(data.getStringExtra("is_capture"))) {
                    String isCapture=data.getStringExtra("is_capture");
                    String path = data.getStringExtra("path");
                    // "1" means a single camera capture. Any other non-empty value means a list of
                    // picked items in the "list" extra.
                    if (isCapture.equals("1")) {
                        Photo photo = new Photo();
                        // A videoUrl extra marks the capture as a video, and its URL replaces
                        // path. Otherwise the capture is an image at path.
                        if(data.getStringExtra("videoUrl")!=null){
                            photo.setPath(data.getStringExtra("videoUrl"));
                            photo.setMimetype("video");
                        }else{
                            photo.setPath(path);
                            photo.setMimetype("image");
                        }
                        // yp_publish gets the file bytes posted locally. Every other page uploads
                        // to the server.
                        if("yp_publish".equals(containerName)){
                            handleFlutterImg(photo);
                        }else {
                            // The slot defaults to 0 when no index is present. For example,
                            // callParams {"index":2} makes the resulting ImageUpload carry 2.
                            Object index = callParams.get("index");
                            if (index == null) {
                                index = 0;
                            }
                            upLoadImg(photo, (Integer) index);
                        }
                    } else {
                        ArrayList<Photo> list = data.getParcelableArrayListExtra("list");
                        if (list != null && list.size() > 0) {
                            if("yp_publish".equals(containerName)){
                                handleFlutterImg(list.toArray(new Photo[list.size()]));
                            }else{
                                Object index = callParams.get("index");
                                // On pages other than yp_publish only the first picked item is
                                // uploaded; the rest of the list is ignored.
                                upLoadImg(list.get(0), index == null ? 0 : (Integer) index);
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 1638 && resultCode == RESULT_OK) {
            String code = data.getStringExtra(LifePublishSortViewActivity.KEY);
            String hangye = data.getStringExtra(LifePublishSortViewActivity.VALUE);
            Map<String, String> map =new HashMap<>();
            map.put("name",hangye);
            map.put("value",code);
            EventBus.getDefault().post(new CitySelect(map));
        }

    }

    /**
     * Builds {"data":[…]} with one entry per photo. Videos carry mediaType, fileUrl and a PNG
     * thumbnail; images carry mediaType and the raw file bytes. The result is posted as
     * ImageUpload with status 2 and index 0. An "image" value is null when reading that file
     * failed.
     */
    public static void handleFlutterImg(final Photo... photos) {
        // Runs on the shared executor because the thumbnail fetch blocks on Glide's get() and file
        // reads are slow.
        AsyncExecut.getAsyncExecut().getmExeCutorService().submit(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                for (Photo photo : photos) {
                    // Requires a non-null mimetype; anything other than "video" is treated as an
                    // image.
                    if(photo.getMimetype().equals("video")) {
                        JSONObject js = new JSONObject();
                        js.put("mediaType", "video");
                        js.put("fileUrl", photo.getPath());
                        js.put("image",getVideoImgbytes(photo.getPath()));
                        array.add(js);
                    }else {
                        JSONObject js = new JSONObject();
                        js.put("mediaType", "image");
                        js.put("image", img2byte(photo.getPath()));
                        array.add(js);
                    }
                }
                json.put("data", array);
                EventBus.getDefault().post(new ImageUpload(2, json, 0));
            }
        });
    }

    /**
     * Must run off the main thread because get() blocks. frame(100L) asks Glide for the frame at
     * 100 microseconds. The bytes returned are the frame encoded as PNG. It returns null on
     * failure.
     */
    private static byte[] getVideoImgbytes(String path) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .frame(100L)
                    .centerCrop();
            Bitmap bitmap = GlideApp.with(MediaTodayApp.getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .asBitmap()
                    .load(new File(path))
                    .into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
                    .get();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            return bos.toByteArray();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so the caller stores a null image.
        return null;
    }

    /**
     * Turns any read failure, such as a missing file, into null instead of an exception.
     */
    private static byte[] img2byte(String path) {

        try {
            return readStream(path);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Loads the entire file into memory in 1024-byte chunks. For example, a 2500-byte file is read
     * as 1024, 1024 and 452 bytes, then read returns -1. Both streams are closed only after a
     * complete read.
     */
    public static byte[] readStream(String imagePath) throws Exception {
        FileInputStream fis = new FileInputStream(new File(imagePath));
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = fis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        fis.close();
        return data;
    }

    /**
     * Marks the upload as in progress to Flutter and shows the progress bar. It then uploads the
     * file with the login token and device id. The reply, converted to a fastjson object, is
     * posted on the main thread as ImageUpload with status 2, or status 3 and no data on error,
     * tagged with the slot index.
     */
    private void upLoadImg(final Photo photo, int index) {
        // When callParams is set, it is modified in place rather than copied, so its "state" entry
        // stays "uploading" afterwards.
        final Map param = callParams != null ? callParams : new HashMap();
        param.put("state","uploading");
        showProgressBar(false, true, "");
        FlutterNativeBridge.getService().emitEvent("event_takephoto_upload_state",param);
        final String imgName = photo.getPath();
        String login_token = LoginUser.TOKEN;
        boolean iswater = true;
        // Only the exact string "false" turns the watermark off. A missing key or any other string
        // keeps it on.
        if (params.get("isWater") != null) {
            String ss = (String) params.get("isWater");
            if (ss.equals("false")) {
                iswater = false;
            }
        }
        UpfileRepository up = new UpfileRepository();
        up.upimgJson(getBaseContext(), imgName, login_token, BaseUtils.getImei(this), iswater,null)
                .map((temp) -> {
                    String string = temp.toString();
                    JSONObject jsonObj = (JSONObject) JSONObject.parse(string);
                    return jsonObj;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject value) {
                        FlutterActivity.this.hideProgressBar();
                        EventBus.getDefault().post(new ImageUpload(2, value, index));
                    }

                    @Override
                    public void onError(Throwable e) {
                        FlutterActivity.this.hideProgressBar();
                        EventBus.getDefault().post(new ImageUpload(3, null, index));
                        super.onError(e);
                    }
                });

    }


    @Override
    public String getContainerUrl() {
        // Computed once and then reused. For example, "resume_add1_page?query=…" gives
        // "resume_add1_page".
        if (containerName == null) {
            containerName = getIntent().getStringExtra("FLUTTER_URL").split("\\?")[0];
        }
        return containerName;
    }


    // 解析 url 中的参数
    @Override
    public Map getContainerUrlParams() {
        // An explicit "params" extra takes priority over parsing the URL.
        if (getIntent().hasExtra("params")) {
            return super.getContainerUrlParams();
        }
        String url = getIntent().getStringExtra("FLUTTER_URL");
        String[] split = url.split("\\?");
        if (split.length > 1) {
            String paramsString = split[1];
            try {
                // Decodes twice, so a query encoded twice comes out as plain text. For example,
                // "%257B" becomes "%7B" and then "{".
                paramsString = URLDecoder.decode(URLDecoder.decode(paramsString, "utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String[] p = paramsString.split("=");
            // Requires at least one '='. The "query=" prefix is then removed, and the remaining
            // JSON text replaces the params map.
            if (p.length > 1) {
                paramsString = paramsString.replace("query=", "");
                params = (Map<String, Object>) JSONObject.parse(paramsString);

            }
        }

        // Adds a millisecond timestamp as the page id on every call. When no query was parsed, it
        // goes into the existing params map.
        params.put("pageUniqueID", "" + System.currentTimeMillis());

        return params;
    }

}
