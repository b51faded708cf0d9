/*
 * Binds the footer view holder's image, source name, title and divider to views looked up by id in
 * the row, and clears them again on unbind.
 */
package au.com.valtevio.today.vadapters.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpecialFootAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpecialFootAdapter.ViewHolder target;

  @UiThread
  public SpecialFootAdapter$ViewHolder_ViewBinding(SpecialFootAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row lacks the id, and the typed lookups also check the view's
    // class, so a layout change breaks binding at once.
    target.ivBigPic = Utils.findRequiredViewAsType(source, R.id.iv_big_pic, "field 'ivBigPic'", ImageView.class);
    target.sourcename = Utils.findRequiredViewAsType(source, R.id.sourcename, "field 'sourcename'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialFootAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently; target is cleared first so later calls
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBigPic = null;
    target.sourcename = null;
    target.title = null;
    target.divider = null;
  }
}
