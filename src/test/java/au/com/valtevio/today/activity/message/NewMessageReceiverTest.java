/*
 * Sends the new_life_reply action to NewMessageReceiver by an explicit Intent and runs the main
 * looper. It then opens MyMessagesActivity and expects the life-reply badge to be visible and read
 * 1. The activity is built only after the broadcast is handled, so the count has to outlive the
 * receiver call.
 */
package au.com.valtevio.today.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMessageReceiverTest {

    /** MainActivity's broadcast for a reply push raises the reply badge of the messages screen. */
    @Test
    public void theNewReplyBroadcastRaisesTheReplyBadge() throws Exception {
        UserSession.loginDemo();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NewMessageReceiver.class);
        intent.setAction("new_life_reply");

        app.sendBroadcast(intent);
        // Idling runs the queued delivery on the main looper; without it the activity could be
        // built before the receiver ran.
        shadowOf(Looper.getMainLooper()).idle();

        MyMessagesActivity messages = Robolectric.buildActivity(MyMessagesActivity.class,
                new Intent(app, MyMessagesActivity.class)).setup().get();
        TextView badge = messages.findViewById(R.id.tv_life_reply_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A single broadcast is expected to give a count of exactly 1.
        assertEquals("1", badge.getText().toString());
    }
}
