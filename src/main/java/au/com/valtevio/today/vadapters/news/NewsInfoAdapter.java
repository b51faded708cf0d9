package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.news.WeatherAdBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

public class NewsInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Holder from the most recent bind; with a single item, this is how methods outside
     * onBindViewHolder reach the views.
     */
    private ViewHolder viewHolder;
    private NewsInfoAction mAction;
    private String headImg;
    private NewsContentBean newsContent;
    private WeatherAdBean adBean;
    /**
     * Raw JSON of the same ad, kept so a tap can rebuild it as a OneAdsBean for NewsUtils.openAds.
     */
    private JSONObject adBeanJson;

    /**
     * Guards the impression report so it is sent once per adapter instance, although showAds runs
     * again on every bind and on each showRateAds call.
     */
    private boolean weatherAdShowed=false;

    /**
     * Callback the host implements to start playback of the article audio; the title adapter's
     * voice icon span calls it.
     */
    public interface NewsInfoAction{
        void viocePlay();
    }

    public NewsInfoAdapter(LayoutHelper mLayoutHelper, Context mContext, NewsInfoAction action, NewsContentBean newsContentBean) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = action;
        newsContent = newsContentBean;
    }
    public void setHeadImg(String url){
        headImg = url;
    }

    /**
     * Swaps the voice-play icon on the stored holder; call only after the item has been bound,
     * because viewHolder is assigned in onBindViewHolder.
     */
    public void setVadioImage(int resId){
        viewHolder.viocePlay.setImageResource(resId);
    }

    public void setNewsContent(NewsContentBean content){newsContent = content;}

    /**
     * 显示广告
     */
    public void showRateAds(WeatherAdBean bean,JSONObject json){
        // Stores the ad and its JSON, then renders at once into the last bound holder; later binds
        // render it again from these fields, so the ad survives a rebind.
        adBean =bean;
        adBeanJson = json;
        showAds();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_vinfo,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Kept in a field so showRateAds and setVadioImage, which arrive outside the bind, can
        // update the same views.
        viewHolder = (ViewHolder)holder;
        String source_name =newsContent.getSourcename();
        String time = "";
        // Formatting failures are swallowed, leaving time empty so the date view is blank rather
        // than the bind aborting.
        try {
            time = BaseUtils.formatMillisTime(newsContent.getPosttime());
        }catch (Exception e){}

        boolean isNewImg = newsContent.getCopyright().equals("1488245688");
        if (isNewImg){
            viewHolder.layoutReprint.setVisibility(View.GONE);
            viewHolder.layoutOriginal.setVisibility(View.VISIBLE);
            viewHolder.nodeDate.setText(time);
            if (!TextUtils.isEmpty(source_name)){
                viewHolder.nodeSource.setText(source_name);
                int imgRes = R.drawable.detail_editor_logo_1;
                // Maps the source name to one of six circular editor logos; names not listed fall
                // back to logo 1, the same as the initial value.
                switch (source_name){
                    case "今日墨尔本":
                    case "今日基隆":
                        imgRes = R.drawable.detail_editor_logo_2;
                        break;
                    case "今日布里斯班":
                    case "今日黄金海岸":
                    case "今日凯恩斯":
                    case "今日阳光海岸":
                        imgRes = R.drawable.detail_editor_logo_3;
                        break;
                    case "今日堪培拉":
                        imgRes = R.drawable.detail_editor_logo_4;
                        break;
                    case "今日帕斯":
                        imgRes = R.drawable.detail_editor_logo_5;
                        break;
                    case "今日阿德莱德":
                        imgRes = R.drawable.detail_editor_logo_6;
                        break;
                    default:
                        imgRes = R.drawable.detail_editor_logo_1;
                        break;
                }
                // The logo is loaded only when a source name exists, so with an empty name the
                // icon keeps whatever the view already shows.
                GlideApp.with(mContext)
                        .load(imgRes)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.m_iv_user_icon);
            }
        }else{
            viewHolder.layoutOriginal.setVisibility(View.GONE);
            viewHolder.layoutReprint.setVisibility(View.VISIBLE);
            viewHolder.rnodeDate.setText(time);
            if (!TextUtils.isEmpty(source_name)){
                viewHolder.rnodeSource.setText(source_name);
            }
        }
        // Applied on every bind so a rebound holder shows the current ad, or hides the ad box when
        // there is none.
        showAds();
    }

    private void showAds(){
        if (adBean!=null){
            if (!weatherAdShowed){
                // Reports the impression under the same placement key that is later passed when
                // the ad is opened.
                AdsCommonRepository.getnstance().adsShow("new_detail",adBean.get_id());//广告展示
            }
            weatherAdShowed =true;
            viewHolder.layout_rateads.setVisibility(View.VISIBLE);
            // The HTML title takes precedence; the plain title is the fallback.
            if (!TextUtils.isEmpty(adBean.getHtmltitle())){
                viewHolder.adstitle.setText(Html.fromHtml(adBean.getHtmltitle()));
            }else{
                viewHolder.adstitle.setText(adBean.getTitle());
            }
            String h5box  = adBean.getH5box();
            if (!TextUtils.isEmpty(h5box)){
                viewHolder.exchangeRate.setVisibility(View.VISIBLE);
                viewHolder.exchangeRate.setText(Html.fromHtml(h5box));
            }else{
                viewHolder.exchangeRate.setVisibility(View.GONE);
            }

            // The box becomes tappable only when the ad has a URL; otherwise no listener is set
            // here.
            if (!TextUtils.isEmpty(adBean.getUrl())){
                viewHolder.layout_rateads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adBeanJson!=null){
                            // The photo key is stripped from the stored JSON before Gson maps it
                            // to OneAdsBean; the removal changes adBeanJson itself, so later taps
                            // find it already gone.
                            if (adBeanJson.has("photo"))
                                adBeanJson.remove("photo");
                            OneAdsBean oneAdsBean = new Gson().fromJson(adBeanJson.toString(),OneAdsBean.class);//点击广告
                            // mContext must be an Activity here, otherwise the cast throws.
                            NewsUtils.openAds((Activity) mContext, oneAdsBean,"new_detail");
                        }
                    }
                });
            }
        }else{
            viewHolder.layout_rateads.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Distinct from the 9, 10 and 11 used by the sibling adapters, so the shared pool never
        // hands one adapter's holder to another.
        return 8;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView nodeSource,nodeDate,rnodeSource,rnodeDate;
        ImageView m_iv_user_icon,viocePlay,iv_phone;
        View layoutOriginal,layoutReprint,layout_rateads;
        TextView adstitle,exchangeRate;
        public ViewHolder(View itemView) {
            super(itemView);
            nodeSource=itemView.findViewById(R.id.node_source);
            nodeDate=itemView.findViewById(R.id.node_date);
            m_iv_user_icon=itemView.findViewById(R.id.iv_user_icon);
            viocePlay = itemView.findViewById(R.id.vioce_play_news);
            iv_phone = itemView.findViewById(R.id.phone_news);
            layoutOriginal = itemView.findViewById(R.id.layout_original);
            layoutReprint  = itemView.findViewById(R.id.layout_reprint);
            rnodeSource=itemView.findViewById(R.id.node_source_r);
            rnodeDate=itemView.findViewById(R.id.node_date_r);

            //rateads
            layout_rateads = itemView.findViewById(R.id.layout_rateads);
            adstitle = itemView.findViewById(R.id.adstitle);
            exchangeRate = itemView.findViewById(R.id.exchangeRate);
        }
    }
}
