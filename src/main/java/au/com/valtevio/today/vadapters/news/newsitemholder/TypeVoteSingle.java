/*
 * Vote holder for single-choice rows. It adds one SigleVoteView to the shared TypeVote views.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;

import androidx.annotation.NonNull;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.vote.SigleVoteView;

public class TypeVoteSingle extends TypeVote {
    public SigleVoteView sigleVoteView;

    public TypeVoteSingle(@NonNull View itemView) {
        super(itemView);
        // Shares the vote_view id with TypeVoteMulti, so this row's layout must put a
        // SigleVoteView there.
        sigleVoteView = (SigleVoteView) itemView.findViewById(R.id.vote_view);
    }
}
