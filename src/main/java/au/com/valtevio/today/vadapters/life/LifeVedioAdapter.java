/*
 * Shows video listings as full-width cover rows. buildHolder sizes the root and cover image to the
 * screen width at a 375:200 ratio when the holder is created. bindView fills the title, cover,
 * year and price from the bean at the position. tvSpare, not the title view written by bindView,
 * is the view handed to the base class as the title view.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListVedio;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeVedioAdapter extends LifeBaseAdapter<LifeListVedio> {

    public LifeVedioAdapter(LayoutHelper helper, Activity context, LifeAtion action, int type) {
        super(helper, context, action, type);
    }

    /**
     * The base class receives tvSpare from this hook, while bindView writes the bean title into
     * the separate title view.
     */
    @Override protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).tvSpare;
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    @Override protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.item_list_vedio, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The height is derived from screen width at 200/375; a 1080-pixel screen gives 1080 * 200
        // / 375 = 576. Multiplying before dividing keeps the integer result exact to the pixel.
        int headImgWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int headImgHeight = headImgWidth * 200 / 375;

        // The root and the cover image get the same computed height, so the cover fills the whole
        // row at full width.
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headImgHeight);
        viewHolder.layout_root.setLayoutParams(parames);

        RelativeLayout.LayoutParams params1 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headImgHeight);
        viewHolder.image.setLayoutParams(params1);
        return viewHolder;
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        LifeListVedio bean = listDatas.get(position);
        viewHolder.title.setText(bean.getTitle());
        // The cover is loaded through GlideManager's URL wrapper. With no cover, the holder shows
        // the default banner.
        if (! TextUtils.isEmpty(bean.getVideoCover())) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, bean.getVideoCover()))
                    .placeholder(R.drawable.base_load_default_list_banner)
                    .error(R.drawable.base_load_default_list_banner)
                    .fitCenter()
                    .dontAnimate()
                    .into(viewHolder.image);
        } else {
            // Clearing cancels any pending cover load on this recycled view before the default
            // banner is set, so a late load cannot replace it.
            GlideApp.with(mContext).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.base_load_default_list_banner);
        }

        // The year text goes into the view held as date.
        viewHolder.date.setText(bean.getYear());
        // Only an empty price or the literal "0" shows 面议; anything else is prefixed with "$", so
        // "25000" shows "$25000" and "0.00" shows "$0.00".
        viewHolder.price.setText(TextUtils.isEmpty(bean.getPrice()) || "0".equals(bean.getPrice())
            ? "面议" : "$" + bean.getPrice());
    }

    /**
     * Views are looked up by id once per holder; the ids differ from the field names, for example
     * iv_cover becomes image and tv_year becomes date.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView price;
        public RelativeLayout layout_root;
        public TextView tvSpare;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_year);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            layout_root = (RelativeLayout) itemView.findViewById(R.id.layout_root);
            tvSpare = (TextView) itemView.findViewById(R.id.tv_spare);
        }
    }
}
