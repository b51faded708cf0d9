package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.life.YellowPageFragment;
import au.com.valtevio.today.views.SearchEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The yellow-page search, as the life home's 黄页 opens it: a keyword finds the yellow-page entry. */
@RunWith(RobolectricTestRunner.class)
public class YellowPageSearchTest {

    @Test
    public void keywordFindsTheYellowPage() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("lifeType", 2).putExtra("from_tag", YellowPageFragment.TAG);
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("黄页", ((TextView) search.findViewById(R.id.tv_school_name)).getText().toString());
        SearchEditText edit = search.findViewById(R.id.edit);
        edit.setText("搬家");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("lifeType", 0));
        Activity results = Robolectric.buildActivity(SearchByTypeActivity.class, next).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(results.getWindow().getDecorView()).contains("快捷搬家")));
    }
}
