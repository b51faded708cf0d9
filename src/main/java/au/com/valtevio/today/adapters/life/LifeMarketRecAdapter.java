package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Market listing adapter with ad rows mixed in. Each item's showtype picks the layout: "0" is a
 * listing, "5097" a large-thumbnail ad and "5096" a small-thumbnail ad.
 */
public class LifeMarketRecAdapter extends BaseAdapter {

    private Context mContext;
    private List<_IdInterface> lifeBeanList = new ArrayList<_IdInterface>();
    private static final String TAG = "LifeMarketRecAdapter";
    /**
     * Number of leading rows whose title is drawn with the highlight flag set. 0 means no row is
     * highlighted.
     */
    private int topTopic = 0;


    /**
     * The list is kept by reference, not copied. It must be non-null because its size is logged
     * straight away.
     */
    public LifeMarketRecAdapter(Context context, List<_IdInterface> lifeListMarketBeans, int topTopic) {
        this.mContext = context;
        this.lifeBeanList = lifeListMarketBeans;
        this.topTopic = topTopic;
        LogUtils.logi(TAG, "交易市场列表 lifeBeanList size", lifeBeanList.size() + "");
    }

    /**
     * The number of items in the list
     *
     * @return The number of items in the list
     */

    @Override
    public int getCount() {
        return lifeBeanList.size();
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
        return lifeBeanList.get(position);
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
        // Every element must be a LifeListMarketBean. This cast sits outside the try, so any other
        // type throws out of getView.
        LifeListMarketBean bean = (LifeListMarketBean) lifeBeanList.get(position);

        String showtype = bean.getShowtype();
        // A missing or empty showtype is treated as a listing, and "0" is written back into the
        // bean so later reads agree.
        if (BaseUtils.isEmptyStr(showtype)) {
            bean.setShowtype("0");
            showtype = "0";
        }
        // Any exception inside the branches is logged and swallowed. The row then stays as filled
        // up to that point.
        try {
            if (showtype.equals("0")) {
                // Every branch inflates a fresh view and ignores convertView. Rows are never
                // recycled, so nothing set on an earlier row needs resetting.
                ViewHolder holder = new ViewHolder();
                // Inflated without a parent, so the root layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_book, null);
                holder.iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_update_date = (TextView) convertView.findViewById(R.id.tv_update_date);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                // The thumbnail loads only when there is at least one photo. Otherwise the
                // layout's own image stays.
                if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(holder.iv_thumb);
                }
                String title = bean.getTitle();
                // With topTopic 3, positions 0, 1 and 2 get the highlighted title and every later
                // position the plain one.
                if (topTopic == 0) {
                    BaseUtils.setText(mContext, holder.tv_title, title, false);
                } else {
                    if (position < topTopic) {
                        BaseUtils.setText(mContext, holder.tv_title, title, true);
                    } else {
                        BaseUtils.setText(mContext, holder.tv_title, title, false);
                    }
                }
                holder.tv_update_date.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));
                String jiage = bean.getJiage();
                // The price shows "面议" when it is empty, contains "面议" or parses to 0. Otherwise
                // it is formatted through R.string.car_price. A value that is not a number (or a
                // decimal such as "12.5") is shown through R.string.car_price as it is.
                if (BaseUtils.isEmptyStr(jiage)) {
                    holder.tv_price.setText("面议");
                } else {
                    if (jiage.contains("面议")) {
                        holder.tv_price.setText("面议");
                    } else {
                        if (BaseUtils.isZeroPrice(jiage)) {
                            holder.tv_price.setText("面议");
                        } else {
                            holder.tv_price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
                        }
                    }
                }
                // _id must be a numeric string. Items already in history type 1 get a grey title
                // and date.
                if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(bean.get_id()), 1)) {
                    holder.tv_title.setTextColor(Color.GRAY);
                    holder.tv_update_date.setTextColor(Color.GRAY);
                }
            } else if (showtype.equals("5097")) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                // A large ad with no photos still returns a row, but a GONE one, so the list
                // positions stay aligned with the data.
                if (bean.getPhoto().size() == 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                holder.photo = (ImageView) convertView.findViewById(R.id.imageAds);
                holder.title = (TextView) convertView.findViewById(R.id.ads_title);
                LinearLayout llAds = (LinearLayout) convertView.findViewById(R.id.llAds);
                // One photo shows a single large image. Two or more switch to the three-image
                // strip.
                if (bean.getPhoto().size() == 1) {
                    holder.photo.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(holder.photo);
                } else {
                    holder.photo.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);
                    ImageView newsImage = (ImageView) convertView.findViewById(R.id.news_item_image);
                    ImageView newsImage_2 = (ImageView) convertView.findViewById(R.id.news_item_image_2);
                    ImageView newsImage_3 = (ImageView) convertView.findViewById(R.id.news_item_image_3);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(newsImage);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(1))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(newsImage_2);
                    if (bean.getPhoto().size() > 2) {
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(2))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(newsImage_3);
                    } else {
                        // INVISIBLE rather than GONE keeps the third slot's space, so two images
                        // keep the same width as three.
                        newsImage_3.setVisibility(View.INVISIBLE);
                    }
                }
                // The photo count is passed because it is known here after the layout choice
                // above.
                Ads5097Util.resetStyle(convertView, bean.getInvestor(), bean.getComm_nums(), bean.getPhoto().size());
                holder.title.setText(bean.getTitle());
            } else if (showtype.equals("5096")) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                holder.date = (TextView) convertView.findViewById(R.id.ads_date);
                holder.photo = (ImageView) convertView.findViewById(R.id.imageAds);
                holder.title = (TextView) convertView.findViewById(R.id.ads_title);
                // Small ads load their image only when a photo exists. Otherwise the layout's
                // default stays.
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(holder.photo);
                }
                Ads5096Util.resetStyle(convertView, holder.date, bean.getInvestor(), bean.getComm_nums());
                holder.title.setText(bean.getTitle());
            }
        } catch (Exception e) {
            LogUtils.logi("LifeBookRecAdapter", e.getMessage());
        }
        // For a showtype other than "0", "5097" or "5096" no branch runs, and the incoming
        // convertView is returned unchanged.
        return convertView;
    }


    /**
     * A new holder is built per call and never stored in a tag. Listing rows use the first four
     * fields and ad rows use the last three.
     */
    public class ViewHolder {
        private ImageView iv_thumb;
        private TextView tv_title;
        private TextView tv_update_date;
        private TextView tv_price;

        private TextView date;
        private ImageView photo;
        private TextView title;
    }
}
