/*
 * Draws a tall image through a shorter view and changes which slice is visible as the view moves
 * inside a RecyclerView. setResUrl and setImageSize both call load, which starts a DrawableHelper
 * only when a URL and a positive size are known and that combination has changed. Redraws are
 * triggered by the helper's finish callback and by every scroll of the bound list. onDraw then
 * finds the view's position in the list and translates the image by a matching share of the height
 * by which it exceeds the view.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * "Window" banner: a tall ad image (setImageSize) seen through a shorter view. As the bound
 * RecyclerView scrolls, the visible slice moves: the top of the image while the view is at the
 * bottom of the list, the bottom of the image when it reaches the top.
 */
public class AdvertisementImageView extends AppCompatImageView {

    private String mResUrl;
    private int mImgWidth;
    private int mImgHeight;
    private String mLoadedKey;
    private DrawableHelper mDrawableHelper;
    private RecyclerView mRecyclerView;
    /**
     * A scroll only forces a redraw; onDraw recomputes the offset from window positions, so dx and
     * dy are not needed.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            invalidate();
        }
    };

    public AdvertisementImageView(Context context) {
        super(context);
    }

    public AdvertisementImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        // Binding the same list again does nothing. Binding a different list detaches the listener
        // from the old one, so only one list drives the offset.
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    public void setResUrl(String resUrl) {
        mResUrl = resUrl;
        load();
    }

    public String getResUrl() {
        return mResUrl;
    }

    /** Size the whole image is drawn at (normally the list width and the scaled height). */
    public void setImageSize(int width, int height) {
        mImgWidth = width;
        mImgHeight = height;
        load();
    }

    public int getImgWidth() {
        return mImgWidth;
    }

    public int getImgHeigth() {
        return mImgHeight;
    }

    private void load() {
        if (mResUrl == null || mImgWidth <= 0 || mImgHeight <= 0) {
            return;
        }
        // The key combines URL and size, so repeating the same values does not reload, while a
        // change to either one creates a new helper.
        String key = mResUrl + "@" + mImgWidth + "x" + mImgHeight;
        if (key.equals(mLoadedKey)) {
            return;
        }
        mLoadedKey = key;
        final DrawableHelper helper = new DrawableHelper(getContext(), this);
        mDrawableHelper = helper;
        helper.setProcessListener(new DrawableHelper.ProcessListener() {
            @Override
            public void ProcessFinish(int width, int height) {
                // Only the latest helper may trigger a redraw; a helper started for an older URL
                // or size that finishes late is ignored.
                if (mDrawableHelper == helper) {
                    invalidate();
                }
            }
        });
        helper.createDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = mDrawableHelper == null ? null : mDrawableHelper.getTargetDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        int viewHeight = getHeight();
        // extra is how much taller the image is than the view; when it is zero there is nothing to
        // pan.
        int extra = Math.max(0, mImgHeight - viewHeight);
        float fraction = 0;
        if (mRecyclerView != null && extra > 0) {
            int[] mine = new int[2];
            int[] list = new int[2];
            getLocationInWindow(mine);
            mRecyclerView.getLocationInWindow(list);
            // top is the view's offset from the list's top edge, and travel is the range of top
            // while the whole view fits inside the list. With a 1000px list, a 200px view and a
            // 600px image, travel is 800 and extra is 400: at top 800 the image's top shows, at
            // top 400 it shifts up 200, and at top 0 its bottom 200 rows show.
            int top = mine[1] - list[1];
            int travel = mRecyclerView.getHeight() - viewHeight;
            if (travel > 0) {
                // The clamp holds the image at either end while the view is partly outside the
                // list.
                fraction = 1f - Math.max(0f, Math.min(1f, top / (float) travel));
            }
        }
        // The drawable is laid out at the full image size, not the view's size, and is then
        // clipped to the view.
        drawable.setBounds(0, 0, mImgWidth, mImgHeight);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), viewHeight);
        canvas.translate(0, -fraction * extra);
        drawable.draw(canvas);
        canvas.restore();
    }
}
