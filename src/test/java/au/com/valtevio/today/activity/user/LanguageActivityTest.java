/*
 * Covers choosing a language. LanguageActivity must return the chosen index as its result. In the
 * launched app, a first article tap opens ChoiceLanguageActivity. Its Hong Kong traditional choice
 * converts the headline titles in place, and the rows from a later pull to refresh come back
 * converted as well.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.R;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.life.LifeUi;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.welcome.ChoiceLanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /** The second row (traditional Chinese, Hong Kong and Macau) answers language index 2. */
    @Test
    public void choosingARowReturnsItsLanguage() throws Exception {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.list_language);
        // The RecyclerView is measured and laid out by hand so that
        // findViewHolderForAdapterPosition has a bound holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        Start.settle(1);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row position 1 must answer index 2 in seleteIndex, so the row position and the returned
        // index differ by one here.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        assertEquals(2, shadowOf(language).getResultIntent().getIntExtra("seleteIndex", -1));
    }

    /** 繁體（香港） chosen at the first article touch reaches 头条: its titles convert, a pull to refresh loads converted rows, the article opens. */
    @Test
    public void headlineRowsFollowTheChosenLanguage() throws Exception {
        ApiStandIn.start();
        Activity main = Start.launch();
        Start.touchAwayTips(main);
        View list = main.findViewById(R.id.news_head_list);
        // The simplified title is awaited first so the tap lands on a loaded row.
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(list, "墨尔本周末天气晴好，气温回升至25度").isEmpty()));
        Start.tap(LifeUi.withText(list, "墨尔本周末天气晴好，气温回升至25度").get(0));
        Activity choice = Robolectric.buildActivity(ChoiceLanguageActivity.class, UserSession.next(main)).setup().get();
        Start.tap(LifeUi.withText(choice.getWindow().getDecorView(), "繁體中文（香港 & 澳門）").get(0));
        // The same row now reads in traditional characters, and the tap still opens the article,
        // as the next started activity is NewsContentActivity.
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(list, "墨爾本週末天氣晴好，氣溫回升至25度").isEmpty()));
        assertEquals(NewsContentActivity.class.getName(), UserSession.next(main).getComponent().getClassName());
        // The pull reloads the list, so the rows checked below come from a new load rather than
        // the in-place conversion.
        Start.pullDown(main, list);
        // the titles alone were converted in place; the source reads 新聞 once the refreshed rows come
        assertTrue(UserSession.settleUntil(() -> !LifeUi.withText(list, "今日新聞").isEmpty() && !LifeUi.withText(list, "墨爾本週末天氣晴好，氣溫回升至25度").isEmpty()));
    }
}
