/*
 * Shows an About screen whose entries each open a web page titled with the entry's label. onCreate
 * builds the toolbar and click listeners, then asynchronously loads a remote JSON config and keeps
 * its "aboutRows" array. On a click, onClick stores the label in title and passes a hard-coded
 * default URL to getUrl. getUrl swaps that default for the config's URL when a row's title matches
 * the label. aboutCompany then opens the chosen URL.
 */
package au.com.valtevio.today.activity.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.BaseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebViewActivity;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于页面：关于我们、合作品牌等链接入口
 */
public class MyAboutIndexActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "MyAboutIndexActivity";
	private TextView tv_us, tv_brand, tv_business, tv_call, tv_join, tv_disclaimer;

	private String title;

	/**
	 * Stays null until the remote config arrives. Clicks made before then, or after a failed load,
	 * fall back to the default URLs.
	 */
	private JSONArray aboutRows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_index);
		BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
		findViewById(R.id.publish_btn).setVisibility(View.GONE);
		((TextView) findViewById(R.id.head_title)).setText("关于");
		// Must run after setContentView, since every findViewById inside it needs the inflated
		// layout.
		initComponent();
		// 从远程配置读取各条目的链接，覆盖默认地址
		AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/usercenter_icon.json", getApplicationContext())
				.map(s -> new JSONObject(s).optJSONArray("aboutRows"))
				.subscribe(new GlobalSubscriber<JSONArray>() {
					@Override
					protected void active(JSONArray data) {
						// Replaces the array wholesale. If the JSON has no "aboutRows" key,
						// optJSONArray yields null, so defaults keep being used.
						aboutRows = data;
					}
				});
	}

	private void initComponent() {
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyAboutIndexActivity.this.finish();
			}
		});
		tv_us = (TextView) findViewById(R.id.tv_us);
		tv_us.setOnClickListener(this);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_brand.setOnClickListener(this);
		tv_business = (TextView) findViewById(R.id.tv_business);
		tv_business.setOnClickListener(this);
		tv_call = (TextView) findViewById(R.id.tv_call);
		tv_call.setOnClickListener(this);
		tv_join = (TextView) findViewById(R.id.tv_join);
		tv_join.setOnClickListener(this);
		tv_disclaimer = (TextView) findViewById(R.id.tv_disclaimer);
		tv_disclaimer.setOnClickListener(this);
		findViewById(R.id.tv_thanks).setOnClickListener(this);
		findViewById(R.id.tv_comment).setOnClickListener(this);
	}

	/**
	 * Returns "1.0" when the package lookup throws, or the installed version name otherwise.
	 */
	private String getVersionName() {
		String versionName = "1.0";
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void updateTheme() {

	}

	@Override
	public void setupColorful() {

	}

	@Override
	public void onClick(View v) {
		// Each label doubles as the lookup key for getUrl. For example, tv_brand sets title to
		// "合作品牌", so a config row with that exact title overrides the ourclients.html default.
		switch (v.getId()) {
			case R.id.tv_us:
				title = "关于我们";
				String aboutUrl = getUrl("http://www.company-site.example", title);
				aboutCompany(aboutUrl, title);
				break;
			case R.id.tv_brand:
				title = "合作品牌";
				aboutCompany(getUrl("http://www.company-site.example/ourclients.html", title), title);
				break;
			case R.id.tv_business:
				title = "商务合作";
				aboutCompany(getUrl("http://group-site.example/wap/vip.php", title), title);
				break;
			case R.id.tv_call:
				title = "联系我们";
				aboutCompany(getUrl("http://www.group-site.example/wap/contact.php", title), title);
				break;
			case R.id.tv_join:
				title = "加入我们";
				aboutCompany(getUrl("http://www.group-site.example/wap/joinus.php", title), title);
				break;
			case R.id.tv_disclaimer:
				title = "免责声明";
				aboutCompany(getUrl("https://www.group-site.example/discharge_statement.html", title), title);
				break;
			case R.id.tv_thanks:
				title = "特别鸣谢";
				aboutCompany(getUrl("http://group-site.example/thanks.html", title), title);
				break;
			case R.id.tv_comment:
				title = "评论版规";
				aboutCompany(getUrl("https://cdn.static-host.example/h5/doc/versionRule.html", title), title);
				break;
		}
	}

	// 按标题在远程配置中查找链接，找不到时使用默认地址
	private String getUrl(String defaultUrl, String title) {
		// A null or empty array means no overrides, so the default URL is returned unchanged.
		if (aboutRows == null || aboutRows.length() == 0) {
			return defaultUrl;
		}
		int size = aboutRows.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = aboutRows.optJSONObject(i);
			// The first matching row wins. optString gives "" for a row without "title", so such a
			// row never matches a label.
			if (jsonObject != null && jsonObject.optString("title").equals(title)) {
				// A matching row that lacks "url" still yields the default URL.
				return jsonObject.optString("url", defaultUrl);
			}
		}
		return defaultUrl;
	}


	public void aboutCompany(String url, String title) {
		// URLs containing this text are handed to NewsUtils.openKanTV instead of the in-app web
		// view. The method returns early, so no intent is built for them.
		if (url.contains("kantv.im")) {
			NewsUtils.openKanTV(this, url);
			return;
		}
		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("title", title);
		mBundle.putString("url", url);
		intent.putExtra("from_activity", "MyAboutIndexActivity"); 
		intent.putExtras(mBundle);
		// CLEAR_TOP together with SINGLE_TOP makes an existing WebViewActivity in the task receive
		// this intent after the activities above it are closed, rather than stacking a second
		// instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(MyAboutIndexActivity.this, intent);
	}
}
