/*
 * Shows a titled page that says the item cannot be opened, with two controls that both close it.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * Opened by NewsUtils.newsClick for an item whose type this version cannot show: says so and
 * offers the way back.
 */
public class NewsNotSupportActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_not_support);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.news_not_support_title);
        // One listener serves both the toolbar back button and the button on the page. Each of
        // them just finishes the activity.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.backBtn).setOnClickListener(back);
        findViewById(R.id.btn_news_not_support_back).setOnClickListener(back);
    }
}
