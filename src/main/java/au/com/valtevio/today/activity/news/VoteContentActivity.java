/*
 * Shows the detail page for one vote: it loads the vote and its surrounding content, builds a
 * stacked list of sections with ads slotted in, and handles comments, replies, likes, favourites,
 * sharing and reading settings. onCreate reads the vote id and calls loadDetail. The load response
 * is parsed into shared fields, and buildList then turns those fields into an ordered adapter list
 * for one DelegateAdapter. After the list is built, showAds inserts ad rows by looking up section
 * title adapters in that same list. Comment and reply posts update commentBeanList and the comment
 * adapters in place, and EventBus keeps like counts in step with other open pages.
 */
package au.com.valtevio.today.activity.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.beans.news.OptionsBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.event.CommentLikeEvent;
import au.com.valtevio.today.event.VoteChangeEvent;
import au.com.valtevio.today.interfaces.CommentAction;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces.VoteSuccess;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.VoteRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.APIUtils;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.SharedUtils;
import au.com.valtevio.today.utils.SlipSwitchView;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.news.CommentAdapter;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.vadapters.news.NoCommentAdapter;
import au.com.valtevio.today.vadapters.news.RelevantHotAdapter;
import au.com.valtevio.today.vadapters.news.ScListAdapter;
import au.com.valtevio.today.vadapters.news.ShareAdapter;
import au.com.valtevio.today.vadapters.news.StListAdapter;
import au.com.valtevio.today.vadapters.news.TextTitleAdapter;
import au.com.valtevio.today.vadapters.news.ToMoreAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the comment callback target (CommentAction), the soft-keyboard listener for
 * CommentAdapter reply taps, and the share, like and correction handler for ShareAdapter.
 */
public class VoteContentActivity extends SwipeActivity implements CommentAction, CommentAdapter.SoftKeyBoardListener, ShareAdapter.ShareAction
{
	@BindView(R.id.list_news_info)  RecyclerView listNewsInfo;
	@BindView(R.id.reLoadImage)  ImageView reLoadImage;

	/**
	 * Single RecyclerView adapter that hosts every section adapter in the order held by adapters.
	 */
	private DelegateAdapter delegateAdapter;

	private ContentRepository contentRepository;
	private CommentRepository commentRepository;

	private DestroyablePresenter presenter;

	private CommentAdapter commentAdapter;
	private ToMoreAdapter openMoreAdapter;

	/**
	 * Same info JSON as voteBean, parsed a second time into the news content shape; it supplies
	 * the title, content, path, photos and author for sharing and the comment list screen.
	 */
	private NewsContentBean newsContentBean;
	private List<RelatedNewsBean> xgNewsBeanList = new ArrayList<>();
	/**
	 * Holds the comments shown inline. postCommentSuccess keeps it at five entries or fewer by
	 * dropping the last one after an insert.
	 */
	private List<CommentBean> commentBeanList = new ArrayList<>();
	private VoteBean voteBean;

	private List<HotNewsBean> hotNewsBeanList = new ArrayList<>();
	private List<HotNewsBean> commNewsBeanList = new ArrayList<>();
	private SpecialTopicBean mSpecialTopicBean;
	private NoCommentAdapter noCommentAdapter;

	private ShareAdapter shareAdapter;

	public NewsCommentPopupWindow popupWindow;
	
	public TextView etContent;
	public NewsCommentPopupWindow replypopupWindow;

	private InputMethodManager inputManager;
	
	/**
	 * Index into commentBeanList of the comment being replied to; -1 means no reply target, and
	 * okHttpCommentReply returns early on it.
	 */
	private int mReplyPosition = -1;
	
	private ProgressDialog progressDialog;
	private NewsBuildPicBean mNewsBuildPicBean;
	private LinearLayout ll_content;
	private TextView m_tv_comment_count;
	private TextView mCommentsView;
	private String voteId;
	/**
	 * Starts true so the first like can be sent; see okHttpNewsUpon.
	 */
	private boolean isLike = true;
	/**
	 * Set from the server's iskeep value when the detail loads. It is the initial state of the
	 * favourite switch in the settings popup.
	 */
	private boolean isCollect = false;
	/**
	 * First photo of the content, used as the share thumbnail; it stays null when there are no
	 * photos.
	 */
	private String thumbUrl;
	private LinearLayout layout_share;
	private ImageView shareBtn;
	/**
	 * Running comment total. It starts from the vote's comm_nums and goes up by one per successful
	 * top-level comment.
	 */
	private int comnum;
	/**
	 * Timer and animator for the delayed share-button pulse, held so onDestroy can cancel them.
	 */
	private Timer shareTimer;
	private AnimatorSet shareAnim;

	/**
	 * Ordered section adapters; list order is screen order. findTitleIndex and addAdsAdapter rely
	 * on positions in this list.
	 */
	private List<DelegateAdapter.Adapter> adapters;
	private String fromTag;
	private SpecialColumnBean mSpecialColumnBean;

	protected boolean isNotNight = true;
	protected boolean isChange = true;
	/**
	 * Font size choice 0 to 3, matching the four radio buttons in the settings popup; the saved
	 * default is 1.
	 */
	private int textSizeType = 1;
	private boolean isShowDialog = true;

