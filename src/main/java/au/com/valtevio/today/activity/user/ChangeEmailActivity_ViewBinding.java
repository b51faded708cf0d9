/*
 * Connects ChangeEmailActivity to its layout for ButterKnife. The constructor stores the
 * tv_mailtips view in the activity's field and puts a debounced click listener on to_next that
 * calls onViewClicked; unbind undoes both.
 */
package au.com.valtevio.today.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View view2131296813;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    View view;
    target.tvMailtips = Utils.findRequiredViewAsType(source, R.id.tv_mailtips, "field 'tvMailtips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_next, "method 'onViewClicked'");
    view2131296813 = view;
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
    ChangeEmailActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMailtips = null;

    // Removing the listener drops its reference to the activity.
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
  }
}
