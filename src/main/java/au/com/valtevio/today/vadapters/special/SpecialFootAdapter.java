/*
 * Shows a vertical list of related news rows, each with a large picture, source and title, on top
 * of the ads-capable base adapter. Rows are appended with addSpecial into the inherited listDatas.
 * createHolder inflates and pads each row, and onBindView fills it from the bean at that position.
 * A tap on a row is passed to the NewsListAction given at construction.
 */
package au.com.valtevio.today.vadapters.special;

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
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class SpecialFootAdapter extends WithAdsAdapter<HomePageListRowsBean> {
    private Activity mContext;
    private HomeNewsAdapter.NewsListAction mAction;


    public SpecialFootAdapter(Activity mContext, HomeNewsAdapter.NewsListAction action) {
        super(new LinearLayoutHelper(), mContext);
        this.mContext = mContext;
        this.mAction = action;

    }

    /**
     * Creates the inherited list on first use, then appends, keeping earlier rows; it does not
     * notify, so the caller must refresh the adapter.
     */
    public void addSpecial(List<HomePageListRowsBean> listBeans) {
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        listDatas.addAll(listBeans);
    }

    /**
     * Returns a fixed source key to the base class.
     */
    @Override
    protected String getAdsSource() {
        return "newslist";
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_big_pic)
        ImageView ivBigPic;
        @BindView(R.id.sourcename)
        TextView sourcename;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_speciadetail_more_pic, parent, false);
        // The padding is 10dp left and right, none on top and 18dp at the bottom, so at density 3
        // that is 30px sides and 54px bottom.
        int padding =  BaseUtils.dip2px(mContext, 10);
        itemView.setPadding(padding, 0, padding, BaseUtils.dip2px(mContext, 18));
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomePageListRowsBean bean = listDatas.get(position);
        viewHolder.title.setText(bean.getTitle());
        // Fresh parameters make the picture fill the row width and take its height from the loaded
        // image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.ivBigPic.setLayoutParams(layoutParams);
        viewHolder.ivBigPic.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        // The height cap is twice the screen width: on a 1080px-wide screen the picture may be at
        // most 1080px wide and 2160px tall.
        viewHolder.ivBigPic.setMaxHeight(mContext.getResources().getDisplayMetrics().widthPixels*2);
        // Only the first photo is shown, so each bean needs at least one photo entry; the same
        // default drawable covers loading and failure, and both source and resized images are
        // cached on disk.
        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, bean.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ivBigPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bean and position captured at bind time, with no extra view passed.
                mAction.toDetail(bean, position, null);
            }
        });
    }


}
