/*
 * Caches the header views of a special-topic item: the title, the open-topic text and its tap
 * target, and the LinearLayout that receives the topic's rows. It uses the same ids as
 * StListAdapter's own ViewHolder.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

////////////////////////////////////////////专题新闻///////////////////////////////////////////////////////////////////////

public class Type1Holder  extends RecyclerView.ViewHolder {

    public LinearLayout specialTopicView;
    public TextView specialTopicTitle,openSpecialTv;
    /**
     * Plain View, so the tap target may be any view class in the layout.
     */
    public View openSpecialTopic;

    public Type1Holder(View view) {
        super(view);
        specialTopicView = (LinearLayout) view.findViewById(R.id.special_topic_news_outline);
        specialTopicTitle = (TextView) view.findViewById(R.id.special_topic_news_title);
        openSpecialTv = (TextView) view.findViewById(R.id.open_special_tv);
        openSpecialTopic = (View) view.findViewById(R.id.open_special_topic);
    }
}
