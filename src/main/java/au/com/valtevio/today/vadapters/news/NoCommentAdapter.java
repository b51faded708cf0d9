/*
 * Shows a single empty-comments notice with a button that opens the comment editor through
 * CommentAction. The row exists only while hasComment is false, because the item count is derived
 * from that flag.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.CommentAction;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class NoCommentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private boolean hasComment;
    private CommentAction mAction;

    public NoCommentAdapter(LayoutHelper mLayoutHelper, Activity mContext, CommentAction action) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        this.mAction = action;
    }

    /**
     * Only stores the flag; the item count changes when the adapter is next notified, which this
     * method does not do.
     */
    public void setHasComment(boolean hasComment){
        this.hasComment=hasComment;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_news_nocomment,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder)holder;
        if (!hasComment){
            vh.noCommNotice.setVisibility(View.VISIBLE);
            // The button takes its background and text colour from MainActivity's theme constants
            // on every bind.
            vh.qiangSf.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            vh.qiangSf.setTextColor(ContextCompat.getColor(mContext,MainActivity.APP_THEME_COLOR));
            vh.qiangSf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAction.showCommentEditPopupWindow();
                }
            });

        }else{
            vh.noCommNotice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row with no comments and none otherwise, so the else branch in onBindViewHolder runs
        // only if a bind happens with the flag already true.
        return hasComment?0:1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 10, distinct from the other news adapters' 8, 9 and 11.
        return 10;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView qiangSf;
        LinearLayout noCommNotice;
        public ViewHolder(View itemView) {
            super(itemView);
            qiangSf = itemView.findViewById(R.id.qiang_shafa);
            noCommNotice = itemView.findViewById(R.id.no_comm_notice);
        }
    }
}
