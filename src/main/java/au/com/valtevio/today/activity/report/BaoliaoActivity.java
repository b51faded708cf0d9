/*
 * Builds and sends a user's news tip: the content, an optional source link, name, phone and weixin
 * fields, a required place picked from a popup list, and at most one photo. Pressing publish runs
 * checkText, then okHttpUpImage either posts the text right away or first uploads the photo
 * through UpfileRepository. The returned photo path reaches handleMessage as FEED_PHOTO_MSG, which
 * calls okHttpBrokeNews to post the form through ContentRepository and report success or failure
 * back through handleMessage. The picker, the image browser and the upload all share
 * selectedImages, and progressDialog must exist before either network method runs.
 */
package au.com.valtevio.today.activity.report;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.adapters.life.LifePublishLisRadioAdapter;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

public class BaoliaoActivity extends MonitorActivity {

    /**
     * Codes that handleMessage compares against message.what: photo uploaded, tip accepted, tip
     * rejected. They are only compared with each other, so they just need distinct values.
     */
    private final static int FEED_SUCCESS_MSG = 0x214;
    private final static int FEED_PHOTO_MSG = 0x213;
    private final static int FEED_FAIL_MSG = 0x215;
    private static final String TAG = "BaoliaoActivity";
    private TextView publishBtn;
    /**
     * Path of the first selected image, used only to load the preview into addImage.
     */
    private String selectPath = "";
    /**
     * The picker result appends to this list and the image browser result replaces it; only
     * element 0 is ever uploaded.
     */
    private List<ImageBean> selectedImages = new ArrayList<>();// 统一所有要发帖的图片；
    private ImageView addImage;
    /**
     * Stays null until the first publish tap creates it.
     */
    private ProgressDialog progressDialog;
    private EditText brokeContent;
    private InputMethodManager imm;
    private EditText originalLink;
    private EditText yourName;
    private EditText yourPhone;
    private EditText yourWeixin;
    /**
     * Place chosen in the popup; null until an item is tapped, and checkText refuses to submit
     * while it is empty.
     */
    private String placeof;
    private UidUserBean uidUserBean;

