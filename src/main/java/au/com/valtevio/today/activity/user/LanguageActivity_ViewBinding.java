/*
 * Butter Knife binding for LanguageActivity. The constructor finds the list_language RecyclerView
 * under the given root and stores it in listLanguage; unbind clears it and allows only one call.
 */
package au.com.valtevio.today.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Links listLanguage to the language list of activity_system_language.
 */
public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Without an explicit root, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or of another type, and the message
    // names the field.
    target.listLanguage = Utils.findRequiredViewAsType(source, R.id.list_language, "field 'listLanguage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // target is nulled below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLanguage = null;
  }
}
