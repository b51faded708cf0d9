package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.activity.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The rent list's video mode (its bottom menu "视频"): a video row opens the video pages. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void videoRowOpensItsVideoPage() throws Exception {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeListActivity.class)
                .putExtra("tid", 163).putExtra("tname", "房屋出租").putExtra("JUSTVIDEO", true);
        Activity list = Robolectric.buildActivity(LifeListActivity.class, intent).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.click(list.getWindow().getDecorView(), "求租 CBD 单间，预算 300/周")));
        ActivityController<VideoListActivity> videos = Robolectric.buildActivity(VideoListActivity.class, UserSession.next(list)).setup();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(videos.get().getWindow().getDecorView()).contains("$300")));
        videos.pause().stop().destroy();
    }
}
