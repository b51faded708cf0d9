/*
 * Binds rental listing rows in a vlayout list by overriding LifeBaseAdapter hooks: buildHolder
 * inflates item_list_house_rent into a ViewHolder, and bindView fills it from the LifeListRentBean
 * at that position in listDatas. bindView picks a cover image (video cover first, then the first
 * photo, else the default image), a move-in or update date, a weekly price or a negotiable label,
 * a distance, and a station shown either as plain text or as a tag built by showSheshi. Branches
 * that hide a view leave the others visible and filled, and the reverse, because holders are
 * reused across positions. The first bind of each adapter instance also hands the label area to
 * HouseListGuide.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LifeHouseAdapter extends LifeBaseAdapter<LifeListRentBean> {
    private static final String TAG = "LifeHouseAdapter";
    /**
     * Callback that receives the label area of the first bound row; it is set only in the
     * constructor.
     */
    private HouseListGuide houseListGuide;
    /**
     * Number of tag slots showSheshi creates in a row; a call with more entries than this fails,
     * because getChildAt returns null for the extra index.
     */
    private int tabCount = 4;
    /**
     * Only its zero value matters, so the guide runs on the first bindView of this adapter
     * instance and never again.
     */
    private int showTimes = 0;

    public LifeHouseAdapter(LayoutHelper layoutHelper, Activity activity, LifeAtion lifeAtion, int busiTid, HouseListGuide houseListGuide) {
        super(layoutHelper, activity, lifeAtion, busiTid);
        this.houseListGuide = houseListGuide;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).
                inflate(R.layout.item_list_house_rent, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected int getPicWidth() {
        // 96dp converted to pixels for the current screen density, e.g. 288px at density 3.0.
        int picWidth = BaseUtils.dip2px(mContext, 96);
        return picWidth;
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LifeListRentBean listBean = listDatas.get(position);
        ViewHolder lifeViewHolder = (ViewHolder) holder;
        String title = listBean.getTitle();
        try {
            // A video cover takes priority over photos and also turns on the video badge; the
            // image step sits inside try, so a failure is logged and the rest of the row still
            // binds.
            if (!BaseUtils.isEmptyStr(listBean.getVideopic())) {
                lifeViewHolder.iv_video_flag.setVisibility(View.VISIBLE);
                GlideApp.with(mContext)
                        .load(listBean.getVideopic())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop()
                        .into(lifeViewHolder.image);
            } else {
                lifeViewHolder.iv_video_flag.setVisibility(View.GONE);
                if (listBean.getPhoto() != null && listBean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(listBean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(lifeViewHolder.image);
                } else {
                    // Clearing first cancels any request left from the row this recycled holder
                    // showed before, which could otherwise land after the default image is set.
                    GlideApp.with(mContext).clear(lifeViewHolder.image);
                    lifeViewHolder.image.setImageResource(R.drawable.base_load_default_img);
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "error videoflag" + e.getMessage());
        }

        ((ViewHolder) holder).on_betop.setVisibility(View.GONE);

        if (listBean.getIsTop() == 1) {
            BaseUtils.setText(mContext, ((ViewHolder) holder).title, title, true);
        } else {
            BaseUtils.setText(mContext, ((ViewHolder) holder).title, title, false);
        }

        // Without an indate the row shows the last-changed time instead.
        if (BaseUtils.isEmptyStr(listBean.getIndate())) {
            ((ViewHolder) holder).updatedate.setText(BaseUtils.formatMillisTimeUpdate(listBean.getChanged()));
        } else {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Only the first ten characters, the yyyy-MM-dd part, are parsed; a shorter string
                // makes substring throw and a non-matching one makes parse throw, and both land in
                // the catch, which falls back to the changed time.
                Date inTime = sdf.parse(listBean.getIndate().substring(0, 10));
                // inTime is midnight of the move-in day, so on that day itself now is already
                // after it: a move-in day of today or earlier shows the immediate move-in label,
                // and a later day shows the date text.
                Date today = new Date();
                ((ViewHolder) holder).updatedate.setText("入住时间：" + (today.after(inTime) ? "立即入住" : listBean.getIndate().substring(0, 10)));
            } catch (Exception e) {
                LogUtils.logi(TAG, "error indate" + e.getMessage());
                ((ViewHolder) holder).updatedate.setText(BaseUtils.formatMillisTimeUpdate(listBean.getChanged()));
            }
        }

        // TidUtils maps the layout tid to a label; an empty label hides the field, so text from a
        // previous row is not left showing.
        if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(listBean.getHuxing()))) {
            ((ViewHolder) holder).housetype.setText(TidUtils.getLabelByTid(listBean.getHuxing()));
            ((ViewHolder) holder).housetype.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).housetype.setVisibility(View.GONE);
        }

        ((ViewHolder) holder).tradesource.setText(TidUtils.getLabelByTid(listBean.getSource()));

        // Three cases count as negotiable: an empty price, one containing the negotiable word, or
        // one BaseUtils.isZeroPrice accepts. Only other prices get the car_price format and the
        // per-week suffix, and the suffix is cleared in the negotiable branches for recycled rows.
        String price = listBean.getJiage();
        if (BaseUtils.isEmptyStr(price)) {
            ((ViewHolder) holder).price.setText("面议");
            ((ViewHolder) holder).perWeek.setText("");
        } else if (price.contains("面议")) {
            ((ViewHolder) holder).price.setText("面议");
            ((ViewHolder) holder).perWeek.setText("");
        } else if (BaseUtils.isZeroPrice(price)) {
            ((ViewHolder) holder).price.setText("面议");
            ((ViewHolder) holder).perWeek.setText("");
        } else {
            ((ViewHolder) holder).price.setText(
                    String.format(mContext.getResources().getString(R.string.car_price), price));
            ((ViewHolder) holder).perWeek.setText("/每周");
        }

        // Distance is formatted to one decimal and a trailing .0 is dropped, e.g. 3.46 becomes
        // 3.5km and 2.0 becomes 2km; the pattern yields a single decimal point, so replace can
        // only remove that trailing part.
        if (!BaseUtils.isEmptyStr(listBean.getDistance() + "")) {
            Double distance = listBean.getDistance();
            String distanceStr = new DecimalFormat("#0.0").format(distance);
            if (distanceStr.endsWith(".0")) {
                distanceStr = distanceStr.replace(".0", "");
            }
            // Zero or negative distances hide the field.
            if (distance > 0) {
                ((ViewHolder) holder).tv_distance.setText(distanceStr + "km");
                ((ViewHolder) holder).tv_distance.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).tv_distance.setVisibility(View.GONE);
            }
        } else {
            ((ViewHolder) holder).tv_distance.setVisibility(View.GONE);
        }

        if (!BaseUtils.isEmptyStr(listBean.getTrain_station())) {
            // Names over 20 characters are moved into the tag row as a single tag instead of the
            // plain station text view.
            if (listBean.getTrain_station().length() > 20) {
                ((ViewHolder) holder).tv_train_station.setVisibility(View.GONE);
                ((ViewHolder) holder).ll_sheshi1.setVisibility(View.VISIBLE);
                List<String> sheshis = new ArrayList<>();
                sheshis.add(listBean.getTrain_station());
                showSheshi(((ViewHolder) holder).ll_sheshi1, sheshis);
            } else {
                ((ViewHolder) holder).tv_train_station.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ll_sheshi1.setVisibility(View.GONE);
                ((ViewHolder) holder).tv_train_station.setText(listBean.getTrain_station());
            }
        } else {
            ((ViewHolder) holder).tv_train_station.setVisibility(View.GONE);
            ((ViewHolder) holder).ll_sheshi1.setVisibility(View.GONE);
            // With no station both views are hidden, but the tag row is still rebuilt, with one
            // tag holding that empty value, so it keeps no tags from a reused row.
            List<String> sheshis = new ArrayList<>();
            sheshis.add(listBean.getTrain_station());
            showSheshi(((ViewHolder) holder).ll_sheshi1, sheshis);
        }

        // The guide is anchored to the label area of whichever row binds first.
        if (showTimes == 0) {
            showTimes++;
            houseListGuide.showHouseGuide(lifeViewHolder.layout_house_label);
        }
    }

    /**
     * Rebuilds ll_sheshi from scratch: it removes the old children, inflates tabCount hidden tag
     * views, then shows and fills one per entry in order. sheshis must not hold more than tabCount
     * entries.
     */
    private void showSheshi(LinearLayout ll_sheshi, List<String> sheshis) {
        ll_sheshi.removeAllViews();

        for (int i = 0; i < tabCount; i++) {
            // Inflated with no parent, so ll_sheshi does not supply the tag view's own layout
            // params at this point; addView gives it default ones.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_house_sheshi, null);
            TextView tvSheshi = view.findViewById(R.id.tv_sheshi);
            if (i > 0) {
                // Every tag after the first gets a 5dp left gap; the null check skips the margin
                // when the text view has no layout params.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvSheshi.getLayoutParams();
                if (llp != null) {
                    llp.leftMargin = BaseUtils.dip2px(mContext, 5);
                    tvSheshi.setLayoutParams(llp);
                }
            }
            view.setVisibility(View.GONE);
            ll_sheshi.addView(view);
        }

        for (int i = 0; i < sheshis.size(); i++) {
            View view = ll_sheshi.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            TextView tvSheshi = view.findViewById(R.id.tv_sheshi);
            // Even and odd positions alternate between the two outlined styles, so tags 0 and 2
            // share one look and tags 1 and 3 the other.
            if (i % 2 == 0) {
                tvSheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_melbourne_nosolid_bg));
                tvSheshi.setTextColor(ContextCompat.getColor(mContext, R.color.melbourne_color_new));
            } else {
                tvSheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sydney_nosolid_bg));
                tvSheshi.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
            }
            tvSheshi.setText(sheshis.get(i));
        }


    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).layoutRoot;
    }


    /**
     * Looks up each row view once at creation, so bindView reuses the references instead of
     * searching the layout on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView tradesource;
        public TextView housetype;
        public TextView tv_train_station;
        public TextView price;
        public TextView perWeek;
        public TextView updatedate;
        public TextView on_betop;
        public TextView tv_distance;
        public LinearLayout ll_sheshi1;
        public ImageView iv_video_flag;
        View layoutRoot;
        View layout_house_label;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            on_betop = view.findViewById(R.id.on_be_top);
            updatedate = (TextView) view.findViewById(R.id.update_date);
            housetype = view.findViewById(R.id.house_type);
            tv_train_station = view.findViewById(R.id.tv_train_station);
            tradesource = view.findViewById(R.id.trade_source);
            price = view.findViewById(R.id.trade_price);
            perWeek = view.findViewById(R.id.per_week);
            tv_distance = view.findViewById(R.id.tv_distance);
            ll_sheshi1 = view.findViewById(R.id.ll_sheshi1);
            iv_video_flag = view.findViewById(R.id.iv_video_flag);
            layoutRoot = view.findViewById(R.id.layout_root);
            layout_house_label = view.findViewById(R.id.layout_house_label);
        }
    }

    /**
     * Implemented by the adapter's owner to show a guide anchored on the given view; the adapter
     * calls it once per instance.
     */
    public interface HouseListGuide {
        void showHouseGuide( View view);
    }


}
