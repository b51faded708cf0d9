/*
 * Connects the four category tiles in PetPublishActivity's layout to its onViewClicked method
 * through debounced click listeners; ButterKnife.bind creates this object. It holds each tile view
 * so unbind() can detach the listeners and drop the references.
 */
package au.com.valtevio.today.activity.life;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PetPublishActivity_ViewBinding implements Unbinder {
    private PetPublishActivity target;

    private View catView;
    private View dogView;
    private View hnycView;
    private View foodView;

    @UiThread
    public PetPublishActivity_ViewBinding(PetPublishActivity target) {
        // Searches the window's decor view, so the layout must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PetPublishActivity_ViewBinding(final PetPublishActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the layout lacks this id. The message text names the method
        // that needed the view.
        view = Utils.findRequiredView(source, R.id.layout_publish_cat, "method 'onViewClicked'");
        this.catView = view;
        // The debouncing listener drops rapid repeat taps before onViewClicked's own quick-click
        // check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_publish_dog, "method 'onViewClicked'");
        this.dogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_publish_hnyc, "method 'onViewClicked'");
        this.hnycView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_publish_food, "method 'onViewClicked'");
        this.foodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PetPublishActivity target = this.target;
        // A second unbind() call throws because target was already cleared to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching listeners and nulling fields releases the views and the activity for garbage
        // collection.
        this.catView.setOnClickListener(null);
        this.catView = null;
        this.dogView.setOnClickListener(null);
        this.dogView = null;
        this.hnycView.setOnClickListener(null);
        this.hnycView = null;
        this.foodView.setOnClickListener(null);
        this.foodView = null;
    }
}
