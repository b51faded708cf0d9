/*
 * Binds the five views of ViewHolder7001 from the item view with ButterKnife, four typed and one
 * plain View, and releases them in unbind. A missing or wrongly typed id makes the constructor
 * throw. A repeated unbind throws IllegalStateException because target is already null.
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

public class WithAdsAdapter$ViewHolder7001_ViewBinding implements Unbinder {
  private WithAdsAdapter.ViewHolder7001 target;

  @UiThread
  public WithAdsAdapter$ViewHolder7001_ViewBinding(WithAdsAdapter.ViewHolder7001 target, View source) {
    this.target = target;

    target.tvAdsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ads_title, "field 'tvAdsTitle'", TextView.class);
    target.tvAdsContent = Utils.findRequiredViewAsType(source, R.id.tv_ads_content, "field 'tvAdsContent'", TextView.class);
    target.rvAdsImgs = Utils.findRequiredViewAsType(source, R.id.rv_ads_imgs, "field 'rvAdsImgs'", RecyclerView.class);
    target.tvAdsFrom = Utils.findRequiredViewAsType(source, R.id.tv_ads_from, "field 'tvAdsFrom'", TextView.class);
    // Kept as a plain View because it is only given a click listener, which opens the circle list
    // page.
    target.toTabDetail = Utils.findRequiredView(source, R.id.tv_tocircle_tabdetail, "field 'toTabDetail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WithAdsAdapter.ViewHolder7001 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsTitle = null;
    target.tvAdsContent = null;
    target.rvAdsImgs = null;
    target.tvAdsFrom = null;
    target.toTabDetail = null;
  }
}
