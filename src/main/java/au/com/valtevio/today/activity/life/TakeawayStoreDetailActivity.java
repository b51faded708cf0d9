/*
 * Shows a takeaway store in a two-page pager, with a menu page and a store-info page, and lets the
 * store's owner edit, delete, restore or pin the store. onCreate reads the store id, builds the
 * views and the publish-form field template in mListData, then requests the store. The response
 * fills that template through setStoreInfo, is kept in the static mTakeawayStoreDetailBean, and is
 * handled in handleMessage, which also handles the delete and pin results. onClick builds the
 * order from the menu fragment's chosen items, switches price sorting through a popup, and opens
 * the edit screen with the filled template. Menu items returned for request 291 replace their list
 * entry and update the running total.
 */
package au.com.valtevio.today.activity.life;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.TakeAwayData;
import au.com.valtevio.today.beans.life.TakeawayMenuBean;
import au.com.valtevio.today.beans.life.TakeawayOrderBean;
import au.com.valtevio.today.beans.life.TakeawayStoreDetailBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.fragment.life.TakeawayMenuFragment;
import au.com.valtevio.today.fragment.life.TakeawayStoreDetailFragment;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ScrollViewPager;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeawayStoreDetailActivity extends TakeawayBaseActivity implements View.OnClickListener {
    private void setViewColorAsTheme(int colorRes) {
        // colorRes is a colour state list resource, so each tab's text colour follows its selected state
        // set in updateTabState.
        this.m_tv_menu_tab.setTextColor(ContextCompat.getColorStateList(this, colorRes));
        this.m_tv_store_detail_tab.setTextColor(ContextCompat.getColorStateList(this, colorRes));
    }

    /**
     * Message code that handleMessage does not check, so a message carrying it falls through to
     * super.handleMessage.
     */
    private static final int USER_KEEP_SUCCESS = 49;
    /**
     * Message code for a successful pin request; handleMessage expects message.obj to hold the
     * server's text as a String.
     */
    public static final int BEING_TOP_POST = 153;
    /**
     * Publish-form template: one inner list per top-level group of the stored JSON, each sorted by
     * its "order" value. initPublishStoreData builds it, setStoreInfo fills in the values, and the
     * edit screen receives it.
     */
    private ArrayList<ArrayList<PublishStoreBean>> mListData = new ArrayList<>();
    private final int LOAD_DATA_SUCCESS = 256;
    private final int LOAD_DATA_NODATA = 512;
    private final int USER_DEL_SUCCESS = 768;
    private ImageView m_iv_menu_tab;
    private LinearLayout m_ll_chat_contcat;
    private TextView m_tv_menu_tab;
    private RelativeLayout m_rl_menu_tab;
    private PopupWindow mPopupMenu;
    private TextView m_tv_store_detail_tab;
    public ScrollViewPager m_viewpager;
    private TakeawayStoreDetailAdapter mTakeawayStoreDetailAdapter;
    private TakeawayMenuFragment mTakeawayMenuFragment;
    private TakeawayStoreDetailFragment mTakeawayStoreDetailFragment;
    /**
     * Store id taken from the "sid" intent extra; when it is empty, okHttpTakeawayDetail sends no
     * request.
     */
    public String mSid = "";
    /**
     * Price sort code: 0 at start, 1 after the descending option is picked, 2 after the ascending
     * one. It is public and read outside this class.
     */
    public int mSort = 0;
    private String TAG = TakeawayStoreDetailActivity.class.getSimpleName();

    public String getCaiMing() {
        return "";
    }

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Serves the pages from a fixed fragment list. getCount returns pagerCount and not the list
     * size, so pagerCount must not exceed the list length or getItem fails with an index error.
     */
    public class TakeawayStoreDetailAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private FragmentManager manager;
        private int mPagerCount = 0;
        private int mPagerType = 0;

        public TakeawayStoreDetailAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int pagerCount, int pagerType) {
            super(fragmentManager);
            this.manager = fragmentManager;
            this.mFragmentList = fragments;
            this.mPagerCount = pagerCount;
            this.mPagerType = pagerType;
        }

        /**
         * The switch on mPagerType has no cases, so the page is always the list entry at index i.
         */
        public Fragment getItem(int i) {
            switch (this.mPagerType) {
            }
            return this.mFragmentList.get(i);
        }

        public int getCount() {
            return this.mPagerCount;
        }

        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return super.instantiateItem(viewGroup, i);
        }
    }

    /**
     * Steps run in order: the status bar is styled first, then the layout is set so findViewById
     * in initComponent can find views. The template is built before the request so the response
     * has fields to fill.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        } else {
            StatusBarUtils.setWindowStatusBarColor(this);
        }
        // Null or empty when the intent has no "sid" extra; okHttpTakeawayDetail then does nothing
        // and the screen keeps its empty views.
        this.mSid = getIntent().getStringExtra("sid");
        setBaseContentView(R.layout.activity_takeaway_store_detail);
        LoadingLogoManager.getInstance().activate(this);
        initComponent();
        okHttpTakeawayDetail();
    }

    /**
     * Called directly by the request callbacks on the main thread, not through a Handler queue.
     * Any code not matched here, including LOAD_DATA_NODATA and USER_KEEP_SUCCESS, goes to the
     * superclass.
     */
    public void handleMessage(Message message) {
        if (message.what == LOAD_DATA_SUCCESS) {
            // A success message with no store loaded is ignored.
            if (mTakeawayStoreDetailBean == null) {
                return;
            }
            // Edit, delete and pin are shown and wired only when the store's uid equals the
            // logged-in user's uid. For anyone else they keep their layout visibility.
            if (mTakeawayStoreDetailBean.getUid().equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                this.m_tv_edit.setVisibility(View.VISIBLE);
                this.m_tv_edit.setOnClickListener(this);
                this.m_tv_delete.setVisibility(View.VISIBLE);
                this.m_tv_delete.setOnClickListener(this);
                this.m_tv_on_top.setVisibility(View.VISIBLE);
                this.m_tv_on_top.setOnClickListener(this);
            }
            if (this.mTakeawayStoreDetailFragment != null) {
                this.mTakeawayStoreDetailFragment.setStoreInfo(mTakeawayStoreDetailBean);
            }
            // Copies the store's delivery fee onto every menu row, so each row carries the fee
            // without looking back at the store.
            if (!mTakeawayStoreDetailBean.getRows().isEmpty()) {
                for (int i = 0; i < mTakeawayStoreDetailBean.getRows().size(); i++) {
                    mTakeawayStoreDetailBean.getRows().get(i).setSend_fee(mTakeawayStoreDetailBean.getSend_fee());
                }
            }
            setBaseHeadInfo();
            LogUtils.logi(this.TAG, "mTakeawayStoreDetailBean Uid" + mTakeawayStoreDetailBean.getUid() + "====" + mTakeawayStoreDetailBean.getPut_name() + "----" + mTakeawayStoreDetailBean.getPut_avatar());
            // Copies the store id, owner uid, avatar and contact details into the order bean for
            // later order screens.
            mTakeawayOrderBean.setmSid(mTakeawayStoreDetailBean.get_id());
            mTakeawayOrderBean.setMemberUid(mTakeawayStoreDetailBean.getUid());
            mTakeawayOrderBean.setmPutAvatar(mTakeawayStoreDetailBean.getPut_avatar());
            mTakeawayOrderBean.setWeixin(mTakeawayStoreDetailBean.getWeixin());
            mTakeawayOrderBean.setContactPhone(mTakeawayStoreDetailBean.getMobile());
        } else if (message.what == USER_DEL_SUCCESS) {
            // The toast and the status sent in okHttpUserDel both read the status the store had
            // before the request, which the bean still holds. Status "1" reports a deletion; any
            // other value reports a restore. The screen then closes.
            Toast.makeText(this, mTakeawayStoreDetailBean.getStatus().equals("1") ? "删除店铺成功" : "恢复店铺成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (message.what == BEING_TOP_POST) {
            // Shows the server's message first. Analytics failures are only logged, so they never
            // block the dialog.
            successDialog((String) message.obj);
            try {
                JSONObject eventProps = new JSONObject();
                eventProps.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                eventProps.put("板块", "生活");
                eventProps.put("分类", "外卖服务");
                UserUtils.recordEvent(this, "置顶店铺", eventProps);
            } catch (Exception e) {
                LogUtils.logi(this.TAG, "recordEvent e", e.getMessage());
            }
        } else {
            super.handleMessage(message); // the favourite icon
        }
    }

    /**
     * initPager runs before initPop; the popup's dismiss listener uses m_iv_menu_tab, which is
     * already assigned above.
     */
    private void initComponent() {
        // Starts the shared scroll view at the top.
        this.m_scrollView.smoothScrollTo(0, 0);
        this.m_tv_menu_tab = (TextView) findViewById(R.id.tv_menu_tab);
        this.m_tv_store_detail_tab = (TextView) findViewById(R.id.tv_store_detail_tab);
        this.m_tv_menu_tab.setOnClickListener(this);
        this.m_tv_store_detail_tab.setOnClickListener(this);
        this.m_rl_menu_tab = (RelativeLayout) findViewById(R.id.rl_menu_tab);
        this.m_rl_menu_tab.setOnClickListener(this);
        this.m_iv_menu_tab = (ImageView) findViewById(R.id.iv_menu_tab);
        this.m_ll_chat_contcat = (LinearLayout) findViewById(R.id.ll_chat_contcat);
        this.m_ll_chat_contcat.setOnClickListener(this);
        initPager();
        initPop();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Runs synchronously in onCreate before the store request starts, so mListData is ready
        // when setStoreInfo uses it.
        initPublishStoreData();
    }

    /**
     * Turns the publish-store JSON from BaseUtils into mListData. Each top-level key is a group;
     * each group holds field objects with field, label, type, require, vid, keyboard, order and an
     * optional note.
     */
    private void initPublishStoreData() {
        try {
            JSONObject storeJson = new JSONObject(BaseUtils.getLifePublishStoreJson(this));
            // Keys are visited in the order DataUtil.sortedIterator yields them, and that order
            // sets the position of each group in mListData.
            Iterator sortedIterator = DataUtil.sortedIterator(storeJson.keys());
            // Cleared first, so calling this again rebuilds the template instead of appending to
            // it.
            this.mListData.clear();
            while (sortedIterator.hasNext()) {
                String groupKey = (String) sortedIterator.next();
                LogUtils.logi(this.TAG, "root key value" + groupKey);
                Iterator fieldIterator = DataUtil.sortedIterator(((JSONObject) storeJson.get(groupKey)).keys());
                ArrayList fields = new ArrayList();
                while (fieldIterator.hasNext()) {
                    JSONObject fieldJson = storeJson.getJSONObject(groupKey).getJSONObject((String) fieldIterator.next());
                    PublishStoreBean publishStoreBean = new PublishStoreBean();
                    // getString and getInt throw when a key is missing. The outer catch then stops
                    // all remaining parsing, so mListData keeps only the groups already added.
                    publishStoreBean.setField(fieldJson.getString("field"));
                    publishStoreBean.setLabel(fieldJson.getString("label"));
                    publishStoreBean.setType(fieldJson.getString("type"));
                    publishStoreBean.setRequire(fieldJson.getString("require"));
                    publishStoreBean.setVid(fieldJson.getString("vid"));
                    publishStoreBean.setKeyboard(fieldJson.getString("keyboard"));
                    publishStoreBean.setOrder(fieldJson.getInt("order"));
                    // optString returns an empty string when "note" is absent, so the note is the
                    // only optional key.
                    publishStoreBean.setNote(fieldJson.optString("note"));
                    fields.add(publishStoreBean);
                }
                // Sorts a group ascending by order. For example, orders 3, 1, 2 become 1, 2, 3;
                // equal orders compare as 0 and keep their relative place.
                Collections.sort(fields, new Comparator<PublishStoreBean>() {
                    public int compare(PublishStoreBean publishStoreBean, PublishStoreBean publishStoreBean2) {
                        if (publishStoreBean2.getOrder() > publishStoreBean.getOrder()) {
                            return -1;
                        } else {
                            if (publishStoreBean2.getOrder() < publishStoreBean.getOrder()) {
                                return 1;
                            }
                            return 0;
                        }
                    }
                });
                this.mListData.add(fields);
            }
        } catch (Exception e) {
            // Parse errors are only logged, so the screen opens with a partial or empty template.
            LogUtils.logi(this.TAG, "errorMsg" + e.getMessage());
        }
    }

    /**
     * Builds the price-sort popup once; the null check makes repeat calls do nothing.
     */
    private void initPop() {
        if (this.mPopupMenu == null) {
            // The popup is half the screen width, so 540 pixels on a 1080-pixel-wide display; its
            // height follows its content.
            this.mPopupMenu = new PopupWindow(getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mPopupMenu.setAnimationStyle(R.style.pop_menu_animation);
            View popView = getLayoutInflater().inflate(R.layout.takeaway_pop_menu, (ViewGroup) null);
            this.mPopupMenu.setContentView(popView);
            // Being focusable and outside-touchable lets a tap outside the popup dismiss it, which
            // then fires the dismiss listener.
            this.mPopupMenu.setFocusable(true);
            this.mPopupMenu.setOutsideTouchable(true);
            this.mPopupMenu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Every dismiss, whether from a price choice or an outside tap, turns the tab arrow
            // back to the down icon that onClick swapped out.
            this.mPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    TakeawayStoreDetailActivity.this.m_iv_menu_tab.setImageResource(R.drawable.choosebar_press_down);
                }
            });
            ((TextView) popView.findViewById(R.id.tv_price_desc)).setOnClickListener(this);
            ((TextView) popView.findViewById(R.id.tv_price_asc)).setOnClickListener(this);
        }
    }

    /**
     * Page 0 is the menu fragment and page 1 is the store-info fragment. updateTabState and
     * onClick depend on these indexes.
     */
    private void initPager() {
        this.m_viewpager = (ScrollViewPager) findViewById(R.id.viewpager);
        this.mFragments = new ArrayList<>();
        this.mTakeawayMenuFragment = new TakeawayMenuFragment();
        this.mTakeawayStoreDetailFragment = new TakeawayStoreDetailFragment();
        this.mFragments.add(this.mTakeawayMenuFragment);
        this.mFragments.add(this.mTakeawayStoreDetailFragment);
        // Count 2 matches the two fragments in the list. Type 1 does not change which page getItem
        // returns.
        this.mTakeawayStoreDetailAdapter = new TakeawayStoreDetailAdapter(getSupportFragmentManager(), this.mFragments, 2, 1);
        this.m_viewpager.setAdapter(this.mTakeawayStoreDetailAdapter);
        setViewColorAsTheme(MainActivity.APP_THEME_SELECTOR_COLOR);
        this.m_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float f, int i2) {
            }

            // Keeps the tab highlight in step with swipes, not only with tab taps. resetHeight
            // receives the new page index.
            public void onPageSelected(int i) {
                TakeawayStoreDetailActivity.this.m_viewpager.resetHeight(i);
                TakeawayStoreDetailActivity.this.updateTabState(i);
            }
        });
        // A limit of 2 keeps both fragments alive, so the menu fragment's list survives switching
        // to the store-info page.
        this.m_viewpager.setOffscreenPageLimit(2);
        // Selects the menu tab at start, to match the pager's first page.
        updateTabState(0);
    }

    /**
     * Only indexes 0 and 1 change the tab state; any other value leaves both tabs as they were.
     */
    private void updateTabState(int i) {
        if (i == 0) {
            this.m_tv_menu_tab.setSelected(true);
            this.m_tv_store_detail_tab.setSelected(false);
        } else if (i == 1) {
            this.m_tv_menu_tab.setSelected(false);
            this.m_tv_store_detail_tab.setSelected(true);
        }
    }

    /**
     * Every click, handled here or not, also goes to super.onClick at the end.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Rebuilds the shared order list from scratch on each tap, so items unselected since
            // the last tap drop out.
            case R.id.ll_confirm_order:
                TakeawayOrderActivity.mTakeawayOrderBean.getmOrderDetailList().clear();
                boolean hasChosenItem = false;
                for (int i = 0; i < this.mTakeawayMenuFragment.getmListData().size(); i++) {
                    // Only items with a count above zero go into the order. For example, counts 2,
                    // 0 and 1 give two order lines.
                    if (this.mTakeawayMenuFragment.getmListData().get(i).getNum() > 0) {
                        TakeawayOrderBean.OrderDetail orderDetail = TakeawayOrderActivity.mTakeawayOrderBean.new OrderDetail();
                        orderDetail.setName(this.mTakeawayMenuFragment.getmListData().get(i).getTitle());
                        orderDetail.setNum(this.mTakeawayMenuFragment.getmListData().get(i).getNum());
                        orderDetail.setJiage(this.mTakeawayMenuFragment.getmListData().get(i).getJiage());
                        TakeawayOrderActivity.mTakeawayOrderBean.getmOrderDetailList().add(orderDetail);
                        hasChosenItem = true;
                    }
                    // Title, fee and avatar are set inside the loop, so with an empty menu list
                    // they keep their old values.
                    TakeawayOrderActivity.mTakeawayOrderBean.setTitle(mTakeawayStoreDetailBean.getTitle());
                    // Integer.parseInt throws on a non-integer fee such as "5.5", so the store's
                    // send_fee must be a whole-number string.
                    TakeawayOrderActivity.mTakeawayOrderBean.setSend_fee(Integer.parseInt(mTakeawayStoreDetailBean.getSend_fee()));
                    TakeawayOrderActivity.mTakeawayOrderBean.setmPutAvatar("");
                }
                // hasChosenItem is true only if some item has num > 0. Otherwise the user stays here and sees
                // a toast.
                if (hasChosenItem) {
                    BaseUtils.startActivity(this, new Intent(this, TakeawayPeisongActivity.class));
                    break;
                } else {
                    Toast.makeText(this, "请至少选择一种外卖", Toast.LENGTH_SHORT).show();
                    break;
                }
            // Deleting needs a logged-in user; otherwise the login prompt is shown and nothing is
            // sent.
            case R.id.tv_delete:
                if (BaseUtils.isUserLogin(this)) {
                    // Status "1" shows the delete wording; any other status shows the restore
                    // wording, matching the toggle in okHttpUserDel.
                    String message = mTakeawayStoreDetailBean.getStatus().equals("1") ? "确定删除该店铺信息吗?" : "确定恢复该分类信息吗?";
                    String confirmText = mTakeawayStoreDetailBean.getStatus().equals("1") ? "删除" : "恢复";
                    new AlertDialog.Builder(this).setTitle(mTakeawayStoreDetailBean.getStatus().equals("1") ? "客官且慢..." : "恢复信息").setMessage(message).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request runs only after the positive button; the negative button
                            // has no listener and just closes the dialog.
                            TakeawayStoreDetailActivity.this.okHttpUserDel();
                        }
                    }).setNegativeButton("取消", (DialogInterface.OnClickListener) null).create().show();
                    break;
                }
                new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                break;
            // Passes the store id and the template filled by setStoreInfo. The nested ArrayList
            // goes through the Serializable overload of putExtra, so PublishStoreBean has to be
            // serializable for the intent to be delivered.
            case R.id.tv_edit:
                Intent intent = new Intent(this, TakeawayStoreEditActivity.class);
                intent.putExtra("storeId", mTakeawayStoreDetailBean.get_id());
                intent.putExtra("publish_store_List", this.mListData);
                BaseUtils.startActivity(this, intent);
                break;
            case R.id.tv_on_top:
                okHttpBeingTop();
                break;
            case R.id.tv_price_asc:
                // A reload is requested only when the sort code changes, so picking the active
                // order again just closes the popup.
                if (this.mSort != 2) {
                    this.mSort = 2;
                    this.mTakeawayMenuFragment.okHttpTakeawayDetail();
                }
                this.mPopupMenu.dismiss();
                break;
            // Descending sets code 1 and, like the ascending case, reloads only on a change.
            case R.id.tv_price_desc:
                if (this.mSort != 1) {
                    this.mSort = 1;
                    this.mTakeawayMenuFragment.okHttpTakeawayDetail();
                }
                this.mPopupMenu.dismiss();
                break;
            // The tab container and its label act the same: show the menu page and open the sort
            // popup under the container with an up arrow.
            case R.id.rl_menu_tab:
            case R.id.tv_menu_tab:
                updateTabState(0);
                this.m_viewpager.setCurrentItem(0, true);
                this.mPopupMenu.showAsDropDown(this.m_rl_menu_tab);
                this.m_iv_menu_tab.setImageResource(R.drawable.choosebar_press_up);
                break;
            case R.id.tv_store_detail_tab:
                updateTabState(1);
                this.m_viewpager.setCurrentItem(1, true);
                break;
        }
        // Runs for every view, so the superclass still gets clicks handled above.
        super.onClick(view);
    }

    /**
     * Shows the server message in a one-button dialog that closes itself when the button is
     * tapped.
     */
    private void successDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.okhttp_msg_dialog, (ViewGroup) null);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The width is the screen width less 48 dp. If dip2px returns 144 for a 1080-pixel screen,
        // the dialog is 936 pixels wide.
        attributes.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 48.0f);
        dialog.getWindow().setAttributes(attributes);
        ((TextView) dialogView.findViewById(R.id.msg_title)).setText(message);
        ((TextView) dialogView.findViewById(R.id.positive_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void okHttpTakeawayDetail() {
        // Nothing is requested without a store id, so neither callback runs and no message is
        // handled.
        if (!BaseUtils.isEmptyStr(this.mSid)) {
            Map params = new HashMap();
            params.put("id", this.mSid);
            params.put("token", LoginUser.TOKEN);
            params.put("sbID", BaseUtils.getImei(this));
            params.put("sort", this.mSort + "");
            // Always asks for page 1, with the current sort code.
            params.put("page", "1");
            new LifeRepository().takeawayDetail(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<TakeAwayData>(this, getDestroyPresenter()) {
                // A response with no info is ignored, so the screen stays unfilled and no message
                // is handled.
                public void active(TakeAwayData takeAwayData) {
                    TakeawayStoreDetailBean info = takeAwayData.getInfo();
                    if (info != null) {
                        try {
                            // Saves a history entry. Parsing the id and classify can throw; any
                            // failure skips the entry and is ignored. With no photos the image
                            // argument is the literal text "null".
                            HistoryDataSource.getInstance(TakeawayStoreDetailActivity.this).createLifeHistory(Long.parseLong(info.get_id()), Integer.parseInt(info.getClassify()), "", info.getTitle(), "0", (info.getPhoto() == null || info.getPhoto().size() <= 0) ? "null" : info.getPhoto().get(0));
                        } catch (Exception unused) {
                        }
                        try {
                            // Converts the bean to JSON with Gson so setStoreInfo can match its
                            // keys against the template's field names.
                            TakeawayStoreDetailActivity.this.setStoreInfo(new JSONObject(new Gson().toJson(info)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Stored before handleMessage, which reads the static bean; the rows from
                        // the response are attached to it.
                        TakeawayStoreDetailActivity.mTakeawayStoreDetailBean = info;
                        TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.setRows(takeAwayData.getRows());
                        TakeawayStoreDetailActivity.this.handleMessage(NetWork.NetWorkMessage(LOAD_DATA_SUCCESS));
                    }
                }

                // Reports LOAD_DATA_NODATA, which handleMessage passes on to the superclass, and
                // then lets GlobalSubscriber run its own error handling.
                public void onError(Throwable th) {
                    TakeawayStoreDetailActivity.this.handleMessage(NetWork.NetWorkMessage(LOAD_DATA_NODATA));
                    super.onError(th);
                }
            });
        }
    }

    /**
     * Copies values from the store JSON into the matching template fields. mListData must already
     * hold the template, or nothing is filled.
     */
    private void setStoreInfo(JSONObject storeJson) {
        Iterator sortedIterator = DataUtil.sortedIterator(storeJson.keys());
        while (sortedIterator.hasNext()) {
            String key = (String) sortedIterator.next();
            // Every group and field is checked for each key, so a field name in several groups
            // gets the same value in each.
            for (int i = 0; i < this.mListData.size(); i++) {
                ArrayList<PublishStoreBean> fields = this.mListData.get(i);
                for (int j = 0; j < fields.size(); j++) {
                    if (fields.get(j).getField().equals(key)) {
                        try {
                            // Fields with a vid hold arrays, except send_time, which is a plain
                            // string. Fields without a vid fall through to the service, image and
                            // default cases.
                            if (!BaseUtils.isEmptyStr(fields.get(j).getVid())) {
                                if (fields.get(j).getField().equals("send_time")) {
                                    fields.get(j).setValue(storeJson.getString(key));
                                } else {
                                    // Array values are joined with commas and the trailing comma
                                    // removed: ["a","b"] builds "a,b," and stores "a,b". An empty
                                    // array leaves the old value.
                                    JSONArray values = storeJson.getJSONArray(key);
                                    if (values.length() > 0) {
                                        String joined = "";
                                        for (int k = 0; k < values.length(); k++) {
                                            joined = joined + values.get(k).toString() + ",";
                                        }
                                        if (joined.length() > 0) {
                                            fields.get(j).setValue(joined.substring(0, joined.length() - 1));
                                        }
                                    }
                                }
                            } else if (fields.get(j).getField().equals("service")) {
                                // The service field is joined the same way even without a vid.
                                JSONArray values = storeJson.getJSONArray(key);
                                if (values.length() > 0) {
                                    String joined = "";
                                    for (int k = 0; k < values.length(); k++) {
                                        joined = joined + values.get(k).toString() + ",";
                                    }
                                    if (joined.length() > 0) {
                                        fields.get(j).setValue(joined.substring(0, joined.length() - 1));
                                    }
                                }
                            } else if (fields.get(j).getType().equals("image")) {
                                // Image fields keep only the first array entry.
                                JSONArray values = storeJson.getJSONArray(key);
                                if (values.length() > 0) {
                                    fields.get(j).setValue(values.get(0).toString());
                                }
                            } else {
                                // Any other matched field takes the key's value as a string.
                                // Errors for one field are logged and the loop goes on.
                                fields.get(j).setValue(storeJson.getString(key));
                            }
                        } catch (Exception e) {
                            LogUtils.logi(this.TAG, "errorMsg store_info Json" + e.getMessage());
                        }
                    } else if (fields.get(j).getType().equals("timeToTime")) {
                        try {
                            // A timeToTime field is never named by a key itself; on each
                            // non-matching key it takes value from "begin" and value2 from "end",
                            // or logs when they are missing.
                            fields.get(j).setValue(storeJson.getString("begin"));
                            fields.get(j).setValue2(storeJson.getString("end"));
                        } catch (Exception unused) {
                            LogUtils.logi(this.TAG, "errorMsg time Error");
                        }
                    }
                }
            }
        }
        // Logs every field with its value and value2 after filling.
        for (int i = 0; i < this.mListData.size(); i++) {
            ArrayList<PublishStoreBean> fields = this.mListData.get(i);
            for (int j = 0; j < fields.size(); j++) {
                LogUtils.logi(this.TAG, "beanList value" + fields.get(j).getField() + "----------" + fields.get(j).getValue() + "66666" + fields.get(j).getValue2());
            }
        }
    }

    /**
     * Sends the status opposite to the current one: "1" sends "0", and any other status sends "1".
     */
    private void okHttpUserDel() {
        Map params = new HashMap();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("id", mTakeawayStoreDetailBean.get_id());
        params.put("type", "takeaway");
        params.put("status", mTakeawayStoreDetailBean.getStatus().equals("1") ? "0" : "1");
        // Only success reaches handleMessage; errors are left to GlobalSubscriber.
        new LifeRepository().topicDel(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            public void active(JSONObject jSONObject) {
                Message message = new Message();
                message.obj = jSONObject;
                message.what = USER_DEL_SUCCESS;
                TakeawayStoreDetailActivity.this.handleMessage(message);
            }
        });
    }

    /**
     * Pins the store; the response's "msg" goes to handleMessage as BEING_TOP_POST.
     */
    private void okHttpBeingTop() {
        Map params = new HashMap();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("type", "takeaway");
        params.put("id", mTakeawayStoreDetailBean.get_id());
        new LifeRepository().topposts(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            public void active(JSONObject jSONObject) {
                Message message = new Message();
                // optString gives an empty string when "msg" is absent, so the dialog can show no
                // text.
                message.obj = jSONObject.optString("msg");
                message.what = BEING_TOP_POST;
                TakeawayStoreDetailActivity.this.handleMessage(message);
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 291 with RESULT_OK and data. The returned item is the serialized
        // TakeawayMenuBean under "result".
        if (requestCode == 291 && resultCode == RESULT_OK && data != null) {
            TakeawayMenuBean takeawayMenuBean = (TakeawayMenuBean) data.getSerializableExtra("result");
            if (this.mTakeawayMenuFragment != null) {
                // Replaces the first list item whose id matches and refreshes the fragment. A
                // result whose id is not in the list leaves the list unchanged, but the total
                // below is still worked out.
                int index = 0;
                while (true) {
                    if (index >= this.mTakeawayMenuFragment.getmListData().size()) {
                        break;
                    } else if (takeawayMenuBean.get_id().equals(this.mTakeawayMenuFragment.getmListData().get(index).get_id())) {
                        this.mTakeawayMenuFragment.getmListData().set(index, takeawayMenuBean);
                        this.mTakeawayMenuFragment.refreshListData(this.mTakeawayMenuFragment.getmListData());
                        break;
                    } else {
                        index++;
                    }
                }
                // Total is price times count over items with a count above zero. For example,
                // 12.5×2 plus 8×1 gives 33.0.
                double total = 0.0;
                int sendFee = 0;
                for (int i = 0; i < this.mTakeawayMenuFragment.getmListData().size(); i++) {
                    if (this.mTakeawayMenuFragment.getmListData().get(i).getNum() > 0) {
                        total += Double.parseDouble(this.mTakeawayMenuFragment.getmListData().get(i).getJiage()) * ((double) this.mTakeawayMenuFragment.getmListData().get(i).getNum());
                        // The delivery fee is set only when some item is chosen, so an empty cart
                        // sends 0. As in onClick, send_fee must be an integer string.
                        sendFee = Integer.parseInt(mTakeawayStoreDetailBean.getSend_fee());
                    }
                }
                // Passes the total and the fee, for example 33.0 and 5, to calc.
                calc(total, sendFee);
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called only from the KITKAT-and-above branch of onCreate, where the translucent status flag
     * exists.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean translucent) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Adds the translucent status flag with OR, so other window flags are kept.
        if (translucent) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            // This clears only that flag and keeps every other window flag.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(attributes);
    }
}
