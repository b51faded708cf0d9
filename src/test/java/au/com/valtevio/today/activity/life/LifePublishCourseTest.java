/*
 * A single Robolectric test of the course row on the book form (tid 173). Clicking the row starts
 * PublishCourseActivity for a result. The test types a course code into the first course row and
 * picks a local picture through the popup sheet. It waits for the picture's ImageInfo to get a
 * playurl, confirms, and then hands the result code and intent back to the form. The form's row
 * should then read "ECON1001 ". cover writes the 8×8 PNG that is used as the picked picture.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import au.com.valtevio.today.PublishCourseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A book's courses: edited in PublishCourseActivity and returned into the book form's row. */
@RunWith(RobolectricTestRunner.class)
public class LifePublishCourseTest {

    @Test
    public void courseRowsReturnToForm() throws Exception {
        UserSession.loginDemo();
        Activity form = LifePublishActivityTest.open(173, "图书");
        View row = LifePublishSelectorsTest.row(form, "course");
        row.findViewById(R.id.rl_item).performClick();
        // The captured start is kept so that the same intent can be passed back with the result
        // later, letting the form match the result to its request.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PublishCourseActivity.class.getName(), open.intent.getComponent().getClassName());
        PublishCourseActivity courses = Robolectric.buildActivity(PublishCourseActivity.class, open.intent).setup().get();
        assertEquals("添加", courses.m_btn_publish.getText().toString()); // the button adds a course row

        View course = ((LinearLayout) courses.findViewById(R.id.ll_publish)).getChildAt(0);
        ((EditText) course.findViewById(R.id.et_course)).setText("ECON1001");
        course.findViewById(R.id.tv_course).performClick();
        // The latest popup window is the sheet that the tv_course click just showed.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_local).performClick();
        Start.settle(2);
        ShadowActivity.IntentForResult pick = shadowOf(courses).getNextStartedActivityForResult();
        // The picker that tv_local started is answered with RESULT_OK and a file Uri of the PNG
        // written by cover.
        shadowOf(courses).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover())));
        // The course row's tag holds its ImageInfo, and the test waits until its playurl stops
        // being empty before confirming.
        PublishCourseActivity.ImageInfo info = (PublishCourseActivity.ImageInfo) course.getTag();
        assertTrue(UserSession.settleUntil(() -> !info.playurl.isEmpty()));

        courses.findViewById(R.id.verifyOk).performClick();
        assertTrue(courses.isFinishing());
        // The finished course screen's result code and intent are delivered to the form against
        // the original request intent.
        shadowOf(form).receiveResult(open.intent, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
        // The expected value ends with a space after the course code, and the comparison is exact.
        assertEquals("ECON1001 ", LifePublishSelectorsTest.value(row, R.id.tv_value));
    }

    private static File cover() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 ARGB bitmap is compressed to PNG in the cache dir, giving the picker a real
            // image file to return.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
