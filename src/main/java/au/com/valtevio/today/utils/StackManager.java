package au.com.valtevio.today.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's own stack of live activities, pushed in onCreate and removed in onDestroy by the base
 * activities. The top is the most recently created activity still alive.
 */
public class StackManager {
    private static volatile StackManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private StackManager() {
    }

    public static StackManager getStackManger() {
        if (instance == null) {
            synchronized (StackManager.class) {
                if (instance == null) {
                    instance = new StackManager();
                }
            }
        }
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void add2Stack(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * Removes the activity from the stack (it is finishing or destroyed).
     */
    public void exitStack(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The most recently added live activity, or null when the stack is empty.
     */
    public Activity getStackTop() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public boolean containsClass(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes and removes every activity except those of the given class.
     */
    public void exitStackExcept(Class<?> cls) {
        List<Activity> copy = new ArrayList<>(activityStack);
        for (Activity activity : copy) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
