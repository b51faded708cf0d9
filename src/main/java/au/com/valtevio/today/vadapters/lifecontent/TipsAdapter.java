/*
 * Shows one tip row, formatted from HTML, as a section of a vlayout DelegateAdapter list, and
 * opens LifeReportActivity for the given uid when the row is tapped and reposts exist. The
 * constructor fixes the message, the repost count and the uid. getItemCount decides whether the
 * row exists at all, and onBindViewHolder renders it into the remaining view bound by ButterKnife.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeReportActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class TipsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private String topicMsg;
    private int repostCount;
    private String uid;

    public TipsAdapter(Activity context, String topicMsg, int repostCount, String uid) {
        super();
        mContext = context;
        this.topicMsg = topicMsg;
        this.repostCount = repostCount;
        this.uid = uid;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets the parent's layout params
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.life_content_tips, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // topicMsg is read as HTML, so tags in it become styling; getItemCount keeps this line
        // from running when the message is null or empty.
        viewHolder.remaining.setText(Html.fromHtml(topicMsg));

        if (repostCount > 0) {//跳转
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle settings = new Bundle();
                    settings.putString("uid", uid);

                    // The uid travels as the uid extra in a Bundle; the context is an Activity, so
                    // no new-task flag is needed to start it.
                    Intent lifeSharedActivity = new Intent(mContext, LifeReportActivity.class);
                    lifeSharedActivity.putExtras(settings);

                    mContext.startActivity(lifeSharedActivity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // TextUtils.isEmpty treats null and "" alike, so a missing message gives zero rows and
        // nothing is shown.
        if (TextUtils.isEmpty(topicMsg)) {
            return 0;
        }
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.remaining)
        TextView remaining;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
