/*
 * Binds the five views of a CircleUserAdapter row holder by id with ButterKnife and releases them
 * again. The constructor fills the holder's fields from the row view, and unbind clears its own
 * target first and then each field. The constructor is meant to run on the UI thread.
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

public class CircleUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleUserAdapter.ViewHolder target;

  @UiThread
  public CircleUserAdapter$ViewHolder_ViewBinding(CircleUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so the row view must
    // contain all five views.
    target.ivUseravatar = Utils.findRequiredViewAsType(source, R.id.iv_useravatar, "field 'ivUseravatar'", ImageView.class);
    target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvTocircle = Utils.findRequiredViewAsType(source, R.id.tv_tocircle, "field 'tvTocircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleUserAdapter.ViewHolder target = this.target;
    // Because the first call nulls target, any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUseravatar = null;
    target.ivV = null;
    target.tvUsername = null;
    target.tvSubtitle = null;
    target.tvTocircle = null;
  }
}
