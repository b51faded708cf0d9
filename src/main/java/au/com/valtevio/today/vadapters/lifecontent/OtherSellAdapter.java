/*
 * Shows a titled section of related items inside a vlayout DelegateAdapter as one row holding a
 * bold title and a nested RecyclerView. Each bind builds a new BookContent11Adapter over the whole
 * JSONArray together with the OtherSellAction. It scrolls the nested list horizontally when there
 * is more than one entry and vertically otherwise. The host implements toOtherSell, and the action
 * is handed down to the nested adapter.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.vadapters.lifecontent.book.BookContent11Adapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.json.JSONArray;

public class OtherSellAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    final String TAG = "BookHeadAdapter";

    private Activity mContext;
    private OtherSellAction mAction;
    private String title;
    /**
     * Replaced on every bind; holds the nested adapter created most recently.
     */
    BookContent11Adapter bookContent11Adapter;

    /**
     * Read on each bind; all of its entries go to the nested adapter.
     */
    JSONArray jsonArray;

    ViewHolder viewHolder;

    public OtherSellAdapter(Activity mContext, JSONArray jsonArray,String title,OtherSellAction mAction) {
        this.mContext = mContext;
        this.jsonArray = jsonArray;
        this.title = title;
        this.mAction = mAction;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_content_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder=(ViewHolder)holder;
        viewHolder.title_selling.getPaint().setFakeBoldText(true);
        viewHolder.title_selling.setText(title);

        // The branches differ only in orientation. For example, length 3 gives a horizontal strip
        // of three items, while length 1 or 0 gives a vertical list.
        if (jsonArray.length() > 1){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the inner list does not take scroll gestures from
            // the outer list.
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            bookContent11Adapter= new BookContent11Adapter(mContext,jsonArray,mAction);
            viewHolder.recyclerView.setAdapter(bookContent11Adapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            bookContent11Adapter= new BookContent11Adapter(mContext,jsonArray,mAction);
            viewHolder.recyclerView.setAdapter(bookContent11Adapter);

        }
    }

    @Override
    public int getItemCount() {
        // One row holds both the title and the nested list.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        TextView title_selling;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.content);
            title_selling = view.findViewById(R.id.title_selling);
        }
    }

    /**
     * Implemented by the host, which receives a fid and a tid; the action is passed to
     * BookContent11Adapter along with the array.
     */
    public interface OtherSellAction{
        void toOtherSell(String fid,String tid);
    }
}
