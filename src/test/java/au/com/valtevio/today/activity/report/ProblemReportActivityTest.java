/*
 * Sends a feedback report from ProblemReportActivity as the demo user and checks the outcome in
 * three places: the emptied text field, the 反馈成功 toast and the newest entry of ApiStandIn's
 * "feedbacks" list.
 */
package au.com.valtevio.today.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProblemReportActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that the publish request goes out from a logged-in session.
        UserSession.loginDemo();
    }

    /** Feedback text and a contact are sent; on the server's reply the text field is emptied. */
    @Test
    public void sendsFeedback() throws Exception {
        ProblemReportActivity report = Robolectric.buildActivity(ProblemReportActivity.class).setup().get();
        EditText content = report.findViewById(R.id.report_content);
        content.setText("天气页面不刷新");
        ((EditText) report.findViewById(R.id.contact_type)).setText("demo@mail.example");
        report.findViewById(R.id.publish_btn).performClick();
        // The field empties once the reply is handled, so polling it puts the toast and store
        // checks after the round trip; assertTrue fails if the wait gives up.
        assertTrue(UserSession.settleUntil(() -> content.getText().length() == 0));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        java.util.List<java.util.Map<String, Object>> kept = ApiStandIn.start().store().list("feedbacks");
        assertEquals("天气页面不刷新", kept.get(kept.size() - 1).get("content"));
    }
}
