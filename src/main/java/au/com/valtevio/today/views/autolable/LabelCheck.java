/*
 * A Label variant that inflates a layout with a check indicator and mirrors this view's selected
 * state onto it. It overrides init, so for the full constructors Label's own init never runs, and
 * no cross button is set up. Because of that, the base class's private text field is never
 * assigned. The text getter and setter are therefore overridden to use this class's own field.
 */
package au.com.valtevio.today.views.autolable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;

/**
 * 带勾选按钮的label
 */
public class LabelCheck extends Label {

    /**
     * Declared without initializers because init runs from the superclass constructor before this
     * class's initializers would; an initializer here would overwrite the views found in init.
     */
    private TextView mTextView;
    private TextView mCheckView;

    public LabelCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LabelCheck(final Context context, float textAlpha, int textSize,
                      int textSizeType, boolean crossVisibility, int textColor,
                      int text_type, boolean selected, int padVer, int padLeft,
                      int padRight, boolean disable, boolean showStateBg,boolean removeMargin) {
        super(context, textAlpha, textSize, textSizeType, crossVisibility,
                textColor, text_type, selected, padVer, padLeft, padRight,
                disable, showStateBg,removeMargin);
    }

    @Override
    protected void init(final Context context, float textAlpha, int textSize,
                        int textSizeType, boolean crossVisibility, int textColor,
                        int text_type, boolean selected, int padVer, int padLeft,
                        int padRight, boolean disable, boolean showStateBg,boolean removeMargin) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is returned here too, so labelView is this LabelCheck and the cast to Label in
        // the click handler holds.
        final View labelView = inflater.inflate(R.layout.label_view_check, this, true);

        linearLayout = (LinearLayout) labelView.findViewById(R.id.llLabel);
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
        // Same background rule as Label.init: text_type unless showStateBg is on and the label is
        // unselected or disabled.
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
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        mTextView.setAlpha(textAlpha);

        mCheckView = (TextView) labelView.findViewById(R.id.tv_checkbox);
        // Replaces the padding set above; padRight always goes on the container because this
        // layout has no cross area.
        linearLayout.setPadding(padLeft, padVer, padRight, padVer);
    }

    /**
     * Keeps the check indicator in step with this view's selected state; mCheckView is assigned
     * only in init, so this needs one of the full constructors.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mCheckView.setSelected(selected);
    }

    @Override
    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Reads this class's text view, since Label's own field is left unset here.
     */
    @Override
    public String getText() {
        return mTextView.getText().toString();
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
    }
}
