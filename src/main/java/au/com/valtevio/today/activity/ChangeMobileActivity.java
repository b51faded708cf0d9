/*
 * Shows the bound mobile page and opens ChangeMobileDetailActivity when the change button is
 * tapped. When that page returns RESULT_OK, the new number from its "newMobile" extra is passed on
 * unchanged as this page's own result. This page then closes too, so the caller gets the number
 * back from both pages in one step.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * 更改手机号
 */
public class ChangeMobileActivity extends SwipeActivity implements View.OnClickListener {
    private static final String TAG = "ChangeMobileActivity";

    private TextView m_tv_phone; //手机号
    private TextView m_tv_change; // 更换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        initView();
    }

    public void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_title)).setText("绑定手机号");

        m_tv_phone = findViewById(R.id.tv_phone);
        m_tv_change = findViewById(R.id.tv_change);

        // The 20dp radius is converted to pixels because GradientDrawable.setCornerRadius takes
        // pixels. The drawable fills the change button with the app theme colour.
        int dp20 =  BaseUtils.dip2px(this, 20);
        //设置为圆角矩形
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        drawable.setCornerRadius(dp20);
        m_tv_change.setBackground(drawable);
        m_tv_change.setOnClickListener(this);

        findViewById(R.id.backBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回
                finish();
                break;
            case R.id.tv_change://更换手机号
                Intent intent = new Intent(this, ChangeMobileDetailActivity.class);
                // Request code 1110 must match the check in onActivityResult, or the returned
                // number is never forwarded.
                startActivityForResult(intent, 1110);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the detail page returns any result other than RESULT_OK, this page stays open and
        // sets no result.
        if (requestCode == 1110) {
            // 下级页面更换了手机号，把新手机号传回上级页面
            if (resultCode == RESULT_OK) {
                String newMobile = data.getStringExtra("newMobile");
                Intent backIntent = new Intent();
                backIntent.putExtra("newMobile", newMobile);
                setResult(RESULT_OK, backIntent);
                finish();
            }
        }
    }
}
