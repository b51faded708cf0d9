package au.com.valtevio.today.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import au.com.valtevio.today.R;
import com.like.LikeView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

    @Before
    public void setUp() {
        NewsTestKit.backend();
    }

    /** As NewsUtils.openHeaadNews builds it for an article row of the 澳洲 channel. */
    static Intent articleIntent(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class);
        intent.putExtra("_id", id);
        intent.putExtra("news_position_flag", "0");
        intent.putExtra("news_tab_name", "澳洲");
        intent.putExtra("news_tab_id", "2008");
        intent.putExtra("position", 0);
        intent.putExtra("doctype", "0");
        intent.putExtra("from_tag", "列表_澳洲");
        return intent;
    }

    @Test
    public void openArticleShowsItsTitle() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900001")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "墨尔本周末天气晴好")));
    }

    @Test
    public void likeArticleWhenLoggedInCountsUp() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900002")).setup().get();
        LikeView like = a.findViewById(R.id.thumb_button);
        assertTrue(NewsTestKit.until(like::isEnabled));
        TextView count = a.findViewById(R.id.tv_like_count);
        assertEquals("8", count.getText().toString());
        like.performClick();
        assertEquals("9", count.getText().toString());
        // the reply to news/upon has come when the screen lets the next like go out
        assertTrue(NewsTestKit.until(() -> ReflectionHelpers.<Boolean>getField(a, "isLike")));
        NewsContentActivity again = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900002")).setup().get();
        TextView countAgain = again.findViewById(R.id.tv_like_count);
        assertTrue(NewsTestKit.until(() -> "9".equals(countAgain.getText().toString())));
    }

    @Test
    public void favouriteArticleWhenLoggedInSelectsButton() throws Exception {
        NewsTestKit.login();
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900004")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "智能家居")));
        View keep = a.findViewById(R.id.sc_li);
        keep.performClick();
        assertTrue(NewsTestKit.until(keep::isSelected));
    }

    @Test
    public void openCommentListFromArticle() throws Exception {
        NewsContentActivity a = Robolectric.buildActivity(NewsContentActivity.class, articleIntent("900001")).setup().get();
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(a, "墨尔本周末天气晴好")));
        a.findViewById(R.id.open_comment_list).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("900001", next.getStringExtra("_id"));
    }
}
