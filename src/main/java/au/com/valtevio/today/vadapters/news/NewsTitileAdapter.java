/*
 * Renders the article title row and, for articles that are not soft text, an optional exclusive
 * banner image beneath it. The title is passed through NewsUtils.ToDBC. Unless the article is soft
 * text, a voice icon is appended as a clickable span that calls the shared NewsInfoAction. The
 * banner appears only when isexclu is set and an image URL exists, and it takes its picture, size
 * and click payload from gmAds when setGmAds supplied one. Guide display and ad taps go to the
 * DujiaGuideShow callback, which gets the banner view on the first qualifying bind only; the
 * setters just store values for the next bind.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeAdBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.DujiaComponent;
import au.com.valtevio.today.views.GmComponent;
import au.com.valtevio.today.views.ImageSpanView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.binioter.guideview.Component;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NewsTitileAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private String titile;
    private NewsInfoAdapter.NewsInfoAction mAction;
    private String imgExeclurl;
    /**
     * Banner view from the latest bind, exposed by getImgExeclnews so the host can anchor UI to
     * it; null before the first bind.
     */
    private ImageView imgExeclnews;
    /**
     * Picture handed to GmComponent together with the ad title when the guide is shown.
     */
    private String initPic;
    private boolean isexclu;
    private LifeAdBean gmAds;
    private String tabId;
    private DujiaGuideShow callback;
    private boolean isSoft;

    public NewsTitileAdapter(LayoutHelper mLayoutHelper, Activity mContext, String title, String tabId, boolean softtext, DujiaGuideShow mcall, NewsInfoAdapter.NewsInfoAction action) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.titile=title;
        this.tabId=tabId;
        this.isSoft =softtext;
        this.callback=mcall;
        this.mAction = action;
    }

    public void setImgExeclurl(String imgExeclurl) {
        this.imgExeclurl = imgExeclurl;
    }

    public void setGmAds(LifeAdBean gmAds,String photo){
        this.gmAds=gmAds;
        initPic = photo;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public boolean isIsexclu() {
        return isexclu;
    }

    public void setIsexclu(boolean isexclu) {
        this.isexclu = isexclu;
    }

    public ImageView getImgExeclnews() {
        return imgExeclnews;
    }

    /**
     * Counts guide displays so showDujiaGuide fires on the first bind that reaches the banner
     * branch and never again for this adapter.
     */
    private int showTimes=0;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_title,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String titileText = NewsUtils.ToDBC(titile);
        if (isSoft){
            ((ViewHolder)holder).newsTitle.setText(titileText);
        }else{
            // Two spaces are appended and the icon covers only the last one: for title "ABC" the
            // text is "ABC  " (length 5), and both spans cover index 4 to 5, leaving one plain
            // space as a gap.
            ImageSpanView imgSpan = new ImageSpanView(mContext,R.drawable.icon_voice, 2);
            String voiceText = titileText+"  ";
            SpannableStringBuilder voiceStr = new SpannableStringBuilder(voiceText);
            voiceStr.setSpan(imgSpan,voiceText.length()-1, voiceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The click span sits on the same character as the icon, so tapping the icon starts
            // playback; the LinkMovementMethod set next is what lets the ClickableSpan receive
            // taps.
            voiceStr.setSpan(new VoiceClickSpan(),voiceText.length()-1, voiceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ViewHolder)holder).newsTitle.setText(voiceStr);
            ((ViewHolder)holder).newsTitle.setMovementMethod(LinkMovementMethod.getInstance());
        }

        imgExeclnews = ((ViewHolder) holder).imgExeclnews;
        if (!isSoft){
            // Both conditions are needed; an exclusive flag without a URL hides the banner.
            if (isexclu&&imgExeclurl!=null){
                ((ViewHolder) holder).imgExeclnews.setVisibility(View.VISIBLE);
                if (gmAds==null){
                    GlideApp.with(mContext).load(imgExeclurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(((ViewHolder) holder).imgExeclnews);
                    // Without an ad, taps report null to the callback.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.clickGmAds(null);
                        }
                    });

                }else{
                    String h = gmAds.getHeight(),w = gmAds.getWidth();
                    if (!TextUtils.isEmpty(h)&&!TextUtils.isEmpty(w)){//设置图片宽高
                        // Scales the banner to full screen width while keeping the ad's aspect
                        // ratio: with a 1080 px screen and w=600, h=300, the height is
                        // 1080*300/600 = 540. Both values must parse as integers, and the layout
                        // params cast needs a LinearLayout parent.
                        int mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                        int imgW = Integer.parseInt(w);
                        int imgH = Integer.parseInt(h);
                        int vH =mWidth*imgH/imgW;

                        LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams)((ViewHolder) holder).imgExeclnews.getLayoutParams();
                        imgLp.height = vH;
                        imgLp.width = mWidth;
                        ((ViewHolder) holder).imgExeclnews.setLayoutParams(imgLp);
                    }
                    // Loads the first photo of the ad, so the list needs at least one entry.
                    GlideApp.with(mContext).load(gmAds.getPhoto().get(0)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(((ViewHolder) holder).imgExeclnews);
                }
                // Replaces any listener set above, so this one remains in both branches; it passes
                // gmAds, which is null when no ad was set.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.clickGmAds(gmAds);
                    }
                });
                if (showTimes==0){
                    showTimes++;
                    // The guide component depends on the ad: DujiaComponent without one, and
                    // GmComponent built from the ad title and initPic otherwise.
                    callback.showDujiaGuide(imgExeclnews,gmAds==null?new DujiaComponent():new GmComponent(mContext,gmAds.getTitle(),initPic),gmAds);
                }
            }else{
                ((ViewHolder) holder).imgExeclnews.setVisibility(View.GONE);
            }
        }else{
            ((ViewHolder) holder).imgExeclnews.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 9, distinct from the sibling adapters' 8, 10 and 11.
        return 9;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView newsTitle;
        ImageView imgExeclnews;
        public ViewHolder(View itemView) {
            super(itemView);
            newsTitle = itemView.findViewById(R.id.news_title);
            imgExeclnews = itemView.findViewById(R.id.img_execlnews);
        }
    }

    /**
     * Forwards a tap on the voice icon to the NewsInfoAction given at construction.
     */
    class VoiceClickSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            mAction.viocePlay();
        }

    }

    /**
     * Host callback: showDujiaGuide receives the banner view, the chosen guide component and the
     * ad, which may be null; clickGmAds receives the ad on a banner tap, or null when no ad was
     * set.
     */
    public interface DujiaGuideShow{
        public void showDujiaGuide(View v,Component c,LifeAdBean mGmAds);
        public void clickGmAds(LifeAdBean mGmAds);
    }

}
