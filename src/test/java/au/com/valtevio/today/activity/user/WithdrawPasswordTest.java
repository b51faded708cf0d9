/*
 * Tests setting the withdraw password, adding a bank card and withdrawing, each on a newly created
 * logged-in account. The type helper presses digits on a keypad by grid position, and page finds a
 * password step's view through its fragment's "step" argument. The tests check the screens, and
 * also the server's copy of the user from UserSession.serverUser, the method of the last request
 * from ApiStandIn, and the shared preferences. The withdrawal test first sets the password and
 * card through UserCenterRepository, then opens the cash detail screen.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.views.VirtualKeyboardView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wallet's withdraw password, bank card and a withdrawal, on fresh accounts. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPasswordTest {

    @Before
    public void setUp() throws Exception {
        // Logging out first lets the next login replace whatever session an earlier test left
        // behind.
        UserSession.loggedOut();
        // A new account has no withdraw password yet, so an unset password reads as an empty
        // dealpass.
        UserSession.login(UserSession.freshAccount(), "pass1234");
    }

    /** Presses digits on a keypad (1-9 are positions 0-8, 0 is position 10). */
    private static void type(View root, int keyboardId, String digits) {
        VirtualKeyboardView keyboard = root.findViewById(keyboardId);
        for (char c : digits.toCharArray()) {
            // A worked example: '5' gives '5' - '1' = 4, and '0' gives 10, so this helper never
            // presses position 9.
            int position = c == '0' ? 10 : c - '1';
            // No item view is passed, and the position is given again as the row id.
            keyboard.getGridView().performItemClick(null, position, position);
        }
    }

    private static View page(DrwapassActivity a, int step) {
        // Scans every fragment the activity holds and returns the view of the first one whose
        // "step" argument matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Bundle.getInt yields 0 for a missing key, so step 0 also matches a fragment whose
            // arguments lack "step".
            if (f.getArguments() != null && f.getArguments().getInt("step") == step) {
                return f.getView();
            }
        }
        // Failing here names the missing step, rather than leaving a null view for the type helper
        // to trip on.
        throw new AssertionError("no page " + step);
    }

    @Test
    public void equalEntriesSetTheWithdrawPassword() throws Exception {
        DrwapassActivity set = Robolectric.buildActivity(DrwapassActivity.class).setup().get();
        // The first six digits go on page 0, and the same six go on page 1 as the confirmation.
        type(page(set, 0), R.id.psw_keyboard, "258025");
        // Lets the activity move to the second page before the confirmation is typed.
        Start.settle(2);
        type(page(set, 1), R.id.psw_keyboard, "258025");
        // The activity finishes only after matching entries are accepted, so the checks below run
        // after the request has completed.
        assertTrue(UserSession.settleUntil(set::isFinishing));
        assertEquals(MyCashDetailActivity.class.getName(), UserSession.next(set).getComponent().getClassName());
        assertEquals("258025", UserSession.serverUser().optString("dealpass"));
        // the password goes in the form body, not in the URL
        assertEquals("POST", ApiStandIn.start().lastRequest("invite/setDealPass").method);
        // The activity also records locally that a password now exists, as "1" under
        // WEALTH_HASSPWS.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("WEALTH", Context.MODE_PRIVATE).getString("WEALTH_HASSPWS", ""));
    }

    @Test
    public void differentEntriesShowTheError() throws Exception {
        DrwapassActivity set = Robolectric.buildActivity(DrwapassActivity.class).setup().get();
        type(page(set, 0), R.id.psw_keyboard, "111111");
        Start.settle(2);
        // 111111 followed by 222222 is a mismatch.
        type(page(set, 1), R.id.psw_keyboard, "222222");
        Start.settle(2);
        // The error appears back on the first-entry page, not on the confirmation page.
        TextView error = page(set, 0).findViewById(R.id.tv_psw_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(set.getString(R.string.user_drwapsw_not_equal), error.getText().toString());
        // optString returns "" for a missing key, so this shows that no password reached the
        // server.
        assertEquals("", UserSession.serverUser().optString("dealpass"));
    }

    @Test
    public void addBankCardSavesIt() throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_bsb)).setText("062000");
        ((EditText) add.findViewById(R.id.et_no)).setText("12345678");
        ((EditText) add.findViewById(R.id.et_name)).setText("Amy Lee");
        add.findViewById(R.id.btn_add_bank).performClick();
        assertTrue(UserSession.settleUntil(add::isFinishing));
        // The account number typed in the form is what the server stores.
        assertEquals("12345678", UserSession.serverUser().optString("accno"));
    }

    /** Cash detail → withdraw → the password popup: a wrong password is refused, the right one withdraws, then the empty balance shows the minimum; balance payments list it. */
    @Test
    public void withdrawAsksForThePassword() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("token", LoginUser.TOKEN);
        p.put("dealpass", "135790");
        // blockingFirst waits for the reply, so the password is set before the screen opens.
        new UserCenterRepository().setDealPass(p).blockingFirst();
        p.put("bsb", "062000");
        p.put("accno", "12345678");
        p.put("realname", "Amy Lee");
        // The same map is reused, so this request carries the token and dealpass as well as the
        // bank fields.
        new UserCenterRepository().bankup(p, "test").blockingFirst();

        MyCashDetailActivity cash = Robolectric.buildActivity(MyCashDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCashDetailActivity.class)).setup().get();
        TextView balance = cash.findViewById(R.id.tv_curr_amount);
        // 60.00 is the balance the wallet reply brings; waiting for it ensures the screen has
        // loaded before withdrawing.
        assertTrue(UserSession.settleUntil(() -> "60.00".contentEquals(balance.getText())));
        cash.findViewById(R.id.tv_cash).performClick();
        // The popup is reached by reflection because the activity offers no other way to get it.
        java.lang.reflect.Field f = MyCashDetailActivity.class.getDeclaredField("popEnterPassword");
        f.setAccessible(true);
        assertTrue(UserSession.settleUntil(() -> {
            try {
                return f.get(cash) != null && ((PopupWindow) f.get(cash)).isShowing();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked IllegalAccessException, so it is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }));
        View pop = ((PopupWindow) f.get(cash)).getContentView();
        type(pop, R.id.pop_keyboard, "000000");
        Start.settle(10);
        // After a wrong password the balance stays at 60.00, so no withdrawal took place.
        assertEquals("60.00", balance.getText().toString());
        type(pop, R.id.pop_keyboard, "135790");
        // With the right password the whole 60.00 is withdrawn, leaving 0.00.
        assertTrue(UserSession.settleUntil(() -> "0.00".contentEquals(balance.getText())));
        assertEquals("POST", ApiStandIn.start().lastRequest("invite/topickup").method);
        cash.findViewById(R.id.tv_cash).performClick();
        // The message is checked only after the balance reads 0.00, which is below the 50 needed
        // to withdraw.
        assertEquals("余额需满 50 元才可提现",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());

        // the balance payments list the reward and the withdrawal
        cash.findViewById(R.id.tv_balance_payment).performClick();
        BalancePaymentDetailActivity payments = Robolectric.buildActivity(BalancePaymentDetailActivity.class,
                UserSession.next(cash)).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(payments.getWindow().getDecorView(), R.id.pull_listview) == 2));
    }
}
