/*
 * Shows service tools as swipeable pages with a dot indicator and a divider line that can be
 * hidden. Each page is a GridView given its page index and a page size of five. totalPage is
 * derived from the list size whenever the list is set. Each bind rebuilds every page view and a
 * new pager adapter from that count, and reads isHidden to decide the divider's visibility.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.MyGridViewAdapter;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.interfaces.LifeYellowAction;
import au.com.valtevio.today.views.DotsIndicator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeLifeServerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public boolean isHidden=false;
    private List<LifeMenuBean.ToolBean> serverMenuList = new ArrayList<>();
    private Activity mContext;
  /**
   * Page count is ceil(size / 5): 12 tools give 2.4, which rounds up to 3 pages. An empty list
   * gives 0 pages and an empty pager.
   */
  private   int totalPage=0;
    //每页gridview显示的个数
    private  int   mPageSize = 5;
   /**
    * Reused across binds and cleared at the start of each one. The pager adapter holds this same
    * list, not a copy.
    */
   private List<View> viewPagerList = new ArrayList<>();
    private LifeYellowAction mAction;

    public HomeLifeServerAdapter(@NonNull Activity context, List<LifeMenuBean.ToolBean> data, LifeYellowAction action) {
        this.serverMenuList = data;
        this.mContext = context;
         mAction=action;
        //一共可以分几页
        totalPage= (int) Math.ceil((serverMenuList.size() * 1.0 / mPageSize));
    }

    public void setServerMenuList(List<LifeMenuBean.ToolBean> serverMenuList) {
        this.serverMenuList = serverMenuList;
        // Nothing is notified here, so the new pages appear at the next bind.
        totalPage= (int) Math.ceil((serverMenuList.size() * 1.0 / mPageSize));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_item_server, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder holder2 = (ViewHolder) holder;
        if (isHidden){
            holder2.line.setVisibility(View.GONE);
        }else {
            holder2.line.setVisibility(View.VISIBLE);
        }
        Log.i("SDSDSDSDSDSDqwqw",""+isHidden);
        viewPagerList.clear();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Log.i("UIUIUIUIUYTRRR",""+serverMenuList.size());
        for (int index = 0; index < totalPage; index++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview_layout, holder2.viewPager, false);
            // Each grid receives the whole list plus its page index and page size, which leaves
            // the per-page slice to MyGridViewAdapter.
            MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, serverMenuList, index, mPageSize,mAction);
            gridView.setAdapter(myGridViewAdapter);
            viewPagerList.add(gridView);
        }
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        holder2.viewPager.setAdapter(myViewPagerAdapter);
        // The indicator is reattached once the new adapter is on the pager.
        holder2.dotsIndicator.setViewPager(holder2.viewPager);
    }



    /**
     * Pages are prebuilt views. instantiateItem adds a view and returns it as the key, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewLists;

        public MyViewPagerAdapter(List<View> lists) {
            viewLists = lists;
        }

        @Override
        public int getCount() {
            return viewLists != null ? viewLists.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }
    }
    @Override
    public int getItemCount() {
        // Always one row: an empty tool list still shows the row, with an empty pager.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        DotsIndicator dotsIndicator;
        View line;
        public ViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.viewpager);
            dotsIndicator = view.findViewById(R.id.dots_indicator);
            line = view.findViewById(R.id.line);

        }



    }
}
