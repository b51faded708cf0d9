/*
 * Robolectric tests of HouseRentActivity, the rent board, opened in @Before with tid 163 and its
 * name after ApiStandIn is started. "See all", the suburb links and the tiles each start
 * LifeListActivity with one search extra. The banner shows Melbourne's section picture, and for
 * Sydney the top picture fills the same space instead. A method chosen in RentSearchArgsActivity
 * comes back to the board's search. The board is kept as an ActivityController so that tests can
 * pause and resume it around a result and rebuild it from its intent. Tests that change CityEnum's
 * current city restore Melbourne in finally.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rent board (163) as NewsUtils.openLife opens it. */
@RunWith(RobolectricTestRunner.class)
public class HouseRentActivityTest {
    /**
     * A controller rather than the activity, for pause, resume and getIntent.
     */
    private ActivityController<HouseRentActivity> board;

    @Before
    public void open() {
        ApiStandIn.start();
        board = Robolectric.buildActivity(HouseRentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseRentActivity.class).putExtra("tid", 163).putExtra("tname", "房屋出租")).setup();
    }

    @Test
    public void seeAllListsRentPosts() throws Exception {
        board.get().findViewById(R.id.see_all).performClick();
        Intent list = UserSession.next(board.get());
        // The list inherits the board's tid, 163.
        assertEquals(163, list.getIntExtra("tid", 0));
        Activity posts = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(posts.getWindow().getDecorView()).contains("Carlton 两室一厅出租，近墨大")));
        // The 求租 post is left out, so the list holds the board's rent posts only.
        assertFalse(LifeUi.texts(posts.getWindow().getDecorView()).contains("求租 CBD 单间，预算 300/周"));
    }

    @Test
    public void hotSuburbAndTilesOpenTheirLists() throws Exception {
        // The Melbourne suburbs show and Sydney's do not, matching the current city.
        assertTrue(board.get().findViewById(R.id.melbourne_city).isShown() && !board.get().findViewById(R.id.sydney).isShown());
        // The helper scrolls the link into view before touching it.
        tap(board.get().findViewById(R.id.carlton));
        Intent list = UserSession.next(board.get());
        // The area, type and method extras are strings; each link's value is checked exactly as
        // given.
        assertEquals("4", list.getStringExtra("house_area_args"));
        Activity posts = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(posts.getWindow().getDecorView()).contains("Carlton 两室一厅出租，近墨大")));
        tap(board.get().findViewById(R.id.apartment_layout));
        assertEquals("72", UserSession.next(board.get()).getStringExtra("house_type_args"));
        tap(board.get().findViewById(R.id.shops_layout));
        assertEquals("80", UserSession.next(board.get()).getStringExtra("house_type_args"));
        tap(board.get().findViewById(R.id.south_yarra));
        assertEquals("16", UserSession.next(board.get()).getStringExtra("house_area_args"));
        tap(board.get().findViewById(R.id.ll_sublet));
        assertEquals("2121", UserSession.next(board.get()).getStringExtra("house_method_args"));
        tap(board.get().findViewById(R.id.danjian_rent_type));
        assertEquals("2117", UserSession.next(board.get()).getStringExtra("house_method_args"));
    }

    /** The banner: Melbourne's section picture, whose touch opens its link; Sydney has none, so the board's own top picture shows in its place. */
    @Test
    public void bannerShowsTheCitysSectionPictureOrTheTopPicture() throws Exception {
        View slider = board.get().findViewById(R.id.slider_image);
        // The slider is shown only after the banner reply arrives.
        assertTrue(UserSession.settleUntil(slider::isShown));
        assertFalse(board.get().findViewById(R.id.top_image).isShown());
        Start.tap(slider);
        // The slider's touch starts an activity with the picture's link in its "url" extra.
        assertEquals("http://h5.app.example/rent/season", UserSession.next(board.get()).getStringExtra("url"));
        // CURRENT_CITY_TID is a static, so it is restored in finally for the tests that follow.
        au.com.valtevio.today.CityEnum.CURRENT_CITY_TID = au.com.valtevio.today.CityEnum.SYDNEY_TID; // as the city picker sets it
        try {
            // Rebuilt from the board's own intent, so only the city differs.
            HouseRentActivity sydney = Robolectric.buildActivity(HouseRentActivity.class, board.getIntent()).setup().get();
            assertTrue(UserSession.settleUntil(() -> sydney.findViewById(R.id.top_image).isShown()
                    && !sydney.findViewById(R.id.slider_image).isShown()));
            View top = sydney.findViewById(R.id.top_image); // in the banner's place, as large
            // Width and height are compared as one string so that a failure shows both; the slider
            // was measured on the Melbourne board above.
            assertEquals(slider.getWidth() + "x" + slider.getHeight(), top.getWidth() + "x" + top.getHeight());
        } finally {
            au.com.valtevio.today.CityEnum.CURRENT_CITY_TID = au.com.valtevio.today.CityEnum.MELBOURNE_TID;
        }
    }

    /** Scrolls v onto the screen, as a user does, and touches it there. */
    static void tap(View v) {
        // The rectangle is in v's own coordinates; true asks the parents to scroll immediately, so
        // the view is on screen before Start.tap touches it.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Start.tap(v);
    }

    @Test
    public void chosenMethodComesBackToTheSearch() throws Exception {
        board.get().findViewById(R.id.query_method).performClick();
        Intent ask = UserSession.next(board.get());
        Activity picker = Robolectric.buildActivity(RentSearchArgsActivity.class, ask).setup().get();
        ListView options = picker.findViewById(R.id.args_list_view);
        // Option 0; the asserts below show it is 整租, sent as 2116.
        shadowOf(options).performItemClick(0);
        assertTrue(picker.isFinishing());
        // The result is delivered between pause and resume, the order a returning picker produces
        // on a device.
        board.pause();
        shadowOf(board.get()).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        board.resume();
        assertEquals("整租", ((TextView) board.get().findViewById(R.id.query_method_text)).getText().toString());
        board.get().findViewById(R.id.rent_search_btn).performClick();
        // The search button sends the chosen method as house_method_args.
        assertEquals("2116", UserSession.next(board.get()).getStringExtra("house_method_args"));
    }
}
