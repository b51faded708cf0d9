/*
 * Binds a mixed list of news, video, ad, guide, discount, topic and hot-spot rows to an
 * AdapterView through BaseAdapter. The layout for each row is chosen by its showtype string.
 * getView dispatches to one showTypeXView builder per type. Each builder inflates a fresh layout,
 * fills it with Glide images, counts and labels, and wires click handlers that open screens
 * through NewsUtils or explicit intents. Unknown types, and any exception thrown while building a
 * row, give a hidden placeholder view instead of a crash. The fields tabName and title are shared
 * by the builders, the share listener and the click handlers, so they always hold the values of
 * the most recently bound type 2 or 3 row. Like taps flow from CommLikeListener to a network
 * request, then handleMessage and a fade animation.
 */
package au.com.valtevio.today.adapters.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.HotSpotActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.news.TopicPageListRowsBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.CollectInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rows live in a private copy of the caller's list. Read state comes from HistoryDataSource. No
 * view is recycled, because every getView call inflates a new layout and builds a throwaway
 * ViewHolder.
 */
public class TopicNewsAdapter extends BaseAdapter {

    /**
     * Log tag shared by every LogUtils call in this class, its listeners and its inner class.
     */
    public static final String TAG = "HomeNewsAdapter";
    /**
     * Activity used for inflation, resources, Glide requests, toasts and starting screens. It is
     * held for the adapter's whole lifetime.
     */
    private Activity mContext;

    public static HashMap<Object, Object> googleAdMap = new HashMap<>();
    /**
     * The what code for the Message built after a successful like request. handleMessage reacts
     * only to this value.
     */
    private static final int NEWS_UPON_SUCCESS = 256;
    /**
     * Adapter-owned copy of the rows. The constructors and refreshData clear and refill it, so
     * later changes to the caller's list are not shown until refreshData is called.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    /**
     * When true, type 0 rows always use the single-thumbnail layout even if the row carries
     * several photos. Only the third constructor sets it.
     */
    private boolean showOnlyOne = false;
    /**
     * Rank icons for the first five children of a type 9 section. Index i is the child's position;
     * children past index 4 fall back to the last icon through a caught out-of-range exception.
     */
    private int[] hot_news = new int[]{R.drawable.icon_hot_news1, R.drawable.icon_hot_news2,
            R.drawable.icon_hot_news3, R.drawable.icon_hot_news4, R.drawable.icon_hot_news5};
    /**
     * Channel name that type 0 special-topic, 7, 8 and 9 click handlers and the share listener
     * read at tap time. It stays empty until a type 2 or 3 row is bound, which overwrites it with
     * that row's fixed channel name.
     */
    private String tabName = "";
    /**
     * Title of the most recently bound type 2 or 3 row, recorded by the share listener's onStart.
     * A share started from an earlier row therefore reports the last bound title.
     */
    private String title = "";

    /**
     * Copies the caller's rows into the adapter's own list, so the caller may change its list
     * afterwards without affecting what is shown. collectInterface stays null with this
     * constructor.
     */
    public TopicNewsAdapter(Activity context,
                            List<RowsBeanInterface> rowsBeanInterfaceList) {
        this.mContext = context;
        this.rowsBeanInterfaceList.clear();
        this.rowsBeanInterfaceList.addAll(rowsBeanInterfaceList);
        // Opens the history store once per adapter. Type 0, 12 and 13 rows query it on every bind
        // to grey out rows already read.
        HistoryDataSource.getInstance(mContext).open();
        LogUtils.logi(TAG, "首页新闻列表 rowsBeanInterfaceList size", rowsBeanInterfaceList.size() + "");
    }
    /**
     * Callback for the follow button of type 13 rows. Only the second constructor sets it, so a
     * list holding type 13 rows needs that constructor.
     */
    private CollectInterface collectInterface;

    public TopicNewsAdapter(Activity context,
                            List<RowsBeanInterface> rowsBeanInterfaceList, CollectInterface collectInterface) {
        this.mContext = context;
        this.rowsBeanInterfaceList.clear();
        this.rowsBeanInterfaceList.addAll(rowsBeanInterfaceList);
        this.collectInterface=collectInterface;
        HistoryDataSource.getInstance(mContext).open();
        LogUtils.logi(TAG, "计入接口首页新闻列表 rowsBeanInterfaceList size", rowsBeanInterfaceList.size() + "");
    }

    /**
     * Same as the first constructor, plus the single-thumbnail flag that type 0 rows check.
     */
    public TopicNewsAdapter(Activity context,
                            List<RowsBeanInterface> rowsBeanInterfaceList, boolean showOnlyOne) {
        this.mContext = context;
        this.rowsBeanInterfaceList.clear();
        this.rowsBeanInterfaceList.addAll(rowsBeanInterfaceList);
        HistoryDataSource.getInstance(mContext).open();
        LogUtils.logi(TAG, "首页新闻列表 rowsBeanInterfaceList size", rowsBeanInterfaceList.size() + "");
        this.showOnlyOne = showOnlyOne;
    }

