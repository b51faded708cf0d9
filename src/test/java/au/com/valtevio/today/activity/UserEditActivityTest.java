/*
 * Robolectric tests of UserEditActivity, the profile editor. Edits to the about-me text and the
 * nickname pass through UserEditAboutmeActivity and reach the logged-in bean, then show in a newly
 * built UserCenterActivity. Logout asks for confirmation and then clears both the in-memory token
 * and the stored one. setUp logs out and logs in a newly registered account through
 * UserSession.freshAccount, so every test starts with its own session. The helper editText chains
 * the steps in order: touch a row, take the started intent, build the editor from it, type,
 * publish, and hand the editor's result back to the profile editor.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserEditActivityTest {

    /** The edits stay in the stand-in for the whole run, so they are made on a fresh account, not on the demo ones others read. */
    @Before
    public void setUp() throws Exception {
        UserSession.loggedOut();
        UserSession.login(UserSession.freshAccount(), "pass1234");
    }

    /** Edits a text field through UserEditAboutmeActivity and hands its result back to the profile editor. */
    private static void editText(UserEditActivity edit, int row, String text) {
        edit.findViewById(row).performClick();
        // The row's click starts the text editor; next takes that intent so it can be replayed
        // into a built activity.
        Intent toEditor = UserSession.next(edit);
        assertEquals(UserEditAboutmeActivity.class.getName(), toEditor.getComponent().getClassName());
        // Built from the same intent, so the editor receives whatever extras the profile editor
        // put on it for this row.
        UserEditAboutmeActivity editor = Robolectric.buildActivity(UserEditAboutmeActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.et_aboutme)).setText(text);
        editor.findViewById(R.id.publish_btn).performClick();
        // receiveResult calls the profile editor's onActivityResult with the editor's result
        // intent; without it the profile editor never learns the new text.
        shadowOf(edit).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /**
     * Built with no "uid" extra; the assertions that use it expect the logged-in user's own
     * details.
     */
    private static UserCenterActivity reloadCentre() {
        return Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)).setup().get();
    }

    @Test
    public void editAboutMeShowsInUserCentre() throws Exception {
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        editText(edit, R.id.tv_aboutme, "Loves the beach");
        // Polls the global bean, since the save reply arrives on a background thread.
        assertTrue(UserSession.settleUntil(() -> "Loves the beach".equals(LoginUser.LOGIN_USER_BEAN.getAboutme())));
        // The centre prefixes the about-me text with 简介:, so "Loves the beach" shows as "简介:Loves
        // the beach".
        assertEquals("简介:Loves the beach", ((TextView) reloadCentre().findViewById(R.id.tv_aboutme)).getText().toString());
    }

    @Test
    public void editNicknameShowsInUserCentre() throws Exception {
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        editText(edit, R.id.nickname, "Demo2");
        assertTrue(UserSession.settleUntil(() -> "Demo2".equals(LoginUser.LOGIN_USER_BEAN.getNickyname())));
        assertEquals("Demo2", ((TextView) reloadCentre().findViewById(R.id.nicky_name)).getText().toString());
    }

    @Test
    public void logoutClearsSession() throws Exception {
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        edit.findViewById(R.id.logout).performClick();
        // The click opens a confirmation dialog; its positive button, labelled 确定, is the one that
        // logs out.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.positive_button)).getText().toString());
        assertEquals("取消", ((TextView) confirm.findViewById(R.id.negative_button)).getText().toString());
        confirm.findViewById(R.id.positive_button).performClick();
        // The editor finishes only after the logout completes, so the checks below run after the
        // session is cleared.
        assertTrue(UserSession.settleUntil(edit::isFinishing));
        assertEquals("", LoginUser.TOKEN);
        // The default "x" makes a missing key fail; only an explicitly stored "" passes.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE)
                .getString("login_token", "x"));
    }
}
