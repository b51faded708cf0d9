/*
 * Renders one list section for a vlayout DelegateAdapter that nests a vertical list of book items,
 * which BookContent41Adapter builds from the supplied JSON array. Binding wires a "more" view.
 * Tapping it records an analytics event and opens LifeListActivity with tid 173, the name 教科书 and
 * the record's university string. The constructor's isHidden flag hides one view. The "more" view
 * is hidden when fewer than three items are passed.
 */
package au.com.valtevio.today.vadapters.lifecontent.book;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeBookMoreActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.vadapters.lifecontent.OtherSellAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports one item, so onBindViewHolder runs for a single holder that hosts the whole nested list.
 */
public class BookContent5Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    final String TAG = "BookHeadAdapter";
    private Activity mContext;
    ViewHolder viewHolder;
    /**
     * When true, onBindViewHolder sets the hide view to GONE; when false, that view's visibility
     * is left as it was.
     */
    boolean isHidden = false;
    JSONArray jsonArray;
    /**
     * Record that the "more" click handler reads the "university" string from; a missing key
     * throws, and the handler catches and logs it.
     */
    JSONObject info;
    /**
     * Passed unchanged to each nested BookContent41Adapter created in onBindViewHolder.
     */
    private OtherSellAdapter.OtherSellAction mAction;

    public BookContent5Adapter(Activity context, JSONArray jsonArray, boolean isHidden, JSONObject info, OtherSellAdapter.OtherSellAction action) {
        this.mContext = context;
        this.jsonArray = jsonArray;
        this.isHidden = isHidden;
        this.info = info;
        this.mAction = action;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A LinearLayoutHelper stacks this adapter's single item in one column.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the parent but leaves
        // attaching the view to the RecyclerView.
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_content_5, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The analytics step has its own try, so a failure to build or record the event is only logged
     * and the navigation below still runs.
     */
    private void openLifeSchoolBookList(int tid, String tname, String tag_tid, String course) {
        try {
            JSONObject jj = new JSONObject();
            // The event payload maps the page key to the label that TidUtils resolves for tag_tid.
            jj.put("教科书详情页",TidUtils.getLabelByTid(tag_tid+""));
            UserUtils.recordEvent(mContext, "查看更多",jj);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(mContext, LifeListActivity.class);
        Log.i("dev_trace","BookHeadAdapter, openLifeSchoolBookList tname = " + tname + ", tag_tid = "+ tag_tid);
        intent.putExtra("tid", tid);
        // from_school_book and fromDetail are set to true on every call from this adapter, and
        // tag_tid travels as school_book_args.
        intent.putExtra("from_school_book", true);
        intent.putExtra("tname", tname);
        intent.putExtra("school_book_args", tag_tid + "");
        intent.putExtra("course", course);
        intent.putExtra("fromDetail", true);
        BaseUtils.startActivity(mContext, intent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        if (isHidden) {
            viewHolder.hide.setVisibility(View.GONE);
        }
        // A new layout manager is made on each bind because a LayoutManager can belong to only one
        // RecyclerView. Turning off nested scrolling leaves scrolling to the outer list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        // The nested adapter is replaced on every bind, and the field keeps only the latest one.
        bookContent41Adapter = new BookContent41Adapter(mContext, jsonArray, mAction);
        viewHolder.recyclerView.setAdapter(bookContent41Adapter);
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LifeBookMoreActivity.class);
                BaseUtils.startActivity(mContext,intent);
            }
        });
        // With 0, 1 or 2 items, "more" is set to GONE. For example, length 2 hides it, and length
        // 3 leaves it as it was.
        if(jsonArray.length()<3){
            viewHolder.more.setVisibility(View.GONE);
        }
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the university string varies; 173 and the 教科书 label are fixed for this
                    // section.
                    openLifeSchoolBookList(173, "教科书", info.getString("university"), "");
                }catch (Exception e){
                    LogUtils.logi(TAG, "openLifeSchoolBookList e", e.getMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A single item; the nested RecyclerView shows the individual books.
        return 1;
    }

    BookContent41Adapter bookContent41Adapter;
    /**
     * Looks up the views once per inflated item so that binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView textView;
        View hide;
        View more;
        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.content);
            textView = (TextView) itemView.findViewById(R.id.more);
            hide = (View) itemView.findViewById(R.id.hide);
            more = (View) itemView.findViewById(R.id.more);
        }
    }
}
