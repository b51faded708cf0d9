// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): shares by e-mail through the
// system mail app (subject and text of the ShareContent).
package com.umeng.socialize.handler;

import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.ShareContent;

public class EmailHandler extends UMSSOHandler {
    @Override
    protected Intent buildIntent(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, content.subject != null ? content.subject
                : content.mMedia != null ? content.mMedia.getTitle() : "");
        intent.putExtra(Intent.EXTRA_TEXT, textOf(content));
        return intent;
    }
}
