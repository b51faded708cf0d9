/*
 * Wires the six @BindView fields of SoftInfoAdapter.ViewHolder to views in the item row and keeps
 * the holder so unbind can clear them. The constructor runs once per holder, and unbind may run
 * only once after it.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SoftInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SoftInfoAdapter.ViewHolder target;

    @UiThread
    public SoftInfoAdapter$ViewHolder_ViewBinding(SoftInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source with the given class. A missing or
        // differently typed view throws at holder creation rather than later at bind time.
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        target.ivV = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'ivV'", ImageView.class);
        target.rlUserIcon = Utils.findRequiredViewAsType(source, R.id.rl_user_icon, "field 'rlUserIcon'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.nodeDate = Utils.findRequiredViewAsType(source, R.id.node_date, "field 'nodeDate'", TextView.class);
        target.phoneNews = Utils.findRequiredViewAsType(source, R.id.phone_news, "field 'phoneNews'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SoftInfoAdapter.ViewHolder target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call hits this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.ivV = null;
        target.rlUserIcon = null;
        target.tvName = null;
        target.nodeDate = null;
        target.phoneNews = null;
    }
}
