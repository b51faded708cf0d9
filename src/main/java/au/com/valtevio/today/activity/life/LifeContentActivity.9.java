package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {
    private String ADDRESSURL = "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_API_KEY&address=";

    private String lifetype = "rent";

    private List<CommentBean> lifeCommBeanList = new ArrayList<>();

    private String _id;

    private boolean fromYellowPage = false;
    private boolean fromAvosPush = false;
    private String pushNotifiId = "0";

    private LifeRepository lifeRepository;
    private ContentRepository contentRepository;

    View btn_fav;
    private ImageView mFavoriteBtn;

    private void okHttpUserKeep() {
        // Yellow-page entries are always sent as "yellowpage". Otherwise lifetype is used, which
        // starts as "rent".
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("nid", _id);
        lifeVersionUrlParams.put("type", bType);

        // Both favorite buttons are flipped before the request is sent. Each one is toggled from
        // its own state, so they only stay in step if they start in step. active() does not touch
        // them.
        mFavoriteBtn.setSelected(!mFavoriteBtn.isSelected());
        btn_fav.setSelected(!btn_fav.isSelected());
        contentRepository.userKeepAdd(lifeVersionUrlParams, this).subscribe(new GlobalSubscriber<JSONObject>(this) {
            @Override
            protected void active(JSONObject obj) {
                try {
                    Message message = new Message();
                    message.obj = obj;
                    message.what = 57;
                    // handleMessage is called directly rather than posted to a Handler, so it runs
                    // on the thread that delivers active().
                    handleMessage(message);

                    TestEvent event = new TestEvent(2183);
                    EventBus.getDefault().post(event);//发送消息到订阅者
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "收藏失败 e", e.getMessage());
                }
            }
        });
    }

    private void okHttpUserDel() {
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("id", _id);
        lifeVersionUrlParams.put("type", bType);
        lifeVersionUrlParams.put("status", "-1");

        lifeRepository.topicDel(lifeVersionUrlParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject obj) {
                        Message message = new Message();
                        message.obj = obj;
                        message.what = 39;
                        handleMessage(message);
                    }
                });
    }

    private void emailBind() {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_email_bind, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 48dp. At 1080px and density 3 that is 1080 - 144 =
        // 936px.
        window.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(window);
        TextView msg = view.findViewById(R.id.msg_title);
        msg.setText("为保障账户安全性，你需要绑定邮箱才能顶帖");
        TextView positive_button = view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(LifeContentActivity.this).logEvent("绑定邮箱_顶帖", bundle);
                Intent intent = new Intent(LifeContentActivity.this, BindEmailActivity.class);
                BaseUtils.startActivity(LifeContentActivity.this, intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the email binding before a topic is bumped. On success the user is marked as bound
     * locally, then the bump is sent. A ResultException brings up the bind prompt. Any other error
     * only shows a toast, and neither the prompt nor the bump follows.
     */
    private void okHttpEmailSuccess(){
        new UserCenterRepository().mailSuccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String obj) {
                        LoginUser.setBindEmail(LifeContentActivity.this);
                        okHttpBeingTop();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(t instanceof ResultException){
                            emailBind();
                        }else{
                            Toast.makeText(LifeContentActivity.this,"获取邮箱绑定状态失败",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void okHttpBeingTop() {
        String bType = fromYellowPage ? "yellowpage" : lifetype;

        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));
        lifeVersionUrlParams.put("type", bType);
        lifeVersionUrlParams.put("id", _id);

        lifeRepository.topposts(lifeVersionUrlParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject object) {
                        Message message = new Message();
                        // Only the reply's "msg" text is passed on. optString gives "" when it is
                        // absent.
                        message.obj = object.optString("msg");
                        message.what = 153;
                        handleMessage(message);

                    }
                });
    }

    private void successDialog(String msgTitle) {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.okhttp_msg_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
        window.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48);
        dialog.getWindow().setAttributes(window);
        TextView msg = view.findViewById(R.id.msg_title);
        msg.setText(msgTitle);
        TextView positive_button = view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The list is cleared before parsing. On any failure it stays empty, and handleMessage is not
     * called.
     */
    private void addBeanRows(String result, String name) {
        try {
            List<CommentBean> addBeans;
            Gson gson = new Gson();

            lifeCommBeanList.clear();

            String detailPath = "data";
            // Content opened from a push is read under "pushinfo", and all other content under
            // "data".
            if(fromAvosPush){
                detailPath = "pushinfo";
            }
            JSONObject array = new JSONObject(result).getJSONObject(detailPath);
            // getJSONArray throws when the key is missing or is not an array. That case ends in
            // the catch below, not in the else branch.
            JSONArray rowsArray = array.getJSONArray(name);
            LogUtils.logi("LifeContentActivity", "comment duxiaobang", rowsArray.toString());
            if (rowsArray != null) {
                LogUtils.logi("LifeContentActivity", "请求成功 " + name + "Array len", rowsArray.length() + "");
                // Only the "comment" section is parsed. Other names are logged and leave the list
                // empty.
                if(name.equals("comment")){
                    Type type = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    LogUtils.logi("LifeContentActivity", "comment", rowsArray.toString());
                    addBeans = gson.fromJson(rowsArray.toString(), type);
                    lifeCommBeanList.addAll(addBeans);

                    Message message = new Message();
                    // The message carries the freshly parsed list object, not lifeCommBeanList,
                    // which holds a copy of its entries.
                    message.obj = addBeans;
                    message.what = 373;
                    handleMessage(message);
                }
            } else {
                LogUtils.logi("LifeContentActivity", name + " 请求失败");
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", name + " 请求异常 e", e.getMessage());
        }
    }

    /**
     * Returns "" instead of throwing when the field is missing, so callers can use the result
     * directly.
     */
    private String getFieldStr(JSONObject lifeInfo, String fileldName) {
        String fileldValue = "";
        try {
            fileldValue = lifeInfo.getString(fileldName);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "getFieldStr lifeInfo e", e.getMessage());
        }
        return fileldValue;
    }

    private void okHttpPushClick() {
        contentRepository.pushClick(pushNotifiId);
    }

    private void okHttpUidUserInfo(String uid){
        Map<String, String> lifeVersionUrlParams = new HashMap();
        lifeVersionUrlParams.put("uid", uid);
        lifeVersionUrlParams.put("token", LoginUser.TOKEN);
        lifeVersionUrlParams.put("sbID", BaseUtils.getImei(this));

        new LoginRepository().info(lifeVersionUrlParams).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<UidUserBean>() {
                    @Override
                    protected void active(UidUserBean obj) {
                        Message message = new Message();
                        message.what = 377;
                        message.obj = obj;
                        handleMessage(message);
                    }
                });
    }

    private JSONArray adsArray;
    private LinearLayout lifeAdsView;
    private LinearLayout layoutAd1;
    /**
     * The ads are filled by position: entry 2 goes to lifeAdsView, entry 1 to lin_ad_content and
     * entry 0 to layoutAd1. With fewer entries the higher slots are left as they are. Any
     * exception ends the whole method silently. Entries are read from index 2 down, so a bad entry
     * 2 also leaves entries 1 and 0 unshown.
     */
    private void initAdsview() {
        try {
            if( adsArray != null &&  adsArray.length() > 0){
                if(adsArray.length() >= 3){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(2)).toString(), ads3Type);

                    addAdView(adCenterBean, lifeAdsView);
                }

                if(adsArray.length() >= 2){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(1)).toString(), ads3Type);

                    addAdView(adCenterBean, (LinearLayout) findViewById(R.id.lin_ad_content));
                }

                if(adsArray.length() >= 1){
                    AdBean adCenterBean;
                    Type ads3Type = new TypeToken<AdBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    adCenterBean = gson.fromJson((adsArray.getJSONObject(0)).toString(), ads3Type);

                    addAdView(adCenterBean, layoutAd1);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sizes one of three equal tiles. Width 0 with weight 1 lets the LinearLayout split the row
     * evenly. The height keeps a 115:76 ratio to a third of the screen width minus 30dp. At 1080px
     * and density 3: (1080 - 90) / 3 = 330, and 330 * 76 / 115 = 218. The view's current params
     * must be LinearLayout.LayoutParams, or the cast throws.
     */
    private void setThreeItem(View mAdImage) {
        int width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(getApplicationContext(), 30);
        int itemWidth = width / 3;
        int itemhHight = itemWidth * 76 / 115;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdImage.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = itemhHight;
        mAdImage.setLayoutParams(layoutParams);
    }

    /**
     * A null ad or null container adds nothing. Only showtype "5096" and "5097" build an ad view,
     * and getShowtype() must not be null.
     */
    private void addAdView(final AdBean adImages, LinearLayout mAdsContent) {
        if(adImages == null || mAdsContent == null){
            return;
        }

        // The container is emptied first, so calling this again replaces the ad instead of
        // stacking a second one.
        mAdsContent.removeAllViews();

        String showtype = adImages.getShowtype();
        View adView = null;
        // An 8dp divider is added above the ad, because it goes into the container before adView.
        View line = new View(this);
        line.setBackgroundColor(getResources().getColor(R.color.divider_line));
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(this,8)));
        if (showtype.equals("5096")) {
            adView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_small_thumbnail_life, mAdsContent, false);

            TextView ads_date = adView.findViewById(R.id.ads_date);
            ImageView mAdImage = adView.findViewById(R.id.imageAds);
            TextView ads_title = adView.findViewById(R.id.ads_title);
            TextView ads_source = adView.findViewById(R.id.ads_source);

            setThreeItem(mAdImage);

            // Needs at least one photo, since get(0) throws on an empty list.
            GlideApp.with(this)
                    .load(adImages.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()//裁剪居中
                    .into(mAdImage);
            ads_title.setText(adImages.getTitle());
            ads_source.setText(TextUtils.isEmpty(adImages.getInvestor()) ? "资讯" : adImages.getInvestor());

            String commentCounts = adImages.getComm_nums();
            if (!TextUtils.isEmpty(commentCounts) && !commentCounts.equals("0")) {
                ads_date.setText(commentCounts + "评论");
            } else {
                ads_date.setText("");
            }

        } else if (showtype.equals("5097")) { //大图+小图
            adView = LayoutInflater.from(this).inflate(R.layout.item_list_ads_big_thumbnail, mAdsContent, false);

            ImageView mAdImage = adView.findViewById(R.id.imageAds);
            TextView mAdTitle = adView.findViewById(R.id.ads_title);
            LinearLayout llAds = adView.findViewById(R.id.llAds);

            // One photo is shown as a single banner. The default height is 84/300 of (screen width
            // - 24dp): at 1080px and density 3, 1008 * 84 / 300 = 282.
            if (adImages.getPhoto().size() == 1) {
                int imageHeight = (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24)) * 84 / 300;
                ViewGroup.LayoutParams imageWidthAndHeight = mAdImage.getLayoutParams();
                imageWidthAndHeight.height = imageHeight;
                imageWidthAndHeight.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24);
                mAdImage.setLayoutParams(imageWidthAndHeight);

                // The ad's own size replaces the default only when both values are present and the
                // width is not zero. For example, 600x200 gives 1008 * 200 / 600 = 336. A
                // non-numeric value makes parseInt throw out of this method.
                if( !BaseUtils.isEmptyStr(adImages.getWidth()) && !BaseUtils.isEmptyStr(adImages.getHeight()) ){
                    int width = Integer.parseInt(adImages.getWidth());
                    int height = Integer.parseInt(adImages.getHeight());
                    if(width != 0){
                        int javaImageHeight = (getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24)) * height / width;
                        ViewGroup.LayoutParams params = mAdImage.getLayoutParams();
                        params.height = javaImageHeight;
                        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 24);
                        mAdImage.setLayoutParams(params);
                    }
                }

                mAdImage.setVisibility(View.VISIBLE);
                llAds.setVisibility(View.GONE);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .fitCenter()
                        .dontAnimate()
                        .into(mAdImage);
            } else {
                // This branch also runs for zero photos. It needs at least two, because get(0) and
                // get(1) are both read.
                ImageView news_item_image = adView.findViewById(R.id.news_item_image);
                ImageView news_item_image_2 = adView.findViewById(R.id.news_item_image_2);
                ImageView news_item_image_3 = adView.findViewById(R.id.news_item_image_3);
                mAdImage.setVisibility(View.GONE);
                llAds.setVisibility(View.VISIBLE);

                setThreeItem(news_item_image);
                setThreeItem(news_item_image_2);
                setThreeItem(news_item_image_3);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .centerCrop()//裁剪居中
                        .dontAnimate()
                        .into(news_item_image);

                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(1)))
                        .placeholder(R.drawable.base_load_default_list_banner)
                        .error(R.drawable.base_load_default_list_banner)
                        .centerCrop()//裁剪居中
                        .dontAnimate()
                        .into(news_item_image_2);
                if (adImages.getPhoto().size() > 2) {

                    GlideApp.with(this)
                            .load(GlideManager.getGlideUrl(this,adImages.getPhoto().get(2)))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .centerCrop()//裁剪居中
                            .dontAnimate()
                            .into(news_item_image_3);
                } else {
                    // INVISIBLE rather than GONE, so the two loaded tiles keep their one-third
                    // widths.
                    news_item_image_3.setVisibility(View.INVISIBLE);
                }
            }

            String adsAttributes = TextUtils.isEmpty(adImages.getInvestor()) ? "资讯" : adImages.getInvestor();

            TextView tv_ad_flag = adView.findViewById(R.id.ads_fixText1);
            TextView comment_num = adView.findViewById(R.id.tv_comment_num);
            tv_ad_flag.setText(adsAttributes);
            // Unlike the "5096" branch, this parses the count. A non-numeric value throws here,
            // while "0" or an empty value hides the count.
            if(!TextUtils.isEmpty(adImages.getComm_nums()) && Integer.parseInt(adImages.getComm_nums()) != 0){
                comment_num.setText(adImages.getComm_nums() + " 评论");
                comment_num.setVisibility(View.VISIBLE);
            }else{
                comment_num.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(adImages.getTitle())){
                mAdTitle.setVisibility(View.GONE);
            }else{
                mAdTitle.setVisibility(View.VISIBLE);
                mAdTitle.setText(adImages.getTitle());
            }

        }

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", adImages.get_id());
                bundle.putString("channel", "生活黄页详情页广告");
                AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", bundle);
                // The ad source passed on is built from mTid plus "_detail".
                NewsUtils.openAds(LifeContentActivity.this, adImages, TidUtils.getTypeByTid(mTid) + "_detail");
            }
        });

        mAdsContent.addView(line);
        mAdsContent.addView(adView);
    }

    private int mTid = 163;
    /**
     * The first geocoding result is used. An empty "results" array or missing keys throw inside
     * the try block. That case posts the same what=1024 message, with no obj, as a network error
     * does.
     */
    private void okHttpGetLatLngByAddressUrl(String address) {
        String urlLatLng = ADDRESSURL + address;
        NetWork work = new NetWork(this, NetWork.TYPE.GET, urlLatLng);
        work.setDataListener(new NetWork.DataListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonMap = new JSONObject(result);
                    JSONObject location = jsonMap.getJSONArray("results").getJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location");
                    Message message = new Message();
                    message.what = 768;
                    message.obj = location;
                    handleMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 1024;
                    handleMessage(message);
                    LogUtils.logi("LifeContentActivity","获取经纬度 e", e.getMessage());
                }
            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onError() {
                Message message = new Message();
                message.what = 1024;
                handleMessage(message);
            }
        });
        work.execute(null);
    }


}
