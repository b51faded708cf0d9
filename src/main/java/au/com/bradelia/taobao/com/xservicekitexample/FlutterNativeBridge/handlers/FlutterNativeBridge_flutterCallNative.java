/*
 * Serves each "flutterCallNative" message that Flutter pages send through the xservicekit gateway.
 * It dispatches on an integer methodId to native Android work: opening activities, showing dialogs
 * and popups, calling repositories, logging analytics, and reading or writing id sets in
 * SharedPreferences. Every call acts on the activity at the top of StackManager's stack, and
 * several helpers cast it to MonitorFlutterActivity or FlutterActivity to drive a progress bar.
 * Replies go back through the MessageResult. Some are sent at once, some from network callbacks,
 * and some later from EventBus events matched against results kept in fields. The single
 * registered instance keeps state across calls: the comment and reply popups with their targets, a
 * progress dialog tied to one activity, pending city and media results, and the current share
 * listener.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.handlers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.service.FlutterNativeBridge;
import au.com.almenex.today.R;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.MonitorFlutterActivity;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.life.FlutterLifeDetailActivity;
import au.com.valtevio.today.activity.life.LifeHistoryActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.activity.life.LifePublishSortViewActivity;
import au.com.valtevio.today.activity.life.PreviewActivity1;
import au.com.valtevio.today.activity.life.PublishFlutterActivity;
import au.com.valtevio.today.activity.life.PublishFlutterTypeActivity;
import au.com.valtevio.today.activity.life.RentCompletedActivity;
import au.com.valtevio.today.activity.life.TakeawayLocationActivity;
import au.com.valtevio.today.activity.life.VideoRecorderActivity;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.activity.news.NewsListActivity;
import au.com.valtevio.today.activity.report.ProblemReportActivity;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.CitySelect;
import au.com.valtevio.today.event.CloseNotice;
import au.com.valtevio.today.event.ImageUpload;
import au.com.valtevio.today.event.PublishSuccessPage;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.news.NewsHeaderFragment;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.GalleryFinal;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.StackManager;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.TidUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fleamarket.taobao.com.xservicekit.handler.MessageHandler;
import fleamarket.taobao.com.xservicekit.handler.MessageResult;
import fleamarket.taobao.com.xservicekit.service.ServiceGateway;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FlutterNativeBridge_flutterCallNative implements MessageHandler<Map> {
    /**
     * Holds whatever the gateway passes to setContext; onCall does not read it and takes the top
     * activity from StackManager instead.
     */
    private Object mContext = null;

    /**
     * Created on the first comment call and then reused, so its send listener keeps the activity
     * of that first call.
     */
    public CommentPopupWindow popupWindow;
    /**
     * The next three fields and commentResult are rewritten on every comment call, so a reused
     * popup posts to the latest post and replies to the latest Flutter caller.
     */
    private String commentNId;
    private String commentUId;
    private String commentCatId;
    private MessageResult<Map> commentResult;

    /**
     * progressDialog is bound to the activity stored in progressDialogContext; hideKeyboard
     * rebuilds it whenever a call arrives from a different activity.
     */
    private ProgressDialog progressDialog;
    private Activity progressDialogContext;
    /**
     * Built lazily by onCall before any dispatch, because the comment, like and dislike helpers
     * use it directly without a null check.
     */
    private CommentRepository commentRepository;

    /**
     * One instance is created here and handed to the gateway singleton, so all the instance fields
     * below are shared by every Flutter call.
     */
    public static void register() {
        ServiceGateway.sharedInstance().registerHandler(new FlutterNativeBridge_flutterCallNative());
    }

    @Override
    public List<String> handleMessageNames() {
        // Only one message name is handled; every action is multiplexed through the methodId
        // inside the call's parameters.
        List<String> messageNames = new ArrayList<>();
        messageNames.add("flutterCallNative");
        return messageNames;
    }

    @Override
    public String service() {
        // Registering with the default EventBus here is what lets the @Subscribe methods below
        // receive CitySelect and ImageUpload events.
        EventBus.getDefault().register(this);
        return "FlutterNativeBridge";
    }

    @Override
    public boolean onMethodCall(String methodName, Map callParams, MessageResult<Map> result) {
        // callParams must carry an Integer "methodId" and a Map "params"; other types fail these
        // casts. The switch in onCall unboxes methodId, so it must be present. The true returned
        // here does not depend on onCall's result.
        Integer methodId = (Integer) callParams.get("methodId");
        Map<String, Object> params = (Map<String, Object>) callParams.get("params");
        onCall(result, methodId, params);
        return true;
    }

    @Override
    public Object getContext() {
        return mContext;
    }

    @Override
    public void setContext(Object context) {
        mContext = context;
    }

    private boolean onCall(MessageResult<Map> result, Integer methodId, final Map<String, Object> params) {
        // Starts as an empty map, so cases that reply without adding keys send Flutter an empty
        // result.
        Map resultData = new HashMap();
        // Every action targets whichever activity is on top of the app's stack when the message
        // arrives, not the activity that hosts the Flutter view.
        Activity context = StackManager.getStackManger().getStackTop();
        if (commentRepository == null) {
            commentRepository = new CommentRepository();
        }
        // Some cases reply at once, some pass result to a helper that replies later from a
        // callback or event, and the rest never reply. An unknown methodId falls to default and
        // gets no reply.
        switch (methodId) {
            case 1: { // 举报
                jubaoclick(context, params);
                break;
            }
            case 2: { // 编辑
                editPublish(context, params);
                break;
            }
            case 3: { // 分享
                shareLife(context, params);
                break;
            }
            // The reply goes out before the user has confirmed the delete dialog; it only tells
            // Flutter that the call was received.
            case 4: { // 删除
                deleteClick(context, params);
                resultData = new HashMap();
                result.success(resultData);
                break;
            }
            case 5: { // 收藏状态
                // marketStatus returns the toggled flag: an incoming isNodeIsBookmarked of 0
                // yields 1, and any other value yields 0. That value is returned even when the
                // user is not logged in and no request is sent.
                if ((marketStatus(context, params)) == 1)
                    resultData.put("isNodeIsBookmarked", 1);
                else
                    resultData.put("isNodeIsBookmarked", 0);
                result.success(resultData);
                break;
            }
            case 6: { // 上下架帖子
                // Concatenating with "" lets both an Integer 0 and a String "0" match. A status of
                // "0" sends "1", and any other value, including a missing one that becomes "null",
                // sends "0".
                String status = "" + params.get("status");
                if (status.equals("0")) {
                    okHttpUserUpdown(context, params, "1");
                } else {
                    okHttpUserUpdown(context, params, "0");
                }
                resultData = new HashMap();
                result.success(resultData);
                break;
            }
            case 11: { // 打电话
                callPhne(context, params);
                break;
            }
            case 12: { // 发短信
                sendMsg(context, params);
                break;
            }
            case 13:
            // Both ids open a chat. methodId decides whether the contact touch is logged and which
            // key supplies the stored contact name.
            case 3002: { // 发起聊天
                openChar(context, params, methodId);
                break;
            }
            case 14: { // 做微信 功能键
                weichat(context, params);
                break;
            }
            case 16: { // 显示评论窗
                showCommentEditPopupWindow(context, params, result);
                break;
            }
            case 17:
            case 42: { // 评论回复
                // For 17 the life type is derived from catId, which must be a numeric String. For
                // 42 the empty type makes okHttpCommentReply post to the "news" endpoint without a
                // type field.
                replyComment(context, "" + params.get("nid"), "" + params.get("_id"),
                        methodId == 17 ? TidUtils.getTypeByTid(Integer.parseInt((String) params.get("catId"))) : "");
                break;
            }
            case 18:  // 跳转到回评
                // A fast repeated tap is dropped before any navigation, with no reply.
                if (QuicklyClickUtil.isQuicklyClick()) break;
                // Inside a life detail screen the tap opens that post's life replies; from any
                // other screen it opens a news comment detail with the tapped comment id passed as
                // "tipscid".
                if (context instanceof FlutterLifeDetailActivity) {
                    toLifeCommendAtivity(context, params);
                } else {

                    // 从flutter 点击 评论执行
                    toCommendDetail(context, "" + params.get("nid"), "" + params.get("_id"), "" + params.get("cid"));
                }
                break;

            case 19: { // 用户中心
                toUserCenter(context, params);
                break;
            }
            case 21: { // 赞
                // "success" is returned before the like request finishes. The locally stored like
                // state changes only later, in the request callback.
                okHttpCommLike(context, "" + params.get("_id"));
                resultData.put("message", "success");
                result.success(resultData);
                break;
            }
            case 22: { // 是否已赞
                // Answers from the local LIKE_COMMENTS set only, so the state reflects likes
                // recorded on this device.
                resultData.put("isAlreadyLike", isLike("" + params.get("cid"), context) ? 1 : 0);
                result.success(resultData);
                break;
            }
            case 26: { // 视频播放
                // The preview screen expects a list of media, so the single video URL is wrapped
                // as a one-element Photo list opened at index 0.
                List<Photo> medias = new ArrayList<>();
                Photo lifePhoto = new Photo();
                lifePhoto.setPath("" + params.get("video"));
                lifePhoto.setMimetype("video");
                medias.add(lifePhoto);
                Intent intent = new Intent(context, PreviewActivity1.class);
                intent.putExtra("index", 0);
                intent.putExtra("fromTAG", "LifeContentActivity");
                intent.putExtra("photoList", (Serializable) medias);
                BaseUtils.startActivity(context, intent);
                break;
            }
            case 28: { // 图片查看器
                showPics(context, params);
                break;
            }
            case 29: { // 顶帖
                beTop(context, params);
                break;
            }
            case 32: { // 缓存当前主题
                cacheLifeHistory(context, params);
                break;
            }
            case 37: { // 日志埋点
                googleAnalytics(context, params);
                break;
            }
            case 40: { // 清下通知
                // type must be present, since equals is called on it. "com_replay" stamps the
                // reply-open time and clears comm_inform; every other type stamps the notice-open
                // time and clears cur_inform. Times are stored as seconds since the epoch, in
                // String form.
                String type = (String) params.get("type");
                SharedPreferences preferences = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                if (type.equals("com_replay")) {
                    preferences.edit().putString("last_replay_open", System.currentTimeMillis() / 1000 + "").apply();
                    NewsHeaderFragment.comm_inform = 0;
                } else {
                    preferences.edit().putString("last_notice_open", System.currentTimeMillis() / 1000 + "").apply();
                    NewsHeaderFragment.cur_inform = 0;
                }
                break;
            }
            case 41: { // 跳转评论列表
                // Same fast-tap guard as case 18; a dropped tap gets no reply.
                if (QuicklyClickUtil.isQuicklyClick()) break;
                toCommentList(context, (String) params.get("title"), (String) params.get("nid"));
                break;
            }
            case 44: { // 打开新闻
                openNews(context, (String) params.get("nid"), (String) params.get("doctype"));
                break;
            }
            case 45: { // EventBus
                EventBus.getDefault().post(new CloseNotice());
                break;
            }
            case 47: { // 跳转到 生活 搜索页面
                // catId may arrive as a number or a String; concatenation turns either into text
                // for parseInt.
                toSearch(context, Integer.parseInt("" + params.get("catId")));
                break;
            }
            case 48: { // 打开生活详情
                openLifeDetail(context, params);
                break;
            }
            case 49: { // 打开网页
                toWeb(context, "" + params.get("url"));
                break;
            }
            case 51: { // 城市栏目选择
                selectCity(context, params, result);
                break;
            }
            case 52:
            case 3000: { // 拍照
                photoRecorder(context, params, result, methodId);
                break;
            }
            case 53:
            case 3001: { // 选择图片
                mediaPicker(context, params, result, methodId);
                break;
            }
            case 56: { // 生活列表 发布
                // Only logged-in users reach the publish check, and cateId must then be a numeric
                // String. Others get the login prompt. No reply is sent on either path.
                if (BaseUtils.isUserLogin(context)) {

                    checktoPublish(context, Integer.parseInt((String) params.get("cateId")));
                } else {
                    new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
                }
                break;
            }
            case 57: {//首页 小图标点击
                drainage(context, params);
                break;
            }
            case 58: {// 汽车买卖列表
                // Opens the car list with the fixed CARS category and its name, ignoring params.
                openLifeCarSalesList(context, TidUtils.CARS, TidUtils.getTname(TidUtils.CARS));
                break;
            }
            case 59: { //去往我的浏览记录
                toZuji(context, params);
                break;
            }
            case 61: { //获取 ip信息
                resIpInfo(context, result);
                break;
            }
            case 62: { //普通发帖  跳转到 预览页面外部
                publishCompleted(context, params);
                break;
            }
            case 64: { // 设置状态栏颜色
                setLightModel(context, params);
                break;
            }
            case 66: { // 直接跳转到 生活分类首页
                EventBus.getDefault().post(new PublishSuccessPage());
                break;
            }
            case 67: { // 是否应聘过
                // Applications share the LIKE_COMMENTS set with comment likes: okHttpApplyJob
                // stores the job id there on success, so this lookup reports whether this device
                // has applied.
                resultData.put("isAlreadyApply", isLike("" + params.get("jobid"), context) ? 1 : 0);
                result.success(resultData);
                break;
            }
            case 68: { // 应聘
                applyJob(context, "" + params.get("jobid"), result);
                break;
            }
            case 69: { // Google Play 服务是否可用
                // Reports 1 only when Google Play services reports ConnectionResult.SUCCESS; any
                // other status, such as missing or outdated services, reports 0.
                resultData.put("isGooglePlayServicesAvailable", GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ? 1 : 0);
                result.success(resultData);
                break;
            }
            case 70: { // 更新 renew 状态
                // Marks the logged-in user as renewed in memory; Flutter gets no reply.
                updaterenew();
                break;
            }
            case 72: { // 踩
                // As with likes, "success" is sent before the dislike request completes.
                okHttpCommDisLike("" + params.get("_id"), context);
                resultData.put("message", "success");
                result.success(resultData);
                break;
            }
            case 73: { // 是否已踩
                // Reads the UN_LIKE_COMMENTS set, which is kept separately from likes.
                resultData.put("isAlreadyDisLike", isUnLike(context, "" + params.get("cid")) ? 1 : 0);
                result.success(resultData);
                break;
            }
            case 74: { // 故障反馈及帮助
                BaseUtils.startActivity(context, new Intent(context, ProblemReportActivity.class));
                result.success(resultData);
                break;
            }
            case 101: { // 是否线上环境
                // The two fixed strings differ, so equals returns false and "online" is sent as
                // true on every call.
                resultData.put("online", !"guonei".equals("dev"));
                result.success(resultData);
                break;
            }
            case 501: { //是否已登入
                Map jlresultData = new HashMap();
                // Answers "1" or "0" as Strings, unlike the Integer flags that other cases return.
                jlresultData.put("checkIsLogin", BaseUtils.isUserLogin(context) ? "1" : "0");
                result.success(jlresultData);
                break;
            }
            // 埋点
            case 603: {
                logevent603(context, params);
                result.success(new HashMap());
                break;
            }
            case 1000: { // 获取 token
                // Both token ids return the current LoginUser.TOKEN, which may be null when nobody
                // is logged in.
                resultData.put("token", LoginUser.TOKEN);
                result.success(resultData);

                break;
            }
            case 1001: { // 获取 token
                resultData.put("token", LoginUser.TOKEN);
                result.success(resultData);
                break;
            }

            //日志埋点
            case 2000: {
                // The city name is added first, and then each entry of the nested "params" map is
                // added as a String. An entry keyed "城市" therefore replaces the city. For example,
                // {"page":2} adds "page" with the value "2".
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (params.get("params") != null) {
                    Map paramasdata = (Map<String, Object>) params.get("params");
                    if (paramasdata.size() > 0) {
                        for (Iterator<String> it = paramasdata.keySet().iterator(); it.hasNext(); ) {
                            String key = it.next();
                            bundle.putString(key, "" + paramasdata.get(key));
                        }
                    }
                }
                AnalyticsManage.getInstance(context).logEvent((String) params.get("name"), bundle);
                result.success(new HashMap());
                break;
            }
            case 3004:
                // A reply is always sent after the login or publish flow starts, before any
                // publish request has finished.
                if (BaseUtils.isUserLogin(context)) {
                    // 检查用户发帖状态
                    String cateId = (String) params.get("cateId");
                    // A missing or empty cateId opens the general publish index; any other value
                    // must be numeric and goes through the category check.
                    if (TextUtils.isEmpty(cateId)) {
                        toPublishHome(context);
                    } else {
                        checktoPublish(context, Integer.parseInt(cateId));
                    }
                } else {
                    // 登陆
                    new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
                }
                result.success(new HashMap());
                break;
            case 3007: { // 去往生活首页流水
                openLifeHistory(context, params);
                break;
            }
            case 3008: { // flutter 打电话的方法
                // Unlike case 11, only a "tel:" string in "mobile" is dialled and no contact touch
                // is logged; a reply is always sent.
                ypcall(context, params);
                result.success(new HashMap());
                break;
            }
            default:
                break;
        }

        return true;
    }

    private void openLifeHistory(Activity context, Map<String, Object> params) {
        String catId = "" + params.get("catId");
        // catId must parse as an integer; "" + null would give "null" and fail parseInt.
        Intent intent = new Intent(context, MainRecordActivity.class);
        intent.putExtra("current", 0);
        intent.putExtra("default_tid", Integer.parseInt(catId));
        // CLEAR_TOP with SINGLE_TOP brings an existing MainRecordActivity forward and clears the
        // screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(context, intent);
    }

    private void okHttpUserUpdown(Activity context, Map<String, Object> params, String status) {
        String classify = "" + params.get("classify");
        // Category 282 is mapped directly to "takeaway"; every other classify is converted through
        // TidUtils and must be numeric.
        String type = classify.equals("282") ? "takeaway" : TidUtils.getTypeByTid(Integer.parseInt(classify));
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("id", "" + params.get("_id"));
        map.put("type", type);
        map.put("status", status);
        Map headerParams = new HashMap();
        headerParams.put("sbID", BaseUtils.getImei(context));
        headerParams.put("version", "1110");
        headerParams.put("sbtype", "2");
        headerParams.put("token", LoginUser.TOKEN);
        ((MonitorFlutterActivity) context).showProgressBar(false, true, "");
        // Sends the list or delist request built in map; results are observed on the main thread
        // so the dialog and progress bar can be touched.
        new LifeRepository().userTopicDel(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                // On success the server message is shown, TestEvent 37016 is posted on EventBus,
                // and the progress bar is hidden. showOkTips then backs out of the screen after
                // one second.
                showOkTips(context, jsonObject.optString("msg"));
                EventBus.getDefault().post(new TestEvent(37016));
                ((MonitorFlutterActivity) context).hideProgressBar();
            }

            // Hides the progress bar before the base subscriber's own error handling runs.
            public void onError(Throwable error) {
                ((MonitorFlutterActivity) context).hideProgressBar();
                super.onError(error);
            }
        });

    }

    private void showOkTips(Activity context, String message) {
        // Uses the tips_ok_dialog layout with the given message. The dialog is not dismissed here,
        // so the back press scheduled below is what leaves the screen.
        Dialog mDialog = new Dialog(context, R.style.TipsDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.tips_ok_dialog, null);
        mDialog.setContentView(rootView);
        TextView msg_title = rootView.findViewById(R.id.confirm_title);
        msg_title.setText(message);
        mDialog.show();
        // The one-second timer runs on the io scheduler and calls back on the main thread. It
        // skips the back press when the activity is already finishing or destroyed, so a screen
        // closed in the meantime is not touched.
        Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            if (context.isFinishing() || context.isDestroyed()) {
            } else {
                context.onBackPressed();
            }
        });
    }

    private void deleteClick(Activity context, final Map<String, Object> params) {
        // Only the positive button sends the delete request; the negative button has no listener
        // and just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("删除信息").setMessage("确定删除该分类信息吗?")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okHttpUserClear(context, params);
                    }
                })
                .setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Deletes by sending status "-1" with the token, device id and current city. classify must be
     * numeric.
     */
    private void okHttpUserClear(Activity context, Map<String, Object> params) {
        String classify = "" + params.get("classify");
        String type = TidUtils.getTypeByTid(Integer.parseInt(classify));
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        map.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        map.put("id", "" + params.get("_id"));
        map.put("type", type);
        map.put("status", "-1");
        ((MonitorFlutterActivity) context).showProgressBar(false, true, "");
        new LifeRepository().topicDel(map).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(context) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        ((MonitorFlutterActivity) context).hideProgressBar();
                        Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
                        context.finish();
                    }

                    public void onError(Throwable error) {
                        ((MonitorFlutterActivity) context).hideProgressBar();
                        super.onError(error);
                    }

                });
    }

    /**
     * Mirrors case 2000 but reads "eventParams" and "eventName"; the caller sends the empty reply
     * once the event is logged.
     */
    private void logevent603(Activity context, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
        if (params.get("eventParams") != null) {
            Map paramasdata = (Map<String, Object>) params.get("eventParams");
            if (paramasdata.size() > 0) {
                for (Iterator<String> it = paramasdata.keySet().iterator(); it.hasNext(); ) {
                    String key = it.next();
                    bundle.putString(key, "" + paramasdata.get(key));
                }
            }
        }
        AnalyticsManage.getInstance(context).logEvent((String) params.get("eventName"), bundle);
    }

    private void toPublishHome(Activity context) {
        BaseUtils.startActivity(context, new Intent(context, LifePublishIndexActivity.class));
    }

    private void toWeb(Activity context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        BaseUtils.startActivity(context, intent);
    }

    private void updaterenew() {
        // Sets the flag on both the login bean and the UserInfo singleton, so code reading either
        // one sees the renewal.
        LoginUser.LOGIN_USER_BEAN.setRenew("1");
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.renew = "1";
    }

