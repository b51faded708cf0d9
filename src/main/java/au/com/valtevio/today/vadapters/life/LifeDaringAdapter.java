/*
 * Binds dating-listing rows by supplying LifeBaseAdapter's hooks, reusing the car-sales row layout
 * item_list_car_sales. bindView hides the on_be_top view, styles the title by isTop, shows the
 * first photo or a default image, and formats the change date. The price view is made invisible on
 * each bind, so these rows never show a price.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeDaringAdapter extends LifeBaseAdapter<LifeListDatingBean> {

    /**
     * No constructor or method in this class assigns this field, so it keeps the value 177.
     */
    private int mTid = 177;

    /**
     * Passes every argument unchanged to LifeBaseAdapter.
     */
    public LifeDaringAdapter(LayoutHelper mLayoutHelper, Activity context, LifeAtion actionListener, int ytid) {
        super(mLayoutHelper,context,actionListener,ytid);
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
        // Inflates the same layout as LifeCarsAdapter, which is why this ViewHolder looks up the
        // same ids as that one.
        View vg = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_car_sales, parent, false);
        ViewHolder vh = new ViewHolder(vg);
        return vh;
    }

    @Override
    protected int getPicWidth() {
        // 96 dp converted to pixels, the same width LifeCarsAdapter returns for this layout.
        return BaseUtils.dip2px(mContext,96);
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LifeListDatingBean listBean = listDatas.get(position);
        String title = listBean.getTitle();
        // Hidden on every bind, so a recycled row never shows it.
        viewHolder.on_betop.setVisibility(View.GONE);
        // Only an isTop value of 1 passes true, and any other value passes false.
        if(listBean.getIsTop() == 1){
            BaseUtils.setText(mContext,viewHolder.title,title,true);
        }else{
            BaseUtils.setText(mContext,viewHolder.title,title,false);
        }
        //显示图片
        if(listBean.getPhoto() != null && listBean.getPhoto().size()>0){
            // A null or empty photo list shows the default image. Otherwise only the first photo is shown.
            GlideApp.with(mContext).load(listBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.photo);
        }else{
            // Clearing cancels any Glide load still pending on the recycled view before the
            // default image is set.
            GlideApp.with(mContext).clear(viewHolder.photo);
            viewHolder.photo.setImageResource(R.drawable.base_load_default_img);
        }
        //上架日期
        String date = listBean.getChanged();
        // The changed string is shown through formatMillisTimeUpdate, in the same way as the car
        // rows.
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(date));
        // INVISIBLE keeps the space the price takes in the shared layout, unlike GONE, so the rest
        // of the row stays where it is in car rows.
        viewHolder.price.setVisibility(View.INVISIBLE);
        if(mTid == 177){
            viewHolder.price.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other adapters' holders, this one is an inner class, so each holder keeps a
     * reference to the adapter that created it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View layoutRoot;
        public ImageView photo;
        public TextView title;
        public TextView on_betop;
        public TextView nianfen; //年份
        public TextView gonglishu; //公里数
        public TextView biansuxiang; //变速箱
        public TextView pailiang; //排量
        public TextView price;
        public TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            photo = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView)itemView.findViewById(R.id.title);
            on_betop = (TextView)itemView.findViewById(R.id.on_be_top);
            nianfen = (TextView)itemView.findViewById(R.id.nian_fen);
            gonglishu = (TextView)itemView.findViewById(R.id.gong_li_shu);
            biansuxiang = (TextView)itemView.findViewById(R.id.bian_su_xiang);
            pailiang = (TextView)itemView.findViewById(R.id.pai_liang);
            price = (TextView)itemView.findViewById(R.id.car_price);
            date = (TextView)itemView.findViewById(R.id.update_date);

        }
    }
}
