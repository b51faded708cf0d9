/*
 * Connects EyeCareSwithActivity's annotated fields and click handler to views found under a root
 * view, and undoes the connection in unbind. Each required lookup throws if the id is absent or
 * the view has the wrong type. The clickable row is kept in a field only so unbind can detach its
 * listener.
 */
package au.com.valtevio.today.activity.user;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cachapa.expandablelayout.ExpandableLayout;

public class EyeCareSwithActivity_ViewBinding implements Unbinder {
  private EyeCareSwithActivity target;

  private View view2131297341;

  @UiThread
  public EyeCareSwithActivity_ViewBinding(EyeCareSwithActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyeCareSwithActivity_ViewBinding(final EyeCareSwithActivity target, View source) {
    this.target = target;

    View view;
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", Switch.class);
    target.tvEyecaseStart = Utils.findRequiredViewAsType(source, R.id.tv_eyecase_start, "field 'tvEyecaseStart'", TextView.class);
    target.tvEyecaseEnd = Utils.findRequiredViewAsType(source, R.id.tv_eyecase_end, "field 'tvEyecaseEnd'", TextView.class);
    target.expandEyecaseTime = Utils.findRequiredViewAsType(source, R.id.expand_eyecase_time, "field 'expandEyecaseTime'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_eyecase_time, "method 'onViewClicked'");
    view2131297341 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not open the time
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeCareSwithActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchBtn = null;
    target.tvEyecaseStart = null;
    target.tvEyecaseEnd = null;
    target.expandEyecaseTime = null;

    // Detaching the listener drops its reference to the activity.
    view2131297341.setOnClickListener(null);
    view2131297341 = null;
  }
}
