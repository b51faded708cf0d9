/*
 * Collects a withdrawal password in two steps and submits it only when both entries match. A
 * no-swipe pager holds two DrwaPswFragment pages, and this activity listens on the default
 * EventBus for DrwaPswNextEvent. It keeps the first entry in inputPsw and compares the second
 * entry against it. A match sends the password through UserCenterRepository. A mismatch clears the
 * stored entry, broadcasts PswNotEqualyEvent and returns to page 0. On success it writes a flag to
 * the "WEALTH" preferences and moves on to MyCashDetailActivity.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.adapters.BasePagerAdapter;
import au.com.valtevio.today.event.DrwaPswNextEvent;
import au.com.valtevio.today.event.PswNotEqualyEvent;
import au.com.valtevio.today.fragment.wealth.DrwaPswFragment;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置提现密码
 */
public class DrwapassActivity extends BaseActivity implements View.OnClickListener {


    private NoScrollViewPager pager;
    /**
     * First entry from step 0, held until the confirmation arrives; it is null before step 0 and
     * after a mismatch.
     */
    private String inputPsw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drwapass);
        // Paired with the unregister in onDestroy, so the bus drops its reference to this activity
        // when the activity is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView title = findViewById(R.id.head_title);
        title.setText("设置提现密码");
        findViewById(R.id.backBtn).setOnClickListener(this);
        pager = (NoScrollViewPager) findViewById(R.id.viewtabpager);

        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Page 0 takes the first entry and page 1 the confirmation; onNext moves between them
        // using these indexes.
        fragments.add(DrwaPswFragment.newInstance(0));
        fragments.add(DrwaPswFragment.newInstance(1));

        adapter.setListView(fragments);
        pager.setAdapter(adapter);
    }

    /**
     * MAIN thread mode keeps the pager moves on the UI thread. Any step other than 0 is treated as
     * the confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(DrwaPswNextEvent event) {
        if (event.getStep() == 0) {
            inputPsw = event.getPwd();
            pager.setCurrentItem(1, true);
        } else {
            // If inputPsw is null because no step 0 was seen, equals returns false and the
            // mismatch path runs. Example: "123456" followed by "123465" goes back to page 0 with
            // the stored entry cleared.
            if (event.getPwd().equals(inputPsw)) {
                // 提交密码
                okHttpsetDealPass(inputPsw);
            } else {
                inputPsw = null;
                EventBus.getDefault().post(new PswNotEqualyEvent());
                pager.setCurrentItem(0, true);
            }
        }

    }

    private void setDealPassSuccess() {
        hideProgressBar();
        SharedPreferences preferences = getSharedPreferences("WEALTH", MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the next screen starts.
        preferences.edit().putString("WEALTH_HASSPWS", "1").commit();

        // Reuses the launching intent, so its extras carry over to MyCashDetailActivity; this
        // screen then closes.
        Intent intent = getIntent();
        intent.setClass(this, MyCashDetailActivity.class);
        BaseUtils.startActivity(this, intent);
        onBackPressed();
    }

    private void setDealPassFaild(String s) {
        hideProgressBar();
        s = (s == null) ? "设置交易密码失败" : s;
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    private void okHttpsetDealPass(String s) {
        showProgressBar(false,true,"");

        // Request fields are the value from BaseUtils.getImei, the entered password, the session
        // token and isreset set to "0".
        Map<String,String> map= new HashMap<>();
        map.put("sbID",BaseUtils.getImei(this));
        map.put("dealpass", s);
        map.put("token", LoginUser.TOKEN);
        map.put("isreset","0");
        // observeOn delivers the callbacks on the main thread, where the progress bar and the
        // toast are touched.
        new UserCenterRepository().setDealPass(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String s) {
                setDealPassSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Hides the progress bar before the shared error handling runs, then shows a fixed
                // failure toast.
                hideProgressBar();
                super.onError(e);
                Toast.makeText(DrwapassActivity.this, "设置交易密码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
