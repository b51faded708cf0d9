/*
 * Fills the BindView fields of a TypeVoteOppos from a root view and later clears them.
 * ButterKnife.bind runs the constructor and gets back this Unbinder. The binding keeps a reference
 * to its holder until unbind() runs, which must happen at most once. The TypeVote base fields are
 * not touched here.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.vote.VotingView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TypeVoteOppos_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind(). Null means the bindings are already
     * cleared.
     */
    private TypeVoteOppos target;

    @UiThread
    public TypeVoteOppos_ViewBinding(TypeVoteOppos target, View source) {
        this.target = target;

        // Each required lookup fails with an exception if the view is missing or of the wrong
        // class. The quoted field name appears in that error message.
        target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
        target.tvNumLeft = Utils.findRequiredViewAsType(source, R.id.tv_num_left, "field 'tvNumLeft'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.tvNumRight = Utils.findRequiredViewAsType(source, R.id.tv_num_right, "field 'tvNumRight'", TextView.class);
        target.vating = Utils.findRequiredViewAsType(source, R.id.vating, "field 'vating'", VotingView.class);
        target.btnConfimLeft = Utils.findRequiredViewAsType(source, R.id.btn_confim_left, "field 'btnConfimLeft'", TextView.class);
        target.btnConfimRight = Utils.findRequiredViewAsType(source, R.id.btn_confim_right, "field 'btnConfimRight'", TextView.class);
        // Uses the untyped lookup because layoutConfim is declared as plain View, so no type check
        // is needed.
        target.layoutConfim = Utils.findRequiredView(source, R.id.layout_oppos_confim, "field 'layoutConfim'");
        target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
        target.img_left = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'img_left'", ImageView.class);
    }

    /**
     * Subclasses that override unbind() must call this version, as CallSuper marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        TypeVoteOppos target = this.target;
        // A second call finds target already null and throws, so callers must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its reference first. The local copy is then used to null the ten view
        // fields, so the holder keeps none of these views after unbinding.
        this.target = null;

        target.tvTitleLeft = null;
        target.tvNumLeft = null;
        target.tvTitleRight = null;
        target.tvNumRight = null;
        target.vating = null;
        target.btnConfimLeft = null;
        target.btnConfimRight = null;
        target.layoutConfim = null;
        target.img_right = null;
        target.img_left = null;
    }
}
