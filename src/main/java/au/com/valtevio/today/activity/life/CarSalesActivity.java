/*
 * Shows the car-sales landing screen: a banner slider, a search box that opens the search screen,
 * and buttons that open the listing, publish or brand-filtered listing screens. The banner array
 * is shared state. onCreate fills it from a locally cached JSON string, and okHttpBannerAd then
 * passes the server's list through handleMessage. handleMessage replaces and re-caches the array
 * only when it differs from the cache, and setSliderImage rebuilds the slider from it. onStop and
 * onRestart pause and resume the slider's auto-cycling, and a click on the fixed top image reads
 * entry 0 of the same array.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.LifeBean;
import au.com.valtevio.today.beans.life.LifeDrainageBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.LifeDrainageView;
import au.com.valtevio.today.views.SearchEditText;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活-车辆买卖主页
 */
public class CarSalesActivity extends SwipeActivity implements View.OnClickListener {

    public static final String TAG = "CarSalesActivity";

    /**
     * Category id sent with the listing and publish intents. The banner cache key, the ad classify
     * parameter and the search lifeType use the literal 172 instead of this field, so changing
     * this field alone leaves those on 172.
     */
    public int mTid = 172;
    public String mTname = "汽车买卖";

    private LinearLayout mHotContentView;
    private SearchEditText edit;

    private SliderLayout mSliderImage;
    private ImageView bannerImage;
    /**
     * Current banner entries; each entry is read for "photo", "url" and "_id". It is null when the
     * cached string could not be parsed, and handleMessage replaces it when the server returns a
     * different list.
     */
    private JSONArray bannerJson;

    /**
     * What-codes for handleMessage. okHttpBannerAd only produces the success code, and the failure
     * branch in handleMessage does nothing.
     */
    private static final int LIFE_BANNER_AD_SUCCESS = 1558;
    private static final int LIFE_BANNER_AD_FAIL = 1557;


