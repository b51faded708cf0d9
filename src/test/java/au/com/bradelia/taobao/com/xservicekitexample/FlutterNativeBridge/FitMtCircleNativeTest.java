/*
 * Starts the Flutter container on the circle_home route and then plays the Dart side. It calls the
 * FitMtCircleNative channel through LocalMessenger and checks the answers to the login check and
 * the device-info request. A small result callback catches each call's reply map, and an error or
 * a not-implemented answer fails the test.
 */
package au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.UserSession;

import io.flutter.plugin.common.LocalMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FitMtCircleNativeTest {

    /** The Flutter container registers the channel; the Dart side's calls on it get answers. */
    @Test
    public void theCircleChannelOfTheFlutterContainerAnswersLoginAndDeviceInfo() {
        // The test logs out first, so checkIsLogin must answer "0" whatever session earlier tests
        // of the JVM left behind.
        UserSession.loggedOut();
        Robolectric.buildActivity(FlutterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FlutterActivity.class).putExtra("FLUTTER_URL", "circle_home")).setup();

        assertEquals("0", call("checkIsLogin").get("checkIsLogin"));
        Map device = call("getDeviceInfo");
        assertFalse(((String) device.get("deviceId")).isEmpty());
        assertFalse(((String) device.get("deviceType")).trim().isEmpty());
    }

    private static Map call(String method) {
        // A one-slot array lets the anonymous callback pass its result out, since the callback can
        // only capture effectively final locals.
        final Object[] answer = new Object[1];
        LocalMessenger.getDefault().invokeMethod("FitMtCircleNative", method, null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                throw new AssertionError(method + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                throw new AssertionError(method + " not implemented");
            }
        });
        // The answer is read right after invokeMethod returns, so a reply given after the call has
        // finished leaves it null. A null reply then fails the caller's map lookup.
        return (Map) answer[0];
    }
}
