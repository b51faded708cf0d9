/*
 * Shows a vertically paged list of videos passed in through the intent, dropping items with
 * certain show types before handing the rest to the fragment adapter. Loading more is coordinated
 * over EventBus. Scrolling near the end posts VedioListLoadMore once, and the matching
 * VedioLoadMoreSuccess event clears the hasPostNew flag and passes the new, filtered list to the
 * adapter. The activity registers with EventBus in onCreate and unregisters in onDestroy. The
 * share button sends the current page's video through ShareUtils.umengShare, and onActivityResult
 * forwards every result to UMShareAPI.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.VideoFragmentAdapter;
import au.com.valtevio.today.beans.life.LifeListVedio;
import au.com.valtevio.today.event.VedioListLoadMore;
import au.com.valtevio.today.event.VedioLoadMoreSuccess;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.ShareUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListActivity extends SwipeActivity {
    private VerticalViewPager pagerVideolist;
    private VideoFragmentAdapter adapter;
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.75f;
    private List<LifeListVedio> lifeBeanList = new ArrayList<>();
    private int mTid;
    private int currentItem;
    private String mTname;
    private String lifetype;
    /**
     * Set when a load-more request is posted and cleared when VedioLoadMoreSuccess arrives, so
     * only one request is posted until a reply comes back.
     */
    private boolean hasPostNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        EventBus.getDefault().register(this);
        // This must follow setContentView because initStatusBar reads the first child of the
        // content view.
        initStatusBar();
        initIntent();
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VedioLoadMoreSuccess event) {
        // The flag is cleared even when the event carries no items, so the next page change near
        // the end can request again.
        hasPostNew = false;
        if (event.getLifeBeanList() != null && event.getLifeBeanList().size() > 0) {
            // The event's list is filtered the same way as the initial list before it goes to the
            // adapter.
            adapter.setDatas(fiterVideoList(event.getLifeBeanList()));
            pagerVideolist.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initIntent() {
        // Unchecked cast. When DATALIST is absent the list is null, and fiterVideoList turns that
        // into an empty list. TID and CURRENTITEM default to 0.
        lifeBeanList = (List<LifeListVedio>) getIntent().getSerializableExtra("DATALIST");
        mTid = getIntent().getIntExtra("TID", 0);
        currentItem = getIntent().getIntExtra("CURRENTITEM", 0);
        mTname= getIntent().getStringExtra("mTname");
        lifetype= getIntent().getStringExtra("lifetype");
    }

    protected void initStatusBar() {
        // Any exception is caught and dropped, leaving the window with whatever flags were set
        // before it was thrown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later the status bar is made translucent and the layout root stops
                // fitting system windows, so content draws beneath the bar.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
                ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
                ViewCompat.setFitsSystemWindows(mChildView, false);
                mChildView.setClipToPadding(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the translucent flags are replaced by a transparent status
                // bar that the window draws itself, and the fullscreen, stable layout flags keep
                // content under the bar.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new list holding every item whose show type is none of the four codes below, each
     * cast to LifeListVedio. Null or empty input gives an empty list. For example, items with show
     * types 5096, another code and 6001 keep only the middle one.
     */
    private List<LifeListVedio> fiterVideoList(List<? extends _IdInterface> lists) {
        List<LifeListVedio> tempLifeList = new ArrayList<>();
        if(lists != null && lists.size() > 0){
            for (_IdInterface itemBean : lists) {
                if (itemBean.getShowtype().equals("5096")) {
                } else if (itemBean.getShowtype().equals("5097")) {
                } else if (itemBean.getShowtype().equals("5098")) {
                } else if (itemBean.getShowtype().equals("6001")) {
                } else {
                    tempLifeList.add((LifeListVedio) itemBean);
                }
            }
        }
        return tempLifeList;
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.share_btn).setOnClickListener(v -> shareLifeinto());
        pagerVideolist = (VerticalViewPager) findViewById(R.id.vp_video_list);
        adapter = new VideoFragmentAdapter(getSupportFragmentManager(),
                fiterVideoList(lifeBeanList), mTid, mTname, lifetype);
        pagerVideolist.setAdapter(adapter);
        pagerVideolist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Set after setAdapter so the pager can open at the page the caller chose.
        pagerVideolist.setCurrentItem(currentItem);
        pagerVideolist.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The request fires within the last six pages. With 20 pages, selecting position
                // 14 or later posts one request, and hasPostNew then blocks further requests until
                // the success event arrives.
                if (position >= adapter.getCount() - 6 && !hasPostNew) {
                    EventBus.getDefault().post(new VedioListLoadMore());
                    hasPostNew = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void shareLifeinto() {
        // Shares the item at the pager's current position, reading its title, about text, cover
        // and path.
        LifeListVedio lifevedio = adapter.getLifeVedio(pagerVideolist.getCurrentItem());
        ShareUtils.umengShare(this, umShareListener, lifevedio.getTitle(), lifevedio.getAboutMe(), lifevedio.getVideoCover(), lifevedio.getPath());
    }

    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The first message is shown only when the error message contains both markers.
            // String.valueOf keeps a null message from failing the first check, and the second
            // check runs only after the first has passed, so getMessage is non-null there.
            Toast.makeText(VideoListActivity.this, throwable != null && String.valueOf(throwable.getMessage()).contains("错误码") && throwable.getMessage().contains("2008") ? "没有安装应用" : "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
}
