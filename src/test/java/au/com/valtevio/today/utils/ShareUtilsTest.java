/*
 * Drives the share board built by ShareUtils.umengShare inside a plain activity. The board is the
 * application's latest popup window, and a platform or action is chosen by clicking the text view
 * that carries its label. The result is read back from the listener, the started intent, the
 * clipboard and the toast.
 */
package au.com.valtevio.today.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void sharingANewsItemPicksAPlatformOnTheBoardAndReportsTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        UMShareListener listener = new UMShareListener() {
            public void onStart(SHARE_MEDIA p) { events.add("start " + p); }
            public void onResult(SHARE_MEDIA p) { events.add("result " + p); }
            public void onError(SHARE_MEDIA p, Throwable t) { events.add("error " + p); }
            public void onCancel(SHARE_MEDIA p) { events.add("cancel " + p); }
        };

        // The popup is already showing when this call returns, which lets the next lines fetch and
        // use it straight away.
        ShareUtils.umengShare(activity, listener, "Sydney news", "A description", "",
                "https://www.example/news/12345");
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        click(board.getContentView(), "短信");
        // Runs whatever the click posted to the main looper, so the listener's events and the
        // started intent are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Start must come before result, with SMS named in both; any error or cancel entry would
        // fail this.
        assertEquals("[start SMS, result SMS]", events.toString());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("Sydney news - 今日澳洲APP"));
        assertTrue(sms.getStringExtra("sms_body").contains("https://www.example/news/12345"));
    }

    @Test
    public void theBoardsCopyLinkButtonCopiesTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null listener is passed, so this path must work with no one to report to.
        ShareUtils.umengShare(activity, null, "Sydney news", "A description", "", "https://www.example/news/12345");
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(board.getContentView(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example/news/12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first and clicks every text view whose text equals the label.
     * contentEquals compares against the CharSequence directly, so styled text matches too. A
     * label found nowhere clicks nothing rather than failing.
     */
    private static void click(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }
}
