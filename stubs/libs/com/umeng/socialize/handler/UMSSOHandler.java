// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): base of the per-platform share
// handlers. There are no share platforms here, so a share is handed to the platform's app (or the system
// SMS / mail app) as a plain text intent: onStart then onResult, or onError with NotInstall when the
// platform's app is missing. Callbacks arrive on the main thread.
package com.umeng.socialize.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.utils.DeviceConfig;

import java.lang.ref.WeakReference;

/**
 * Unlike the Umeng SDK, where onResult or onCancel arrives once the platform's app answers, this
 * stub reports onResult as soon as the intent has been started, even if the user then backs out,
 * and it never calls onCancel.
 */
public class UMSSOHandler {
    protected WeakReference<Activity> mWeakAct;
    private Context mContext;
    private PlatformConfig.Platform mConfig;

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mWeakAct = new WeakReference<>((Activity) context);
        } else {
            mWeakAct = new WeakReference<>(null);
        }
        mConfig = platform;
    }

    public PlatformConfig.Platform getConfig() {
        return mConfig;
    }

    public boolean isInstall() {
        String pkg = mConfig.getAppPackage();
        return pkg == null || DeviceConfig.isAppInstalled(pkg, mContext);
    }

    public boolean share(ShareContent content, UMShareListener listener) {
        return sendShare(content, listener);
    }

    protected final boolean sendShare(ShareContent content, UMShareListener listener) {
        final SHARE_MEDIA media = mConfig.getName();
        final UMShareListener l = listener != null ? listener : SILENT;
        if (!isInstall()) {
            QueuedWork.runInMain(() -> l.onError(media, new Throwable(UmengErrorCode.NotInstall.getMessage())));
            return false;
        }
        QueuedWork.runInMain(() -> l.onStart(media));
        try {
            Activity act = mWeakAct.get();
            Intent intent = buildIntent(content == null ? new ShareContent() : content);
            if (act != null) {
                act.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            QueuedWork.runInMain(() -> l.onResult(media));
            return true;
        } catch (final Exception e) {
            QueuedWork.runInMain(() -> l.onError(media, new Throwable(UmengErrorCode.UnKnowCode.getMessage() + e.getMessage())));
            return false;
        }
    }

    /** The intent that hands the content to the platform's app. */
    protected Intent buildIntent(ShareContent content) {
        String text = textOf(content);
        if (mConfig.getName() == SHARE_MEDIA.SMS) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (content.subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
        }
        if (mConfig.getAppPackage() != null) {
            intent.setPackage(mConfig.getAppPackage());
        }
        return intent;
    }

    /** The text of a share: its own text, then the media's title, description and link. */
    protected static String textOf(ShareContent content) {
        StringBuilder sb = new StringBuilder();
        append(sb, content.mText);
        BaseMediaObject media = content.mMedia;
        if (media != null) {
            append(sb, media.getTitle());
            append(sb, media.getDescription());
            append(sb, media.toUrl());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (part != null && part.trim().length() > 0) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part.trim());
        }
    }

    private static final UMShareListener SILENT = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
