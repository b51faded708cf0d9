/*
 * Holds a row's title image, title label and two LinearLayout sections, so an adapter can fill or
 * change them without repeated lookups.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type9Holder extends RecyclerView.ViewHolder {

    public Type9Holder(View itemView) {
        super(itemView);

        iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        // These casts need real LinearLayout views at these ids. If the layout puts another view
        // class there, construction throws ClassCastException. If an id is missing, the field is
        // left null.
        ll_select_more = (LinearLayout) itemView.findViewById(R.id.ll_select_more);
        ll_hot_news = (LinearLayout) itemView.findViewById(R.id.ll_hot_news);
    }
    public TextView tv_title;
    public ImageView iv_title;
    public LinearLayout ll_select_more;
    public LinearLayout ll_hot_news;


}
