/*
 * Supplies the rows of a list that mixes car sale posts with ad items. Each item is cast to
 * LifeListCarsBean, and getView picks a layout by the bean's showtype: "0" gives a car row, "5097"
 * and "5096" give two ad layouts, and "5098" gives a hidden row. Every call inflates a fresh view
 * and never reuses convertView. refreshData swaps the backing list and triggers a redraw. The
 * first topTopic positions pass true as the title flag to BaseUtils.setText.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeCarsAdapter extends BaseAdapter {
    private final static String TAG = "LifeCarsAdapter";
    private Context mContext;
    private List<_IdInterface> lifeBeanList = new ArrayList<_IdInterface>();
    /**
     * Number of leading positions whose titles are set with the flag true. With 0, every title
     * gets false.
     */
    private int topTopic = 0;
    private Handler mHandler = new Handler();
    public static HashMap<Integer, View> googleAdMap = new HashMap<>();

    public LifeCarsAdapter(Context mContext, List<_IdInterface> lifeBeanList, int topTopic) {
        this.mContext = mContext;
        this.lifeBeanList = lifeBeanList;
        this.topTopic = topTopic;
        // Calls size() on the given list, so a null list fails here, not later in getCount.
        LogUtils.logi(TAG, "汽车买卖列表 lifeBeanList size", lifeBeanList.size()+"");
    }

    // 外部刷新数据调用的方法
    public void refreshData(List<_IdInterface> lifeBeanList) {
        // Keeps the caller's list object itself. Later changes the caller makes to that list show
        // up at the next redraw.
        this.lifeBeanList = lifeBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Read on every layout pass, so the list must stay non-null after refreshData.
        return lifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * 存储listView内控件的View
     *
     */
    public static class ViewHolder {
        public ImageView photo;
        public TextView title;
        public TextView date;
        public TextView nianfen;
        public TextView gonglishu;
        public TextView biansuxiang;
        public TextView pailiang;
        public TextView on_betop;
        public TextView price;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every branch below inflates a new view. If the item's showtype matches no branch, or an
        // exception is thrown before inflation, a hidden placeholder row is returned instead.
        View view = convertView;// getView 方法返回的视图, 此处要先定义一个view，方便在try catch中出异常时仍然能够给view赋值
        try {
            // If the item is not a LifeListCarsBean, the ClassCastException is caught below and a
            // hidden placeholder row is returned.
            LifeListCarsBean bean = (LifeListCarsBean)lifeBeanList.get(position);
            String showtype=bean.getShowtype();
            if (BaseUtils.isEmptyStr(showtype)) {
                // Writes "0" back into the bean, so later calls for this item skip this check.
                bean.setShowtype("0");
                showtype = "0";
            }
            if(showtype.equals("0")){
                ViewHolder holder = new ViewHolder();
                // Inflating with a null root drops the layout params set on the XML root, unlike
                // the ad branches, which pass parent with false.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_car_sales, null);
                holder.photo = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.on_betop = (TextView)view.findViewById(R.id.on_be_top);
                holder.nianfen = (TextView)view.findViewById(R.id.nian_fen);
                holder.gonglishu = (TextView)view.findViewById(R.id.gong_li_shu);
                holder.biansuxiang = (TextView)view.findViewById(R.id.bian_su_xiang);
                holder.pailiang = (TextView)view.findViewById(R.id.pai_liang);
                holder.price = (TextView)view.findViewById(R.id.car_price);
                holder.date = (TextView) view.findViewById(R.id.update_date);
                view.setTag(holder);// 为view设置tag，方便获取view中的控件
                String content = bean.getTitle();
                // The on_betop label is hidden in every branch. Only the last setText argument
                // varies: with topTopic 2, positions 0 and 1 pass true and position 2 onward
                // passes false.
                if (topTopic == 0) {
                    holder.on_betop.setVisibility(View.GONE);
                    BaseUtils.setText(mContext, holder.title, content, false);
                } else {
                    if (position < topTopic) {
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, content, true);
                    } else {
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, content, false);
                    }
                }

                // With no photos, the ImageView keeps whatever its layout defines, and Glide is
                // not called.
                if(bean.getPhoto()!=null&&bean.getPhoto().size()>0){
                    GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.photo);
                }
                String  publish_time = BaseUtils.formatMillisTimeUpdate(bean.getChanged());
                holder.date.setText(publish_time);
                String price = bean.getJiage();
                if(BaseUtils.isEmptyStr(price)){
                    // An empty price shows the negotiable label instead of an empty field.
                    price="面议";
                    holder.price.setText(price);
                } else{
                    if(price.contains("面议")){
                        holder.price.setText("面议");
                    }else {
                        // Reaching here means the price is non-empty text without the negotiable
                        // label. A value like "0" shows the label, and "12000" or any text that
                        // is not a number goes through the car_price format.
                        if(BaseUtils.isZeroPrice(price)) {
                            holder.price.setText("面议");
                        }else{
                            price = String.format(mContext.getResources().getString(R.string.car_price),price);
                            holder.price.setText(price);
                        }
                    }
                }

                // A non-numeric id throws NumberFormatException, which is caught below. The row
                // inflated above is then returned with its fields filled so far but without the
                // read-state coloring.
                long newsid = Long.parseLong(bean.get_id());// 文章的id
                int defaultType = 1;
                // Looks up whether this item with type 1 is in the history store. Items found
                // there have their title, date and price drawn in gray.
                boolean inHistory = HistoryDataSource.getInstance(mContext).isInHistory(newsid, defaultType);

                if (inHistory) {
                    holder.title.setTextColor(Color.GRAY);
                    holder.date.setTextColor(Color.GRAY);
                    holder.price.setTextColor(Color.GRAY);
                }
            } else if(showtype.equals("5097")){
                ViewHolder holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent,false);
                // A null photo list throws here after inflation, so the caught exception leaves
                // the empty inflated layout as the returned row. An empty list keeps the row but
                // hides it.
                if(bean.getPhoto().size()==0) {
                    view.setVisibility(View.GONE);
                } else{
                    holder.photo=(ImageView)view.findViewById(R.id.imageAds);
                    holder.title=(TextView)view.findViewById(R.id.ads_title);

                    LinearLayout ll_ad_imgs=(LinearLayout)view.findViewById(R.id.llAds);
                    // One photo uses the single large image and hides the strip. Two or more
                    // photos use the strip of up to three images instead.
                    if(bean.getPhoto().size()==1){
                        holder.photo.setVisibility(View.VISIBLE);
                        ll_ad_imgs.setVisibility(View.GONE);
                        GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(holder.photo);
                    } else {
                        holder.photo.setVisibility(View.GONE);
                        ll_ad_imgs.setVisibility(View.VISIBLE);
                        ImageView iv_ad_bigimg=(ImageView)view.findViewById(R.id.news_item_image);
                        ImageView iv_ad_bigimg_2=(ImageView)view.findViewById(R.id.news_item_image_2);
                        ImageView iv_ad_bigimg_3=(ImageView)view.findViewById(R.id.news_item_image_3);
                        GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(iv_ad_bigimg);
                        GlideApp.with(mContext).load(bean.getPhoto().get(1)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(iv_ad_bigimg_2);
                        // With exactly two photos, the third slot is made INVISIBLE rather than
                        // GONE, so it still takes up its space in the strip.
                        if(bean.getPhoto().size()>2){
                            GlideApp.with(mContext).load(bean.getPhoto().get(2)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(iv_ad_bigimg_3);
                        } else{
                            iv_ad_bigimg_3.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Receives the photo count as well, so the style reset can depend on whether
                    // the single-image or strip layout was used.
                    Ads5097Util.resetStyle(view,bean.getInvestor(),bean.getComm_nums(),bean.getPhoto().size());
                    holder.title.setText(bean.getTitle());
                }
            } else if(showtype.equals("5096")){
                ViewHolder holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent,false);
                holder.date=(TextView)view.findViewById(R.id.ads_date);
                holder.photo=(ImageView)view.findViewById(R.id.imageAds);
                holder.title=(TextView)view.findViewById(R.id.ads_title);

                // A null photo list throws NullPointerException here, after the layout is already
                // inflated.
                if(bean.getPhoto().size()>0){
                    GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.photo);
                }
                // The date view is passed in along with investor and comment count, so the date
                // text and style are left to this util.
                Ads5096Util.resetStyle(view,holder.date,bean.getInvestor(),bean.getComm_nums());
                holder.title.setText(bean.getTitle());
            } else if(showtype.equals("5098")){// Google 广告位，隐藏显示
                // The row is inflated only to take a slot in the list and is hidden right away.
                // Nothing is bound to it.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent,false);
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG,"异常 getView e",e.getMessage());
        }
        // view still equals convertView when no branch matched or the exception struck before any
        // inflation. view is null only if convertView was null as well. In both cases a hidden
        // placeholder is returned, so a recycled row is never shown with stale content.
        if (view == null || view == convertView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
            view.setVisibility(View.GONE);
        }
        return view;
    }


}
