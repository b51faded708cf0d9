/*
 * Represents one browsing-history entry and can share it through the Umeng share SDK. share stores
 * the caller's Context, opens the share sheet with the title, photo and a link built by getKeys,
 * and the listener then records analytics, shows toasts and reports the share to the content
 * repository. getKeys reads tab-type JSON through AppInfoUtil, finds the key whose id equals tid
 * and joins it with _id. Because the listener and okHttpShareUpTopics read the stored context,
 * share must run before either is used.
 */
package au.com.valtevio.today.beans.life;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HistoryBean implements Serializable {

    private String _id;
    private String tid;
    private String title;
    private String changed;

    // 图片
    private String photo;

    // 内容来源
    private String source_name;

    private long browseID;
    private String docType;

    /**
     * Builds the share link by finding the tab key whose id matches this tid.
     */
    public String getKeys() {
        try {
            String cacheUrlString = "http://cdn.app.example/config/appInfo/tabType.json";
            // Any failure while fetching or parsing this JSON, or while reading an entry below,
            // lands in the empty catch and the method returns "".
            String tabTypeJson = AppInfoUtil.getInfoInstance().getAppinfo(cacheUrlString, MediaTodayApp.getContext());
            JSONObject tabTypes = new JSONObject(tabTypeJson);
            // Walks every top-level key, and each value must be an object with a string id; the
            // first key whose id equals tid wins, so duplicate ids resolve to whichever key the
            // iterator yields first.
            for (Iterator itor = tabTypes.keys(); itor.hasNext(); ) {
                String key = itor.next().toString();
                JSONObject tabType = tabTypes.getJSONObject(key);
                String id = tabType.getString("id");
                if (id.equals(tid)) {
                    // Yellow-page tids get _id appended straight after the key, other tids get a
                    // slash between them, e.g. key "abc" with _id "42" gives "abc42" versus
                    // "abc/42" after the host.
                    if (BaseUtils.isFromYellowPage(Integer.parseInt(tid))) {
                        return "http://sydney.portal.example/" + key + _id;
                    } else {
                        return "http://sydney.portal.example/" + key + "/" + _id;
                    }
                }

            }
        } catch (Exception e) {
        }
        // Reached when no key matches, which includes a null tid since equals(null) is false, or
        // when anything above threw, so share then receives an empty link.
        return "";
    }

    /**
     * Set by share and read by the listener callbacks and okHttpShareUpTopics; it stays null until
     * share runs.
     */
    Context context;

    /**
     * Reports the share to the content repository with the login token and the device id from
     * BaseUtils.getImei, so it relies on context having been set by share.
     */
    private void okHttpShareUpTopics() {

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(context));
        new ContentRepository().shareTopic(params);
    }


    public void share(Context context) {
        this.context = context;
        String image2Share = photo;
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // Records a post-share event with title, section and category, the section chosen
                // by BaseUtils.isFromYellowPage on tid; any parse or JSON failure drops the event
                // without notice.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("标题", title);
                    jsonObject.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(tid))
                            ? "黄页" : "生活");
                    jsonObject.put("分类", TidUtils.getTname(Integer.parseInt(tid)));
                    jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                    UserUtils.recordEvent(HistoryBean.this.context, "帖子分享", jsonObject);
                } catch (Exception e) {

                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The toast shows first and the repository report runs before the analytics bundle
                // is built, so a failure while logging does not stop the report.
                Toast.makeText(HistoryBean.this.context, "分享成功", Toast.LENGTH_SHORT).show();
                okHttpShareUpTopics();
                try {
                    Bundle params = new Bundle();
                    params.putString("板块", "生活");
                    params.putString("id", _id);
                    params.putString("标题", title);
                    // Maps the platform to a channel label; the favorites platform and any
                    // platform without a branch log the event without a channel entry.
                    if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                        params.putString("分享渠道", "微信朋友圈");
                    } else if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                        params.putString("分享渠道", "微信好友");
                    } else if (SHARE_MEDIA.QQ.equals(platform)) {
                        params.putString("分享渠道", "QQ好友");
                    } else if (SHARE_MEDIA.SINA.equals(platform)) {
                        params.putString("分享渠道", "新浪微博");
                    } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(platform)) {
                    } else if (SHARE_MEDIA.QZONE.equals(platform)) {
                        params.putString("分享渠道", "QQ空间");
                    } else if (SHARE_MEDIA.FACEBOOK.equals(platform)) {
                        params.putString("分享渠道", "FaceBook");
                    } else if (SHARE_MEDIA.SMS.equals(platform)) {
                        params.putString("分享渠道", "短信");
                    } else if (SHARE_MEDIA.EMAIL.equals(platform)) {
                        params.putString("分享渠道", "邮件");
                    } else if (SHARE_MEDIA.DINGTALK.equals(platform)) {
                        params.putString("分享渠道", "钉钉");
                    }
                    AnalyticsManage.getInstance(HistoryBean.this.context).logEvent("分享", params);

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // A message containing both the error-code text and "2008" gets the not-installed
                // toast, while a null throwable or any other message gets the generic failure
                // toast.
                if (null != t) {
                    String errorInfo = t.getMessage();
                    if (errorInfo != null && errorInfo.contains("错误码") && errorInfo.contains("2008")) {
                        Toast.makeText(HistoryBean.this.context, "没有安装应用", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HistoryBean.this.context, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HistoryBean.this.context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(HistoryBean.this.context, "分享取消", Toast.LENGTH_SHORT).show();
                // Cancels from the QQ and QZONE platforms still report the share to the
                // repository, unlike cancels from other platforms.
                if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                    okHttpShareUpTopics();
                }
            }
        };

        try {
            // A null or non-numeric tid throws NumberFormatException here, which the catch below
            // swallows, so the share sheet does not open.
            Integer.parseInt(tid);
            // The Context is cast to Activity, so a non-Activity context throws
            // ClassCastException, which the catch swallows and no sheet opens.
            ShareUtils.umengShare((Activity) context, umShareListener, title, "", image2Share, getKeys());
        } catch (Exception e) {
        }
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }


    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public long getBrowseID() {

        return browseID;
    }

    public void setBrowseID(long browseID) {
        this.browseID = browseID;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }
}
