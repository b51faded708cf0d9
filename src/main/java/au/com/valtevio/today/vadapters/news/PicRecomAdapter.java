/*
 * Lists recommended news items, one cell per entry of listDatas, laid out by the LayoutHelper
 * given at construction. setListDatas replaces the list and refreshes the adapter. Each bind shows
 * the title and loads the first photo with Glide. It also sets a click that opens the item through
 * NewsUtils, unless QuicklyClickUtil flags the tap as too quick.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.NewsRecomBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended-news cells on the last page of a picture gallery: picture and title; a tap opens
 * the item by its doctype.
 */
public class PicRecomAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private List<NewsRecomBean> listDatas = new ArrayList<>();

    public PicRecomAdapter(LayoutHelper layoutHelper, Activity context) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
    }

    public void setListDatas(List<NewsRecomBean> listDatas) {
        // Stores the caller's list reference itself; null becomes an empty list, so getItemCount
        // and get never see null.
        this.listDatas = listDatas == null ? new ArrayList<>() : listDatas;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_recom_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final NewsRecomBean bean = listDatas.get(position);
        holder.title.setText(bean.getTitle());
        // Only the first photo is used; a null or empty photo list gives null, and the cell then
        // shows the news placeholder image, which serves as both placeholder and error drawable.
        String photo = bean.getPhoto() != null && bean.getPhoto().size() > 0 ? bean.getPhoto().get(0) : null;
        GlideApp.with(mContext).load(photo)
                .placeholder(R.drawable.news_placeholder_img).error(R.drawable.news_placeholder_img)
                .centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isQuicklyClick flags are dropped, so only taps it does not flag open
                // the news.
                if (!QuicklyClickUtil.isQuicklyClick()) {
                    // Only the id and doctype come from the bean; the other arguments are the same
                    // fixed values for every cell.
                    NewsUtils.openNews(mContext, bean.get_id(), "0", "图集推荐", bean.getDoctype(), "图集推荐");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic_recom);
            title = itemView.findViewById(R.id.tv_pic_recom_title);
        }
    }
}
