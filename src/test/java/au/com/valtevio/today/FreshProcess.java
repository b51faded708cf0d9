package au.com.valtevio.today;

import au.com.valtevio.today.utils.CrashHandler;
import au.com.valtevio.today.utils.StackManager;

import java.lang.reflect.Field;

/**
 * Undoes the static state that earlier tests of this JVM leave and a new app process would not
 * have: their activities on StackManager's stack (WelcomeActivity then takes the app for running
 * and closes at once), and CrashHandler chained to itself (each test's Application inits the one
 * CrashHandler again, so it becomes its own previous handler and an uncaught error recurses).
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
    }
}
