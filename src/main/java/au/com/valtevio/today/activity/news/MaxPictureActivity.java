/*
 * Shows a list of picture URLs in a swipeable pager, one zoomable PhotoView per page, with a
 * "n/total" label above it. onCreate reads the list and the start page from the intent, lets a
 * saved page override that start, and clamps the result to the list before the adapter is set. A
 * page-change listener keeps the label in step with the pager. onSaveInstanceState stores the
 * current page so that a recreated activity reopens at the same picture. The save button reloads
 * the current page's URL as a bitmap and passes it to BaseUtils.savePic.
 */
package au.com.valtevio.today.activity.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer for a list of pictures: the "imageAddress" extra holds the URLs and "pos" the
 * page to open. Pages swipe, pinch and double-tap zoom; a tap closes the viewer and the save button
 * stores the picture shown. Callers pass the index of the tapped picture; a position past the end
 * (a one-picture list opened with 1) shows the last picture.
 */
public class MaxPictureActivity extends MonitorActivity implements View.OnClickListener {

    /**
     * Bundle key under which the current page survives recreation, for example on rotation.
     */
    private static final String SAVE_INSTANCE_INDEX = "SAVE_INSTANCE_INDEX";
    private ArrayList<String> imageAddress;
    private ViewPager viewPager;
    private TextView indexTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_picture);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);

        // A missing extra becomes an empty list, so getCount, showIndex and onClick never meet a
        // null list.
        imageAddress = getIntent().getStringArrayListExtra("imageAddress");
        if (imageAddress == null) {
            imageAddress = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);
        // A saved page wins over the intent's "pos", which only serves as the default.
        if (savedInstanceState != null) {
            pos = savedInstanceState.getInt(SAVE_INSTANCE_INDEX, pos);
        }
        // The two checks run in this order so that an empty list ends at 0. The first check gives
        // -1 and the second lifts it to 0. With three URLs, a pos of 5 becomes 2.
        if (pos >= imageAddress.size()) {
            pos = imageAddress.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }

        viewPager = findViewById(R.id.max_picture_pager);
        indexTv = findViewById(R.id.tv_max_picture_index);
        findViewById(R.id.iv_max_picture_save).setOnClickListener(this);
        // The adapter is set before setCurrentItem, so the pager has pages to move to.
        viewPager.setAdapter(new PicturePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Moving to a page that is already current, such as page 0 on a new pager, does not fire
        // onPageSelected, so the label is also set directly below.
        viewPager.setCurrentItem(pos);
        showIndex(pos);
    }

    private void showIndex(int position) {
        // The position is zero-based and the label is one-based, so page 2 of five shows "3/5". An
        // empty list shows no text.
        indexTv.setText(imageAddress.isEmpty() ? "" : (position + 1) + "/" + imageAddress.size());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value saved here is read back in onCreate under the same key.
        outState.putInt(SAVE_INSTANCE_INDEX, viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_max_picture_save) {
            // Returns early on an empty list, where get would throw.
            if (imageAddress.isEmpty()) {
                return;
            }
            savePicture(imageAddress.get(viewPager.getCurrentItem()));
        }
    }

    /**
     * Loads the picture as a bitmap and stores it through BaseUtils.savePic, which tells the user.
     */
    private void savePicture(String url) {
        // The bitmap goes straight to savePic and this target keeps no reference to it, so
        // onLoadCleared has nothing to release.
        GlideApp.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BaseUtils.savePic(MaxPictureActivity.this, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Builds a page only when the pager asks for it. The PhotoView itself is the key object the
     * pager tracks for that page.
     */
    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageAddress.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so page lookup is a plain identity check.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setTag(imageAddress.get(position));
            GlideApp.with(MaxPictureActivity.this)
                    .load(imageAddress.get(position))
                    .placeholder(R.drawable.news_placeholder_img)
                    .error(R.drawable.news_placeholder_img)
                    .fitCenter()
                    .into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // PagerAdapter needs instantiateItem to add the page to the container itself. The view
            // is added at full size so the picture fills the screen.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page the pager has dropped. This matches the view returned by
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
