package au.com.valtevio.today.adapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.comment.Commodity;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.views.MyGridView;

import java.util.List;

/**
 * Product pictures of a deals article in a grid. Taps are handled by the grid's item listener in
 * the activity. While the grid is only measuring itself no picture is loaded.
 */
public class DiscountAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Commodity> mList;
    private MyGridView mGridView;

    public DiscountAdapter(Activity context, List<Commodity> list, MyGridView gridView) {
        this.mContext = context;
        this.mList = list;
        this.mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_commodity, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_commodity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // MyGridView measures with every row; the pictures are loaded only in the layout pass.
        if (mGridView != null && mGridView.isOnMeasure) {
            return convertView;
        }
        GlideApp.with(mContext)
                .load(mList.get(position).getImgUrl())
                .placeholder(R.drawable.news_placeholder_img)
                .error(R.drawable.news_placeholder_img)
                .centerCrop()
                .into(holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }
}
