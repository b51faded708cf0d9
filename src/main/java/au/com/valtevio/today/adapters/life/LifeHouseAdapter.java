/*
 * Builds the rows of a rental-housing list for an Android ListView from items that are cast to
 * LifeListRentBean. getView reads each item's show type and inflates a different layout for each:
 * a house listing row, a large-image ad, a small-image ad, or a hidden row for the 5098 type. The
 * listing branch fills in image, title, move-in or update date, price, distance and train-station
 * chips, greys out entries found in the history store, and uses showSheshi to build the chip row.
 * refreshData swaps the backing list and asks the list view to redraw.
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

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LifeHouseAdapter extends BaseAdapter {

    private static final String TAG = "LifeHouseAdapter";
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor and in refreshData, so the adapter reads
     * that same list object rather than a copy.
     */
    private List<_IdInterface> lifeBeanList = new ArrayList<>();
    /**
     * Number of leading rows treated as pinned: rows with position below this value get their
     * title set with the true flag. Zero turns this off.
     */
    private int topTopic = 0;
    public static HashMap<Integer, View> googleAdMap = new HashMap<>();
    /**
     * Number of chip slots showSheshi inflates on each call, which is also the most entries its
     * list may hold.
     */
    private int tabCount = 4;
    private Handler mHandler = new Handler();


    /**
     * Logs the list size on creation, so a null list throws here.
     */
    public LifeHouseAdapter(Context context, List<_IdInterface> list, int topTopic) {
        mContext = context;
        lifeBeanList = list;
        this.topTopic = topTopic;
        LogUtils.log2i(TAG, "房屋出租列表 lifeBeanList size", lifeBeanList.size() + "", "topTopic", topTopic + "");
    }

    /**
     * Takes the new list by reference and triggers getView for the visible rows, which rebuilds
     * them from it.
     */
    public void refreshData(List<_IdInterface> list) {
        lifeBeanList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return lifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Starts as convertView, which is returned unchanged if the show type matches none of the
        // four branches. Every matched branch inflates a fresh view instead of reusing it, so no
        // state carries over from an earlier row.
        View view = convertView;
        ViewHolder holder = null;
        ViewHolder adsViewTwoImage = null;
        ViewHolder adsViewThreeImage = null;
        // The whole body is in one try. An item that is not a LifeListRentBean, an id that does
        // not parse as a long, or any other runtime error is logged, and the method returns
        // whatever view it holds at that point.
        try {
            //数据
            LifeListRentBean bean = (LifeListRentBean) (lifeBeanList.get(position));

            //type  0:普通类型、5097:大图广告、5096:小图广告、5098:google广告
            String showType = bean.getShowtype();
            // An empty show type is treated as an ordinary listing and written back to the bean,
            // so later calls for the same item take the same branch without checking again.
            if (BaseUtils.isEmptyStr(showType)) {
                bean.setShowtype("0");
                showType = "0";
            }

            if (showType.equals("0")) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout attributes on the XML root are not
                // applied here, unlike the ad rows below.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_house_rent, null);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.on_betop = (TextView) view.findViewById(R.id.on_be_top);
                holder.updatedate = (TextView) view.findViewById(R.id.update_date);
                holder.housetype = (TextView) view.findViewById(R.id.house_type);
                holder.tv_train_station = (TextView) view.findViewById(R.id.tv_train_station);
                holder.tradesource = (TextView) view.findViewById(R.id.trade_source);
                holder.price = (TextView) view.findViewById(R.id.trade_price);
                holder.perWeek = (TextView) view.findViewById(R.id.per_week);
                holder.tv_distance = view.findViewById(R.id.tv_distance);
                holder.ll_sheshi1 = view.findViewById(R.id.ll_sheshi1);
                holder.iv_video_flag = (ImageView) view.findViewById(R.id.iv_video_flag);
                view.setTag(holder);

                String title = bean.getTitle();

                try {
                    // A video thumbnail takes priority over photos, and the video flag icon shows
                    // only in that case. With neither a video picture nor any photo, the image
                    // keeps the freshly inflated layout's default.
                    if (!BaseUtils.isEmptyStr(bean.getVideopic())) {
                        holder.iv_video_flag.setVisibility(View.VISIBLE);
                        //glide
                        GlideApp.with(mContext)
                                .load(bean.getVideopic())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .centerCrop()
                                .into(holder.image);
                    } else {
                        holder.iv_video_flag.setVisibility(View.GONE);
                        if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
                            //glide
                            GlideApp.with(mContext)
                                    .load(bean.getPhoto().get(0))
                                    .placeholder(R.drawable.base_load_default_img)
                                    .error(R.drawable.base_load_default_img)
                                    .centerCrop()
                                    .into(holder.image);
                        }
                    }
                } catch (Exception e) {
                    // A failure while loading the image is only logged, and the rest of the row is
                    // still built.
                    LogUtils.logi("LifeHouseAdapter", "error videoflag" + e.getMessage());
                }

                // The pinned label is hidden in all three branches. Only the last flag passed to
                // BaseUtils.setText varies: with topTopic 3, positions 0 to 2 pass true and
                // position 3 onward pass false.
                if (topTopic == 0) {
                    holder.on_betop.setVisibility(View.GONE);
                    BaseUtils.setText(mContext, holder.title, title, false);
                } else {
                    if (position < topTopic) {
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, true);
                    } else {
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, false);
                    }
                }

                // Without a move-in date, the row shows the formatted changed timestamp. Otherwise
                // the first 10 characters are parsed as yyyy-MM-dd. If now is after that date the
                // row shows "立即入住", otherwise it shows those 10 characters. A parse failure or a
                // shorter string is swallowed and leaves the layout's default text.
                if (BaseUtils.isEmptyStr(bean.getIndate())) {
                    holder.updatedate.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));
                } else {
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date indate = df.parse(bean.getIndate().substring(0, 10));
                        Date now = new Date();
                        holder.updatedate.setText("入住时间：" + (now.after(indate) ? "立即入住" : bean.getIndate().substring(0, 10)));
                    } catch (Exception e) {
                    }
                }


                // The label is looked up from the huxing id. When non-empty, the text is set but
                // the view is made INVISIBLE, so it keeps its space. An empty label removes the
                // view with GONE.
                if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(bean.getHuxing()))) {
                    holder.housetype.setText(TidUtils.getLabelByTid(bean.getHuxing()));
                    holder.housetype.setVisibility(View.INVISIBLE);
                } else {
                    holder.housetype.setVisibility(View.GONE);
                }


                holder.tradesource.setText(TidUtils.getLabelByTid(bean.getSource()));


                // Three cases show "面议" with no suffix: an empty price, a price that already
                // contains 面议, or one BaseUtils.isZeroPrice accepts. Any other value is formatted
                // through the car_price string resource and gets the "/每周" suffix.
                String price = bean.getJiage();
                if (BaseUtils.isEmptyStr(price)) {
                    holder.price.setText("面议");
                    holder.perWeek.setText("");
                } else if (price.contains("面议")) {
                    holder.price.setText("面议");
                    holder.perWeek.setText("");
                } else if (BaseUtils.isZeroPrice(price)) {
                    holder.price.setText("面议");
                    holder.perWeek.setText("");
                } else {
                    holder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), price));
                    holder.perWeek.setText("/每周");
                }

                //对已经看过的内容进行改变颜色
                if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(bean.get_id()), 1)) {
                    holder.title.setTextColor(Color.GRAY);
                    holder.housetype.setTextColor(Color.GRAY);
                    holder.housetype.setBackgroundResource(R.drawable.rect_text_background_gray);
                    holder.updatedate.setTextColor(Color.GRAY);
                    holder.tradesource.setTextColor(Color.GRAY);
                    holder.tradesource.setBackgroundResource(R.drawable.rect_text_background_gray);
                    holder.price.setTextColor(Color.GRAY);
                }

                //显示距离
                if (!BaseUtils.isEmptyStr(bean.getDistance() + "")) {
                    Double distance = bean.getDistance();
                    DecimalFormat format = new DecimalFormat("#0.0");
                    String newDistance = format.format(distance);
                    if (newDistance.endsWith(".0")) {
                        newDistance = newDistance.substring(0, newDistance.length() - 2);
                    }
                    if (distance > 0) {
                        holder.tv_distance.setText(newDistance + "km");
                    } else {
                        holder.tv_distance.setVisibility(View.GONE);
                    }

                } else {
                    holder.tv_distance.setVisibility(View.GONE);
                }


                //显示火车站
                if (!BaseUtils.isEmptyStr(bean.getTrain_station())) {
                    if (bean.getTrain_station().length() > 20) {
                        holder.tv_train_station.setVisibility(View.GONE);
                        holder.ll_sheshi1.setVisibility(View.VISIBLE);


                        List<String> sheshiList = new ArrayList<String>();
                        sheshiList.add(bean.getTrain_station());

                        showSheshi(holder.ll_sheshi1, sheshiList);
                    } else {
                        holder.tv_train_station.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no station, both views are GONE, yet the chip row is still rebuilt
                    // inside the hidden container, using a one-entry list that holds the empty
                    // value.
                    holder.tv_train_station.setVisibility(View.GONE);
                    holder.ll_sheshi1.setVisibility(View.GONE);


                    List<String> sheshiList = new ArrayList<String>();
                    sheshiList.add(bean.getTrain_station());
                    showSheshi(holder.ll_sheshi1, sheshiList);

                }

            } else if (showType.equals("5097")) {

                adsViewThreeImage = new ViewHolder();
                // Ad rows inflate against the parent without attaching, so the XML root's layout
                // attributes apply.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);

                // An ad with no photos collapses to GONE. A null photo list throws here and ends
                // in the outer catch.
                if (bean.getPhoto().size() == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    adsViewThreeImage.image = (ImageView) view.findViewById(R.id.imageAds);
                    adsViewThreeImage.title = view.findViewById(R.id.ads_title);
                    LinearLayout llAds = view.findViewById(R.id.llAds);
                    // One photo fills the single wide image. Two or more switch to a three-slot
                    // strip, where the third slot turns INVISIBLE, rather than GONE, when there
                    // are exactly two photos, so the first two keep their spacing.
                    if (bean.getPhoto().size() == 1) {
                        adsViewThreeImage.image.setVisibility(View.VISIBLE);
                        llAds.setVisibility(View.GONE);
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(0))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(adsViewThreeImage.image);
                    } else {
                        adsViewThreeImage.image.setVisibility(View.GONE);
                        llAds.setVisibility(View.VISIBLE);

                        ImageView image1 = (ImageView) view.findViewById(R.id.news_item_image);
                        ImageView image2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                        ImageView image3 = (ImageView) view.findViewById(R.id.news_item_image_3);


                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(0))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image1);
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(1))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(image2);
                        if (bean.getPhoto().size() > 2) {
                            GlideApp.with(mContext)
                                    .load(bean.getPhoto().get(2))
                                    .placeholder(R.drawable.base_load_default_list_banner)
                                    .error(R.drawable.base_load_default_list_banner)
                                    .fitCenter()
                                    .into(image3);
                        } else {
                            image3.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The photo count is passed along with investor and comment count, so the
                    // utility can style by the number of images shown.
                    Ads5097Util.resetStyle(view, bean.getInvestor(), bean.getComm_nums(), bean.getPhoto().size());
                    adsViewThreeImage.title.setText(bean.getTitle());
                }
            } else if (showType.equals("5096")) {
                adsViewTwoImage = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);

                adsViewTwoImage.updatedate = (TextView) view.findViewById(R.id.ads_date);
                adsViewTwoImage.image = (ImageView) view.findViewById(R.id.imageAds);
                adsViewTwoImage.title = (TextView) view.findViewById(R.id.ads_title);

                // With an empty photo list, the small ad keeps the layout's default image, while
                // date, title and styling are still applied.
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(adsViewTwoImage.image);
                }

                Ads5096Util.resetStyle(view, adsViewTwoImage.updatedate, bean.getInvestor(), bean.getComm_nums());

                adsViewTwoImage.title.setText(bean.getTitle());

            } else if (showType.equals("5098")) {
                // The 5098 row is inflated but hidden, and nothing is loaded into it here.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logi("LifeHouseAdapter", "异常 getView e", e.getMessage());
        }

        return view;
    }


    /**
     * Clears the container, inflates tabCount hidden chips, then reveals one chip per list entry
     * in order. Even indices get the Sydney background and colour, odd ones the Melbourne pair.
     * For example, a list of two shows a Sydney-styled chip then a Melbourne-styled one, and slots
     * 2 and 3 stay GONE. The list must have no more entries than tabCount, because getChildAt
     * returns null beyond the inflated children.
     */
    private void showSheshi(LinearLayout linearLayout, List<String> sheshiList) {
        linearLayout.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_sheshi, null);
            TextView tv_sheshi = view.findViewById(R.id.tv_sheshi);
            // Every chip after the first gets a 5dp left margin, converted to pixels for the
            // current screen density.
            if (i > 0) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_sheshi.getLayoutParams(); //取控件textView当前的布局参数
                // The margin is only applied when the text view already has LinearLayout params
                // from its layout.
                if (linearParams != null) {
                    linearParams.leftMargin = BaseUtils.dip2px(mContext, 5);// 控件的左边距设成5dp
                    tv_sheshi.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
                }
            }
            view.setVisibility(View.GONE);
            linearLayout.addView(view);
        }

        for (int i = 0; i < sheshiList.size(); i++) {
            View view = linearLayout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            TextView tv_sheshi = view.findViewById(R.id.tv_sheshi);
            if (i % 2 == 0) {
                tv_sheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sydney_nosolid_bg));
                tv_sheshi.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
            } else {
                tv_sheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_melbourne_nosolid_bg));
                tv_sheshi.setTextColor(ContextCompat.getColor(mContext, R.color.melbourne_color_new));
            }
            tv_sheshi.setText(sheshiList.get(i));
        }

    }

    /**
     * Holds the child views of one row. It is attached with setTag only for listing rows and is
     * never read back, since getView always inflates fresh views.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;//标题
        public TextView updatedate;
        public TextView on_betop;//置顶

        public TextView housetype;

        public TextView tradesource;

        public TextView price, perWeek;

        public TextView tv_distance;
        public TextView tv_train_station;
        public LinearLayout ll_sheshi1;
        public ImageView iv_video_flag;
    }

}
