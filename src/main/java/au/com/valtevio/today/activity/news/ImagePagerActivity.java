/*
 * Pages full-screen through the photo URLs of one news row passed as the "imagerurl" extra, with
 * one ImagePagerFragment per URL, plus a comment count and a back button. onCreate copies the
 * photos and builds the fragments. Then init finds the views, initPager attaches the adapter at
 * the saved page index, and initData fills in the comment count and positions the content layout
 * below the image. The current page index is saved across recreation, and pending handler tasks
 * are cleared in onDestroy.
 */
package au.com.valtevio.today.activity.news;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.fragment.news.ImagePagerFragment;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends MonitorActivity implements View.OnClickListener {
    private final static String TAG = "ImagePagerActivity";
    /**
     * Bundle key for the current pager index, written in onSaveInstanceState and read in onCreate
     * and onRestoreInstanceState.
     */
    private final String SAVE_INSTANCE_INDEX = "SAVE_INSTANCE_INDEX";
    private ViewPager pager;
    private LinearLayout contentLinearLayout;
    /**
     * Page shown when the pager is attached; 0 unless restored from saved state.
     */
    private int mPagerPosition;
    private ImageView backiv;
    private ArrayList<String> mArrayUri = new ArrayList<String>();
    private String mSingleUri;

    private ImagePager adapter;
    private TextView mMenuImagePos;

    private boolean isPrivate;
    private HomePageListRowsBean homePageListRowsBean;
    private ArrayList<String> mDelUrls = new ArrayList<String>();
    /**
     * Parallel to mArrayUri, one fragment per URL; ImagePager swaps in the instances the
     * FragmentManager actually attaches.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private boolean needEdit;
    /**
     * Image height taken from the first fragment and used as the top margin of the content layout.
     */
    private int height = 0;
    private TextView m_tv_comment_count;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgepager);
        LogUtils.logi(TAG, "Build.VERSION.SDK_INT", Build.VERSION.SDK_INT + "");
        homePageListRowsBean = (HomePageListRowsBean) getIntent().getSerializableExtra("imagerurl");
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        // Read before initPager so that the restored index is used when the pager is first
        // positioned.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(SAVE_INSTANCE_INDEX, mPagerPosition);
        }

        LogUtils.logtolongi(TAG, "photosize", homePageListRowsBean.getPhoto().size() + "");
        for (int i = 0; i < homePageListRowsBean.getPhoto().size(); i++) {
            mArrayUri.add(homePageListRowsBean.getPhoto().get(i));
        }
        for (int i = 0; i < mArrayUri.size(); i++) {
            LogUtils.logi(TAG, "url", mArrayUri.get(i));
            ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
            imagePagerFragment.setData(mArrayUri.get(i));
            mFragmentList.add(imagePagerFragment);
        }
        init();
        initPager();
        initData();
    }

    private void initData() {
        m_tv_comment_count.setText(homePageListRowsBean.getComm_nums());
        // The first fragment's height is read after a one-second delay and then applied as the
        // content layout's top margin. onDestroy removes this task if the activity is destroyed
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImagePagerFragment imagePagerFragment_1 = (ImagePagerFragment) mFragmentList.get(0);
                height = imagePagerFragment_1.height;
                setViewSize(contentLinearLayout);
            }
        }, 1000L);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ImagePagerFragment imagePagerFragment_1 = (ImagePagerFragment) mFragmentList.get(0);
                height = imagePagerFragment_1.height;
                LogUtils.logi(TAG, "HEIGHT", "" + height);
                setViewSize(contentLinearLayout);
                // After the margin is reapplied, the content layout is hidden whenever the user
                // moves to another page.
                contentLinearLayout.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    void init() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        m_tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        backiv = (ImageView) findViewById(R.id.backBtn);
        contentLinearLayout = (LinearLayout) findViewById(R.id.contentli);

        backiv.setOnClickListener(this);
    }


    private void initPager() {
        adapter = new ImagePager(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Applies the saved index; with no saved state this is page 0.
        pager.setCurrentItem(mPagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_INSTANCE_INDEX, pager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, which has already read the same key and positioned the pager.
        mPagerPosition = savedInstanceState.getInt(SAVE_INSTANCE_INDEX, mPagerPosition);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }


    /**
     * Moves the content layout down by height. It copies the view's current margins, sets the top
     * margin to height, and installs FrameLayout params that wrap the content in both directions.
     */
    private void setViewSize(LinearLayout view) {
        LogUtils.logi(TAG, "setViewSize height" + height);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // Shift the view down by the image height
        layoutParams.setMargins(0, height, 0, 0);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.widget.FrameLayout.LayoutParams linparam = new FrameLayout.LayoutParams(layoutParams);
        linparam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        linparam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(linparam);
    }

    /**
     * Serves the prebuilt fragments by position instead of creating new ones.
     */
    class ImagePager extends FragmentPagerAdapter {

        public ImagePager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Matches the size of mFragmentList, because onCreate builds exactly one fragment per
            // URL.
            return mArrayUri.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can hand back a restored fragment instead of
            // the one in the list, so the list entry is replaced to keep later height reads
            // pointing at the attached instance.
            Object item = super.instantiateItem(container, position);
            mFragmentList.set(position, (Fragment) item);
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
            // is called, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null)
        {
            // A null token removes every pending callback, including the delayed height task from
            // initData.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
