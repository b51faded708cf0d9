package au.com.valtevio.today;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.message.MyMessagesActivity;
import au.com.valtevio.today.activity.message.NewMessageReceiver;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.MorningPaperActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.PictureNewsActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.activity.user.SysMessageActivity;
import au.com.valtevio.today.beans.push.LeanCloudBaseBean;
import au.com.valtevio.today.beans.push.LeanCloudBean;
import au.com.valtevio.today.receiver.LeanCloudPushBean;
import au.com.valtevio.today.receiver.QuanziPushBean;
import au.com.valtevio.today.repository.HomeRepostory;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.MenuView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.tencent.imsdk.TIMCallBack;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates the permission-request helpers for this activity from this
 * annotation.
 */
@RuntimePermissions
public class MainActivity extends au.com.valtevio.today.activity.BaseActivity implements View.OnClickListener, TIMCallBack, MenuView
        .MenuSelectListener {

    /**
     * This field is static, so one pending push payload is shared by every instance of the
     * activity.
     */
    public static String clickpushContent;

    /**
     * This starts as true and is set to false only when the server reports the email as not bound.
     */
    private boolean isbindingEmail = true;
    private HomeRepostory homeRepostory;

    // Routes a clicked push payload to the screen it points at.
    private void toPushIntent(String action) {
        // Because the field is cleared before any parsing, a payload that throws below is dropped
        // rather than left pending.
        clickpushContent = "";
        Intent mIntent = null;
        Intent openIntent = null;
        String notificationId = "";
        int tagId = 0;
        try {
            // Gson returns null for a null or empty string. The next line then throws, and the
            // outer catch only logs it.
            LeanCloudBaseBean pushSimple = new Gson().fromJson(action, LeanCloudBaseBean.class);
            String pushAction = pushSimple.getAction();
            if (pushAction.equals("com.avos.today.sydney.action")) {
                Type type = new TypeToken<LeanCloudBean>() {
                }.getType();
                LeanCloudBean pushBean = new Gson().fromJson(action, type);
                // The bare Intent stays in use whenever no branch below replaces it. That happens
                // for doc types 1, 9 and 10, a "column" push whose category is not 4, and any push
                // type not listed.
                mIntent = new Intent();

                String pushType = pushBean.getPushtype();
                String pushCateType = pushBean.getPushcatetype();
                String docType = pushBean.getDoctype();


                if (pushType.equals("appupdate")) {
                    LogUtils.logi("MainActivity", "今日澳洲app发布新版本啦!!!");
                }

                String targetUrl = pushBean.getTargeturl();

                try {
                    notificationId = pushBean.getNotificationId();
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "pushId e", e.getMessage());
                    // If reading the id throws, "0" is sent as the notification id, so the extra
                    // is never skipped.
                    notificationId = "0";
                }

                try {
                    // A missing or non-numeric catid throws here. Routing is then skipped and
                    // control goes straight to the catch below.
                    int catid = Integer.parseInt(pushBean.getCatid());
                    LogUtils.log2i("MainActivity", "新闻推送 XGPushBean json catid", catid + "", "targeturl", targetUrl);
                    if (catid != 0) {
                        if (pushType.equals("detail")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), LifeContentActivity.class);
                            mIntent.putExtra("tid", catid);
                            mIntent.putExtra("tname", TidUtils.getTname(catid));
                            mIntent.putExtra("life_type", TidUtils.getTypeByTid(catid));
                            mIntent.putExtra("life_position_flag", "0");
                            // For these four catids only the target class changes. The extras
                            // already put on this Intent are kept.
                            if (catid == 173 || catid == 171 || catid == 281 || catid == 283) {
                                mIntent.setClass(MediaTodayApp.getContext(), LifeContentNewActivity.class);
                            }
                        } else if (pushType.equals("html")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), WebActivity.class);
                            mIntent.putExtra("url", targetUrl);
                        } else if (pushType.equals("list")) {
                            // A "list" push opens nothing and skips the shared extras below.
                            return;
                        }
                    } else {
                        if (pushType.equals("detail")) {
                            // A null doc type throws on the switch and is logged by the inner
                            // catch.
                            switch (docType) {
                                case "0":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "1":
                                    case "9":
                                case "10":
                                    break;
                                case "2":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "3":
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);
                                    break;
                                case "4":
                                    mIntent = new Intent(MediaTodayApp.getContext(), VideoContentActivity.class);
                                    break;
                                case "5":
                                    mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                                    break;
                                case "6":
                                    mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                                    break;
                                case "7":
                                    mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                                    break;
                                case "8":
                                    mIntent = new Intent(MediaTodayApp.getContext(), TopicDetailActivity.class);
                                    break;
                                case "11":
                                    mIntent = new Intent(this, PictureNewsActivity.class);
                                    mIntent.putExtra("doctype", pushBean.getDoctype());
                                    break;
                                case "12":
                                    mIntent = new Intent(this, DiscountContentActivity.class);
                                    break;
                                case "13":
                                    mIntent = new Intent(this, WebActivity.class);
                                    break;
                                case "14":
                                    mIntent = new Intent(this, WebActivity.class);
                                    break;
                                default:
                                    mIntent = new Intent(MediaTodayApp.getContext(), NewsContentActivity.class);

                            }
                        } else if (pushType.equals("html")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), WebActivity.class);
                            mIntent.putExtra("url", targetUrl);
                        } else if (pushType.equals("specialnews")) {
                            if (pushCateType.equals("2")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            } else if (pushCateType.equals("3")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), MorningPaperActivity.class);
                            } else {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            }
                        } else if (pushType.equals("column")) {
                            if (pushCateType.equals("4")) {
                                mIntent = new Intent(MediaTodayApp.getContext(), SpecialTopicActivity.class);
                            }
                        } else if (pushType.equals("pushsystem")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), SysMessageActivity.class);
                        } else if (pushType.equals("gambit")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), TopicDetailActivity.class);
                        } else if (pushType.equals("news_live")) {
                            mIntent = new Intent(MediaTodayApp.getContext(), LiveNewsActivity.class);
                        } else if (pushType.equals("list")) {
                            return;
                        }
                    }

                    // These extras go onto whichever Intent was chosen, including the bare one, so
                    // every push-opened screen can see push_type and from_avos_push.
                    mIntent.putExtra("title", pushBean.getTitle());
                    mIntent.putExtra("push_type", pushType);
                    mIntent.putExtra("push_notification_id", notificationId);
                    mIntent.putExtra("from_avos_push", true);
                    mIntent.putExtra("avos_push_json_url", targetUrl);
                    mIntent.putExtra("from_tag", "推送");
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "XGPushBean json e", e.getMessage());
                }
                // This runs even when the inner catch fired. In that case it gets the bare Intent
                // from the start of this branch, or one with only some extras set.
                BaseUtils.startActivity(this, mIntent, false);
            } else if (pushAction.equals("com.avos.today.sydney.comment.action")) {
                Type type = new TypeToken<LeanCloudPushBean>() {
                }.getType();
                LeanCloudPushBean pushBean = new Gson().fromJson(action, type);
                openIntent = new Intent();

                //通知UI进行更新
                Intent intent = new Intent(this, NewMessageReceiver.class);
                intent.setAction("new_life_reply");
                sendBroadcast(intent);

                String from_cid = pushBean.getFromCid();
                String type2 = pushBean.getType();
                try {
                    pushBean.getCid();
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "cid e", e.getMessage());
                }

                try {
                    // If catid is missing or not a number, tagId stays 0 and the comment is
                    // treated as a news comment.
                    tagId = Integer.parseInt(pushBean.getCatid());
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "catId e", e.getMessage());
                }

                // Any tagId of 0 or below keeps "news". Positive ids split into "yellowpage" or
                // "bread".
                String tOrY = "news";
                if (tagId > 0) {
                    boolean isFromYellPage = BaseUtils.isFromYellowPage(tagId);
                    if (isFromYellPage) {
                        tOrY = "yellowpage";
                    } else {
                        tOrY = "bread";
                    }
                }

                try {
                    String nid = pushBean.getNid();

                    String typeByTid = TidUtils.getTypeByTid(tagId);
                    if (type2.equals("list")) {
                        openIntent = new Intent(MediaTodayApp.getContext(), CommentListActivity.class);
                        openIntent.putExtra("_id", nid);
                        openIntent.putExtra("tid", tagId);
                        // News comments get an empty title and no life_type. Other comments carry
                        // the life type and category.
                        if (tagId == 0) {
                            openIntent.putExtra("title", "");
                            openIntent.putExtra("comment_type", "news");
                        } else {
                            openIntent.putExtra("life_type", typeByTid);
                            openIntent.putExtra("comment_type", tOrY);
                        }
                    } else if (type2.equals("detail")) {
                        openIntent = new Intent(MediaTodayApp.getContext(), DetailCommentActivity.class);
                        openIntent.putExtra("nid", nid);
                        openIntent.putExtra("tid", tagId);
                        openIntent.putExtra("comment_type", tOrY);
                        openIntent.putExtra("life_type", typeByTid);
                        openIntent.putExtra("id", from_cid);
                    }

                    // If the type is neither "list" nor "detail", the bare Intent from above is
                    // started with only this extra. A null type throws on equals and is only
                    // logged.
                    openIntent.putExtra("from_avos_push", true);
                    BaseUtils.startActivity(MainActivity.this, openIntent, false);
                } catch (Exception e) {
                    LogUtils.logi("MainActivity", "LeanCloudPush error" + e.getMessage());
                }
                return;
            } else if (pushAction.equals("com.avos.today.sydney.inform.action")) {
                //跳转到消息页面
                Intent intent = new Intent(this, MyMessagesActivity.class);
                intent.putExtra("default_page_index", 1);
                BaseUtils.startActivity(MainActivity.this, intent);
                return;
            } else if (pushAction.equals("com.avos.today.sydney.quanzi.action")) {
                Type type = new TypeToken<QuanziPushBean>() {
                }.getType();
                QuanziPushBean pushBean = new Gson().fromJson(action, type);

                Intent intentQuanzi = new Intent(this, FlutterActivity.class);
                BoostFlutterActivity.SerializableMap myMap = new BoostFlutterActivity.SerializableMap();
                Map<String, Object> map = new HashMap<String, Object>();
                // Every circle page gets hasBack, whichever tab or page is chosen.
                map.put("hasBack", "1");
                // A null pushtype throws on the switch and is logged by the outer catch.
                switch (pushBean.getPushtype()){
                    case "category":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 1);
                        break;
                    case "recommend":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        break;
                    case "message":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 4);
                        break;
                    case "var":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 3);
                        break;
                    case "attention":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        map.put("defaultRecomTab", "关注");
                        break;
                    case "carefully":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
                        map.put("initIndex", 0);
                        map.put("defaultRecomTab", "精选");
                        break;
                    case "mincate":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_CircleListPage");
                        // The id key is left out rather than sent empty when the payload has no
                        // id.
                        if (!TextUtils.isEmpty(pushBean.getId())) {
                            map.put("id", pushBean.getId());
                        }
                        break;
                    case "article":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_PostDetailPage");
                        if (!TextUtils.isEmpty(pushBean.getId())) {
                            map.put("id", pushBean.getId());
                        }
                        break;
                    case "follow":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_FansListPage");
                        break;
                    case "reply":
                        intentQuanzi.putExtra("FLUTTER_URL", "flt_mt_circle_ReciveCommentListPage");
                        break;
                }
                // An unrecognised pushtype sets no FLUTTER_URL, so no screen is opened.
                if (intentQuanzi.hasExtra("FLUTTER_URL")) {
                    myMap.setMap(map);
                    intentQuanzi.putExtra("params", myMap);
                    BaseUtils.startActivity(MainActivity.this, intentQuanzi);
                }
            }

        } catch (Exception e) {
            LogUtils.logi("MainActivity", "LeanCloudPush error" + e.getMessage());
        }
    }

    private void goAds(String goAdsResult) {
        // A malformed JSON string fails in map and reaches the subscriber's error path instead of
        // active.
        Flowable.just(goAdsResult)
                .map(JSONObject::new)
                .subscribeOn(Schedulers.io())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject o) {
                        Bundle adBundle = new Bundle();
                        adBundle.putString("id", o.optString("_id"));
                        adBundle.putString("channel", "开屏广告");
                        AnalyticsManage.getInstance(MediaTodayApp.getContext())
                                .logEvent("广告", adBundle);
                        NewsUtils.openAdNews(MainActivity.this, o, "start");
                    }
                });
    }

    private void showReportDialog(Activity context, String msg) {
        final Dialog dialog = new Dialog(context, R.style.MediaTodayDialog);
        View reportView = LayoutInflater.from(context).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(reportView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 96 dp narrower than the screen. If dip2px(96) gives 288 px, a 1080 px wide
        // screen yields 792 px.
        params.width = context.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px( context, 96);
        dialog.getWindow().setAttributes(params);

        TextView title = (TextView) reportView.findViewById(R.id.title);
        // INVISIBLE keeps the title's space in the layout, while the cancel button below is
        // removed with GONE.
        title.setVisibility(View.INVISIBLE);

        TextView reportMessage = (TextView) reportView.findViewById(R.id.message);
        // The trailing newline leaves a blank line under the message.
        String text = msg + "\n";
        reportMessage.setText(text);

        View canncelBtn = reportView.findViewById(R.id.cancel);
        canncelBtn.setVisibility(View.GONE);

        TextView check = (TextView) reportView.findViewById(R.id.ok_go);
        check.setText("确认");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Uses the logged-in user's uid and token, so LoginUser.LOGIN_USER_BEAN must be set before
     * this is called.
     */
    private void loadUserInfo() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        paramsMap.put("sbID", BaseUtils.getImei(MediaTodayApp.getContext()));
        paramsMap.put("token", LoginUser.TOKEN);
        MainActivity activity = MainActivity.this;

        homeRepostory.loadUserInfo(paramsMap)
                .map(result -> {
                    // getJSONObject throws if "data" is absent, which sends the stream to onError
                    // below.
                    JSONObject data = result.getJSONObject("data");
                    String token = data.optString("token");
                    // The stored token and its timestamp are replaced only when the server returns
                    // a non-empty token. Otherwise the current one is kept.
                    if (!TextUtils.isEmpty(token)) {
                        LoginUser.TOKEN = token;
                        activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                                .putString("login_token", LoginUser.TOKEN).putLong("get_token_time",
                                System.currentTimeMillis())
                                .apply();
                    }
                    // The full user record is stored on every successful load, whether or not the
                    // token changed.
                    activity.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().putString
                            ("login_user", data.toString()).apply();
                    LoginUser.turnLogin(MediaTodayApp.getContext(), "MainActivity");
                    return data;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        //弹窗信息显示
                        int gossipStatus = data.optInt("gossipStatus", 0);
                        // When status 2 comes with a message, the dialog is shown and this load
                        // skips the email-binding check.
                        if (gossipStatus == 2) {
                            String gossipMsg = data.optString("gossipMsg", "");
                            if (!TextUtils.isEmpty(gossipMsg)) {
                                showReportDialog(MainActivity.this, gossipMsg);
                                return;
                            }
                        }
                        // A missing flag and any value other than "1" are both treated as not
                        // bound.
                        if (!data.has("isbinding") || !data.optString("isbinding", "").equals("1")) {
                            isbindingEmail = false;
                            openEmailDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only result code 302 takes the invalid-token path. Every other error
                        // falls back to the default handling.
                        if (e instanceof ResultException && ((ResultException) e).getCode() == 302) {
                            tokenInvalid(e.getMessage());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

}
