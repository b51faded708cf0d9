/*
 * Builds the rows of a general listing from a list of _IdInterface items, and picks a layout from
 * each item's showtype: "0" for a normal row, "5097" for a big-picture ad, "5096" for a
 * small-thumbnail ad, and "5098" for an ad row that is inflated and then hidden. getView first
 * inflates a new view and collects its child views, then fills them in a second pass; each pass
 * catches and logs exceptions instead of throwing them. Normal rows show a title, an update date
 * and one cover image, which is a video thumbnail with a play marker when the item is a
 * LifeListBusiBean that has one. Titles and dates of items in the view history are grayed, and all
 * others get the theme's colors. refreshData replaces the whole backing list and redraws.
 */
package au.com.valtevio.today.adapters.life;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeListAdapter extends BaseAdapter {
    public static HashMap<Integer, View> googleAdMap = new HashMap<>();

    /**
     * Backing list, held by reference as passed in; items are used through _IdInterface, so no
     * cast is needed to bind a normal row.
     */
    private List<_IdInterface> lifeBeanList = new ArrayList<>();

    private static final String TAG = "LifeListAdapter";

    /**
     * Replaced by the tid passed to the constructor.
     */
    private int mTid = 164;//默认生活type tid 164

    private Context mContext;

    private Handler mHandler = new Handler();

    /**
     * A null beanList throws at the size log below.
     */
    public LifeListAdapter(Context mContext, List<_IdInterface> beanList, int tid){
        this.mContext = mContext;
        this.lifeBeanList = beanList;

        this.mTid = tid;

        LogUtils.logi(TAG, "生活164 281 177 列表 lifeBeanList size", "" + lifeBeanList.size());
    }


    /**
     * Swaps in the new list reference and has the list view call getCount and getView again.
     */
    public void refreshData(List<_IdInterface> beanList){

        this.lifeBeanList = beanList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        _IdInterface newsBean;
        String showtype;
        LinearLayout linearLayout = null;

        // Starts as the recycled view so the first catch has something to return if inflation
        // never happens.
        View view = convertView;
        try {
            newsBean = lifeBeanList.get(position);

            int currentListTid = 0;

            if (mTid == 164 || mTid == 281) {
                currentListTid = 164;
            } else {
                currentListTid = mTid;
            }

            showtype = newsBean.getShowtype();
            // An empty showtype is treated as "0" for this call only and is not written back into
            // the bean.
            if(BaseUtils.isEmptyStr(showtype)){
                showtype = "0";
            }

            // Every known showtype inflates a new view and ignores convertView, and no holder is
            // stored as a tag.
            if(showtype.equals("0")) {
                //普通列表
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_life, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.date = (TextView) view.findViewById(R.id.update_date);
                holder.iv_video_flag = (ImageView) view.findViewById(R.id.iv_video_flag);
            } else if(showtype.equals("5097")) {
                //广告大图 5097
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.imageAds);
                holder.title = (TextView) view.findViewById(R.id.ads_title);
                linearLayout = (LinearLayout) view.findViewById(R.id.llAds);

            } else if(showtype.equals("5096")) {
                //5096 小缩列图
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.imageAds);
                holder.title = (TextView) view.findViewById(R.id.ads_title);
                holder.date = (TextView) view.findViewById(R.id.ads_date);
            } else if(showtype.equals("5098")) {
                //google admob ad
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);

            }else{

                // For an unknown showtype the recycled view goes back as given, or an empty
                // view when there is none, with nothing bound.
                return convertView != null ? convertView : new View(mContext);
            }

        }catch (Exception e){

            // Returns convertView, or the new view if inflation finished before the failure; that
            // view is returned without data.
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());

            return view;
        }

        try{
            if(showtype.equals("0")) {
                holder.title.setText(newsBean.getTitle());
                holder.date.setText(BaseUtils.formatMillisTimeUpdate(newsBean.getChanged()));

                //设置为历史浏览记录样式
                if(HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong( newsBean.get_iid()), 1)){
                    holder.title.setTextColor(Color.GRAY);
                    holder.date.setTextColor(Color.GRAY);
                    LogUtils.logi(TAG, "已在历史浏览记录 id = " + newsBean.get_iid());
                }else{
                    holder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
                    holder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
                }

                // The inner catch logs image or video-marker failures under its own message; the
                // title, date and colors are already bound by then.
                try {
                    //视频内容显示视频播放图标，并使用视频图片作为封面图
                if (newsBean instanceof LifeListBusiBean) {

                    // When a video picture exists it becomes the cover, and the early return skips
                    // the photo load below, so the video picture wins over any photos.
                    if (!BaseUtils.isEmptyStr(((LifeListBusiBean) newsBean).getVideopic())) {
                        // 设置视频播放图标
                        holder.iv_video_flag.setVisibility(View.VISIBLE);

                        GlideApp.with(mContext).load(((LifeListBusiBean) newsBean).getVideopic()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
                        return view;
                    } else {
                        holder.iv_video_flag.setVisibility(View.GONE);
                    }

                    // With no photos, the image view keeps whatever the layout gives it.
                    if(newsBean.getPhoto().size() > 0){
                        GlideApp.with(mContext).load(newsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
                    }
                } else {
                    holder.iv_video_flag.setVisibility(View.GONE);
                }
                }catch (Exception e){

                    LogUtils.logi(TAG, "error videoflag" + e.getMessage());

                }


            }else if(showtype.equals("5097")) {
                //广告大图 5097

                if (newsBean.getPhoto().size() == 0) {
                    //当没有图片的时候不显示这条信息
                    view.setVisibility(View.GONE);
                    // An ad with no photos is returned hidden, before any image loading, ad
                    // styling or title binding.
                    return view;
                }

                // One photo fills the large image; two or more hide it and show the row of three
                // small images, filled from photos 0, 1 and, if present, 2, with any further
                // photos ignored.
                if (newsBean.getPhoto().size() == 1) {
                    //单张图片显示大图
                    holder.image.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(newsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(holder.image);
                } else {
                    //多张图片最多显示三张
                    holder.image.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView image1 = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView image2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView image3 = (ImageView) view.findViewById(R.id.news_item_image_3);
                    GlideApp.with(mContext).load(newsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image1);
                    GlideApp.with(mContext).load(newsBean.getPhoto().get(1)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image2);
                    if (newsBean.getPhoto().size() > 2) {
                        GlideApp.with(mContext).load(newsBean.getPhoto().get(2)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image3);
                    } else {
                        // With exactly two photos, the third slot is INVISIBLE rather than GONE,
                        // so it keeps its width.
                        image3.setVisibility(View.INVISIBLE);
                    }
                }

                // The photo count lets the ad styling tell a single-image layout from a
                // multi-image one.
                Ads5097Util.resetStyle(view, newsBean.getInvestor(), newsBean.getComm_nums(), newsBean.getPhoto().size());

                holder.title.setText(newsBean.getTitle());

            }else if(showtype.equals("5096")) {
                //5096 小缩列图

                if(newsBean.getPhoto().size() > 0){

                    GlideApp.with(mContext).load(newsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
                }

                // The date view is handed to the ad styling, which fills it in place of an update
                // date.
                Ads5096Util.resetStyle(view, holder.date, newsBean.getInvestor(), newsBean.getComm_nums());

                holder.title.setText(newsBean.getTitle());

            }else if(showtype.equals("5098")) {
                //google 广告不显示
                view.setVisibility(View.GONE);
            }


        }catch (Exception e){

            // A failure here leaves the view partly bound, and it is still returned below.
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());

        }

        return view;
    }

    /**
     * Only the fields for the row's showtype are assigned: iv_video_flag only for normal rows,
     * date for normal and 5096 rows, and the 5098 row gets no holder at all.
     */
    public static class ViewHolder {
        public TextView title, date;
        public ImageView image;
        public ImageView iv_video_flag;

    }

    ArrayList<String> list = null;

}
