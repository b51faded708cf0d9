/*
 * Supplies a single text advertisement row to a vlayout DelegateAdapter, laid out by the
 * LayoutHelper given at construction. setmGuideAdBean provides the ad. The row shows the ad's
 * title with its middle part coloured. When tapped, it opens the ad's URL either as guide news or
 * as an activity page, depending on the URL's host.
 */
package au.com.valtevio.today.vadapters;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.utils.NewsUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class TextAdsIndexAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    /**
     * Null until set, which keeps the item count at zero.
     */
    private GuideAdBean mGuideAdBean;

    public TextAdsIndexAdapter(@NonNull LayoutHelper mLayoutHelper, @NonNull Activity mContext) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
    }

    public void setmGuideAdBean(GuideAdBean mGuideAdBean) {
        this.mGuideAdBean = mGuideAdBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_textads_index, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        String title = mGuideAdBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Splits the title on "###" into up to three parts and shows the second in blue
            // #4A90E2. For example, "Save ###20%### today" gives "Save ", "20%" and " today".
            // Missing parts become empty and parts past the third are dropped. Trailing empty
            // pieces vanish in split, so "A###" yields only "A".
            String[] split = title.split("###");
            String src1 = split[0];
            String src2 = split.length > 1 ? split[1] : "";
            String src3 = split.length > 2 ? split[2] : "";

            final Spanned spanned = Html.fromHtml("<font >" + src1 + "</font>" +
                    "<font color=\"#4A90E2\">" + src2 + "</font>" +
                    "<font >" + src3 + "</font>");

            viewHolder.tvAdsDetail.setText(spanned);
        } else {
            // An empty title still sets the text, so a reused holder does not keep old content.
            viewHolder.tvAdsDetail.setText("");
        }

        viewHolder.layoutRoot.setOnClickListener(new GuideAdListener());

    }

    @Override
    public int getItemCount() {
        return mGuideAdBean == null ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View layoutRoot;
        TextView tvAdsDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.ads_root);
            tvAdsDetail = (TextView) itemView.findViewById(R.id.tv_adsdetail);
        }
    }

    class GuideAdListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A host containing either of the two substrings opens as guide news, and any other
            // URL opens as an activity page. Any exception, such as a null URL or a URL without a
            // host, is swallowed, and the tap then does nothing.
            try {

                if (Uri.parse(mGuideAdBean.getUrl()).getHost().contains("newsportal.example")
                        || Uri.parse(mGuideAdBean.getUrl()).getHost().contains("guidesite.example")) {
                    NewsUtils.openGuideNews(mContext, mGuideAdBean.getUrl());
                } else {
                    NewsUtils.openActive(mContext, mGuideAdBean.get_id(), mGuideAdBean.getUrl(), mGuideAdBean.getTitle());
                }

            } catch (Exception ignore) {
            }
        }
    }

}
