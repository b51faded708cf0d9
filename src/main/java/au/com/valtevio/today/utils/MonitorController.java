/*
 * Detects when the app moves between foreground and background from activity lifecycle and focus
 * callbacks, and runs the eye-care (night) schedule. One shared instance gets onCreat, onStart,
 * onStop, onBackPressed and onWindowFocusChanged from screens. onStop waits 500 ms and, if no
 * window has focus, treats the app as backgrounded and stores the time as "back_time". On return
 * to the foreground it checks the clipboard for a ##...## code and clears the launcher badge;
 * after more than 8 minutes away with a valid stored splash ad, it opens the ad screen, keeps one
 * content screen in rebackIntent and closes other screens. Timer chains separately flip eyeStatus
 * at the configured start and end times and push it to every EyeCare screen.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.activity.EyeCare;
import au.com.valtevio.today.activity.life.FlutterLifeDetailActivity;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.MorningPaperActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.PictureNewsActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.activity.news.VoteContentActivity;
import au.com.valtevio.today.activity.user.SystemSettingActivity;
import au.com.valtevio.today.event.ScrollListEvent;
import au.com.valtevio.today.receiver.LeanCloudPushReceiver;
import au.com.valtevio.today.repository.CommonRepository;
import au.com.valtevio.today.repository.StartRepository;
import au.com.valtevio.today.server.GlobalSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class MonitorController {
    /**
     * The single shared instance, set by the first getInstance call and not cleared anywhere in
     * this class.
     */
    private static MonitorController INSTANCE;
    /**
     * Used to register and unregister the screen-off receiver, so the registration does not depend
     * on any one screen staying alive.
     */
    private Context mContext;
    /**
     * Holds "true", "false" or null. Null or empty means not yet computed, and getEyeStatus then
     * recomputes it from preferences and the current time.
     */
    private String eyeStatus;
    /**
     * Once true, showNightDialog returns at once for the rest of the process lifetime.
     */
    private boolean nightDialog;
    /**
     * Millisecond time of the last start or saved back time. isBackToHome uses it as a lower bound
     * on the stored back_time.
     */
    private long lastActiveTime;
    private StartRepository repository;
    /**
     * Activity type codes stored in RebackIntent. goAds picks PUBLISH for LifePublishActivity,
     * NEWS for NewsContentActivity and LIFE for every other matched content screen.
     */
    public static final int ACTIVITY_TYPE_NEWS = 1;
    public static final int ACTIVITY_TYPE_LIFE = 2;
    public static final int ACTIVITY_TYPE_PUBLISH = 3;

    /**
     * Returns the screen that goAds captured before clearing the stack. The value stays until
     * setRebackIntent replaces it.
     */
    public RebackIntent getRebackIntent() {
        return rebackIntent;
    }

    public void setRebackIntent(RebackIntent rebackIntent) {
        this.rebackIntent = rebackIntent;
    }

    private RebackIntent rebackIntent;

    /**
     * Holds the latest subscription from checkNightModel.
     * Cancelling it stops the eye-care schedule.
     */
    private Subscription subscriptionNight;

    /**
     * chackNightModel cancels this before scheduling again, so only one reminder timer is pending
     * at a time.
     */
    private Subscription subscriptionNightDialog;

    /**
     * The context is cast to Activity whenever eye care is enabled or the night reminder has not
     * been shown, so the first getInstance call must then pass an Activity.
     */
    private MonitorController(Context context) {
        mContext = context.getApplicationContext();//这里注意不用传入activity，否则会产生内存泄漏
        lastActiveTime = System.currentTimeMillis();
        repository=new StartRepository();
        // The "first_pref" file holds the eyecareenable, eyecaretime and night_dialog keys read
        // throughout this class.
        SharedPreferences sharedPreferences = context.getSharedPreferences("first_pref", Application.MODE_PRIVATE);
        boolean eyeCareEnable = sharedPreferences.getBoolean("eyecareenable", false);
        if (eyeCareEnable) {
            checkNightModel((Activity) context);
        } else {
            eyeStatus = "false";
        }

        boolean showNight = sharedPreferences.getBoolean("night_dialog", false);

        if (!showNight) {
            checkshowNightDialog((Activity) context);
        }
    }

    /**
     * Only the first call's context is used. Later calls ignore their argument and return the
     * existing instance.
     */
    public static MonitorController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MonitorController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MonitorController(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Computes the delay to the next night start on a new thread, waits that long, then shows the
     * reminder on the main thread. A delay of Long.MAX_VALUE, returned for a bad setting or a
     * parse failure, means the timer effectively never fires.
     */
    private void checkshowNightDialog(Activity activity) {
        Flowable.just(1).map(integer ->
                getNextNightTime(activity)
        ).flatMap(aLong ->
                Flowable.timer(aLong, TimeUnit.MILLISECONDS)
        ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Kept so chackNightModel can cancel a pending reminder before it
                        // schedules a new one.
                        subscriptionNightDialog = s;
                    }

                    @Override
                    protected void active(Long aLong) {
                        // The activity captured when scheduling may be gone by the time the timer
                        // fires, so the current foreground screen is used instead.
                        if (mCurrentInActivity == null || mCurrentInActivity.isFinishing()) {
                            return;
                        }
                        showNightDialog(mCurrentInActivity);

                    }
                });
    }

    /**
     * getEyeStatus runs in the map step before the timer starts. This makes sure eyeStatus is
     * computed, and the delay is measured to the next boundary from the current state.
     */
    private void checkNightModel(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("first_pref", Application.MODE_PRIVATE);
        boolean eyeCareEnable = sharedPreferences.getBoolean("eyecareenable", false);
        if (eyeCareEnable == false) {
            return;
        }
        // Each firing flips eyeStatus and pushes it to the open screens, then schedules the
        // next switch by calling this method again, so the chain repeats until subscriptionNight
        // is cancelled or eye care is turned off in the preferences.
        Flowable.just(1).map(integer ->
                getNextTime(getEyeStatus(activity), activity)
        ).flatMap(aLong -> Flowable.timer(aLong, TimeUnit.MILLISECONDS)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Stored so updateNightSetting and updateNightTime can cancel the running
                        // chain before starting another. Two live chains would each flip eyeStatus
                        // on their own timers.
                        subscriptionNight = s;
                    }

                    @Override
                    protected void active(Long aLong) {
                        // Depends on eyeStatus having been set by getEyeStatus in the map step
                        // above.
                        eyeStatus = eyeStatus.equals("true") ? "false" : "true";
                        setGlobalNightModel();
                        checkNightModel(activity);
                    }
                });
    }

    /**
     * Cancels the current chain first. Disabling only forces the status to "false" and refreshes
     * screens when it was on, and schedules nothing. Enabling recomputes the status, applies it
     * and starts a new chain.
     */
    public void updateNightSetting(boolean enable, Activity activity) {
        if (subscriptionNight != null) {
            subscriptionNight.cancel();
            subscriptionNight = null;
        }
        if (!enable) {
            if (eyeStatus.equals("true")) {
                eyeStatus = "false";
                setGlobalNightModel();
            }
        } else {
            // Clearing the cache makes getEyeStatus recompute from preferences and the clock
            // instead of returning the old value.
            eyeStatus = null;
            eyeStatus = getEyeStatus(activity) ? "true" : "false";
            setGlobalNightModel();
            checkNightModel(activity);
        }
    }

    /**
     * Restarts the schedule so a changed eyecaretime takes effect at once. If eye care is off in
     * preferences, the status becomes false and checkNightModel returns without scheduling.
     */
    public void updateNightTime(Activity activity) {
        if (subscriptionNight != null) {
            subscriptionNight.cancel();
            subscriptionNight = null;
        }
        eyeStatus = null;
        eyeStatus = getEyeStatus(activity) ? "true" : "false";
        setGlobalNightModel();
        checkNightModel(activity);
    }

    /**
     * Applies the cached status to every EyeCare screen on the activity stack and leaves other
     * screens untouched. eyeStatus must be non-null here.
     */
    private void setGlobalNightModel() {
        Stack<Activity> activityStack = StackManager.getStackManger().getActivityStack();
        if (activityStack != null && activityStack.size() > 0) {
            boolean status = eyeStatus.equals("true") ? true : false;
            for (Activity rt : activityStack) {

                if (rt instanceof EyeCare) {
                    ((EyeCare) rt).setEyeStatus(status);
                }

            }
        }
    }


    /**
     * Reads eyecaretime as "start/end", defaulting to "22:00:00/6:00:00". It passes the current
     * HH:mm:ss time with both bounds to BaseUtils.getNextNightTime and uses the result as a
     * millisecond delay.
     */
    private long getNextNightTime(Activity activity) {

        SharedPreferences sp = activity.getSharedPreferences("first_pref", Activity.MODE_PRIVATE);
        String eyeCareTime = sp.getString("eyecaretime", "22:00:00/6:00:00");

        if (!TextUtils.isEmpty(eyeCareTime)) {

            String[] eyeCareTimeString = eyeCareTime.split("/");

            // A value without a slash, such as "22:00:00", splits into one element and falls
            // through to Long.MAX_VALUE.
            if (eyeCareTimeString.length > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                Date curDate = new Date();
                try {
                    long now = BaseUtils.getNextNightTime(sdf.format(curDate), eyeCareTimeString[0], eyeCareTimeString[1]);
                    return now;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Long.MAX_VALUE;
                }
            }
        }

        return Long.MAX_VALUE;

    }


    /**
     * Same parsing as getNextNightTime, but it also passes the current status so
     * BaseUtils.getNextTime can choose which boundary comes next.
     */
    private long getNextTime(boolean eyeStatus, Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("first_pref", Activity.MODE_PRIVATE);
        String eyeCareTime = sp.getString("eyecaretime", "22:00:00/6:00:00");

        if (!TextUtils.isEmpty(eyeCareTime)) {

            String[] eyeCareTimeString = eyeCareTime.split("/");
            if (eyeCareTimeString.length > 1) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                Date curDate = new Date();
                try {
                    long now = BaseUtils.getNextTime(sdf.format(curDate), eyeCareTimeString[0], eyeCareTimeString[1], eyeStatus);
                    return now;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Long.MAX_VALUE;
                }
            }

        }


        return Long.MAX_VALUE;

    }

    /**
     * Returns the cached status when set. Otherwise it returns false if eye care is disabled, or
     * the result of BaseUtils.hourMinuteBetween for the current time against start and end, and
     * caches the answer. A missing end part or a parse exception ends as false.
     */
    private boolean getEyeStatus(Activity activity) {
        if (TextUtils.isEmpty(eyeStatus)) {
            SharedPreferences sp = activity.getSharedPreferences("first_pref", Activity.MODE_PRIVATE);
            boolean status = sp.getBoolean("eyecareenable", false);
            if (!status) {
                eyeStatus = "false";
                return false;
            }
            String eyeCareTime = sp.getString("eyecaretime", "22:00:00/6:00:00");

            if (!TextUtils.isEmpty(eyeCareTime)) {

                String[] eyeCareTimeString = eyeCareTime.split("/");
                if (eyeCareTimeString.length > 1) {

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                    Date curDate = new Date();
                    try {

                        boolean now = BaseUtils.hourMinuteBetween(sdf.format(curDate), eyeCareTimeString[0], eyeCareTimeString[1]);
                        eyeStatus = (now ? "true" : "false");
                        return now;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }

            eyeStatus = "false";
            return false;

        } else {
            boolean status = (eyeStatus.equals("true") ? true : false);
            return status;
        }
    }

    /**
     * The dialog appears at most once per process because of the flag, and never again once
     * night_dialog is true. Both buttons set that preference, and "select" also opens
     * SystemSettingActivity with auto_index "eyecare".
     */
    private void showNightDialog(Activity activity) {

        if (nightDialog) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("first_pref", Activity.MODE_PRIVATE);
        // Refreshing the flag from the preference means an earlier dismissal, stored on disk, also
        // blocks the dialog.
        nightDialog = sp.getBoolean("night_dialog", false);

        if (!nightDialog) {
            nightDialog = true;
            Dialog dialog = new Dialog(activity);
            // Not cancelable, so it closes only through one of the two buttons, and each of them
            // records night_dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.abn_nightmodel_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    sp.edit().putBoolean("night_dialog", true).apply();

                    Intent intent = new Intent(activity, SystemSettingActivity.class);
                    intent.putExtra("auto_index", "eyecare");
                    activity.startActivity(intent);

                }
            });

            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sp.edit().putBoolean("night_dialog", true).apply();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The last tracked screen to start. It is the context for preferences, dialogs, the clipboard
     * and navigation, and is only assigned in onStart.
     */
    private Activity mCurrentInActivity;
    private boolean isFirst = false;
    /**
     * Starts true so the first onStart runs the foreground path.
     */
    private boolean isAppWentToBg = true;
    /**
     * The last focus state reported. The delayed check in onStop reads it to tell a screen change
     * from a move to the background.
     */
    private boolean isWindowFocused = false;
    /**
     * Set by onBackPressed so that the focus loss while a screen closes is not read as going to
     * the background.
     */
    private boolean isBackPressed = false;
    /**
     * Guards unregisterReceiver so it only runs after a matching registration.
     */
    private boolean isReceiverRegisted = false;
    /**
     * Turning the screen off counts as going to the background. The flags are reset so the next
     * onStart runs the foreground path.
     */
    private final BroadcastReceiver screenLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setAsToBackground();
        }
    };

    /**
     * A new EyeCare screen is only switched on here, so it relies on starting in the off state.
     */
    public void onCreat(Activity activity) {
        if (activity instanceof EyeCare) {
            if (getEyeStatus(activity)) {
                ((EyeCare) activity).setEyeStatus(true);
            }
        }
        notIngoreActivity(activity);
        //先存起来时间，在从其他界面返回Main的时候会读取本界面存的时间来比较

        if (activity instanceof MainActivity || activity instanceof SplashAdsActivity) {
            saveBackTime();
        }


    }


    /**
     * Every start makes the screen current. The foreground path runs only when isAppWentToBg was
     * set by the onStop check, by screen off or by resetFlags.
     */
    public void onStart(Activity activity) {
        if (notIngoreActivity(activity)) {
            mCurrentInActivity = activity;
            if (isAppWentToBg) {//后台切换到前台
                //判断是否在后台，只在从后台切换到前台的时候走这里
                //中间的界面变化不走这里的
                //最后一个界面进入后台的时候到saveBackTime()
                isAppWentToBg = false;
                nowToForeground();
            }
        }
        // Updated after nowToForeground, so isBackToHome still compares against the time from
        // before this start.
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Registers the screen-off receiver on each return to the foreground. nowToBackground
     * unregisters it.
     */
    private void nowToForeground() {

        if (isFirst) {
            isFirst = false;
        }
        registScreenLockReceiver();
        isBackToHome();
    }

    /**
     * Only the current screen's stop is checked. Stopping an older screen after a newer one has
     * started does not count as leaving the app.
     */
    public void onStop(Activity activity) {
        if (notIngoreActivity(activity)) {
            if (mCurrentInActivity != null && mCurrentInActivity.equals(activity)) {
                //延迟500毫秒再检查窗口焦点，如果焦点已被其它页面获得
                //则不认为是进入了后台
                Flowable.timer(500, TimeUnit.MILLISECONDS, Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isWindowFocused) {//后台切
                            isAppWentToBg = true;
                            nowToBackground();
                        }
                    }
                });

            }
        }

    }

    private void nowToBackground() {
        Log.i("Lanviren", "app 进入后台");
        unRegistScreenLockReceiver();
        saveBackTime();
    }

    private void registScreenLockReceiver() {
        IntentFilter filter = new IntentFilter(); //创建IntentFilter对象
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(screenLockReceiver, filter);
        isReceiverRegisted = true;
    }

    /**
     * The flag is cleared before unregistering, and any exception from unregisterReceiver is
     * ignored.
     */
    private void unRegistScreenLockReceiver() {
        if (isReceiverRegisted) {
            isReceiverRegisted = false;
            try {
                mContext.unregisterReceiver(screenLockReceiver);
            } catch (Exception e) {

            }
        }
    }

    /**
     * notDirectExitActivity returns true for every activity, so every tracked back press sets the
     * flag.
     */
    public void onBackPressed(Activity activity) {
        if (notIngoreActivity(activity)) {
            if (notDirectExitActivity(activity)) {
                isBackPressed = true;
            }
        }
    }

    /**
     * Ignored until some screen has started. After a back press, a focus loss is recorded as focus
     * kept and the back flag is used up, so the delayed check in onStop does not mark the app as
     * backgrounded.
     */
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (notIngoreActivity(activity) && mCurrentInActivity != null) {
            isWindowFocused = hasFocus;

            if (isBackPressed && !hasFocus) {//按了返回键，但还没推出界面
                isBackPressed = false;
                isWindowFocused = true;
            }

        }
    }


    /**
     * Called by the screen-off receiver. It can also be called from outside to force the
     * background state.
     */
    public void setAsToBackground() {
        resetFlags();
        nowToBackground();
    }

    /**
     * Puts the state back to "in background" so the next onStart runs nowToForeground.
     */
    public void resetFlags() {
        isAppWentToBg = true;
        isWindowFocused = false;
        isBackPressed = false;
    }

    /**
     * Writes back_time to the "splash_ads_json" preferences only when a current screen exists.
     * lastActiveTime is updated either way.
     */
    private void saveBackTime() {
        long timeStamp = System.currentTimeMillis();
        if (mCurrentInActivity != null) {

            mCurrentInActivity.getSharedPreferences("splash_ads_json", Application.MODE_PRIVATE)
                    .edit().putLong("back_time", timeStamp).apply();
        }
        lastActiveTime = timeStamp;

    }


    /**
     * 检查剪贴板中的##口令##
     *
     */
    private void getClipcoard() {
        // Waits one second on an io thread, then on the main thread reads the first clipboard
        // item. Any failure, such as an empty clipboard or an item with no text, is caught and
        // printed.
        if (mCurrentInActivity == null) {
            return;
        }
        Flowable.timer(1, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<Long>() {
            @Override
            protected void active(Long aLong) {
                if (mCurrentInActivity == null) {
                    return;
                }

                try {
                    ClipboardManager clipboardManager = (ClipboardManager) mCurrentInActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //获取ClipboardManager系统服务

                    String data = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();

                    // Non-greedy, so "xx##ABC##yy##D##" yields "ABC" from the first match only.
                    Pattern pattern = Pattern.compile("##(.*?)##");
                    if (!TextUtils.isEmpty(data)) {

                        Matcher matcher = pattern.matcher(data);
                        if (matcher.find()) {
                            String code = matcher.group(1);

                            // The clipboard is replaced with empty text before the server check,
                            // so the same code is not read again on the next return to the
                            // foreground.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));

                            checkComand(code);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Logs an analytics event first, then asks the server whether the code is valid. Only a reply
     * of Boolean.TRUE shows the dialog, so null or false does nothing.
     */
    public void checkComand(String code) {
        Map<String, String> info = new HashMap<>();
        info.put("standby_a","ktv");
        info.put("event_name","unlock_command");
        CommonRepository repository=new CommonRepository();
        repository.logEvent(info);
        repository.checkComand(code).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Boolean>(MediaTodayApp.getContext()) {
                    @Override
                    protected void active(Boolean isValid) {

                    if (Boolean.TRUE.equals(isValid)) {
                        showKtvCodeDialog(code);
                    }

                    }
                });
    }

    /**
     * Broadcasts the code under the UNLOCKKTV action before showing the dialog. The dialog ignores
     * back and outside touches and closes only through its select button.
     */
    private void showKtvCodeDialog(String code) {
        if (mCurrentInActivity == null) {
            return;
        }
        Intent intent = new Intent("au.com.valtevio.today.UNLOCKKTV");
        intent.putExtra("code", code);
        mCurrentInActivity.sendBroadcast(intent);

        final Dialog dialog = new Dialog(mCurrentInActivity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.code_ktv_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * On each return to the foreground it restarts the reminder timer while night_dialog is false.
     * The pending one is cancelled first so that only one timer remains, and the delay is measured
     * from the current time.
     */
    private void chackNightModel() {
        //判断时间[eyecare]

        if (mCurrentInActivity != null) {
            SharedPreferences sharedPreferences = mCurrentInActivity.getSharedPreferences("first_pref", Application.MODE_PRIVATE);
            boolean nightFirst = sharedPreferences.getBoolean("night_dialog", false);

            if (!nightFirst) {

                if (subscriptionNightDialog != null) {
                    subscriptionNightDialog.cancel();
                }

                checkshowNightDialog(mCurrentInActivity);


            }
        }

    }

    /**
     * Runs on each return to the foreground. It restarts the night reminder, checks the clipboard,
     * clears the badge count, then decides whether to show the splash ad.
     */
    private void isBackToHome() {

        chackNightModel();
        //检查剪贴板口令
        this.getClipcoard();

        Log.i("lanviren", "进入前台" + mCurrentInActivity.getLocalClassName());

        if (mCurrentInActivity == null) {
            return;
        }


        try {
            // Any exception while clearing the badge is ignored, and the badge count is reset
            // inside the same try block.
            ShortcutBadger.removeCount(mCurrentInActivity);

            LeanCloudPushReceiver.badgeCount = 0;
        } catch (Exception e) {
        }


        // 从系统后台回来 && 开屏页没有启动，则跳转至开屏页

        long lastTime = mCurrentInActivity.getSharedPreferences("splash_ads_json", Application.MODE_PRIVATE)
                .getLong("back_time", lastActiveTime);

        // Uses the later of the stored back_time and the in-memory time. For example, stored 1000
        // and lastActiveTime 5000 gives 5000.
        if (lastTime < lastActiveTime) {
            lastTime = lastActiveTime;
        }
        // Reset here so the next return is measured from this moment.
        lastActiveTime = System.currentTimeMillis();

        // 480000 ms is 8 minutes. Back at T+9 min gives 540000 > 480000, so the ad is checked
        // unless the app was opened from a push. showFromPush is cleared afterward in every case.
        if (System.currentTimeMillis() - lastTime > 480000 && !MainActivity.showFromPush) {

            String s;
            s = BaseUtils.getSplashAds(mCurrentInActivity);
            // "false" and "[]" both mean no ad. saveAds writes "[]" when the server sends no data.
            if (!TextUtils.isEmpty(s) && !s.equals("false") && !s.equals("[]")) {
                try {
                    JSONArray object = new JSONArray(s);
                    // enddate is in seconds and is multiplied by 1000 to compare with the current
                    // millisecond time. Missing fields or parse errors are ignored, and no ad is
                    // shown.
                    Long now = Long.parseLong(object.getJSONObject(0).getString("enddate")) * 1000;
                    Long today = new Date().getTime();
                    if (now > today) {//判断当前时候在有效期内
                        goAds();
                    }
                } catch (Exception e) {
                }
            }
        }
        MainActivity.showFromPush = false;
    }

    /**
     * Opens the splash ad screen with CLEAR_TOP and SINGLE_TOP, hides the floating voice player
     * and refreshes ad and startup data. It then remembers one content screen before closing every
     * screen except MainActivity.
     */
    private void goAds() {
        Intent intent = new Intent(mCurrentInActivity, SplashAdsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //单例模式
        BaseUtils.startActivity(mCurrentInActivity, intent);
        NewsVoiceManage.getInstance().hidFloat();

        okHttpADSRequest();
        okHttpappStartUp();


        Stack<Activity> activityStack = StackManager.getStackManger().getActivityStack();
        if (activityStack != null && activityStack.size() > 0) {
            List<Activity> activities = new ArrayList<>(activityStack);
            // Scans from the last element down to index 1, so the element at index 0 is never
            // checked. The first matching content screen wins.
            for (int i = activities.size() - 1; i > 0; i--) {
                Activity activity = activities.get(i);
                if (activity instanceof NewsContentActivity
                        || activity instanceof LifeContentActivity
                        || activity instanceof LifeContentNewActivity
                        ||activity instanceof FlutterLifeDetailActivity
                        || activity instanceof LifePublishActivity
                        || activity instanceof VideoContentActivity
                        || activity instanceof VoteContentActivity
                        || activity instanceof MorningPaperActivity
                        || activity instanceof SpecialTopicActivity
                        || activity instanceof TopicDetailActivity
                        || activity instanceof PictureNewsActivity
                        || activity instanceof DiscountContentActivity
                ) {
                    Intent copyIntent = activity.getIntent();
                    if(activity instanceof LifePublishActivity){
                        ((LifePublishActivity) activity).savePublish();
                        copyIntent.putExtra("fromreback", true);
                        this.rebackIntent = new RebackIntent(ACTIVITY_TYPE_PUBLISH, copyIntent);
                        break;
                    }

                    // Every matched screen other than NewsContentActivity, including video, vote
                    // and topic screens, is recorded as ACTIVITY_TYPE_LIFE.
                    this.rebackIntent = new RebackIntent(activity instanceof NewsContentActivity?ACTIVITY_TYPE_NEWS:ACTIVITY_TYPE_LIFE, copyIntent);
                    break;
                }
            }
        }

        StackManager.getStackManger().exitStackExcept(MainActivity.class);
        EventBus.getDefault().post(new ScrollListEvent(2, 0));

    }

    private void okHttpappStartUp() {

        repository.appStartUp(mCurrentInActivity, null);
    }

    /**
     * Sends the current city, device id and name, login token and user id. The response goes to
     * saveAds, and JSON errors there are printed and ignored.
     */
    private void okHttpADSRequest() {
        String TWO = !"guonei".equals("taiwan") ? "bat" : "standard";

        Map<String, String> parameters = new HashMap<>();
        parameters.put("domain_id",""+CityEnum.CURRENT_CITY_TID);
        parameters.put("sbID",BaseUtils.getImei(mCurrentInActivity));
        parameters.put("token", LoginUser.TOKEN);
        parameters.put("version","1110");
        parameters.put("os",BaseUtils.getDeviceName());
        parameters.put("uid",LoginUser.LOGIN_USER_BEAN.getUid());
        parameters.put("push","");
        parameters.put("vsion",TWO);
        repository.getStartAds(parameters).subscribe(new GlobalSubscriber<JSONObject>() {

            @Override
            protected void active(JSONObject jsonObject) {
                    try {
                        saveAds(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                }
            }

        });

    }


    /**
     * Takes the suffix from the first item's photo URL and defaults to ".jpg". Only the ".mp4"
     * check ignores case. Image URLs get the splash size and suffix appended, for example
     * "…/a.png" becomes that URL plus the size plus ".png"; video URLs pass unchanged.
     */
    private void saveAds(JSONObject object) throws JSONException {
        SharedPreferences sp = mCurrentInActivity.getSharedPreferences("splash_ads_json", Application.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        JSONArray objectData = object.getJSONArray("data");
        if (objectData.length() > 0) {
            String url = objectData.getJSONObject(0).getString("photo");
            String suffix = ".jpg";
            if (url.endsWith(".png")) {
                suffix = ".png";
            } else if (url.endsWith(".jpg")) {
                suffix = ".jpg";
            } else if (url.endsWith(".jpeg")) {
                suffix = ".jpeg";
            } else if (url.endsWith(".gif")) {
                suffix = ".gif";
            } else if (url.toLowerCase().endsWith(".mp4")) {
                suffix = ".mp4";
            }


            if (!suffix.equals(".mp4")) {
                BaseUtils.saveAdsImage(mCurrentInActivity,
                        url + BaseUtils.getSplashSize(mCurrentInActivity) + suffix,object);

            } else {
                BaseUtils.saveAdsImage(mCurrentInActivity, url,object);
            }

        } else {
            // Marks that there is no ad, and isBackToHome skips the splash screen on this value.
            editor.putString("splash_ads", "[]").apply();
        }

    }

    // 需要不应该退到前台的activity可通过这个方法设置
    private boolean notDirectExitActivity(Activity activity) {
        // Returns true for every activity, so any tracked back press counts.
        boolean should = true;
        return should;
    }

    // 不需要监听的activity可通过这个方法设置
    private boolean notIngoreActivity(Activity activity) {
        // Returns true for every activity, so every screen takes part in the foreground and
        // background tracking.
        boolean should = true;
        return should;
    }


    /**
     * Pairs a type code with the intent of the screen closed by goAds. Its accessors read the
     * "_id", "doctype", "url" and "title" extras and return null when there is no intent.
     */
    public class RebackIntent {

        private int ActivityType = 0;//1新闻 ，2生活,3发帖

        private Intent intent = null;

        public RebackIntent(int activityType, Intent intent) {
            this.ActivityType = activityType;
            this.intent = intent;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public Intent getIntent() {
            return intent;
        }

        public String getNewsId() {
            return intent == null ? null : intent.getStringExtra("_id");
        }

        public String getItemType() {
            return intent == null ? null : intent.getStringExtra("doctype");
        }

        public String getNewsURL() {
            return intent == null ? null : intent.getStringExtra("url");
        }

        public String getNewsTitle() {
            return intent == null ? null : intent.getStringExtra("title");
        }


    }


}
