/*
 * Opens a history screen that holds a single ViewLifeHistoryFragment, created with the TABID
 * intent extra (0 when absent). The header title is set to a fixed text first and is replaced by
 * PAGE_TITLE when the intent carries one.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.viewhistory.ViewLifeHistoryFragment;
import au.com.valtevio.today.utils.BaseUtils;

public class LifeHistoryActivity extends SwipeActivity {

    private int tabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_history);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        // Read before initView, which passes it to the fragment.
        tabId = getIntent().getIntExtra("TABID", 0);
        initView();

        // Runs after initView, so a caller's PAGE_TITLE overrides the default title from setTitle.
        if ( getIntent().hasExtra("PAGE_TITLE") ) {
            String pageTitle = getIntent().getStringExtra("PAGE_TITLE");
            TextView mHeadTitle = findViewById(R.id.head_title);
            mHeadTitle.setText(pageTitle);
        }
    }

    private void initView() {
        setTitle();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager mFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (mFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        ViewLifeHistoryFragment fragment = ViewLifeHistoryFragment.newInstance(tabId);
        mTransaction.add(R.id.fragment_container, fragment);
        mTransaction.show(fragment);
        // Unlike commit, this does not throw if the activity's state has already been saved.
        mTransaction.commitAllowingStateLoss();
    }

    private void setTitle() {
        TextView mHeadTitle = findViewById(R.id.head_title);
        mHeadTitle.setText("足迹");
    }
}
