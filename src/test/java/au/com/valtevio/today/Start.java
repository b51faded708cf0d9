package au.com.valtevio.today;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): plays the host's part. Robolectric creates the manifest's
 * Application; this starts the launcher activity and follows each started Intent to the next
 * screen until MainActivity shows, with the API stand-in running; then prints the texts the
 * main screen shows and saves a screenshot to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiStandIn.start();
        Activity main = launch();
        touchAwayTips(main);
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("[start] MainActivity shows: " + String.join(" | ", texts));
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /** Starts the launcher and follows started intents until MainActivity is up; returns it. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = null;
        // A fresh process: no activity of an earlier launch in this JVM is on the app's stack, nor a start ad's screen
        // (its flag stays set until that screen is destroyed; WelcomeActivity then opens nothing).
        au.com.valtevio.today.utils.StackManager.getStackManger().getActivityStack().clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(SplashAdsActivity.class, "showing", false);
        for (int step = 0; step < 10 && intent != null; step++) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            System.out.println("[start] screen: " + cls.getName());
            current = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            if (cls == MainActivity.class) {
                settle(40);
                return current;
            }
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) { // a loaded machine answers slowly
                settle(1);
                intent = shadowOf(current).getNextStartedActivity();
                if (intent == null && i == 20) {
                    skipGuide(current);
                }
            }
        }
        throw new IllegalStateException("MainActivity not reached; last screen: " + current);
    }

    /** A first run shows the guide: page to its end and press "just look" as a user would. */
    private static void skipGuide(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (View pager : find(root, v -> v instanceof androidx.viewpager.widget.ViewPager)) {
            androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
            if (vp.getAdapter() != null) {
                vp.setCurrentItem(vp.getAdapter().getCount() - 1);
            }
        }
        settle(2);
        int id = activity.getResources().getIdentifier("tv_immediate", "id", activity.getPackageName());
        for (View v : find(root, v -> v.getId() == id && v.hasOnClickListeners() && v.isShown())) {
            System.out.println("[start] guide: just look");
            v.performClick();
            return;
        }
    }

    /**
     * A first visit lays a tip (the novice guide's mask) over the screen, on a timer: waits for it
     * to show and touches each tip away as a user does, so that no later touch lands on one.
     */
    public static void touchAwayTips(Activity activity) throws InterruptedException {
        java.util.function.Supplier<java.util.List<View>> masks = () -> find(activity.getWindow().getDecorView(),
                v -> v.getClass().getName().startsWith("com.binioter.guideview.") && v.isShown());
        for (int i = 0; i < 200 && masks.get().isEmpty(); i++) { // a busy machine shows it late
            settle(1);
        }
        for (int i = 0; i < 10 && !masks.get().isEmpty(); i++) {
            System.out.println("[start] guide tip: tap");
            View mask = masks.get().get(0);
            tapAt(mask, mask.getWidth() / 2f, mask.getHeight() - 10); // on the mask, below its words
            settle(4);
        }
    }

    private static java.util.List<View> find(View v, java.util.function.Predicate<View> p) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), p));
            }
        }
        return out;
    }

    /**
     * Touches the screen at the middle of v as a finger does: a down and an up at that place, sent
     * to v's window (an activity's, a dialog's or a popup's) so that whatever shows there takes it.
     */
    public static void tap(View v) {
        tapAt(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** Touches the screen at (dx, dy) inside v, as tap does at its middle. */
    public static void tapAt(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + dx;
        float y = at[1] + dy;
        android.content.Context c = v.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        Activity activity = c instanceof Activity && ((Activity) c).getWindow().getDecorView() == v.getRootView()
                ? (Activity) c : null;
        long t = android.os.SystemClock.uptimeMillis();
        for (android.view.MotionEvent e : new android.view.MotionEvent[] {
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0),
                android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0)}) {
            if (activity != null) {
                activity.dispatchTouchEvent(e);
            } else {
                v.getRootView().dispatchTouchEvent(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a page up, as a finger does, until v shows whole in its ScrollView (or a list that scrolls down); then touches v there. */
    public static void swipeToAndTap(Activity page, View v) {
        View scroll = v;
        while (!(scroll instanceof android.widget.ScrollView || scroll instanceof androidx.recyclerview.widget.RecyclerView && scroll.canScrollVertically(1))) scroll = (View) scroll.getParent();
        android.graphics.Rect box = new android.graphics.Rect(); // the part of it the window shows
        scroll.getGlobalVisibleRect(box);
        float x = box.exactCenterX(), y = box.bottom - 1, step = box.height() / 20f;
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 20 && !(v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight()); i++) {
            long t = android.os.SystemClock.uptimeMillis();
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 10; k++) {
                page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * k, android.view.MotionEvent.ACTION_MOVE, x, y - k * step, 0));
            }
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_MOVE, x, y - 10 * step, 0)); // held still: no fling
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 10 * step, 0));
        }
        tap(v);
    }

    /** Drags a list down from its top as a finger does, far past the refresh header's height: a pull to refresh. */
    public static void pullDown(Activity page, View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * k, android.view.MotionEvent.ACTION_MOVE, x, y + 60 * k, 0));
        }
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    /** Runs the main looper and lets background requests to the stand-in finish; the UI clock moves as the time passes. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectTexts(View v, Set<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
