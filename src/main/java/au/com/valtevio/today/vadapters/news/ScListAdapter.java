/*
 * Shows one special-column card (avatar, title, brief and a link) in a vlayout DelegateAdapter
 * section, built from a single SpecialColumnBean. The bean decides whether the section has one row
 * or none. The link opens SpecialColumnActivity for that column and passes along the tab name
 * given to the constructor.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.SpecialColumnActivity;
import au.com.valtevio.today.beans.news.SpecialColumnBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ScListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    /**
     * May be null. getItemCount then reports no rows, so onBindViewHolder is only reached once a
     * bean is set.
     */
    private SpecialColumnBean mSpecialColumnBean;
    private String tabName;

    public ScListAdapter(LayoutHelper mLayoutHelper, Activity mContext, SpecialColumnBean mSpecialColumnBean, String tabName) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mSpecialColumnBean = mSpecialColumnBean;
        this.tabName = tabName;
    }

    /**
     * Passing null hides the card and passing a bean shows it, but only after the caller notifies
     * the adapter, which this setter does not do.
     */
    public void setmSpecialColumnBean(SpecialColumnBean mSpecialColumnBean) {
        this.mSpecialColumnBean = mSpecialColumnBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.item_list_special_column, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_user_icon;
        TextView tv_title, tv_brief, tv_goto_special_column;

        public ViewHolder(View view) {
            super(view);
            iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_goto_special_column = (TextView) view.findViewById(R.id.tv_goto_special_column);
            tv_brief = (TextView) view.findViewById(R.id.tv_brief);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_brief.setText(mSpecialColumnBean.getBrief());
        viewHolder.tv_title.setText(mSpecialColumnBean.getTitle());
        // The bean is read when the link is tapped, so a bean swapped in after binding is the one
        // that opens.
        viewHolder.tv_goto_special_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SpecialColumnActivity.class);
                // The extras carry the tab name and the column's id under the keys shown.
                intent.putExtra("news_tab_name", tabName);
                intent.putExtra("special_column_id", mSpecialColumnBean.get_id());
                // With CLEAR_TOP plus SINGLE_TOP, if the activity is already in the task, the
                // activities above it are closed and the existing instance receives the intent
                // through onNewIntent, so no new instance is created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseUtils.startActivity(mContext, intent);
            }
        });

        // The pictitle value is loaded as the avatar through GlideCircleTransform, with the
        // default avatar as both placeholder and error image. DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk.
        GlideApp.with(mContext)
                .load(mSpecialColumnBean.getPictitle())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.iv_user_icon);

    }

    /**
     * Always zero or one, since the section holds a single card.
     */
    @Override
    public int getItemCount() {
        return mSpecialColumnBean == null ? 0 : 1;
    }

    /**
     * Every position reports the same fixed view type, which matches onCreateViewHolder, since
     * that method ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 14;
    }
}
