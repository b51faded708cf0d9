/*
 * Draws one option row of a multi-choice poll: a title, a vote-count text, a progress bar and a
 * check image that a touch toggles. Before voting, touches flip isCheck. Once the parent calls
 * update, touches stop toggling, checked rows gain one vote, colours and the progress drawable
 * follow the checked state, and the bar fills to this option's share of the total. update reads
 * mCurrentNumber and mTotalNumber, which setNumber and setTotalNumber set beforehand. The count
 * text fades in through an AnimatorSet whose duration is read from SigleVoteView.mAnimationRate
 * when the row is built.
 */
package au.com.valtevio.today.views.vote;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.valtevio.today.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

class MultiVoteSubView extends LinearLayout implements MultiVoteObserver {
    /**
     * Both counts start at 1, so a row shown before setNumber or setTotalNumber computes 100
     * percent.
     */
    private int mTotalNumber = 1;
    private int mCurrentNumber = 1;
    private ProgressBar progressBar;
    private TextView contentView;
    private TextView numberView;
    private ImageView imgCheck;
    private boolean isCheck;

    private AnimatorSet animatorSet;
    /**
     * Cleared by setVoteAble or update; while it is false, touches no longer toggle the check.
     */
    private boolean voteAble = true;

    public MultiVoteSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, because initView finds its children in this layout and
        // initAnimation needs numberView from initView.
        inflate(getContext(), R.layout.vote_multi_sub_view, this);
        initView();
        initAnimation();
    }

    public MultiVoteSubView(Context context) {
        this(context, null);
    }

    public MultiVoteSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setVoteAble(boolean voteAble) {
        this.voteAble = voteAble;
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        contentView = (TextView) findViewById(R.id.name_text_view);
        numberView = (TextView) findViewById(R.id.number_text_view);
        // Starts fully transparent so the alpha animation can fade the count in.
        numberView.setAlpha(0);
        imgCheck = (ImageView) findViewById(R.id.img_check);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setNumber(int number) {
        mCurrentNumber = number;
        numberView.setText(mCurrentNumber + "票");
    }

    private void initAnimation() {
        animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Animates alpha from its current value to 1; the duration set on the AnimatorSet applies
        // to this child.
        Animator numberViewAnimator = ObjectAnimator.ofFloat(numberView, "alpha", 1f);
        animators.add(numberViewAnimator);
        animatorSet.playTogether(animators);
        animatorSet.setDuration(SigleVoteView.mAnimationRate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(voteAble) {
            // Toggles only on ACTION_DOWN, and super.onTouchEvent still runs so normal click
            // handling continues.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(voteAble) {
                    // The image is picked from the old state before it is flipped, so an unchecked
                    // row shows the checked image.
                    imgCheck.setImageResource(isCheck? R.drawable.vote_multi_uncheck :R.drawable.vote_multi_check);
                    isCheck = !isCheck;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets the state and image directly without touch, for restoring previously checked options.
     */
    public void setChcek(boolean check){
        isCheck = check;
        imgCheck.setImageResource(check? R.drawable.vote_multi_check :R.drawable.vote_multi_uncheck);
    }

    /**
     * Overload taking an animation flag: with animation it starts or cancels the count fade;
     * without it, setChildViewStatus sets the final state at once.
     */
    public void setSelected(boolean isSelected, boolean needAnimation) {
        super.setSelected(isSelected);
        setChildViewStatus(isSelected, needAnimation);
        if (needAnimation) {
            if (isSelected) {
                start();
            } else {
                cancel();
            }
        }
    }

    public void start() {
        // Posted to the UI thread's queue, so the animator starts on a later pass rather than
        // inside the current call.
        post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });
    }

    public void cancel() {
        post(new Runnable() {
            @Override
            public void run() {
                animatorSet.cancel();
            }
        });
    }

    public void setChildViewStatus(final boolean selected, final boolean needAnimation) {
        if (selected) {
            if (needAnimation) {
                // Posted to the bar's queue, so the fill animation reads mCurrentNumber and
                // mTotalNumber when the post runs.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarAnimation(progressBar, mCurrentNumber, mTotalNumber);
                    }
                });
            } else {
                // Integer percentage: 3 votes of 12 gives 3*100/12 = 25.
                float result = getValueText(mCurrentNumber, mTotalNumber);
                progressBar.setProgress((int) result);
            }
            numberView.setVisibility(View.VISIBLE);
            if (needAnimation) {
                // Reset to transparent so that start() fades it back in; without animation it is
                // shown immediately.
                numberView.setAlpha(0);
            } else {
                numberView.setAlpha(1);
            }
        } else {
            // Unselected rows get an empty bar, a hidden count, grey text and no compound
            // drawables.
            progressBar.setProgress(0);
            numberView.setVisibility(View.GONE);
            contentView.setTextColor(Color.parseColor("#8D9799"));
            contentView.setCompoundDrawables(null,
                    null,
                    null,
                    null);
        }
    }

    @Override
    public void update(boolean voted,int count) {
        if(voted) {
            mTotalNumber +=count;
        }

        // Disables further toggling once results are shown.
        setVoteAble(false);

        // Only checked rows gain one vote, and only when a new vote was cast; restoring a closed
        // poll passes voted false.
        if(isCheck && voted) {
            mCurrentNumber++;
        }

        progressBar.setVisibility(VISIBLE);
        // The check image is hidden and replaced by the progress bar and count.
        imgCheck.setVisibility(GONE);
        changeChildrenViewStatus(isCheck);
        numberView.setText(mCurrentNumber + "票");

        // Animates only for a fresh vote; a restored poll sets the bar and count at once.
        setSelected(true, voted);
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }

    public void setTotalNumber(int totalNumber) {
        mTotalNumber = totalNumber;
    }

    private void progressBarAnimation(final ProgressBar progressBar, final int currentNumber, final int totalNumber) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(3);
        // Float division keeps the fraction before scaling, and the ceiling rounds up, so 5 of 12
        // animates to 42.
        double result = ((float) currentNumber / totalNumber) * 100;
        Log.e("progressBarAnimation", "result" + Math.ceil(result));
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, (int) Math.ceil(result)).setDuration(SigleVoteView.mAnimationRate);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    /**
     * Returns 0 when the total is zero or negative, avoiding division by zero; otherwise it
     * truncates, so 5 of 12 gives 41.
     */
    private int getValueText(int currentNumber, int totalNumber) {
        int result = 0;
        if (totalNumber > 0) {
            result = currentNumber * 100 / totalNumber;
        }
        return result;
    }

    private void changeChildrenViewStatus(boolean isCheck) {
        // Checked rows use one colour for both the title and the count, and unchecked rows use
        // another.
        contentView.setTextColor(Color.parseColor(isCheck ? "#FF5E5C" : "#599CFF"));
        numberView.setTextColor(Color.parseColor(isCheck ? "#FF5E5C" : "#599CFF"));
        // Bounds must be set because setCompoundDrawables does not size the drawable itself; null
        // clears the right-hand icon.
        Drawable rightDrawable = isCheck ? getResources().getDrawable(R.drawable.vote_selete) : null;
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        }
        contentView.setCompoundDrawables(null,
                null,
                rightDrawable,
                null);
        progressBar.setProgressDrawable(getResources().getDrawable(isCheck ? R.drawable.select_progress_view_bg : R.drawable.unselect_progress_view_bg));
    }
}
