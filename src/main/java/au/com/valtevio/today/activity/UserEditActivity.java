/*
 * Runs the screen where a logged-in user edits their profile: avatar, nickname, signature, gender,
 * birthday, mobile and email. Each edit is sent as soon as it is made. saveTextInfo or savePhoto
 * builds a request, and uploadInfo runs it, saves the returned user JSON to preferences and
 * LoginUser.LOGIN_USER_BEAN, then repaints the views through setUserInfo. Sub-screens are started
 * with request codes and their results come back in onActivityResult. Logout first sends the
 * push-tag deletion while the user bean still holds uid and role, then calls the logout request,
 * whose success path in handleMessage clears the stored session.
 */
package au.com.valtevio.today.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.activity.user.ChangeEmailActivity;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.EmailSendOk;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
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
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Handles clicks for most profile rows. The back button and the avatar area have their own
 * anonymous listeners.
 */
public class UserEditActivity extends SwipeActivity implements View.OnClickListener {
    public static final String TAG = "UserEditActivity";

    /**
     * The avatar images currently held. The picker, the image browser and getBase64String all read
     * this list, and the browser result replaces it.
     */
    private List<ImageBean> mSelectedImages = new ArrayList<>();
    /**
     * Codes for Message.what that handleMessage tells apart. okHttpLogout builds a message with
     * LOGOUT_SUCCESS_MSG.
     */
    private static final int EDIT_PHOTO_MSG = 0x503;
    private static final int EDIT_SUCCESS_MSG = 0x504;
    private static final int LOGOUT_SUCCESS_MSG = 0x505;
    private static final int EDIT_FAIL_MSG = 0x506;
    private ProgressDialog progressBar;

    /**
     * Produces the yyyy-MM-dd text shown in the birthday row and uploaded as the birthday value.
     * setUserInfo splits that same shape on "-".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private ImageView userAvatar;
    private UserCenterRepository userCenter;
    private UserBean userBean;
    private TextView nickname, m_tv_aboutme;
    private EditText emailTv;
    private TextView tvSex;
    private TextView m_tv_mobile;
    private TextView logoutBtn;
    private TextView saveBtn;
    /**
     * Gender code that setUserInfo and the gender dialog overwrite. Only "259" and "260" replace
     * this starting value.
     */
    private String genderVal = "940";

    private TextView mTitle;
    /**
     * Path of the most recently picked avatar. The flatMap in savePhoto reads this field, not its
     * own parameter, when writing the local copy.
     */
    private String selectPath = "";
    private TextView birthday;
    private TextView m_tv_email;
    private ImageView m_iv_v;

    /**
     * Optional value from the launching intent. It is added to every upme request when it is
     * non-empty.
     */
    private String randstr;
    /**
     * Fallback birthday parts used to preset the date picker. setUserInfo replaces them with the
     * stored birthday split on "-".
     */
    private String[] birthdayArray = {
            "1990",
            "01",
            "01"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = new UserCenterRepository();
        // Registered here and unregistered in onDestroy, so EmailSendOk events reach
        // onEventMainThread only while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_edit_user);
        if (getIntent().hasExtra("randstr")) {
            randstr = getIntent().getStringExtra("randstr");
        }
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        mTitle = this.findViewById(R.id.head_title);
        mTitle.setText("编辑个人资料");

        // initComponent must run before setUserInfo, because setUserInfo writes into the views
        // that initComponent looks up.
        initComponent();
        setUserInfo(false);
    }


