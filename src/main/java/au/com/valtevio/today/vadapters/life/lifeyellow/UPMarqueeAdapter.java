/*
 * Shows one row holding a UPMarqueeView filled with the titles of hot-news entries, or no row when
 * the list is null or empty. setHonewsList swaps the backing list; each bind rebuilds one
 * item_headline view per entry and hands the set to the marquee. A tap on a marquee item, after
 * quick repeats are dropped, goes to onListItemClick. It reads the entry's doctype, records an
 * open-news event and picks a destination: headline news, video, topic, special column, special
 * topic, or nothing.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.SpecialColumnActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.beans.life.LifeHotnewsBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.UPMarqueeView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UPMarqueeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        UPMarqueeView upview1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            upview1=itemView.findViewById(R.id.upview);
        }
    }

    private Activity mContext;

    /**
     * Every entry must be a LifeHotnewsBean.HotNewsBean; both the bind loop and the click handler
     * cast to it.
     */
    private List<Object> honewsList = new ArrayList<>();



    public UPMarqueeAdapter(Activity paramActivity) {
        this.mContext = paramActivity;


    }


    /**
     * Only the reference is replaced; nothing here notifies the adapter, so the caller must
     * trigger a rebind for new titles or a changed row count to appear.
     */
    public void setHonewsList( List<Object> honewsList) {

        this.honewsList = honewsList;

    }




    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =LayoutInflater.from(this.mContext.getApplicationContext()).inflate( R.layout.layout_item_upmarquee, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // Cleared first, so with an empty list the marquee shows no headlines left from an earlier
        // bind.
        viewHolder.upview1.removeAllViews();
        if(honewsList.size()>0){
            List<View> views = new ArrayList<>();
            for (int i = 0; i < honewsList.size(); i++) {
                // Inflated without a parent; only the title text is filled in, taken from entry i.
                RelativeLayout moreView = (RelativeLayout)LayoutInflater.from(this.mContext).inflate(R.layout.item_headline, null);
                TextView tv1 = (TextView)moreView.findViewById(R.id.content_iv);
                LifeHotnewsBean.HotNewsBean adthis = (LifeHotnewsBean.HotNewsBean)honewsList.get(i);
                tv1.setText(adthis.getTitle());
                views.add(moreView);
            }
            viewHolder.upview1.setViews(views);
        }
        // Reinstalled on each bind; position1 goes straight to onListItemClick, which checks it
        // against the list size.
        viewHolder.upview1.setOnItemClickListener((position1, view) -> {
            if (QuicklyClickUtil.isQuicklyClick()) return;
            onListItemClick(position1);
        });
    }

    public void onListItemClick(int position) {
        // Ignores positions past the end, for example a stale index after a shorter list was set.
        if (position>=honewsList.size())return;
        LifeHotnewsBean.HotNewsBean hotNewsBean = (LifeHotnewsBean.HotNewsBean)honewsList.get(position);
        String jumpType = hotNewsBean.getDoctype()+"";
        // A blank type falls back to "0", the plain news case below.
        jumpType = BaseUtils.isEmptyStr(jumpType)?"0":jumpType;
        // The open-news event is recorded for every type except "1", with empty channel, source
        // and author; any failure while building or sending it is ignored.
        if(!(jumpType.equals("1"))){
            try {
                JSONObject json = new JSONObject();
                json.put("当前城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                json.put("新闻频道","");
                json.put("新闻标题",hotNewsBean.getTitle());
                json.put("新闻来源","");
                json.put("新闻作者","");
                UserUtils.recordEvent(mContext,"打开新闻", json);
            } catch (Exception ignored) {
            }
        }

        // The else-if chain picks at most one destination; "13", "14" and any type not listed open
        // nothing.
        if(jumpType.equals("0")){
            //普通新闻
            if(jumpType.equals("8")){
                //专题
                NewsUtils.openTopicNews(mContext, hotNewsBean.get_id()+"", "0", "", "");
            }else{
                // Type "0" passes position-1: a tap on the fourth headline (position 3) sends 2,
                // while type "11" below passes the position unchanged.
                NewsUtils.openHeaadNews(mContext, hotNewsBean.get_id()+"", "0", "", "", position-1,hotNewsBean.getDoctype()+"","广告位");
            }
        }else if(jumpType.equals("11")){
            NewsUtils.openHeaadNews(mContext, hotNewsBean.get_id()+"", "0", "", "", position,jumpType,"广告位");
        }else if(jumpType.equals("4")||jumpType.equals("5")){
            //视频新闻
            NewsUtils.openVideoDetail(mContext, hotNewsBean.get_id()+"", "0", "","广告位");
        }else if(jumpType.equals("14")||jumpType.equals("13")){
            //不跳转
        }else if(jumpType.equals("8")){
            //专题
            NewsUtils.openTopicNews(mContext, hotNewsBean.get_id()+"", "0", "", "");
        }else if(jumpType.equals("6")){
            //专栏
            try {
                // CLEAR_TOP with SINGLE_TOP makes Android reuse a SpecialColumnActivity already in
                // the task, clearing activities above it, instead of stacking a new one;
                // exceptions while starting it are swallowed.
                Intent intent = new Intent(mContext, SpecialColumnActivity.class);
                intent.putExtra("special_column_id", hotNewsBean.get_id()+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(mContext, intent);
            }catch (Exception e){

            }
        }else if(jumpType.equals("1")){
            //新专题
            Intent intent = new Intent(mContext, SpecialTopicActivity.class);
            intent.putExtra("special_topic_id", hotNewsBean.get_id());
            intent.putExtra("news_tab_name", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            BaseUtils.startActivity(mContext, intent);
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows for a null or empty list, so onBindViewHolder never runs against a null list.
        return honewsList==null||honewsList.size()==0?0:1;
    }
}
