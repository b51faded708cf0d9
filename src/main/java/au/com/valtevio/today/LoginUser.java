/*
 * Keeps the signed-in user's session in static fields and keeps them in step with the
 * "user_login_info" preferences, where "login_user" holds the user as JSON and "login_token" holds
 * the token. turnLogin fills TOKEN and LOGIN_USER_BEAN from those keys, so it must run before
 * other code reads them. setBindEmail writes the binding flag to both places, and cleanUserInfo
 * empties both. The avatar methods fetch the photo and announce completion by broadcast.
 */
package au.com.valtevio.today;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUser {
    private static final String TAG = "LoginUser";
    public static String TOKEN = "";
    public static UserBean LOGIN_USER_BEAN = new UserBean();
    public static String XG_TOKEN = "";

    public static String ROLE="";//用户角色

    public static void saveAvatarImage(Context context, String TAG) {

        // Any non-null TAG ends the call here, so the download below runs only when the caller
        // passes null. getUserAvatarBitmap and turnLogin pass on their own TAG argument unchanged.
        if (TAG != null) {    //保存到sd card不执行以下逻辑
            return;
        }

        if (BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getPhoto())) {
            return;
        }

        /**
         * 登录成功后，直接获取用户头像
         */

        AppInfoUtil.getInfoInstance().updateInfoRx(LoginUser.LOGIN_USER_BEAN.getPhoto(), context)
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String photo) {
                        // This runs once updateInfoRx emits, and the broadcast tells receivers
                        // registered for this action that the request has finished.
                        final Intent intent = new Intent().setAction("au.com.valtevio.today.login.success.ACTION");
                        context.sendBroadcast(intent);
                    }
                });
    }

    public static Bitmap getUserAvatarBitmap(Context context, String TAG) {
        LogUtils.logi(TAG, "获取用户头像 photo path", LoginUser.LOGIN_USER_BEAN.getPhoto());
        String name = BaseUtils.getFilename(LoginUser.LOGIN_USER_BEAN.getPhoto());
        if (BaseUtils.isEmptyStr(name)) {
            return null;
        }

        // When the local file is missing, this call returns null and only starts a fetch, which is
        // still subject to the TAG check. Callers must handle null and reload when the broadcast
        // arrives.
        Bitmap bitmap = BitmapUtils.getPhotoBitmap(name);
        if (bitmap == null) {
            LoginUser.saveAvatarImage(context, TAG);
        }

        return bitmap;
    }

    /**
     * 获取用户头像绝对路径
     */
    public static String getUserAvatarPath() {
        String name = BaseUtils.getFilename(LoginUser.LOGIN_USER_BEAN.getPhoto());
        // Unlike getUserAvatarBitmap, there is no empty check here, so an empty name gives a path
        // that ends in the slash.
        return FileUtil.AVATAR_FILE_PATH + "/" + name;
    }

    public static boolean isBindEmail() {
        if (LoginUser.LOGIN_USER_BEAN != null && !TextUtils.isEmpty(LoginUser.LOGIN_USER_BEAN.getIsbinding())) {
            // Only the exact string "1" counts as bound; a null bean, a null or empty flag, or any
            // other value returns false.
            return LoginUser.LOGIN_USER_BEAN.getIsbinding().equals("1"); //1已经绑定，0未绑定
        }
        return false;
    }

    public static void setBindEmail(Context context) {
        if (LoginUser.LOGIN_USER_BEAN != null) {
            LoginUser.LOGIN_USER_BEAN.setIsbinding("1");
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        String sharedPreferencesString = sharedPreferences.getString("login_user", "");

        // The stored JSON is updated too, so the next turnLogin restores the bound state. If
        // nothing is stored, the empty string fails to parse, the exception is caught, and only
        // the in-memory bean changes.
        try {
            JSONObject jsonObject = new JSONObject(sharedPreferencesString);
            jsonObject.put("isbinding", "1");
            sharedPreferences.edit().putString("login_user", jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户信息
     */
    private static void deleteCache(final File[] paths) {
        // listFiles returns null when the folder is missing or cannot be read, which ends the
        // call.
        if (paths == null) {
            return;
        }
        for (final File path : paths) {
            if (!path.getName().startsWith("first_pref") && !path.getName().contains("guide")) {    //避免删除第一次进入应用程序是否有引导界面的问题
                path.delete();
            }
        }

    }

    /**
     * 清空用户信息
     */
    public static void cleanUserInfo(Context context) {
        // Clears the login prefs, deletes the file by its fixed path, and resets the user's
        // static fields.
        context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit().clear().commit();
        // XG_TOKEN is not reset here, so it keeps its value after this call.
        LoginUser.TOKEN = "";
        LoginUser.LOGIN_USER_BEAN = new UserBean();
        LoginUser.ROLE = "";
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs" + "/user_login_info.xml");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 清空用户信息
     */
    public static void cleanAllInfo(Context context) {
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        // Only files are removed; static fields such as TOKEN keep their values until
        // cleanUserInfo runs.
        deleteCache(file.listFiles());
    }

    /**
     * 开启登录
     */
    public static void turnLogin(Context context, String TAG) {
        LogUtils.logi(TAG, "turnLogin 开启登录...");

        SharedPreferences sharedPreferences = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        String sharedPreferencesString = sharedPreferences.getString("login_user", "");
        String token = sharedPreferences.getString("login_token", "");

        // An empty stored user leaves LOGIN_USER_BEAN as it is rather than resetting it, and an
        // empty token likewise keeps the current TOKEN.
        if (!BaseUtils.isEmptyStr(sharedPreferencesString)) {
            Type type = new TypeToken<UserBean>() {
            }.getType();
            LoginUser.LOGIN_USER_BEAN = new Gson().fromJson(sharedPreferencesString, type);

            //用户标识
            UserUtils.userIdentification(context);

            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getPhoto())) {    //有头像的用户
                LoginUser.saveAvatarImage(context, TAG);
            }

        }

        if (!BaseUtils.isEmptyStr(token)) {
            LoginUser.TOKEN = token;
        }
    }

    public static void showDialog(Context context, JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {

            int status = jsonObject.getInt("status");
            // 登录异常
            if (status != 200) {
                // Status 200 shows nothing, and for other codes an empty msg also shows nothing.
                // For example, status 302 with msg "x" opens the confirm dialog, while status 500
                // with msg "x" shows a short toast. A missing key makes getInt or getString throw,
                // and the catch only logs it.
                String msg = jsonObject.getString("msg");
                if (msg.isEmpty()) return;
                LogUtils.logtolongi(TAG, msg, msg + "     " + status);
                // 状态值为302时弹出确认对话框
                if (status == 302) {
                    LogUtils.logtolongi(TAG, "进入到了302", msg + "     " + status);
                    new UserLoginConfirmDialog(context, R.style.MediaTodayDialog, msg).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            LogUtils.logtolongi(TAG, "exception", e.toString());
            e.printStackTrace();
        }
    }


}