    /**
     * Looks up the views, attaches listeners and styles the logout button. It loads no data.
     */
    private void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the same TestEvent that the logout path posts, then closes the screen.
                TestEvent testEvent = new TestEvent(34695);
                EventBus.getDefault().post(testEvent);
                finish();
            }
        });
        logoutBtn = (TextView) findViewById(R.id.logout);
        logoutBtn.setOnClickListener(this);

        userAvatar = (ImageView) findViewById(R.id.userAvatar);
        emailTv = (EditText) findViewById(R.id.email);
        nickname = (TextView) findViewById(R.id.nickname);
        nickname.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);
        birthday = (TextView) findViewById(R.id.birthday);
        birthday.setOnClickListener(this);
        m_tv_mobile = (TextView) findViewById(R.id.tv_mobile);

        // 设置退出按钮背景
        int dp20 = BaseUtils.dip2px(this, 20);
        // Gives the logout button a filled background in the theme colour with corners rounded by
        // 20 dp.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        gradientDrawable.setCornerRadius(dp20);
        logoutBtn.setBackground(gradientDrawable);

        m_tv_mobile.setOnClickListener(this);
        m_tv_email = (TextView) findViewById(R.id.tv_email);
        m_tv_email.setOnClickListener(this);
        saveBtn = (TextView) findViewById(R.id.publish_btn);
        saveBtn.setText("保存");
        saveBtn.setOnClickListener(this);
        // Hidden because each field is uploaded through uploadInfo as soon as it changes, so no
        // separate save step is used.
        saveBtn.setVisibility(View.GONE);

        m_iv_v = (ImageView) findViewById(R.id.iv_v);

        findViewById(R.id.imageLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both write and read storage must be granted. Otherwise request code 63 asks for
                // them, and onRequestPermissionsResult repeats the branch below once the user
                // answers.
                int permission = ActivityCompat.checkSelfPermission(UserEditActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permission1 = ActivityCompat.checkSelfPermission(UserEditActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED ||
                        permission1 != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            UserEditActivity.this,
                            BaseUtils.PERMISSIONS_STORAGE,
                            63
                    );
                } else {
                    // With no image held, the picker opens. Otherwise the held images open in the
                    // browser at position 0 with deletion enabled, and the result returns under
                    // code 1110.
                    if (mSelectedImages.size() == 0) {
                        pictureSelect();
                    } else {
                        Intent intent = new Intent(UserEditActivity.this, ImageBrowserActivity.class);
                        intent.putExtra("images", (Serializable) mSelectedImages);
                        intent.putExtra("position", 0);
                        intent.putExtra("isdel", true);
                        startActivityForResult(intent, 1110);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }
                }

            }
        });

        m_tv_aboutme = (TextView) findViewById(R.id.tv_aboutme);
        m_tv_aboutme.setOnClickListener(this);
    }

    /**
     * Copies LoginUser.LOGIN_USER_BEAN into the views. When isSave is true the avatar is not
     * reloaded from the URL, so a freshly picked local image stays on screen after an upload. It
     * returns without changes if no user bean is set.
     */
    private void setUserInfo(boolean isSave) {
        userBean = LoginUser.LOGIN_USER_BEAN;
        if (userBean == null) return;
        String birthday1 = LoginUser.LOGIN_USER_BEAN.getBirthday();
        // A null birthday becomes "", which splits to a single empty element. The birthday click
        // handler sees that empty first element and falls back to 1990-01-01.
        birthdayArray = (birthday1 == null ? "" : birthday1).split("-");

        String photoUrl = userBean.getPhoto();
        if (!BaseUtils.isEmptyStr(photoUrl) && !isSave) {

            GlideApp.with(this)
                    .load(photoUrl)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this))
                    .into(userAvatar);
        }
        if (!BaseUtils.isEmptyStr(userBean.getNickyname())) {
            nickname.setText(userBean.getNickyname());
        }
        if (!BaseUtils.isEmptyStr(userBean.getAboutme())) {
            m_tv_aboutme.setText(userBean.getAboutme());
        } else {
            m_tv_aboutme.setText("说点什么");
        }
        // Only "259" (男) and "260" (女) update both the label and genderVal. Any other non-empty
        // code leaves the label as it was, and only an empty gender shows 未知.
        if (!BaseUtils.isEmptyStr(userBean.getGender())) {
            String gender = userBean.getGender();
            switch (gender) {
                case "259":
                    tvSex.setText("男");
                    this.genderVal = "259";
                    break;
                case "260":
                    tvSex.setText("女");
                    this.genderVal = "260";
                    break;
            }
        } else {
            tvSex.setText("未知");
        }
        if (!BaseUtils.isEmptyStr(userBean.getBirthday())) {
            birthday.setText(userBean.getBirthday());
        }
        String mobile = userBean.getMobile();
        if (!BaseUtils.isEmptyStr(mobile)) {
            m_tv_mobile.setText(mobile);
        }

        // The address is shown only when LoginUser reports a bound email and the bean has a mail
        // value. Otherwise the row shows the bind prompt, matching the condition the tv_email
        // click uses to choose a screen.
        if (LoginUser.isBindEmail() && !BaseUtils.isEmptyStr(userBean.getMail())) {
            m_tv_email.setText(userBean.getMail());
        } else {
            m_tv_email.setText("尚未绑定邮箱,点击绑定");
        }
        LogUtils.log2i(TAG, "mail", userBean.getMail(), "email", userBean.getMail());
        // The email field is locked whenever the bean has a mail value and editable when it has
        // none.
        if (!BaseUtils.isEmptyStr(userBean.getMail())) {
            emailTv.setEnabled(false);
            emailTv.setText(userBean.getMail());
        } else if (!BaseUtils.isEmptyStr(userBean.getMail())) {
            emailTv.setEnabled(false);
            emailTv.setText(userBean.getMail());
        } else {
            emailTv.setEnabled(true);
        }
    }

    /**
     * Sets the pick limit to 1 before opening the picker. The current selection, a type tag and
     * the theme colour are passed along, and the result returns under code 0x147.
     */
    private void pictureSelect() {
        Config.setLifePicsLimit(1);
        Intent intent = new Intent(UserEditActivity.this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable) mSelectedImages);
        intent.putExtra("type", "userAvatar");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 0x147);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A matching request code with a result other than RESULT_OK is not handled by its branch.
        // It falls through to the final else and is passed to UMShareAPI.
        if (requestCode == 0x147 && resultCode == RESULT_OK) {
            List<ImageBean> slist = (List<ImageBean>) data.getSerializableExtra("images");

            for (ImageBean item : slist) {
                LogUtils.log2i(TAG, "刚选中的图片 name", item.getDisplayName(), "path", item.getPath());
                // Images are added only while the list is below Config.getUserAvatarLimit(). The
                // preview and upload always use the first held image.
                if (mSelectedImages.size() < Config.getUserAvatarLimit()) {
                    mSelectedImages.add(item);
                    ImageBean imageBean = mSelectedImages.get(0);
                    selectPath = imageBean.getPath();
                    GlideApp.with(this)
                            .load(selectPath)
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .transform(new GlideCircleTransform(this))
                            .into(userAvatar);
                    // savePhoto shows the progress dialog right away and returns the upload chain,
                    // which uploadInfo then runs.
                    uploadInfo(savePhoto(imageBean.getPath()));
                }
            }
        } else if (requestCode == 1110 && resultCode == RESULT_OK) { // 头像图片浏览返回

            // The browser hands back the images left after any deletions, and this list replaces
            // the held selection.
            List<ImageBean> mList = (List<ImageBean>) data.getSerializableExtra("M_LIST");

            for (ImageBean item : mList) {
            }
            mSelectedImages = mList;

            // When every image was removed, only the avatar view resets to the default drawable.
            // No request is sent in this branch.
            if (mList.size() == 0) {
                userAvatar.setImageResource(R.drawable.default_avatar);
            }
        } else if (requestCode == 0x666 && resultCode == RESULT_OK) { // 个性签名

            // The label changes only for a non-empty signature, but the upload runs in every case,
            // so an empty value is sent too.
            String aboutme = data.getStringExtra("aboutme");
            if (!BaseUtils.isEmptyStr(aboutme)) {
                m_tv_aboutme.setText(aboutme + "");
            }
            uploadInfo(saveTextInfo("aboutme", aboutme));
        } else if (requestCode == 0x888 && resultCode == RESULT_OK) { // 修改昵称

            // An empty nickname or one equal to the current nickname ends handling here, so no
            // request is made.
            String nickname = data.getStringExtra("nickname");
            if (BaseUtils.isEmptyStr(nickname) || nickname.equals(userBean.getNickyname())) {
                return;
            }
            try {
                // The chat profile nickname is updated first, keeping the current photo URL. The
                // local bean is then changed before the server upload.
                setTimNick(nickname);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            userBean.setNickyname(nickname);
            showProgressBar(false, true, "");
            uploadInfo(saveTextInfo("nickyname", nickname));
        } else if (requestCode == 0x789 && resultCode == RESULT_OK) { // 修改手机

            // A new mobile number only updates the global bean and the label here. This branch
            // sends no request.
            String newMobile = data.getStringExtra("newMobile");
            if (!BaseUtils.isEmptyStr(newMobile)) {
                LoginUser.LOGIN_USER_BEAN.setMobile(newMobile);
                m_tv_mobile.setText(newMobile);
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        Dialog dialog;
        View contentView;
        switch (view.getId()) {

            // Uses the same test as setUserInfo. Without a bound address the bind screen opens;
            // otherwise the change screen opens with the current address.
            case R.id.tv_email:
                if (!LoginUser.isBindEmail() || BaseUtils.isEmptyStr(userBean.getMail())) {
                    Intent intent = new Intent(this, BindEmailActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }else {
                    Intent intent = new Intent(this, ChangeEmailActivity.class);
                    intent.putExtra("user_main",userBean.getMail());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
                // Cleared each time an email screen is opened. onEventMainThread sets it again
                // when an EmailSendOk event arrives.
                emailIsSend = false;
                break;
            case R.id.logout:
                dialog = new Dialog(this, R.style.MediaTodayDialog);
                contentView = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
                dialog.setContentView(contentView);
                TextView mAlertMsg = contentView.findViewById(R.id.confirm_title);
                mAlertMsg.setText("是否退出登录？");
                // Tag deletion runs before logout because it reads uid, role, birthday and gender
                // from LoginUser.LOGIN_USER_BEAN. A successful logout replaces that bean with an
                // empty one in handleMessage.
                contentView.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 登出时删除推送标签
                        okHttpSetbatchdeltag(LoginUser.LOGIN_USER_BEAN.getUid(), LoginUser.LOGIN_USER_BEAN.getRole());
                        okHttpLogout();
                        dialog.dismiss();
                    }
                });
                contentView.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.nickname:
                Intent intent = new Intent(this, UserEditAboutmeActivity.class);
                intent.putExtra("key_type", "nickname");
                startActivityForResult(intent, 0x888);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.tv_mobile:
                Intent intent2 = new Intent(UserEditActivity.this, ChangeMobileActivity.class);
                startActivityForResult(intent2, 0x789);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.birthday:
                // Created on first use and then kept, so onDateSet always finds this Calendar set.
                if (birthdayPicker == null) {
                    birthdayPicker = Calendar.getInstance();
                }
                try {
                    // Example: a birthday of "1985-07-23" sets year 1985, month 6 (Calendar months
                    // start at 0) and day 23. A part that is missing or not a number throws into
                    // the empty catch, and the Calendar keeps whatever fields were set before the
                    // failure.
                    if (BaseUtils.isEmptyStr(birthdayArray[0])) {
                        birthdayArray = new String[]{"1990", "01", "01"};
                    }
                    birthdayPicker.set(Calendar.YEAR, Integer.parseInt(birthdayArray[0]));
                    birthdayPicker.set(Calendar.MONTH, Integer.parseInt(birthdayArray[1]) - 1);
                    birthdayPicker.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthdayArray[2]));
                } catch (Exception ex) {
                }
                // The picker opens on the Calendar's values, which are today's date if parsing
                // failed before any field was set.
                DatePickerDialog dialog1 = new DatePickerDialog(this, showDate, birthdayPicker.get(Calendar.YEAR),
                        birthdayPicker.get(Calendar.MONTH), birthdayPicker.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
                break;
            case R.id.tv_sex:
                Dialog genderdialog = new Dialog(this, R.style.MediaTodayDialog);
                View genderContentView = LayoutInflater.from(this).inflate(R.layout.gender_service_dialog, null);
                genderdialog.setContentView(genderContentView);
                if (genderContentView == null) return;
                // Each gender choice updates the label and genderVal, uploads the code at once and
                // closes the dialog.
                genderContentView.findViewById(R.id.gender_boy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvSex.setText("男");
                        genderVal = "259";
                        uploadInfo(saveTextInfo("gender", genderVal));
                        genderdialog.dismiss();

                    }
                });
                genderContentView.findViewById(R.id.gender_girl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvSex.setText("女");
                        genderVal = "260";
                        uploadInfo(saveTextInfo("gender", genderVal));
                        genderdialog.dismiss();
                    }
                });
                genderContentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genderdialog.dismiss();
                    }
                });
                genderdialog.show();
                break;
            case R.id.tv_aboutme:
                startActivityForResult(new Intent(this, UserEditAboutmeActivity.class), 0x666);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
        }
    }

    /**
     * Holds the date shown in the picker. It is created in the birthday click case and updated by
     * showDate.
     */
    private Calendar birthdayPicker;
    /**
     * The month arrives zero-based, as Calendar uses it. Choosing 2000, month 2, day 5 sets the
     * Calendar and formats it as "2000-03-05", which is shown and uploaded under the key birthday.
     */
    DatePickerDialog.OnDateSetListener showDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            birthdayPicker.set(Calendar.YEAR, year);
            birthdayPicker.set(Calendar.MONTH, month);
            birthdayPicker.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            birthday.setText(dateFormat.format(birthdayPicker.getTime()));
            String birthdayStr = birthday.getText().toString().trim().replace(" ", "");
            uploadInfo(saveTextInfo("birthday", birthdayStr));
        }
    };

    /**
     * Runs on every resume. On success it marks the email as bound in LoginUser, then stores the
     * returned string as the user's mail unless it matches the current mail after trimming both.
     */
    private void okHttpEmailSuccess() {
        userCenter.mailSuccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String s) {
                        LoginUser.setBindEmail(UserEditActivity.this);
                        String trim = s.trim();
                        // The comparison uses trimmed text, but the untrimmed server string is
                        // what gets stored.
                        if (userBean.getMail() != null && trim.equals(userBean.getMail().trim())) {
                            return;
                        }
                        LoginUser.LOGIN_USER_BEAN.setMail(s);
                        userBean.setMail(s);
                        m_tv_email.setText(userBean.getMail());
                    }
                });
    }

    /**
     * Builds the common upme parameters (token, device id from BaseUtils.getImei, the given key
     * and value, and randstr when present). The request itself runs in uploadInfo.
     */
    private Flowable<JSONObject> saveTextInfo(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(getApplicationContext()));
        params.put(key, value);
        if (!TextUtils.isEmpty(randstr)) {
            params.put("randstr", randstr);
        }
        return userCenter.upme(params);
    }

    /**
     * Runs a profile update. The response's data object is saved as login_user with a fresh
     * get_token_time and parsed into LoginUser.LOGIN_USER_BEAN. Then, on the main thread, the
     * progress indicators are closed and the views are repainted from that new bean.
     */
    private void uploadInfo(Flowable<JSONObject> oFlowable) {
        oFlowable
                .map(jsonObject -> {
                    // getJSONObject throws when the response has no data object. The failure
                    // reaches onError, which still closes the progress indicators.
                    JSONObject data = jsonObject.getJSONObject("data");
                    getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                            .putString("login_user", data.toString())
                            .putLong("get_token_time", System.currentTimeMillis())
                            .apply();
                    UserBean mData = new Gson().fromJson(data.toString(), new TypeToken<UserBean>() {
                    }.getType());
                    LoginUser.LOGIN_USER_BEAN = mData;
                    return jsonObject;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        if (progressBar != null) {
                            progressBar.setMessage("头像上传完毕");
                            progressBar.dismiss();
                        }
                        hideProgressBar();
                        // Passes true so the avatar is not reloaded from the server URL over the
                        // locally picked image.
                        setUserInfo(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                        super.onError(e);
                    }
                });
    }

    /**
     * Shows a non-cancellable spinner, then returns a chain that first uploads the file. It then
     * saves a resized local copy, updates the chat profile face, and finally sends the returned
     * photo URL through upme.
     */
    private Flowable<JSONObject> savePhoto(String selectPath) {
        if (progressBar == null) {
            progressBar = new ProgressDialog(UserEditActivity.this);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
        }
        progressBar.show();
        progressBar.setMessage("头像上传中...");
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("base64", getBase64String());

        return new UpfileRepository().upavatar(selectPath, LoginUser.TOKEN, BaseUtils.getImei(this))
                .flatMap(object -> {
                    // The upload response's data field holds the new photo URL. Its file name is
                    // used for the local copy.
                    String photoUrl = object.optString("data");
                    if (!BaseUtils.isEmptyStr(this.selectPath)) {
                        Bitmap bitmap = BitmapUtils.revisionImageSize(this.selectPath, 600);
                        String filename = BaseUtils.getFilename(photoUrl);
                        // The copy is written as FileUtil.AVATAR_FILE_PATH/<name taken from
                        // photoUrl>. mkdir creates only the last folder level if it is missing.
                        String imageFilePath = FileUtil.AVATAR_FILE_PATH + "/" + filename;
                        File imageFloder = new File(FileUtil.AVATAR_FILE_PATH);
                        if (!imageFloder.exists()) {
                            LogUtils.logi(TAG, "用户头像 保存 111", FileUtil.AVATAR_FILE_PATH);
                            imageFloder.mkdir();
                        }
                        LogUtils.log3i(TAG, "用户头像 filename", filename, "imageFilePath", imageFilePath, "bitmap", bitmap + "");
                        //文件
                        File f = new File(FileUtil.AVATAR_FILE_PATH, filename);
                        if (f.exists()) {
                        }
                        // An existing file with the same name is overwritten. The stream is closed
                        // in finally even if compress fails, and when the bitmap is null an empty
                        // file is left behind.
                        FileOutputStream fos = new FileOutputStream(f);
                        try {
                            //将bitmap压缩保存到本地
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                LogUtils.logi(TAG, "用户头像 保存成功！");
                            }
                        } finally {
                            fos.close();
                        }
                    }
                    // 更新 TIM 头像
                    setTimFace(photoUrl);
                    // The profile photo is updated on the server only after the file upload
                    // succeeds, using the URL it returned.
                    Map<String, String> params1 = new HashMap<>();
                    params1.put("token", LoginUser.TOKEN);
                    params1.put("sbID", BaseUtils.getImei(getApplicationContext()));
                    params1.put("photo", photoUrl);
                    if (!TextUtils.isEmpty(randstr)) {
                        params1.put("randstr", randstr);
                    }
                    return userCenter.upme(params1);
                });
    }
    //更新用户头像
    private void setTimFace(String faceUrl) throws ParseException {
        // Sends the new face URL with the current nickname. Both callbacks are empty, and the
        // tim_face_uploaded flag is set right after the call without waiting for either one.
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam().
                setFaceUrl(faceUrl).setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess() {
            }
        });
        getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("tim_face_uploaded", true).apply();
    }
