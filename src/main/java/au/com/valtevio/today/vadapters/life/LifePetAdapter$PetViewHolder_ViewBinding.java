/*
 * Binding class for LifePetAdapter.PetViewHolder, in the ButterKnife style. The constructor finds
 * the required petlist RecyclerView in the source view and stores it in the holder, and unbind
 * sets that field back to null. unbind clears its target first, so a second call throws
 * IllegalStateException.
 */
package au.com.valtevio.today.vadapters.life;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LifePetAdapter$PetViewHolder_ViewBinding implements Unbinder {
  private LifePetAdapter.PetViewHolder target;

  @UiThread
  public LifePetAdapter$PetViewHolder_ViewBinding(LifePetAdapter.PetViewHolder target, View source) {
    this.target = target;

    target.petlist = Utils.findRequiredViewAsType(source, R.id.petlist, "field 'petlist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifePetAdapter.PetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petlist = null;
  }
}
