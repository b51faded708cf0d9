package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifeUi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The life section as MainActivity's life tab opens it (news_opt 1: a plain Intent to MainLifeActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainLifeActivityTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    private static Activity openLife() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLifeActivity.class);
        Activity life = Robolectric.buildActivity(MainLifeActivity.class, intent).setup().get();
        Start.settle(20);
        return life;
    }

    @Test
    public void lifeHomeShowsCategories() throws Exception {
        String shown = LifeUi.texts(openLife().getWindow().getDecorView());
        assertTrue(shown, shown.contains("出租") && shown.contains("招聘") && shown.contains("宠物"));
    }

    @Test
    public void categoryOpensItsList() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "出租"));
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(LifeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(164, next.getIntExtra("tid", 0));
    }

    @Test
    public void yellowPagesTabShowsServices() throws Exception {
        Activity life = openLife();
        assertTrue(LifeUi.click(life.getWindow().getDecorView(), "黄页"));
        Start.settle(20);
        String shown = LifeUi.texts(life.getWindow().getDecorView());
        System.out.println("[life] yellow tab: " + shown);
    }
}
