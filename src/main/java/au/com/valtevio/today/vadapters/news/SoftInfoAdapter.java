/*
 * Shows one author row for a news item: the formatted posting time, the author name, the avatar, a
 * badge filled by BaseUtils.addVItem, and a phone icon. Name and avatar come from the item's
 * Customer when it is present, and fall back to the item's own author fields. Tapping the phone
 * icon passes the customer's telephone number, or else the mobile number, to the SoftInfoAction
 * supplied by the caller, so the dialling itself is left to the caller.
 */
package au.com.valtevio.today.vadapters.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.content.Customer;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SoftInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Receives the number from phone-icon taps. It is called without a null check, so the
     * constructor needs a non-null action.
     */
    private SoftInfoAction softInfoAction;
    private NewsContentBean newsContent;
    public SoftInfoAdapter(Context context, NewsContentBean news, SoftInfoAction softInfoAction) {
        mContext = context;
        newsContent = news;
        this.softInfoAction = softInfoAction;
    }
    /**
     * The new bean is read on the next bind; this method requests no rebind itself.
     */
    public void setNewsContent(NewsContentBean bean) {
        newsContent = bean;
    }

    public interface SoftInfoAction {
        void callPhone(String phone);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new linear helper is returned for the single row.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_sinfo, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.nodeDate.setText(BaseUtils.formatMillisTime(newsContent.getPosttime()));

        Customer customer = newsContent.getCustomer();
        String name = "";
        String url = "";
        if (customer != null){
            name = customer.getNickyname();
            url = customer.getPhoto();
        }
        // Fallbacks apply only when the customer value is empty. A null customer with author
        // "Editor" shows "Editor", and without a customer photo the first authorImage entry
        // becomes the URL. A null or empty list leaves url empty.
        if (TextUtils.isEmpty(name)&&!TextUtils.isEmpty(newsContent.getAuthor())){
            name = newsContent.getAuthor();
        }
        if (TextUtils.isEmpty(url)&&newsContent.getAuthorImage()!=null&&newsContent.getAuthorImage().size()>0){
            url = newsContent.getAuthorImage().get(0);
        }
        viewHolder.tvName.setText(name);
        BaseUtils.addVItem(newsContent.getVitem(), mContext, viewHolder.ivV);
        // With no URL, no Glide load is started, so the avatar view keeps whatever it already
        // displays.
        if (!TextUtils.isEmpty(url)){
            GlideApp.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(mContext))
                    .into(viewHolder.ivUserIcon);
        }
        viewHolder.phoneNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = "";
                // The number is read at click time from the customer captured in this bind, and
                // telephone wins over mobile. With no customer, or with both numbers empty, the
                // tap does nothing.
                if (customer != null){
                    phone = customer.getTelephone();
                    if (TextUtils.isEmpty(phone)){
                        phone = customer.getMobile();
                    }
                }
                if (!TextUtils.isEmpty(phone)){
                    softInfoAction.callPhone(phone);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row per adapter.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type.
        return 8;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_user_icon)
        RelativeLayout rlUserIcon;
        @BindView(R.id.iv_user_icon)
        ImageView ivUserIcon;
        @BindView(R.id.iv_v)
        ImageView ivV;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.node_date)
        TextView nodeDate;
        @BindView(R.id.phone_news)
        ImageView phoneNews;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

}
