/*
 * Connects a BusiInfoAdapter.ViewHolder to the views of its inflated layout: the constructor finds
 * each view by id under source and stores it in the matching holder field, and unbind later sets
 * those same fields to null. ButterKnife.bind creates this object, and unbind may run only once
 * per binding.
 */
package au.com.valtevio.today.vadapters.lifecontent.busi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.autolable.AutoLabelUI;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BusiInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private BusiInfoAdapter.ViewHolder target;

  @UiThread
  public BusiInfoAdapter$ViewHolder_ViewBinding(BusiInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userType'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", AutoLabelUI.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.tvGsmc = Utils.findRequiredViewAsType(source, R.id.tv_gsmc, "field 'tvGsmc'", TextView.class);
    target.tvGsdz = Utils.findRequiredViewAsType(source, R.id.tv_gsdz, "field 'tvGsdz'", TextView.class);
    target.qtbuchong = Utils.findRequiredViewAsType(source, R.id.qtbuchong, "field 'qtbuchong'", TextView.class);
    target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvUpdateDate = Utils.findRequiredViewAsType(source, R.id.tv_update_date, "field 'tvUpdateDate'", TextView.class);
    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", RecyclerView.class);
    target.layoutGsmc = Utils.findRequiredViewAsType(source, R.id.layout_gsmc, "field 'layoutGsmc'", LinearLayout.class);
    target.layoutGsdz = Utils.findRequiredViewAsType(source, R.id.layout_gsdz, "field 'layoutGsdz'", LinearLayout.class);
    target.layoutQtbc = Utils.findRequiredViewAsType(source, R.id.layout_qtbc, "field 'layoutQtbc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusiInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above instead of
    // clearing the fields a second time.
    this.target = null;

    // Each field set in the constructor is cleared here so the holder drops its view references,
    // so this list must match the assignments above.
    target.infoTitle = null;
    target.marketPrice = null;
    target.userType = null;
    target.labelView = null;
    target.city = null;
    target.tvGsmc = null;
    target.tvGsdz = null;
    target.qtbuchong = null;
    target.photoList = null;
    target.tvTotal = null;
    target.tvUpdateDate = null;
    target.infoList = null;
    target.layoutGsmc = null;
    target.layoutGsdz = null;
    target.layoutQtbc = null;
  }
}
