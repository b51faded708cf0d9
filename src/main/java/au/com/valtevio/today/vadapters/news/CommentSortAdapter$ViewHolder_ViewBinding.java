/*
 * Binds the two TextView fields of CommentSortAdapter.ViewHolder by resource id and clears them
 * again on unbind. The constructor fails if either view is missing or has the wrong type. unbind
 * may be called only once.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommentSortAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentSortAdapter.ViewHolder target;

    @UiThread
    public CommentSortAdapter$ViewHolder_ViewBinding(CommentSortAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not a TextView; the
        // field description is used in that error message.
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        target.tvCommentSort = Utils.findRequiredViewAsType(source, R.id.tv_comment_sort, "field 'tvCommentSort'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentSortAdapter.ViewHolder target = this.target;
        // A second unbind is rejected, because target is nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommentCount = null;
        target.tvCommentSort = null;
    }
}
