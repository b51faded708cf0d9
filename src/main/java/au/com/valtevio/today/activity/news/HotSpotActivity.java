/*
 * Shows a paged list of news rows for one hot-spot topic, chosen by the "hot_spot_id" extra, with
 * a header image, a title and a share button. Every fetch goes through okHttpHOtSpotList. First,
 * setListCurState decides from the list size and the refresh state whether to restart at page 1 or
 * advance currentPage. The response is then parsed into HotSpotBean and its rows are stored in
 * mList. handleMessage updates the UI and stops the refresh and load-more indicators. On page 1 it
 * builds a new adapter and sets the title, share payload and header image; later pages only
 * refresh the existing adapter.
 */
package au.com.valtevio.today.activity.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.HotSpotAdapter;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.HotSpotBean;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专栏列表
 */
public class HotSpotActivity extends SwipeActivity implements View.OnClickListener {
    private final static String TAG = "HotSpotActivity";

    private SmartRefreshLayout refreshLayout;
    private ListView pullListView;
    private HotSpotBean mHotSpotBean;
    private View headerView;
    //记录上一次显示的位置
    private int lastposition = 0;
    private int top = 0;
    /**
     * Topic id sent as "recid" in every request; onCreate replaces it with the intent extra, which
     * is null when the extra is absent.
     */
    private String hotSpotId = "-1";
    private HotSpotAdapter mHotSpotAdapter;
    private List<HomePageListRowsBean> mList = new ArrayList<>();
    private ImageView reLoadImageView;
    private TextView titleTv;
    private String tabName = "";
    /**
     * Paging flag from the latest response; "0" disables load-more in handleMessage and any other
     * value enables it.
     */
    private String isPage = "";
    private ImageView mShareBtn;
    /**
     * The "data" object of the latest response; the share payload, title and header photo are read
     * from it.
     */
    private JSONObject hotSpotJson;
    private static final int SPECIAL_TOPIC_SUCCESS = 0x701;
    private static final int SPECIAL_TOPIC_FIAL = 0x702;
    private String lastid = "0";
    private String lasttime = "0";
    /**
     * 1-based page counter. setListCurState raises it before each load-more request, and onError
     * lowers it again when a later page fails, so the next load-more asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Set by setListCurState before each request; when true the response replaces mList instead of
     * being appended to it.
     */
    private boolean fromStart = true;
    /**
     * Share payload (title, description, photo, path) from a page-1 response; while it is null the
     * share button does nothing.
     */
    private JSONObject share = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotSpotId = getIntent().getStringExtra("hot_spot_id");
        try {
            tabName = getIntent().getStringExtra("news_tab_name");
        } catch (Exception e) {
            tabName = "澳洲";
        }
        setContentView(R.layout.activity_hot_spot);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.backBtn).setOnClickListener(this);

        LoadingLogoManager.getInstance().activate(this);


        titleTv = (TextView) findViewById(R.id.title);
        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(this);
        findViewById(R.id.menu_favorite).setVisibility(View.GONE);
        // The first request starts before pullListView and refreshLayout are assigned. This works
        // because mList is still empty, so setListCurState takes its empty-list branch and never
        // touches refreshLayout. The response is delivered on the main thread, after onCreate has
        // returned.
        okHttpHOtSpotList();
        pullListView = (ListView) findViewById(R.id.pull_refresh_list);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(pullListView,refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        headerView = LayoutInflater.from(this).inflate(R.layout.special_topic_header, null);
        // The header occupies list position 0, so every data row sits one position below its index
        // in mList.
        pullListView.addHeaderView(headerView);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                okHttpHOtSpotList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                // Pixel offset of the first visible child from the list's padded top, or 0 when
                // the list has no children yet.
                top = (v == null) ? 0 : v.getTop() - pullListView.getPaddingTop();
                okHttpHOtSpotList();

            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the header, so mList row i is at position i + 1; taps on the
                // header are ignored.
                if((position -1)>=0){
                    NewsUtils.openNews(HotSpotActivity.this, mList.get(position -1).get_id(),"0","热点新闻",mList.get(position -1).getDoctype(),"热点新闻");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.menu_share:
                try {
                    // Both objects are set only after a successful page-1 response, so taps before
                    // that are ignored.
                    if(null!=hotSpotJson && null!=share){
                        ShareUtils.umengShare(this, umShareListener, BaseUtils.getFieldStr(share,"title"), BaseUtils.getFieldStr(share,"description"),
                                BaseUtils.getFieldStr(share,"photo"), BaseUtils.getFieldStr(share,"path"));
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专栏列表 menu_share e", e.getMessage());
                }
                break;
        }
    }


    private void okHttpHOtSpotList() {
        // Must run before the request map is built: it sets fromStart and may advance currentPage.
        // The page string it returns is also kept so that onError can tell a first page from a
        // later one.
        final String curstate = setListCurState(pullListView, mList);
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("page",curstate);
        map.put("recid",hotSpotId);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("version", "1110");
        map.put("token", LoginUser.TOKEN);

        new ContentRepository()
                .recommend(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this,this.getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject data) {
                        try {
                            Gson localGsonr = new Gson();
                            // getJSONObject throws JSONException when "data" is missing, which
                            // sends control to the failure branch below.
                            hotSpotJson = data.getJSONObject("data");
                            Type localType = new TypeToken<HotSpotBean>() {
                            }.getType();
                            mHotSpotBean = localGsonr.fromJson(hotSpotJson.toString(), localType);
                            try {
                                isPage = mHotSpotBean.getIs_page();
                            } catch (Exception e) {
                                isPage = "0";
                            }
                            // A first load or pull-to-refresh resets the counter and drops the old
                            // rows, so the rows added next replace the list.
                            if(fromStart){
                                currentPage = 1;
                                mList.clear();
                                try {
                                    LogUtils.logi(TAG, "weburl value" + data.getString("weburl"));
                                } catch (Exception e) {

                                }
                            }
                            mList.addAll(mHotSpotBean.getRows());
                            Message localMessage = NetWork.NetWorkMessage(SPECIAL_TOPIC_SUCCESS);
                            // Called directly rather than posted, because observeOn already
                            // delivers this callback on the main thread.
                            handleMessage(localMessage);
                        } catch (JSONException e) {
                            Message localMessage = NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL);
                            handleMessage(localMessage);
                            LogUtils.logi(TAG, "专栏列表请求失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // curstate is "1" for first loads and refreshes, which never advanced the
                        // counter. For a failed page 3 the counter goes back to 2, so the next
                        // load-more requests page 3 again.
                        if (!"1".equals(curstate)) {
                            currentPage--;
                        }
                        handleMessage(NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL));
                    }
                });

    }



    /**
     * Applies a request outcome on the main thread. On success it sets load-more from isPage and
     * hides the loading logo, then renders either a full first page or an appended page. Any
     * exception thrown while rendering is logged and does not reach the caller.
     */
    public void handleMessage(Message paramMessage) {
        try {
            if (paramMessage.what == SPECIAL_TOPIC_SUCCESS) {
                if (isPage.equals("0")) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                LoadingLogoManager.getInstance().deactivate();

                if (mHotSpotBean == null) {
                    return;
                }
                if (hotSpotJson == null) return;

                final ImageView headerImage = (ImageView) headerView.findViewById(R.id.header_image);

                // currentPage is 1 exactly when the response came from a first load or refresh,
                // since those reset it.
                if ( currentPage == 1) {
                    // getJSONObject throws when "share" or "top_img" is missing; the outer catch
                    // logs it and the list is not rebuilt.
                    share = hotSpotJson.getJSONObject("share");
                    titleTv.setText(hotSpotJson.getJSONObject("top_img").getString("title") );
                    // A new adapter over the same mList also returns the list to the top after a
                    // refresh.
                    mHotSpotAdapter = new HotSpotAdapter(HotSpotActivity.this, mList);
                    pullListView.setAdapter(mHotSpotAdapter);
                    try {
                        GlideApp.with(this)
                                .asBitmap()
                                .load(hotSpotJson.getJSONObject("top_img").getString("photo"))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        // The header keeps its layout default until a non-null
                                        // bitmap arrives; it is then cropped to fill the view.
                                        if (bitmap != null) {
                                            headerImage.setImageBitmap(bitmap);
                                            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "专栏 pic e", e.getMessage());
                        // Used when the Glide request throws while being built. The adapter is
                        // already attached, so the list shows without a header image.
                        LoadingLogoManager.getInstance().deactivate();
                    }
                } else {
                    // Later pages reuse the existing adapter.
                    if (mHotSpotAdapter != null)
                        mHotSpotAdapter.refreshList(mList);

                }

            } else if (paramMessage.what == SPECIAL_TOPIC_FIAL) {
                LogUtils.logi(TAG, "网络问题，加载失败!");
            }
        } catch (Exception ex) {
            LogUtils.logi(TAG, "e", ex.getMessage());
        }

        // Stops whichever indicator started this request; calling both is harmless for the one
        // that is not running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the user's token and device id to the shareTopic endpoint. It is called from the share
     * listener after a successful share, and after a cancel on the QQ platforms.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        new ContentRepository()
                .shareTopic(map);
    }

    /**
     * Chooses the page the next request asks for. An empty list or an active pull-to-refresh gives
     * "1" and sets fromStart to true. Otherwise the call counts as a load-more: fromStart becomes
     * false and the counter advances, for example from 2 to "3". The cursor fields are copied only
     * when the last row is a MyPostBean.
     */
    private <T> String setListCurState(final ListView paramListView,
                                       List<T> paramList) {
        String curpage = "1";
        if (paramList.size() <= 0) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
        } else{
            if(refreshLayout.isRefreshing()) {
            fromStart = true;
            lasttime = "0";
            lastid = "0";
                curpage = "1";
        }
            else{
            fromStart = false;
            Object o = paramList.get(paramList.size() - 1);
            if (o instanceof MyPostBean) {
                MyPostBean myPostBean = (MyPostBean) o;
                lasttime = myPostBean.getCreated();
                lastid = myPostBean.get_id();
            }
                    currentPage += 1;
                    curpage = "" + currentPage;
        }
        }
        return curpage;
    }


    //定义分享回调函数
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            try {
                JSONObject jo = new JSONObject();
                jo.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jo.put("新闻频道", tabName);
                // This throws if no response has arrived yet; the catch below then skips the
                // event.
                jo.put("新闻标题", hotSpotJson.getJSONObject("top_img").getString("title"));
                jo.put("位置", "专栏详情");
                jo.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(HotSpotActivity.this, "新闻分享", jo);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(HotSpotActivity.this, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String trans = t.getMessage();
                // A distinct toast is chosen only when the error message contains both the marker
                // text and 2008; any other message, or a null one, falls through to the generic
                // failure toast.
                if (trans != null && trans.contains("错误码") && trans.contains("2008")) {
                    Toast.makeText(HotSpotActivity.this, "\u6ca1\u6709\u5b89\u88c5\u5e94\u7528", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HotSpotActivity.this, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HotSpotActivity.this, "\u5206\u4eab\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HotSpotActivity.this, "\u5206\u4eab\u53d6\u6d88", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // Cancels are reported as shares only for QQ and QZONE.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }

    };

}
