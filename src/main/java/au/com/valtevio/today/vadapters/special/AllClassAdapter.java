/*
 * Renders a list of topic children as single-row text tabs and tracks which one is selected. The
 * caller supplies the data with setInfoList and, optionally, a starting index with setSelectIndex
 * and a classSelect listener. Each getView call styles its row as focused or normal by comparing
 * its position with selectIndex. A tap stores the new index, redraws every row, then reports the
 * position to the listener.
 */
package au.com.valtevio.today.vadapters.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.TopicTopBean;

import java.util.List;

public class AllClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopicTopBean.ChildrenEntity> infoList;
    /**
     * Defaults to 0, so the first row is highlighted until a tap or setSelectIndex changes it.
     */
    private int selectIndex=0;
    private classSelect classSelect;

    public AllClassAdapter(Context context) {
        this.mContext = context;
    }

    //设置选中位置
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    //设置监听回调
    public void setClassSelect(AllClassAdapter.classSelect classSelect) {
        this.classSelect = classSelect;
    }

    /**
     * Only swaps the reference; rows change only after notifyDataSetChanged runs on this adapter.
     */
    public void setInfoList(List<TopicTopBean.ChildrenEntity> infoList) {
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id shifts whenever the list is replaced.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused; the layout's root
        // view must be a TextView for the cast below to work.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allclass, viewGroup, false);
        TopicTopBean.ChildrenEntity classItem = infoList.get(position);
        TextView titleTv = (TextView) view;
        titleTv.setText(classItem.getTitle());
        // Exactly one row gets the selected colour and drawable; every other row is reset, which
        // matters because a row can be redrawn after the selection moves.
        if (selectIndex == position) {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.white));
            titleTv.setBackgroundResource(R.drawable.tv_class_focus_item_selected);
        } else {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
            titleTv.setBackgroundResource(R.drawable.tv_class_focus_item);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored and all rows redrawn before the listener runs, so the
                // listener sees the new highlight already applied.
                selectIndex = position;
                notifyDataSetChanged();
                if (classSelect != null) {
                    classSelect.itemSelect(position);
                }
            }
        });
        return view;
    }

    /**
     * Receives the tapped row's position as an index into the current info list.
     */
    public interface classSelect {
        void itemSelect(int position);
    }
}
