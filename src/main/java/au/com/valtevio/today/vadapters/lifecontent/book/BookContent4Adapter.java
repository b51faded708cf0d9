/*
 * Shows one section row that hosts a nested vertical list of book entries, backed by
 * BookContent41Adapter, and controls that open further textbook screens. Each bind rebuilds the
 * inner layout manager and adapter from the stored array and OtherSellAction. The info object
 * supplies the course used when opening LifeListActivity. openLifeSchoolBookList records an event
 * first and then starts that activity.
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

public class BookContent4Adapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    final String TAG = "BookHeadAdapter";
    private Activity mContext;
    JSONArray jsonArray;
    boolean isHidden = false;
    /**
     * Holds the holder from the latest bind; onBindViewHolder overwrites it every time.
     */
    ViewHolder viewHolder;
    JSONObject info;

    /**
     * Replaced with a new instance on every bind.
     */
    BookContent41Adapter bookContent41Adapter;
    private OtherSellAdapter.OtherSellAction mAction;

    public BookContent4Adapter(Activity context, JSONArray jsonArray, boolean isHidden,JSONObject info,OtherSellAdapter.OtherSellAction action) {
        super();
        mContext = context;
        this.jsonArray = jsonArray;
        this.isHidden = isHidden;
        this.info = info;
        mAction = action;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context, so the application theme applies to this layout.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_content_4, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView textView;
        View hide;
        View more;

        public ViewHolder(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.content);

            textView = (TextView) itemView.findViewById(R.id.more);

            hide = itemView.findViewById(R.id.hide);
            more = itemView.findViewById(R.id.more);
        }
    }

    // 打开教科书列表
    private void openLifeSchoolBookList(int tid, String tname, String tag_tid,String course) {
        // Event recording is best effort: a failure is only logged, and the activity still opens.
        try {
            JSONObject jo = new JSONObject();
            jo.put("教科书详情页", TidUtils.getLabelByTid(""+tag_tid));
            UserUtils.recordEvent(mContext,"查看更多",jo);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }

        Intent articleDetail = new Intent(mContext, LifeListActivity.class);
        Log.i("devtag", "BookHeadAdapter, openLifeSchoolBookList tname = "+ tname +", tag_tid = "+ tag_tid );
        // tid, tname, school_book_args and course are the values LifeListActivity receives;
        // from_school_book and fromDetail are always true from this path.
        articleDetail.putExtra("tid", tid);
        articleDetail.putExtra("from_school_book", true);
        articleDetail.putExtra("tname", tname);
        articleDetail.putExtra("school_book_args", tag_tid + "");
        articleDetail.putExtra("course", course);
        articleDetail.putExtra("fromDetail", true);
        BaseUtils.startActivity(mContext, articleDetail);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        viewHolder = (ViewHolder) holder;

        if (isHidden) {
            viewHolder.hide.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling disabled, scroll gestures move the outer list instead of the inner
        // one.
        viewHolder.recyclerView.setNestedScrollingEnabled(false);
        // The inner adapter reads the same jsonArray, so the entries shown here are exactly those
        // passed to this adapter.
        bookContent41Adapter = new BookContent41Adapter(mContext, jsonArray, mAction);
        viewHolder.recyclerView.setAdapter(bookContent41Adapter);

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LifeBookMoreActivity.class);
                BaseUtils.startActivity(mContext, intent);
            }
        });
        // The more control is kept only when there are three or more entries; with 2 entries, 2 <
        // 3 and it is hidden.
        if(jsonArray.length()<3){
            viewHolder.more.setVisibility(View.GONE);
        }

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // 173, the tname and the tag value are fixed here; only course comes from
                    // info. If info lacks course, getString throws, the error is logged and
                    // nothing opens.
                    openLifeSchoolBookList(173, "教科书","all",info.getString("course"));
                }catch (Exception e){
                    LogUtils.logi(TAG, "open more e", e.getMessage());
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // Always one row; the entries themselves are rows of the inner list.
        return 1;
    }
}
