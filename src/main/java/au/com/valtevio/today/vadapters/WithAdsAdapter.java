/*
 * Supplies one DelegateAdapter section of a RecyclerView from a list of ad items. Each item's
 * showtype code selects one of a fixed set of ad layouts, and the remaining positions go to
 * subclasses through getDefaultViewType, createHolder and onBindView. getItemViewType picks the
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder recomputes the type
 * and calls a bind method. That method fills the views, may report an exposure and sets click
 * handlers. The adapter registers on EventBus when constructed so DownloadEvents reach
 * download-progress views kept in a map keyed by ad id, and destroyEvent must be called to
 * unregister. Circle ads rotate their content on an RxJava interval, and one shared subscription
 * is cancelled on each new circle bind and on detach.
 */
package au.com.valtevio.today.vadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.CircleAdsBean;
import au.com.valtevio.today.beans.CircleAdsRow;
import au.com.valtevio.today.beans.CircleRecBean;
import au.com.valtevio.today.beans.CircleUserBean;
import au.com.valtevio.today.beans.LifeAdBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.event.AdsDownLoadEvent;
import au.com.valtevio.today.event.DownloadEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AndroidUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.news.ContentAdsAdapter;
import au.com.valtevio.today.vadapters.news.HolderAdsAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;
import au.com.valtevio.today.vadapters.news.newsitemholder.BaseHolder;
import au.com.valtevio.today.video.AdsHomeVideo;
import au.com.valtevio.today.views.AdvertisementImageView;
import au.com.valtevio.today.views.DividerItemDecoration;
import au.com.valtevio.today.views.GridSpaceItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

/**
 * E is read through the AdsInterface getters. Circle layouts cast items to concrete beans:
 * CircleAdsBean for showtypes 6007 to 6009, CircleUserBean for 6012 and CircleRecBean for 6013. A
 * list item with one of those codes must therefore be of that class, or binding throws
 * ClassCastException.
 */
