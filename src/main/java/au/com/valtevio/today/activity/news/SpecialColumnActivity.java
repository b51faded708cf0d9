/*
 * Shows one special column: a header image, a title, a favourite toggle, a share button and the
 * column's article list, all loaded by column id. onCreate reads the column id and tab name from
 * the intent extras, builds the views and starts okHttpSpecialTopicList. Both that request and
 * okHttpUserKeep report their results by building a Message and calling handleMessage directly.
 * handleMessage switches on msg.what to update the UI, then finishes any refresh or load-more in
 * progress. The topic JSON kept in topicJson feeds the title, the favourite state, the share
 * content and the analytics events, so those depend on a list response having arrived.
 */
package au.com.valtevio.today.activity.news;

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
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.adapters.news.SpecialColumnAdapter;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 专栏列表详情
* */
public class SpecialColumnActivity extends MonitorActivity implements View.OnClickListener {
    /**
     * Codes that handleMessage compares against msg.what to choose a branch: list loaded, list
     * parse failed, and favourite request answered.
     */
    private static final int SPECIAL_TOPIC_SUCCESS = 1793;
    private static final int SPECIAL_TOPIC_FIAL = 1794;
    private static final int USER_KEEP_SUCCESS = 513;
    private static final String TAG = "SpecialColumnActivity";
    private SmartRefreshLayout refreshLayout;
    private ContentRepository contentRepository;
    private SpecialColumnAdapter specialColumnAdapter;
    private ListView pullListView;
    private ImageView reLoadImageView;
    private TextView titleTv;
    private View headerView;
    private ImageView mFavoriteBtn;
    private ImageView mShareBtn;
    private int lastposition = 0;
    private int top = 0;
    /**
     * Column id sent as id and nid in requests. It is replaced from the special_column_id extra in
     * onCreate.
     */
    private String specialCid = "-1";

