package au.com.valtevio.today;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import au.com.valtevio.today.activity.UserSession;
import com.tencent.imsdk.TIMManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a login the main screen signs the user into the IM (chat) service with the server's user sig. */
@RunWith(RobolectricTestRunner.class)
public class MainImLoginTest {

    /** Earlier tests of the JVM leave conversations and a logged-in user in the IM SDK. */
    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void mainLogsTheUserIntoIm() throws Exception {
        UserSession.loginDemo();
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        String uid = LoginUser.LOGIN_USER_BEAN.getUid();
        UserSession.settleUntil(() -> uid.equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(uid, TIMManager.getInstance().getLoginUser());
    }
}
