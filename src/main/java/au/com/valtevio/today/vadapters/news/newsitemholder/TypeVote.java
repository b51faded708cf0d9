/*
 * Base holder for vote rows: title, expandable summary, total and end-time labels, share button,
 * option container, vote-change area and bottom counters. TypeVoteMulti, TypeVoteSingle and
 * TypeVoteOppos call this constructor first and then look up their own views, so every vote layout
 * must provide these shared ids with matching view types.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.moretext.ExpandableTextView;

public class TypeVote extends RecyclerView.ViewHolder {

    /**
     * Uses the app's ExpandableTextView class, so tv_summary in each vote layout must be that
     * class.
     */
    public ExpandableTextView tvSummary;
    public TextView title;

    public TextView tvTotal;
    public TextView tvEndTime;
    public TextView btnShare;
    public LinearLayout layoutOpt;

    /**
     * The plain View fields here stand for whole areas, while their labels are held in the
     * TextView fields next to them.
     */
    public View layoutVoteChange;
    public TextView tvVoteChange;

    public View layoutBottom;
    public TextView tvCommentCount,tvShareCount;

    /**
     * Its subclasses rely on every shared field being set before their own lookups run.
     */
    public TypeVote(@NonNull View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.news_item_title);
        tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
        tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        btnShare =  (TextView) itemView.findViewById(R.id.btn_share);
        layoutOpt =  (LinearLayout) itemView.findViewById(R.id.layout_vote_opt);
        layoutVoteChange = itemView.findViewById(R.id.layout_vote_change);
        // These later lookups have no cast and rely on the generic findViewById taking its type
        // from the field. A wrong view class at the id still fails with ClassCastException when
        // assigned.
        tvVoteChange = itemView.findViewById(R.id.tv_vote_change);

        tvSummary = itemView.findViewById(R.id.tv_summary);

        layoutBottom = itemView.findViewById(R.id.layout_vote_bottom);
        tvShareCount = itemView.findViewById(R.id.tv_share_count);
        tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
    }
}
