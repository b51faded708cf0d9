package au.com.valtevio.today.activity.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.repository.HomeRepostory;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the news jobs' tests: the stand-in, the language choice, a login, waiting for replies. */
public final class NewsTestKit {
    private NewsTestKit() {
    }

    /** Starts the API stand-in and marks the reading language as chosen (NewsUtils asks for it first). */
    public static void backend() {
        ApiStandIn.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("language_choiced", true).commit();
    }

    /** Logs in with the stand-in's demo account the way UserLoginActivity does (token, user bean, prefs). */
    public static void login() throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("version", "1110");
        body.put("username", "0400000001");
        body.put("password", "demo123");
        body.put("os", "android");
        JSONObject data = new HomeRepostory().reLogin(body).blockingFirst().getJSONObject("data");
        LoginUser.TOKEN = data.getString("token");
        LoginUser.LOGIN_USER_BEAN = new Gson().fromJson(data.getJSONObject("user").toString(), UserBean.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
                .putString("login_user", data.getJSONObject("user").toString())
                .putString("login_token", LoginUser.TOKEN)
                .putLong("get_token_time", System.currentTimeMillis())
                .putLong("expired_time", data.getLong("expired_time")).commit();
    }

    /** Runs the main looper until the condition holds (replies come on background threads); returns it. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    public static List<View> find(View v, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), p));
            }
        }
        return out;
    }

    /** Whether a shown TextView of the screen contains the text. */
    public static boolean shows(Activity a, String text) {
        return !find(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().contains(text)).isEmpty();
    }
}
