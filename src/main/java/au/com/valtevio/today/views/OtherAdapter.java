/*
 * An adapter that shows a list of ChannelItem names, one channel_item layout per row, with the
 * delete icon always hidden. The list is kept by reference: addItem and remove change it and
 * refresh the view. setRemove marks a row whose text is blanked until remove() takes it out. When
 * isVisible is false, the last row's text is also blanked.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.ChannelItem;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
    /**
     * 可进行编辑的
     */
    boolean isVisible = true;
    /**
     * Held and edited by reference, so the caller's list sees every add and remove.
     */
    public List<ChannelItem> channelList;
    private Context context;
    /**
     * 要删除的position
     */
    public int remove_position = -1;

    /**
     * 初始化
     */
    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;

    }

    @Override
    public int getCount() {
        return null == channelList ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Returns null only for a null or empty list; a position out of range still throws.
        if (null != channelList && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelItem channel = channelList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
            holder.channelItem = (TextView) convertView.findViewById(R.id.text_item);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows reset the delete icon every time, so it never shows.
        holder.deleteImage.setVisibility(View.INVISIBLE);

        holder.channelItem.setText(channel.getChannelName());

        // The last row keeps its place but shows no text while editing is off.
        if (!isVisible && (position == channelList.size() - 1)) {
            holder.channelItem.setText("");

        }
        // The marked row keeps its place but shows no text until remove() takes it out.
        if (remove_position == position) {
            holder.channelItem.setText("");

        }

        return convertView;
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    /**
     * 添加频道列表
     */
    public void addItem(ChannelItem channel) {
        if (null == channel) return;
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // setRemove must have set a valid position first; with -1, List.remove throws
        // IndexOutOfBoundsException.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<ChannelItem> list) {
        // Does not call notifyDataSetChanged, so the caller must refresh the view.
        channelList = list;
    }

    /**
     * 获取是否可编辑
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置是否可编辑
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    private class ViewHolder {
        TextView channelItem;
        ImageView deleteImage;
    }

}