    /**
     * Replaces the whole row list and tells the attached list to rebuild. An empty list leaves the
     * adapter with zero rows.
     */
    public void refreshData(List<RowsBeanInterface> rowsBeanInterfaceList) {
        this.rowsBeanInterfaceList.clear();
        this.rowsBeanInterfaceList.addAll(rowsBeanInterfaceList);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return rowsBeanInterfaceList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsBeanInterfaceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * Picks a builder by showtype and returns its view. No builder reuses convertView, and the
     * ViewHolder created below is only a per-call bag of view references that is never stored as a
     * tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            ViewHolder viewHolder = new ViewHolder();

            RowsBeanInterface intfaRowsBean = rowsBeanInterfaceList.get(position);

            String type = intfaRowsBean.getShowtype();

            // An empty showtype is treated as the plain news type 0.
            if (BaseUtils.isEmptyStr(type)) {
                type = "0";
            }

            // Matching uses exact strings. A type not listed in this chain, such as 4 or 6, falls
            // through to the hidden placeholder below.
            if (type.equals("0")) {
                return showType0View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("5")) {
                return showType5View(convertView, intfaRowsBean, parent);
            } else if (type.equals("1")) {
                return showType1View(convertView, parent);

            } else if (type.equals("2")) {
                return showType2View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("3")) {
                return showType3View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("5096")) {
                return showType5096View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("5097")) {
                return showType5097View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("5098")) {
                // Type 5098 rows always come back as a GONE view.
                return showType5098View(convertView, position, parent);

            } else if (type.equals("guide")) {
                return showTypeGuideView(convertView, viewHolder, intfaRowsBean, parent);

            } else if (type.equals("9")) {
                return showType9View(convertView, viewHolder, intfaRowsBean, parent);

            } else if (type.equals("8")) {
                return showType8View(convertView, viewHolder, intfaRowsBean, parent);

            } else if (type.equals("7")) {
                return showType7View(convertView, viewHolder, intfaRowsBean, parent);
            } else if (type.equals("12")) {
                LogUtils.logi(TAG, type);
                return showType12View(convertView, viewHolder, intfaRowsBean, parent,position);
            } else if (type.equals("13")) {
                LogUtils.logi(TAG, type);
                return showType13View(convertView, viewHolder, intfaRowsBean, parent);
            }
            // Unknown types get an inflated but GONE view, so the position still exists in the
            // adapter but shows nothing.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,
                    parent, false);
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,
                    parent, false);
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds a standard news row. Two or more photos select the three-thumbnail layout unless
     * showOnlyOne is set; with exactly two photos, the third slot keeps its layout default. The
     * method then sets the comment count, date visibility by login role, the label or source name,
     * special-topic click routing, the headline swap and read-state colouring.
     */
    private View showType0View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        View view;
        // A null photo list throws here, and getView then hides the row.
        if (intfaRowsBean.getPhoto().size() > 1 && !showOnlyOne) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_three_thumbnail, parent, false);
            viewHolder.imageSecond = (ImageView) view.findViewById(R.id.news_item_image_2);
            viewHolder.imageThird = (ImageView) view.findViewById(R.id.news_item_image_3);

            // Photos 1 and 2 go into the extra thumbnails. Photo 0 is loaded further down for both
            // layouts.
            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(1)))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(viewHolder.imageSecond);

            if (intfaRowsBean.getPhoto().size() > 2) {
                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(2)))
                        .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                        .centerCrop().into(viewHolder.imageThird);
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news, parent, false);
        }
        viewHolder.image = (ImageView) view.findViewById(R.id.news_item_image);
        viewHolder.title = (TextView) view.findViewById(R.id.news_item_title);
        viewHolder.date = (TextView) view.findViewById(R.id.news_item_date);
        viewHolder.source = (TextView) view.findViewById(R.id.news_item_source);
        viewHolder.headline = (TextView) view.findViewById(R.id.news_item_headline);
        viewHolder.totalViews = (TextView) view.findViewById(R.id.news_pageviews);


        // A parse failure, such as a null or non-numeric count, leaves comm_nums at 0, which hides
        // the count. A count of "12" reads "12 评论".
        int comm_nums = 0;
        try {
            comm_nums = Integer.parseInt(intfaRowsBean.getComm_nums());
            viewHolder.totalViews.setText(comm_nums + " 评论");
        } catch (Exception e) {
        }

        if (comm_nums > 0) {
            viewHolder.totalViews.setVisibility(View.VISIBLE);
        } else {
            viewHolder.totalViews.setVisibility(View.GONE);
        }
        // Date visibility depends on login state. Logged-out users and role 10 hide the date,
        // roles 40 and 55 show it, and any other role keeps the layout default.
        if (BaseUtils.isUserLogin(mContext)) {
            if (LoginUser.LOGIN_USER_BEAN.getRole().equals("10")) {
                viewHolder.date.setVisibility(View.GONE);
            } else {
                if (LoginUser.LOGIN_USER_BEAN.getRole().equals("40") || LoginUser.LOGIN_USER_BEAN.getRole().equals("55")) {
                    viewHolder.date.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }

        if (intfaRowsBean.getPhoto() != null && !intfaRowsBean.getPhoto().isEmpty()) {
            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(viewHolder.image);
        }
        viewHolder.title.setText(intfaRowsBean.getTitle());
        // Failures from formatMillisTime are logged and leave the date text as the layout had it.
        try {
            viewHolder.date.setText(BaseUtils.formatMillisTime(intfaRowsBean.getPosttime()));
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }

        // A non-empty annotation other than 0 selects the label text. That text is
        // annotation_name, or the TidUtils label for the annotation when the name is empty. The
        // source view hides when both are empty.
        String annotation = intfaRowsBean.getAnnotation();
        String annotation_name = intfaRowsBean.getAnnotation_name();
        if (!BaseUtils.isEmptyStr(annotation) && !annotation.equals("0")) {
            if (BaseUtils.isEmptyStr(annotation_name)) {
                annotation_name = TidUtils.getLabelByTid(annotation);
            }
            viewHolder.source.setVisibility(BaseUtils.isEmptyStr(annotation_name) ? View.GONE : View.VISIBLE);
            viewHolder.source.setText(annotation_name);
            // Rows carrying this annotation value open SpecialTopicActivity on tap with the row's
            // topic id, which relies on the row being a TopicPageListRowsBean. Other rows get no
            // click listener in this method.
            if (annotation.equals("1495167424")) {//点击打开专题
                LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SpecialTopicActivity.class);
                        intent.putExtra("special_topic_id", ((TopicPageListRowsBean) intfaRowsBean).getTopic());
                        intent.putExtra("news_tab_name", tabName);
                        // CLEAR_TOP combined with SINGLE_TOP reuses an existing
                        // SpecialTopicActivity in the task and removes the screens above it,
                        // instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseUtils.startActivity(mContext, intent);
                    }
                });
            }
        } else {
            // Without an annotation, the source name, when present, is shown in grey text on a
            // white background.
            if (!BaseUtils.isEmptyStr(intfaRowsBean.getSource_name())) {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(intfaRowsBean.getSource_name());

                viewHolder.source.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.source.setTextColor(mContext.getResources().getColor(R.color.light_gray_source_text));
            }
        }

        // For topic rows this overrides the visibility set above. This annotation value swaps the
        // source label for the headline marker; any other value forces the source view visible. A
        // null annotation throws here, and getView hides the row.
        if (intfaRowsBean instanceof TopicPageListRowsBean) {
            if (annotation.equals("1478145131")) {
                viewHolder.source.setVisibility(View.GONE);
                viewHolder.headline.setVisibility(View.VISIBLE);
            } else {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.headline.setVisibility(View.GONE);
            }
        }

        // Rows whose id is in the history store, queried with 0 as the second argument, get grey
        // title and date. A non-numeric id makes Long.parseLong throw, and getView hides the row.
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(intfaRowsBean.get_id()), 0)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        }
        return view;
    }

    /**
     * Video row: only the title and the comment count are filled. Photos and click handling are
     * not set in this method.
     */
    private View showType5View(View convertView,  RowsBeanInterface rowsBeanInterface, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_video, parent, false);

        TextView video_item_title = view.findViewById(R.id.video_item_title);
        video_item_title.setText(rowsBeanInterface.getTitle());
        TextView video_item_total_views = view.findViewById(R.id.comm_nums);
        int num = 0;
        try {
            num = Integer.parseInt(rowsBeanInterface.getComm_nums());
            video_item_total_views.setText(num + " 评论");
        } catch (Exception e) {
        }
        // Same count rule as type 0: a missing or unparseable count, or a count of 0, hides the
        // label.
        if (num > 0) {
            video_item_total_views.setVisibility(View.VISIBLE);
        } else {
            video_item_total_views.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds one block from the static OkHttpUtils.specialTopicBeanList instead of from the row
     * itself. For each topic, the header title and the open button are rebound. With several
     * topics, the header therefore shows the last topic and opens its id, while the outline
     * collects the child rows of every topic in list order. An empty list returns a hidden view.
     */
    private View showType1View(View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_special_topic_news, parent, false);
        if (OkHttpUtils.specialTopicBeanList.size() > 0) {
            LinearLayout llOutline = view.findViewById(R.id.special_topic_news_outline);
            // Clearing first leaves the outline with only the children added by this call.
            llOutline.removeAllViews();
            for (SpecialTopicBean specialTopicBean : OkHttpUtils.specialTopicBeanList) {
                TextView specialTopicTitle = (TextView) view.findViewById(R.id.special_topic_news_title);
                specialTopicTitle.setText(specialTopicBean.getTitle());
                TextView openSpecialTv = (TextView) view.findViewById(R.id.open_special_tv);
                // The open label takes its colour from the static MainActivity.APP_THEME_COLOR, so
                // a theme change shows up on the next bind.
                openSpecialTv.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
                view.findViewById(R.id.open_special_topic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SpecialTopicActivity.class);
                        intent.putExtra("special_topic_id", specialTopicBean.get_id());
                        intent.putExtra("news_tab_name", tabName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseUtils.startActivity(mContext, intent);
                    }
                });
                // Each child reuses the plain news layout with the date hidden. Its photo 0 is
                // loaded by raw URL, not through GlideManager.getGlideUrl. An empty photo list
                // throws, and getView hides the whole block.
                for (int i = 0; i < specialTopicBean.getRows().size(); i++) {
                    final SpecialTopicBean.RowsEntity rowsEntity = specialTopicBean.getRows().get(i);
                    View itemChildView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,
                            llOutline, false);
                    ImageView imageView = (ImageView) itemChildView.findViewById(R.id.news_item_image);
                    GlideApp.with(mContext).load(rowsEntity.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                            .centerCrop().into(imageView);


                    TextView title = (TextView) itemChildView.findViewById(R.id.news_item_title);
                    title.setText(rowsEntity.getTitle());

                    TextView date = (TextView) itemChildView.findViewById(R.id.news_item_date);
                    date.setVisibility(View.GONE);

                    TextView source = (TextView) itemChildView.findViewById(R.id.news_item_source);
                    source.setText(rowsEntity.getSource_name());

                    TextView totalViews = (TextView) itemChildView.findViewById(R.id.news_pageviews);
                    int commNumInt = 0;
                    try {
                        commNumInt = Integer.parseInt(rowsEntity.getComm_nums());
                        totalViews.setText(commNumInt + " 评论");
                    } catch (Exception e) {
                    }
                    if (commNumInt > 0) {
                        totalViews.setVisibility(View.VISIBLE);
                    } else {
                        totalViews.setVisibility(View.GONE);
                    }


                    // A tap passes the child's id and doctype to NewsUtils.openNews with fixed
                    // topic labels.
                    itemChildView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogUtils.logi(TAG, "itemView 专题 onClick");
                            NewsUtils.openNews(mContext, rowsEntity.get_id(), "0", "专题", rowsEntity.getDoctype(), "专题列表");
                        }
                    });

                    itemChildView.requestLayout();

                    llOutline.addView(itemChildView);
                }
            }
            view.invalidate();
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Big-picture row. Binding it sets tabName and title as a side effect, and the share listener
     * and later click handlers read those values.
     */
    private View showType2View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        final TopicPageListRowsBean bean = (TopicPageListRowsBean) intfaRowsBean;
        tabName = "美女";
        title = bean.getTitle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_big_pic, parent, false);
        viewHolder.iv_big_pic = (ImageView) view.findViewById(R.id.iv_big_pic);
        viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);

        viewHolder.tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        viewHolder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        viewHolder.iv_like = (ImageView) view.findViewById(R.id.iv_like);
        viewHolder.iv_share = (ImageView) view.findViewById(R.id.iv_share);

        // Like and comment counts are shown as the raw strings from the bean, unlike type 0, which
        // parses its count.
        viewHolder.tv_like_num.setText(bean.getBiglike());
        viewHolder.tv_comment_num.setText(bean.getComm_nums());

        // CommLikeListener sends the like request and raises tv_like_num when the request
        // succeeds.
        viewHolder.iv_like.setOnClickListener(new CommLikeListener(bean, viewHolder.iv_like, viewHolder.tv_like_num));

        // Only rows with a photo get a sized image and a row click. Without a photo, the image
        // keeps its layout defaults and this method sets no row click.
        if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.iv_big_pic.setLayoutParams(params);
            // Width is capped at the screen width and height at twice that, so a 1080 px wide
            // screen allows up to 2160 px of height. DiskCacheStrategy.ALL keeps both the source
            // image and the transformed image on disk.
            viewHolder.iv_big_pic.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels);
            viewHolder.iv_big_pic.setMaxHeight(mContext.getResources().getDisplayMetrics().widthPixels * 2);

            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, bean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_big_pic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openNews(mContext, bean.get_id(), "0", "美女", bean.getDoctype(), "专题列表");
                }
            });
        }
        viewHolder.tv_content.setText(bean.getTitle());

        viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share picture is photo 0, or an empty string when there is none. The title
                // serves as both the share title and the share text.
                String picUrl = "";
                if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
                    picUrl = bean.getPhoto().get(0);
                }
                ShareUtils.umengShare(mContext, umShareListener, bean.getTitle(), bean.getTitle(),
                        picUrl, bean.getPath());
            }
        });

        return view;
    }

    /**
     * Text-only row. Like the big-picture row, binding it overwrites tabName and title, which the
     * share listener reads.
     */
    private View showType3View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        final TopicPageListRowsBean bean = (TopicPageListRowsBean) intfaRowsBean;
        tabName = "段子";
        title = bean.getTitle();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_text, parent, false);
        viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.tv_like_num = (TextView) view.findViewById(R.id.tv_like_num);
        viewHolder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        viewHolder.iv_like = (ImageView) view.findViewById(R.id.iv_like);
        viewHolder.iv_share = (ImageView) view.findViewById(R.id.iv_share);


        viewHolder.tv_content.setText(bean.getTitle());
        viewHolder.tv_like_num.setText(bean.getBiglike());
        viewHolder.tv_comment_num.setText(bean.getComm_nums());

        viewHolder.iv_like.setOnClickListener(new CommLikeListener(bean, viewHolder.iv_like, viewHolder.tv_like_num));

        viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text rows share with an empty picture URL and the row's path.
                ShareUtils.umengShare(mContext, umShareListener, bean.getTitle(), bean.getTitle(),
                        "", bean.getPath());
            }
        });

        // Tapping the row opens the item through NewsUtils with the row's id and doctype.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.openNews(mContext, bean.get_id(), "0", "段子", bean.getDoctype(), "专题列表");
            }
        });

        return view;
    }

    /**
     * One listener serves every share button. onStart records a share event with the current city,
     * tabName and title, so the event describes the most recently bound type 2 or 3 row. Failures
     * while recording the event are only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", tabName);
                jsonObject.put("新闻标题", title);
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(mContext, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }


        // A message containing both the error-code marker and 2008 shows the not-installed toast.
        // Any other message, or a missing one, shows the generic failure toast.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(mContext, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            if (SHARE_MEDIA.QQ.equals(platform)) {

            } else if (SHARE_MEDIA.QZONE.equals(platform)) {

            } else {

            }
        }
    };

    /**
     * Small-thumbnail ad row. Photo 0 is required: an empty list throws, and getView hides the
     * row. Ads5096Util.resetStyle gets the date view, the investor and the comment count to style
     * the row.
     */
    private View showType5096View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail,
                parent, false);

        viewHolder.date = (TextView) view.findViewById(R.id.ads_date);
        viewHolder.image = (ImageView) view.findViewById(R.id.imageAds);
        viewHolder.title = view.findViewById(R.id.ads_title);

        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                .centerCrop().into(viewHolder.image);
        Ads5096Util.resetStyle(view, viewHolder.date,
                intfaRowsBean.getInvestor(), intfaRowsBean.getComm_nums());
        viewHolder.title.setText(intfaRowsBean.getTitle());
        return view;
    }

    /**
     * Big ad row. No photos hides the row. One photo fills the single image; two or more fill the
     * three-slot strip, and the third slot is left INVISIBLE, still taking space, when there are
     * only two. TopNewsBean rows that carry both width and height also get the single image
     * resized to the ad's aspect ratio.
     */
    private View showType5097View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);

        if (intfaRowsBean.getPhoto().size() == 0) {
            view.setVisibility(View.GONE);
            return view;
        }


        // 检查广告位置
        if (intfaRowsBean.get_id().equals("0")) {
            view.findViewById(R.id.title_lv).setVisibility(View.GONE);
        }

        viewHolder.image = (ImageView) view.findViewById(R.id.imageAds);
        viewHolder.title = (TextView) view.findViewById(R.id.ads_title);
        LinearLayout llAds = (LinearLayout) view.findViewById(R.id.llAds);

        if (intfaRowsBean instanceof TopNewsBean) {
            TopNewsBean topNewsBean = (TopNewsBean) intfaRowsBean;
            if (!BaseUtils.isEmptyStr(topNewsBean.getWidth())
                    && !BaseUtils.isEmptyStr(topNewsBean.getHeight())) {
                // Height keeps the ad's aspect ratio at the screen width minus the dip2px value
                // for 24. For example, with a 1080 px screen, a dip2px result of 72, width 640 and
                // height 320, the height is (1080 - 72) * 320 / 640 = 504 px in integer math.
                // Non-numeric sizes throw NumberFormatException and a width of 0 throws
                // ArithmeticException; both hide the row through getView.
                int width = Integer.parseInt(topNewsBean.getWidth());
                int height = Integer.parseInt(topNewsBean.getHeight());
                int imageHeight = (((mContext.getResources().getDisplayMetrics().widthPixels
                        - BaseUtils.dip2px(mContext, 24)) * height)) / width;
                ViewGroup.LayoutParams para = viewHolder.image.getLayoutParams();
                para.height = imageHeight;
                para.width = mContext.getResources().getDisplayMetrics().widthPixels
                        - BaseUtils.dip2px(mContext, 24);
                viewHolder.image.setLayoutParams(para);

                if (intfaRowsBean.getPhoto().size() == 1) {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(viewHolder.image);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);


                    ImageView imageViewAd = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView imageViewAd_two = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView imageViewAd_three = (ImageView) view.findViewById(R.id.news_item_image_3);


                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(imageViewAd);

                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(1)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(imageViewAd_two);
                    if (intfaRowsBean.getPhoto().size() > 2) {
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(2)))
                                .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                                .into(imageViewAd_three);
                    } else {
                        imageViewAd_three.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (intfaRowsBean.getPhoto().size() == 1) {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(viewHolder.image);
                } else {
                    viewHolder.image.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);


                    ImageView imageViewAd = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView imageViewAd_two = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView imageViewAd_three = (ImageView) view.findViewById(R.id.news_item_image_3);

                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(imageViewAd);

                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(1)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(imageViewAd_two);
                    if (intfaRowsBean.getPhoto().size() > 2) {
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(2)))
                                .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                                .into(imageViewAd_three);
                    } else {
                        imageViewAd_three.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            if (intfaRowsBean.getPhoto().size() == 1) {
                viewHolder.image.setVisibility(View.VISIBLE);
                llAds.setVisibility(View.GONE);
                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                        .into(viewHolder.image);
            } else {
                viewHolder.image.setVisibility(View.GONE);
                llAds.setVisibility(View.VISIBLE);
                ImageView imageViewAd = (ImageView) view.findViewById(R.id.news_item_image);
                ImageView imageViewAd_two = (ImageView) view.findViewById(R.id.news_item_image_2);
                ImageView imageViewAd_three = (ImageView) view.findViewById(R.id.news_item_image_3);


                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                        .into(imageViewAd);

                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(1)))
                        .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                        .into(imageViewAd_two);
                if (intfaRowsBean.getPhoto().size() > 2) {
                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(2)))
                            .placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                            .into(imageViewAd_three);
                } else {
                    imageViewAd_three.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Ads5097Util.resetStyle receives the investor, the comment count and the photo count,
        // which is at least 1 here because an empty list returned earlier.
        Ads5097Util.resetStyle(view,
                intfaRowsBean.getInvestor(), intfaRowsBean.getComm_nums(), intfaRowsBean.getPhoto().size());
        viewHolder.title.setText(intfaRowsBean.getTitle());
        return view;
    }

    /**
     * Inflates the ad slot layout but returns it GONE, so these positions take no space in the
     * list.
     */
    private View showType5098View(View convertView, final int position, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead,
                parent, false);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * 频道活动Section版式
     */
    private View showTypeGuideView(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, final ViewGroup parent) {
        // Builds a row of up to five equal-width tiles. Five hidden children are added first, each
        // with width 0, the dip2px height for 80 and weight 1. Each guide entry then reveals the
        // child at its index. GONE children take no space, so three entries give three tiles, each
        // a third of the width. A sixth entry makes getChildAt return null, and getView's catch
        // hides the whole row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_guide_ad,
                parent, false);
        final LinearLayout ll_content = view.findViewById(R.id.ll_content);
        // The container is cleared before the five slots go in, so the index-based lookup below
        // starts at the first slot.
        ll_content.removeAllViews();


        if (intfaRowsBean instanceof GuideSectionBean) {
            GuideSectionBean guideSectionBean = (GuideSectionBean) intfaRowsBean;
            if (guideSectionBean.getGuide() != null) {
                for (int i = 0; i < 5; i++) {
                    View childView = LayoutInflater.from(mContext).inflate(R.layout.item_list_guide_ad_child,
                            ll_content, false);
                    LinearLayout.LayoutParams layoutParams=
                            new LinearLayout.LayoutParams(0,
                                    BaseUtils.dip2px(mContext,80),1.0f);
                    childView.setLayoutParams(layoutParams);
                    childView.setVisibility(View.GONE);
                    ll_content.addView(childView);
                }
                for (int i = 0; i < guideSectionBean.getGuide().size(); i++) {
                    final GuideSectionBean.Data data = guideSectionBean.getGuide().get(i);
                    View childView = ll_content.getChildAt(i);
                    childView.setVisibility(View.VISIBLE);
                    ImageView iv_logo = childView.findViewById(R.id.iv_logo);
                    TextView tv_title = childView.findViewById(R.id.tv_title);

                    tv_title.setText(data.getTitle());
                    // An empty photo URL, or an exception thrown while starting the Glide request,
                    // falls back to the bundled logo. Load failures reported later by Glide show
                    // img_bg instead.
                    try {
                        if (!BaseUtils.isEmptyStr(data.getPhotoUrl())) {
                            GlideApp.with(mContext).load(data.getPhotoUrl())
                                    .placeholder(R.color.img_bg)
                                    .error(R.color.img_bg)
                                    .fitCenter().into(iv_logo);
                        } else {

                            iv_logo.setImageResource(R.drawable.zt_logo);
                        }
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "cateid error");
                        iv_logo.setImageResource(R.drawable.zt_logo);
                    }
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap hands the whole guide entry to NewsUtils.openAds with the
                            // source label newslist.
                            NewsUtils.openAds(mContext, data, "newslist");
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * 热点新闻Section版式
     */
    private View showType9View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, final ViewGroup parent) {
        // Hot-news section: a header that shows the text title when present and the image title
        // otherwise, followed by one child per row. Children with showtype 7 use the rank layout;
        // all others use the comment layout. Unlike the other builders, this one catches its own
        // errors and returns a hidden plain news view, for example when a child's showtype is
        // null.
        View view = convertView;
        try {
            final TopicPageListRowsBean homePageListRowsBean = (TopicPageListRowsBean) intfaRowsBean;
            view = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_9, parent, false);

            ImageView ivTitle = view.findViewById(R.id.iv_title);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            LinearLayout ll_select_more = view.findViewById(R.id.ll_select_more);
            if (!BaseUtils.isEmptyStr(homePageListRowsBean.getTitle())) {
                ivTitle.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(homePageListRowsBean.getTitle());
            } else {
                ivTitle.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            }
            final LinearLayout ll_hot_news = (LinearLayout) view.findViewById(R.id.ll_hot_news);

            if (homePageListRowsBean.getRows() != null && !homePageListRowsBean.getRows().isEmpty()) {
                for (int i = 0; i < homePageListRowsBean.getRows().size(); i++) {
                    final VideoBean childBean = homePageListRowsBean.getRows().get(i);
                    View hotNewsView = null;
                    if (childBean.getShowtype().equals("7")) {
                        hotNewsView = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_7, ll_hot_news, false);
                    } else {
                        hotNewsView = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_8, ll_hot_news, false);
                    }
                    TextView tv_comment_count = (TextView) hotNewsView.findViewById(R.id.tv_comment_count);
                    TextView tvTitleOne = (TextView) hotNewsView.findViewById(R.id.tv_title);
                    tvTitleOne.setText(childBean.getTitle());
                    if (childBean.getShowtype().equals("7")) {
                        ImageView ivTop = (ImageView) hotNewsView.findViewById(R.id.iv_top);
                        if (ivTop != null) {
                            try {
                                // Child i uses hot_news[i]. From the sixth child onward the index
                                // is out of range, and the caught exception switches to
                                // hot_news[4].
                                ivTop.setImageResource(hot_news[i]);
                            } catch (Exception e) {
                                ivTop.setImageResource(hot_news[4]);
                            }
                        }
                        try {
                            // Totals under 10000 print as they are. Larger totals are divided by
                            // 10000, formatted with one decimal and given the 万 suffix. For
                            // example, 12345 gives 1.2345, formats as "1.2" and shows "1.2万浏览";
                            // 9999 shows "9999浏览". A non-numeric total leaves the layout text but
                            // still gets the colours below.
                            int commentInt = Integer.parseInt(childBean.getTotalcount());
                            String comment = "";
                            if (commentInt < 10000) {
                                comment = commentInt + "";
                            } else {
                                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                                double doubleComment = commentInt / 10000.0;
                                String doubleCommentString = decimalFormat.format(doubleComment);
                                comment = doubleCommentString + "万";
                            }
                            tv_comment_count.setText(comment + "浏览");
                        } catch (Exception e) {
                        }
                        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
                        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_gray_nosolid_bg));
                    } else {

                        tv_comment_count.setText(childBean.getComm_nums() + "评论");
                        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_hot_comment_count));
                    }
                    // Children are added in row order. Their click handlers read tabName when
                    // tapped, not when bound.
                    ll_hot_news.addView(hotNewsView);
                    hotNewsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsUtils.openNews(mContext, childBean.get_id(), "0", tabName, childBean.getDoctype(), "专题列表");
                        }
                    });
                }
            }

            // The more button picks the hot_spot_id extra from the first child's showtype. No
            // children or type 8 gives 24, type 7 gives 12, and any other type sends no extra.
            ll_select_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotSpotActivity.class);
                    if (homePageListRowsBean.getRows() == null || homePageListRowsBean.getRows().isEmpty()) {
                        intent.putExtra("hot_spot_id", "24");
                    } else {
                        if (homePageListRowsBean.getRows().get(0).getShowtype().equals("7")) {
                            intent.putExtra("hot_spot_id", "12");
                        } else if (homePageListRowsBean.getRows().get(0).getShowtype().equals("8")) {
                            intent.putExtra("hot_spot_id", "24");
                        }
                    }

                    BaseUtils.startActivity(mContext, intent);
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG, "error msg" + e.getMessage());
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,
                    parent, false);
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 热点评论Section版式
     */
    private View showType8View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, final ViewGroup parent) {
        // Single hot-comment row. The comment count is appended raw to the label, in white text on
        // the comment-count background, the same styling as non-7 children in a type 9 section.
        final TopicPageListRowsBean homePageListRowsBean = (TopicPageListRowsBean) intfaRowsBean;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_8, parent, false);
        TextView tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(homePageListRowsBean.getTitle());
        tv_comment_count.setText(homePageListRowsBean.getComm_nums() + "评论");
        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_hot_comment_count));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.openNews(mContext, homePageListRowsBean.get_id(), "0", tabName, homePageListRowsBean.getDoctype(), "专题列表");
            }
        });
        return view;
    }

    /**
     * 热点浏览Section版式
     */
    private View showType7View(View convertView, ViewHolder viewHolder, RowsBeanInterface intfaRowsBean, final ViewGroup parent) {
        // Single hot-browse row. The rank icon is hidden when the layout has one, and the total is
        // shown raw, without the 万 shortening used in type 9 sections.
        final TopicPageListRowsBean homePageListRowsBean = (TopicPageListRowsBean) intfaRowsBean;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_7, parent, false);
        TextView tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(homePageListRowsBean.getTitle());
        ImageView ivTop = (ImageView) view.findViewById(R.id.iv_top);
        if (ivTop != null) {
            ivTop.setVisibility(View.GONE);
        }
        tv_comment_count.setText(homePageListRowsBean.getTotalcount() + "浏览");
        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_gray_nosolid_bg));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.openNews(mContext, homePageListRowsBean.get_id(), "0", tabName, homePageListRowsBean.getDoctype(), "专题列表");
            }
        });
        return view;
    }

    /**
     * Discount row. The date TextView serves as the label slot, viewHolder.source. A pos of 1 or 2
     * shows a top or featured badge. Tapping opens DiscountContentActivity with the row id.
     */
    private View showType12View(View convertView, ViewHolder viewHolder, final RowsBeanInterface intfaRowsBean, ViewGroup parent,int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_dicount, parent, false);
        final TopicPageListRowsBean bean = (TopicPageListRowsBean) intfaRowsBean;
        viewHolder.image = (ImageView) view.findViewById(R.id.news_item_image);
        viewHolder.title = (TextView) view.findViewById(R.id.news_item_title);
        viewHolder.source = (TextView) view.findViewById(R.id.news_item_date);
        viewHolder.headline = (TextView) view.findViewById(R.id.news_item_headline);
        viewHolder.totalViews = (TextView) view.findViewById(R.id.news_pageviews);
        viewHolder.tv_guide = (TextView) view.findViewById(R.id.news_item_guid);
        viewHolder.iv_top = view.findViewById(R.id.new_item_logo);
        viewHolder.tv_guide.setText(bean.getDescription());
        // A null pos throws, and getView hides the row. Any pos other than 1 or 2 hides the badge.
        if (bean.getPos().equals("1") || bean.getPos().equals("2")) {
            viewHolder.iv_top.setVisibility(View.VISIBLE);
            if (bean.getPos().equals("1")) {
                viewHolder.iv_top.setImageResource(R.drawable.zk_top);
            } else {
                viewHolder.iv_top.setImageResource(R.drawable.zk_featured);
            }
        } else {
            viewHolder.iv_top.setVisibility(View.GONE);
        }
        int comm_nums = 0;
        // Unparseable counts show 0, where type 0 would hide the count.
        try {
            comm_nums = Integer.parseInt(intfaRowsBean.getComm_nums());
            viewHolder.totalViews.setText(comm_nums + "");
        } catch (Exception e) {
            viewHolder.totalViews.setText(0 + "");
        }
        if (BaseUtils.isUserLogin(mContext)) {
            if (LoginUser.LOGIN_USER_BEAN.getRole().equals("10")) {

            } else {
                if (LoginUser.LOGIN_USER_BEAN.getRole().equals("40") || LoginUser.LOGIN_USER_BEAN.getRole().equals("55")) {
                }
            }
        } else {
        }

        if (intfaRowsBean.getPhoto() != null && !intfaRowsBean.getPhoto().isEmpty()) {
            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(viewHolder.image);
        }
        viewHolder.title.setText(intfaRowsBean.getTitle());

        // The first lookup fills annotation_name from TidUtils whenever it is empty, even for
        // annotation 0. The label is shown only for a non-empty annotation other than 0, styled
        // with the app's solid button background and white text. Otherwise the source name, when
        // present, replaces the text without changing visibility or style.
        String annotation = intfaRowsBean.getAnnotation();
        String annotation_name = intfaRowsBean.getAnnotation_name();
        if (BaseUtils.isEmptyStr(annotation_name)) {
            annotation_name = TidUtils.getLabelByTid(annotation);
        }

        if (!BaseUtils.isEmptyStr(annotation) && !annotation.equals("0")) {
            if (BaseUtils.isEmptyStr(annotation_name)) {
                annotation_name = TidUtils.getLabelByTid(annotation);
            }
            viewHolder.source.setVisibility(BaseUtils.isEmptyStr(annotation_name) ? View.GONE : View.VISIBLE);
            viewHolder.source.setText(annotation_name);
            viewHolder.source.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
            viewHolder.source.setTextColor(Color.WHITE);
        } else {
            if (!BaseUtils.isEmptyStr(intfaRowsBean.getSource_name())) {
                viewHolder.source.setText(intfaRowsBean.getSource_name());
            }
        }
        LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
        // A tap always opens the discount detail with a fixed position flag and tab name, whatever
        // the annotation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DiscountContentActivity.class);
                intent.putExtra("_id", intfaRowsBean.get_id());
                intent.putExtra("news_position_flag", "0");
                intent.putExtra("news_tab_name", "折扣");
                BaseUtils.startActivity(mContext, intent);
            }
        });


        // Read rows grey only the title here, because the date view holds the label.
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(intfaRowsBean.get_id()), 0)) {
            viewHolder.title.setTextColor(Color.GRAY);
        }
        return view;
    }

    /**
     * Topic row with a follow button in the totalViews slot. iskeep 0 shows the follow prompt with
     * a tap handler; any other value shows the followed state in grey with no handler. The same
     * iskeep string, parsed as a number, also sets the source label when it is non-zero. For
     * example, iskeep 3 gives a followed button and the label "3关注".
     */
    private View showType13View(View convertView, ViewHolder viewHolder, final RowsBeanInterface intfaRowsBean, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_news, parent, false);
        final TopicPageListRowsBean bean= (TopicPageListRowsBean) intfaRowsBean;
        viewHolder.image = (ImageView) view.findViewById(R.id.news_item_image);
        viewHolder.title = (TextView) view.findViewById(R.id.news_item_title);
        viewHolder.date = (TextView) view.findViewById(R.id.news_item_date);
        viewHolder.source = (TextView) view.findViewById(R.id.news_item_source);
        viewHolder.headline = (TextView) view.findViewById(R.id.news_item_headline);
        viewHolder.totalViews = (TextView) view.findViewById(R.id.news_pageviews);
        // A null iskeep throws, and getView hides the row.
        if(bean.getIskeep().equals("0")) {
            viewHolder.totalViews.setText("关注");
            viewHolder.totalViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id=bean.get_id();
                    // The button turns red with the attention background as soon as the id and
                    // button are handed to collectInterface, before any reply. With a null
                    // collectInterface, left by the first or third constructor, the tap throws
                    // inside the click.
                    collectInterface.ateetion(id,viewHolder.totalViews);
                    viewHolder.totalViews.setTextColor(mContext.getResources().getColor(R.color.red));
                    viewHolder.totalViews.setBackground(mContext.getResources().getDrawable(R.drawable.topic_attention));
                }
            });
        }else{
            viewHolder.totalViews.setText("已关注");
            viewHolder.totalViews.setTextColor(mContext.getResources().getColor(R.color.zt_slogan));
            viewHolder.totalViews.setBackground(mContext.getResources().getDrawable(R.drawable.topicgray_attention));

        }


        // A parse failure leaves keep at 0 and the label text unchanged.
        int keep = 0;
        try {
            keep = Integer.parseInt(((TopicPageListRowsBean)intfaRowsBean).getIskeep());
            if(keep!=0) {
                viewHolder.source.setText(keep + "关注");
            }
        } catch (Exception e) {
        }


        if (intfaRowsBean.getPhoto() != null && !intfaRowsBean.getPhoto().isEmpty()) {
            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                    .centerCrop().into(viewHolder.image);
        }
        viewHolder.title.setText(intfaRowsBean.getTitle());
        try {
            // A count other than 0 becomes the discussion line. A null count is caught and logged.
            if(!intfaRowsBean.getComm_nums().equals("0")) {
                viewHolder.date.setText(intfaRowsBean.getComm_nums() + "人讨论");
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }

        String annotation = intfaRowsBean.getAnnotation();
        // Any annotation other than this value makes the source label visible. A null annotation
        // throws, and getView hides the row.
        if (intfaRowsBean instanceof TopicPageListRowsBean) {
            if (!annotation.equals("1478145131")) {
                viewHolder.source.setVisibility(View.VISIBLE);
            }
        }

        // Read rows grey both the title and the discussion line.
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(intfaRowsBean.get_id()), 0)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        }
        return view;
    }

    /**
     * Plain holder of view references. Each builder fills only the fields its layout has, and the
     * holder is dropped once getView returns.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView source;
        public TextView headline;
        public TextView totalViews;

        public ImageView imageSecond;
        public ImageView imageThird;

        public ImageView iv_big_pic;
        public TextView tv_content;
        public ImageView iv_like;
        public ImageView iv_share;
        public TextView tv_like_num;
        public TextView tv_comment_num;
        public TextView tv_guide;
        public ImageView iv_top;
    }

    /**
     * Called directly, not through a Handler, from the like request's success callback. For
     * NEWS_UPON_SUCCESS it writes arg1 + 1 into the TextView carried in obj. The int sum is
     * computed before the string concatenation, so an arg1 of 12 shows "13". Other what values are
     * ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NEWS_UPON_SUCCESS:
                ((TextView) msg.obj).setText(msg.arg1 + 1 + "");
                break;
        }
    }

    /**
     * Click handler for the like icon of type 2 and 3 rows. It acts only while bean.isLike() is
     * true and clears that flag at once, so repeated taps send at most one request until something
     * sets the flag back to true.
     */
    class CommLikeListener implements View.OnClickListener {
        private String _id = "";
        private ImageView iv_like;
        private TextView tv_like_num;
        /**
         * Value sent as the like parameter. Nothing in this class changes it from 1.
         */
        private int like = 1;
        private TopicPageListRowsBean bean;

        public CommLikeListener(TopicPageListRowsBean bean, ImageView iv_like, TextView tv_like_num) {
            this._id = bean.get_id();
            this.iv_like = iv_like;
            this.tv_like_num = tv_like_num;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {

            if (bean.isLike()) {
                // The icon fades out and swaps to the selected drawable while invisible, before
                // the request is sent.
                clickLikeAnim(iv_like, R.drawable.icon_like_selected);
                bean.setLike(false);

                String uid = "";
                // Logged-out users send an empty uid. The token and the device id from
                // BaseUtils.getImei are sent either way.
                if (BaseUtils.isUserLogin(mContext)) {
                    uid = LoginUser.LOGIN_USER_BEAN.getUid();
                }

                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", LoginUser.TOKEN);
                paramsMap.put("sbID", BaseUtils.getImei(mContext));
                paramsMap.put("uid", uid);

                paramsMap.put("nid", _id);
                paramsMap.put("like", like + "");

                ContentRepository repository = new ContentRepository();

                // Each tap builds its own ContentRepository. Only the success path, active, is
                // overridden here.
                repository.newsUpon(paramsMap)
                        .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                            @Override
                            protected void active(JSONObject jsonObject) {
                                try {
                                    Message msg = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                                    msg.obj = tv_like_num;
                                    // The shown count becomes the bean's biglike plus one: "7"
                                    // shows 8, and an empty biglike shows 1. The bean's biglike
                                    // itself is not updated. A non-numeric biglike is caught and
                                    // logged, and the count stays as it was.
                                    if (BaseUtils.isEmptyStr(bean.getBiglike())) {
                                        msg.arg1 = 0;
                                    } else {
                                        msg.arg1 = Integer.parseInt(bean.getBiglike());
                                    }
                                    handleMessage(msg);
                                } catch (Exception e) {
                                    LogUtils.logi(TAG, "喜欢失败 e", e.getMessage());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fades the image out and back in. setDuration on the set gives each of the two animators 200
     * ms, 400 ms in total, and the Handler swaps the drawable at 200 ms, when the image is fully
     * transparent. new Handler() binds to the calling thread's looper, so this must run on a
     * thread that has one, such as the UI thread handling the click.
     */
    private void clickLikeAnim(final ImageView imageView, final int src) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1);
        set.playSequentially(objectAnimator0, objectAnimator1);
        set.setDuration(200);
        set.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(src);
            }
        }, 200);
    }
}
