/*
 * Shows one fixed, tappable block inside a vlayout DelegateAdapter list, and a tap opens
 * WebActivity on a fixed page with a fixed title. onCreateLayoutHelper gives the block a linear
 * layout, onCreateViewHolder inflates layout_fangpian, and onBindViewHolder only attaches the
 * click listener, since no data is passed in.
 */
package au.com.valtevio.today.vadapters.lifecontent.pet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class FangPianAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * The context is used for inflating and for the click. It must be an Activity, because onClick
     * casts it before launching.
     */
    public FangPianAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_fangpian, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebActivity gets the page through the "url" extra and its heading through the
                // "title" extra. The launch goes through BaseUtils.startActivity rather than
                // calling the context directly.
                Intent intent=new Intent(mContext, WebActivity.class);
                intent.putExtra("url","https://h5.petguide.example/tpl_h5/help/index.html");
                intent.putExtra("title","购宠防骗大揭秘");
                BaseUtils.startActivity((Activity) mContext,intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A fixed count of one, so the block appears exactly once in the list.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
