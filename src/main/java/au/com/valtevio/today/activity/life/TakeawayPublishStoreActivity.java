/*
 * Builds and submits the store information form for a takeaway store. Field definitions come
 * either from bundled JSON for a new store or from an intent extra when editing, and are held in
 * mListData as groups of PublishStoreBean; initLayoutItem inflates one row per bean into a single
 * container. Row widgets write input straight back into their beans through text watchers, click
 * listeners, choice dialogs, a time picker and results from child screens, so mListData always
 * holds the values to send. The logo is picked and uploaded on its own, and its server path is
 * stored on image beans. The publish button validates the beans, flattens them into a form map for
 * the LifeRepository call, and on success either returns the list to the editing screen or opens
 * the next step with the new store id.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.resume.ResumeViewActivity;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.CustomTimePickerDialog;
import au.com.valtevio.today.views.ViewRightTwo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

// 外卖发布信息
public class TakeawayPublishStoreActivity extends TakeawayBaseActivity implements View.OnClickListener{
    /**
     * Codes for handleMessage. The network callbacks call handleMessage directly on the main
     * thread with a fresh Message; it is not posted through a Handler queue.
     */
    private static final int CREATE_STORE_SUCCESS = 512;
    private static final int CREATE_STORE_FAILED = 768;
    private final int GET_JSON_DATA_SUCCESS = 256;
    private static final int UPDATE_IMAGE_MSG = 913;

    /**
     * Container that receives one inflated row per field bean, in group order. findGroupView
     * searches it to locate tagged rows after a child screen or an upload returns.
     */
    private LinearLayout m_ll_publish_content;
    private String TAG = TakeawayPublishStoreActivity.class.getSimpleName();

    /**
     * Images picked for the store logo. Only index 0 is uploaded and shown, and the image browser
     * result replaces the whole list.
     */
    private List<ImageBean> selectedImages = new ArrayList<>();
    /**
     * One spinner dialog shared by the logo upload and the form submission. It is created lazily
     * by whichever runs first and cannot be cancelled by the user.
     */
    private ProgressDialog progressDialog;
    /**
     * Chooses the checkbox dialog in initDialogOption's multi-choice branch: 0 opens work cycle,
     * any other value opens dishes. MyOnClickListener sets it immediately before the call, so that
     * order must be kept.
     */
    private int mClickTag = 0;
    /**
     * Set by the time row's click handler before the picker opens: 0 sends the picked time to the
     * bean's value (start), 1 to value2 (end).
     */
    private int mTimeTag = 0;
    /**
     * Dish options from lifeVidJson with their checked state. The dish dialog edits these same
     * bean objects and reassigns the list on confirm.
     */
    private ArrayList<VidJsonBean> mDishList = new ArrayList<>();
    /**
     * Work cycle options with their checked state. Its dialog toggles these beans in place and
     * reads them back on confirm.
     */
    private ArrayList<VidJsonBean> mWorkCycleList = new ArrayList<>();
    /**
     * Area key and label pairs. They are sent to TakeawayAreaActivity and replaced by the list it
     * returns.
     */
    private List<VidJsonBean> mAreaList = new ArrayList<>();
    /**
     * The form model: each inner list is one group of fields sorted by order. Views write into
     * these beans, and checkText, getRequereBody and the result handlers all read them.
     */
    private ArrayList<ArrayList<PublishStoreBean>> mListData = new ArrayList<>();
    /**
     * Server path of the uploaded logo, or the existing logo value when the form is opened for
     * editing.
     */
    private String mUpImgPath = "";
    /**
     * Area picker view. initAreaOption replaces it on each call.
     */
    private ViewRightTwo mRightArea;
    private AlertDialog mAreaDialog;
    /**
     * Local file path of the first selected image. It is shown in the logo view while the server
     * path is kept in mUpImgPath.
     */
    private String selectPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_publish_store);
        // 初始化状态栏
        BaseUtils.initRedToobarBar(TakeawayPublishStoreActivity.this, R.id.app_toolbar);

        TextView titTv = (TextView) findViewById(R.id.head_title);
        titTv.setText("店铺信息");
        findViewById(R.id.backBtn).setOnClickListener(this);
        // Everything after this point depends on the layout set above, which provides
        // ll_publish_content and publish_btn.
        initComponent();
    }

    private void initComponent() {

        m_ll_publish_content = findViewById(R.id.ll_publish_content);
        // A publish_store_List extra means the beans already carry values. Rows are then prefilled
        // (isPublish false) and the button reads 完成. Otherwise definitions are parsed fresh, rows
        // start empty, and the button reads 下一步.
        if (getIntent() != null && getIntent().getSerializableExtra("publish_store_List") != null) { // 第1步编辑进来
            ((TextView)findViewById(R.id.publish_btn)).setText("完成");
            mListData = (ArrayList<ArrayList<PublishStoreBean>>)getIntent().getSerializableExtra("publish_store_List");
            initPublishLayout(false);
        } else { // 第1步新建进来
            ((TextView)findViewById(R.id.publish_btn)).setText("下一步");
            initPublishStoreData();
            initPublishLayout(true);

        }

        // These run after mListData is filled because initWorkCycle and initDishes call
        // isStoredKey. isStoredKey reads the existing bean values to pre-check options, and
        // without those values every option starts unchecked.
        initAreaOption();
        initWorkCycle();
        initDishes();
        initAreaList();

        findViewById(R.id.publish_btn).setOnClickListener(this);
    }

    private void selectHead() {
        // Both storage permissions must be granted. If either is missing, this call only requests
        // them under request code 63 and does not go on to the picker.
        int readPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //驗證是否許可權限
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            //沒有讀寫的權限，去申請權限，會彈出對話方塊
            ActivityCompat.requestPermissions(this, BaseUtils.PERMISSIONS_STORAGE, 63);
        } else {
            //有讀寫權限
            //沒有已選圖片就去選取，否則進入圖片瀏覽
            if (selectedImages.size() == 0) {
                pictureSelect();
            } else {

                Intent intent = new Intent(TakeawayPublishStoreActivity.this, ImageBrowserActivity.class);
                intent.putExtra("images", (Serializable) selectedImages);
                intent.putExtra("position", 0);
                intent.putExtra("isdel", true);

                startActivityForResult(intent, 1110);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        }

    }

    /**
     * 頭像選取
     */
    private void pictureSelect()
    {
        // The current selection is passed along. The picker's result returns under request code
        // 327, where new images are added and uploaded.
        Intent intent = new Intent(TakeawayPublishStoreActivity.this, PicSelectActivity.class);
        //設置類型
        intent.putExtra("images",(Serializable) selectedImages);
        intent.putExtra("type","userAvatar");
        intent.putExtra("theme",MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 327);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Uploads selectedImages.get(0), so the list must hold at least one image before this runs. On
     * success the response's data string goes through handleMessage as UPDATE_IMAGE_MSG, which
     * stores it and dismisses the spinner. On error the spinner is dismissed here before the base
     * subscriber handles the error.
     */
    private void okHttpUpImage() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TakeawayPublishStoreActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        progressDialog.setMessage("图片上传中...");

        //上存圖片缓存路徑
        String path = selectedImages.get(0).getPath();
        //進行上傳圖片
        UpfileRepository repository = new UpfileRepository();

        repository.lifeImgup(path, LoginUser.TOKEN, BaseUtils.getImei(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject parse) {
                        // optString gives an empty string when the response has no data entry, so
                        // the image beans then receive an empty path.
                        Message msg = new Message();
                        msg.obj = parse.optString("data");
                        msg.what = UPDATE_IMAGE_MSG;
                        TakeawayPublishStoreActivity.this.handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed before delegating so the non-cancellable spinner never stays
                        // up after a failure.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }

    // 压缩照片并转为 Base64
    private String getBase64String(int index) {
        // Returns "" for a null entry, and also when any step throws; the exception is only
        // logged.
        String value = "";
        try {
            ImageBean selectedImageBean = selectedImages.get(index);
            if (selectedImageBean == null) {
                return "";
            }

            Bitmap bitmap = BitmapUtils.revisionImageSize(selectedImageBean.getPath());
            long byteCount = BitmapUtils.byteSizeOf(bitmap);
            // Bitmaps larger than 2 × 1024 × 1024 = 2,097,152 bytes, as measured by
            // BitmapUtils.byteSizeOf, go through compressBitmap first. Smaller ones are encoded as
            // they are.
            if (byteCount > 1024*1024*2) {
                bitmap = BitmapUtils.compressBitmap(bitmap);
            }

            FieldImageBean fieldImageBean = new FieldImageBean();
            fieldImageBean.setWidth(bitmap.getWidth());
            fieldImageBean.setHeight(bitmap.getHeight());

            value = ImageUtil.encodeTobase64(bitmap);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String e", e.getMessage());
        }
        return value;
    }

    private void initPublishLayout(boolean isPublish) {
        // Only the last bean of each group gets showMask true, so a divider follows each group's
        // final row. Example: groups of 3 and 2 beans give the flags false, false, true, false,
        // true.
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> arraylist = mListData.get(i);
            for (int j = 0; j < arraylist.size(); j++) {
                PublishStoreBean bean = arraylist.get(j);
                if (j == arraylist.size() - 1) {
                    initLayoutItem(bean, true, isPublish);
                } else {
                    initLayoutItem(bean, false, isPublish);
                }
            }
        }
    }

    /**
     * Parses the bundled definition JSON into mListData. Top-level keys are groups, and each maps
     * to an object of field definitions keyed by field.
     */
    private void initPublishStoreData() {
        try {
            String json = BaseUtils.getLifePublishStoreJson(this);
            JSONObject jsonObject = new JSONObject(json);

            // Both levels are walked in the order DataUtil.sortedIterator returns, which fixes the
            // group order on screen.
            Iterator<?> iterator = DataUtil.sortedIterator(jsonObject.keys());
            // Cleared first so a repeated parse replaces the groups instead of appending to them.
            mListData.clear();
            while(iterator.hasNext())
            {
                String key = (String)iterator.next();
                LogUtils.logi(TAG, "root key value" + key);
                JSONObject jsonObj = (JSONObject) jsonObject.get(key);
                Iterator<?> iter = DataUtil.sortedIterator(jsonObj.keys());
                ArrayList<PublishStoreBean> listData = new ArrayList<>();
                while (iter.hasNext()) {
                    String keyStr = (String)iter.next();
                    // Each definition must carry field, label, type, require, vid, keyboard and
                    // order. If one is missing, getString or getInt throws and ends the whole
                    // parse at the catch, and only the groups already added stay in mListData.
                    // note is optional and becomes an empty string through optString.
                    JSONObject bean = jsonObject.getJSONObject(key).getJSONObject(keyStr);
                    PublishStoreBean publishStoreBean = new PublishStoreBean();
                    publishStoreBean.setField(bean.getString("field"));
                    publishStoreBean.setLabel(bean.getString("label"));
                    publishStoreBean.setType(bean.getString("type"));
                    publishStoreBean.setRequire(bean.getString("require"));
                    publishStoreBean.setVid(bean.getString("vid"));
                    publishStoreBean.setKeyboard(bean.getString("keyboard"));
                    publishStoreBean.setOrder(bean.getInt("order"));
                    publishStoreBean.setNote(bean.optString("note"));
                    listData.add(publishStoreBean);
                }
                // Sorts fields by ascending order. Example: orders 3, 1, 2 become 1, 2, 3.
                // Collections.sort is stable, so fields with equal order keep their iteration
                // order.
                Collections.sort(listData, new Comparator<PublishStoreBean>() {
                    @Override
                    public int compare(PublishStoreBean publishStoreBean, PublishStoreBean t1) {
                        if (t1.getOrder() > publishStoreBean.getOrder()) {
                            return -1;
                        } else if (t1.getOrder() < publishStoreBean.getOrder()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                mListData.add(listData);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
        }
    }

    /**
     * Inflates the row layout that matches bean.getType(), wires it to the bean, optionally
     * prefills it, and appends it to m_ll_publish_content. showMask controls the group divider,
     * and isPublish false means the bean already has values to display.
     */
    private void initLayoutItem(PublishStoreBean bean, boolean showMask, boolean isPublish) {
        LogUtils.logi(TAG, "initLayoutItem count");
        View contentView;
        if (bean.getType().equals("image")) {
            contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_imageview_item, null);
            ImageView iv_logo = (ImageView) contentView.findViewById(R.id.iv_logo);
            // The "image" tag lets findGroupView locate this logo view when an upload finishes.
            // The click listener sets it again on each tap.
            iv_logo.setTag(bean.getType());
            iv_logo.setOnClickListener(new MyOnClickListener(bean));
            if (!isPublish) {
                // In edit mode the existing logo value is kept as mUpImgPath and loaded through
                // Glide, cropped to a circle and cached on disk.
                mUpImgPath = bean.getValue();
                GlideApp.with(this)
                        .load(bean.getValue())
                        .placeholder(R.drawable.icon_takeaway_store_default)
                        .error(R.drawable.icon_takeaway_store_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //緩存
                        //將图片改为圆形
                        .transform(new GlideCircleTransform(this))
                        .into(iv_logo);
            }

        } else if (bean.getType().equals("text") || bean.getType().equals("number")) {
            // text and number share one layout and differ only in input type. Both are bound to
            // the bean through MyTextWatcher.
            contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item, null);
            EditText et_value = (EditText) contentView.findViewById(R.id.et_value);
            if (bean.getType().equals("text")) {
                et_value.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            MyTextWatcher myTextWatcher = new MyTextWatcher(bean);
            et_value.addTextChangedListener(myTextWatcher);

            if (!isPublish) {
                // setText also triggers MyTextWatcher, which writes the same text back into the
                // bean, so prefilling leaves the value unchanged.
                et_value.setText(bean.getValue());
            }

        } else if (bean.getType().equals("textView")) {
            // textView fields use a second edit layout with a text watcher but no explicit input
            // type.
            contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item2, null);
            EditText et_value = (EditText) contentView.findViewById(R.id.et_value);
            MyTextWatcher myTextWatcher = new MyTextWatcher(bean);
            et_value.addTextChangedListener(myTextWatcher);
            if (!isPublish) {
                et_value.setText(bean.getValue());
            }
        } else if (bean.getType().equals("timeToTime")) {
            // One bean backs both time views. The click listener tells start from end by view id,
            // the start view shows value and the end view shows value2.
            contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item2, null);
            TextView tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
            tv_start_time.setOnClickListener(new MyOnClickListener(bean));

            TextView tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
            tv_end_time.setOnClickListener(new MyOnClickListener(bean));

            if(!isPublish) {
                tv_start_time.setText(bean.getValue());
                tv_end_time.setText(bean.getValue2());
            }
        } else {
            // With Google Play services available, the address row is a tap target that opens
            // TakeawayLocationActivity. Without them it falls back to a plain text EditText bound
            // by MyTextWatcher.
            if (bean.getField().equals("address")) {
                int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(TakeawayPublishStoreActivity.this);
                if (isAvailable == ConnectionResult.SUCCESS) {
                    contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item, null);
                    TextView tv_value = (TextView) contentView.findViewById(R.id.tv_value);
                    tv_value.setOnClickListener(new MyOnClickListener(bean));
                    if (!isPublish) {
                        tv_value.setText(bean.getValue());
                    }
                } else { // google play not find
                    contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item, null);
                    EditText et_value = (EditText) contentView.findViewById(R.id.et_value);
                    et_value.setInputType(InputType.TYPE_CLASS_TEXT);
                    MyTextWatcher myTextWatcher = new MyTextWatcher(bean);
                    et_value.addTextChangedListener(myTextWatcher);
                    if (!isPublish) {
                        et_value.setText(bean.getValue());
                    }
                }
            } else {
                // All remaining types become tap rows. MyOnClickListener decides whether a tap
                // opens a dialog or a child screen.
                contentView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item, null);
                TextView tv_value = (TextView) contentView.findViewById(R.id.tv_value);
                tv_value.setOnClickListener(new MyOnClickListener(bean));
                if (!isPublish) {
                    // 回填從tid 變成文字顯示
                    if (!BaseUtils.isEmptyStr(bean.getVid())) {
                        String[] vid = bean.getValue().split(",");
                        String vidValue = "";
                        for (int i = 0; i < vid.length; i++) {
                            vidValue = vidValue + TidUtils.getLabelByTid(vid[i]) + ",";
                        }
                        tv_value.setText(vidValue.length() > 0 ? vidValue.substring(0, vidValue.length() - 1) : vidValue);
                    } else if (bean.getField().equals("global_placa")) { // 回填區域
                        try {
                            JSONObject lifeCity = MainActivity.lifeCityJson;
                            // global_placa stores one area key, looked up under the current city's
                            // object in lifeCityJson. A missing city or key throws, is logged, and
                            // leaves the row blank.
                            JSONObject jsonObj = lifeCity.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
                            String value = jsonObj.getString(bean.getValue());
                            tv_value.setText(value);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "jsonException global_placa");
                        }

                    } else if (bean.getField().equals("service")) { // 回填免费配送范围
                        try {
                            String[] key = bean.getValue().split(",");
                            String valueStr = "";
                            for (int i = 0; i < key.length; i++) {
                                // A "0" key resets the text to 全部区域, dropping any names gathered
                                // before it, and later keys are appended. Example: "0" shows 全部区域,
                                // and "4,9" shows the names for 4 and 9 joined by a comma.
                                if (key[i].equals("0")) {
                                    valueStr = "全部区域,";
                                } else {
                                    JSONObject lifeCity = MainActivity.lifeCityJson;
                                    JSONObject jsonObj = lifeCity.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
                                    String value = jsonObj.getString(key[i]);
                                    valueStr = valueStr + value + ",";
                                }
                            }
                            valueStr = valueStr.length() > 0 ? valueStr.substring(0, valueStr.length() - 1) : valueStr;
                            tv_value.setText(valueStr);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "jsonException service");
                        }

                    } else {
                        tv_value.setText(bean.getValue());
                    }

                }
            }
        }

        // Every row layout must provide tv_label, iv_require and view_group_divider, or the
        // lookups below return null.
        TextView tv_label = (TextView) contentView.findViewById(R.id.tv_label);
        tv_label.setText(bean.getLabel());

        ImageView iv_require = (ImageView) contentView.findViewById(R.id.iv_require);
        // Only a require value of exactly "1" shows the marker. INVISIBLE keeps the marker's
        // layout space on optional rows.
        if (bean.getRequire().equals("1")) {
            iv_require.setVisibility(View.VISIBLE);
        } else {
            iv_require.setVisibility(View.INVISIBLE);
        }

        View view_group_divider = contentView.findViewById(R.id.view_group_divider);
        if (showMask) {
            view_group_divider.setVisibility(View.VISIBLE);
        } else {
            view_group_divider.setVisibility(View.GONE);
        }

        // Rows are appended in call order, so screen order follows mListData order.
        m_ll_publish_content.addView(contentView);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == CREATE_STORE_SUCCESS) { // 店鋪創建成功
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Takes the value of the field_title bean for the analytics event. The outer loop
            // stops once a non-empty name is found.
            JSONObject jsonObject = new JSONObject();
            String storeName = "";
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> arraylist = mListData.get(i);
                for (int j = 0; j < arraylist.size(); j++) {
                    PublishStoreBean bean = arraylist.get(j);
                    if (bean.getField().equals("field_title")) {
                        storeName = bean.getValue();
                        break;
                    }
                }
                if (!BaseUtils.isEmptyStr(storeName)) {
                    break;
                }
            }
            try {
                jsonObject.put("店铺名", storeName);
                jsonObject.put("板块", "生活");
                jsonObject.put("分类", "外卖服务");
                UserUtils.recordEvent(this, "创建店铺", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }

            // A storeId extra means an existing store was updated, so the updated list goes back
            // to the caller as the result. Otherwise msg.obj, the data string from the create
            // call, is the new store's id for the next step.
            if (getIntent() != null && getIntent().getSerializableExtra("storeId") != null) { // 返回编辑界面
                Intent intent = new Intent(this, TakeawayStoreEditActivity.class);
                intent.putExtra("new_publish_store_List", mListData);
                setResult(RESULT_OK, intent);
                finish();
            } else { // 跳转到第2步 还没编辑过
                String storeId = (String) msg.obj;
                // 进入第二步
                Intent intent = new Intent(TakeawayPublishStoreActivity.this, TakeawayStoreEditActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("publish_store_complate", true); // 前一个页面为第1步
                intent.putExtra("publish_store_List", mListData);
                BaseUtils.startActivity(this, intent);
                finish();
            }
        } else if (msg.what == CREATE_STORE_FAILED) {
            // msg.obj is the server's msg string from okHttpTakeawayBcOwner.
            String errorInfo = (String)msg.obj;
            Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (msg.what == UPDATE_IMAGE_MSG) {
            // The spinner is already showing from okHttpUpImage, so only its message changes here.
            progressDialog.setMessage("图片上传完毕");
            mUpImgPath = (String) msg.obj;
            LogUtils.logi(TAG, mUpImgPath);

            // The logo view is tagged "image" when it is built and on each tap. The tag
            // is cleared right after the lookup, so this search fails until the logo is tapped
            // again.
            ImageView iv_logo = (ImageView) findGroupView(m_ll_publish_content, "image");
            iv_logo.setTag(null);
            // The local file at selectPath is what gets shown in the logo view, not the server
            // path.
            GlideApp.with(TakeawayPublishStoreActivity.this)
                    .load(selectPath)
                    .placeholder(R.drawable.icon_takeaway_store_default)
                    .error(R.drawable.icon_takeaway_store_default)
                    //將图片改为圆形
                    .transform(new GlideCircleTransform(this))
                    .into(iv_logo);
            // Every image-type bean receives the server path, which getRequereBody then sends
            // under that bean's field.
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> arraylist = mListData.get(i);
                for (int j = 0; j < arraylist.size(); j++) {
                    PublishStoreBean bean = arraylist.get(j);
                    if (bean.getType().equals("image")) {
                        bean.setValue(mUpImgPath);
                    }
                }
            }

            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_btn:
                // Submission starts only when checkText passes, and checkText shows its own toast
                // when it stops.
                boolean flag = checkText(); //验证所有必填的必须不能为空
                if (flag) {
                    okHttpTakeawayBcOwner();
                }
                break;
            case R.id.backBtn:
                //回去第1步
                Intent intent1 = new Intent();
                setResult(RESULT_OK, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * One instance per tappable view, bound to that view's bean, so every dialog and child screen
     * result is written into the right field.
     */
    class MyOnClickListener implements View.OnClickListener{
        private PublishStoreBean bean;

        public MyOnClickListener(PublishStoreBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {

            if (bean.getType().equals("image")) {
                ImageView imageView = (ImageView) view;
                // The tag is set on each tap so findGroupView can find the logo again when the
                // upload completes.
                imageView.setTag(bean.getType());
                selectHead();
            } else {
                // Non-image beans reach here only from TextView rows, so the cast holds.
                TextView textView = (TextView) view;
                // The vid picks the option list, and the boolean passed on selects the checkbox
                // dialog (true) or the single-choice list (false). A vid matching none of the
                // three keys does nothing.
                if (bean.getType().equals("mutiPicker") || bean.getType().equals("alert")) {
                    if (bean.getVid().equals(WORKCYCLEKEY)) {
                        mClickTag = 0;
                        initDialogOption(WORKCYCLEKEY, true, textView, bean);
                    } else if (bean.getVid().equals(DISHKEY)) {
                        mClickTag = 1;
                        initDialogOption(DISHKEY, true, textView, bean);
                    } else if (bean.getVid().equals(SENDTIMEKEY)) {
                        mClickTag = 2;
                        initDialogOption(SENDTIMEKEY, false, textView, bean);
                    }
                } else if (bean.getType().equals("selectorPush")) {
                    if (bean.getField().equals("global_placa")) {
                        createAreaOption(textView, bean);
                    } else if (bean.getField().equals("address")) {
                        // Tagging the row with its field name lets the 2184 result handler find it
                        // through findGroupView.
                        textView.setTag(bean.getField());
                        Intent intent = new Intent(TakeawayPublishStoreActivity.this, TakeawayLocationActivity.class);
                        intent.putExtra("bean", bean);
                        startActivityForResult(intent, 2184);
                    } else if (bean.getField().equals("service")) {
                        // Same tagging for the 1638 result. The current area list goes along so
                        // the area screen can show and return its state.
                        textView.setTag(bean.getField());
                        Intent intent = new Intent(TakeawayPublishStoreActivity.this, TakeawayAreaActivity.class);
                        intent.putExtra("areaList", (Serializable) mAreaList);
                        intent.putExtra("bean", bean);
                        startActivityForResult(intent, 1638);
                    }
                } else if (bean.getType().equals("timeToTime")) {
                    // The view id decides which time is being set, and mTimeTag carries that into
                    // the picker's callback.
                    if (textView.getId() == R.id.tv_start_time) {
                        mTimeTag = 0;
                        initTimePicerDialog(textView, bean);
                    } else {
                        mTimeTag = 1;
                        initTimePicerDialog(textView, bean);
                    }
                }
            }
        }
    }

    /**
     * Copies every text change into the bean's value, so the bean always matches its EditText,
     * including after programmatic prefills.
     */
    class MyTextWatcher implements TextWatcher {
        private PublishStoreBean bean;

        public MyTextWatcher(PublishStoreBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            bean.setValue(editable.toString());

        }
    }

    /**
     * Walks every bean in layout order and returns false at the first problem. A toast explains
     * the problem except when a time fails to parse.
     */
    private boolean checkText() {
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> arraylist = mListData.get(i);
            for (int j = 0; j < arraylist.size(); j++) {
                PublishStoreBean bean = arraylist.get(j);

                if (bean.getRequire().equals("1")) { // 必填
                    // A required bean fails when BaseUtils.isEmptyStr reports its value as empty,
                    // and the toast names its label.
                    if (BaseUtils.isEmptyStr(bean.getValue())) {
                        Toast.makeText(this, bean.getLabel() +"必填！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    // Optional beans holding both value and value2 are checked as an HH:mm range.
                    // Example: 18:00 to 09:00 fails with a toast, while equal times pass because
                    // after() is false for them. Text that does not parse returns false with no
                    // toast.
                    if (!BaseUtils.isEmptyStr(bean.getValue()) &&
                            !BaseUtils.isEmptyStr(bean.getValue2())) { // 选填

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            Date startTime = sdf.parse(bean.getValue());
                            Date endTime = sdf.parse(bean.getValue2());
                            if (startTime.after(endTime)) {
                                Toast.makeText(this, "工作结束时间必须大于工作开始时间", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void okHttpTakeawayBcOwner() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(TakeawayPublishStoreActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Shown only if not already showing, so a second tap does not call show() again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage("上传数据中...请稍后");
        }

        Map<String, String> requestBody = getRequereBody();

        LifeRepository repository = new LifeRepository();
        repository.bcOwner(requestBody).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(TakeawayPublishStoreActivity.this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject parse) {
                // A response with a data string counts as success, and that string is passed on as
                // the store id. Without data, getString throws and the msg string is reported as a
                // failure. If msg is also missing, the spinner is dismissed and the error is only
                // logged.
                try {
                    String data = parse.getString("data");
                    Message msg = new Message();
                    msg.obj = data;
                    msg.what = CREATE_STORE_SUCCESS;
                    TakeawayPublishStoreActivity.this.handleMessage(msg);
                } catch (Exception e) {

                    try {
                        Message msg = new Message();
                        msg.obj = parse.getString("msg");
                        msg.what = CREATE_STORE_FAILED;
                        TakeawayPublishStoreActivity.this.handleMessage(msg);
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        progressDialog.dismiss();
                        LogUtils.logi(TakeawayPublishStoreActivity.this.TAG, "创建店铺失败 e" , ex.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismissed before delegating so a network error does not leave the
                // non-cancellable spinner on screen.
                progressDialog.dismiss();
                super.onError(e);
            }
        });
    }

    private Map<String, String> getRequereBody() {

        // _id stays empty for a new store and is the existing id when editing.
        String storeId = "";
        if (getIntent() != null && getIntent().getSerializableExtra("storeId") != null) {
            storeId = (String)getIntent().getSerializableExtra("storeId");
        }
        LogUtils.logi(TAG, "getRequereBody" + storeId);

        // Common fields first, then one entry per bean. A bean whose field repeats one of these
        // keys overwrites it, and later beans overwrite earlier ones with the same field.
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("token", LoginUser.TOKEN);
        requestBody.put("_id", storeId);
        requestBody.put("domain_id", CityEnum.CURRENT_CITY_TID+"");
        requestBody.put("ip", BaseUtils.getIp(this));
        requestBody.put("sbID", BaseUtils.getImei(this));

        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> arraylist = mListData.get(i);
            for (int j = 0; j < arraylist.size(); j++) {
                PublishStoreBean bean = arraylist.get(j);
                if (bean.getType().equals("timeToTime")) {
                    // field 形如 "开始字段&结束字段"
                    String keyStr = bean.getField();
                    // The field must contain "&" or key[1] throws ArrayIndexOutOfBoundsException.
                    // Example: "open&close" sends open=value and close=value2.
                    String[] key = keyStr.split("&");
                    requestBody.put(key[0], bean.getValue());
                    requestBody.put(key[1], bean.getValue2());
                } else {
                    LogUtils.logi(TAG, "tijiaocanshu===" + bean.getField() + "=======" + bean.getValue()+bean.getValue2());

                    // A bean the user never touched may put a null value; HashMap accepts null
                    // values.
                    requestBody.put(bean.getField(), bean.getValue());

                }
            }
        }

        return requestBody;
    }

    /**
     * Builds a new ViewRightTwo and fills it with parallel label and value arrays for the current
     * city, with 不限 paired with "" at index 0. Example: areas A under key 1 and B under key 2 give
     * labels [不限, A, B] and values ["", 1, 2], in sortedIterator order. A missing city object is
     * logged and the view keeps no items.
     */
    private void initAreaOption() {
        try {

            mRightArea = new ViewRightTwo(this);

            JSONObject lifeCity = MainActivity.lifeCityJson;
            JSONObject jsonObj = lifeCity.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
            Iterator<?> iterator = DataUtil.sortedIterator(jsonObj.keys());
            List<String> labelNames = new ArrayList<>();
            List<String> valueNames = new ArrayList<>();
            labelNames.add("不限");
            valueNames.add("");
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = jsonObj.getString(key);
                labelNames.add(value);
                valueNames.add(key);
            }
            String[] labels = labelNames.toArray(new String[labelNames.size()]);
            String[] values = valueNames.toArray(new String[valueNames.size()]);

            LogUtils.logi(TAG, "initAreaOption area length", "" + labels.length);

            mRightArea.setItems(labels, values);

        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    private void initAreaList() {
        try {
            JSONObject lifeCity = new JSONObject();
            // Cities 2113 and 2114 read their areas from keys prefixed with "h". Every other city
            // uses its id as the key.
            if (CityEnum.CURRENT_CITY_TID == 2113) {
                lifeCity = MainActivity.lifeCityJson.getJSONObject("h2113");
            } else if (CityEnum.CURRENT_CITY_TID == 2114) {
                lifeCity = MainActivity.lifeCityJson.getJSONObject("h2114");
            } else {
                lifeCity = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
            }
            Iterator<?> iterator = DataUtil.sortedIterator(lifeCity.keys());
            VidJsonBean vidJsonBean = new VidJsonBean();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                VidJsonBean bean = new VidJsonBean();
                String value = lifeCity.getString(key);
                bean.setValue(value);
                bean.setKey(key);
                // Appends to mAreaList. It is filled once from initComponent, and the area
                // screen's result later replaces it.
                mAreaList.add(bean);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    /**
     * Loads work cycle options in JSONObject key order, unsorted unlike the area lists, and
     * pre-checks keys already stored in the form. Errors are swallowed, which leaves the list
     * partial or empty.
     */
    private void initWorkCycle() {
        try {
            JSONObject workCycleJson = MainActivity.lifeVidJson.getJSONObject(WORKCYCLEKEY);
            Iterator<String> iterator = workCycleJson.keys();
            while(iterator.hasNext()) {
                VidJsonBean vidJsonBean = new VidJsonBean();
                String key = iterator.next();
                String value = workCycleJson.getString(key);
                vidJsonBean.setKey(key);
                vidJsonBean.setValue(value);
                // Relies on mListData already holding the stored value, which initComponent
                // ensures by filling it first.
                vidJsonBean.setChecked(isStoredKey(WORKCYCLEKEY, key));
                mWorkCycleList.add(vidJsonBean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same loading as initWorkCycle, for the dish options under DISHKEY.
     */
    private void initDishes() {
        try {
            JSONObject dishJson = MainActivity.lifeVidJson.getJSONObject(DISHKEY);
            Iterator<String> iterator = dishJson.keys();
            while(iterator.hasNext()) {
                VidJsonBean vidJsonBean = new VidJsonBean();
                String key = iterator.next();
                String value = dishJson.getString(key);
                vidJsonBean.setKey(key);
                vidJsonBean.setValue(value);
                vidJsonBean.setChecked(isStoredKey(DISHKEY, key));
                mDishList.add(vidJsonBean);
            }
        } catch (Exception e) {
        }
    }

    // True if the field with this vid already stores the key in its comma-separated value.
    private boolean isStoredKey(String vid, String key) {
        for (ArrayList<PublishStoreBean> arraylist : mListData) {
            for (PublishStoreBean bean : arraylist) {
                if (vid.equals(bean.getVid()) && bean.getValue() != null) {
                    // Keys compare whole after splitting on commas. Example: stored "2,5" contains
                    // "5" but not "25".
                    for (String k : bean.getValue().split(",")) {
                        if (k.equals(key)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * With bool false, a new single-choice list is built from lifeVidJson[vid] on every call and
     * has no checked state. With bool true, mClickTag, set by the caller, picks the work cycle or
     * dish checkbox dialog. Any exception, such as a missing vid, is swallowed and no dialog
     * appears.
     */
    private void initDialogOption(String vid, boolean bool, TextView textView, PublishStoreBean bean ) {
        try {
            final Dialog dialog = new Dialog(TakeawayPublishStoreActivity.this, R.style.MediaTodayDialog);
            if (!bool) {
                ArrayList<VidJsonBean> dialogList = new ArrayList<>();
                JSONObject vidJson = MainActivity.lifeVidJson.getJSONObject(vid);
                Iterator<String> iterator = vidJson.keys();
                while(iterator.hasNext()) {
                    VidJsonBean vidJsonBean = new VidJsonBean();
                    String key = iterator.next();
                    String value = vidJson.getString(key);
                    vidJsonBean.setKey(key);
                    vidJsonBean.setValue(value);
                    dialogList.add(vidJsonBean);
                }
                createDialogOption(dialog, dialogList, textView, bean);
            } else {
                if (mClickTag == 0) {
                    createWorkCycleOption(dialog, textView, bean);
                } else {
                    createDishOption(dialog, textView, bean);
                }
            }
        } catch (Exception e) {
        }
    }
    // 区域 select dialog
    private void createAreaOption(TextView textView, PublishStoreBean bean) {
        final int width = this.getResources().getDisplayMetrics().widthPixels;
        final int height = this.getResources().getDisplayMetrics().heightPixels;
        // The dialog is shown before setContentView so the custom view replaces the AlertDialog's
        // own layout rather than being overwritten when the dialog first creates it.
        mAreaDialog = new AlertDialog.Builder(
                TakeawayPublishStoreActivity.this, R.style.MediaTodayDialog).create();
        // 显示框
        mAreaDialog.show();
        // Rebuilding mRightArea gives each dialog a view with no parent. A view from an earlier
        // dialog would still be attached to that dialog.
        initAreaOption();
        mAreaDialog.setContentView(mRightArea);
        // On selection the dialog closes and mAreaDialog is cleared, the label goes to the row and
        // the key to the bean. Example: choosing 不限 stores "".
        mRightArea.setOnSelectListener(new ViewRightTwo.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText) {
                if (mAreaDialog != null) {
                    mAreaDialog.dismiss();
                }
                mAreaDialog = null;
                textView.setText(showText);
                bean.setValue(distance);
                Log.i("devlog", TAG + ", distance = " + distance + ", showText = " + showText);
            }
        });
        // The window is placed at 5% from the left and 15% from the top, sized 90% by 70% of the
        // screen. Example: on a 1080×2000 screen, x=54, y=300, width=972, height=1400.
        Window window = mAreaDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置显示位置
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        // 此处可以设置dialog显示的位置
        attributes.x = (int) (width * 0.05);
        attributes.y = (int) (height * 0.15);
        // 设置大小
        attributes.width = (int) (0.9 * width);
        attributes.height = (int) (0.7 * height);
        window.setAttributes(attributes);
    }

    /**
     * Fills a single-choice dialog with one centred 48dp TextView per option and a 0.5dp divider
     * after each, including the last.
     */
    private void createDialogOption(Dialog dialog, ArrayList<VidJsonBean> dialogList, TextView textView, PublishStoreBean bean) {
        View result = LayoutInflater.from(TakeawayPublishStoreActivity.this).inflate(R.layout.custom_choice_dialog, null);
        dialog.setContentView(result);
        LinearLayout ll_dialog_content = (LinearLayout) result.findViewById(R.id.ll_dialog_content);
        for (int i = 0; i < dialogList.size(); i++) {
            TextView tv = new TextView(TakeawayPublishStoreActivity.this);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dip2px(TakeawayPublishStoreActivity.this, 48f)));
            tv.setText(dialogList.get(i).getValue());
            // The option's key rides in the tag. A tap copies the visible label to the form row
            // and the key to the bean, then closes the dialog.
            tv.setTag(dialogList.get(i).getKey());
            tv.setTextColor(ContextCompat.getColor(TakeawayPublishStoreActivity.this, R.color.text_main_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            ll_dialog_content.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textView.setText(((TextView)view).getText().toString());
                    bean.setValue(view.getTag().toString());
                    LogUtils.logi(TAG, "workCycle" + textView.getText().toString() + "=======");
                    dialog.dismiss();
                }
            });

            TextView divideLine = new TextView(TakeawayPublishStoreActivity.this);
            divideLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dip2px(TakeawayPublishStoreActivity.this, 0.5f)));
            divideLine.setBackgroundColor(ContextCompat.getColor(TakeawayPublishStoreActivity.this, R.color.divider_line));
            ll_dialog_content.addView(divideLine);

        }

        result.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //workCycle
    private void createWorkCycleOption(Dialog dialog, TextView textView, PublishStoreBean bean) {
        View result = LayoutInflater.from(TakeawayPublishStoreActivity.this).inflate(R.layout.custom_checkbox_dialog, null);
        dialog.setContentView(result);
        LinearLayout ll_dialog_content = (LinearLayout) result.findViewById(R.id.ll_dialog_content);
        ScrollView scrollView = (ScrollView) result.findViewById(R.id.scrollview);
        TextView tv_sure = (TextView) result.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) result.findViewById(R.id.tv_cancel);

        // 设置scrollView 的高度
        if (mWorkCycleList.size() > 5) {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dip2px(TakeawayPublishStoreActivity.this, 245f)));
        } else {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // The copy holds the same VidJsonBean objects as mWorkCycleList, so each tap changes the
        // checked state of mWorkCycleList's beans directly.
        ArrayList<VidJsonBean> workCycleList = new ArrayList<>();
        for (int i = 0; i < mWorkCycleList.size(); i++) {
            workCycleList.add(mWorkCycleList.get(i));
        }
        for (int i = 0; i < workCycleList.size(); i++) {
            final VidJsonBean vid = workCycleList.get(i);
            View checkBox = getLayoutInflater().inflate(R.layout.checkbox_item, null);
            TextView tv_option = (TextView) checkBox.findViewById(R.id.tv_option);
            final CheckBox cb_option = (CheckBox) checkBox.findViewById(R.id.cb_option);
            tv_option.setText(vid.getValue());
            tv_option.setTag(vid.getKey());
            cb_option.setChecked(vid.isChecked());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vid.setChecked(!vid.isChecked());
                    cb_option.setChecked(vid.isChecked());
                }
            });
            ll_dialog_content.addView(checkBox);
        }

        // Joins the checked keys into the bean and the checked labels into the row, dropping the
        // trailing comma. Example: checked keys 1 and 3 with labels Mon and Wed store "1,3" and
        // show "Mon,Wed". With none checked, both become "".
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valueStr = "";
                String keyStr = "";
                for (int i = 0; i < mWorkCycleList.size(); i++) {
                    if (mWorkCycleList.get(i).isChecked()) {
                        valueStr += mWorkCycleList.get(i).getValue() + ",";
                        keyStr += mWorkCycleList.get(i).getKey() + ",";
                    }
                }
                valueStr = valueStr.length() > 0 ? valueStr.substring(0, valueStr.length() - 1) : valueStr;
                keyStr = keyStr.length() > 0 ? keyStr.substring(0, keyStr.length() - 1) : keyStr;
                bean.setValue(keyStr);
                textView.setText(valueStr);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Count of checked dishes, recomputed from tmpList on every checkbox tap.
     */
    private int max = 0;
    //dish
    private void createDishOption(Dialog dialog, TextView textView, PublishStoreBean bean) {
        View result = LayoutInflater.from(TakeawayPublishStoreActivity.this).inflate(R.layout.custom_checkbox_dialog, null);
        dialog.setContentView(result);
        LinearLayout ll_dialog_content = (LinearLayout) result.findViewById(R.id.ll_dialog_content);
        ScrollView scrollView = (ScrollView) result.findViewById(R.id.scrollview);
        TextView tv_sure = (TextView) result.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) result.findViewById(R.id.tv_cancel);
        // 设置scrollView 的高度
        if (mDishList.size() > 5) {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dip2px(TakeawayPublishStoreActivity.this, 245f)));
        } else {
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // As in the work cycle dialog, tmpList holds the same bean objects as mDishList, so
        // toggles change those beans.
        ArrayList<VidJsonBean> tmpList = new ArrayList<>();
        for (int i = 0; i < mDishList.size(); i++) {
            tmpList.add(mDishList.get(i));
        }

        for (int i = 0; i < tmpList.size(); i++) {

            final VidJsonBean vid = tmpList.get(i);
            View checkBox = getLayoutInflater().inflate(R.layout.checkbox_item, null);
            TextView tv_option = (TextView) checkBox.findViewById(R.id.tv_option);
            final CheckBox cb_option = (CheckBox) checkBox.findViewById(R.id.cb_option);
            tv_option.setText(vid.getValue());
            tv_option.setTag(vid.getKey());
            cb_option.setChecked(vid.isChecked());
            // 最多选 5 项，已满时只允许取消勾选
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts the checked options before applying the tap, which enforces a limit
                    // of five.
                    max = 0;
                    for (int i = 0; i < tmpList.size(); i++) {
                        if (tmpList.get(i).isChecked()) {
                            max ++;
                        }
                    }

                    // At five or more, a tap on an unchecked box is ignored and a tap on a checked
                    // box unchecks it. Example: with five checked, tapping a sixth does nothing,
                    // and tapping one of the five leaves four.
                    if (max >= 5) {
                        if (!cb_option.isChecked()) {

                        } else {
                            vid.setChecked(!vid.isChecked());
                            cb_option.setChecked(!cb_option.isChecked());
                            max --;
                        }
                        return;
                    } else {
                        vid.setChecked(!vid.isChecked());
                    }
                    cb_option.setChecked(vid.isChecked());
                }
            });

            ll_dialog_content.addView(checkBox);
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tmpList becomes mDishList, and its checked beans are joined into keys for the
                // bean and labels for the row, as in the work cycle dialog.
                mDishList = tmpList;
                String valueStr = "";
                String keyStr = "";
                for (int i = 0; i < mDishList.size(); i++) {
                    if (mDishList.get(i).isChecked()) {
                        valueStr += mDishList.get(i).getValue() + ",";
                        keyStr += mDishList.get(i).getKey() + ",";
                    }
                }
                valueStr = valueStr.length() > 0 ? valueStr.substring(0, valueStr.length() - 1) : valueStr;
                keyStr = keyStr.length() > 0 ? keyStr.substring(0, keyStr.length() - 1) : keyStr;
                bean.setValue(keyStr);

                textView.setText(valueStr);
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a time picker at the current hour and minute. The chosen time is formatted by
     * getTimeValue and written to both the tapped view and the bean.
     */
    private void initTimePicerDialog(final TextView textView,final PublishStoreBean bean ) {

        Calendar c = Calendar.getInstance();
        // 通过Calendar获取系统时间
        c.setTimeInMillis(System.currentTimeMillis());
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // 跳轉時間選擇
        CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {

                        c.setTimeInMillis(System.currentTimeMillis());
                        c.set(Calendar.HOUR_OF_DAY, i);
                        c.set(Calendar.MINUTE, i1);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);

                        // mTimeTag, set by the click handler just before, decides whether the time
                        // goes to value (start) or value2 (end).
                        switch (mTimeTag) {
                            case 0: // start time
                                textView.setText(getTimeValue(i, i1));
                                bean.setValue(getTimeValue(i, i1));
                                break;
                            case 1: // end time
                                textView.setText(getTimeValue(i, i1));
                                bean.setValue2(getTimeValue(i, i1));
                                break;
                        }
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Zero-pads hour and minute to two digits and joins them with a colon. Example: (9, 5) gives
     * "09:05" and (14, 30) gives "14:30", the HH:mm form that checkText parses.
     */
    private String getTimeValue(int hour, int minute) {
        String hourStr = "";
        String minuteStr = "";

        if (hour <10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }

        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }

        hourStr = BaseUtils.isEmptyStr(hourStr) ? "0" : hourStr;
        return hourStr + ":" + minuteStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes here match those passed to startActivityForResult in this class: 327
        // picker, 1110 browser, 1638 service area, 2184 address. 257 is also handled.
        if (requestCode == 327) { //选相冊和圖片结果
            if (resultCode == RESULT_OK) {
                //用戶選擇了圖片
                List<ImageBean> imageBeans = (List<ImageBean>)data.getSerializableExtra("images");

                for (ImageBean i : imageBeans) {
                    LogUtils.log2i(TAG, "刚选中的图片 name",i.getDisplayName(),"path",i.getPath());

                    // Images are added only while the selection is below
                    // Config.getUserAvatarLimit(). Each addition sets selectPath to the first
                    // image and starts an upload.
                    if (selectedImages.size() < Config.getUserAvatarLimit()) {

                        //可以選取的狀態下就選中並上傳
                        selectedImages.add(i);
                        selectPath = selectedImages.get(0).getPath();
                        okHttpUpImage();
                    }
                }

            }
        } else if (requestCode == 1110) {
            if (resultCode == RESULT_OK) {
                // The browser returns its list under the extra M_LIST.
                List<ImageBean> imageBeans = (List<ImageBean>)data.getSerializableExtra("M_LIST");

                for (ImageBean i : imageBeans) {

                }
                // The browser returns the images left after any deletions, and they replace the
                // selection. An empty result puts the default avatar back in the logo view and
                // clears the uploaded logo from the image fields.
                selectedImages = imageBeans;
                if (imageBeans.size() == 0) {
                    ImageView imageView = (ImageView) findGroupView(m_ll_publish_content, "image");
                    // The image-tagged view is assumed present here, since the cast result is used
                    // without a null check.
                    imageView.setImageResource(R.drawable.default_avatar);
                    selectPath = "";
                    mUpImgPath = "";
                    for (int i = 0; i < mListData.size(); i++) {
                        ArrayList<PublishStoreBean> arraylist = mListData.get(i);
                        for (int j = 0; j < arraylist.size(); j++) {
                            PublishStoreBean bean = arraylist.get(j);
                            if (bean.getType().equals("image")) {
                                bean.setValue("");
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 257) {
            if (resultCode == RESULT_OK){
                // Finishes with a result intent naming ResumeViewActivity, after logging
                // resume_step_two from the returned extras.
                Intent intent1 = new Intent(this, ResumeViewActivity.class);
                setResult(RESULT_OK, intent1);
                String resume_step_two = data.getExtras().getString("resume_step_two");
                LogUtils.logi(TAG, "step two msgStr", resume_step_two);
                finish();
            }
        } else if (requestCode == 1638 && resultCode == RESULT_OK) {
            if (data != null) {
                String sendArea = data.getStringExtra("areaValue");
                String areaKey = data.getStringExtra("areaKey");
                LogUtils.logi(TAG, "sendarea" + sendArea);
                LogUtils.logi(TAG, "areaKey" + areaKey);

                // Finds the row that MyOnClickListener tagged "service". Its text shows the area
                // names, and the bean stores the key string.
                TextView fieldView = (TextView) findGroupView(m_ll_publish_content, "service");
                if (fieldView != null) {
                    fieldView.setText(sendArea);
                    setPublishStoreBeanValue("service", areaKey);
                }
                // The returned list replaces mAreaList even when the row is not found, so the next
                // visit shows the latest state.
                mAreaList = (ArrayList<VidJsonBean>) data.getSerializableExtra("areaList");
            }

        } else if (requestCode == 2184 && resultCode == RESULT_OK) {
            if (data != null) {
                String location = data.getStringExtra("location");
                // The location text is both displayed in the address row and stored as the address
                // bean's value.
                TextView fieldView = (TextView) findGroupView(m_ll_publish_content, "address");
                if (fieldView != null) {
                    fieldView.setText(location);
                    setPublishStoreBeanValue("address", location);
                }
            }
        }
    }

    /**
     * Sets only the first bean whose field matches, and does nothing when no bean matches.
     */
    public void setPublishStoreBeanValue(String field, String value) {
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> arraylist = mListData.get(i);
            for (int j = 0; j < arraylist.size(); j++) {
                PublishStoreBean bean = arraylist.get(j);
                if (bean.getField().equals(field)) {
                    bean.setValue(value);
                    return;
                }
            }
        }
    }

    /**
     * Searches depth-first for the first TextView or ImageView whose tag equals the given string,
     * and returns null if there is none. EditText is a TextView, so it matches too. Tags are set
     * by the field click handlers and on the logo when built, so other views are found only after
     * the user has tapped them.
     */
    private View findGroupView(ViewGroup layout, String tag) {
        if (layout != null) {
            int childCount = layout.getChildCount();
            // Children are visited in index order, so when tags repeat, the earliest match in the
            // layout wins.
            for (int i = 0; i < childCount; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if ((textView.getTag() != null) && (textView.getTag().equals(tag))) {
                        LogUtils.logi(TAG, "textView TAG  is here");
                        return textView;
                    }

                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    if (imageView.getTag() != null && imageView.getTag().equals(tag)) {
                        LogUtils.logi(TAG, "imageview TAG is here");
                        return imageView;
                    }

                } else if (view instanceof ViewGroup) {
                    View retView = findGroupView((ViewGroup)view, tag);
                    if (retView != null) {
                        return retView;
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getCaiMing() {
        return "";
    }
}
