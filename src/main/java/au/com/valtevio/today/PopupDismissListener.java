/*
 * A click handler that closes the popup window passed in at construction, whichever view was
 * clicked.
 */
package au.com.valtevio.today;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popupWindow;

    PopupDismissListener(MainActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
