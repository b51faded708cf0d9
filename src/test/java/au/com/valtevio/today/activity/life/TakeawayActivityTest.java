/*
 * Checks the city's takeaway stores: the store list and its area and cuisine filters, a store's
 * page with menu, call and detail tab, saving a store as a favourite, and the owner taking the
 * store down and back. The tests fill MainActivity's static config (labels, dish types, areas,
 * cities) from LifeUi.cdn before building the screens that read it. Store pages are opened from
 * the sid that the store list puts into its intent.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.adapters.favorite.LifeFavoriteAdapter;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.fragment.favorite.LifeFavoriteFragment;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Takeaway: the stores of the city (life home's 外卖) and a store's page. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayActivityTest {

    /**
     * Runs before every test in this class, so each one starts with ApiStandIn running.
     */
    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    @Test
    public void storesListOpensStorePage() throws Exception {
        JSONObject tids = LifeUi.cdn("tidVsName.json"); // the labels MainActivity keeps at start
        // The labels are added to MainActivity's static list. The Iterable lambda wraps the
        // JSONObject's key iterator for this one loop.
        for (String tid : (Iterable<String>) tids::keys) MainActivity.lifeTidList.add(new LifeTidBean(tid, tids.getString(tid)));
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayActivity.class)).setup().get();
        UserSession.settleUntil(() -> LifeUi.texts(stores.getWindow().getDecorView()).contains("川味小馆"));
        String rows = LifeUi.texts(stores.getWindow().getDecorView());
        // The row shows the store's opening days as the full week.
        assertTrue(rows, rows.contains("周一 周二 周三 周四 周五 周六 周日"));
        UserSession.allowClick();
        // On failure the message holds the screen's texts.
        assertTrue(LifeUi.texts(stores.getWindow().getDecorView()), LifeUi.click(stores.getWindow().getDecorView(), "川味小馆"));
        Intent next = shadowOf(stores).getNextStartedActivity();
        assertEquals(TakeawayStoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("500001", next.getStringExtra("sid"));
    }

    /** 配送区域 and 菜系, picked by touch, narrow the stores; each one's 不限 shows every store again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // both stores' rows on screen
    public void filtersNarrowStores() throws Exception {
        MainActivity.lifeVidJson = LifeUi.cdn("vidVsTid.json"); // the dish types and areas MainActivity keeps at start
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json");
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeawayActivity.class)).setup().get();
        View root = stores.getWindow().getDecorView();
        // Both the last store and the header's 下拉刷新 text must show before the filters are used.
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains("港式茶餐厅") && LifeUi.texts(root).contains("下拉刷新")));
        // In each step, the first text is the tab to tap, the middle texts are touches in its
        // popup, and the last lists the stores then shown. A tab's label becomes the choice made,
        // so the next step reopens it by that text; for example "Box Hill", then "C", then
        // "Carlton" leaves only 港式茶餐厅.
        String[][] steps = {{"配送区域", "Box Hill", "川味小馆"}, {"Box Hill", "C", "Carlton", "港式茶餐厅"}, // the tab, touches in its popup, the stores then shown
                {"Carlton", "不限", "川味小馆, 港式茶餐厅"}, {"菜系", "粤菜", "港式茶餐厅"}, {"粤菜", "不限", "川味小馆, 港式茶餐厅"}};
        for (String[] s : steps) {
            Start.tap(LifeUi.withText(root, s[0]).get(0));
            Start.settle(1);
            for (int i = 1; i < s.length - 1; i++) {
                Start.tap(LifeUi.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), s[i]).get(0));
            }
            // Each of the two stores must be shown exactly when the step's last text names it. The
            // failure message starts with the last touch.
            assertTrue(s[s.length - 2] + ": " + LifeUi.texts(root), UserSession.settleUntil(() -> java.util.stream.Stream.of("川味小馆", "港式茶餐厅")
                    .allMatch(t -> LifeUi.texts(root).contains(t) == s[s.length - 1].contains(t))
                    && LifeUi.texts(root).contains("下拉刷新"))); // the header closed: a choice made before is not refreshed
        }
    }

    @Test
    public void storePageShowsMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeawayStoreDetailActivity.class).putExtra("sid", "500001");
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, intent).setup().get();
        UserSession.settleUntil(() -> LifeUi.texts(store.getWindow().getDecorView()).contains("麻婆豆腐"));
        String shown = LifeUi.texts(store.getWindow().getDecorView());
        assertTrue(shown, shown.contains("麻婆豆腐"));
        // None of the owner's edit, delete or top buttons may show on this page.
        assertFalse(shown, shown.contains("编辑") || shown.contains("删除") || shown.contains("置顶")); // the owner's buttons
        Start.swipeToAndTap(store, store.findViewById(R.id.rl_menu_tab)); // the 菜单 tab's row, below the store's header, opens the price order
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The permission is granted before the tap, since the test expects ACTION_CALL to be
        // started with the store's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Start.swipeToAndTap(store, store.findViewById(R.id.ll_chat_contcat)); // 联系店主 calls the store
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0390000002", call.getDataString());
    }

    @Test
    public void storeIsSavedAsFavourite() throws Exception {
        UserSession.loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeawayStoreDetailActivity.class).putExtra("sid", "500001");
        Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, intent).setup().get();
        UserSession.settleUntil(() -> LifeUi.texts(store.getWindow().getDecorView()).contains("麻婆豆腐"));
        Start.tap(store.findViewById(R.id.iv_coll)); // in the top bar
        // The top-bar icon becomes selected only after the save completes, so the test waits for
        // it.
        assertTrue(UserSession.settleUntil(() -> store.findViewById(R.id.iv_coll).isSelected()));

        // 我的收藏 (the life records' favourites page) lists the kept posts but not the store, which a tap there
        // could not open; a new process keeps no favourites page for reuse
        java.lang.reflect.Field kept = LifeFavoriteFragment.class.getDeclaredField("fragment");
        // The field is private, so it is made accessible and set to null. MainRecordActivity then
        // creates a new favourites fragment rather than one kept by an earlier test.
        kept.setAccessible(true);
        kept.set(null, null);
        Activity records = Robolectric.buildActivity(MainRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 1)).setup().get();
        View root = records.getWindow().getDecorView();
        assertTrue(UserSession.settleUntil(() -> MyPostsActionsTest.listOf(root, LifeFavoriteAdapter.class) != null
                && MyPostsActionsTest.rows(MyPostsActionsTest.listOf(root, LifeFavoriteAdapter.class)).getCount() > 0));
        ListView list = MyPostsActionsTest.listOf(root, LifeFavoriteAdapter.class);
        ListAdapter rows = MyPostsActionsTest.rows(list);
        StringBuilder shown = new StringBuilder(); // each row as the list draws it when scrolled to
        // Each row is built through getView, so rows not yet on screen are read as well.
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(LifeUi.texts(rows.getView(i, null, list)));
        }
        assertFalse(shown.toString(), shown.toString().contains("川味小馆"));
    }

    /** The owner's 删除 on the store's page takes the store out of the store list (status 0); its 恢复 there brings it back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // both stores' rows on screen
    public void ownerTakesTheStoreDownAndBack() throws Exception {
        UserSession.loginDemo(); // 港式茶餐厅's owner
        Intent toStores = new Intent(RuntimeEnvironment.getApplication(), TakeawayActivity.class);
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class, toStores).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(stores.getWindow().getDecorView()).contains("港式茶餐厅")));
        assertTrue(LifeUi.click(stores.getWindow().getDecorView(), "港式茶餐厅"));
        Intent toStore = shadowOf(stores).getNextStartedActivity();
        // Each step holds the confirm button's expected label and whether the store is listed
        // afterwards.
        for (String[] step : new String[][] {{"删除", "false"}, {"恢复", "true"}}) {
            // The store page is built anew from the same intent each round, so it shows the button
            // for the store's current state.
            Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, toStore).setup().get();
            assertTrue(UserSession.settleUntil(() -> store.findViewById(R.id.tv_delete).isShown()));
            Start.tap(store.findViewById(R.id.tv_delete));
            android.widget.Button confirm = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            assertEquals(step[0], confirm.getText().toString());
            Start.tap(confirm);
            // Confirming finishes the store page once the request completes.
            assertTrue(UserSession.settleUntil(store::isFinishing));
            Activity again = Robolectric.buildActivity(TakeawayActivity.class, toStores).setup().get();
            // The other store appearing shows the fresh list has loaded, before 港式茶餐厅 is checked.
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(again.getWindow().getDecorView()).contains("川味小馆")));
            assertEquals(Boolean.parseBoolean(step[1]), LifeUi.texts(again.getWindow().getDecorView()).contains("港式茶餐厅"));
        }
    }

    /** Life home → 外卖 → a store → 店铺详情: the store's place, areas, owner, phone and words show, for two stores. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // both stores' rows on screen
    public void storeDetailTabShowsTheStoresInfo() throws Exception {
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json"); // the city's areas MainActivity keeps at start
        Activity life = Robolectric.buildActivity(au.com.valtevio.today.MainLifeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), au.com.valtevio.today.MainLifeActivity.class)).setup().get();
        Start.touchAwayTips(life);
        // Only a 外卖 inside life_main is tapped.
        Start.tap(LifeUi.withText(life.findViewById(R.id.life_main), "外卖").get(0));
        Activity stores = Robolectric.buildActivity(TakeawayActivity.class, shadowOf(life).getNextStartedActivity()).setup().get();
        Start.touchAwayTips(stores);
        assertTrue(LifeUi.texts(stores.getWindow().getDecorView()), UserSession.settleUntil(() -> LifeUi.texts(stores.getWindow().getDecorView()).contains("港式茶餐厅")));
        // Each case holds the store's title, place, areas, owner, phone and a phrase of its words.
        String[][] cases = {{"川味小馆", "Box Hill", "Box Hill,Clayton", "Amy", "0390000002", "正宗川菜"},
                {"港式茶餐厅", "CBD", "CBD,Carlton", "DemoUser", "0390000004", "菠萝包"}};
        for (String[] c : cases) {
            UserSession.allowClick();
            Start.tap(LifeUi.withText(stores.getWindow().getDecorView(), c[0]).get(0));
            Activity store = Robolectric.buildActivity(TakeawayStoreDetailActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(store.getWindow().getDecorView()).contains(c[0])));
            Start.swipeToAndTap(store, store.findViewById(R.id.tv_store_detail_tab));
            Start.settle(2);
            // Reads only the texts inside the view pager, the pager found from the root of the
            // place view.
            String info = LifeUi.texts(store.findViewById(R.id.tv_place).getRootView().findViewById(R.id.viewpager));
            // The place is matched with its " | " separator, so it must be a whole text, not part
            // of another one.
            for (String shown : new String[] {c[1] + " | ", c[2], c[3], c[4], c[5]}) {
                assertTrue(info, info.contains(shown));
            }
        }
    }
}
