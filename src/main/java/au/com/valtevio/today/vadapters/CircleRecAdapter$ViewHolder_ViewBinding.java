/*
 * Binds and releases the three views of a CircleRecAdapter row holder with ButterKnife: the
 * constructor looks each view up by id in the row view and stores it on the holder, and unbind
 * later nulls those fields. The constructor is meant for the UI thread, and each instance can
 * unbind only once.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleRecAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleRecAdapter.ViewHolder target;

  @UiThread
  public CircleRecAdapter$ViewHolder_ViewBinding(CircleRecAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleHot = Utils.findRequiredViewAsType(source, R.id.tv_circle_hot, "field 'tvCircleHot'", TextView.class);
    target.ivCircleImg = Utils.findRequiredViewAsType(source, R.id.iv_circle_img, "field 'ivCircleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleRecAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the first call clears it
    // before nulling the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCircleName = null;
    target.tvCircleHot = null;
    target.ivCircleImg = null;
  }
}