	private RadioButton mSmallButton;
	private RadioButton mMediumButton;
	private RadioButton mBigButton;
	private RadioButton mLargeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_content);

		// Registered before loading so likeChange receives events for the whole life of the page;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);


		contentRepository = new ContentRepository();
		commentRepository = new CommentRepository();

		presenter = new DestroyablePresenter();

		// voteId stays null when the extra is absent, and it is then sent as-is in every request.
		if (getIntent().hasExtra("VOTEID"))
		{
			voteId = getIntent().getStringExtra("VOTEID");
		}
		fromTag = getIntent().getExtras().getString("from_tag","");
		// Binding must run before initView, which uses listNewsInfo.
		ButterKnife.bind(this);

		BaseUtils.initToobarBar(this, R.id.app_toolbar);

		initView();

		loadDetail();
		
		// A non-empty from_tag extra records the open as a click from that source.
		if (!TextUtils.isEmpty(fromTag)) {
			AdsCommonRepository.getnstance().newsClick(voteId, fromTag);
		}

	}

	/**
	 * Receives like, dislike and reset changes posted by any page. Events from this page are
	 * skipped because its own adapter already shows them. The adapter redraws only when
	 * refreshLike reports that it held the comment.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void likeChange(CommentLikeEvent event) {
		//更新 点赞 or 踩 or 重置  详情列表  同样数据
		if (event.getCurrentPage() != this) {
			if (commentAdapter.refreshLike(event.getComId(), event.getLikeComm(), event.getDisLike())) {
				commentAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Destroying the presenter ends the request subscriptions bound to it.
		presenter.destroy();
		if (shareTimer != null) {
			shareTimer.cancel();
		}
		if (shareAnim != null) {
			shareAnim.cancel();
		}
	}

	/**
	 * Time this page became visible, set in onStart and read in onStop.
	 */
	private long openPageTime;

	@Override
	protected void onStart()
	{
		super.onStart();
		openPageTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Milliseconds on screen since the last onStart, reported as an int for this vote each
		// time the page stops.
		long keepTime = System.currentTimeMillis() - openPageTime;
		AdsCommonRepository.getnstance().newsStay(voteId,  ((int) keepTime));
	}

	/**
	 * Wires the toolbar, bottom bar and list. The click handlers read voteBean and
	 * newsContentBean, which stay null until loadDetail succeeds, so several handlers do nothing
	 * before then.
	 */
	private void initView()
	{
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
				finish();
			}
		});

		shareBtn = (ImageView) findViewById(R.id.function_share);
		layout_share = (LinearLayout)findViewById(R.id.layout_share);
		// Toolbar share uses the vote title inside a fixed sentence and the vote's path, with no
		// description or thumbnail.
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voteBean == null) {
					return;
				}
				ShareUtils.umengShare(VoteContentActivity.this, umShareListener, "我参与了今日澳洲App发起的投票「" + voteBean.getTitle()+ "」，你也快来表态吧"
				, "", "", voteBean.getPath());
			}
		});
		// Schedules the delayed icon swap and pulse on the share button.
		initShareAnimation();
		
		m_tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		m_tv_comment_count.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openCommentList();
			}
		});
		// Both the count label and this bar item open the full comment list.
		findViewById(R.id.open_comment_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCommentList();
			}
		});
		m_tv_comment_count.setText("0评论");
		mCommentsView = (TextView) findViewById(R.id.comments_count);

		// Opens the share panel for the content: the HTML body is stripped to plain text for the
		// description and thumbUrl is the image.
		findViewById(R.id.function_collection).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				if(newsContentBean == null){
					return;
				}
				Spanned sp = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));//去掉所有的html元素;
				StringBuilder stringBuilder = new StringBuilder(sp);

				ShareUtils.umengShare(VoteContentActivity.this, umShareListener, newsContentBean.getTitle(), stringBuilder + "", thumbUrl, newsContentBean.getPath());
			}
		});

		findViewById(R.id.comment).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				initPop();
			}
		});

		etContent = (TextView) findViewById(R.id.et_content);
		// Tapping the bottom input bar opens the top-level comment popup instead of typing in
		// place.
		findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCommentEditPopupWindow();
			}
		});

		// VirtualLayoutManager lets each section adapter bring its own LayoutHelper inside one
		// RecyclerView.
		VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
		listNewsInfo.setLayoutManager(layoutManager);

		RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
		listNewsInfo.setRecycledViewPool(viewPool);

		// The false argument turns off stable-id sharing across sub-adapters; sections are swapped
		// in with setAdapters.
		delegateAdapter = new DelegateAdapter(layoutManager, false);
		listNewsInfo.setAdapter(delegateAdapter);
		adapters = new LinkedList<>();

		// The reload icon appears only after a load error; tapping it hides the icon and retries
		// the whole load.
		findViewById(R.id.reLoadImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.reLoadImage).setVisibility(View.GONE);
				loadDetail();
			}
		});

	}

	/**
	 * Settings sheet, built on the first initPop call and reused after that, so its switches keep
	 * their listeners and state between openings.
	 */
	private PopupWindow popUp;
	// 自定义 设置界面
	private void initPop() {
		Bundle bundle = new Bundle();
		bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
		AnalyticsManage.getInstance(VoteContentActivity.this).logEvent("新闻_详情_底部更多按钮",bundle);
		if (popUp == null) {
			View pv = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
			updateRadioButtonBg(pv);
			int widthPixels = getResources().getDisplayMetrics().widthPixels;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;

			// Full screen width, height wrapping the content, focusable so it can take touches and
			// be dismissed from outside.
			popUp = new PopupWindow(pv, widthPixels, height, true);
			popUp.setAnimationStyle(R.style.popupwindow_bottom);
			popUp.setContentView(pv);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			// A background drawable is set so outside touches dismiss the window.
			popUp.setBackgroundDrawable(new ColorDrawable(0));
			popUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// Any touch on the sheet's root dismisses it. Returning false leaves the event
			// unconsumed, so the touch can still reach the control under it.
			pv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popUp.dismiss();
					return false;
				}
			});

			

			RadioGroup radio = (RadioGroup) pv.findViewById(R.id.detail_font_size);

			// Saves the chosen size as "0" to "3" under texttype/title and logs it 1-based. For
			// example, picking the largest size stores "3" and sends standby_a "4".
			radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.rb_font_size_small:
							textSizeType = 0;
							SharedUtils.putStringInPreferences(VoteContentActivity.this, "texttype", "title",""+textSizeType);
							break;
						case R.id.rb_font_size_medium:
							textSizeType = 1;
							SharedUtils.putStringInPreferences(VoteContentActivity.this, "texttype", "title",""+textSizeType);
							break;
						case R.id.rb_font_size_big:
							textSizeType = 2;
							SharedUtils.putStringInPreferences(VoteContentActivity.this, "texttype", "title",""+textSizeType);
							break;
						case R.id.rb_font_size_large:
							textSizeType = 3;
							SharedUtils.putStringInPreferences(VoteContentActivity.this, "texttype", "title",""+textSizeType);
							break;
					}
					Map map = new HashMap();
					map.put("standby_a", ""+(textSizeType+1) );
					map.put("event_name", "select_font");
					CommonRepository repository = new CommonRepository();
					repository.logEvent(map);
				}
			});
			SlipSwitchView night_ssvSwitch = (SlipSwitchView) pv
					.findViewById(R.id.ssv_night_mode_switch);
			// Night mode is forced off and hidden; its listener still toggles the theme if it ever
			// fires.
			night_ssvSwitch.updateSwitchState(false);
			night_ssvSwitch.setVisibility(View.GONE);
			night_ssvSwitch
					.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
						@Override
						public void onSwitched(boolean isSwitchOn) {
							SharedUtils.putStringInPreferences(VoteContentActivity.this,"themtype","them",""+isNotNight);
							changeTheme();
						}
					});
			SlipSwitchView pic_ssv_swtch = (SlipSwitchView) pv
					.findViewById(R.id.ssv_pic_switch);
			// The stored image flag and the switch are inverted: a stored "true", which is also
			// the default, shows the switch as off.
			String imgebolean = SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true");
			if (Boolean.valueOf(imgebolean)) {
				pic_ssv_swtch.updateSwitchState(false);
			} else {
				pic_ssv_swtch.updateSwitchState(true);
			}
			pic_ssv_swtch.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
				@Override
				public void onSwitched(boolean isOn) {
					changeimg();
				}
			});

			// The favourite switch first takes the image flag state, then isCollect overrides it.
			SlipSwitchView ssv_pic_swtch1 = (SlipSwitchView) pv
					.findViewById(R.id.ssv_pic_switch1);

			if (Boolean.valueOf(imgebolean)) {
				ssv_pic_swtch1.updateSwitchState(false);
			} else {
				ssv_pic_swtch1.updateSwitchState(true);
			}

			ssv_pic_swtch1.setSwitchState(isCollect);
			ssv_pic_swtch1
					.setOnSwitchListener(new SlipSwitchView.OnSwitchListener() {
						@Override
						public void onSwitched(boolean isOn) {//收藏//点击开关的时候，返回当前的状态，已打开isOn = true，已关闭isOn = false
							// Logged-out users get the login dialog and the switch is not updated;
							// logged-in users see the switch follow the tap and a favourite
							// request is sent.
							if (BaseUtils.isUserLogin(VoteContentActivity.this)) {
								ssv_pic_swtch1.setSwitchState(isOn);
								okHttpUserKeep();
							} else {
								new UserLoginConfirmDialog(VoteContentActivity.this, R.style.MediaTodayDialog).show();
							}


						}
					});
		}

		popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Flips the stored image flag: "true" becomes "false" and back, with a missing value read as
	 * "true". isChange keeps the newly stored value.
	 */
	private void changeimg() {
		isChange = !Boolean.valueOf(SharedUtils.getStringFromPreferences(this, "changImge", "imageview", "true"));
		SharedUtils.putStringInPreferences(this, "changImge", "imageview", "" + isChange);
	}

	/**切换主题*/
	private void changeTheme() {
		if (isNotNight) {
			setTheme(R.style.ThemeNight);
			isNotNight = false;
		} else {
			setTheme(R.style.AppTheme);
			isNotNight = true;
		}
		SharedUtils.putStringInPreferences(this,"themtype","them",""+isNotNight);
	}
	/**
	 * Checks the radio button that matches the saved font size, where a missing value means "1"
	 * and an unknown value checks nothing. It then colours all four buttons for the current city
	 * theme; an unmatched theme flag leaves the layout's own styling.
	 */
	public void updateRadioButtonBg(View v) {
		mSmallButton = (RadioButton) v.findViewById(R.id.rb_font_size_small);
		mMediumButton = (RadioButton) v.findViewById(R.id.rb_font_size_medium);
		mBigButton = (RadioButton) v.findViewById(R.id.rb_font_size_big);
		mLargeButton = (RadioButton) v.findViewById(R.id.rb_font_size_large);

		String typeStr = SharedUtils.getStringFromPreferences(this,"texttype","title","1");
		if(typeStr.equals("0")){
			mSmallButton.setChecked(true);
		}else if(typeStr.equals("1")){
			mMediumButton.setChecked(true);
		}else if(typeStr.equals("2")){
			mBigButton.setChecked(true);
		}else if(typeStr.equals("3")){
			mLargeButton.setChecked(true);
		}

		if (MainActivity.appThemeColorFlag.equals("sydney")) {
			mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
			mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
			mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
			mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_sydney));
			mSmallButton.setBackgroundResource(R.drawable.bg_option_left_sydney);
			mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
			mBigButton.setBackgroundResource(R.drawable.bg_option_mid_sydney);
			mLargeButton.setBackgroundResource(R.drawable.bg_option_right_sydney);
		} else if (MainActivity.appThemeColorFlag.equals("melbourne")) {
			mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
			mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
			mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
			mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_melbourne));
			mSmallButton.setBackgroundResource(R.drawable.bg_option_left_melbourne);
			mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
			mBigButton.setBackgroundResource(R.drawable.bg_option_mid_melbourne);
			mLargeButton.setBackgroundResource(R.drawable.bg_option_right_melbourne);
		} else if (MainActivity.appThemeColorFlag.equals("queensland")) {
			mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
			mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
			mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
			mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_queensland));
			mSmallButton.setBackgroundResource(R.drawable.bg_option_left_queensland);
			mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
			mBigButton.setBackgroundResource(R.drawable.bg_option_mid_queensland);
			mLargeButton.setBackgroundResource(R.drawable.bg_option_right_queensland);
		} else if (MainActivity.appThemeColorFlag.equals("adelaide")) {
			mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
			mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
			mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
			mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_adelaide));
			mSmallButton.setBackgroundResource(R.drawable.bg_option_left_adelaide);
			mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
			mBigButton.setBackgroundResource(R.drawable.bg_option_mid_adelaide);
			mLargeButton.setBackgroundResource(R.drawable.bg_option_right_adelaide);
		} else if (MainActivity.appThemeColorFlag.equals("perth")) {
			mSmallButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
			mMediumButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
			mBigButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
			mLargeButton.setTextColor(getResources().getColorStateList(R.color.setting_option_text_color_perth));
			mSmallButton.setBackgroundResource(R.drawable.bg_option_left_perth);
			mMediumButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
			mBigButton.setBackgroundResource(R.drawable.bg_option_mid_perth);
			mLargeButton.setBackgroundResource(R.drawable.bg_option_right_perth);
		}

	}

	/**
	 * Does nothing until the detail has loaded. Otherwise it passes the vote id with a tid of 0
	 * and the comment type "vote", so the list screen reads vote comments.
	 */
	public void openCommentList()
	{
		if(newsContentBean == null){
			return;
		}
		Intent intent = new Intent(this, CommentListActivity.class);
		intent.putExtra("_id", voteId);
		intent.putExtra("tid", 0);
		intent.putExtra("source_name", newsContentBean.getSource_name());
		intent.putExtra("author", newsContentBean.getAuthor());
		intent.putExtra("news_tab_name", "头条");
		intent.putExtra("title", newsContentBean.getTitle());
		intent.putExtra("comment_type", "vote");
		intent.putExtra("uid", newsContentBean.getUid());
		intent.putExtra("newsContentBean", newsContentBean);

		BaseUtils.startActivity(this, intent);
	}

	/**
	 * Shows the loading logo and requests the vote for the current city. The order inside active
	 * matters: voteBean and newsContentBean come first, then the list sections are filled,
	 * buildList builds the adapters from them, and ads are added last because showAds places them
	 * by finding title adapters already in the list.
	 */
	private void loadDetail()
	{
		LoadingLogoManager.getInstance().activate(this);

		Map<String, String> params = new HashMap<>();
		params.put("domain_id", ( CityEnum.CURRENT_CITY_TID  ) + "");
		params.put("id", voteId);

		new VoteRepository().detail(params).subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter())
		{
			@Override
			protected void active(String s)
			{
				LoadingLogoManager.getInstance().deactivate();
				try
				{
					// Every list except the special topic lives beside info under data; the
					// special topic sits inside info, see addSpecialNewsRows.
					JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
					JSONObject newsinfo = jsonObject.getJSONObject("info");
					Gson gson = new Gson();
					// getVote marks the vote as closed and restores the user's earlier selection
					// before the card is built.
					voteBean = getVote(gson.fromJson(newsinfo.toString(), VoteBean.class));
					newsContentBean = gson.fromJson(newsinfo.toString(), NewsContentBean.class);

					if (newsContentBean.getPhoto() != null && newsContentBean.getPhoto().size() > 0) {
						thumbUrl = newsContentBean.getPhoto().get(0);
					}

					try {
						// Any iskeep other than "0" means favourited. A missing value throws
						// inside the try and counts as not favourited.
						isCollect = !newsContentBean.getIskeep().equals("0") ? true : false;
					} catch (Exception e) {
						isCollect = false;
					}

					addNewsRows(s, "hotnews");
					addNewsRows(s, "commnews");
					addNewsRows(s, "comment");
					addNewsRows(s, "xgnews");
					addSpecialNewsRows(s, "zt_rows");
					buildList();
					addNewsRows(s, "ads");
					// Pushes the list again so the inserted ad adapters are shown.
					delegateAdapter.setAdapters(adapters);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// On failure the logo is hidden and the reload icon shown, so the user can retry
			// through loadDetail.
			@Override
			public void onError(Throwable e) {
				LoadingLogoManager.getInstance().deactivate();
				findViewById(R.id.reLoadImage).setVisibility(View.VISIBLE);
				super.onError(e);
			}
		});
	}

	/**
	 * Re-parses the whole response and reads data[key] as an array. For "xgnews", "comment",
	 * "hotnews" and "commnews" the matching list is cleared and refilled. For "ads" nothing is
	 * stored and the ads go straight to showAds. A missing or non-array key throws before any
	 * clearing, and the catch leaves that list as it was.
	 */
	private void addNewsRows(String response, String key)
	{
		Gson gson = new Gson();
		try
		{
			JSONObject newsinfo = new JSONObject(response).getJSONObject("data");
			JSONArray newsRowsArr = newsinfo.getJSONArray(key);
			if (newsRowsArr == null)
			{
				return;
			}
			if (key.equals("xgnews"))
			{
				xgNewsBeanList.clear();
				Type type = new TypeToken<List<RelatedNewsBean>>()
				{}.getType();
				List<RelatedNewsBean> newsBeanList = gson.fromJson(newsRowsArr.toString(), type);
				xgNewsBeanList.addAll(newsBeanList);
			}
			else if (key.equals("comment"))
			{
				commentBeanList.clear();
				Type type = new TypeToken<List<CommentBean>>()
				{}.getType();
				List<CommentBean> commentList = gson.fromJson(newsRowsArr.toString(), type);
				commentBeanList.addAll(commentList);
			}
			else if (key.equals("hotnews"))
			{
				hotNewsBeanList.clear();
				Type type = new TypeToken<List<HotNewsBean>>()
				{}.getType();
				List<HotNewsBean> commentList = gson.fromJson(newsRowsArr.toString(), type);
				hotNewsBeanList.addAll(commentList);
			}
			else if (key.equals("commnews"))
			{
				commNewsBeanList.clear();
				Type type = new TypeToken<List<HotNewsBean>>()
				{}.getType();
				List<HotNewsBean> commentList = gson.fromJson(newsRowsArr.toString(), type);
				commNewsBeanList.addAll(commentList);
			}
			else if(key.equals("ads")){
				List<AdBean> adList = new ArrayList<>();
				Type type = new TypeToken<List<AdBean>>()
				{}.getType();
				List<AdBean> commentList = gson.fromJson(newsRowsArr.toString(), type);
				adList.addAll(commentList);
				showAds(adList);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Pairs ads 0 to 2 with the related, hot and discussed sections, each only when that section
	 * has rows and the ad exists. Ad 3 goes to the comments section whenever there are four or
	 * more ads. For example, with three ads and an empty hot list, ad 1 is skipped while ads 0 and
	 * 2 are placed.
	 */
	private void showAds(List<AdBean> list) {
		AdBean cAd1 = xgNewsBeanList.size() > 0 && list.size() > 0 ? list.get(0) : null;
		AdBean cAd2 = hotNewsBeanList.size() > 0 && list.size() > 1 ? list.get(1) : null;
		AdBean cAd3 = commNewsBeanList.size() > 0 && list.size() > 2 ? list.get(2) : null;
		AdBean cAd4 = list.size() > 3 ? list.get(3) : null;
		if (cAd1 != null) {
			// The index is looked up again before each insert because earlier inserts move later
			// sections down.
			int position = findTitleIndex("相关新闻");
			addAdsAdapter(position, cAd1, true);
		}
		if (cAd2 != null) {
			int position = findTitleIndex("大家都在看");
			addAdsAdapter(position, cAd2, true);
		}
		if (cAd3 != null) {
			int position = findTitleIndex("大家都在讨论");
			addAdsAdapter(position, cAd3, true);
		}
		if (cAd4 != null) {
			int position = findTitleIndex("热门评论");
			addAdsAdapter(position, cAd4, false);
		}
	}

	/**
	 * Returns the list position of the first title adapter with the given title. With no match the
	 * result equals adapters.size(), so the ad is then appended at the end.
	 */
	private int findTitleIndex(String name) {
		int position = 0;
		for (DelegateAdapter.Adapter adapter : adapters) {
			if (adapter instanceof TextTitleAdapter && ((TextTitleAdapter) adapter).getTitile().equals(name)) {
				return position;
			}
			position ++;
		}
		return position;
	}

	/**
	 * Inserts at index, which sits just above the section's title adapter. With needHolder a
	 * 10-high spacer goes first and the ad follows it, so the order is spacer, ad, title.
	 */
	private void addAdsAdapter(int index, AdBean adBean, boolean needHolder){
		if (needHolder) {
			HolderAdapter adsHolder = new HolderAdapter(new LinearLayoutHelper(), VoteContentActivity.this);
			adsHolder.setHolderHight(10);
			adsHolder.setShowHolder(true);
			adapters.add(index, adsHolder);
			index ++;
		}


		ContentAdsAdapter adapter = new ContentAdsAdapter(new LinearLayoutHelper(), VoteContentActivity.this, "投票详情页广告", "new_detail");
		adapter.setAdsDetail(adBean);
		adapters.add(index, adapter);
	}

	/**
	 * enddate is in epoch seconds. Adding a full day before the truncating division makes any end
	 * time strictly in the past give 0 or less. For example, an end 2 hours ago gives (−7,200,000
	 * + 86,400,000) / 86,400,000 = 0, so expired; an end 2 hours ahead gives 1, so open; an end
	 * exactly now gives 1, so still open.
	 */
	private boolean isOutDate(VoteBean vote) {
		long leftValue = Long.parseLong(vote.getEnddate()) * 1000L - System.currentTimeMillis();
		long leftTime = (leftValue + 24 * 3600 * 1000) / (24 * 3600 * 1000);

		return leftTime <= 0;// 过期
	}

	/**
	 * Maps an option id string to its position in options. An empty list, an unparsable id
	 * (treated as 0) or no matching id all give 0, so the first option is then selected.
	 */
	private static int findOptionIndex(List<OptionsBean> options, String id) {
		if (options == null || options.size() == 0)
			return 0;

		long parsedId = 0L;
		try {
			parsedId = Long.parseLong(id);
		} catch (Exception e) {}

		int idx = 0;
		for (idx = 0; idx < options.size(); idx++) {
			if (options.get(idx).getId() == parsedId)
				return idx;
		}

		return 0;
	}

	/**
	 * A vote that the user already voted in, or whose end date has passed, is made read-only. When
	 * myvotes is present, the earlier choice is restored by type: types "1" and "3" set one
	 * selected index, and type "2" splits myvotes on commas into several. For example, "12,15"
	 * with option ids 10, 12, 15 gives check indexes [1, 2]. A null type leaves it read-only
	 * without a selection.
	 */
	private VoteBean getVote(VoteBean vote) {
		if (vote == null)
			return vote;

		if (!TextUtils.isEmpty(vote.getMyvotes()) || isOutDate(vote)) {
			vote.setVoteAble(false);
			if (!TextUtils.isEmpty(vote.getMyvotes())) {
				String options = vote.getMyvotes();
				if (vote.getType() == null)
					return vote;

				if (vote.getType().equals("1")) {
					//单选设置item为选中
					vote.setSeleteIndex(findOptionIndex(vote.getOptions(), vote.getMyvotes()));
				} else if (vote.getType().equals("2")) {
					String[] ids = options.split(",");
					List<Integer> checkMap = new ArrayList<>();
					for (String id : ids) {
						checkMap.add(findOptionIndex(vote.getOptions(), id));
					}
					vote.setCheckIndex(checkMap);
				} else if (vote.getType().equals("3")) {
					//单选设置item为选中

					vote.setSeleteIndex(findOptionIndex(vote.getOptions(), vote.getMyvotes()));
				}
			}
		}
		return vote;
	}

	/**
	 * Reads info[key] as an object. is_hot "1" fills the special topic and "0" fills the special
	 * column; any other value, a missing key or a parse error leaves both null, and buildList
	 * still adds their adapters with null data.
	 */
	private void addSpecialNewsRows(String response, String key) {
		Gson gson = new Gson();
		try {
			JSONObject newsinfo = new JSONObject(response).getJSONObject("data").getJSONObject("info");
			JSONObject specialRowsobj = newsinfo.getJSONObject(key);
			if (specialRowsobj == null) {
				return;
			}
			String is_hot = specialRowsobj.getString("is_hot");
			if (is_hot.equals("1")) {
				Type type = new TypeToken<SpecialTopicBean>() {
				}.getType();
				mSpecialTopicBean = gson.fromJson(specialRowsobj.toString(), type);
			} else if (is_hot.equals("0")) {
				Type type = new TypeToken<SpecialColumnBean>() {
				}.getType();
				mSpecialColumnBean = gson.fromJson(specialRowsobj.toString(), type);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the section adapters in screen order: the vote card, special topic, special column,
	 * share/like bar, comments title, empty-comment row, inline comments, and see-all-comments.
	 * After these come the related, hot and discussed sections, each added only when its list has
	 * rows. Hot and discussed also get a more link that opens the hot list with HOTTYPE 12 or 24.
	 */
	private void buildList()
	{
		HomeNewsAdapter homeNewsAdapter = new HomeNewsAdapter(this);

		// After a successful vote, the new option ids and the card's vote (its first and only row)
		// are broadcast so other screens can update.
		homeNewsAdapter.setVoteCallBack(new VoteSuccess() {
			@Override
			public void onVoteSuccess(String optionIds) {

				EventBus.getDefault().post(new VoteChangeEvent(optionIds, (VoteBean)homeNewsAdapter.getDatas().get(0)));
			}
		});
		List<RowsBeanInterface> dataList = new ArrayList<>();
		dataList.add(voteBean);
		homeNewsAdapter.refreshData(dataList);
		adapters.add(homeNewsAdapter);

		StListAdapter stListAdapter = new StListAdapter(new LinearLayoutHelper(), this, mSpecialTopicBean, "头条");
		adapters.add(stListAdapter);
		ScListAdapter scListAdapter = new ScListAdapter(new LinearLayoutHelper(), this, mSpecialColumnBean, "头条");
		adapters.add(scListAdapter);

		shareAdapter = new ShareAdapter(new LinearLayoutHelper(), this, newsContentBean, this);
		// biglike must be a numeric string; parseInt throws on anything else.
		shareAdapter.setBigLikenum(Integer.parseInt(voteBean.getBiglike()));
		adapters.add(shareAdapter);

		TextTitleAdapter textTitleAdapter2 = new TextTitleAdapter(new LinearLayoutHelper(), this, "热门评论");
		adapters.add(textTitleAdapter2);

		noCommentAdapter = new NoCommentAdapter(new LinearLayoutHelper(), this, this);
		adapters.add(noCommentAdapter);

		commentAdapter = new CommentAdapter(new LinearLayoutHelper(), this, commentBeanList);
		commentAdapter.set_id(voteId);
		commentAdapter.regListener(this);
		adapters.add(commentAdapter);

		ToMoreAdapter.ToMoreAction moreAction = new ToMoreAdapter.ToMoreAction()
		{
			@Override
			public void toMore()
			{
				Intent intent = new Intent(VoteContentActivity.this, CommentListActivity.class);
				intent.putExtra("_id", voteId);
				intent.putExtra("tid", 0);
				intent.putExtra("source_name", voteBean.getSource_name());
				intent.putExtra("author",  newsContentBean.getAuthor());
				intent.putExtra("news_tab_name", "头条");
				intent.putExtra("title", voteBean.getTitle());
				intent.putExtra("comment_type", "vote");
				intent.putExtra("newsContentBean", newsContentBean);
				BaseUtils.startActivity(VoteContentActivity.this, intent);
			}
		};
		openMoreAdapter = new ToMoreAdapter(new LinearLayoutHelper(), this, "查看全部评论", moreAction);
		adapters.add(openMoreAdapter);
		// An empty comm_nums counts as zero. The see-all row appears only above five comments,
		// matching the inline cap of five.
		comnum = BaseUtils.isEmptyStr(voteBean.getComm_nums()) ? 0 : Integer.parseInt(voteBean.getComm_nums());
		noCommentAdapter.setHasComment(comnum != 0);
		openMoreAdapter.setShowLoadMore(comnum > 5);
		setCommentCount(comnum);

		if (xgNewsBeanList != null && xgNewsBeanList.size() > 0)
		{
			// The title is set to the exact string that showAds searches for, so related ads can
			// find this section.
			TextTitleAdapter textTitleAdapter3 = new TextTitleAdapter(new LinearLayoutHelper(), this);
			textTitleAdapter3.setTitile("相关新闻");
			textTitleAdapter3.setShowTitle(false);
			adapters.add(textTitleAdapter3);
			RelevantHotAdapter relevantHotAdapter3 = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, "relev");
			relevantHotAdapter3.setTabName("头条");
			relevantHotAdapter3.setNewsType("相关新闻");
			relevantHotAdapter3.setPositionFlag("1");
			textTitleAdapter3.setShowTitle(true);
			relevantHotAdapter3.setRevHotList(xgNewsBeanList);
			adapters.add(relevantHotAdapter3);
		}

		if (hotNewsBeanList != null && hotNewsBeanList.size() > 0)
		{
			TextTitleAdapter textTitleAdapter = new TextTitleAdapter(new LinearLayoutHelper(), this);
			textTitleAdapter.setTitile("大家都在看");
			textTitleAdapter.setShowTitle(false);
			adapters.add(textTitleAdapter);
			RelevantHotAdapter relevantHotAdapter = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, 2);
			relevantHotAdapter.setTabName("头条");
			relevantHotAdapter.setNewsType("热门新闻");
			relevantHotAdapter.setPositionFlag("2");
			adapters.add(relevantHotAdapter);
			ToMoreAdapter.ToMoreAction hotmoreAction = new ToMoreAdapter.ToMoreAction()
			{
				@Override
				public void toMore()
				{
					Intent intent = new Intent(VoteContentActivity.this, NewsHotListActivity.class);
					intent.putExtra("HOTTYPE", 12);
					startActivity(intent);
				}
			};
			ToMoreAdapter toMoreAdapter1 = new ToMoreAdapter(new LinearLayoutHelper(), this, "更多热门新闻", hotmoreAction);
			adapters.add(toMoreAdapter1);

			textTitleAdapter.setShowTitle(true);
			relevantHotAdapter.setHotList(hotNewsBeanList);
			toMoreAdapter1.setShowLoadMore(true);
		}


		if (commNewsBeanList != null && commNewsBeanList.size() > 0)
		{
			// Reuses the variable that held the comments title; that adapter is already in the
			// list, so reassigning does not remove it.
			textTitleAdapter2 = new TextTitleAdapter(new LinearLayoutHelper(), this);
			textTitleAdapter2.setTitile("大家都在讨论");
			textTitleAdapter2.setShowTitle(true);
			adapters.add(textTitleAdapter2);
			RelevantHotAdapter relevantHotAdapter = new RelevantHotAdapter(new LinearLayoutHelper(), this, null, 2);
			relevantHotAdapter.setTabName("头条");
			relevantHotAdapter.setNewsType("热评新闻");
			relevantHotAdapter.setPositionFlag("2");
			adapters.add(relevantHotAdapter);
			ToMoreAdapter.ToMoreAction commmoreAction = new ToMoreAdapter.ToMoreAction()
			{
				@Override
				public void toMore()
				{
					Bundle bundle = new Bundle();
					bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
					AnalyticsManage.getInstance(getApplicationContext()).logEvent("新闻_详情_更多热议新闻",bundle);
					Intent intent = new Intent(VoteContentActivity.this, NewsHotListActivity.class);
					intent.putExtra("HOTTYPE", 24);
					startActivity(intent);
				}
			};
			ToMoreAdapter toMoreAdapter2 = new ToMoreAdapter(new LinearLayoutHelper(), this, "更多热议新闻", commmoreAction);
			relevantHotAdapter.setHotList(commNewsBeanList);
			toMoreAdapter2.setShowLoadMore(true);
			adapters.add(toMoreAdapter2);
		}

		delegateAdapter.setAdapters(adapters);
	}

	/**
	 * A count of one or more is shown in display form on both labels; zero hides the small badge
	 * and resets the bar label.
	 */
	private void setCommentCount(int commNums)
	{
		if (commNums >= 1)
		{
			mCommentsView.setVisibility(View.VISIBLE);
			mCommentsView.setText(BaseUtils.getDisplayCount(commNums));
			m_tv_comment_count.setText(BaseUtils.getDisplayCount(commNums) + "评论");
		}
		else
		{
			mCommentsView.setVisibility(View.GONE);
			mCommentsView.setText("评论");
			m_tv_comment_count.setText("0评论");
		}
	}

	/**
	 * Waits 15 seconds by default, or share_up.time seconds when the saved port config has
	 * share_updown and share_up.status both equal to 1. The button then shrinks away over 500 ms,
	 * switches to the new icon, grows back over 500 ms and keeps pulsing between 1.0 and 0.8
	 * scale. A config that is missing or not valid JSON keeps the default.
	 */
	private void initShareAnimation(){
		int time = 15 *1000;
		try {
			JSONObject jsonObject = new JSONObject( getSharedPreferences(APIUtils.CHECK_PORT, MODE_PRIVATE).getString(APIUtils.CHECK_PORT, "") );
			boolean state = jsonObject.getInt("share_updown") == 1;
			if(state) {
				JSONObject uponShare = jsonObject.getJSONObject("share_up");
				boolean status = uponShare.getInt("status") == 1;
				//改成秒
				if(status) {
					time = uponShare.getInt("time") *1000;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Timer timer = new Timer();
		shareTimer = timer;
		// TimerTask runs on the timer's own thread, so the view work is posted back to the UI
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AnimationSet animationSet = new AnimationSet(true);
						ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
						scaleAnimation.setDuration(500);
						scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								//清空父布局的边距
								layout_share.setPadding(0,0,0,0);
								shareBtn.setImageResource(R.drawable.showicon_wx);

								//设置按钮不停的闪烁  属性动画
								ObjectAnimator oa1 = ObjectAnimator.ofFloat(shareBtn, "scaleX", 1.0f, 0.8f);
								// The pulse repeats without end until onDestroy cancels shareAnim.
								oa1.setRepeatCount(ValueAnimator.INFINITE);
								ObjectAnimator oa2 = ObjectAnimator.ofFloat(shareBtn, "scaleY", 1.0f, 0.8f);
								oa2.setRepeatCount(ValueAnimator.INFINITE);
								AnimatorSet anim = new AnimatorSet();
								shareAnim = anim;
								//两个动画同时执行
								anim.play(oa1).with(oa2);
								anim.setDuration(1200);
								anim.start();
								AnimationSet animationSet1 = new AnimationSet(true);
								ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
								scaleAnimation1.setDuration(500);
								animationSet1.addAnimation(scaleAnimation1);
								shareBtn.startAnimation(animationSet1);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});

						animationSet.addAnimation(scaleAnimation);
						shareBtn.startAnimation(animationSet);
					}
				});
			}
		},time);
	}

	/**
	 * Shared end of a successful reply. It clears the reply target, redraws the inline comments,
	 * resets the reply popup text and hides the keyboard if etContent holds it.
	 */
	private void replySuccess() {
		 
		Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
		//清空值
		mReplyPosition = -1;

		if(commentAdapter != null) {
			commentAdapter.refrestListData(commentBeanList);
			commentAdapter.notifyDataSetChanged();
		}
		
		if (inputManager == null)
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (replypopupWindow != null) {
			replypopupWindow.setEditText();
		}
		
		if (inputManager.isActive(etContent)) {
			inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Fills the share-card data from the new reply: its text padded with spaces, the user's
	 * nickname, device, a MM-dd date from the epoch-seconds changed field, and the content's first
	 * photo and title. It then runs replySuccess and closes the progress dialog.
	 */
	private void postRComentSuccess(CommentBean cmtBean){
		if (mNewsBuildPicBean == null) {
			mNewsBuildPicBean = new NewsBuildPicBean();
		}
		
		mNewsBuildPicBean.setComment(" " + cmtBean.getSubject() + " ");
		mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
		mNewsBuildPicBean.setDevice(cmtBean.getDevice());
		long codetime = Long.parseLong(cmtBean.getChanged()) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String changed = sdf.format(new Date(codetime));
		mNewsBuildPicBean.setCreated(changed);
		try {
			mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
		} catch (Exception e) {

		}
		mNewsBuildPicBean.setTitle(newsContentBean.getTitle());
		
		replySuccess();
	
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Clears both inputs and the keyboard, fills the share-card data the same way as for replies,
	 * then inserts the new comment. The insert goes before the first comment whose like count is
	 * "0", or at the end if every comment has likes. For example, with likes 3, 1, 0, 0 it lands
	 * at index 2.
	 */
	private void postCommentSuccess(CommentBean cmtBean)
	{
		 
		if (inputManager == null)
			inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		etContent.setText("");
		if (popupWindow != null)
		{
			popupWindow.setEditText();
		}
		if (inputManager.isActive(etContent))
		{
			inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (mNewsBuildPicBean == null) {
			mNewsBuildPicBean = new NewsBuildPicBean();
		}
		mNewsBuildPicBean.setComment(" " + cmtBean.getSubject() + " ");
		mNewsBuildPicBean.setNickname(LoginUser.LOGIN_USER_BEAN.getNickyname());
		mNewsBuildPicBean.setDevice(cmtBean.getDevice());
		long codetime = Long.parseLong(cmtBean.getChanged()) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		String changed = sdf.format(new Date(codetime));
		mNewsBuildPicBean.setCreated(changed);
		try {
			mNewsBuildPicBean.setPhoto(newsContentBean.getPhoto().get(0));
		} catch (Exception e) {

		}
		mNewsBuildPicBean.setTitle(newsContentBean.getTitle());

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		
		// Defaults to appending when no zero-like comment exists.
		int index = commentBeanList.size();

		//找到赞数量是0的index，评论插入相应位置
		for (int i = 0; i < commentBeanList.size(); i++) {
			if (!commentBeanList.get(i).getCommlike().equals("0")) {
				continue;
			}
			index = i;
			break;
		}
		commentBeanList.add(index, cmtBean);

		// The see-all row is judged on the size before trimming, so the sixth comment turns it on.
		if (openMoreAdapter != null) {
			openMoreAdapter.setShowLoadMore(commentBeanList.size() > 5);
			openMoreAdapter.notifyDataSetChanged();
		}

		// Only the last entry is dropped, so the inline list returns to five after one insert.
		if (commentBeanList.size() > 5) {
			commentBeanList.remove(commentBeanList.size() - 1);
		}
		if (commentAdapter != null) {

			commentAdapter.refrestListData(commentBeanList);
			commentAdapter.notifyDataSetChanged();
		}
		if (noCommentAdapter != null) {
			noCommentAdapter.setHasComment(true);
			noCommentAdapter.notifyDataSetChanged();
		}

		comnum += 1;
		setCommentCount(comnum);
	}

	private void okHttpNewsUpon(int num)
	{
		// isLike guards against a second like request. It is cleared here and set back when the
		// request succeeds or fails.
		if (!isLike)
			return;
		isLike = false;
		// Anonymous likes send an empty uid; the device id still identifies the liker.
		String uid = BaseUtils.isUserLogin(this) ? LoginUser.LOGIN_USER_BEAN.getUid() : "";
		Map<String, String> params = new HashMap<>();
		params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("uid", uid);
		params.put("nid", voteBean.get_id());
		params.put("like", num + "");

		// The like count passed in is applied to the share bar only after the server accepts it.
		contentRepository.newsUpon(params).subscribe(new GlobalSubscriber<JSONObject>(this, presenter)
		{
			@Override
			protected void active(JSONObject jsonObject)
			{
				isLike = true;
				if (shareAdapter != null) {
					shareAdapter.newsUponSuccess(num);
				}
			}

			@Override
			public void onError(Throwable t) {
				isLike = true;
				super.onError(t);
			}
		});
	}

	/**
	 * Sends a favourite request for this vote under type "news". The toggle result is not read
	 * back into isCollect; the response message is only shown as a toast.
	 */
	private void okHttpUserKeep()
	{
		Map<String, String> params = new HashMap<>();
		params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("nid", voteId);
		params.put("type", "news");
		contentRepository.userKeepAdd(params, this).subscribe(new GlobalSubscriber<JSONObject>(this, presenter)
		{
			@Override
			protected void active(JSONObject jsonObject)
			{
				userKeepSuccess(jsonObject);
			}
		});
	}

	/**
	 * Reading data first means a response without an integer data field shows no toast.
	 */
	private void userKeepSuccess(JSONObject jsonObject)
	{
		try
		{
			jsonObject.getInt("data");
			Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the top-level comment popup once and reuses it. Blank text shows a toast and keeps
	 * the popup open; logged-out users get the login dialog. The text and emoji tags sent are read
	 * from the popup itself, not taken from msg.
	 */
	@Override
	public void showCommentEditPopupWindow()
	{
		if (popupWindow == null)
		{
			popupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener()
			{
				@Override
				public void onSend(String msg, boolean picOpen)
				{
					if (TextUtils.isEmpty(msg))
					{
						Toast.makeText(VoteContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (BaseUtils.isUserLogin(VoteContentActivity.this))
					{
						msg = popupWindow.getEditText();
						String tags = popupWindow.getFacebag();
						okHttpPostComment(msg, tags, picOpen);
						popupWindow.dismiss();
					}
					else
					{
						new UserLoginConfirmDialog(VoteContentActivity.this, R.style.MediaTodayDialog).show();
					}
				}
			});
		}

		popupWindow.showCommentView(this);
	}

	/**
	 * Called by CommentAdapter with the tapped comment's position. The position is stored before
	 * the reply popup opens, so okHttpCommentReply knows which comment gets the reply.
	 */
	@Override
	public void showKeyboard(int position)
	{
		mReplyPosition = position;
		if (replypopupWindow == null) {
			replypopupWindow = new NewsCommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
				@Override
				public void onSend(String msg, boolean picOpen) {
					if (TextUtils.isEmpty(msg)) {
						Toast.makeText(VoteContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (BaseUtils.isUserLogin(VoteContentActivity.this)) {
						msg = replypopupWindow.getEditText();
						String tags = replypopupWindow.getFacebag();
						okHttpCommentReply(msg, tags, picOpen);
						replypopupWindow.dismiss();
					} else {
						new UserLoginConfirmDialog(VoteContentActivity.this, R.style.MediaTodayDialog).show();
					}

				}
			});
		}

		replypopupWindow.showCommentView(this);
	}

	//提交评论,键盘出现则隐藏键盘并显示progress dialog
	private void hideKeyboard() {
		// Hides the keyboard, then shows the "posting" dialog, built once at 200 by 100 pixels and
		// not cancelable. Each success and error path of the post requests dismisses it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("发布中...");
			WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
			params.width = 200;
			params.height = 100;
			params.gravity = Gravity.CENTER;
			progressDialog.getWindow().setAttributes(params);
		}
		progressDialog.show();
	}
	/**
	 * An empty server message falls back to the generic network failure text.
	 */
	private void postCommentFailed(String msg)
	{
		String ws = TextUtils.isEmpty(msg) ? "网络问题 发布评论失败！" : msg;

		Toast.makeText(this, ws, Toast.LENGTH_SHORT).show();

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	/**
	 * 一级评论
	 */
	private void okHttpPostComment(String msg, String tags, boolean picOpen)
	{
		hideKeyboard();
		

		String name = LoginUser.LOGIN_USER_BEAN.getNickyname();
		name = BaseUtils.isEmptyStr(name) ? "" : name;

		Map<String, String> params = new HashMap<>();
		params.put("sbID", BaseUtils.getImei(this));
		params.put("token", LoginUser.TOKEN);
		params.put("nid", voteId);
		params.put("uname", name);
		params.put("subject", msg);//评论内容
		if (!TextUtils.isEmpty(tags))
			params.put("facebag", tags);

		if (picOpen) {
			params.put("merchantCode", "1");
		}

		params.put("device", BaseUtils.getDeviceName());
		params.put("lat", BaseUtils.getLat() + "");
		params.put("lng", BaseUtils.getLng() + "");

		commentRepository.commentPost(params, "vote").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, presenter)
		{
			@Override
			protected void active(JSONObject jsonObject)
			{
				JSONObject commentJson = null;
				try
				{
					commentJson = jsonObject.getJSONObject("data");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				Gson gson = new Gson();
				Type type = new TypeToken<CommentBean>()
				{}.getType();
				// When the server omits the author name, the local user's nickname, avatar and
				// level are filled in so the new row renders like a fetched one.
				CommentBean cmtBean = gson.fromJson(commentJson.toString(), type);

				if (BaseUtils.isEmptyStr(cmtBean.getName())) {
					cmtBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
					cmtBean.setAvatar(LoginUser.LOGIN_USER_BEAN.getPhoto());
					cmtBean.setLevel_title(LoginUser.LOGIN_USER_BEAN.getLevel_title());
				}
				postCommentSuccess(cmtBean);

			}

			@Override
			public void onError(Throwable t)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				// Server-side rejections show their own message; other errors show the generic
				// network text.
				if (t instanceof ResultException)
				{
					Toast.makeText(VoteContentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(VoteContentActivity.this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Posts a reply to the comment at mReplyPosition, sending its id as both pid and cid. On
	 * success the reply is shown locally without reloading: it goes at the front of the comment's
	 * child list and the reply count goes up by one.
	 */
	private void okHttpCommentReply(String msg, String tags, boolean picOpen)
	{
		hideKeyboard();
		if (mReplyPosition == -1)
			return;

		CommentBean cmtBean = commentBeanList.get(mReplyPosition);
		String cid = cmtBean.get_iid();
		Map<String, String> params = new HashMap<>();
		params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("nid", voteId);
		params.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
		params.put("pid", cid);
		params.put("cid", cid); //评论ID
		params.put("subject", msg);//评论内容
		if (!TextUtils.isEmpty(tags))
			params.put("facebag", tags);
		if (picOpen) {
			params.put("merchantCode", "1");
		}
		params.put("ip", BaseUtils.getIp(this));
		params.put("device", BaseUtils.getDeviceName());
		params.put("lat", BaseUtils.getLat() + "");
		params.put("lng", BaseUtils.getLng() + "");

		commentRepository.commentPost(params, "vote").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, presenter)
		{
			@Override 
			protected void active(JSONObject jsonObject)
			{  
				JSONObject commentJson = null;
				try
				{
					commentJson = jsonObject.getJSONObject("data");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				String replyMsg = commentJson.optString("subject");

				List<CommentBean.ChlidsEntity> chlids = cmtBean.getChlids();
				// A comment with no replies gets a one-item list and a count of "1".
				if (chlids == null || chlids.isEmpty()) {
					if (cmtBean.getChlids() == null)
						cmtBean.setChlids(new ArrayList<CommentBean.ChlidsEntity>());
					else
						cmtBean.getChlids().clear();
					CommentBean.ChlidsEntity replyComment = new CommentBean.ChlidsEntity();
					replyComment.setSubject(replyMsg);
					replyComment.setFacebag(commentJson.optString("facebag"));
					replyComment.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
					cmtBean.getChlids().add(replyComment);
					cmtBean.setRpnums("1");

				} else {
					CommentBean.ChlidsEntity replyComment = new CommentBean.ChlidsEntity();
					replyComment.setSubject(replyMsg);
					replyComment.setFacebag(commentJson.optString("facebag"));
					replyComment.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
					cmtBean.getChlids().add(0, replyComment);
					// A non-numeric reply count is left unchanged.
					try {
						String rpnumsStr = "" + (Integer.parseInt(cmtBean.getRpnums()) + 1);
						cmtBean.setRpnums(rpnumsStr);
					} catch (Exception e) {
						 
					}

				}

				postRComentSuccess(cmtBean);
			}

			@Override
			public void onError(Throwable t)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				if (t instanceof ResultException)
				{
					Toast.makeText(VoteContentActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(VoteContentActivity.this, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Like taps from the share bar go through the single-request guard in okHttpNewsUpon.
	 */
	@Override
	public void likeIt(int num)
	{
		okHttpNewsUpon(num);
	}

	/**
	 * The "more" type opens the full share panel; wechat, weibo and moment go straight to that
	 * platform. Every path logs an analytics event labelled with the chosen channel. It needs
	 * newsContentBean, which the share bar only has after a load.
	 */
	@Override
	public void shareNews(ShareAdapter.ShareType shareType)
	{
		Spanned spanned = Html.fromHtml(BaseUtils.getHtmlLabelString(newsContentBean.getContent()));//去掉所有的html元素;

		String shareTag = "更多";
		if (shareType == ShareAdapter.ShareType.more)
		{
			ShareUtils.umengShare(this, umShareListener, newsContentBean.getTitle(), spanned.toString(), thumbUrl, newsContentBean.getPath());
		}
		else
		{
			// Any share type not listed leaves the platform null.
			SHARE_MEDIA wechat = null;
			switch (shareType)
			{
				case wechat:
					wechat = SHARE_MEDIA.WEIXIN;
					shareTag = "微信好友";
					break;
				case weibo:
					wechat = SHARE_MEDIA.SINA;
					shareTag = "新浪微博";
					break;
				case moment:
					wechat = SHARE_MEDIA.WEIXIN_CIRCLE;
					shareTag = "朋友圈";
					break;
			}

			ShareUtils.umengPlatformShare(this, umShareListener, newsContentBean.getTitle(), spanned.toString(), thumbUrl, newsContentBean.getPath(), wechat);
		}
		Bundle bundle = new Bundle();
		bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
		bundle.putString("title", shareTag);
		AnalyticsManage.getInstance(this).logEvent("新闻_详情_内容内部分享",bundle);
	}

	@Override
	public void showKeyWordDetail(String word)
	{
		Intent intent = new Intent(this, KeywordDetailActivity.class);
		intent.putExtra("kd", word);
		startActivity(intent);
	}

	/**
	 * Opens the correction form for this vote, using the section name "vote".
	 */
	@Override
	public void wrongCorrection()
	{
		Intent intent = new Intent(this, CorrectionActivity.class);
		intent.putExtra("_id", voteId);
		intent.putExtra("section", "vote");
		startActivity(intent);
	}

	/**
	 * Shared result handler for every share started from this page. A success shows a toast, logs
	 * the platform as the channel, and reports the share to the server. A cancel from QQ or QZone
	 * is also reported as a share.
	 */
	private UMShareListener umShareListener = new UMShareListener()
	{
		@Override
		public void onStart(SHARE_MEDIA platform)
		{
		}

		@Override
		public void onResult(SHARE_MEDIA platform)
		{
			Toast.makeText(VoteContentActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			try
			{
				Bundle bundle = new Bundle();
				bundle.putString("板块", "新闻");
				bundle.putString("id", voteBean.get_id());
				bundle.putString("标题", voteBean.getTitle());

				// WEIXIN_FAVORITE and unlisted platforms log the event without a channel.
				if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform))
				{
					bundle.putString("分享渠道", "微信朋友圈");
				}
				else if (SHARE_MEDIA.WEIXIN.equals(platform))
				{
					bundle.putString("分享渠道", "微信好友");
				}
				else if (SHARE_MEDIA.QQ.equals(platform))
				{
					bundle.putString("分享渠道", "QQ好友");
				}
				else if (SHARE_MEDIA.SINA.equals(platform))
				{
					bundle.putString("分享渠道", "新浪微博");
				}
				else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform))
				{

				}
				else if (SHARE_MEDIA.QZONE.equals(platform))
				{
					bundle.putString("分享渠道", "QQ空间");
				}
				else if (SHARE_MEDIA.FACEBOOK.equals(platform))
				{
					bundle.putString("分享渠道", "FaceBook");
				}
				else if (SHARE_MEDIA.SMS.equals(platform))
				{
					bundle.putString("分享渠道", "短信");
				}
				else if (SHARE_MEDIA.EMAIL.equals(platform))
				{
					bundle.putString("分享渠道", "邮件");
				}
				else if (SHARE_MEDIA.DINGTALK.equals(platform))
				{
					bundle.putString("分享渠道", "钉钉");
				}
				AnalyticsManage.getInstance(VoteContentActivity.this).logEvent("分享", bundle);
			}catch (Exception e){
				
			}
		
			okHttpShareUpTopics();
		}

		// Fire-and-forget share report with catid 1 for this vote; nothing subscribes to its
		// result here.
		private void okHttpShareUpTopics()
		{
			Map<String, String> shareTopicMap = new HashMap<>();
			shareTopicMap.put("token", LoginUser.TOKEN);
			shareTopicMap.put("sbID", BaseUtils.getImei(VoteContentActivity.this));
			shareTopicMap.put("catid", 1+"");
			shareTopicMap.put("nid", voteBean.get_id());

			//发布分享 
			ContentRepository contentRepository = new ContentRepository();
			contentRepository.shareTopic(shareTopicMap);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t)
		{
			// Error messages carrying both of these markers get their own toast; all other
			// failures show the generic one.
			if (t != null)
			{
				String err = t.getMessage();
				if (err != null && err.contains("错误码") && err.contains("2008"))
				{
					Toast.makeText(VoteContentActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(VoteContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(VoteContentActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform)
		{
			Toast.makeText(VoteContentActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

			if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform))
			{
				okHttpShareUpTopics();
			}
		}
	};
}
