package au.com.valtevio.today.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.FreshProcess;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.RoundProgressBar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A logged-out first start fetches the start ad of the stand-in (startads.json); the next start
 * shows it on the ad screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeSplashAdsTest {

    private Activity welcome;

    private ActivityController<SplashAdsActivity> secondStart() throws Exception {
        return secondStart(false);
    }

    private ActivityController<SplashAdsActivity> secondStart(boolean video) throws Exception {
        return secondStart(video, "3");
    }

    /** The first start, then the second one up to the ad screen; with video the kept ad is a video ad; duration is its duration field. */
    private ActivityController<SplashAdsActivity> secondStart(boolean video, String duration) throws Exception {
        FreshProcess.reset();
        ApiStandIn.start();
        Start.launch();
        Context app = RuntimeEnvironment.getApplication();
        // logged out, config/startup was sent and its ad kept
        assertTrue(UserSession.settleUntil(() -> BaseUtils.getSplashAds(app).contains("9001")));
        String kept = BaseUtils.getSplashAds(app).replace("\"duration\":\"3\"", "\"duration\":\"" + duration + "\"");
        if (video) {
            kept = kept.replace("\"adstype\":\"0\"", "\"adstype\":\"1\"").replace("start-newyear.jpg", "start-newyear.mp4");
        }
        app.getSharedPreferences("splash_ads_json", Context.MODE_PRIVATE).edit().putString("splash_ads", kept).commit();

        FreshProcess.reset();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        Intent next = UserSession.next(welcome);
        assertEquals(SplashAdsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        ActivityController<SplashAdsActivity> splash = Robolectric.buildActivity(SplashAdsActivity.class, next).setup();
        Start.settle(2);
        return splash;
    }

    @Test
    public void theAdFillsTheScreenAndATapOpensIt() throws Exception {
        ActivityController<SplashAdsActivity> controller = secondStart();
        SplashAdsActivity splash = controller.get();
        ImageView ad = splash.findViewById(R.id.ads_image);
        View content = splash.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(content.getWidth(), ad.getWidth());
        assertEquals(content.getHeight(), ad.getHeight());
        Bitmap picture = ((BitmapDrawable) ad.getDrawable()).getBitmap();
        assertEquals(120, picture.getWidth()); // the stand-in's picture, decoded from the cache
        assertEquals(0xDD, picture.getPixel(60, 60) & 0xFF, 8);

        ad.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://www.example/news/fireworks-newyear.html", new JSONObject(main.getStringExtra("adsjson")).getString("url"));
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy(); // as the system does with a finished screen
        // the main screen opens the ad's page
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent[] page = new Intent[1];
        assertTrue(UserSession.settleUntil(() -> {
            for (Intent i = UserSession.next(home); i != null && page[0] == null; i = UserSession.next(home)) {
                page[0] = i.hasExtra("url") ? i : null;
            }
            return page[0] != null;
        }));
        assertEquals("http://www.example/news/fireworks-newyear.html", page[0].getStringExtra("url"));
    }

    @Test
    public void skipLeavesOneMainActivityAndClosesTheStartScreens() throws Exception {
        ActivityController<SplashAdsActivity> controller = secondStart();
        SplashAdsActivity splash = controller.get();
        splash.findViewById(R.id.round_progressbar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy(); // as the system does with a finished screen
        assertFalse(SplashAdsActivity.showing());
        Start.settle(1);
        Thread.sleep(3500); // the ad's countdown would have ended
        Start.settle(2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** A video ad skipped at once: the skip opens the main screen, the player's one-second check opens it no second time. */
    @Test
    public void skippingAVideoAdOpensOneMainActivity() throws Exception {
        ActivityController<SplashAdsActivity> controller = secondStart(true);
        SplashAdsActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textureview).getVisibility());
        splash.findViewById(R.id.round_progressbar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy(); // as the system does with a finished screen
        Start.settle(30); // past the one-second check
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A video ad with an empty duration field: once its 5 s video is prepared, it counts down those 5 s. */
    @Test
    public void aVideoAdWithoutDurationCountsDownTheVideo() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0)); // the kept video, 5 s long
        SplashAdsActivity splash = secondStart(true, "").get();
        TextureView video = splash.findViewById(R.id.textureview);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), video.getWidth(), video.getHeight()); // its surface is ready
        Start.settle(2);
        assertEquals(500, ((RoundProgressBar) splash.findViewById(R.id.round_progressbar)).getMax());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** An image ad with an empty duration field gets no countdown: the ad screen goes on to the main screen. */
    @Test
    public void anImageAdWithoutDurationGoesOnToTheMainScreen() throws Exception {
        SplashAdsActivity splash = secondStart(false, "").get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(main != null && MainActivity.class.getName().equals(main.getComponent().getClassName()));
    }
}
