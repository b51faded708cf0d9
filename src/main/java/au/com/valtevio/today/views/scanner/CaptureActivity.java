package au.com.valtevio.today.views.scanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.event.CheckCode;

import org.greenrobot.eventbus.EventBus;

/**
 * The toolbar's scan page. No camera decoder is bundled, so the code printed under the QR code is
 * typed in; a decoded code goes to MainActivity as a CheckCode event, which checks it with the
 * server, and the page closes.
 */
public class CaptureActivity extends SwipeActivity {
    public static final String TAG = "CaptureActivity";
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        codeEdit = findViewById(R.id.capture_code);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(CaptureActivity.this, R.string.capture_code_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                handleDecode(code);
            }
        });
    }

    public void handleDecode(String code) {
        EventBus.getDefault().post(new CheckCode(code));
        finish();
    }
}
