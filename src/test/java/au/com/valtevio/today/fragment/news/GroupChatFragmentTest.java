/*
 * Drives a live news item from a plain host activity to its chat tab, then checks that a video
 * recorded from the chat input shows up as a message. The IM login is awaited before the live
 * screen is built. The chat tab is picked by index. Robolectric only records the recorder activity
 * as an intent, so its result is fed back by hand.
 */
package au.com.valtevio.today.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.NewsTestKit;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.utils.NewsUtils;

import com.google.android.material.tabs.TabLayout;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.timchat.ui.TCVideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {

    /** A live item's 聊天 tab: a video recorded from the chat input is sent to the group and shows in the chat. */
    @Test
    public void aRecordedVideoIsSentToTheGroup() throws Exception {
        NewsTestKit.backend();
        NewsTestKit.login();
        // the IM session MainActivity opens for the logged-in user
        LoginBusiness.loginIm(LoginUser.LOGIN_USER_BEAN.getUid(), "", new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        });
        assertTrue(NewsTestKit.until(() -> !TIMManager.getInstance().getLoginUser().isEmpty()));
        HomePageListRowsBean row = new HomePageListRowsBean();
        row.set_id("900104");
        row.setDoctype("17");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // On a plain host, newsClick only records a started intent. That intent is taken from the
        // host's shadow and reused to build LiveNewsActivity.
        NewsUtils.newsClick(list, row, 1, null, "澳洲", "2008");
        LiveNewsActivity live = Robolectric.buildActivity(LiveNewsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TabLayout tabs = live.findViewById(au.com.valtevio.today.R.id.tl_live_news);
        // Two tabs means the live screen has loaded its item. Index 1 is the chat tab that adds
        // GroupChatFragment.
        assertTrue(NewsTestKit.until(() -> tabs.getTabCount() == 2));
        tabs.getTabAt(1).select();
        // The wait also requires isResumed, so videoAction below runs on a fragment that has
        // finished starting, not one that is merely added.
        assertTrue(NewsTestKit.until(() -> chat(live) != null && chat(live).isResumed()));

        chat(live).videoAction(); // the input panel's video button
        Intent record = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(TCVideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // Feeds RESULT_OK, with a content URI under the "path" extra, back into the live activity
        // that asked for the recording. The sent video then appears in the chat under the "[视频]"
        // label.
        shadowOf(live).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("path", "content://media/external/video/media/7"));
        assertTrue(NewsTestKit.until(() -> NewsTestKit.shows(live, "[视频]")));
    }

    /**
     * Returns the first GroupChatFragment among the activity's top-level fragments, or null while
     * the chat tab has not added it yet. Nested fragment managers are not searched.
     */
    private static GroupChatFragment chat(LiveNewsActivity live) {
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupChatFragment) {
                return (GroupChatFragment) f;
            }
        }
        return null;
    }
}
