/*
 * Shows the image at the "picpath" extra with Glide, fitted inside the screen. Both buttons share
 * one click handler: any tap closes the screen, and a tap on tv_reselect first posts ReSeleteZs on
 * the default EventBus.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.event.ReSeleteZs;
import au.com.valtevio.today.glide.GlideApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen view of the certificate photo chosen in the publish form ("picpath"). "重新选择"
 * closes it and asks the form (ReSeleteZs) to pick the certificate again.
 */
public class PicPreviewActivity extends MonitorActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        ImageView image = findViewById(R.id.iv_pic_preview);
        // The same default image is used as placeholder and as error image, so a path that fails
        // to load shows it.
        GlideApp.with(this)
                .load(getIntent().getStringExtra("picpath"))
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .fitCenter()
                .into(image);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reselect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The event is only posted for reselect; the back button just falls through to finish.
        if (v.getId() == R.id.tv_reselect) {
            EventBus.getDefault().post(new ReSeleteZs());
        }
        finish();
    }
}
