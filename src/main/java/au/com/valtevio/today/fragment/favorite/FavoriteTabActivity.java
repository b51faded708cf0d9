/*
 * Shows the user's saved items on one screen by placing a single NewsFavoriteFragment in the
 * fragment_container layout slot, under a toolbar titled "我的收藏". onCreate reads the optional
 * from_recruit_info extra before initview adds the fragment, and the back button closes the
 * activity.
 */
package au.com.valtevio.today.fragment.favorite;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class FavoriteTabActivity extends MonitorActivity implements  View.OnClickListener {

    private static final String TAG = "FavoriteTabActivity";

    private boolean isFromRecruitInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_favorite_tab);

        BaseUtils.initToobarBar(FavoriteTabActivity.this, R.id.app_toolbar);
        TextView head_title = (TextView)findViewById(R.id.head_title);
        head_title.setText("我的收藏");

        try {
            // getExtras() returns null when the intent has no extras, so the call throws. The
            // catch only logs it and leaves the flag false.
            isFromRecruitInfo = getIntent().getExtras().getBoolean("from_recruit_info", false);
        }catch (Exception e){
            Log.i("devlog", TAG + ", isFromRecruitInfo e " + e.getMessage());
        }
        initview();
        Log.i("devlog", TAG + ", isFromRecruitInfo = " + isFromRecruitInfo);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    public void initview() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        // After a recreation the fragment manager has already restored the page into the
        // container, so adding it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        NewsFavoriteFragment doSharefragmentnew = NewsFavoriteFragment.newInstance("");
        transaction.add(R.id.fragment_container,doSharefragmentnew);
        transaction.show(doSharefragmentnew);
        // Unlike commit(), this does not throw when the state has already been saved.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {

        int i = v.getId();

        if (i == R.id.backBtn) {
            this.finish();
        }
    }

}