//更新用户昵称
    private void setTimNick(String nick) throws ParseException {
        // Sends the new nickname together with the current photo URL, so the chat profile keeps
        // its face.
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam().
                setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto()).setNickname(nick);
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Builds a Base64 string from the first held image. The bitmap is resized with 600 as the size
     * argument, then compressed again if it is larger than 2 × 1024 × 1024 = 2,097,152 bytes. Any
     * exception, including an empty list, is logged and returns the empty string.
     */
    private String getBase64String() {
        Bitmap bitmap;
        FieldImageBean img = new FieldImageBean();
        String imgBase64 = "";
        try {
            bitmap = BitmapUtils.revisionImageSize(mSelectedImages.get(0).getPath(), 600);

            //超过2M进行压缩
            if (BitmapUtils.byteSizeOf(bitmap) > (2 * 1024 * 1024)) {
                bitmap = BitmapUtils.compressBitmap(bitmap);
            }
            img.setWidth(bitmap.getWidth());
            img.setHeight(bitmap.getHeight());
            imgBase64 = ImageUtil.encodeTobase64(bitmap);
        } catch (Exception ex) {
            LogUtils.logi(TAG, "getBase64String" + ex.getMessage());
        }
        return imgBase64;
    }

    /**
     * Called directly, not through a Handler. okHttpLogout invokes it on the main thread after the
     * logout request succeeds.
     */
    public void handleMessage(Message msg) {
        if (msg.what == EDIT_SUCCESS_MSG) {
            UserUtils.userIdentification(getApplicationContext());
            setUserInfo(true);
            LogUtils.logi(TAG, "个人信息修改完成");
            progressBar.setMessage("个人信息更新完毕");
            progressBar.dismiss();
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == EDIT_FAIL_MSG) {
            progressBar.dismiss();
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == LOGOUT_SUCCESS_MSG) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            // Clears the in-memory session first, then the stored login fields in user_login_info,
            // so both are empty when other screens react to the broadcast.
            LoginUser.TOKEN = "";
            LoginUser.LOGIN_USER_BEAN = new UserBean();

            getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().putString("au_to_user_code", "")
                    .putString("platform", "false")
                    .putString("login_user", "")
                    .putString("login_token", "")
                    .putLong("get_token_time", 0)
                    .putLong("expired_time", 0)
                    .apply();

            // Also removes the WEALTH_HASSPWS entry and clears browsing history, so no per-user
            // state survives the logout.
            getSharedPreferences("WEALTH", MODE_PRIVATE).edit()
                    .remove("WEALTH_HASSPWS").apply();

            HistoryDataSource instance = HistoryDataSource.getInstance(getApplicationContext());
            instance.clearBrowserHistory();
            if (MediaTodayApp.mainActivity != null) {
                MediaTodayApp.mainActivity.okHttpGetIp();
            }
            // 发送消息 通知登录改变
            Intent intent = new Intent().setAction("au.com.valtevio.today.logout.success.ACTION");
            // Other components are told of the logout by this broadcast action and by the same
            // TestEvent the back button posts. The screen then closes.
            sendBroadcast(intent);
            TestEvent testEvent = new TestEvent(34695);
            EventBus.getDefault().post(testEvent);
            finish();
        }
    }

    /**
     * Sends token and device id to the logout endpoint. Only success is handled here: it runs the
     * LOGOUT_SUCCESS_MSG path and then emits event_native_user_logout through the Flutter bridge.
     */
    private void okHttpLogout() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        new LoginRepository().logout(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        Message msg = new Message();
                        msg.what = LOGOUT_SUCCESS_MSG;
                        msg.obj = "退出登录成功";
                        UserEditActivity.this.handleMessage(msg);
                        FlutterNativeBridge.getService().emitEvent("event_native_user_logout", null);
                    }
                });
    }

    /**
     * Maps the bean's gender code to a label the same way setUserInfo does. It returns 未知 for a
     * null bean, an empty code or any code other than "259" and "260".
     */
    private String getGender() {
        String gender = "未知";
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getGender())) {
                String userGender = userBean.getGender();
                switch (userGender) {
                    case "259":
                        gender = "男";
                        break;
                    case "260":
                        gender = "女";
                        break;
                }
            }
        }
        return gender;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("permdebug", "UserEditActivity, requestCode = " + requestCode);
        // Code 63 is the storage request made from the avatar area. Only the first result is
        // checked, and an empty result array also reaches the branch that opens the picker or
        // browser.
        if (requestCode == 63) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(UserEditActivity.this,"App没打开存储权限",Toast.LENGTH_SHORT).show();
                Log.i("permdebug", "UserEditActivity, 用户 没同意 存储权限");
            } else {
                Log.i("permdebug", "UserEditActivity, 用户 同意 存储权限");
                if (mSelectedImages.size() == 0) {
                    pictureSelect();
                } else {
                    Intent intent = new Intent(UserEditActivity.this, ImageBrowserActivity.class);
                    intent.putExtra("images", (Serializable) mSelectedImages);
                    intent.putExtra("position", 0);
                    intent.putExtra("isdel", true);
                    startActivityForResult(intent, 1110);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            }
        }
    }

    /**
     * Builds the push-tag removal request sent before logout. The port comes from comparing the
     * process name, and the tags list uid, role and, for a logged-in user, birthday and sex.
     */
    private void okHttpSetbatchdeltag(String uid, String role) {
        String port = "";
        // The push port depends on whether the process name equals "au.com.almenex.today".
        if (!BaseUtils.isEmptyStr(BaseUtils.getAppProcessName(this))
                && BaseUtils.getAppProcessName(this).equals("au.com.almenex.today")) {
            port = "bataz";
        } else {
            port = "az";
        }
        // Example: uid 42, role 1, birthday 1990-01-01 and gender 259 give
        // "uid:42|rule:1|birthday:1990-01-01|sex:259". Birthday and sex are each added only when
        // non-empty.
        String tagValue = "uid:" + uid + "|" + "rule:" + role;
        String tag = "";
        if (BaseUtils.isUserLogin(UserEditActivity.this)) {
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getBirthday())) {
                tag = "birthday:" + LoginUser.LOGIN_USER_BEAN.getBirthday();
            }
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getGender())) {
                if (!BaseUtils.isEmptyStr(tag)) {
                    tag += "|" + "sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                } else {
                    tag = "sex:" + LoginUser.LOGIN_USER_BEAN.getGender();
                }
            }
        }
        // tagValue always starts with the literal "uid:", so it is never empty. Because it cannot
        // end with "|" after the role, the extra tags are joined with "|".
        if (!BaseUtils.isEmptyStr(tagValue)) {
            if (!BaseUtils.isEmptyStr(tag)) {
                if (!tagValue.endsWith("|")) {
                    tagValue += "|" + tag;
                } else {
                    tagValue += tag;
                }
            }
            LogUtils.logi(TAG, "UserEdit tagValue" + tagValue);
        }
        Map<String, String> params = new HashMap<>();
        params.put("xg_token", LoginUser.XG_TOKEN);
        // 推送平台
        params.put("port", port);
        params.put("tags", tagValue);
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        // The map also carries the push token from LoginUser.XG_TOKEN, the session token and the
        // device id.
        userCenter.setBatchDelTag(params);
    }

    private boolean emailIsSend;

    /**
     * Delivered on the main thread by EventBus, so setting the flag needs no locking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailSendOk ok) {
        emailIsSend = true;
    }

    private void showEmailTips() {
        Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_email_bind, null);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog is as wide as the screen minus dip2px(this, 48), leaving a margin on both
        // sides. The single button only dismisses it.
        layoutParams.width = this.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(layoutParams);
        TextView msgTitle = contentView.findViewById(R.id.msg_title);
        msgTitle.setText("验证邮件已发送，请前往邮箱激活绑定。");
        TextView positiveBtn = contentView.findViewById(R.id.positive_button);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the m_iv_v badge from the global bean each time the screen is shown, including
        // the return from sub-screens.
        BaseUtils.addVItem(LoginUser.LOGIN_USER_BEAN.getVitem(), UserEditActivity.this, m_iv_v);
        // Also asks for the email result on every resume, which covers the return from the bind or
        // change email screens started in onClick.
        okHttpEmailSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so EventBus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
