/*
 * Declares an empty activity that inherits all of its behaviour from MonitorActivity.
 */
package au.com.valtevio.today.activity.life;

import au.com.valtevio.today.activity.MonitorActivity;

public class EditVideoActivity extends MonitorActivity {
}
