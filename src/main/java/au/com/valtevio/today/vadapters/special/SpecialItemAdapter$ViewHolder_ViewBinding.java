/*
 * Binds the news-row view holder's title, date, headline, source, comment count and image to views
 * looked up by id, and clears them again on unbind.
 */
package au.com.valtevio.today.vadapters.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpecialItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpecialItemAdapter.ViewHolder target;

  @UiThread
  public SpecialItemAdapter$ViewHolder_ViewBinding(SpecialItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every field uses a typed, required lookup, so a missing id or a view of the wrong class
    // stops binding at once instead of leaving a null field.
    target.newsItemTitle = Utils.findRequiredViewAsType(source, R.id.news_item_title, "field 'newsItemTitle'", TextView.class);
    target.newsItemDate = Utils.findRequiredViewAsType(source, R.id.news_item_date, "field 'newsItemDate'", TextView.class);
    target.newsItemHeadline = Utils.findRequiredViewAsType(source, R.id.news_item_headline, "field 'newsItemHeadline'", TextView.class);
    target.newsItemSource = Utils.findRequiredViewAsType(source, R.id.news_item_source, "field 'newsItemSource'", TextView.class);
    target.newsPageviews = Utils.findRequiredViewAsType(source, R.id.news_pageviews, "field 'newsPageviews'", TextView.class);
    target.newsItemImage = Utils.findRequiredViewAsType(source, R.id.news_item_image, "field 'newsItemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialItemAdapter.ViewHolder target = this.target;
    // Unbinding twice throws; target is cleared before the fields so the holder releases its views
    // and any later call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsItemTitle = null;
    target.newsItemDate = null;
    target.newsItemHeadline = null;
    target.newsItemSource = null;
    target.newsPageviews = null;
    target.newsItemImage = null;
  }
}
