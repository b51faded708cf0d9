/*
 * Shows four pet-category tiles. A tap adds that category's "pet_trade" value to the intent this
 * screen was launched with. It then reuses that intent to open LifePublishActivity and closes
 * itself, so every extra from the caller is passed on.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class PetPublishActivity extends MonitorActivity {

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_publish);
        ButterKnife.bind(this);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("宠物交易");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Kept so the caller's extras travel on to the publish screen.
        intent = getIntent();
    }

    @OnClick({R.id.layout_publish_cat,
            R.id.layout_publish_dog,
            R.id.layout_publish_food,
            R.id.layout_publish_hnyc})
    public void onViewClicked(View view) {
        // Repeated taps within the guard window are ignored, so the publish screen cannot open
        // twice.
        if (QuicklyClickUtil.isQuicklyClick())
            return;
        switch (view.getId()) {
            case R.id.layout_publish_cat://猫咪
                intent.putExtra("pet_trade", "1550482512");
                break;
            case R.id.layout_publish_dog://狗狗
                intent.putExtra("pet_trade", "1550482522");
                break;
            case R.id.layout_publish_hnyc://护理用品
                intent.putExtra("pet_trade", "1550482532");
                break;
            case R.id.layout_publish_food:    //宠物食品
                intent.putExtra("pet_trade", "1550482542");
                break;
        }
        // Reusing the received intent keeps its other extras and adds pet_trade. The tapped tile's
        // value replaces any earlier one.
        intent.setClass(this, LifePublishActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        // Closing here removes the category picker from the back stack, so going back from the
        // publish screen skips it.
        finish();
    }
}