// 去申请简历

    private void applyJob(Activity context, String applyJobid, MessageResult<Map> result) {
        // Each path replies exactly once when a button is used. Cancel replies "erro", confirm
        // leaves the reply to okHttpApplyJob, and a logged-out user gets "erro" at once plus the
        // login prompt.
        if (BaseUtils.isUserLogin(context)) {
            Dialog dialog = new Dialog(context, R.style.MediaTodayDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.apply_job_confirm_dialog, null, false);
            dialog.setContentView(view);
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            // Dialog width is the screen width minus 96dp, leaving 48dp on each side.
            wl.width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(context, 96);
            dialog.getWindow().setAttributes(wl);

            view.findViewById(R.id.ok_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    okHttpApplyJob(context, applyJobid, result);
                    dialog.dismiss();

                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map resultData = new HashMap();
                    resultData.put("message", "erro");
                    result.success(resultData);

                }
            });
            dialog.show();

        } else {
            Map resultData = new HashMap();
            resultData.put("message", "erro");
            result.success(resultData);
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
        }

    }

    private void okHttpApplyJob(Activity context, String nid, MessageResult<Map> flutterresult) {
        ((MonitorFlutterActivity) context).showProgressBar(false, true, "");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("token", LoginUser.TOKEN);
        requestParams.put("sbID", BaseUtils.getImei(context));
        requestParams.put("nid", nid);
        new LifeRepository().resumeRelivery(requestParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(context) {
            @Override
            protected void active(JSONObject jsonObject) {
                ((MonitorFlutterActivity) context).hideProgressBar();
                try {
                    // The status value is read only to require its presence; a response without it
                    // throws and takes the "erro" branch instead of recording the application.
                    jsonObject.getInt("status");

                    // Stores the job id in the like set, which is how case 67 later reports the
                    // job as already applied.
                    saveLike(context, nid, true);

                    Map resultData = new HashMap();
                    resultData.put("message", "success");
                    flutterresult.success(resultData);
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    Map resultData = new HashMap();
                    resultData.put("message", "erro");
                    flutterresult.success(resultData);
                }


            }

            // A failed request hides the progress bar and replies "erro" before the base error
            // handling.
            public void onError(Throwable error) {
                ((MonitorFlutterActivity) context).hideProgressBar();
                Map resultData = new HashMap();
                resultData.put("message", "erro");
                flutterresult.success(resultData);
                super.onError(error);
            }
        });
    }

    //打开生活详情
    private void openLifeDetail(Activity context, Map<String, Object> params) {
        // cateId must arrive as an Integer; this cast runs outside the try, so another type stops
        // the method before anything opens.
        int cateId = (int) params.get("cateId");
        try {
            List<String> list = null;
            if (params.get("photo") != null) {
                list = (List<String>) params.get("photo");
            }


            // Records a browsing-history entry with the first photo as thumbnail, or the text
            // "null" when there are none. Any parse or type error here is swallowed so the detail
            // still opens.
            HistoryDataSource.getInstance(context).createLifeHistory(Long.parseLong((String) params.get("_id")), cateId, "", (String) params.get("title"), "0", (list != null && list.size() > 0) ? list.get(0) : "null");

        } catch (Exception e) {

        }
        String type = TidUtils.getTypeByTid(cateId);
        String tname = TidUtils.getTname(cateId);
        // The detail is opened by the "tid" parameter, with type and name derived from cateId.
        LifeUtils.openLifeInfo(context, (String) params.get("tid"), cateId, tname, type, "");

    }

    private void setLightModel(Activity context, Map<String, Object> params) {
        // islight must be an Integer. A value of 1 calls the dark-mode status bar helper, and any
        // other value calls the light-mode one.
        int islight = (int) params.get("islight");
        if (islight == 1) {
            StatusBarUtil.statusBarDarktMode(context);
        } else {
            StatusBarUtil.statusBarLightMode(context);
        }

    }

    //进入我的浏览记录
    private void toZuji(Activity context, Map<String, Object> params) {
        Intent intent = new Intent(context, LifeHistoryActivity.class);
        // catId must be a numeric String, since it is cast and then parsed.
        intent.putExtra("TABID", Integer.parseInt((String) params.get("catId")));
        intent.putExtra("PAGE_TITLE", "浏览记录");
        BaseUtils.startActivity(context, intent);
    }

    //进入用户中心
    private void toUserCenter(Activity context, Map<String, Object> params) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        // uid is concatenated, so a missing uid is sent as "null"; position is always "2".
        intent.putExtra("uid", "" + params.get("uid"));
        intent.putExtra("position", "2");
        BaseUtils.startActivity(context, intent);
    }

    //返回预览页面
    private void publishCompleted(Activity context, Map<String, Object> params) {
        String tid = (String) params.get("catId");
        Map info = (Map) params.get("info");
        // The publish-success broadcast goes out before the completed screen opens, so listeners
        // update even if that screen fails to start.
        context.sendBroadcast(new Intent().setAction("au.com.valtevio.today.publish.success.ACTION"));
        Intent intent = new Intent(context, RentCompletedActivity.class);
        // Each info field is concatenated into a String, so a missing field becomes "null" rather
        // than being left out. catId must be numeric.
        intent.putExtra("_id", "" + info.get("_id"));
        intent.putExtra("share_path", "" + info.get("path"));
        intent.putExtra("share_description", "" + info.get("description"));
        intent.putExtra("title", "" + info.get("title"));
        intent.putExtra("tid", Integer.parseInt(tid));
        intent.putExtra("tname", TidUtils.getTname(Integer.parseInt(tid)));
        intent.putExtra("fromPublish", true);
        intent.putExtra("from_yellow_page", false);
        intent.putExtra("msg", "");
        BaseUtils.startActivity(context, intent, true);
    }

    private void resIpInfo(Activity activity, MessageResult<Map> result) {
        // Without a known location both coordinates are sent as "0.0".
        double lat = BaseUtils.LOC != null ? BaseUtils.LOC.getLatitude() : 0;
        double lng = BaseUtils.LOC != null ? BaseUtils.LOC.getLongitude() : 0;
        Map resultData = new HashMap();
        resultData.put("ip", BaseUtils.getIp(activity));
        resultData.put("lat", "" + lat);
        resultData.put("lng", "" + lng);
        // "iplocation" is the device locale's country code, not a value looked up from the IP
        // address.
        resultData.put("iplocation", activity.getResources().getConfiguration().locale.getCountry());
        result.success(resultData);
    }

    //城市栏目四级联动
    private void selectCity(Activity activity, Map<String, Object> params, MessageResult<Map> result) {
        String vid = params.get("vid") + "";
        String key = params.get("value") + "";
        Intent intent;
        int requestCode;
        // Keeps this caller's result so that the later CitySelect event can answer it; a second
        // selection before then replaces it.
        this.result = result;
        int postDomainId = CityEnum.CURRENT_CITY_TID;
        if (params.get("postDomainId") != null) {
            postDomainId = Integer.parseInt((String) params.get("postDomainId"));
        }
        intent = new Intent(activity, LifePublishSortViewActivity.class);
        // Parameters are concatenated with "", so an absent value becomes "null"; both empty and
        // "null" count as not given.
        if (!TextUtils.isEmpty(key) && !key.equals("null")) {
            intent.putExtra("key", key);
        }
        String field = params.get("field") + "";
        if (!TextUtils.isEmpty(field) && !field.equals("null")) {
            intent.putExtra("field", field);
            // An "address" field switches to the location picker with request code 2457. Any other
            // field stays on the sort view with domain_id and code 1638. For example,
            // {field:"address"} opens TakeawayLocationActivity with 2457.
            if (field.equals("address")) {
                intent.setClass(activity, TakeawayLocationActivity.class);
                requestCode = 2457;
            } else {
                intent.putExtra("domain_id", postDomainId);
                requestCode = 1638;
            }
        } else {
            requestCode = 1638;
        }
        if (!TextUtils.isEmpty(vid) && !vid.equals("null")) {
            intent.putExtra("vid", vid);
            // vid 30 also passes the hot-brand title to the picker.
            if (vid.equals("30")) {
                intent.putExtra("hotTitle", "热门品牌");
            }
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * The pending reply for the most recent city selection; it stays set after a CitySelect event
     * has answered it.
     */
    private MessageResult<Map> result;

    //城市栏目四级联动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CitySelect event) {
        // Forwards the picker's result map to Flutter when a selection is pending; events with no
        // pending caller are ignored.
        if (result != null) {
            result.success(event.getRes());
        }
    }

    //文件上传监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageUpload event) {
        imageUploadRes(event);
    }

    /**
     * Pending media results keyed by index: mediaPicker always uses key 0, and photoRecorder uses
     * the caller's "index" (default 0). A new request with the same key replaces the waiting
     * result.
     */
    private Map<Integer, MessageResult<Map>> resuleMap;

    //文件上传线程返回结果
    private void imageUploadRes(ImageUpload event) {
        MessageResult<Map> messageResult;
        if (resuleMap != null) {
            // Status 3 is what upLoadImg posts on failure, and it is answered with a null map; any
            // other status forwards the upload response.
            if (event.getStatus() == 3) {
                messageResult = resuleMap.get(event.getIndex());
                if (messageResult != null) {
                    messageResult.success(null);
                }
            } else {
                // A response without a domain gets a default one filled in before it is handed to
                // Flutter.
                if (event.getResponse().getString("domain") == null) {
                    event.getResponse().put("domain", "http://image.example/");
                }
                messageResult = resuleMap.get(event.getIndex());
                if (messageResult != null) {
                    messageResult.success(event.getResponse());
                }
            }
            // The entry is removed once the event is handled, so each pending result is answered
            // at most once; an event for an unknown index only removes nothing.
            resuleMap.remove(event.getIndex());
        }
    }

    // 选择图片
    private void mediaPicker(Activity context, final Map<String, Object> params, MessageResult<Map> result, int methodId) {

        if (resuleMap == null) {
            resuleMap = new HashMap<>();
        }
        resuleMap.put(0, result);
        if (methodId == 3001) {
            // Missing counts default to 0. allowPickingVideo 0 picks in mode 1, and any other
            // value uses mode 3. For example, allowPickingVideo 1 with maxImagesCount 9 opens mode
            // 3 with a limit of 9.
            int allowPickingVideo = (int) (params.get("allowPickingVideo") == null ? 0 : params.get("allowPickingVideo"));
            int maxImagesCount = (int) (params.get("maxImagesCount") == null ? 0 : params.get("maxImagesCount"));
            GalleryFinal.selectMedias(context, allowPickingVideo == 0 ? 1 : 3, maxImagesCount, new GalleryFinal.OnSelectMediaListener() {
                @Override
                public void onSelected(ArrayList<Photo> photos) {
                    if (photos != null && photos.size() > 0) {
                        // Picked media are passed on as an array; an empty or null selection does
                        // nothing and leaves the key-0 result waiting.
                        FlutterActivity.handleFlutterImg(photos.toArray(new Photo[photos.size()]));
                    }
                }
            });
        } else {
            // Case 53 picks a single image in mode 1 and uploads it at once.
            GalleryFinal.selectMedias(context, 1, 1, new GalleryFinal.OnSelectMediaListener() {
                @Override
                public void onSelected(ArrayList<Photo> photos) {
                    if (photos != null && photos.size() > 0) {
                        upLoadImg(context, params, photos.get(0).getPath());
                    }
                }
            });
        }

    }

    private void upLoadImg(Activity context, Map<String, Object> params, String path) {
        Map resultData;
        if (params != null) {
            // When params is given, it is the same map Flutter sent, so the "state" entry below is
            // written into the caller's params.
            resultData = params;
        } else {
            resultData = new HashMap();
        }
        resultData.put("state", "uploading");

        ((FlutterActivity) context).showProgressBar(false, true, "");
        // Tells Flutter that an upload has started before the request is made.
        FlutterNativeBridge.getService().emitEvent("event_takephoto_upload_state", resultData);

        // 是否要打水印
        boolean isWater = params == null || params.get("isWater") == null || !params.get("isWater").equals("false");
        UpfileRepository upfileRepository = new UpfileRepository();
        upfileRepository.upimgJson(context, path, LoginUser.TOKEN, BaseUtils.getImei(context), isWater, null)
                .map(object -> (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(object.toString()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<com.alibaba.fastjson.JSONObject>() {
            @Override
            protected void active(com.alibaba.fastjson.JSONObject data) {
                ((FlutterActivity) context).hideProgressBar();
                // Success and failure are both posted for index 0, which imageUploadRes matches
                // against the result that mediaPicker stored.
                EventBus.getDefault().post(new ImageUpload(2, data, 0));
            }

            @Override
            public void onError(Throwable error) {
                ((FlutterActivity) context).hideProgressBar();
                EventBus.getDefault().post(new ImageUpload(3, null, 0));
                super.onError(error);
            }
        });
    }

    //拍照
    private void photoRecorder(Activity context, Map<String, Object> callParams, MessageResult<Map> result, int methodId) {
        if (resuleMap == null) {
            resuleMap = new HashMap<>();
        }
        // Missing numeric parameters default to 0; present ones must be Integers, since they are
        // cast with (int).
        int index = (int) (callParams.get("index") == null ? 0 : callParams.get("index"));
        resuleMap.put(index, result);
        int allowPickingVideo = (int) (callParams.get("allowPickingVideo") == null ? 0 : callParams.get("allowPickingVideo"));
        int maxImagesCount = (int) (callParams.get("maxImagesCount") == null ? 0 : callParams.get("maxImagesCount"));
        String cameraTip = (String) callParams.get("cameraTip");
        // Case 52 reads "maxTime" and case 3000 reads "videoMaxTime". An absent value becomes
        // "null" and leaves maxTime at -1, which means no duration is passed.
        String strMaxTime = "" + callParams.get("maxTime");
        if (methodId == 3000) {
            strMaxTime = "" + callParams.get("videoMaxTime");
        }
        int maxTime = -1;
        if (!TextUtils.isEmpty(strMaxTime) && !strMaxTime.equals("null")) {
            maxTime = Integer.parseInt(strMaxTime);
        }
        // The full call parameters are stored in a static field on FlutterActivity before the
        // recorder starts.
        FlutterActivity.callParams = callParams;
        // allowPickingVideo 0 opens photo-only capture. With video allowed, maxImagesCount 0 opens
        // video-only capture, and anything else opens mixed capture. All use the same request
        // code.
        if (allowPickingVideo == 0) {
            Intent picType = new Intent(context, VideoRecorderActivity.class);
            picType.putExtra("JUSTPIC", true);
            if (!TextUtils.isEmpty(cameraTip)) {
                picType.putExtra("TIP", cameraTip);
            }
            context.startActivityForResult(picType, FlutterActivity.UPLPADPICS);
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        } else if (maxImagesCount == 0) {
            Intent picType = new Intent(context, VideoRecorderActivity.class);
            picType.putExtra("JUSTVIDEO", true);
            if (!TextUtils.isEmpty(cameraTip)) {
                picType.putExtra("TIP", cameraTip);
            }
            if (-1 != maxTime) {
                picType.putExtra("duration", maxTime);
            }
            context.startActivityForResult(picType, FlutterActivity.UPLPADPICS);
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        } else {
            Intent intent = new Intent(context, VideoRecorderActivity.class);
            if (!TextUtils.isEmpty(cameraTip)) {
                intent.putExtra("TIP", cameraTip);
            }
            if (-1 != maxTime) {
                intent.putExtra("duration", maxTime);
            }
            context.startActivityForResult(intent, FlutterActivity.UPLPADPICS);
            context.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
        }
    }

    //查看图片

    private void showPics(Activity context, Map<String, Object> params) {
        Intent intent = new Intent(context, MaxPictureActivity.class);

        // index must be an Integer and photos an ArrayList of Strings, matching the casts.
        intent.putExtra("pos", (int)params.get("index"));
        intent.putStringArrayListExtra("imageAddress", (ArrayList<String>) params.get("photos"));
        BaseUtils.startActivity(context, intent);
    }

    // google 日志统计
    private void googleAnalytics(Activity context, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        String screemName = "";
        // With pageIndex, 1 and 2 log fixed screen names and any other value logs the title.
        // Without it, a content event named from catId's type is logged with the post id. The city
        // name is added in both cases.
        if (params.get("pageIndex") != null) {
            if ((int) params.get("pageIndex") == 1) {
                screemName = "生活_汽车买卖_首页";
            } else if ((int) params.get("pageIndex") == 2) {
                screemName = "生活_招聘信息_首页";
            } else {
                screemName = "" + params.get("title");
            }

            bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            AnalyticsManage.getInstance(context).logEvent(screemName, bundle);

        } else {
            bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            bundle.putString("ID", (String) params.get("nid"));
            // catId must be a numeric String here, or parseInt throws and nothing is logged.
            AnalyticsManage.getInstance(context).logEvent("生活_" + TidUtils.getTypeByTid(Integer.parseInt((String) params.get("catId"))) + "_内容", bundle);
        }


    }

    private void cacheLifeHistory(Activity context, Map<String, Object> params) {
        try {
            // Any missing field, bad number or non-ArrayList photo value is caught and ignored, so
            // a failed history write does not affect the Flutter caller.
            HistoryDataSource.getInstance(context).createLifeHistory(Long.parseLong("" + params.get("_id")),
                    Integer.parseInt("" + params.get("catId")), "", (String) params.get("title"), "0", ((ArrayList) params.get("photo")).size() > 0 ?
                            (String) ((ArrayList) params.get("photo")).get(0) : "null");
        } catch (Exception e) {

        }


    }

    // 跳转到 生活列表回复列表
    private void toLifeCommendAtivity(Activity context, Map<String, Object> params) {
        Intent intent = new Intent(context, DetailCommentActivity.class);

        intent.putExtra("nid", "" + params.get("nid"));
        intent.putExtra("comment_type", "bread");
        intent.putExtra("id", "" + params.get("_id"));
        // catId is parsed twice, once for the numeric tid and once for the life type, so it must
        // be a numeric String.
        intent.putExtra("tid", Integer.parseInt((String) params.get("catId")));
        intent.putExtra("life_type", TidUtils.getTypeByTid(Integer.parseInt((String) params.get("catId"))));
        BaseUtils.startActivity(context, intent);
    }

//发布评论

    private void showCommentEditPopupWindow(Activity context, Map<String, Object> params, MessageResult<Map> result) {
        // 显示输入框


        commentNId = (String) params.get("nId");
        commentUId = (String) params.get("uId");
        commentCatId = (String) params.get("catId");
        commentResult = result;
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(context, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean cancel) {
                    // Empty text only shows a toast, and a logged-out user only sees the login
                    // prompt; in both cases the popup stays open and the stored result is not
                    // answered.
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(context)) {
                            String commStr = popupWindow.getEditText();
                            okHttpPostComment(context, commStr, commentCatId, commentNId, commentUId, commentResult);
                            popupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        // The soft keyboard is requested before the popup is anchored at the bottom of the
        // activity's content view.
        CommentPopupWindow.showSoftInputFromWindow(context);
        popupWindow.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //发布评论成功
    private void postCommentSuccess() {
        // Called after a comment is posted; it calls setEditText on the popup and closes the
        // progress dialog that hideKeyboard showed.
        if (popupWindow != null) popupWindow.setEditText();
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Shows a network failure toast and closes the progress dialog.
     */
    private void postCommentFailed(Activity context) {
        Toast.makeText(context, "网络问题 发布评论失败！", Toast.LENGTH_SHORT).show();
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void okHttpPostComment(final Activity context, String content, String catId, String nid, String uid, MessageResult<Map> resultMap) {
        // Besides hiding the keyboard, this shows the posting progress dialog that the callbacks
        // below dismiss.
        hideKeyboard(context);

        String name = LoginUser.LOGIN_USER_BEAN.getNickyname();
        // A missing nickname is sent as an empty name rather than null.
        if (BaseUtils.isEmptyStr(name)) {
            name = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        map.put("nid", nid);
        map.put("uname", name);
        // catId must be numeric; the type is derived from it and the post goes to the "bread"
        // endpoint.
        map.put("type", TidUtils.getTypeByTid(Integer.parseInt(catId)));
        map.put("subject", content);
        map.put("ip", BaseUtils.getIp(context));
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");
        commentRepository.commentPost(map, "bread")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(context) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        Map resultData = new HashMap();
                        resultData.put("message", "success");
                        // Flutter is answered only on success, after which the popup and progress
                        // dialog are cleaned up.
                        resultMap.success(resultData);

                        postCommentSuccess();
                    }

                    public void onError(Throwable error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Server-side rejections arrive as ResultException and show the server's
                        // message; other errors show the generic network failure.
                        if (error instanceof ResultException)
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        else postCommentFailed(context);
                    }
                });
    }


    private int marketStatus(Activity context, Map<String, Object> params) {
        // isNodeIsBookmarked must arrive as an Integer. The value sent in the keep request is the
        // current state, and the returned value is its toggle.
        int status = (int) params.get("isNodeIsBookmarked");
        String catId = (String) params.get("catId");
        String nid = (String) params.get("nid");
        if (BaseUtils.isUserLogin(context)) {
            okHttpUserKeep(context, nid, catId, status);
        } else {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
        }
        if (status == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    // 收藏
    private void okHttpUserKeep(final Activity context, String nid, String catId, int state) {
        String type = TidUtils.getTypeByTid(Integer.parseInt(catId));
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        map.put("nid", nid);
        map.put("type", type);
        // Adds the post to the user's keep list. On success the server message is shown and
        // TestEvent 2183 is posted; a response without "msg" skips both silently.
        new ContentRepository().userKeepAdd(map, context).subscribe(new GlobalSubscriber<JSONObject>(context) {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    TestEvent event = new TestEvent(2183);
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                }
            }
        });
    }

    private void weichat(final Activity context, Map<String, Object> params) {
        Map user = (Map) params.get("user");

        // The contact touch is logged before the WeChat check, so it is counted even when no id is
        // present.
        okHttpUserBottom(context, user);
        if (BaseUtils.isEmptyStr((String) user.get("weixin"))) {
            Toast.makeText(context, "没有微信号", Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("复制", (String) user.get("weixin"));
            // The listener removes itself on the first clip change, so the copied toast appears
            // once for this copy.
            clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    clipboardManager.removePrimaryClipChangedListener(this);
                    Toast.makeText(context, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                }
            });
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    private void openChar(Activity context, Map<String, Object> params, int methodId) {
        Map user = (Map) params.get("user");
        // Only the native contact button (13) logs a contact touch; 3002 skips it.
        if (methodId == 13) {
            okHttpUserBottom(context, user);
        }
        // An empty or "0" uid is treated as anonymous and cannot be chatted with.
        if ("".equals("" + user.get("uid")) || ("" + user.get("uid")).equals("0")) {
            Toast.makeText(context, "对方为匿名用户，不可直接交谈", Toast.LENGTH_SHORT).show();
            return;
        }
        if (BaseUtils.isUserLogin(context)) {
            // The contact is saved locally only if its uid is not already stored. Case 13 takes
            // the name from "name" and 3002 from "nickyname", while the chat itself always opens
            // with "name".
            if (!LifeUtils.hasAddBean(LifeUtils.getChatContacts(context), "" + user.get("uid"))) {
                ChatBean chatBean = new ChatBean();
                chatBean.setMemberUid("" + user.get("uid"));
                if (methodId == 13) {
                    chatBean.setMemberName((String) user.get("name"));
                } else {
                    chatBean.setMemberName((String) user.get("nickyname"));
                }
                chatBean.setMemberPhoto((String) user.get("photo"));
                LifeUtils.saveChatContacts(context, LifeUtils.getChatContacts(context), chatBean);
            }
            Map infomap = null;

            // The optional "info" map is handed to the chat screen when present.
            if (params.get("info") != null) {
                infomap = (Map) params.get("info");
            }
            ChatUtils.openSingleChat(context, "" + user.get("uid"), (String) user.get("name"), (String) user.get("photo"), "LifeContentNewActivity", infomap);

        } else {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
        }
    }

    // 发短信
    private void sendMsg(final Activity context, Map<String, Object> params) {
        Map user = (Map) params.get("user");
        okHttpUserBottom(context, user);
        // Mobile is preferred and telephone is the fallback. Both are concatenated, so a missing
        // value reads as "null" and is treated as absent.
        if (BaseUtils.isEmptyStr("" + user.get("mobile")) || ("" + user.get("mobile")).equals("null")) {
            if (BaseUtils.isEmptyStr("" + user.get("telephone")) || ("" + user.get("telephone")).equals("null")) {
                Toast.makeText(context, "没有联系号码", Toast.LENGTH_SHORT).show();
            } else {
                perform_sms(context, "" + user.get("telephone"));
            }
        } else {
            perform_sms(context, "" + user.get("mobile"));
        }
    }

    private void perform_sms(Activity context, String phone) {
        // All spaces are removed from the number before building the sms: URI.
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone.replace(" ", "")));
        try {
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }
    }

    private void ypcall(Activity context, Map<String, Object> params) {
        String mobile = (String) params.get("mobile");
        // Only strings containing "tel:" are dialled, with every "tel:" removed. For example,
        // "tel:0412 345" becomes "0412 345", and perform_call then drops the space.
        if (!TextUtils.isEmpty(mobile) && mobile.contains("tel:")) {
            perform_call(context, mobile.replace("tel:", ""));
        }
    }


    // 拨打联系电话
    private void callPhne(final Activity context, Map<String, Object> params) {

        Map user = (Map) params.get("user");
        okHttpUserBottom(context, user);
        // Same fallback as sendMsg: mobile first, then telephone, else a toast.
        if (BaseUtils.isEmptyStr("" + user.get("mobile")) || ("" + user.get("mobile")).equals("null")) {
            if (BaseUtils.isEmptyStr("" + user.get("telephone")) || ("" + user.get("telephone")).equals("null")) {
                Toast.makeText(context, "没有联系号码", Toast.LENGTH_SHORT).show();
            } else {
                perform_call(context, "" + user.get("telephone"));
            }
        } else {
            perform_call(context, "" + user.get("mobile"));
        }
    }

    /**
     * 埋点接口
     */
    public void okHttpUserBottom(final Activity context, Map params) {
        // Records a contact touch for the post whose _id and catId appear in the given map; catId
        // must be a numeric String.
        Map<String, String> map = new HashMap<>();
        map.put("domain_id", "" + BaseUtils.getCurrentCityId(context));
        map.put("id", "" + params.get("_id"));
        map.put("type", TidUtils.getTypeByTid(Integer.parseInt((String) params.get("catId"))));
        new UserCenterRepository().touchUser(map);
    }

    public void perform_call(Activity context, String phone) {
        // Without CALL_PHONE permission, this asks for it with request code 64 and returns without
        // dialling; the call is not placed again here.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 64);
            return;
        }
        // The number is trimmed and all spaces removed before building the tel: URI.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim().replace(" ", "")));
        try {
            BaseUtils.startActivity(context, mIntent);
        } catch (Exception e) {
            Toast.makeText(context, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
        }
    }

    // 生活 分享接口 铺货接口
    private void okHttpShareUpTopics(final Activity context) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("token", LoginUser.TOKEN);
        headerParams.put("sbID", BaseUtils.getImei(context));
        // Reports a completed share with the user's token and device id.
        new ContentRepository().shareTopic(headerParams);
    }

    private UMShareListener umShareListener;
    private Map<String, Object> umShareParams;

    /**
     * The share listener is rebuilt for each new share, so it keeps that share's context and
     * params and reports the shared post's id and title to analytics.
     */
    private void shareLife(final Activity context, final Map<String, Object> params) {


        // The map is compared by identity, so only a repeat call with the same map object reuses
        // the old listener; any new params map gets a fresh one.
        if (umShareListener == null || umShareParams != params) {
            umShareParams = params;
            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

                    // A successful share reports to the server, then logs an analytics event with
                    // the post id, title and channel name. Any error in logging is swallowed.
                    okHttpShareUpTopics(context);
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("板块", "生活");
                        bundle.putString("id", (String) params.get("_id"));

                        bundle.putString("标题", (String) params.get("title"));

                        if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                            bundle.putString("分享渠道", "微信朋友圈");
                        } else if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                            bundle.putString("分享渠道", "微信好友");
                        } else if (SHARE_MEDIA.QQ.equals(share_media)) {
                            bundle.putString("分享渠道", "QQ好友");
                        } else if (SHARE_MEDIA.SINA.equals(share_media)) {
                            bundle.putString("分享渠道", "新浪微博");
                        } else if (SHARE_MEDIA.WEIXIN_FAVORITE.equals(share_media)) {
                        } else if (SHARE_MEDIA.QZONE.equals(share_media)) {
                            bundle.putString("分享渠道", "QQ空间");
                        } else if (SHARE_MEDIA.FACEBOOK.equals(share_media)) {
                            bundle.putString("分享渠道", "FaceBook");
                        } else if (SHARE_MEDIA.SMS.equals(share_media)) {
                            bundle.putString("分享渠道", "短信");
                        } else if (SHARE_MEDIA.EMAIL.equals(share_media)) {
                            bundle.putString("分享渠道", "邮件");
                        } else if (SHARE_MEDIA.DINGTALK.equals(share_media)) {
                            bundle.putString("分享渠道", "钉钉");
                        }
                        AnalyticsManage.getInstance(context).logEvent("分享", bundle);

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(final SHARE_MEDIA share_media, final Throwable throwable) {
                    if (throwable != null) {
                        String msg = throwable.getMessage();
                        // A message containing both "错误码" and "2008" is shown as app not
                        // installed; every other or null error is shown as a plain share failure.
                        if (msg != null && msg.contains("错误码") && msg.contains("2008")) {

                            Toast.makeText(context, "没有安装应用", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(final SHARE_MEDIA share_media) {
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    // Cancelled QQ and QZone shares are still reported to the server.
                    if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                        okHttpShareUpTopics(context);
                    }
                }
            };
        }
        // Share text comes from "aboutme" through the HTML label helper. The image is the first
        // photo, or empty when there are none or the photo value is not a list.
        String textStr = BaseUtils.getHtmlLabelString((String) params.get("aboutme"));
        String imagePath = "";
        try {
            List<String> photolist = (ArrayList<String>) params.get("photo");
            if (photolist != null && photolist.size() > 0) {
                imagePath = photolist.get(0);
            }
        } catch (Exception e) {

        }

        try {
            ShareUtils.umengShare(context, umShareListener, (String) params.get("title"), textStr, imagePath, (String) params.get("path"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 生活编辑
    private void editPublish(Activity context, Map<String, Object> params) {
        Intent intent;
        // A yellow-page category goes to the Flutter "yp_publish" route with the whole post as
        // situation data. Every other category opens PublishFlutterActivity with the post
        // serialized to JSON, and there catId must be numeric.
        String catId = (String) params.get("classify");
        if (!TextUtils.isEmpty(catId) && TidUtils.getTypeByTid(Integer.parseInt(catId)).equals("yellowpage")) {
            Map map = new HashMap();
            map.put("cateId", catId);
            map.put("postId", params.get("_id"));
            map.put("postSituationData", params);

            PageRouter.openPageByUrl(context, "yp_publish", map);
        } else {
            intent = new Intent(context, PublishFlutterActivity.class);
            String subcatId = (String) params.get("buysell");

            String initialData = com.alibaba.fastjson.JSONObject.toJSON(params).toString();
            intent.putExtra("subCatid", subcatId);
            intent.putExtra("catid", Integer.parseInt(catId));
            intent.putExtra("initialData", initialData);
            BaseUtils.startActivity(context, intent);

        }
    }

    // 顶贴触发执行
    private void beTop(final Activity context, Map<String, Object> params) {
        // A logged-in user with a known bound email goes straight to the top-post request.
        // Otherwise the email status is checked with the server first.
        if (BaseUtils.isUserLogin(context)) {
            if (LoginUser.isBindEmail()) {
                okHttpBeingTop(context, params);
            } else {
                okHttpEmailSuccess(context, params);
            }
        } else {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
        }
    }

    // 顶贴->弹窗
    private void successDialog(Activity context, String msg) {
        Dialog mDialog = new Dialog(context, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.okhttp_msg_dialog, null);
        mDialog.setContentView(rootView);
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        // Same sizing as the email dialog: screen width minus 48dp.
        wl.width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(context, 48);
        mDialog.getWindow().setAttributes(wl);
        TextView msg_title = rootView.findViewById(R.id.msg_title);
        msg_title.setText(msg);
        TextView positive_button = rootView.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void okHttpBeingTop(final Activity context, Map<String, Object> info) {
        ((FlutterActivity) context).showProgressBar(false, true, "");
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        map.put("type", TidUtils.getTypeByTid(Integer.parseInt((String) info.get("classify"))));
        map.put("id", info.get("_id") + "");
        // The server's message is shown in a dialog on success; errors go to the base subscriber
        // after the progress bar is hidden.
        new LifeRepository().topposts(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(context) {
            @Override
            protected void active(JSONObject jsonObject) {
                ((FlutterActivity) context).hideProgressBar();
                successDialog(context, jsonObject.optString("msg"));
            }

            public void onError(Throwable error) {
                ((FlutterActivity) context).hideProgressBar();
                super.onError(error);
            }
        });
    }

    private void okHttpEmailSuccess(final Activity context, final Map<String, Object> params) {
        new UserCenterRepository().mailSuccess().observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(context) {
            @Override
            protected void active(String s) {
                LoginUser.setBindEmail(context);
                okHttpBeingTop(context, params);
            }

            public void onError(Throwable error) {
                // A ResultException means the server answered that no email is bound, so the bind
                // prompt appears. Other failures only show a toast, and the post is not topped.
                if (error instanceof ResultException)
                    emailBind(context);
                else
                    Toast.makeText(context, "获取邮箱绑定状态失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void emailBind(final Activity context) {
        Dialog mDialog = new Dialog(context, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_email_bind, null);
        mDialog.setContentView(rootView);
        WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
        wl.width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(context, 48);
        mDialog.getWindow().setAttributes(wl);
        TextView message = rootView.findViewById(R.id.msg_title);
        message.setText("为保障账户安全性，你需要绑定邮箱才能顶帖");
        TextView positiveButton = rootView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(context).logEvent("绑定邮箱_顶帖", bundle);

                Intent intent = new Intent(context, BindEmailActivity.class);
                BaseUtils.startActivity(context, intent);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    public void jubaoclick(Activity context, Map params) {
        if (BaseUtils.isUserLogin(context)) {
            openJubao(context, params);
        } else {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
        }
    }

    // 举报触发
    private void openJubao(Activity context, Map<String, Object> params) {
        Intent intent = new Intent(context, PolicemanActivity.class);
        // The post id fills both "nid" and "_id". classify must be a numeric String, and
        // fromYellowPage is true when its name equals "黄页".
        intent.putExtra("nid", "" + params.get("_id"));
        intent.putExtra("_id", "" + params.get("_id"));
        intent.putExtra("mTid", Integer.parseInt((String) params.get("classify")));
        intent.putExtra("life_uid", (String) params.get("uid"));
        intent.putExtra("title", (String) params.get("title"));
        intent.putExtra("tname", TidUtils.getTname(Integer.parseInt((String) params.get("classify"))));
        intent.putExtra("fromYellowPage", TidUtils.getTname(Integer.parseInt((String) params.get("classify"))).equals("黄页"));
        intent.putExtra("life_type", TidUtils.getTypeByTid(Integer.parseInt((String) params.get("classify"))));
        BaseUtils.startActivity(context, intent);
    }

    private void openLifeCarSalesList(final Activity context, int tid, String tname) {
        Intent intent = new Intent(context, LifeListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing list screen. This path calls startActivity
        // on the context directly instead of going through BaseUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tid", tid);
        intent.putExtra("from_car_sales", true);
        intent.putExtra("tname", tname);
        intent.putExtra("JUSTVIDEO", true);
        context.startActivity(intent);

        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    // 检查发帖 细分分类 + 去往发布
    private void checktoPublish(final Activity context, int catId) {
        // Publishing always starts with the server check of the user's posts in this category.
        okHttpCheckUserTopics(context, catId);
    }

    // 跳转到汽车类发布页
    private void toCarPublish(Activity context, String dealmap, int catId) {
        Intent intent = null;
        // The cars category opens the type chooser and other categories open the publish screen;
        // dealer data is added only when non-empty.
        if (catId == TidUtils.CARS) {
            intent = new Intent(context, PublishFlutterTypeActivity.class);
        } else {
            intent = new Intent(context, PublishFlutterActivity.class);
        }
        if (!TextUtils.isEmpty(dealmap)) {
            intent.putExtra("dealerMap", dealmap);
        }
        intent.putExtra("catid", catId);
        BaseUtils.startActivity(context, intent);
    }

    private void toYellowPublish(final Activity context, String mapdata, int catId) {
        Map map = new HashMap();
        map.put("cateId", catId);
        // The server's data String is parsed back into a fastjson object and passed as situation
        // data to the Flutter publish route.
        map.put("postSituationData", com.alibaba.fastjson.JSONObject.parse(mapdata));

        PageRouter.openPageByUrl(context, "yp_publish", map);
    }

    private void okHttpCheckUserTopics(final Activity context, final int catId) {
        ((MonitorFlutterActivity) context).showProgressBar(false, true, "");
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        paramsMap.put("classify", catId + "");
        paramsMap.put("token", LoginUser.TOKEN);
        paramsMap.put("sbID", BaseUtils.getImei(context));
        paramsMap.put("version", "1110");
        new LifeRepository().checkusertopics(paramsMap).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(context) {
            @Override
            protected void active(String s) {
                ((MonitorFlutterActivity) context).hideProgressBar();
                try {
                    // Only the "data" object is kept. Cars and job-info categories go to native
                    // publish screens, and all other categories go to the yellow-page Flutter
                    // route. A JSON error is only printed, after the progress bar has been hidden.
                    JSONObject jsonObject = (new JSONObject(s)).getJSONObject("data");
                    if (catId == TidUtils.CARS || catId == TidUtils.JOBINFO) {
                        toCarPublish(context, jsonObject.toString(), catId);
                    } else {
                        toYellowPublish(context, jsonObject.toString(), catId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors hide the progress bar, run the base handling and then show a load
            // failure toast.
            public void onError(Throwable error) {
                ((MonitorFlutterActivity) context).hideProgressBar();
                super.onError(error);
                Toast.makeText(context, "网络问题 加载失败！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void toSearch(Activity context, int lifeType) {
        Intent intent = new Intent();
        intent.putExtra("lifeType", lifeType);
        intent.setClass(context, SearchActivity.class);
        intent.putExtra("from_tag", "CarSalesActivity");
        // Starts the search screen for the given life type, tagged with "from_tag"
        // "CarSalesActivity", and passes false as BaseUtils' extra argument.
        BaseUtils.startActivity(context, intent, false);
    }

    // 首页
    public void drainage(Activity context, Map params) {

        if (!TextUtils.isEmpty((String) params.get("url"))) {
            // With a url, "jump_type" must be present. "1" opens the external browser with the
            // jump title, and any other value opens the url in the app.
            if (params.get("jump_type").equals("1")) {
                NewsUtils.openExterNalBrowser(context, (String) params.get("url"), (String) params.get("jump_title"));
            } else {
                NewsUtils.openUrl(context, (String) params.get("url"));
            }

        } else {
            // Without a url, "subtitle" must be present and picks the target: "moto" opens the car
            // news tab, "car_history" opens the browsing history, and anything else opens a
            // yellow-page list.
            if (params.get("subtitle").equals("moto")) {
                Intent intent = new Intent(context, NewsListActivity.class);
                intent.putExtra("tabid", "6853");
                intent.putExtra("tabname", "汽车");
                BaseUtils.startActivity(context, intent);
            } else if (params.get("subtitle").equals("car_history")) {
                Intent intent = new Intent(context, LifeHistoryActivity.class);
                intent.putExtra("TABID", TidUtils.CARS);
                // The second put replaces the first, so the history tab comes from catId, which
                // must be a numeric String.
                intent.putExtra("TABID", Integer.parseInt((String) params.get("catId")));
                BaseUtils.startActivity(context, intent);
            } else {
                Intent intent = new Intent(context, YellowPgeListActivity.class);
                intent.putExtra("type", (String) params.get("subtitle"));
                // "cateid" must be an Integer here, and subtitle "car_repair_25" also asks the
                // list for nearby results.
                intent.putExtra("tid", (int) params.get("cateid"));
                intent.putExtra("tname", (String) params.get("title"));
                if (params.get("subtitle").equals("car_repair_25")) {
                    intent.putExtra("nearby", true);
                }
                BaseUtils.startActivity(context, intent);
            }
        }
    }

    // 新闻
    private void openNews(final Activity context, String nid, String doctype) {
        // Opens the news item with a fixed source label passed to NewsUtils.
        NewsUtils.openNews(context, nid, doctype, "首页评论回复");

    }
//       回复评论

    public CommentPopupWindow replypopupWindow;
    private String replyNid;
    private String replyCid;
    private String replyLifeType;

    /**
     * Like the comment popup, this one is built once and its listener keeps the first call's
     * context, but it reads the latest call's nid, cid and lifeType.
     */
    private void replyComment(final Activity context, final String nid, final String cid, final String lifeType) {

        // The fields are updated before the popup is reused, because the existing listener reads
        // them at send time.
        replyNid = nid;
        replyCid = cid;
        replyLifeType = lifeType;
        if (replypopupWindow == null) {
            replypopupWindow = new CommentPopupWindow(context, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content, boolean cancel) {
                    if (!TextUtils.isEmpty(content)) {
                        if (BaseUtils.isUserLogin(context)) {
                            String commStr = replypopupWindow.getEditText();
                            okHttpCommentReply(context, commStr, replyNid, replyCid, replyLifeType);
                            replypopupWindow.dismiss();

                        } else {
                            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
                        }
                    } else {
                        Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        CommentPopupWindow.showSoftInputFromWindow(context);
        replypopupWindow.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Despite the name, this also shows the "发布中..." progress dialog. It is rebuilt whenever the
     * context changes, at a fixed 200 by 100 pixels, and shown only while the activity is alive.
     * Both comment senders rely on it, and their success or failure paths dismiss it.
     */
    private void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
        if (progressDialog == null || progressDialogContext != context) {
            progressDialog = new ProgressDialog(context);
            progressDialogContext = context;
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams wl = progressDialog.getWindow().getAttributes();
            wl.width = 200;
            wl.height = 100;
            wl.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(wl);
        }
        // The dialog is shown only while the activity is alive, since showing a dialog for a
        // finished or destroyed activity fails.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    private void replySuccess(Activity context) {
        // Shows the success toast, calls setEditText on the reply popup and dismisses the progress
        // dialog.
        Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
        if (replypopupWindow != null) replypopupWindow.setEditText();
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void okHttpCommentReply(final Activity context, String content, String nid, String cid, String lifeType) {
        hideKeyboard(context);
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        map.put("nid", nid);
        map.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        // The replied-to comment id is sent as both parent and comment id.
        map.put("pid", cid);
        map.put("cid", cid);
        map.put("subject", content);
        map.put("ip", BaseUtils.getIp(context));
        map.put("device", BaseUtils.getDeviceName());
        map.put("lat", BaseUtils.getLat() + "");
        map.put("lng", BaseUtils.getLng() + "");
        if (!TextUtils.isEmpty(lifeType)) {
            map.put("type", lifeType);
        }
        // A life type selects the "bread" endpoint and adds "type"; an empty one posts to "news"
        // without it.
        commentRepository.commentPost(map, TextUtils.isEmpty(lifeType) ? "news" : "bread")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        try {
                            // An exception from the success handling is turned into the generic
                            // failure toast.
                            replySuccess(context);
                        } catch (Exception e) {
                            loadFailure(context);
                        }
                    }

                    public void onError(Throwable error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // As with new comments, ResultException shows the server's message and
                        // other errors show the weak-signal toast.
                        if (error instanceof ResultException)
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        else loadFailure(context);
                    }
                });
    }

    private void loadFailure(Activity context) {
        Toast.makeText(context, "网络信号不佳！", Toast.LENGTH_SHORT).show();
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void openCommentList(Activity context, String nid, NewsContentBean newsContentBean) {

        // Without news details nothing opens; toCommentList calls this only after a status 200
        // response.
        if (newsContentBean == null) {
            return;
        }

        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("_id", nid);
        intent.putExtra("tid", 0);
        intent.putExtra("source_name", newsContentBean.getSource_name());
        intent.putExtra("author", newsContentBean.getAuthor());
        intent.putExtra("news_tab_name", "头条");
        intent.putExtra("title", newsContentBean.getTitle());
        intent.putExtra("comment_type", "news");
        intent.putExtra("uid", newsContentBean.getUid());
        intent.putExtra("newsContentBean", newsContentBean);
        BaseUtils.startActivity(context, intent);
    }

    private void toCommentList(Activity context, String title, String nid) {
        Map paramsMap = new HashMap();
        paramsMap.put("id", nid);
        paramsMap.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        paramsMap.put("token", LoginUser.TOKEN);
        paramsMap.put("flag", "0");
        paramsMap.put("sbID", BaseUtils.getImei(context));
        paramsMap.put("version", "1110");
        paramsMap.put("itemid", "0");
        ContentRepository contentRepository = new ContentRepository();
        // Fetches the news detail first because the comment list needs the source, author, title
        // and uid; a status other than 200 opens nothing.
        contentRepository.newsDetail(paramsMap).subscribe(new GlobalSubscriber<String>(context) {
            protected void active(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The "info" object is converted with Gson into the bean passed to the
                        // comment list.
                        NewsContentBean newsContentBean = new Gson().fromJson(data.get("info").toString(), NewsContentBean.class);
                        openCommentList(context, nid, newsContentBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void toCommendActivity(Activity context, String nid, String cid, NewsContentBean newsContentBean) {
        // Builds a news comment detail from an already loaded bean.
        Intent intent = new Intent(context, DetailCommentActivity.class);
        intent.putExtra("nid", nid);
        intent.putExtra("tid", 0);
        intent.putExtra("source_name", newsContentBean.getSource_name());
        intent.putExtra("author", newsContentBean.getAuthor());
        intent.putExtra("title", newsContentBean.getTitle());
        intent.putExtra("comment_type", "news");
        intent.putExtra("id", cid);
        intent.putExtra("newsContentBean", newsContentBean);
        BaseUtils.startActivity(context, intent);
    }

    // 跳转到评论回复列表
    private void toCommendDetail(Activity context, String nid, String id, String cid) {
        Intent intent = new Intent(context, DetailCommentActivity.class);
        intent.putExtra("nid", nid);
        // This path passes tid as the String "0", while the other comment screens here pass the
        // int 0.
        intent.putExtra("tid", "0");
        intent.putExtra("comment_type", "news");
        intent.putExtra("id", id);
        intent.putExtra("tipscid", cid);
        BaseUtils.startActivity(context, intent);

    }

    // 评论-------------------------------------------------- 点踩
    private void okHttpCommDisLike(final String id, final Activity context) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The dislike is sent with only the comment id.
        commentRepository.commDisLike(map, context).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<Integer>(context) {
            @Override
            protected void active(Integer status) {
                // Status 200 records the dislike locally and any other status removes it.
                if (status == 200) {
                    saveUnLike(context, id, true);
                } else saveUnLike(context, id, false);
            }

            public void onError(Throwable error) {
                if (error instanceof ResultException) {
                    ResultException e = (ResultException) error;
                    // Code 302 shows the login prompt with the server's message. Other
                    // ResultExceptions are ignored, and other errors use the base handling.
                    if (e.getCode() == 302) {
                        new UserLoginConfirmDialog(context, R.style.MediaTodayDialog, e.getMessage()).show();
                    }
                } else super.onError(error);
            }
        });
    }

    // 评论-------------------------------------------------- 点赞

    private void okHttpCommLike(final Activity context, final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(context));
        commentRepository.commLike(map, context).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<Integer>() {
            @Override
            protected void active(Integer flag) {
                // 200 adds the id to the like set and 201 removes it; any other code leaves the
                // set unchanged.
                if (flag == 200) {
                    saveLike(context, id, true);
                } else if (flag == 201) {
                    saveLike(context, id, false);
                }
            }

            public void onError(Throwable error) {
                super.onError(error);
                Toast.makeText(context, "点赞失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void saveUnLike(Activity context, String comId, boolean isUnLike) {
        SharedPreferences dataSource = context.getSharedPreferences("NEWS_DATA",
                Context.MODE_PRIVATE);
        // The stored set is copied before it is changed, because Android's SharedPreferences must
        // not have the instance returned by getStringSet modified.
        Set<String> unLikeIdsLocal = new HashSet<>(dataSource.getStringSet("UN_LIKE_COMMENTS", new HashSet<String>()));
        if (isUnLike) {
            unLikeIdsLocal.add(comId);
        } else {
            unLikeIdsLocal.remove(comId);
        }
        dataSource.edit().putStringSet("UN_LIKE_COMMENTS", unLikeIdsLocal).apply();
    }

    private boolean isUnLike(Activity context, String comId) {
        SharedPreferences dataSource = context.getSharedPreferences("NEWS_DATA",
                Context.MODE_PRIVATE);
        // A missing set means nothing has been disliked; otherwise the ids are scanned for an
        // exact string match.
        Set<String> unlikeIdsLocal = dataSource.getStringSet("UN_LIKE_COMMENTS", null);
        if (unlikeIdsLocal == null)
            return false;
        for (String string : unlikeIdsLocal) {
            if (string.equals(comId))
                return true;
        }
        return false;
    }

    private void saveLike(Activity context, String comId, boolean isLike) {
        SharedPreferences dataSource = context.getSharedPreferences("NEWS_DATA",
                Context.MODE_PRIVATE);
        // Comment likes and job applications share this set, so removing an id here also clears an
        // applied-job mark with the same id.
        Set<String> likeIdsLocal = new HashSet<>(dataSource.getStringSet("LIKE_COMMENTS", new HashSet<String>()));
        if (isLike) {
            likeIdsLocal.add(comId);
        } else {
            likeIdsLocal.remove(comId);
        }
        dataSource.edit().putStringSet("LIKE_COMMENTS", likeIdsLocal).apply();
    }

    private boolean isLike(String comId, Activity context) {
        SharedPreferences dataSource = context.getSharedPreferences("NEWS_DATA",
                Context.MODE_PRIVATE);
        // Used for both comment likes (case 22) and applied jobs (case 67); a missing set returns
        // false.
        Set<String> likeIdsLocal = dataSource.getStringSet("LIKE_COMMENTS", null);
        if (likeIdsLocal == null)
            return false;
        for (String string : likeIdsLocal) {
            if (string.equals(comId))
                return true;
        }
        return false;
    }

}
