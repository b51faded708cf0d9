/*
 * Shows a takeaway order's items, delivery fee, total and contact details, and lets the user
 * share, save, text or send the order to the merchant. On creation it fills the on-screen order
 * list, then inflates a separate offscreen preview filled with store details and dish names, which
 * getBitmapByView renders to a bitmap for sharing and saving. savePic writes a bitmap as a PNG
 * into an "orders" app directory and adds it to the system gallery, guarded by the isSavepic flag.
 * Sending to the merchant caches an image and its path in static fields that last until onDestroy,
 * and a flag reset in onResume limits it to one send per resume.
 */
package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TakeawayOrderActivity extends TakeawayBaseActivity implements
        View.OnClickListener {
	/** 订单的图片，显示图片和生成路径 **/
	public static Bitmap mOrderBitmap;
	/**
	 * Static, so the cached image and path are shared by every instance and outlive a single
	 * click; an empty string means no file has been saved yet, and onDestroy resets both.
	 */
	public static String mOrderBitmapPath = "";
	/** 主界面的handler管理 **/
	private final Handler mHandler = new Handler();
	/** 外卖-订单内部布局 **/
	private LinearLayout m_ll_orders;
	/** 商家配送费用 **/
	private TextView m_tv_order_send_price;
	/** 给商家发送订单信息 **/
	private TextView m_tv_send_contact;
	/** tag 订单 **/
	private String TAG = TakeawayOrderActivity.class.getSimpleName();
	/** 订单的联系人 **/
	private TextView m_tv_contact;
	/** 电话 **/
	private TextView m_tv_phone;
	/** 订单地址 **/
	private TextView m_tv_address;
	/** 订单备注 **/
	private TextView tv_remark;
	/** 订单总价格 **/
	private TextView m_tv_order_total_price;
	/** 保存 **/
	private TextView m_tv_save;
	/** 订单的view，用来生成图片 **/
	private ScrollView m_sv_scrollview;
	/** 订单底部分享view **/
	private ImageView m_iv_share;
	// 预览图
	private TextView m_tv_sv_order_time;
	// 订单预览图微信号
	private TextView m_tv_weixin;
	//是否点击过联系商家
	private boolean sendContcatFlag=true;
	// 保存的图片
	private boolean isSavepic = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initComponent, because every findViewById call there reads
		// from it.
		this.setBaseContentView(R.layout.activity_takeaway_order);
		super.setOrderLayoutBottom(true);
		initComponent();
	}



	private void initComponent() {
		// 外卖-订单内部布局
		m_ll_orders = (LinearLayout) findViewById(R.id.ll_orders);
		// 给商家发送订单信息
		m_tv_send_contact = (TextView) findViewById(R.id.tv_send_contact);
		m_tv_send_contact.setOnClickListener(this);

		// 商家配送费用
		m_tv_order_send_price = (TextView) findViewById(R.id.tv_order_send_price);

		// The back button has no case in onClick, so its click falls to default and then reaches
		// the base class through super.onClick.
		findViewById(R.id.iv_back).setOnClickListener(this);
		// 订单的联系人
		m_tv_contact = (TextView) findViewById(R.id.tv_contact);
		// 电话
		m_tv_phone = (TextView) findViewById(R.id.tv_phone);

		// 订单地址
		m_tv_address = (TextView) findViewById(R.id.tv_address);

		// 订单备注
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		// 订单总价格
		m_tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);

		// 保存
		m_tv_save = (TextView) findViewById(R.id.tv_save);
		m_tv_save.setOnClickListener(this);

		// 底部分享view，需要组装之后生成图片
		m_iv_share = (ImageView) findViewById(R.id.iv_share);
		m_iv_share.setOnClickListener(this);
		// 底部的收藏按钮不显示
		m_iv_coll.setVisibility(View.INVISIBLE);

		// The order list is built before the preview data. Both read the inherited order and store
		// beans, which must be non-null here, since initOrderDetail catches nothing.
		initOrderDetail();
		SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
		// 设置头部数据
		setBaseHeadInfo();
		initScreenShotData();
		//弹出指引框
		openShareGuideDialog();
	}

	/**
	 * 初始化生成图片的布局数据
	 */
	private void initScreenShotData(){
		// Inflated with no parent and never attached to the window, so it is only drawn by
		// getBitmapByView, which measures and lays it out by hand.
		View initScreenShotView = getLayoutInflater().inflate(R.layout.activity_takeaway_screen_shot, null);
		//scrollview是需要生成图片的
		m_sv_scrollview = (ScrollView)initScreenShotView.findViewById(R.id.scrollview1);
		//店铺名称
		TextView tv_title = (TextView)initScreenShotView.findViewById(R.id.tv_sv_name);
		//菜名
		TextView tv_dishes = (TextView)initScreenShotView.findViewById(R.id.tv_sv_dishes);
		//店铺头像
		ImageView iv_head = (ImageView)initScreenShotView.findViewById(R.id.iv_sv_logo);
		//店铺的商家位置
		TextView tv_address = (TextView)initScreenShotView.findViewById(R.id.tv_sv_location);
		//营业周期
		TextView tv_sell_cycle = (TextView)initScreenShotView.findViewById(R.id.tv_sv_work_cycle);
		//营业时间
		TextView tv_sell_time = (TextView)initScreenShotView.findViewById(R.id.tv_sv_work_time);
		TextView tv_sv_contact = (TextView)initScreenShotView.findViewById(R.id.tv_sv_contact);
		TextView tv_sv_phone = (TextView)initScreenShotView.findViewById(R.id.tv_sv_phone);
		//商家的微信号
		m_tv_weixin = (TextView)initScreenShotView.findViewById(R.id.tv_sv_weixin);
		//自我介绍
		TextView tv_sv_aboutme = (TextView)initScreenShotView.findViewById(R.id.tv_sv_aboutme);
		//菜单，订单，复制内容到这里
		LinearLayout ll_sv_order_details = (LinearLayout) initScreenShotView.findViewById(R.id.ll_sv_order_details);
		//预览图上的时间
		m_tv_sv_order_time = (TextView)initScreenShotView.findViewById(R.id.tv_sv_order_time);
		// Logo errors are caught and logged on their own, so the text fields below are still
		// filled.
		try {
			//加载店铺logo
			if(mTakeawayStoreDetailBean.getPhoto() !=null && mTakeawayStoreDetailBean.getPhoto().size() >0){
				LogUtils.logi(TAG, "storeurl" + mTakeawayStoreDetailBean.getPhoto().get(0));
				GlideApp.with(this).load(mTakeawayStoreDetailBean.getPhoto().get(0))
						.placeholder(R.drawable.user_center_bg).error(R.drawable.user_center_bg).fitCenter()
						.into(iv_head);
			}
		}catch (Exception e){
			LogUtils.logi(TAG, "logo 图 加载失败");
			e.printStackTrace();
		}

		// Any failure in this block, such as a null bean or list, is only logged, and the preview
		// fields not yet set stay blank.
		try {
			//店铺名称
			tv_title.setText(mTakeawayStoreDetailBean.getTitle());
			//商家菜品
			tv_dishes.setText(getFiledValue(MainActivity.lifeVidJson,DISHKEY , mTakeawayStoreDetailBean.getDishes()));
			//商家地址
			tv_address.setText(mTakeawayStoreDetailBean.getAddress());
			//营业周期
			tv_sell_cycle.setText(getFiledValue(MainActivity.lifeVidJson,WORKCYCLEKEY , mTakeawayStoreDetailBean.getSell_cycle()));
			//营业时间
			tv_sell_time.setText(mTakeawayStoreDetailBean.getBegin()+"-"+mTakeawayStoreDetailBean.getEnd());
			//商家的联系人
			tv_sv_contact.setText(mTakeawayStoreDetailBean.getContact());
			//商家的手机号
			tv_sv_phone.setText(mTakeawayStoreDetailBean.getMobile());
			//商家的微信
			m_tv_weixin.setText(mTakeawayStoreDetailBean.getWeixin());
			//商家的介绍
			tv_sv_aboutme.setText(mTakeawayStoreDetailBean.getAboutme());

			//订单信息
			if(!mTakeawayOrderBean.getmOrderDetailList().isEmpty()){
				// When the order has items, each item name becomes one centred 14sp line with a
				// 20dp top margin in the preview.
				for (int i = 0; i < mTakeawayOrderBean.getmOrderDetailList().size(); i++) {
					TextView textView = new TextView(this);
					LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					textViewParams.topMargin = BaseUtils.dip2px(this, 20);
					textViewParams.gravity = Gravity.CENTER;
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					textView.setTextColor(ContextCompat.getColor(this, R.color.text_second_color));
					textView.setText(mTakeawayOrderBean.getmOrderDetailList().get(i).getName());
					textView.setLayoutParams(textViewParams);

					LogUtils.logi(TAG, "点餐名称" + mTakeawayOrderBean.getmOrderDetailList().get(i).getName());
					ll_sv_order_details.addView(textView);
				}
			}else{
				//菜单
				int topId = 0;
				// Used when the order is empty, to show store menu titles instead. With 5 rows,
				// topId becomes 3 and three titles are added. With 3 or fewer rows, topId stays 0
				// and none are added.
				if(mTakeawayStoreDetailBean.getRows().size() > 3) {
					topId = 3;
				}
				for (int i = 0; i < topId; i++) {
					TextView textView = new TextView(this);
					LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					textViewParams.topMargin = BaseUtils.dip2px(this, 20);
					textViewParams.gravity = Gravity.CENTER;
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					textView.setTextColor(ContextCompat.getColor(this, R.color.text_second_color));
					textView.setText(mTakeawayStoreDetailBean.getRows().get(i).getTitle());
					textView.setLayoutParams(textViewParams);

					LogUtils.logi(TAG, "点餐名称" + mTakeawayStoreDetailBean.getRows().get(i).getTitle());
					ll_sv_order_details.addView(textView);
				}
			}

		}catch (Exception e){
			LogUtils.logi(TAG, "errorMsg" +e.getMessage());
		}
	}

	/**
	 * 初始化订单数据
	 */
	private void initOrderDetail() {
		/** 订单总价 **/
		double totalprice = 0;
		// Each item adds its quantity times its price. The price is a string parsed here, so a
		// non-numeric value throws NumberFormatException. Example: 2 x "12.5" plus 1 x "8" gives
		// 33.0.
		for (int i = 0; i < mTakeawayOrderBean.getmOrderDetailList().size(); i++) {
			View itemView = getLayoutInflater().inflate(
					R.layout.activity_takeaway_order_detail_item, null);
			// 菜名称
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			// 菜数量
			TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			// 单个菜价格
			TextView tv_jiage = (TextView) itemView.findViewById(R.id.tv_jiage);
			// 单个菜名称
			tv_name.setText(mTakeawayOrderBean.getmOrderDetailList().get(i).getName());
			// 单个菜数量
			tv_num.setText("X" + mTakeawayOrderBean.getmOrderDetailList().get(i).getNum());
			// 单个菜价格
			tv_jiage.setText("$" + mTakeawayOrderBean.getmOrderDetailList().get(i).getJiage());
			m_ll_orders.addView(itemView);
			// 计算总价格

			totalprice = totalprice + mTakeawayOrderBean.getmOrderDetailList().get(i).getNum()
					* Double.parseDouble(mTakeawayOrderBean.getmOrderDetailList().get(i).getJiage());
		}
		// 商家配送费用
		m_tv_order_send_price.setText("$" + mTakeawayOrderBean.getSend_fee());
		// The delivery fee is added once, after the loop. Continuing the example, 33.0 plus a fee
		// of 3 shows "$36.0", since a double prints with its decimal part.
		totalprice += mTakeawayOrderBean.getSend_fee();
		// 订单的联系人
		m_tv_contact.setText(mTakeawayOrderBean.getContact());
		// 电话
		m_tv_phone.setText(mTakeawayOrderBean.getOrderPhone());

		// 订单地址
		m_tv_address.setText(mTakeawayOrderBean.getAddress());

		// 订单备注
		tv_remark.setText(mTakeawayOrderBean.getRemark());

		// 订单总价格
		m_tv_order_total_price.setText("$" + totalprice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//分享
		case R.id.iv_share:
			// The analytics record (store title, dish name from getCaiMing, section and category)
			// is wrapped so that a JSON or recording failure is only logged and the share below
			// still runs.
			try {
				JSONObject paramsObj = new JSONObject();
				paramsObj.put("店铺名", mTakeawayStoreDetailBean.getTitle());
				paramsObj.put("菜品名", getCaiMing());
				paramsObj.put("板块", "生活");
				paramsObj.put("分类", "外卖服务");
				UserUtils.recordEvent(this,"分享订单",paramsObj);
			} catch (Exception e) {
				LogUtils.logi(TAG, "recordEvent e",e.getMessage());
			}
			//分享订单图片
			ShareUtils.umengPlatformShareBitmap(this, umShareListener,
					getBitmapByView(m_sv_scrollview));
			LogUtils.logi(TAG, "testShare");
			break;
		// 发送短信
		case R.id.ll_duanxin:
			// A null number shows a toast; any non-null number, even an empty one, goes to
			// perform_sms.
			String contactPhone = mTakeawayOrderBean.getContactPhone();
			if(contactPhone == null){
				Toast.makeText(this, "没有联系号码", Toast.LENGTH_SHORT).show();
			}else if (contactPhone != null) {
				perform_sms(contactPhone);
			}
			break;
		// 保存订单到本地,提示保存本地成功
		case R.id.tv_save:
			//保存前判断控件是否生成
			if(m_sv_scrollview!=null &&m_sv_scrollview.getChildCount()>0) {
				// The child-count check above is needed because getBitmapByView reads child 0 of
				// the preview directly.
				savePic(getBitmapByView(m_sv_scrollview));
				Toast.makeText(this, "本地保存订单成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "保存订单到本地失败", Toast.LENGTH_SHORT).show();
			}
			break;
		// 给商家发送订单信息
		case R.id.tv_send_contact:
			try {
				// sendContcatFlag allows one send per tap until onResume sets it back. It is
				// cleared only after the login check passes, so a logged-out tap that opens the
				// login dialog does not use up the send.
				if(sendContcatFlag){
				//检查用户是否登录
				if(BaseUtils.isUserLogin(this))
				{
					//设为false，只能去点击一次，还有在onResume处resume
					sendContcatFlag=false;
					//给商家发送订单
					if(null == mOrderBitmap)
					{
						// Renders the inherited m_scrollView, which is the visible page and not
						// the offscreen preview. The bitmap is cached statically and reused by
						// later sends until onDestroy.
						mOrderBitmap = getBitmapByView(m_scrollView);
					}
					if(BaseUtils.isEmptyStr(mOrderBitmapPath))
					{
						// Only the first non-empty path is kept; later sends reuse it without
						// writing a new file.
						mOrderBitmapPath= savePic(mOrderBitmap);
					}
						// The chat helper gets the saved file path rather than the bitmap, along
						// with the order's member uid and address info and the store's put name
						// and avatar.
						ChatUtils.sendOrderChat(this,
								mTakeawayOrderBean.getMemberUid(), mTakeawayStoreDetailBean.getPut_name(),
								mOrderBitmapPath,TAG,mTakeawayOrderBean.getOrderAddressInfo(),mTakeawayStoreDetailBean.getPut_avatar());
				}else{
					//用户未登录，弹出登录提示
					UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
					dialog.show();
				}
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		// Runs after every case, so the base class also sees each click, including the ones
		// handled above.
		super.onClick(v);
	}
	/**
	 * 弹出指引框
	 */
	private void openShareGuideDialog(){
		// Built on each onCreate. The dialog is not cancelable, so only tapping the guide image
		// dismisses it.
		final Dialog guideDialog = new Dialog(this, R.style.MediaTodayDialog);
		View menu = LayoutInflater.from(this).inflate(
				R.layout.guide_share_change_position, null);
		guideDialog.setContentView(menu);
		WindowManager.LayoutParams lp = guideDialog.getWindow()
				.getAttributes();
		// Matching the parent in both directions makes the dialog cover the whole screen.
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		guideDialog.getWindow().setAttributes(lp);
		guideDialog.setCancelable(false);
		ImageView iv_share_change_position = (ImageView) menu.findViewById(R.id.iv_share_change_position);
		RelativeLayout.LayoutParams iv_lp = (RelativeLayout.LayoutParams) iv_share_change_position.getLayoutParams();
		// The cast requires the guide image to sit inside a RelativeLayout; the null check skips
		// the margin when no params are set.
		if(iv_lp != null){
			iv_lp.rightMargin = BaseUtils.dip2px(this, 25);
			iv_share_change_position.setLayoutParams(iv_lp);
		}
		iv_share_change_position.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_takeaway_share_order));
		iv_share_change_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				guideDialog.dismiss();
			}
		});
		guideDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables sending to the merchant each time the activity returns to the foreground.
		sendContcatFlag=true;
	}

	@Override
	public String getCaiMing() {
		// Always empty here, so the share event records an empty dish name.
		return "";
	}

	private void perform_sms(String phoneNumbers) {
		Log.i("smslog", TAG + ", perform sms phoneNumber = " + phoneNumbers);
		String orderdetail = "";
		// 遍历订单详情，复制到短信
		for (int i = 0; i < mTakeawayOrderBean.getmOrderDetailList().size(); i++) {
			orderdetail = orderdetail
					+ mTakeawayOrderBean.getmOrderDetailList().get(i).getName() + "  *"
					+ mTakeawayOrderBean.getmOrderDetailList().get(i).getNum() + "，";
		}
		String sendMessage = "订单详情：" + orderdetail + "\n" + "联系人："
				+ mTakeawayOrderBean.getContact() + "\n" + "联系电话："
				+ mTakeawayOrderBean.getOrderPhone() + "\n" + "配送地址："
				+ mTakeawayOrderBean.getAddress() + "\n" + "备注："
				+ mTakeawayOrderBean.getRemark();
		try {
			// ACTION_SENDTO with an smsto: URI targets messaging apps, and the sms_body extra
			// pre-fills the text for the user.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + phoneNumbers));
			intent.putExtra("sms_body", sendMessage);
			LogUtils.logi(TAG, "smsBody" + sendMessage);

			// If no app handles the intent, startActivity throws ActivityNotFoundException and a
			// toast is shown instead.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存订单图片
	 */
	public String savePic(Bitmap bitmap) {
		try {
			// 预览图上显示当前订单时间
			SimpleDateFormat timeformat = new SimpleDateFormat("yyyy年MM月dd日");
			String time = timeformat.format(new Date());
			// Stamps today's date on the preview; the null check covers calls made before
			// initScreenShotData has set the view.
			if (null != m_tv_sv_order_time) {
				m_tv_sv_order_time.setText(time);

			}

			// Only one file is written per activity instance. The flag is cleared before writing
			// and set back to true only on failures, so after a successful save later calls skip
			// this block and return "".
			if (isSavepic) {
				isSavepic = false;
				final File takeawayOrdersDr = (File) AppInfoUtil
						.getInfoInstance().getFileDir(
								MediaTodayApp.getApplication(), "orders");
				// mkdir creates only the last directory level and its result is not checked. A
				// failure shows up as FileNotFoundException when the stream is opened.
				if (!takeawayOrdersDr.exists()) {
					takeawayOrdersDr.mkdir();
				}

				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd_HH-mm-ss");
				// The name has time to the second, in the form
				// year-month-day_hour-minute-second.png.
				String textname = dateformat.format(new Date()) + ".png";

				String filePath = "";
				File picFile = null;
				picFile = new File(takeawayOrdersDr, textname);
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(picFile);
					/**
					 * 第一个参数 图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：输出流
					 */
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
					// PNG is lossless, so the quality value of 100 passed to compress has no
					// effect on the output.
					fs.flush();
					fs.close();

				} catch (FileNotFoundException e) {
					// A write failure restores the flag but does not return, so the gallery insert
					// below still runs on the same file path.
					isSavepic = true;
					e.printStackTrace();
				} catch (IOException e1) {
					isSavepic = true;
					e1.printStackTrace();
				}

				try {
					// 插入系统图库
					MediaStore.Images.Media.insertImage(
							getContentResolver(), picFile.getAbsolutePath(),
							textname, null);
					// insertImage copies the file into the system gallery. The path returned is
					// the app-directory file, which the merchant send stores in mOrderBitmapPath.
					filePath = picFile.getAbsolutePath();

					return filePath;

				} catch (FileNotFoundException e) {
					isSavepic = true;
					e.printStackTrace();
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://16842794")));
					isSavepic = true;
					return "";
				}
			}
		} catch (Exception e) {
			// Any other exception, such as a null bitmap reaching compress, restores the flag,
			// logs, shows a failure toast and falls through to return "".
			isSavepic = true;
			LogUtils.logi(TAG, "savePicerrorMsg"+e.getMessage());
			Toast.makeText(this, "本地保存订单失败", Toast.LENGTH_SHORT).show();
		}

		return "";

	}

	/**
	 * 把一个scrollview 控件转成bitmap 用户分享，截屏等
	 */
	public Bitmap getBitmapByView(ScrollView sv_scrollview2) {
		// Measuring the child with UNSPECIFIED lets it take its full content height rather than
		// the visible height, so the image covers all of the scroll content.
		sv_scrollview2.getChildAt(0).measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		// The white background keeps the ARGB image from having transparent areas where the layout
		// has no background.
		sv_scrollview2.getChildAt(0).setBackgroundColor(
				Color.parseColor("#ffffff"));
		int totalHeight = sv_scrollview2.getChildAt(0).getMeasuredHeight();
		// The ScrollView itself is then measured at exactly the screen width and the content
		// height, so it is tall enough to draw everything at once.
		sv_scrollview2.measure(
				View.MeasureSpec.makeMeasureSpec(
						getResources().getDisplayMetrics().widthPixels,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(totalHeight,
						View.MeasureSpec.EXACTLY));
		Canvas canvas = null;
		Bitmap bitmap = null;
		int childmeausureHeight = sv_scrollview2.getMeasuredHeight();
		int childmeausureWidth = sv_scrollview2.getMeasuredWidth();
		LogUtils.logi(TAG, "sv_scrollview" + childmeausureWidth + "====="
				+ childmeausureHeight);
		// A layout pass is required before draw, because the preview is never attached to a window
		// and would otherwise have no size or position.
		sv_scrollview2.layout(0, 0, childmeausureWidth, childmeausureHeight);
		// ARGB_8888 takes 4 bytes per pixel. A 1080-pixel-wide screen with 3000 pixels of content
		// gives a 1080 x 3000 bitmap of 12,960,000 bytes, about 13 MB.
		bitmap = Bitmap.createBitmap(childmeausureWidth, childmeausureHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		sv_scrollview2.draw(canvas);// 这里是scrollview
		return bitmap;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the statics lets the next order screen render and save its own image instead of
		// reusing this one.
		mOrderBitmap=null;
		mOrderBitmapPath="";
		// Drops any pending posts on mHandler so that none run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

}
