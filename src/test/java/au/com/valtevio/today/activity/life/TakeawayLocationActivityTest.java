/*
 * Drives the location picker on its own. Text typed into the search box must come back as a
 * suggestion row. Picking that row must close the screen with RESULT_OK and return the typed
 * address in the "location" extra.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The delivery/store address: typed, suggested by Places, picked and returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayLocationActivityTest {

    @Test
    public void typedAddressIsSuggestedAndReturned() throws Exception {
        Activity location = Robolectric.buildActivity(TakeawayLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayLocationActivity.class)).setup().get();
        ((EditText) location.findViewById(R.id.et_search)).setText("1 Swanston St");
        ListView places = location.findViewById(R.id.lv_places);
        // Suggestions arrive later, so the test settles until the list has an adapter with at
        // least one row. The assertion fails if the wait ends before any suggestion shows.
        assertTrue(UserSession.settleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0));
        // Clicks position 0 with no row view passed, so the screen must finish from the position
        // alone.
        places.performItemClick(null, 0, 0);
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        // The returned extra is exactly the text typed above, not a reformatted suggestion.
        assertEquals("1 Swanston St", shadowOf(location).getResultIntent().getStringExtra("location"));
    }
}
