package au.com.valtevio.today.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The region list: choosing a city returns it to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void choosingCityReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityActivity.class);
        intent.putExtra("currentCityId", 2113);
        Activity city = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        city.findViewById(R.id.tv_meb).performClick();
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals(2114, shadowOf(city).getResultIntent().getIntExtra("current", 0));
    }
}
