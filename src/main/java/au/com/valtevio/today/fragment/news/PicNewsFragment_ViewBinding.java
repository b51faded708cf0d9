/*
 * Binds PicNewsFragment's imageView field to the PhotoView with id imageView in the given view;
 * construction fails if that view is missing or of another type, and unbind clears the field
 * again.
 */
package au.com.valtevio.today.fragment.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.senab.photoview.PhotoView;

public class PicNewsFragment_ViewBinding implements Unbinder {
  private PicNewsFragment target;

  @UiThread
  public PicNewsFragment_ViewBinding(PicNewsFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicNewsFragment target = this.target;
    // Since target is cleared on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
