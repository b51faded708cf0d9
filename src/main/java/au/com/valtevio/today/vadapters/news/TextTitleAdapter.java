package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Section heading of a detail page ("相关新闻", "大家都在看", "热门评论"...). The title is also the
 * key the pages use to find a section (findTitleIndex). A heading made with a title is shown at
 * once and is a comment heading; one made without is hidden until setShowTitle(true).
 */
public class TextTitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private Activity mContext;
    private String titile = "";
    private boolean showTitle;
    private boolean commentTitle;

    public TextTitleAdapter(LayoutHelper layoutHelper, Activity context) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
    }

    public TextTitleAdapter(LayoutHelper layoutHelper, Activity context, String titile) {
        this(layoutHelper, context);
        this.titile = titile;
        this.showTitle = true;
        this.commentTitle = true;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    /**
     * Shows or hides the heading; the caller refreshes the adapter.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_text_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.title.setText(titile);
        holder.mark.setBackgroundColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
    }

    @Override
    public int getItemCount() {
        return showTitle ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return commentTitle ? ConstansViewType.ViewType_TEXTTITLECOMEND : ConstansViewType.ViewType_TEXTTITLE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View mark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_text_title);
            mark = itemView.findViewById(R.id.view_text_title_mark);
        }
    }
}
