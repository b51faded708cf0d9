/*
 * Vote holder for multi-choice rows. It adds a MultiVoteView and a confirm button on top of the
 * shared TypeVote views.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.vote.MultiVoteView;

public class TypeVoteMulti extends TypeVote {

    public TextView btnConfim;
    public MultiVoteView multiVoteView;

    public TypeVoteMulti(@NonNull View itemView) {
        super(itemView);
        // TypeVoteSingle uses the same vote_view id but casts to SigleVoteView, so each layout
        // must place the class its holder expects there.
        multiVoteView = (MultiVoteView) itemView.findViewById(R.id.vote_view);
        btnConfim = (TextView) itemView.findViewById(R.id.btn_confim_check);
    }
}
