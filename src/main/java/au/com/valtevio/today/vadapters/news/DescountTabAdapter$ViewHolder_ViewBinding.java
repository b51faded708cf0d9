/*
 * Binds the tvDescount TextView of DescountTabAdapter.ViewHolder by resource id, failing if the
 * view is missing or of the wrong type, and nulls it on unbind, which may be called only once.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DescountTabAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DescountTabAdapter.ViewHolder target;

    @UiThread
    public DescountTabAdapter$ViewHolder_ViewBinding(DescountTabAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvDescount = Utils.findRequiredViewAsType(source, R.id.tv_descount, "field 'tvDescount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DescountTabAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDescount = null;
    }
}
