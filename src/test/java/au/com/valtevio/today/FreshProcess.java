package au.com.valtevio.today;

import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.utils.CrashHandler;
import au.com.valtevio.today.utils.StackManager;
import com.tencent.imsdk.TIMManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Undoes the static state that earlier tests of this JVM leave and a new app process would not
 * have: their activities on StackManager's stack (WelcomeActivity then takes the app for running
 * and closes at once), CrashHandler chained to itself (each test's Application inits the one
 * CrashHandler again, so it becomes its own previous handler and an uncaught error recurses), and
 * the session of the (stand-in) IM SDK: its logged-in user, conversations and message listeners,
 * and the pictures a publish form picked (LifePublishActivity keeps them in a static list).
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() throws Exception {
        StackManager.getStackManger().getActivityStack().clear();
        Field previous = CrashHandler.class.getDeclaredField("mDefaultHandler");
        previous.setAccessible(true);
        if (previous.get(CrashHandler.getInstance()) == CrashHandler.getInstance()) {
            previous.set(CrashHandler.getInstance(), null);
        }
        TIMManager im = TIMManager.getInstance();
        synchronized (im) {
            ((Map<?, ?>) field(TIMManager.class, "conversations").get(im)).clear();
        }
        ((List<?>) field(TIMManager.class, "messageListeners").get(im)).clear();
        field(TIMManager.class, "loginUser").set(im, "");
        LifePublishActivity.selectedImages.clear();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
