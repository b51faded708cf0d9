/*
 * Links the views in a hot-comment row to the fields of HotCommentAdapter.ViewHolder. The
 * constructor looks up each id in the inflated row, and unbind nulls them again. Each binding
 * object can be unbound only once.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.PileLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HotCommentAdapter.ViewHolder target;

    @UiThread
    public HotCommentAdapter$ViewHolder_ViewBinding(HotCommentAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing from the layout. The quoted field name
        // goes into that error message.
        target.root = Utils.findRequiredView(source, R.id.layout_root, "field 'root'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.pileLayout = Utils.findRequiredViewAsType(source, R.id.pile_layout, "field 'pileLayout'", PileLayout.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        target.tvSoure = Utils.findRequiredViewAsType(source, R.id.tv_soure, "field 'tvSoure'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotCommentAdapter.ViewHolder target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so a later call sees null and
        // throws.
        this.target = null;

        target.root = null;
        target.title = null;
        target.pileLayout = null;
        target.tvCommentCount = null;
        target.tvSoure = null;
        target.image = null;
    }
}
