/*
 * Renders a list of ChannelItem entries as text cells for a grid and supports appending, drag
 * reordering and two-step removal. It also records whether the list was changed. The list passed
 * in is kept by reference and changed in place, so the caller's list and getChannelList see every
 * edit. exchange records the drop position so the next getView blanks that cell while a drag is
 * shown. setRemove blanks a cell, and a later remove() deletes it. setVisible(false) blanks the
 * last cell.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.ChannelActivity;
import au.com.valtevio.today.beans.life.ChannelItem;
import au.com.valtevio.today.utils.LogUtils;

import java.util.List;

public class DragAdapter extends BaseAdapter {

    private List<ChannelItem> mChannelList;
    private Context mContext;
    boolean isVisible = true;
    private boolean isItemShow = false;// 为 true 时拖动中的项不清空文字
    private static final String TAG = "DragAdapter";
    private int holdPosition;
    private boolean isChanged = false;
    private boolean isListChanged = false; // 标志列表数据是否已改变
    private int remove_position = -1;
    private static int TYPE_MY = 0;
    private static int TYPE_RECOM = 1;
    private int mAdapterType = TYPE_MY; // 适配器的类型
    private ChannelActivity mActivity;


    /**
     * The context must be a ChannelActivity, or the cast throws ClassCastException.
     */
    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.mContext = context;
        this.mChannelList = channelList;
        this.mActivity=(ChannelActivity)context;
    }

    public int getAdapterType() {
        return mAdapterType;
    }

    public void setAdapterType(int type) {
        mAdapterType = type;
    }

    @Override
    public int getCount() {
        return (mChannelList == null ? 0 : mChannelList.size());
    }

    @Override
    public ChannelItem getItem(int position) {
        // Positions at or past the count return null, but negative positions reach List.get and
        // throw.
        if (position >= getCount()) {
            return null;
        }
        return mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelItem item = mChannelList.get(position);

        // usually use convertView to optimize list scrolling performance
        final ViewHolder holder1;
        if (convertView == null) {
            holder1 = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.channel_item, parent, false);
            holder1.channelItem = (TextView) convertView.findViewById(R.id.text_item);
            holder1.deleteImage = (ImageView) convertView.findViewById(R.id.delete_channel);
            // The layout's own text colors are captured once, when the view is inflated, so a
            // reused view that was tinted for a fixed channel can be reset later.
            holder1.defaultColors = holder1.channelItem.getTextColors();
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }

        ChannelItem channel = getItem(position);
        holder1.channelItem.setText(channel.getChannelName());
        // Each of these resets is needed because a recycled view still carries the color, enabled
        // and selected state of whatever item it showed before.
        holder1.channelItem.setTextColor(holder1.defaultColors);
        holder1.channelItem.setEnabled(true);
        holder1.channelItem.setSelected(false);

        // Items whose type is 0 or 1 are drawn in the app theme color and disabled.
        if(channel.getType4Int() == 0 ||
                channel.getType4Int() == 1){
            holder1.channelItem.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
            holder1.channelItem.setEnabled(false);
        }

        // isChanged is cleared on the first match, so only one getView call for holdPosition after
        // an exchange shows a blank selected cell. setShowDropItem(true) keeps the text instead.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            holder1.channelItem.setText("");
            holder1.channelItem.setSelected(true);
            holder1.channelItem.setEnabled(true);
            isChanged = false;
        }
        // With five items, position 4 is blanked while isVisible is false.
        if (!isVisible && (position == -1 + mChannelList.size())) {
            holder1.channelItem.setText("");
            holder1.channelItem.setSelected(true);
            holder1.channelItem.setEnabled(true);
        }
        // The default of -1 matches no position, so no cell is blanked until setRemove is called.
        if(remove_position == position){
            holder1.channelItem.setText("");
        }

        return convertView;
    }

    /**
     * 添加频道
     */
    public void addItem(ChannelItem channel) {
        if(channel == null){
            return;
        }
        mChannelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Move by insert-then-delete: dragging 1 to 3 in [A,B,C,D,E] adds B at 4, giving
        // [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E].
        holdPosition = dropPostion;
        ChannelItem dragItem = getItem(dragPostion);
        LogUtils.log2i(TAG, "exchange startPostion", "" + dragPostion, "endPosition", "" + dropPostion);
        if (dragPostion < dropPostion) {
            mChannelList.add(dropPostion + 1, dragItem);
            mChannelList.remove(dragPostion);
        } else {
            // Inserting first shifts the dragged item one place right, hence the +1. Dragging 3 to
            // 1 gives [A,D,B,C,D,E], then index 4 is removed.
            mChannelList.add(dropPostion, dragItem);
            mChannelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannelList() {
        return mChannelList;
    }

    /**
     * Only marks the cell, so it shows blank. The item stays in the list until remove() is called.
     */
    public void setRemove(int position) {
        remove_position = position;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Needs a prior setRemove. Afterwards the mark is reset to -1 so no cell stays blanked.
     */
    public void remove() {
        mChannelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying the view or resetting the flags, so the caller must call
     * notifyDataSetChanged.
     */
    public void setListDate(List<ChannelItem> channelList) {
        this.mChannelList = channelList;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Nothing in this class sets the flag back to false once an edit has happened.
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    /**
     * 频道项的视图
     */
    private class ViewHolder {
        TextView channelItem;
        ImageView deleteImage;
        ColorStateList defaultColors;
    }

}
