package au.com.valtevio.today.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.fragment.update.NewestFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check: the stand-in has no newer version, so the screen says this one is newest. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void noNewerVersionShowsNewest() throws Exception {
        ApiStandIn.start();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)).setup().get();
        boolean newest = false;
        for (int i = 0; i < 40 && !newest; i++) {
            Start.settle(1);
            for (Fragment f : update.getSupportFragmentManager().getFragments()) {
                newest |= f instanceof NewestFragment && f.isVisible();
            }
        }
        assertTrue(newest);
    }
}
