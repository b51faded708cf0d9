/*
 * Each addLabel call creates a Label_Min, adds it with a 4 dp right margin, and binds a click
 * listener that reports the tag with its index. The index is the child count before adding, so the
 * first tag is 0 and numbering restarts at 0 after clear().
 */
package au.com.valtevio.today.views.autolable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import au.com.valtevio.today.views.FlowLayout;

/**
 * Flowing row of small Label_Min tags; a tap reports the tag and its index.
 */
public class AutoLabelUI_Min extends FlowLayout {

    public interface OnLabelClickListener {
        void onClickLabel(Label_Min label, int position);
    }

    private OnLabelClickListener mOnLabelClickListener;

    public AutoLabelUI_Min(Context context) {
        super(context);
    }

    public AutoLabelUI_Min(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Label_Min addLabel(String text) {
        final Label_Min label = new Label_Min(getContext());
        label.setText(text);
        final int position = getChildCount();
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Truncated to whole pixels, e.g. density 1.5 gives 6 px.
        lp.rightMargin = (int) (4 * getResources().getDisplayMetrics().density);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLabelClickListener != null) {
                    mOnLabelClickListener.onClickLabel(label, position);
                }
            }
        });
        addView(label, lp);
        // Returned so the caller can restyle this particular tag.
        return label;
    }

    public void clear() {
        removeAllViews();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }
}
