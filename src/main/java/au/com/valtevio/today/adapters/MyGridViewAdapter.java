/*
 * Feeds one page of a paged grid of LifeMenuBean.ToolBean entries to a BaseAdapter-backed list.
 * The whole list is shared, and mIndex with mPagerSize select the slice this adapter shows. Cells
 * come from item_grid_view with a title and an icon, which is the entry's bitmap when set and
 * otherwise a Glide-loaded photo. Tapping a cell passes that entry's url, title, two fixed labels
 * and jump type to LifeYellowAction.openUtiWeb.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.utils.QuicklyClickUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<LifeMenuBean.ToolBean> listData;
    private int mIndex;
    private int mPagerSize;
    private LifeYellowAction mAction;

    public MyGridViewAdapter(Context context, List<LifeMenuBean.ToolBean> listData, int mIndex, int mPagerSize, LifeYellowAction mAction) {
         this.context = context;
        this.listData = listData;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        this.mAction = mAction;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        Log.i("DFERERDFSESE",(listData.size() > (mIndex + 1) * mPagerSize ? mPagerSize:(listData.size() - mIndex * mPagerSize))+"");
        // Returns a full page unless this is the last one. With 10 items and mPagerSize 8, page 0
        // gives 10 > 8, so 8; page 1 gives 10 > 16 false, so 10 - 8 = 2.
        return listData.size() > (mIndex + 1) * mPagerSize ? mPagerSize:(listData.size() - mIndex * mPagerSize);
    }

    @Override
    public Object getItem(int i) {
        // Position i on this page maps to list index i + mIndex*mPagerSize; item 1 on page 1 with
        // a page size of 8 is index 9.
        return listData.get(i + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int i) {
        return i + mIndex * mPagerSize;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // When the list hands back a recycled view, the holder stored in its tag is reused, so
        // findViewById runs only once per inflated cell.
        if (view == null) {
            //获得容器
            view = inflater.inflate(R.layout.item_grid_view,viewGroup,false);
            // 初始化组件
            holder = new ViewHolder();
            holder.tv = view.findViewById(R.id.name_tv);
            holder.iv = view.findViewById(R.id.icon_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 给组件设置资源
        final int pos = i + mIndex * mPagerSize;
        final LifeMenuBean.ToolBean data = listData.get(pos);
        holder.tv.setText(data.getTitle());
        Log.i("DDFFFGRRRRRR",data.getTitle());
        // Clearing Glide before setting the bitmap cancels any pending load for the reused view,
        // so that load cannot replace the bitmap.
        if (data.bitmap==null) {
            GlideApp.with(context)
                    .load(GlideManager.getGlideUrl(context,data.getPhoto()))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.iv);
        } else {
            GlideApp.with(context).clear(holder.iv);
            holder.iv.setImageBitmap(data.bitmap);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when QuicklyClickUtil.isQuicklyClick() returns true. Otherwise
                // the entry is re-read at click time from the absolute index pos.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    LifeMenuBean.ToolBean data = listData.get(pos);
                    mAction.openUtiWeb(data.getUrl(), data.getTitle(), "实时工具", "个人算税", data.getJump_type());
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView tv;
        private ImageView iv;
    }
}
