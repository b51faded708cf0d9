/*
 * Shows the house-rental landing screen, which has a banner carousel, filter pickers and shortcut
 * tiles that each open LifeListActivity with a filter extra. onCreate first shows the banner list
 * cached under "163" and then requests fresh ads; handleMessage replaces and re-caches that list
 * only when the response text differs from the cache. Picker results arrive in onActivityResult,
 * which stores each choice in the shared mArgsIntent and in a label field. onResume copies those
 * labels into the filter row, and the search button sends mArgsIntent to the list. onStart and
 * onStop restart and stop banner auto-cycling.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every registered click goes through the switch in onClick on the view id. Tile views carry their
 * filter id in the view tag as a numeric string, which getTagIntValue converts.
 */
public class HouseRentActivity extends SwipeActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	public static final String TAG = "HouseRentActivity";
	
	private SearchEditText edit;	
	/**
	 * Category id sent as "tid" to every screen opened from here and used to build the "_index" ad
	 * type for banner clicks.
	 */
	public int mTid = 163;
    public String mTname="房屋出租";
    private LinearLayout mHotContentView;
    private TextView mAreaTextView;
    private TextView mMethodTextView;
    private TextView mTypeTextView;
    private TextView mSourceTextView;
    
    /**
     * Handed unchanged to RentSearchArgsActivity for the method, type and source pickers.
     */
    private String[] mArgsOptionString;
    private String[] mArgsItemsValue;
    /**
     * Collects filter extras from picker results across visits; openSearchHouseRentList adds tid,
     * name and flags and starts it, so each choice persists until a later result for the same
     * filter overwrites its extra.
     */
    Intent mArgsIntent = new Intent();
    private List<LifeBean> mLifeBeanList = new ArrayList<LifeBean>();
    /**
     * Last value returned by any picker, or "all" when the result lacks "selected_item_value".
     */
    private String mSelectArgsTid = "all";
    
    /**
     * Labels applied to the filter row by onResume and overwritten by onActivityResult; they also
     * become the analytics payload of a search.
     */
    private String mAreaShowText = "不限";
    private String mMethodShowText = "不限";
    private String mTypeShowText = "不限";
    private String mSourceShowText = "不限";
    private Gson mGson = new Gson();

	private SliderLayout mSliderImage;
    private ImageView bannerImage;
    /**
     * Current banner list, taken from the cache in onCreate and replaced by handleMessage; it
     * stays null when the cached text does not parse.
     */
    private JSONArray bannerJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_rent_activity);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);

		TextView header_title_TextView =  findViewById(R.id.head_title);
		header_title_TextView.setText(mTname);

		bannerImage = findViewById(R.id.top_image);
		bannerImage.setOnClickListener(this);

        mSliderImage = findViewById(R.id.slider_image);
		mSliderImage.setDuration(3000L);
        try{
            // A parse exception lands in the catch and leaves bannerJson null, so the slider is
            // only built once handleMessage receives network data.
            bannerJson = new JSONArray(BaseUtils.getLifeBannerJson(this, "163"));
            LogUtils.logi(TAG, "banner info"+BaseUtils.getLifeBannerJson(this, "163"));

        }catch (Exception e)
        {
            bannerJson = null;
            LogUtils.logi(TAG, e.getMessage());
        }
        // The text comparison with "[]" skips an empty cached array, leaving the banner views as
        // the layout defines them.
        if (bannerJson != null && !bannerJson.toString().equals("[]")) {
            setSliderImage();                    // 生活banner广告
        }
		// The request runs after the cached banners are shown, so they stay visible until a
		// differing response replaces them.
		okHttpBannerAd();
        mHotContentView = findViewById(R.id.hot_horizontal_layout);
        mAreaTextView = findViewById(R.id.query_area_text);
        mMethodTextView = findViewById(R.id.query_method_text);
        mTypeTextView = findViewById(R.id.query_type_text);
        mSourceTextView = findViewById(R.id.query_source_text);

        edit = findViewById(R.id.edit);
        edit.setIconPosition(SearchEditText.IconPosition.Center);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent searchPage = new Intent();
                    searchPage.putExtra("lifeType", 163);
                    searchPage.setClass(HouseRentActivity.this,SearchActivity.class);
                    searchPage.putExtra("from_tag", "HouseRentActivity");
                    BaseUtils.startActivity(HouseRentActivity.this, searchPage, false);
            }
        });

		findViewById(R.id.rent_search_btn).setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        findViewById(R.id.see_all).setOnClickListener(this);
        ((TextView)findViewById(R.id.see_all)).setTextColor(ContextCompat.getColor(this,MainActivity.APP_THEME_COLOR));
        findViewById(R.id.see_all_fanghu).setOnClickListener(this);
        ((TextView)findViewById(R.id.see_all_fanghu)).setTextColor(ContextCompat.getColor(this,MainActivity.APP_THEME_COLOR));
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);
        findViewById(R.id.query_area).setOnClickListener(this);
        findViewById(R.id.query_method).setOnClickListener(this);
        findViewById(R.id.query_type).setOnClickListener(this);
        findViewById(R.id.query_source).setOnClickListener(this);
        findViewById(R.id.rent_search_btn).setOnClickListener(this);
        
        findViewById(R.id.zhengzu_rent_type).setOnClickListener(this);
        findViewById(R.id.danjian_rent_type).setOnClickListener(this);
        findViewById(R.id.share_rent_type).setOnClickListener(this);
        findViewById(R.id.keting_rent_type).setOnClickListener(this);
        findViewById(R.id.ll_bed).setOnClickListener(this);
        findViewById(R.id.ll_sublet).setOnClickListener(this);
        
    	findViewById(R.id.apartment_layout).setOnClickListener(this);
    	findViewById(R.id.house_layout).setOnClickListener(this);
    	findViewById(R.id.unit_layout).setOnClickListener(this);
    	findViewById(R.id.studio_layout).setOnClickListener(this);
    	findViewById(R.id.town_house_layout).setOnClickListener(this);

    	findViewById(R.id.office_layout).setOnClickListener(this);
    	findViewById(R.id.warehouse_layout).setOnClickListener(this);
    	findViewById(R.id.shops_layout).setOnClickListener(this);
    	findViewById(R.id.all_house_layout).setOnClickListener(this);
    	

        // Suburb tiles for both cities are registered here; onResume decides which set is visible.
        initSydHotClick();
        initMelHotClick();
    }

    // 生活banner广告
    private void setSliderImage()
    {
        // Rebuilds the carousel from bannerJson and clears existing sliders first, so a refresh
        // replaces the pages rather than appending to them. With one entry the slider shows
        // without auto-cycling, and with none the static top_image takes its place. A JSON error
        // jumps to the catch and keeps whatever sliders were already added.
        try {
            if (mSliderImage == null) {
                return;
            }
            mSliderImage.removeAllSliders();
            if (bannerJson.length() > 0) {
                bannerImage.setVisibility(View.GONE);
                mSliderImage.setVisibility(View.VISIBLE);
                PagerIndicator customIndicator = findViewById(R.id.custom_slider_image_indicator);
                mSliderImage.setCustomIndicator(customIndicator);

                if (bannerJson.length() > 1) {
                    mSliderImage.startAutoCycle();
                } else {
                    mSliderImage.stopAutoCycle();
                }
            } else {
                bannerImage.setVisibility(View.VISIBLE);
                mSliderImage.setVisibility(View.GONE);
            }
            for (int i = 0; i < bannerJson.length(); i++) {
                DefaultSliderView simpleSliderView = new DefaultSliderView(this);
                String imgUrl = bannerJson.getJSONObject(i).getString("photo");
                // The loop stops at the first entry whose "photo" is empty, so later entries are
                // skipped. For example, with three entries and an empty second photo, only the
                // first is shown.
                if (BaseUtils.isEmptyStr(imgUrl)) {
                    break;
                }
                // 初始化一个SliderView
                final JSONObject bean = bannerJson.getJSONObject(i);
                // Missing and failed images both fall back to the same drawable. A click logs an
                // analytics event with the ad's "_id" and opens the ad through NewsUtils.
                simpleSliderView.image(imgUrl)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .empty(R.drawable.house_rent_top_bg)
                        .error(R.drawable.house_rent_top_bg)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView baseSliderView) {
                                Bundle params = new Bundle();
                                params.putString("id", bean.optString("_id"));
                                params.putString("channel", "版块首页广告");
                                AnalyticsManage.getInstance(getApplicationContext()).logEvent("广告", params);
                                NewsUtils.openAdNews(HouseRentActivity.this, bean, TidUtils.getTypeByTid(mTid) + "_index");

                            }
                        });

                //add your extra information
                simpleSliderView.bundle(new Bundle());
                // Each slider's bundle keeps its image url alongside the view.
                simpleSliderView.getBundle().putString("url", imgUrl);
                mSliderImage.addSlider(simpleSliderView);
            }
            mSliderImage.setDrawingCacheEnabled(true);
        }catch (Exception e)
        {
            LogUtils.logi(TAG, "setSliderImage error");
        }
    }



    @Override
    protected void onStop() {
    	super.onStop();
    	Log.i("devtag", "HouseRentActivity, onStop reset args to all...");
        // Auto-cycle stops when the activity is hidden. onStart starts it again when more than
        // one banner is loaded.
        if(mSliderImage!=null) {
            mSliderImage.stopAutoCycle();
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts cycling only for more than one banner, matching the rule in setSliderImage;
		// null bannerJson is guarded before length() is read.
		if (mSliderImage != null && bannerJson != null && bannerJson.length() > 1) {
			mSliderImage.startAutoCycle();
		}
	}


    @Override
    protected void onResume() {
        super.onResume();
        // Labels are reapplied here because onActivityResult runs before onResume when a picker
        // returns.
        mAreaTextView.setText(mAreaShowText);
        mMethodTextView.setText(mMethodShowText);
        mTypeTextView.setText(mTypeShowText);
        mSourceTextView.setText(mSourceShowText);

        // 2113: Sydney, 2114: Melbourne
        boolean showSydney = false;
        boolean showMelbourne = false;
        // Only city ids 2113 and 2114 show a suburb block; any other city hides both blocks and
        // the "hot area" heading.
        if (CityEnum.CURRENT_CITY_TID == 2113){
            showSydney = true;
        }else if (CityEnum.CURRENT_CITY_TID == 2114){
            showMelbourne = true;
        }
        findViewById(R.id.sydney_hot_area_content).setVisibility(showSydney ? View.VISIBLE : View.GONE);
        findViewById(R.id.melbourne_hot_area_content).setVisibility(showMelbourne ? View.VISIBLE : View.GONE);
        findViewById(R.id.hot_area_text).setVisibility(showSydney || showMelbourne ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.top_image:
			try {
				// Opens the first banner only when its "url" field is non-empty. A null or empty
				// bannerJson throws here and is only logged.
				if (!BaseUtils.isEmptyStr(BaseUtils.getFieldStr(bannerJson.getJSONObject(0), "url"))){
					NewsUtils.openAdNews(this,bannerJson.getJSONObject(0), TidUtils.getTypeByTid(mTid) + "_index");
				}
			} catch (Exception e) {
				LogUtils.logi(TAG, "top_image json Error "+e.getMessage());
			}
			break;
		// These buttons open the list without any filter extra.
		case R.id.see_all:
		case R.id.see_all_fanghu:
		case R.id.all_house_layout:
		case R.id.view_all:
			openLifeRentList(mTid, mTname, "all");
			break;
		// The method ids from here through shops_layout fall through together, and the tag value
		// is sent as house_type_args.
		case R.id.apartment_layout:
		case R.id.house_layout:
		case R.id.unit_layout:
		case R.id.town_house_layout:
			
		case R.id.studio_layout:
		case R.id.office_layout:
		case R.id.warehouse_layout:
		case R.id.shops_layout:
			openLifeRentList(mTid, mTname, getTagIntValue(v.getTag()), "house_type");
			break;
		// Without login, a confirm dialog is shown instead of the publish screen.
		case R.id.publish_btn:
			if (BaseUtils.isUserLogin(this)) {
				publish();
			} else {
				new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
			}
			break;
			
		case R.id.query_area:
			// The area filter uses its own picker that answers with KEY and VALUE; the last
			// areaKey goes back to it under KEY. Request codes 273 to 276 identify the filter in
			// onActivityResult.
			Intent intent = new Intent(this, LifePublishSortViewActivity.class);
			intent.putExtra(LifePublishSortViewActivity.KEY, areaKey);
			startActivityForResult(intent, 273);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
			break;
		case R.id.query_method:
			openHouseArgsActivity("方式", mArgsOptionString, mArgsItemsValue, 274);
			break;
		case R.id.query_type:
			openHouseArgsActivity("户型", mArgsOptionString, mArgsItemsValue, 275);
			break;
		case R.id.query_source:
			openHouseArgsActivity("来源", mArgsOptionString, mArgsItemsValue, 276);
			break;
		case R.id.rent_search_btn:
			openSearchHouseRentList();
			break;
			
		// Rent-method tiles send their tag value as house_method_args.
		case R.id.zhengzu_rent_type:
		case R.id.danjian_rent_type:
		case R.id.share_rent_type:
		case R.id.keting_rent_type:
		case R.id.ll_bed:
		case R.id.ll_sublet:
			openLifeRentList(mTid, mTname, getTagIntValue(v.getTag()), "method");
			break;
		    // Sydney suburb tiles send their tag value as house_area_args; the Melbourne block
		    // below takes the same path.
		    case R.id.ashfield:
			case R.id.auburn:
		    case R.id.burwood:
		    case R.id.campsie:
		    case R.id.carlingford:
		    case R.id.chatswood:
		    case R.id.chippendale:
		    case R.id.eastwood:
		    case R.id.epping:
		    case R.id.haymarket:
		    case R.id.hurstville:
		    case R.id.kingsford:
		    case R.id.marsfield:
			case R.id.parramatta:
			case R.id.rhodes:
			case R.id.rockdale:
			case R.id.strathfield:
			case R.id.sydney:
			case R.id.ultimo:
			case R.id.waterloo:
			case R.id.wolli_creek:
			case R.id.zetland:
				openLifeRentList(mTid, mTname, getTagIntValue(v.getTag()), "suburb");
				break;
			case R.id.box_hill:
				case R.id.burwood_mel:
				case R.id.carlton:
				case R.id.carnegie:
				case R.id.caulfield:
				case R.id.chadstone:
				case R.id.clayton:
				case R.id.docklands:
				case R.id.doncaster:
				case R.id.glen_averley:
				case R.id.malvern_east:
				case R.id.melbourne_city:
				case R.id.mount_waverley:
				case R.id.north_melbourne:
				case R.id.oakleigh:
				case R.id.south_yarra:
				case R.id.south_bank:
					openLifeRentList(mTid, mTname, getTagIntValue(v.getTag()), "suburb");
					break;
        default:
            break;
        }
        
    }
    
    /**
     * Opens the list filtered only by category. CLEAR_TOP with SINGLE_TOP makes Android reuse an
     * existing LifeListActivity in the task and deliver this intent to it instead of stacking a
     * new one.
     */
    private void openLifeRentList(int tid, String tname, String rentType) {
    	Intent intent = new Intent(this, LifeListActivity.class);
		Log.i("devtag", "HouseRentActivity, openLifeRentList tid = " + tid + ", renttype = " +rentType);

		intent.putExtra("tid", tid);
		intent.putExtra("from_house_rent", true);
		 intent.putExtra("tname", tname);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 BaseUtils.startActivity(HouseRentActivity.this, intent);
    }
    
    /**
     * The type decides which extra receives the tag value: "method", "house_type" or "suburb". Any
     * other string adds no filter. A tag of 42 becomes the extra "42". An analytics failure is
     * logged and does not stop navigation.
     */
    private void openLifeRentList(int tid, String tname, int tagTid, String type) {
    	Intent intent = new Intent(this, LifeListActivity.class);
		Log.i("devtag", "HouseRentActivity, openLifeRentList tid = " + tid + ", tag_tid = " +tagTid+", type = "+type);

		if (type.equals("method")) {
			intent.putExtra("house_method_args", tagTid+"");
            try {
				JSONObject json = new JSONObject();
				json.put("方式户型", TidUtils.getLabelByTid(tagTid+""));
				UserUtils.recordEvent(this, "点击方式与户型", json);
			} catch (Exception e) {
				LogUtils.logi(TAG, "recordEvent e", e.getMessage());
			}
		} else if (type.equals("house_type")) {
			intent.putExtra("house_type_args", tagTid+"");
            try {
				JSONObject json = new JSONObject();
				json.put("方式户型", TidUtils.getLabelByTid(tagTid+""));
				UserUtils.recordEvent(this, "点击方式与户型", json);
			} catch (Exception e) {
				LogUtils.logi(TAG, "recordEvent e", e.getMessage());
			}
		} else if (type.equals("suburb")) {
            //埋点
            try {
				JSONObject json = new JSONObject();
				json.put("分类", mTname);
				json.put("区域", TidUtils.getLabelByTid(tagTid+""));
				UserUtils.recordEvent(this, "点击热门区域", json);
			} catch (Exception e) {
				LogUtils.logi(TAG, "recordEvent e", e.getMessage());
			}
			intent.putExtra("house_area_args", tagTid+"");
		}
		
		 intent.putExtra("tid", tid);
		 intent.putExtra("from_house_rent", true);
		 intent.putExtra("tname", tname);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 BaseUtils.startActivity(HouseRentActivity.this, intent);
    }

	/**
	 * The tag must be a String holding an integer; otherwise the cast or parse throws from within
	 * onClick. The tag "5" yields 5.
	 */
	private int getTagIntValue(Object o) {
		return Integer.parseInt((String) o);
	}
    
    private void publish() {
    	Log.d("devtag", "HouseRentActivity, life list publish 发布");
    	// Opens the publish screen in this category, with "from_tag" naming this screen.
    	Intent intent = new Intent(this, LifePublishActivity.class);
    	intent.putExtra("tid", mTid);
    	intent.putExtra("tname", mTname);
    	intent.putExtra("from_tag", "HouseRentActivity");
    	BaseUtils.startActivity(this, intent);
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes mLifeBeanList directly, so the adapter must show that list in the
		// same order.
		openLifeContent(mLifeBeanList.get(position));
	}
    
    private void openLifeContent(LifeBean item) {
    	// Only items of type "1" open a detail screen; other types do nothing.
    	if (item.getType().equals("1")) {
    		 Intent it = new Intent(HouseRentActivity.this, LifeContentActivity.class);
			it.putExtra("_id", item.getNid());
			 it.putExtra("tid", mTid);
			 it.putExtra("suburb", item.getSuburb());
			 it.putExtra("title", item.getTitle());
			 it.putExtra("date", item.getCreated());
			 it.putExtra("thumbnail", item.getPic1());
			 it.putExtra("tname", mTname);
			 it.putExtra("life_type", "rent");
			 it.putExtra("life_position_flag","2");
			 BaseUtils.startActivity(HouseRentActivity.this, it);
		}
    }

	

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void initSydHotClick() {
		findViewById(R.id.ashfield).setOnClickListener(this);
		findViewById(R.id.auburn).setOnClickListener(this);
		findViewById(R.id.burwood).setOnClickListener(this);
		findViewById(R.id.campsie).setOnClickListener(this);
		findViewById(R.id.carlingford).setOnClickListener(this);
		findViewById(R.id.chatswood).setOnClickListener(this);
		findViewById(R.id.chippendale).setOnClickListener(this);
		findViewById(R.id.eastwood).setOnClickListener(this);
		findViewById(R.id.epping).setOnClickListener(this);
		findViewById(R.id.haymarket).setOnClickListener(this);
		findViewById(R.id.hurstville).setOnClickListener(this);
		findViewById(R.id.kingsford).setOnClickListener(this);
		findViewById(R.id.marsfield).setOnClickListener(this);
		findViewById(R.id.parramatta).setOnClickListener(this);
		findViewById(R.id.rhodes).setOnClickListener(this);
		findViewById(R.id.rockdale).setOnClickListener(this);
		findViewById(R.id.strathfield).setOnClickListener(this);
		findViewById(R.id.sydney).setOnClickListener(this);
		findViewById(R.id.ultimo).setOnClickListener(this);
		findViewById(R.id.waterloo).setOnClickListener(this);
		findViewById(R.id.wolli_creek).setOnClickListener(this);
		findViewById(R.id.zetland).setOnClickListener(this);
	}
    
    private void initMelHotClick() {
    	findViewById(R.id.box_hill).setOnClickListener(this);
    	findViewById(R.id.burwood_mel).setOnClickListener(this);
    	findViewById(R.id.carlton).setOnClickListener(this);
    	findViewById(R.id.carnegie).setOnClickListener(this);
    	findViewById(R.id.caulfield).setOnClickListener(this);
    	findViewById(R.id.chadstone).setOnClickListener(this);
    	findViewById(R.id.clayton).setOnClickListener(this);
    	findViewById(R.id.docklands).setOnClickListener(this);
    	findViewById(R.id.doncaster).setOnClickListener(this);
    	findViewById(R.id.glen_averley).setOnClickListener(this);
    	findViewById(R.id.malvern_east).setOnClickListener(this);
    	findViewById(R.id.melbourne_city).setOnClickListener(this);
    	findViewById(R.id.mount_waverley).setOnClickListener(this);
    	findViewById(R.id.north_melbourne).setOnClickListener(this);
    	findViewById(R.id.oakleigh).setOnClickListener(this);
    	findViewById(R.id.south_yarra).setOnClickListener(this);
    	findViewById(R.id.south_bank).setOnClickListener(this);
	}
    
    private void openHouseArgsActivity(String title, String[] optionString,
			String[] itemsValue, int reqCode) {
		// Title and option arrays go to the generic picker, which returns "selected_item_value"
		// and "selected_item_option".
		Intent intent = new Intent(this, RentSearchArgsActivity.class);
		intent.putExtra("house_args_tite", title);
		intent.putExtra("args_option_otring", optionString); //String[]
		intent.putExtra("args_items_value", itemsValue); //String[]
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, reqCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
	}
    
    /**
     * Last area key chosen; it is sent to the area picker and kept in mArgsIntent as
     * house_area_args.
     */
    private String areaKey = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled picker or a result without extras changes neither the filters nor the
    	// labels.
    	if (resultCode == RESULT_OK && data != null
				&& data.getExtras() != null) {
			// Both values are read for every request code, but the area result (273) uses KEY and
			// VALUE instead. For example, a method result with value "12" sets house_method_args
			// to "12" and the method label to its option text.
			mSelectArgsTid = data.getExtras().getString("selected_item_value", "all");
			String ArgsDesc = data.getExtras().getString("selected_item_option", "all");
			if (requestCode == 273) {
				areaKey = data.getStringExtra(LifePublishSortViewActivity.KEY);
				String value = data.getStringExtra(LifePublishSortViewActivity.VALUE);
				mArgsIntent.putExtra("house_area_args", areaKey);
				mAreaShowText = value;
			} else if (requestCode == 274) {
				mArgsIntent.putExtra("house_method_args", mSelectArgsTid);
				mMethodShowText = ArgsDesc;
			} else if (requestCode == 275) {
				mArgsIntent.putExtra("house_type_args", mSelectArgsTid);
				mTypeShowText = ArgsDesc;
			} else if (requestCode == 276) {
				mArgsIntent.putExtra("house_source_args", mSelectArgsTid);
				mSourceShowText = ArgsDesc;
			}
		}
    }
    
    private void openSearchHouseRentList() {
    	 
    	//埋点
		try {
			// The analytics event records the display labels, not the filter ids.
			JSONObject json = new JSONObject();
			json.put("区域", mAreaShowText);
			json.put("方式", mMethodShowText);
			json.put("户型", mTypeShowText);
			json.put("来源", mSourceShowText);
			UserUtils.recordEvent(this, "点击房屋出租搜索", json);
		} catch (Exception e) {
			LogUtils.logi(TAG, "recordEvent e", e.getMessage());
		}
		
		
    	// The same intent object is reused on every search, so the extras from all earlier picker
    	// results travel with it.
    	mArgsIntent.setClass(this, LifeListActivity.class);
        Log.i("devtag", "HouseRentActivity, openSearchHouseRentList mAreaShowText = "+mAreaShowText+", mMethodShowText = "
        		+mMethodShowText+", mTypeShowText = "+mTypeShowText+", mSourceShowText = "+mSourceShowText);
		mArgsIntent.putExtra("tid", mTid);
		mArgsIntent.putExtra("from_house_rent", true);
		mArgsIntent.putExtra("tname", mTname);
		mArgsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 mArgsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		BaseUtils.startActivity(HouseRentActivity.this, mArgsIntent);
	}
    
    public class ViewHolder {
		public TextView title;
		public ImageView pic1;
		public ImageView pic2;
	}

	/**
	 * Message codes; handleMessage acts only on the success code.
	 */
	private static final int LIFE_BANNER_AD_FAIL = 1557;
	private static final int LIFE_BANNER_AD_SUCCESS = 1558;
	private void okHttpBannerAd() {
		// Ad request for the current city and category "163", carrying the login token and the
		// device id; the response is observed on the main thread.
		Map<String, String> params = new HashMap<>();
		params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
    	params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("classify", "163");
		params.put("platform", "5095");
		params.put("version", "1110");  //版本号
		new LifeRepository().adsSection(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(null, getDestroyPresenter()) {
			@Override
			protected void active(JSONObject response) {
				// The section list is wrapped in a Message and passed straight to handleMessage on
				// this thread. A "guide" array, when present, is also shown as a drainage block.
				Message msg = new Message();
				JSONObject dataObj = response.optJSONObject("data");
				msg.obj = dataObj.optJSONArray("section_list");
				msg.what = LIFE_BANNER_AD_SUCCESS;
				HouseRentActivity.this.handleMessage(msg);
				if (dataObj.has("guide")){
					HouseRentActivity.this.showDrainageView(dataObj.optJSONArray("guide"));
				}
			}
		});
	}

	/**
	 * 展示引流位
	 * @param jsonArray
	 */
	private void showDrainageView(JSONArray jsonArray){
		// Gson maps the guide array to beans. A new view is appended to layout_guide only for a
		// non-empty list, so each call adds another block.
		List<LifeDrainageBean> drainages = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<LifeDrainageBean>>(){}.getType());
		if (drainages!=null&&drainages.size()>0) {
			LifeDrainageView lifeDrainageView = new LifeDrainageView(this,true);
			lifeDrainageView.setDrainages(drainages);
			LinearLayout guideLayout = findViewById(R.id.layout_guide);
			guideLayout.addView(lifeDrainageView);
		}
	}

	/**
	 * Replaces the banners when none are loaded or the response text differs from the cached text,
	 * then rebuilds the slider and saves the text so the next onCreate shows it. An identical
	 * response leaves the running carousel untouched. A cast or JSON failure is only logged.
	 */
	public void handleMessage(Message msg) {
		try {
			if (msg.what == LIFE_BANNER_AD_SUCCESS) {
				JSONArray array =(JSONArray) msg.obj;
				if (bannerJson == null || !array.toString().equals(BaseUtils.getLifeBannerJson(HouseRentActivity.this, "163"))) {
					bannerJson = array;
					setSliderImage();
					BaseUtils.saveLifeBannerJson(HouseRentActivity.this, "163", array.toString());
				}
			}
		} catch (Exception e) {
			LogUtils.logi(TAG, "生活banner广告 e", e.getMessage());
		}
	}
}
