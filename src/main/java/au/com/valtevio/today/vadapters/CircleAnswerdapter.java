/*
 * Shows a list of circle posts as text rows, each with its title and an answer-count label.
 * Tapping a row builds a parameter map with a fixed page route and the post id, and passes it to
 * NewsUtils.toCircle to open the post. It then logs an analytics event tagged with the current
 * city's name. The event name depends on whether the hosting context is MainActivity.
 */
package au.com.valtevio.today.vadapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleAnswerdapter extends RecyclerView.Adapter<CircleAnswerdapter.ViewHolder> {
    /**
     * Null until setItemDatas is called; getItemCount then reports zero, so no bind runs against
     * it.
     */
    private List<CircleAdsRow> itemDatas;
    /**
     * Used for inflation, analytics and navigation. It must be an Activity, because the click
     * handler casts it to one.
     */
    private Context mContext;

    public void setItemDatas(List<CircleAdsRow> itemDatas) {
        this.itemDatas = itemDatas;
    }

    public CircleAnswerdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_a3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CircleAdsRow circleAdsRow = itemDatas.get(position);
        holder.tvAdsContent.setText(circleAdsRow.getTitle());
        // A count of zero shows the plain label; any other count is embedded in the text, e.g. 5
        // gives 查看5条回答.
        if (circleAdsRow.getComm_num() == 0) {
            holder.tvAnswercount.setText("查看回答");
        } else {
            holder.tvAnswercount.setText("查看" + circleAdsRow.getComm_num() + "条回答");
        }
        // The listener captures this row's data object, so each bind of a recycled holder points
        // the click at the post it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> heads = new HashMap<>();
                heads.put("url", "flt_mt_circle_PostDetailPage");
                // Concatenating with an empty string turns the id into text, since the map holds
                // only strings.
                heads.put("id", circleAdsRow.get_id() + "");
                NewsUtils.toCircle((Activity) mContext,heads);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                // Two event names separate taps made on the main screen from taps made in any
                // other host.
                if (mContext instanceof MainActivity) {
                    AnalyticsManage.getInstance(mContext).logEvent("头条_点击澳洲圈嵌入式引流_点击常规引流模块A-3_点击帖子", bundle);
                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("新闻详情页_点击澳洲圈常规引流口A-3_点击帖子", bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemDatas == null ? 0 : itemDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_content)
        TextView tvAdsContent;
        @BindView(R.id.tv_answercount)
        TextView tvAnswercount;
        @BindView(R.id.toanswer)
        TextView toanswer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
