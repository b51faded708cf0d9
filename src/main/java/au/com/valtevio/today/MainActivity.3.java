package au.com.valtevio.today;
import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import au.com.valtevio.today.beans.comment.LocatePoint;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.beans.life.PublishBean;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.views.MenuView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends au.com.valtevio.today.activity.BaseActivity
		implements View.OnClickListener, TIMCallBack, MenuView.MenuSelectListener {
	
	private LinearLayout mToolbarPostBtn;
	private LinearLayout mToolbarScanBtn;
	private RelativeLayout sigin_rl;
	private ImageView mToolbarMidLogo;
	private View dingView;
	private ImageView sigin_iv;
	private TextView tv_unread_count;
	private View midTitleLView;
	private TextView mToolbarTitle;
	private View mToolbarVideo;
	private ImageView m_iv_share_video;

	private Toolbar mToolbar;
	private FrameLayout seachFl;
	private RelativeLayout usrNotLogin;

	private StartRepository repository;
	public LifeMenuBean resBean = null;
	public PublishBean publishBean;

	private void tokenInvalid(String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserLoginConfirmDialog  userLoginConfirmDialog = new UserLoginConfirmDialog (MainActivity.this, R.style.MediaTodayDialog,msg);
				userLoginConfirmDialog.show();
			}
		});

		// The session is cleared on the calling thread right away, while the dialog is only queued
		// to the UI thread, so the token and stored login are already gone when the dialog
		// appears.
		LoginUser.TOKEN = "";
		LoginUser.LOGIN_USER_BEAN = new UserBean();
		// Every stored login field is overwritten with an empty string or 0 instead of removed, so
		// later reads get those values rather than their defaults.
		getSharedPreferences("user_login_info", MODE_PRIVATE).edit().putString("au_to_user_code","")
				.putString("platform","false")
				.putString("login_user","").putString("login_token","")
				.putLong("get_token_time",0).putLong("expired_time", 0).apply();
		getSharedPreferences("WEALTH", MODE_PRIVATE).edit().remove("WEALTH_HASSPWS").apply();

		HistoryDataSource.getInstance(getApplicationContext()).clearBrowserHistory();
	}

	private void initAvatar() {
		if (BaseUtils.isUserLogin(this)) {
			sigin_rl.setVisibility(View.VISIBLE);
			usrNotLogin.setVisibility(View.GONE);
			Glide.with(this).load(LoginUser.LOGIN_USER_BEAN.getPhoto())
					.placeholder(R.drawable.default_avatar)
					.error(R.drawable.default_avatar)
					.centerCrop()
					.transform(new GlideCircleTransform(this))
					.into(sigin_iv);
		} else {
			usrNotLogin.setVisibility(View.VISIBLE);
			// When logged out, sigin_rl is INVISIBLE rather than GONE, so it keeps its space in
			// the toolbar layout.
			sigin_rl.setVisibility(View.INVISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent event){
		LogUtils.logi("MainActivity","event.getMsg",""+event.getMsg());
		try {
			// Only message 1009 triggers the user signature request, and any exception it throws
			// is dropped.
			if (event.getMsg()==1009) okHttpTIMUserSig();
		}catch (Exception e){

		}



	}



	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
						@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 0 goes straight to getLocation without the generated dispatcher checking
		// the grant results; every other code goes through the dispatcher.
		if(requestCode==0){
			getLocation();
		}else {
			MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
		}
	}



	@NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION})
	public void getLocation() {
		checkNotification();
		Map<String,String> params = new HashMap<>();
		params.put("sbID", BaseUtils.getImei(this));
		if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
			params.put("token", LoginUser.TOKEN);
		}
		params.put("version", "1110");
		params.put("app_ver", "3.29.4");
		params.put("mb_type", ""+ Build.BRAND +" "+Build.MODEL);
		params.put("os_version", "Android "+Build.VERSION.RELEASE);
		MainActivity activity= this;

		Flowable.just(params)
				.flatMap(new Function<Map<String,String>, Publisher<Map<String,String>>>() {
					@Override
					public Publisher<Map<String, String>> apply(Map<String, String> params) throws Exception {
						return BaseUtils.getLocatePoint(MediaTodayApp.getContext(),params);
					}
				})
				.flatMap(new Function<Map<String, String>, Publisher<LocatePoint>>() {
					@Override
					public Publisher<LocatePoint> apply(Map<String, String> map) throws Exception {
						// pushstatus is "0" when notifications are enabled and "1" when they are
						// disabled.
						map.put("pushstatus",BaseUtils.isNotificationEnabled(activity.getApplicationContext())?"0":"1");
						return activity.repository.setLocateByPoint(map);
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new GlobalSubscriber<LocatePoint>() {
				@Override
				protected void active(LocatePoint result) {
					JSONObject jsonObject = new JSONObject();
					try {
						// domain_id is sent to OneSignal as a string tag. The CityEnum fields
						// below are still set if building the tags fails.
						jsonObject.put("domain_id",""+result.getDomain_id());
						jsonObject.put("province",result.getProvince());
						OneSignal.sendTags(jsonObject);
					}catch (Exception e){
						LogUtils.logi("MainActivity","Exception e"+e.getMessage());
					}

					CityEnum.CURRENT_CITY_TID_GPS = result.getDomain_id();
					CityEnum.CURRENT_STATE = result.getProvince();
				}
				});


	}


	private void getVersionUpdate() {
		Map<String,String> params = new HashMap<>();
		params.put("type", "2");
		params.put("sbID", BaseUtils.getImei(this));

		if (BaseUtils.isUserLogin(MediaTodayApp.getContext())) {
			params.put("token", LoginUser.TOKEN);
		}
		String buildType = "guonei";
		// buildType is fixed to "guonei" here, so port is always "2".
		if ("guonei".equals(buildType)) {
			params.put("port", "2");
		}else {
			params.put("port", "0");
		}

		okHttpVersionUp(params);

	}



	private void initToobarBar() {
		mToolbar = (Toolbar) findViewById(R.id.app_toolbar);
		BaseUtils.initRedToobarBar(this,R.id.app_toolbar);
		usrNotLogin = mToolbar.findViewById(R.id.city_choice_action);
		mToolbarMidLogo = (ImageView) mToolbar.findViewById(R.id.city_img_logo);
		mToolbarTitle = (TextView) mToolbar.findViewById(R.id.action_bar_title);
		mToolbarPostBtn = (LinearLayout) mToolbar.findViewById(R.id.post_action);
		mToolbarScanBtn = (LinearLayout) mToolbar.findViewById(R.id.scan_action);
		mToolbarVideo = (View) mToolbar.findViewById(R.id.video_action);
		dingView =  mToolbar.findViewById(R.id.rl_ding);
		midTitleLView =  mToolbar.findViewById(R.id.life_yellow_title_layout);
		seachFl =  mToolbar.findViewById(R.id.seach_fl);

		m_iv_share_video = mToolbar.findViewById(R.id.iv_share_video);

		sigin_iv =  mToolbar.findViewById(R.id.sigin_iv);
		tv_unread_count =  mToolbar.findViewById(R.id.tv_unread_count);
		sigin_rl =  mToolbar.findViewById(R.id.sigin_rl);
		// The toolbar starts hidden. Every view above is looked up inside mToolbar, so all of them
		// must be found before their listeners are set below.
		mToolbar.setVisibility(View.GONE);
		dingView.setOnClickListener(this);
		midTitleLView.setOnClickListener(this);
		usrNotLogin.setOnClickListener(this);
		sigin_rl.setOnClickListener(this);
		mToolbarPostBtn.setOnClickListener(this);
		mToolbarVideo.setOnClickListener(this);
		mToolbarScanBtn.setOnClickListener(this);
		m_iv_share_video.setOnClickListener(this);
		seachFl.setOnClickListener(this);

	}


	private void initStatusBar() {
		try {
			// Order matters. KITKAT sets a translucent status bar, LOLLIPOP and later clear that
			// flag again and draw a transparent bar, and the M branch then replaces the system UI
			// flags to add dark status bar icons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
				ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
				ViewCompat.setFitsSystemWindows(mChildView, false);
				mChildView.setClipToPadding(true);

			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.TRANSPARENT);


			}


			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				// Below M the light status bar flag is not available, so StatusBarUtil handles
				// light mode instead.
				StatusBarUtil.statusBarLightMode(this);
			}

		}catch (Exception e){

		}

	}



	private void loadLifeIcon(){

		// Nothing is preloaded until resBean is set, and nothing is preloaded once the activity is
		// destroyed.
		if (resBean==null || isDestroyed() || getApplicationContext()==null) return;

		// The city id fills the file name. For example, city 5 gives appInner_5.json.
		String url = String.format("http://cdn36.newsportal.example/config/ads/appInner_%s.json",""+BaseUtils.getCurrentCityId(this));

		AppInfoUtil.getInfoInstance().updateInfoRx(url,getApplicationContext())
				.map(new Function<String, String>() {
					@Override
					public String apply(String s) throws Exception {
						// This runs on the io thread. If the JSON is malformed or a key is
						// missing, it throws to the subscriber, and the preloads already issued
						// still go ahead.
						JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
						if (jsonObject.has("naming")) {
							JSONObject naming = jsonObject.getJSONObject("naming");
							JSONArray array = naming.getJSONArray("rows");
							int count = array.length();
							Gson gson = new Gson();
							java.util.List<LifeMenuBean.ToolBean> tools = new ArrayList<>();
							for (int i = 0; i < count; i++) {
								JSONObject obj = array.getJSONObject(i);
								// Only the first photo of each row is preloaded.
								GlideApp.with(MainActivity.this).load(obj.getJSONArray("photo")
										.getString(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
										.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							}
							GlideApp.with(MainActivity.this).load(naming.getJSONObject("initPic").getString("photo")).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
									.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
							GlideApp.with(MainActivity.this).load(naming.getJSONObject("soleAgent").getString("photo")).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
									.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
						}
						// The response is passed through unchanged. This step exists only to warm
						// Glide's disk cache.
						return s;
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new GlobalSubscriber<String>() {
					@Override
					protected void active(String result) {

					}
				});



		     // Each preload fetches at original size and keeps the decoded resource on disk, so
		     // later loads of the same URL can be served without a network fetch.
		     if (resBean.getExecl_news()!=null)  GlideApp.with(this).load(resBean.getExecl_news()).centerCrop()
											.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
											.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);



		if (resBean != null && resBean.getLifeBack()!=null) {

				if (!TextUtils.isEmpty(resBean.getLifeBack().getLifeIndexDay())) {
					GlideApp.with(this).load(resBean.getLifeBack().getLifeIndexDay()).centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}
				if (!TextUtils.isEmpty(resBean.getLifeBack().getLifeIndexNight())) {
					GlideApp.with(this).load(resBean.getLifeBack().getLifeIndexNight()).centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				}


			// getLifenew, getTool and publishBean's lists are iterated with no null check, so each
			// must be non-null whenever resBean has a lifeBack.
			for (LifeMenuBean.LifeBean lifeBean : resBean.getLifenew()) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(MediaTodayApp.getContext(), lifeBean.getPhoto())).centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}
			for (LifeMenuBean.ToolBean lifeBean : resBean.getTool()) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, lifeBean.getPhoto())).centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}

			for (int i = 0; i < publishBean.getPublishItem().size(); i++) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, publishBean.getPublishItem().get(i).getPhoto()))
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}

			for (int i = 0; i < publishBean.getLifeItems().size(); i++) {
				GlideApp.with(this).load(GlideManager.getGlideUrl(this, publishBean.getLifeItems().get(i).getPhoto()))
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
			}
		}
	}

	private void setTimFace() throws ParseException {
		if (BaseUtils.isUserLogin(this)) {
			SharedPreferences sharedPreferences = getSharedPreferences("first_pref", MODE_PRIVATE);
			// The flag lives in first_pref, not user_login_info, so clearing the login in
			// tokenInvalid does not reset it.
			boolean has_upload =  sharedPreferences.getBoolean("tim_face_uploaded", false);
			if (!has_upload) {
				TIMFriendshipManager.ModifyUserProfileParam modifyUserProfileParam = new TIMFriendshipManager.ModifyUserProfileParam()
						.setFaceUrl(LoginUser.LOGIN_USER_BEAN.getPhoto())
						.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
				TIMFriendshipManager.getInstance().modifyProfile(modifyUserProfileParam, new TIMCallBack() {
					@Override
					public void onError(int i, String s) {

					}

					@Override
					public void onSuccess() {

					}
				});
				// The flag is written as soon as the request is issued, whatever the callback
				// later reports. The profile is therefore sent at most once while the preference
				// stays set.
				sharedPreferences.edit().putBoolean("tim_face_uploaded",true).apply();
			}

		}


	}

}
