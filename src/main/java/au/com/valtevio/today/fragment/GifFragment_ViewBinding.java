/*
 * Looks up GifFragment's viewpager and llGroupThumbnail by id in the given view, checking each
 * one's type, and writes them into the fragment's fields; unbind sets both back to null.
 */
package au.com.valtevio.today.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GifFragment_ViewBinding implements Unbinder {
    private GifFragment target;

    @UiThread
    public GifFragment_ViewBinding(GifFragment target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.llGroupThumbnail = Utils.findRequiredViewAsType(source, R.id.ll_group_thumbnail, "field 'llGroupThumbnail'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GifFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.llGroupThumbnail = null;
    }
}
