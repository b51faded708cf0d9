/*
 * Builds Umeng share actions for links, videos and images. Most public methods wrap the title,
 * description, thumbnail and link into a UMWeb or UMImage, open the Umeng platform panel, and in
 * its click callback either handle a custom button (copy link, save image, open browser)
 * themselves or start a second single-platform ShareAction with the same media. The getUMImage
 * overloads supply thumbnails and fall back to a bundled drawable on empty input or on failure.
 * The mini-program variant sends WeChat friend shares through the WeChat SDK directly, after
 * loading the cover image with Glide. getSharePlatform maps a platform to a Chinese display label.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {

    private static final String TAG = "ShareUtils";
    /**
     * Selects the fallback drawable in getUMImage: 1 gives ic_launcher, and any other value,
     * including TARGET_FROM_QUANZI, gives share_logo_quanzi.
     */
    public static final int TARGET_FROM_AUTODAY = 1;
    public static final int TARGET_FROM_QUANZI = 2;

    /**
     * Opens the share panel for a web link; platform taps share the same UMWeb to that platform,
     * and the extra COPY_LINK button copies targetUrl to the clipboard.
     */
    public static void umengShare(Activity context, UMShareListener umShareListener,
                                  String title, String des, String photosUriStr, String targetUrl) {
        LogUtils.logi(TAG, "友盟分享平台选择面板");
        // A description that BaseUtils.isEmptyStr reports empty is replaced with a single space,
        // so the UMWeb always receives a non-empty description.
        if (BaseUtils.isEmptyStr(des)) {
            des = " ";
        }
        UMWeb umWeb = new UMWeb(targetUrl);
        // The title is passed through NewsUtils.ToDBC and suffixed with the app name; for example,
        // "Sydney" becomes "Sydney - 今日澳洲APP", assuming ToDBC leaves it unchanged.
        umWeb.setTitle(NewsUtils.ToDBC(title) + " - 今日澳洲APP");
        umWeb.setThumb(getUMImage(context, photosUriStr));
        umWeb.setDescription(des);

        // The display list fixes which platform buttons appear and in what order; addButton adds a
        // custom button whose keyword "COPY_LINK" is what the click callback matches on.
        ShareAction shareAction = new ShareAction(context).withMedia(umWeb).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.WHATSAPP, SHARE_MEDIA.TWITTER, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL
        )
                .addButton("umeng_sharebutton_copy_link", "COPY_LINK", "share_copy_link", "share_copy_link")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // An exception while logging is caught and logged separately, so it does
                        // not abort the click handling that follows.
                        try {
                            LogUtils.logi(TAG, "snsPlatform mKeyword = " + snsPlatform.mKeyword
                                    + ", share_media = " + share_media);
                        } catch (Exception ee) {
                            LogUtils.logi(TAG, "setShareboardclickCallback e", ee.getMessage());
                        }
                        // A null share_media is treated as a press on a custom button, which is
                        // identified by its keyword instead.
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("COPY_LINK")) {
                                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip;
                                String text = targetUrl;
                                myClip = ClipData.newPlainText("复制", text);
                                // The listener is registered before setPrimaryClip so that the
                                // toast appears only once the clipboard actually changes; it
                                // removes itself on the first change, so later clipboard changes
                                // do not show the toast again.
                                myClipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                    @Override
                                    public void onPrimaryClipChanged() {
                                        myClipboard.removePrimaryClipChangedListener(this);
                                        Toast.makeText(context, "已复制链接", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                myClipboard.setPrimaryClip(myClip);
                            }
                        } else {
                            // Facebook is shared only when the package com.facebook.katana is
                            // installed; otherwise a "not installed" toast is shown and nothing is
                            // sent.
                            if (share_media == SHARE_MEDIA.FACEBOOK) {
                                if (DeviceConfig.isAppInstalled("com.facebook.katana", context)) {
                                    new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
                                } else {
                                    Toast.makeText(context, "没有安装应用", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Each other platform gets a fresh single-platform ShareAction
                                // that reuses the same UMWeb and carries the caller's listener, so
                                // share results reach umShareListener.
                                new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
                            }
                        }
                    }
                });
        // open() only shows the panel; nothing is shared until the user taps a button.
        shareAction.open();
    }

    /**
     * Same panel as umengShare, but DingTalk replaces Facebook, WhatsApp and Twitter. A WeChat
     * friend tap sends a mini-program card through the WeChat SDK instead of using Umeng, and
     * copying the link shows no toast.
     */
    public static void umengXcxShare(Activity context, UMShareListener umShareListener,
                                     String title, String des, String photosUriStr, String targetUrl) {
        // An empty targetUrl ends the call before any panel opens, because both the web link and
        // the mini-program path are derived from it.
        if (targetUrl.isEmpty()) {
            return;
        }
        LogUtils.logi(TAG, "友盟分享平台选择面板");
        if (BaseUtils.isEmptyStr(des)) {
            des = " ";
        }
        // des is reassigned above, so the anonymous callback cannot capture it; Java requires an
        // effectively final copy for use inside the listener.
        String finalDes = des;
        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(NewsUtils.ToDBC(title) + " - 今日澳洲APP");

        umWeb.setThumb(getUMImage(context, photosUriStr));
        umWeb.setDescription(des);

        ShareAction shareAction = new ShareAction(context).withMedia(umWeb).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .addButton("umeng_sharebutton_copy_link", "COPY_LINK", "share_copy_link", "share_copy_link")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            LogUtils.logi(TAG, "snsPlatform mKeyword = " + snsPlatform.mKeyword
                                    + ", share_media = " + share_media);
                        } catch (Exception ee) {
                            LogUtils.logi(TAG, "setShareboardclickCallback e", ee.getMessage());
                        }
                        // Unlike umengShare, the keyword is checked first and null-safely,
                        // regardless of share_media.
                        if (snsPlatform.mKeyword != null && snsPlatform.mKeyword.equals("COPY_LINK")) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", targetUrl);
                            clipboard.setPrimaryClip(clip);
                        } else {
                            // Only WEIXIN (friend chat) is diverted to the mini-program path;
                            // WeChat Moments and favorites fall through to the normal Umeng web
                            // share below.
                            if (share_media == SHARE_MEDIA.WEIXIN) {
                                try {
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID"); //初始化微信api
                                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                    miniProgramObj.webpageUrl = targetUrl; // 兼容低版本的网页链接
                                    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                                    // The page's objectId is the last path segment of targetUrl.
                                    // For example, "x/news/abc123" splits into ["x", "news",
                                    // "abc123"] and gives "pages/detail/detail?objectId=abc123";
                                    // split drops trailing empty strings, so "x/abc/" gives "abc".
                                    String[] paths = targetUrl.split("/");
                                    miniProgramObj.path = "pages/detail/detail?objectId=" + paths[paths.length - 1];            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

                                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                    msg.title = title;                    // 小程序消息title
                                    msg.description = finalDes;               // 小程序消息desc
                                    // Glide loads the cover asynchronously, so the request reaches
                                    // WeChat only after onclick has returned. onLoadFailed is not
                                    // overridden, so if the image cannot be loaded nothing is
                                    // sent.
                                    GlideApp.with(context)
                                            .asBitmap()
                                            .load(photosUriStr)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    // bmp != resource is true only when
                                                    // createScaledBitmap produced a new bitmap, that is,
                                                    // when the source was not already 200x200; Glide's
                                                    // own resource is therefore never flagged to
                                                    // bmpToByteArray.
                                                    Bitmap bmp = Bitmap.createScaledBitmap(resource, 200, 200, true);

                                                    msg.thumbData = WxUtil.bmpToByteArray(bmp, bmp != resource);  // 小程序消息封面图片，小于128k

                                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                                    req.transaction = ""; //transaction字段用于唯一标识一个请求
                                                    req.message = msg;
                                                    req.scene = 0; //目前支持会话、朋友圈和收藏 对应有 SendMessageToWX.Req.WXSceneSession、SendMessageToWX.Req.WXSceneTimeline和SendMessageToWX.Req.WXSceneFavorite
                                                    iwxapi.sendReq(req);//微信SDK提供的发送方法
                                                }
                                            });
                                } catch (Exception e) {
                                }
                            } else {
                                new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
                            }

                        }
                    }
                });
        shareAction.open();
    }

    /**
     * Bitmap variant with no custom button and no click callback: the listener is set on the
     * panel's own ShareAction, so Umeng shares to the chosen platform itself.
     */
    public static void umengShare(Activity context, UMShareListener umShareListener,
                                  String title, String des, Bitmap bitmap, String targetUrl) {
        LogUtils.logi(TAG, "友盟分享平台选择面板");
        if (BaseUtils.isEmptyStr(des)) {
            des = " ";
        }
        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(NewsUtils.ToDBC(title) + " - 今日澳洲APP");
        umWeb.setThumb(getUMImage(context, bitmap));
        umWeb.setDescription(des);
        ShareAction shareAction = new ShareAction(context).withMedia(umWeb).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .setCallback(umShareListener);
        shareAction.open();
    }

    /**
     * Uses the default app fallback drawable (TARGET_FROM_AUTODAY) when no image string is given.
     */
    public static UMImage getUMImage(Context context, String urlOrBitmap) {
        return getUMImage(context, urlOrBitmap, TARGET_FROM_AUTODAY);
    }

    /**
     * An empty string yields the fallback drawable as the main image; otherwise the string is
     * handed to UMImage as-is. The thumbnail is always the fallback drawable. If anything in the
     * try block throws, both images are rebuilt from the drawable, so callers get an image rather
     * than that exception.
     */
    public static UMImage getUMImage(Context context, String urlOrBitmap, int target) {
        UMImage result;
        try {
            if (BaseUtils.isEmptyStr(urlOrBitmap)) {
                result = new UMImage(context, target == TARGET_FROM_AUTODAY ? R.drawable.ic_launcher : R.drawable.share_logo_quanzi);
            } else {
                result = new UMImage(context, urlOrBitmap);
            }
            result.setThumb(new UMImage(context, target == TARGET_FROM_AUTODAY ? R.drawable.ic_launcher : R.drawable.share_logo_quanzi));
        } catch (Exception ee) {
            result = new UMImage(context, target == TARGET_FROM_AUTODAY ? R.drawable.ic_launcher : R.drawable.share_logo_quanzi);
            result.setThumb(new UMImage(context, target == TARGET_FROM_AUTODAY ? R.drawable.ic_launcher : R.drawable.share_logo_quanzi));
            LogUtils.logi(TAG, "getUMImage e", ee.getMessage());
        }
        return result;
    }

    /**
     * Same fallback scheme as the string version, but the fallback is always ic_launcher and
     * target is not consulted.
     */
    public static UMImage getUMImage(Context context, Bitmap bitmap) {
        UMImage result;
        try {
            if (bitmap == null) {
                result = new UMImage(context, R.drawable.ic_launcher);
            } else {
                result = new UMImage(context, bitmap);
            }
            result.setThumb(new UMImage(context, R.drawable.ic_launcher));
        } catch (Exception ee) {
            result = new UMImage(context, R.drawable.ic_launcher);
            result.setThumb(new UMImage(context, R.drawable.ic_launcher));
            LogUtils.logi(TAG, "getUMImage e", ee.getMessage());
        }
        return result;
    }

    /**
     * Shares with the default app fallback thumbnail (TARGET_FROM_AUTODAY).
     */
    public static void umengPlatformShare(Activity context, UMShareListener umShareListener,
                                          String title, String des, String photosUriStr, String targetUrl, SHARE_MEDIA share_media) {
        umengPlatformShare(context, umShareListener, title, des, photosUriStr, targetUrl, share_media, TARGET_FROM_AUTODAY);
    }

    /**
     * Shares directly to one platform without opening the panel. Unlike the panel methods, the
     * title is not passed through ToDBC.
     */
    public static void umengPlatformShare(Activity context, UMShareListener umShareListener,
                                          String title, String des, String photosUriStr, String targetUrl, SHARE_MEDIA share_media, int target) {
        if (BaseUtils.isEmptyStr(des)) {
            des = " ";
        }
        // Facebook requests return before any media is built, so umShareListener receives no
        // callback for them.
        if (share_media == SHARE_MEDIA.FACEBOOK) {
            return;
        }

        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(title + " - 今日澳洲APP");

        umWeb.setThumb(getUMImage(context, photosUriStr, target));
        umWeb.setDescription(des);
        new ShareAction(context).setPlatform(share_media).withMedia(umWeb).setCallback(umShareListener).share();
    }

    /**
     * Shares a bitmap as an image through the panel; the custom "save_local" button saves the
     * bitmap locally via BaseUtils.savePic instead of sharing it.
     */
    public static void umengPlatformShareBitmap(Activity context, UMShareListener umShareListener, Bitmap bitmap) {
        UMImage umImage = new UMImage(context, bitmap);
        // The text "*" accompanies the image both on the panel and in the per-platform action
        // below.
        ShareAction shareAction = new ShareAction(context).withText("*").withMedia(umImage)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA
                        , SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE)
                .addButton("umeng_sharebutton_save_local", "save_local", "icon_share_down", "icon_share_down")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            LogUtils.logi(TAG, "snsPlatform mKeyword = " + snsPlatform.mKeyword
                                    + ", share_media = " + share_media);
                        } catch (Exception ee) {
                            LogUtils.logi(TAG, "setShareboardclickCallback e", ee.getMessage());
                        }
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("save_local")) {
                                BaseUtils.savePic(context, bitmap);
                            }
                        } else {
                            new ShareAction(context).setPlatform(share_media).withText("*").setCallback(umShareListener).withMedia(umImage).share();
                        }
                    }
                });
        shareAction.open();
    }

    /**
     * equals is called on the constant, so a null share_media is allowed; null and any platform
     * not listed fall back to the WeChat Moments label, the same as WEIXIN_CIRCLE.
     */
    public static String getSharePlatform(SHARE_MEDIA share_media) {
        String platformStr = "微信朋友圈";
        if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
            platformStr = "微信朋友圈";
        } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
            platformStr = "微信好友";
        } else if (SHARE_MEDIA.QQ.equals(share_media)) {
            platformStr = "QQ好友";
        } else if (SHARE_MEDIA.SINA.equals(share_media)) {
            platformStr = "新浪微博";
        } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
            platformStr = "微信收藏";
        } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
            platformStr = "QQ空间";
        } else if (SHARE_MEDIA.FACEBOOK.equals(share_media)) {
            platformStr = "FaceBook";
        } else if (SHARE_MEDIA.SMS.equals(share_media)) {
            platformStr = "短信";
        } else if (SHARE_MEDIA.EMAIL.equals(share_media)) {
            platformStr = "邮件";
        } else if (SHARE_MEDIA.DINGTALK.equals(share_media)) {
            platformStr = "钉钉";
        }
        return platformStr;
    }

    public static void umengPlatformShare(Activity activity, String s) {
    }

    /**
     * Video share: the thumbnail is built straight from the bitmap, without the getUMImage
     * fallbacks, and the custom OPEN_BROWSER button opens targetUrl instead of sharing it.
     */
    public static void umengShareVideo(Activity context, UMShareListener umShareListener,
                                       String title, String des, Bitmap bitmap, String targetUrl) {
        LogUtils.logi(TAG, "友盟分享平台选择面板");
        if (BaseUtils.isEmptyStr(des)) {
            des = " ";
        }
        UMImage umImage = new UMImage(context, bitmap);
        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(NewsUtils.ToDBC(title) + " - 今日澳洲APP");
        umWeb.setThumb(umImage);
        umWeb.setDescription(des);
        ShareAction shareAction = new ShareAction(context).withMedia(umWeb).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)
                .addButton("umeng_sharebutton_open_browser", "OPEN_BROWSER", "icon_browser", "icon_browser")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            LogUtils.logi(TAG, "snsPlatform mKeyword = " + snsPlatform.mKeyword
                                    + ", share_media = " + share_media);
                        } catch (Exception ee) {
                            LogUtils.logi(TAG, "setShareboardclickCallback e", ee.getMessage());
                        }
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("OPEN_BROWSER")) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(targetUrl);
                                    intent.setData(content_url);
                                    // A chooser lets the user pick the browser; any exception from
                                    // parsing the URL or starting the activity is caught and
                                    // ignored.
                                    context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            new ShareAction(context).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
                        }
                    }
                });
        shareAction.open();
    }

}
