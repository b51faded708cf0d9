package au.com.valtevio.today;

import au.com.valtevio.today.activity.SwipeActivity;

/**
 * Base of the "about" pages: a swipe-back activity registered with StackManager and
 * MonitorController like the rest of the app.
 */
public class BaseActivity extends SwipeActivity {

    /** Hook for a change of theme; each about page says how it follows it. */
    public void updateTheme() {
    }

    /** Hook for setting up the page's colours. */
    public void setupColorful() {
    }
}
