/*
 * Adds the video area view to the picture binding: the parent constructor binds ivContent first,
 * then layoutContent is found. Unbind clears layoutContent, then calls the parent to clear
 * ivContent; each level keeps its own target reference and its own one-shot check.
 */
package au.com.valtevio.today.vadapters.news;

import android.view.View;

import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.internal.Utils;

public class InformListAdapter$VideoHolder_ViewBinding extends InformListAdapter$ImgHolder_ViewBinding {
  private InformListAdapter.VideoHolder target;

  @UiThread
  public InformListAdapter$VideoHolder_ViewBinding(InformListAdapter.VideoHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.layoutContent = Utils.findRequiredView(source, R.id.layout_video_content, "field 'layoutContent'");
  }

  @Override
  public void unbind() {
    InformListAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;

    super.unbind();
  }
}
