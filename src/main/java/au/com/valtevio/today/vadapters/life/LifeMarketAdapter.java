/*
 * Binds market listing beans into recycled list rows on top of LifeBaseAdapter, which supplies
 * listDatas and mContext and calls the hooks overridden here. buildHolder inflates one row layout
 * and wraps it in ViewHolder. bindView then fills the title, tag labels, update time, price and
 * thumbnail from the bean at the given position. Rows are reused, so each branch of bindView
 * resets what an earlier bean may have left: labels are cleared, the video flag is shown or
 * hidden, and the image is reloaded or reset to the default drawable.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeMarketAdapter extends LifeBaseAdapter<LifeListMarketBean> {



    /**
     * The helper, activity, action and type go straight to the base class; this adapter keeps no
     * state of its own.
     */
    public LifeMarketAdapter(LayoutHelper helper, Activity context, LifeAtion action, int type) {
        super(helper, context, action, type);
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    /**
     * The base class receives the title view through this hook, so it must match the view bindView
     * writes the title into.
     */
    @Override protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout params resolve against the parent
        // while leaving the RecyclerView to attach the row itself.
        View view = LayoutInflater.from(mContext.getApplicationContext())
            .inflate(R.layout.item_list_lifewant_market, parent, false);
        return new ViewHolder(view);
    }

    @Override protected int getPicWidth() {
        // Returns 97dp converted to pixels for the current screen density as this adapter's
        // picture width.
        return BaseUtils.dip2px(mContext,97);
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        LifeListMarketBean market= listDatas.get(position);
        ViewHolder holder_ = (ViewHolder) holder;
        String title=market.getTitle();
        // Only isTop == 1 passes true to BaseUtils.setText; every other value, including 0, passes
        // false.
        if(market.getIsTop() == 1){
            BaseUtils.setText(mContext,holder_.title,title,true);
        }else{
            BaseUtils.setText(mContext,holder_.title,title,false);
        }
        String sx=market.getJy_xingzhi();
        // The label view is cleared on every bind because a recycled holder still carries the
        // previous bean's labels.
        holder_.labelView.clear();
        holder_.labelView.setNoMargin(true);
        if (!TextUtils.isEmpty(market.getProduct_tag())) {
            // Product_tag is a comma-separated list of tag ids, and each id is resolved through
            // TidUtils. For "a,b,c" where only b is unknown, the labels become A, " . ", C, so
            // unknown ids leave no stray separator.
            String[] tags = market.getProduct_tag().split(",");
            int length = tags.length;
            boolean shown = false;
            for (int i = 0; i < length; i++) {
                String tag = tags[i];
                String labelName = TidUtils.getTagBytagid(tag);
                if (labelName != null) {
                    // A separator goes between resolved tags.
                    if (shown) {
                        holder_.labelView.addLabel(" . ");
                    }
                    holder_.labelView.addLabel(labelName);
                    shown = true;
                }
            }
        }
        // The changed value is formatted for display by BaseUtils.formatMillisTimeUpdate.
        holder_.date.setText(BaseUtils.formatMillisTimeUpdate(market.getChanged()));
        String price=market.getJiage();
        // Three cases show 面议: an empty price, a price containing 面议, or one BaseUtils.isZeroPrice
        // reports as zero. Any other price is inserted into the car_price string resource as its
        // format argument.
        if(BaseUtils.isEmptyStr(price)){
            holder_.price.setText("面议");
        }else{
            if(price.contains("面议")){
                holder_.price.setText("面议");
            }else{
                if(BaseUtils.isZeroPrice(price)){
                    holder_.price.setText("面议");
                }else{
                    holder_.price.setText(String.format(mContext.getResources().getString(R.string.car_price),price));
                }

            }
        }

        // A video cover takes precedence over photos, and the video flag is visible only in this
        // branch.
        if (!BaseUtils.isEmptyStr(market.getVideopic())) {
            holder_.iv_video_flag.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                .load(market.getVideopic())
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img)
                .centerCrop()
                .into(holder_.photo);
        } else {
            holder_.iv_video_flag.setVisibility(View.GONE);
            // Only the first photo in the list is shown as the thumbnail.
            if(market.getPhoto() != null && market.getPhoto().size() > 0){
                GlideApp.with(mContext)
                    .load(market.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder_.photo);
            } else {
                // Clearing cancels any pending load on this recycled ImageView, so an earlier
                // request cannot replace the default image after it is set.
                GlideApp.with(mContext).clear(holder_.photo);
                holder_.photo.setImageResource(R.drawable.base_load_default_img);
            }

        }
    }


    /**
     * The row's views are looked up by id once, when the holder is created, and reused on every
     * bind.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder{
        public  ImageView photo;
        public TextView title;
        public TextView date;
        public TextView price;
        public AutoLabelUI labelView;
        public ImageView iv_video_flag;

        public ViewHolder(View itemView) {
            super(itemView);
                photo = (ImageView) itemView.findViewById(R.id.image);
                title = (TextView) itemView.findViewById(R.id.title);
                date = (TextView) itemView.findViewById(R.id.update_date);
                price = (TextView) itemView.findViewById(R.id.market_price);
                labelView = (AutoLabelUI) itemView.findViewById(R.id.label_view);
                iv_video_flag = (ImageView) itemView.findViewById(R.id.iv_video_flag);

        }
    }
}
