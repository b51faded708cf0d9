package au.com.valtevio.today;

import au.com.valtevio.today.activity.SwipeActivity;

/**
 * Base of the "about" pages: a swipe-back activity registered with StackManager and
 * MonitorController like the rest of the app.
 */
public class BaseActivity extends SwipeActivity {
}
