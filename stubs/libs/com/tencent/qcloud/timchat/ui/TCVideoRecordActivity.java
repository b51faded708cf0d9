// Stand-in for the Tencent "timchat" chat-UI module (com.tencent.qcloud, demo sources, not served here):
// the short-video recorder. Recording is left to the system camera: this screen asks it for a video and
// returns its location as the "path" extra (RESULT_OK), or cancels.
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class TCVideoRecordActivity extends Activity {
    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (savedInstanceState == null) {
            if (capture.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(capture, CAPTURE);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", data.getData().toString()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
