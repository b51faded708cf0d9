/*
 * Loads the "url" picture through Glide into a zoomable PhotoView and hides the progress bar once
 * the load ends, whether it succeeded or failed. A tap on the picture finishes the page. Saving
 * loads the same URL again as a bitmap and passes it to BaseUtils.savePic.
 */
package au.com.valtevio.today.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one picture of an article body (the "url" extra) full screen with zoom. A tap closes it,
 * the save button stores the picture.
 */
public class ImageActivity extends MonitorActivity implements View.OnClickListener {

    /**
     * Null when the intent carries no "url"; the save button then does nothing.
     */
    private String url;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        url = getIntent().getStringExtra("url");

        PhotoView photoView = findViewById(R.id.pv_image_view);
        progressBar = findViewById(R.id.pb_image_view);
        findViewById(R.id.iv_image_view_save).setOnClickListener(this);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
        GlideApp.with(this).load(url)
                .error(R.drawable.news_placeholder_img)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks only hide the progress bar and return false, so Glide
                        // still puts the error image or the loaded picture into the PhotoView
                        // itself.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_image_view_save && !BaseUtils.isEmptyStr(url)) {
            // The save path loads the URL a second time as a Bitmap rather than reading the view's
            // drawable; only a successful load reaches savePic, and a failed one saves nothing.
            GlideApp.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BaseUtils.savePic(ImageActivity.this, resource);
                }

                // Nothing to release: the bitmap is handed to savePic in onResourceReady and not
                // kept.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
