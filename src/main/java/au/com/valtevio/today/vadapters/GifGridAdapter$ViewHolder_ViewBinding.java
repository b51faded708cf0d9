/*
 * Binds the GIF image view and the caption text view of a GifGridAdapter holder by id on the UI
 * thread. unbind later drops both references, so the holder no longer points at the views.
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

public class GifGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GifGridAdapter.ViewHolder target;

  @UiThread
  public GifGridAdapter$ViewHolder_ViewBinding(GifGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gifFace = Utils.findRequiredViewAsType(source, R.id.iv_gif_face, "field 'gifFace'", ImageView.class);
    target.gifName = Utils.findRequiredViewAsType(source, R.id.tv_gif_name, "field 'gifName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifGridAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifFace = null;
    target.gifName = null;
  }
}
