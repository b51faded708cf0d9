/*
 * Clips the image to its bounds with 4dp rounded top corners and square bottom corners. The
 * measured size is taken straight from the measure specs, and onDraw clips the canvas before the
 * image draws.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * Description：圆角ImageView
 */
public class OvalImageView extends AppCompatImageView {
    /**
     * Radii as x/y pairs for top-left, top-right, bottom-right and bottom-left, as
     * Path.addRoundRect expects. They are computed from the application context when the view is
     * created.
     */
    private float[] rids = {BaseUtils.dip2px(MediaTodayApp.getContext(), 4f),
            BaseUtils.dip2px(MediaTodayApp.getContext(), 4f),
            BaseUtils.dip2px(MediaTodayApp.getContext(), 4f),
            BaseUtils.dip2px(MediaTodayApp.getContext(), 4f),
            0.0f, 0.0f, 0.0f, 0.0f};

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the mode, ignoring the drawable's size, so wrap_content
        // takes all the space the parent offers.
        final int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new path is built on every draw, so the clip follows the current width and height.
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, rids, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
