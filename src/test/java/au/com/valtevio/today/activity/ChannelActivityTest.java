package au.com.valtevio.today.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /** TabFragment opens the screen for result: adding a recommended channel saves it to the user's list. */
    @Test
    public void addingARecommendedChannelSavesTheUsersList() throws Exception {
        // the channels MainActivity keeps from config/getNav: three chosen, one recommended
        List<NewsNaviBean> all = new Gson().fromJson(new FileReader("stubs/api-server/data/channels.json"),
                new TypeToken<List<NewsNaviBean>>() { }.getType());
        MainActivity.naviBeanList = new ArrayList<>(all.subList(0, 3));
        MainActivity.naviRecomBeanList = new ArrayList<>(all.subList(3, 4));

        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)).setup().get();
        List<android.view.View> grids = NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof GridView);
        GridView others = (GridView) grids.get(1);
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        a.findViewById(R.id.publish_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2008,1534124754,6405,6408", shadowOf(a).getResultIntent().getStringExtra("my_channel_list_tid"));
        assertTrue(a.isFinishing());
        String saved = a.getSharedPreferences("home_news_navigation_bar", 0).getString("news_navigation_channel", "");
        assertTrue(saved, saved.contains("\"6408\""));
        assertEquals(0, MainActivity.naviRecomBeanList.size());
    }
}
