package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car board (172): "all brands" opens the car list, which shows the cars for sale. */
@RunWith(RobolectricTestRunner.class)
public class CarSalesActivityTest {

    @Test
    public void allBrandsListsCarsForSale() throws Exception {
        ApiStandIn.start();
        Activity board = Robolectric.buildActivity(CarSalesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarSalesActivity.class)).setup().get();
        board.findViewById(R.id.all_brands).performClick();
        Intent list = UserSession.next(board);
        assertEquals(172, list.getIntExtra("tid", 0));
        Activity cars = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(cars.getWindow().getDecorView()).contains("2015 年丰田卡罗拉出售")));
    }
}
