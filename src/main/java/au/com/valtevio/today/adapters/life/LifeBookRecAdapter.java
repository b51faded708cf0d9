/*
 * Builds list rows for life book listings mixed with advertisements, choosing a layout from each
 * item's show type. Every entry is cast to LifeListBookBean, and a blank show type is treated as
 * "0" and written back to the bean. Type "0" fills a listing row with a thumbnail, title, update
 * time, price and grey read state. "5097" builds a large ad with one to three images, "5096" a
 * small ad with a thumbnail, and any other type returns the recycled view or an empty one. Known
 * types always inflate a new row, and an exception while filling it is logged, not thrown.
 */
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
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LifeBookRecAdapter extends BaseAdapter {

    private static final String TAG = "LifeBookRecAdapter";
    private Context mContext;

    /**
     * Count of leading rows whose title is set with the flag true. With topTopic 2, positions 0
     * and 1 pass true and position 2 onward pass false; 0 makes every row pass false.
     */
    private int topTopic = 0;

    private List<_IdInterface> lifeBeanList = new ArrayList<>();

    public LifeBookRecAdapter(Context context, List<_IdInterface> xxLifeBeanList, int topTopic) {

        this.mContext = context;
        this.lifeBeanList = xxLifeBeanList;
        this.topTopic = topTopic;

        LogUtils.logi(TAG, "教科书列表 lifeBeanList size", lifeBeanList.size() + "");
    }

    @Override
    public int getCount() {
        return lifeBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return lifeBeanList.get(i);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {

        // falls back to the recycled view if inflation fails
        View view = v;
        // The cast sits outside the try block, so an entry of another _IdInterface type throws
        // from getView instead of being logged.
        LifeListBookBean bean = (LifeListBookBean) lifeBeanList.get(pos);
        String showType = bean.getShowtype();
        if (BaseUtils.isEmptyStr(showType)) {
            showType = "0";
            bean.setShowtype(showType);
        }

        // A holder is made on each call and never stored as the view's tag; it only groups the
        // views found during this call.
        LifeBookRecAdapter.ViewHolder viewHolder = null;

        try {
            if (showType.equals("0")) {
                viewHolder = new LifeBookRecAdapter.ViewHolder();
                // Inflating a fresh row each time means the grey colours set below never carry
                // over into another listing's row.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_book, null);

                viewHolder.iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_update_date = (TextView) view.findViewById(R.id.tv_update_date);
                viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);

                // With no photo, the thumbnail keeps whatever the layout defines, since Glide is
                // only called when a first URL exists.
                if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
                    GlideApp.with(mContext).load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(viewHolder.iv_thumb);
                }

                String title = bean.getTitle();
                if (topTopic == 0) {
                    BaseUtils.setText(mContext, viewHolder.tv_title, title, false);
                } else {
                    if (pos < topTopic) {
                        BaseUtils.setText(mContext, viewHolder.tv_title, title, true);
                    } else {
                        BaseUtils.setText(mContext, viewHolder.tv_title, title, false);
                    }
                }

                viewHolder.tv_update_date.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));
                String price = bean.getJiage();

                // An empty price, one containing "面议", or one that parses to 0 all show "面议".
                // Otherwise the raw string is put into car_price, so "1200" is shown as "1200"
                // inside that format, and so is a value that is not a whole number, such as "12.5".
                if (BaseUtils.isEmptyStr(price)) {
                    viewHolder.tv_price.setText("面议");
                } else {
                    if (price.contains("面议")) {
                        viewHolder.tv_price.setText("面议");
                    } else {
                        if (BaseUtils.isZeroPrice(price)) {
                            viewHolder.tv_price.setText("面议");
                        } else {
                            viewHolder.tv_price.setText(String.format(mContext.getResources().getString(R.string.car_price), price));
                        }
                    }
                }

                // The id string is parsed as a long and looked up in history with type 1. A
                // non-numeric id throws NumberFormatException, which the catch below logs, leaving
                // the row partly filled.
                boolean hisBreak = HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(bean.get_id()), 1);
                if (hisBreak) {
                    viewHolder.tv_title.setTextColor(Color.GRAY);
                    viewHolder.tv_update_date.setTextColor(Color.GRAY);
                }
            } else if (showType.equals("5097")) {
                viewHolder = new LifeBookRecAdapter.ViewHolder();
                // Ad layouts are inflated against parent without attaching, which gives them the
                // list's layout params; the listing layout above is inflated with no parent.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                // An ad with no images is returned at once as a hidden row.
                if (bean.getPhoto().size() == 0) {
                    view.setVisibility(View.GONE);
                    return view;
                }
                viewHolder.photo = (ImageView) view.findViewById(R.id.imageAds);
                viewHolder.title = (TextView) view.findViewById(R.id.ads_title);
                LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llAds);
                // One image uses the wide single slot, and two or more use the strip of three. The
                // third image is loaded only if present; otherwise the third slot stays invisible
                // but keeps its space, so two photos leave the last slot blank.
                if (bean.getPhoto().size() == 1) {
                    viewHolder.photo.setVisibility(View.VISIBLE);
                    llItems.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(viewHolder.photo);
                } else {
                    viewHolder.photo.setVisibility(View.GONE);
                    llItems.setVisibility(View.VISIBLE);
                    ImageView image1 = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView image2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView image3 = (ImageView) view.findViewById(R.id.news_item_image_3);
                    GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image1);
                    GlideApp.with(mContext).load(bean.getPhoto().get(1)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image2);
                    if (bean.getPhoto().size() > 2) {
                        GlideApp.with(mContext).load(bean.getPhoto().get(2)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image3);
                    } else {
                        image3.setVisibility(View.INVISIBLE);
                    }
                }
                Ads5097Util.resetStyle(view, bean.getInvestor(), bean.getComm_nums(), bean.getPhoto().size());
                viewHolder.title.setText(bean.getTitle());
            } else if (showType.equals("5096")) {
                viewHolder = new LifeBookRecAdapter.ViewHolder();
                // Unlike the big ad, a small ad with no photo is still shown; only the image load
                // is skipped.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                viewHolder.date = (TextView) view.findViewById(R.id.ads_date);
                viewHolder.photo = (ImageView) view.findViewById(R.id.imageAds);
                viewHolder.title = (TextView) view.findViewById(R.id.ads_title);
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext).load((bean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.photo);
                }
                Ads5096Util.resetStyle(view, viewHolder.date, bean.getInvestor(),bean.getComm_nums());
                viewHolder.title.setText(bean.getTitle());
            } else {
                // An unknown show type hands back the recycled view untouched, or an empty row
                // when there is none to recycle.
                return v != null ? v : new View(mContext);
            }

        } catch (Exception e) {
            // After logging, the method still returns view: the recycled view if the failure came
            // before inflation, or else the partly filled new row.
            LogUtils.logi(TAG, e.getMessage());
        }

        return view;
    }


    /**
     * Fields are filled only for the layout in use: iv_thumb, tv_title, tv_update_date and
     * tv_price for type "0", photo and title for both ad types, and date for "5096" only.
     */
    public class ViewHolder {
        private ImageView iv_thumb;
        private TextView tv_title, tv_update_date, tv_price;
        private TextView date;
        private ImageView photo;
        private TextView title;
    }
}