    /**
     * 爆料页面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView mTextView = (TextView) findViewById(R.id.head_title);
        mTextView.setText("爆料");

        // The analytics event is wrapped so a JSON or city-lookup failure is only logged and does
        // not stop the screen from being set up.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            UserUtils.recordEvent(this, "点击我要爆料", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }

        // Runs after setContentView because every listener it wires looks up views in that layout.
        initComponent();

    }

    private void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 输入法
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        publishBtn = (TextView) findViewById(R.id.publish_btn);
        publishBtn.setText("发送");
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created lazily here, before okHttpUpImage and okHttpBrokeNews call
                // show() on it. It is not cancelable, so the user cannot dismiss it mid-request.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaoliaoActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (checkText())
                    okHttpUpImage();
            }
        });

        brokeContent = (EditText) findViewById(R.id.report_content);
        brokeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explicitly shows the soft keyboard whenever the content field is tapped.
                imm.showSoftInput(brokeContent, 0);
            }
        });
        originalLink = (EditText) findViewById(R.id.original_link);
        yourName = (EditText) findViewById(R.id.your_name);
        yourPhone = (EditText) findViewById(R.id.your_phone);
        yourWeixin = (EditText) findViewById(R.id.your_weixin);

        addImage = (ImageView) findViewById(R.id.add_image);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查权限（写、读SD卡）
                int permissionWrite = ActivityCompat.checkSelfPermission(BaoliaoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If either storage permission is missing, a request is made with code 63 and the
                // tap ends there; the user has to tap again after granting.
                int permissionRead = ActivityCompat.checkSelfPermission(BaoliaoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionWrite != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaoliaoActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
                } else {
                    // With no image yet, the picker opens. Otherwise the browser opens at the
                    // first image with deletion enabled, and its result comes back under request
                    // code 1110.
                    if (selectedImages.size() == 0) {
                        pictureSelect();
                    } else {
                        Intent intent = new Intent(BaoliaoActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("images", (Serializable) selectedImages);
                        intent.putExtra("position", 0);
                        intent.putExtra("isdel", true);
                        startActivityForResult(intent, 1110);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }
                }
            }
        });


        findViewById(R.id.layout_your_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflates a popup list of places to choose from.
                View view = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                ListView listview = (ListView) view.findViewById(R.id.listview);
                // The list may be null if the lookup fails, which the height logic below
                // tolerates.
                final List<VidJsonBean> beanList = getDataByVid("1590560706");

                listview.setAdapter(new LifePublishLisRadioAdapter(BaoliaoActivity.this, beanList));
                float density = getResources().getDisplayMetrics().density;
                // Height stays 0 when the list is null or empty. More than 8 entries get a fixed
                // 450dp converted to pixels, for example 12 entries give dip2px(450); 8 or fewer
                // wrap their content.
                int height = 0;
                if (beanList != null && !beanList.isEmpty()) {
                    if (beanList.size() > 8) {
                        //超过8项，固定高度
                        height = BaseUtils.dip2px(BaoliaoActivity.this, 450);
                    } else {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                LogUtils.logi(TAG, "density value" + density);
                final PopupWindow mPopRadio = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
                mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Focusable and outside-touchable with a background drawable, so a tap outside the
                // popup dismisses it.
                mPopRadio.setFocusable(true);
                mPopRadio.setOutsideTouchable(true);
                mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                // Hides the rl_black overlay however the popup closes, whether by an item tap or
                // an outside tap.
                mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mPopRadio.dismiss();
                        findViewById(R.id.rl_black).setVisibility(View.GONE);
                    }
                });
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen entry's value, which is what is displayed and later
                        // sent, not its key.
                        placeof = beanList.get(position).getValue();
                        ((TextView) findViewById(R.id.your_place)).setText(placeof);
                        if (mPopRadio != null) {
                            mPopRadio.dismiss();
                        }
                        findViewById(R.id.rl_black).setVisibility(View.GONE);
                    }
                });
                // Anchored to the bottom of problemReportView; rl_black is shown behind it as an
                // overlay until dismissal.
                mPopRadio.showAtLocation((View) findViewById(R.id.problemReportView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads the JSON object stored under vid in MainActivity.lifeVidJson and turns each key into a
     * VidJsonBean holding that key and its string value, in the order DataUtil.sortedIterator
     * yields them. For example, {"a":"X"} yields one bean with key "a" and value "X". Returns null
     * for an empty vid, and also when any exception occurs, such as a missing vid.
     */
    private ArrayList<VidJsonBean> getDataByVid(String vid) {
        try {
            if (BaseUtils.isEmptyStr(vid)) {
                return null;
            }
            ArrayList<VidJsonBean> vidJsonBeans = new ArrayList<>();
            JSONObject jsonObject = MainActivity.lifeVidJson.getJSONObject(vid + "");
            Iterator sortedIterator = DataUtil.sortedIterator(jsonObject.keys());
            VidJsonBean vidJsonBean = new VidJsonBean();
            while (sortedIterator.hasNext()) {
                String key = (String) sortedIterator.next();
                vidJsonBean = new VidJsonBean();
                vidJsonBean.setValue(jsonObject.getString(key));
                vidJsonBean.setKey(key);
                vidJsonBeans.add(vidJsonBean);
            }
            return vidJsonBeans;
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
        return null;
    }
    /**
     * 图片选择（头像的尺寸）
     */
    private void pictureSelect() {
        // Caps the picker at one picture before launching it. The picker receives the current
        // selection, and its result returns under request code 327.
        Config.setLifePicsLimit(1);
        Intent intent = new Intent(this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable) selectedImages);
        intent.putExtra("type", "userAvatar");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 327);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adds each returned image only while selectedImages is below Config.getUserAvatarLimit();
        // if that limit is 1 and the list is empty, only the first of two returned images is kept.
        // The preview always shows element 0.
        if (requestCode == 327 && resultCode == RESULT_OK) {
            List<ImageBean> tempList = (List<ImageBean>) data.getSerializableExtra("images");
            for (ImageBean iBean : tempList) {
                LogUtils.log2i(TAG, "刚选中的图片 name", iBean.getDisplayName(), "path", iBean.getPath());
                if (selectedImages.size() < Config.getUserAvatarLimit()) {
                    selectedImages.add(iBean);
                    selectPath = selectedImages.get(0).getPath();
                    GlideApp
                            .with(this)
                            .load(selectPath)
                            .placeholder(R.drawable.icon_addpic_unfocused)
                            .error(R.drawable.icon_addpic_unfocused)
                            .into(addImage);
                }
            }
        } else if (requestCode == 1110 && resultCode == RESULT_OK) {
            // The browser returns the remaining images under "M_LIST", and that list replaces
            // selectedImages outright. If every image was deleted, the preview goes back to the
            // placeholder.
            List<ImageBean> pics = (List<ImageBean>) data.getSerializableExtra("M_LIST");

            for (ImageBean image : pics) {

            }
            selectedImages = pics;
            if (selectedImages.size() == 0)
                addImage.setImageResource(R.drawable.icon_addpic_unfocused);
        }
    }

    /**
     * Content counts as empty after trimming and removing every space, so "   " fails. A place
     * must also be chosen. Only the first failing rule is shown as a toast, and the method then
     * returns false.
     */
    private boolean checkText() {
        if (BaseUtils.isEmptyStr(brokeContent.getText().toString().trim().replace(" ", ""))) {
            Toast.makeText(BaoliaoActivity.this, "爆料内容不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(placeof)) {
            Toast.makeText(BaoliaoActivity.this, "请选择爆料所在地！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void okHttpUpImage() {
        String path = "";
        // With no image, the method sends the text with an empty photo path and returns, so the
        // upload dialog below is never shown; okHttpBrokeNews shows its own message.
        if (selectedImages.size() > 0) { // 如果有图片
            path = selectedImages.get(0).getPath();
        } else if (checkText()) { // 如果只有文字信息，没有图片
            okHttpBrokeNews("");
            return;
        }

        progressDialog.show();
        progressDialog.setMessage("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("dirpath", "feed");
        map.put("base64", getBase64String());
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));

        UpfileRepository upfileRepository = new UpfileRepository();
        // Uploads the file at path and observes the result on the main thread. The returned string
        // is handed to handleMessage as FEED_PHOTO_MSG, which chains into the tip submission. On
        // error the dialog is dismissed before the default GlobalSubscriber handling runs.
        upfileRepository.upbroke("feed", path, LoginUser.TOKEN, BaseUtils.getImei(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(this) {
            @Override
            protected void active(String data) {
                Message message = new Message();
                message.obj = data;
                message.what = FEED_PHOTO_MSG;
                handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                super.onError(e);
            }
        });
    }


    /**
     * 把所选的图片转换成String
     */
    private String getBase64String() {
        // Decodes the first image through revisionImageSize and compresses it once if it exceeds 2
        // * 1024 * 1024 = 2,097,152 bytes. For example, a bitmap that byteSizeOf reports as
        // 8,294,400 bytes is compressed. Any exception, including an empty selection, returns "".
        String base64String = "";
        try {
            Bitmap cameraWaterBmp = BitmapUtils.revisionImageSize(selectedImages.get(0).getPath());
            int bmpSize = BitmapUtils.byteSizeOf(cameraWaterBmp);
            if (bmpSize > 2 * 1024 * 1024) {
                cameraWaterBmp = BitmapUtils.compressBitmap(cameraWaterBmp);
                BitmapUtils.byteSizeOf(cameraWaterBmp);
            }
            FieldImageBean fieldImageBean = new FieldImageBean();
            fieldImageBean.setWidth(cameraWaterBmp.getWidth());
            fieldImageBean.setHeight(cameraWaterBmp.getHeight());
            base64String = ImageUtil.encodeTobase64(cameraWaterBmp);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String" + e.getMessage());
        }
        return base64String;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uidUserBean != null) {
            uidUserBean = null;
        }
    }

    /**
     * Called directly by the subscribers on the main thread rather than posted through a Handler,
     * so each branch runs at once. On success only the content field is cleared; the place, the
     * other fields and the images stay as they were.
     */
    public void handleMessage(Message message) {
        if (message.what == FEED_SUCCESS_MSG) { //爆料成功
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                UserUtils.recordEvent(this, "爆料成功", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }

            progressDialog.dismiss();
            Toast.makeText(BaoliaoActivity.this, (String) message.obj, Toast.LENGTH_SHORT).show();
            brokeContent.setText("");
        } else if (message.what == FEED_PHOTO_MSG) {//图片上传成功
            String path = (String) message.obj;
            LogUtils.logi(TAG, "爆料图片 path", path);
            // Passes the uploaded photo's path straight on, so the submission request starts only
            // after the upload has succeeded.
            okHttpBrokeNews(path);
        } else if (message.what == FEED_FAIL_MSG) { //爆料失败
            progressDialog.dismiss();
            Toast.makeText(BaoliaoActivity.this, (String) message.obj, Toast.LENGTH_SHORT).show();
        }
    }

    private void okHttpBrokeNews(String path) {
        progressDialog.show();
        progressDialog.setMessage("爆料正在发送...");
        // Every field is trimmed and all spaces inside it are removed, so a name typed as "Ann
        // Lee" is sent as "AnnLee".
        String brokeText = brokeContent.getText().toString().trim().replace(" ", "");
        String originalLinkText = originalLink.getText().toString().trim().replace(" ", "");
        String yourNameText = yourName.getText().toString().trim().replace(" ", "");
        String yourPhoneText = yourPhone.getText().toString().trim().replace(" ", "");
        String yourWeixinText = yourWeixin.getText().toString().trim().replace(" ", "");

        Map<String, String> map = new HashMap<>();
        // The city id is sent as text by appending it to an empty string.
        map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        map.put("weixin", yourWeixinText);
        map.put("realname", yourNameText);
        map.put("contact", yourPhoneText);
        map.put("content", brokeText);
        map.put("source_url", originalLinkText);
        // Empty for a text-only tip, because okHttpUpImage passes "" in that case.
        map.put("photo", path);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        // Sent only when set, although checkText has already required a place before any publish.
        if (!TextUtils.isEmpty(placeof)) {
            map.put("placeof", placeof);
        }

        ContentRepository contentRepository = new ContentRepository();
        contentRepository.broke_news(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject data) {
                // This default text is shown if the response lacks "msg": getString then throws
                // and the catch routes it as FEED_FAIL_MSG. An exception thrown inside the success
                // handling also ends up in that fail path.
                String resmsg = "操作失败！";
                try {

                    LogUtils.logi(TAG, "爆料信息 resultjson", data.toString());
                    resmsg = data.getString("msg");
                    Message message = new Message();
                    message.obj = resmsg;
                    message.what = FEED_SUCCESS_MSG;
                    handleMessage(message);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "爆料信息失败 e", e.getMessage());
                    Message message = new Message();
                    message.obj = resmsg;
                    message.what = FEED_FAIL_MSG;
                    handleMessage(message);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the dialog so a failed request does not leave the non-cancelable
                // spinner on screen.
                progressDialog.dismiss();
                super.onError(e);
            }
        });
    }


}
