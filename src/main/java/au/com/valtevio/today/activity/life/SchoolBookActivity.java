/*
 * Shows a textbook screen with three parts: an ad banner carousel, a list of school logos picked
 * by the current city id, and buttons that open buy, browse and publish screens. On create it
 * first draws banners from the cache stored under key "173", so something can appear before the
 * network answers. It then requests fresh ads through LifeRepository, and the reply goes through
 * handleMessage. handleMessage rebuilds the slider and rewrites the cache when nothing was loaded
 * yet or the list text differs from the cached text. Auto-cycling follows the lifecycle: it stops
 * in onStop and restarts in onRestart when more than one banner is loaded.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.LifeSchoolBookAdapter;
import au.com.valtevio.today.beans.life.LifeDrainageBean;
import au.com.valtevio.today.beans.life.LifeSchoolBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.LifeDrainageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for each button, so every tap arrives at the single
 * onClick switch.
 */
public class SchoolBookActivity extends SwipeActivity implements View.OnClickListener{

    public final static String TAG = "SchoolBookActivity";
    private final static int LIFE_BANNER_AD_FAIL = 1557;
    private final static int LIFE_BANNER_AD_SUCCESS = 1558;
    /**
     * Category id put into every outgoing intent and used to build the ad type string; it has the
     * same value as the "173" literal used for the banner cache key and the ad request.
     */
    public int mTid = 173;
    public String mTname = "教科书";
    private ListView m_lv_school;
    private SliderLayout mSliderImage;
    /**
     * Current banner list. It stays null until either the cached text parses or the first network
     * reply arrives, and handleMessage replaces it as a whole.
     */
    private JSONArray bannerJson;
    /**
     * Static image shown when the banner list is empty; tapping it tries to open the first banner
     * entry.
     */
    private ImageView bannerImage;
    /**
     * Rows of the school list, each inner list holding one or two schools; initSchoolData fills it
     * once and it is passed to the adapter.
     */
    private List<List<LifeSchoolBean>> mList = new ArrayList<>();
    private Gson mGson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_book_activity);
        BaseUtils.initRedToobarBar(this,R.id.app_toolbar);
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(mTname);
        bannerImage = (ImageView)findViewById(R.id.top_image);
        bannerImage.setOnClickListener(this);
        mSliderImage = (SliderLayout) findViewById(R.id.slider_image);
        // Each slide stays 3000 ms before the carousel moves on.
        mSliderImage.setDuration(3000);
        try {
            // Any failure here, including cached text that is not a JSON array, leaves bannerJson
            // null, so the cached slider is skipped and only the network reply can fill it.
            bannerJson = new JSONArray(BaseUtils.getLifeBannerJson(this,"173"));
            LogUtils.logi(TAG,"banner info"+BaseUtils.getLifeBannerJson(this, "173") );
        } catch (Exception e) {
            bannerJson = null;
            LogUtils.logi(TAG,e.getMessage());
        }
        // An empty cached array is not drawn; the network reply may still fill the slider later.
        if(bannerJson != null && !bannerJson.toString().equals("[]") ){
            setSliderImage();
        }
        // Runs after the cached render; its reply comes back later on the main thread and may
        // replace what was just drawn.
        okHttpBannerAd();
        TextView viewAll = (TextView)findViewById(R.id.view_all);
        // The view-all label takes the app theme color from MainActivity rather than a fixed
        // layout color.
        viewAll.setTextColor( ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR) );
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.market_buy).setOnClickListener(this);
        findViewById(R.id.market_sell).setOnClickListener(this);
        findViewById(R.id.view_all).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);

        // Must run before the adapter is built, because the adapter receives mList as it is; a
        // second call would append a second copy of every row.
        initSchoolData(BaseUtils.getCurrentCityId(this));
        m_lv_school = (ListView)findViewById(R.id.lv_school);
        LifeSchoolBookAdapter adapter = new LifeSchoolBookAdapter(this, mList);
        m_lv_school.setAdapter(adapter);
        // Called after setAdapter so the adapter's rows are there to be measured.
        BaseUtils.setListViewHeightBasedOnChildren(m_lv_school);
    }

    // Fills the school list by city id; unknown ids fall back to the Canberra list
    private void initSchoolData( int id ){
        // Several ids share one branch through fall-through; for example 2113, 6421, 5274 and 6422
        // all build the same four rows. Rows are only appended and never cleared, so mList has to
        // be empty on entry.
        switch (id){
            case 2113:
            case 6421:
            case 5274:
            case 6422:
                List<LifeSchoolBean> item0 = new ArrayList<>();
                item0.add(new LifeSchoolBean("5099",R.drawable.university_of_sydney));
                item0.add(new LifeSchoolBean("5100",R.drawable.university_of_new_south_wales));
                mList.add(item0);

                List<LifeSchoolBean> item1 = new ArrayList<>();
                item1.add(new LifeSchoolBean("5108",R.drawable.university_of_newcastle));
                item1.add(new LifeSchoolBean("5107",R.drawable.macquarie_university));
                mList.add(item1);

                List<LifeSchoolBean> item2 = new ArrayList<>();
                item2.add(new LifeSchoolBean("5113",R.drawable.university_of_western_sydney));
                item2.add(new LifeSchoolBean("5116",R.drawable.university_of_technology_sydney));
                mList.add(item2);

                List<LifeSchoolBean> item3 = new ArrayList<>();
                item3.add(new LifeSchoolBean("5109",R.drawable.university_of_wollongong));
                // School ids are passed as strings and come in two lengths, short ones such as
                // "5099" and ten-digit ones such as "1488349842".
                item3.add(new LifeSchoolBean("1488349842",R.drawable.top_education_institute));
                mList.add(item3);
                break;
            case 2114:
            case 6423:

                List<LifeSchoolBean> itemMel0 = new ArrayList<>();
                itemMel0.add(new LifeSchoolBean("5101",R.drawable.the_university_of_melbourne));
                itemMel0.add(new LifeSchoolBean("5103",R.drawable.monash_university1));
                mList.add(itemMel0);

                List<LifeSchoolBean> itemMel1 = new ArrayList<>();
                itemMel1.add(new LifeSchoolBean("5118",R.drawable.rmit_university));
                itemMel1.add(new LifeSchoolBean("5136",R.drawable.victoria_university));
                mList.add(itemMel1);

                List<LifeSchoolBean> itemMel2 = new ArrayList<>();
                itemMel2.add(new LifeSchoolBean("5115",R.drawable.deakin_university));
                itemMel2.add(new LifeSchoolBean("5132", R.drawable.the_university_of_ballarat));
                mList.add(itemMel2);

                List<LifeSchoolBean> itemMel3 = new ArrayList<>();
                itemMel3.add(new LifeSchoolBean("5120",R.drawable.la_trobe_university));
                itemMel3.add(new LifeSchoolBean("5123",R.drawable.swinburne_university_of_technology));
                mList.add(itemMel3);
                break;

            case 4833:
            case 6419:
            case 5275:
            case 6424:
                List<LifeSchoolBean> item4 = new ArrayList<>();
                item4.add(new LifeSchoolBean("5104",R.drawable.university_of_queensland));
                item4.add(new LifeSchoolBean("5135",R.drawable.university_of_the_sunshine_coast));
                mList.add(item4);

                List<LifeSchoolBean> item5 = new ArrayList<>();
                item5.add(new LifeSchoolBean("5130",R.drawable.university_of_southern_queensland));
                item5.add(new LifeSchoolBean("5119",R.drawable.queensland_university_of_technology));
                mList.add(item5);

                List<LifeSchoolBean> item6 = new ArrayList<>();
                item6.add(new LifeSchoolBean("5127",R.drawable.james_cook_university));
                item6.add(new LifeSchoolBean("5110",R.drawable.griffith_university));
                mList.add(item6);

                List<LifeSchoolBean> item7 = new ArrayList<>();
                item7.add(new LifeSchoolBean("5144",R.drawable.central_queensland_university));
                item7.add(new LifeSchoolBean("5114",R.drawable.bond_university));
                mList.add(item7);

                break;
            case 5277:
                List<LifeSchoolBean> itemAde0 = new ArrayList<>();
                itemAde0.add(new LifeSchoolBean("5102",R.drawable.university_of_adelaide));
                itemAde0.add(new LifeSchoolBean("5124",R.drawable.university_of_south_australia));
                mList.add(itemAde0);

                List<LifeSchoolBean> itemAde1 = new ArrayList<>();
                itemAde1.add(new LifeSchoolBean("5111",R.drawable.flinders_university));
                itemAde1.add(new LifeSchoolBean("1488349902",R.drawable.university_senior_college));
                mList.add(itemAde1);

                List<LifeSchoolBean> itemAde2 = new ArrayList<>();
                itemAde2.add(new LifeSchoolBean("1488349937",R.drawable.prince_alfred_college));
                itemAde2.add(new LifeSchoolBean("1488349979", R.drawable.norwood_morialta_high_school));
                mList.add(itemAde2);

                List<LifeSchoolBean> itemAde3 = new ArrayList<>();
                itemAde3.add(new LifeSchoolBean("1488350010",R.drawable.unley_high_school));
                itemAde3.add(new LifeSchoolBean("1488350038", R.drawable.stpeter_s_college));
                mList.add(itemAde3);
                break;
            case 5276:
                List<LifeSchoolBean> itemPer0 = new ArrayList<>();
                itemPer0.add(new LifeSchoolBean("5105",R.drawable.university_of_western_australia));
                itemPer0.add(new LifeSchoolBean("1488350068",R.drawable.curtin_university));
                mList.add(itemPer0);

                List<LifeSchoolBean> itemPer1 = new ArrayList<>();
                itemPer1.add(new LifeSchoolBean("5133",R.drawable.edith_cowan_university));
                itemPer1.add(new LifeSchoolBean("5121", R.drawable.murdoch_university));
                mList.add(itemPer1);

                List<LifeSchoolBean> itemPer2 = new ArrayList<>();
                itemPer2.add(new LifeSchoolBean("5128",R.drawable.university_of_notre_dame_australia));
                itemPer2.add(new LifeSchoolBean("1488350089",R.drawable.perth_modern_school));
                mList.add(itemPer2);

                List<LifeSchoolBean> itemPer3 = new ArrayList<>();
                itemPer3.add(new LifeSchoolBean("1488350151",R.drawable.shenton_college));
                itemPer3.add(new LifeSchoolBean("1488350175", R.drawable.carmel_school));
                mList.add(itemPer3);
                break;
            default:
                List<LifeSchoolBean> itemCan0 = new ArrayList<>();
                itemCan0.add(new LifeSchoolBean("5106",R.drawable.the_australian_national_university));
                itemCan0.add(new LifeSchoolBean("5122",R.drawable.university_of_canberra));
                mList.add(itemCan0);

                List<LifeSchoolBean> itemCan1 = new ArrayList<>();
                itemCan1.add(new LifeSchoolBean("1488350201",R.drawable.australian_defence_force_academy));
                itemCan1.add(new LifeSchoolBean("5158",R.drawable.charles_darwin_university));
                mList.add(itemCan1);

                List<LifeSchoolBean> itemCan2 = new ArrayList<>();
                // This final row holds a single school, so this branch ends with a half-filled
                // row, unlike the other branches.
                itemCan2.add(new LifeSchoolBean("5112", R.drawable.university_of_tasmania));
                mList.add(itemCan2);
                break;
        }
    }

    /**
     * Rebuilds the carousel from bannerJson. It clears the old slides, switches between the slider
     * and the static image, then adds one slide per entry. Auto-cycling runs only for two or more
     * entries; a length of 1 shows a still slide. A JSON error, including a null bannerJson, is
     * caught and logged, and any slides added before the failure are kept.
     */
    private void setSliderImage(){
        try {
            if(mSliderImage == null){
                return;
            }
            mSliderImage.removeAllSliders();
            if( bannerJson.length() > 0 ) {
                bannerImage.setVisibility(View.GONE);
                mSliderImage.setVisibility(View.VISIBLE);
                // Page dots use the layout's custom indicator instead of the slider's built-in
                // one.
                mSliderImage.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_slider_image_indicator));
                if (bannerJson.length() > 1) {
                    mSliderImage.startAutoCycle();
                } else {
                    mSliderImage.stopAutoCycle();
                }
            }else{
                bannerImage.setVisibility(View.VISIBLE);
                mSliderImage.setVisibility(View.GONE);
            }
            // Adding stops at the first entry whose photo is empty, so later entries are dropped
            // even if they have photos; with photos [a, "", c] only a is added.
            for(int i = 0; i < bannerJson.length(); i ++) {
                DefaultSliderView textSliderView = new DefaultSliderView(this);
                String bannerMsg = bannerJson.getJSONObject(i).getString("photo");
                if(BaseUtils.isEmptyStr(bannerMsg)){
                    break;
                }
                // Held per iteration so each slide's click handler opens its own entry and not the
                // last one in the loop.
                final JSONObject bean = bannerJson.getJSONObject(i);
                textSliderView
                        .image(bannerMsg)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.schoolbook_banner)
                        .error(R.drawable.schoolbook_banner)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Records an ad-click analytics event carrying the entry's _id,
                                // then opens the entry.
                                Bundle value = new Bundle();
                                value.putString("id", bean.optString("_id"));
                                value.putString("channel", "版块首页广告");
                                AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", value);

                                // The ad type is the tid's type string followed by "_index"; the
                                // same form is used when the static image is tapped.
                                NewsUtils.openAdNews(SchoolBookActivity.this, bean, TidUtils.getTypeByTid(mTid) + "_index");
                            }
                        });

                // Attaches the photo URL to the slide's bundle under "url".
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putString("url", bannerMsg);
                mSliderImage.addSlider(textSliderView);
            }
            mSliderImage.setDrawingCacheEnabled(true);
        } catch (Exception e) {
            LogUtils.logi(TAG,"setSliderImage error");
        }
    }

    /**
     * Restarts auto-cycling when the screen comes back, for more than one banner.
     */
    @Override
    protected void onRestart(){
        super.onRestart();
        // Same rule as setSliderImage: a single banner never cycles, and a null list means nothing
        // has been loaded.
        if(mSliderImage != null && bannerJson != null && bannerJson.length() > 1) {
            mSliderImage.startAutoCycle();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.i("jianggm", "SchoolBookActivity, onStop reset args to all...");
        // Pairs with onRestart so the carousel does not advance while the screen is hidden.
        if(mSliderImage != null) {
            mSliderImage.stopAutoCycle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.backBtn:
                finish();
                break;
            case R.id.market_buy:
                openSchoolBookBuyList(mTid, mTname);
                break;
            case R.id.market_sell:
            // Sell and publish share one path: logged-in users go straight to the publish screen,
            // and everyone else gets only the login dialog.
            case R.id.publish_btn:
                if(BaseUtils.isUserLogin(this)){
                    publishForSchoolBook();
                }else{
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.top_image:
                try{
                    // Opens the first banner only when its url is not empty; a null or empty
                    // bannerJson throws here, and the catch turns the tap into a logged no-op.
                    if(!BaseUtils.isEmptyStr(BaseUtils.getFieldStr(bannerJson.getJSONObject(0), "url"))){
                        NewsUtils.openAdNews(SchoolBookActivity.this,bannerJson.getJSONObject(0), TidUtils.getTypeByTid(mTid)+"_index");
                    }
                }catch (Exception e){
                    LogUtils.logi(TAG,"top_image json Error "+e.getMessage());
                }
                break;
            case R.id.view_all:
                // Browse mode without a tag, so the list screen receives only tid, tname and the
                // from_school_book flag.
                openLifeSchoolBookList(mTid, mTname);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the list screen in buy mode, with the same extras as browse mode plus
     * school_book_buy_args. CLEAR_TOP combined with SINGLE_TOP reuses an existing LifeListActivity
     * in the back stack and clears the activities above it, instead of stacking a new instance.
     */
    private void openSchoolBookBuyList(int tid, String tname){
        Intent intent=new Intent(this, LifeListActivity.class);
        Log.i("jianggm", "SchoolBookActivity, openSchoolBookBuyList 求购");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        intent.putExtra("school_book_buy_args", "103");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Variant that also passes a tag id, converted to a string under school_book_args.
     */
    private void openLifeSchoolBookList(int tid, String tname, int tagTid){
        Intent intent=new Intent(this, LifeListActivity.class);
        Log.i("jianggm", "SchoolBookActivity, openLifeSchoolBookList tname = " + tname + ", tag_tid = " + tagTid);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        intent.putExtra("school_book_args", ""+tagTid);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    private void openLifeSchoolBookList(int tid, String tname){
        Intent intent=new Intent(this, LifeListActivity.class);
        Log.i("jianggm", "SchoolBookActivity, openLifeSchoolBookList tid = " + tid + ", tname = " + tname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    private int getTagIntValue(Object t){
        return Integer.valueOf((String)t);
    }

    /**
     * Starts the publish screen without the clear-top flags, so it stacks on top of this one, and
     * passes this class's name under from_tag.
     */
    private void publishForSchoolBook(){
        Log.i("jianggm", "SchoolBookActivity, publishForSchoolBook 教科书");
        Intent intent=new Intent(this, LifePublishActivity.class);
        intent.putExtra("tid", mTid);
        intent.putExtra("tname", mTname);
        intent.putExtra("from_tag", "SchoolBookActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Builds the ad request from the city domain in CityEnum, the login token, the device id from
     * getImei, and fixed category, platform and version values. Results are observed on the main
     * thread, so handleMessage can change views directly. The subscriber is given
     * getDestroyPresenter().
     */
    private void okHttpBannerAd(){
        Map<String,String> map=new HashMap<>();
        map.put("domain_id",CityEnum.CURRENT_CITY_TID+"");
        map.put("token",LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(this));
        map.put("classify", "173");
        map.put("platform", "5095");
        map.put("version", "1110");
        new LifeRepository()
                .adsSection(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(null,getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject t) {
                        // The Message exists only so the reply can reuse handleMessage's switch;
                        // handleMessage is called directly and not posted through a Handler, so it
                        // runs right here.
                        Message msg=new Message();
                        JSONObject optJSONObject = t.optJSONObject("data");
                        msg.obj = optJSONObject.optJSONArray("section_list");
                        msg.what=LIFE_BANNER_AD_SUCCESS;
                        SchoolBookActivity.this.handleMessage(msg);
                        // guide is optional; when present, its entries are added to layout_guide
                        // after the banner has been handled.
                        if (optJSONObject.has("guide"))
                        showDrainageView(optJSONObject.optJSONArray("guide"));
                    }
                });
    }

    /**
     * Parses the guide array with Gson into LifeDrainageBean items. It adds one LifeDrainageView
     * holding all of them to layout_guide, and adds nothing when the parse yields null or an empty
     * list. Each call adds a new view.
     */
    private void showDrainageView(JSONArray jsonArray) {
        Gson gson=new Gson();
        List<LifeDrainageBean> drainageBeans = gson.fromJson(jsonArray.toString(), new TypeToken<List<LifeDrainageBean>>() {}.getType());
        if (drainageBeans!=null&&drainageBeans.size()>0) {
            LifeDrainageView lifeDrainageView = new LifeDrainageView(this, true);
            lifeDrainageView.setDrainages(drainageBeans);
            LinearLayout llGuide = (LinearLayout) findViewById(R.id.layout_guide);
            llGuide.addView(lifeDrainageView);
        }
    }

    /**
     * Handles only LIFE_BANNER_AD_SUCCESS and ignores other codes. The reply replaces bannerJson
     * when nothing was loaded yet or its text differs from the cached text, so an identical reply
     * leaves the running slider untouched. For example, a cache of "[]" and a reply of one entry
     * differ, so the slider is rebuilt and the cache rewritten. A null array in msg.obj throws
     * inside the try and is only logged.
     */
    public void handleMessage(Message msg){
        try {
            switch (msg.what){
                case LIFE_BANNER_AD_SUCCESS:
                    JSONArray jsonnews= (JSONArray) msg.obj;

                    if(bannerJson==null||!jsonnews.toString().equals(BaseUtils.getLifeBannerJson(this, "173"))){
                        //信息列表更新或第一次获取，重新加载数据
                        bannerJson = jsonnews;
                        setSliderImage();
                        // Saved after the rebuild so the next launch can show these banners before
                        // the network answers, and so the next identical reply is recognized as
                        // unchanged.
                        BaseUtils.saveLifeBannerJson(this, "173", jsonnews.toString());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG,"生活banner广告 e",e.getMessage());
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
