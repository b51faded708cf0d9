/*
 * Binds the view holder's single "more" view to the row view with that id, and clears it on
 * unbind.
 */
package au.com.valtevio.today.vadapters.special;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpecialToListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpecialToListAdapter.ViewHolder target;

  @UiThread
  public SpecialToListAdapter$ViewHolder_ViewBinding(SpecialToListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.openMoreComm = Utils.findRequiredView(source, R.id.open_more_comm, "field 'openMoreComm'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialToListAdapter.ViewHolder target = this.target;
    // A second unbind throws, and target is cleared before the field is released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openMoreComm = null;
  }
}
