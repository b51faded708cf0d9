/*
 * Builds, in code, an overlay that fills its parent and holds one white card. The card stacks the
 * picture above a one-line app-name footer and sits centred horizontally, a little below the top
 * edge. Callers set the image on screenshotView and capture or share screenshotFrame through the
 * two public fields.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;

/**
 * Full-screen dimmed overlay that shows a screenshot as a card: screenshotFrame (the card that is
 * shared) holds screenshotView (the picture) and the app name below it.
 */
public class ScreenshotView extends FrameLayout {

    public LinearLayout screenshotFrame;
    public ImageView screenshotView;

    public ScreenshotView(Context context) {
        super(context);
        init();
    }

    public ScreenshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#99000000"));
        // 8dp as whole pixels, truncated: at density 2.75 this gives 22. It pads the card on every
        // side and separates the footer from the picture.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        screenshotFrame = new LinearLayout(getContext());
        screenshotFrame.setOrientation(LinearLayout.VERTICAL);
        screenshotFrame.setBackgroundColor(Color.WHITE);
        screenshotFrame.setPadding(pad, pad, pad, pad);
        screenshotFrame.setGravity(Gravity.CENTER_HORIZONTAL);

        screenshotView = new ImageView(getContext());
        // Adjusting view bounds is what lets the max width and height set below limit the picture,
        // while FIT_CENTER keeps its aspect ratio.
        screenshotView.setAdjustViewBounds(true);
        screenshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        screenshotFrame.addView(screenshotView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView footer = new TextView(getContext());
        footer.setText(R.string.app_name);
        footer.setTextColor(Color.parseColor("#333333"));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.setPadding(0, pad, 0, 0);
        screenshotFrame.addView(footer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Caps the picture at 70% of screen width and 60% of screen height; on a 1080x2340 screen
        // that is 756 by 1404 pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.7f);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        screenshotView.setMaxWidth(width);
        screenshotView.setMaxHeight(height);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Pushes the card down by 8% of the screen height, about 187 pixels on a screen 2340
        // pixels tall.
        lp.topMargin = (int) (getResources().getDisplayMetrics().heightPixels * 0.08f);
        addView(screenshotFrame, lp);
    }
}
