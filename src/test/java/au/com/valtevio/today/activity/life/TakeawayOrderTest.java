/*
 * Walks a takeaway order through activities that are each built by hand. openDish logs in, opens a
 * store's page and follows the tap on one dish to that dish's page. Each hop is read from the
 * shadow's next started intent, and its target class is asserted before it is built. One test
 * carries a quantity of two through delivery, the order summary, its text message and its share
 * boards. The other pushes the quantity to 100 to check the counter's cap.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ordering takeaway: a dish of a store's menu, its quantity, the delivery details, the order summary. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderTest {

    /** The store's page, from which a tap on 麻婆豆腐 opens that dish's page. */
    private static Activity openDish() throws Exception {
        UserSession.loginDemo();
        Intent toStore = new Intent(RuntimeEnvironment.getApplication(), TakeawayStoreDetailActivity.class).putExtra("sid", "500001");
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, toStore).setup().get();
        // The menu loads after setup. If the wait ends without the dish, the get(0) below throws.
        UserSession.settleUntil(() -> !LifeUi.withText(store.getWindow().getDecorView(), "麻婆豆腐").isEmpty());
        View dishRow = LifeUi.withText(store.getWindow().getDecorView(), "麻婆豆腐").get(0);
        View list = dishRow;
        // Climbs from the dish's text view to the enclosing list, because performItemClick needs
        // the AdapterView and the row's position in it.
        while (!(list instanceof AdapterView)) {
            list = (View) list.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) list;
        int pos = menu.getPositionForView(dishRow);
        menu.performItemClick(dishRow, pos, pos);
        // The dish page is started for a result, so it is read with the ForResult getter.
        Intent toDish = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(TakeawayDetailActivity.class.getName(), toDish.getComponent().getClassName());

        Activity dish = Robolectric.buildActivity(TakeawayDetailActivity.class, toDish).setup().get();
        UserSession.settleUntil(() -> ((TextView) dish.findViewById(R.id.tv_price)).getText().length() > 0);
        return dish;
    }

    @Test
    public void dishToDeliveryToOrderSummary() throws Exception {
        Activity dish = openDish();
        // substring(1) drops the price's first character, its currency sign, leaving a plain
        // number for parseDouble.
        String price = ((TextView) dish.findViewById(R.id.tv_price)).getText().toString().substring(1);
        Start.swipeToAndTap(dish, dish.findViewById(R.id.iv_add)); // the dish's + lies below the store's header
        Start.tap(dish.findViewById(R.id.iv_add));
        assertEquals("2", ((TextView) dish.findViewById(R.id.tv_num)).getText().toString());
        // Locale.ROOT keeps a point as the decimal mark. For example, a price of 12.50 doubled
        // gives "共 $25.00".
        String total = String.format(java.util.Locale.ROOT, "共 $%.2f", Double.parseDouble(price) * 2);
        assertEquals(total, ((TextView) dish.findViewById(R.id.tv_total_price)).getText().toString());
        Start.swipeToAndTap(dish, dish.findViewById(R.id.ll_confirm_order)); // 选好了
        Intent toDelivery = shadowOf(dish).getNextStartedActivity();
        assertEquals(TakeawayPeisongActivity.class.getName(), toDelivery.getComponent().getClassName());

        Activity delivery = Robolectric.buildActivity(TakeawayPeisongActivity.class, toDelivery).setup().get();
        ((EditText) delivery.findViewById(R.id.et_contact)).setText("Demo");
        ((EditText) delivery.findViewById(R.id.et_phone)).setText("0400000001");
        ((EditText) delivery.findViewById(R.id.et_address)).setText("1 Swanston St");
        // With contact, phone and address filled, this tap must start the order summary.
        delivery.findViewById(R.id.tv_next).performClick();
        Intent toOrder = shadowOf(delivery).getNextStartedActivity();
        assertEquals(TakeawayOrderActivity.class.getName(), toOrder.getComponent().getClassName());

        Activity order = Robolectric.buildActivity(TakeawayOrderActivity.class, toOrder).setup().get();
        String shown = LifeUi.texts(order.getWindow().getDecorView());
        // The summary's text must carry the dish name, the quantity as X2 and the typed address.
        // The message argument prints the whole text on failure.
        assertTrue(shown, shown.contains("麻婆豆腐") && shown.contains("X2") && shown.contains("1 Swanston St"));
        Start.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_change_position)); // the guide over the order
        Start.tap(order.findViewById(R.id.ll_duanxin)); // 短信, in the page's bottom bar, texts the order to the store
        Intent sms = shadowOf(order).getNextStartedActivity();
        // The SMS intent targets the store's number as an smsto: URI. Its body lists the dish with
        // its quantity after an asterisk.
        assertEquals("smsto:0390000002", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("麻婆豆腐  *2"));
        Start.tap(order.findViewById(R.id.iv_share)); // the top bar's share draws the order's picture and opens its board
        View board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(LifeUi.texts(board).contains("分享到"));
        Start.tap(LifeUi.withText(board, "取消").get(0)); // the store's link board (the base page's share) shows over it
        // The picture board is not the latest popup, so every window view is searched for a shown
        // one that holds 保存图片.
        View pictureBoard = android.view.WindowManagerGlobal.getInstance().getWindowViews().stream()
                .filter(w -> w.isShown() && !LifeUi.withText(w, "保存图片").isEmpty()).findFirst().get();
        Start.tap(LifeUi.withText(pictureBoard, "保存图片").get(0));
        assertEquals("图片已保存", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hundredthDishShowsNinetyNinePlus() throws Exception {
        Activity dish = openDish();
        String price = ((TextView) dish.findViewById(R.id.tv_price)).getText().toString().substring(1);
        Start.swipeToAndTap(dish, dish.findViewById(R.id.iv_add));
        // Together with the first tap above, the loop makes 100 taps in all, since n runs from 2
        // to 100.
        for (int n = 2; n <= 100; n++) {
            Start.tap(dish.findViewById(R.id.iv_add));
        }
        // Past 99 the counter shows 99+. The + button becomes INVISIBLE, which keeps its space in
        // the layout.
        assertEquals("99+", ((TextView) dish.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.INVISIBLE, dish.findViewById(R.id.iv_add).getVisibility());
        // The total still counts all 100 dishes, so the cap applies only to the shown number. For
        // example, a price of 12.50 gives "共 $1250.00".
        String total = String.format(java.util.Locale.ROOT, "共 $%.2f", Double.parseDouble(price) * 100);
        assertEquals(total, ((TextView) dish.findViewById(R.id.tv_total_price)).getText().toString());
    }
}
