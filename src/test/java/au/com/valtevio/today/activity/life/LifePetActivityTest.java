/*
 * Robolectric tests of LifePetActivity opened with tid 283. The first test checks that a pet post
 * is listed. The second loads the sort tables through AppInfoUtil, scrolls to the guide row that
 * follows the posts, and clicks a breed. It checks that the click starts LifeListActivity with
 * trade, breed id and breed name extras. It then builds that list from the same intent and waits
 * for the breed's post to appear.
 */
package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.utils.AppInfoUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pet board as HomeLifeTabFragment opens it (tid 283). */
@RunWith(RobolectricTestRunner.class)
public class LifePetActivityTest {

    @Test
    public void petBoardShowsPetPosts() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifePetActivity.class).putExtra("tid", 283).putExtra("tname", "宠物交易");
        Activity board = Robolectric.buildActivity(LifePetActivity.class, intent).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(board.getWindow().getDecorView()).contains("布偶猫幼崽找新家")));
    }

    @Test
    public void guideRowShowsABreedThatOpensItsList() throws Exception {
        ApiStandIn.start();
        // MainActivity keeps the sort tables (the breed names) at start
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/sortDtdata.json",
                RuntimeEnvironment.getApplication()).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifePetActivity.class).putExtra("tid", 283).putExtra("tname", "宠物交易");
        Activity board = Robolectric.buildActivity(LifePetActivity.class, intent).setup().get();
        View root = board.getWindow().getDecorView();
        RecyclerView posts = board.findViewById(R.id.list_content);
        // the guide follows the first page's posts: scrolled to the end
        assertTrue(UserSession.settleUntil(() -> {
            // The item count is read again on each retry, so the scroll follows the list as pages
            // are added to it.
            posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            return !LifeUi.withText(root, "布偶猫").isEmpty();
        }));

        assertTrue(LifeUi.click(root, "布偶猫"));
        // UserSession.next(board) returns the intent that the breed click started.
        Intent list = UserSession.next(board);
        assertEquals(LifeListActivity.class.getName(), list.getComponent().getClassName());
        // All three extras are read as Strings, so the ids are compared as text.
        assertEquals("1550482512", list.getStringExtra("pet_trade"));
        assertEquals("1550478515", list.getStringExtra("breed_id"));
        assertEquals("布偶猫", list.getStringExtra("breed_name"));
        // the list asks for that trade and breed (pet_trade, breed) and shows the breed's post
        Activity breedList = Robolectric.buildActivity(LifeListActivity.class, list).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(breedList.getWindow().getDecorView()).contains("布偶猫幼崽找新家")));
    }
}
