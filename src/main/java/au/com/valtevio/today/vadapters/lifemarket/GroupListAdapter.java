/*
 * Feeds one vlayout section of a DelegateAdapter with a growing list of GroupInfo rows, placed by
 * the LayoutHelper given at construction. addToList adds pages and clean empties the list. Taps go
 * to the GroupListAction passed in.
 */
package au.com.valtevio.today.vadapters.lifemarket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.GroupInfo;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of trading-market groups, one row a group; a tapped row is handed to
 * GroupListAction.toDetail.
 */
public class GroupListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private LayoutHelper mLayoutHelper;
    private GroupListAction mAction;
    private List<GroupInfo> groupList = new ArrayList<>();

    public GroupListAdapter(LayoutHelper mLayoutHelper, Activity mContext, GroupListAction mAction) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = mAction;
    }

    /**
     * Appends a page; the caller notifies.
     */
    public void addToList(List<GroupInfo> list) {
        if (list != null) {
            // Pages are simply concatenated: a group that comes on two pages shows twice, and a
            // null page is ignored.
            groupList.addAll(list);
        }
    }

    public void clean() {
        groupList.clear();
        // Unlike addToList, clean notifies by itself, so the section empties at once.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same helper is returned on every call, so the section's layout is fixed by the
        // constructor argument.
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_group_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listener captures this item, so a tap reports the group bound to the row at that
        // time.
        final GroupInfo item = groupList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.groupName.setText(item.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an action, tapping the row does nothing.
                if (mAction != null) {
                    mAction.toDetail(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;

        public ViewHolder(View view) {
            super(view);
            groupName = view.findViewById(R.id.group_name);
        }
    }

    public interface GroupListAction {
        void toDetail(GroupInfo item);
    }
}
