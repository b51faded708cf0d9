/*
 * Base screen for takeaway store and dish detail pages: a subclass adds its own content view into
 * the shared layout's content container, and the public static store and order beans supply
 * everything the header and bottom bar show. setBaseHeadInfo renders the header text, a circular
 * avatar and a blurred banner. A touch listener on the scroll view fades the navigation bar in as
 * the page scrolls and stretches the banner when pulled down at the top, with replyImage animating
 * it back and a polling runnable following fling scrolling after release. Clicks route to back,
 * favourite (a server call whose result comes back through handleMessage), share, phone call and
 * clipboard copy. calc updates the totals and enables confirm only once the start fee is reached.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.TakeawayOrderBean;
import au.com.valtevio.today.beans.life.TakeawayStoreDetailBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxb.uploadwithprogress.tool.BitmapBlurUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own touch and click listener: initComponent attaches onTouch to the scroll view and
 * onClick to the header icons and bottom items. Subclasses must implement getCaiMing, which is
 * sent as the dish name when the shop owner is contacted.
 */
public abstract class TakeawayBaseActivity extends SwipeActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Key names exposed for subclasses and callers; nothing in this class reads them.
     */
    public static final String DISHID = "dishId";
    public static final String STOREID = "storeId";
    public TextView m_tv_edit;
    public TextView m_tv_delete;
    public TextView m_tv_on_top;
    public TextView m_tv_name;
    public TextView m_tv_dishes;
    public TextView m_tv_peisong_time;
    public TextView m_tv_qisong;
    public TextView m_tv_peisong;
    public TextView m_tv_renjun;
    public TextView m_tv_total_price;
    private LinearLayout m_ll_content;
    private LinearLayout m_ll_duanxin;
    private LinearLayout m_ll_chat_contcat;
    public ImageView m_iv_coll;
    private ImageView m_iv_share;
    private ImageView m_iv_back;
    public ImageView m_iv_big;
    private ImageView m_iv_big_bg;
    public ScrollView m_scrollView;
    private RelativeLayout m_rl_nav_bg;
    public LinearLayout m_ll_peisong;
    public LinearLayout m_ll_confirm_order;
    public TextView m_tv_peisong_price;
    public ImageView m_iv_store_avatar;
    public TextView m_tv_renjun_text;
    public TextView m_tv_time_tips;
    public TextView m_tv_choice;
    /**
     * Both beans are static, so every instance of every subclass reads the same objects, and any
     * code that writes them changes what each screen shows and sends. The order bean supplies the
     * contact phone, the WeChat id and the sid used for favouriting; the store bean supplies
     * title, fees, photos and sell cycle.
     */
    public static TakeawayOrderBean mTakeawayOrderBean = new TakeawayOrderBean();
    public static TakeawayStoreDetailBean mTakeawayStoreDetailBean = new TakeawayStoreDetailBean();
    /**
     * Used only as a Message tag passed straight to handleMessage, not posted through a Handler.
     */
    private static final int USER_KEEP_SUCCESS = 0x101; // apart from the subclasses' LOAD_DATA_SUCCESS (0x100)
    /**
     * Keys into MainActivity.lifeVidJson for getFiledValue: WORKCYCLEKEY maps sell-cycle codes to
     * labels and DISHKEY maps cuisine codes to labels. SENDTIMEKEY is not read in this class.
     */
    public final String WORKCYCLEKEY = "1490842632";
    public final String DISHKEY = "1490842574";
    public final String SENDTIMEKEY = "1490842599";
    /**
     * Tag names that nothing in this class reads.
     */
    public final String STOREINFO = "store_info";
    public final String DISHINFO = "dish_info";
    public final String PUBLISH_STORE_LIST = "publish_store_List";
    public final String PUBLISH_COMPLATE = "publish_store_complate";
    public final String NEW_PUBLISH_STORE_LIST = "new_publish_store_List";
    public final String PUBLISH_DISH_LIST = "publish_dish_List";
    public final String NEW_PUBLISH_DISH_LIST = "new_publish_dish_List";
    /**
     * The sid sent with the latest favourite request, refreshed from the order bean on each
     * okHttpUserKeep call.
     */
    private String mSid = "";

    /**
     * Called directly by the favourite request's subscriber rather than through a Looper. It
     * expects msg.obj to be a JSONObject with an int "data" and a string "msg".
     */
    public void handleMessage(Message msg){
        switch (msg.what) {
            case USER_KEEP_SUCCESS:
                try{
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    int data = jsonObject.getInt("data");
                    // A data value of 1 marks the favourite icon selected; any other value clears
                    // it.
                    m_iv_coll.setSelected(data == 1);
                    Toast.makeText(this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    // Event recording has its own try so a failure there leaves the icon state and
                    // toast already applied.
                    try {
                        JSONObject jsonobject = new JSONObject();
                        jsonobject.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                        jsonobject.put("板块","生活");
                        jsonobject.put("分类","外卖服务");
                        jsonobject.put("收藏状态",jsonObject.getString("msg"));
                        UserUtils.recordEvent(this,"收藏店铺",jsonobject);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "recordEvent e" , e.getMessage());
                    }
                }catch (Exception e){
                    // A missing or non-integer "data" field lands here before the icon is touched,
                    // so the icon keeps its old state.
                    LogUtils.logi(TAG,"收藏失败"+e.getMessage());
                }
                break;
        }
    }

    /**
     * Splits on commas without trimming; null or empty input gives an empty list. Empty pieces in
     * the middle are kept and trailing ones dropped by String.split, so "1,,2," becomes ["1", "",
     * "2"].
     */
    public ArrayList<String> getListByValue(String sell_cycle) {
        ArrayList<String> sellStrs = new ArrayList<>();
        if (sell_cycle != null && sell_cycle.length() > 0) {
            String[] strs = sell_cycle.split(",");
            for (int i = 0; i < strs.length; i++) {
                sellStrs.add(strs[i]);
            }
        }
        return sellStrs;
    }
    
    /**
     * Needs the views bound by initComponent, so it is only usable after onCreate. It reads
     * nothing but the static store bean and leaves a text view untouched when its source list is
     * null or empty.
     */
    public void setBaseHeadInfo(){
        if (mTakeawayStoreDetailBean == null) return;
        m_tv_time_tips.setVisibility(View.VISIBLE);
        m_tv_renjun_text.setVisibility(View.VISIBLE);
        m_tv_name.setText(mTakeawayStoreDetailBean.getTitle());
        //设置菜系
        if(mTakeawayStoreDetailBean.getDishes() != null && !mTakeawayStoreDetailBean.getDishes().isEmpty()){
            // Cuisine codes are turned into comma-separated labels through getFiledValue with
            // DISHKEY.
            m_tv_dishes.setText(getFiledValue(MainActivity.lifeVidJson,
                    DISHKEY,
                    mTakeawayStoreDetailBean.getDishes()));
        }
        if(mTakeawayStoreDetailBean.getSell_cycle() != null &&
                !mTakeawayStoreDetailBean.getSell_cycle().isEmpty()){
            // Exactly seven sell-cycle entries are shown as the whole-week label followed by
            // begin-end; any other count is mapped code by code through WORKCYCLEKEY, for example
            // labels A and B giving "A,B    " then begin-end.
            if (mTakeawayStoreDetailBean.getSell_cycle().size() == 7) {
                m_tv_peisong_time.setText("整周    "
                        + mTakeawayStoreDetailBean.getBegin() + "-"
                        + mTakeawayStoreDetailBean.getEnd());
            } else {
                //设置配送周期
                m_tv_peisong_time.setText(getFiledValue(MainActivity.lifeVidJson,
                        WORKCYCLEKEY,
                        mTakeawayStoreDetailBean.getSell_cycle()
                )+ "    " + mTakeawayStoreDetailBean.getBegin() + "-" + mTakeawayStoreDetailBean.getEnd());
            }
        }
        // Fees and the per-person price are shown as received, after a dollar sign, with no number
        // formatting.
        m_tv_qisong.setText("起送$"+mTakeawayStoreDetailBean.getStart_fee());

        m_tv_peisong.setText("配送$"+mTakeawayStoreDetailBean.getSend_fee());

        m_tv_renjun.setText("$"+mTakeawayStoreDetailBean.getJiage());
        // Only the first photo is used; it is cropped to a circle for the avatar and the same
        // bitmap is blurred for the banner.
        if(mTakeawayStoreDetailBean.getPhoto() != null && !mTakeawayStoreDetailBean.getPhoto().isEmpty()){
            String url = mTakeawayStoreDetailBean.getPhoto().get(0);
            try {
                GlideApp.with(this)
                        .asBitmap()
                        .load(url)
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(this))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                m_iv_store_avatar.setImageBitmap(resource);
                                // The Handler is created inside Glide's resource callback, which
                                // runs on the main thread, so the blurred bitmap delivered in
                                // msg.obj is set on the banner there.
                                BitmapBlurUtil.addTask(resource, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        m_iv_big.setImageBitmap(bitmap);
                                        LogUtils.logi(TAG, "setAvatar 设置大背景头像");
                                    }
                                });
                            }
                        });
            }catch (Exception e){
                // Only exceptions thrown while building the request reach here; a failed load
                // shows the default avatar through the error drawable.
                LogUtils.logi(TAG,"errorMsg phot"+e.getMessage());
            }
        }else {
            // Without a photo the bundled user_center_bg drawable is blurred instead so the banner
            // still gets an image.
            BitmapBlurUtil.addTask(BitmapFactory
                    .decodeResource(getResources(),
                            R.drawable.user_center_bg),
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Bitmap bitmap = (Bitmap) msg.obj;
                            m_iv_big.setImageBitmap(bitmap);
                            LogUtils.logi(TAG, "mUserBackgroundsAvatar 设置大背景头像");
                        }
                    });
        }
    }

    /**
     * 显示获取字段
     * @param jsonObject
     * @param key
     * @param value
     */
    public String getFiledValue(JSONObject jsonObject, String key, ArrayList<String> value){
        // Builds a label string: collects the keys of jsonObject's entry for key, then for each
        // code in value, in value's order, appends the mapped label and joins them with commas.
        // With mapping {"1":"A","2":"B"} and value ["2","1","9"] the result is "B,A"; "9" has no
        // key and is skipped. If the key object is missing the result is empty.
        ArrayList<String> sellStrs = new ArrayList<String>();
        String sells = "";
        try{
            JSONObject dateObj = jsonObject.getJSONObject(key);
            Iterator iterator = DataUtil.sortedIterator(dateObj.keys());
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                sellStrs.add(str);
            }
            String dates =  "";

            // Joining and re-splitting means an entry that itself holds commas is treated as
            // several codes, so ["1,2"] looks up both "1" and "2".
            for (int i = 0;i < value.size(); i++) {
                dates = dates + value.get(i) + ",";
            }
            String[] datess = dates.split(",");
            for (int i = 0; i < datess.length; i++) {
                for (int j = 0; j < sellStrs.size(); j++) {
                    if (sellStrs.get(j).equals(datess[i])) {
                        sells = sells +  dateObj.getString(datess[i].replaceAll(" ", "")) + ",";
                    }
                }
            }
            // Drops the final comma; an empty result stays empty.
            if (sells.length()> 0) sells = sells.substring(0, sells.length() -1);
        }catch (Exception e){
            LogUtils.logi(TAG,"errorMsg"+e.getMessage());
        }
        return sells;
    }

    /**
     * Sent as the dish name in the contact-owner event.
     */
    public abstract String getCaiMing();
    public void setBaseContentView(int resID){
        // Inflating with a null parent drops the layout root's layout_ attributes; addView then
        // gives it the container's default params.
        View view = getLayoutInflater().inflate(resID, null);
        setBaseContentView(view);
    }
    /**
     * Must run after setContentView in onCreate, since ll_content comes from the base layout. Each
     * call appends another child rather than replacing the previous one.
     */
    public void setBaseContentView(View view){
        m_ll_content = (LinearLayout)findViewById(R.id.ll_content);
        m_ll_content.addView(view);
    }
    /**
     * true shows the order bottom bar, false the detail bottom bar; the flag is kept in fromOrder.
     */
    public void setOrderLayoutBottom(boolean isMine){
        fromOrder = isMine;
        setBaseLayoutBottom();
    }
    /**
     * Exactly one of the two bottom bars is visible afterwards.
     */
    private void setBaseLayoutBottom(){
        if (fromOrder) {
            findViewById(R.id.ll_detail_bottom).setVisibility(View.GONE);
            findViewById(R.id.ll_order_bottom).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_detail_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_order_bottom).setVisibility(View.GONE);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate; the layout is installed and views
        // bound right after, so a subclass can use the fields once super.onCreate returns.
        StatusBarUtils.setWindowStatusBarColor(this, MainActivity.APP_THEME_DARK_COLOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_base);
        initComponent();
    }
    private void initComponent() {
        m_tv_edit = (TextView) findViewById(R.id.tv_edit);
        m_tv_delete = (TextView) findViewById(R.id.tv_delete);
        m_tv_on_top = (TextView) findViewById(R.id.tv_on_top);
        m_tv_name = (TextView) findViewById(R.id.tv_name);
        m_tv_dishes = (TextView) findViewById(R.id.tv_dishes);
        m_tv_peisong_time = (TextView) findViewById(R.id.tv_peisong_time);
        m_tv_qisong = (TextView) findViewById(R.id.tv_qisong);
        m_tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        m_tv_renjun = (TextView) findViewById(R.id.tv_renjun);
        m_tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        m_tv_peisong_price = (TextView) findViewById(R.id.tv_peisong_price);
        m_rl_nav_bg = (RelativeLayout) findViewById(R.id.rl_nav_bg);
        // The navigation bar gets the theme background but starts fully transparent; onTouch and
        // the polling runnable raise its alpha as the page scrolls.
        Drawable background = ContextCompat.getDrawable(this,MainActivity.APP_THEME_DARK_COLOR);
        m_rl_nav_bg.setBackground(background);
        m_rl_nav_bg.setAlpha(0f);
        m_scrollView = (ScrollView) findViewById(R.id.scrollView);
        m_scrollView.smoothScrollTo(0,0);
        m_iv_big = (ImageView) findViewById(R.id.iv_big);
        m_iv_big_bg = (ImageView) findViewById(R.id.iv_big_bg);
        m_iv_coll = (ImageView) findViewById(R.id.iv_coll);
        m_iv_coll.setOnClickListener(this);
        m_iv_share = (ImageView) findViewById(R.id.iv_share);
        m_iv_share.setOnClickListener(this);
        m_iv_back = (ImageView) findViewById(R.id.iv_back);
        m_iv_back.setOnClickListener(this);
        m_ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
        m_ll_duanxin.setOnClickListener(this);
        m_ll_chat_contcat = (LinearLayout) findViewById(R.id.ll_chat_contcat);
        m_ll_chat_contcat.setOnClickListener(this);
        m_tv_renjun_text = (TextView) findViewById(R.id.tv_renjun_text);
        m_tv_time_tips = (TextView) findViewById(R.id.tv_work_time_tips);
        m_ll_peisong = (LinearLayout) findViewById(R.id.ll_peisong);
        m_iv_store_avatar = (ImageView) findViewById(R.id.iv_store_avatar);
        m_ll_confirm_order = (LinearLayout) findViewById(R.id.ll_confirm_order);
        m_ll_confirm_order.setOnClickListener(this);
        m_tv_choice = (TextView) findViewById(R.id.tv_choice);
        // The banner is sized to the screen width at 16:9, for example 1080 px wide giving
        // 1080*9/16 = 607 px high after integer division. Both images receive the same params
        // object, so the later stretch and bounce resize them together.
        ViewGroup.LayoutParams params = m_iv_big.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        m_iv_big.setLayoutParams(params);
        m_iv_big_bg.setLayoutParams(params);
        m_scrollView.setOnTouchListener(this);
    }

    /**
     * Share callbacks from ShareUtils.umengShare; they only log and show toasts.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onStart 开始分享 platform",""+platform);
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onResult 分享成功 platform",""+platform);
            Toast.makeText(TakeawayBaseActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String errorMsg = t.getMessage();
                // A message containing both the error-code marker and 2008 gets the
                // app-not-installed toast; any other or null message gets the generic failure
                // toast.
                if (errorMsg != null && errorMsg.contains("错误码") && errorMsg.contains("2008")) {
                    Toast.makeText(TakeawayBaseActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TakeawayBaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(TakeawayBaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TakeawayBaseActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG,"onCancel 分享取消 platform",""+platform);
            if (SHARE_MEDIA.QQ.equals(platform)) {
            } else if (SHARE_MEDIA.QZONE.equals(platform)){
            }
        }
    };

    private String TAG = "TakeawayBaseActivity";

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On move, nav alpha is scroll offset over banner height, so 300 px of scroll with a 600
        // px banner gives 0.5. A stretch starts only while the page is at the top: the drag below
        // the start point is scaled by 0.6, so a 100 px pull adds 60 px, making 1080 px wide
        // become 1140 by 641.
        ViewGroup.LayoutParams lp = m_iv_big.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The ratio uses the banner's current height, which grows while it is stretched.
                float height = (float) (m_scrollView.getScrollY() / 1.0/ lp.height);
                m_rl_nav_bg.setAlpha(height);
                if (!mScaling) {
                    // Until a stretch begins, each move at the top resets the start point, and
                    // moves while scrolled down return false so the ScrollView scrolls normally.
                    if (m_scrollView.getScrollY() == 0) {
                        // 否则记录当前的位置
                        mFirstPosition = event.getY();
                    } else {
                        break;
                    }
                }
                // 处理放大
                int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
                // Dragging above the start point stretches nothing and lets the ScrollView handle
                // the move.
                if (distance < 0) {
                    break;
                }
                mScaling = true;
                lp.width = getResources().getDisplayMetrics().widthPixels + distance;
                lp.height = (getResources().getDisplayMetrics().widthPixels + distance) * 9 / 16;
                m_iv_big.setLayoutParams(lp);
                m_iv_big_bg.setLayoutParams(lp);
                // Consuming the move stops the ScrollView from scrolling while the banner is
                // stretched.
                return true;
            case MotionEvent.ACTION_UP:
                mScaling = false;
                // On release the banner bounces back, and the runnable is started after 5 ms to
                // keep the nav alpha in step while a fling is still scrolling.
                replyImage();

                new Handler().postDelayed(runnable, 5);
                break;
            default:
                break;
        }
        return false;
    }

    // 回弹动画
    public void replyImage() {
        // Interpolates the shared params linearly from the current size back to screen width at
        // 16:9 over 200 ms; halfway through, a width of 1140 returning to 1080 gives 1110. newH is
        // computed with int division before it becomes a float.
        final ViewGroup.LayoutParams lp = m_iv_big.getLayoutParams();
        final float w = m_iv_big.getLayoutParams().width;
        final float h = m_iv_big.getLayoutParams().height;
        final float newW = getResources().getDisplayMetrics().widthPixels;
        final float newH = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                m_iv_big.setLayoutParams(lp);
                m_iv_big_bg.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    /**
     * Finger y where the current stretch gesture started.
     */
    private float mFirstPosition = 0;
    /**
     * True from the first stretching move until the finger lifts.
     */
    private boolean mScaling = false;
    /**
     * Last scroll offset seen by the polling runnable.
     */
    private int mScrollY = 0;
    /**
     * Re-posts itself every 5 ms while the scroll offset keeps changing, updating the nav alpha
     * each time; it stops once two polls see the same offset.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Handler mHandler = new Handler();
            if (m_scrollView.getScrollY() != mScrollY) {
                mScrollY = m_scrollView.getScrollY();
                ViewGroup.LayoutParams lp = m_iv_big.getLayoutParams();
                mScrollY = m_scrollView.getScrollY();
                float height = (float) (mScrollY / 1.0 / lp.height);
                LogUtils.logi(TAG, "mScrollViewY"+mScrollY);
                m_rl_nav_bg.setAlpha(height);
                mHandler.postDelayed(this, 5);
            } else {
                mHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Read on every click, so call and copy use whatever the static order bean holds at that
        // moment.
        final String phone = mTakeawayOrderBean.getContactPhone();
        final String weixin = mTakeawayOrderBean.getWeixin();
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_coll:
                // When not logged in, the login dialog is shown and no request is made.
                if(BaseUtils.isUserLogin(this)){
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(this,R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.iv_share:
                LogUtils.logi(TAG,"testShare");
                // The first photo, if any, is the share image; otherwise an empty string is
                // passed. The link comes from the store's path.
                String url = "";
                if(mTakeawayStoreDetailBean.getPhoto() != null && !mTakeawayStoreDetailBean.getPhoto().isEmpty()){
                    url = mTakeawayStoreDetailBean.getPhoto().get(0);
                }
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                    jsonobject.put("板块","生活");
                    jsonobject.put("分类","外卖服务");
                    UserUtils.recordEvent(this,"分享店铺",jsonobject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e" , e.getMessage());
                }
                ShareUtils.umengShare(TakeawayBaseActivity.this,
                        umShareListener,
                        mTakeawayStoreDetailBean.getTitle(),"",url,mTakeawayStoreDetailBean.getPath());
                break;
            case R.id.ll_chat_contcat:
                // The event is recorded before the phone check, so it is logged even when there is
                // no number.
                try {
                    JSONObject jsonobject = new JSONObject();
                    jsonobject.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                    jsonobject.put("板块","生活");
                    jsonobject.put("分类","外卖服务");
                    jsonobject.put("菜名",getCaiMing());
                    jsonobject.put("位置","");
                    UserUtils.recordEvent(this,"联系店主",jsonobject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e" , e.getMessage());
                }
                if (!BaseUtils.isEmptyStr(phone)) {
                    perform_call(phone);
                }else {
                    Toast.makeText(this,"没有联系号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_weixin:
                // A null, empty or whitespace-only id only shows the no-WeChat toast.
                if (weixin != null && !weixin.trim().equals("")) {
                    //获取剪贴板管理器：
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("复制", weixin);
                    // The listener removes itself on its first clip change so the copied toast
                    // appears once; it is added before setPrimaryClip so it catches that very
                    // change.
                    final ClipboardManager.OnPrimaryClipChangedListener mPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                        public void onPrimaryClipChanged() {
                            clipboard.removePrimaryClipChangedListener(this);
                            Toast.makeText(TakeawayBaseActivity.this, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                        }
                    };
                    clipboard.addPrimaryClipChangedListener(mPrimaryClipChangedListener);
                    clipboard.setPrimaryClip(clip);
                } else {
                    Toast.makeText(this,"没有微信号",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 打电话
     * @param phoneNo
     */
    private void perform_call(String phoneNo) {
        // Without CALL_PHONE permission, it requests it with request code 0x40 and returns without
        // calling. With permission, spaces are stripped, so "0412 345 678" dials "tel:0412345678".
        Log.i("devlog", TAG + ", perform call phoneNumber = " + phoneNo);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0x40);
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + phoneNo.trim().replace(" ", "")));
        try {
            BaseUtils.startActivity(this,callIntent);
            // Analytics has its own try so its failure does not trigger the cannot-call toast.
            try{
                UserUtils.setGoogleAnalytics("拨打电话", mTakeawayStoreDetailBean.getTitle(), "");
            }catch (Exception e){
                LogUtils.logi(TAG,"打电话统计出错");
            }
        } catch (Exception unA) {
            // Any failure starting the call intent ends here.
            Toast.makeText(this, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by setOrderLayoutBottom and read by setBaseLayoutBottom; onCreate does not apply it, so
     * the bars keep the layout's own visibility until setOrderLayoutBottom is called.
     */
    private boolean fromOrder = false;
    /**
     * Sends token, device id, the order bean's sid and type "takeaway" to the favourite endpoint;
     * an empty sid returns silently without a request.
     */
    private void okHttpUserKeep() {
        mSid = mTakeawayOrderBean.getmSid();
        LogUtils.logi(TAG,"okHttpUserKeep"+mSid);
        if(BaseUtils.isEmptyStr(mSid)) return;
        Map<String,String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID",BaseUtils.getImei(this));
        params.put("nid",mSid);
        params.put("type","takeaway");
        new ContentRepository()
                .userKeepAdd(params,this)
                .subscribe(new GlobalSubscriber<JSONObject>(getApplicationContext()) {
            @Override
            protected void active(JSONObject results) {
                // The result is wrapped in a Message so handleMessage updates the icon and shows
                // the toast, then a TestEvent carrying 2183 is posted on the default EventBus for
                // other subscribers.
                Message message = new Message();
                message.obj = results;
                message.what = USER_KEEP_SUCCESS;
                TakeawayBaseActivity.this.handleMessage(message);
                TestEvent event = new TestEvent(2183);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Confirm is enabled only when the price reaches the start fee, which is parsed as a number.
     * With a start fee of "20", 19.99 stays disabled and 20.00 enables it. An empty start fee
     * always disables it. The price shows two decimals: 12.5 becomes "12.50".
     */
    public void calc(double price,int peisongfei) {
        // The delivery fee is shown as a whole number and is neither added to the total nor
        // counted against the start fee. A start fee that is not numeric makes parseDouble throw
        // out of calc after both texts are set.
        DecimalFormat df   = new DecimalFormat("#0.00");
        m_tv_total_price.setText("共 $"+df.format(price));
        m_tv_peisong_price.setText("另需付配送费$"+peisongfei);
        String startFee = mTakeawayStoreDetailBean.getStart_fee();
        if (!BaseUtils.isEmptyStr(startFee) && price >= Double.parseDouble(startFee) ) {
            m_ll_confirm_order.setEnabled(true);
            m_ll_confirm_order.setBackgroundColor(Color.parseColor("#E1291D"));
            m_tv_choice.setTextColor(Color.WHITE);
        }else {
            m_ll_confirm_order.setEnabled(false);
            // The disabled look comes from the sydney_color_dark_new colour resource and grey
            // text.
            m_ll_confirm_order.setBackgroundColor(ContextCompat.getColor(TakeawayBaseActivity.this,R.color.sydney_color_dark_new));
            m_tv_choice.setTextColor(Color.GRAY);
        }
    }

}
