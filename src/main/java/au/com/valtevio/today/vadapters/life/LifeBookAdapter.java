/*
 * Binds book-type life listings into the item_list_life_market row: name, title with pin flag,
 * update date, price, circular avatar and a photo strip. LifeBaseAdapter calls bindView with a
 * data index that already excludes the header. The layout's root and title views are exposed to
 * the base class for read-state greying and clicks. How the photo strip is filled depends on
 * whether the item has a video cover and how many photos it has. ViewHolder is public and static,
 * so LifeAllAdapter reuses it with the same layout.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeBookAdapter extends LifeBaseAdapter<LifeListBookBean> {

    /**
     * action receives clicked items, and topTopic is kept by the base class.
     */
    public LifeBookAdapter(LayoutHelper layoutHelper, Activity activity, LifeAtion action, int topTopic){
        super(layoutHelper,activity,action,topTopic);

    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder viewHolder) {

        // The cast holds because buildHolder creates only this ViewHolder for data rows. The base
        // class calls this only for type 10003 rows, never for the header holder.
        return ((LifeBookAdapter.ViewHolder)viewHolder).layoutRoot;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder viewHolder) {
        return  ((LifeBookAdapter.ViewHolder)viewHolder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());

        // Inflates against the parent without attaching, so the root's layout params are applied
        // and RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_list_life_market, parent, false);

        return new LifeBookAdapter.ViewHolder(view);

    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is already a data index, because the base class removed the header offset
        // before calling.
        LifeBookAdapter.ViewHolder viewHolder = (LifeBookAdapter.ViewHolder) holder;
        LifeListBookBean item = listDatas.get(position);

        BaseUtils.addVItem(item.getVitem(),mContext,viewHolder.iv_v);
        String title = item.getTitle();
        String name = item.getName();
        // When the name is empty, the TextView is cleared.
        if (!BaseUtils.isEmptyStr(name)){
            viewHolder.name.setText(name);
        }else{
            viewHolder.name.setText("");
        }
        // The pinned label is hidden on every bind. Pinning is instead shown through the flag
        // passed to BaseUtils.setText, which is true only when isTop is 1.
        viewHolder.on_betop.setVisibility(View.GONE);
        if (item.getIsTop() == 1) {
            BaseUtils.setText(mContext,viewHolder.title,title,true);
        }else{
            BaseUtils.setText(mContext,viewHolder.title,title,false);
        }
        String dateStr = BaseUtils.formatMillisTimeUpdate(item.getChanged());
        viewHolder.date.setText(dateStr);
        // An empty price, one containing 面议, or one that reads as 0 shows 面议. Any other price,
        // such as "12.5" or "1,000", is formatted with car_price as given.
        String priceStr = item.getJiage();
        if (BaseUtils.isEmptyStr(priceStr)){
            viewHolder.price.setText("面议");
        }else{
            if (priceStr.contains("面议")){
                viewHolder.price.setText("面议");
            }else {
                if (BaseUtils.isZeroPrice(priceStr)) {
                    viewHolder.price.setText("面议");
                } else {
                    viewHolder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), priceStr));
                }
            }
        }

        // The avatar is drawn as a circle, with default_avatar shown while loading and when the
        // load fails.
        GlideApp.with(mContext).load(item.getAvatar()).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.photo);
        // Reset to visible on every bind, because the zero-photo branch hides it and a recycled
        // holder would otherwise stay hidden.
        viewHolder.photos.setVisibility(View.VISIBLE);

        // A non-empty video cover always takes the first slot and shows the video flag, and photos
        // fill the slots after it. For example, a cover plus 2 photos shows the cover, photo 0 and
        // photo 1 in slots one to three, with slot four hidden.
        if (!BaseUtils.isEmptyStr(item.getVideopic())){

            if (item.getPhoto() != null && !item.getPhoto().isEmpty()){
                // One photo: the cover and that photo show side by side in slots one and two, and
                // slots three and four are hidden.
                if (item.getPhoto().size() == 1){
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(item.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img)
                            .centerCrop()
                            .into(viewHolder.photo1);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo2);
                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.GONE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }else if (item.getPhoto().size() == 2){
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(item.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img)
                            .centerCrop()
                            .into(viewHolder.photo1);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo2);
                    GlideApp.with(mContext).load(item.getPhoto().get(1)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo3);
                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }else if (item.getPhoto().size() >= 3){
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(item.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img)
                            .centerCrop()
                            .into(viewHolder.photo1);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo2);
                    GlideApp.with(mContext).load(item.getPhoto().get(1)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo3);
                    GlideApp.with(mContext).load(item.getPhoto().get(2)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo4);
                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }
            }else{
                // A video with a null or empty photo list shows only the cover, in slot one.
                viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(item.getVideopic()).placeholder(R.drawable.base_load_big_img)
                        .error(R.drawable.base_load_big_img)
                        .centerCrop()
                        .into(viewHolder.photo1);
                viewHolder.photo1.setVisibility(View.VISIBLE);
                viewHolder.photo2.setVisibility(View.GONE);
                viewHolder.photo3.setVisibility(View.GONE);
                viewHolder.photo4.setVisibility(View.GONE);
            }

            viewHolder.photo1.setVisibility(View.VISIBLE);
            viewHolder.iv_video_flag.setVisibility(View.VISIBLE);

        }else{
            // Without a video the flag is hidden and the layout follows the photo count. A null
            // photo list leaves the strip as the holder last had it.
            viewHolder.iv_video_flag.setVisibility(View.GONE);
            if (item.getPhoto() != null){
                // Three or more photos fill slots one to three from the first three photos;
                // further photos are not shown.
                if (item.getPhoto().size() >= 3){
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo1);
                    GlideApp.with(mContext).load(item.getPhoto().get(1)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo2);
                    GlideApp.with(mContext).load(item.getPhoto().get(2)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo3);
                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }else if (item.getPhoto().size() == 2){
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo1);
                    GlideApp.with(mContext).load(item.getPhoto().get(1)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo2);
                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the third slot's space in the layout while
                    // it shows nothing.
                    viewHolder.photo3.setVisibility(View.INVISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }else if (item.getPhoto().size() == 1){
                    // A single photo hides the rl_photo1 row with slots one to three and is loaded
                    // into photo4 instead.
                    viewHolder.rl_photo1.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.color.img_bg)
                            .error(R.color.img_bg)
                            .centerCrop()
                            .into(viewHolder.photo4);
                    viewHolder.photo1.setVisibility(View.GONE);
                    viewHolder.photo2.setVisibility(View.GONE);
                    viewHolder.photo3.setVisibility(View.GONE);
                    viewHolder.photo4.setVisibility(View.VISIBLE);
                }else if (item.getPhoto().size() == 0){
                    // No photos: the whole strip container is hidden until the reset near the
                    // start of the photo section makes it visible on a later bind.
                    viewHolder.photos.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up the row's views once per inflated row. photos and layoutRoot are package-private
     * and are read by this adapter, with layoutRoot returned by getRootView as the click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title,name;
        public TextView date;
        public TextView on_betop;
        public ImageView photo,photo1,photo2,photo3,photo4;
        public ImageView iv_v,iv_video_flag;
        View photos,layoutRoot;
        public RelativeLayout rl_photo1;
        public TextView price;



        public ViewHolder(View itemView){
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            photos = itemView.findViewById(R.id.photos);
            photo = (ImageView) itemView.findViewById(R.id.image);
            photo1 = (ImageView) itemView.findViewById(R.id.image1);
            photo2 = (ImageView) itemView.findViewById(R.id.image2);
            photo3 = (ImageView) itemView.findViewById(R.id.image3);
            photo4 = (ImageView) itemView.findViewById(R.id.image4);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            on_betop = (TextView) itemView.findViewById(R.id.on_be_top);
            date = (TextView) itemView.findViewById(R.id.update_date);
            iv_v = (ImageView) itemView.findViewById(R.id.iv_v);
            iv_video_flag = (ImageView) itemView.findViewById(R.id.iv_video_flag);
            rl_photo1 = (RelativeLayout) itemView.findViewById(R.id.rl_photo1);
            price = (TextView) itemView.findViewById(R.id.market_price);
        }
    }
}
