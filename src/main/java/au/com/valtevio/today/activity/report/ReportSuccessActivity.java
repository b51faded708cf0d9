/*
 * Shows a result screen after a report, feedback or correction is submitted, with a button that
 * opens a dialog of five swipeable instruction pages for reaching an external app. onCreate reads
 * the report type, binds the views, inflates the step pages once and records the display width;
 * onResume then fills the title, two text lines and image for that type. Pressing the button
 * builds the dialog content, pager and dot indicators on first use, copies a fixed text to the
 * clipboard, and keeps the dots in step with the pager through the page-change callbacks. From the
 * dialog the user can close it, or launch the external app when its package is installed.
 */
package au.com.valtevio.today.activity.report;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportSuccessActivity extends SwipeActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
    private static final String TAG = "ReportSuccessActivity";
    private Button mAddWeChat;
    private AlertDialog mAlertDialog;
    private View mDialogContentView;
    private ImageView mCenterImage;
    private OpenWeChatStepPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Step pages inflated once in initStepView and reused by the adapter every time the dialog
     * opens; the list order is the page order.
     */
    private List<View> mStepViews;
    /**
     * Dot indicators, one per step page; they stay null until showStepDialog first runs, so
     * setIndicatorView may only be called after that.
     */
    private ImageView indicatorOne, indicatorTwo, indicatorThree, indicatorFour, indicatorFive;
    /**
     * Used as the dialog height; 720 is kept only until onCreate reads the real display width.
     */
    private int mWindowWidth = 720;
    private TextView mReportTitle;
    /**
     * Last page reported by onPageSelected; it is only written and logged here.
     */
    private int mCurPage = 0;
    private TextView mTijiaoTextView;
    private TextView mYouhuaTextView;
    /**
     * Report kind from the "report_type" extra: 0, 1 or 2 select the texts in onResume, and 1 is
     * used when the extra is absent.
     */
    private int mType = 1;
    /**
     * Views must be bound here before onResume runs, because onResume writes into the title, text
     * and image views without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_success_activity);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        mType = getIntent().getIntExtra("report_type", mType);
        mTijiaoTextView = findViewById(R.id.report_success_tijiao);
        mYouhuaTextView = findViewById(R.id.report_success_youhua);
        mCenterImage = findViewById(R.id.completed_image);
        mReportTitle = findViewById(R.id.head_title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        initStepView(this);
        mAddWeChat = findViewById(R.id.add_WeChat_public_number_btn);
        mAddWeChat.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Replaces the 720 default with the display width in pixels, e.g. 1080, which later
        // becomes the dialog's height.
        mWindowWidth = (int) (metrics.widthPixels);
        Log.i("dev_user", "ReportSuccessActivity, DisplayMetrics width = " + metrics.widthPixels + ", height = " + metrics.heightPixels);
    }

    /**
     * Appends the five step layouts in display order; it is called once from onCreate, so the list
     * holds exactly five views that pager positions 0 to 4 map onto. They are inflated without a
     * parent so the pager can attach them to its own container.
     */
    private void initStepView(Context context) {
        if (mStepViews == null) {
            mStepViews = new ArrayList<>();
        }
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.wechat_step_one, null);
        mStepViews.add(view);
        view = inflater.inflate(R.layout.wechat_step_two, null);
        mStepViews.add(view);
        view = inflater.inflate(R.layout.wechat_step_three, null);
        mStepViews.add(view);
        view = inflater.inflate(R.layout.wechat_step_four, null);
        mStepViews.add(view);
        view = inflater.inflate(R.layout.wechat_step_five, null);
        mStepViews.add(view);
    }


    /**
     * Handles clicks from the activity and from the dialog; the close and open buttons exist only
     * inside the dialog content, so those cases occur only after showStepDialog has built
     * mAlertDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.add_WeChat_public_number_btn:
                showStepDialog(this);
                // After showing, the dots are matched to whatever page the reused pager reports.
                if (mViewPager != null) {
                    setIndicatorView(mViewPager.getCurrentItem());
                }
                // Replaces the clipboard's primary clip with a fixed plain-text value on every
                // press.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("复制", "示例资讯" ));
                break;
            case R.id.close_dialog:
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                break;
            case R.id.open_WeChat_btn:
                // If the package is installed its launcher activity is started; otherwise a short
                // toast shows the unavailable-client string and nothing else happens.
                if (isAppInstalled(this, "com.tencent.mm")) {
                    openWeChatApp(this);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.ssdk_wechat_client_inavailable), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Texts are chosen on every resume from mType; a type other than 0, 1 or 2 leaves the layout's
     * own texts and image. The indicator sync is guarded by mViewPager because the dots and pager
     * exist only after the dialog has been opened once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mType == 1) {
            mReportTitle.setText(R.string.title_fankui);
            mTijiaoTextView.setText(R.string.fankui_tijiao);
            mYouhuaTextView.setText(R.string.fankui_youhua);
            mCenterImage.setImageResource(R.drawable.liwu_icon_copy);
        } else if (mType == 0) {
            mReportTitle.setText(R.string.title_jubao);
            mTijiaoTextView.setText(R.string.jubao_tijiao);
            mYouhuaTextView.setText(R.string.jubao_youhua);
            mCenterImage.setImageResource(R.drawable.jubao);
        } else if (mType == 2) {
            mReportTitle.setText(R.string.title_correction);
            mTijiaoTextView.setText(R.string.correction_tijiao);
            mYouhuaTextView.setText(R.string.correction_youhua);
            mCenterImage.setImageResource(R.drawable.jubao);
        }
        if (mViewPager != null) {
            setIndicatorView(mViewPager.getCurrentItem());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds the dialog parts once and keeps them in fields: the content view, the five dots with
     * the first pressed, the dialog button listeners, the pager, the adapter and the AlertDialog.
     * Later calls only reattach the page listener and adapter and show the dialog again.
     */
    private void showStepDialog(Context context) {
        if (mDialogContentView == null) {
            mDialogContentView = LayoutInflater.from(context).inflate(R.layout.open_wechat_step_dialog, null);
        }
        if (mDialogContentView == null) {
            return;
        }
        if (mDialogContentView != null) {
            if (indicatorOne == null) {
                indicatorOne = mDialogContentView.findViewById(R.id.page_indicator_one);
                indicatorTwo = mDialogContentView.findViewById(R.id.page_indicator_two);
                indicatorThree = mDialogContentView.findViewById(R.id.page_indicator_three);
                indicatorFour = mDialogContentView.findViewById(R.id.page_indicator_four);
                indicatorFive = mDialogContentView.findViewById(R.id.page_indicator_five);
                indicatorOne.setPressed(true);
                indicatorTwo.setPressed(false);
                indicatorThree.setPressed(false);
                indicatorFour.setPressed(false);
                indicatorFive.setPressed(false);
                mDialogContentView.findViewById(R.id.open_WeChat_btn).setOnClickListener(this);
                mDialogContentView.findViewById(R.id.close_dialog).setOnClickListener(this);
            }
        }
        if (mViewPager == null) {
            if (mDialogContentView != null) {
                mViewPager = mDialogContentView.findViewById(R.id.open_wechat_viewpager);
            }
        }
        // Removing before adding keeps exactly one registration of this activity as page listener,
        // however many times the dialog is opened.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        if (mAdapter == null) {
            mAdapter = new OpenWeChatStepPagerAdapter();
        }
        // The adapter is set again on every opening; its pages are the same view instances from
        // mStepViews each time.
        mViewPager.setAdapter(mAdapter);
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(context).setView(mDialogContentView).create();
        }
        mAlertDialog.show();
        // Window attributes are read and written after show(); the second assignment makes the
        // height mWindowWidth, e.g. 1080 pixels on a 1080-pixel-wide display.
        final WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = mWindowWidth;
        mAlertDialog.getWindow().setAttributes(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the pager when a page settles; it records the page and moves the pressed dot to
     * it.
     */
    @Override
    public void onPageSelected(int position) {
        mCurPage = position;
        setIndicatorView(position);
        Log.i("dev_user", "ReportSuccessActivity, onPageSelected page = " + mCurPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the views in mStepViews directly: each page's key object is the view itself, which is
     * why isViewFromObject can compare by identity.
     */
    public class OpenWeChatStepPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return mStepViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is attached and returned as the key, so it must have no
            // parent yet; destroyItem detaches it again before it can be re-added.
            container.addView(mStepViews.get(position), 0);
            return mStepViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mStepViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Starts the external app's launcher activity explicitly by package and class name, with MAIN
     * and LAUNCHER set and a new-task flag.
     */
    private void openWeChatApp(Context context) {
        Intent intent=new Intent();
        ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivityForResult(intent,0);
    }

    /**
     * Returns true only when packageName exactly equals one of the installed package names; a null
     * package list gives false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Marks exactly one of the five dots as pressed for positions 0 to 4; any other position
     * leaves the dots unchanged. All five dot fields must be non-null, which holds once
     * showStepDialog has run.
     */
    private void setIndicatorView(int position) {
        switch (position) {
            case 0:
                indicatorOne.setPressed(true);
                indicatorTwo.setPressed(false);
                indicatorThree.setPressed(false);
                indicatorFour.setPressed(false);
                indicatorFive.setPressed(false);
                break;
            case 1:
                indicatorOne.setPressed(false);
                indicatorTwo.setPressed(true);
                indicatorThree.setPressed(false);
                indicatorFour.setPressed(false);
                indicatorFive.setPressed(false);
                break;
            case 2:
                indicatorOne.setPressed(false);
                indicatorTwo.setPressed(false);
                indicatorThree.setPressed(true);
                indicatorFour.setPressed(false);
                indicatorFive.setPressed(false);
                break;
            case 3:
                indicatorOne.setPressed(false);
                indicatorTwo.setPressed(false);
                indicatorThree.setPressed(false);
                indicatorFour.setPressed(true);
                indicatorFive.setPressed(false);
                break;
            case 4:
                indicatorOne.setPressed(false);
                indicatorTwo.setPressed(false);
                indicatorThree.setPressed(false);
                indicatorFour.setPressed(false);
                indicatorFive.setPressed(true);
                break;
            default:
                break;
        }
    }
}
