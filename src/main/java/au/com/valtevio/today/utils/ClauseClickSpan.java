/*
 * A clickable span that paints its text #388EFE without underline. When tapped, it passes a fixed
 * agreement page URL to NewsUtils.openGuideNews, using the context it was built with.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The 《用户注册协议及隐私政策》 link in the new-user clause dialog: a tap opens the agreement page.
 */
public class ClauseClickSpan extends ClickableSpan {
    private final Context mContext;

    public ClauseClickSpan(Context context) {
        this.mContext = context;
    }

    @Override
    public void onClick(View widget) {
        NewsUtils.openGuideNews(mContext, "http://portal.example/content-101709556325009");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#388EFE"));
        ds.setUnderlineText(false);
    }
}
