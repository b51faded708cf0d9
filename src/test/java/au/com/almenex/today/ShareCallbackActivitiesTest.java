/*
 * Checks that both share-callback activities, started with an intent whose error-code extra is 0,
 * handle that result and finish themselves during start-up, with no user action.
 */
package au.com.almenex.today;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import au.com.almenex.today.ddshare.DDShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareCallbackActivitiesTest {

    @Test
    public void weiboCallbackHandlesTheShareResultAndCloses() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class)
                .putExtra("_weibo_resp_errcode", 0);
        // setup() takes the activity through create, start and resume, so isFinishing() is true
        // only if it called finish() during one of those steps.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class, result).setup().get().isFinishing());
    }

    @Test
    public void dingTalkCallbackHandlesTheShareResultAndCloses() {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), DDShareActivity.class)
                .putExtra("_dd_errcode", 0);
        assertTrue(Robolectric.buildActivity(DDShareActivity.class, result).setup().get().isFinishing());
    }
}
