/*
 * Draws spanned text in a fixed blue (rgb 74, 144, 226) without the underline its base class would
 * add.
 */
package au.com.valtevio.today.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class CommentUnderLineSpan extends UnderlineSpan{
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(Color.rgb(74, 144, 226));
        tp.setUnderlineText(false);   //不需要下划线
    }
}
