/*
 * Click callback that passes both the clicked view and its position.
 */
package au.com.valtevio.today.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onClick(View view, int position);
}
