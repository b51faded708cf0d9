/*
 * Shows the current user in the header and sends row taps to other screens. The click handler
 * finds the tapped id's index in MEMBER_ROWS or OPEN_ROWS and starts the class at the same index
 * in MEMBER_SCREENS or OPEN_SCREENS, so each pair of arrays must keep the same order and length.
 * The header and the unread badge are rebuilt from LoginUser and shared preferences on every
 * onResume. Every tap except back is dropped while QuicklyClickUtil reports a quick repeat click.
 */
package au.com.valtevio.today.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.about.AboutDeveloperActivity;
import au.com.valtevio.today.activity.about.DisclaimerActivity;
import au.com.valtevio.today.activity.about.JoinUsActivity;
import au.com.valtevio.today.activity.about.MyAboutIndexActivity;
import au.com.valtevio.today.activity.message.MyMessagesActivity;
import au.com.valtevio.today.activity.report.ProblemReportActivity;
import au.com.valtevio.today.activity.user.BindPhoneActivity;
import au.com.valtevio.today.activity.user.GrowupMainActivity;
import au.com.valtevio.today.activity.user.MyCashRewardActivity;
import au.com.valtevio.today.activity.user.SystemSettingActivity;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.activity.viewhistory.ViewHistoryActivity;
import au.com.valtevio.today.ClearCacheActivity;
import au.com.valtevio.today.fragment.favorite.FavoriteTabActivity;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * User centre ("me"), opened from MainActivity's toolbar avatar and login entry. The header shows
 * the logged-in user (tap: own user centre) or a login entry; the rows open the user's screens,
 * member-only ones behind the UserLoginConfirmDialog check.
 */
public class SelfActivity extends SwipeActivity implements View.OnClickListener {

    private static final String TAG = "SelfActivity";

    /** Rows that need a logged-in user, and the screens they open. */
    private static final int[] MEMBER_ROWS = {R.id.self_row_messages, R.id.self_row_edit, R.id.self_row_favorite,
            R.id.self_row_wallet, R.id.self_row_reward, R.id.self_row_growup, R.id.self_row_inviter,
            R.id.self_row_certification};
    /**
     * Index i here is opened by MEMBER_ROWS[i], and both arrays hold eight entries. For example,
     * self_row_wallet sits at index 3 and opens UserCashMainActivity.
     */
    private static final Class<?>[] MEMBER_SCREENS = {MyMessagesActivity.class, UserEditActivity.class,
            FavoriteTabActivity.class, UserCashMainActivity.class, MyCashRewardActivity.class,
            GrowupMainActivity.class, BindPhoneActivity.class, CertificationActivity.class};
    /** Rows open to everyone. */
    private static final int[] OPEN_ROWS = {R.id.self_row_history, R.id.self_row_report, R.id.self_row_setting,
            R.id.self_row_clear_cache, R.id.self_row_update, R.id.self_row_about, R.id.self_row_disclaimer, R.id.self_row_join_us,
            R.id.self_row_developer};
    /**
     * Parallel to OPEN_ROWS, with nine entries each. For example, self_row_update sits at index 4
     * and opens UpdateActivity.
     */
    private static final Class<?>[] OPEN_SCREENS = {ViewHistoryActivity.class, ProblemReportActivity.class,
            SystemSettingActivity.class, ClearCacheActivity.class, UpdateActivity.class, MyAboutIndexActivity.class,
            DisclaimerActivity.class, JoinUsActivity.class, AboutDeveloperActivity.class};

