/*
 * Connects a CirclePostAdapter row holder to its title TextView and cover ImageView, both found by
 * id in the inflated row; unbind nulls both. A missing or wrongly typed view makes the lookup fail
 * with an error naming its field.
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

public class CirclePostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CirclePostAdapter.ViewHolder target;

  @UiThread
  public CirclePostAdapter$ViewHolder_ViewBinding(CirclePostAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAdsFrom = Utils.findRequiredViewAsType(source, R.id.tv_ads_from, "field 'tvAdsFrom'", TextView.class);
    target.ivPostImg = Utils.findRequiredViewAsType(source, R.id.iv_post_img, "field 'ivPostImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CirclePostAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind work only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsFrom = null;
    target.ivPostImg = null;
  }
}
