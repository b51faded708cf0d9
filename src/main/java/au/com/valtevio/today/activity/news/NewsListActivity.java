/*
 * Shows one news channel's feed in a single fragment, with the channel id and name taken from the
 * "tabid" and "tabname" intent extras. onCreate runs initPullListView, which reads the extras and
 * adds a fragment or reuses a restored one. setTitle then looks the channel up in MainActivity's
 * static subscribed and recommended lists to choose the header button state. onClick moves the
 * channel from the recommended list to the subscribed list and saves both lists as JSON in
 * SharedPreferences. It then posts a TabUpdate with the comma-joined subscribed ids over EventBus.
 */
package au.com.valtevio.today.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.event.TabUpdate;
import au.com.valtevio.today.fragment.news.ChinaNotIPFragment;
import au.com.valtevio.today.fragment.news.NewsFragment;
import au.com.valtevio.today.fragment.news.NewsHeaderFragment;
import au.com.valtevio.today.fragment.news.TabFragment;
import au.com.valtevio.today.repository.NewsListRepository;
import au.com.valtevio.today.utils.BaseUtils;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsListActivity extends SwipeActivity implements View.OnClickListener {
    private String tabtid;
    private String tabName;
    protected NewsListRepository repository;
    /**
     * True once the channel is in the subscribed list; onClick returns early while it is set, so
     * the channel is never added twice.
     */
    private boolean isAdd = false;
    /**
     * The channel bean found in either list by setTitle; it is the object onClick appends to the
     * subscribed list.
     */
    private NewsNaviBean mNaviBean;
    private String parentTabtid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new NewsListRepository(this);
        setContentView(R.layout.activity_newslist);
        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        // Must run before setTitle, which reads the tabtid and tabName assigned there.
        initPullListView(savedInstanceState);
        setTitle();
    }

    private void setTitle() {
        // The intent's name is only a first title; a matching bean's name replaces it below.
        if(!TextUtils.isEmpty(tabName)){
            ((TextView) findViewById(R.id.head_title)).setText(tabName);
        }
        // The add button stays hidden unless the channel is found in one of the two lists.
        findViewById(R.id.publish_btn).setVisibility(View.GONE);

        List<NewsNaviBean> newsbean = MainActivity.naviBeanList;
        List<NewsNaviBean> newsRecombean = MainActivity.naviRecomBeanList;
        // Subscribed channels are checked first; a match shows "已添加" and gets no click listener.
        for (NewsNaviBean b : newsbean)
            if (b.getTid().equals(tabtid)) {
                mNaviBean = b;
                findViewById(R.id.publish_btn).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.head_title)).setText(b.getName());
                ((TextView) findViewById(R.id.publish_btn)).setText("已添加");
                isAdd = true;
                break;
            }
		// Recommended channels are searched only when the channel is not subscribed; only this
		// case gets a clickable "添加频道" button.
		if (!isAdd) {
			for (NewsNaviBean r : newsRecombean)
				if (r.getTid().equals(tabtid)) {
					mNaviBean = r;
					findViewById(R.id.publish_btn).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.head_title)).setText(r.getName());
					((TextView) findViewById(R.id.publish_btn)).setText("添加频道");
					findViewById(R.id.publish_btn).setOnClickListener(this);
					break;
				}
		}
    }

    private void initPullListView(Bundle savedInstanceState) {
        tabtid = getIntent().getStringExtra("tabid");
        tabName = getIntent().getStringExtra("tabname");
        // Without a channel id a failure toast is shown and no fragment is added; the back button
        // is not wired either, though setTitle still runs.
        if(BaseUtils.isEmptyStr(tabtid)) {
            Toast.makeText(this, "频道打开失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //默认相同，有特殊需求再另外实现
        parentTabtid = tabtid;

        // Non-empty "tabtid" and "cateid" values from saved state replace the intent values.
        if(savedInstanceState != null){
            if(!BaseUtils.isEmptyStr(savedInstanceState.getString("tabtid"))) {
                tabtid = savedInstanceState.getString("tabtid");
            }
            if(!BaseUtils.isEmptyStr(savedInstanceState.getString("cateid"))) {
                parentTabtid = savedInstanceState.getString("cateid");
            }
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored with the saved state stays; its channel setup is not saved, so it is
        // applied again and no second fragment is added.
        Fragment restored = fm.findFragmentById(R.id.fragment_container);
        if (restored != null) {
            // Only fragments implementing the callback interface get their channel fields applied
            // again.
            if (restored instanceof TabFragment.PullToRefreshDataCallback) {
                initNewsFragmentCallback((TabFragment.PullToRefreshDataCallback) restored);
            }
            // Returning here keeps the restored fragment as the only one in the container.
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = getFragemt();
        ft.add(R.id.fragment_container, fragment);
        ft.show(fragment);
		// Marks the fragment as visible to the user at once.
		fragment.setUserVisibleHint(true);
        // Allows the commit even if the activity state has already been saved, at the cost of the
        // transaction possibly being lost.
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets up the fragment to load on first show for this channel; both setTabtid and
     * setParentTabtid receive tabtid, and no parent tab fragment is attached.
     */
    private void initNewsFragmentCallback(TabFragment.PullToRefreshDataCallback fragment){
        //自定义callback
        fragment.setFirstLoad(true);

        fragment.setTabtid(tabtid);
        fragment.setParentTabtid(tabtid);

        fragment.setTabName(tabName);
        fragment.setTabFragment(null);

    }

    /**
     * Picks the fragment type. When mNewsSwitch is "0" it returns ChinaNotIPFragment with no
     * channel setup. A tab named "头条" gets NewsHeaderFragment, and any other tab gets
     * NewsFragment. Both of those are configured through initNewsFragmentCallback.
     */
    public Fragment getFragemt() {
        Fragment fragment;
        if (MainActivity.mNewsSwitch.equals("0")) {
            fragment= new ChinaNotIPFragment();
        } else if(!TextUtils.isEmpty(tabName)&&tabName.equals("头条")){
            fragment = new NewsHeaderFragment();
            initNewsFragmentCallback((TabFragment.PullToRefreshDataCallback)fragment);
        } else {
            fragment= new NewsFragment();
            initNewsFragmentCallback((TabFragment.PullToRefreshDataCallback)fragment);
        }
        return fragment;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_btn:
                if (isAdd) {
                    return;
                }
                // Adds to the shared static list, so other screens reading
                // MainActivity.naviBeanList see the new channel.
                MainActivity.naviBeanList.add(mNaviBean);
                List<NewsNaviBean> recom = MainActivity.naviRecomBeanList;
                // Breaking right after remove() stops the for-each loop, which would otherwise
                // throw ConcurrentModificationException on its next step.
                for (NewsNaviBean bean : recom) {
                    if(bean.getTid().equals(tabtid)){
                        recom.remove(bean);
                        break;
                    }
                }
                MainActivity.naviRecomBeanList = recom;
                Gson gson1 = new Gson();
                // Both lists are saved together so the subscribed and recommended channels stay
                // consistent across restarts.
                getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE)
                        .edit()
                        .putString("news_navigation_channel", gson1.toJson(MainActivity.naviBeanList))
                        .putString("news_navigation_recom_channel", gson1.toJson(MainActivity.naviRecomBeanList))
                        .apply();
                isAdd = true;
                ((TextView) findViewById(R.id.publish_btn)).setText("已添加");
                Toast.makeText(NewsListActivity.this, "频道添加成功", Toast
                        .LENGTH_LONG).show();
                // Joins the subscribed ids, e.g. "3" and "8" → "3,8," → trimmed below to "3,8".
                String cid = "";
                for (NewsNaviBean bean : MainActivity.naviBeanList) {
                    cid += bean.getTid()+",";
                }
                // Skipping the trim on an empty string avoids substring(0, -1).
                if(!TextUtils.isEmpty(cid)){
                    cid = cid.substring(0,cid.length()-1);
                }
                TabUpdate update = new TabUpdate(cid);
                EventBus.getDefault().post(update);
                break;
            default:
                break;
        }
    }
}
