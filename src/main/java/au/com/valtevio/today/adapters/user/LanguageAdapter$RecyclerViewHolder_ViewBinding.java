/*
 * Connects LanguageAdapter.RecyclerViewHolder to its views through ButterKnife's Unbinder
 * contract. The constructor finds tv_name and iv_select in the source view and assigns them to the
 * holder's fields, with Utils.findRequiredViewAsType throwing when a view is missing. unbind
 * clears those fields and the stored target, so each binding can be unbound only once.
 */
package au.com.valtevio.today.adapters.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LanguageAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.RecyclerViewHolder target;

  @UiThread
  public LanguageAdapter$RecyclerViewHolder_ViewBinding(LanguageAdapter.RecyclerViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAdapter.RecyclerViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the line below clears it on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivSelect = null;
  }
}
