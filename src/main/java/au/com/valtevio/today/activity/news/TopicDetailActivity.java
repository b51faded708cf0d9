/*
 * Shows the detail screen for one topic: it loads the topic either from a push URL or by id,
 * parses the JSON into a NewsContentBean plus a related-news list, and then fills the header, tag
 * chips, blurred background and a two-tab pager. Every load result goes through handleMessage.
 * LOAD_NEWS_BODY_SUCCESS fills the views, and 387 shows the reload layer with a toast. A separate
 * navigation request fills naviBeanList, which tag clicks need before they can open
 * AllTopicActivity2. A ResultException from the server shows a tips dialog that leaves the screen
 * after three seconds, while follow and share act on the loaded topic.
 */
package au.com.valtevio.today.activity.news;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.fragment.topic.TopicCommentFragment;
import au.com.valtevio.today.fragment.topic.TopicFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.NewsListRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.FastBlurUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetailActivity extends PushTargetActivity implements View.OnClickListener{

    private static final String TAG = "TopicDetailActivity";
    private ImageView iv_back;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView avatar;
    private ImageView mUserBackgroundsAvatar;
    private TextView title;
    private TextView discus;
    private TextView attention;
    private TextView description;
    private TextView addattention;
    private LinearLayout tagli;
    private String tabId;
    private TextView tv_comment_count;
    private ImageView menu_share;
    private NewsContentBean newsContentBean;
    private int position;
    private boolean fromAvosPush = false;//是否从推送打开
    private String targeturl = "";//推送过来的url
    private String newsPositionFlag="";
    /**
     * Message code that handleMessage treats as a successful content load; it triggers initData.
     */
    private static final int LOAD_NEWS_BODY_SUCCESS = 0X66;
    /**
     * Related news parsed from the "xgnews" array; setupViewPager hands this list to
     * TopicFragment.
     */
    private List<RelatedNewsBean> xgNewsBeanList = new ArrayList<>();
    private ContentRepository contentRepository;
    private Intent intent;
    private String _id;
    private Call call;
    private Call call2;
    /**
     * URL of the first topic photo, or empty when there is none; it feeds the header image, the
     * blurred background and the share thumbnail.
     */
    private String thumbUrl="";
    private String pushTitle="";
    private ImageView reLoadBtn;
    private RelativeLayout reLoadLi;
    /**
     * Filled asynchronously by okHttpGetNavi; until that response arrives, tag clicks do nothing.
     */
    private List<NewsNaviBean> naviBeanList = new ArrayList<>();
    private LinearLayout back_li;
    /**
     * "0" means the screen was not opened from a notification, so no read id is saved.
     */
    private String pushNotifiId = "0";//推送id

    /**
     * Called directly with messages built by NetWork.NetWorkMessage, not through a Handler, so it
     * runs on whatever thread the caller is on; the load callbacks call it on the main thread.
     * Both handled branches hide the loading logo.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_NEWS_BODY_SUCCESS) {
            // Needs newsContentBean to be set, which okHttpNewsContent guarantees before sending
            // this code.
            initData();
            reLoadLi.setVisibility(View.GONE);
            LoadingLogoManager.getInstance().deactivate();
        } else if (msg.what == 387) {
            LoadingLogoManager.getInstance().deactivate();
            reLoadBtn.setVisibility(View.VISIBLE);
            reLoadLi.setVisibility(View.VISIBLE);
            Toast.makeText(TopicDetailActivity.this, "读取新闻，网络信号不佳！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the loaded topic to the views; newsContentBean must be non-null. The pager is set up
     * first, so xgNewsBeanList must already hold the parsed related news.
     */
    private void initData() {
        setupViewPager(viewPager);
        title.setText(newsContentBean.getTitle());
        discus.setText(newsContentBean.getComm_nums()+"讨论");
        attention.setText(newsContentBean.getKeep_nums()+"关注");
        description.setText(newsContentBean.getDescription());
        tv_comment_count.setText(newsContentBean.getComm_nums());
        List<NewsNaviBean> keywords=newsContentBean.getSubjects();
        if (keywords!=null && keywords.size()>0){
            for (int j = 0; j < keywords.size(); j++) {
                // Copied into a final local so the click listener can read the index of its own
                // tag.
                final int finalK = j;
                // Each subject gets its own inflated tag view appended to tagli; for example, two
                // subjects give two chips in list order.
                RelativeLayout view = new RelativeLayout(TopicDetailActivity.this);
                LayoutInflater.from(TopicDetailActivity.this).inflate(R.layout.topictagtextview, view);
                TextView keyword = view.findViewById(R.id.topictag_tv);
                keyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the topic list with the full navigation list and the clicked
                        // subject's name passed as "position"; a click before okHttpGetNavi
                        // returns is ignored.
                        if (naviBeanList.size() > 0) {
                            Intent intent = new Intent(TopicDetailActivity.this, AllTopicActivity2.class);
                            intent.putExtra("list", (Serializable) naviBeanList);
                            intent.putExtra("position", keywords.get(finalK).getName());
                            startActivity(intent);
                        }
                    }
                });
                keyword.setText(keywords.get(j).getName());
                tagli.addView(view);
            }

        }
        // The server sends the follow state as a string, and only "1" counts as already followed.
        if (newsContentBean.getIskeep().equals("1")){
            addattention.setText("已关注");
        }else {
            addattention.setText("+关注");
        }
        // A missing photo list or an empty one throws here, so any failure falls back to an empty
        // URL and Glide shows the error drawable.
        try {
            thumbUrl=newsContentBean.getPhoto().get(0);
        }catch (Exception e){
            thumbUrl="";
        }
        GlideApp.with(this).load(thumbUrl)
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(avatar);
        // Loads the same URL a second time as a Bitmap so FastBlurUtil can blur it with radius 10
        // for the header background.
        GlideApp.with(this).asBitmap().load(thumbUrl)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Bitmap blurredBitmap = FastBlurUtil.toBlur(bitmap, 10);
                        mUserBackgroundsAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mUserBackgroundsAvatar.setImageBitmap(blurredBitmap);
                    }
                });
    }

    /**
     * Callbacks for the share started from the share button; onStart records an analytics event,
     * and the other callbacks only log and show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", share_media+"");
            // The event carries the current city, a fixed channel and position, the displayed
            // title and the share platform; a failure building or sending it is only logged.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道","话题");
                jsonObject.put("新闻标题", title.getText().toString());
                jsonObject.put("位置","新闻详情");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(share_media));

                UserUtils.recordEvent(TopicDetailActivity.this, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e" , e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", share_media+"");
            Toast.makeText(TopicDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + throwable.getMessage());
                String s =  throwable.getMessage();
                // A failure message that contains both "错误码" and "2008" gets the app-not-installed
                // toast; any other message, or a null throwable, gets the generic failure toast.
                if(s != null && s.contains("错误码") && s.contains("2008")){
                    Toast.makeText(TopicDetailActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(TopicDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(TopicDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(TopicDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

            LogUtils.logi(TAG, "onCancel 分享取消 platform", share_media+"");
            if (SHARE_MEDIA.QQ.equals(share_media)) {

            } else if (SHARE_MEDIA.QZONE.equals(share_media)) {

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_topic_detail);
        contentRepository = new ContentRepository();
        intent = getIntent();
        // getExtras() is called without a null check, so the launching Intent must carry extras.
        fromAvosPush = getIntent().getExtras().getBoolean("from_avos_push" , false);
        pushTitle = getIntent().getExtras().getString("title","");
        _id = getIntent().getExtras().getString("_id","");
        newsPositionFlag = getIntent().getExtras().getString("news_position_flag", "");
        this.tabId = getIntent().getExtras().getString("news_tab_id", "");
        position=getIntent().getExtras().getInt("position");
        // Only used when fromAvosPush is true, as the address the content is fetched from.
        this.targeturl = getIntent().getExtras().getString("avos_push_json_url");
        pushNotifiId = getIntent().getExtras().getString("push_notification_id", "0");

        LogUtils.logi(TAG,"专题 sptopid = "+ tabId + ", fromAvosPush = " + fromAvosPush + ", targeturl = " + targeturl);

        initView();

        //显示logo加载
        LogUtils.logtolongi(TAG, "展示logo加载" , "");
        // The loading logo and reload layer are shown before the requests start; handleMessage
        // hides them on success or failure.
        LoadingLogoManager.getInstance().activate(TopicDetailActivity.this);
        reLoadLi.setVisibility(View.VISIBLE);

        // The content and navigation requests run independently, and neither waits for the other.
        okHttpNewsContent();
        okHttpGetNavi();
        if(fromAvosPush){
            try{
                UserUtils.setGoogleAnalytics("打开推送", "新闻推送", pushTitle);
            }catch (Exception e){
                LogUtils.logi(TAG,"打开推送统计出错");
            }

        }
        // Only a real notification id, anything but the default "0", is recorded as read.
        if(!pushNotifiId.equals("0")){
            saveReadNotifId(pushNotifiId);
        }
    }

    private void initView() {
        iv_back =  this.findViewById(R.id.backBtn);
        back_li = findViewById(R.id.backli);
        viewPager =  this.findViewById(R.id.viewpager);
        tabLayout =  this.findViewById(R.id.tabs);
        avatar = this.findViewById(R.id.avatar);
        title = this.findViewById(R.id.title);
        discus = this.findViewById(R.id.discus);
        attention = this.findViewById(R.id.attention);
        description = this.findViewById(R.id.description);
        addattention = this.findViewById(R.id.addattention);
        tagli = this.findViewById(R.id.tagli);
        tv_comment_count = this.findViewById(R.id.tv_comment_count);
        mUserBackgroundsAvatar = this.findViewById(R.id.user_backgrounds_avatar);
        menu_share = this.findViewById(R.id.menu_share);
        reLoadBtn = findViewById(R.id.reLoadImage);
        reLoadLi = findViewById(R.id.reLoadLi);
        // Retry reloads only the topic content, not the navigation list, and shows the loading
        // state again first.
        reLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadBtn.setVisibility(View.GONE);
                LoadingLogoManager.getInstance().activate(TopicDetailActivity.this);
                reLoadLi.setVisibility(View.VISIBLE);
                okHttpNewsContent();
            }
        });
        addattention.setOnClickListener(this);
        // Links the tabs to the pager; the tab titles come from ViewPagerAdapter.getPageTitle once
        // initData sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
        iv_back.setOnClickListener(this);
        menu_share.setOnClickListener(this);
    }

    /**
     * Sets the translucent-status window flag with OR, or clears it with AND-NOT, leaving the
     * other flags unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean isOn) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (isOn) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Chooses the request source: a push opens by targeturl, and otherwise the detail is requested
     * by _id with the current city, token, device id, position flag and tab id.
     */
    private void okHttpNewsContent() {

        Flowable<String> request = null;
        if(fromAvosPush){
            request = AppInfoUtil.getInfoInstance().getAppinfoRx(targeturl, getApplicationContext());
        }else{
            // With no id there is nothing to request, so it reports failure code 387 at once and
            // returns before the null request is used.
            if(!BaseUtils.isEmptyStr(_id)){
                Map<String,String> valueMap = new HashMap<String, String>();
                valueMap.put("id" , _id);
                valueMap.put("domain_id" , CityEnum.CURRENT_CITY_TID+"");
                valueMap.put("token" , LoginUser.TOKEN);
                valueMap.put("flag" , newsPositionFlag);
                valueMap.put("sbID", BaseUtils.getImei(this));
                valueMap.put("version", "1110");
                valueMap.put("classify", tabId);
                valueMap.put("itemid", position+"");

                request = contentRepository.newsDetail( valueMap);
            }else{
                handleMessage(NetWork.NetWorkMessage(387));
                return;
            }

        }

        // Results are observed on the main thread because both callbacks update views.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {

                    @Override
                    protected void active(String jsonContent) {
                        try {
                            Gson gson = new Gson();
                            LogUtils.logtolongi(TAG, "8打开话题成功 response", new JSONObject(jsonContent).toString());
                            JSONObject newsJsonObject;
                            // A push response wraps the payload under "pushinfo" and an id
                            // response under "data"; both must contain an "info" object and an
                            // "xgnews" array.
                            if(fromAvosPush){
                                 newsJsonObject =new JSONObject(jsonContent).getJSONObject("pushinfo");
                            }else{
                                newsJsonObject =new JSONObject(jsonContent).getJSONObject("data");
                            }
                            JSONArray newArray;
                            Type newContentType = new TypeToken<NewsContentBean>() {
                            }.getType();
                            JSONObject info_json = newsJsonObject.getJSONObject("info");
                            newArray = newsJsonObject.getJSONArray("xgnews");
                            // Any missing key or parse error jumps to the catch, which reports 387
                            // so the reload button appears.
                            newsContentBean = gson.fromJson(info_json.toString(), newContentType);
                            Type typeR = new TypeToken<List<RelatedNewsBean>>() {
                            }.getType();
                            List<RelatedNewsBean> newsList = gson.fromJson(newArray.toString(), typeR);
                            xgNewsBeanList.addAll(newsList);
                            LogUtils.logi(TAG, "xgNewsBeanList"+xgNewsBeanList.size()+"   newsArray.toString()"+newArray.toString());
                            // The success message is sent only when Gson produced a bean, since
                            // initData dereferences it.
                            if (newsContentBean != null) {
                                Message message = NetWork.NetWorkMessage(LOAD_NEWS_BODY_SUCCESS);
                                handleMessage(message);
                            }
                            Message message = NetWork.NetWorkMessage(386);
                            handleMessage(message);
                        } catch (Exception e) {
                            Message message = NetWork.NetWorkMessage(387);
                            handleMessage(message);
                            LogUtils.logi(TAG, "打开话题失败 e", e.getMessage());

                        }
                    }

                    @Override

                    public void onError(Throwable throwable) {

                        // A ResultException carries a server message, which is shown in the tips
                        // dialog that closes the screen; any other error shows the reload layer
                        // instead.
                        if (throwable instanceof ResultException) {
                            showNewsTips(throwable.getMessage());
                        } else {
                            Message message = NetWork.NetWorkMessage(387);
                            handleMessage(message);
                        }
                    }
                });
    }

    /**
     * Shows the message in a dialog, then after a 3000 ms timer on the main thread dismisses it
     * and goes back. It skips both steps if the activity is already finishing or destroyed, so the
     * dialog is not touched after teardown.
     */
    private void showNewsTips(String tips) {
        Dialog dialog = new Dialog(this, R.style.TipsDialog);
        View tipsView = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(tipsView);
        TextView confirm_title = tipsView.findViewById(R.id.confirm_title);
        confirm_title.setText(tips);
        dialog.show();

        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (TopicDetailActivity.this.isFinishing() || TopicDetailActivity.this.isDestroyed()) {
                        //已销毁
                    } else {
                        dialog.dismiss();
                        TopicDetailActivity.this.onBackPressed();
                    }
                });
    }

    /**
     * Builds two tabs in fixed order: the discussion tab gets the topic's id, author, source,
     * title and uid, and the news tab gets the related news list.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        TopicCommentFragment topTen = new TopicCommentFragment();
        topTen.setData(newsContentBean.get_id(), 0, newsContentBean.getAuthor(), newsContentBean.getSource_name(),newsContentBean.getTitle(),  "话题",  newsContentBean.getUid(),false, "news",newsContentBean);

        adapter.addFragment(topTen, "讨论");
        TopicFragment topicFragment = new TopicFragment();
        topicFragment.setList(xgNewsBeanList);
        adapter.addFragment(topicFragment, "新闻");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Returns result code 10006 with the original launching Intent, the same as the
                // hardware back key.
                setResult(10006,intent);
                finish();
                break;
            case R.id.menu_share:
                // Sharing needs the loaded topic; before the load finishes, the button does
                // nothing.
                if(newsContentBean == null) return;
               // The topic body is reduced from HTML to plain text to form the share description.
               Spanned content = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));
                ShareUtils.umengShare(this, umShareListener, newsContentBean.getTitle(), new StringBuilder(content).toString(), thumbUrl, newsContentBean.getPath());
                break;
            case R.id.addattention:
                // Follows the topic by its request id; this case runs on into default, which only
                // breaks.
                ateetion(_id,addattention,attention);
            default:
                break;
        }
    }

    /**
     * For a logged-in user, sends a follow request of type "gambit" for nid and, only on success,
     * restyles text as followed; count is not changed here. A user who is not logged in gets the
     * login prompt instead.
     */
    public void ateetion(String nid, TextView text,TextView count){
        if (BaseUtils.isUserLogin(this)) {
            Map<String,String> valueMap = new HashMap<String, String>();
            valueMap.put("token" , LoginUser.TOKEN);
            valueMap.put("sbID", BaseUtils.getImei(this));
            valueMap.put("nid" , nid);
            valueMap.put("type" , "gambit");
            contentRepository.userKeepAdd( valueMap , this).subscribe(new GlobalSubscriber<JSONObject>(this) {
                @Override
                protected void active(JSONObject jo) {
                    text.setText("已关注");
                    text.setTextColor(getResources().getColor(R.color.zt_slogan));
                    text.setBackground(getResources().getDrawable(R.drawable.topicgray_attention));
                }
            });
        }else {
            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same result as the back button before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             setResult(10006,intent);
             finish();
        }
        // Returns false for every key, so no key event is reported as consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkHttp calls held in call and call2 when they are set.
        super.onDestroy();
        if(call!=null){
            call.cancel();
        }
        if (call2!=null){
            call2.cancel();
        }
    }
    /**
     * Requests the navigation list used by tag clicks with fixed classify, page and platform
     * values for the current city; the result replaces naviBeanList.
     */
    private void okHttpGetNavi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("version", "1110");
        map.put("classify", "1509604812");
        map.put("typeid", "0");
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("version", "0");
        map.put("page", "1");
        map.put("platform", "5095");

        new NewsListRepository(getApplicationContext()).rowslist(map)
                .subscribe(new GlobalSubscriber<List<NewsNaviBean>>() {
                    @Override
                    protected void active(List<NewsNaviBean> newsNaviBeans) {
                        naviBeanList.clear();
                        naviBeanList.addAll(newsNaviBeans);
                    }
                });
    }
    /**
     * Pager adapter that keeps fragments and titles in two parallel lists; addFragment appends to
     * both, so index i of one matches index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
