/*
 * A post composer screen: the user types text, optionally attaches up to nine pictures, picks a
 * nearby place and an anonymous flag, then publishes. On start it resolves a device location,
 * reverse-geocodes it into the place label and asks the Google Places nearby search for up to five
 * suggestions. Publishing first uploads each selected picture. Each upload reply lands in
 * handleMessage, which collects the returned path in photoList and sends the post built by
 * getMultipartBody once there is one path per selected image. The three network callbacks route
 * their replies through handleMessage by calling it directly with a Message whose what field picks
 * the branch. selectedImages is shared by the activity and its grid adapter, and is passed to the
 * picker and browser screens it launches.
 */
package au.com.valtevio.today.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.DirectionsJSONParser;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.ProcessImageView;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks of the header buttons, the anonymous toggle and the place controls through its
 * own onClick; the place chips and grid cells have their own listeners.
 */
public class TucaoPublishActivity extends MonitorActivity implements View.OnClickListener {
    private final String TAG = "TucaoPublishActivity";
    /**
     * Classify id for the default mode; it is also the fallback when the intent supplies none, and
     * the value sent when isTucao is true.
     */
    private final String tucaoclassify = "1500858237";
    /**
     * Classify id sent with every post when isTucao is false, whatever classify the intent passed.
     */
    private final String foodclassfy = "2018";
    /**
     * Message codes dispatched by handleMessage; each network callback builds a Message with one
     * of them.
     */
    private static final int UPDATE_IMAGE_MSG = 0x361;
    private static final int UPDATE_INFO_MSG = 0x362;
    private static final int UPDATE_INFO_FAIL = 0x364;
    private static final int LOAD_PLACE_SUCCESS = 0x200;
    /**
     * Appended as the key parameter of every nearby-search URL built by getPlaceUrl.
     */
    public static final String GOOGLE_KEY="YOUR_GOOGLE_API_KEY";
    private RelativeLayout m_rl_root;
    private EditText m_et_content;
    private RelativeLayout m_rl_cur_place;
    private LinearLayout m_ll_places;
    private TextView m_tv_cancel;
    private TextView m_tv_publish;
    private TextView m_tv_cur_loc;
    private MyGridView m_gv_selector_pic;
    private PhotoGridAdapter adapter;
    private View m_view_line;
    private ImageView m_iv_del_place;
    private ImageView m_iv_anonymous;
    private TextView m_tv_anonymous;
    private RelativeLayout m_rl_unknown_place;
    /**
     * Holds the reveal icon only long enough to read its size; it is recycled inside the reveal
     * runnable.
     */
    private Bitmap bitmap;
    /**
     * Screen size in pixels, read once in onCreate and used to place the reveal centre.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Images chosen for the post; the adapter reads it to size the grid and the picker result is
     * merged into it.
     */
    private List<ImageBean> selectedImages = new ArrayList<>();
    private RelativeLayout m_rl_bottom;
    /**
     * True when classify equals tucaoclassify; it picks the hint text and the classify value sent.
     */
    private boolean isTucao = true;
    /**
     * Server paths returned by the image uploads, in arrival order; its size is the completion
     * counter for publishing.
     */
    private List<String> photoList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private PopupWindow popupWindow;
    /**
     * When true, the screen uses the reveal theme and animation and exits by reopening
     * MainActivity.
     */
    private boolean isAnim = true;
    /**
     * Classify from the launch intent; it chooses the place type searched and is forwarded to
     * NearFacilitiesActivity.
     */
    private String classify = "";

    public TucaoPublishActivity() {
    }