    private List<LifeBean> mLifeBeanList = new ArrayList<LifeBean>();
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_sales_activity);

        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        TextView titleView = (TextView)findViewById(R.id.head_title);
        titleView.setText(mTname);

        bannerImage = (ImageView) findViewById(R.id.top_image);
        bannerImage.setOnClickListener(this);

        mSliderImage = (SliderLayout)findViewById(R.id.slider_image);
        // Each slide stays for 3000 ms while auto-cycling.
        mSliderImage.setDuration(3000);

        // If parsing the cached string throws, bannerJson is set to null and the slider is left as
        // laid out until the network result arrives.
        try {
            bannerJson = new JSONArray(BaseUtils.getLifeBannerJson(this,"172"));
            LogUtils.logi(TAG, "banner info"+BaseUtils.getLifeBannerJson(this,"172"));
        }catch (Exception e){
            bannerJson=null;
            LogUtils.logi(TAG, e.getMessage());
        }
        // An empty cached array "[]" is skipped, so the layout's default banner stays until the
        // server answers.
        if(bannerJson != null && !bannerJson.toString().equals("[]")){
            setSliderImage();
        }

        // Runs asynchronously; its result reaches handleMessage on the main thread after onCreate
        // has finished wiring the views.
        okHttpBannerAd();

        mHotContentView = (LinearLayout)findViewById(R.id.hot_horizontal_layout);

        edit = (SearchEditText) findViewById(R.id.edit);
        edit.setIconPosition(SearchEditText.IconPosition.Center);
        // The search box works as a button: setFocusable(false) below keeps the keyboard from
        // opening, and a tap opens SearchActivity with the category and the caller tag.
        edit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("lifeType",172);
                intent.setClass(CarSalesActivity.this, SearchActivity.class);
                intent.putExtra("from_tag", "CarSalesActivity");
               BaseUtils.startActivity(CarSalesActivity.this, intent, false);
            }
        });
        edit.setFocusable(false);

        findViewById(R.id.all_brands).setOnClickListener(this);
        ((TextView)findViewById(R.id.all_brands)).setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));
        findViewById(R.id.buy_car).setBackgroundResource(MainActivity.BUTTON_SOLID_BG);


        findViewById(R.id.publish_btn).setOnClickListener(this);

        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.buy_car).setOnClickListener(this);
        findViewById(R.id.sell_car).setOnClickListener(this);

        // All brand logos share onClick. Each of these views' tags must hold a numeric string,
        // which getTagIntValue parses into the brand id.
        findViewById(R.id.toyota_logo).setOnClickListener(this);
        findViewById(R.id.mazda_logo).setOnClickListener(this);
        findViewById(R.id.nissan_logo).setOnClickListener(this);
        findViewById(R.id.honda_logo).setOnClickListener(this);

        findViewById(R.id.holden_logo).setOnClickListener(this);
        findViewById(R.id.volkswagen_logo).setOnClickListener(this);
        findViewById(R.id.hyundai_logo).setOnClickListener(this);
        findViewById(R.id.mitsubishi_logo).setOnClickListener(this);

        findViewById(R.id.bmw_logo).setOnClickListener(this);
        findViewById(R.id.mercedes_benz).setOnClickListener(this);
        findViewById(R.id.audi_logo).setOnClickListener(this);
        findViewById(R.id.lexus_logo).setOnClickListener(this);

        findViewById(R.id.porshe_logo).setOnClickListener(this);
        findViewById(R.id.land_rover).setOnClickListener(this);
        findViewById(R.id.ford_logo).setOnClickListener(this);
        findViewById(R.id.subaru_logo).setOnClickListener(this);
    }
    /**
     * Rebuilds the slider from bannerJson, which must be non-null; otherwise the length call
     * throws and the error is only logged. Zero entries hide the slider and show the fixed top
     * image. One entry shows a still slide, and two or more auto-cycle.
     */
    private void setSliderImage() {
        try {
            if(null == mSliderImage)
                return;
            // Clearing first keeps repeated calls (cache, then network) from stacking duplicate
            // slides.
            mSliderImage.removeAllSliders();
            int bannerSize = bannerJson.length();
            if ( bannerSize > 0) {
                bannerImage.setVisibility(View.GONE);
                mSliderImage.setVisibility(View.VISIBLE);
                mSliderImage.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_slider_image_indicator));
                if (bannerSize > 1) {
                    mSliderImage.startAutoCycle();
                } else {
                    mSliderImage.stopAutoCycle();
                }
            } else {
                bannerImage.setVisibility(View.VISIBLE);
                mSliderImage.setVisibility(View.GONE);
            }
            for(int i=0; i<bannerJson.length(); i++){
                final DefaultSliderView textSliderView = new DefaultSliderView(this);
                final String photo = bannerJson.getJSONObject(i).getString("photo");
                // Adding stops at the first entry with an empty photo, so that entry and every
                // entry after it get no slide.
                if(BaseUtils.isEmptyStr(photo))
                    break;
                // Captured per slide so that a click opens the ad of that slide's own entry.
                final JSONObject bean = bannerJson.getJSONObject(i);
                textSliderView.image(photo)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.car_sales_top_bg)
                        .error(R.drawable.car_sales_top_bg)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                // Logs an analytics event with the entry's _id and a channel label
                                // before opening the ad.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", bean.optString("_id"));
                                bundle.putString("channel", "版块首页广告");
                                AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", bundle);

                                NewsUtils.openAdNews(CarSalesActivity.this, bean,  TidUtils.getTypeByTid(mTid)  +"_index");
                            }
                        });
                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("url", photo);
                mSliderImage.addSlider(textSliderView);
            }

            mSliderImage.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            LogUtils.logi(TAG, "setSliderImage error");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i("trace", TAG +", onStop reset args to all...");
        // Auto-cycle is restarted in onRestart when the banner list has more than one entry.
        if(mSliderImage != null)
            mSliderImage.stopAutoCycle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes cycling only for two or more entries, the same rule setSliderImage uses.
        if(mSliderImage != null && bannerJson != null && bannerJson.length() > 1)
            mSliderImage.startAutoCycle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_btn:
            case R.id.sell_car:
                // Publishing requires a logged-in user. Otherwise a login confirm dialog is shown
                // and the publish screen is not opened.
                if(BaseUtils.isUserLogin(this))
                {
                    publishForCar();

                }
                else{
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this,R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
            case R.id.buy_car:
            case R.id.all_brands:
                openLifeCarSalesList(mTid, mTname);
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.toyota_logo:
            case R.id.mazda_logo:
            case R.id.nissan_logo:
            case R.id.honda_logo:
            case R.id.holden_logo:
            case R.id.volkswagen_logo:
            case R.id.hyundai_logo:
            case R.id.mitsubishi_logo:
            case R.id.bmw_logo:
            case R.id.mercedes_benz:
            case R.id.audi_logo:
            case R.id.lexus_logo:
            case R.id.porshe_logo:
            case R.id.land_rover:
            case R.id.ford_logo:
            case R.id.subaru_logo:
                // The view's tag carries the brand id as text; for example, a tag "5" passes 5 as
                // tag_tid.
                int tag_tid = getTagIntValue(v.getTag());
                openLifeCarSalesList(mTid, mTname, tag_tid);
                break;
            case R.id.top_image:
                // The top image opens the ad in entry 0 only when that entry's url field is
                // non-empty. With a null or empty bannerJson the read throws, the error is logged,
                // and the click does nothing.
                try {
                    String urlStr =  BaseUtils.getFieldStr(bannerJson.getJSONObject(0),"url");
                    if(!BaseUtils.isEmptyStr(urlStr)){
                        NewsUtils.openAdNews(this, bannerJson.getJSONObject(0), TidUtils.getTypeByTid(mTid)  +"_index");
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "top_image json Error " + e.getMessage());
                }
                break;

            default:
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP together with SINGLE_TOP reuses a LifeListActivity already in the
     * back stack instead of stacking a new one. The from_car_sales extra marks this screen as the
     * caller.
     */
    private void openLifeCarSalesList(int tid, String tname) {
        Intent intent = new Intent(this, LifeListActivity.class);
        Log.i("trace", "CarSalesActivity, openLifeCarSalesList tid = " + tid + ", tname = " + tname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_car_sales", true);
        intent.putExtra("tname",tname);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_no);
    }

    /**
     * Brand variant: first records an analytics event carrying the brand's label, then opens the
     * same list screen with the brand id passed as a string in car_brand_args. A failure while
     * recording the event is logged and does not stop the navigation.
     */
    private void openLifeCarSalesList(int tid, String tname, int tag_tid) {

        try {
            JSONObject eventProps = new JSONObject();
            eventProps.put( "热门品牌", TidUtils.getLabelByTid(""+tag_tid)  );
            UserUtils.recordEvent(this, "点击汽车买卖热门品牌", eventProps);
        }catch (Exception e){
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }

        Intent intent = new Intent(this, LifeListActivity.class);
        Log.i("trace", "CarSalesActivity, openLifeCarSalesList tname = " + tname + ", tag_tid = " + tag_tid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_car_sales", true);
        intent.putExtra("tname",tname);
        intent.putExtra("car_brand_args", "" + tag_tid);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_no);
    }

    /**
     * Opens the publish screen preset to this category, using the same slide-in animation as the
     * list screens.
     */
    private void publishForCar() {
        Log.i("trace", "CarSalesActivity, publishForCar 汽车发布");
        Intent intent = new Intent(this, LifePublishActivity.class);
        intent.putExtra("tid", mTid);
        intent.putExtra("tname",mTname);
        intent.putExtra("from_tag", "CarSalesActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_no);
    }

    /**
     * Throws ClassCastException for a non-String tag and NumberFormatException for a null or
     * non-numeric tag. Neither exception is caught in onClick.
     */
    private int getTagIntValue(Object objTag) {
        return Integer.valueOf( (String)objTag );
    }


    /**
     * Requests section ads using the current city id, the login token and the device id from
     * BaseUtils.getImei.
     */
    private void okHttpBannerAd(){
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("classify", "172");
        params.put("platform", "5095");
        params.put("version", "1110");

        LifeRepository repository = new LifeRepository();

        repository.adsSection(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(null,getDestroyPresenter()) {
            @Override
            protected void active(JSONObject object) {
                Message msg = new Message();
                // handleMessage is called directly rather than through a Handler, so the banner
                // updates inside this callback. An optional "guide" array is then shown as
                // drainage views.
                JSONObject data = object.optJSONObject("data");
                msg.obj = data.optJSONArray("section_list");
                msg.what = LIFE_BANNER_AD_SUCCESS;
                handleMessage(msg);
                if (data.has("guide")) {
                    showDrainageView(data.optJSONArray("guide"));
                }
            }
        });
    }

    /**
     * Parses the guide array into beans with Gson and appends one LifeDrainageView to
     * layout_guide. A null or empty list adds nothing, and each call appends another view.
     */
    private void showDrainageView(JSONArray json) {
        Type listType = new TypeToken<List<LifeDrainageBean>>() {}.getType();
        List<LifeDrainageBean> drainages = new Gson().fromJson(json.toString(), listType);
        if (drainages != null && drainages.size() > 0){
            LifeDrainageView drainageView = new LifeDrainageView(this, true);
            drainageView.setDrainages(drainages);
            LinearLayout layoutGuide = findViewById(R.id.layout_guide);
            layoutGuide.addView(drainageView);
        }
    }
    //////////////////////////////////////// banner广告 ///////////////////////////////////////
    public void handleMessage(android.os.Message msg) {
        try {
            switch (msg.what) {
                case LIFE_BANNER_AD_SUCCESS:
                    JSONArray obj = (JSONArray)msg.obj;
                    // When a banner is already loaded and the new array's string equals the cached
                    // string, the slider is not rebuilt. Otherwise bannerJson is swapped, the
                    // slider is rebuilt, and the new string is cached for the next launch.
                    if(bannerJson !=null && obj.toString().equals(BaseUtils.getLifeBannerJson(this,"172")))
                        break;
                    bannerJson = obj;
                    setSliderImage();
                    BaseUtils.saveLifeBannerJson(this,"172", obj.toString());
                    break;
                case LIFE_BANNER_AD_FAIL:
                    break;
            }
        } catch (Exception e) {
            // Any exception in handling the message, including a null or non-array msg.obj, is
            // only logged.
            LogUtils.logi(TAG, "生活banner广告 e", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