public abstract class WithAdsAdapter<E extends AdsInterface> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only reachable when getDefaultViewType returns 10010. It reuses ViewHolder5096 and
     * bind5096View, but inflates the three-column layout unless fromLife() is true.
     */
    private static final int VIEWTYPE_5096_threeline = 10010;       //三图样式的小缩略图
    /**
     * These values are tested before createHolder and onBindView in the create and bind switches,
     * so a subclass type code equal to one of them is handled here instead of by the subclass.
     */
    private final int VIEWTYPE_5096 = 10001;                        //小缩略图
    private final int VIEWTYPE_5097 = 10002;                        //大缩略图
    /**
     * Returned for positions that have no backing item, and by the default getDefaultViewType for
     * unknown showtypes. Both switches send it on to createHolder and onBindView.
     */
    protected final int VIEWTYPE_DEFAULT = 10003;
    /**
     * No case in this class creates or binds this type, so a subclass that enables the header must
     * handle it in createHolder and onBindView.
     */
    protected final int VIEWTYPE_HEADER = 10004;                    //静态头部
    private final int VIEWTYPE_6001 = 10005;                        //广告banner
    private final int VIEWTYPE_5098 = 10006;                        //占位的空白view
    private final int VIEWTYPE_5099 = 10007;                        //图片推荐
    private final int VIEWTYPE_6005 = 10008;                        //视频广告
    private final int VIEWTYPE_6006 = 10009;                        //独立短视频广告样式
    /**
     * Its holder is ViewHolder6007 and its binder is bind6004View, not a class numbered 6014.
     */
    private final int VIEWTYPE_6014 = 10011;                        //图片广告样式
    private final int VIEWTYPE_6007 = 10071;                        //a1圈子引流式广告
    private final int VIEWTYPE_6008 = 10072;                        //a2圈子引流式广告
    /**
     * Shares the a2 layout and ViewHolder7002 with VIEWTYPE_6008; only the bind method differs.
     */
    private final int VIEWTYPE_6009 = 10073;                        //a3圈子tab缩减引流式广告
    private final int VIEWTYPE_6012 = 10074;                        //b1的圈子引流式广告
    private final int VIEWTYPE_6013 = 10075;                        //b2的圈子引流式广告

    /**
     * Needs to be an Activity here because it is used for inflation, Glide requests,
     * startActivity, the main looper for delayed label resets, and the MainActivity check in
     * analytics.
     */
    protected Activity mContext;

    //数据集合
    protected List<E> listDatas;
    /**
     * Returned unchanged from onCreateLayoutHelper, so it decides how the DelegateAdapter lays out
     * this whole section.
     */
    private LayoutHelper mLayoutHelper;
    /**
     * When true, adapter position 0 is the header and list index = position - 1 everywhere.
     */
    private boolean hasHeaderView;
    /**
     * Set only in onAttachedToRecyclerView and left in place on detach. bind6001View skips
     * bindRecyclerView while it is still null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Holds the rotation timer of the most recently bound circle ad. Each circle bind cancels the
     * previous one, so only one circle ad rotates at a time across the whole adapter.
     */
    private Subscription circleSubscription = null;
    /**
     * Start of the next group of four rows for the b2 circle ad. It is shared by every b2 holder
     * of this adapter, reset to 0 on each bind6013View, and advanced by the change-group click.
     */
    private int currentCircleIndex = 0;

    /**
     * Registration happens before any data is set. The caller must later call destroyEvent, or the
     * default EventBus keeps referencing this adapter and, through mContext, its Activity.
     */
    public WithAdsAdapter(LayoutHelper mLayoutHelper, Activity mContext) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        //注册EventBus，因为涉及广告下载功能
        EventBus.getDefault().register(this);
    }


    /**
     * Returns the live internal list rather than a copy. It is null until setListDatas or addAds
     * has run.
     */
    public List<E> getDatas() {
        return listDatas;
    }

    /**
     * Counterpart of the constructor's register call. After this, download progress events no
     * longer update any bound item.
     */
    public void destroyEvent() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * ThreadMode.MAIN delivers this on the main thread, so views can be changed directly. Event
     * type 5 is matched against each holder's package name. Types 1 to 4 are looked up by ad id:
     * types 1 and 2 show progress, 3 shows the installing label, and 4 shows the failure label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadEvent downloadEvent) {

        // The map is created only when the first video ad (6005 or 6006) is bound, so events
        // arriving earlier are dropped.
        if (downloadProgressHolderMap == null) return;

        // Type 5 compares the event's appid with each holder's pkgName, not its ad id. The loop
        // stops at the first match, so only one holder changes to the open label even if several
        // ads share a package.
        if (downloadEvent.getEventType() == 5) {
            for (String key : downloadProgressHolderMap.keySet()) {
                DownloadProgressHolder holder = downloadProgressHolderMap.get(key);
                if (holder != null && !TextUtils.isEmpty(holder.pkgName) && holder.pkgName.equals(downloadEvent.getAppid())) {
                    holder.buttomView.setText("点击打开");
                    holder.downLoadBtn.setText("点击打开");
                    break;
                }
            }
            return;
        }

        // No holder is found when the ad was never bound, or when its views were re-registered
        // under another ad id by removeDownloadHolder.
        final DownloadProgressHolder holder = downloadProgressHolderMap.get(downloadEvent.getAdsId());
        if (holder == null) return;

        switch (downloadEvent.getEventType()) {
            case 1:
                // Type 1 resets the bar to 0 and reveals the progress panel. The click handlers
                // post this type themselves with 0 of 1000 bytes right after requesting a
                // download.
                holder.tvTotal.setText(BaseUtils.getSizeDisplay(downloadEvent.getTotalByte()));
                holder.tvSofar.setText(BaseUtils.getSizeDisplay(downloadEvent.getSofarByte()));
                holder.pbLoad.setProgress(0);
                holder.rootView.setVisibility(View.VISIBLE);

                holder.buttomView.setText("正在下载");
                holder.downLoadBtn.setText("正在下载");
                break;
            case 2:
                holder.tvTotal.setText(BaseUtils.getSizeDisplay(downloadEvent.getTotalByte()));
                holder.tvSofar.setText(BaseUtils.getSizeDisplay(downloadEvent.getSofarByte()));
                // Percent of bytes received; for example 512 of 2048 bytes gives 512 * 100 / 2048
                // = 25.
                holder.pbLoad.setProgress((int) (downloadEvent.getSofarByte() * 100 / downloadEvent.getTotalByte()));
                holder.rootView.setVisibility(View.VISIBLE);

                holder.buttomView.setText("正在下载");
                holder.downLoadBtn.setText("正在下载");
                break;
            case 3:
                // INVISIBLE hides the panel but keeps its space in the layout. The labels switch
                // to installing, and a main-looper Runnable puts the download label back on both
                // views 5000 ms later.
                holder.rootView.setVisibility(View.INVISIBLE);
                holder.buttomView.setText("正在安装");
                holder.downLoadBtn.setText("正在安装");
                new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.buttomView.setText("点击下载");
                        holder.downLoadBtn.setText("点击下载");
                    }
                }, 5000);
                break;
            case 4:
                //下载失败
                holder.rootView.setVisibility(View.INVISIBLE);
                holder.buttomView.setText("下载失败");
                holder.downLoadBtn.setText("下载失败");
                break;

        }
    }

    /**
     * Switches the position-to-index offset used by getItemViewType and by every bind method.
     * Holders bound before the change keep the offset that was in effect when they were bound.
     */
    protected void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
    }

    /**
     * The stored RecyclerView is handed to the banner view in bind6001View.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;

    }

    /**
     * Copies the elements into a new ArrayList, so later changes to the caller's list are not
     * seen. A null or empty argument gives an empty list rather than null. No notify call is made
     * here.
     */
    public void setListDatas(List<E> listDatas) {
        this.listDatas = new ArrayList<>();
        if (listDatas != null && listDatas.size() > 0) {
            this.listDatas.addAll(listDatas);
        }

    }

    /**
     * Appends one item at the end and creates the list on first use. The adapter is not notified,
     * so the caller must refresh it.
     */
    public void addAds(E res) {
        if (listDatas == null)
            listDatas = new ArrayList<>();
        listDatas.add(res);
    }

    /**
     * DelegateAdapter asks each section for its layout helper, and this returns the one passed to
     * the constructor.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    /**
     * Converts the adapter position to a list index when a header is present, then maps the item's
     * showtype code to a view type. For example, with a header, position 3 reads index 2, and
     * showtype 6005 gives VIEWTYPE_6005. Positions at or past the list size give VIEWTYPE_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView) {
            if (position == 0) {
                return VIEWTYPE_HEADER;
            } else {
                position = position - 1;
            }
        }
        if (listDatas != null && listDatas.size() > position) {
            // Concatenating with "" turns any showtype value, including null, into a String before
            // the comparisons.
            String itemStyle = listDatas.get(position).getShowtype() + "";
            if (BaseUtils.isEmptyStr(itemStyle))
                itemStyle = "0";
            if (itemStyle.equals("5096")) {    //小图
                return VIEWTYPE_5096;
            } else if (itemStyle.equals("5097")) { //大图
                return VIEWTYPE_5097;
            } else if (itemStyle.equals("5098")) { //空白视图（占位）
                return VIEWTYPE_5098;
            } else if (itemStyle.equals("6001")) { //广告Banner
                return VIEWTYPE_6001;
            } else if (itemStyle.equals("5099")) { //图片推荐
                return VIEWTYPE_5099;
            } else if (itemStyle.equals("6005")) {//视频广告
                return VIEWTYPE_6005;
            } else if (itemStyle.equals("6006")) {//短视频独立广告样式
                return VIEWTYPE_6006;
            } else if (itemStyle.equals("6014")) {//图片独立广告样式
                return VIEWTYPE_6014;
            } else if (itemStyle.equals("6007")) {//a1圈子引流式广告
                return VIEWTYPE_6007;
            } else if (itemStyle.equals("6008")) {//a2圈子引流式广告
                return VIEWTYPE_6008;
            } else if (itemStyle.equals("6009")) {//a3圈子tab缩减引流式广告
                return VIEWTYPE_6009;
            } else if (itemStyle.equals("6012")) {//b1圈子引流式广告
                return VIEWTYPE_6012;
            } else if (itemStyle.equals("6013")) {//b2圈子引流式广告
                return VIEWTYPE_6013;
            } else {
                // The subclass receives the header-adjusted list index here, not the adapter
                // position.
                return getDefaultViewType(position);
            }
        } else {
            return VIEWTYPE_DEFAULT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types not listed here fall through to createHolder, including VIEWTYPE_HEADER and
        // VIEWTYPE_DEFAULT.
        switch (viewType) {
            case VIEWTYPE_5096:
                // fromLife() swaps in the life-page layout. Both layouts must provide the ids that
                // ViewHolder5096 and setLifeAdsImg look up.
                int resId = fromLife() ? R.layout.item_list_ads_small_thumbnail_life : R.layout.item_list_ads_small_thumbnail;
                // Inflating with parent but attachToRoot false yields layout params from parent,
                // which the bind methods read and modify, while RecyclerView does the attaching.
                View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(resId, parent, false);
                return new WithAdsAdapter.ViewHolder5096(v);
            case VIEWTYPE_5097:
                View v1 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_big_thumbnail_public, parent, false);
                return new WithAdsAdapter.ViewHolder5097(v1);

            case VIEWTYPE_5098:
                // A bare View with no content. bind leaves it untouched, so this type is an empty
                // placeholder row.
                View v2 = new View(mContext);
                return new BaseHolder(v2);
            case VIEWTYPE_6001:
                View v3 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_advertisement, parent, false);
                return new WithAdsAdapter.ViewHolderAdvertisement(v3);
            case VIEWTYPE_5099:
                View v4 = LayoutInflater.from(mContext).inflate(R.layout.item_pic_recom, parent, false);
                // Two tiles per row, with 4dp between them, in a 185:138 shape. For example, a
                // 1080 px screen at 3x density gives (1080 - 12) / 2 = 534 px wide and 534 * 138 /
                // 185 = 398 px high.
                int windowsWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                int width = (windowsWidth - BaseUtils.dip2px(mContext, 4)) / 2;
                int height = width * 138 / 185;
                // Non-null only because the view was inflated against parent.
                ViewGroup.LayoutParams layoutParams = v4.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                v4.setLayoutParams(layoutParams);
                return new ViewHolder5099(v4);

            case VIEWTYPE_6005:
                View v5 = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_news_video, parent, false);
                // This holder's fields are filled by ButterKnife through its _ViewBinding class.
                return new WithAdsAdapter.ViewHodle6005(v5);
            case VIEWTYPE_6006:
                View v6 = LayoutInflater.from(mContext).inflate(R.layout.item_short_ads_video, parent, false);
                return new WithAdsAdapter.ViewHolder6006(v6);

            case VIEWTYPE_5096_threeline:
                // Same holder as VIEWTYPE_5096, but without fromLife() it uses the three-column
                // layout.
                View v7 = LayoutInflater.from(mContext.getApplicationContext()).inflate(fromLife() ? R.layout.item_list_ads_small_thumbnail_life : R.layout.item_list_ads_small_thumbnail_three, parent, false);
                return new WithAdsAdapter.ViewHolder5096(v7);

            case VIEWTYPE_6014:
                // The 6014 image ad reuses the item_list_ads_6007 layout and its one-image holder.
                View v8 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_6007, parent, false);
                return new WithAdsAdapter.ViewHolder6007(v8);

            case VIEWTYPE_6007:
                View view7001 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_circle_a1, parent, false);
                return new WithAdsAdapter.ViewHolder7001(view7001);
            case VIEWTYPE_6008:
            // Both circle styles share the a2 layout; bind6008View and bind6009View fill it
            // differently.
            case VIEWTYPE_6009:
                View view7002 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_circle_a2, parent, false);
                return new WithAdsAdapter.ViewHolder7002(view7002);
            case VIEWTYPE_6012:
                //b1圈子样式
                View view6010 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_circle_b1, parent, false);
                // The context is passed so the holder can build its layout manager and divider
                // once, at creation.
                return new WithAdsAdapter.ViewHolder6010(view6010, mContext);
            case VIEWTYPE_6013:
                //b2圈子样式
                View view6011 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_ads_circle_b2, parent, false);
                return new WithAdsAdapter.ViewHolder6011(view6011, mContext);
        }
        // Everything not built above, such as the header, defaults and subclass codes, comes from
        // the subclass.
        return createHolder(parent, viewType);

    }

    /**
     * Must return a non-null holder for VIEWTYPE_HEADER when hasHeaderView is set, for
     * VIEWTYPE_DEFAULT, and for every code getDefaultViewType can return.
     */
    protected abstract RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * The type is recomputed from position instead of read from the holder, so the list must not
     * change between creation and binding. Otherwise the cast inside a bind method can fail.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 绑定view
        switch (getItemViewType(position)) {
            case VIEWTYPE_5096:
                bind5096View(holder, position);
                break;
            case VIEWTYPE_5097:
                bind5097View(holder, position);
                break;
            // The placeholder view has nothing to fill.
            case VIEWTYPE_5098:
                break;
            case VIEWTYPE_6001:
                bind6001View(holder, position);
                break;
            case VIEWTYPE_5099:
                bind5099View(holder, position);
                break;
            case VIEWTYPE_6005:
                bind6005View(holder, position);
                break;
            case VIEWTYPE_6006:
                bind6006View(holder, position);
                break;
            case VIEWTYPE_5096_threeline:
                bind5096View(holder, position);
                break;
            case VIEWTYPE_6014:
                // VIEWTYPE_6014 is bound by bind6004View, which expects a ViewHolder6007.
                bind6004View(holder, position);
                break;
            case VIEWTYPE_6007:
                bind6007View(holder, position);
                break;
            case VIEWTYPE_6008:
                bind6008View(holder, position);
                break;
            case VIEWTYPE_6009:
                bind6009View(holder, position);
                break;
            case VIEWTYPE_6012:
                bind6010View(holder, position);
                break;
            case VIEWTYPE_6013:
                bind6013View(holder, position);
                break;
            default:
                // Header, default and subclass types reach onBindView with the raw adapter
                // position; the header offset is not subtracted.
                onBindView(holder, position);
                break;
        }

    }

    /**
     * The position is the adapter position; implementations subtract one themselves when a header
     * is present.
     */
    protected abstract void onBindView(@NonNull RecyclerView.ViewHolder holder, int position);


    /**
     * Counts listDatas only and adds no slot for the header. A null or empty list gives 0.
     */
    @Override
    public int getItemCount() {
        return listDatas == null || listDatas.size() == 0 ? 0 : listDatas.size();
    }

    /**
     * Returning true switches the 5096 layouts to the life variant and changes the analytics
     * channel used by the 5097 and 6014 click handlers.
     */
    protected boolean fromLife() {
        return false;
    }


    /**
     * Exposure reporting in adsExpose runs only when a subclass returns true here.
     */
    protected boolean adsFromStatic() {
        return false;
    }

    /**
     * Passed both to exposure reports and to NewsUtils.openAds, so it labels where the ad was
     * shown and opened.
     */
    protected abstract String getAdsSource();

    /**
     * Receives the header-adjusted list index. The value returned is handled by createHolder and
     * onBindView unless it equals one of the built-in type constants.
     */
    protected int getDefaultViewType(int position) {
        return VIEWTYPE_DEFAULT;
    }

    /**
     * 广告曝光统计
     *
     * @param adsInterface
     */
    private void adsExpose(AdsInterface adsInterface) {

        // Runs on every bind of the 5096, 5097, 6001, 6005, 6006 and 6014 styles, so a holder
        // rebound while scrolling reports again. AdBean and LifeAdBean also send their gid; other
        // types send only the id.
        if (adsFromStatic()) {
            if (adsInterface instanceof AdBean) {
                AdBean adBean = (AdBean) adsInterface;
                AdsCommonRepository.getnstance().adsShow(getAdsSource(), adsInterface.get_id(), adBean.getGid());
            } else if (adsInterface instanceof LifeAdBean) {
                LifeAdBean adBean = (LifeAdBean) adsInterface;
                AdsCommonRepository.getnstance().adsShow(getAdsSource(), adsInterface.get_id(), adBean.getGid());
            } else
                AdsCommonRepository.getnstance().adsShow(getAdsSource(), adsInterface.get_id());
        }

    }

    /**
     * 广告小图样式
     *
     * @param holder
     * @param position
     */
    private void bind5096View(final RecyclerView.ViewHolder holder, int position) {
        // Header offset; every bind below shifts the same way.
        position = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(position);
        // The exposure is reported before any view work, so it is sent even if a later step
        // throws.
        adsExpose(item);
        final ViewHolder5096 viewHolder5096 = (ViewHolder5096) holder;
        // A positive getPicWidth from a subclass selects the fixed-width life image; otherwise the
        // image is sized as one of three equal columns.
        if (getPicWidth() > 0) {
            setLifeAdsImg(viewHolder5096, viewHolder5096.image, getPicWidth());
        } else {
            setThreeItem(viewHolder5096.image);
        }
        // Requires at least one photo URL; only the first one is shown, center-cropped.
        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(0))).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                .centerCrop().into(viewHolder5096.image);
        viewHolder5096.title.setText(item.getTitle());
        // An empty investor falls back to a fixed label.
        String source = TextUtils.isEmpty(item.getInvestor()) ? "资讯" : item.getInvestor();
        viewHolder5096.adsFixText.setText(source);
        // If the count is null or not numeric, formatComment is skipped and the date view keeps
        // whatever the layout or an earlier bind left there.
        try {
            int comment = Integer.parseInt(item.getComm_nums());
            formatComment(viewHolder5096.date, comment);
        } catch (Exception e) {

        }
        // The listener is set on adsRoot, not on itemView, so only that view's area opens the ad.
        viewHolder5096.adsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openAds(mContext, item, getAdsSource());
            }
        });
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. Both 5096 layouts
     * must contain these five ids.
     */
    class ViewHolder5096 extends RecyclerView.ViewHolder {
        View adsRoot;
        TextView date;
        ImageView image;
        TextView title;
        TextView adsFixText;

        public ViewHolder5096(View itemView) {
            super(itemView);

            adsRoot = itemView.findViewById(R.id.ads_root);
            date = (TextView) itemView.findViewById(R.id.ads_date);
            image = (ImageView) itemView.findViewById(R.id.imageAds);
            title = (TextView) itemView.findViewById(R.id.ads_title);
            adsFixText = itemView.findViewById(R.id.ads_source);
        }
    }


    /**
     * 广告大图样式
     */
    private void bind5097View(RecyclerView.ViewHolder holder, int position) {
        ViewHolder5097 viewHolder5097 = (ViewHolder5097) holder;
        position = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(position);
        adsExpose(item);
        // An item with no photos hides the whole ad and returns before the title, comment count
        // and click listener are set.
        if (item.getPhoto().size() == 0) {
            viewHolder5097.adsRoot.setVisibility(View.GONE);
            return;
        }
        viewHolder5097.adsRoot.setVisibility(View.VISIBLE);
        // Single image: the default height is (screen width - 20dp) * 84 / 300. For example, on a
        // 1080 px screen at 3x density this is 1020 * 84 / 300 = 285 px.
        if (item.getPhoto().size() == 1) {
            int heightForImage = (mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20)) * 84 / 300;

            ViewGroup.LayoutParams layoutParams = viewHolder5097.image.getLayoutParams();
            layoutParams.height = heightForImage;
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20);
            viewHolder5097.image.setLayoutParams(layoutParams);
            // When the item gives its own width and height, that aspect ratio replaces the
            // default. For example, 600x300 on the same screen gives 1020 * 300 / 600 = 510 px.
            if (!BaseUtils.isEmptyStr(item.getWidth()) && !BaseUtils.isEmptyStr(item.getHeight())) {
                int width = Integer.parseInt(item.getWidth());
                int height = Integer.parseInt(item.getHeight());
                // A zero width leaves the default height in place and avoids dividing by it.
                if (width != 0) {
                    int heightForImageDynamic = (mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20)) * height / width;

                    ViewGroup.LayoutParams layoutParams1 = viewHolder5097.image.getLayoutParams();
                    layoutParams1.height = heightForImageDynamic;
                    layoutParams1.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20);
                    viewHolder5097.image.setLayoutParams(layoutParams1);
                }
            }
            viewHolder5097.image.setVisibility(View.VISIBLE);
            // Hides the three-image row, which a recycled holder may have shown.
            viewHolder5097.linearLayout.setVisibility(View.GONE);
            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                    .fitCenter()
                    .dontAnimate()
                    .into(viewHolder5097.image);


        } else {
            // The photo count is at least two here, so photo 1 exists. Each slot takes a third of
            // the row through setThreeItem.
            viewHolder5097.image.setVisibility(View.GONE);
            viewHolder5097.linearLayout.setVisibility(View.VISIBLE);
            setThreeItem(viewHolder5097.image1);
            setThreeItem(viewHolder5097.image2);
            setThreeItem(viewHolder5097.image3);

            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                    .centerCrop().dontAnimate()
                    .into(viewHolder5097.image1);

            GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(1))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                    .centerCrop().dontAnimate()
                    .into(viewHolder5097.image2);

            if (item.getPhoto().size() > 2) {
                GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(2))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                        .centerCrop().dontAnimate()
                        .into(viewHolder5097.image3);
                viewHolder5097.image3.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the empty third slot's space, so the first two images stay
                // one-third wide instead of stretching.
                viewHolder5097.image3.setVisibility(View.INVISIBLE);
            }


        }
        // An id of "0" hides the bottom bar, and further down it also hides the title.
        if (item.get_id().equals("0")) {
            viewHolder5097.bottom.setVisibility(View.GONE);
        } else {
            viewHolder5097.bottom.setVisibility(View.VISIBLE);
        }
        String source = TextUtils.isEmpty(item.getInvestor()) ? "资讯" : item.getInvestor();
        viewHolder5097.adsFixText1.setText(source);
        try {
            int comment = Integer.parseInt(item.getComm_nums());

            formatComment(viewHolder5097.commentNum, comment);
        } catch (Exception e) {

        }
        if (item.get_id().equals("0") || TextUtils.isEmpty(item.getTitle())) {
            viewHolder5097.title.setVisibility(View.GONE);
        } else {
            viewHolder5097.title.setVisibility(View.VISIBLE);
            viewHolder5097.title.setText(item.getTitle());
        }

        // The analytics channel is chosen by the first check that matches: a TopNewsBean item, a
        // ContentAdsAdapter subclass, a HolderAdsAdapter subclass, fromLife(), and then the
        // news-list default. The ad opens in every case.
        viewHolder5097.adsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof TopNewsBean) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "新闻置顶广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else if (WithAdsAdapter.this instanceof ContentAdsAdapter) {
                    ContentAdsAdapter contentAdsAdapter = (ContentAdsAdapter) WithAdsAdapter.this;
                    String values = contentAdsAdapter.getAdsName();
                    // An empty ads name only skips the analytics event; the ad still opens below.
                    if (!TextUtils.isEmpty(values)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.get_id());
                        bundle.putString("channel", values);
                        AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                    }
                } else if (WithAdsAdapter.this instanceof HolderAdsAdapter) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "生活黄页详情页广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else if (fromLife()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "生活黄页列表广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "新闻列表广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                }
                NewsUtils.openAds(mContext, item, getAdsSource());
            }
        });
    }

    /**
     * Holds both the single-image view and the three-image row, and bind5097View shows one of them
     * per item.
     */
    class ViewHolder5097 extends RecyclerView.ViewHolder {
        View adsRoot;
        ImageView image;
        TextView title;
        LinearLayout linearLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView adsFixText1;

        TextView commentNum;
        View bottom;

        public ViewHolder5097(View itemView) {
            super(itemView);
            adsRoot = itemView.findViewById(R.id.ads_root);

            image = (ImageView) itemView.findViewById(R.id.imageAds);

            title = (TextView) itemView.findViewById(R.id.ads_title);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.llAds);
            image1 = (ImageView) itemView.findViewById(R.id.news_item_image);
            image2 = (ImageView) itemView.findViewById(R.id.news_item_image_2);
            image3 = (ImageView) itemView.findViewById(R.id.news_item_image_3);
            adsFixText1 = itemView.findViewById(R.id.ads_fixText1);
            commentNum = itemView.findViewById(R.id.tv_comment_num);
            bottom = itemView.findViewById(R.id.layout_5097bottom);
        }
    }

    /**
     * 用来格式化评论数,到达阈值后变样式
     *
     * @param view
     * @param comment
     */
    private void formatComment(TextView view, int comment) {
        // A count of zero or less hides the view entirely.
        view.setVisibility(comment > 0 ? View.VISIBLE : View.GONE);
        String showComment = comment + "";
        // At 30 or more the hot style is applied. The else branch resets every attribute this
        // branch sets, because holders are recycled between items.
        if (comment >= 30) {
            view.setBackgroundResource(R.drawable.bg_hot_comment);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_hot_comment);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.setCompoundDrawables(drawable, null, null, null);
            view.setCompoundDrawablePadding(BaseUtils.dip2px(mContext, 1.5f));
            view.setTextColor(mContext.getResources().getColor(R.color.bg_actionbar));
            // From 10000 up, the count is shown in units of ten thousand with one decimal. For
            // example, 12345 gives 1.2345, then Math.round(12.345) = 12, then 1.2, shown as
            // "1.2万". Exactly 10000 shows "1.0万".
            if (comment >= 10000) {
                float newComment = ((float) comment) / 10000;
                float newData = Math.round(newComment * 10.0f) / 10.0f;
                showComment = newData + "万";
            }

        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            view.setCompoundDrawables(null, null, null, null);
            view.setCompoundDrawablePadding(0);
            view.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
        }

        // The suffix is added in every branch, so the view always ends with the comment label.
        view.setText(showComment + " 评论");
    }

    /**
     * 设置生活黄页图片样式
     *
     * @param view
     */
    private void setLifeAdsImg(ViewHolder5096 viewHolder, View view, int singleWidth) {
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        // A fixed width with weight 0 stops the LinearLayout from sharing out space. Height keeps
        // a 115:76 shape; for example, a width of 230 gives 230 * 76 / 115 = 152.
        layoutParams.width = singleWidth;
        layoutParams.weight = 0;
        layoutParams.height = singleWidth * 76 / 115;
        view.setLayoutParams(layoutParams);

        // The text block must exist in the holder's layout. -1 is MATCH_PARENT, so the text takes
        // the full row width beside the fixed image.
        View layout_adstext = viewHolder.itemView.findViewById(R.id.layout_adstext);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layout_adstext.getLayoutParams();
        layoutParams1.width = -1;
        layoutParams1.weight = 0;
        layout_adstext.setLayoutParams(layoutParams1);

    }


    /**
     * 按屏幕宽度三等分设置图片尺寸
     *
     * @param view
     */
    private void setThreeItem(View view) {
        int windowsWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px screen at 3x density gives (1080 - 90) / 3 = 330 px per column,
        // and a height of 330 * 74 / 116 = 210 px.
        int singleWidth = (windowsWidth - BaseUtils.dip2px(mContext, 30)) / 3;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        // Width 0 with weight 1 lets the LinearLayout split the row evenly. Height comes from the
        // screen-based estimate, since the real width is not known until layout.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = singleWidth * 74 / 116;
        view.setLayoutParams(layoutParams);

    }


    /**
     * Static because it needs nothing from the adapter; it wraps the single banner view.
     */
    static class ViewHolderAdvertisement extends RecyclerView.ViewHolder {
        AdvertisementImageView advertisementImageView;

        public ViewHolderAdvertisement(View itemView) {
            super(itemView);
            advertisementImageView = (AdvertisementImageView) itemView.findViewById(R.id.wiv);

        }
    }

    /**
     * 广告Banner样式
     */
    private void bind6001View(RecyclerView.ViewHolder holder, int position) {
        // The cast only succeeds for holders created for VIEWTYPE_6001.
        final ViewHolderAdvertisement viewHolderAdvertisement = (ViewHolderAdvertisement) holder;
        position = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(position);
        adsExpose(item);
        // 绑定RecyclerView
        if (mRecyclerView != null) {
            // Passes the hosting list to the banner view. This is skipped if the adapter has not
            // been attached yet.
            viewHolderAdvertisement.advertisementImageView.bindRecyclerView(mRecyclerView);
        }
        // 设置图片
        if (item.getPhoto() != null && item.getPhoto().size() > 0) {
            viewHolderAdvertisement.advertisementImageView.setResUrl(item.getPhoto().get(0));
        }
        // 设置宽高
        if (!BaseUtils.isEmptyStr(item.getWidth()) && !BaseUtils.isEmptyStr(item.getHeightShow()) && !BaseUtils.isEmptyStr(item.getHeight())) {
            int width = Integer.parseInt(item.getWidth());
            int heightShow = Integer.parseInt(item.getHeightShow());
            int height = Integer.parseInt(item.getHeight());
            int imageWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            if (width != 0) {
                // Full image height scaled to screen width: for example, a 750x1500 image on a
                // 1080 px screen gives 1500 * 1080 / 750 = 2160. The view receives this size,
                // while its own height is set from heightShow below.
                int imageHeight = height * imageWidth / width;
                viewHolderAdvertisement.advertisementImageView.setImageSize(imageWidth, imageHeight);
                int heightForImageDynamic = (mContext.getResources().getDisplayMetrics().widthPixels) * heightShow / width;

                ViewGroup.LayoutParams layoutParams1 = viewHolderAdvertisement.advertisementImageView.getLayoutParams();
                // densityDpi / 140 is integer division. For example, 480 dpi gives 3, so a
                // heightShow of 200 makes the view 600 px high.
                layoutParams1.height = mContext.getResources().getDisplayMetrics().densityDpi / 140 * (heightShow);
                layoutParams1.width = imageWidth;
                viewHolderAdvertisement.advertisementImageView.setLayoutParams(layoutParams1);
            }
        }
        // The whole item is clickable for this style.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openAds(mContext, item, getAdsSource());
            }
        });

    }

    /**
     * 图片推荐
     */
    private void bind5099View(RecyclerView.ViewHolder holder, final int position) {
        // The click handler reads listDatas at click time with the index captured here.
        final int index = hasHeaderView ? position - 1 : position;
        ViewHolder5099 viewHolder = (ViewHolder5099) holder;
        // This style reports no exposure through adsExpose.
        viewHolder.tvTitle.setText(listDatas.get(index).getTitle());
        List<String> photo = listDatas.get(index).getPhoto();
        if (photo != null && photo.size() > 0) {
            // Loads the raw URL directly rather than through GlideManager.getGlideUrl, and caches
            // it on disk with DiskCacheStrategy.ALL.
            GlideApp.with(mContext).load(photo.get(0)).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    fitCenter().into(viewHolder.ivCover);
        }
        // 点击打开广告
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openAds(mContext, listDatas.get(index), getAdsSource());
            }
        });



    }

    /**
     * root is looked up but not read by bind5099View.
     */
    static class ViewHolder5099 extends RecyclerView.ViewHolder {
        View root;
        ImageView ivCover;
        TextView tvTitle;

        public ViewHolder5099(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * 视频广告
     */
    private void bind6005View(RecyclerView.ViewHolder holder, int position) {
        // index is used for list access, while the raw position is still passed to setPlayPosition
        // further down.
        int index = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(index);
        adsExpose(item);
        ViewHodle6005 viewHolder = (ViewHodle6005) holder;
        viewHolder.videoItemTitle.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getInvestor())) {
            viewHolder.annotationName.setVisibility(View.VISIBLE);
            viewHolder.annotationName.setText(item.getInvestor());
        } else {
            viewHolder.annotationName.setVisibility(View.GONE);
        }

        // The player spans the screen minus 20dp, at a 355:176 shape. For example, 1020 px wide
        // gives 1020 * 176 / 355 = 505 px high. The cast requires a LinearLayout parent.
        int wideFactor = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.videoView.getLayoutParams();
        layoutParams.width = wideFactor;
        layoutParams.height = wideFactor * 176 / 355;
        viewHolder.videoView.setLayoutParams(layoutParams);

        viewHolder.videoView.loadCoverImage(item.getAd_cover(), R.drawable.video_load_default_big_img);

        // The first photo entry is used as the video source; the URL-list item must therefore have
        // at least one photo.
        viewHolder.videoView.setUpLazy(item.getPhoto().get(0), true, null, null, "这是title");


        viewHolder.videoView.setVideoId(item.get_id());
        viewHolder.videoView.setTitle(item.getTitle());
        viewHolder.videoView.setLogo(item.getAd_logo());

        viewHolder.videoView.setNeedShowWifiTip(false);
        viewHolder.videoView.getTitleTextView().setVisibility(View.GONE);
        viewHolder.videoView.getBackButton().setVisibility(View.GONE);
        // An empty listener replaces the fullscreen button's action, so tapping it does nothing.
        viewHolder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewHolder.videoView.setPlayTag("HomeNewsAdapter");
        viewHolder.videoView.setAutoFullWithSize(true);
        viewHolder.videoView.setReleaseWhenLossAudio(false);
        viewHolder.videoView.setIsTouchWiget(false);
        viewHolder.videoView.setNeedLockFull(true);

        // Uses the raw adapter position plus one, so the header offset is not applied here.
        viewHolder.videoView.setPlayPosition(position + 1);
        // click_num stays 0 when parsing fails, which hides the count further down.
        int click_num = 0;
        try {
            click_num = Integer.parseInt(item.getClick_nums());
            viewHolder.commNums.setText(BaseUtils.getDisplayCount(click_num) + "次播放");
        } catch (Exception e) {

        }

        viewHolder.commNums.setVisibility(click_num > 0 ? View.VISIBLE : View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openAds(mContext, item, getAdsSource());
            }
        });


        //下载区域
        if (AndroidUtil.checkApkExist(mContext, item.getAz_page())) {
            viewHolder.tvDownload.setText("点击打开");
            viewHolder.videoView.getDownLoadBtn().setText("点击打开");
        } else {
            viewHolder.tvDownload.setText("点击下载");
            viewHolder.videoView.getDownLoadBtn().setText("点击下载");
        }
        //是否是新游，根据广告数据中的字段Exp_games这个字段
        if (!TextUtils.isEmpty(item.getExp_games()) && item.getExp_games().equals("1")) {
            viewHolder.tvDownload.setVisibility(View.VISIBLE);
            viewHolder.videoView.setAPkDownload(true);
        } else {
            viewHolder.tvDownload.setVisibility(View.INVISIBLE);
            viewHolder.videoView.setAPkDownload(false);
        }


        // If the app is not installed, a download request is posted with the ad id and APK URL,
        // followed at once by a type-1 DownloadEvent of 0 of 1000 bytes. That event opens the
        // progress panel before the downloader's first report. If the app is installed, it is
        // launched through its launch intent.
        viewHolder.videoView.getDownLoadBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidUtil.checkApkExist(mContext, item.getAz_page())) {
                    EventBus.getDefault().post(new AdsDownLoadEvent(item.get_id(), item.getAz_apk()));
                    //添加任务后立即更新下载状态
                    DownloadEvent downloadEvent = new DownloadEvent(item.get_id());
                    downloadEvent.setEventType(1);
                    downloadEvent.setSofarByte(0);
                    downloadEvent.setTotalByte(1000);
                    EventBus.getDefault().post(downloadEvent);
                } else {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(item.getAz_page());
                    mContext.startActivity(intent);
                }
            }
        });
        // Sends the same download request, but without the initial type-1 event, so the panel
        // appears only when the downloader reports progress.
        viewHolder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidUtil.checkApkExist(mContext, item.getAz_page())) {
                    EventBus.getDefault().post(new AdsDownLoadEvent(item.get_id(), item.getAz_apk()));
                } else {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(item.getAz_page());
                    mContext.startActivity(intent);
                }
            }
        });

        //需要将该holder保存起来
        if (downloadProgressHolderMap == null) {
            // The map is created lazily here, which is also when onEventMainThread starts handling
            // events.
            downloadProgressHolderMap = new HashMap<>();
        }

        // First removes any entry that still points at this holder's progress view, so a recycled
        // holder stays registered only under its current ad id. Putting an id that is already
        // present replaces the older holder for that ad.
        removeDownloadHolder(viewHolder.layoutDownloadProgress);
        downloadProgressHolderMap.put(item.get_id(), new DownloadProgressHolder(viewHolder.layoutDownloadProgress, viewHolder.tvDownload, viewHolder.videoView.getDownLoadBtn(), item.getAz_page()));


    }


    /**
     * Static, with its fields filled by ButterKnife through
     * WithAdsAdapter$ViewHodle6005_ViewBinding; a missing id throws during construction.
     */
    static class ViewHodle6005 extends RecyclerView.ViewHolder {
        @BindView(R.id.video_item_title)
        TextView videoItemTitle;
        @BindView(R.id.videoView)
        AdsHomeVideo videoView;
        @BindView(R.id.annotation_name)
        TextView annotationName;
        @BindView(R.id.comm_nums)
        TextView commNums;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.layout_download_progress)
        View layoutDownloadProgress;

        public ViewHodle6005(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 广告独立短视频样式
     */
    private void bind6006View(RecyclerView.ViewHolder holder, int position) {
        position = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(position);
        adsExpose(item);
        ViewHolder6006 viewHolder = (ViewHolder6006) holder;
        // Full screen width at a 355:196 shape. For example, 1080 px gives 1080 * 196 / 355 = 596
        // px high. The cast requires a LinearLayout parent.
        int windowsWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int wideFactor = windowsWidth;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.adsVideo.getLayoutParams();
        layoutParams.width = wideFactor;
        layoutParams.height = wideFactor * 196 / 355;
        viewHolder.adsVideo.setLayoutParams(layoutParams);

        GlideApp.with(mContext)
                .load(item.getAd_cover()).placeholder(R.drawable.video_load_default_big_img)
                .error(R.drawable.video_load_default_big_img)
                .centerCrop()
                .into(viewHolder.thumbImage);

        viewHolder.title.setText(item.getTitle());
        // An empty click count hides the play count instead of showing zero.
        if (!TextUtils.isEmpty(item.getClick_nums())) {
            int click_num = Integer.parseInt(item.getClick_nums());
            viewHolder.play_count.setText(BaseUtils.getDisplayCount(click_num) + "次播放");
            viewHolder.play_count.setVisibility(View.VISIBLE);
        } else {
            viewHolder.play_count.setVisibility(View.GONE);
        }
        // The logo is drawn circular by GlideCircleTransform, with the default avatar as
        // placeholder and fallback.
        GlideApp.with(mContext).load(item.getAd_logo()).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).
                transform(new GlideCircleTransform(mContext))
                .into(viewHolder.sourceImg);
        viewHolder.videoSource.setText(item.getInvestor());

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsUtils.openAds(mContext, item, getAdsSource());
                    }
                }
        );

        //下载区域
        if (AndroidUtil.checkApkExist(mContext, item.getAz_page())) {
            viewHolder.tvDownload.setText("点击打开");
        } else {
            viewHolder.tvDownload.setText("点击下载");
        }
        //是否是新游，根据广告数据中的字段Exp_games这个字段
        if (!TextUtils.isEmpty(item.getExp_games()) && item.getExp_games().equals("1")) {
            viewHolder.tvDownload.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDownload.setVisibility(View.INVISIBLE);
        }

        // Same flow as the player button in bind6005View. If the app is not installed, a download
        // request is posted plus a type-1 event at 0 of 1000 to open the panel at once; otherwise
        // the installed app is launched.
        viewHolder.tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AndroidUtil.checkApkExist(mContext, item.getAz_page())) {
                    EventBus.getDefault().post(new AdsDownLoadEvent(item.get_id(), item.getAz_apk()));
                    //添加任务后立即更新下载状态
                    DownloadEvent downloadEvent = new DownloadEvent(item.get_id());
                    downloadEvent.setEventType(1);
                    downloadEvent.setSofarByte(0);
                    downloadEvent.setTotalByte(1000);
                    EventBus.getDefault().post(downloadEvent);
                } else {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(item.getAz_page());
                    mContext.startActivity(intent);
                }
            }
        });


        //需要将该holder保存起来
        if (downloadProgressHolderMap == null) {
            downloadProgressHolderMap = new HashMap<>();
        }

        removeDownloadHolder(viewHolder.layoutDownloadProgress);
        // tvDownload is passed as both label views, so each progress event sets the same text on
        // it twice.
        downloadProgressHolderMap.put(item.get_id(), new DownloadProgressHolder(viewHolder.layoutDownloadProgress, viewHolder.tvDownload, viewHolder.tvDownload, item.getAz_page()));

    }


    /**
     * Every field is found by id. A layout missing one leaves it null, and the bind then fails
     * when it uses it.
     */
    static class ViewHolder6006 extends RecyclerView.ViewHolder {
        View adsVideo;
        TextView title;
        TextView play_count;
        ImageView thumbImage;
        ImageView sourceImg;
        TextView videoSource;
        TextView tvDownload;
        View layoutDownloadProgress;

        public ViewHolder6006(@NonNull View itemView) {
            super(itemView);
            adsVideo = itemView.findViewById(R.id.layout_ads_video);
            title = itemView.findViewById(R.id.title);
            play_count = itemView.findViewById(R.id.play_count);
            thumbImage = itemView.findViewById(R.id.thumbImage);
            sourceImg = itemView.findViewById(R.id.source_img);
            videoSource = itemView.findViewById(R.id.video_source);
            tvDownload = itemView.findViewById(R.id.tv_download);
            layoutDownloadProgress = itemView.findViewById(R.id.layout_download_progress);
        }
    }

    /**
     * Used for the VIEWTYPE_6014 image ad; it holds the one image.
     */
    static class ViewHolder6007 extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder6007(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageAds);
        }
    }


    /**
     * 6014的图片广告
     */
    private void bind6004View(RecyclerView.ViewHolder holder, int position) {
        position = hasHeaderView ? position - 1 : position;
        final AdsInterface item = listDatas.get(position);
        adsExpose(item);
        final ViewHolder6007 viewHolder6007 = (ViewHolder6007) holder;
        // Requires at least one photo. No crop is requested, so scaling follows the layout's
        // ImageView settings.
        GlideApp.with(mContext).load(GlideManager.getGlideUrl(mContext, item.getPhoto().get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner)
                .dontAnimate().into(viewHolder6007.image);


        // Same analytics channel choice as the 5097 click: TopNewsBean, ContentAdsAdapter,
        // HolderAdsAdapter, fromLife(), and then the default. The ad opens afterwards.
        viewHolder6007.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof TopNewsBean) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "新闻置顶广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else if (WithAdsAdapter.this instanceof ContentAdsAdapter) {
                    ContentAdsAdapter contentAdsAdapter = (ContentAdsAdapter) WithAdsAdapter.this;
                    String values = contentAdsAdapter.getAdsName();
                    if (!TextUtils.isEmpty(values)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.get_id());
                        bundle.putString("channel", values);
                        AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                    }
                } else if (WithAdsAdapter.this instanceof HolderAdsAdapter) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "生活黄页详情页广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else if (fromLife()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "生活黄页列表广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.get_id());
                    bundle.putString("channel", "新闻列表广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                }
                NewsUtils.openAds(mContext, item, getAdsSource());
            }
        });

    }


    /**
     * @desc  a1圈子类广告
     */
    static class ViewHolder7001 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_title)
        TextView tvAdsTitle;
        @BindView(R.id.tv_ads_content)
        TextView tvAdsContent;
        @BindView(R.id.rv_ads_imgs)
        RecyclerView rvAdsImgs;
        @BindView(R.id.tv_ads_from)
        TextView tvAdsFrom;
        @BindView(R.id.tv_tocircle_tabdetail)
        View toTabDetail;

        /**
         * ButterKnife fills the annotated fields through
         * WithAdsAdapter$ViewHolder7001_ViewBinding. bind6007View sets the list's layout manager
         * and adapter on every bind.
         */
        public ViewHolder7001(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * @desc  a2圈子类广告
     */
    static class ViewHolder7002 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_title)
        TextView tvAdsTitle;
        @BindView(R.id.rv_ads_posts)
        RecyclerView rvAdsPosts;
        @BindView(R.id.tv_tocircle)
        TextView tvTocircle;

        /**
         * The binding throws if any of the three ids is absent, so both the 6008 and 6009 styles
         * must supply the a2 layout.
         */
        public ViewHolder7002(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * @desc  b1圈子类广告
     */
    static class ViewHolder6010 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_title)
        TextView tvAdsTitle;
        @BindView(R.id.rv_user_list)
        RecyclerView userList;

        /**
         * The layout manager and divider are set once here rather than in bind6010View, because
         * adding a decoration on every bind would stack the spacing. Items sit in a horizontal row
         * with 8dp white gaps.
         */
        public ViewHolder6010(@NonNull View itemView, Context mContent) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            userList.setLayoutManager(linearLayoutManager);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(RecyclerView.HORIZONTAL,
                    ContextCompat.getColor(mContent, R.color.white), BaseUtils.dip2px(mContent, 8));
            userList.addItemDecoration(itemDecoration);

        }
    }

    /**
     * @desc  b2圈子类广告
     */
    static class ViewHolder6011 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ads_title)
        TextView tvAdsTitle;
        @BindView(R.id.rv_user_list)
        RecyclerView userList;
        @BindView(R.id.tv_change_circle)
        TextView tvChangeCircle;

        /**
         * A two-column vertical grid with 11dp gaps, set once per holder; bind6013View only swaps
         * the adapter.
         */
        public ViewHolder6011(@NonNull View itemView, Context mContent) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            userList.setLayoutManager(new GridLayoutManager(mContent, 2, GridLayoutManager.VERTICAL, false));
            GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(2, BaseUtils.dip2px(mContent, 11), false);
            userList.addItemDecoration(itemDecoration);

        }
    }

    /**
     * b2圈子类广告，每次展示4个，点击换一组
     */
    private void bind6013View(RecyclerView.ViewHolder holder, int position) {
        ViewHolder6011 viewHolder6011 = (ViewHolder6011) holder;
        position = hasHeaderView ? position - 1 : position;
        // The item must be a CircleRecBean, or the cast throws.
        final CircleRecBean item = (CircleRecBean) listDatas.get(position);
        // Each bind restarts at the first group. For example, with 10 rows the bind shows rows 0
        // to 3 and moves the index to 4. Clicks then show 4 to 7, then 8 and 9, then wrap back to
        // 0 to 3.
        currentCircleIndex = 0;
        int end = Math.min(item.getRows().size(), currentCircleIndex + 4);
        final CircleRecAdapter circleRecAdapter = new CircleRecAdapter(mContext);
        // subList returns a view backed by the item's rows, not a copy.
        circleRecAdapter.setmDatalist(item.getRows().subList(currentCircleIndex, end));
        currentCircleIndex = end;
        viewHolder6011.userList.setAdapter(circleRecAdapter);
        viewHolder6011.tvChangeCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the end has been passed, the next click wraps back to the first group.
                if (currentCircleIndex >= item.getRows().size()) {
                    currentCircleIndex = 0;
                }
                int nextEnd = Math.min(item.getRows().size(), currentCircleIndex + 4);
                circleRecAdapter.setmDatalist(item.getRows().subList(currentCircleIndex, nextEnd));
                circleRecAdapter.notifyDataSetChanged();
                currentCircleIndex = nextEnd;
            }
        });
    }

    /**
     * 圈子类广告
     */
    private void bind6010View(RecyclerView.ViewHolder holder, int position) {
        ViewHolder6010 viewHolder6010 = (ViewHolder6010) holder;
        position = hasHeaderView ? position - 1 : position;
        // The item must be a CircleUserBean. A new CircleUserAdapter is created on every bind.
        CircleUserBean item = (CircleUserBean) listDatas.get(position);

        CircleUserAdapter circleUserAdapter = new CircleUserAdapter(mContext);
        circleUserAdapter.setRowList(item.getRows());
        viewHolder6010.userList.setAdapter(circleUserAdapter);
    }

    private void bind6009View(RecyclerView.ViewHolder holder, int position) {
        // Stops the rotation of whichever circle ad was bound before, so this one becomes the only
        // one rotating.
        if (circleSubscription != null) {
            circleSubscription.cancel();
        }
        ViewHolder7002 viewHolder7002 = (ViewHolder7002) holder;
        position = hasHeaderView ? position - 1 : position;
        final CircleAdsBean item = (CircleAdsBean) listDatas.get(position);

        // The title is the first row's category title plus "-" and its min-category title when
        // that is non-empty. With no rows the title is not set.
        if (item.getAdsRowList() != null && item.getAdsRowList().size() > 0)
            viewHolder7002.tvAdsTitle.setText(item.getAdsRowList().get(0).getCategoryTitle()
                    + (TextUtils.isEmpty(item.getAdsRowList().get(0).getMin_category_title()) ? "" : "-" + item.getAdsRowList().get(0).getMin_category_title()));

        viewHolder7002.tvTocircle.setText("我也要去提问，120万澳洲华人都在澳洲圈子");

        // Opens the circle main page with a fixed set of parameters. The analytics event depends
        // on whether the host Activity is a MainActivity.
        viewHolder7002.tvTocircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", "flt_mt_circle_CircleMainPage");
                params.put("initIndex", 0);
                params.put("defaultRecomTab", "问答");
                NewsUtils.toCircle(mContext, params);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (mContext instanceof MainActivity) {
                    AnalyticsManage.getInstance(mContext).logEvent("\u5934\u6761_\u70b9\u51fb\u6fb3\u6d32\u5708\u5d4c\u5165\u5f0f\u5f15\u6d41_\u70b9\u51fb\u5e38\u89c4\u5f15\u6d41\u6a21\u5757A-3_\u6211\u4e5f\u8981\u53bb\u63d0\u95ee", bundle);

                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("\u65b0\u95fb\u8be6\u60c5\u9875_\u70b9\u51fb\u6fb3\u6d32\u5708\u5e38\u89c4\u5f15\u6d41\u53e3A-3_\u70b9\u51fb_\u6211\u4e5f\u8981\u53bb\u63d0\u95ee", bundle);

                }
            }
        });


        // A new layout manager and adapter are installed on every bind, replacing those from the
        // holder's previous item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        viewHolder7002.rvAdsPosts.setLayoutManager(layoutManager);

        final CircleAnswerdapter circleAnswerdapter = new CircleAnswerdapter(mContext);
        viewHolder7002.rvAdsPosts.setAdapter(circleAnswerdapter);

        //循环展示
        Flowable.interval(0, 5, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        // Keeping the subscription lets the next circle bind or
                        // onDetachedFromRecyclerView cancel this timer.
                        circleSubscription = s;
                    }

                    @Override
                    protected void active(Long aLong) {
                        if (item.getAdsRowList() == null || item.getAdsRowList().isEmpty()) return;
                        // Each tick shows two rows starting at tick * 2 mod size. For example,
                        // with 5 rows the start goes 0, 2, 4, 1, 3, 0, and at start 4 only one row
                        // is shown because row 5 does not exist.
                        int startPos = (aLong.intValue() * 2 % item.getAdsRowList().size());
                        List<CircleAdsRow> circleAdsRows = new ArrayList<>();
                        circleAdsRows.add(item.getAdsRowList().get(startPos));
                        if (item.getAdsRowList().size() > startPos + 1)
                            circleAdsRows.add(item.getAdsRowList().get(startPos + 1));
                        circleAnswerdapter.setItemDatas(circleAdsRows);
                        circleAnswerdapter.notifyDataSetChanged();
                    }
                });


    }


    private void bind6008View(RecyclerView.ViewHolder holder, int position) {
        if (circleSubscription != null) {
            circleSubscription.cancel();
        }
        ViewHolder7002 viewHolder7002 = (ViewHolder7002) holder;
        position = hasHeaderView ? position - 1 : position;
        // The item must be a CircleAdsBean, as for the other a-style circle ads.
        final CircleAdsBean item = (CircleAdsBean) listDatas.get(position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        viewHolder7002.rvAdsPosts.setLayoutManager(layoutManager);

        final CirclePostAdapter circlePostAdapter = new CirclePostAdapter(mContext);
        viewHolder7002.rvAdsPosts.setAdapter(circlePostAdapter);

        if (item.getAdsRowList() != null && item.getAdsRowList().size() > 0)
            viewHolder7002.tvAdsTitle.setText(item.getAdsRowList().get(0).getCategoryTitle()
                    + (TextUtils.isEmpty(item.getAdsRowList().get(0).getMin_category_title()) ? "" : "-" + item.getAdsRowList().get(0).getMin_category_title()));


        // Opens the circle list page for the first row's min_category with index "2". The event
        // name depends on whether this adapter is a HomeNewsAdapter.
        viewHolder7002.tvTocircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("url", "flt_mt_circle_CircleListPage");
                params.put("id", item.getAdsRowList().get(0).getMin_category() + "");
                params.put("index", "2");
                NewsUtils.toCircle(mContext, params);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (WithAdsAdapter.this instanceof HomeNewsAdapter) {
                    AnalyticsManage.getInstance(mContext).logEvent("\u5934\u6761_\u70b9\u51fb\u6fb3\u6d32\u5708\u5d4c\u5165\u5f0f\u5f15\u6d41_\u70b9\u51fb\u5e38\u89c4\u5f15\u6d41\u6a21\u5757A-2_\u53bb\u770b\u770b", bundle);

                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("\u65b0\u95fb\u8be6\u60c5\u9875_\u70b9\u51fb\u6fb3\u6d32\u5708\u5e38\u89c4\u5f15\u6d41\u53e3A-2_\u70b9\u51fb_\u53bb\u770b\u770b", bundle);

                }
            }
        });

        //循环展示
        Flowable.interval(0, 5, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        circleSubscription = s;
                    }

                    @Override
                    protected void active(Long aLong) {
                        if (item.getAdsRowList() == null || item.getAdsRowList().isEmpty()) return;
                        int startPos = (aLong.intValue() * 3 % item.getAdsRowList().size());
                        List<CircleAdsRow> circleAdsRows = new ArrayList<>();
                        circleAdsRows.add(item.getAdsRowList().get(startPos));
                        if (item.getAdsRowList().size() > startPos + 1)
                            circleAdsRows.add(item.getAdsRowList().get(startPos + 1));
                        if (item.getAdsRowList().size() > startPos + 2)
                            circleAdsRows.add(item.getAdsRowList().get(startPos + 2));
                        circlePostAdapter.setItemDatas(circleAdsRows);
                        circlePostAdapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * Cancels the active circle rotation and clears the field, so the next circle bind finds
     * nothing to cancel. mRecyclerView is left set.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (circleSubscription != null) {
            circleSubscription.cancel();
            circleSubscription = null;
        }
    }

    /**
     * 圈子类广告
     */
    private void bind6007View(RecyclerView.ViewHolder holder, int position) {
        if (circleSubscription != null) {
            circleSubscription.cancel();
        }
        // The holder must come from VIEWTYPE_6007, which is created as a ViewHolder7001.
        ViewHolder7001 viewHolder6007 = (ViewHolder7001) holder;
        position = hasHeaderView ? position - 1 : position;
        final CircleAdsBean item = (CircleAdsBean) listDatas.get(position);

        // The post images are laid out in a three-column vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        viewHolder6007.rvAdsImgs.setLayoutManager(layoutManager);


        final CircleImgAdapter circleImgAdapter = new CircleImgAdapter(mContext);
        viewHolder6007.rvAdsImgs.setAdapter(circleImgAdapter);
        // Touches on the image grid are passed to itemView.onTouchEvent, so tapping an image
        // triggers the item's click listener below. The returned value decides whether the grid
        // consumes the touch.
        viewHolder6007.rvAdsImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewHolder6007.itemView.onTouchEvent(motionEvent);
            }
        });
        //详情
        viewHolder6007.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row that the latest timer tick gave to circleImgAdapter, so the post
                // opened is the one on screen at the time of the click.
                CircleAdsRow circleAdsRow = circleImgAdapter.getCircleAdsRow();
                Map<String, Object> params = new HashMap<>();
                params.put("url", "flt_mt_circle_PostDetailPage");
                params.put("id", "" + circleAdsRow.get_id());
                NewsUtils.toCircle(mContext, params);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (WithAdsAdapter.this instanceof HomeNewsAdapter) {
                    AnalyticsManage.getInstance(mContext).logEvent("\u5934\u6761_\u70b9\u51fb\u6fb3\u6d32\u5708\u5d4c\u5165\u5f0f\u5f15\u6d41_\u70b9\u51fb\u5e38\u89c4\u5f15\u6d41\u6a21\u5757A-1", bundle);

                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("\u65b0\u95fb\u8be6\u60c5\u9875_\u70b9\u51fb\u6fb3\u6d32\u5708\u5e38\u89c4\u5f15\u6d41\u53e3A-1_\u70b9\u51fb\u5e16\u5b50", bundle);

                }
            }
        });
        //来自哪个圈子
        viewHolder6007.tvAdsFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircleAdsRow circleAdsRow = circleImgAdapter.getCircleAdsRow();
                Map<String, Object> params = new HashMap<>();
                params.put("url", "flt_mt_circle_CircleListPage");
                params.put("id", "" + circleAdsRow.getMin_category());
                NewsUtils.toCircle(mContext, params);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (WithAdsAdapter.this instanceof HomeNewsAdapter) {
                    AnalyticsManage.getInstance(mContext).logEvent("\u5934\u6761_\u70b9\u51fb\u6fb3\u6d32\u5708\u5d4c\u5165\u5f0f\u5f15\u6d41_\u70b9\u51fb\u5e38\u89c4\u5f15\u6d41\u6a21\u5757A-1_\u6765\u81ea\uff1aXX\u5708", bundle);

                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("\u65b0\u95fb\u8be6\u60c5\u9875_\u70b9\u51fb\u6fb3\u6d32\u5708\u5e38\u89c4\u5f15\u6d41\u53e3A-1_\u70b9\u51fb_\u6765\u81ea\uff1aXX\u5708", bundle);

                }
            }
        });
        //去看看
        viewHolder6007.toTabDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircleAdsRow circleAdsRow = circleImgAdapter.getCircleAdsRow();
                Map<String, Object> params = new HashMap<>();
                params.put("url", "flt_mt_circle_CircleListPage");
                params.put("id", "" + circleAdsRow.getMin_category());
                params.put("index", "2");
                NewsUtils.toCircle(mContext, params);

                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                if (WithAdsAdapter.this instanceof HomeNewsAdapter) {
                    AnalyticsManage.getInstance(mContext).logEvent("\u5934\u6761_\u70b9\u51fb\u6fb3\u6d32\u5708\u5d4c\u5165\u5f0f\u5f15\u6d41_\u70b9\u51fb\u5e38\u89c4\u5f15\u6d41\u6a21\u5757A-1_\u53bb\u770b\u770b", bundle);

                } else {
                    AnalyticsManage.getInstance(mContext).logEvent("\u65b0\u95fb\u8be6\u60c5\u9875_\u70b9\u51fb\u6fb3\u6d32\u5708\u5e38\u89c4\u5f15\u6d41\u53e3A-1_\u70b9\u51fb_\u53bb\u770b\u770b", bundle);

                }
            }
        });


        //循环展示
        Flowable.interval(0, 3, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        circleSubscription = s;
                    }

                    @Override
                    protected void active(Long aLong) {
                        if (item.getAdsRowList() == null || item.getAdsRowList().isEmpty()) return;
                        // With 3 rows the row shown goes 0, 1, 2, 0, and so on.
                        int startPos = (aLong.intValue() % item.getAdsRowList().size());
                        CircleAdsRow circleAdsRows = item.getAdsRowList().get(startPos);
                        // Source text, content text and images are all taken from the same row, so
                        // they stay in step on each tick.
                        viewHolder6007.tvAdsFrom.setText("来自：" + circleAdsRows.getCategoryTitle() + (TextUtils.isEmpty(circleAdsRows.getMin_category_title()) ? "" : "-" + circleAdsRows.getMin_category_title()));
                        viewHolder6007.tvAdsContent.setText(circleAdsRows.getTitle());
                        circleImgAdapter.setItemDatas(circleAdsRows);
                        circleImgAdapter.notifyDataSetChanged();
                    }
                });


    }

    /**
     * A positive value makes bind5096View use the fixed-width life image at that width.
     */
    protected int getPicWidth() {
        return 0;
    }

    //下载区域
    //key:广告的id,value:Holdder
    private Map<String, DownloadProgressHolder> downloadProgressHolderMap;

    /**
     * Compares root views by identity and removes entries through the iterator, which avoids
     * ConcurrentModificationException. Both callers create the map before calling this.
     */
    private void removeDownloadHolder(View rootView) {
        Iterator<DownloadProgressHolder> it = downloadProgressHolderMap.values().iterator();
        while (it.hasNext()) {
            if (it.next().rootView == rootView) it.remove();
        }
    }

    /**
     * Groups the progress panel's children with the two label views and the package name, so that
     * onEventMainThread can update them from a DownloadEvent.
     */
    static class DownloadProgressHolder {
        //所有的下载的进度
        View rootView;
        TextView tvSofar;
        TextView tvTotal;
        ProgressBar pbLoad;
        TextView buttomView;
        String pkgName;
        TextView downLoadBtn;

        public DownloadProgressHolder(View view, TextView buttomView, TextView downLoadBtn, String pkgName) {
            // The panel view must contain tv_sofar, total and progress_loading; the text and bar
            // are looked up within it only.
            this.tvSofar = (TextView) view.findViewById(R.id.tv_sofar);
            this.tvTotal = (TextView) view.findViewById(R.id.total);
            this.pbLoad = (ProgressBar) view.findViewById(R.id.progress_loading);
            this.rootView = view;
            this.buttomView = buttomView;
            // Type 5 events are matched against this package name rather than the ad id.
            this.pkgName = pkgName;
            this.downLoadBtn = downLoadBtn;
        }
    }

}
