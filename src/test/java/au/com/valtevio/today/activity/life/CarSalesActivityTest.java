/*
 * Robolectric tests of CarSalesActivity, the car board. "All brands" and the brand logos open
 * LifeListActivity with the board's tid, and the list shows only matching cars. Rows leave out the
 * spec labels, and a touch on a title opens FlutterLifeDetailActivity with the post's _id. Each
 * test starts ApiStandIn, and every list check polls with UserSession.settleUntil because replies
 * come on background threads. One test adds a car with a fractional price to the ApiStandIn store
 * and removes it again in finally, so the other tests see the usual cars.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car board (172): "all brands" opens the car list, which shows the cars for sale; a car opens its post. */
@RunWith(RobolectricTestRunner.class)
public class CarSalesActivityTest {

    @Test
    public void allBrandsListsCarsForSale() throws Exception {
        ApiStandIn.start();
        Activity board = Robolectric.buildActivity(CarSalesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarSalesActivity.class)).setup().get();
        board.findViewById(R.id.all_brands).performClick();
        Intent list = UserSession.next(board);
        // The list intent carries the board's tid, 172.
        assertEquals(172, list.getIntExtra("tid", 0));
        Activity cars = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(cars.getWindow().getDecorView()).contains("2015 年丰田卡罗拉出售")));
        // The title's parent is taken as its row; the row's texts must include none of the spec
        // labels.
        String shown = LifeUi.texts((View) LifeUi.withText(cars.getWindow().getDecorView(), "2015 年丰田卡罗拉出售").get(0).getParent());
        assertFalse(shown, shown.contains("年份") || shown.contains("公里数") || shown.contains("变速箱") || shown.contains("排量"));
        LifeUi.assertNoCarLines((View) LifeUi.withText(cars.getWindow().getDecorView(), "2015 年丰田卡罗拉出售").get(0).getParent());
        // a touch on a car's title opens its post
        Start.tap(LifeUi.withText(cars.getWindow().getDecorView(), "2015 年丰田卡罗拉出售").get(0));
        // The intent the title's touch started.
        Intent detail = UserSession.next(cars);
        assertEquals(FlutterLifeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 700005 is the id of the car post; the copy below starts from the same record.
        assertEquals("700005", detail.getStringExtra("_id"));
    }

    /** A car whose price is not a whole number lists with that price. */
    @Test
    public void carWithCentsInItsPriceListsWithIt() throws Exception {
        // start() returns the ApiStandIn instance, whose store holds the posts served to the
        // screens.
        stub.api.Store store = ApiStandIn.start().store();
        java.util.Map<String, Object> car;
        // The store is locked while changed, here and in finally, so the list is never altered
        // halfway through a request being served.
        synchronized (store) {
            // A copy of post 700005 keeps its other fields, so the new car lands on the same board
            // while 700005 itself stays unchanged.
            car = new java.util.HashMap<>(store.find("life", "700005"));
            car.put("_id", store.newId());
            car.put("title", "2016 年本田思域出售");
            // 12500.5 keeps its fraction through to the listed price.
            car.put("jiage", "12500.5");
            store.list("life").add(car);
        }
        try {
            Activity board = Robolectric.buildActivity(CarSalesActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CarSalesActivity.class)).setup().get();
            board.findViewById(R.id.all_brands).performClick();
            Activity cars = Robolectric.buildActivity(LifeListActivity.class, UserSession.next(board)).setup().get();
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(cars.getWindow().getDecorView()).contains("2016 年本田思域出售")));
            View row = (View) LifeUi.withText(cars.getWindow().getDecorView(), "2016 年本田思域出售").get(0).getParent();
            // Climbs from the title's parent until an ancestor contains car_price, since the price
            // may sit outside the title's direct parent.
            while (row.findViewById(R.id.car_price) == null) {
                row = (View) row.getParent();
            }
            // The price is shown with a leading $ and its fraction kept.
            assertEquals("$12500.5", ((android.widget.TextView) row.findViewById(R.id.car_price)).getText().toString());
        } finally {
            synchronized (store) {
                store.list("life").remove(car); // the board's other tests see its usual cars
            }
        }
    }

    @Test
    public void brandListsThatBrandsCarsOnly() throws Exception {
        ApiStandIn.start();
        Activity board = Robolectric.buildActivity(CarSalesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarSalesActivity.class)).setup().get();
        // The same board opens both brand lists, each from the intent its logo started.
        board.findViewById(R.id.toyota_logo).performClick();
        Activity toyota = Robolectric.buildActivity(LifeListActivity.class, UserSession.next(board)).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(toyota.getWindow().getDecorView()).contains("2015 年丰田卡罗拉出售")));
        board.findViewById(R.id.mazda_logo).performClick();
        Activity mazda = Robolectric.buildActivity(LifeListActivity.class, UserSession.next(board)).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(mazda.getWindow().getDecorView()).contains("2017 年马自达 3 出售")));
        // The Mazda list must leave out the Toyota car shown on the Toyota list.
        assertFalse(LifeUi.texts(mazda.getWindow().getDecorView()).contains("2015 年丰田卡罗拉出售"));
    }
}
