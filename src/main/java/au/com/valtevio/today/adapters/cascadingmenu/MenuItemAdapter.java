/*
 * Drives one level of a two-level cascading menu: each instance lists MenuItem names as TextViews
 * and highlights every row whose name matches its current PositionBean. The first-level choice,
 * both its position and its machine name, and the second-level choices saved per machine name are
 * kept in static fields, so a first-level and a second-level adapter share them. Building a
 * first-level adapter resets that shared state, so it should be created before its second-level
 * partner. A row tap records the position, and at the first level it also updates the shared
 * fields. The tap then stores a second-level choice in the map, refreshes the list, and finally
 * calls the OnItemClickListener.
 */
package au.com.valtevio.today.adapters.cascadingmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.cascadingmenu.MenuItem;
import au.com.valtevio.today.beans.cascadingmenu.PositionBean;

import java.util.HashMap;
import java.util.List;

/**
 * 级联列表adapter
 */
public class MenuItemAdapter extends BaseAdapter {
    public static final String TAG = "MenuItemAdapter";
    /**
     * Static and shared by all instances: it maps a first-level machine name to the second-level
     * PositionBean chosen under it, and lasts until a first-level adapter is constructed.
     */
    public static HashMap<String, PositionBean> POSITION_BEAN_MAP = new HashMap<>();

    /**
     * Used both as a placeholder machine name and as a map key, so second-level choices made
     * before any first-level tap are saved under this key.
     */
    public static final String NO_CHOICE_FLAG = "没有选中";
    public static final int LEVEL_FIRST = 0;
    public static final int LEVEL_SECOND = 1;

    /**
     * -1 means no first-level row has been chosen yet.
     */
    private static int currentFirstLevelPostion = -1;

    public static int getCurrentFirstLevelPostion() {
        return currentFirstLevelPostion;
    }

    private Context mContext;
    private int normalDrawbleId;
    private Drawable selectedDrawble;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private float textSize;
    int level = 0;
    private static String currentFirstLevelMachineName = NO_CHOICE_FLAG;

    /**
     * Each setter below replaces this with a fresh PositionBean rather than editing it in place.
     */
    private PositionBean positionBean = new PositionBean();

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    private List<MenuItem> mListData;

