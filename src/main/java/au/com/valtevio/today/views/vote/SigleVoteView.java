/*
 * Builds a single-choice poll from a VoteBean with one SingleVoteSubView row per option and this
 * view as each row's click listener. When a logged-in user taps an open poll, the view records the
 * tapped index in the bean, updates every row with animation, raises the option and total counts,
 * calls the optional SingleExe callback and submits the option id through VoteRepository. A user
 * who is not logged in gets a login dialog instead. voteAble allows one vote per initVote, and a
 * closed poll shows its results at once through showVoteRes.
 */
package au.com.valtevio.today.views.vote;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.news.OptionsBean;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.interfaces.VoteSuccess;
import au.com.valtevio.today.repository.VoteRepository;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class SigleVoteView extends LinearLayout implements View.OnClickListener {
    /**
     * Package-visible, so MultiVoteSubView also reads its animation duration from this field.
     */
    static long mAnimationRate = 650L;
    private VoteBean voteBean;
    private Activity mContext;
    private SingleExe singleExe;
    private VoteSuccess voteSuccess;

    private int mTotal;
    private boolean voteAble = true;

    private List<VoteObserver> voteObservers = new ArrayList<>();

    public SigleVoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public SigleVoteView(Context context) {
        this(context, null);
    }

    public SigleVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }

    public void setVoteSuccess(VoteSuccess voteSuccess) {
        this.voteSuccess = voteSuccess;
    }

    public void setSingleExe(SingleExe singleExe) {
        this.singleExe = singleExe;
    }

    public void initVote(VoteBean vote) {
        voteBean = vote;
        // Clears the current rows first, so an unusable poll shows none.
        removeAllViews();
        voteObservers = new ArrayList<>();
        if (voteBean == null) {
            return;
        }
        if (voteBean.getOptions() == null || voteBean.getOptions().size() <= 1) {
            return;
        }
        // Parsed vote total; a value that is not numeric throws NumberFormatException.
        mTotal = Integer.parseInt(voteBean.getVote_nums());

        int i = -1;
        for (OptionsBean option :
                voteBean.getOptions()) {
            SingleVoteSubView singleVoteSubView = new SingleVoteSubView(getContext());
            singleVoteSubView.setContent(option.getTitle());
            singleVoteSubView.setNumber(option.getVotenums());
            // Tags run 0, 1, 2, and onClick reads each tag back as the option index.
            singleVoteSubView.setTag(++i);
            singleVoteSubView.setOnClickListener(this);
            register(singleVoteSubView);
            addView(singleVoteSubView);
        }
        // Totals are pushed only after every row is registered, so each row receives the same
        // value.
        notifyTotalNumbers(mTotal);
        // Read after the rows are built; showVoteRes below depends on it.
        voteAble = voteBean.isVoteAble();


        for (VoteObserver observer :
                voteObservers) {
            SingleVoteSubView singleVoteSubView = (SingleVoteSubView) observer;
            LayoutParams layoutParams = (LayoutParams) singleVoteSubView.getLayoutParams();
            layoutParams.setMargins(0, SigleVoteView.dip2px(getContext(), 5), 0, SigleVoteView.dip2px(getContext(), 5));
            singleVoteSubView.setLayoutParams(layoutParams);
        }
        // Returns at once for an open poll; a closed one passes the stored selected index to every
        // row.
        showVoteRes();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setAnimationRate(long animationRate) {
        if (animationRate > 100 && animationRate <= 5000) {
            this.mAnimationRate = animationRate;
        }
    }

    /**
     * Every observer, including the tapped row, receives the same clicked view and animation flag.
     */
    public void notifyUpdateChildren(View clickView, boolean needAnimation) {
        for (VoteObserver observer :
                voteObservers) {
            observer.update(clickView, needAnimation);
        }
    }

    public void showVoteRes() {
        if (voteAble) {
            return;
        }
        for (VoteObserver observer :
                voteObservers) {
            observer.update(voteBean.getSeleteIndex());
        }
    }

    @Override
    public void onClick(View v) {
        if(BaseUtils.isUserLogin(getContext())) {

            // The tag set in initVote gives the tapped option's index.
            int i = (int) v.getTag();

            // Once a vote is cast this is false, so later taps do nothing until initVote runs
            // again.
            if (voteAble) {
                // The index is stored before the rows are notified, and the bean is marked closed
                // so a rebuilt view shows results.
                voteBean.setSeleteIndex(i);
                notifyUpdateChildren(v, true);
                voteAble = false;
                voteBean.setVoteAble(false);
                voteBean.upOption(i);
                voteBean.upTotal(1);
                if (singleExe != null) {
                    singleExe.SingleExe(voteBean);
                }
                // Submits only the tapped option's id, as its decimal string.
                execInit(i);
            }
        } else {
            // Users who are not logged in are shown a login dialog, and no vote is recorded.
            new UserLoginConfirmDialog(getContext(),R.style.MediaTodayDialog).show();
        }
    }

    private void notifyTotalNumbers(int totalNumber) {
        for (VoteObserver observer :
                voteObservers) {
            observer.setTotalNumber(totalNumber);
        }
    }

    private void register(VoteObserver observer) {
        if (voteObservers.contains(observer)) {
            return;
        }
        voteObservers.add(observer);
    }

    private void execInit(int seleteIndex) {
        new VoteRepository().excInit(
                voteBean.get_id(), "" + voteBean.getOptions().get(seleteIndex).getId(),
                mContext, voteSuccess);

    }

    /**
     * Optional callback that receives the bean after its counts have been updated and before
     * submission.
     */
    public interface SingleExe {
        void SingleExe(VoteBean vote);
    }
}
