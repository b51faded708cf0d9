/*
 * Binds book-listing rows by supplying LifeBaseAdapter's hooks. buildHolder inflates
 * item_list_life_market_book into a ViewHolder, and bindView fills that holder from the
 * LifeListBookBean at the given position of the inherited listDatas. getTitleView, getRootView and
 * getPicWidth hand the base class a holder's title view, its root view and a picture width.
 * Holders are reused across positions, so bindView sets or resets every widget it touches on each
 * call, including the click listeners that open the bound bean's detail screen through the hosting
 * LifeListActivity.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.TextViewFixTouchConsume;
import au.com.valtevio.today.views.autolable.AutoLabelUI_Min;
import au.com.valtevio.today.views.autolable.Label_Min;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class LifeBookNewAdapter extends LifeBaseAdapter<LifeListBookBean> {

    /**
     * Every argument goes straight to LifeBaseAdapter, and this class declares no fields, so the
     * rows it binds come only from the inherited listDatas.
     */
    public LifeBookNewAdapter(LayoutHelper mLayoutHelper, Activity context, LifeAtion actionListener , int mytid) {
        super(mLayoutHelper,context,actionListener,mytid);
    }


    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder)holder).title;
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder)holder).layoutRoot;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the parent's layout params apply
        // while RecyclerView attaches the view itself. The inflater comes from the application
        // context, so styles resolve against the application's theme rather than the Activity's.
        View vg = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_life_market_book, parent, false);
        ViewHolder vh = new ViewHolder(vg);
        return vh;
    }

    @Override
    protected int getPicWidth() {
        // 97 dp converted to pixels for the current screen density, for example about 194 px at
        // density 2.0, depending on how dip2px rounds.
        return BaseUtils.dip2px(mContext,97);
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final LifeListBookBean listBean = listDatas.get(position);
        String title = listBean.getTitle();
        // The title view shows the label looked up for the bean's university tid, while the bean's
        // own title goes to the name view further down.
        viewHolder.title.setText(TidUtils.getLabelByTid(listBean.getUniversity()));
        // cateidMap holds comma-separated tids, each turned into one label in the same order, so
        // "3,7" yields two labels.
        if (!BaseUtils.isEmptyStr(listBean.cateidMap)) {
            viewHolder.on_betop.setVisibility(View.VISIBLE);
            String[] betopString = listBean.cateidMap.split(",");
            List<String> listLabel = new ArrayList<>();
            for (int i = 0; i < betopString.length; i++) {
                listLabel.add(TidUtils.getLabelByTid(betopString[i]));
            }
            BaseUtils.setText(mContext,viewHolder.on_betop,listLabel);
        }else{
            // Removing the old labels keeps a recycled row from showing the categories of the bean
            // it was last bound to.
            viewHolder.on_betop.removeAllViews();
            viewHolder.on_betop.setVisibility(View.GONE);
        }
        // Both listeners are set again on each bind so that the captured listBean matches the
        // current position. The cast requires the adapter's Activity to be a LifeListActivity, or
        // a click throws ClassCastException.
        viewHolder.on_betop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LifeListActivity)mContext).toDetail(listBean);
            }
        });
        viewHolder.on_betop.setOnLabelClickListener(new AutoLabelUI_Min.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label_Min vv, int position) {
                ((LifeListActivity)mContext).toDetail(listBean);
            }
        });
        // Only an isTop value of 1 passes true to BaseUtils.setText, and any other value passes
        // false.
        if (listBean.getIsTop() == 1) {
            BaseUtils.setText(mContext, viewHolder.name, title, true);
        }else{
            BaseUtils.setText(mContext,viewHolder.name,title,false);
        }
        String date = listBean.getChanged();
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(date));
        String price = listBean.getJiage();
        // The checks run in order: an empty price, then a price containing 面议, then a zero price
        // per isZeroPrice all show 面议. Any other value is formatted.
        if(BaseUtils.isEmptyStr(price)){
            viewHolder.price.setText("面议");
        }else{
            if(price.contains("面议")){
                viewHolder.price.setText("面议");
            }else{
                // "1200" is formatted, and so are "12.5" and other text that is not a number.
                if(BaseUtils.isZeroPrice(price)){
                    viewHolder.price.setText("面议");
                }else{
                    // The raw price string is put into the car_price format resource as its
                    // argument.
                    String priceString = String.format(mContext.getResources().getString(R.string.car_price),price);
                    SpannableString spannableString = new SpannableString(priceString);
                    // The span sets a 13 dip text size on the first character only, characters 0
                    // to 1. This needs the formatted string to be at least one character long, or
                    // setSpan throws.
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(13,true);
                    spannableString.setSpan(span,0,1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.price.setText(spannableString);
                }
            }
        }
        // Only the first photo is loaded. With no photos, clearing cancels any Glide load still
        // pending for this recycled ImageView before the placeholder is set, so an earlier row's
        // image cannot arrive later.
        if(listBean.getPhoto().size()>0){
            GlideApp.with(mContext).load(listBean.getPhoto().get(0)).placeholder(R.drawable.base_load_big_img).error(R.drawable.base_load_big_img).centerCrop().into(viewHolder.photo1);
        }else{
            GlideApp.with(mContext).clear(viewHolder.photo1);
            viewHolder.photo1.setImageResource(R.drawable.base_load_big_img);
        }
    }


    /**
     * Views are looked up once per inflated row and then reused on every bind. title and price are
     * found as TextViewFixTouchConsume rather than plain TextView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View layoutRoot;
        public ImageView photo1;
        public TextView name;
        public TextViewFixTouchConsume title;
        public   AutoLabelUI_Min on_betop;
        public TextView date;
        public TextViewFixTouchConsume price;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            photo1 = (ImageView) itemView.findViewById(R.id.image1);
            name = (TextView)itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            on_betop = itemView.findViewById(R.id.on_be_top);
            date = (TextView)itemView.findViewById(R.id.update_date);
            price = (TextViewFixTouchConsume)itemView.findViewById(R.id.market_price);

        }
    }
}
