/*
 * Checks school textbooks: SchoolActivity's school row opens the SearchSchoolFrom picker, typing
 * narrows its schools and shrinks its index bar, a picked school is returned as an activity
 * result, and the select button then lists that school's books. openPicker must run first in the
 * picker tests, because it sets the fields that pickedSchoolListsItsBooks uses to deliver the
 * result back. The book board test taps three controls on SchoolBookActivity and checks the extras
 * each one passes to LifeListActivity.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.AppInfoUtil;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Textbooks by school: SchoolActivity asks SearchSchoolFrom for a school, then lists that school's books. */
@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

    /**
     * Kept as a controller, not just the activity, so the test can pause and resume it around the
     * returned result.
     */
    private ActivityController<SchoolActivity> school;
    /**
     * The intent SchoolActivity started for the picker; receiveResult is matched against it.
     */
    private Intent ask;

    /** SchoolActivity's school row opens the picker (SearchSchoolFrom). */
    private Activity openPicker() throws Exception {
        ApiStandIn.start();
        // MainActivity keeps the life config (with the universities) at start
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/lifeIndex.json",
                RuntimeEnvironment.getApplication()).blockingFirst();
        school = Robolectric.buildActivity(SchoolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolActivity.class)).setup();
        Start.tap(school.get().findViewById(R.id.rl_item));
        // UserSession.next returns the intent the tap started.
        ask = UserSession.next(school.get());
        return Robolectric.buildActivity(SearchSchoolFrom.class, ask).setup().get();
    }

    /** The book board (书籍 on the life home) scrolls: 查看全部, 市场 and a school's picture below the banner are touched. */
    @Test
    public void bookBoardScrollsToItsLowerControls() throws Exception {
        ApiStandIn.start();
        Activity board = Robolectric.buildActivity(SchoolBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolBookActivity.class)).setup().get();
        // Each entry holds a view id, the extra it should set, and the expected value. view_all
        // expects null, because getStringExtra returns null when the extra is absent.
        Object[][] taps = {{R.id.view_all, "school_book_args", null}, {R.id.market_buy, "school_book_buy_args", "103"},
                {R.id.iv_school1, "school_book_args", "5101"}};
        for (Object[] t : taps) {
            HouseRentActivityTest.tap(board.findViewById((Integer) t[0])); // scrolled to, then touched
            Intent list = UserSession.next(board);
            assertEquals(LifeListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(t[2], list.getStringExtra((String) t[1]));
        }
    }

    @Test
    public void typingNarrowsTheSchools() throws Exception {
        Activity picker = openPicker();
        ((EditText) picker.findViewById(R.id.et_selelct)).setText("莫纳什");
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(picker.getWindow().getDecorView()).contains("墨尔本大学")));
        assertTrue(LifeUi.texts(picker.getWindow().getDecorView()).contains("莫纳什大学"));
    }

    @Test
    public void typingResizesTheIndexBarToItsLetters() throws Exception {
        Activity picker = openPicker();
        UserSession.settleUntil(() -> LifeUi.texts(picker.getWindow().getDecorView()).contains("墨尔本大学"));
        View bar = picker.findViewById(R.id.qib);
        int before = bar.getHeight(); // one cell for each letter of the whole list
        ((EditText) picker.findViewById(R.id.et_selelct)).setText("莫纳什"); // one school, one letter left
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(picker.getWindow().getDecorView()).contains("墨尔本大学")));
        // Expects a height of 1.25 times the bar's width plus one, truncated to an int; a width of
        // 40 gives 51.
        assertEquals((int) (1.25f * bar.getWidth() + 1), bar.getHeight());
        assertTrue(bar.getHeight() < before);
    }

    /** The sticky headers are looked up by id, so a school's letter keeps its id when the list asks for rows out of order (scrolling back). */
    @Test
    public void aLetterKeepsItsHeaderIdWhenRowsAreAskedOutOfOrder() throws Exception {
        Activity picker = openPicker();
        UserSession.settleUntil(() -> LifeUi.texts(picker.getWindow().getDecorView()).contains("墨尔本大学"));
        RecyclerView.Adapter<?> list = ((RecyclerView) picker.findViewById(R.id.id_recyclerview)).getAdapter();
        StickyHeaderAdapter<?> headers = (StickyHeaderAdapter<?>) list;
        // Row 0's header id is read first, then the last row's, then row 0's again. Both reads of
        // row 0 must match.
        long first = headers.getHeaderId(0);
        headers.getHeaderId(list.getItemCount() - 1); // another letter's school
        assertEquals(first, headers.getHeaderId(0));
    }

    @Test
    public void pickedSchoolListsItsBooks() throws Exception {
        Activity picker = openPicker();
        UserSession.settleUntil(() -> LifeUi.texts(picker.getWindow().getDecorView()).contains("墨尔本大学"));
        assertTrue(LifeUi.click(picker.getWindow().getDecorView(), "墨尔本大学"));
        // Pausing, delivering the picker's result, then resuming mirrors how the activity comes
        // back from the picker.
        school.pause();
        shadowOf(school.get()).receiveResult(ask, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        school.resume();
        assertEquals("墨尔本大学", ((TextView) school.get().findViewById(R.id.tv_value)).getText().toString());

        school.get().findViewById(R.id.select).performClick();
        Intent list = UserSession.next(school.get());
        // The school picked above is passed on as "5101", the same value the board's school
        // picture sends.
        assertEquals("5101", list.getStringExtra("school_book_args"));
        Activity books = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(books.getWindow().getDecorView()).contains("出二手教材：会计入门")));
    }
}
