/*
 * Shows a full-screen picture from the full_image_byte extra, rescaled to the screen width with
 * its aspect ratio kept, and closes when tapped.
 */
package au.com.valtevio.today.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;

public class FullImageActivity extends MonitorCommenActivity {

    private static final String TAG = "FullImageActivity";
    private ImageView fullImage;
    private byte[] bytes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトルバーを隠す
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.full_image_activity);

        fullImage = (ImageView) findViewById(R.id.full_image);
        // Any failure, such as a missing extra or bytes that cannot be decoded, leaves the view
        // empty; the tap-to-close listener is still set.
        try {
            bytes = getIntent().getExtras().getByteArray("full_image_byte");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int width = getResources().getDisplayMetrics().widthPixels;
            if(bitmap.getWidth() != width){
                //计算宽高缩放率
                float w = width*1.0f / bitmap.getWidth();
                int mH = (int) (bitmap.getHeight() * w);
                Bitmap m = Bitmap.createScaledBitmap(bitmap,width,mH,false);
                //释放原始位图占用的内存
                if(!bitmap.isRecycled()){
                    // The width differs, so the scaled bitmap is a separate copy; only that copy
                    // is displayed.
                    bitmap.recycle();
                }
                fullImage.setImageBitmap(m);
            }else{
                fullImage.setImageBitmap(bitmap);

            }
        } catch (Exception e) {
        }
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullImageActivity.this.finish();
            }
        });
    }
}
