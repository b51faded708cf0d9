/*
 * Wires a HeadInfoAdapter.ViewHolder's two text fields to the matching views in an inflated row,
 * and sets them back to null on unbind.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.AlignedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeadInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeadInfoAdapter.ViewHolder target;

  /**
   * Each id is looked up under source, and ButterKnife throws if the view is missing or is not of
   * the requested class. A layout without tv_info_key as an AlignedTextView or without
   * tv_info_value fails here.
   */
  @UiThread
  public HeadInfoAdapter$ViewHolder_ViewBinding(HeadInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvInfoKey = Utils.findRequiredViewAsType(source, R.id.tv_info_key, "field 'tvInfoKey'", AlignedTextView.class);
    target.tvInfoValue = Utils.findRequiredViewAsType(source, R.id.tv_info_value, "field 'tvInfoValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadInfoAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfoKey = null;
    target.tvInfoValue = null;
  }
}
