/*
 * Keeps a uid and a context. A tap builds an Intent for UserCenterActivity with the uid under the
 * "uid" extra and hands it to BaseUtils.startActivity. Drawing only recolours the paint and drops
 * the underline.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import au.com.valtevio.today.activity.UserCenterActivity;

/**
 * A commenter's name inside a comment: drawn in the link blue without underline, and a tap opens
 * that user's centre.
 */
public class CommentClickSpan extends ClickableSpan {
    private final String uid;
    private final Context mContext;

    public CommentClickSpan(String uid, Context context) {
        this.uid = uid;
        this.mContext = context;
    }

    @Override
    public void onClick(View widget) {
        // A tap does nothing for an empty uid or for the anonymous uid ChatUtils.NO_LOGIN_UID
        // ("0").
        if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
            return;
        }
        Intent intent = new Intent(mContext, UserCenterActivity.class);
        intent.putExtra("uid", uid);
        BaseUtils.startActivity(mContext, intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(74, 144, 226));
        ds.setUnderlineText(false);
    }
}