    /**
     * Looked up once in onCreate and refreshed by showUser.
     */
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvHint;
    private TextView tvMsgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.user_self_title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.self_header).setOnClickListener(this);
        ivAvatar = findViewById(R.id.iv_self_avatar);
        tvNickname = findViewById(R.id.tv_self_nickname);
        tvHint = findViewById(R.id.tv_self_hint);
        tvMsgCount = findViewById(R.id.tv_self_msg_count);
        // Every listed id must exist in activity_self. If one is missing, findViewById returns
        // null and the call to setOnClickListener throws.
        for (int id : MEMBER_ROWS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : OPEN_ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login, logout and profile edits happen in screens above this one.
        showUser();
    }

    private void showUser() {
        // A logged-in user gets a nickname, an avatar and the badge; otherwise the header turns
        // into a login prompt.
        if (BaseUtils.isUserLogin(this)) {
            tvNickname.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
            tvHint.setText(R.string.user_self_hint_center);
            Glide.with(this).load(LoginUser.LOGIN_USER_BEAN.getPhoto())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .centerCrop()
                    .transform(new GlideCircleTransform(this))
                    .into(ivAvatar);
            // The badge is only counted for a logged-in user.
            showUnReadNum();
        } else {
            tvNickname.setText(R.string.user_self_login);
            tvHint.setText(R.string.user_self_hint_login);
            ivAvatar.setImageResource(R.drawable.default_avatar);
            // After a logout the badge is hidden, so an old count does not stay visible.
            tvMsgCount.setVisibility(View.GONE);
        }
    }

    /** Unread replies, likes and notices, as stored by MainActivity and NewMessageReceiver. */
    private void showUnReadNum() {
        SharedPreferences sp = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        // Sums four counts that are stored as text. A missing key counts as "0". A value that
        // fails to parse is logged and skipped, so the other counts still add up: "3", "abc", "0"
        // and "2" give 5.
        int total = 0;
        for (String key : new String[]{"sp_new_reply_count", "sp_life_reply_count", "sp_like_count", "sp_inform_count"}) {
            try {
                total += Integer.parseInt(sp.getString(key, "0"));
            } catch (Exception e) {
                LogUtils.logi(TAG, "unread count e", e.getMessage());
            }
        }
        // A total above 99 shows as "99+" (for example 150). A total of 0 hides the badge.
        tvMsgCount.setText(total > 99 ? "99+" : total + "");
        tvMsgCount.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    private void goLogin() {
        try {
            // Records an analytics event before the login screen opens. If building or recording
            // it fails, the error is only logged and login still opens.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("位置", "我");
            UserUtils.recordEvent(this, "进入登录界面", jsonObject);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(this, UserLoginActivity.class);
        // If UserLoginActivity is already in the task, CLEAR_TOP removes the screens above it and
        // SINGLE_TOP reuses that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        BaseUtils.startActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled before the quick-click check, so it is never swallowed.
        if (id == R.id.backBtn) {
            finish();
            return;
        }
        if (QuicklyClickUtil.isQuicklyClick()) {
            return;
        }
        if (id == R.id.self_header) {
            // A logged-in user opens their own UserCenterActivity by uid; a logged-out user is
            // sent to login.
            if (BaseUtils.isUserLogin(this)) {
                Intent intent = new Intent(this, UserCenterActivity.class);
                intent.putExtra("uid", LoginUser.LOGIN_USER_BEAN.getUid());
                BaseUtils.startActivity(this, intent);
            } else {
                goLogin();
            }
            return;
        }
        // Member rows are searched first. Each loop returns on its match, so a tap starts at most
        // one screen.
        for (int i = 0; i < MEMBER_ROWS.length; i++) {
            if (MEMBER_ROWS[i] == id) {
                if (BaseUtils.isUserLogin(this)) {
                    BaseUtils.startActivity(this, new Intent(this, MEMBER_SCREENS[i]));
                } else {
                    // If no user is logged in, the login dialog is shown and the member screen
                    // does not open.
                    new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                }
                return;
            }
        }
        // An id found in neither table does nothing.
        for (int i = 0; i < OPEN_ROWS.length; i++) {
            if (OPEN_ROWS[i] == id) {
                BaseUtils.startActivity(this, new Intent(this, OPEN_SCREENS[i]));
                return;
            }
        }
    }
}
