/*
 * Shows a single "no comments" placeholder row that appears only when the owner reports there are
 * no comments. setHasComment flips the flag and refreshes, and getItemCount turns the flag into
 * zero or one rows. The row has no data, so binding does nothing.
 */
package au.com.valtevio.today.vadapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class CommentEmptyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    /**
     * Starts as true, so the placeholder stays hidden until setHasComment(false) is called.
     */
    private boolean hasComment = true;
    private Context mContext;

    public CommentEmptyAdapter(Context context) {
        this.mContext = context;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
        // The refresh is needed for the row count to follow the new flag.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_comment_empty,parent,false));
    }

    /**
     * The layout is static, so there is nothing to fill in.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The flag is inverted: having comments gives 0 rows and having none gives 1.
        return hasComment ? 0:1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
