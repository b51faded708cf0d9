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
 * Shows a web page in an AdsTabFragment and keeps the screen on while this activity is in the
 * foreground.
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
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            AdsTabFragment  fragment = AdsTabFragment.newInstance("http://portal.example/home/index", false, 6);

            fragmentTransaction.add(R.id.fragment_container, fragment);

            fragmentTransaction.show(fragment);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
        //申请设备电源锁 

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps the screen on at full brightness.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "auapp:AUTODAY");
        }
        if (wakeLock != null) {
            // The timeout is Integer.MAX_VALUE ms, about 24.8 days, so in practice the lock is
            // held until onPause or onDestroy releases it.
            wakeLock.acquire(2147483647L);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire(2147483647L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock is acquired in onCreate or onResume and released in onPause or here if still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

    }
}
