// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer, not served
// here). Builder(context).text(..).url(..).show() opens an ACTION_SEND chooser with the text and
// the link, the way the composer falls back when no Twitter app is installed.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private final Context mContext;
        private String mText;
        private URL mUrl;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        public void show() {
            StringBuilder body = new StringBuilder();
            if (mText != null) body.append(mText);
            if (mUrl != null) {
                if (body.length() > 0) body.append(' ');
                body.append(mUrl);
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
            Intent chooser = Intent.createChooser(send, null);
            if (!(mContext instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(chooser);
        }
    }
}
