/*
 * Robolectric smoke tests of the about pages: the developer page's text names the 开发团队, and three
 * other about pages stay open right after setup.
 */
package au.com.valtevio.today.activity.about;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import au.com.valtevio.today.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Test
    public void developerPageShowsTeam() {
        AboutDeveloperActivity page = Robolectric.buildActivity(AboutDeveloperActivity.class).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.developerText)).getText().toString().contains("开发团队"));
    }

    @Test
    public void otherAboutPagesOpen() {
        // A page still open after setup did not finish itself while being created.
        assertTrue(!Robolectric.buildActivity(MyAboutIndexActivity.class).setup().get().isFinishing());
        assertTrue(!Robolectric.buildActivity(DisclaimerActivity.class).setup().get().isFinishing());
        assertTrue(!Robolectric.buildActivity(JoinUsActivity.class).setup().get().isFinishing());
    }
}
