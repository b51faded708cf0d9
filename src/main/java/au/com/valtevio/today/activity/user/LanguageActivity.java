/*
 * Shows a language list and returns the chosen index to the activity that launched it. The
 * incoming defaultIndex extra has its values 1 and 2 swapped before LanguageAdapter receives it.
 * onSelect puts the adapter's index into "seleteIndex" unchanged and finishes with RESULT_OK.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.user.LanguageAdapter;
import au.com.valtevio.today.interfaces.LanguageSelect;
import au.com.valtevio.today.utils.BaseUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

public class LanguageActivity extends SwipeActivity implements LanguageSelect {

    @BindView(R.id.list_language)
    RecyclerView listLanguage;
    /**
     * Stays 0 when the "defaultIndex" extra is absent.
     */
    private int defaultIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_language);
        ButterKnife.bind(this);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        if (getIntent().hasExtra("defaultIndex")) {
            defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        TextView title = ((TextView) findViewById(R.id.head_title));
        title.setText("语言环境");

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 交换索引 1 和 2 以对应列表顺序
        if (defaultIndex == 1) {
            // For example, 1 becomes 2 and 2 becomes 1; 0 and all other values pass through
            // unchanged.
            defaultIndex = 2;
        } else if (defaultIndex == 2) {
            defaultIndex = 1;
        }

        listLanguage.setLayoutManager(new LinearLayoutManager(this));
        LanguageAdapter languageAdapter = new LanguageAdapter(this, defaultIndex, this);
        listLanguage.setAdapter(languageAdapter);

    }

    @Override
    public void onSelect(int index) {
        // Reuses the launching intent as the result, so its original extras, including
        // defaultIndex, are returned along with seleteIndex.
        Intent intent = getIntent();
        intent.putExtra("seleteIndex", index);
        setResult(RESULT_OK, intent);
        finish();

    }
}
