/*
 * Wires the four text views of an activity row holder to the views with matching ids under a row's
 * root view, and releases them again. The constructor looks up each id and fails if a view is
 * missing or of the wrong type. unbind clears the same fields and may run only once per instance.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InformListAdapter$AcvititiesHolder_ViewBinding implements Unbinder {
  private InformListAdapter.AcvititiesHolder target;

  @UiThread
  public InformListAdapter$AcvititiesHolder_ViewBinding(InformListAdapter.AcvititiesHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvDatetime'", TextView.class);
    target.tvActivitiesBtn = Utils.findRequiredViewAsType(source, R.id.tv_activities_btn, "field 'tvActivitiesBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformListAdapter.AcvititiesHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvDescription = null;
    target.tvDatetime = null;
    target.tvActivitiesBtn = null;
  }
}
