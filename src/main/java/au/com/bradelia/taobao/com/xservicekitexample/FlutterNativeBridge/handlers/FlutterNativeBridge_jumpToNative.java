/*
 * Handles the "jumpToNative" message that Flutter sends through the xservicekit ServiceGateway,
 * and opens a native screen chosen by the message's url and params. onMethodCall unpacks the "url"
 * and "params" entries, and onCall branches on them. "comment/all" opens the comment list for a
 * post. Any other url treats params as a list item: it opens as a life info page, recorded in
 * history, or, when it carries a non-zero showtype, as an ad with an analytics event. Every launch
 * uses the Activity on top of StackManager's stack at call time, not the stored context.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.StackManager;
import au.com.valtevio.today.utils.TidUtils;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterNativeBridge_jumpToNative implements MessageHandler<Map> {
    /**
     * Only getContext and setContext touch this field. onCall declares a local with the same name
     * and never reads it.
     */
    private Object mContext = null;

    /**
     * Must run before Flutter sends "jumpToNative", because the gateway only sees this handler
     * once registerHandler has been called.
     */
    public static void register() {
        ServiceGateway.sharedInstance().registerHandler(new FlutterNativeBridge_jumpToNative());
    }

    private boolean onCall(MessageResult<Map> response, Map params, String methodName) {
        // Never set to false, so onCall returns true on every path that does not throw.
        boolean success = true;
        Activity mContext = StackManager.getStackManger().getStackTop();
        if (methodName.equals("comment/all")) {
            Intent intent = new Intent(mContext, CommentListActivity.class);
            // Values are turned into strings with + "", so a missing key is sent as the text
            // "null" rather than null.
            intent.putExtra("_id", params.get("nId") + "");
            // catId must parse as an int. Otherwise Integer.parseInt throws and the comment list
            // is not opened. The same value also picks life_type two lines below.
            intent.putExtra("tid", Integer.parseInt(params.get("catId") + ""));
            intent.putExtra("news_tab_name", "帖子详情");
            intent.putExtra("title", params.get("title") + "");
            String lifetype = TidUtils.getTypeByTid(Integer.parseInt(params.get("catId") + ""));
            intent.putExtra("life_type", lifetype);
            intent.putExtra("comment_type", "bread");
            intent.putExtra("uid", params.get("uId") + "");
            BaseUtils.startActivity(mContext, intent);
        } else {
            // cateId must be a String holding an int. It is parsed before item is checked, so a
            // bad cateId stops both branches.
            int cid = Integer.parseInt((String) params.get("cateId"));
            final Map item = (Map) params.get("item");
            // With no item, nothing is opened, and the call still reports success.
            if (item != null) {
                // A showtype that is empty, "0", or absent takes the life info path, since a
                // missing key becomes "null" after + "". For example, showtype "2" goes to the ad
                // path instead.
                if (TextUtils.isEmpty(item.get("showtype") + "") || (item.get("showtype") + "").equals("0") || (item.get("showtype") + "").equals("null")) {
                    try {
                        List<String> photo = null;
                        if (item.get("photo") != null) {
                            photo = (List<String>) item.get("photo");
                        }
                        // Records the item in history with its first photo, or the text "null" if
                        // there is none. Any failure here, such as a non-numeric _id, is caught so
                        // the page below still opens.
                        HistoryDataSource.getInstance(mContext).createLifeHistory(Long.parseLong((String) item.get("_id")), cid, "", (String) item.get("title"), "0", (photo != null && photo.size() > 0) ? photo.get(0) : "null");
                    } catch (Exception e) {
                    }
                    // The tab name and the type are both looked up from the same cateId.
                    LifeUtils.openLifeInfo(mContext, (String) item.get("_id"), cid, TidUtils.getTname(cid), TidUtils.getTypeByTid(cid), "0");
                } else {
                    // Adapts the item map to AdsInterface. The getters read item each time they
                    // are called, absent keys come back as "null", and the fields this map does
                    // not carry return null.
                    AdsInterface ai = new AdsInterface() {
                        @Override
                        public String getTitle() {
                            return item.get("title") + "";
                        }

                        @Override
                        public String getUrl() {
                            return (item.get("url") + "");
                        }

                        @Override
                        public String get_id() {
                            return item.get("_id") + "";
                        }

                        @Override
                        public String getContactway() {
                            return item.get("contactway") + "";
                        }

                        @Override
                        public String getShowtype() {
                            return item.get("showtype") + "";
                        }

                        @Override
                        public List<String> getPhoto() {
                            return null;
                        }

                        @Override
                        public String getAd_logo() {
                            return null;
                        }

                        @Override
                        public String getAd_cover() {
                            return null;
                        }

                        @Override
                        public String getClick_nums() {
                            return null;
                        }

                        @Override
                        public String getAz_url() {
                            return null;
                        }

                        @Override
                        public String getAz_apk() {
                            return null;
                        }

                        @Override
                        public String getAz_htimg() {
                            return null;
                        }

                        @Override
                        public String getAz_page() {
                            return null;
                        }

                        @Override
                        public String getHeight() {
                            return item.get("height") + "";
                        }

                        @Override
                        public String getHeightShow() {
                            return null;
                        }

                        @Override
                        public String getWidth() {
                            return item.get("width") + "";
                        }

                        @Override
                        public String getInvestor() {
                            return item.get("investor") + "";
                        }

                        @Override
                        public String getJump_type() {
                            return item.get("jump_type") + "";
                        }

                        @Override
                        public String getJump_title() {
                            return item.get("jump_title") + "";
                        }

                        @Override
                        public String getComm_nums() {
                            return item.get("comm_nums") + "";
                        }

                        @Override
                        public String getExp_games() {
                            return null;
                        }
                    };
                    String channelTitle = "";
                    String page = "";
                    if (item.get("channel") != null) {
                        // channel must be a String. "6", "7" and "8" each map to their own event
                        // title and page. Any other value gets the detail-page title and an empty
                        // page.
                        switch ((String) item.get("channel")) {
                            case "6":
                                channelTitle = "版块首页广告";
                                page = "jobinfo_index";
                                break;
                            case "7":
                                channelTitle = "生活黄页列表广告";
                                page = "lifelist";
                                break;
                            case "8":
                                channelTitle = "生活黄页详情页广告";
                                page = "jobinfo_detail";
                                break;
                            default:
                                channelTitle = "生活黄页详情页广告";
                                page = "";
                                break;
                        }
                        // The analytics event is logged only when the item has a channel. The ad
                        // itself opens either way.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", ai.get_id());
                        bundle.putString("channel", channelTitle);
                        AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                    }

                    // Without a channel, page stays "" when the ad opens.
                    NewsUtils.openAds(mContext, ai, page);
                }
            }
        }
        return success;
    }

    @Override
    public boolean onMethodCall(String service, Map params, MessageResult<Map> response) {
        // The message map must hold a "params" map and a "url" String. A null url throws at
        // methodName.equals in onCall.
        return onCall(response, (Map) (params.get("params")), (String) (params.get("url")));
    }

    @Override
    public List<String> handleMessageNames() {
        // Only "jumpToNative" is routed to this handler.
        List<String> array = new ArrayList();
        array.add("jumpToNative");
        return array;
    }

    @Override
    public Object getContext() {
        return mContext;
    }

    @Override
    public void setContext(Object context) {
        this.mContext = context;
    }

    @Override
    public String service() {
        // Service name reported to the gateway together with the message names above.
        return "FlutterNativeBridge";

    }
}
