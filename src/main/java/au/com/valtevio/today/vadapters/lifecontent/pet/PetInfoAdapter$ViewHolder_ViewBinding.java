/*
 * Connects the views of one PetInfoAdapter row to its holder's fields by layout id, and detaches
 * them again. The constructor searches the given root view for each id with
 * Utils.findRequiredViewAsType, which throws with the field's name if the view is absent or of
 * another type. After it returns, every field listed here is non-null. unbind then nulls them and
 * may run only once per binding object.
 */
package au.com.valtevio.today.vadapters.lifecontent.pet;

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

public class PetInfoAdapter$ViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PetInfoAdapter.ViewHolder target;

  @UiThread
  public PetInfoAdapter$ViewHolder_ViewBinding(PetInfoAdapter.ViewHolder target,
                                               View view)
  {
    this.target = target;
    // The quoted description is used only in the exception message when the lookup fails, so it
    // should match the field name.
    target.infoTitle = Utils.findRequiredViewAsType(view,
        R.id.info_title,
        "field 'infoTitle'",
        TextView.class);
    target.marketPrice = Utils.findRequiredViewAsType(view,
        R.id.market_price,
        "field 'marketPrice'",
        TextView.class);
    target.userType = Utils.findRequiredViewAsType(view,
        R.id.user_type,
        "field 'userType'",
        TextView.class);
    target.tvSsqy = Utils.findRequiredViewAsType(view,
        R.id.tv_ssqy,
        "field 'tvSsqy'",
        TextView.class);
    target.qtbuchong = Utils.findRequiredViewAsType(view,
        R.id.qtbuchong,
        "field 'qtbuchong'",
        TextView.class);
    // The layout element with this id must be an AutoLabelUI; any other view type makes the lookup
    // throw.
    target.labelView = Utils.findRequiredViewAsType(view,
        R.id.label_view,
        "field 'labelView'",
        AutoLabelUI.class);
    // Only the RecyclerView itself is bound here; PetInfoAdapter gives it a layout manager and
    // adapter on every bind.
    target.photoList = Utils.findRequiredViewAsType(view,
        R.id.photo_list,
        "field 'photoList'",
        RecyclerView.class);
    target.tvTotal = Utils.findRequiredViewAsType(view,
        R.id.tv_total,
        "field 'tvTotal'",
        TextView.class);
    target.tvUpdateDate = Utils.findRequiredViewAsType(view,
        R.id.tv_update_date,
        "field 'tvUpdateDate'",
        TextView.class);
    target.infoList = Utils.findRequiredViewAsType(view,
        R.id.info_list,
        "field 'infoList'",
        RecyclerView.class);
    target.layoutQtbc = Utils.findRequiredViewAsType(view,
        R.id.layout_qtbc,
        "field 'layoutQtbc'",
        LinearLayout.class);
    target.layoutTgfw = Utils.findRequiredViewAsType(view,
        R.id.layout_tgfw,
        "field 'layoutTgfw'",
        LinearLayout.class);
    target.layoutChipcoding = Utils.findRequiredViewAsType(view,
        R.id.layout_chipcoding,
        "field 'layoutChipcoding'",
        LinearLayout.class);
    target.tvChipcoding = Utils.findRequiredViewAsType(view,
        R.id.tv_chipcoding,
        "field 'tvChipcoding'",
        TextView.class);
    target.layoutSourceNo = Utils.findRequiredViewAsType(view,
        R.id.layout_source_no,
        "field 'layoutSourceNo'",
        LinearLayout.class);
    target.tvSourceNo = Utils.findRequiredViewAsType(view,
        R.id.tv_source_no,
        "field 'tvSourceNo'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The holder is copied into a local first so its fields can still be cleared after this.target
    // has been set to null.
    PetInfoAdapter.ViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes the binding one-shot, so a later unbind throws
    // instead of running again.
    this.target = null;
    // Nulling each field drops the holder's references to the inflated views. The fields are
    // independent, so their order does not matter.
    target.infoTitle = null;
    target.marketPrice = null;
    target.userType = null;
    target.tvSsqy = null;
    target.qtbuchong = null;
    target.labelView = null;
    target.photoList = null;
    target.tvTotal = null;
    target.tvUpdateDate = null;
    target.infoList = null;
    target.layoutQtbc = null;
    target.layoutTgfw = null;
    target.layoutChipcoding = null;
    target.tvChipcoding = null;
    target.layoutSourceNo = null;
    target.tvSourceNo = null;
  }
}
