package au.com.valtevio.today.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.viewhistory.ViewLifeHistoryFragment;
import au.com.valtevio.today.repository.LifeRepository;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTabActivityTest {

    /** SelfActivity's favourites row: the demo account's kept news are listed. */
    @Test
    public void favouritesListKeptNews() throws Exception {
        UserSession.loginDemo();
        FavoriteTabActivity tab = Robolectric.buildActivity(FavoriteTabActivity.class).setup().get();
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(tab.getWindow().getDecorView(), R.id.pull_refresh_list) > 0));
        // a touch on the kept article's title opens it
        Start.tap(LifeUi.withText(tab.getWindow().getDecorView(), "悉尼新轻轨线路下月开通").get(0));
        assertEquals("900002", UserSession.next(tab).getStringExtra("_id"));
    }

    /** A turn of the device re-creates the screen: one favourites list stays in its container, not two stacked. */
    @Test
    public void rotationKeepsOneFavouritesList() throws Exception {
        UserSession.loginDemo();
        ActivityController<FavoriteTabActivity> controller = Robolectric.buildActivity(FavoriteTabActivity.class).setup();
        controller.recreate();
        Start.settle(5);
        int lists = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }

    /** The life records (MainRecordActivity) on history, opened at once by the demo account. */
    private static ActivityController<MainRecordActivity> records() throws Exception {
        UserSession.loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 0);
        ActivityController<MainRecordActivity> controller = Robolectric.buildActivity(MainRecordActivity.class, intent).setup();
        Start.settle(5);
        return controller;
    }

    /** Fragments of the type held by the manager and, below them, by their own managers. */
    private static int count(FragmentManager fm, Class<?> type) {
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            n += (type.isInstance(f) ? 1 : 0) + count(f.getChildFragmentManager(), type);
        }
        return n;
    }

    /** The records asked for again while open (LiveSelfFragment's CLEAR_TOP | SINGLE_TOP): the first records leave no history page behind. */
    @Test
    public void recordsAskedAgainHoldOneHistoryPage() throws Exception {
        ActivityController<MainRecordActivity> controller = records();
        controller.newIntent(new Intent(controller.getIntent()).putExtra("current", 1));
        Start.settle(5);
        assertEquals(1, count(controller.get().getSupportFragmentManager(), ViewLifeHistoryFragment.class));
    }

    /** After a turn of the device, 招聘求职 picked on the records' history lists the opened job only. */
    @Test
    public void categoryPickedAfterRotationFiltersTheHistory() throws Exception {
        UserSession.loggedOut();
        UserSession.login(UserSession.freshAccount(), "pass1234");
        for (String id : new String[] {"700001", "700003"}) { // 出租 (163), 招聘 (167)
            Map<String, String> open = new HashMap<>();
            open.put("id", id);
            open.put("token", LoginUser.TOKEN);
            new LifeRepository().lifeDetail(open, false).blockingFirst(); // as LifeContentActivity asks for the post
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecordActivity.class).putExtra("current", 0);
        ActivityController<MainRecordActivity> controller = Robolectric.buildActivity(MainRecordActivity.class, intent).setup();
        controller.recreate();
        ListView list = controller.get().findViewById(R.id.pull_refresh_list);
        assertTrue(UserSession.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        Start.settle(10); // the refresh header closes before the user picks a category
        controller.get().findViewById(R.id.tv_school_name).performClick();
        GridView categories = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_school);
        categories.performItemClick(null, 1, 0); // 招聘求职 (167)
        assertTrue(UserSession.settleUntil(() -> list.getAdapter().getCount() == 1));
    }

    /** The category picker of the records, opened by a touch on its label. */
    private static GridView categories(MainRecordActivity records) {
        Start.tap(records.findViewById(R.id.tv_school_name));
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_school);
    }

    /** After a turn of the device the category picker lists each category of the config once. */
    @Test
    public void rotationListsEachCategoryOnce() throws Exception {
        ActivityController<MainRecordActivity> controller = records();
        controller.recreate();
        Start.settle(5);
        assertEquals(LifeUi.cdn("lifeIndex.json").getJSONArray("catesort").length(), categories(controller.get()).getAdapter().getCount());
    }

    /** A category picked on the records' history is still named on the picker's label after a turn of the device. */
    @Test
    public void rotationKeepsThePickedCategoryOnTheLabel() throws Exception {
        ActivityController<MainRecordActivity> controller = records();
        categories(controller.get()).performItemClick(null, 1, 0); // 招聘求职 (167)
        controller.recreate();
        Start.settle(5);
        assertEquals("招聘求职", ((TextView) controller.get().findViewById(R.id.tv_school_name)).getText().toString());
    }

    /** After a turn of the device the category picker is built in the new screen, not in the destroyed one. */
    @Test
    public void rotationBuildsThePickerInTheNewScreen() throws Exception {
        ActivityController<MainRecordActivity> controller = records();
        controller.recreate();
        Start.settle(5);
        assertSame(controller.get(), categories(controller.get()).getContext());
    }
}