    public MenuItemAdapter(Context context, List<MenuItem> dataList,
                           int selectedDrawbleId, int normalDrawbleId, int level) {
        mContext = context;
        mListData = dataList;
        // The selected drawable is resolved once here, while the normal background is looked up on
        // every bind.
        selectedDrawble = mContext.getResources().getDrawable(
                selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;

        // Only a first-level adapter clears the shared static state; second-level adapters keep
        // whatever the first level recorded.
        this.level = level;
        // 如果是第一级菜单 则清空 以前数据
        if (level == LEVEL_FIRST) {
            // 一个机器名称对应一个 二级列表
            currentFirstLevelMachineName = NO_CHOICE_FLAG;
            currentFirstLevelPostion = -1;
            POSITION_BEAN_MAP.clear();
        }

        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row position that getView set on this view.
                positionBean.setPosition((Integer) v.getTag());
                if (level == LEVEL_FIRST) {
                    // Stored statically so that a later second-level tap saves its choice under
                    // this item's machine name.
                    currentFirstLevelMachineName = mListData.get(
                            positionBean.getPosition()).getMachineName();
                    currentFirstLevelPostion = positionBean.getPosition();
                }

                Log.d(TAG, ">>>>>>>>>>>>> onClick()  selectedPos="
                        + positionBean.getPosition() + ", level=" + level
                        + ",currentFirstLevelMachineName="
                        + currentFirstLevelMachineName);

                // At the second level, this passes the first-level position last recorded by the
                // first-level adapter.
                setSelectedPosition(positionBean.getPosition(),
                        currentFirstLevelPostion);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v,
                            positionBean.getPosition());
                }

            }
        };
    }


    /**
     * 设置已选中的position
     *
     * @param position
     */
    public void setSelectedPosition(int position,
                                    int firstLevelPosition) {
        positionBean = new PositionBean();
        positionBean.setPosition(position);

        // For an out-of-range position the bean keeps the number but gets no name, so no row
        // highlights and the map is not updated.
        if (mListData != null && position >= 0 && position < mListData.size()) {
            Log.d(TAG, ">>>>>>>>>>>>> setSelectedPosition()  selectedPos="
                    + positionBean.getPosition() + ", mListData.size()="
                    + mListData.size() + ", level=" + level
                    + ",currentFirstLevelMachineName="
                    + currentFirstLevelMachineName);
            positionBean.setName(mListData.get(position).getName());
            // After first-level row 2 is tapped, a second-level tap on row 5 saves {position 5,
            // row 5's name, first level 2} under that row's machine name, replacing any earlier
            // entry for it.
            if (level == LEVEL_SECOND) {
                // 二级列表的选中项按当前一级菜单的机器名称保存
                positionBean.setFirstLevelPostion(firstLevelPosition);
                POSITION_BEAN_MAP.put(currentFirstLevelMachineName, positionBean);

                Log.d(TAG,
                        "============ setSelectedPosition()  POSITION_BEAN_MAP size="
                                + POSITION_BEAN_MAP.size()
                                + ", currentFirstLevelMachineName="
                                + currentFirstLevelMachineName);
            }
        }
        // 刷新数据
        notifyDataSetChanged();
    }

    /**
     * 只进行赋值
     */
    public void setSelectedPositionNoNotify(int pos, int firstLevelPos) {
        // Sets the selection without a redraw or a map write; the caller must refresh the list to
        // show the change.
        Log.d(TAG, ">>>>>>>>>>>>> setSelectedPositionNoNotify()  pos=" + pos
                + ", firstLevelPos=" + firstLevelPos);
        positionBean = new PositionBean();
        positionBean.setPosition(pos);
        positionBean.setFirstLevelPostion(firstLevelPos);

        if (mListData != null && pos >= 0 && pos < mListData.size()) {
            positionBean.setName(mListData.get(pos).getName());
        }
    }

    /**
     * 只进行赋值
     */
    public void setSelectedFirstLevelPositionNoNotify(int pos,
                                                      String machineName) {
        Log.d(TAG, ">>>>>>>>>>>>> setSelectedFirstLevelPositionNoNotify()  pos="
                + pos + ", machineName=" + machineName);
        positionBean = new PositionBean();
        positionBean.setPosition(pos);
        // Unlike the second-level variant, this also overwrites the shared static first-level
        // position and machine name.
        currentFirstLevelPostion = pos;
        currentFirstLevelMachineName = machineName;
        if (mListData != null && pos >= 0 && pos < mListData.size()) {
            positionBean.setName(mListData.get(pos).getName());
        }
    }


    public void restoreSelected(int position) {

    }

    /**
     * 获取已经选中的position
     *
     * @return 没有选中则返回-1
     */
    public int getSelectedPosition() {
        // A null list or a stored position past the end gives -1.
        if (mListData != null && positionBean.getPosition() < mListData.size())
            return positionBean.getPosition();
        else
            return -1;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView menuItem;
        if (convertView == null) {
            menuItem = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.cascadingmenu_choose_item, parent, false);
        } else
            menuItem = (TextView) convertView;

        // Reset on every bind because convertView may be recycled from another position, and the
        // shared click listener reads this tag.
        menuItem.setTag(position);

        String itemText = "";
        // An out-of-range position binds an empty string, which can never match a set selection
        // name.
        if (mListData != null && position < mListData.size())
            itemText = mListData.get(position).getName();
        menuItem.setText(itemText);
        menuItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Matching is by name, so if two items share a name, both rows show as selected.
        if ((positionBean.getName() != null)
                && positionBean.getName().equals(itemText)) {

            // Only first-level rows get the selected background; a selected second-level row is
            // marked here only by its text color.
            if (level == 0) {
                menuItem.setBackgroundDrawable(selectedDrawble);
            }

            // The highlight color is picked from CityEnum.CURRENT_CITY_TID; two specific ids have
            // their own colors and any other id uses the third.
            if (CityEnum.CURRENT_CITY_TID == 2114) {
                menuItem.setTextColor(mContext.getResources().getColor(
                        R.color.melbourne_color));
            } else if (CityEnum.CURRENT_CITY_TID == 2113) {
                menuItem.setTextColor(mContext.getResources().getColor(
                        R.color.sydney_color));
            } else {
                menuItem.setTextColor(mContext.getResources().getColor(
                        R.color.queensland_color));
            }
        } else {
            // Both color and background are reset because the view may be recycled from a row that
            // was highlighted.
            menuItem.setTextColor(mContext.getResources().getColor(
                    R.color.black));
            menuItem.setBackgroundDrawable(mContext.getResources().getDrawable(
                    normalDrawbleId));
        }
        // A padding of 20 is in raw pixels, so it looks different on screens of different density.
        menuItem.setPadding(20, 0, 0, 0);
        // One listener instance serves every row and tells them apart through the position tag.
        menuItem.setOnClickListener(onClickListener);

        return menuItem;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
