/*
 * Binds and releases the remaining TextView of a TipsAdapter.ViewHolder for ButterKnife. The
 * constructor finds R.id.remaining in the item view as a TextView, and unbind drops both the
 * target and that field.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TipsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TipsAdapter.ViewHolder target;

  @UiThread
  public TipsAdapter$ViewHolder_ViewBinding(TipsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.remaining = Utils.findRequiredViewAsType(source, R.id.remaining, "field 'remaining'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remaining = null;
  }
}
