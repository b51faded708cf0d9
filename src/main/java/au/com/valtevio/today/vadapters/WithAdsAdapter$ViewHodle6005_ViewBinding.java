/*
 * Binds the video ad holder's views with ButterKnife. The constructor looks up six required child
 * views of the item by id and stores them in the holder's fields, and unbind sets those fields
 * back to null. The constructor is marked for the UI thread. unbind works once per binder: it
 * clears target first, so a second call finds it null and throws IllegalStateException.
 */
package au.com.valtevio.today.vadapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.video.AdsHomeVideo;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WithAdsAdapter$ViewHodle6005_ViewBinding implements Unbinder {
  private WithAdsAdapter.ViewHodle6005 target;

  @UiThread
  public WithAdsAdapter$ViewHodle6005_ViewBinding(WithAdsAdapter.ViewHodle6005 target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent from source or the view has
    // another type, and the error names the quoted field.
    target.videoItemTitle = Utils.findRequiredViewAsType(source, R.id.video_item_title, "field 'videoItemTitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AdsHomeVideo.class);
    target.annotationName = Utils.findRequiredViewAsType(source, R.id.annotation_name, "field 'annotationName'", TextView.class);
    target.commNums = Utils.findRequiredViewAsType(source, R.id.comm_nums, "field 'commNums'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    // Looked up untyped because the holder field is a plain View, which is the progress panel
    // later wrapped in a DownloadProgressHolder.
    target.layoutDownloadProgress = Utils.findRequiredView(source, R.id.layout_download_progress, "field 'layoutDownloadProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WithAdsAdapter.ViewHodle6005 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw instead of running
    // again.
    this.target = null;

    target.videoItemTitle = null;
    target.videoView = null;
    target.annotationName = null;
    target.commNums = null;
    target.tvDownload = null;
    target.layoutDownloadProgress = null;
  }
}
