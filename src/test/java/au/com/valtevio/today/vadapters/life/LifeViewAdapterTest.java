/*
 * Records one visited post in the local history and runs a category search in SearchByTypeActivity
 * whose results include that post. It then searches again from the same screen and checks each
 * result row's title colour against the visit record.
 */
package au.com.valtevio.today.vadapters.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchByTypeActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.views.SearchEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of a life search by category (LifeAllAdapter through LifeViewAdapter), as SearchByTypeActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class LifeViewAdapterTest {

    /** A visited car's row is grey; the next search's car, not visited, takes its row and is not. */
    @Test
    public void unvisitedRowAfterAVisitedOneIsNotGrey() throws Exception {
        ApiStandIn.start();
        HistoryDataSource history = HistoryDataSource.getInstance(RuntimeEnvironment.getApplication());
        history.open(); // as MainActivity does at start
        // The arguments give post id 700005 and category 172, the same category as the lifeType of
        // the search below, so that search's results include this visited post.
        history.createLifeHistory(700005L, 172, "", "2015 年丰田卡罗拉出售", "0", "null"); // as the post's detail records the visit
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchByTypeActivity.class)
                .putExtra("type", "search_life").putExtra("lifeType", 172).putExtra("kd", "卡罗拉");
        SearchByTypeActivity results = Robolectric.buildActivity(SearchByTypeActivity.class, intent).setup().get();
        View root = results.getWindow().getDecorView();
        // Results arrive asynchronously, so the test polls until the title text is on screen
        // before reading its colour.
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(root, "2015 年丰田卡罗拉出售").isEmpty()));
        assertEquals(Color.GRAY, ((TextView) LifeUi.withText(root, "2015 年丰田卡罗拉出售").get(0)).getCurrentTextColor());
        SearchEditText edit = results.findViewById(R.id.edit);
        edit.setText("马自达");
        // Submitting through the editor's search action keeps the same screen, so the new results
        // appear under the same root view that was searched before.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(root, "2017 年马自达 3 出售").isEmpty()));
        // Only inequality to grey is checked, so any other colour for an unvisited title passes.
        assertNotEquals(Color.GRAY, ((TextView) LifeUi.withText(root, "2017 年马自达 3 出售").get(0)).getCurrentTextColor());
    }
}
