package au.com.valtevio.today.activity;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.fragment.video.AdsTabFragment;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * Shows a web page in an AdsTabFragment and keeps the screen on for as long as this activity
 * exists.
 */
public class VideoWebActivity extends SwipeActivity {
    private PowerManager.WakeLock wakeLock = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.head_title)).setText("直播");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AdsTabFragment  fragment = AdsTabFragment.newInstance("http://portal.example/home/index", false, 6);

        fragmentTransaction.add(R.id.fragment_container, fragment);

        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        //申请设备电源锁 

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps the screen on at full brightness.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "auapp:AUTODAY");
        }
        if (wakeLock != null) {
            // The timeout is Integer.MAX_VALUE ms, about 24.8 days, so in practice the lock is
            // held until onDestroy releases it.
            wakeLock.acquire(2147483647L);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock is acquired once in onCreate and released once here.
        if (wakeLock != null) {
            wakeLock.release();
        }

    }
}
