/*
 * Checks that a text message the IM SDK holds for a C2C peer appears as the first row of
 * MainMessageActivity's conversation list. The test resets process state, delivers the message
 * through TIMManager, builds the activity with Robolectric, finds the first ListView in its view
 * tree and reads text1 and text2 of the adapter's row at position 0.
 */
package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM conversation list of MainMessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainMessageActivityTest {

    /** Earlier tests of the JVM leave conversations and a logged-in user in the IM SDK. */
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void mainMessageActivityListsTheConversations() throws Exception {
        TIMMessage hello = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Is the room still free?");
        hello.addElement(text);
        // The message is delivered before the screen is built, so the list is expected to hold
        // this conversation from its first load; the peer and the sender are both u2002.
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, "u2002", "u2002", hello);

        MainMessageActivity screen = Robolectric.buildActivity(MainMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainMessageActivity.class)).setup().get();
        Start.settle(2);
        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        assertTrue(list.getAdapter().getCount() > 0);
        // A null convertView makes the adapter build a fresh row; text1 only has to start with the
        // peer id, so extra text after it still passes.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().startsWith("u2002"));
        assertEquals("Is the room still free?", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }

    /**
     * Depth-first search in child order that checks v itself first and returns the first view of
     * the given type, or null when none matches.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
