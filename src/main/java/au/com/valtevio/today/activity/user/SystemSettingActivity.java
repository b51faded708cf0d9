/*
 * Settings screen showing the chosen language, the image cache size and the eye-care schedule. Its
 * rows open the language picker, clear caches or open the eye-care switch screen. Language and
 * eye-care values live in the "first_pref" shared preferences; getIndex and getEyeCareTime read
 * them, and saveIndex writes the language. The language picker is started for a result, and
 * onActivityResult saves the index, logs the change to analytics and the server, and refreshes the
 * label. The eye-care label is re-read in onResume, so values changed on the eye-care screen show
 * on return.
 */
package au.com.valtevio.today.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CacheUtils;
import au.com.valtevio.today.utils.FileUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingActivity extends SwipeActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_eye_case)
    TextView tvEyeCase;
    /**
     * Matched in onActivityResult to recognise the language picker's reply.
     */
    private final int requestCodeLanguage = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        ButterKnife.bind(this);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        initView();
        // An auto_index extra equal to "eyecare" opens the eye-care screen as soon as the views
        // are set up; other values are ignored.
        if (getIntent().hasExtra("auto_index")) {
            String index = getIntent().getStringExtra("auto_index");
            if (!TextUtils.isEmpty(index) && index.equals("eyecare")) {
                toEyeCare();
            }
        }
    }

    private void initView() {
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.head_title)).setText("系统设置");
        // 返回
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The size is computed only here; after clearing, the label is set to "0K" rather than
        // recomputed.
        tvCache.setText(CacheUtils.getTotalImageCacheSize(this));
        showCurrentLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showEyeCareTime();
    }

    /**
     * Builds a confirm dialog by reusing the title, message and button views of the job confirm
     * layout.
     */
    private void clearCache() {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(view);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is the screen width minus dip2px of 96. For example, a 1080 px screen where
        // dip2px returns 288 gives 792 px.
        lp.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0f);
        dialog.getWindow().setAttributes(lp);
        final TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText("清除缓存");
        final TextView tvMessage = view.findViewById(R.id.message);
        tvMessage.setText("确定要清除图片缓存吗？");
        final TextView message = view
                .findViewById(R.id.ok_go);
        message.setTextColor(ContextCompat.getColor(this, R.color.melbourne_color_new));
        message.setText("确定");
        final TextView tv_cancel = view
                .findViewById(R.id.cancel);
        tv_cancel.setText("取消");
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed first, so it closes even if clearing throws.
                    dialog.dismiss();
                    // The two image cache directories under getCacheDir are emptied before
                    // CacheUtils clears the rest.
                    FileUtil.clearDir(getCacheDir() + "/image_manager_disk_cache/");
                    FileUtil.clearDir(getCacheDir() + "/picasso-cache/");
                    CacheUtils.clearAllCache(SystemSettingActivity.this);
                    Toast.makeText(SystemSettingActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
                    tvCache.setText("0K");
                } catch (Exception e) {
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 0 gives simplified Chinese, 1 Taiwan traditional and 2 Hong Kong & Macau traditional; any
     * other index leaves the label as it was.
     */
    private void showCurrentLanguage() {
        int n = getIndex();
        switch (n) {
            case 0:
                tvLanguage.setText("简体中文");
                break;
            case 1:
                tvLanguage.setText("繁體中文（臺灣）");
                break;
            case 2:
                tvLanguage.setText("繁體中文（香港 & 澳門）");
                break;
        }
    }

    /**
     * Eye-care times are shown only when eyecareenable is true; a stored value without "/" leaves
     * the label untouched. With the default "22:00:00/6:00:00", "22:00:00" and "6:00:00" are each
     * passed to BaseUtils.getFormatTime and joined with " - ".
     */
    private void showEyeCareTime() {
        SharedPreferences sp = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        boolean enable = sp.getBoolean("eyecareenable", false);
        if (enable) {
            String eyecare = getEyeCareTime();
            if (!TextUtils.isEmpty(eyecare)) {
                String[] eyes = eyecare.split("/");
                if (eyes.length > 1) {
                    tvEyeCase.setText(BaseUtils.getFormatTime(eyes[0]) + " - " + BaseUtils.getFormatTime(eyes[1]));
                }
            }
        } else {
            tvEyeCase.setText("关闭");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the language picker with a seleteIndex extra changes anything; a
        // cancel or missing data keeps the current language.
        if (requestCodeLanguage == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Boolean hasData = data.hasExtra("seleteIndex"); // 如果有数据
                    if (hasData) {
                        Bundle bundle = data.getExtras();
                        int seletePosition = bundle.getInt("seleteIndex");
                        // The index is saved first, because googleAnalyticsLanguage and
                        // showCurrentLanguage both read it back through getIndex.
                        saveIndex(seletePosition);
                        //GA
                        googleAnalyticsLanguage();
                        showCurrentLanguage();
                    }
                }
            }
        }
    }

    /**
     * 语言环境统计
     */
    private void googleAnalyticsLanguage() {
        // Index 0, or any unmatched index, reports simplified Chinese with code 1; index 1 gives
        // code 3 and index 2 gives code 2.
        int index = getIndex();
        String eventName = "简体中文";
        int languageEnum = 1;
        switch (index) {
            case 1:
                eventName = "繁體中文（臺灣）";
                languageEnum = 3;
                break;
            case 2:
                eventName = "繁體中文（香港 & 澳門）";
                languageEnum = 2;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        bundle.putString("切换状态", "切" + eventName);
        AnalyticsManage.getInstance(this).logEvent("简繁切换", bundle);
        // 记录
        Map<String, String> map = new HashMap<>();
        map.put("standby_a", languageEnum + "");
        int lang = BaseUtils.getLang(this);
        // standby_a carries the code of the saved index, and standby_b the code for
        // BaseUtils.getLang, mapped 0 to "1", 1 to "3" and anything else to "2".
        map.put("standby_b", lang == 0 ? "1" : (lang == 1 ? "3" : "2"));
        map.put("event_name", "language_env");
        new CommonRepository().logEvent(map);
    }

    private void saveIndex(int index) {
        // The old index is read before writing, so the posted LanguageChoice gets true when the
        // same language is picked again.
        int defaultIndext = getIndex();
        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        // commit writes synchronously, so the getIndex calls that follow in onActivityResult see
        // the new value; language_choiced is set to true on every save.
        preferences.edit().putInt("language_index", index).putBoolean("language_choiced", true).commit();
        EventBus.getDefault().post(new LanguageChoice(index == defaultIndext));
    }

    private int getIndex() {
        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        // With no saved choice, this falls back to BaseUtils.getLang, so the label follows that
        // value until the user picks a language.
        return preferences.getInt("language_index", BaseUtils.getLang(this));
    }

    private String getEyeCareTime() {
        SharedPreferences preferences = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        // Default used when nothing is stored; showEyeCareTime splits it on "/".
        return preferences.getString("eyecaretime", "22:00:00/6:00:00");
    }

    private void googleAnalytics(String event) {
        Bundle bundle = new Bundle();
        bundle.putString("按钮名字", event);
        AnalyticsManage.getInstance(this).logEvent("个人中心", bundle);
    }

    @OnClick({R.id.layout_cache, R.id.layout_language})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_language:
                googleAnalytics("语言环境");
                Intent intent = new Intent(SystemSettingActivity.this, LanguageActivity.class);
                // The current index is passed as defaultIndex; the reply returns to
                // onActivityResult under requestCodeLanguage.
                intent.putExtra("defaultIndex", getIndex());
                startActivityForResult(intent, requestCodeLanguage);
                break;
            case R.id.layout_cache:
                googleAnalytics("清除缓存");
                clearCache();
                break;
        }
    }

    /**
     * Also called from onCreate when the auto_index extra asks for eye care.
     */
    @OnClick(R.id.layout_eye_case)
    public void toEyeCare() {
        BaseUtils.startActivity(this, new Intent(this, EyeCareSwithActivity.class), false);
    }
}
