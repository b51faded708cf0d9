/*
 * Extends TucaoBaseHolder with the ll_photos container lookup, and declares its photo grid as the
 * app's MyGridView type rather than GridView.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.LinearLayout;

import au.com.valtevio.today.R;
import au.com.valtevio.today.views.MyGridView;

public class Tucao3Holder extends TucaoBaseHolder {
    public MyGridView gv_photo3;

    public Tucao3Holder(View view) {
        super(view);
        ll_photos=(LinearLayout)view.findViewById(R.id.ll_photos);
    }
}
