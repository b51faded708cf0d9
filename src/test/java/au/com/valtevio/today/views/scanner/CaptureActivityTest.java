package au.com.valtevio.today.views.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.FreshProcess;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The toolbar's scan: a code the backend keeps verifies (KTV口令验证成功), another is refused with the backend's word. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static void scan(Activity main, String code) {
        UserSession.allowClick();
        main.findViewById(R.id.scan_action).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, UserSession.next(main)).setup().get();
        ((EditText) capture.findViewById(R.id.capture_code)).setText(code);
        capture.findViewById(R.id.capture_confirm).performClick();
    }

    /** The last shown dialog that says KTV口令验证成功 (the check's progress shows in a dialog too). */
    private static Dialog verified() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (LifeUi.texts(d.getWindow().getDecorView()).contains("KTV口令验证成功")) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void aKnownCodeVerifiesAndAnUnknownOneIsRefused() throws Exception {
        ApiStandIn.start();
        FreshProcess.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        scan(main, "KTV2020");
        assertTrue(UserSession.settleUntil(() -> verified() != null));
        Dialog verified = verified();
        verified.findViewById(R.id.select).performClick();

        scan(main, "NOSUCHCODE");
        assertTrue(UserSession.settleUntil(() -> "口令无效".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(verified, verified());
    }
}
