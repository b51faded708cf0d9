/*
 * Adds a single footer row under the hot-comment list while showHot is true. Tapping it logs an
 * analytics event tagged with the current city's name and opens HotCommentNewsActivity.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.HotCommentNewsActivity;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class HotCommentFootAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private boolean showHot;

    public HotCommentFootAdapter(Activity context){
        this.mContext = context;
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
        // The notification makes the footer appear or disappear at once.
        notifyDataSetChanged();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated through the application context, and its layout needs no per-item
        // data.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_hot_comment_foot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A fresh listener is set on each bind. The city is read when the tap happens, not when
        // the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The city name is resolved from the current city tid and sent under the "城市" key.
                bundle.putString("城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("新闻_评论_查看完整新闻榜单",bundle);
                Intent intent = new Intent(mContext, HotCommentNewsActivity.class);
                BaseUtils.startActivity(mContext, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows exactly one footer when enabled, and none otherwise.
        return showHot ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
