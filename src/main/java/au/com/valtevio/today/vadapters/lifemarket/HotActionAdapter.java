/*
 * Supplies one vlayout section made of a single row that holds the title bar and a nested
 * four-column RecyclerView. The outer adapter counts zero or one row from hotMenuList, and the
 * inner CellAdapter reads the same list. Both therefore see what setHotMenuList stored once the
 * caller notifies. Taps on the more button go to OpenMoreAction, and taps on a cell go to
 * HotAction.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.glide.GlideApp;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "热门分类" section of the trading market: a title row with "更多" and a four-column grid of the
 * life_market menu entries (LifeMenuBean.ToolBean). A tapped entry is handed to
 * HotAction.hotActionClick with its markeid as the tag tid, its jump_type, url and title.
 */
public class HotActionAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    private HotAction mAction;
    private TitileWithMoreAdapter.OpenMoreAction mMoreAction;
    /**
     * Held as plain objects; cells bind only the LifeMenuBean.ToolBean ones.
     */
    private List<Object> hotMenuList = new ArrayList<>();

    public HotActionAdapter(LayoutHelper mLayoutHelper, Activity mContext, HotAction mAction,
                            TitileWithMoreAdapter.OpenMoreAction mMoreAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = mAction;
        this.mMoreAction = mMoreAction;
    }

    /**
     * A null list empties the section; the caller notifies.
     */
    public void setHotMenuList(List<Object> list) {
        // A new list replaces the old one, so later changes to the caller's list do not reach this
        // section.
        hotMenuList = new ArrayList<>();
        if (list != null) {
            hotMenuList.addAll(list);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_hot_action, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Set on each bind; it calls openMore only when a more action was given.
        viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreAction != null) {
                    mMoreAction.openMore();
                }
            }
        });
        // Each bind installs a new grid manager and a new CellAdapter, so the grid shows the list
        // as it is at bind time; nested scrolling is off so the outer list scrolls as one.
        viewHolder.list.setLayoutManager(new GridLayoutManager(mContext, 4));
        viewHolder.list.setNestedScrollingEnabled(false);
        viewHolder.list.setAdapter(new CellAdapter());
    }

    @Override
    public int getItemCount() {
        // The section shows only when there are entries.
        return hotMenuList.isEmpty() ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMore;
        RecyclerView list;

        public ViewHolder(View view) {
            super(view);
            tvMore = view.findViewById(R.id.tv_more);
            list = view.findViewById(R.id.hot_action_list);
        }
    }

    class CellHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public CellHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
        }
    }

    class CellAdapter extends RecyclerView.Adapter<CellHolder> {

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(mContext.getApplicationContext())
                    .inflate(R.layout.item_hot_action_cell, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            Object object = hotMenuList.get(position);
            // Entries of another type still count as cells but get no title, icon or click
            // handling here.
            if (!(object instanceof LifeMenuBean.ToolBean)) {
                return;
            }
            final LifeMenuBean.ToolBean bean = (LifeMenuBean.ToolBean) object;
            holder.title.setText(bean.getTitle());
            // iconpic is preferred; photo is used when iconpic is null or empty.
            String icon = !TextUtils.isEmpty(bean.getIconpic()) ? bean.getIconpic() : bean.getPhoto();
            // Glide shows the default image while loading and when the load fails.
            GlideApp.with(mContext)
                    .load(icon)
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        // jump_type becomes text by string concatenation, and markeid goes into
                        // the first parameter, named position.
                        mAction.hotActionClick(bean.getMarkeid(), bean.getJump_type() + "", bean.getUrl(), bean.getTitle());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts every entry in the shared list, including those the bind skips.
            return hotMenuList.size();
        }
    }

    public interface HotAction {
        void hotActionClick(String position, String type, String url, String title);
    }
}
