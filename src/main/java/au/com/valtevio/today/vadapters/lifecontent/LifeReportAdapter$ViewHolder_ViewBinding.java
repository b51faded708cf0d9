/*
 * Binds LifeReportAdapter.ViewHolder's layoutReport to the layout_report view of a row, and nulls
 * it on unbind.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LifeReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LifeReportAdapter.ViewHolder target;

  @UiThread
  public LifeReportAdapter$ViewHolder_ViewBinding(LifeReportAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if layout_report is missing or is not a LinearLayout.
    target.layoutReport = Utils.findRequiredViewAsType(source, R.id.layout_report, "field 'layoutReport'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeReportAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutReport = null;
  }
}
