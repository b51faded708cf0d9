/*
 * Binds the single header row of a vlayout life-section list. The row holds a horizontal strip of
 * hot-search tags and three shortcut buttons. The host supplies tags through setSearchList, which
 * feeds one HotSeachAdapter created in the constructor and reattached at every bind. A tag click
 * either opens the tag's URL or, when there is none, starts a keyword search through
 * startActivityByKd. Each shortcut logs analytics and then opens MainRecordActivity through
 * goUserCenter for a logged-in user, or leads to login otherwise. clickAds separately routes an ad
 * bean to one of several NewsUtils openers.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchByTypeActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.adapters.HotSeachAdapter;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeHeadAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    final String TAG = "HomeHeadAdapter";
    LifeMenuBean.TopImageBean lifeback;
    private Activity mContext;
    /**
     * This holds the last holder bound. It stays null until the first bind, so calling
     * setSearchList before then only updates the data, and the bind shows or hides the search row.
     */
    private ViewHolder viewHolder;
    /**
     * Created once over searchList and set on the tag RecyclerView at each bind, so new tags reach
     * it through setmDatas rather than through a new adapter.
     */
    private HotSeachAdapter hotSeachAdapter;
    private LifeYellowAction mActon;
    private String cityName;
    private LifeHotnewsBean.IndexAdsBean indexBean = null;

    /**
     * Starts empty, so the search row stays hidden until setSearchList supplies items. The tag
     * click handler reads this field at click time, so the position always indexes the latest
     * list.
     */
    private List<Object> searchList = new ArrayList<>();

    public HomeHeadAdapter(Activity context, LifeYellowAction mAction, LifeMenuBean.TopImageBean  topImageBeanArrayList) {
        mContext = context;
        mActon=mAction;
        lifeback=topImageBeanArrayList;
        hotSeachAdapter = new HotSeachAdapter(mContext, searchList);
            hotSeachAdapter.setOnItemClickListener(new HotSeachAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position_) {
                    // Taps that QuicklyClickUtil reports as too quick are ignored.
                    if (!QuicklyClickUtil.isQuicklyClick())
                    {

                        // Every item in searchList must be a TagsRowsBean, because any other type
                        // makes this cast throw.
                        LifeHotnewsBean.TagsRowsBean bean = (LifeHotnewsBean.TagsRowsBean) searchList.get(position_);
                        // A tag with a URL opens directly: a jump_type of "1" goes to the external
                        // browser with its jump title, and any other value goes to
                        // NewsUtils.openUrl. A tag without a URL is treated as a search keyword.
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            if (bean.jump_type.equals("1")) {
                                NewsUtils.openExterNalBrowser(context, bean.getUrl(), bean.jump_title);

                            }else
                                NewsUtils.openUrl(context, bean.getUrl());

                        } else {
                            startActivityByKd(bean.getKd());
                        }
                    }

                }
            });

    }

    /**
     * 谷歌日志统计
     */
    public void googleAna(int type){
        // The type picks the event-name suffix: collect sends 0, history sends 1 and publish sends
        // 2. Any other value leaves the suffix empty, so only the prefix is logged. The current
        // city name goes along as the one parameter.
        String event="";
        if(type==0){
            event="浏览记录";
        }else  if(type==1){
            event="我的收藏";
        }else  if(type==2){
            event="我的发布";
        }
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        AnalyticsManage.getInstance(mContext).logEvent("新闻_首页_"+event,bundle);
    }

    public void goUserCenter(String clazz, int id) {
        // Puts an int extra keyed by clazz. Every caller here passes "current", with 0 for
        // collect, 1 for history and 2 for publish, so the three shortcuts differ only in this
        // value.
        Intent intent = new Intent(mContext, MainRecordActivity.class);
        intent.putExtra(clazz, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除当前栈到栈顶的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//Activity已在栈顶时复用，在onNewIntent()中处理
        BaseUtils.startActivity(mContext, intent);
    }


    /**
     * Stores the list and forwards it to the tag adapter. The search row shows only when it is non-empty.
     */
    public void setSearchList(List<Object> data) {

        // A null list is accepted: it fails the size check, so the row is hidden and null is
        // passed on to the tag adapter.
        this.searchList = data;
        if (data != null && data.size() > 0) {
            if(viewHolder!=null){
                viewHolder.searchView.setVisibility(View.VISIBLE);
            }

            hotSeachAdapter.setmDatas(data);
        } else {
            if(viewHolder!=null){
                viewHolder.searchView.setVisibility(View.GONE);
            }
            hotSeachAdapter.setmDatas(data);
        }
    }

    public void setCityName(String hint) {
        // Stores the hint and refreshes the whole adapter, so the header row is bound again.
        this.cityName = hint;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // With getItemCount returning 1, this helper lays out a block that holds only the header.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context. The parent only supplies layout params, because
        // attachToRoot is false as RecyclerView requires.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_lifeyellow_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Keeps this holder so that setSearchList can toggle the row later, while visibility is
        // recomputed here from the current list.
        viewHolder = (ViewHolder) holder;
        viewHolder.searchView.setVisibility(searchList != null && searchList.size() > 0 ? View.VISIBLE : View.GONE);

        // Each bind makes a new horizontal layout manager for the strip. Disabling nested
        // scrolling keeps the inner strip out of the outer list's nested scroll.
        LinearLayoutManager manager=new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false);
        viewHolder.hotSearchRecyclerView.setLayoutManager(manager);
        viewHolder.hotSearchRecyclerView.setNestedScrollingEnabled(false);
        viewHolder.hotSearchRecyclerView.setAdapter(hotSeachAdapter);

        // findViewById on the publish view returns that view itself, since it carries the same id,
        // so the listener lands on the button.
        viewHolder.publish.findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleAna(2);
                // A logged-in user gets an event record and the record screen with id 2. Anyone
                // else goes to the login screen through goLogin.
                if(BaseUtils.isUserLogin(mContext)){
                    // Errors from recording the event are logged and swallowed, so navigation
                    // still happens.
                    try {
                        JSONObject data=new JSONObject();
                        UserUtils.recordEvent(mContext, "点击我的帖子", data);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }
                    String type = "current";
                    int currentId = 2;
                    goUserCenter(type, currentId);
                }else {
                    goLogin();
                }
            }
        });

        viewHolder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleAna(1);
                // Same flow as publish, but it opens the record screen with id 1.
                if(BaseUtils.isUserLogin(mContext)){
                    try {
                        //埋点
                        String title = "点击我的足迹";
                        JSONObject data=new JSONObject();
                        UserUtils.recordEvent(mContext, title, data);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }
                    String type = "current";
                    int currentId = 1;
                    goUserCenter(type, currentId);
                }else {
                    goLogin();
                }
            }
        });


        // Unlike the other two shortcuts, a logged-out tap here shows UserLoginConfirmDialog
        // instead of going straight to login, and it records no login-entry event.
        viewHolder.collect.findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                googleAna(0);
                if(BaseUtils.isUserLogin(mContext)){
                    try {
                        //埋点
                        String title = "点击我的收藏";
                        JSONObject data=new JSONObject();
                        UserUtils.recordEvent(mContext, title, data);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                    }
                    String type = "current";
                    int currentId = 0;
                    goUserCenter(type, currentId);
                }else {
                    new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                }
            }
        });

    }


    private void startActivityByKd(String searchkey) {
        // Records a search event with the current city, the keyword and a fixed section, and
        // leaves the category empty. Any failure there is ignored, so the search screen still
        // opens.
        try {
            //埋点
            String title = "搜索";
            JSONObject data=new JSONObject();
            data.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            data.put("关键词", searchkey);
            data.put("板块", "生活");
            data.put("分类", "");
            UserUtils.recordEvent(mContext, title, data);
        } catch (Exception e) {

        }


        // Passes SearchByTypeActivity the keyword, the search type, a life type of 2 and the tag
        // of the calling fragment.
        Intent intent = new Intent(mContext, SearchByTypeActivity.class);
        intent.putExtra("kd", searchkey);
        intent.putExtra("type", "search_life");
        intent.putExtra("lifeType", 2);
        intent.putExtra("from_tag", "HomeLifeTabFragment");
        BaseUtils.startActivity(mContext, intent);
    }

    public void goLogin() {
        // Records a login-entry event with a fixed position value before opening UserLoginActivity
        // for a result.
        try {
            JSONObject data=new JSONObject();
            data.put("位置", "我");
            UserUtils.recordEvent(mContext, "进入登录界面", data);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(mContext, UserLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除当前栈到栈顶的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//Activity已在栈顶时复用，在onNewIntent()中处理
        // The result returns to the hosting activity's onActivityResult under request code 327,
        // not to this adapter. The transition override has to follow the start call to apply to
        // it.
        mContext.startActivityForResult(intent, 327);
        mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    private void googleAnalytics(String value) {
        // Logs one fixed analytics event with the given button name as its only parameter.
        Bundle bundle = new Bundle();
        bundle.putString("按钮名字", value);
        AnalyticsManage.getInstance(mContext).logEvent("个人中心", bundle);
    }

    public void clickAds(LifeHotnewsBean.IndexAdsBean bean) {
        // Routes an ad in this order: an id of "0" goes to openActive, and a URL whose host
        // contains either portal domain goes to openGuideNews. Otherwise a jump_type of "1" opens
        // the external browser and anything else goes to openActive. A URL without a host makes
        // getHost return null, so contains throws, and that exception is caught like any other
        // here.
        try {
            if (bean.get_id().equals("0")) {
                NewsUtils.openActive(mContext, bean.get_id(), bean.getUrl(), bean.getTitle());
            } else if (Uri.parse(bean.getUrl()).getHost().contains("portal.example") || Uri.parse(bean.getUrl()).getHost().contains("portal-cn.example")) {
                NewsUtils.openGuideNews(mContext, bean.getUrl());
            } else {
                if (bean.getJump_type().equals("1")) {
                    NewsUtils.openExterNalBrowser(mContext, bean.getUrl(), bean.getJump_title());
                } else {
                    NewsUtils.openActive(mContext, bean.get_id(), bean.getUrl(), bean.getTitle());
                }
            }
        } catch (Exception e) {

        }
        // Kept in its own try block, so the analytics call runs whether or not the routing above
        // threw.
        try {
            UserUtils.setGoogleAnalytics("板块广告", "生活", bean.getTitle());
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // The header is always one row, even without tags; only the search strip inside it hides.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView collect;
        private LinearLayout searchView;
        private TextView history;
        private TextView publish;
        private RecyclerView hotSearchRecyclerView;


        /**
         * searchView wraps the tag strip, and it is the view that setSearchList and the bind show
         * or hide.
         */
        public ViewHolder(View view) {
            super(view);
            searchView = (LinearLayout) view.findViewById(R.id.searchview);
            hotSearchRecyclerView = view.findViewById(R.id.search_recyclerview);
            collect = (TextView) view.findViewById(R.id.collect);
            history = (TextView) view.findViewById(R.id.history);
            publish = (TextView) view.findViewById(R.id.publish);
        }


    }
}
