/*
 * Builds a bottom menu bar from a JSON array of menu entries, adding one equally weighted
 * MenuItemView per shown entry and optionally two fixed entries, then selects a default item. Taps
 * go through selectView, which asks the MenuSelectListener whether to switch and then highlights
 * one item. A repeated tap on menu id 0 is timed to tell a single tap from a double tap, and each
 * posts a ScrollListEvent. After each build with news menus on, showBubble picks at most one item
 * with an unseen warning, records it in the "first_pref" preferences and shows a popup bubble
 * above it for 5 seconds. itemViews holds the same items in the same order as the child views, and
 * lastSelectMenu carries the selected menu id across rebuilds.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.event.ScrollListEvent;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuView extends LinearLayout {

    /**
     * Same order as the child views, so an index from itemViews.indexOf can be passed to
     * getChildAt.
     */
    private List<MenuItemView> itemViews;
    /**
     * -1 means nothing selected yet, and only then does initMenu select a default item;
     * setMenuSelect, setNewsSelect and selectView store a menu id here.
     */
    private int lastSelectMenu = -1;
    private MenuSelectListener listener;
    /**
     * Kept from the last initMenu so getShowBubble can skip bubbles when it is 0.
     */
    private int news_opt;

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the next initMenu select its default item again instead of keeping the previous
     * selection.
     */
    public void setLastMenuDefault() {
        this.lastSelectMenu = -1;
    }

    public void setListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows news entries and the video button when present, adds no ticket entries, and makes the
     * item whose bottom_type equals allNewNum the default.
     */
    public void initMenu(JSONArray jsonArray, int allNewNum) {
        initMenu(jsonArray, 1, 1, 0, true, allNewNum);
    }

    /**
     * Passes allNewNum 0, so the default is the item with bottom_type 0 if one is added, otherwise
     * child 0.
     */
    public void initMenu(JSONArray jsonArray, int news_opt, int videoFlag, int ticket_flag) {
        initMenu(jsonArray, news_opt, videoFlag, ticket_flag, false, 0);
    }


    /**
     * setListener must be called first, because the listener is used below without a null check.
     */
    private void initMenu(JSONArray jsonArray, int news_opt, int videoFlag, int ticket_flag, boolean isfistMenuChangeNum, int allNewNum) {
        // Removing the children and clearing itemViews together keeps the two lists in step.
        removeAllViews();
        this.news_opt = news_opt;
        if (news_opt != 1) {
            setVisibility(GONE);
        }
        if (null == itemViews) {
            itemViews = new ArrayList<>();
        } else {
            itemViews.clear();
        }

        // Each entry's bottom_type decides its fate: 0 and 7 are added only when news_opt is 1, 6
        // adds no item but turns on the video button when videoFlag is 1, and any other type is
        // always added. A JSONException skips only that entry.
        int length = jsonArray.length();
        boolean isShowVideo = false;
        int firstMenuSelect = 0;
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int lastTypeMenu = jsonObject.getInt("bottom_type");
                int lastMenu = lastSelectMenu;
                if (jsonObject.getInt("bottom_type") == 0 || jsonObject.getInt("bottom_type") == 7){
                    //资讯菜单
                    if (news_opt == 1) {
                        if (jsonObject.getInt("bottom_type")==allNewNum){
                            // The child count before addMenu is the index the matched item will
                            // get; with two items already added it gets index 2. A later match
                            // overwrites this, so the last matching entry wins.
                            firstMenuSelect = getChildCount();
                        }
                        addMenu(jsonObject, isfistMenuChangeNum);
                    }
                } else if (jsonObject.getInt("bottom_type") == 6) {
                    //视频菜单
                    if (videoFlag == 1) {
                        isShowVideo = true;
                    }
                } else {
                    if (jsonObject.getInt("bottom_type")==allNewNum){
                        firstMenuSelect = getChildCount();
                    }
                    addMenu(jsonObject, isfistMenuChangeNum);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        listener.showVideoButton(isShowVideo);

        // Both fixed items are inserted at index 1, so the discount item (bottom_type 98) ends at
        // index 1 and the ticket item (bottom_type 99) at index 2.
        if (ticket_flag == 1) {
            //机票
            MenuItemBeans menuItemBeansT = new MenuItemBeans();
            menuItemBeansT.setTitle("机票");
            menuItemBeansT.setBottom_type(99);
            menuItemBeansT.setResId(R.drawable.icon_ticket);
            menuItemBeansT.setResIdXsn(R.drawable.icon_ticket_select);
            addMenuByBean(menuItemBeansT,1,isfistMenuChangeNum);

            //折扣
            MenuItemBeans menuItemBeansC = new MenuItemBeans();
            menuItemBeansC.setTitle("折扣");
            menuItemBeansC.setBottom_type(98);
            menuItemBeansC.setResId(R.drawable.icon_discount);
            menuItemBeansC.setResIdXsn(R.drawable.icon_discount_select);
            addMenuByBean(menuItemBeansC,1,isfistMenuChangeNum);
            // The two insertions push every item from index 1 onward right by two, so a default
            // index of 2 becomes 4; index 0 stays put.
            if (firstMenuSelect >= 1) {
                firstMenuSelect += 2;
            }

        }


        if (lastSelectMenu == -1) {
            // Goes through selectView, so the listener is asked to accept this default selection.
            selectFirstMenu(firstMenuSelect);
        }
        // Reapplies the shared discount flag to the newly created items.
        setDescountNews(descountNews);
        if (news_opt == 1) {
            showBubble();
        }
    }

    /**
     * After 1 s, picks at most one item needing a tip bubble on the main thread. Off the main
     * thread it waits for the item's position and records that item in the "first_pref"
     * preferences, then shows the bubble on the main thread. A bean with menuId 0 means none: it is
     * neither recorded nor shown.
     */
    private void showBubble() {
        Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> getShowBubble())
                .observeOn(Schedulers.newThread())
                .map(new Function<BubleBean, BubleBean>() {
                    @Override
                    public BubleBean apply(BubleBean bubleBean) throws Exception {
                        // Child 0 may truly sit at window x 0, so polling is done only for other
                        // items, where x 0 means the item has not been placed yet. An empty
                        // BubleBean has menuIndex 0 and passes straight through.
                        int idmenuItem = bubleBean.menuIndex;
                        View menuItem = MenuView.this.getChildAt(idmenuItem);
                        int[] fistMenuLocation = new int[2];
                        menuItem.getLocationInWindow(fistMenuLocation);
                        if (idmenuItem != 0) {
                            while (fistMenuLocation[0] == 0) {
                                menuItem.getLocationInWindow(fistMenuLocation);
                            }
                        }
                        return bubleBean;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .doAfterNext(bubleBean -> {
                    // Stored as "version_tally" under a key per menu id; getShowBubble reads it
                    // back to decide whether this tip is still due. Example: version 3, tally 2 is
                    // saved as "3_2".
                    if (bubleBean.menuId > 0 && getContext() != null && !((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
                        getContext().getSharedPreferences("first_pref",
                                Context.MODE_PRIVATE).edit().putString("menububle_" + bubleBean.menuId, bubleBean.tipsVsion + "_" + bubleBean.tipsTally).commit();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BubleBean>() {
                    @Override
                    protected void active(BubleBean bubleBean) {
                        showBubbleByitem(bubleBean);
                    }

                });
    }


    /**
     * Created on the first bubble and reused afterwards.
     */
    private BubbleLayout bubbleLayout;
    private PopupWindow popupWindow;
    /**
     * Set true when a bubble is shown and never reset in this class, so each MenuView shows at
     * most one bubble.
     */
    private boolean bubbleShowed;
    /**
     * Time of the last bubble; getShowBubble needs more than 3000 ms since then.
     */
    private long lastShowBubble;

    /**
     * menuIndex is the child index to anchor to, and menuId the item id, where 0 means no bubble.
     * tipsVsion and tipsTally are what gets saved to the preferences.
     */
    static class BubleBean {
        public BubleBean(int menuIndex, long menuId) {
            this.menuIndex = menuIndex;
            this.menuId = menuId;
        }

        public BubleBean() {
        }

        private int menuIndex;
        private long menuId;
        private int tipsVsion;
        private int tipsTally;
    }

    /**
     * Returns an empty bean unless the activity is alive, news_opt is non-zero, the time gap has
     * passed and no bubble was shown yet. Otherwise it takes the first item, in bar order, with
     * iswarn 1 and warn_nums above 0 whose tip is due. Example: stored "3_1" with warn_sion 3 and
     * warn_nums 2 gives tally 2. Once the stored tally reaches warn_nums, that version shows no
     * more tips.
     */
    private BubleBean getShowBubble() {
        if (getContext() == null || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return new BubleBean();
        }
        if (news_opt == 0) {
            return new BubleBean();
        }
        if (System.currentTimeMillis() - lastShowBubble - 3000 > 0 && !bubbleShowed) {
            if (itemViews != null && itemViews.size() > 0) {
                for (MenuItemView itemView : itemViews) {
                    int warnNum = 0;
                    int warnVersion = 0;
                    if (itemView.getMenuItem().getIswarn() == 1) {
                        MenuItemBeans menuItem = itemView.getMenuItem();
                        try {
                            // If warn_nums fails to parse, both values stay 0 and the item is
                            // skipped. If only warn_sion fails, the version is taken as 0.
                            warnNum = Integer.parseInt(menuItem.getWarn_nums());
                            warnVersion = Integer.parseInt(menuItem.getWarn_sion());
                        } catch (Exception e) {

                        }
                        if (warnNum > 0) {
                            String checkPref = getContext().getSharedPreferences("first_pref",
                                    Context.MODE_PRIVATE).getString("menububle_" + menuItem.get_id(), "");
                            // No record yet, so this is the first showing of the tip.
                            if (TextUtils.isEmpty(checkPref)) {
                                BubleBean bubleBean = new BubleBean(itemViews.indexOf(itemView), itemView.getMenuItem().get_id());
                                bubleBean.tipsVsion = warnVersion;
                                bubleBean.tipsTally = 1;
                                return bubleBean;
                            } else {
                                String[] split = checkPref.split("_");
                                int lastShowTipVsion = Integer.parseInt(split[0]);
                                int lastShowTipNums = Integer.parseInt(split[1]);
                                // A newer warning version starts counting again from 1.
                                if (warnVersion > lastShowTipVsion) {
                                    BubleBean bubleBean = new BubleBean(itemViews.indexOf(itemView), itemView.getMenuItem().get_id());
                                    bubleBean.tipsVsion = warnVersion;
                                    bubleBean.tipsTally = 1;
                                    return bubleBean;
                                }
                                // Same version, but more warnings than showings so far, so the
                                // next showing is recorded.
                                if (warnNum > lastShowTipNums) {
                                    BubleBean bubleBean = new BubleBean(itemViews.indexOf(itemView), itemView.getMenuItem().get_id());
                                    bubleBean.tipsVsion = warnVersion;
                                    bubleBean.tipsTally = lastShowTipNums + 1;
                                    return bubleBean;
                                }
                            }
                        }
                    }
                }
            }
            return new BubleBean();
        } else {
            return new BubleBean();
        }
    }

    /**
     * Returns early for a finished activity or an empty bean. Otherwise it marks the bubble as
     * shown before it is displayed, which blocks any later one.
     */
    private void showBubbleByitem(BubleBean bubleBean) {
        if (getContext() == null || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (0 == bubleBean.menuId) {
            return;
        }
        lastShowBubble = System.currentTimeMillis();
        bubbleShowed = true;

        if (popupWindow == null) {
            bubbleLayout = (BubbleLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_menububble_popup, null);
            popupWindow = BubblePopupHelper.create(getContext(), bubbleLayout);
            popupWindow.setOutsideTouchable(false);
            // Measuring with 0, which is MeasureSpec.UNSPECIFIED, lets the layout take its natural
            // size; that size is then used for placement.
            bubbleLayout.measure(0, 0);
        }
        int measuredWidth = bubbleLayout.getMeasuredWidth();
        int measuredHeight = bubbleLayout.getMeasuredHeight();
        int idmenuItem = bubleBean.menuIndex;
        View menuItem = MenuView.this.getChildAt(idmenuItem);
        int[] fistMenuLocation = new int[2];
        menuItem.getLocationInWindow(fistMenuLocation);
        if (idmenuItem != 0) {
            while (fistMenuLocation[0] == 0) {
                menuItem.getLocationInWindow(fistMenuLocation);
            }
        }
        // Every bubble sits above the item, its measured height plus 5dp higher. For the first
        // item the bubble's left part is over the item's center, for the last item its right part,
        // and any other item is centered. Example: an item at x 300 that is 120 wide, with a
        // 200-wide bubble, gives x = 300 + (120-200)/2 = 260.
        if (idmenuItem == 0) {
            // This is the arrow's center measured from the bubble's left edge; subtracting it from
            // the item's center puts the arrow tip over that center.
            float i = BaseUtils.dip2px(getContext(), 5) + bubbleLayout.getArrowWidth() / 2;
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            bubbleLayout.setArrowPosition(BaseUtils.dip2px(getContext(), 5));
            popupWindow.showAtLocation(menuItem, Gravity.NO_GRAVITY, fistMenuLocation[0] + menuItem.getWidth() / 2 - (int) i, fistMenuLocation[1] - measuredHeight - BaseUtils.dip2px(getContext(), 5));
        } else if (idmenuItem == itemViews.size() - 1) {
            // The same arrow offset, measured from the right edge, puts the arrow tip over the
            // last item's center.
            float i = BaseUtils.dip2px(getContext(), 5) + bubbleLayout.getArrowWidth() / 2;
            bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            bubbleLayout.setArrowPosition(measuredWidth - bubbleLayout.getArrowWidth() - BaseUtils.dip2px(getContext(), 5));
            popupWindow.showAtLocation(menuItem, Gravity.NO_GRAVITY, fistMenuLocation[0] - measuredWidth + menuItem.getWidth() / 2 + (int) i, fistMenuLocation[1] - measuredHeight - BaseUtils.dip2px(getContext(), 5));
        } else {
            popupWindow.showAtLocation(menuItem, Gravity.NO_GRAVITY, fistMenuLocation[0] + (menuItem.getWidth() - measuredWidth) / 2, fistMenuLocation[1] - measuredHeight - BaseUtils.dip2px(getContext(), 5));
        }
        // Each bubble gets its own 5-second dismiss timer.
        Flowable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    popupWindow.dismiss();
                });
    }

    /**
     * newsType is parsed as a long and then narrowed to int, so a non-numeric string throws
     * NumberFormatException. It highlights items whose nac id matches, falling back to the item
     * with menu id 0, and returns whether a match was found. The listener is not called.
     */
    public boolean setNewsSelect(String newsType) {
        int theNewsType = (int) Long.parseLong(newsType);
        boolean hasSelect = false;
        for (MenuItemView itemView : itemViews) {
            if (itemView.getNacId() == theNewsType) {
                itemView.setSelected(true);
                lastSelectMenu = itemView.getMenuId();
                hasSelect = true;
            } else {
                itemView.setSelected(false);
            }
        }
        if (!hasSelect) {
            for (MenuItemView itemView : itemViews) {
                if (itemView.getMenuId() == 0) {
                    itemView.setSelected(true);
                    lastSelectMenu = itemView.getMenuId();
                } else {
                    itemView.setSelected(false);
                }
            }
        }
        return hasSelect;
    }

    /**
     * Highlights directly without asking the listener; lastSelectMenu is updated even if no item
     * has this id.
     */
    public void setMenuSelect(int menuId) {
        for (MenuItemView itemView : itemViews) {
            if (itemView.getMenuId() == menuId) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
        lastSelectMenu = menuId;
    }

    private long firstClickTime;
    private long secondClickTime;
    private Timer onClickTimer;
    /**
     * Takes a child index, not a menu id; the child is cast to MenuItemView.
     */
    public void selectFirstMenu(int idMenuItem) {
        MenuItemView menuItem = (MenuItemView) MenuView.this.getChildAt(idMenuItem);
        selectView(menuItem);
    }

    /**
     * A tap on menu 0 while it is already selected starts a 300 ms timer that posts
     * ScrollListEvent(1, 0). A second tap within 300 ms cancels the timer and posts
     * ScrollListEvent(2, 0) instead. A tap on another menu is handed to the listener. A tap on an
     * already selected non-zero menu does nothing.
     */
    private void selectView(MenuItemView view) {
        int menuId = view.getMenuId();
        if (lastSelectMenu == 0 && menuId == 0) {
            if (firstClickTime > 0) {
                secondClickTime = System.currentTimeMillis();
                if (secondClickTime - firstClickTime < 300) {
                    firstClickTime = 0;
                    onClickTimer.cancel();
                    //双击事件
                    int stratAt = 0;
                    EventBus.getDefault().post(new ScrollListEvent(2, stratAt));
                    return;
                }
            }
            firstClickTime = System.currentTimeMillis();
            final Timer clickTimer = new Timer();
            onClickTimer = clickTimer;
            // TimerTask runs on the Timer's own thread, so the single-tap event is posted from
            // that thread.
            onClickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clickTimer.cancel();
                    firstClickTime = 0;
                    EventBus.getDefault().post(new ScrollListEvent(1, 0));
                }
            }, 300);
        } else {
            // The highlight moves only when the listener returns true; with no listener, nothing
            // changes.
            if (lastSelectMenu != menuId) {
                boolean selected = false;
                if (listener != null) {
                    selected = listener.onMenuSelect(view.getBottomType(), menuId, view.getjumpType(),view.getMenuItem());
                }
                if (selected) {
                    for (MenuItemView itemView : itemViews) {
                        if (itemView == view) {
                            itemView.setSelected(true);
                        } else {
                            itemView.setSelected(false);
                        }
                    }
                    // Menu id 1 is highlighted but not stored, so tapping it again asks the
                    // listener again.
                    if (menuId != 1) {
                        lastSelectMenu = menuId;
                    }
                }
                // Switching menus drops any pending single tap on menu 0.
                firstClickTime = 0;
                if (onClickTimer!=null){
                    onClickTimer.cancel();
                }
            }
        }
    }

    /**
     * An index of -1 appends the child; otherwise the child is inserted at that position.
     * itemViews keeps the same order. Pre-selection compares lastSelectMenu with bottom_type, not the
     * menu id.
     */
    private void addMenuByBean(MenuItemBeans menuItemBeans, int index,boolean isfistMenuChangeNum) {
        MenuItemView menuItemView = new MenuItemView(getContext(),isfistMenuChangeNum);
        menuItemView.bindItem(menuItemBeans);
        itemViews.add(-1 == index ? itemViews.size() : index, menuItemView);
        if (lastSelectMenu == menuItemBeans.getBottom_type()) {
            menuItemView.setSelected(true);
        }
        if (-1 == index) {
            addView(menuItemView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            addView(menuItemView, index, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // The red mark is hidden on every tap, whether or not the selection changed.
        menuItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItemView menuItem = (MenuItemView) v;
                selectView(menuItem);
                menuItem.hideRed();
            }
        });
    }

    private void addMenu(JSONObject jsonObject, boolean isfistMenuChangeNum) {
        // Gson fills MenuItemBeans from the entry's fields by name.
        MenuItemBeans menuItem = new Gson().fromJson(jsonObject.toString(), MenuItemBeans.class);
        addMenuByBean(menuItem,-1,isfistMenuChangeNum);
    }

    /**
     * Static, so a value set through any MenuView is applied by every later initMenu on any
     * instance.
     */
    private static boolean descountNews;

    public void setDescountNews(boolean descountNews) {
        MenuView.descountNews = descountNews;
        if (itemViews != null) {
            for (MenuItemView itemViewa : itemViews) {
                // Only the first item with this nac id gets the flag.
                if (itemViewa.getNacId() == 6848) {//折扣
                    itemViewa.setNews(descountNews);
                    break;
                }
            }
        }
    }

    public interface MenuSelectListener {
        /**
         * Returning true lets the bar move its highlight to the tapped item.
         */
        boolean onMenuSelect(int bottomType, int menuId, int jumpType,MenuItemBeans menuItem);

        /**
         * Called once per initMenu with whether a video entry was enabled.
         */
        void showVideoButton(boolean isShowVideo);
    }
}
