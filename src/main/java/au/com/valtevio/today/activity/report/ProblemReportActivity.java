/*
 * A feedback screen that collects text, a contact method and an optional picture, then sends them
 * to the server. Submitting is a chain: the publish click validates with checkText, okHttpUpImage
 * either posts at once with an empty photo id or first uploads the first selected picture, and the
 * upload result goes through handleMessage as FEED_PHOTO_MSG into okHttpFeedBack, whose reply goes
 * back through handleMessage. The picker and image browser return through onActivityResult and
 * rewrite selectedImages, the list the upload reads. A customer-service button resolves a chat
 * contact from cached config and a saved preference, then opens a chat with it.
 */
package au.com.valtevio.today.activity.report;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.user.Customer;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

/*
* 功    能 :【问题反馈】
*/
public class ProblemReportActivity extends MonitorActivity {

    /**
     * Used as the logging tag and also passed to openSingleChat as the source of the chat.
     */
    public static final String TAG = "ProblemReportActivity";

    private InputMethodManager imm;
    private TextView deviceDetails;
    private TextView publishBtn;
    private ProgressDialog progressDialog;
    private ImageView addImage;
    private EditText feedContent;
    private EditText contactType;
    /**
     * Path of the first selected image, loaded into the add-image view as a preview.
     */
    private String selectPath = "";
    /**
     * Shared by the picker result, the browser result and the upload; only element 0 is ever
     * previewed or uploaded.
     */
    private List<ImageBean> selectedImages = new ArrayList<ImageBean>();
    /**
     * Device name, OS release and client version text, built once in initComponent, shown on
     * screen and sent as osinfo with the feedback.
     */
    private String version;
    private View customService;
    /**
     * Cached chat contact; null until okHttpUidUserInfo resolves one, after which later clicks
     * open the chat directly without reading the config again.
     */
    private UidUserBean uidUserBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Toolbar and title are set up before initComponent wires every view and listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_report);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        TextView headTitle = findViewById(R.id.head_title);
        headTitle.setText("反馈");//反馈
        initComponent();
    }

    private void initComponent() {
        View backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customService = findViewById(R.id.custom_service);
        customService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: not logged in shows the login dialog; logged in with a cached
                // contact opens the chat; logged in without one resolves a contact first, which
                // also opens the chat.
                if (BaseUtils.isUserLogin(ProblemReportActivity.this)) {
                    if (uidUserBean != null) {
                        // A gender string equal to "259" picks the first label, any other value
                        // the second; okHttpUidUserInfo applies the same rule.
                        String gender = uidUserBean.getGender().equals("259") ? "今日哥" : "今日姐";
                        ChatUtils.openSingleChat(ProblemReportActivity.this, uidUserBean.getUid(), gender, uidUserBean.getPhoto(), TAG);
                    } else {
                        okHttpUidUserInfo();
                    }
                } else {
                    new UserLoginConfirmDialog(ProblemReportActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        deviceDetails = findViewById(R.id.device_details);
        version = "设备:" + BaseUtils.getDeviceName() + " 系统:" + android.os.Build.VERSION.RELEASE + " 客户端版本:" + BaseUtils.getVersionName(ProblemReportActivity.this);
        deviceDetails.setText(version);

        LogUtils.log2i(TAG, "RELEASE", Build.VERSION.RELEASE, "MANUFACTURER", Build.MANUFACTURER);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        publishBtn = findViewById(R.id.publish_btn);
        publishBtn.setText("提交");
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                UserUtils.recordEvent(ProblemReportActivity.this, "点击提交", obj);

                // The dialog is created on the first submit and reused; okHttpUpImage and
                // okHttpFeedBack call show on it, so it must exist before either runs.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(ProblemReportActivity.this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }

                // On failure checkText has already shown a toast, so nothing is sent.
                if (checkText()) {
                    okHttpUpImage();
                }
            }
        });

        feedContent = findViewById(R.id.report_content);
        feedContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.showSoftInput(feedContent, 0);
            }
        });

        contactType = findViewById(R.id.contact_type);

        addImage = findViewById(R.id.add_image);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int writeStorageResult = ActivityCompat.checkSelfPermission(ProblemReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readStorageResult = ActivityCompat.checkSelfPermission(ProblemReportActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                // Both storage permissions must be granted; otherwise this click only requests
                // them with code 63 and opens nothing.
                if (writeStorageResult == PackageManager.PERMISSION_GRANTED && readStorageResult == PackageManager.PERMISSION_GRANTED) {

                    // An empty selection opens the picker; a non-empty one opens the browser at
                    // position 0 with deletion allowed, answered under request code 1110.
                    if (selectedImages.size() == 0) {
                        pictureSelect();
                    } else {
                        Intent intent = new Intent(ProblemReportActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("images", (Serializable) selectedImages);
                        intent.putExtra("position", 0);
                        intent.putExtra("isdel", true);

                        startActivityForResult(intent, 1110);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }

                } else {
                    ActivityCompat.requestPermissions(ProblemReportActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
                }
            }
        });
    }

    private void pictureSelect() {
        // The current selection is passed along so the picker knows what is already chosen; its
        // result is handled under request code 327.
        Intent intent = new Intent(ProblemReportActivity.this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable) selectedImages);
        intent.putExtra("type", "userAvatar");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);

        startActivityForResult(intent, 327);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned image is appended only while the list is below
        // Config.getUserAvatarLimit(); with a limit of 1 and an empty list, the first image is
        // added and the rest are skipped. The preview always shows element 0, with the add-picture
        // icon as placeholder and on load error.
        if (requestCode == 327 && resultCode == RESULT_OK) {
            List<ImageBean> ls = (List<ImageBean>) data.getSerializableExtra("images");
            for (ImageBean imageBean : ls) {
                LogUtils.log2i(TAG, "刚选中的图片 name", imageBean.getDisplayName(), "path", imageBean.getPath());
                if (selectedImages.size() < Config.getUserAvatarLimit()) {
                    selectedImages.add(imageBean);
                    selectPath = selectedImages.get(0).getPath();

                    GlideApp.with(this)
                            .load(selectPath)
                            .placeholder(R.drawable.icon_addpic_unfocused)
                            .error(R.drawable.icon_addpic_unfocused)
                            .into(addImage);
                }
            }

        } else if (requestCode == 1110 && resultCode == RESULT_OK) {
            // The browser returns the remaining images under M_LIST, which replace selectedImages
            // as a whole; an empty list resets the preview to the add-picture icon.
            List<ImageBean> ls = (List<ImageBean>) data.getSerializableExtra("M_LIST");
            for (ImageBean imageBean : ls) {
            }
            selectedImages = ls;

            if (ls.size() == 0) {
                addImage.setImageResource(R.drawable.icon_addpic_unfocused);
            }
        }
    }

    /**
     * Posts the feedback with the given photo id, which is empty when no picture was chosen; the
     * reply is routed through handleMessage.
     */
    private void okHttpFeedBack(String photoID) {
        progressDialog.show();
        progressDialog.setMessage("反馈正在发送...");

        // replace strips every space, not only the ends, so " a b " becomes "ab"; checkText
        // applies the same rule, so what passed validation is what gets sent.
        String contactWay = contactType.getText().toString().trim().replace(" ", "");
        String content = feedContent.getText().toString().trim().replace(" ", "");
        
        Map<String, String> map = new HashMap();
        map.put("contact", contactWay);
        map.put("content", content);
        map.put("photo", photoID);
        // The version field is a fixed value; the actual device and client details travel in
        // osinfo.
        map.put("version", "1110");
        map.put("osinfo", version);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(ProblemReportActivity.this));

        new UserCenterRepository().feedback(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(ProblemReportActivity.this) {

                    @Override
                    public void onError(Throwable e) {
                        // Dismissing before the default error handling keeps the non-cancelable
                        // dialog from staying on screen.
                        progressDialog.dismiss();
                        super.onError(e);
                    }

                    @Override
                    protected void active(JSONObject o) {
                        // If the reply has no msg key, getString throws and the catch branch
                        // reports failure with this default text.
                        String rltMsg = "操作失败！";
                        try {
                            rltMsg = o.getString("msg");
                            Message msg = new Message();
                            msg.obj = rltMsg;
                            msg.what = FEED_SUCCESS_MSG;
                            handleMessage(msg);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "反馈信息失败 e", e.getMessage());
                            Message msg = new Message();
                            msg.obj = rltMsg;
                            msg.what = FEED_FAIL_MSG;
                            handleMessage(msg);
                            // The dialog is dismissed here because handleMessage only dismisses it
                            // in the success branch.
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Codes dispatched by calling handleMessage directly, not through a message queue; the
     * subscribers already run on the main thread because of observeOn.
     */
    private static final int FEED_PHOTO_MSG = 0x213;
    private static final int FEED_SUCCESS_MSG = 0x214;
    private static final int FEED_FAIL_MSG = 0x215;
    private static final int GET_UID_INFO_SUCCESS = 0x779;
    private static final int GET_UID_INFO_FAIL = 0x791;


    /**
     * Success dismisses the dialog, shows the server message and clears the feedback text, but
     * keeps the contact field and the selected images. FEED_PHOTO_MSG continues the submit chain
     * with the uploaded id, and GET_UID_INFO_FAIL shows a busy toast.
     */
    public void handleMessage(Message msg) {
        if (msg.what == FEED_SUCCESS_MSG) {
            progressDialog.dismiss();

            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            feedContent.setText("");

        } else if (msg.what == FEED_PHOTO_MSG) {
            String path = (String) msg.obj;
            LogUtils.logi(TAG, "反馈图片 path", path);
            okHttpFeedBack(path);

        } else if (msg.what == GET_UID_INFO_FAIL) {
            Toast.makeText(ProblemReportActivity.this, "客服繁忙中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Content is checked before contact, so at most one toast appears per call; returns true only
     * when both are non-empty after removing spaces, so an input of "   " counts as empty.
     */
    private boolean checkText() {
        String content = feedContent.getText().toString().trim().replace(" ", "");
        String contact = contactType.getText().toString().trim().replace(" ", "");
        boolean allClear = false;

        if (BaseUtils.isEmptyStr(content)) {
            Toast.makeText(this, "反馈内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (BaseUtils.isEmptyStr(contact)) {
            Toast.makeText(this, "联系方式不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            allClear = true;
        }
        return allClear;
    }

    private void okHttpUpImage() {
        String photoPath = "";
        // With no picture the feedback is sent straight away with an empty photo id and the upload
        // is skipped.
        if (selectedImages.size() > 0) {
            ImageBean ibean = selectedImages.get(0);
            photoPath = ibean.getPath();
        } else {
            if (checkText()) {
                okHttpFeedBack("");
                return;
            }
        }

        progressDialog.show();
        progressDialog.setMessage("图片上传中...");

        Map<String, String> map = new HashMap<String, String>();
        map.put("dirpath", "feed");
        map.put("base64", getBase64String());
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(ProblemReportActivity.this));

        // Uploads the first image's file path into the feed directory with the token and device
        // id; the string the server returns becomes the photo id passed on to okHttpFeedBack.
        new UpfileRepository().upbroke("feed", photoPath, LoginUser.TOKEN, BaseUtils.getImei(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(ProblemReportActivity.this) {

                    @Override
                    protected void active(String s) {
                        Message msg = new Message();
                        msg.obj = s;
                        msg.what = FEED_PHOTO_MSG;
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in okHttpFeedBack, the dialog is dismissed before the default error
                        // handling.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }

    /**
     * 图片转成base64
     *
     * @return
     */
    private String getBase64String() {
        // Any failure, including get(0) on an empty selection, leaves the result as an empty
        // string. A bitmap over 2 MiB (2,097,152 bytes) after revisionImageSize is compressed once
        // before encoding.
        String base64 = "";
        try {
            ImageBean ibean = selectedImages.get(0);

            Bitmap bitmap = BitmapUtils.revisionImageSize(ibean.getPath());
            if (BitmapUtils.byteSizeOf(bitmap) > 1024 * 1024 * 2) {
                bitmap = BitmapUtils.compressBitmap(bitmap);

                BitmapUtils.byteSizeOf(bitmap);
            }

            FieldImageBean fiBean = new FieldImageBean();
            fiBean.setWidth(bitmap.getWidth());
            fiBean.setHeight(bitmap.getHeight());
            base64 = ImageUtil.encodeTobase64(bitmap);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String" + e.getMessage());
        }
        return base64;
    }

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        // Drops the cached contact when the screen is destroyed.
        super.onDestroy();
        if (uidUserBean != null) {
            uidUserBean = null;
        }
    }

    /**
     * Reads the customer-service config through AppInfoUtil, asks it to refresh its copy, and
     * parses the string into Customer with Gson; any exception, such as unparsable JSON, shows the
     * busy toast through GET_UID_INFO_FAIL.
     */
    private void okHttpUidUserInfo() {
        try {
            AppInfoUtil util = AppInfoUtil.getInfoInstance();
            String infoUrl = "http://cdn.news-app.example/config/appInfo/customerService.json";
            String resultStr = util.getAppinfo(infoUrl, ProblemReportActivity.this);
            LogUtils.logi(TAG, "okHttpMenu resultStr" + resultStr);
            util.updateInfo(infoUrl, ProblemReportActivity.this);

            JSONObject resultjson = new JSONObject(resultStr);
            LogUtils.logi(TAG, "根据uid获取用户信息 resultjson", resultjson.toString());

            Gson g = new Gson();
            Customer customer = g.fromJson(resultjson.toString(), new TypeToken<Customer>() {}.getType());

            if (customer != null) {
                if (customer.getData() != null && customer.getData().size() > 0) {
                    Random random = new Random();
                    // The random index only supplies the default for getCustomId; a previously
                    // saved id takes priority.
                    int index = random.nextInt(customer.getData().size());
                    LogUtils.logi(TAG, "okHttpUidUserInfo index" + index);

                    // 优先使用上次保存的客服，没有则用随机选中的客服
                    String customerID = getCustomId(ProblemReportActivity.this, customer.getData().get(index).get_id() + "");
                    // The scan keeps the entry whose id equals customerID; if several match, the
                    // last one wins.
                    for (int i = 0; i < customer.getData().size(); i++) {
                        if (customerID.equals(customer.getData().get(i).get_id() + "")) {
                            UidUserBean uidUserBean = new UidUserBean();
                            uidUserBean.setNickyname(customer.getData().get(i).getNickyname());
                            uidUserBean.setPhoto(customer.getData().get(i).getPhoto());
                            uidUserBean.setUid(customer.getData().get(i).get_id() + "");
                            uidUserBean.setGender(customer.getData().get(i).getGender() + "");
                            this.uidUserBean = uidUserBean;
                        }
                    }

                    // A saved id no longer in the list leaves uidUserBean null, so a second random
                    // draw picks the contact and customerID is replaced; with three entries and a
                    // stale saved id, index2 falls in 0 to 2 and may differ from index.
                    if (uidUserBean == null) {
                        Random random2 = new Random();
                        int index2 = random2.nextInt(customer.getData().size());
                        UidUserBean uidUserBean2 = new UidUserBean();
                        uidUserBean2.setNickyname(customer.getData().get(index2).getNickyname());
                        uidUserBean2.setPhoto(customer.getData().get(index2).getPhoto());
                        uidUserBean2.setUid(customer.getData().get(index2).get_id() + "");
                        uidUserBean2.setGender(customer.getData().get(index2).getGender() + "");

                        this.uidUserBean = uidUserBean2;
                        customerID = uidUserBean2.getUid();
                    }

                    // The contact is added to the stored chat contacts only if no entry with this
                    // id exists yet.
                    List<ChatBean> contactList = LifeUtils.getChatContacts(ProblemReportActivity.this);
                    if (!LifeUtils.hasAddBean(contactList, customerID)) {
                        ChatBean cbean = new ChatBean();
                        cbean.setMemberUid(customerID);
                        cbean.setMemberName(uidUserBean.getNickyname());
                        cbean.setMemberPhoto(uidUserBean.getPhoto());
                        LifeUtils.saveChatContacts(ProblemReportActivity.this, LifeUtils.getChatContacts(ProblemReportActivity.this), cbean);
                    }

                    String gender = uidUserBean.getGender().equals("259") ? "今日哥" : "今日姐";
                    ChatUtils.openSingleChat(ProblemReportActivity.this, customerID, gender, uidUserBean.getPhoto(), TAG);
                    // Saving after the chat opens makes the next lookup prefer the same contact.
                    saveCustomId(ProblemReportActivity.this, customerID);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "根据uid获取用户信息失败 e", e.getMessage());
            handleMessage(NetWork.NetWorkMessage(GET_UID_INFO_FAIL));
        }
    }

    public String getCustomId(Context context, String name) {
        // Returns the saved id from the "customer" preferences, or the given default when none has
        // been saved.
        SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
        return sp.getString("id", name);
    }

    public void saveCustomId(Context context, String value) {
        // An empty value is ignored, so it never overwrites a saved id.
        if (value.isEmpty()) return;
        SharedPreferences sp = context.getSharedPreferences("customer", Context.MODE_PRIVATE);
        sp.edit().putString("id", value).apply();
        LogUtils.logi(TAG, "saveChatContacts" + value);
    }
}
