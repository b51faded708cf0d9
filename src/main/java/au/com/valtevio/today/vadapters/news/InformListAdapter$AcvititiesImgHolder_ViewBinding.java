/*
 * Binds the title, description, time, picture and bubble views of an image activity row holder by
 * id under the row's root view, and clears them on unbind. Four lookups check the view's class;
 * bubble is taken as a plain View with no type check. Clearing is one-shot: target is nulled
 * first, so a repeat call throws.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InformListAdapter$AcvititiesImgHolder_ViewBinding implements Unbinder {
  private InformListAdapter.AcvititiesImgHolder target;

  @UiThread
  public InformListAdapter$AcvititiesImgHolder_ViewBinding(
      InformListAdapter.AcvititiesImgHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.ivActivities = Utils.findRequiredViewAsType(source, R.id.iv_activities, "field 'ivActivities'", ImageView.class);
    // The bubble is the tap area that opens the ad in InformListAdapter, so a layout without
    // layout_bubble fails here at construction.
    target.bubble = Utils.findRequiredView(source, R.id.layout_bubble, "field 'bubble'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InformListAdapter.AcvititiesImgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvDescription = null;
    target.tvDatetime = null;
    target.ivActivities = null;
    target.bubble = null;
  }
}
