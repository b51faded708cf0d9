/*
 * Connects a CircleAnswerdapter row holder to its views. The constructor looks up the three
 * required TextViews by id inside the inflated row and stores them on the holder, and unbind
 * releases them again. Each lookup names its field in the error raised when a view is missing or
 * has another type.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CircleAnswerdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleAnswerdapter.ViewHolder target;

  @UiThread
  public CircleAnswerdapter$ViewHolder_ViewBinding(CircleAnswerdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAdsContent = Utils.findRequiredViewAsType(source, R.id.tv_ads_content, "field 'tvAdsContent'", TextView.class);
    target.tvAnswercount = Utils.findRequiredViewAsType(source, R.id.tv_answercount, "field 'tvAnswercount'", TextView.class);
    target.toanswer = Utils.findRequiredViewAsType(source, R.id.toanswer, "field 'toanswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAnswerdapter.ViewHolder target = this.target;
    // Unbinding works only once: target is cleared first, so a second call finds null and throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdsContent = null;
    target.tvAnswercount = null;
    target.toanswer = null;
  }
}
