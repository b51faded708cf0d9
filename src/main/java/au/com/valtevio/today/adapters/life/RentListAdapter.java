/*
 * Builds the rows of a ListView of rental listings, picking a layout from each bean's showtype
 * string. Listing rows, with showtype "0" or empty, are inflated fresh and filled with photo,
 * title, date, house type, source, weekly price, distance and station, then greyed out when
 * HistoryDataSource has the listing's id. Rows of type "5097" and "5096" inflate big or small ad
 * layouts, leave styling to Ads5097Util or Ads5096Util, and return early. Type "5098" and any
 * other showtype give a hidden row. Any exception while binding is logged, and whatever
 * convertView holds at that point is returned.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RentListAdapter extends BaseAdapter {
    /**
     * Kept by reference as passed in, and replaced only through refreshData; it may be null, which
     * getCount treats as empty.
     */
    private List<LifeListRentBean> lifeBeanList = new ArrayList<>();
    private Context mContext;
    private static final String TAG = "LifeHouseAdapter";
    /**
     * Number of pinned rows at the head of the list; 0 means the page has none, and it only
     * changes the flag passed to BaseUtils.setText.
     */
    private int topTopic = 0;
    /**
     * How many facility chip slots showSheshi inflates on each call.
     */
    private int tabCount = 4;
    private Handler mHandler = new Handler();
    public static HashMap<Integer, View> googleAdMap = new HashMap<>();

    public RentListAdapter(Context mContext, List<LifeListRentBean> lifeBeanList, int topTopic) {
        this.mContext = mContext;
        this.lifeBeanList = lifeBeanList;
        this.topTopic = topTopic;
    }

    /**
     * Swaps the list reference, then notifies so the ListView asks getCount and getView again for
     * every visible row.
     */
    public void refreshData(List<LifeListRentBean> lifeBeanList) {
        this.lifeBeanList = lifeBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lifeBeanList == null ? 0 : lifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null guard; the ListView only asks for positions below getCount.
        return lifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The whole bind sits in one try, so a bad field in one bean leaves that row partly filled
        // instead of failing the list.
        try {
            LifeListRentBean bean = lifeBeanList.get(position);
            String showtype = bean.getShowtype();
            ViewHolder holder;
            ViewHolder holderBigAd;
            // The "0" is written back into the bean, so later binds of the same item skip this
            // step.
            if (BaseUtils.isEmptyStr(showtype)) {
                bean.setShowtype("0");
                showtype = "0";
            }
            if (showtype.equals("0")) {
                holder = new ViewHolder();
                // Each listing row is inflated anew with no parent, so a passed-in convertView is
                // never reused and the holder stored as tag is never read back here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_house_rent, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.on_betop = (TextView) convertView.findViewById(R.id.on_be_top);
                holder.updatedate = (TextView) convertView.findViewById(R.id.update_date);
                holder.housetype = (TextView) convertView.findViewById(R.id.house_type);
                holder.tv_train_station = (TextView) convertView.findViewById(R.id.tv_train_station);
                holder.tradesource = (TextView) convertView.findViewById(R.id.trade_source);
                holder.price = (TextView) convertView.findViewById(R.id.trade_price);
                holder.perWeek = (TextView) convertView.findViewById(R.id.per_week);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.ll_sheshi1 = (LinearLayout) convertView.findViewById(R.id.ll_sheshi1);
                convertView.setTag(holder);
            } else if (showtype.equals("5097")) {
                holderBigAd = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                // An ad with no photos becomes a hidden row and returns before the title is set.
                if (bean.getPhoto().size() == 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                holderBigAd.image = (ImageView) convertView.findViewById(R.id.imageAds);
                holderBigAd.title = (TextView) convertView.findViewById(R.id.ads_title);
                LinearLayout adsCover = (LinearLayout) convertView.findViewById(R.id.llAds);

                // One photo fills the single large image and hides the three-image strip. Two or
                // more fill the strip: with two, the third slot is INVISIBLE so it keeps its
                // space; with five, only indexes 0 to 2 are shown.
                if (bean.getPhoto().size() == 1) {
                    holderBigAd.image.setVisibility(View.VISIBLE);
                    adsCover.setVisibility(View.GONE);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(holderBigAd.image);
                } else if (bean.getPhoto().size() > 1) {
                    holderBigAd.image.setVisibility(View.GONE);
                    adsCover.setVisibility(View.VISIBLE);

                    ImageView adsImage1 = (ImageView) convertView.findViewById(R.id.news_item_image);
                    ImageView adsImage2 = (ImageView) convertView.findViewById(R.id.news_item_image_2);
                    ImageView adsImage3 = (ImageView) convertView.findViewById(R.id.news_item_image_3);

                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(adsImage1);

                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(1))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(adsImage2);

                    if (bean.getPhoto().size() > 2) {
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(2))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(adsImage3);
                    } else {
                        adsImage3.setVisibility(View.INVISIBLE);
                    }

                }
                // The photo count is passed so the ad utility can style the one-image and
                // multi-image layouts differently.
                Ads5097Util.resetStyle(convertView, bean.getInvestor(), bean.getComm_nums(), bean.getPhoto().size());

                holderBigAd.title.setText(bean.getTitle());
                return convertView;

            } else if (showtype.equals("5096")) {
                ViewHolder holderSmallAd = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                holderSmallAd.updatedate = (TextView) convertView.findViewById(R.id.ads_date);
                holderSmallAd.image = (ImageView) convertView.findViewById(R.id.imageAds);
                holderSmallAd.title = (TextView) convertView.findViewById(R.id.ads_title);
                // With no photo the small ad's image keeps whatever the layout defines.
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(holderSmallAd.image);
                }
                Ads5096Util.resetStyle(convertView, holderSmallAd.updatedate, bean.getInvestor(), bean.getComm_nums());
                holderSmallAd.title.setText(bean.getTitle());
                return convertView;
            } else if (showtype.equals("5098")) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                convertView.setVisibility(View.GONE);
                return convertView;
            } else {
                // Any other showtype returns a new hidden row with nothing bound.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                convertView.setVisibility(View.GONE);
                return convertView;
            }

            // Only "0" rows get here, since every other branch returns, so holder is always set.
            String title = bean.getTitle();
            if ((bean.getPhoto() != null) && (bean.getPhoto().size() > 0)) {
                GlideApp.with(mContext)
                        .load(bean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop()
                        .into(holder.image);
            }

            // All three branches hide on_betop; they differ only in the last argument to
            // BaseUtils.setText, which is true just for position < topTopic. With topTopic 2,
            // positions 0 and 1 pass true and position 2 passes false.
            if (topTopic == 0) {//当前页面不存在置顶贴
                holder.on_betop.setVisibility(View.GONE);
                BaseUtils.setText(mContext, holder.title, title, false);
            } else if (position < topTopic) {// 列表显示置顶贴
                holder.on_betop.setVisibility(View.GONE);
                BaseUtils.setText(mContext, holder.title, title, true);
            } else {
                holder.on_betop.setVisibility(View.GONE);
                BaseUtils.setText(mContext, holder.title, title, false);
            }
            // An empty move-in date falls back to the formatted changed time. Otherwise the first
            // 10 characters follow the move-in label; a shorter string throws inside the inner try
            // and is swallowed, leaving the date view as inflated.
            if (BaseUtils.isEmptyStr(bean.getIndate())) {
                holder.updatedate.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));
            } else {
                try {
                    holder.updatedate.setText("入住时间：" + bean.getIndate().substring(0, 10));
                } catch (Exception e) {
                }
            }

            // The house type view is hidden when the tid has no label, so no empty tag box shows.
            if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(bean.getHuxing()))) {
                holder.housetype.setText(TidUtils.getLabelByTid(bean.getHuxing()));
                holder.housetype.setVisibility(View.VISIBLE);
            } else {
                holder.housetype.setVisibility(View.GONE);
            }
            holder.tradesource.setText(TidUtils.getLabelByTid(bean.getSource()));

            // Empty, 面议 or zero prices all show the 面议 label with no weekly suffix. Any other
            // value, a number or not, is shown through car_price with the weekly suffix.
            String jiage = bean.getJiage();
            if (BaseUtils.isEmptyStr(jiage)) {
                holder.price.setText("面议");
                holder.perWeek.setText("");
            } else if (jiage.contains("面议")) {
                holder.price.setText("面议");
                holder.perWeek.setText("");
            } else if (BaseUtils.isZeroPrice(jiage)) {
                holder.price.setText("面议");
                holder.perWeek.setText("");
            } else {
                // The car_price resource string is used as a format pattern with the raw jiage
                // value as its argument.
                String s = String.format(mContext.getResources().getString(R.string.car_price), jiage);
                holder.price.setText(s);
                holder.perWeek.setText("/每周");

            }

            // 根据历史记录改变已浏览帖子的颜色
            if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(bean.get_id()), 1)) {
                // Visited rows get grey 0xff888888 text and grey tag backgrounds. Unvisited rows
                // need no reset, because each row is inflated fresh with the layout's colours. A
                // non-numeric _id throws from Long.parseLong, which the outer catch logs, so the
                // rest of that row stays unbound.
                holder.title.setTextColor(0xff888888);
                holder.housetype.setTextColor(0xff888888);
                holder.housetype.setBackgroundResource(R.drawable.rect_text_background_gray);
                holder.updatedate.setTextColor(0xff888888);
                holder.tradesource.setTextColor(0xff888888);
                holder.tradesource.setBackgroundResource(R.drawable.rect_text_background_gray);
                holder.price.setTextColor(0xff888888);
            }
            if (!BaseUtils.isEmptyStr("" + bean.getDistance())) {
                Double distance = bean.getDistance();
                // Formats to one decimal and drops a trailing ".0": 2.345 gives "2.3" and shows
                // "2.3km", while 3.04 gives "3.0" and shows "3km". A zero or negative distance
                // hides the view instead.
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                //四舍五入，保留一位小数
                String p = decimalFormat.format(distance);
                if (p.endsWith(".0")) {
                    p = p.substring(0, p.length() - 2);
                }
                if (distance > 0.0) {
                    holder.tv_distance.setText(p + "km");
                } else {
                    holder.tv_distance.setVisibility(View.GONE);
                }


            } else {
                holder.tv_distance.setVisibility(View.GONE);
            }

            // A station text longer than 20 characters is shown as a single chip in ll_sheshi1
            // instead of the plain text view. For example, a 25-character name becomes a chip,
            // while a 12-character one stays as text.
            if (!BaseUtils.isEmptyStr(bean.getTrain_station())) {//超过一定长度就换成设施类型显示
                if (bean.getTrain_station().length() > 20) {
                    holder.tv_train_station.setVisibility(View.GONE);
                    holder.ll_sheshi1.setVisibility(View.VISIBLE);
                    List<String> sheshiList1 = new ArrayList<>();
                    sheshiList1.add(bean.getTrain_station());
                    showSheshi(holder.ll_sheshi1, sheshiList1);
                } else {
                    holder.tv_train_station.setVisibility(View.VISIBLE);
                    holder.ll_sheshi1.setVisibility(View.GONE);
                    holder.tv_train_station.setText(bean.getTrain_station());
                }

            } else {
                // With no station both views are hidden, but showSheshi still fills the hidden
                // layout with one chip holding the empty value.
                holder.tv_train_station.setVisibility(View.GONE);
                holder.ll_sheshi1.setVisibility(View.GONE);
                List<String> sheshiList1 = new ArrayList<>();
                sheshiList1.add(bean.getTrain_station());
                showSheshi(holder.ll_sheshi1, sheshiList1);
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return convertView;
    }

    /**
     * 展示设施
     */
    private void showSheshi(LinearLayout sheshiLayout, List<String> sheshiList) {
        // Clears the layout, inflates tabCount hidden chip slots, then shows one slot per list
        // entry, so sheshiList.size() must not exceed tabCount. Callers in this class pass exactly
        // one entry.
        sheshiLayout.removeAllViews();
        for (int i = 0; i < tabCount; i++) {//填充所有，然后隐藏
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_sheshi, null);
            TextView tv_sheshi = (TextView) view.findViewById(R.id.tv_sheshi);
            //设置margin
            if (i > 0) {
                // Every slot after the first gets a 5dp left margin, so visible chips are spaced
                // apart.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_sheshi.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = BaseUtils.dip2px(mContext, 5);
                    tv_sheshi.setLayoutParams(layoutParams);
                }
            }
            view.setVisibility(View.GONE);
            sheshiLayout.addView(view);
        }

        for (int i = 0; i < sheshiList.size(); i++) {
            View childView = sheshiLayout.getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            final TextView tvType = (TextView) childView.findViewById(R.id.tv_sheshi);
            // Chip styles alternate by index: entries 0 and 2 use the sydney outline and colour,
            // and entries 1 and 3 use the melbourne ones.
            if (i % 2 == 0) {
                tvType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sydney_nosolid_bg));
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
            } else {
                tvType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_melbourne_nosolid_bg));
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.melbourne_color_new));
            }
            tvType.setText(sheshiList.get(i));
        }
    }


    /**
     * Shared holder for every row type: listing rows fill all fields, while ad rows set only
     * image, title and, for small ads, updatedate.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView on_betop;
        public TextView price;
        public TextView perWeek;
        public TextView updatedate;
        public TextView housetype;
        public TextView tv_train_station;//火车
        public TextView tv_distance;//距离
        public TextView tradesource;

        public LinearLayout ll_sheshi1;
    }

}
