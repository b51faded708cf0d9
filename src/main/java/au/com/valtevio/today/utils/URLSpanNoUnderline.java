/*
 * A URL link span drawn without an underline.
 */
package au.com.valtevio.today.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent call sets the link colour and underline first, so turning the underline off
        // must come after it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
