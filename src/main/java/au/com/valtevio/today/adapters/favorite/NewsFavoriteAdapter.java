/*
 * Backs a list of saved news items, binding each NewsKeepBean to a recycled row with title, date,
 * a source label and a Glide image. Tapping a row writes it to the history store and opens the
 * article through NewsUtils with its doc type. The row's delete control is hidden. One PopupWindow
 * built in the constructor is reused for every row and placed at the tapped menu icon.
 */
package au.com.valtevio.today.adapters.favorite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.NewsKeepBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list object, not a copy, so refreshData changes that list in place.
 */
public class NewsFavoriteAdapter extends BaseAdapter {
    private static final String TAG = "NewsFavoriteAdapter";
    private Context mContext;
    /**
     * History store for this context, set in the constructor after the popup is built.
     */
    private HistoryDataSource mHDS;
    private List<NewsKeepBean> newsKeepBeanList = new ArrayList<>();
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;

    public NewsFavoriteAdapter(Context context, List<NewsKeepBean> newsKeepBeanList) {
        mContext = context;
        this.newsKeepBeanList = newsKeepBeanList;
        initPopWindow();
        mHDS = HistoryDataSource.getInstance(context);
    }
    /**
     * Clears before copying, so the argument must be a different list object. The view is not
     * notified here, so notifyDataSetChanged must follow for rows to update.
     */
    public void refreshData(List<NewsKeepBean> data){
        this.newsKeepBeanList.clear();
        this.newsKeepBeanList.addAll(data);
    }
    @Override
    public int getCount() {
        return newsKeepBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsKeepBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not the item's own id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsKeepBean newsKeepBean = newsKeepBeanList.get(position);
        ViewHolder holder;

        // Child views are looked up once per inflated row and cached in the tag; content and
        // listeners are set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_favorite_news, parent, false);
            holder = new ViewHolder();
            holder.image =  convertView.findViewById(R.id.image);
            holder.title =  convertView.findViewById(R.id.title);
            holder.date =  convertView.findViewById(R.id.date);
            holder.source =  convertView.findViewById(R.id.source);
            holder.popicon =  convertView.findViewById(R.id.popicon);
            holder.swipelayout = convertView.findViewById(R.id.swipelayout);
            holder.delete = convertView.findViewById(R.id.item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //删除
        holder.delete.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.title.setText(newsKeepBean.getTitle());
        holder.date.setText(BaseUtils.formatMillisTime(newsKeepBean.getChanged()));
        LogUtils.logi(TAG,"我改过了");
        // getType() and, for "zhuanti", getPushtype() must be non-null, because equals is called
        // on them. Only pushtype "2", "3" and "4" set a label; any other value clears the source
        // text.
        if(newsKeepBean.getType().equals("zhuanti")){
            if(newsKeepBean.getPushtype().equals("2")){
                holder.source.setText("专题");
            }else if(newsKeepBean.getPushtype().equals("3")){
                holder.source.setText("今日早读");
            }else if(newsKeepBean.getPushtype().equals("4")){
                holder.source.setText("专栏");
            }else{
                holder.source.setText("");
            }
        }else{
            holder.source.setText(newsKeepBean.getSource_name());

        }
        holder.swipelayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void onClick() {
                // Reads the item by position at click time, from the list as it stands then.
                NewsKeepBean newsKeepBeanClick = newsKeepBeanList.get(position);
                String id = newsKeepBeanClick.get_id();
                try {
                    // The id must parse as a long. If the parse or the insert throws, the
                    // exception is swallowed and only the history entry is skipped, so the article
                    // still opens.
                    HistoryDataSource.getInstance(mContext).createNewsHistory(Long.parseLong(newsKeepBeanClick.get_id()),newsKeepBeanClick.getSource_name(),newsKeepBeanClick.getTitle(),newsKeepBeanClick.getChanged(),  newsKeepBeanClick.getPath(),  newsKeepBeanClick.getDoctype());
                } catch (Exception e) {

                }
                // The context must be an Activity for this cast.
                NewsUtils.openNews((Activity) mContext, newsKeepBeanClick.get_id(), newsKeepBeanClick.getDoctype(),"我的收藏");
            }
        });
        // A null or empty photo list throws on get(0), and the catch skips the image load and
        // shows the default image instead.
        try {
            GlideApp.with(mContext)
                    .load(newsKeepBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.image);

        } catch (Exception e) {
            GlideApp.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.base_load_default_img);
        }
        // Each bind makes a new popAction holding this row's position.
        holder.popicon.setOnClickListener(new popAction(position));
        return convertView;
    }

    /**
     * Caches a row's child views; the layout's share view is not looked up for news rows.
     */
    private class ViewHolder {
        ImageView image,popicon;
        TextView title, date, source;
        SwipeLayout swipelayout;
        View delete;
    }
    private void initPopWindow() {
        // Without a context no popup is built, and popupWindow stays null.
        if(mContext==null){
            return;
        }
        View popView= LayoutInflater.from(mContext).inflate(R.layout.list_item_pop,null);
        popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        btn_pop_close=(ImageView)popView.findViewById(R.id.btn_pop_close);
    }

    public void showPop(View anchor, int xoff, int yoff, int position){
        // With NO_GRAVITY, xoff and yoff are absolute screen coordinates of the popup's top-left
        // corner; the flags set after showing apply through update().
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,xoff,yoff);
        //设置PopupWindow的View可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.isShowing();
        LinearLayout ll_pop_read= popupWindow.getContentView().findViewById(R.id.ll_pop_read);
        ll_pop_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_pop_favorite= popupWindow.getContentView().findViewById(R.id.ll_pop_favorite);
        ll_pop_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_pop_share= popupWindow.getContentView().findViewById(R.id.ll_pop_share);
        ll_pop_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                popupWindow.dismiss();
            }
        });
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Opens the shared popup with its corner at the tapped icon's screen location, which
     * getLocationOnScreen writes into a two-element array.
     */
    public  class popAction implements View.OnClickListener{
        int position;
        public popAction(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x=location[0];
            int y=location[1];
            showPop(v, x, y,position);
        }
    }
}
