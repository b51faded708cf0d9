/*
 * Builds a multi-choice poll from a VoteBean by adding one MultiVoteSubView row per option and
 * keeping the rows in an observer list in option order. A row's position in that list is its
 * option index, so getChecks can map checked rows back to options, record them in the bean, show
 * results through showVoteRes and submit the chosen option ids through VoteRepository. Call
 * setContext and setVoteSuccess before getChecks, since submission passes those values on. A poll
 * that is already closed shows its results right after initVote.
 */
package au.com.valtevio.today.views.vote;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.valtevio.today.beans.news.OptionsBean;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.interfaces.VoteSuccess;
import au.com.valtevio.today.repository.VoteRepository;

import java.util.ArrayList;
import java.util.List;

public class MultiVoteView extends LinearLayout {
    /**
     * setAnimationRate writes this field, while the rows read their duration from
     * SigleVoteView.mAnimationRate.
     */
    static long mAnimationRate = 650L;
    private VoteBean voteBean;
    private Activity mContext;
    private VoteSuccess voteSuccess;

    private int mTotal;
    private boolean voteAble = true;

    private List<MultiVoteObserver> voteObservers = new ArrayList<>();

    public MultiVoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public MultiVoteView(Context context) {
        this(context, null);
    }

    public MultiVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * which becomes 14.
     */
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

    public void initVote(VoteBean vote) {
        voteBean = vote;
        // Clears the current rows first, so a null poll or fewer than two options shows none. A
        // fresh list keeps rows from an earlier initVote from being notified.
        removeAllViews();
        voteObservers = new ArrayList<>();
        if (voteBean == null) {
            return;
        }
        if (voteBean.getOptions() == null || voteBean.getOptions().size() <= 1) {
            return;
        }
        // Every row receives this same total; a value that is not numeric throws
        // NumberFormatException.
        mTotal = Integer.parseInt(voteBean.getMulti_nums());
        voteAble = voteBean.isVoteAble();

        // Starts at -1 and is incremented before use, so the first row's tag and check index are
        // 0.
        int i = -1;
        for (OptionsBean option :
                voteBean.getOptions()) {
            MultiVoteSubView multiVoteSubView = new MultiVoteSubView(getContext());
            multiVoteSubView.setContent(option.getTitle());
            multiVoteSubView.setNumber(option.getVotenums());
            ++i;
            multiVoteSubView.setTag(i);
            multiVoteSubView.setTotalNumber(mTotal);
            multiVoteSubView.setVoteAble(voteAble);
            register(multiVoteSubView);
            // Restores the options checked in an earlier vote by matching stored indexes against
            // the row index.
            if(voteBean.getCheckIndex() !=null) {
                if(voteBean.getCheckIndex().indexOf(i)>-1) {
                    multiVoteSubView.setChcek(true);
                }
            }
            addView(multiVoteSubView);
        }

        // Margins are set only after addView, because a row has layout params only once it has
        // been added to this LinearLayout.
        for (MultiVoteObserver observer :
                voteObservers) {
            MultiVoteSubView multiVoteSubView = (MultiVoteSubView) observer;
            LayoutParams layoutParams = (LayoutParams) multiVoteSubView.getLayoutParams();
            layoutParams.setMargins(0, MultiVoteView.dip2px(getContext(), 5), 0, MultiVoteView.dip2px(getContext(), 5));
            multiVoteSubView.setLayoutParams(layoutParams);
        }

        // A closed poll shows results with voted false, so totals stay unchanged and nothing
        // animates.
        if(!voteAble) {
            showVoteRes(false,0);
        }

        // An empty listener still makes the container clickable, so it consumes taps that fall
        // between rows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setAnimationRate(long animationRate) {
        // Accepts only values above 100 and up to 5000 ms; anything else is ignored.
        if (animationRate > 100 && animationRate <= 5000) {
            this.mAnimationRate = animationRate;
        }
    }

    public void showVoteRes(boolean voted, int count) {
        for (MultiVoteObserver observer :
                voteObservers) {
            observer.update(voted, count);
        }

        voteAble = false;

    }

    /**
     * Returns the updated bean when at least one row is checked; otherwise it returns null and
     * changes nothing. Example: rows 1 and 3 checked gives clickCount 2 and checkList [1, 3].
     */
    public VoteBean getChecks() {
        int clickCount = 0;
        int i = 0;
        List<Integer> checkList = new ArrayList<>();
        for (MultiVoteObserver observer :
                voteObservers) {
            if(observer.isCheck()) {
                clickCount ++;
                voteBean.upOption(i);
                checkList.add(i);
            }
            ++i;
        }

        if(clickCount>0) {
            // Rows add clickCount to their own totals here, separately from the bean's upTotal
            // below.
            showVoteRes(true,clickCount);
            voteBean.setCheckIndex(checkList);
            voteBean.upTotal(clickCount);
            voteBean.setVoteAble(false);
            execInit(checkList);
            return voteBean;
        }

        return null;
    }

    private void register(MultiVoteObserver observer) {
        // Adding the same observer twice is skipped, so each row is notified once.
        if (voteObservers.contains(observer)) {
            return;
        }
        voteObservers.add(observer);
    }

    private void execInit(List<Integer> checkList) {
        String options = "";
        for (int check :
                checkList) {
            options += "" + voteBean.getOptions().get(check).getId()+",";
        }
        // Drops the trailing comma, so ids 7 and 9 become "7,9"; checkList is non-empty here
        // because clickCount was positive.
        options = options.substring(0,options.length()-1);
        new VoteRepository().excInit(
                voteBean.get_id(), options,
                mContext, voteSuccess);

    }
}
