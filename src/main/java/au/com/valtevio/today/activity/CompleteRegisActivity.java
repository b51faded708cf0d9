/*
 * Collects a newly registered user's avatar, nickname, email, birthday and gender, then submits
 * them in two steps. The complete button validates the text with checkText. okHttpUpPhoto then
 * uploads the first selected image and passes the returned photo value to handleMessage, which
 * calls okHttpEditInfo and then keeps a local PNG copy of the avatar. With no image chosen, the
 * upload is skipped and an empty photo is sent. On success the shared LoginUser.LOGIN_USER_BEAN is
 * updated and stored, a login-success broadcast is sent and the screen closes.
 */
package au.com.valtevio.today.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

/**
 * State is shared across callbacks. selectedImages and selectPath come from picker results,
 * genderVal and the birthday text come from dialogs, and progressDialog is created lazily on a
 * complete click. okHttpUpPhoto and okHttpEditInfo call show() on progressDialog, so they must
 * only run after that click has created it.
 */
public class CompleteRegisActivity extends MonitorActivity implements View.OnClickListener {
    private static final String TAG = "CompleteRegisActivity";
    private ImageView userAvatar;
    private EditText emailTv, nickname;
    private TextView completeBtn, birthday, tvSex;
    private Calendar birthdayPicker;
    /**
     * Images chosen for the avatar. Only index 0 is uploaded, previewed or saved, and the whole
     * list is passed to the picker and the browser as a Serializable extra.
     */
    private List<ImageBean> selectedImages = new ArrayList<>();
    /**
     * Formats the birthday text. For example, year 1990, month 0, day 1 formats as "1990-01-01",
     * which is the same text later sent as the birthday field.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DatePickerDialog.OnDateSetListener showDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker reports the month 0-based, which matches Calendar.MONTH, so it is stored
            // without conversion. birthdayPicker is non-null here because onClick creates it
            // before showing the dialog.
            birthdayPicker.set(Calendar.YEAR, year);
            birthdayPicker.set(Calendar.MONTH, month);
            birthdayPicker.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birthday.setText(dateFormat.format(birthdayPicker.getTime()));
        }
    };
    private ProgressDialog progressDialog;
    /**
     * Codes dispatched in handleMessage. handleMessage is called directly from subscriber
     * callbacks that observe on the main thread, so no Handler queue is involved.
     */
    private final static int REGIS_PHOTO_MSG = 1043, REGIS_SUCCESS_MSG = 1044, REGIS_FAIL_MSG = 1045;
    private UserBean userBean;
    /**
     * Code sent as the "gender" field. This default is sent if the user never picks in the gender
     * dialog, and the dialog buttons replace it with their own codes.
     */
    private String genderVal = "940";
    /**
     * Path of the first picked image, used for the round preview and for the local copy written
     * after the upload returns.
     */
    private String selectPath = "";
    /**
     * Year, month and day strings the birthday dialog opens on. The month is 1-based here.
     */
    private String[] birthdayArray = new String[]{"1990", "01", "01"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completeregis);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("新用户注册");
        initComponent();
    }

    /**
     * Binds views and click listeners. The back button only finishes the activity, with nothing
     * submitted.
     */
    private void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userAvatar = findViewById(R.id.userAvatar);
        emailTv = findViewById(R.id.email);
        nickname = findViewById(R.id.nickname);
        tvSex = findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);
        birthday = findViewById(R.id.birthday);
        birthday.setOnClickListener(this);
        completeBtn = (TextView) findViewById(R.id.complete_btn);
        completeBtn.setBackgroundResource(MainActivity.BUTTON_HALFR_SOLID_BG);
        completeBtn.setOnClickListener(this);
        findViewById(R.id.imageLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the avatar area needs both storage permissions. Request code 63 links to
                // onRequestPermissionsResult, which repeats the same pick-or-browse choice once
                // access is granted.
                int retWrite = ActivityCompat.checkSelfPermission(CompleteRegisActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int retRead = ActivityCompat.checkSelfPermission(CompleteRegisActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (retWrite != PackageManager.PERMISSION_GRANTED || retRead != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CompleteRegisActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
                } else {
                    // With no image yet, the picker opens under request 327. Otherwise the browser
                    // shows the current images from index 0 with deletion enabled via "isdel",
                    // returning the remaining list under request 1110.
                    if (selectedImages.size() == 0) {
                        pictureSelect();
                    } else {
                        Intent intent = new Intent(CompleteRegisActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("images", (Serializable) selectedImages);
                        intent.putExtra("position", 0);
                        intent.putExtra("isdel", true);
                        startActivityForResult(intent, 1110);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }
                }
            }
        });
    }

    /**
     * 完成注册流程
     */
    private void completeRegister() {
        if (nickname.getText().toString().trim().isEmpty() || nickname.getText().toString().trim() == null
                || emailTv.getText().toString().trim().isEmpty() || emailTv.getText().toString().trim() == null) {
            Toast.makeText(getApplicationContext(), "请填写完整的昵称和邮箱地址！", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 本地选择照片
     */
    private void pictureSelect() {
        // 启动图库
        Intent intent = new Intent(CompleteRegisActivity.this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable) selectedImages);
        intent.putExtra("type", "userAvatar");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 327);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday:
                if (birthdayPicker == null) {
                    birthdayPicker = Calendar.getInstance();
                }
                // Each opening resets the calendar to birthdayArray and converts the 1-based month
                // string to Calendar's 0-based field, so "01" becomes 0, January.
                birthdayPicker.set(Calendar.YEAR,Integer.parseInt(birthdayArray[0]));
                birthdayPicker.set(Calendar.MONTH,Integer.parseInt(birthdayArray[1]) - 1);
                birthdayPicker.set(Calendar.DAY_OF_MONTH,Integer.parseInt(birthdayArray[2]));
                // 日期 控件
                DatePickerDialog pickerDialog = new DatePickerDialog(this, showDate,
                        birthdayPicker.get(Calendar.YEAR), birthdayPicker.get(Calendar.MONTH),
                        birthdayPicker.get(Calendar.DAY_OF_MONTH));
                pickerDialog.show();
                break;
            case R.id.tv_sex:
                // Each gender button writes both the visible text and the code in genderVal, then
                // dismisses. Cancel changes neither.
                final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
                View contentView = LayoutInflater.from(this).inflate(R.layout.gender_service_dialog, null);
                dialog.setContentView(contentView);
                if (contentView == null) return;
                contentView.findViewById(R.id.gender_boy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("男");
                        genderVal = "259";
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.gender_girl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("女");
                        genderVal = "260";
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.complete_btn:
                // The progress dialog is built once and reused. It cannot be cancelled, so it
                // stays until a success, failure or error path dismisses it.
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if(checkText()){
                    okHttpUpPhoto();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For picker results, each returned image is appended only while the list is below
        // Config.getUserAvatarLimit(). If the limit is 1 and two images come back, only the first
        // is kept. The preview is reloaded from index 0 after each addition.
        if (requestCode == 327 && resultCode == RESULT_OK) {
            List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("images");
            for (ImageBean imageBean : list) {
                LogUtils.log2i(TAG, "刚选中的图片 name", imageBean.getDisplayName(), "path", imageBean.getPath());
                if (selectedImages.size() < Config.getUserAvatarLimit()) {
                    selectedImages.add(imageBean);
                    selectPath = selectedImages.get(0).getPath();
                    GlideApp.with(this)
                            .load(selectPath)
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new GlideCircleTransform(this))
                            .into(userAvatar);
                }
            }
        } else if (requestCode == 1110 && resultCode == RESULT_OK) {
            // For browser results, the whole list is replaced with what remains after deletions.
            // An empty list resets the avatar to the default drawable.
            List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("M_LIST");
            for (ImageBean bean : list) {
            }
            selectedImages = list;
            if (list.size() == 0) {
                userAvatar.setImageResource(R.drawable.default_avatar);
            }
        }
    }
    /**
     * 第一步：上传用户头像
     */
    private void okHttpUpPhoto() {
        // With no image selected and valid text, the upload is skipped and the profile goes out
        // straight away with an empty photo.
        String bitPath = "";
        if (selectedImages.size() > 0) {
            bitPath = selectedImages.get(0).getPath();
        }else if(checkText()){
            okHttpEditInfo("");
            return;
        }
        progressDialog.show();
        progressDialog.setMessage("头像上传中...");
        LogUtils.log2i(TAG,"okHttpUpPhoto LoginUser.TOKEN",LoginUser.TOKEN,"get 0 bitPath",bitPath);
        // Step one sends the image path, the session token and the device IMEI. On success, the
        // "data" string of the response becomes the photo for step two via REGIS_PHOTO_MSG;
        // org.json optString yields "" if that key is absent.
        new UpfileRepository()
                .upavatar(bitPath,LoginUser.TOKEN,BaseUtils.getImei(CompleteRegisActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject body) {
                        Message message = new Message();
                        message.obj = body.optString("data");
                        message.what = REGIS_PHOTO_MSG;
                        CompleteRegisActivity.this.handleMessage(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the spinner before GlobalSubscriber's own error handling runs, so
                        // the complete button can be pressed again.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }
    /**
     * 第二步：修改用户信息
     */
    private void okHttpEditInfo(final String photo){
        progressDialog.show();
        progressDialog.setMessage("个人信息更新中");
        // Each value is trimmed and every remaining space is removed, so " Jo Ann " is sent as
        // "JoAnn". The values are held in final locals, so the success callback writes back
        // exactly the nickname, birthday and email that were sent.
        final String nickyname = nickname.getText().toString().trim().replace(" ","");
        final String birthdayTry = birthday.getText().toString().trim().replace(" ", "");
        final String email = emailTv.getText().toString().trim().replace(" ","");
        // Request body for UserCenterRepository.upme. It carries the token and IMEI for
        // identification, and aboutme is sent empty.
        Map<String,String> map = new HashMap<>();
        map.put("token",LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(CompleteRegisActivity.this));
        map.put("nickyname",nickyname);
        map.put("photo",photo);
        map.put("birthday",birthdayTry);
        map.put("gender",genderVal);
        map.put("email",email);
        map.put("aboutme","");
        new UserCenterRepository()
                .upme(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this){
                    @Override
                    protected void active(JSONObject body) {
                        // The shared in-memory login user is updated first and then serialized
                        // with Gson under "login_user" in the private "user_login_info"
                        // preferences. apply() writes asynchronously.
                        LoginUser.LOGIN_USER_BEAN.setName(nickyname);
                        LoginUser.LOGIN_USER_BEAN.setPhoto(photo);
                        LoginUser.LOGIN_USER_BEAN.setBirthday(birthdayTry);
                        LoginUser.LOGIN_USER_BEAN.setGender(genderVal);
                        LoginUser.LOGIN_USER_BEAN.setEmail(email);
                        SharedPreferences.Editor editor = CompleteRegisActivity.this.getSharedPreferences("user_login_info", MODE_PRIVATE).edit();
                        editor.putString("login_user", new Gson().toJson(LoginUser.LOGIN_USER_BEAN)).apply();

                        // The server's "msg" text is forwarded to the success branch of
                        // handleMessage, which shows it as a toast.
                        String msg = body.optString("msg");
                        Message meg = new Message();
                        meg.obj = msg;
                        meg.what = REGIS_SUCCESS_MSG;
                        CompleteRegisActivity.this.handleMessage(meg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }
    /**
     * 获取base64字符串
     */
    private String getBase64String() {
        String avatarUrl = "";
        try {
            Bitmap bitmap = BitmapUtils.revisionImageSize(selectedImages.get(0).getPath(), 600);
            int size = BitmapUtils.byteSizeOf(bitmap);
            if (size > 2097152) {
                bitmap = BitmapUtils.compressBitmap(bitmap);
                size = BitmapUtils.byteSizeOf(bitmap);
            }
            FieldImageBean componentData = new FieldImageBean();
            componentData.setWidth(bitmap.getWidth());
            componentData.setHeight(bitmap.getHeight());
            avatarUrl = ImageUtil.encodeTobase64(bitmap);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String" + e.getMessage());
        }
        return avatarUrl;
    }

    /**
     * Dispatches results by msg.what. REGIS_PHOTO_MSG starts step two and stores the avatar
     * locally. REGIS_SUCCESS_MSG ends registration. REGIS_FAIL_MSG hides the spinner and shows obj
     * as a toast.
     */
    public void handleMessage(Message msg) {
        if (msg.what == REGIS_PHOTO_MSG) {
            try {
                progressDialog.setMessage("头像上传完毕");
                final String photo = (String) msg.obj;
                // Step two starts before the local save, so an exception while writing the avatar
                // file is caught below and only logged, without stopping the profile update.
                okHttpEditInfo(photo);

                LogUtils.log2i(TAG, "头像上传完成 photo", photo, "selectPath", selectPath);
                // The local copy is named from BaseUtils.getFilename(photo) inside
                // FileUtil.AVATAR_FILE_PATH. That folder is created with mkdir, one level only,
                // when it does not exist.
                if (!BaseUtils.isEmptyStr(selectPath)) {
                    Bitmap bitmap = BitmapUtils.revisionImageSize(selectPath, 600);
                    String filename = BaseUtils.getFilename(photo);
                    String imageFilePath = FileUtil.AVATAR_FILE_PATH + "/" + filename;
                    File testTodayFilePath = new File(FileUtil.AVATAR_FILE_PATH);
                    if (!testTodayFilePath.exists()) {//如果文件夹不存在
                        LogUtils.logi(TAG, "用户头像 保存 111", FileUtil.AVATAR_FILE_PATH);
                        testTodayFilePath.mkdir();//创建文件夹
                    }
                    LogUtils.log3i(TAG, "用户头像 filename", filename, "imageFilePath", imageFilePath, "bitmap", bitmap + "");
                    File file = new File(FileUtil.AVATAR_FILE_PATH, filename);
                    file.exists();
                    // FileOutputStream creates or truncates the file, and the finally block closes
                    // it even if compress throws. PNG is lossless, so the quality argument of 100
                    // has no effect.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            LogUtils.logi(TAG, "用户头像 保存成功！");
                        }
                    } finally {
                        fos.close();
                    }
                }
            } catch (Exception e) {
                LogUtils.logi(TAG, "EDIT_PHOTO_MSG e", e.getMessage());
            }

        } else if (msg.what == REGIS_SUCCESS_MSG) {
            // Refreshes the user identification, broadcasts the login-success action, shows the
            // server message and closes the screen.
            UserUtils.userIdentification(getApplicationContext());
            LogUtils.logi(TAG, "个人信息修改完成");
            progressDialog.setMessage("个人信息更新完毕");
            progressDialog.dismiss();
            Intent intent1 = new Intent().setAction("au.com.valtevio.today.login.success.ACTION");
            sendBroadcast(intent1);
            Toast.makeText(CompleteRegisActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
            finish();
        }else if (msg.what == REGIS_FAIL_MSG) {
            progressDialog.dismiss();
            Toast.makeText(CompleteRegisActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 检测 输入文字的合理性
     */
    private boolean checkText() {
        // Spaces are removed before the empty test, so a nickname of only spaces is rejected. The
        // nickname is checked before the email, so at most one toast appears per call.
        String nickynameTry = nickname.getText().toString().trim().replace(" ","");
        String emailTry = emailTv.getText().toString().trim().replace(" ","");
        if (BaseUtils.isEmptyStr(nickynameTry)) {
            Toast.makeText(CompleteRegisActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }else if (BaseUtils.isEmptyStr(emailTry)) {
            Toast.makeText(CompleteRegisActivity.this, "邮箱不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("devlog", "CompleteRegisActivity, requestCode = " + requestCode);
        if (requestCode == 63) {//REQUEST_EXTERNAL_STORAGE
            // Only the first grant result is checked. Once access is granted, the same
            // pick-or-browse choice as the avatar click is made.
            if ((grantResults.length == 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "App没打开存储权限", Toast.LENGTH_SHORT).show();
                Log.i("devlog", "CompleteRegisActivity, 用户 没同意 存储权限");
            } else {
                Log.i("devlog", "CompleteRegisActivity, 用户 同意 存储权限");
                if (selectedImages.size() == 0) {
                    pictureSelect();
                } else {
                    Intent intent = new Intent(CompleteRegisActivity.this, ImageBrowserActivity.class);
                    intent.putExtra("images", (Serializable) selectedImages);
                    intent.putExtra("position", 0);
                    intent.putExtra("isdel", true);
                    startActivityForResult(intent, 1110);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
