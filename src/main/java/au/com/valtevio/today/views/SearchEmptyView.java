/*
 * Builds its children in code: a fixed message, a title and a flow of word chips. loadWords
 * refills the chips from stored history when the view is built. It does so again each time the
 * view turns visible from hidden or gone, so words saved in the meantime appear on the next show.
 * Each chip is a rounded grey TextView whose click goes to the single listener given to
 * setClickListener.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

/**
 * "No results" view of the search screens. Under the message it offers the recent search words
 * (the all-types search history); tapping one hands its TextView to OnViewClickListener.
 */
public class SearchEmptyView extends LinearLayout {

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * Most chips shown; history beyond the first ten non-blank words is dropped.
     */
    private static final int MAX_WORDS = 10;
    private OnViewClickListener mClickListener;
    private TextView mTipView;
    private TextView mWordsTitle;
    private FlowLayout mWords;

    public SearchEmptyView(Context context) {
        super(context);
        init();
    }

    public SearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(16);
        setPadding(pad, dp(40), pad, pad);

        mTipView = new TextView(getContext());
        mTipView.setText("没有找到相关内容，换个关键词试试吧");
        mTipView.setTextColor(Color.parseColor("#999999"));
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTipView.setGravity(Gravity.CENTER);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mWordsTitle = new TextView(getContext());
        mWordsTitle.setText("最近搜索");
        mWordsTitle.setTextColor(Color.parseColor("#333333"));
        mWordsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(24);
        addView(mWordsTitle, titleLp);

        mWords = new FlowLayout(getContext());
        LayoutParams wordsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        wordsLp.topMargin = dp(8);
        addView(mWords, wordsLp);
        loadWords();
    }

    public void setClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Reloading only on a change to visible keeps repeated setVisibility(VISIBLE) calls from
        // rebuilding the chips each time.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            loadWords();
        }
        super.setVisibility(visibility);
    }

    /** Fills the word list from the stored search history; the title hides when there is none. */
    private void loadWords() {
        // mWords is null until init has created it, and a call before then does nothing.
        if (mWords == null) {
            return;
        }
        mWords.removeAllViews();
        List<String> words = null;
        // Any exception while reading the history is treated like an empty history, so the title
        // and list hide instead of the view failing.
        try {
            words = BaseUtils.getHistroyKeyWord(getContext(), 0);
        } catch (Exception e) {
            words = null;
        }
        int count = 0;
        if (words != null) {
            for (String word : words) {
                // Null or blank entries are skipped without using up a slot.
                if (word == null || word.trim().isEmpty()) {
                    continue;
                }
                // count is raised before the check: with 12 usable words, the first ten are added,
                // and the eleventh raises count to 11 and stops the loop.
                if (count++ >= MAX_WORDS) {
                    break;
                }
                mWords.addView(createWord(word), createWordParams());
            }
        }
        // count is above zero exactly when at least one chip was added.
        mWordsTitle.setVisibility(count > 0 ? VISIBLE : GONE);
        mWords.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private TextView createWord(String word) {
        TextView tv = new TextView(getContext());
        tv.setText(word);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F2F2F2"));
        bg.setCornerRadius(dp(12));
        tv.setBackground(bg);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The listener gets the chip itself, so it can read the word from its text.
                    mClickListener.onViewClick(v);
                }
            }
        });
        return tv;
    }

    private MarginLayoutParams createWordParams() {
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each chip gets its own params object with 8dp right and bottom margins.
        lp.rightMargin = dp(8);
        lp.bottomMargin = dp(8);
        return lp;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 and becomes 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
