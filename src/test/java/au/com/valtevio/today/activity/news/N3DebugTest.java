package au.com.valtevio.today.activity.news;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.utils.NewsUtils;
import java.util.Collections;
import java.util.List;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class N3DebugTest {
    @Test
    public void video() throws Exception {
        NewsTestKit.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoContentActivity.class);
        intent.putExtra("_id", "900102");
        intent.putExtra("news_position_flag", "0");
        intent.putExtra("news_tab_name", "澳洲");
        intent.putExtra("from_tag", "x");
        VideoContentActivity a = Robolectric.buildActivity(VideoContentActivity.class, intent).setup().get();
        NewsTestKit.until(() -> ReflectionHelpers.getField(a, "infoAdapter") != null);
        System.out.println("N3V info=" + ReflectionHelpers.getField(a, "videoInfoBean") + " xg=" + ReflectionHelpers.getField(a, "videoXGBeanList") + " infoA=" + ReflectionHelpers.getField(a, "infoAdapter") + " xgA=" + ReflectionHelpers.getField(a, "xgAdapter"));
        RecyclerView rv = ReflectionHelpers.getField(a, "pullListView");
        System.out.println("N3V rv h=" + rv.getHeight() + " children=" + rv.getChildCount() + " items=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()));
        for (View v : NewsTestKit.find(a.getWindow().getDecorView(), v -> v instanceof TextView))
            System.out.println("N3TV " + v.isShown() + " " + ((TextView) v).getText());
        try { ReflectionHelpers.callInstanceMethod(a, "setAdapterDatas"); } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