    /**
     * Dispatches on msg.what. It is invoked directly by the network callbacks rather than posted
     * to a Handler, so it runs on whatever thread delivered the reply.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_PLACE_SUCCESS) {
            List<DirectionsJSONParser.PlaceInfo> placeList = (List<DirectionsJSONParser.PlaceInfo>) msg.obj;
            // Caps the chips at five: a reply with 8 places shows 5, and one with 3 shows all 3.
            int count = 5 > placeList.size() ? placeList.size() : 5;
            // Clears earlier chips so a repeated lookup replaces them rather than appending.
            m_ll_places.removeAllViews();
            for (int i = 0; i < count; i++) {
                DirectionsJSONParser.PlaceInfo place = placeList.get(i);
                View view = getLayoutInflater().inflate(R.layout.item_textview, null);
                TextView textView = view.findViewById(R.id.tv_value);
                BaseUtils.gradientRadius(TucaoPublishActivity.this, textView, "#FFFFFF", BaseUtils.dip2px(TucaoPublishActivity.this, 26));
                textView.setText(place.name);
                m_ll_places.addView(view);
                // Choosing a chip copies its text into the current-place label and hides the
                // unknown-place row; the coordinates sent later still come from BaseUtils.LOC.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv_add = (TextView) v;
                        m_rl_cur_place.setVisibility(View.VISIBLE);
                        m_rl_unknown_place.setVisibility(View.GONE);
                        m_tv_cur_loc.setText(tv_add.getText().toString());
                    }
                });
            }
            // A trailing '更多' chip is appended even when the reply held no places. It opens the
            // full nearby list under request code 1638, which onActivityResult handles.
            View view = getLayoutInflater().inflate(R.layout.item_textview, null);
            TextView textView = view.findViewById(R.id.tv_value);
            BaseUtils.gradientRadius(TucaoPublishActivity.this, textView, "#FFFFFF", BaseUtils.dip2px(TucaoPublishActivity.this, 26));
            textView.setText("更多");
            m_ll_places.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseUtils.closeKeyBoard(TucaoPublishActivity.this, m_et_content);
                    Intent intent = new Intent(TucaoPublishActivity.this, NearFacilitiesActivity.class);
                    intent.putExtra("classify", classify);
                    startActivityForResult(intent, 1638);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);

                }
            });
        } else if (msg.what == UPDATE_INFO_FAIL) {
            // Hides the spinner and passes the failure reply to LoginUser.showDialog.
            progressDialog.dismiss();
            JSONObject jsonObject = (JSONObject) msg.obj;
            LoginUser.showDialog(this, jsonObject);
        } else if (msg.what == UPDATE_IMAGE_MSG) {
            progressDialog.setMessage("图片上传完毕");
            JSONObject jsonObject = (JSONObject) msg.obj;
            // If the reply has no "data" string the exception is logged and null is added, so the
            // counter still advances.
            String imagePath = null;
            try {
                imagePath = jsonObject.getString("data");
            } catch (JSONException e) {
                LogUtils.logi(TAG, "JSONException" + e.toString());
                e.printStackTrace();
            }
            // Paths are appended in the order replies arrive, which need not match the order of
            // selectedImages.
            photoList.add(imagePath);
            LoginUser.showDialog(this, jsonObject);
            // The post is sent once every selected image has a reply: with 3 images it fires on
            // the third success. A failed upload dismisses the dialog in okHttpUpImage and adds
            // nothing here, so the count never matches and the post is not sent.
            if (selectedImages.size() == 0 || selectedImages.size() == photoList.size()) {
                okHttpnewsToPost();
            }
        } else if (msg.what == UPDATE_INFO_MSG) {
            try {
                progressDialog.dismiss();
                // The post reply arrives as a String and is parsed here. Its "msg" text is shown
                // when present, before the screen is left.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                String msg_value = jsonObject.getString("msg");
                if (!BaseUtils.isEmptyStr(msg_value)) {
                    Toast.makeText(this, msg_value, Toast.LENGTH_SHORT).show();
                }
                // Leaving goes through onBackPressed so it returns to MainActivity when isAnim is
                // set. A reply without "msg" throws and is logged, and the screen stays open with
                // the dialog already dismissed.
                onBackPressed();
            } catch (Exception e) {
                LogUtils.logi(TAG, "帖子详情完毕 e", e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isanim defaults to true, so a launch without the extra gets the reveal animation and
        // returns to MainActivity on exit.
        isAnim = getIntent().getBooleanExtra("isanim", true);
        classify = getIntent().getStringExtra("classify");
        // A missing or empty classify falls back to tucaoclassify, which also makes isTucao true.
        if (BaseUtils.isEmptyStr(classify)) {
            classify = tucaoclassify;
        }
        isTucao = classify.equals(tucaoclassify);
        // The theme is applied before setContentView so the inflated layout picks it up.
        if (isAnim) {
            setTheme(R.style.OtherTheme);
        } else {
            setTheme(R.style.AppCompatNoActionBarTransparentTheme);
        }
        setContentView(R.layout.activity_circle_publish);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        initView();
    }

    /**
     * Binds the views, then wires behaviour and the picture grid; initComponent also starts the
     * location lookup.
     */
    private void initView() {
        m_rl_root = findViewById(R.id.rl_root);
        m_et_content = (EditText) findViewById(R.id.et_content);
        m_rl_cur_place = (RelativeLayout) findViewById(R.id.rl_cur_place);
        m_ll_places = (LinearLayout) findViewById(R.id.ll_places);
        m_tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        m_tv_publish = (TextView) findViewById(R.id.tv_publish);
        m_tv_cur_loc = (TextView) findViewById(R.id.tv_cur_loc);
        m_view_line = findViewById(R.id.view_line);
        m_iv_del_place = (ImageView) findViewById(R.id.iv_del_place);
        m_iv_anonymous = (ImageView) findViewById(R.id.iv_anonymous);
        m_tv_anonymous = (TextView) findViewById(R.id.tv_anonymous);
        m_rl_unknown_place = (RelativeLayout) findViewById(R.id.rl_unknown_place);
        initComponent();
        initPhotoComponent();
    }

