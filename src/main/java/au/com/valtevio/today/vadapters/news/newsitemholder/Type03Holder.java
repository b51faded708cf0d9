/*
 * Extends Type01Holder with a second and third image view for a three-picture news row.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;

import au.com.valtevio.today.R;

public class Type03Holder extends Type01Holder {
    public ImageView imageSecond;
    public ImageView imageThird;

    /**
     * The base lookups run first, so all three images are set once the constructor returns.
     */
    public Type03Holder(View view) {
        super(view);
        this.imageSecond =(ImageView) view.findViewById(R.id.news_item_image_2);
        this.imageThird = (ImageView) view.findViewById(R.id.news_item_image_3);
    }
}
