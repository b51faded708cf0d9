/*
 * Opens HouseRentMapsActivity with a latitude and longitude in its Intent, after starting
 * ApiStandIn. It checks that the rendered window text names both nearby place kinds, 公交 and 医院.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map around a rent post, with the Intent a rent detail's address builds (lat, lng). */
@RunWith(RobolectricTestRunner.class)
public class HouseRentMapsActivityTest {

    @Test
    public void rentMapOpensWithNearbyKinds() throws Exception {
        ApiStandIn.start();
        Intent map = new Intent(RuntimeEnvironment.getApplication(), HouseRentMapsActivity.class)
                .putExtra("lat", -37.8149).putExtra("lng", 144.9646);
        // setup() takes the activity through create, start and resume, so the decor view holds a
        // laid-out screen before its text is gathered.
        Activity maps = Robolectric.buildActivity(HouseRentMapsActivity.class, map).setup().get();
        String shown = LifeUi.texts(maps.getWindow().getDecorView());
        // The gathered text is the assertion message, so a failure prints everything the screen
        // showed.
        assertTrue(shown, shown.contains("公交") && shown.contains("医院"));
    }
}
