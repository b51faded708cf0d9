package au.com.valtevio.today.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.beans.user.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the user-centre tests: a clean logged-out state, and a login as the app does it. */
public final class UserSession {
    public static final String DEMO_MOBILE = "0400000001";
    public static final String DEMO_PASS = "demo123";

    private UserSession() {
    }

    /** Starts the API stand-in and forgets any session an earlier test left. */
    public static void loggedOut() {
        ApiStandIn.start();
        LoginUser.TOKEN = "";
        LoginUser.LOGIN_USER_BEAN = new UserBean();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Logs in through UserLoginActivity (phone mode) and returns the finished login screen. */
    public static UserLoginActivity login(String mobile, String pass) throws InterruptedException {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(pass);
        login.findViewById(R.id.loginBtn).performClick();
        settleUntil(login::isFinishing);
        return login;
    }

    /** Logs in with the stand-in's demo account. */
    public static void loginDemo() throws InterruptedException {
        loggedOut();
        login(DEMO_MOBILE, DEMO_PASS);
        if (LoginUser.TOKEN.isEmpty()) {
            throw new IllegalStateException("demo login failed");
        }
    }

    /** Registers a new account with the stand-in (outside the screens: code sent, then the form) and returns its mobile; password "pass1234". */
    public static String freshAccount() {
        String mobile = "04" + (10000000 + (System.nanoTime() / 1000) % 80000000);
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("mobile", mobile);
        p.put("code", "61");
        new au.com.valtevio.today.repository.LoginRepository().sendcode(p).blockingFirst();
        p.put("yzm", "1234");
        p.put("password", "pass1234");
        new au.com.valtevio.today.repository.LoginRepository().register(p).blockingFirst();
        return mobile;
    }

    /** The logged-in user's record as the stand-in keeps it (user/logininfo, as MainActivity loads it). */
    public static org.json.JSONObject serverUser() {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("token", LoginUser.TOKEN);
        return new au.com.valtevio.today.repository.HomeRepostory().loadUserInfo(p).blockingFirst().optJSONObject("data");
    }

    /** Runs the looper (bounded) until the condition holds; replies come on background threads. */
    public static boolean settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Start.settle(1);
        }
        return done.getAsBoolean();
    }

    /** Rows an adapter view (ListView, RecyclerView) of the tree shows, found by id; -1 when it has no adapter. */
    public static int rows(android.view.View root, int id) {
        android.view.View v = root.findViewById(id);
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> a = ((androidx.recyclerview.widget.RecyclerView) v).getAdapter();
            return a == null ? -1 : a.getItemCount();
        }
        if (v instanceof android.widget.AdapterView) {
            android.widget.Adapter a = ((android.widget.AdapterView<?>) v).getAdapter();
            return a == null ? -1 : a.getCount();
        }
        return -1;
    }

    /** Forgets the last click, so QuicklyClickUtil does not drop the next one as a double tap. */
    public static void allowClick() {
        try {
            java.lang.reflect.Field f = au.com.valtevio.today.utils.QuicklyClickUtil.class.getDeclaredField("currentTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Intent the activity started last (null when none). */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
