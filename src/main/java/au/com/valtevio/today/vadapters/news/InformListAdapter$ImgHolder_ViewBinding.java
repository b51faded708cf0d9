/*
 * Binds the single content image of a picture row holder and clears it on unbind; the video row
 * binding extends this class, so its constructor and unbind also run for video rows.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InformListAdapter$ImgHolder_ViewBinding implements Unbinder {
  private InformListAdapter.ImgHolder target;

  @UiThread
  public InformListAdapter$ImgHolder_ViewBinding(InformListAdapter.ImgHolder target, View source) {
    this.target = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformListAdapter.ImgHolder target = this.target;
    // Nulling target before clearing the field makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;
  }
}
