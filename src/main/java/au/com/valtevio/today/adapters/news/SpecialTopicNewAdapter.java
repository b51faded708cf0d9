/*
 * Shows special-topic news as a flat list of news rows, and addTopicNews appends more items to it,
 * for example when a further page arrives. Each getView inflates a fresh row, hides its headline
 * and date, and fills the image, title, source and comment count. Tapping a row opens that article
 * through NewsUtils with its id and its doctype as a string.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.SpecialTopicNewBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicNewAdapter extends BaseAdapter {

    private static final String TAG = "SpecialTopicAdapter";

    private Context context;
    private List<SpecialTopicNewBean> specialTopicBeanList = new ArrayList<SpecialTopicNewBean>();

    /**
     * Appends to the same list object the constructor received, so the caller's list grows as
     * well. Refreshing afterwards makes the new rows appear at the end.
     */
    public void addTopicNews(List<SpecialTopicNewBean> specialTopicNewBeanList) {
        if (specialTopicBeanList == null) {
            specialTopicBeanList = new ArrayList<>();
        }
        specialTopicBeanList.addAll(specialTopicNewBeanList);
        notifyDataSetChanged();
    }

    /**
     * The list is stored, not copied, which is why addTopicNews changes the caller's list.
     */
    public SpecialTopicNewAdapter(Context context, List<SpecialTopicNewBean> specialTopicBeanList) {
        this.context = context;
        this.specialTopicBeanList = specialTopicBeanList;
    }

    @Override
    public int getCount() {
        return specialTopicBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return specialTopicBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SpecialTopicNewBean specialTopicListBean = specialTopicBeanList.get(position);

        // Every call inflates a new row and ignores convertView, so nothing bound to an earlier
        // row can carry over.
        View newItemView = LayoutInflater.from(context).inflate(R.layout.item_list_news, parent, false);

        newItemView.findViewById(R.id.news_item_headline).setVisibility(View.GONE);

        ImageView image = (ImageView) newItemView.findViewById(R.id.news_item_image);
        GlideApp.with(context).load(specialTopicListBean.getPic()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(image);

        TextView title = (TextView) newItemView.findViewById(R.id.news_item_title);
        title.setText(specialTopicListBean.getTitle());

        //置空
        TextView date = (TextView) newItemView.findViewById(R.id.news_item_date);
        date.setVisibility(View.GONE);

        TextView source = (TextView) newItemView.findViewById(R.id.news_item_source);
        source.setText(specialTopicListBean.getSource_name());

        TextView totalViews = (TextView) newItemView.findViewById(R.id.news_pageviews);
        // A null or non-numeric count leaves comNum at 0 and hides the view. For example, "3"
        // shows "3 评论".
        int comNum = 0;
        try {
            comNum = Integer.parseInt(specialTopicListBean.getComm_nums());
            totalViews.setText(comNum + " 评论");
        } catch (Exception e) {
        }
        totalViews.setVisibility(comNum > 0 ? View.VISIBLE : View.GONE);

        newItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the doctype into a String before it is passed to openNews.
                NewsUtils.openNews(context, specialTopicListBean.get_id(), "0", "专题", specialTopicListBean.getDoctype() + "", "专题列表");
            }
        });
        return newItemView;
    }
}
