/*
 * Screen that shows whether a newer app version exists by adding one of three fragments to a
 * container. If MainActivity already holds version JSON whose version is above the build's version
 * code, the update fragment is shown at once. Otherwise a loading fragment is shown and the server
 * is queried through StartRepository. The reply's data object replaces versionJson, and
 * VERSION_UP_SUCCESS compares its version again to pick the update or the already-newest fragment.
 * versionJson is the state shared between these steps and is what the update fragment receives as
 * a string.
 */
package au.com.valtevio.today.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.BuildConfig;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.fragment.update.LoadUpdateFragment;
import au.com.valtevio.today.fragment.update.NewestFragment;
import au.com.valtevio.today.fragment.update.UpdateFragment;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends SwipeActivity {
    /**
     * Step codes for showFragment; any value other than the loading or newest codes falls to the
     * update fragment.
     */
    private final int STEPLOADING = 0x01;
    private final int STEPNEWEST = 0x02;
    private final int STEPUPDATE = 0x03;
    private JSONObject versionJson;
    /**
     * The fragment most recently added; showFragment hides it before adding the next one when
     * asked to.
     */
    private Fragment fragment = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        initView();
        initWindow();
    }


    private void initView() {
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.head_title)).setText("检查更新");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateActivity.this.finish();
            }
        });
    }

    private void initWindow() {
        // Stays 0 when there is no cached JSON or it has no integer version, which sends the flow
        // down the loading path. Example: a cached version 12 against a build version code of 10
        // shows the update fragment directly.
        int versionCode = 0;
        /**
         * 如果本地更新版本为有、且大于现在版本，则展示版本更新提示
         * 否则先获取更新信息，然后展示对应界面
         */
        if (MainActivity.versionJson != null) {
            versionJson = MainActivity.versionJson;
            try {
                versionCode = versionJson.getInt("version");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (versionCode > BuildConfig.VERSION_CODE) {
            // isHide is false here because no fragment has been added yet.
            showFragment(STEPUPDATE, false);
        } else {
            showFragment(STEPLOADING, false);
            getVersionUpdate();
        }

    }

    private void showFragment(int step, boolean isHide) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The previous fragment is only hidden, not removed, so it stays in the fragment manager
        // beneath the new one.
        if (isHide) {
            fragmentTransaction.hide(fragment);
        }
        switch (step) {
            case STEPLOADING: {
                fragment = new LoadUpdateFragment();
                break;
            }
            case STEPNEWEST: {
                fragment = new NewestFragment();
                break;
            }
            default: {
                fragment = UpdateFragment.getInstance(versionJson.toString());
                break;
            }
        }
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the swap happen even if the server reply arrives after the
        // activity state was saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void getVersionUpdate() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("sbID", BaseUtils.getImei(this));//当前设备的imei号
        // The token is added only for a logged-in user.
        if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
            map.put("token", LoginUser.TOKEN);
        }
        if ("guonei".equals("guonei")) {
            map.put("port", "2");//国内
        } else {
            map.put("port", "0");
        }
        okHttpVersionUp(map);
    }

    /**
     * 请求更新接口data *
     */
    private void okHttpVersionUp(Map<String, String> map) {
        StartRepository startRepository = new StartRepository();
        startRepository.versionUp(map)
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        // A reply without a data object, or any exception thrown while swapping
                        // fragments, is caught and ignored, which leaves the loading fragment
                        // showing.
                        try {
                            versionJson = data.getJSONObject("data");
                            VERSION_UP_SUCCESS();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void VERSION_UP_SUCCESS() {
        int versionCode = 0;
        try {
            versionCode = versionJson.getInt("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (versionCode > BuildConfig.VERSION_CODE) {
            // Both branches pass true so the loading fragment is hidden behind the result
            // fragment.
            showFragment(STEPUPDATE, true);
        } else {
            showFragment(STEPNEWEST, true);
        }
    }


}
