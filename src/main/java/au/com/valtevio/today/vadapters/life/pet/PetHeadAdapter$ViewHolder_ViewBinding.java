/*
 * Wires the six category tiles of the pet header row to PetHeadAdapter.ViewHolder.onViewClicked,
 * and removes that wiring on unbind. The constructor finds each tile by id in the inflated row and
 * keeps a reference to it. It then installs a debouncing listener that forwards the clicked view
 * to the holder. unbind can run only once after construction, and it drops both the listeners and
 * the references.
 */
package au.com.valtevio.today.vadapters.life.pet;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PetHeadAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the click callbacks. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private PetHeadAdapter.ViewHolder target;

  private View dogView;

  private View carView;

  private View birdView;

  private View fwView;

  private View lyView;

  private View foodView;

  @UiThread
  public PetHeadAdapter$ViewHolder_ViewBinding(final PetHeadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the method if the layout lacks this id, so the
    // layout must contain every id in the holder's OnClick list. The same lookup-then-listener
    // pattern repeats for each of the six tiles.
    view = Utils.findRequiredView(source, R.id.layout_dog, "method 'onViewClicked'");
    dogView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous click is
    // handled. Each tile passes itself, so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_car, "method 'onViewClicked'");
    carView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bird, "method 'onViewClicked'");
    birdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fw, "method 'onViewClicked'");
    fwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ly, "method 'onViewClicked'");
    lyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_food, "method 'onViewClicked'");
    foodView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared before the fields because the anonymous listeners capture target;
    // clearing them stops the tiles from keeping the holder reachable.
    dogView.setOnClickListener(null);
    dogView = null;
    carView.setOnClickListener(null);
    carView = null;
    birdView.setOnClickListener(null);
    birdView = null;
    fwView.setOnClickListener(null);
    fwView = null;
    lyView.setOnClickListener(null);
    lyView = null;
    foodView.setOnClickListener(null);
    foodView = null;
  }
}
