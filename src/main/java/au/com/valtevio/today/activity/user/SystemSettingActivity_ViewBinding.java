/*
 * Binds SystemSettingActivity's three TextView fields and three clickable rows to views found
 * under a root view, and undoes it in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup is required, so a missing id fails during binding.
 * Clicks pass through DebouncingOnClickListener to onViewClicked for the language and cache rows,
 * and to toEyeCare for the eye-care row.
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

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  /**
   * Kept so unbind can remove their click listeners.
   */
  private View layoutLanguageView;
  private View layoutCacheView;
  private View layoutEyeCaseView;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvEyeCase = Utils.findRequiredViewAsType(source, R.id.tv_eye_case, "field 'tvEyeCase'", TextView.class);
    layoutLanguageView = Utils.findRequiredView(source, R.id.layout_language, "method 'onViewClicked'");
    // The language and cache rows share onViewClicked, which switches on the view id.
    layoutLanguageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    layoutCacheView = Utils.findRequiredView(source, R.id.layout_cache, "method 'onViewClicked'");
    layoutCacheView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    layoutEyeCaseView = Utils.findRequiredView(source, R.id.layout_eye_case, "method 'toEyeCare'");
    layoutEyeCaseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEyeCare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguage = null;
    target.tvCache = null;
    target.tvEyeCase = null;

    // Listeners are removed so the rows no longer call back into the activity once unbound.
    layoutLanguageView.setOnClickListener(null);
    layoutLanguageView = null;
    layoutCacheView.setOnClickListener(null);
    layoutCacheView = null;
    layoutEyeCaseView.setOnClickListener(null);
    layoutEyeCaseView = null;
  }
}
