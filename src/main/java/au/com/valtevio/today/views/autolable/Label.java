/*
 * Builds a clickable tag view by inflating a layout into itself and styling its inner container,
 * text and optional cross button from constructor arguments. The two full constructors store the
 * background resource and hand everything to init, which a subclass may override to inflate
 * another layout. Clicks on the container or the cross are passed to listeners registered through
 * the setters, with this Label as the argument. The click handlers read the listener fields at
 * click time, so listeners can be set after construction. setLabelIsSelected later swaps the
 * background between the stored resource and a fixed drawable.
 */
package au.com.valtevio.today.views.autolable;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;

public class Label extends LinearLayout {

    private TextView mTextView;
    protected LinearLayout linearLayout;
    private RelativeLayout rlCross;
    protected OnClickCrossListener listenerOnCrossClick;
    protected OnLabelClickListener listenerOnLabelClick;
    /**
     * Background drawable passed in as text_type, kept so setLabelIsSelected can put it back after
     * showing hobby_false.
     */
    private int mBackgroundResource;
    public interface OnClickCrossListener
    {
        void onClickCross(Label label);
    }

    public interface OnLabelClickListener
    {
        void onClickLabel(Label label);
    }
    @TargetApi(11)
    public Label(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Label(final Context context, float textAlpha, int textSize,
                 int textSizeType, boolean crossVisibility, int textColor,
                 int text_type, boolean selected, int padVer, int padLeft,
                 int padRight, boolean disable, boolean showStateBg) {
        super(context);
        mBackgroundResource = text_type;
        init(context, textAlpha, textSize, textSizeType, crossVisibility,
                textColor, text_type, selected, padVer, padLeft, padRight,
                disable, showStateBg,false);
    }

    /**
     * Same as the other full constructor, which passes false for removeMargin; true zeroes the
     * container's margins.
     */
    public Label(final Context context, float textAlpha, int textSize,
                 int textSizeType, boolean crossVisibility, int textColor,
                 int text_type, boolean selected, int padVer, int padLeft,
                 int padRight, boolean disable, boolean showStateBg, boolean removeMargin) {
        super(context);
        mBackgroundResource = text_type;
        init(context, textAlpha, textSize, textSizeType, crossVisibility,
                textColor, text_type, selected, padVer, padLeft, padRight,
                disable, showStateBg, removeMargin);
    }

    protected void init(final Context context, float textAlpha, int textSize,
                        int textSizeType, boolean crossVisibility, int textColor,
                        int text_type, boolean selected, int padVer, int padLeft,
                        int padRight, boolean disable, boolean showStateBg,boolean removeMargin) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given and attachToRoot true, inflate returns the root, so labelView is this
        // Label itself; that is why the click handlers can cast it to Label.
        final View labelView = inflater.inflate(R.layout.label_view, this, true);

        linearLayout = (LinearLayout) labelView.findViewById(R.id.llLabel);
        // The container's layout params may not carry margins; they are then wrapped in new
        // MarginLayoutParams copying width and height, so the margins can be set to zero.
        if(removeMargin){
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams ;
            if(layoutParams instanceof ViewGroup.MarginLayoutParams){
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            }else{
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            marginLayoutParams.setMargins(0,0,0,0);
            linearLayout.setLayoutParams(marginLayoutParams);
        }
        linearLayout.setPadding(padLeft, padVer, 0, padVer);
        linearLayout.setEnabled(!disable);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerOnLabelClick != null) {
                    listenerOnLabelClick.onClickLabel((Label) labelView);
                }
            }
        });
        // With showStateBg false the given background always shows; otherwise it shows only when
        // selected and enabled, e.g. selected true with disable true falls through to hobby_false.
        if (!showStateBg) {
            linearLayout.setBackgroundResource(text_type);
        } else {
            if (selected && !disable) {
                linearLayout.setBackgroundResource(text_type);
            } else {
                linearLayout.setBackgroundResource(R.drawable.hobby_false);
            }
        }

        mTextView = (TextView) labelView.findViewById(R.id.tvLabel);
        // textSize is applied as raw pixels, not scaled units.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        mTextView.setAlpha(textAlpha);

        rlCross = (RelativeLayout) labelView.findViewById(R.id.rl_cross);
        // With the cross shown, the container keeps no right padding and padRight moves to the
        // cross area, which takes fixed dimension paddings on its other sides; without the cross,
        // padRight goes back on the container.
        if (crossVisibility) {
            linearLayout.setPadding(padLeft, padVer, 0, padVer);
            rlCross.setPadding(
                    getResources().getDimensionPixelOffset(R.dimen.six_margin),
                    getResources().getDimensionPixelOffset(R.dimen.five_margin),
                    padRight, getResources().getDimensionPixelOffset(R.dimen.five_margin));
            rlCross.setVisibility(View.VISIBLE);
            rlCross.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerOnCrossClick != null) {
                        listenerOnCrossClick.onClickCross((Label) labelView);
                    }
                }
            });
        } else {
            linearLayout.setPadding(padLeft, padVer, padRight, padVer);
            rlCross.setVisibility(View.GONE);
        }
    }

    public TextView getTextView() {
        return mTextView;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Selecting disables the container and shows hobby_false; deselecting re-enables it and
     * restores the background stored at construction.
     */
    public void setLabelIsSelected(boolean isSelected) {
        linearLayout.setEnabled(!isSelected);
        if (isSelected) {
            linearLayout.setBackgroundResource(R.drawable.hobby_false);
        } else {
            linearLayout.setBackgroundResource(mBackgroundResource);
        }

    }

    /**
     * Passing null stops cross clicks from being reported, since the handler checks the field for
     * null.
     */
    public void setOnClickCrossListener(OnClickCrossListener listener) {
        listenerOnCrossClick = listener;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        listenerOnLabelClick = listener;
    }
}
