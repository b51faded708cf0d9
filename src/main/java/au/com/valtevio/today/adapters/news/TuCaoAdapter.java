/*
 * Binds a list of HomePageListRowsBean rows to a ListView and picks one of nine row layouts for
 * each row: user posts with no photos, one photo, four photos or another photo count, two ad
 * styles, a hidden ad row, a news row and a discount row. The constructor and refreshData give
 * each anonymous post a drawable name taken from its id, and calc sizes the photo grids once from
 * the screen width. getView inflates or reuses a layout for the row's type and fills post rows
 * through initView and setValue, which attach MyOnClickListener instances. Those listeners open
 * other activities, send a like request through ContentRepository whose success comes back through
 * handleMessage, or start sharing, which reports back to umShareListener. PhotoGridAdapter fills
 * each post's photo grid and opens a full-size viewer when a photo is tapped.
 */
package au.com.valtevio.today.adapters.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.activity.news.NewsLikeActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyGridView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter is also its own View.OnClickListener and a CommentAdapter.SoftKeyBoardListener, but
 * both of those callbacks do no work. Row clicks are handled by MyOnClickListener and by anonymous
 * listeners set inside getView.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal", "deprecation"})
public class TuCaoAdapter extends BaseAdapter implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {
    private static final String TAG = "TuCaoAdapter";
    private Context mContext;
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private final int TYPE_2 = 2;
    private final int TYPE_3 = 3;
    private final int TYPE_4 = 4;
    private final int TYPE_5 = 5;
    private final int TYPE_6 = 6;
    private final int TYPE_7 = 7;
    private final int TYPE_8 = 8;
    // This is the list that backs getCount, getItem and every bind. Both the constructor and
    // refreshData replace the reference rather than copying it, so the caller and the adapter
    // share one list. Calling notifyDataSetChanged is needed after any outside change to the list.
    public List<HomePageListRowsBean> mList = new ArrayList<>();
    private static HashMap<Integer, Object> googleAdMap = new HashMap<>();
    private int TYPE_COUNT = 9;
    // getView never looks at this code directly. okHttpNewsUpon wraps it in a Message after a
    // successful like request, and handleMessage switches on it.
    private static final int NEWS_UPON_SUCCESS = 0x100;
    private static final int COMM_LIKE_SUCCESS = 0x79;
    // This is the gap in dp that calc adds between two grid cells when it works out itemWidth.
    private int space = 8;
    // itemWidth is the pixel width and height of the square photo grid in types 2 and 3, and of a
    // lone photo in PhotoGridAdapter. imgWidth is the size of each cell when a grid holds more
    // than one photo. calc sets both once, from the constructor.
    private int itemWidth = 0;
    private int imgWidth = 0;
    // tabtid selects the layout family in getItemViewType and the wording of the distance label in
    // setValue. A non-empty value other than one fixed literal switches every ordinary row to the
    // news layout.
    private String tabtid = "";


