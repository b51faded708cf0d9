/*
 * Binds and releases the two views of a ToCommentAdapter.ViewHolder for ButterKnife: a plain View
 * for the divider line and a TextView for the comment prompt. Each must exist in the item view.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToCommentAdapter.ViewHolder target;

  @UiThread
  public ToCommentAdapter$ViewHolder_ViewBinding(ToCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tocommentLine = Utils.findRequiredView(source, R.id.tocomment_line, "field 'tocommentLine'");
    target.tvToCommend = Utils.findRequiredViewAsType(source, R.id.tv_to_commend, "field 'tvToCommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToCommentAdapter.ViewHolder target = this.target;
    // unbind works once; after the target is cleared, a further call throws instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tocommentLine = null;
    target.tvToCommend = null;
  }
}
