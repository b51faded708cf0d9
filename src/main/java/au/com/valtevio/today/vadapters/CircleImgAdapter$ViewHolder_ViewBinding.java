/*
 * Connects a CircleImgAdapter cell holder to its views. The constructor finds the image, the count
 * label and the RelativeLayout container by id inside the inflated cell and stores them on the
 * holder; unbind nulls them again. A lookup fails with an error naming its field if the view is
 * missing or has the wrong type.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleImgAdapter.ViewHolder target;

  @UiThread
  public CircleImgAdapter$ViewHolder_ViewBinding(CircleImgAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivCircleImg = Utils.findRequiredViewAsType(source, R.id.iv_circle_img, "field 'ivCircleImg'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleImgAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, unbind works once and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleImg = null;
    target.tvCount = null;
    target.layoutItem = null;
  }
}
