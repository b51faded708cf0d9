/*
 * Tests the system settings screen with no user logged in: each row's label and value, clearing
 * the image cache folder, and the eye-care flow from settings through the switch page to the times
 * page. The rows follow preferences in first_pref, so each test clears or sets the keys it depends
 * on before building its activities. The eye-care test checks what the switch and the times store.
 * It also checks that the open screens enter night mode through the private isInNightModel field
 * and that the settings row shows the new times after a pause and resume.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.SelfActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen here opens logged out.
        UserSession.loggedOut();
    }

    /** Me → 系统设置: each row reads its label beside its value. */
    @Test
    public void rowsReadTheirLabelAndValue() throws Exception {
        // Removing both keys makes the rows show their defaults, 简体中文 and 关闭.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .remove("eyecareenable").remove("language_index").commit();
        SelfActivity self = Robolectric.buildActivity(SelfActivity.class).setup().get();
        self.findViewById(R.id.self_row_setting).performClick();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class, UserSession.next(self)).setup().get();
        assertEquals("多语言 | 简体中文 | ", LifeUi.texts(settings.findViewById(R.id.layout_language)));
        String cache = LifeUi.texts(settings.findViewById(R.id.layout_cache));
        // The cache size varies, so only a non-blank value is required.
        assertTrue(cache, cache.matches("清除缓存 \\| \\S+ \\| "));
        assertEquals("护眼模式 | 关闭 | ", LifeUi.texts(settings.findViewById(R.id.layout_eye_case)));
    }

    @Test
    public void clearImageCacheEmptiesTheCacheFolders() throws Exception {
        // A 4096-byte file in image_manager_disk_cache gives the cache a non-zero size before the
        // clear.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        dir.mkdirs();
        File cached = new File(dir, "pic.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_cache).performClick();
        // The clear runs only after the dialog's ok_go is pressed; afterwards the file is gone and
        // tv_cache reads 0K.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_go).performClick();
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
    }

    /** Settings → eye care on → times 00:01-00:00 (night all day but one minute): stored as MonitorController reads them. */
    @Test
    @Config(qualifiers = "h640dp") // a common phone's height: the screen does not scroll
    public void eyeCareSwitchAndTimes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // The switch and the times are removed so the row starts at 关闭, and night_dialog is set to
        // true before the screen opens.
        prefs.edit().remove("eyecareenable").remove("eyecaretime").putBoolean("night_dialog", true).commit();
        ActivityController<SystemSettingActivity> settingsScreen = Robolectric.buildActivity(SystemSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class).putExtra("auto_index", "eyecare"))
                .setup();
        SystemSettingActivity settings = settingsScreen.get();
        assertEquals("关闭", ((TextView) settings.findViewById(R.id.tv_eye_case)).getText().toString());
        // The auto_index extra eyecare makes the settings screen start EyeCareSwithActivity on its
        // own, and that intent is read back here.
        Intent toSwitch = UserSession.next(settings);
        assertEquals(EyeCareSwithActivity.class.getName(), toSwitch.getComponent().getClassName());

        EyeCareSwithActivity eyeCare = Robolectric.buildActivity(EyeCareSwithActivity.class, toSwitch).setup().get();
        assertFalse(eyeCare.findViewById(R.id.layout_eyecase_time).isShown()); // the times show while eye care is on
        ((Switch) eyeCare.findViewById(R.id.switch_btn)).setChecked(true);
        // The switch writes eyecareenable at once, before any settle.
        assertTrue(prefs.getBoolean("eyecareenable", false));
        Start.settle(10);
        Start.tap(eyeCare.findViewById(R.id.layout_eyecase_time));
        Intent toTimes = UserSession.next(eyeCare);

        EyeCareTimectivity times = Robolectric.buildActivity(EyeCareTimectivity.class, toTimes).setup().get();
        TimePicker start = times.findViewById(R.id.tp_start);
        TimePicker end = times.findViewById(R.id.tp_end);
        Start.tap(times.findViewById(R.id.layout_eyecase_start));
        Start.settle(10);
        assertTrue(start.isShown() && !end.isShown());
        // Start 00:01 and end 00:00 are set in turn, each picker shown only by its own row; the
        // stored value reads 0:1:00/0:0:00, with the hour and minute unpadded.
        start.setHour(0);
        start.setMinute(1);
        Start.tap(times.findViewById(R.id.layout_eyecase_close));
        Start.settle(10);
        assertTrue(end.isShown() && !start.isShown());
        end.setHour(0);
        end.setMinute(0);
        assertEquals("0:1:00/0:0:00", prefs.getString("eyecaretime", ""));
        times.findViewById(R.id.backBtn).performClick();
        Start.settle(2);
        assertTrue(times.isFinishing());
        // MonitorController read the new window and dimmed the open screens
        java.lang.reflect.Field night = SwipeActivity.class.getDeclaredField("isInNightModel");
        night.setAccessible(true);
        assertTrue(night.getBoolean(eyeCare));

        // Pausing and resuming makes the settings screen read the times again, now shown padded as
        // 00:01 - 00:00.
        settingsScreen.pause().resume();
        assertEquals("00:01 - 00:00", ((TextView) settings.findViewById(R.id.tv_eye_case)).getText().toString());
        ((Switch) eyeCare.findViewById(R.id.switch_btn)).setChecked(false);
        // Turning eye care off clears night mode on the same open screen.
        assertFalse(night.getBoolean(eyeCare));
    }
}
