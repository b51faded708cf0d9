/*
 * Binding class for LifePetAdapter.ViewHolder, in the ButterKnife style. The constructor resolves
 * each required view in the row by id and casts it to its field's type, then stores it in the
 * holder. unbind nulls all six fields. The target is cleared before the fields, so a second unbind
 * throws IllegalStateException instead of running twice.
 */
package au.com.valtevio.today.vadapters.life;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.autolable.AutoLabelUI;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LifePetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LifePetAdapter.ViewHolder target;

  @UiThread
  public LifePetAdapter$ViewHolder_ViewBinding(LifePetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, and the quoted string names the field in the error raised when the
    // id is missing or the view has the wrong type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.iv_video_flag = Utils.findRequiredViewAsType(source, R.id.iv_video_flag, "field 'iv_video_flag'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'labelView'", AutoLabelUI.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvJyxingzhi = Utils.findRequiredViewAsType(source, R.id.tv_jyxingzhi, "field 'tvJyxingzhi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and then cleared, so the fields can still be nulled while
    // a repeated unbind fails fast.
    LifePetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_video_flag = null;
    target.title = null;
    target.labelView = null;
    target.tvPrice = null;
    target.tvJyxingzhi = null;
  }
}
