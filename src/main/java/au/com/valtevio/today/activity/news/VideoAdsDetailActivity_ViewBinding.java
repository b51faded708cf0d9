/*
 * Connects VideoAdsDetailActivity's annotated fields to their views and routes taps on tv_download
 * to onViewClicked. The constructor looks up each required view by id under the source view and
 * assigns it directly to the activity's fields. unbind clears those fields and the click listener,
 * and can run only once per binder.
 */
package au.com.valtevio.today.activity.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;
import au.com.valtevio.today.video.AdsShortVideo;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoAdsDetailActivity_ViewBinding implements Unbinder {
  private VideoAdsDetailActivity target;

  private View tvDownloadView;

  @UiThread
  public VideoAdsDetailActivity_ViewBinding(VideoAdsDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoAdsDetailActivity_ViewBinding(final VideoAdsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webHtml = Utils.findRequiredViewAsType(source, R.id.web_html, "field 'webHtml'", WebView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
    // The view is kept in tvDownloadView so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onViewClicked'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    // Taps go through a debouncing listener, which drops rapid repeated clicks before
    // onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AdsShortVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdsDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webHtml = null;
    target.ivCover = null;
    target.progressLoading = null;
    target.tvDownload = null;
    target.videoView = null;

    // The listener is removed so the view no longer holds the anonymous listener, which refers to
    // the activity.
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
  }
}
