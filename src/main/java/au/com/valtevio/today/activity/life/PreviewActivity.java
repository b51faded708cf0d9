/*
 * Builds a read-only list of photos once in onCreate and shows it in a swipeable pager with an
 * "n/total" counter. The list is copied from the publish form's shared selection, skipping entries
 * whose path is empty, and the screen closes at once if nothing is left. A ViewPager draws one
 * page per list entry through the inner adapter, which inflates a page, binds it with Glide and
 * removes it again on demand. A page-change listener keeps the counter in step. The list must be
 * filled before the adapter is set, and the counter view must be looked up before the first
 * showIndex call.
 */
package au.com.valtevio.today.activity.life;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the photos and the video chosen in the publish form. From LifePublishActivity
 * ("fromTAG") it shows LifePublishActivity.selectedImages without the add placeholder (empty
 * path), starting at "index", with "n/total" on top. A video shows its first frame and a play
 * mark. Nothing is changed here; the form keeps its list.
 */
public class PreviewActivity extends MonitorActivity {

    /**
     * Filled only in onCreate, before the adapter is attached. getCount and instantiateItem index
     * into it, so it must not change while the pager is showing.
     */
    private final List<Photo> photoList = new ArrayList<>();
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        if ("LifePublishActivity".equals(getIntent().getStringExtra("fromTAG"))) {
            for (Photo photo : LifePublishActivity.selectedImages) {
                if (!BaseUtils.isEmptyStr(photo.getPath())) {
                    photoList.add(photo);
                }
            }
        }
        // An empty list (fromTAG missing or different, or only the add placeholder selected) ends
        // the screen before any view is bound, so the pager never gets a count of zero.
        if (photoList.isEmpty()) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvIndex = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // Clamps the requested start into 0..size-1. For example, index 7 with 3 photos gives 2,
        // and -1 gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), photoList.size() - 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(index);
        // The counter is also set directly, so it is filled even when no page-selected event
        // follows, as when the start page is already the current page 0.
        showIndex(index);
    }

    private void showIndex(int position) {
        // For example, position 0 with 3 photos shows "1/3".
        tvIndex.setText((position + 1) + "/" + photoList.size());
    }

    /**
     * Each page is a fresh view that doubles as the page key, so isViewFromObject compares
     * identity and destroyItem removes that same view.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(PreviewActivity.this).inflate(R.layout.item_preview_photo, container, false);
            Photo photo = photoList.get(position);
            ImageView image = view.findViewById(R.id.iv_photo);
            // A mime type containing "video" (for example "video/mp4") shows the play mark. A null
            // mime type counts as a photo. Glide loads the path in both cases.
            boolean video = photo.getMimetype() != null && photo.getMimetype().contains("video");
            view.findViewById(R.id.iv_play).setVisibility(video ? View.VISIBLE : View.GONE);
            GlideApp.with(PreviewActivity.this)
                    .load(photo.getPath())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .fitCenter()
                    .into(image);
            // The adapter must add the page to the container itself; the pager only keeps the
            // returned key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
