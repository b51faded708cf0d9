/*
 * Shows a swipeable full-screen preview of the photos and videos passed in the launching intent,
 * and finishes at once if none arrive. ImageAdapter builds each page from a PagerHolder and keeps
 * detached holders in per-type queues, so pages are reused instead of re-inflated. On a video
 * page, tapping play copies the page URL into activity fields and shows a TextureView. When its
 * surface is ready, one activity-wide MediaPlayer is built and prepared asynchronously. Each new
 * frame then rescales the texture so the video fits the view without stretching.
 */
package au.com.valtevio.today.activity.life;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.MemoryLeakUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import uk.co.senab.photoview.PhotoView;

public class PreviewActivity1 extends MonitorActivity {

    ViewPager viewPager;
    ImageAdapter imageAdapter;

    /**
     * Player, surface, URL, saved position and video size belong to the activity, not to a page,
     * so only one player exists at a time; whichever page's surface becomes available last
     * releases the previous player and surface and replaces them.
     */
    private MediaPlayer mMediaPlayer;
    private Surface surface;
    private String videoUrl = "";
    private int mVideoWidth;
    private int mVideoHeight;
    private String TAG = "PreviewActivity1";
    /**
     * Playback position in milliseconds, saved on pause and sought to on resume; one value is
     * shared by every page.
     */
    private int progress = 0;
    private int playerDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview1);
        initUi();
    }

    private void initUi() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Defaults to the first page when the extra is absent; ViewPager clamps an index past the
        // end to the last page.
        int intExtra = getIntent().getIntExtra("index", 0);
        List<Photo> photoList = new ArrayList<>();
        // Only an intent tagged as coming from LifeContentActivity fills the list; any other tag,
        // or no tag, leaves it empty.
        if (getIntent() != null && getIntent().getStringExtra("fromTAG") != null) {
            if (getIntent().getStringExtra("fromTAG").equals("LifeContentActivity")) {
                photoList.clear();
                List<Photo> tempList = (List<Photo>) getIntent().getSerializableExtra("photoList");
                if (tempList != null && !tempList.isEmpty()) {
                    photoList.addAll(tempList);
                }
            }
        }
        // Without items the activity closes before an adapter exists, which is why onDestroy
        // checks imageAdapter for null.
        if (photoList.isEmpty()) {
            finish();
            return;
        }

        imageAdapter = new ImageAdapter(PreviewActivity1.this, photoList);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(intExtra);
        // The listener is added after setCurrentItem, so the initial page does not reach it, and
        // the first page is handled explicitly below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateUi(position);
            }
        });
        updateUi(viewPager.getCurrentItem());
    }

    /**
     * Runs on each page selection. getItem throws IndexOutOfBoundsException if position is outside
     * the list.
     */
    private void updateUi(int position) {
        Photo photo = imageAdapter.getItem(position);
        imageAdapter.notifyDataSetChanged();
    }


    /**
     * Recycles pages the way a RecyclerView adapter does: instantiateItem takes a holder from the
     * queue for the page's view type or creates one, and destroyItem puts it back.
     */
    public class ImageAdapter extends PagerAdapter {


        List<Photo> images;

        LayoutInflater layoutInflater;

        /**
         * Maps view type (TYPE_VIDEO or TYPE_IMAGE) to a FIFO queue of holders whose views are
         * currently detached from the pager.
         */
        SparseArray<Queue<PagerHolder>> caches = new SparseArray<>();

        public ImageAdapter(Context context, List<Photo> images) {
            this.images = images;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Returns null for any type other than the two constants; getItemViewType only produces
         * those two.
         */
        public PagerHolder onCreateViewHolder(ViewGroup container, int type) {
            switch (type) {
                case TYPE_VIDEO: {
                    PagerHolder holder = new PagerHolder(layoutInflater.inflate(R.layout.preview_video_item1, container, false));
                    holder.viewType = type;
                    return holder;
                }
                case TYPE_IMAGE: {
                    PagerHolder holder = new PagerHolder(layoutInflater.inflate(R.layout.preview_image_item, container, false));
                    holder.viewType = type;
                    return holder;
                }
                default:
                    return null;
            }
        }

        public void onBindViewHolder(PagerHolder holder, int position) {
            final Photo data = images.get(position);
            holder.bindData(data);
        }

        public int getItemViewType(int position) {
            Photo photo = getItem(position);
            // A mimetype containing "video" anywhere selects the video layout. bindData separately
            // decides what to show from a ".mp4" path suffix.
            return photo.getMimetype().contains("video") ? TYPE_VIDEO : TYPE_IMAGE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            // The holder is recovered from the view tag that instantiateItem set. Views without a
            // tag are only removed, not queued.
            PagerHolder holder = (PagerHolder) view.getTag(R.id.tag_holder);
            if (null != holder) {
                Queue<PagerHolder> cache = caches.get(getItemViewType(position));
                cache.offer(holder);
            }
        }

        public Photo getItem(int position) {
            return images.get(position);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The queue for a type is created lazily the first time that type is instantiated, so
            // destroyItem later finds it for the same type.
            int itemViewType = getItemViewType(position);
            Queue<PagerHolder> cache = caches.get(itemViewType);
            if (null == cache) {
                cache = new ArrayDeque<>();
                caches.put(itemViewType, cache);
            }
            PagerHolder holder = cache.poll();
            if (null == holder) {
                holder = onCreateViewHolder(container, itemViewType);
            }
            // The view is attached first, then bound, then tagged. The returned view itself is the
            // key object, matching the identity check in isViewFromObject.
            container.addView(holder.itemView);
            onBindViewHolder(holder, position);
            holder.itemView.setTag(R.id.tag_holder, holder);
            return holder.itemView;
        }

        /**
         * Drops all queued holders and their queues; called only from onDestroy.
         */
        public void clearCache() {
            caches.clear();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * The values only tell the two layouts apart and serve as SparseArray keys.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 1;

    /**
     * Subclasses RecyclerView.ViewHolder only for its itemView field. As an inner class it reads
     * and writes the activity's player fields directly.
     */
    public class PagerHolder extends RecyclerView.ViewHolder {

        public int viewType;

        public PhotoView touchImageView;

        public ProgressBar progressBar;
        /**
         * Path of the item last bound; the play button reads it when tapped, not at bind time.
         */
        String url = "";
        public ImageView ivVideoPlay;
        public TextureView textureview;

        public PagerHolder(View itemView) {
            super(itemView);
            touchImageView = itemView.findViewById(R.id.iv_touch);
            ivVideoPlay = itemView.findViewById(R.id.iv_play);
            textureview = itemView.findViewById(R.id.textureview);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);

            // ivVideoPlay is null when the inflated layout has no play view, so only layouts that
            // contain one get the playback wiring.
            if (ivVideoPlay != null) {
                ivVideoPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copied into the shared field so onSurfaceTextureAvailable, which has no
                        // holder argument for the URL, knows what to load.
                        videoUrl = url;
                        ivVideoPlay.setVisibility(View.GONE);
                        textureview.setVisibility(View.VISIBLE);

                        // Making the TextureView visible lets it create its surface, which
                        // triggers onSurfaceTextureAvailable on this listener and starts loading.
                        textureview.setSurfaceTextureListener(surfaceTextureListener);
                        textureview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap toggles playback. Pausing stores the position and shows
                                // the play icon; resuming hides it and seeks back to the stored
                                // position.
                                if (mMediaPlayer != null) {
                                    if (mMediaPlayer.isPlaying()) {
                                        progress = mMediaPlayer.getCurrentPosition();
                                        ivVideoPlay.setVisibility(View.VISIBLE);
                                        mMediaPlayer.pause();
                                    } else {
                                        try {
                                            ivVideoPlay.setVisibility(View.GONE);
                                            // If seekTo or start throws, the play button is shown
                                            // again.
                                            mMediaPlayer.seekTo(progress);
                                            mMediaPlayer.start();
                                            textureview.postInvalidate();
                                        } catch (Exception e) {
                                            ivVideoPlay.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }


        /**
         * Runs on every bind, including reused holders, so a video page is reset to the
         * play-button state and any earlier TextureView is hidden.
         */
        public void bindData(Photo data) {
            url = data.getPath();
            if (ivVideoPlay != null) {
                ivVideoPlay.setVisibility(View.VISIBLE);
                textureview.setVisibility(View.GONE);
            }

            // Either branch ends with the progress bar hidden, because it is hidden right after
            // the branch.
            if (!url.endsWith(".mp4")) {
                progressBar.setVisibility(View.VISIBLE);
                touchImageView.setVisibility(View.VISIBLE);
            } else {
                touchImageView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);

            // The image is loaded even for ".mp4" paths, into the hidden view.
            // DiskCacheStrategy.ALL caches both the source and the transformed result.
            GlideApp.with(PreviewActivity1.this)
                    .load(url)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.base_load_big_img)
                    .into(touchImageView);
        }


        /**
         * Each holder has its own listener, but every callback works on the activity's single
         * player and surface.
         */
        private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Releasing the old player and surface first means switching videos never leaves
                // two players bound to surfaces.
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    mMediaPlayer = new MediaPlayer();
                    Uri uri = Uri.parse(videoUrl);
                    // If this throws, the catch logs, hides the progress bar, shows the play button
                    // and releases the player.
                    mMediaPlayer.setDataSource(PreviewActivity1.this, uri);
                    mMediaPlayer.setSurface(surface);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setVolume(1, 1);
                    // Playback starts only once asynchronous preparation finishes; the progress
                    // bar shown before setDataSource is hidden here.
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mPlayer) {
                            progressBar.setVisibility(View.GONE);
                            mMediaPlayer.start();

                            textureview.postInvalidate();
                        }
                    });
                    // On completion only the play icon returns; the player and TextureView stay as
                    // they are.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ivVideoPlay.setVisibility(View.VISIBLE);
                        }
                    });
                    mMediaPlayer.prepareAsync();

                } catch (Exception e) {
                    LogUtils.logi(TAG, "onSurfaceTextureAvailable e" + e.getMessage());
                    progressBar.setVisibility(View.GONE);
                    ivVideoPlay.setVisibility(View.VISIBLE);
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                return true;
            }

            // Called on each new frame; the player's reported size is copied into the activity
            // fields that updateTextureViewSizeCenter uses.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                if (mMediaPlayer == null) {
                    return;
                }
                mVideoHeight = mMediaPlayer.getVideoHeight();
                mVideoWidth = mMediaPlayer.getVideoWidth();
                if (textureview != null) {
                    updateTextureViewSizeCenter(textureview);
                }
            }
        };


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued holders are dropped so the adapter no longer references their views after the
        // activity ends.
        if (imageAdapter != null) {
            imageAdapter.clearCache();
        }
        MemoryLeakUtil.fixInputMethodManagerLeak(this);
    }


    /**
     * Chooses between fitCenter and centerCrop by comparing the image's aspect ratio, supplied at
     * construction, with the target's.
     */
    public static class FitOrCenterBitmapTransformation extends BitmapTransformation {

        int imageWidth, imageHeight;
        float imageRatio;

        public FitOrCenterBitmapTransformation(Context context, int width, int height) {

            this.imageWidth = width;
            this.imageHeight = height;

            // Width over height. For example 1000x500 gives 2.0; a zero height with a positive
            // width gives Infinity, which always selects fitCenter.
            imageRatio = (1.0f * width) / (height * 1.0f);

        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

            float displayRatio = (1.0f * outWidth) / (outHeight * 1.0f);

            // An image at least as wide, relative to its height, as the target fits whole. A 2.0
            // image into a 1080x1920 target (0.5625) fits; a 0.5 image into the same target is
            // center-cropped.
            if (imageRatio >= displayRatio)
                return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);


            // A pooled bitmap of the output size is taken here and put back below unless it is the
            // bitmap centerCrop returned.
            Bitmap bitmap = null;
            Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = pool.get(outWidth, outHeight, config);

            Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

            if (bitmap != null && bitmap != result) {
                pool.put(bitmap);
            }

            return result;

        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key includes the image ratio, so instances built for different ratios differ.
            messageDigest.update("FitCenterOrCenterCrop.com.bumptech.glide.load.resource.bitmap".getBytes());
            messageDigest.update(String.valueOf(imageRatio).getBytes());
        }

    }


    /**
     * Example: view 1080x1920, video 1920x1080. sx = 0.5625 and sy ≈ 1.778. The pre-steps undo the
     * default stretch and center the video at its native size. The smaller factor, 0.5625, then
     * scales it about the view center to 1080x607.5, leaving bands above and below.
     */
    private void updateTextureViewSizeCenter(TextureView mTextureView) {
        float sx = (float) mTextureView.getWidth() / (float) mVideoWidth;
        float sy = (float) mTextureView.getHeight() / (float) mVideoHeight;
        Matrix matrix = new Matrix();
        //第1步:把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((mTextureView.getWidth() - mVideoWidth) / 2, (mTextureView.getHeight() - mVideoHeight) / 2);
        //第2步:因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
        matrix.preScale(mVideoWidth / (float) mTextureView.getWidth(), mVideoHeight / (float) mTextureView.getHeight());
        // Using the smaller factor keeps the whole frame inside the view; the larger one would
        // overflow the other side.
        if (sx >= sy) {
            //第3步,等比例放大或缩小,直到视频区的一边和View一边相等.如果另一边和view的一边不相等，则留下空隙
            matrix.postScale(sy, sy, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
        } else {
            //第3步,等比例放大或缩小,直到视频区的一边和View一边相等.如果另一边和view的一边不相等，则留下空隙
            matrix.postScale(sx, sx, mTextureView.getWidth() / 2, mTextureView.getHeight() / 2);
        }

        mTextureView.setTransform(matrix);
        mTextureView.postInvalidate();
    }


    /**
     * Pages leaving to the left move normally, while a page at position (0,1] stays in place,
     * fades and shrinks. It is registered with reverse drawing order so the moving page is drawn
     * above it.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);
                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else {
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}
