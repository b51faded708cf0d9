/*
 * Looks up VoteContentActivity's list and reload image views by id and assigns them to the
 * activity's fields, then clears them again on unbind. The single-argument constructor searches
 * from the window's decor view. A second unbind throws.
 */
package au.com.valtevio.today.activity.news;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoteContentActivity_ViewBinding implements Unbinder {
  private VoteContentActivity target;

  @UiThread
  public VoteContentActivity_ViewBinding(VoteContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteContentActivity_ViewBinding(VoteContentActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing either id fails during binding.
    target.listNewsInfo = Utils.findRequiredViewAsType(source, R.id.list_news_info, "field 'listNewsInfo'", RecyclerView.class);
    target.reLoadImage = Utils.findRequiredViewAsType(source, R.id.reLoadImage, "field 'reLoadImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteContentActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listNewsInfo = null;
    target.reLoadImage = null;
  }
}
