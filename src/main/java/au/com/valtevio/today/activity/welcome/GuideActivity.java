/*
 * Shows a five-page swipeable welcome guide and sends the user on from its last page. initViews
 * inflates the pages into one list shared with the inner adapter, wires the last page's buttons,
 * and shows either the register/login panel or the open-now panel depending on login state. Page
 * changes flow from onPageSelected into updatePageState, which enlarges the dot for the current
 * page and hides the dot row on the last page. Each path to the home screen calls setGuided to
 * store a preference flag and then goHome; the login path reaches them through onActivityResult.
 */
package au.com.valtevio.today.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserLoginActivity;
import au.com.valtevio.today.activity.UserRegisterActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "GuideActivity";
    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Indicator dots, looked up in the activity layout; updatePageState resizes dots one to five
     * by pager position.
     */
    private ImageView mPageOne, mPageTwo, mPageThree, mPageFour, mPageFive, mPageSix;
    /**
     * Parent of the dots; it is hidden on the last page and relaid out after each resize.
     */
    private View mPageDotContent;
    /**
     * Same list instance the adapter reads, so the page order here is the pager order.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Last guide page; the two panels below live inside it and only one is visible at a time.
     */
    private View layoutViewsFive;
    private View registerLoginView;
    private View immediatelyOpenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
        LogUtils.logi(TAG, "onCreate 是否已登录?", BaseUtils.isUserLogin(this) + "");
    }

    private void initViews() {
        // Inflated with a null parent, so the pages' own root layout_* attributes are dropped and
        // the ViewPager supplies default params; views_four is page 0.
        views.add(LayoutInflater.from(this).inflate(R.layout.views_four, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.views_one, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.views_two, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.views_three, null));
        // Built separately because its panels and button are needed before it is appended as page
        // 4.
        layoutViewsFive = LayoutInflater.from(this).inflate(R.layout.views_five, null);
        registerLoginView = layoutViewsFive.findViewById(R.id.register_login_lview);
        immediatelyOpenView = layoutViewsFive.findViewById(R.id.immediately_open_lview);
        // Open-now button: stores the guided flag before leaving so the preference is written even
        // though the activity is replaced.
        layoutViewsFive.findViewById(R.id.immediately_open)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setGuided();
                        goHome();
                    }
                });
        views.add(layoutViewsFive);
        mPageOne = (ImageView) findViewById(R.id.page_one);
        mPageTwo = (ImageView) findViewById(R.id.page_two);
        mPageThree = (ImageView) findViewById(R.id.page_three);
        mPageFour = (ImageView) findViewById(R.id.page_four);
        mPageFive = (ImageView) findViewById(R.id.page_five);
        mPageSix = (ImageView) findViewById(R.id.page_six);
        mPageDotContent = findViewById(R.id.page_dot_content);
        // Only five pages exist, and page five's dot is removed from layout (GONE), so it takes no
        // space in the row.
        mPageFive.setVisibility(View.GONE);
        mAdapter = new ViewPagerAdapter(views, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mAdapter);
        // The initial page does not fire onPageSelected, so onResume sets the first dot state
        // instead.
        mViewPager.addOnPageChangeListener(this);

        //按登录状态显示注册登录入口或立即开启入口
        if (BaseUtils.isUserLogin(this)) {
            // Both panels sit inside the already inflated last page, so this works whether or not
            // the pager has attached that page yet.
            registerLoginView.setVisibility(View.GONE);
            immediatelyOpenView.setVisibility(View.VISIBLE);
            LogUtils.logi(TAG, "111 已登录");
        } else {
            registerLoginView.setVisibility(View.VISIBLE);
            immediatelyOpenView.setVisibility(View.GONE);
            LogUtils.logi(TAG, "000 未登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers the first display (page 0 makes dot one 12dp, the rest 8dp) and any return to
        // this activity.
        updatePageState(mViewPager.getCurrentItem());
    }

    /**
     * Hands out the pre-inflated views by index and never creates new ones.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();
        private Activity activity;

        public ViewPagerAdapter(List<View> views, Activity activity) {
            // Keeps the caller's list reference, so changes to the activity's list change the page
            // count.
            this.views = views;
            this.activity = activity;
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // The view stays in the list, so it must leave its parent here or re-adding it in
                // instantiateItem would fail, as a View can have only one parent.
                container.removeView((View) object);
            }
        }

        // 获取当前窗体界面数
        @Override
        public int getCount() {
            return views.size();
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-attaches the same View instance that was removed earlier, so page state survives
            // swiping away and back.
            container.addView(views.get(position));
            // Last page only. The buttons are found through the whole container, which holds that
            // page at this point. Each re-instantiation replaces the earlier listeners rather than
            // adding more.
            if (position == views.size() - 1) {
                container.findViewById(R.id.button_denglu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An analytics failure is only logged and does not stop the navigation
                        // below.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("位置", "App欢迎页");
                            UserUtils.recordEvent(GuideActivity.this, "进入登录界面", json);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }

                        Intent intent = new Intent(GuideActivity.this, UserLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request code 1335 is matched in onActivityResult; only a RESULT_OK reply
                        // sends the user home.
                        startActivityForResult(intent, 1335);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }
                });
                container.findViewById(R.id.button_zhuce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("位置", "App欢迎页");
                            UserUtils.recordEvent(GuideActivity.this, "进入注册界面", json);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }

                        Intent intent = new Intent(GuideActivity.this, UserRegisterActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Started without a result, so finishing registration does not come back
                        // through onActivityResult here.
                        BaseUtils.startActivity(GuideActivity.this, intent);
                    }
                });
                container.findViewById(R.id.tv_immediate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject json = new JSONObject();
                        // This event call has no try block, unlike the other two buttons.
                        UserUtils.recordEvent(GuideActivity.this, "点击随便看看", json);
                        setGuided();
                        goHome();
                    }
                });
            }
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 4 is the last of the five pages. INVISIBLE rather than GONE keeps the row's space,
        // so the page content does not shift.
        if (position == 4) {
            mPageDotContent.setVisibility(View.INVISIBLE);
        } else {
            mPageDotContent.setVisibility(View.VISIBLE);
        }
        updatePageState(position);
    }


    /**
     * Marks dot checked+1 selected at 12dp and the others unselected at 8dp. For example, checked
     * 2 gives dot three at 12dp and dots one, two, four and five at 8dp. Values outside 0..4
     * change no dots.
     */
    private void updatePageState(int checked) {
        if (checked == 0) {
            mPageOne.setSelected(true);
            mPageOne.setLayoutParams(getLayoutParams(mPageOne, 12));
            mPageTwo.setSelected(false);
            mPageTwo.setLayoutParams(getLayoutParams(mPageTwo, 8));
            mPageThree.setSelected(false);
            mPageThree.setLayoutParams(getLayoutParams(mPageThree, 8));
            mPageFour.setSelected(false);
            mPageFour.setLayoutParams(getLayoutParams(mPageFour, 8));
            mPageFive.setSelected(false);
            mPageFive.setLayoutParams(getLayoutParams(mPageFive, 8));
        } else if (checked == 1) {
            mPageOne.setSelected(false);
            mPageOne.setLayoutParams(getLayoutParams(mPageOne, 8));
            mPageTwo.setSelected(true);
            mPageTwo.setLayoutParams(getLayoutParams(mPageTwo, 12));
            mPageThree.setSelected(false);
            mPageThree.setLayoutParams(getLayoutParams(mPageThree, 8));
            mPageFour.setSelected(false);
            mPageFour.setLayoutParams(getLayoutParams(mPageFour, 8));
            mPageFive.setSelected(false);
            mPageFive.setLayoutParams(getLayoutParams(mPageFive, 8));
        } else if (checked == 2) {
            mPageOne.setSelected(false);
            mPageOne.setLayoutParams(getLayoutParams(mPageOne, 8));
            mPageTwo.setSelected(false);
            mPageTwo.setLayoutParams(getLayoutParams(mPageTwo, 8));
            mPageThree.setSelected(true);
            mPageThree.setLayoutParams(getLayoutParams(mPageThree, 12));
            mPageFour.setSelected(false);
            mPageFour.setLayoutParams(getLayoutParams(mPageFour, 8));
            mPageFive.setSelected(false);
            mPageFive.setLayoutParams(getLayoutParams(mPageFive, 8));
        } else if (checked == 3) {
            mPageOne.setSelected(false);
            mPageOne.setLayoutParams(getLayoutParams(mPageOne, 8));
            mPageTwo.setSelected(false);
            mPageTwo.setLayoutParams(getLayoutParams(mPageTwo, 8));
            mPageThree.setSelected(false);
            mPageThree.setLayoutParams(getLayoutParams(mPageThree, 8));
            mPageFour.setSelected(true);
            mPageFour.setLayoutParams(getLayoutParams(mPageFour, 12));
            mPageFive.setSelected(false);
            mPageFive.setLayoutParams(getLayoutParams(mPageFive, 8));
        } else if (checked == 4) {
            mPageOne.setSelected(false);
            mPageOne.setLayoutParams(getLayoutParams(mPageOne, 8));
            mPageTwo.setSelected(false);
            mPageTwo.setLayoutParams(getLayoutParams(mPageTwo, 8));
            mPageThree.setSelected(false);
            mPageThree.setLayoutParams(getLayoutParams(mPageThree, 8));
            mPageFour.setSelected(false);
            mPageFour.setLayoutParams(getLayoutParams(mPageFour, 8));
            mPageFive.setSelected(true);
            mPageFive.setLayoutParams(getLayoutParams(mPageFive, 12));
        }
        // The resized params are changed in place, so the parent is asked to measure again so the
        // new sizes appear.
        mPageDotContent.invalidate();
        mPageDotContent.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as back from login, leaves the user on the guide.
        if (requestCode == 1335 && resultCode == RESULT_OK) {
            setGuided();
            LogUtils.logi(TAG, "登录成功，跳转到首页");
            goHome();
        }

    }

    public void goHome() {
        // Reuses the launching intent with only its target changed, so its extras and flags carry
        // into MainActivity.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        BaseUtils.startActivity(this, intent, true);
    }

    private void setGuided() {
        SharedPreferences globalVar = this.getSharedPreferences("first_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = globalVar.edit();
        // Stores 5 under display_guide in first_pref, overwriting any earlier value.
        editor.putInt("display_guide", 5);
        // apply writes in the background, so the value may not be on disk yet when goHome starts
        // the next screen.
        editor.apply();
    }

    private ViewGroup.LayoutParams getLayoutParams(View view, int dp) {
        // Edits and returns the view's existing params object, so the view must already have
        // params, which views from the content layout have.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = BaseUtils.dip2px(this, dp);
        lp.height = BaseUtils.dip2px(this, dp);
        return lp;
    }
}