    // The constructor expects a non-null list. It has to run calc after mContext is set, because
    // calc reads the display metrics from that context.
    public TuCaoAdapter(Context mContext, List<HomePageListRowsBean> mList, String tabtid) {
        this.mContext = mContext;
        this.mList = mList;
        this.tabtid = tabtid;

        // For each row flagged as hidden ("1"), a stable avatar name is stored on the bean.
        // setValue later turns that name into a drawable resource id.
        for (int i = 0; i < this.mList.size(); i++) {
            if (this.mList.get(i).getIshide().equals("1")) {
                try {
                    long id = Long.parseLong(mList.get(i).get_id());
                    // Dropping the last five digits and taking the remainder by 15 gives an index
                    // from 0 to 14 for a non-negative id. For example, id 2000000 becomes 20 and
                    // then 5, so the name is anonymous_5. An id that does not parse as a long
                    // falls into the catch block and gets anonymous_0.
                    id = id / 100000;
                    int index = (int) (id % 15);
                    this.mList.get(i).setAnonymousPhoto("anonymous_" + index);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "图片加载失败");
                    this.mList.get(i).setAnonymousPhoto("anonymous_0");
                }
            }
        }
        calc();

    }

    // refreshData swaps in a new list, repeats the constructor's anonymous-avatar step on it, and
    // then redraws. It does not run calc again, so the grid sizes stay as they were at
    // construction. MyOnClickListener calls it with the current list after a like to force a
    // rebind.
    public void refreshData(List<HomePageListRowsBean> mList) {
        this.mList = mList;
        for (int i = 0; i < this.mList.size(); i++) {
            if (this.mList.get(i).getIshide().equals("1")) {
                try {
                    long id = Long.parseLong(mList.get(i).get_id());
                    id = id / 100000;
                    int index = (int) (id % 15);
                    this.mList.get(i).setAnonymousPhoto("anonymous_" + index);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "图片加载失败");
                    this.mList.get(i).setAnonymousPhoto("anonymous_0");
                }
            }
        }
        // This call makes the ListView call getView again for the visible rows, so the new data
        // and avatar names appear on screen.
        this.notifyDataSetChanged();
    }

    @Override
    public void showKeyboard(int y) {
    }


    // handleMessage is called directly from the network callback in okHttpNewsUpon, not through an
    // android.os.Handler. Only the like-success code does anything: it records an analytics event
    // with an empty JSON payload. A failure to record is logged and does not stop the caller.
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NEWS_UPON_SUCCESS:
                //统计添加点赞功能
                try {
                    JSONObject jsonObject = new JSONObject();
                    UserUtils.recordEvent(mContext, "吐槽点赞", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }


                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // calc converts the screen width to dp and takes two thirds of what is left after a 40 dp
    // margin. It then adds the 8 dp gap and converts back to pixels. Each photo cell takes half of
    // that width less 8 dp.
    private void calc() {
        // Integer division here truncates the width in dp. The next line truncates again, so the
        // result can be a pixel or two smaller than exact.
        int dpit = mContext.getResources().getDisplayMetrics().widthPixels / BaseUtils.dip2px(mContext, 1);
        int temWidth = (dpit - 40) / 3;
        // Example: on a screen 360 dp wide, temWidth is (360 - 40) / 3 = 106. itemWidth is then
        // the pixel size of 106 * 2 + 8 = 220 dp.
        itemWidth = BaseUtils.dip2px(mContext, temWidth * 2 + space);
        // Continuing the example, each cell is half of (220 dp - 8 dp), which is about 106 dp in
        // pixels. Two cells side by side fill the square grid.
        imgWidth = (itemWidth - BaseUtils.dip2px(mContext, 8)) / 2;

    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    // 不多于此9种item类型
    @Override
    public int getViewTypeCount() {
        // The value must be greater than the largest type getItemViewType can return. That type is
        // TYPE_8 = 8, so there are nine slots, from 0 to 8. ListView uses this count to keep a
        // separate recycle pool for each type, and that pooling is what makes the holder casts in
        // getView safe.
        return TYPE_COUNT;
    }

    // The checks run in a fixed order. Ad showtypes and the discount showtype win first. Next, any
    // non-empty tabtid other than one fixed literal forces the news layout. Only after that is a
    // post typed by its photo count. So the same bean can get different layouts in different tabs.
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getShowtype().equals("5098")) {
            return TYPE_4;
        }

        if (mList.get(position).getShowtype().equals("5097")) {
            return TYPE_5;
        }

        if (mList.get(position).getShowtype().equals("5096")) {
            return TYPE_7;
        }
        if (mList.get(position).getShowtype().equals("12")) {
            return TYPE_8;
        }

        // Rows that reach this check are ordinary posts. In a tab other than the default one, they
        // all use the news layout (TYPE_6), whatever photos they have.
        if (!BaseUtils.isEmptyStr(tabtid) && !tabtid.equals("1500858237")) {
            return TYPE_6;
        }

        //文本
        int type = -1;
        // A null photo list gives type 0 (text only). One photo gives type 3, exactly four photos
        // give type 2 (a 2x2 grid), and any other count gives type 1. That includes an empty
        // non-null list: for example, 0, 2, 3 or 5 photos all map to type 1.
        if (mList.get(position).getPhoto() == null) {
            type = 0;
        } else if (mList.get(position).getPhoto().size() == 1) {
            type = 3;
        } else if (mList.get(position).getPhoto().size() == 4) {
            type = 2;
        } else {
            type = 1;
        }

        return type;
    }

    // ListView passes back a convertView only from the same type's pool. That is why each case
    // reads getTag with its own holder class. A new view is built and tagged only when convertView
    // is null, and every call binds the current row's data.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePageListRowsBean data = mList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_0:
                ViewHolder0 holder0 = null;
                if (convertView == null) {
                    // Post types 0 to 3 share one outer layout. They differ only in what goes into
                    // the ll_photos container, which type 0 hides.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, null);
                    holder0 = new ViewHolder0();
                    initView(holder0, convertView);

                    // This field is not set by initView. Each post case looks it up itself before
                    // it decides whether the container shows and what it holds.
                    holder0.ll_photos = convertView.findViewById(R.id.ll_photos);

                    holder0.ll_photos.setVisibility(View.GONE);

                    convertView.setTag(holder0);

                } else {
                    holder0 = (ViewHolder0) convertView.getTag();
                }

                setValue(holder0, position);


                break;
            case TYPE_1:

                ViewHolder1 holder1 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, null);
                    holder1 = new ViewHolder1();

                    holder1.ll_photos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
                    holder1.ll_photos.setVisibility(View.VISIBLE);

                    // The grid layout is inflated once into ll_photos while the row view is being
                    // built. Recycled rows already hold their grid, so rebinding never adds a
                    // second one.
                    View rootView1 = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao1, holder1.ll_photos, false);

                    holder1.gv_photo1 = (MyGridView) rootView1.findViewById(R.id.gv_photo1);

                    holder1.ll_photos.addView(rootView1);


                    initView(holder1, convertView);

                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }

                setValue(holder1, position);

                // A new PhotoGridAdapter is built on every bind. Its grid cells are sized when
                // they are created, based on the row's current photo count.
                PhotoGridAdapter adapter1 = new PhotoGridAdapter(mContext, data.getPhoto());
                holder1.gv_photo1.setAdapter(adapter1);
                holder1.gv_photo1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Toast.makeText(mContext, "点击测试", Toast.LENGTH_SHORT).show();
                    }
                });


                break;

            case TYPE_2:
                ViewHolder2 holder2 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, null);
                    holder2 = new ViewHolder2();

                    holder2.ll_photos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
                    holder2.ll_photos.setVisibility(View.VISIBLE);

                    View rootView2 = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao2, holder2.ll_photos, false);
                    holder2.gv_photo2 = (GridView) rootView2.findViewById(R.id.gv_photo2);
                    // Types 2 and 3 force their grid to an itemWidth square. Type 1 keeps the size
                    // set in its own inflated layout.
                    LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(
                            itemWidth, itemWidth);
                    holder2.gv_photo2.setLayoutParams(imgParams2);

                    holder2.ll_photos.addView(rootView2);
                    initView(holder2, convertView);

                    convertView.setTag(holder2);
                } else {
                    holder2 = (ViewHolder2) convertView.getTag();
                }
                setValue(holder2, position);

                PhotoGridAdapter adapter2 = new PhotoGridAdapter(mContext, data.getPhoto());
                holder2.gv_photo2.setAdapter(adapter2);

                break;

            case TYPE_3:
                ViewHolder3 holder3 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, null);
                    holder3 = new ViewHolder3();

                    holder3.ll_photos = (LinearLayout) convertView.findViewById(R.id.ll_photos);
                    holder3.ll_photos.setVisibility(View.VISIBLE);

                    View rootView3 = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao3, holder3.ll_photos, false);
                    holder3.gv_photo3 = (MyGridView) rootView3.findViewById(R.id.gv_photo3);

                    LinearLayout.LayoutParams imgParams3 = new LinearLayout.LayoutParams(
                            itemWidth, itemWidth);
                    holder3.gv_photo3.setLayoutParams(imgParams3);

                    holder3.ll_photos.addView(rootView3);
                    initView(holder3, convertView);

                    convertView.setTag(holder3);
                } else {
                    holder3 = (ViewHolder3) convertView.getTag();
                }
                setValue(holder3, position);

                PhotoGridAdapter adapter3 = new PhotoGridAdapter(mContext, data.getPhoto());
                holder3.gv_photo3.setAdapter(adapter3);

                break;

            case TYPE_4: //google ad
                // This layout is inflated fresh on every call and set to GONE, so rows of this
                // type take no visible space. A recycled convertView is ignored here.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                convertView.setVisibility(View.GONE);
                break;
            case TYPE_5: //5097 广告

                ViewHolder5097 holder5097 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail,
                            parent, false);
                    holder5097 = new ViewHolder5097();
                    holder5097.image = (ImageView) convertView.findViewById(R.id.imageAds);
                    holder5097.title = (TextView) convertView.findViewById(R.id.ads_title);
                    holder5097.title_lv = (LinearLayout) convertView.findViewById(R.id.title_lv);
                    convertView.setTag(holder5097);
                } else {
                    holder5097 = (ViewHolder5097) convertView.getTag();
                }
                // This check assumes a non-null photo list. With no photos the whole row is
                // hidden, but its holder stays attached for reuse.
                if (data.getPhoto().size() == 0) {
                    convertView.setVisibility(View.GONE);
                } else {
                    convertView.setVisibility(View.VISIBLE);

                    // An id of "0" hides the title row. Otherwise the row is shown, and the title
                    // text is set at the end of this case.
                    if (data.get_id().equals("0")) {
                        holder5097.title_lv.setVisibility(View.GONE);
                    } else {
                        holder5097.title_lv.setVisibility(View.VISIBLE);
                    }

                    LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.llAds);

                    // A single photo shows one fitCenter banner and hides the three-image strip.
                    // Two or more photos show the strip instead, filled from photos 0, 1 and 2
                    // where they exist.
                    if (data.getPhoto().size() == 1) {
                        holder5097.image.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner).fitCenter().into(holder5097.image);
                    } else {
                        holder5097.image.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        ImageView item_image_1 = (ImageView) convertView.findViewById(R.id.news_item_image);
                        ImageView item_image_2 = (ImageView) convertView.findViewById(R.id.news_item_image_2);
                        ImageView item_image_3 = (ImageView) convertView.findViewById(R.id.news_item_image_3);
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner).fitCenter().into(item_image_1);
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(1))).placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner).fitCenter().into(item_image_2);
                        // With exactly two photos, the third slot is made INVISIBLE rather than
                        // GONE. It still takes up its space, so the first two images keep their
                        // width.
                        if (data.getPhoto().size() > 2) {
                            item_image_3.setVisibility(View.VISIBLE);
                            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(2))).placeholder(R.drawable.base_load_default_list_banner)
                                    .error(R.drawable.base_load_default_list_banner).fitCenter().into(item_image_3);
                        } else {
                            item_image_3.setVisibility(View.INVISIBLE);
                        }

                    }
                    // Ads5097Util gets the whole row together with the investor, comment count and
                    // photo count. It applies the remaining ad styling from those values.
                    Ads5097Util.resetStyle(convertView,
                            data.getInvestor(), data.getComm_nums(), data.getPhoto().size());
                    holder5097.title.setText(data.getTitle());
                }
                break;

            case TYPE_6://新闻布局
                HomeViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,
                            parent, false);
                    holder = new HomeViewHolder();
                    holder.image = (ImageView) convertView.findViewById(R.id.news_item_image);
                    holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
                    holder.date = (TextView) convertView.findViewById(R.id.news_item_date);
                    holder.source = (TextView) convertView.findViewById(R.id.news_item_source);
                    holder.headline = (TextView) convertView.findViewById(R.id.news_item_headline);
                    holder.totalViews = (TextView) convertView.findViewById(R.id.news_pageviews);
                    holder.titleColors = holder.title.getTextColors();
                    holder.dateColors = holder.date.getTextColors();

                    convertView.setTag(holder);
                } else {
                    holder = (HomeViewHolder) convertView.getTag();
                }
                // If comm_nums does not parse, the count stays 0, the label is not updated, and
                // the check below hides it. A count of 5 shows "5 评论".
                int totalViews = 0;
                try {
                    totalViews = Integer.parseInt(data.getComm_nums());
                    holder.totalViews.setText(totalViews + " 评论");
                } catch (Exception e) {
                }


                if (totalViews > 0) {
                    holder.totalViews.setVisibility(View.VISIBLE);
                } else {
                    holder.totalViews.setVisibility(View.GONE);
                }


                // For a logged-in user, the date shows or hides depending on the role code. Role
                // codes other than the three tested leave the visibility as the recycled view had
                // it. Users who are not logged in never see the date.
                if (BaseUtils.isUserLogin(mContext)) {
                    if (LoginUser.LOGIN_USER_BEAN.getRole().equals("10")) {
                        holder.date.setVisibility(View.GONE);
                    } else if (LoginUser.LOGIN_USER_BEAN.getRole().equals("40") || LoginUser.LOGIN_USER_BEAN.getRole().equals("55")) {
                        holder.date.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.date.setVisibility(View.GONE);
                }

                // The image is loaded only when there is a first photo. Otherwise the ImageView
                // keeps whatever a recycled row last drew there.
                if (data.getPhoto() != null && !data.getPhoto().isEmpty()) {
                    GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
                }
                //故事标题
                holder.title.setText(data.getTitle());

                try {
                    holder.date.setText(BaseUtils.formatMillisTime(data.getPosttime()));
                } catch (Exception e) {
                    LogUtils.logi(TAG, "viewHolder.date error");
                }

                // Any click handler from a previous bind of this recycled view is cleared here.
                // Only rows with the fixed topic annotation get a new handler below.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                String annotationA = data.getAnnotation();
                String annotationNaneA = data.getAnnotation_name();
                // An annotation that is non-empty and not "0" becomes a white label on the solid
                // button background. It uses annotation_name if present, otherwise the label
                // TidUtils gives for the tid. The label is hidden if it ends up empty. Rows
                // without such an annotation fall back to source_name.
                if (!BaseUtils.isEmptyStr(annotationA) && !annotationA.equals("0")) { //置顶标签
                    if (BaseUtils.isEmptyStr(annotationNaneA))
                        holder.source.setText(TidUtils.getLabelByTid(annotationA));
                    else holder.source.setText(annotationNaneA);
                    holder.source.setVisibility(BaseUtils.isEmptyStr(holder.source.getText().toString()) ? View.GONE : View.VISIBLE);
                    holder.source.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
                    holder.source.setTextColor(Color.WHITE);

                    // Rows with this one annotation value open SpecialTopicActivity for the row's
                    // topic. The CLEAR_TOP and SINGLE_TOP flags reuse an existing instance of that
                    // activity instead of stacking a new one.
                    if (annotationA.equals("1495167424")) { //需要定制的label

                        LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(mContext, SpecialTopicActivity.class);
                                i.putExtra("special_topic_id", data.getTopic());
                                i.putExtra("news_tab_name", "没事");
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BaseUtils.startActivity((Activity) mContext, i);
                            }
                        });

                    }
                } else if (!BaseUtils.isEmptyStr(data.getSource_name())) {
                    holder.source.setText(data.getSource_name());
                    holder.source.setVisibility(View.VISIBLE);
                }
                holder.headline.setVisibility(View.GONE);
                holder.title.setTextColor(holder.titleColors);
                holder.date.setTextColor(holder.dateColors);
                // The text colours are reset to their saved defaults first, so a recycled row
                // never keeps gray from an earlier bind. For this one annotation value, the source
                // label is swapped for the headline, and the title and date turn gray once the
                // row's id is in the read history.
                if ("1478145131".equals(annotationA)) {
                    holder.source.setVisibility(View.GONE);
                    holder.headline.setVisibility(View.VISIBLE);
                    // This assumes _id parses as a long. A non-numeric id here throws out of
                    // getView, because this case has no try block around it.
                    if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(data.get_id()), 0)) {
                        holder.title.setTextColor(Color.GRAY);
                        holder.date.setTextColor(Color.GRAY);
                    }

                }

                break;
            case TYPE_7: //5096 广告
                ViewHolder5096 holder5096 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent,
                            false);
                    holder5096 = new ViewHolder5096();
                    holder5096.date = (TextView) convertView.findViewById(R.id.ads_date);
                    holder5096.image = (ImageView) convertView.findViewById(R.id.imageAds);
                    holder5096.title = (TextView) convertView.findViewById(R.id.ads_title);
                    convertView.setTag(holder5096);
                } else {
                    holder5096 = (ViewHolder5096) convertView.getTag();
                }
                // Only the first photo is used, so rows of this type need at least one photo.
                // Ads5096Util then styles the row and its date label from the investor and comment
                // count.
                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img).centerCrop().into(holder5096.image);
                Ads5096Util.resetStyle(convertView, holder5096.date, data.getInvestor(), data.getComm_nums());

                holder5096.title.setText(data.getTitle());
                break;
            case TYPE_8://折扣

                ViewHolder12 holder12 = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_dicount, parent, false);
                    holder12 = new ViewHolder12();
                    holder12.image = (ImageView) convertView.findViewById(R.id.news_item_image);
                    holder12.title = (TextView) convertView.findViewById(R.id.news_item_title);
                    holder12.source = (TextView) convertView.findViewById(R.id.news_item_date);
                    holder12.headline = (TextView) convertView.findViewById(R.id.news_item_headline);
                    holder12.totalViews = (TextView) convertView.findViewById(R.id.news_pageviews);
                    holder12.tv_guide = (TextView) convertView.findViewById(R.id.news_item_guid);
                    holder12.iv_top = (ImageView) convertView.findViewById(R.id.new_item_logo);
                    holder12.titleColors = holder12.title.getTextColors();

                    convertView.setTag(holder12);
                } else {
                    holder12 = (ViewHolder12) convertView.getTag();
                }

                try {
                    // pos "1" shows the pinned icon and "2" the featured icon, and every other
                    // value hides the icon. The whole case runs inside one try block, so a failure
                    // at any step is logged and the rest of the binding is skipped.
                    if (data.getPos().equals("1") || data.getPos().equals("2")) {
                        holder12.iv_top.setVisibility(View.VISIBLE);
                        if (data.getPos().equals("1")) {//置顶
                            holder12.iv_top.setImageResource(R.drawable.zk_top);
                        } else {//精选
                            holder12.iv_top.setImageResource(R.drawable.zk_featured);
                        }
                    } else {
                        holder12.iv_top.setVisibility(View.GONE);
                    }


                    // A comment count that is missing or not numeric shows as "0" instead of
                    // failing the row.
                    try {
                        int totalViewsy = Integer.parseInt(data.getComm_nums());
                        holder12.totalViews.setText(totalViewsy + "");
                    } catch (Exception e) {
                        holder12.totalViews.setText(0 + "");
                    }


                    if (BaseUtils.isUserLogin(mContext)) {
                        if (LoginUser.LOGIN_USER_BEAN.getRole().equals("10")) {
                        } else if (LoginUser.LOGIN_USER_BEAN.getRole().equals("40") || LoginUser.LOGIN_USER_BEAN.getRole().equals("55")) {
                        }
                    } else {
                    }

                    if (data.getPhoto() != null && !data.getPhoto().isEmpty()) {
                        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, data.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img).centerCrop().into(holder12.image);
                    }
                    //故事标题
                    holder12.title.setText(data.getTitle());

                    // The label text comes from annotation_name, or failing that from TidUtils. It
                    // is applied only when the annotation is non-empty and not "0". Otherwise
                    // source_name is shown in the same TextView, which for this layout is the view
                    // with the date id.
                    String annotationB = data.getAnnotation();
                    String annotationNameB = data.getAnnotation_name();
                    if (BaseUtils.isEmptyStr(annotationNameB)) {
                        annotationNameB = TidUtils.getLabelByTid(annotationB);
                    }

                    if (!BaseUtils.isEmptyStr(annotationB) && !annotationB.equals("0")) { //置顶标签
                        if (BaseUtils.isEmptyStr(annotationNameB))
                            annotationNameB = TidUtils.getLabelByTid(annotationB);
                        holder12.source.setVisibility(BaseUtils.isEmptyStr(annotationNameB) ? View.GONE : View.VISIBLE);
                        holder12.source.setText(annotationNameB);
                        holder12.source.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
                        holder12.source.setTextColor(Color.WHITE);
                    } else if (!BaseUtils.isEmptyStr(data.getSource_name())) {
                        holder12.source.setText(data.getSource_name());
                    }

                    LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
                    // Every discount row opens DiscountContentActivity for its own _id. The click
                    // handler is set on every bind, so a recycled view always points at the
                    // current row.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, DiscountContentActivity.class);
                            i.putExtra("_id", data.get_id());
                            i.putExtra("news_position_flag", "0");
                            i.putExtra("news_tab_name", "折扣");
                            BaseUtils.startActivity((Activity) mContext, i);
                        }
                    });

                    // Titles of rows already in the read history turn gray. All others go back to
                    // the colour saved when the holder was built, which clears gray left over from
                    // recycling.
                    if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(data.get_id()), 0)) {
                        holder12.title.setTextColor(Color.GRAY);
                    } else {
                        holder12.title.setTextColor(holder12.titleColors);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "discount error");
                }

                break;
            default:
                break;
        }


        return convertView;
    }

    // Only the news case (TYPE_6) uses this holder, and it fills just six of these views.
    // titleColors and dateColors keep the layout's original colours so they can be restored after
    // a row is greyed out.
    public static class HomeViewHolder {
        public ImageView image;
        public ImageView iv_big_pic;
        public ImageView iv_like;
        public ImageView iv_share;
        public ImageView iv_top;
        public ImageView imageSecond;
        public ImageView imageThird;
        public TextView title;
        public TextView date;
        public TextView headline;
        public TextView source;
        public TextView totalViews;
        public TextView tv_guide;
        public TextView tv_content;
        public TextView tv_like_num;
        public TextView tv_comment_num;
        /**
         * These are read once, when the holder is created and before any bind changes the colours.
         * That keeps them as the layout's own defaults.
         */
        public ColorStateList titleColors;
        public ColorStateList dateColors;
    }

    class ViewHolder5096 extends BaseViewHolder {
        ImageView image;
        TextView title;
        TextView date;
    }

    class ViewHolder5097 extends BaseViewHolder {
        LinearLayout title_lv;
        ImageView image;
        TextView title;
    }

    class ViewHolder12 {
        ImageView image;
        ImageView iv_top;
        TextView source;
        TextView title;
        TextView headline;
        TextView totalViews;
        TextView tv_guide;
        ColorStateList titleColors;
    }


    class ViewHolder3 extends BaseViewHolder {
        MyGridView gv_photo3;
    }


    class ViewHolder2 extends BaseViewHolder {
        GridView gv_photo2;
    }


    class ViewHolder1 extends BaseViewHolder {
        MyGridView gv_photo1;
    }


    class ViewHolder0 extends BaseViewHolder {

    }

    // This holds the views shared by post types 0 to 3. initView fills most of them from the
    // shared layout, and setValue writes to them on every bind. ll_photos is the one field each
    // case sets itself.
    class BaseViewHolder {
        ImageView iv_userAvatar;

        ImageView iv_v;

        TextView tv_nickname;
        TextView tv_distance;

        TextView tv_content;

        TextView tv_createtime;

        TextView tv_device;

        TextView tv_like_count;
        TextView tv_comment_count;

        RelativeLayout rl_like;

        LinearLayout ll_like;
        ImageView iv_like;

        LinearLayout ll_comment;

        LinearLayout ll_share;

        TextView tv_like_persion_count;
        ImageView iv_like_person;

        ImageView iv_v1;


        TextView tv_hot;


        TextView tv_hot_comment;
        LinearLayout ll_hot_comment;
        LinearLayout ll_all_comment;
        TextView tv_all_comment;

        LinearLayout ll_likeuser;

        LinearLayout ll_distance;
        LinearLayout ll_photos;

        View view_drvier;


    }

    class AdHolder {
        ImageView iv_default;
    }


    // This must run once on a newly inflated post row, before the holder is tagged and before
    // setValue, which assumes every one of these fields is set.
    private void initView(BaseViewHolder holder, View convertView) {
        holder.iv_userAvatar = (ImageView) convertView.findViewById(R.id.iv_userAvatar);

        holder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);

        holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

        holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);

        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

        holder.tv_device = (TextView) convertView.findViewById(R.id.tv_device);

        holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);

        holder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
        holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
        holder.rl_like = (RelativeLayout) convertView.findViewById(R.id.rl_like);
        holder.ll_like = (LinearLayout) convertView.findViewById(R.id.ll_like);
        holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
        holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
        holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);


        holder.tv_like_persion_count = (TextView) convertView.findViewById(R.id.tv_like_persion_count);
        holder.iv_like_person = (ImageView) convertView.findViewById(R.id.iv_like_person);
        holder.iv_v1 = (ImageView) convertView.findViewById(R.id.iv_v1);

        holder.tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);

        holder.tv_hot_comment = (TextView) convertView.findViewById(R.id.tv_hot_comment);
        holder.ll_hot_comment = (LinearLayout) convertView.findViewById(R.id.ll_hot_comment);
        holder.ll_all_comment = (LinearLayout) convertView.findViewById(R.id.ll_all_comment);
        holder.tv_all_comment = (TextView) convertView.findViewById(R.id.tv_all_comment);

        holder.ll_likeuser = (LinearLayout) convertView.findViewById(R.id.ll_likeuser);

        holder.ll_distance = (LinearLayout) convertView.findViewById(R.id.ll_distance);

        holder.view_drvier = convertView.findViewById(R.id.view_drvier);

        // The hot tag gets its rounded red background here, once per row view rather than on every
        // bind.
        BaseUtils.gradientRadius(mContext, holder.tv_hot, "#e22a1e", BaseUtils.dip2px(mContext, 26));
    }

    // setValue fills a post row: avatar and name, distance, text, address and time, like and
    // comment state. It ends by attaching click listeners bound to this position and holder. It
    // mutates the bean by putting "0" into an empty biglike or comm_nums, so later reads can
    // compare against "0".
    private void setValue(BaseViewHolder holder, final int position) {
        final HomePageListRowsBean data = mList.get(position);


        BaseUtils.addVItem(data.getVitem(), mContext, holder.iv_v);

        // A post with no author is shown as anonymous. It uses the drawable named in
        // anonymousPhoto, resolved at runtime through getIdentifier. An unknown name gives
        // resource id 0, and Glide then falls back to the error avatar.
        if (BaseUtils.isEmptyStr(data.getAuthor())) {
            try {
                int anonymousIcon = mContext.getResources().getIdentifier(data.getAnonymousPhoto(), "drawable", mContext.getPackageName());
                GlideApp.with(mContext).load(anonymousIcon).placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext)).into(holder.iv_userAvatar);

            } catch (Exception e) {
                LogUtils.logi(TAG, "图片加载失败");
                holder.iv_userAvatar.setImageResource(R.drawable.default_avatar);
            }

            holder.tv_nickname.setText("土澳居民");

        } else {
            try {
                // An author's first image is loaded as a circular avatar. If the image list is
                // null or empty, the exception leads to the default avatar.
                GlideApp.with(mContext).load(data.getAuthorImage().get(0)).placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext)).into(holder.iv_userAvatar);

            } catch (Exception e) {
                LogUtils.logi(TAG, "图片加载失败");
                holder.iv_userAvatar.setImageResource(R.drawable.default_avatar);
            }
            holder.tv_nickname.setText(data.getAuthor());

        }
        // An empty distance or one of "0" hides the distance row. Any other value must parse as a
        // double, in km.
        if (!BaseUtils.isEmptyStr(data.getDistance()) && !data.getDistance().equals("0")) {
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String tucaoDistanceStr = "";
            Double distance = Double.parseDouble(data.getDistance());

            // The distance is first rounded to two decimals with '.' as the separator, whatever
            // the locale. For example, 0.456 becomes 0.46.
            Double distanceD = Double.parseDouble(df.format(distance));

            // Below 1 km the rounded value is shown in whole metres: 0.46 gives 460, shown as
            // "460m". A value such as 0.999 rounds to 1.00 and so takes the km branch.
            int a = (int) (distanceD * 1000);
            if (distanceD < 1) {
                tucaoDistanceStr = a + "m";
            } else {
                // In km the original distance is formatted to one decimal. For example, 12.34
                // gives "12.3km" and 0.999 gives "1.0km". This format uses the default locale's
                // decimal separator.
                df = new DecimalFormat("#0.0");
                tucaoDistanceStr = df.format(distance) + "km";
            }
            holder.ll_distance.setVisibility(View.VISIBLE);

            // The tab id "2018" changes only the noun in the label. Every other tab gets the
            // wording for posts.
            if (!tabtid.equals("2018")) {
                holder.tv_distance.setText("该吐槽距离您" + tucaoDistanceStr);
            } else {
                holder.tv_distance.setText("该美食距离您" + tucaoDistanceStr);
            }


        } else {
            holder.tv_distance.setText("距离未知");
            holder.ll_distance.setVisibility(View.GONE);
        }

        holder.tv_content.setText(data.getTitle());


        holder.tv_device.setText(data.getAddress());
        holder.tv_createtime.setText(BaseUtils.formatMillisTime(data.getPosttime()) + " " + data.getDevice() + " " + "发布");


        // An empty like count is stored back as "0", so the checks and Integer.parseInt calls
        // below always see a value.
        if (BaseUtils.isEmptyStr(data.getBiglike()))
            data.setBiglike("0");


        if (!data.getBiglike().equals("0")) {

            holder.tv_like_count.setText(data.getBiglike());
            holder.tv_like_persion_count.setText(data.getBiglike() + "人赞");
        } else {
            holder.tv_like_count.setText("");

            holder.tv_like_persion_count.setText("0人赞");

        }

        // An empty comment count is stored back as "0". A non-zero count shows the divider, the
        // optional first hot comment and the "查看全部N条评论" link. Zero hides all three and clears the
        // count.
        if (BaseUtils.isEmptyStr(data.getComm_nums()))
            data.setComm_nums("0");

        if (!data.getComm_nums().equals("0")) {
            holder.view_drvier.setVisibility(View.VISIBLE);

            holder.tv_comment_count.setText(data.getComm_nums());
            // The hot comment line shows the subject of the first comment in comment_sms. It is
            // hidden when that list is null or empty.
            if (data.getComment_sms() != null && !data.getComment_sms().isEmpty()) {
                holder.ll_hot_comment.setVisibility(View.VISIBLE);
                holder.tv_hot_comment.setText(data.getComment_sms().get(0).getSubject());
            } else {
                holder.ll_hot_comment.setVisibility(View.GONE);
            }

            holder.ll_all_comment.setVisibility(View.VISIBLE);
            holder.tv_all_comment.setText("查看全部" + data.getComm_nums() + "条评论");
        } else {
            holder.view_drvier.setVisibility(View.GONE);
            holder.ll_hot_comment.setVisibility(View.GONE);
            holder.ll_all_comment.setVisibility(View.GONE);
            holder.tv_comment_count.setText("");

        }


        LogUtils.logi(TAG, "final isLike" + data.isLike());
        // When the row's like flag is set, the icon is tinted the muted colour and the likers
        // strip is hidden. When it is clear, the icon and count take the accent colour, and the
        // strip shows the count plus one beside the logged-in user's avatar.
        if (data.isLike()) {
            Drawable drawable = BaseUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_default), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.ss_comment_time)));
            holder.iv_like.setImageDrawable(drawable);
            holder.rl_like.setVisibility(View.GONE);
            holder.tv_like_count.setTextColor(ContextCompat.getColor(mContext, R.color.text_third_color));
        } else {
            Drawable drawable = BaseUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_like_default), ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.sydney_color_new)));
            holder.iv_like.setImageDrawable(drawable);
            try {
                holder.tv_like_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));

                // For example, biglike "5" shows "6" and "6人赞". A non-numeric biglike throws here,
                // so the remaining lines in this try block are skipped and the error is logged.
                holder.tv_like_count.setText((Integer.parseInt(data.getBiglike()) + 1) + "");
                holder.tv_like_persion_count.setText((Integer.parseInt(data.getBiglike()) + 1) + "人赞");
                holder.rl_like.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(LoginUser.LOGIN_USER_BEAN.getPhoto()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.iv_like_person);
            } catch (Exception e) {
                LogUtils.logi(TAG, "like error");
            }

            // This runs outside the try block. It adds the logged-in user's badge beside their
            // avatar in the likers strip.
            BaseUtils.addVItem(LoginUser.LOGIN_USER_BEAN.getVitem(), mContext, holder.iv_v1);
        }


        // A new listener is built on every bind with the current position and holder, so a
        // recycled view never keeps a stale row index. All five targets share one listener class,
        // which tells them apart by view id.
        holder.ll_like.setOnClickListener(new MyOnClickListener(position, holder));


        holder.ll_comment.setOnClickListener(new MyOnClickListener(position, holder));

        holder.ll_all_comment.setOnClickListener(new MyOnClickListener(position, holder));
        holder.ll_share.setOnClickListener(new MyOnClickListener(position, holder));

        holder.ll_likeuser.setOnClickListener(new MyOnClickListener(position, holder));


    }


    // MyOnClickListener captures the row's position and holder when setValue runs. It reads the
    // bean from mList only when the click happens.
    class MyOnClickListener implements View.OnClickListener {
        private int pos;
        private BaseViewHolder viewHolder;

        public MyOnClickListener(int pos, BaseViewHolder holder) {
            this.pos = pos;
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // The bean is read at click time, so it reflects any change made to mList after the
            // bind.
            final HomePageListRowsBean data = mList.get(pos);
            switch (v.getId()) {
                // The likers area opens NewsLikeActivity for the row's _iid.
                case R.id.ll_likeuser:

                    Intent intent1 = new Intent(mContext, NewsLikeActivity.class);
                    intent1.putExtra("nid", data.get_iid());
                    BaseUtils.startActivity((Activity) mContext, intent1);
                    break;
                case R.id.ll_like:

                    if (BaseUtils.isUserLogin(mContext)) {

                        // A click on like for a logged-in user acts only when the row's like flag
                        // is set. It then sends the like request, clears the flag, fades the icon
                        // out and back in over two 200 ms steps, and rebinds the list. A user who
                        // is not logged in gets the login dialog instead.
                        if (data.isLike()) {
                            okHttpNewsUpon(data);
                            data.setLike(false);
                            AnimatorSet set = new AnimatorSet();
                            set.playSequentially(
                                    ObjectAnimator.ofFloat(viewHolder.iv_like, "alpha", 1.0f, 0.0f),
                                    ObjectAnimator.ofFloat(viewHolder.iv_like, "alpha", 0.0f, 1.0f)
                            );
                            set.setDuration(200);
                            set.start();
                            // The rebind is what shows the cleared flag: setValue redraws the
                            // icon, count and likers strip for the changed row.
                            refreshData(mList);
                        }
                    } else {
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }

                    break;
                // This case has no break, so a click on the comment button falls through to the
                // full comment list and does the same thing.
                case R.id.ll_comment:

                case R.id.ll_all_comment:

                    // The comment list is opened with _iid and with the author and title, using
                    // tid 0 and comment_type "news".
                    Intent intent = new Intent(mContext, CommentListActivity.class);
                    intent.putExtra("_id", data.get_iid());
                    intent.putExtra("tid", 0);
                    intent.putExtra("source_name", "今日澳洲");
                    intent.putExtra("author", data.getAuthor());
                    intent.putExtra("news_tab_name", "");
                    intent.putExtra("title", data.getTitle());
                    intent.putExtra("comment_type", "news");
                    BaseUtils.startActivity((Activity) mContext, intent);

                    break;
                case R.id.ll_share:
                    tucaoShare(data);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //点赞
    //新闻点赞
    private void okHttpNewsUpon(final HomePageListRowsBean data) {
        // The uid is empty when no user is logged in. The request also carries the token, the
        // device id from BaseUtils.getImei, the row's _iid as nid and like "1".
        final String uid;
        if (BaseUtils.isUserLogin(mContext)) {
            uid = LoginUser.LOGIN_USER_BEAN.getUid();
        } else {
            uid = "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));
        params.put("uid", uid);
        params.put("nid", data.get_iid());
        params.put("like", "1");

        ContentRepository contentRepository = new ContentRepository();
        // The request runs through a GlobalSubscriber bound to mContext. Only a successful
        // response reaches active(). Failures are left to GlobalSubscriber and do not touch the
        // row.
        contentRepository.newsUpon(params).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject object) {
                // The success is turned into a Message carrying NEWS_UPON_SUCCESS and passed
                // straight to handleMessage, which records the analytics event.
                Message msg = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                handleMessage(msg);
            }
        });


    }


    //分享吐槽
    public void tucaoShare(HomePageListRowsBean data) {
        // tucaoShare shares the title and the row's path through ShareUtils, using the first photo
        // as the image when there is one and an empty string when there is not. mContext must be
        // an Activity. Any exception is logged and the share is dropped.
        try {
            if (data.getPhoto() != null && !data.getPhoto().isEmpty()) {
                ShareUtils.umengShare((Activity) mContext, umShareListener, data.getTitle(), "", data.getPhoto().get(0), data.getPath());
            } else {
                ShareUtils.umengShare((Activity) mContext, umShareListener, data.getTitle(), "", "", data.getPath());
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "video share e", e.getMessage());
        }

    }

    //分享次数统计
    private void okHttpShareUpTopics() {

        // Only the token and the device id are sent to shareTopic. No row id is included, so the
        // count is not tied to a particular post.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));

        ContentRepository contentRepository = new ContentRepository();
        contentRepository.shareTopic(params);
    }

    // This listener receives the outcome of every share started by tucaoShare. It shows a toast
    // for each result. A successful share, or a cancel on two particular platforms, reports a
    // share count through okHttpShareUpTopics.
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

            // A share count is reported only for a successful share here, and for the two
            // platforms tested in onCancel.
            okHttpShareUpTopics();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String messageStr = t.getMessage();
                // An error message that contains both "错误码" and "2008" shows the "没有安装应用" toast.
                // Every other failure, including one with no Throwable or no message, shows the
                // generic failure toast.
                if (messageStr != null && messageStr.contains("错误码") && messageStr.contains("2008")) {
                    Toast.makeText(mContext, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");

            // A cancel on either of these two platform constants is still counted as a share. A
            // cancel on any other platform shows only the toast.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };

    //图片网格，点击放大查看
    public class PhotoGridAdapter extends BaseAdapter {
        /**
         * This mList is the photo URL list for one post and hides the outer adapter's list of
         * rows. Every use of mList inside this class means photo URLs.
         */
        private Context context;
        private List<String> mList;


        public PhotoGridAdapter(Context context, List<String> list) {
            this.context = context;
            this.mList = list;
        }

        /**
         * update replaces the URL list and redraws the grid. getView in the outer adapter builds a
         * new PhotoGridAdapter on every bind instead of calling this.
         */
        public void update(List<String> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the URL. Callers that need the URL must
            // index the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // 获取item的布局
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tucao_gv_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                // A cell's size is set only when its view is created: a full itemWidth square for
                // a lone photo, otherwise an imgWidth square. A recycled cell keeps the size it
                // was created with.
                if (mList.size() == 1) {
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                            itemWidth, itemWidth);
                    holder.image.setLayoutParams(imgParams);
                } else {
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                            imgWidth, imgWidth);
                    holder.image.setLayoutParams(imgParams);
                }


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tap handler is set on every bind, so it always uses this cell's position when it
            // opens the viewer.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MaxPictureActivity.class);
                        //这里传入的参数是用户选中的图片
                        intent.putExtra("pos", position);

                        //这里我们把要放大的图片地址集合传到下一个Activity中
                        ArrayList<String> listurl = new ArrayList<String>();

                        // The query string of each URL is cut off at the first '?' before the list
                        // goes to the viewer. For example, "a.jpg?w=200" becomes "a.jpg". URLs
                        // without '?' pass through unchanged. The grid itself still loads the full
                        // URLs.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).contains("?")) {
                                int posi = mList.get(i).indexOf("?");
                                listurl.add(mList.get(i).substring(0, posi));
                                LogUtils.logi(TAG, "listurl---" + mList.get(i).substring(0, posi));
                            } else {
                                listurl.add(mList.get(i));
                            }
                        }
                        // MaxPictureActivity receives the tapped index as "pos" and the cleaned
                        // URL list as "imageAddress". It then starts with a slide-in transition,
                        // and any exception while starting it is ignored.
                        intent.putStringArrayListExtra("imageAddress", listurl);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    } catch (Exception e) {
                    }


                }
            });

            // Each cell loads its full URL, query string included, with the default image as
            // placeholder and as error fallback.
            GlideApp.with(context).load(mList.get(position)).placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img).into(holder.image);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }


}
