/*
 * Binds the dialog's annotated view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source, checking the class where a specific type is needed.
 * unbind nulls the same thirteen fields.
 */
package au.com.valtevio.today.utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import au.com.valtevio.today.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vanniktech.emoji.EmojiTextView;

public class NewsCommentPopupWindow_ViewBinding implements Unbinder {
  private NewsCommentPopupWindow target;

  @UiThread
  public NewsCommentPopupWindow_ViewBinding(NewsCommentPopupWindow target, View source) {
    this.target = target;

    target.ivKbSys = Utils.findRequiredView(source, R.id.layout_kb_sys, "field 'ivKbSys'");
    target.ivKbGif = Utils.findRequiredView(source, R.id.layout_kb_gif, "field 'ivKbGif'");
    target.ivKbEmoji = Utils.findRequiredView(source, R.id.layout_kb_emoji, "field 'ivKbEmoji'");
    target.tvEmoji1 = Utils.findRequiredViewAsType(source, R.id.tv_emoji1, "field 'tvEmoji1'", EmojiTextView.class);
    target.tvEmoji2 = Utils.findRequiredViewAsType(source, R.id.tv_emoji2, "field 'tvEmoji2'", EmojiTextView.class);
    target.tvEmoji3 = Utils.findRequiredViewAsType(source, R.id.tv_emoji3, "field 'tvEmoji3'", EmojiTextView.class);
    target.ivContentGif = Utils.findRequiredViewAsType(source, R.id.iv_content_gif, "field 'ivContentGif'", ImageView.class);
    target.tvGifClean = Utils.findRequiredViewAsType(source, R.id.tv_gif_clean, "field 'tvGifClean'", ImageView.class);
    target.llContentGif = Utils.findRequiredViewAsType(source, R.id.lv_content_gif, "field 'llContentGif'", LinearLayout.class);
    target.tvGifNew = Utils.findRequiredViewAsType(source, R.id.tv_gif_new, "field 'tvGifNew'", ImageView.class);
    target.tvEmojiNew = Utils.findRequiredViewAsType(source, R.id.tv_emoji_new, "field 'tvEmojiNew'", ImageView.class);
    target.layoutMerch = Utils.findRequiredView(source, R.id.layout_news_merch, "field 'layoutMerch'");
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCommentPopupWindow target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the dialog's references to the bound views.
    target.ivKbSys = null;
    target.ivKbGif = null;
    target.ivKbEmoji = null;
    target.tvEmoji1 = null;
    target.tvEmoji2 = null;
    target.tvEmoji3 = null;
    target.ivContentGif = null;
    target.tvGifClean = null;
    target.llContentGif = null;
    target.tvGifNew = null;
    target.tvEmojiNew = null;
    target.layoutMerch = null;
    target.radioButton = null;
  }
}
