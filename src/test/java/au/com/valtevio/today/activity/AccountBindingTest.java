/*
 * Drives the phone binding, phone change and company certification screens through Robolectric,
 * then reads the account back with UserSession.serverUser() to confirm each change reached the
 * backend, not just the screen. The code flows share one order: fill the number, tap the code
 * button, wait until that button is disabled, type the code, submit, wait for the activity to
 * finish, then check its result and the server record. The certification flow instead feeds a
 * picked image back by hand, passes a confirmation dialog and fetches the stored photo to compare
 * sizes.
 */
package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obrovo.app.imagelib.entity.ImageBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding and changing the account's phone, and the company certification, on fresh accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {

    /**
     * Each test runs on an account nobody else has touched, so a phone number or certification
     * left by one test cannot satisfy another's assertions.
     */
    @Before
    public void setUp() throws Exception {
        // Logging out first drops any session an earlier test left, so the login below is the only
        // one in effect.
        UserSession.loggedOut();
        UserSession.login(UserSession.freshAccount(), "pass1234");
    }

    @Test
    public void bindMobileWithCode() throws Exception {
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.bind_mobile)).setText("0411222333");
        Start.tap(bind.findViewById(R.id.get_verifi_code)); // 获取验证码, where it shows
        // The disabled button is the sign that the code request was accepted and its countdown
        // began; the test polls for it with settleUntil instead of assuming the request completes
        // at once.
        assertTrue(UserSession.settleUntil(() -> !bind.findViewById(R.id.get_verifi_code).isEnabled()));
        ((EditText) bind.findViewById(R.id.verifi_code)).setText("1234");
        bind.findViewById(R.id.bind_complete).performClick();
        assertTrue(UserSession.settleUntil(bind::isFinishing));
        // RESULT_OK tells the opening screen the binding succeeded; the server check that follows
        // proves the number itself was stored.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("0411222333", UserSession.serverUser().optString("mobile"));
    }

    /** Leaving the screen (to read the SMS) and coming back: the countdown goes on instead of freezing. */
    @Test
    public void bindMobileCountdownGoesOnAfterComingBack() throws Exception {
        // The controller is kept, not just the activity, so the test can later drive pause, stop,
        // start and resume on this same screen.
        ActivityController<BindMobileActivity> screen = Robolectric.buildActivity(BindMobileActivity.class).setup();
        BindMobileActivity bind = screen.get();
        ((EditText) bind.findViewById(R.id.bind_mobile)).setText("0411222444");
        Start.tap(bind.findViewById(R.id.get_verifi_code));
        TextView code = bind.findViewById(R.id.get_verifi_code);
        // A label ending in "s)" is the running countdown, so it must appear before the screen is
        // left.
        assertTrue(UserSession.settleUntil(() -> code.getText().toString().endsWith("s)")));
        screen.pause().stop();
        // Time passes while the screen is stopped; the label read right after is the value the
        // countdown would be stuck at if it froze.
        Start.settle(2);
        String shown = code.getText().toString();
        screen.start().resume();
        // After resuming, the label must move on from that snapshot; still ending in "s)" and
        // staying disabled shows the countdown is running, not reset.
        assertTrue(UserSession.settleUntil(() -> !code.getText().toString().equals(shown)));
        assertTrue(code.getText().toString().endsWith("s)"));
        assertFalse(code.isEnabled());
    }

    @Test
    public void changeMobileFromDetailBackToCaller() throws Exception {
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        change.findViewById(R.id.tv_change).performClick();
        // UserSession.next returns the intent the change screen started, which must be the detail
        // screen built on the next line.
        Intent toDetail = UserSession.next(change);
        ChangeMobileDetailActivity detail = Robolectric.buildActivity(ChangeMobileDetailActivity.class, toDetail).setup().get();
        ((EditText) detail.findViewById(R.id.edt_mobile)).setText("0499888777");
        Start.tap(detail.findViewById(R.id.get_verifi_code));
        assertTrue(UserSession.settleUntil(() -> !detail.findViewById(R.id.get_verifi_code).isEnabled()));
        ((EditText) detail.findViewById(R.id.verifi_code)).setText("1234");
        detail.findViewById(R.id.tv_change).performClick();
        assertTrue(UserSession.settleUntil(detail::isFinishing));

        // Robolectric does not deliver a finished activity's result to its caller, so the detail
        // screen's result intent is handed back by hand; the caller must then finish and forward
        // the new number as "newMobile".
        shadowOf(change).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(change.isFinishing());
        assertEquals("0499888777", shadowOf(change).getResultIntent().getStringExtra("newMobile"));
        assertEquals("0499888777", UserSession.serverUser().optString("mobile"));
    }

    @Test
    public void certificationSubmitsProofAbnAndEmail() throws Exception {
        File proof = new File(RuntimeEnvironment.getApplication().getCacheDir(), "abn.png");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            // An 8x8 PNG is written so its width can later tell the served photo apart from any
            // other image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        ((EditText) cert.findViewById(R.id.abn_edit)).setText("51824753556");
        cert.findViewById(R.id.publish_btn).performClick();
        // Submitting with an ABN but no image is refused with this toast, and nothing is sent.
        assertEquals("请上传公司资质证明图片！", ShadowToast.getTextOfLatestToast());

        // With storage permissions granted, add_image goes straight to the picker instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        cert.findViewById(R.id.add_image).performClick();
        Intent toPicker = UserSession.next(cert);
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean("cache", proof.length(), "abn.png", proof.getPath(), true, 8, 8));
        // The picker's answer is simulated: an "images" list holding one ImageBean that points at
        // the PNG's path and its 8x8 size.
        shadowOf(cert).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("images", images));
        ((EditText) cert.findViewById(R.id.email_edit)).setText("firm@mail.example");
        cert.findViewById(R.id.publish_btn).performClick();
        // the confirmation stays up, the screen open beneath it, until 确定 closes both
        assertTrue(UserSession.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok_go) != null));
        // While the confirmation dialog shows, the screen must not yet be finishing.
        assertFalse(cert.isFinishing());
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_go));
        assertTrue(UserSession.settleUntil(cert::isFinishing));
        assertEquals("2", UserSession.serverUser().optString("vitem")); // certified: the V badge
        // The last entry in the "attests" list is the one this test just submitted, since each
        // account here is fresh.
        List<Map<String, Object>> kept = ApiStandIn.start().store().list("attests");
        Bitmap served = BitmapFactory.decodeStream(new URL((String) kept.get(kept.size() - 1).get("photo")).openStream());
        assertEquals(8, served.getWidth()); // the uploaded proof, not the grey placeholder
    }
}
