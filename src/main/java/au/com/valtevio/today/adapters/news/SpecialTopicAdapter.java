/*
 * Shows special-topic groups: each list row holds a category title followed by one news row for
 * each entry in that group. getView builds every row from scratch and fills a nested LinearLayout
 * with the entry views. Tapping an entry opens that article through NewsUtils with its id and
 * doctype. The group list is held by reference, not copied.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.SpecialTopicListBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicAdapter  extends BaseAdapter {

    private static final String TAG = "SpecialTopicAdapter";

    private Context context;
    private List<SpecialTopicListBean> specialTopicBeanList = new ArrayList<SpecialTopicListBean>();


    /**
     * The caller's list is stored as-is, so changes to it show after notifyDataSetChanged.
     */
    public SpecialTopicAdapter(Context context, List<SpecialTopicListBean> specialTopicBeanList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SpecialTopicListBean specialTopicListBean = specialTopicBeanList.get(i);

        // A new view is inflated on every call and convertView is ignored, since the number of
        // nested entries differs from group to group.
        View convertView = LayoutInflater.from(context).inflate(R.layout.special_topic_news_list_item, viewGroup, false);
        final LinearLayout special_topic_news_list = (LinearLayout) convertView.findViewById(R.id.special_topic_news_list);
        // Makes sure the entry container starts empty before this group's entries are added.
        special_topic_news_list.removeAllViews();


        TextView special_topic_category_title = (TextView) convertView.findViewById(R.id.special_topic_category_title);
        special_topic_category_title.setText(specialTopicListBean.getTitle());
        // With zero or one group the category header is hidden, because a single group needs no
        // heading.
        if(specialTopicBeanList.size()<=1){
            special_topic_category_title.setVisibility(View.GONE);
        }
        // The group's getList() is read on every loop pass and must not be null. An empty list
        // yields a group with only its title.
        for (int index=0;index< specialTopicListBean.getList().size();index++) {
            final SpecialTopicListBean.ListEntity listEntity =  specialTopicListBean.getList().get(index);

            View newItemView = LayoutInflater.from(context).inflate(R.layout.item_list_news, special_topic_news_list, false);

            ImageView image = (ImageView) newItemView.findViewById(R.id.news_item_image);
            GlideApp.with(context).load(listEntity.getPhoto()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(image);

            TextView title = (TextView) newItemView.findViewById(R.id.news_item_title);
            title.setText(listEntity.getTitle());

            //置空
            TextView date = (TextView) newItemView.findViewById(R.id.news_item_date);
            date.setVisibility(View.GONE);

            TextView source = (TextView) newItemView.findViewById(R.id.news_item_source);
            source.setText(listEntity.getSource_name());

            // A count that fails to parse leaves comNum at 0, so the count view is hidden. For
            // example, "7" shows "7 评论".
            TextView totalViews = (TextView) newItemView.findViewById(R.id.news_pageviews);
            int comNum = 0;
            try {
                comNum = Integer.parseInt(listEntity.getComm_nums());
                totalViews.setText(comNum + " 评论");
            } catch (Exception e) {
            }
            totalViews.setVisibility(comNum > 0 ? View.VISIBLE : View.GONE);


            // The listener captures listEntity, so each nested row opens its own article.
            newItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openNews(context, listEntity.get_id(), "0", "专题", listEntity.getDoctype(), "专题列表");
                }
            });

            special_topic_news_list.addView(newItemView);
        }



        return convertView;
    }
}
