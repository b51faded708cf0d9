/*
 * Binds ViewHolder7002's title, post list and link text from the item view with ButterKnife, and
 * nulls them in unbind. One binder serves both layouts that use this holder. A second unbind
 * throws IllegalStateException.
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

public class WithAdsAdapter$ViewHolder7002_ViewBinding implements Unbinder {
  private WithAdsAdapter.ViewHolder7002 target;

  @UiThread
  public WithAdsAdapter$ViewHolder7002_ViewBinding(WithAdsAdapter.ViewHolder7002 target, View source) {
    this.target = target;

    target.tvAdsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ads_title, "field 'tvAdsTitle'", TextView.class);
    target.rvAdsPosts = Utils.findRequiredViewAsType(source, R.id.rv_ads_posts, "field 'rvAdsPosts'", RecyclerView.class);
    // bind6008View and bind6009View both set a click listener on this view, and bind6009View also
    // sets its fixed text.
    target.tvTocircle = Utils.findRequiredViewAsType(source, R.id.tv_tocircle, "field 'tvTocircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithAdsAdapter.ViewHolder7002 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsTitle = null;
    target.rvAdsPosts = null;
    target.tvTocircle = null;
  }
}
