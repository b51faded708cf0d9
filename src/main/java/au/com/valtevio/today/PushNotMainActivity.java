/*
 * Shows a fixed notice that this content is withheld under local laws and policies while the rest
 * of the app stays usable. It reuses the acticity_china_ip layout and blanks the header title. Its
 * only action, the back button, finishes the screen.
 */
package au.com.valtevio.today;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.utils.BaseUtils;

public class PushNotMainActivity extends MonitorActivity {
    public static final String TAG = "PushNotMainActivity";

    private Toolbar mToolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_china_ip);
        mToolbar = findViewById(R.id.app_toolbar);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.head_title);
        tv.setText("");
        TextView textView=findViewById(R.id.text);
        textView.setText("根据您所在地的相关法律和政策，该内容不予显示。其他内容可以正常使用！");

    }
}
