/*
 * Hosts one NewsFragment set up as a fixed hot-news tab, with the mode taken from the "HOTTYPE"
 * extra and defaulting to HOTTYPE_HOT. The toolbar title follows the mode. A HotModelChangeEvent
 * from EventBus, delivered on the main thread, replaces the mode and updates the title.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.event.HotModelChangeEvent;
import au.com.valtevio.today.fragment.news.NewsFragment;
import au.com.valtevio.today.utils.BaseUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsHotListActivity extends SwipeActivity {
    /**
     * The two mode values passed through the "HOTTYPE" extra and HotModelChangeEvent. Any value
     * other than HOTTYPE_HOT gets the second title.
     */
    public static final int HOTTYPE_HOT = 12;
    public static final int HOTTYPE_COMMENT = 24;

    private int hotType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_news_hot_list);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        initIntent();
        initView();
    }

    private void initIntent() {
        hotType = getIntent().getIntExtra("HOTTYPE", HOTTYPE_HOT);
    }

    private void initView() {
        setTitle();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        NewsFragment nf = new NewsFragment();
        nf.setIsFixed("1");
        nf.setFirstLoad(true);
        // The same tab id is passed as both the tab and the parent tab.
        nf.setTabtid("1534124754");
        nf.setParentTabtid("1534124754");
        nf.setTabName("热门");
        nf.setHotType(hotType);
        nf.setTabFragment(null);
        // NewsFragment loads when it is shown as a tab; hosted alone it is visible from the start.
        nf.setUserVisibleHint(true);

        fragmentTransaction.add(R.id.fragment_container, nf);
        fragmentTransaction.show(nf);

        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // but then it is not kept if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setTitle() {
        ((TextView) findViewById(R.id.head_title)).setText(getTitleByType());
    }

    private String getTitleByType() {
        // Example: 12 gives the first title, while 24 or any other value gives the second.
        return hotType == HOTTYPE_HOT ? "热门新闻" : "热议新闻";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void modelChange(HotModelChangeEvent event) {
        // Only the activity's mode and title change here. The fragment keeps the hotType it was
        // given in initView.
        hotType = event.getNextModel();
        setTitle();
    }

}
