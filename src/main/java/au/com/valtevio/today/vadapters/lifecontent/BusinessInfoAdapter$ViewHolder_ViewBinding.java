/*
 * Fills the view fields of a BusinessInfoAdapter.ViewHolder from its inflated row and clears them
 * again on unbind. The constructor assigns fourteen fields by id, checking each view's type.
 * unbind nulls the same fields and may be called only once.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BusinessInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private BusinessInfoAdapter.ViewHolder target;

  @UiThread
  public BusinessInfoAdapter$ViewHolder_ViewBinding(BusinessInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class. Every id here
    // must therefore exist in the business info layout with a matching widget type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userType'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.re_fav = Utils.findRequiredViewAsType(source, R.id.re_fav, "field 're_fav'", TextView.class);
    target.re_phone = Utils.findRequiredViewAsType(source, R.id.re_phone, "field 're_phone'", TextView.class);
    target.re_art = Utils.findRequiredViewAsType(source, R.id.re_art, "field 're_art'", TextView.class);
    target.tvMiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_miaoshu, "field 'tvMiaoshu'", TextView.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvZizhi = Utils.findRequiredViewAsType(source, R.id.tv_zizhi, "field 'tvZizhi'", TextView.class);
    target.layoutSjxx = Utils.findRequiredViewAsType(source, R.id.layout_sjxx, "field 'layoutSjxx'", LinearLayout.class);
    target.layoutUrl = Utils.findRequiredViewAsType(source, R.id.layout_url, "field 'layoutUrl'", LinearLayout.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the holder's fields can still be nulled
    // afterwards.
    BusinessInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the views, so the holder no longer references the row's view tree.
    target.name = null;
    target.userType = null;
    target.detail = null;
    target.image = null;
    target.re_fav = null;
    target.re_phone = null;
    target.re_art = null;
    target.tvMiaoshu = null;
    target.tvUrl = null;
    target.tvAddress = null;
    target.tvZizhi = null;
    target.layoutSjxx = null;
    target.layoutUrl = null;
    target.layoutAddress = null;
  }
}
