/*
 * Looks up the single emoji text view of an EmojiGridAdapter holder by id on the UI thread and
 * stores it; unbind later releases it.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmojiGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmojiGridAdapter.ViewHolder target;

  @UiThread
  public EmojiGridAdapter$ViewHolder_ViewBinding(EmojiGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvEmoji = Utils.findRequiredViewAsType(source, R.id.tv_emoji, "field 'tvEmoji'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiGridAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the first one nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmoji = null;
  }
}
