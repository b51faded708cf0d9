/*
 * Same lookups as Tucao1Holder: the TucaoBaseHolder views plus ll_photos, the photo container that
 * the base constructor does not fill in.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import au.com.valtevio.today.R;

public class Tucao2Holder extends TucaoBaseHolder {
    public GridView gv_photo2;

    public Tucao2Holder(View view) {
        super(view);
        ll_photos=(LinearLayout)view.findViewById(R.id.ll_photos);
    }
}
