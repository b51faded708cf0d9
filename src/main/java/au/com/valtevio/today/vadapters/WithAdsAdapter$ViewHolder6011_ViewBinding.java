/*
 * Binds ViewHolder6011's title, user list and change-group text from the item view with
 * ButterKnife, and unbind nulls all three. The binder refuses a second unbind with
 * IllegalStateException once target has been cleared.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithAdsAdapter$ViewHolder6011_ViewBinding implements Unbinder {
  private WithAdsAdapter.ViewHolder6011 target;

  @UiThread
  public WithAdsAdapter$ViewHolder6011_ViewBinding(WithAdsAdapter.ViewHolder6011 target, View source) {
    this.target = target;

    target.tvAdsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ads_title, "field 'tvAdsTitle'", TextView.class);
    target.userList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'userList'", RecyclerView.class);
    // bind6013View attaches its click listener to this view, which pages through the recommended
    // rows in groups of four.
    target.tvChangeCircle = Utils.findRequiredViewAsType(source, R.id.tv_change_circle, "field 'tvChangeCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithAdsAdapter.ViewHolder6011 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsTitle = null;
    target.userList = null;
    target.tvChangeCircle = null;
  }
}
