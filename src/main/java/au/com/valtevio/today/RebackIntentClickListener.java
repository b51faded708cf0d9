/*
 * A click handler that starts the activity described by a RebackIntent and then closes the popup
 * the click came from.
 */
package au.com.valtevio.today;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import au.com.valtevio.today.utils.MonitorController;
import au.com.valtevio.today.utils.QuicklyClickUtil;

class RebackIntentClickListener implements View.OnClickListener {
    final MainActivity activity;
    final MonitorController.RebackIntent rebackIntent;
    final PopupWindow popupWindow;

    RebackIntentClickListener(MainActivity activity, MonitorController.RebackIntent rebackIntent, PopupWindow popupWindow) {
        this.activity = activity;
        this.rebackIntent = rebackIntent;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // A click that QuicklyClickUtil reports as too quick ends here, so a double tap cannot
        // start the intent twice and the popup stays open.
        if (QuicklyClickUtil.isQuicklyClick())
            return;

        Intent intent = rebackIntent.getIntent();
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
