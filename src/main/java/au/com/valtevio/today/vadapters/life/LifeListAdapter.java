/*
 * Binds generic life listing rows from items of any _IdInterface type. Every row shows the title
 * and last-changed time, and only LifeListBusiBean items get an image, with a video cover taking
 * priority over the first photo. Other item types get a cleared image and a hidden video badge, so
 * a recycled row shows no picture from an earlier item. mTid comes from the constructor, and the
 * binding here works the same way for every value.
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
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeListAdapter extends LifeBaseAdapter<_IdInterface> {
    private static final String TAG = "LifeListAdapter";

    /**
     * Replaced by the tid argument in the constructor, so 164 is only its initial value.
     */
    private int mTid = 164;

    public LifeListAdapter(LayoutHelper layoutHelper, Activity activity, LifeAtion lifeAtion,
                           int busiTid, int tid) {
        super(layoutHelper, activity, lifeAtion, busiTid);
        this.mTid = tid;
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).layoutRoot;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).
                inflate(R.layout.item_list_life, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected int getPicWidth() {
        int picWidth = BaseUtils.dip2px(mContext, 96);
        return picWidth;
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final _IdInterface listBean = listDatas.get(position);
        if (mTid == 164 || mTid == 281) {

        } else {

        }

        // Title and date are set before the try block, so they still show when the image step
        // throws.
        viewHolder.title.setText(listBean.getTitle());
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(listBean.getChanged()));
        // Any exception while choosing or loading the image is logged, and the row keeps the title
        // and date already set.
        try {
            if (listBean instanceof LifeListBusiBean) {
                if (!BaseUtils.isEmptyStr(((LifeListBusiBean) listBean).getVideopic())) {
                    viewHolder.iv_video_flag.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext)
                            .load(((LifeListBusiBean) listBean).getVideopic())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(viewHolder.image);
                } else {
                    viewHolder.iv_video_flag.setVisibility(View.GONE);
                    // A null photo list throws inside the try and is logged by the catch below. An
                    // empty list clears the image.
                    if (listBean.getPhoto().size() > 0) {
                        GlideApp.with(mContext)
                                .load(listBean.getPhoto().get(0))
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .centerCrop()
                                .into(viewHolder.image);
                    } else {
                        // Clearing cancels a pending request from the row this holder showed
                        // before; setting null then leaves the image empty rather than showing the
                        // placeholder.
                        GlideApp.with(mContext).clear(viewHolder.image);
                        viewHolder.image.setImageDrawable(null);
                    }
                }
            } else {
                // Items that are not LifeListBusiBean never show an image or a video badge.
                viewHolder.iv_video_flag.setVisibility(View.GONE);
                GlideApp.with(mContext).clear(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "error videoflag" + e.getMessage());
        }
    }


    /**
     * Looks up the row views once at creation; date is bound to the update_date view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView date;
        public ImageView iv_video_flag;
        View layoutRoot;

        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.update_date);
            iv_video_flag = view.findViewById(R.id.iv_video_flag);
        }
    }
}
