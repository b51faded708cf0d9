/*
 * Callback given a title type and a TextView, which the implementer may update.
 */
package au.com.valtevio.today.interfaces;

import android.widget.TextView;

public interface CollectInterface {
    void ateetion(String titleType, TextView tvCollect);
}
