/*
 * Pages full screen through a private copy of the photo list, which the pager's adapter reads
 * directly, so a removal in onClick changes both the pages shown and the list returned.
 * updateIndex keeps the "n/total" label in step after creation, after each page change and after
 * each removal. Every way out goes through finish(), which puts the remaining list into the
 * result.
 */
package org.obrovo.app.imagelib.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.almenex.today.R;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.obrovo.app.imagelib.entity.ImageBean;

/**
 * Shows the picked photos full screen, starting at "position". With "isdel" the shown photo can be
 * removed. On leaving, the result (RESULT_OK) carries the photos left, in "M_LIST"; removing the
 * last one leaves at once.
 */
public class ImageBrowserActivity extends Activity implements View.OnClickListener {

    private ViewPager vpImages;
    private TextView tvIndex;
    private List<ImageBean> images;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_browser);

        List<ImageBean> extra = (List<ImageBean>) getIntent().getSerializableExtra("images");
        // The ArrayList copy supports remove and can be cast to Serializable in finish(). A
        // missing extra gives an empty list, which means no pages and a blank label.
        images = extra == null ? new ArrayList<ImageBean>() : new ArrayList<>(extra);
        int position = getIntent().getIntExtra("position", 0);

        vpImages = (ViewPager) findViewById(R.id.vp_image_browser);
        tvIndex = (TextView) findViewById(R.id.tv_browser_index);
        View delete = findViewById(R.id.tv_browser_delete);
        delete.setVisibility(getIntent().getBooleanExtra("isdel", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        findViewById(R.id.tv_browser_back).setOnClickListener(this);

        adapter = new ImagePagerAdapter();
        vpImages.setAdapter(adapter);
        vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // Position 0 is already the pager's default. An index outside the list is ignored, so the
        // browser opens on the first photo instead.
        if (position > 0 && position < images.size()) {
            vpImages.setCurrentItem(position, false);
        }
        updateIndex();
    }

    private void updateIndex() {
        // The pager index starts at zero, so the third of five photos shows "3/5".
        tvIndex.setText(images.isEmpty() ? "" : (vpImages.getCurrentItem() + 1) + "/" + images.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_browser_delete) {
            if (images.isEmpty()) {
                return;
            }
            // The adapter reads this same list, so the pages follow once it is notified.
            images.remove(vpImages.getCurrentItem());
            if (images.isEmpty()) {
                // finish() still returns the now empty list with RESULT_OK.
                finish();
                return;
            }
            // Because getItemPosition returns POSITION_NONE, every page is rebuilt, and the pager
            // keeps its index within the new count. For example, removing index 2 of 3 leaves it
            // on index 1, which is why the label is refreshed only after this call.
            adapter.notifyDataSetChanged();
            updateIndex();
        } else if (v.getId() == R.id.tv_browser_back) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The back key, the back button and the last removal all end here, so the list is always
        // returned with RESULT_OK, even when nothing was removed.
        Intent data = new Intent();
        data.putExtra("M_LIST", (Serializable) images);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself as the key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageBrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageBrowserActivity.this).load(images.get(position).getPath()).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Rebuilds the pages after a removal. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