    private void initComponent() {
        m_tv_cancel.setOnClickListener(this);
        m_tv_publish.setOnClickListener(this);
        m_view_line.setOnClickListener(this);
        m_iv_del_place.setOnClickListener(this);
        m_iv_anonymous.setOnClickListener(this);
        m_tv_anonymous.setOnClickListener(this);
        m_rl_unknown_place.setOnClickListener(this);
        // Sets the shared picture limit to nine before any grid count or result merge reads
        // Config.getLifePicsLimit.
        Config.setLifePicsLimit(9);
        if (isTucao) {
            m_et_content.setHint("我想吐槽...");
        } else {
            m_et_content.setHint("我要分享...");
        }
        if (isAnim) {
            // Posting to the root defers the reveal until the view has been laid out and can be
            // animated.
            m_rl_root.post(new Runnable() {
                @Override
                public void run() {
                    // createCircularReveal needs API 21; on older devices none of this block runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The icon is decoded only to learn its size and is recycled right after
                        // the animation starts.
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_food);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        m_rl_root.setVisibility(View.VISIBLE);
                        // Centre x is the midpoint of an icon-wide span ending 6dp from the right
                        // edge. On a 1080px screen at 3x density (6dp = 18px) with a 150px icon,
                        // (1080-18-150 + 1080-18)/2 = 987. The y value works the same way with
                        // 77dp from the bottom.
                        int dx_bottom_right = (mScreenWidth - BaseUtils.dip2px(TucaoPublishActivity.this, 6) - width + mScreenWidth - BaseUtils.dip2px(TucaoPublishActivity.this, 6)) / 2;
                        int dy_bottom_right = (mScreenHeight - BaseUtils.dip2px(TucaoPublishActivity.this, 77) - height + mScreenHeight - BaseUtils.dip2px(TucaoPublishActivity.this, 77)) / 2;
                        // The final radius is the distance from that centre to the top-left
                        // corner, so the circle grows to cover the whole root.
                        float finalRadius_bottom_right = (float) Math.hypot(dx_bottom_right, dy_bottom_right);
                        android.animation.Animator anim = ViewAnimationUtils.createCircularReveal(m_rl_root, dx_bottom_right, dy_bottom_right, 0, finalRadius_bottom_right);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.setDuration(250).start();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
            });
        }
        // After 600 ms, well past the 250 ms reveal, the keyboard opens and the window background
        // turns white.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtils.showKeyBoard(TucaoPublishActivity.this, m_et_content);
                m_rl_root.getRootView().setBackgroundResource(R.color.white);
            }
        }, 600);
        // Gives both place rows a light grey pill background with a 26dp corner radius.
        BaseUtils.gradientRadius(this, m_rl_cur_place, "#F3F3F3", BaseUtils.dip2px(this, 26));
        BaseUtils.gradientRadius(this, m_rl_unknown_place, "#F3F3F3", BaseUtils.dip2px(this, 26));
        initLocation();
    }

    /**
     * Prefers the process-wide BaseUtils.LOC cache and falls back to the last known fix. A fix
     * that is found is written back to the cache and later supplies the lat and lng sent with the
     * post.
     */
    private void initLocation() {
        Location location = BaseUtils.LOC;
        if (location == null) {
            location = getBestLocation();
        }
        if (location == null) {
            // With no fix, the unknown-place row stays shown and no nearby search is made.
            Toast.makeText(this, "App没打开地理位置权限", Toast.LENGTH_LONG).show();
        } else {
            m_rl_unknown_place.setVisibility(View.GONE);
            m_rl_cur_place.setVisibility(View.VISIBLE);
            BaseUtils.LOC = location;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            String titleStr = getAddress(latLng);
            LogUtils.logi(TAG, "titleStr =====" + titleStr);
            m_tv_cur_loc.setText(titleStr);
            // The default mode searches all place types with an empty types value; any other
            // classify restricts the search to restaurants.
            if (classify.equals(tucaoclassify)) {
                String url = getPlaceUrl(latLng, "");
                okHttpGetPlaceUrl(url);
            } else {
                String url = getPlaceUrl(latLng, "restaurant");
                okHttpGetPlaceUrl(url);
            }
        }
    }

    /**
     * Reverse-geocodes synchronously to one result. It uses the feature name or, when that is
     * empty, the address lines joined by newlines, and returns "" when nothing is found or the
     * lookup throws IOException.
     */
    private String getAddress(LatLng latLng) {
        Geocoder geocoder = new Geocoder(this);
        String add = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (!BaseUtils.isEmptyStr(address.getFeatureName())) {
                    add = address.getFeatureName();
                } else {
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        add += i == 0 ? address.getAddressLine(i) : "\n" + address.getAddressLine(i);
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.logi(TAG, "error getAddress");
        }
        LogUtils.logi(TAG, "getaddress" + add);
        return add;
    }

    /**
     * Without coarse location permission it requests both location permissions (code 64) and
     * returns null at once, so this launch proceeds without a fix. Otherwise it tries the last GPS
     * fix, then the last network fix, and returns null if neither exists.
     */
    private Location getBestLocation() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 64);
            return null;
        }
        if (mLocationManager != null) {
            Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                return gpsLocation;
            } else {
                Location passiveLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (passiveLocation != null) {
                    return passiveLocation;
                }
            }
        }
        return null;
    }

    /**
     * Builds a Places nearby-search GET URL with a 1000 m radius; the classify parameter here is
     * the place type and shadows the field. For example, (-33.86, 151.2) with "restaurant" gives
     * ...nearbysearch/json?location=-33.86,151.2&types=restaurant&key=<GOOGLE_KEY>&radius=1000.
     */
    private String getPlaceUrl(LatLng latLng, String classify) {
        StringBuilder placeStr = new StringBuilder();
        placeStr.append("location=").append(latLng.latitude)
                .append(",").append(latLng.longitude);
        String locationStr = placeStr.toString();
        String typeStr = "types=" + classify;
        StringBuilder parameters = new StringBuilder();
        parameters.append(locationStr).append("&").append(typeStr)
                .append("&key=" + GOOGLE_KEY + "&")
                .append("radius=1000");
        String googleUrl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
        String google_place = googleUrl + parameters.toString();
        return google_place;
    }

    /**
     * Fires the GET and turns a parsable reply into a LOAD_PLACE_SUCCESS message. Parse exceptions
     * are only logged and onError does nothing, so a failed lookup leaves no chips.
     */
    private void okHttpGetPlaceUrl(String uplLoadPlaceUrl) {
        NetWork getPlaceUrl = new NetWork(TucaoPublishActivity.this, NetWork.TYPE.GET, uplLoadPlaceUrl);
        getPlaceUrl.setDataListener(new NetWork.DataListener() {
            @Override
            public void onProgress(double bytes) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    DirectionsJSONParser parser = new DirectionsJSONParser();
                    List<DirectionsJSONParser.PlaceInfo> placeList = parser.parsePlace(jsonObject);
                    Message message = new Message();
                    message.what = LOAD_PLACE_SUCCESS;
                    message.obj = placeList;
                    handleMessage(message);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "获取附近地点 e", e.getMessage());
                }

            }

            @Override
            public void onError() {
            }
        });
        getPlaceUrl.execute(null);
    }

    /**
     * Grid taps need both storage permissions; without them a request (code 63) is made and the
     * tap is dropped.
     */
    private void initPhotoComponent() {
        m_gv_selector_pic = (MyGridView) findViewById(R.id.gv_selector_pic);
        m_gv_selector_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(this);
        m_gv_selector_pic.setAdapter(adapter);
        m_gv_selector_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int writeCheck=ActivityCompat.checkSelfPermission(TucaoPublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readCheck=ActivityCompat.checkSelfPermission(TucaoPublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if(writeCheck==PackageManager.PERMISSION_GRANTED&&readCheck==PackageManager.PERMISSION_GRANTED){
                    // The cell just past the last image is the add tile. Any other cell opens the
                    // browser on that image with deletion enabled, under request 1110.
                    if (position == selectedImages.size()) {
                        pictureSelect();
                    } else {
                        Intent intent = new Intent(TucaoPublishActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("images", (Serializable)selectedImages);
                        intent.putExtra("position", position);
                        intent.putExtra("isdel", true);
                        startActivityForResult(intent, 1110);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }
                }else{
                    ActivityCompat.requestPermissions(TucaoPublishActivity.this,BaseUtils.PERMISSIONS_STORAGE,63);
                }

            }
        });
    }

    /**
     * Hands the current selection to the picker so it can show what is already chosen; the result
     * comes back under request 291.
     */
    private void pictureSelect() {
        BaseUtils.closeKeyBoard(this, m_et_content);
        Intent intent = new Intent(this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable)selectedImages);
        intent.putExtra("type", "lifePics");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 291);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Blank or whitespace-only text is rejected with a toast before any upload starts.
     */
    private void publish() {
        if (BaseUtils.isEmptyStr(m_et_content.getText().toString().trim())) {
            Toast.makeText(this, "说点什么呗!", Toast.LENGTH_SHORT).show();
        } else {
            upLoadImage();
        }
    }

    /**
     * Loads the image at the given position through BitmapUtils.revisionImageSize. The bitmap is
     * compressed when it exceeds 2 MiB (2*1024*1024 = 2,097,152 bytes), then Base64-encoded.
     * Returns "" for a null entry or on any exception, including a position out of range.
     */
    private String getBase64String(int position) {
        String base64Str = "";
        try {
            ImageBean imageBean = selectedImages.get(position);
            if (imageBean == null) {
                return base64Str;
            }
            Bitmap bm = BitmapUtils.revisionImageSize(imageBean.getPath());
            if (BitmapUtils.byteSizeOf(bm) > (2 * 1024 * 1024)) {
                bm = BitmapUtils.compressBitmap(bm);
            }
            FieldImageBean fieldImageBean = new FieldImageBean();
            fieldImageBean.setWidth(bm.getWidth());
            fieldImageBean.setHeight(bm.getHeight());
            base64Str = ImageUtil.encodeTobase64(bm);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String e", e.getMessage());
        }
        return base64Str;
    }

    private void upLoadImage() {
        BaseUtils.closeKeyBoard(this, m_et_content);
        // The dialog is built once, made non-cancellable and reused by later publishes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        if (selectedImages.size() > 0) {

            // Clearing photoList first keeps paths from an earlier attempt from counting toward
            // the completion check in handleMessage.
            photoList.clear();
            // All uploads start at once and complete independently of each other.
            for (int i = 0; i < selectedImages.size(); i++) {
                okHttpUpImage(i);
            }
        } else {
            okHttpnewsToPost();
        }
    }

    private void okHttpUpImage(int position) {
        progressDialog.setMessage("图片上传中...");
        String imgPath = selectedImages.get(position).getPath();
        // Uploads the file by path with the login token and device id; replies are observed on the
        // main thread.
        new UpfileRepository().lifeImgup(imgPath, LoginUser.TOKEN, BaseUtils.getImei(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        Message message = new Message();
                        // handleMessage reads "data" from the whole response object
                        message.obj = jsonObject;
                        message.what = UPDATE_IMAGE_MSG;
                        handleMessage(message);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed upload hides the dialog before the base GlobalSubscriber
                        // handling runs.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends the post fields; the success body is handed to handleMessage as UPDATE_INFO_MSG.
     */
    private void okHttpnewsToPost() {
        progressDialog.setMessage("正在发布...");
        final Map<String, String> map = getMultipartBody();
        new ContentRepository().newsToPost(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this) {
                    @Override
                    protected void active(String str) {
                        Message message = new Message();
                        message.obj = str;
                        message.what = UPDATE_INFO_MSG;
                        handleMessage(message);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed post only hides the dialog here, so the form stays filled for
                        // another try.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }

    /**
     * Reads the form state at send time, so edits made during the uploads are included.
     */
    private Map<String, String> getMultipartBody() {
        // Without a cached location the post carries "0.0" for both coordinates.
        String lat = "0.0";
        String lng = "0.0";
        if (BaseUtils.LOC != null) {
            lat = BaseUtils.LOC.getLatitude() + "";
            lng = BaseUtils.LOC.getLongitude() + "";
        }
        String author = "";
        // The anonymous flag is stored in m_iv_anonymous's tag. A value of "1" means anonymous and
        // blanks the author; a null tag is sent as "0".
        boolean isAnonymous=m_iv_anonymous.getTag()!=null&&m_iv_anonymous.getTag().toString().equals("1");
        if (!isAnonymous) {
            author = LoginUser.LOGIN_USER_BEAN.getNickyname();
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", "1110");
        map.put("sbID", BaseUtils.getImei(TucaoPublishActivity.this));
        map.put("token", LoginUser.TOKEN);
        // The classify sent is one of the two constants, chosen by isTucao, not the raw intent
        // value.
        map.put("classify", isTucao ? tucaoclassify : foodclassfy);
        map.put("anonymous", m_iv_anonymous.getTag() == null ? "0" : m_iv_anonymous.getTag().toString());
        map.put("author", author);
        map.put("content", m_et_content.getText().toString().trim());
        // photo is the comma-joined list of uploaded paths, or empty when no pictures were chosen.
        map.put("photo", listToString(photoList));
        map.put("ip", BaseUtils.getIp(TucaoPublishActivity.this) + "");
        map.put("lat", lat + "");
        map.put("lng", lng + "");
        // address is the label text, which is empty after the user removes the place.
        map.put("address", m_tv_cur_loc.getText().toString() + "");
        LogUtils.logi(TAG, "version1110");
        LogUtils.logi(TAG, "sbID" + BaseUtils.getImei(TucaoPublishActivity.this));
        LogUtils.logi(TAG, isTucao ? "classify" + tucaoclassify : foodclassfy);
        LogUtils.logi(TAG, m_iv_anonymous.getTag() == null ? "0" : m_iv_anonymous.getTag().toString());
        LogUtils.logi(TAG, "author" + LoginUser.LOGIN_USER_BEAN.getNickyname());
        LogUtils.logi(TAG, "content",m_et_content.getText().toString().trim());
        LogUtils.logi(TAG,"photo", listToString(photoList));
        LogUtils.logi(TAG,"ip", BaseUtils.getIp(TucaoPublishActivity.this) + "");
        LogUtils.logi(TAG,"lat", lat + "");
        LogUtils.logi(TAG,"lng", lng + "");
        LogUtils.logi(TAG,"address", m_tv_cur_loc.getText().toString() + "");
        return map;
    }

    /**
     * Joins with commas, then strips every space: ["a b","c"] gives "a b,c" and then "ab,c". An
     * empty list gives "", and a null entry becomes the text null through string concatenation.
     */
    private String listToString(List<String> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                str += list.get(i) + ",";
            } else {
                str += list.get(i);
            }
        }
        str = str.trim().replace(" ","");
        LogUtils.logi(TAG,"listToString",str);
        return str;
    }

    /**
     * Shows the selected images plus one trailing add tile. It reads and writes the activity's
     * selectedImages directly instead of keeping a list of its own.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context context;
        private int selectedPosition = -1;

        public PhotoGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the activity's list reference and redraws; onActivityResult passes the same
         * list it has just filled.
         */
        public void update(List<ImageBean> loadedPhotos) {
            selectedImages = loadedPhotos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Once the limit is reached (9 of 9) there is no add tile; otherwise there is one
            // extra cell, so 3 images give 4 cells with the fourth being the add tile.
            if (selectedImages.size() == Config.getLifePicsLimit()) {
                return Config.getLifePicsLimit();
            }
            return selectedImages.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                holder.piv_upload = (ProcessImageView) convertView.findViewById(R.id.piv_upload);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // While MyGridView reports it is measuring, the cell is returned without images being
            // bound.
            if (viewGroup instanceof MyGridView) {
                MyGridView girdView = (MyGridView) viewGroup;
                if (girdView.isOnMeasure)
                    return convertView;
            }
            holder.piv_upload.setVisibility(View.GONE);
            if (i == Config.getLifePicsLimit()) {
                holder.image.setVisibility(View.GONE);
            } else {
                // The add tile shows the plus icon and hides the delete badge.
                if (i == selectedImages.size()) {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                    holder.iv_del.setVisibility(View.GONE);
                } else {
                    try {
                        holder.iv_del.setVisibility(View.VISIBLE);
                        ImageBean imageBean = selectedImages.get(i);
                        // Loads the image through Glide, with the default image used as both
                        // placeholder and error image.
                        GlideApp.with(context)
                                .load(imageBean.getPath())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .into(holder.image);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "getView GlideApp.with  e", e.getMessage());
                    }
                }
            }
            // The listener is reset on every bind so it captures this position. The guard ignores
            // taps on the add tile, and a removal shifts later images down before the redraw.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (i >= selectedImages.size()) {
                        return;
                    }
                    selectedImages.remove(i);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Cached child views kept in the cell's tag so recycled cells skip findViewById.
         */
        public class ViewHolder {
            private ImageView image;
            public ImageView iv_del;
            public ProcessImageView piv_upload;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                BaseUtils.closeKeyBoard(this, m_et_content);
                // Cancel waits 100 ms after hiding the keyboard before leaving.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isAnim){
                            Intent intent = new Intent(TucaoPublishActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                            finish();
                        }else{
                            finish();
                        }

                    }
                }, 100);
                break;
            case R.id.tv_publish:
                publish();
                break;
            case R.id.iv_anonymous:
            case R.id.tv_anonymous:
                // Toggles the tag between "1" and "0"; a null tag counts as not anonymous, so the
                // first tap sets "1".
                if (m_iv_anonymous.getTag() != null && m_iv_anonymous.getTag().toString().equals("1")) {
                    m_iv_anonymous.setTag("0");
                } else {
                    m_iv_anonymous.setTag("1");
                }
                if (m_iv_anonymous.getTag().toString().equals("1")) {
                    m_iv_anonymous.setImageResource(R.drawable.icon_tc_click);
                } else {
                    m_iv_anonymous.setImageResource(R.drawable.icon_tc_unclick);
                }
                break;
            case R.id.iv_del_place:
            case R.id.view_line:
                // Removing the place clears the label so the post's address is sent empty, though
                // the coordinates are still sent.
                m_rl_cur_place.setVisibility(View.GONE);
                m_rl_unknown_place.setVisibility(View.VISIBLE);
                m_tv_cur_loc.setText("");
                break;
            case R.id.rl_unknown_place:
                BaseUtils.closeKeyBoard(this, m_et_content);
                // Opens the nearby list for the same classify; the chosen name returns under
                // request 1638.
                Intent intent = new Intent(this, NearFacilitiesActivity.class);
                intent.putExtra("classify", classify);
                startActivityForResult(intent, 1638);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            default:
                break;
        }
    }

    /**
     * When launched with the animation, exiting reopens MainActivity with a fade instead of only
     * finishing. A successful post also leaves through this path.
     */
    @Override
    public void onBackPressed() {
        BaseUtils.closeKeyBoard(this, m_et_content);
        if(isAnim){
            Intent intent = new Intent(TucaoPublishActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == RESULT_OK) {
            LogUtils.logi(TAG, "onActivityResult ox123");
            // Merges the picker's list into selectedImages, skipping paths already present and
            // adding nothing beyond the limit: with 8 held and 3 new ones returned, only the first
            // new one is added.
            List<ImageBean> paths = (List<ImageBean>) data.getSerializableExtra("images");
            for (ImageBean imageBean : paths) {
                LogUtils.log2i(TAG, "刚选中的图片 name", imageBean.getDisplayName(), "path", imageBean.getPath());
                boolean hasContain = false;
                for (ImageBean selectedImage : selectedImages) {
                    try {
                        // An exception while comparing, such as a null path, is logged and that
                        // entry counts as not matching.
                        if (selectedImage.getPath().equals(imageBean.getPath())) {
                            hasContain = true;
                            break;
                        }
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "刚选中的图片 e", e.getMessage());
                    }

                }
                if (!hasContain && selectedImages.size() < Config.getLifePicsLimit()) {
                    selectedImages.add(imageBean);
                }
            }
            adapter.update(selectedImages);
        } else if (requestCode == 1638 && resultCode == RESULT_OK) {
            // An empty or missing name leaves the current place unchanged; other results,
            // including cancelled ones, change nothing.
            String name = data.getStringExtra("name");
            if(!BaseUtils.isEmptyStr(name)){
                m_rl_cur_place.setVisibility(View.VISIBLE);
                m_rl_unknown_place.setVisibility(View.GONE);
                m_tv_cur_loc.setText(name);
            }
        }
    }

    /**
     * Adds nothing beyond the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
