package au.com.valtevio.today.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.FreshProcess;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A later start with a valid cached start ad goes to the ad screen, which shows the ad. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashAdsTest {

    @Test
    public void validCachedAdOpensSplashAds() throws Exception {
        FreshProcess.reset(); // a new start: no activities of earlier tests on the app's stack
        ApiStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putInt("display_guide", 5).commit();
        long now = System.currentTimeMillis() / 1000;
        String ad = "[{\"_id\":\"9001\",\"title\":\"开屏\",\"url\":\"http://media.example/ad.html\","
                + "\"photo\":\"http://media.example/ad/start.jpg\",\"duration\":\"3\",\"adstype\":\"0\","
                + "\"pulltime\":\"" + now + "\",\"enddate\":\"" + (now + 86400) + "\"}]";
        app.getSharedPreferences("splash_ads_json", Context.MODE_PRIVATE).edit().putString("splash_ads", ad).commit();

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(app, WelcomeActivity.class)).setup().get();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Start.settle(1);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SplashAdsActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashAdsActivity.class, next).setup().get();
        Start.settle(2);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ads_image).getVisibility());
    }
}
