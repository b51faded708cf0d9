package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeSchoolBean;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows each LifeSchoolBean's name in a single text row.
 */
public class LifeSchoolAdapter extends BaseAdapter {

    private Context mContext;
    private List<LifeSchoolBean> lifeSchoolList = new ArrayList<LifeSchoolBean>();
    private static final String TAG = "LifeSchoolAdapter";

    /**
     * The list must be non-null here because its size is logged. A null passed later through
     * refreshData is tolerated by getCount.
     */
    public LifeSchoolAdapter(Context context, List<LifeSchoolBean> lifeAdvertisementBeens) {
        this.mContext = context;
        this.lifeSchoolList = lifeAdvertisementBeens;
        LogUtils.logi(TAG, "招聘信息列表 lifeBeanList size", lifeSchoolList.size() + "");
    }

    /**
     * Swaps the list reference and redraws. Passing null shows an empty list.
     */
    public void refreshData(List<LifeSchoolBean> beanList){
        this.lifeSchoolList = beanList;
        this.notifyDataSetChanged();
    }



    /**
     * The number of items in the list
     *
     * @return The number of items in the list
     */

    @Override
    public int getCount() {
        return lifeSchoolList == null ? 0: lifeSchoolList.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return lifeSchoolList.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file
     * for the top-level element in the XML file. Otherwise, you must call
     * setLayoutParams(LayoutParams) and supply layout parameters.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Binding errors are logged and the row is returned as it stands. A row inflated before
        // the failure comes back with no name set.
        try {
            LifeSchoolBean bean = lifeSchoolList.get(position);
            // A reused row already holds its ViewHolder in the tag set when it was first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_life_school_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            holder.tv_name.setText(bean.getName());

        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return convertView;
    }

    private class ViewHolder{
        TextView tv_name;
    }

    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

        }
    }
}
