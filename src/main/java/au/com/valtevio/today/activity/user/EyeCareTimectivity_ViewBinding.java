/*
 * Binds EyeCareTimectivity's six annotated view fields and routes taps on the start and close rows
 * to its onViewClicked; unbind clears them again. Both rows share one handler, which tells them
 * apart by the clicked view's id, so each listener passes the tapped view through. A missing or
 * mistyped view makes the lookup throw at bind time.
 */
package au.com.valtevio.today.activity.user;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cachapa.expandablelayout.ExpandableLayout;

public class EyeCareTimectivity_ViewBinding implements Unbinder {
  private EyeCareTimectivity target;

  private View view2131297340;

  private View view2131297339;

  @UiThread
  public EyeCareTimectivity_ViewBinding(EyeCareTimectivity target) {
    // The decor view is the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyeCareTimectivity_ViewBinding(final EyeCareTimectivity target, View source) {
    this.target = target;

    View view;
    target.tvEyecaseStart = Utils.findRequiredViewAsType(source, R.id.tv_eyecase_start, "field 'tvEyecaseStart'", TextView.class);
    target.expandEyecaseStart = Utils.findRequiredViewAsType(source, R.id.expand_eyecase_start, "field 'expandEyecaseStart'", ExpandableLayout.class);
    target.tvEyecaseClose = Utils.findRequiredViewAsType(source, R.id.tv_eyecase_close, "field 'tvEyecaseClose'", TextView.class);
    target.expandEyecaseEnd = Utils.findRequiredViewAsType(source, R.id.expand_eyecase_end, "field 'expandEyecaseEnd'", ExpandableLayout.class);
    target.tpStart = Utils.findRequiredViewAsType(source, R.id.tp_start, "field 'tpStart'", TimePicker.class);
    target.tpEnd = Utils.findRequiredViewAsType(source, R.id.tp_end, "field 'tpEnd'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.layout_eyecase_start, "method 'onViewClicked'");
    // Each row is stored so that unbind can remove its listener.
    view2131297340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped row. DebouncingOnClickListener ignores rapid repeat taps before this
        // call runs.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_eyecase_close, "method 'onViewClicked'");
    view2131297339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeCareTimectivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEyecaseStart = null;
    target.expandEyecaseStart = null;
    target.tvEyecaseClose = null;
    target.expandEyecaseEnd = null;
    target.tpStart = null;
    target.tpEnd = null;

    // Removing both listeners drops their references to the activity.
    view2131297340.setOnClickListener(null);
    view2131297340 = null;
    view2131297339.setOnClickListener(null);
    view2131297339 = null;
  }
}
