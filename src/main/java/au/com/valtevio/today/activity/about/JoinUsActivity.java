/*
 * Opens a "join us" screen that inflates its layout, styles the toolbar through BaseUtils, sets
 * the header title and finishes when the back button is pressed.
 */
package au.com.valtevio.today.activity.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class JoinUsActivity extends MonitorActivity {

    private Toolbar mToolbar;
    private TextView m_tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_us);

        // Uses the plain toolbar setup rather than the red variant used by the disclaimer screen.
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("加入我们");
        View backBtn = findViewById(R.id.backBtn);
        // Back closes only this activity and returns to whichever screen started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinUsActivity.this.finish();
            }
        });
    }
}
