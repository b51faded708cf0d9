/*
 * Vote holder for a two-sided vote. It adds left and right titles, counts, images and confirm
 * buttons, plus a VotingView and confirm area. These fields are filled by ButterKnife annotations
 * rather than by direct lookups.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.vote.VotingView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TypeVoteOppos extends TypeVote {

    /**
     * Each BindView names the id that TypeVoteOppos_ViewBinding looks up for the field below it.
     * The fields must stay public or package-visible for that class to assign them.
     */
    @BindView(R.id.tv_title_left)
    public TextView tvTitleLeft;
    @BindView(R.id.tv_num_left)
    public TextView tvNumLeft;
    @BindView(R.id.tv_title_right)
    public TextView tvTitleRight;
    @BindView(R.id.tv_num_right)
    public TextView tvNumRight;
    @BindView(R.id.vating)
    public VotingView vating;
    @BindView(R.id.btn_confim_left)
    public TextView btnConfimLeft;
    @BindView(R.id.btn_confim_right)
    public TextView btnConfimRight;
    @BindView(R.id.layout_oppos_confim)
    public View layoutConfim;

    @BindView(R.id.img_right)
    public ImageView img_right;
    @BindView(R.id.img_left)
    public ImageView img_left;
    public TypeVoteOppos(@NonNull View itemView) {
        super(itemView);
        // Runs after super(), so the TypeVote fields are already set. ButterKnife finds
        // TypeVoteOppos_ViewBinding for this class and runs its constructor against itemView.
        ButterKnife.bind(this,itemView);

    }
}
