/*
 * Connects the ivPhoto field of PicListAdapter.ViewHolder to the ResizableImageView with id
 * iv_photo in a picture row, throwing at bind time if that view is missing or of another type.
 * unbind nulls the field again and throws IllegalStateException if the binding was already
 * cleared.
 */
package au.com.valtevio.today.vadapters.lifecontent.market;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.ResizableImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicListAdapter.ViewHolder target;

  @UiThread
  public PicListAdapter$ViewHolder_ViewBinding(PicListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ResizableImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
  }
}
