/*
 * Fills ViewHolder6010's title and user-list fields from the item view with ButterKnife, and
 * clears them again in unbind. A second unbind throws IllegalStateException because target is
 * cleared on the first call.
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

public class WithAdsAdapter$ViewHolder6010_ViewBinding implements Unbinder {
  private WithAdsAdapter.ViewHolder6010 target;

  @UiThread
  public WithAdsAdapter$ViewHolder6010_ViewBinding(WithAdsAdapter.ViewHolder6010 target, View source) {
    this.target = target;

    target.tvAdsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ads_title, "field 'tvAdsTitle'", TextView.class);
    // The holder's constructor sets up this RecyclerView right after binding, so this lookup must
    // succeed first.
    target.userList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'userList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithAdsAdapter.ViewHolder6010 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsTitle = null;
    target.userList = null;
  }
}
