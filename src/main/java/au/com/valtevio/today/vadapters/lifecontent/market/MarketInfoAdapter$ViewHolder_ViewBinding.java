/*
 * Connects each field of MarketInfoAdapter.ViewHolder to its view in an inflated market row, and
 * later releases them. The constructor looks up all eleven views by id under source and writes
 * them straight into the holder's package-visible fields. unbind nulls the same fields. The holder
 * is kept in target so that unbind can reach it, and unbind works only once after construction.
 */
package au.com.valtevio.today.vadapters.lifecontent.market;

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

public class MarketInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MarketInfoAdapter.ViewHolder target;

  @UiThread
  public MarketInfoAdapter$ViewHolder_ViewBinding(MarketInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception that names the quoted field when the id is
    // missing from source or the view is not of the given class. The layout must therefore contain
    // every one of these ids with matching types.
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPrice'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'userType'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", AutoLabelUI.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.qtbuchong = Utils.findRequiredViewAsType(source, R.id.qtbuchong, "field 'qtbuchong'", TextView.class);
    target.photoList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'photoList'", RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvUpdateDate = Utils.findRequiredViewAsType(source, R.id.tv_update_date, "field 'tvUpdateDate'", TextView.class);
    target.infoList = Utils.findRequiredViewAsType(source, R.id.info_list, "field 'infoList'", RecyclerView.class);
    target.layoutQtbc = Utils.findRequiredViewAsType(source, R.id.layout_qtbc, "field 'layoutQtbc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketInfoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing. Clearing
    // this.target before the fields marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTitle = null;
    target.marketPrice = null;
    target.userType = null;
    target.labelView = null;
    target.city = null;
    target.qtbuchong = null;
    target.photoList = null;
    target.tvTotal = null;
    target.tvUpdateDate = null;
    target.infoList = null;
    target.layoutQtbc = null;
  }
}
