/*
 * Supplies the guide library with the view and placement for one tip. getView builds a speech
 * bubble holding an optional thumbnail and the title. The other methods tell the library to anchor
 * the bubble below its target, aligned to the target's end, with fixed offsets. The picture URL
 * and title are captured at construction and read only when getView runs.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.views.bubbleview.BubbleLayout;

import com.binioter.guideview.Component;

/**
 * Guide tip for the sponsored ("exclusive") news slot: a bubble with the ad's picture and title,
 * placed below the slot like DujiaComponent.
 */
public class GmComponent implements Component {

    private final Context mContext;
    private final String mTitle;
    private final String mPic;

    public GmComponent(Context context, String title, String pic) {
        mContext = context;
        mTitle = title;
        mPic = pic;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Sizes are given in dp and converted to pixels with the screen density; for example, pad
        // is 20 px at density 2.
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        BubbleLayout bubble = new BubbleLayout(mContext);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        // A null or empty picture gives a text-only bubble.
        if (mPic != null && !mPic.isEmpty()) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (40 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = pad;
            content.addView(image, lp);
            // Glide loads asynchronously, so the picture may appear after the bubble is shown. Its
            // box is a fixed 40 dp, so the bubble's size does not change when the picture arrives.
            GlideApp.with(mContext).load(mPic).into(image);
        }
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setMaxLines(2);
        title.setMaxWidth((int) (200 * density));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.addView(title);
        bubble.addView(content);
        // Measuring now, before the bubble is attached, gives a width to place the arrow from.
        // Example: width 300, arrow width 20 and pad 20 put the arrow at 300 - 20 - 40 = 240, near
        // the right end.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bubble.setArrowPosition(bubble.getMeasuredWidth() - bubble.getArrowWidth() - 2 * pad);
        return bubble;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_END;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}