    /**
     * Replaced as a whole by each list response. Item clicks and sharing index into it directly,
     * so its order must match the rows the adapter shows.
     */
    private List<SpecialColumnBean> specialColumnBeanList = new ArrayList<>();
    /*完整的json对象*/
    private JSONObject topicJson;
    /*当前的tab名称*/
    private String tabName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentRepository = new ContentRepository();
        // getExtras must be non-null, so this screen has to be started with extras. A missing
        // news_tab_name falls back to the default given here.
        specialCid = getIntent().getExtras().getString("special_column_id");/*专栏cid*/
        tabName = getIntent().getExtras().getString("news_tab_name", "澳洲");
        LogUtils.logi(TAG, "专栏 specialCid", specialCid);
        setContentView(R.layout.activity_special_column);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.backBtn).setOnClickListener(this);
        // The loading logo shown here is removed in handleMessage or in the request's onError.
        LoadingLogoManager.getInstance().activate(SpecialColumnActivity.this);
        titleTv = (TextView) findViewById(R.id.title);

        mFavoriteBtn = (ImageView) findViewById(R.id.menu_favorite);
        mFavoriteBtn.setOnClickListener(this);
        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(this);

        // The request starts before pullListView and headerView are assigned. That works because
        // the result is delivered through the main-thread scheduler, which runs the callback only
        // after onCreate has returned.
        okHttpSpecialTopicList();
        pullListView = findViewById(R.id.pull_refresh_list);
        AutoLoadMore.autoLoad(pullListView, refreshLayout);
        //add header view first
        headerView = LayoutInflater.from(this).inflate(R.layout.special_topic_header, null);
        // The adapter is set only later, in handleMessage. The header therefore occupies list
        // position 0, and article rows start at position 1.
        pullListView.addHeaderView(headerView);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The request sends no page parameter, so a load-more fetches the same column and
                // the response rebuilds the whole list.
                okHttpSpecialTopicList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lastposition = pullListView.getFirstVisiblePosition();
                View v = pullListView.getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - pullListView.getPaddingTop());
                okHttpSpecialTopicList();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logi(TAG, "position - 2 = " + (position - 2));
                // Position 0 is the header and is ignored. Other positions map to position - 1 in
                // the list; for example, tapping the first article gives position 1, which reads
                // index 0.
                if (position - 1 < 0) {
                    return;
                }
                NewsUtils.openNews(SpecialColumnActivity.this,specialColumnBeanList.get(position-1).get_id()
                ,"0","专栏",specialColumnBeanList.get(position-1).getDoctype()
                ,"专题列表");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:/*点击返回按钮*/
                finish();
                break;
            case R.id.menu_favorite:
                if (BaseUtils.isUserLogin(this)) {
                    // Only logged-in users can toggle the favourite; anyone else sees the login
                    // dialog instead.
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.menu_share:
                try {
                    // The first article's photo is used as the share image. If the list is empty,
                    // get(0) throws, and the catch below just logs the error, so no share sheet
                    // appears.
                    ShareUtils.umengShare(this, umShareListener,
                            BaseUtils.getFieldStr(topicJson, "title"),
                            BaseUtils.getFieldStr(topicJson, "brief"),
                            specialColumnBeanList.get(0).getPhoto(),
                            BaseUtils.getFieldStr(topicJson, "path"));
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专栏列表 menu_share e", e.getMessage());
                }
                break;
        }
    }

    /*专题的列表请求*/
    private void okHttpSpecialTopicList() {
        Map<String, String> params = new HashMap<>();
        params.put("id", specialCid);/*专栏cid*/
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        contentRepository.topicDetail(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        Message message;
                        try {
                            Gson gson = new Gson();
                            //topic也要保存
                            topicJson = jsonObject.getJSONObject("data").getJSONObject("topic");
                            Type stringListType = new TypeToken<List<SpecialColumnBean>>() {
                            }.getType();
                            // The articles are read from the first element of data.rows. A missing
                            // key or an empty rows array throws JSONException and takes the
                            // failure path below.
                            JSONArray listArray = jsonObject.getJSONObject("data").getJSONArray("rows").getJSONObject(0).getJSONArray("list");
                            LogUtils.logi(TAG, "专栏列表 listArray", listArray.toString());
                            specialColumnBeanList = gson.fromJson(listArray.toString(), stringListType);
                            message = NetWork.NetWorkMessage(SPECIAL_TOPIC_SUCCESS);
                            SpecialColumnActivity.this.handleMessage(message);
                        } catch (JSONException e) {
                            message = NetWork.NetWorkMessage(SPECIAL_TOPIC_FIAL);
                            SpecialColumnActivity.this.handleMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The loading logo is cleared and the refresh and load-more states are
                        // finished here. handleMessage is not called on this path.
                        LoadingLogoManager.getInstance().deactivate();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(t);
                    }
                });
    }

    public void handleMessage(Message msg) {
        Toast toast;
        try {
            if (msg.what == USER_KEEP_SUCCESS) {
                //用户点击收藏
                JSONObject fromJson = (JSONObject) msg.obj;
                int code = fromJson.getInt("data");
                boolean isKeep = code == 1;
                mFavoriteBtn.setSelected(isKeep);
                toast = Toast.makeText(this, fromJson.getString("msg"), Toast.LENGTH_SHORT);
                toast.show();
                try {
                    JSONObject eventInfo = new JSONObject();
                    eventInfo.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    eventInfo.put("新闻频道", "专栏列表");
                    eventInfo.put("新闻标题", BaseUtils.getFieldStr(topicJson, "title"));
                    eventInfo.put("收藏状态", fromJson.getString("msg"));
                    UserUtils.recordEvent(this, "新闻收藏", eventInfo);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
            } else if (msg.what == SPECIAL_TOPIC_SUCCESS) {
                // The favourite state starts from the topic's iskeep field, so the button matches
                // the server as soon as the list loads.
                mFavoriteBtn.setSelected(BaseUtils.getFieldStr(topicJson, "iskeep").equals("1"));
                titleTv.setText(BaseUtils.getFieldStr(topicJson, "title"));
                /*取出专栏的图片*/
                ImageView headerImage = (ImageView) headerView.findViewById(R.id.header_image);//专栏内部的image头部view
                LogUtils.logi(TAG, "专栏 pic", topicJson.getString("pic"));
                Type stringListType = new TypeToken<List<String>>() {
                }.getType();
                // The pic field is a JSON array held as a string. Only its first URL is loaded
                // into the header. An empty array makes get(0) throw, which the inner catch logs,
                // and the adapter is still set below.
                List<String> picsList = new Gson().fromJson(topicJson.getString("pic"), stringListType);
                try {
                    GlideApp
                            .with(this)
                            .load(picsList.get(0))
                            .fitCenter()
                            .into(headerImage);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "专栏 pic e", e.getMessage());
                }
                // Each successful response builds a new adapter from the freshly parsed list
                // rather than updating the old one.
                specialColumnAdapter = new SpecialColumnAdapter(this, specialColumnBeanList);
                pullListView.setAdapter(specialColumnAdapter);
            } else if (msg.what == SPECIAL_TOPIC_FIAL) {
                LogUtils.logi(TAG, "网络问题，加载失败!");
            }
            // This call is inside the try, so an exception earlier in a branch skips it. The
            // finish calls below sit outside the try and still run.
            LoadingLogoManager.getInstance().deactivate();
        } catch (Exception e) {
            LogUtils.logi(TAG, "e", e.getMessage());
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*管理收藏*/
    private void okHttpUserKeep() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", specialCid);
        params.put("type", "zhuanti");
        contentRepository.userKeepAdd(params, this)
                .subscribe(new GlobalSubscriber<JSONObject>(getApplicationContext()) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        Message message = new Message();
                        message.obj = jsonObject;
                        message.what = USER_KEEP_SUCCESS;
                        SpecialColumnActivity.this.handleMessage(message);
                    }
                });
    }

    /**
     * Records a share analytics event when sharing starts, and shows a toast for each outcome. A
     * successful share, and a cancel on QQ or QZONE, also report the share to the server.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", share_media + "");
            try {
                JSONObject eventInfo = new JSONObject();
                eventInfo.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                eventInfo.put("新闻频道", tabName);
                eventInfo.put("新闻标题", BaseUtils.getFieldStr(topicJson, "title"));
                eventInfo.put("位置", "专栏详情");
                eventInfo.put("分享平台", ShareUtils.getSharePlatform(share_media));
                UserUtils.recordEvent(SpecialColumnActivity.this, "新闻分享", eventInfo);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", share_media + "");
            Toast.makeText(SpecialColumnActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + throwable.getMessage());
                String message = throwable.getMessage();
                // Only an error text that contains both markers shows the not-installed toast. Any
                // other message, or a null message, falls through to the generic failure toast.
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(SpecialColumnActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SpecialColumnActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SpecialColumnActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(SpecialColumnActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", share_media + "");
            if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * Sends the token and device id to shareTopic. Nothing in this method reads a result.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        contentRepository.shareTopic(params);
    }


}
