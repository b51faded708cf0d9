/*
 * Shows the welcome language picker, a RecyclerView whose adapter calls back into onSelect with
 * the chosen index. onSelect saves the choice, reports it to analytics and the app's server log,
 * and posts a LanguageChoice event before closing the screen. initStatusBar sets up a transparent,
 * full-screen status bar in layers by API level, with each later block overriding flags set by the
 * earlier ones.
 */
package au.com.valtevio.today.activity.welcome;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.adapters.user.WelComeLanguageAdapter;
import au.com.valtevio.today.event.LanguageChoice;
import au.com.valtevio.today.interfaces.LanguageSelect;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChoiceLanguageActivity extends BaseActivity implements LanguageSelect {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_language);
        initStatusBar();
        RecyclerView listLanguage = findViewById(R.id.list_language);
        listLanguage.setLayoutManager(new LinearLayoutManager(this));
        listLanguage.setAdapter(new WelComeLanguageAdapter(this, this));
    }

    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
                ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
                ViewCompat.setFitsSystemWindows(mChildView, false);
                mChildView.setClipToPadding(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, the translucent flags set in the KitKat block are cleared
                // again, and a transparent status-bar colour is drawn instead.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 透明状态栏上使用深色图标
                getWindow().getDecorView()
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        );
            } else {
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSelect(int langNo) {
        // commit() writes synchronously, so both preference values are stored before the event is
        // posted and the activity finishes.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putInt("language_index", langNo).putBoolean("language_choiced", true).commit();
        googleAnalyticsLanguage(langNo);
        // The event carries true only for index 0, the default choice in googleAnalyticsLanguage.
        EventBus.getDefault().post(new LanguageChoice(langNo == 0));
        finish();
    }

    /**
     * Maps the picker index to a display name and langType: 1 gives 3, 2 gives 2, and 0 or any
     * other index keeps the defaults with 1. For example, langNo 1 sends standby_a "3".
     */
    private void googleAnalyticsLanguage(int ver) {
        String nameOfLanguage = "简体中文";
        int langType = 1;
        switch (ver) {
            case 1:
                nameOfLanguage = "繁體中文（臺灣）";
                langType = 3;
                break;
            case 2:
                nameOfLanguage = "繁體中文（香港 & 澳門）";
                langType = 2;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        bundle.putString("切换状态", "切" + nameOfLanguage);
        AnalyticsManage.getInstance(this).logEvent("简繁切换", bundle);
        Map<String, String> mapLog = new HashMap<>();
        mapLog.put("standby_a", langType + "");
        // Encodes the language BaseUtils.getLang reports with the same numbering as langType: 0
        // gives "1", 1 gives "3", and anything else gives "2".
        switch (BaseUtils.getLang(this)) {
            case 0:
                mapLog.put("standby_b", "1");
                break;
            case 1:
                mapLog.put("standby_b", "3");
                break;
            default:
                mapLog.put("standby_b", "2");
                break;
        }
        mapLog.put("event_name", "language_env");
        CommonRepository commonRepository = new CommonRepository();
        commonRepository.logEvent(mapLog);
    }

}
