/*
 * Turns a list of RowsBeanInterface rows into a mixed news feed for a vlayout-based RecyclerView.
 * getItemViewType maps each row's showtype string, and for some rows its photo count, doctype or
 * vote type, to a numeric view type; createHolder inflates the matching layout and holder, and
 * onBindView hands the row to one bindXxx method that fills the views and wires the clicks. An
 * optional header view takes adapter position 0, so positions are shifted by one before indexing
 * listDatas, the row list held by WithAdsAdapter. Taps leave through the NewsListAction and
 * AutoAction callbacks, started activities, EventBus page events, share calls, and repository
 * requests whose results update the row bean and its views in place. Two-sided votes are sent
 * through VoteRepository, and the single and multi vote views report back, with this adapter as
 * the VoteSuccess target, so onVoteSuccess opens a comment popup for that vote and then informs
 * any listener set with setVoteCallBack.
 */
package au.com.valtevio.today.vadapters.news;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.HotSpotActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.activity.news.NewsLikeActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.activity.news.VoteContentActivity;
import au.com.valtevio.today.beans.news.GuideSectionBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.RowsBeanFromTopic;
import au.com.valtevio.today.beans.news.SpecialTopicBean;
import au.com.valtevio.today.beans.news.TopicBaseInterface;
import au.com.valtevio.today.beans.news.VoteBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.CollectInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces.VideoAction;
import au.com.valtevio.today.interfaces.VideoBeanInterface;
import au.com.valtevio.today.interfaces.VoteSuccess;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.repository.VoteRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsCommentPopupWindow;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;
import au.com.valtevio.today.vadapters.news.newsitemholder.BaseHolder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Tucao1Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Tucao2Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Tucao3Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.TucaoBaseHolder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type01Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type03Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type12Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type13Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type19Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type1Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type2Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type3Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type5Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type7Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type8Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type9Holder;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeGuideHolder;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeShortVideoHolder;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeVideoListHolder;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeVote;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeVoteMulti;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeVoteOppos;
import au.com.valtevio.today.vadapters.news.newsitemholder.TypeVoteSingle;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.VideoSliderView;
import au.com.valtevio.today.views.vote.SigleVoteView;
import au.com.valtevio.today.views.vote.VotingView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Extends the ads-aware base adapter with a LinearLayoutHelper, so rows stack in a single column,
 * and implements VoteSuccess so vote views and VoteRepository can call back into it after a vote.
 */
public class HomeNewsAdapter extends WithAdsAdapter<RowsBeanInterface> implements VoteSuccess {

    /**
     * Also given to the video players bound here as their play tag, so the inline and short-video
     * players share one tag.
     */
    public static final String TAG = "HomeNewsAdapter";
    /**
     * Message code that handleMessage treats as a finished like request: it expects a TextView in
     * obj and the old count in arg1, and shows arg1 + 1.
     */
    private static final int NEWS_UPON_SUCCESS = 256;
    /**
     * Message code that handleMessage treats as a finished video like: it expects the server
     * JSONObject in obj and toasts its msg field.
     */
    private static final int COMM_LIKE_SUCCESS = 121;
    /**
     * View type returned for rows whose showtype is "10000"; createHolder gives it a row that logs
     * an analytics event and calls autoAction when tapped.
     */
    private static final int AUTO_NEWS = 10000;
    /**
     * Receives the tap on the AUTO_NEWS row; while it is null the tap only logs the analytics
     * event.
     */
    private AutoAction autoAction;
    /**
     * When true, a showtype "0" or "14" row with several photos does not get the three-thumbnail
     * type 14 and falls through to the doctype check; only the constructor taking a boolean sets
     * it.
     */
    private boolean showOnlyOne = false;

    /**
     * View types for complaint rows (showtype "10" or "23"), picked in getItemViewType by photo
     * count: a null list gives tucao0, one photo tucao3, exactly four tucao2, and any other count
     * tucao1. All four share one layout and differ only in the photo grid inflated at bind time.
     */
    private static final int type_tucao0 = 1000;
    private static final int type_tucao1 = 1001;
    private static final int type_tucao2 = 1002;
    private static final int type_tucao3 = 1003;
    /**
     * Same value as the literal 1004 returned for doctype "11", so onBindView's type_pic_one case
     * is what binds those rows through bindView01.
     */
    private static final int type_pic_one = 1004;
    /**
     * Vote view types, picked from VoteBean.getType(): "1" gives the single-choice layout, "2" the
     * multi-choice layout, and any other value the two-sided layout.
     */
    private static final int type_vote_sigle = 1005;
    private static final int type_vote_multi = 1006;
    private static final int type_vote_oppos = 1007;
    private static final int type_news_threeline = 1008;
    /**
     * Outside listener told after onVoteSuccess has opened the comment popup; it may stay null.
     */
    private VoteSuccess voteCallBack;


    /**
     * Rank badges for the first five children of a hot-news block in bindView9; a sixth or later
     * child indexes past the array, and the catch there falls back to the last badge.
     */
    private int[] hot_news = {R.drawable.icon_hot_news1, R.drawable.icon_hot_news2, R.drawable.icon_hot_news3, R.drawable.icon_hot_news4, R.drawable.icon_hot_news5};

    /**
     * Static, so one instance is shared by every adapter; each short-video bind replaces it, and
     * the fullscreen button rotates using whichever instance was created last.
     */
    public static OrientationUtils orientationUtils;

    /**
     * Tab label put into analytics event names and into intent extras for the detail screens
     * opened from this feed.
     */
    private String tabName = "";

    /**
     * Tab id used to pick the ads source, the source passed on news clicks, and whether vote rows
     * show the change button.
     */
    private String tabId = "";

    /**
     * Pixel width of the square photo grid in complaint rows, set by calc; it stays 0 if calc ran
     * without a context.
     */
    private int itemWidth = 0;

    /**
     * Pixel side of one cell when a complaint grid has more than one photo, derived from itemWidth
     * by calc.
     */
    private int imgWidth = 0;

    /**
     * Extra dp added to the grid width in calc, on top of two thirds of the usable width.
     */
    private int space = 8;

    /**
     * Optional header; when set it occupies adapter position 0 and every row moves down by one.
     */
    private View headView;

    /**
     * Shared by the like requests of video, text and complaint rows.
     */
    private ContentRepository contentRepository = new ContentRepository();

    /**
     * Holders whose video slider already has a page-change listener. Holders are recycled, so
     * bindVideoList adds a listener only the first time it meets a holder, and one slide change
     * does not fire several start calls.
     */
    private final Map<RecyclerView.ViewHolder, Boolean> pagedSliders = new HashMap<>();

    /**
     * Sizes the complaint photo grid. It converts the screen width to dp by integer division,
     * subtracts 40, takes a third, and sets itemWidth to two of those thirds plus space, back in
     * pixels; imgWidth is half of itemWidth minus 8 dp. At 1080 px and 3 px per dp: 360 - 40 =
     * 320, 320 / 3 = 106, 2 * 106 + 8 = 220 dp = 660 px, and imgWidth = (660 - 24) / 2 = 318 px.
     */
    public void calc() {
        if (mContext != null) {
            int screenWith = mContext.getResources().getDisplayMetrics().widthPixels / BaseUtils.dip2px(mContext, 1) - 40;
            itemWidth = screenWith / 3;
            int aa = space;
            itemWidth = BaseUtils.dip2px(mContext, itemWidth * 2 + aa);
            imgWidth = (itemWidth - BaseUtils.dip2px(mContext, 8)) / 2;
        }
    }

    /*************************** 接口回调 ******************************/
    private NewsListAction mAction;

    private OnDataSet onDataSet;

    /**
     * Shared by every share action in this adapter; it only shows toasts and logs, so the row
     * state is not touched whatever the share result.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable, or a message lacking either marker, gives the general share-failed
            // toast.
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String ee = t.getMessage();
                // Only a message containing both the error-code marker text and "2008" gets the
                // app-not-installed toast.
                if (ee != null && ee.contains("错误码") && ee.contains("2008")) {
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
            // A cancelled share shows a toast and logs the platform.
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform)) {
            } else if (SHARE_MEDIA.QZONE.equals(platform)) {
            }
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * 刷新投票数据用的
     *
     * @param _id
     * @param voteBean111
     */
    public void refreshVote(String _id, VoteBean voteBean111) {
        // Puts a fresh VoteBean in place of the row with the same id. Only VoteBean rows are
        // compared and the first match wins, so a row of another type with the same id is left
        // alone.
        Flowable.just(_id).map(new Function<String, Integer>() {
            @Override
            public Integer apply(String s) throws Exception {
                // Runs on the main thread and only reads the list, returning the index of the
                // VoteBean with this id or -1 when none matches. The replacement happens on the
                // main thread below.
                if (listDatas != null && listDatas.size() > 0) {
                    int size = listDatas.size();
                    for (int i = 0; i < size; i++) {
                        RowsBeanInterface bean = listDatas.get(i);
                        if (bean instanceof VoteBean) {
                            if (bean.get_id().equals(s)) {
                                return i;
                            }
                        }
                    }
                }
                return -1;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Integer>() {
                    @Override
                    protected void active(Integer index) {
                        // A result of -1 means no vote row matched, so the list stays as it is and
                        // no refresh is triggered.
                        if (index >= 0) {
                            // intValue() selects List.remove(int), which removes by position;
                            // passing the Integer itself would call remove(Object) and search for
                            // an equal element instead. Removing then adding at the same index
                            // keeps the row in its place.
                            listDatas.remove(index.intValue());
                            listDatas.add(index, voteBean111);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * calc runs right away, so the grid sizes come from the screen width at construction and stay
     * so until calc is called again.
     */
    public HomeNewsAdapter(Activity context) {
        super(new LinearLayoutHelper(), context);
        calc();
    }

    /**
     * Keeps the follow handler that bindView13 calls on topic rows, and opens the shared history
     * store read by the isInHistory checks that gray out read titles.
     */
    public HomeNewsAdapter(Activity context, CollectInterface collectInterface) {
        this(context);
        this.collectInterface = collectInterface;
        //初始化数据适配器 操作 收藏、历史浏览 数据库
        HistoryDataSource.getInstance(context).open();
    }

    /**
     * Same as the one-argument form plus opening the history store; showOnlyOne changes how
     * multi-photo news rows are typed.
     */
    public HomeNewsAdapter(Activity context, boolean showOnlyOne) {
        this(context);
        //初始化数据适配器 操作 收藏、历史浏览 数据库
        HistoryDataSource.getInstance(context).open();
        this.showOnlyOne = showOnlyOne;
    }

    /**
     * Called at the end of refreshData, after the adapter has been notified.
     */
    public void setOnDataSet(OnDataSet onDataSet) {
        this.onDataSet = onDataSet;
    }

    public void setVoteCallBack(VoteSuccess voteCallBack) {
        this.voteCallBack = voteCallBack;
    }

    /**
     * Drops every row after the given adapter position. It walks from the last adapter position
     * down to position + 1, so each removal happens at the end of the list and the lower indexes
     * stay valid. With a header and five rows (item count 6) and position 2, list indexes 4, 3 and
     * 2 go, leaving the rows shown at positions 1 and 2.
     */
    public void removeUnread(int position) {
        int size = this.getItemCount() - 1;
        for (int i = size; i > position; i--) {
            int index = getRealIndex(i);
            listDatas.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * Converts an adapter position to a list index by taking off the header slot; position 0 with
     * a header is clamped to 0 instead of going negative.
     */
    private int getRealIndex(int index) {
        if (headView != null)
            index -= 1;
        if (index < 0) index = 0;
        return index;
    }

    /**
     * 投票 pop
     */
    private NewsCommentPopupWindow popupWindow;
    /**
     * Posting spinner, built once in hideKeyboard and reused; dismissed when the comment request
     * ends either way.
     */
    private ProgressDialog progressDialog;
    /**
     * Id of the vote the popup will comment on. The popup is built once, and its send listener
     * reads this field rather than the id given when it was built, so a reused popup posts to the
     * most recent vote.
     */
    private String commentVoteId;

    public void setAutoAction(AutoAction autoAction) {
        this.autoAction = autoAction;
    }

    /**
     * Shows the comment popup after a vote. The first call builds it with a send listener that
     * reads the text and optional image from the popup, posts them with okHttpPostComment and
     * dismisses it; later calls reuse it. mContext must be an AppCompatActivity, or the cast
     * throws.
     */
    public void showCommentEditPopupWindow(final String _id) {
        commentVoteId = _id;
        if (popupWindow == null)
            popupWindow = new NewsCommentPopupWindow((AppCompatActivity) mContext,
                    new CommentPopupWindow.OnSendListener() {
                        @Override
                        public void onSend(String tag, boolean isMerchant) {
                            String msg = popupWindow.getEditText();
                            //图片地址
                            String facebag = popupWindow.getFacebag();
                            okHttpPostComment(msg, commentVoteId, facebag, isMerchant);
                            popupWindow.dismiss();
                        }
                    });
        popupWindow.showCommentView((AppCompatActivity) mContext);
    }

    private void hideKeyboard() {
        // Besides hiding the keyboard, this shows the posting spinner, which okHttpPostComment
        // dismisses on success and on error. The dialog is created once, cannot be cancelled, and
        // is 200 x 100 px, centred.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("发布中...");
            WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
            params.width = 200;
            params.height = 100;
            params.gravity = Gravity.CENTER;
            progressDialog.getWindow().setAttributes(params);
        }
        progressDialog.show();
    }

    /**
     * 投票后发表评论
     *
     * @param msg
     * @param nid
     * @param facebag
     * @param isMerchant
     */
    private void okHttpPostComment(String msg, String nid, String facebag, boolean isMerchant) {
        // Posts a comment on a vote. hideKeyboard runs first because it shows the spinner that
        // both request callbacks dismiss; the nickname of the logged-in user is read from
        // LOGIN_USER_BEAN and sent as an empty string when blank.
        hideKeyboard();
        String uname = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(uname))
            uname = "";
        //网络请求
        Map<String, String> tmp = new HashMap<>();
        // The request carries the device id, token, vote id as nid, nickname, text, device name
        // and location; facebag and merchantCode are added only when present or true, so otherwise
        // the server receives neither key.
        tmp.put("sbID", BaseUtils.getImei(mContext));
        tmp.put("token", LoginUser.TOKEN);
        tmp.put("nid", nid);//新闻id
        tmp.put("uname", uname);
        tmp.put("subject", msg);//评论内容
        if (!TextUtils.isEmpty(facebag))
            tmp.put("facebag", facebag);//图片地址
        if (isMerchant) {
            tmp.put("merchantCode", "1");//商家发表
        }
        tmp.put("device", BaseUtils.getDeviceName());
        tmp.put("lat", "" + BaseUtils.getLat());
        tmp.put("lng", "" + BaseUtils.getLng());
        // Posted under the "vote" comment type; results are observed on the main thread because
        // the callbacks dismiss the dialog and show toasts.
        new CommentRepository().commentPost(tmp, "vote")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                    @Override
                    protected void active(JSONObject s) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // The server message is toasted only when the JSON has a msg key; the
                        // spinner is dismissed in both callbacks so it does not stay up after a
                        // failure.
                        if (s.has("msg")) {
                            Toast.makeText(mContext, s.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // After dismissing the spinner, error reporting is left to
                        // GlobalSubscriber.
                        super.onError(e);
                    }
                });
    }

    /**
     * Grid adapter for the photos of a complaint row. Cells are squares, itemWidth when there is
     * exactly one photo and imgWidth otherwise, so two imgWidth cells plus the 8 dp gap span
     * itemWidth; tapping a cell opens the full-screen viewer on that photo with the whole list.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context context;
        private List<String> mList;

        /**
         * Keeps the given list itself; update swaps in another list and refreshes the grid.
         */
        public PhotoGridAdapter(Context context, List<String> list) {
            this.context = context;
            this.mList = list;
        }

        public void update(List<String> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_list_tucao_gv_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
                if (mList.size() == 1) {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
                } else {
                    holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgWidth));
                }
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener is set on every call so it carries this call's position and the current
            // list.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure while opening the viewer is swallowed, so the tap then does
                    // nothing visible.
                    try {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MaxPictureActivity.class);
                        intent.putExtra("pos", position);
                        ArrayList<String> listurl = new ArrayList<String>();
                        // Cuts each URL at its first "?" for the viewer, so "a.jpg?w=200" is
                        // passed as "a.jpg"; the grid itself loads the full URL.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).contains("?")) {
                                int index = mList.get(i).indexOf("?");
                                listurl.add(mList.get(i).substring(0, index));
                                LogUtils.logi(TAG, "listurl---" + mList.get(i).substring(0, index));
                            } else {
                                listurl.add(mList.get(i));
                            }
                        }
                        intent.putStringArrayListExtra("imageAddress", listurl);
                        mContext.startActivity(intent);
                        // mContext is an Activity, which is what allows the slide-in transition
                        // after the viewer starts.
                        mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    } catch (Exception e) {

                    }
                }
            });
            GlideApp.with(context).load(mList.get(position))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .into(holder.image);

            return view;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Listeners call mAction.toDetail directly, so it has to be set before rows can be tapped.
     */
    public void setmAction(NewsListAction mAction) {
        this.mAction = mAction;
    }

    public View getHeadView() {
        return headView;
    }

    /**
     * Also passes to the base adapter whether a header now exists.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        setHasHeaderView(headView != null);
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Counts the header only when there are rows: with no rows the result is 0, so an empty feed
     * shows no header either. Three rows with a header give 4.
     */
    @Override
    public int getItemCount() {
        int realCount = super.getItemCount();
        if (realCount == 0)
            realCount = 0;
        else {
            if (headView != null)
                realCount += 1;
        }
        return realCount;
    }


    /**
     * Returns the row at an adapter position, or null for the header slot and for positions
     * outside the list.
     */
    public RowsBeanInterface getItemObject(int position) {
        if (headView != null) {
            if (position == 0) {
                return null;
            } else {
                position -= 1;
            }
        }
        if (position >= 0 && position < listDatas.size()) {
            return listDatas.get(position);
        } else {
            return null;
        }
    }

    /**
     * Maps a row to its view type. The header slot is 10004; most numeric showtypes return their
     * own number; "5098" becomes 11 and "guide" 10; complaint, news and vote rows are refined
     * below; a null or unknown showtype falls back to the base class. For example showtype "10"
     * with four photos gives type_tucao2, 1002.
     */
    @Override
    public int getItemViewType(int position) {
        int index = position;
        if (headView != null) {
            if (position == 0) {
                return 10004;
            } else {
                index = position - 1;
            }
        }
        // Reads the row at the header-adjusted index, while the fallbacks below hand the
        // unadjusted position to the base class.
        RowsBeanInterface objectBean = listDatas.get(index);
        String showtype = objectBean.getShowtype();
        if (showtype == null)
            return super.getItemViewType(position);
        switch (showtype) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "9":
            case "8":
            case "7":
            case "12":
            case "13":
            case "19":
            case "20":
            case "24":
                return Integer.parseInt(showtype);
            case "5098":
                return 11;
            case "guide":
                return 10;
            case "10":
            case "23":
                // A complaint row with no photo list at all gets the photo-less layout.
                if (objectBean.getPhoto() == null)
                    return type_tucao0;
                if (objectBean.getPhoto().size() == 1) {
                    return type_tucao3;
                } else if (objectBean.getPhoto().size() == 4) {
                    return type_tucao2;
                }
                return type_tucao1;
            case "14":
            case "0":
                // Order matters: several photos win first unless showOnlyOne is set, then doctype
                // "11" gives the one-picture layout 1004, and anything else the plain list layout
                // 15.
                if ((objectBean.getPhoto() != null && objectBean.getPhoto().size() > 1) && !showOnlyOne) {
                    return 14;
                } else if (!TextUtils.isEmpty(objectBean.getDoctype()) && objectBean.getDoctype().equals("11")) {
                    return 1004;
                } else
                    return 15;
            case "25": {
                // Rows with showtype "25" are taken to be VoteBean; another class would throw
                // ClassCastException here.
                VoteBean voteBean = (VoteBean) objectBean;
                if (voteBean.getType().equals("1")) {
                    return type_vote_sigle;
                } else if (voteBean.getType().equals("2")) {
                    return type_vote_multi;
                }
                return type_vote_oppos;
            }
            case "10000":
                return AUTO_NEWS;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Builds the holder for each view type; the codes match those from getItemViewType. Unknown
     * types, and type 11, get a bare View in a BaseHolder, and onBindView binds nothing for them.
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            case AUTO_NEWS: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_autonews, parent, false);
                // The tap records an analytics event with the current city name, then calls
                // autoAction.autoNews() when a listener is set.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                        AnalyticsManage.getInstance(mContext).logEvent("头条_点击刷新看点新鲜的", bundle);
                        if (autoAction != null) {
                            autoAction.autoNews();
                        }
                    }
                });
                return new BaseHolder(convertView);
            }
            case 1:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_special_topic_news, parent, false);
                return new Type1Holder(convertView);
            case 2:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_big_pic, parent, false);
                return new Type2Holder(convertView);
            case 3:
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_text, parent, false);
                return new Type3Holder(convertView);
            case 4:
            // Showtypes "4" and "24" share the short-video layout; bindShortVideo tells them apart
            // by view type.
            case 24: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_short_video, parent, false);
                return new TypeShortVideoHolder(convertView);
            }
            case 5: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_video, parent, false);
                Type5Holder holder = new Type5Holder(convertView);
                // Keeps RecyclerView from recycling this holder, so its inline player is not
                // reused for another row.
                holder.setIsRecyclable(false);
                return holder;
            }
            case 7: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_7, parent, false);
                return new Type7Holder(convertView);
            }
            case 8: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_8, parent, false);
                return new Type8Holder(convertView);
            }
            case 9: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_9, parent, false);
                return new Type9Holder(convertView);
            }
            case 11: {
                View view = new View(mContext);
                return new BaseHolder(view);
            }

            // The header holder wraps the shared headView itself instead of inflating a layout.
            case 10004: {

                return new BaseHolder(this.headView);
            }
            case type_news_threeline: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_three, parent, false);
                return new Type01Holder(convertView);
            }
            // The four complaint types share one layout; each bindViewtucao method inflates its
            // own photo grid into it.
            case type_tucao0: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, parent, false);
                return new TucaoBaseHolder(convertView);
            }
            case type_tucao1: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, parent, false);
                return new Tucao1Holder(convertView);
            }
            case type_tucao2: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, parent, false);
                return new Tucao2Holder(convertView);
            }
            case type_tucao3: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao0, parent, false);
                return new Tucao3Holder(convertView);
            }
            case 10: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_guide_ad, parent, false);
                return new TypeGuideHolder(convertView);
            }

            case 12: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_dicount, parent, false);
                return new Type12Holder(convertView);
            }
            // Types 15, 1004 and type_news_threeline all use Type01Holder with different layouts
            // and are filled by bindView01.
            case 15: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news, parent, false);
                return new Type01Holder(convertView);
            }
            case 14: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_three_thumbnail, parent, false);
                return new Type03Holder(convertView);
            }
            case 1004: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_onepic, parent, false);
                return new Type01Holder(convertView);
            }
            case type_vote_multi: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_vote_multi, parent, false);
                return new TypeVoteMulti(convertView);
            }
            case type_vote_oppos: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_vote_oppose, parent, false);
                return new TypeVoteOppos(convertView);
            }
            case type_vote_sigle: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_vote_slngle, parent, false);
                return new TypeVoteSingle(convertView);
            }
            case 19: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_special_pic, parent, false);
                return new Type19Holder(convertView);
            }
            case 13: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_news, parent, false);
                return new Type13Holder(convertView);
            }
            case 20: {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news_videolist, parent, false);
                return new TypeVideoListHolder(convertView);
            }
            default:
                View view = new View(mContext);
                return new BaseHolder(view);
        }
    }

    /**
     * Binds the header by giving it full-width, wrap-content params and returning. For rows the
     * view type is read before position is shifted, because getItemViewType expects adapter
     * positions; afterwards position is a list index, and that index is what the bind methods keep
     * for later list updates.
     */
    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holderNow, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 10004) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holderNow.itemView.setLayoutParams(params);
            return;
        }
        if (headView != null) {
            position -= 1;
        }
        RowsBeanInterface bean = listDatas.get(position);
        switch (itemViewType) {
            case 1:// 专题
                bindView1(holderNow, bean, position);
                break;
            case 2:
                bindView2(holderNow, bean, position);
                break;
            case 3:
                bindView3(holderNow, bean, position);
                break;
            case 4:
            case 24: //视频
                bindShortVideo(holderNow, bean, position, itemViewType);
                break;
            case 5://新闻 单屏 视频
                bindView5(holderNow, bean, position);
                break;
            case 7://快讯7
                bindView7(holderNow, bean);
                break;
            case 8://快讯 8
                bindView8(holderNow, bean);
                break;
            case 9://热点 关注的
                bindView9(holderNow, bean);
                break;
            case 10://引导广告
                bindViewGuide(holderNow, bean);
                break;
            case 13:
                bindView13(holderNow, bean);
                break;
            case 19:
                bindView19(holderNow, bean, position);
                break;
            case 12:
                // Discount rows get their image height set before binding.
                Type12Holder type12Holder = (Type12Holder) holderNow;
                setImageHight(type12Holder.img_layout);
                bindView12(holderNow, bean);
                break;
            case 14:
                bindView03(holderNow, bean, position);
                break;
            case 15:
            case type_news_threeline: {
                Type01Holder type01Holder2 = (Type01Holder) holderNow;
                // setImageHight needs the image to sit in a LinearLayout, as its cast shows.
                setImageHight(type01Holder2.image);
                bindView01(holderNow, bean, position);
                break;
            }
            case 20:
                bindVideoList(holderNow, bean, position);
                break;
            case type_tucao0:
                bindViewtucao0(holderNow, bean, position);
                break;
            case type_tucao1:
                bindViewtucao1(holderNow, bean, position);
                break;
            case type_tucao2:
                bindViewtucao2(holderNow, bean, position);
                break;
            case type_tucao3:
                bindViewtucao3(holderNow, bean, position);
                break;
            // Rows typed 1004 skip setImageHight and go straight to bindView01.
            case type_pic_one:
                bindView01(holderNow, bean, position);
                break;
            case type_vote_multi: {
                bindVoteMulti(holderNow, bean, position);
            }
            break;
            case type_vote_oppos:
                bindVoteOppos(holderNow, bean, position);
                break;
            case type_vote_sigle:
                bindVoteSingle(holderNow, bean, position);
                break;

        }
    }

    /**
     * Ads in this feed are attributed to the source derived from the tab id.
     */
    @Override
    protected String getAdsSource() {
        return NewsUtils.getNewsSource(tabId);
    }

    /**
     * Sets a view's height from the screen width: a third of the width minus 20 dp, times 74 /
     * 116. At 1080 px and 3 px per dp: (1080 - 60) / 3 = 340, then 340 * 74 / 116 = 216 px. The
     * view's params must be LinearLayout.LayoutParams or the cast throws.
     */
    private void setImageHight(View view) {
        int spaces = BaseUtils.dip2px(mContext, 20);
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - spaces) / 3 * 74 / 116;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = width;
        view.setLayoutParams(params);
    }

    /**
     * Rebuilds the small label above the vote options. Votable rows, and any row shown in the user
     * centre, get a single-choice or multi-choice label for types "1" and "2" and no label for
     * other types; other rows get the vote_type_ops view. Clearing first lets this run on every
     * bind and after each vote without stacking views.
     */
    private void setVoteOpt(TypeVote holder, VoteBean bean) {
        holder.layoutOpt.removeAllViews();
        if (bean.isVoteAble() || mContext instanceof UserCenterActivity) {
            View typeView = LayoutInflater.from(mContext).inflate(R.layout.vote_type_title_view, null, false);
            holder.layoutOpt.setVisibility(View.VISIBLE);
            if (bean.getType().equals("1")) {
                ((TextView) typeView.findViewById(R.id.number_text_view)).setText("单选");
                holder.layoutOpt.addView(typeView);
            } else if (bean.getType().equals("2")) {
                ((TextView) typeView.findViewById(R.id.number_text_view)).setText("多选");
                holder.layoutOpt.addView(typeView);
            } else {
                holder.layoutOpt.setVisibility(View.GONE);
            }
        } else {
            View optEnd = LayoutInflater.from(mContext).inflate(R.layout.vote_type_ops, null, false);
            holder.layoutOpt.addView(optEnd);
            holder.layoutOpt.setVisibility(View.VISIBLE);
        }
        holder.layoutOpt.setPadding(0, 0, 0, BaseUtils.dip2px(mContext, 5));
    }

    /**
     * 换一换
     *
     * @param _id
     */
    private void changeVote(String _id, int position) {
        // Swaps the vote at a list position for another one from the server. The progress bar is
        // hidden on both outcomes; on error the row stays and a no-more-votes toast shows.
        // mContext must be a BaseActivity, and the position is the one captured at bind time.
        new VoteRepository().changeVote(_id).subscribe(new GlobalSubscriber<VoteBean>(mContext) {
            @Override
            protected void active(VoteBean voteBean) {
                ((BaseActivity) mContext).hideProgressBar();
                listDatas.remove(position);
                listDatas.add(position, voteBean);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) mContext).hideProgressBar();
                Toast.makeText(mContext, "暂时没有更多投票", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 绑定投票
     */
    private void bingVote(final TypeVote holder, final VoteBean voteBean, final int position) {
        // Binds what all three vote layouts share: detail tap, summary, type label, change button,
        // participant count, days left, share button and share and comment counts. The position is
        // kept for changeVote.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the vote detail screen the row does not open another detail screen.
                if (!(mContext instanceof VoteContentActivity)) {
                    Intent intent = new Intent(mContext, VoteContentActivity.class);
                    intent.putExtra("VOTEID", voteBean.get_id());
                    intent.putExtra("from_tag", " 列表_" + tabName);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.tvSummary.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(voteBean.getSummary())) {
            holder.tvSummary.setVisibility(View.VISIBLE);
            // The summary collapses to two lines with an expand suffix; its width is the screen
            // width minus 20 dp.
            int widthVoteText = mContext.getWindowManager().getDefaultDisplay().getWidth() - dp2px(mContext, 20);
            holder.tvSummary.initWidth(widthVoteText);
            holder.tvSummary.setMaxLines(2);
            holder.tvSummary.setHasAnimation(false);
            holder.tvSummary.setCloseInNewLine(false);
            holder.tvSummary.setOpenSuffix("全文");
            holder.tvSummary.setOpenSuffixColor(Color.parseColor("#388EFE"));
            holder.tvSummary.setCloseSuffixColor(Color.parseColor("#388EFE"));
            holder.tvSummary.setOriginalText(voteBean.getSummary());
            holder.tvSummary.invalidate();
        }
        setVoteOpt(holder, voteBean);
        // The change button appears only for one specific tab id; its look and action depend on
        // MainActivity.voteshow_switch.
        if (!TextUtils.isEmpty(tabId) && "1491534322".equals(tabId)) {
            // With the switch at 1 the button loses its icon and its text changes; at any other
            // value it keeps the layout's look.
            if (MainActivity.voteshow_switch == 1) {
                holder.tvVoteChange.setCompoundDrawables(null, null, null, null);
                holder.tvVoteChange.setText("更多投票");
            }
            holder.layoutVoteChange.setVisibility(View.VISIBLE);
        } else {
            holder.layoutVoteChange.setVisibility(View.GONE);
        }
        holder.layoutVoteChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the switch at 0 a replacement vote is loaded into this row; any other value
                // posts a PageSelectEvent on EventBus instead. Both paths log an analytics event
                // with the city name.
                if (MainActivity.voteshow_switch == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    AnalyticsManage.getInstance(mContext).logEvent("投票_换一换", bundle);
                    ((BaseActivity) mContext).showProgressBar(false,true,"");
                    changeVote(voteBean.get_id(), position);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                    AnalyticsManage.getInstance(mContext).logEvent("投票_更多投票", bundle);
                    // 更多投票
                    EventBus.getDefault().post(new PageSelectEvent(1552372337));
                }
            }
        });
        String title = voteBean.getTitle();
        holder.title.setText(title);
        // A bad vote count or end date jumps to the catch, leaving both texts as they were.
        try {
            int voteNum = Integer.parseInt(voteBean.getVote_nums());
            String pageCount = BaseUtils.getDisplayCount(voteNum);
            holder.tvTotal.setText(pageCount + "人参与");
            // enddate is in seconds. Adding one day before the truncating division counts any part
            // of the last day: 1.5 days left gives 2, 0.3 days gives 1, and a vote closed half a
            // day ago gives 0 and reads as closed.
            long end = Long.parseLong(voteBean.getEnddate()) * 1000 - System.currentTimeMillis();
            int days = (int) ((end + 24 * 3600 * 1000) / (24 * 3600 * 1000));
            if (days > 0)
                holder.tvEndTime.setText("还剩" + days + "天");
            else {
                holder.tvEndTime.setText("已截止");
            }
        } catch (Exception e) {

        }
        // Share is offered only once the user can no longer vote.
        if (voteBean.isVoteAble()) {
            holder.btnShare.setVisibility(View.GONE);
        } else {
            holder.btnShare.setVisibility(View.VISIBLE);
        }
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text embeds the vote title; the analytics tag records whether it came
                // from the list, the detail screen or the user centre.
                ShareUtils.umengShare(mContext, umShareListener, "我参与了今日澳洲App发起的投票「" + voteBean.getTitle() + "」，你也快来表态吧", "", "", voteBean.getPath());
                String tag = "列表";
                if (mContext instanceof VoteContentActivity) {
                    tag = "详情";
                } else if (mContext instanceof UserCenterActivity) {
                    tag = "个人中心";
                }
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                bundle.putString("id", voteBean.get_id());
                AnalyticsManage.getInstance(mContext).logEvent("投票_" + tag + "_分享", bundle);
            }
        });
        // Counts that are empty or not numbers count as 0.
        int total_forword = 0;// 分享数
        int total_comment = 0;// 评论数
        if (!TextUtils.isEmpty(voteBean.getShare_nums())) {
            try {
                total_forword = Integer.parseInt(voteBean.getShare_nums());
            } catch (Exception e) {

            }
        }
        if (!TextUtils.isEmpty(voteBean.getComm_nums())) {
            try {
                total_comment = Integer.parseInt(voteBean.getComm_nums());
            } catch (Exception e) {

            }
        }
        // The bottom bar shows when either count is positive; formatComment hides the comment
        // label itself when its count is 0.
        if (total_forword > 0 || total_comment > 0) {
            holder.layoutBottom.setVisibility(View.VISIBLE);
            if (total_forword > 0) {
                holder.tvShareCount.setText(total_forword + " 分享");
            }
            this.formatComment(holder.tvCommentCount, total_comment);
        } else {
            holder.layoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 正反方投票
     *
     * @param holderNow
     * @param intfaRowsBean
     * @param position
     */
    private void bindVoteOppos(RecyclerView.ViewHolder holderNow, RowsBeanInterface intfaRowsBean, int position) {
        // Binds a two-sided vote, option 0 on the left and option 1 on the right. Missing options
        // are swallowed by the try blocks, leaving those texts unchanged. Tapping either side
        // records the vote locally at once, redraws, stores the bean back into listDatas and sends
        // it through VoteRepository.
        TypeVoteOppos holder = (TypeVoteOppos) holderNow;
        final VoteBean voteBean = (VoteBean) intfaRowsBean;
        bingVote(holder, voteBean, position);
        try {
            holder.tvTitleLeft.setText(voteBean.getOptions().get(0).getTitle());
            holder.tvTitleRight.setText(voteBean.getOptions().get(1).getTitle());
            holder.btnConfimLeft.setText(voteBean.getOptions().get(0).getTitle());
            holder.btnConfimRight.setText(voteBean.getOptions().get(1).getTitle());
            holder.tvNumLeft.setText(":" + voteBean.getOptions().get(0).getVotenums() + "票");
            holder.tvNumRight.setText(":" + voteBean.getOptions().get(1).getVotenums() + "票");
        } catch (Exception e) {
        }
        // Before voting only the confirm buttons show; counts, tick marks and share appear once
        // voted.
        if (voteBean.isVoteAble()) {
            holder.layoutConfim.setVisibility(View.VISIBLE);
            holder.btnShare.setVisibility(View.GONE);
            holder.tvNumLeft.setVisibility(View.GONE);
            holder.tvNumRight.setVisibility(View.GONE);
            holder.img_left.setVisibility(View.GONE);
            holder.img_right.setVisibility(View.GONE);
        } else {
            holder.layoutConfim.setVisibility(View.GONE);
            holder.btnShare.setVisibility(View.VISIBLE);
            holder.tvNumLeft.setVisibility(View.VISIBLE);
            holder.tvNumRight.setVisibility(View.VISIBLE);

            // Gives each side's title the room left after its count: half of (screen width - 20),
            // minus 30, minus the measured count text. At 1080 px with a count 60 px wide: 1060 /
            // 2 - 30 - 60 = 440 px.
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels - 20;
            int leftNumWidth = (int) holder.tvNumLeft.getPaint().measureText(holder.tvNumLeft.getText().toString());
            holder.tvTitleLeft.setMaxWidth(screenWidth / 2 - 30 - leftNumWidth);
            int rightNumWidth = (int) holder.tvNumRight.getPaint().measureText(holder.tvNumRight.getText().toString());
            holder.tvTitleRight.setMaxWidth(screenWidth / 2 - 30 - rightNumWidth);
            try {
                int leftNum = voteBean.getOptions().get(0).getVotenums();
                int rightNum = voteBean.getOptions().get(1).getVotenums();
                // On bind the bar jumps straight to the counts; only a fresh vote animates through
                // setVoting.
                holder.vating.setNum(leftNum, rightNum);
            } catch (Exception e) {

            }
            // Any selected index other than 0 shows the right tick.
            if (voteBean.getSeleteIndex() == 0) {
                holder.img_left.setVisibility(View.VISIBLE);
                holder.img_right.setVisibility(View.GONE);
            } else {
                holder.img_left.setVisibility(View.GONE);
                holder.img_right.setVisibility(View.VISIBLE);
            }
        }
        holder.btnConfimLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users vote; others get the login dialog. The local bean is
                // updated before the request, so the screen changes without waiting for the
                // server.
                if (BaseUtils.isUserLogin(mContext)) {
                    // 投票
                    voteBean.upTotal(1);
                    voteBean.upOption(0);
                    voteBean.setVoteAble(false);
                    voteBean.setSeleteIndex(0);
                    setVoteOpt(holder, voteBean);

                    try {
                        holder.tvNumLeft.setText(":" + voteBean.getOptions().get(0).getVotenums() + "票");
                        holder.tvNumRight.setText(":" + voteBean.getOptions().get(1).getVotenums() + "票");
                        holder.tvNumLeft.setVisibility(View.VISIBLE);
                        holder.tvNumRight.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    // Writing the same bean back at its position keeps listDatas holding the
                    // updated object.
                    listDatas.remove(position);
                    listDatas.add(position, voteBean);
                    holder.btnShare.setVisibility(View.VISIBLE);
                    holder.layoutConfim.setVisibility(View.GONE);

                    // After a vote the title widths come from the bar's measured width instead of
                    // the screen width.
                    int screenWidth = holder.vating.getMeasuredWidth();
                    int leftNumWidth = (int) holder.tvNumLeft.getPaint().measureText(holder.tvNumLeft.getText().toString());
                    holder.tvTitleLeft.setMaxWidth(screenWidth / 2 - 30 - leftNumWidth);
                    int rightNumWidth = (int) holder.tvNumRight.getPaint().measureText(holder.tvNumRight.getText().toString());
                    holder.tvTitleRight.setMaxWidth(screenWidth / 2 - 30 - rightNumWidth);

                    try {
                        int leftNum = voteBean.getOptions().get(0).getVotenums();
                        int rightNum = voteBean.getOptions().get(1).getVotenums();
                        setVoting(holder.vating, leftNum, rightNum);
                    } catch (Exception e) {

                    }

                    int selectIndex = voteBean.getSeleteIndex();
                    if (selectIndex == 0) {
                        holder.img_left.setVisibility(View.VISIBLE);
                        holder.img_right.setVisibility(View.GONE);
                    } else {
                        holder.img_left.setVisibility(View.GONE);
                        holder.img_right.setVisibility(View.VISIBLE);
                    }
                    // Sends the chosen option's id, with this adapter as the VoteSuccess target.
                    new VoteRepository().excInit(voteBean.get_id(), voteBean.getOptions().get(selectIndex).getId() + "", mContext, HomeNewsAdapter.this);
                } else {
                    new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                }
            }
        });
        // Mirror of the left button for option 1.
        holder.btnConfimRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(mContext)) {
                    // 投票
                    voteBean.upTotal(1);
                    voteBean.upOption(1);
                    voteBean.setVoteAble(false);
                    voteBean.setSeleteIndex(1);
                    setVoteOpt(holder, voteBean);
                    try {
                        holder.tvNumLeft.setText(":" + voteBean.getOptions().get(0).getVotenums() + "票");
                        holder.tvNumRight.setText(":" + voteBean.getOptions().get(1).getVotenums() + "票");
                        holder.tvNumLeft.setVisibility(View.VISIBLE);
                        holder.tvNumRight.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    listDatas.remove(position);
                    listDatas.add(position, voteBean);
                    holder.btnShare.setVisibility(View.VISIBLE);
                    holder.layoutConfim.setVisibility(View.GONE);

                    int screenWidth = holder.vating.getMeasuredWidth();
                    int leftNumWidth = (int) holder.tvNumLeft.getPaint().measureText(holder.tvNumLeft.getText().toString());
                    holder.tvTitleLeft.setMaxWidth(screenWidth / 2 - 30 - leftNumWidth);
                    int rightNumWidth = (int) holder.tvNumRight.getPaint().measureText(holder.tvNumRight.getText().toString());
                    holder.tvTitleRight.setMaxWidth(screenWidth / 2 - 30 - rightNumWidth);

                    try {
                        int leftNum = voteBean.getOptions().get(0).getVotenums();
                        int rightNum = voteBean.getOptions().get(1).getVotenums();
                        setVoting(holder.vating, leftNum, rightNum);
                    } catch (Exception e) {

                    }

                    int selectIndex = voteBean.getSeleteIndex();
                    if (selectIndex == 0) {
                        holder.img_left.setVisibility(View.VISIBLE);
                        holder.img_right.setVisibility(View.GONE);
                    } else {
                        holder.img_left.setVisibility(View.GONE);
                        holder.img_right.setVisibility(View.VISIBLE);
                    }
                    new VoteRepository().excInit(voteBean.get_id(), voteBean.getOptions().get(selectIndex).getId() + "", mContext, HomeNewsAdapter.this);
                } else {
                    new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                }
            }
        });

    }

    /**
     * Animates the bar from a tie to the real counts over about 600 ms: 600 ticks a millisecond
     * apart on the computation scheduler, handled on the main thread. The smaller side stays fixed
     * and the larger grows from it by a share of the gap each tick; completion sets the exact
     * values because the last tick stops short. With left 90 and right 30, increase is 0.1, tick
     * 300 shows 60 to 30, tick 599 shows 89, and completion shows 90 to 30.
     */
    private void setVoting(final VotingView vating, final int leftNum, final int rightNum) {
        final float increase = Math.abs((leftNum - rightNum) / 600.0f);
        Flowable.intervalRange(0, 600, 0, 1, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<Long>() {
                    @Override
                    protected void active(Long along) {
                        if (leftNum > rightNum) {
                            vating.setNum(rightNum + (int) (increase * along), rightNum);
                        } else {
                            vating.setNum(leftNum, leftNum + (int) (increase * along));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        vating.setNum(leftNum, rightNum);
                    }
                });
    }

    /**
     * 多项投票 type = 2
     *
     * @param holderNow
     * @param rbi
     * @param position
     */
    private void bindVoteMulti(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, final int position) {
        // Binds a multi-choice vote. The choice view gets the bean, a 600 ms animation rate and
        // this adapter as its VoteSuccess target; the confirm button here sends nothing itself and
        // only updates local state.
        final TypeVoteMulti holder = (TypeVoteMulti) holderNow;
        final VoteBean voteBean = (VoteBean) rbi;
        bingVote(holder, voteBean, position);
        holder.multiVoteView.initVote(voteBean);
        holder.multiVoteView.setAnimationRate(600);
        holder.multiVoteView.setVoteSuccess(this);
        holder.multiVoteView.setContext(mContext);
        if (voteBean.isVoteAble()) {
            holder.btnConfim.setVisibility(View.VISIBLE);
        } else {
            holder.btnConfim.setVisibility(View.GONE);
        }
        holder.btnConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view reports selected options the bean is written back into listDatas
                // and the row switches to share mode; a null result leaves everything as it is.
                if (BaseUtils.isUserLogin(mContext)) {
                    //选中的项
                    if (holder.multiVoteView.getChecks() != null) {
                        listDatas.remove(position);
                        listDatas.add(position, voteBean);
                        holder.btnShare.setVisibility(View.VISIBLE);
                        holder.btnConfim.setVisibility(View.GONE);
                        setVoteOpt(holder, voteBean);
                    }
                } else {
                    new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                }
            }
        });
    }

    /**
     * 单项投票 type = 1
     *
     * @param holderNow
     * @param rbi
     * @param position
     */
    private void bindVoteSingle(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, final int position) {
        // Binds a single-choice vote; the choice view reports a finished vote through SingleExe
        // with the updated bean, which replaces the row at its list position, reveals share and
        // rebuilds the type label.
        final TypeVoteSingle holder = (TypeVoteSingle) holderNow;
        final VoteBean voteBean = (VoteBean) rbi;
        bingVote(holder, voteBean, position);
        holder.sigleVoteView.initVote(voteBean);
        holder.sigleVoteView.setAnimationRate(600);
        holder.sigleVoteView.setVoteSuccess(this);
        holder.sigleVoteView.setContext(mContext);
        holder.sigleVoteView.setSingleExe(new SigleVoteView.SingleExe() {
            @Override
            public void SingleExe(VoteBean voteBean1) {
                holder.btnShare.setVisibility(View.VISIBLE);
                listDatas.remove(position);
                listDatas.add(position, voteBean1);
                setVoteOpt(holder, voteBean1);
            }
        });

    }

    /********短视频adapter adapter********/
    private void bindShortVideo(final RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, final int position, int viewType) {
        // Binds a short video row. Type 24 rows are HomePageListRowsBean and type 4 rows
        // VideoBean, both read through VideoBeanInterface; the player is sized to the screen, set
        // up lazily with the video URL, and given author, like and comment counts plus like,
        // detail and share actions.
        final VideoBeanInterface bean;
        if (viewType == 24) {
            bean = (HomePageListRowsBean) rbi;
        } else {
            bean = (VideoBean) rbi;
        }
        final TypeShortVideoHolder holder = (TypeShortVideoHolder) holderNow;
        holder.videoView.setVideoId(bean.get_id());

        // Full screen width at 196:355, so 1080 px wide gives 1080 * 196 / 355 = 596 px tall.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams layoutParamsVideo = (LinearLayout.LayoutParams) holder.videoView.getLayoutParams();
        layoutParamsVideo.width = width;
        layoutParamsVideo.height = width * 196 / 355;
        holder.videoView.setLayoutParams(layoutParamsVideo);
        holder.videoView.setPlayTime(bean.getPlaytime());
        if (rbi.getPhoto() != null && rbi.getPhoto().size() > 0) {
            holder.videoView.loadCoverImage(rbi.getPhoto().get(0), R.drawable.video_load_default_big_img);
        }
        holder.videoView.setUpLazy(bean.getVideourl(), true, null, null, bean.getTitle());
        holder.videoView.setPlayCount(bean.getTotalcount());

        holder.videoView.setNeedShowWifiTip(true);
        // Type 24 players get setNoAction(true); type 4 players keep the player's default.
        if (viewType == 24) {
            holder.videoView.setNoAction(true);
        }
        holder.videoView.getTitleTextView().setVisibility(View.VISIBLE);
        holder.videoView.getTitleTextView().setText(bean.getTitle());
        holder.videoView.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                resolveFullBtn(holder.videoView);
            }
        });
        holder.videoView.setPlayTag(TAG);
        holder.videoView.setAutoFullWithSize(true);
        holder.videoView.setReleaseWhenLossAudio(false);
        holder.videoView.setIsTouchWiget(false);
        holder.videoView.setNeedLockFull(true);
        // position is a list index here, so the header slot is added back to give the player its
        // adapter position.
        if (headView != null)
            holder.videoView.setPlayPosition(position + 1);
        else
            holder.videoView.setPlayPosition(position);
        // Sharing from inside the player uses the first photo as the image.
        holder.videoView.setVideoAction(new VideoAction() {
            @Override
            public void shareVideo(SHARE_MEDIA shareMedia) {
                ShareUtils.umengPlatformShare(mContext, umShareListener, bean.getTitle()
                        , "", bean.getPhoto().get(0), bean.getPath(), shareMedia);
            }
        });
        /*****  初始化旋转工具*****/
        initOrientationUtils(holder.videoView, holder.videoView.getCurrentPlayer().isIfCurrentIsFullscreen());

        List<String> imageurls = bean.getAuthorImage();
        if (imageurls != null && imageurls.size() > 0) {
            GlideApp.with(mContext)
                    .load(imageurls.get(0))
                    .circleCrop()
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(holder.sourceImg);
        }
        holder.videoSource.setText(bean.getAuthorName());

        // A like count that is missing or not a number shows as an invisible 0; INVISIBLE keeps
        // its space in the layout.
        int likeNumInt = 0;
        try {
            likeNumInt = Integer.parseInt(bean.getBiglike());
        } catch (Exception e) {
        }
        holder.videoBiglike.setText(likeNumInt + "");
        holder.videoBiglike.setVisibility(likeNumInt > 0 ? View.VISIBLE : View.INVISIBLE);
        int numCommentInt = 0;
        try {
            numCommentInt = Integer.parseInt(bean.getComm_nums());
        } catch (Exception e) {
        }
        holder.videoComment.setText(numCommentInt + "");
        holder.videoComment.setVisibility(numCommentInt > 0 ? View.VISIBLE : View.INVISIBLE);
        //点击事件
        holder.videoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the video is already liked locally; otherwise it needs a login,
                // fades the icon out and back over 400 ms, swaps to the liked image after 200 ms,
                // and sends the like.
                if (NewsUtils.isLike(mContext, bean.get_id()))
                    return;
                if (BaseUtils.isUserLogin(mContext)) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(ObjectAnimator.ofFloat(holder.likeimgBtn, "alpha", 1f, 0f),
                            ObjectAnimator.ofFloat(holder.likeimgBtn, "alpha", 0.0f, 1f));
                    animatorSet.setDuration(200);
                    animatorSet.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.likeimgBtn.setImageResource(R.drawable.videodetails_like);
                        }
                    }, 200);
                    okHttpCommLike(bean, holder.videoBiglike, holder.likeimgBtn);
                } else {
                    new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                }
            }
        });
        // Opens detail at the current play time with to_commend set true; a tap on the row itself
        // opens detail without that flag.
        holder.videoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("Current_play_time", holder.videoView.getCurrentPlayTime());
                bundle.putBoolean("to_commend", true);
                mAction.toDetail(bean, position, bundle);
            }
        });
        holder.videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoShare(bean.getTitle(), bean.getPhoto().get(0), bean.getPath());

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("Current_play_time", holder.videoView.getCurrentPlayTime());
                mAction.toDetail(bean, position, bundle);
            }
        });

        // The like icon is reset on every bind from the local like record, since holders are
        // recycled.
        if (NewsUtils.isLike(mContext, bean.get_id())) {
            holder.likeimgBtn.setImageResource(R.drawable.videodetails_like);
        } else {
            holder.likeimgBtn.setImageResource(R.drawable.videodetails_unlike);
        }

    }

    /**
     * Share failures are logged, not shown.
     */
    public void videoShare(String title, String imgeUrl, String detailUrl) {
        try {
            ShareUtils.umengShare(mContext, umShareListener, title, "", imgeUrl, detailUrl);
        } catch (Exception e) {
            LogUtils.logi(TAG, "video share e", e.getMessage());
        }
    }

    /**
     * Sends a like for a video. On success it raises the bean's like count by one (an empty count
     * first becomes "0", so it ends as "1"), shows it, marks the button, saves the like locally so
     * the like button ignores later taps, and toasts the server message through handleMessage. A
     * count that is not a number lands in the catch, which logs and passes a NetWork message to
     * handleMessage.
     */
    private void okHttpCommLike(final VideoBeanInterface videoBean, final TextView commlike, final ImageView likeBtn) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sbID", BaseUtils.getImei(mContext));
        map.put("token", LoginUser.TOKEN);
        map.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        map.put("nid", videoBean.get_id());
        map.put("like", "1");
        map.put("type", "video");
        contentRepository.newsUpon(map)
                .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                    @Override
                    protected void active(JSONObject s) {
                        try {
                            if (BaseUtils.isEmptyStr(videoBean.getBiglike()))
                                videoBean.setBiglike("0");
                            videoBean.setBiglike((Integer.parseInt(videoBean.getBiglike()) + 1) + "");
                            commlike.setText(videoBean.getBiglike());
                            likeBtn.setImageResource(R.drawable.icon_like_selected);
                            NewsUtils.saveLike(mContext, videoBean.get_id(), true);
                            Message message = new Message();
                            message.obj = s;
                            message.what = COMM_LIKE_SUCCESS;
                            handleMessage(message);
                        } catch (Exception e) {
                            handleMessage(NetWork.NetWorkMessage(387));
                            LogUtils.logi(TAG, "点赞失败 e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Rotates through the shared OrientationUtils first, then switches this player into window
     * fullscreen.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        resolveFull();
        standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

    private void resolveFull() {
        //直接横屏
        if (orientationUtils != null)
            orientationUtils.resolveByClick();
    }

    /**
     * Each short-video bind creates one tied to that player and stores it in the static field;
     * auto-rotation starts off, so only explicit taps rotate, and isLand is 1 when the player is
     * already fullscreen.
     */
    private void initOrientationUtils(StandardGSYVideoPlayer videoPlayer, boolean isLand) {
        orientationUtils = new OrientationUtils((Activity) mContext, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        orientationUtils.setIsLand(isLand ? 1 : 0);
    }

    /**
     * 新闻 单屏 视频
     */
    private void bindView5(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, final int position) {
        // Binds a single inline news video: title and author, a player sized to the screen, play
        // count, and links to detail and to the video tab. Titles of read items are gray.
        final HomePageListRowsBean bean = (HomePageListRowsBean) rbi;
        final Type5Holder holder = (Type5Holder) holderNow;
        holder.title.setText(rbi.getTitle());
        if (!TextUtils.isEmpty(bean.getAuthorName())) {
            holder.annotationName.setVisibility(View.VISIBLE);
            holder.annotationName.setText(bean.getAuthorName());
        } else {
            holder.annotationName.setVisibility(View.GONE);
        }
        // The player is the screen width minus 20 dp at 176:355; at 1080 px and 3 px per dp that
        // is 1020 px wide and 1020 * 176 / 355 = 505 px tall.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20);
        LinearLayout.LayoutParams layoutParamsVideo = (LinearLayout.LayoutParams) holder.videoView.getLayoutParams();
        layoutParamsVideo.width = width;
        layoutParamsVideo.height = width * 176 / 355;
        holder.videoView.setLayoutParams(layoutParamsVideo);
        holder.videoView.setPlayTime(bean.getPlaytime());
        if (rbi.getPhoto() != null && rbi.getPhoto().size() > 0) {
            holder.videoView.loadCoverImage(rbi.getPhoto().get(0), R.drawable.video_load_default_big_img);
        }
        holder.videoView.setUpLazy(bean.getVideourl(), true, null, null, "这是title");
        holder.videoView.setVideoId(bean.get_id());
        holder.videoView.setNeedShowWifiTip(true);
        holder.videoView.getTitleTextView().setVisibility(View.GONE);
        holder.videoView.getBackButton().setVisibility(View.GONE);
        holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.videoView.setPlayTag(TAG);
        holder.videoView.setAutoFullWithSize(true);
        holder.videoView.setReleaseWhenLossAudio(false);
        holder.videoView.setIsTouchWiget(false);
        holder.videoView.setNeedLockFull(true);
        holder.videoView.setVideoAction(new VideoAction() {
            @Override
            public void shareVideo(SHARE_MEDIA shareMedia) {
                ShareUtils.umengPlatformShare(mContext, umShareListener, bean.getTitle()
                        , "", bean.getPhoto().get(0), bean.getPath(), shareMedia);
            }
        });
        if (headView != null)
            holder.videoView.setPlayPosition(position + 1);
        else
            holder.videoView.setPlayPosition(position);
        // The play count shows only when it parses to a positive number.
        int totalCount = 0;
        try {
            totalCount = Integer.parseInt(rbi.getTotalcount());
            String pageCount = BaseUtils.getDisplayCount(totalCount) + "次播放";
            holder.tv_like_num.setText(pageCount);
        } catch (Exception e) {
        }
        holder.tv_like_num.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title grays at once on tap, without waiting for a rebind to read the
                // history.
                holder.title.setTextColor(Color.GRAY);
                Bundle bundle = new Bundle();
                bundle.putInt("Current_play_time", holder.videoView.getCurrentPlayTime());
                mAction.toDetail(rbi, position, bundle);
            }
        });

        // The more button logs an analytics event and posts a PageSelectEvent on EventBus.
        holder.tvTomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("新闻_头条_视频_更多视频按钮", bundle);
                EventBus.getDefault().post(new PageSelectEvent(1498208210));
            }
        });
        // The id must be a numeric string here; Long.parseLong throws otherwise.
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(rbi.get_id()), 0)) {
            holder.title.setTextColor(Color.GRAY);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
        }
    }

    /**
     * Binds a horizontal slider of videos. The slider is the inline video height plus 100.5 dp, is
     * rebuilt from the row's VideoBeans on each bind that has any, and on each page change starts
     * the new slide's video unless that slide is showing its network confirmation.
     */
    private void bindVideoList(RecyclerView.ViewHolder holderNow, RowsBeanInterface intfaRowsBean, final int position) {
        HomePageListRowsBean bean = (HomePageListRowsBean) intfaRowsBean;
        final TypeVideoListHolder holder = (TypeVideoListHolder) holderNow;
        int width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 20);
        LinearLayout.LayoutParams layoutParamsVideo = (LinearLayout.LayoutParams) holder.sliderVideo.getLayoutParams();
        layoutParamsVideo.weight = width;
        layoutParamsVideo.height = width * 176 / 355 + BaseUtils.dip2px(mContext, 100.5f);

        holder.sliderVideo.setLayoutParams(layoutParamsVideo);
        List<VideoBean> videoBeans = bean.getRows();
        if (videoBeans != null && videoBeans.size() > 0) {
            // With no VideoBeans the old slides stay in place.
            holder.sliderVideo.removeAllSliders();
            holder.sliderVideo.setCustomIndicator(holder.pagerIndicator);
            for (VideoBean videoBean : videoBeans) {
                VideoSliderView videoSliderView = new VideoSliderView(mContext, videoBean, mAction
                        , umShareListener, position);
                holder.sliderVideo.addSlider(videoSliderView);
            }
        }
        // put returns null only the first time a holder is stored, so the listener is added once
        // per holder; it reads the holder's current slider, so it still works after the holder is
        // rebound.
        if (pagedSliders.put(holder, Boolean.TRUE) == null)
        holder.sliderVideo.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                VideoSliderView videoSliderView = (VideoSliderView) holder.sliderVideo.getCurrentSlider();
                if (videoSliderView != null && videoSliderView.getCoverVideo() != null) {
                    if (!videoSliderView.getCoverVideo().isShowNetConfirm()) {
                        videoSliderView.getCoverVideo().startPlay();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 专题
     */
    private void bindView1(RecyclerView.ViewHolder holderNow, final RowsBeanInterface intfaRowsBean, final int position) {
        // Binds the special-topic row from the global OkHttpUtils.specialTopicBeanList, not from
        // the row bean; an empty list hides the row. The title and open button are set per topic,
        // so with several topics the last one's title and link stay, while the rows of every topic
        // are appended.
        final Type1Holder holder = (Type1Holder) holderNow;
        if (OkHttpUtils.specialTopicBeanList.size() > 0) {
            // Clearing first stops a rebind from stacking rows.
            holder.specialTopicView.removeAllViews();
            holder.itemView.setVisibility(View.VISIBLE);
            for (SpecialTopicBean specialTopicBean : OkHttpUtils.specialTopicBeanList) {
                holder.specialTopicTitle.setText(specialTopicBean.getTitle());
                holder.openSpecialTv.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
                holder.openSpecialTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SpecialTopicActivity.class);
                        intent.putExtra("special_topic_id", specialTopicBean.get_id());
                        intent.putExtra("news_tab_name", tabName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseUtils.startActivity(mContext, intent);
                    }
                });
                // Each topic entry inflates a standard news item; tapping it wraps the entry in
                // RowsBeanFromTopic and hands it to mAction with this row's position.
                for (int i = 0; i < specialTopicBean.getRows().size(); i++) {
                    final SpecialTopicBean.RowsEntity rowsEntity = specialTopicBean.getRows().get(i);
                    View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_news, holder.specialTopicView, false);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                    // A row with an empty photo list shows the default image instead.
                    GlideApp.with(mContext)
                            .load(rowsEntity.getPhoto().isEmpty() ? null : rowsEntity.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(imageView);

                    TextView tvTitle = (TextView) convertView.findViewById(R.id.news_item_title);
                    tvTitle.setText(rowsEntity.getTitle());

                    TextView tvDate = (TextView) convertView.findViewById(R.id.news_item_date);
                    tvDate.setVisibility(View.GONE);

                    TextView tvSource = (TextView) convertView.findViewById(R.id.news_item_source);
                    tvSource.setText(rowsEntity.getSource_name());

                    //评论次数
                    TextView tvPageViews = (TextView) convertView.findViewById(R.id.news_pageviews);
                    // A missing or non-numeric count leaves the count view as inflated.
                    try {
                        int commentCount = Integer.parseInt(rowsEntity.getComm_nums());
                        formatComment(tvPageViews, commentCount);
                    } catch (Exception e) {
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logi(TAG, "itemView 专题 onClick");
                            RowsBeanFromTopic bean = new RowsBeanFromTopic(rowsEntity);
                            mAction.toDetail(bean, position, null);
                        }
                    });
                    convertView.requestLayout();
                    holder.specialTopicView.addView(convertView);
                }
            }

            holder.itemView.invalidate();
        } else {
            holder.itemView.setVisibility(View.GONE);

        }
    }

    /**
     * 组图
     */
    private void bindView2(RecyclerView.ViewHolder holderNow, final RowsBeanInterface intfaRowsBean, final int position) {
        // Binds a big-picture row. The image fills the width, up to twice the screen width tall,
        // loaded with full disk caching; the row tap is set only when there is a photo. Share uses
        // the first photo, or no image when there is none.
        Type2Holder holder = (Type2Holder) holderNow;
        final HomePageListRowsBean bean = (HomePageListRowsBean) intfaRowsBean;
        if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.iv_big_pic.setLayoutParams(params);
            holder.iv_big_pic.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels);
            holder.iv_big_pic.setMaxHeight(mContext.getResources().getDisplayMetrics().widthPixels * 2);
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, bean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_big_pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAction.toDetail(intfaRowsBean, position, null);
                }
            });//end of click to next
        }
        holder.tv_content.setText(bean.getTitle());
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
                    url = bean.getPhoto().get(0);
                }
                ShareUtils.umengShare(mContext, umShareListener, bean.getTitle(), bean.getTitle(), url, bean.getPath());
            }
        });

    }

    /**
     * 文字
     */
    private void bindView3(RecyclerView.ViewHolder holderNow, final RowsBeanInterface intfaRowsBean, final int position) {
        // Binds a text-only row; the counts are shown as raw strings, the like icon goes through
        // CommLikeListener, and the row opens detail.
        Type3Holder holder = (Type3Holder) holderNow;
        final HomePageListRowsBean bean = (HomePageListRowsBean) intfaRowsBean;
        holder.tv_content.setText(bean.getTitle());
        holder.tv_like_num.setText(bean.getBiglike());
        holder.tv_comment_num.setText(bean.getComm_nums());
        holder.iv_like.setOnClickListener(new CommLikeListener(bean, holder.iv_like, holder.tv_like_num));
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.umengShare(mContext, umShareListener, bean.getTitle(), bean.getTitle(), "", bean.getPath());
            }
        });
        holderNow.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.toDetail(intfaRowsBean, position, null);
            }
        });
    }

    /**
     * 引导广告
     *
     * @param holderNow
     */
    private void bindViewGuide(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi) {
        // Binds the guide strip: it clears the strip, adds five hidden equal-width slots 80 dp
        // high, and fills and shows one slot per guide entry in order. Only five slots exist for
        // the entries. A row that is not a GuideSectionBean, or has no guide list, is left empty.
        final TypeGuideHolder holder = (TypeGuideHolder) holderNow;
        holder.ll_content.removeAllViews();
        if (rbi instanceof GuideSectionBean) {
            final GuideSectionBean bean = (GuideSectionBean) rbi;
            if (bean.getGuide() == null) return;
            for (int i = 0; i < 5; i++) {
                View child = LayoutInflater.from(mContext).inflate(R.layout.item_list_guide_ad_child, holder.ll_content, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, BaseUtils.dip2px(mContext, 80), 1);
                child.setLayoutParams(params);
                child.setVisibility(View.GONE);
                holder.ll_content.addView(child);
            }
            for (int i = 0; i < bean.getGuide().size(); i++) {
                final GuideSectionBean.Data data = bean.getGuide().get(i);
                View view = holder.ll_content.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_title.setText(data.getTitle());
                try {
                    // A missing photo URL, or a load error thrown here, shows the built-in logo.
                    if (!BaseUtils.isEmptyStr(data.getPhotoUrl())) {
                        GlideApp.with(mContext)
                                .load(data.getPhotoUrl())
                                .placeholder(R.color.img_bg)
                                .error(R.color.img_bg)
                                .fitCenter()
                                .into(iv_logo);
                    } else {
                        iv_logo.setImageResource(R.drawable.zt_logo);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "cateid error");
                    iv_logo.setImageResource(R.drawable.zt_logo);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap logs the tab name and entry title, then opens the entry through
                        // NewsUtils with this tab's ads source.
                        Bundle ad = new Bundle();
                        ad.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                        AnalyticsManage.getInstance(mContext).logEvent("顶部导流_" + tabName + "_" + data.getTitle(), ad);
                        NewsUtils.openAds(mContext, data, NewsUtils.getNewsSource(tabId));
                    }
                });
            }
        }
    }


    /**
     * 热点 关注的
     *
     * @param holderNow
     */
    private void bindView9(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi) {
        // Binds the hot-news block. Any exception stops binding and is only logged, so a bad child
        // leaves the block partly filled. Each child becomes a showtype-7 item with a rank badge
        // and view count, or otherwise a showtype-8 item with a comment count.
        try {
            final Type9Holder holder = (Type9Holder) holderNow;
            final HomePageListRowsBean homePageListRowsBean = (HomePageListRowsBean) rbi;
            // Replaces any listener left from an earlier bind with one that does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // A text title replaces the image title; an empty one shows the image.
            if (!BaseUtils.isEmptyStr(homePageListRowsBean.getTitle())) {
                holder.iv_title.setVisibility(View.GONE);
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(homePageListRowsBean.getTitle());
            } else {
                holder.iv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.GONE);
            }
            holder.ll_hot_news.removeAllViews();
            if (homePageListRowsBean.getRows() != null && !homePageListRowsBean.getRows().isEmpty()) {
                for (int i = 0; i < homePageListRowsBean.getRows().size(); i++) {
                    final VideoBean childBean = homePageListRowsBean.getRows().get(i);
                    View child;
                    if (childBean.getShowtype().equals("7")) {
                        // saveHotNewsFlag runs per child, so the stored flag ends as the last
                        // child's type.
                        BaseUtils.saveHotNewsFlag(mContext, "7");
                        child = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_7, holder.ll_hot_news, false);
                    } else {
                        BaseUtils.saveHotNewsFlag(mContext, "8");
                        child = LayoutInflater.from(mContext).inflate(R.layout.item_showtype_8, holder.ll_hot_news, false);
                    }

                    TextView tv_comment_count = (TextView) child.findViewById(R.id.tv_comment_count);
                    TextView tv_title = (TextView) child.findViewById(R.id.tv_title);
                    tv_title.setText(childBean.getTitle());
                    if (!childBean.getShowtype().equals("7")) {
                        tv_comment_count.setText(childBean.getComm_nums() + "评论");
                        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_hot_comment_count));
                    } else {
                        ImageView iv_top = (ImageView) child.findViewById(R.id.iv_top);
                        if (iv_top != null) {
                            try {
                                iv_top.setImageResource(hot_news[i]);
                            } catch (Exception e) {
                                iv_top.setImageResource(hot_news[4]);
                            }
                        }
                        try {
                            int pageviews = Integer.parseInt(childBean.getTotalcount());
                            String newsPageviews;
                            // View counts of 10,000 or more are shown in units of ten thousand
                            // with one decimal: 12345 gives "1.2" plus the ten-thousand suffix.
                            if (pageviews >= 10000) {
                                DecimalFormat df = new DecimalFormat("#0.0");
                                newsPageviews = df.format((double) pageviews / 10000) + "万";
                            } else {
                                newsPageviews = pageviews + "";
                            }
                            tv_comment_count.setText(newsPageviews + "浏览");
                        } catch (Exception e) {

                        }
                        tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
                        tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_gray_nosolid_bg));
                    }
                    holder.ll_hot_news.addView(child);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsUtils.newsClick(mContext, childBean, 0, null, tabName, tabId);
                        }
                    });
                }
            }
            // A first child of type 7 or 8 sets hot_spot_id "12" or "24"; no children also gives
            // "24"; a first child of any other type sends no id.
            holder.ll_select_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HotSpotActivity.class);
                    if (homePageListRowsBean.getRows() != null && !homePageListRowsBean.getRows().isEmpty()) {
                        if (homePageListRowsBean.getRows().get(0).getShowtype().equals("7")) {
                            intent.putExtra("hot_spot_id", "12");
                        } else if (homePageListRowsBean.getRows().get(0).getShowtype().equals("8")) {
                            intent.putExtra("hot_spot_id", "24");
                        }
                    } else {
                        intent.putExtra("hot_spot_id", "24");
                    }
                    BaseUtils.startActivity(mContext, intent);
                }
            });

        } catch (Exception e) {
            LogUtils.logi(TAG, "error msg" + e.getMessage());
        }
    }

    /**
     * 短讯8
     *
     * @param holderNow
     */
    private void bindView8(RecyclerView.ViewHolder holderNow, final RowsBeanInterface rbi) {
        // Binds a type-8 item with title and comment count; if saving the hot-news flag throws
        // IOException the holder is left as it was. A tap on doctype "0" opens the news, "1" opens
        // the special topic named in the row, and other doctypes do nothing.
        try {
            BaseUtils.saveHotNewsFlag(mContext, "8");
        } catch (IOException e) {
            return;
        }
        final HomePageListRowsBean homePageListRowsBean = (HomePageListRowsBean) rbi;
        final Type8Holder holder = (Type8Holder) holderNow;
        holder.tv_child_title.setText(homePageListRowsBean.getTitle());
        holder.tv_comment_count.setText(homePageListRowsBean.getComm_nums() + "评论");
        holder.tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        holder.tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_hot_comment_count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homePageListRowsBean.getDoctype().equals("0")) {
                    NewsUtils.newsClick(mContext, homePageListRowsBean, 0, null, tabName, tabId);
                } else if (homePageListRowsBean.getDoctype().equals("1")) {
                    Intent intent = new Intent(mContext, SpecialTopicActivity.class);
                    intent.putExtra("special_topic_id", homePageListRowsBean.getTopic());
                    intent.putExtra("news_tab_name", tabName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    BaseUtils.startActivity(mContext, intent);
                }
            }
        });
    }

    /**
     * 快讯
     */
    private void bindView7(RecyclerView.ViewHolder holderNow, final RowsBeanInterface rbi) {
        // Binds a type-7 item like bindView8 but shows the raw view count and no rank badge; every
        // tap opens the news item.
        try {
            BaseUtils.saveHotNewsFlag(mContext, "7");
        } catch (IOException e) {
            return;
        }
        final Type7Holder holder = (Type7Holder) holderNow;
        final HomePageListRowsBean homePageListRowsBean = (HomePageListRowsBean) rbi;
        holder.tv_child_title.setText(homePageListRowsBean.getTitle());
        if (holder.iv_top != null)
            holder.iv_top.setVisibility(View.GONE);
        holder.tv_comment_count.setText(homePageListRowsBean.getTotalcount() + "浏览");
        holder.tv_comment_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
        holder.tv_comment_count.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_gray_nosolid_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.newsClick(mContext, homePageListRowsBean, 0, null, tabName, tabId);
            }
        });
    }

    /**
     * Set only by the two-argument constructor; while it is null the follow button in bindView13
     * does nothing.
     */
    private CollectInterface collectInterface;

    /**
     * Binds a discount row: image, title, a badge from pos, comment count, a source or label tag,
     * and a tap that opens the discount screen. Rows from ads also log an ads event on tap, and
     * titles already in history are gray.
     */
    private void bindView12(final RecyclerView.ViewHolder holderNow, final RowsBeanInterface intfaRowsBean) {
        final HomePageListRowsBean bean = (HomePageListRowsBean) intfaRowsBean;
        final Type12Holder holder = (Type12Holder) holderNow;
        holder.tv_guide.setText(bean.getDescription());
        // pos "1" shows the top badge, "2" the featured badge, anything else none; pos must not be
        // null.
        if (bean.getPos().equals("1") || bean.getPos().equals("2")) {
            holder.iv_top.setVisibility(View.VISIBLE);
            if (bean.getPos().equals("1")) {
                holder.iv_top.setImageResource(R.drawable.zk_top);
            } else {
                holder.iv_top.setImageResource(R.drawable.zk_featured);
            }
        } else {
            holder.iv_top.setVisibility(View.GONE);
        }
        int totalView = 0;
        try {
            totalView = Integer.parseInt(intfaRowsBean.getComm_nums());
        } catch (Exception e) {

        }

        formatComment(holder.totalViews, totalView);
        if (BaseUtils.isUserLogin(mContext) && !TextUtils.isEmpty(LoginUser.LOGIN_USER_BEAN.getRole())
                && !LoginUser.LOGIN_USER_BEAN.getRole().equals("10")
                && !LoginUser.LOGIN_USER_BEAN.getRole().equals("40")) {
            LoginUser.LOGIN_USER_BEAN.getRole().equals("55");
        }
        if (intfaRowsBean.getPhoto() != null && !intfaRowsBean.getPhoto().isEmpty()) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.image);
        }
        holder.title.setText(intfaRowsBean.getTitle());
        String bigFaceName = intfaRowsBean.getAnnotation();
        String facename = intfaRowsBean.getAnnotation_name();
        // Without an explicit label name, the name is looked up from the annotation id.
        if (BaseUtils.isEmptyStr(facename)) {
            facename = TidUtils.getLabelByTid(bigFaceName);
        }
        // An empty or "0" annotation shows the plain source name, if any; otherwise the label goes
        // on a solid tag, hidden when no name was found.
        if (BaseUtils.isEmptyStr(bigFaceName) || bigFaceName.equals("0")) {
            if (!BaseUtils.isEmptyStr(intfaRowsBean.getSource_name())) {
                holder.source.setText(intfaRowsBean.getSource_name());
            }
        } else {
            if (BaseUtils.isEmptyStr(facename))
                facename = TidUtils.getLabelByTid(bigFaceName);
            holder.source.setVisibility(BaseUtils.isEmptyStr(facename) ? View.GONE : View.VISIBLE);
            holder.source.setText(facename);
            holder.source.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
            holder.source.setTextColor(Color.WHITE);
        }

        LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
        holderNow.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 广告

                if (bean.isFromAds()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.get_id());
                    bundle.putString("channel", "省钱快报广告");
                    AnalyticsManage.getInstance(mContext).logEvent("广告", bundle);
                }
                Intent intent = new Intent(mContext, DiscountContentActivity.class);
                intent.putExtra("_id", intfaRowsBean.get_id());
                intent.putExtra("news_position_flag", "0");
                intent.putExtra("news_tab_name", tabName);
                intent.putExtra("news_tab_id", tabId);
                BaseUtils.startActivity(mContext, intent);
            }
        });

        if (HistoryDataSource.getInstance(mContext).isInHistory(
                Long.parseLong(intfaRowsBean.get_id()), 0)) {
            holder.title.setTextColor(Color.GRAY);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
        }

    }

    /**
     * Binds a topic row with a follow button. Followed topics (iskeep "1") show a followed state
     * with no tap action; others call collectInterface on tap and recolor at once. The follower
     * and discussion counts show only when nonzero, and read topics are gray.
     */
    private void bindView13(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi) {
        int totalView = 0;
        final TopicBaseInterface homePageListRowsBean = (TopicBaseInterface) rbi;
        final Type13Holder finalViewHolder = (Type13Holder) holderNow;
        if (!TextUtils.isEmpty(homePageListRowsBean.getIskeep()) && homePageListRowsBean.getIskeep().equals("1")) {
            finalViewHolder.totalViews.setText("已关注");
            finalViewHolder.totalViews.setOnClickListener(null);
            finalViewHolder.totalViews.setTextColor(mContext.getResources().getColor(R.color.zt_slogan));
            finalViewHolder.totalViews.setBackground(mContext.getResources().getDrawable(R.drawable.topicgray_attention));
        } else {
            finalViewHolder.totalViews.setText("关注");
            finalViewHolder.totalViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nid = homePageListRowsBean.get_id();
                    if (collectInterface != null) {
                        collectInterface.ateetion(nid, finalViewHolder.totalViews);
                        finalViewHolder.totalViews.setTextColor(mContext.getResources().getColor(R.color.red));
                        finalViewHolder.totalViews.setBackground(mContext.getResources().getDrawable(R.drawable.topic_attention));
                    }
                }
            });
        }
        try {
            // keep_nums is read by casting to HomePageListRowsBean; other TopicBaseInterface rows
            // land in the catch and keep the text as it was.
            totalView = Integer.parseInt(((HomePageListRowsBean) rbi).getKeep_nums());
            if (totalView == 0) {
                finalViewHolder.source.setText("");
            } else {
                finalViewHolder.source.setText(totalView + "关注");
            }

        } catch (Exception e) {

        }
        if (rbi.getPhoto() != null && !rbi.getPhoto().isEmpty()) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, rbi.getPhoto().get(0)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(finalViewHolder.image);
        }
        finalViewHolder.title.setText(rbi.getTitle());
        try {
            if (rbi.getComm_nums().equals("0")) {
                finalViewHolder.date.setText("");
            } else {
                finalViewHolder.date.setText(rbi.getComm_nums() + "人讨论");
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }
        String source = rbi.getAnnotation();
        // Only HomePageListRowsBean rows are made visible here, and not for one particular
        // annotation value; other rows keep the source's current visibility.
        if ((rbi instanceof HomePageListRowsBean) && !source.equals("1478145131"))
            finalViewHolder.source.setVisibility(View.VISIBLE);
        if (HistoryDataSource.getInstance(mContext).isInHistory(
                Long.parseLong(rbi.get_id()), 0)) {
            finalViewHolder.title.setTextColor(Color.GRAY);
            finalViewHolder.date.setTextColor(Color.GRAY);
        } else {
            finalViewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
            finalViewHolder.date.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
        }
        finalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens the topic list through NewsUtils rather than through mAction.
                NewsUtils.openTopicNews(mContext, homePageListRowsBean.get_id(), "0", tabName, "");
            }
        });
    }

    /**
     * Sizes one of three thumbnails: the width is a third of the screen minus 30 dp and the height
     * width * 76 / 115. At 1080 px and 3 px per dp: (1080 - 90) / 3 = 330, height 330 * 76 / 115 =
     * 218 px.
     */
    private void setThreeItem(View view) {
        int spaces = BaseUtils.dip2px(mContext, 30);
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - spaces) / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = width;
        params.height = width * 76 / 115;
        view.setLayoutParams(params);
    }

    /**
     * Binds a three-thumbnail row: the second and third photos load here, and bindView01 then
     * fills the first image, title, label and tap, so Type03Holder must be usable as a
     * Type01Holder. getItemViewType gives this type only for two or more photos, so the photo list
     * is present.
     */
    private void bindView03(RecyclerView.ViewHolder holderNow, RowsBeanInterface intfaRowsBean, int position) {
        final Type03Holder holderMe = (Type03Holder) holderNow;
        setThreeItem(holderMe.imageSecond);
        setThreeItem(holderMe.imageThird);
        setThreeItem(holderMe.image);
        //第二张
        if (intfaRowsBean.getPhoto().size() > 1) {
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(1)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holderMe.imageSecond);

        }
        if (intfaRowsBean.getPhoto().size() > 2) {
            //第三张
            GlideApp.with(mContext)
                    .load(GlideManager.getGlideUrl(mContext, intfaRowsBean.getPhoto().get(2)))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holderMe.imageThird);
        }
        bindView01(holderNow, intfaRowsBean, position);
    }

    /**
     * Photo-less complaint: a red rounded hot tag with 26 dp corners, the photo area hidden, then
     * the shared body.
     */
    private void bindViewtucao0(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, int position) {
        final TucaoBaseHolder viewHolder = (TucaoBaseHolder) holderNow;
        BaseUtils.gradientRadius(mContext, viewHolder.tv_hot, "#e22a1e", BaseUtils.dip2px(mContext, 26));
        viewHolder.ll_photos.setVisibility(View.GONE);
        setValue(viewHolder, (HomePageListRowsBean) rbi, position);
    }

    /**
     * Grid complaint: the photo area is cleared and a fresh grid inflated on each bind, and the
     * holder's grid field is pointed at it before its adapter is set.
     */
    private void bindViewtucao1(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, int position) {
        final Tucao1Holder viewHolder = (Tucao1Holder) holderNow;
        HomePageListRowsBean bean = (HomePageListRowsBean) rbi;
        BaseUtils.gradientRadius(mContext, viewHolder.tv_hot, "#e22a1e", BaseUtils.dip2px(mContext, 26));
        viewHolder.ll_photos.setVisibility(View.VISIBLE);
        viewHolder.ll_photos.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao1, viewHolder.ll_photos, false);
        viewHolder.gv_photo1 = (MyGridView) view.findViewById(R.id.gv_photo1);
        viewHolder.ll_photos.addView(view);

        setValue(viewHolder, bean, position);

        viewHolder.gv_photo1.setAdapter(new PhotoGridAdapter(mContext, rbi.getPhoto()));
        viewHolder.gv_photo1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(mContext, "点击测试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Four-photo complaint: the grid is forced into an itemWidth square, which two imgWidth cells
     * plus the gap span in each direction.
     */
    private void bindViewtucao2(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, int position) {
        final Tucao2Holder viewHolder = (Tucao2Holder) holderNow;
        HomePageListRowsBean bean = (HomePageListRowsBean) rbi;
        BaseUtils.gradientRadius(mContext, viewHolder.tv_hot, "#e22a1e", BaseUtils.dip2px(mContext, 26));
        viewHolder.ll_photos.setVisibility(View.VISIBLE);
        viewHolder.ll_photos.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao2, viewHolder.ll_photos, false);
        viewHolder.gv_photo2 = (GridView) view.findViewById(R.id.gv_photo2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        viewHolder.gv_photo2.setLayoutParams(params);
        viewHolder.ll_photos.addView(view);
        setValue(viewHolder, bean, position);
        viewHolder.gv_photo2.setAdapter(new PhotoGridAdapter(mContext, rbi.getPhoto()));
    }


    /**
     * One-photo complaint: an itemWidth square grid holding a single itemWidth cell.
     */
    private void bindViewtucao3(RecyclerView.ViewHolder holderNow, RowsBeanInterface rbi, int position) {
        final Tucao3Holder viewHolder = (Tucao3Holder) holderNow;
        HomePageListRowsBean bean = (HomePageListRowsBean) rbi;
        BaseUtils.gradientRadius(mContext, viewHolder.tv_hot, "#e22a1e", BaseUtils.dip2px(mContext, 26));
        viewHolder.ll_photos.setVisibility(View.VISIBLE);
        viewHolder.ll_photos.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tucao3, viewHolder.ll_photos, false);
        viewHolder.gv_photo3 = (MyGridView) view.findViewById(R.id.gv_photo3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        viewHolder.gv_photo3.setLayoutParams(params);
        viewHolder.ll_photos.addView(view);
        setValue(viewHolder, bean, position);
        viewHolder.gv_photo3.setAdapter(new PhotoGridAdapter(mContext, rbi.getPhoto()));
    }

    /**
     * Fills the body shared by all complaint layouts: author and badge, avatar, distance, text,
     * address, time and device, like and comment counts, like state and tap targets. It also
     * writes "0" into empty like and comment counts on the bean itself.
     */
    private void setValue(final TucaoBaseHolder viewHolder, final HomePageListRowsBean bean, final int position) {
        BaseUtils.addVItem(bean.getVitem(), mContext, viewHolder.iv_v);
        if (BaseUtils.isEmptyStr(bean.getAuthor())) {
            viewHolder.tv_nickname.setText("土澳居民");
        } else {
            viewHolder.tv_nickname.setText(bean.getAuthor());
        }

        // For hidden authors the avatar is a drawable picked from the id: (id / 100000) % 15 gives
        // 0 to 14, appended to "anonymous_", so id 1500300000 gives 15003 % 15 = 3 and
        // "anonymous_3". A non-numeric id falls to the catch and the default avatar.
        if (!TextUtils.isEmpty(bean.getIshide()) && bean.getIshide().equals("1")) {
            try {
                int bitInt = 15;
                long bitLong = Long.parseLong(bean.get_id()) / 100000;
                int address = (int) (bitLong % bitInt);
                int resId = mContext.getResources().getIdentifier("anonymous_" + address, "drawable", mContext.getPackageName());
                GlideApp.with(mContext)
                        .load(resId)
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.iv_userAvatar);
            } catch (Exception e) {
                LogUtils.logi(TAG, "图片加载失败");
                viewHolder.iv_userAvatar.setImageResource(R.drawable.default_avatar);
            }
            viewHolder.tv_nickname.setText("匿名用户");
        } else {
            // A missing author image list throws and falls back to the default avatar.
            try {
                GlideApp.with(mContext)
                        .load(bean.getAuthorImage().get(0))
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.iv_userAvatar);
            } catch (Exception e) {
                LogUtils.logi(TAG, "图片加载失败");
                viewHolder.iv_userAvatar.setImageResource(R.drawable.default_avatar);
            }
        }
        // The distance is rounded to two decimals first; under 1 it is shown in metres, else with
        // one decimal in km. "0.4567" becomes 0.46 and "460m"; "3.456" becomes "3.5km". An empty
        // or "0" distance hides the line.
        if (!BaseUtils.isEmptyStr(bean.getDistance()) && !bean.getDistance().equals("0")) {
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            Double distance_field = Double.parseDouble(bean.getDistance());
            String formatdistance = df.format(distance_field);
            double distance = Double.parseDouble(formatdistance);
            String disdis;
            if (distance < 1) {
                int dd = (int) (1000 * distance);
                disdis = dd + "m";
            } else {
                df = new DecimalFormat("#0.0");
                disdis = df.format(distance_field) + "km";
            }
            viewHolder.ll_distance.setVisibility(View.VISIBLE);
            viewHolder.tv_distance.setText("该吐槽距离您" + disdis);
        } else {
            viewHolder.tv_distance.setText("距离未知");
            viewHolder.ll_distance.setVisibility(View.GONE);
        }

        viewHolder.tv_content.setText(bean.getTitle());

        viewHolder.tv_device.setText(bean.getAddress());
        String time = BaseUtils.formatMillisTime(bean.getPosttime()) + " " + bean.getDevice() + " 发布";
        viewHolder.tv_createtime.setText(time);

        if (BaseUtils.isEmptyStr(bean.getBiglike())) {
            bean.setBiglike("0");
        }
        // A zero like count shows no number beside the icon but "0" in the liker line.
        if (!bean.getBiglike().equals("0")) {
            viewHolder.tv_like_count.setText(bean.getBiglike());
            String likeCount = bean.getBiglike() + "人赞";
            viewHolder.tv_like_persion_count.setText(likeCount);
        } else {
            viewHolder.tv_like_count.setText("");
            viewHolder.tv_like_persion_count.setText("0人赞");
        }
        if (BaseUtils.isEmptyStr(bean.getComm_nums())) {
            bean.setComm_nums("0");
        }
        // With comments, the first hot comment (if any) and a see-all line appear; without them
        // the divider and both comment lines hide.
        if (!bean.getComm_nums().equals("0")) {
            viewHolder.view_drvier.setVisibility(View.VISIBLE);
            viewHolder.tv_comment_count.setText(bean.getComm_nums());
            if (bean.getComment_sms() != null && !bean.getComment_sms().isEmpty()) {
                viewHolder.ll_hot_comment.setVisibility(View.VISIBLE);
                viewHolder.tv_hot_comment.setText(bean.getComment_sms().get(0).getSubject());
            } else {
                viewHolder.ll_hot_comment.setVisibility(View.GONE);
            }
            viewHolder.ll_all_comment.setVisibility(View.VISIBLE);
            viewHolder.tv_all_comment.setText("查看全部" + bean.getComm_nums() + "条评论");
        } else {
            viewHolder.view_drvier.setVisibility(View.GONE);
            viewHolder.ll_hot_comment.setVisibility(View.GONE);
            viewHolder.ll_all_comment.setVisibility(View.GONE);
            viewHolder.tv_comment_count.setText("");
        }
        LogUtils.logi(TAG, "final isLike" + bean.isLike());
        setTucaoLike(bean, viewHolder);

        // Showtype "23" complaints hide the like area.
        if (bean.getShowtype().equals("23")) {
            viewHolder.layout_like.setVisibility(View.GONE);
        } else {
            viewHolder.layout_like.setVisibility(View.VISIBLE);
        }

        // One MyOnClickListener per target; it tells the targets apart by view id.
        viewHolder.ll_like.setOnClickListener(new MyOnClickListener(bean, viewHolder));
        viewHolder.ll_comment.setOnClickListener(new MyOnClickListener(bean, viewHolder));
        viewHolder.ll_all_comment.setOnClickListener(new MyOnClickListener(bean, viewHolder));
        viewHolder.ll_share.setOnClickListener(new MyOnClickListener(bean, viewHolder));
        viewHolder.ll_likeuser.setOnClickListener(new MyOnClickListener(bean, viewHolder));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User-posted complaints (is_user "1") open the complaint screen with fixed tab
                // extras; others go through mAction.
                if (bean.getIs_user().equals("1")) {
                    Intent intent = new Intent(mContext, TucaoContentActivity.class);
                    intent.putExtra("_id", bean.get_id());
                    intent.putExtra("news_position_flag", "0");
                    intent.putExtra("news_tab_name", "吐槽");
                    intent.putExtra("news_tab_id", "1");
                    BaseUtils.startActivity(mContext, intent);
                } else {
                    mAction.toDetail(bean, position, null);
                }
            }
        });
    }

    /**
     * Draws the like state from isLike(). When true the icon takes the ss_comment_time tint and
     * the liker strip hides. When false, the state MyOnClickListener leaves after a like, the icon
     * takes the sydney_color_new tint, the counts show biglike + 1, and the strip shows the
     * logged-in user's avatar and badge.
     */
    private void setTucaoLike(HomePageListRowsBean bean, TucaoBaseHolder viewHolder) {
        if (bean.isLike()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
            drawable = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.ss_comment_time)));
            viewHolder.iv_like.setImageDrawable(drawable);
            viewHolder.rl_like.setVisibility(View.GONE);
            viewHolder.tv_like_count.setTextColor(ContextCompat.getColor(mContext, R.color.text_third_color));
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
            drawable = BaseUtils.tintDrawable(drawable, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.sydney_color_new)));
            viewHolder.iv_like.setImageDrawable(drawable);
            // A non-numeric count or missing user stops at the catch, which logs and skips the
            // avatar.
            try {
                viewHolder.tv_like_count.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
                viewHolder.tv_like_count.setText((Integer.parseInt(bean.getBiglike()) + 1) + "");
                viewHolder.tv_like_persion_count.setText((Integer.parseInt(bean.getBiglike()) + 1) + "人赞");
                viewHolder.rl_like.setVisibility(View.VISIBLE);

                GlideApp.with(mContext)
                        .load(LoginUser.LOGIN_USER_BEAN.getPhoto())
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(mContext))
                        .into(viewHolder.iv_like_person);
            } catch (Exception e) {
                LogUtils.logi(TAG, "like error");
            }
            BaseUtils.addVItem(LoginUser.LOGIN_USER_BEAN.getVitem(), mContext, viewHolder.iv_v1);
        }
    }


    /**
     * Like handler for text rows. It acts only while the bean's isLike() is true: it animates the
     * icon to selected, clears the flag so later taps do nothing, sends like=1, and on success
     * shows the bean's count plus one. For a count of "7" the view shows 8; the bean's count
     * itself is unchanged.
     */
    class CommLikeListener implements View.OnClickListener {
        private String _id = "";
        private ImageView iv_like;
        private TextView tv_like_num;
        private HomePageListRowsBean bean;
        /**
         * Always 1; nothing in this class changes it.
         */
        private int like = 1;

        public CommLikeListener(HomePageListRowsBean bean, ImageView like, TextView likeNum) {
            this._id = bean.get_id();
            this.iv_like = like;
            this.tv_like_num = likeNum;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean.isLike()) {
                clickLikeAnim(iv_like, R.drawable.icon_like_selected);
                bean.setLike(false);
                String uid = "";
                if (BaseUtils.isUserLogin(mContext)) {
                    uid = LoginUser.LOGIN_USER_BEAN.getUid();
                }
                Map<String, String> tmp = new HashMap<String, String>();
                tmp.put("token", LoginUser.TOKEN);
                tmp.put("sbID", BaseUtils.getImei(mContext));
                tmp.put("uid", uid);
                tmp.put("nid", _id);
                tmp.put("like", like + "");
                contentRepository.newsUpon(tmp)
                        .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                            @Override
                            protected void active(JSONObject s) {
                                Message message = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                                message.obj = tv_like_num;
                                if (BaseUtils.isEmptyStr(bean.getBiglike())) {
                                    message.arg1 = 0;
                                } else {
                                    message.arg1 = Integer.parseInt(bean.getBiglike());
                                }
                                handleMessage(message);
                            }
                        });
            }
        }

    }

    /**
     * Tap handler for the complaint body, shared by several targets and told apart by view id. The
     * comment targets and the liker line pass get_iid() rather than get_id() as the news id.
     */
    class MyOnClickListener implements View.OnClickListener {
        private TucaoBaseHolder viewHolder;
        private HomePageListRowsBean rowsBean;

        public MyOnClickListener(HomePageListRowsBean bean, TucaoBaseHolder viewHolder) {
            this.rowsBean = bean;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_like:
                    // For a logged-in user the like is sent and the icon faded only while isLike()
                    // is true; the row is then always redrawn and the flag cleared on the matching
                    // listDatas entry, found with indexOf, so the bean must still be in the list.
                    if (BaseUtils.isUserLogin(mContext)) {
                        if (rowsBean.isLike()) {
                            okHttpNewsUpon(rowsBean);
                            rowsBean.setLike(false);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(ObjectAnimator.ofFloat(viewHolder.iv_like, "alpha", 1f, 0f),
                                    ObjectAnimator.ofFloat(viewHolder.iv_like, "alpha", 0.0f, 1f));
                            animatorSet.setDuration(200);
                            animatorSet.start();
                        }
                        setTucaoLike(rowsBean, viewHolder);
                        ((HomePageListRowsBean) listDatas.get(listDatas.indexOf(rowsBean))).setLike(false);
                    } else {
                        new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
                    }
                    break;
                case R.id.ll_comment:
                case R.id.ll_all_comment:
                    Intent intent = new Intent(mContext, CommentListActivity.class);
                    intent.putExtra("_id", rowsBean.get_iid());
                    intent.putExtra("tid", 0);
                    intent.putExtra("source_name", "今日澳洲");
                    intent.putExtra("author", rowsBean.getAuthor());
                    intent.putExtra("news_tab_name", "");
                    intent.putExtra("title", rowsBean.getTitle());
                    intent.putExtra("comment_type", "news");
                    BaseUtils.startActivity(mContext, intent);
                    break;
                case R.id.ll_likeuser:
                    Intent intent2 = new Intent(mContext, NewsLikeActivity.class);
                    intent2.putExtra("nid", rowsBean.get_iid());
                    BaseUtils.startActivity(mContext, intent2);
                    break;
                case R.id.ll_share:
                    tucaoShare(rowsBean);
                    break;
            }
        }

    }


    /**
     * Shares a complaint with a title built from the author; hidden authors appear under the
     * anonymous name and share no image, others share their first photo if any. Errors are only
     * logged.
     */
    public void tucaoShare(HomePageListRowsBean bean) {
        try {
            String nickname, avatar = "";
            if (!TextUtils.isEmpty(bean.getIshide()) && bean.getIshide().equals("1")) {
                nickname = "匿名用户";
            } else {
                if (!TextUtils.isEmpty(bean.getAuthor())) {
                    nickname = bean.getAuthor();
                } else {
                    nickname = "土澳居民";
                }
                if (bean.getPhoto() != null && !bean.getPhoto().isEmpty() && !nickname.equals("匿名用户")) {
                    avatar = bean.getPhoto().get(0);
                }
            }
            ShareUtils.umengShare(mContext, umShareListener, "来自" + nickname + "的吐槽", bean.getTitle(), avatar, bean.getPath());
        } catch (Exception e) {
            LogUtils.logi(TAG, "video share e", e.getMessage());
        }
    }

    /**
     * Sends a like for a complaint using get_iid() as the news id. On success it clears the like
     * flag and passes a NEWS_UPON_SUCCESS message to handleMessage; exceptions there are logged.
     */
    private void okHttpNewsUpon(final HomePageListRowsBean bean) {
        String uid = "";
        if (BaseUtils.isUserLogin(mContext)) {
            uid = LoginUser.LOGIN_USER_BEAN.getUid();
        }
        Map<String, String> tmp = new HashMap<String, String>();
        tmp.put("token", LoginUser.TOKEN);
        tmp.put("sbID", BaseUtils.getImei(mContext));
        tmp.put("uid", uid);
        tmp.put("nid", bean.get_iid());
        tmp.put("like", "1");
        contentRepository.newsUpon(tmp)
                .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                    @Override
                    protected void active(final JSONObject s) {
                        try {
                            bean.setLike(false);
                            Message message = NetWork.NetWorkMessage(NEWS_UPON_SUCCESS);
                            handleMessage(message);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "喜欢 感兴趣失败 e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows a comment count, hidden when it is 0 or less. From 30 up it uses the hot style with an
     * icon, and from 10,000 up the number is in units of ten thousand to one decimal: 12345 gives
     * 1.2345 * 10 = 12.345, rounded to 12, then 1.2, shown with the ten-thousand suffix. Below 30
     * the plain style is restored, since a recycled view may still carry the hot style.
     */
    private void formatComment(TextView textView, int commentCount) {
        textView.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        String nums = commentCount + "";
        if (commentCount >= 30) {
            textView.setBackgroundResource(R.drawable.bg_hot_comment);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_hot_comment);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(BaseUtils.dip2px(mContext, 1.5f));
            textView.setTextColor(mContext.getResources().getColor(R.color.bg_actionbar));
            if (commentCount >= 10000) {
                nums = Math.round((commentCount / 10000f) * 10) / 10f + "万";
            }
        } else {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            textView.setCompoundDrawables(null, null, null, null);
            textView.setCompoundDrawablePadding(0);
            textView.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
        }
        textView.setText(nums + " 评论");
    }

    /**
     * Binds the standard news row used by several types: comment count, date for some roles, first
     * photo, title, source or label tag, tap, headline mark and read state. Later steps override
     * earlier ones, so their order matters.
     */
    private void bindView01(final RecyclerView.ViewHolder holderNow, final RowsBeanInterface intfaRowsBean, final int position) {

        final Type01Holder viewHolder = (Type01Holder) holderNow;
        try {
            int totalView = Integer.parseInt(intfaRowsBean.getComm_nums());
            formatComment(viewHolder.totalViews, totalView);
        } catch (Exception e) {

        }
        // The date shows only for logged-in users with role "40" or "55"; role "10", an empty role
        // or no login hide it, and any other role keeps the previous visibility.
        if (BaseUtils.isUserLogin(mContext)) {
            if (!TextUtils.isEmpty(LoginUser.LOGIN_USER_BEAN.getRole())) {
                if (LoginUser.LOGIN_USER_BEAN.getRole().equals("10")) {
                    viewHolder.date.setVisibility(View.GONE);
                } else if (LoginUser.LOGIN_USER_BEAN.getRole().equals("40") || LoginUser.LOGIN_USER_BEAN.getRole().equals("55")) {
                    viewHolder.date.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.date.setVisibility(View.GONE);
            }
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }
        if (intfaRowsBean.getPhoto() != null && !intfaRowsBean.getPhoto().isEmpty()) {
            GlideApp.with(mContext)
                    .load(intfaRowsBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(viewHolder.image);
        }
        viewHolder.title.setText(intfaRowsBean.getTitle());
        try {
            viewHolder.date.setText(BaseUtils.formatMillisTime(intfaRowsBean.getPosttime()));
        } catch (Exception e) {
            LogUtils.logi(TAG, "viewHolder.date error");
        }
        holderNow.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping grays the title and date at once before opening detail.
                viewHolder.title.setTextColor(Color.GRAY);
                viewHolder.date.setTextColor(Color.GRAY);
                mAction.toDetail(intfaRowsBean, position, null);
            }
        });
        // An empty or "0" annotation gives a plain source line. Otherwise the annotation id
        // becomes a label: pinned and vote labels, with or without the inner space, become a
        // colored pill whose color comes from StaticRepository, and any other label is merged into
        // the title by setNewsTitile with the source hidden.
        String bigFaceName = intfaRowsBean.getAnnotation();
        String facename = "";
        if (BaseUtils.isEmptyStr(bigFaceName) || bigFaceName.equals("0")) {
            if (!BaseUtils.isEmptyStr(intfaRowsBean.getSource_name())) {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.source.setText(intfaRowsBean.getSource_name());
                viewHolder.source.setBackgroundColor(mContext.getResources().getColor(R.color.color_transparent));
                viewHolder.source.setTextColor(mContext.getResources().getColor(R.color.light_gray_source_text));
                viewHolder.source.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.source.setVisibility(View.GONE);
            }
            viewHolder.title.setText(intfaRowsBean.getTitle());
        } else {
            if (BaseUtils.isEmptyStr(facename))
                facename = TidUtils.getLabelByTid(bigFaceName);
            if (!facename.equals("置顶") && !facename.equals("投票") &&
                    !facename.equals("置 顶") && !facename.equals("投 票")) {
                viewHolder.source.setVisibility(View.GONE);
                BaseUtils.setNewsTitile(mContext, viewHolder.title, intfaRowsBean.getTitle(), facename);
            } else {
                viewHolder.title.setText(intfaRowsBean.getTitle());
                viewHolder.source.setVisibility(BaseUtils.isEmptyStr(facename) ? View.GONE : View.VISIBLE);
                viewHolder.source.setText(facename);
                int conners = BaseUtils.dip2px(mContext, 10);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(StaticRepository.getnstance().getTagColorStr(facename)));
                drawable.setCornerRadius(conners);
                viewHolder.source.setBackground(drawable);

                viewHolder.source.setTextColor(Color.WHITE);
                viewHolder.source.setPadding(BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 2), BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 2));
            }
            // One annotation value rebinds the tap to open the row's special topic instead; it
            // casts the row to HomePageListRowsBean.
            if (bigFaceName.equals("1495167424")) {
                LogUtils.logi(TAG, "单篇的新闻是专题的点击进入专题列表");
                holderNow.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SpecialTopicActivity.class);
                        intent.putExtra("special_topic_id", ((HomePageListRowsBean) intfaRowsBean).getTopic());
                        intent.putExtra("news_tab_name", tabName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseUtils.startActivity(mContext, intent);
                    }
                });

            }
        }

        // Runs after the label logic, so for HomePageListRowsBean rows it decides the final source
        // visibility: one annotation value shows the headline mark instead of the source, and any
        // other value shows the source.
        if (intfaRowsBean instanceof HomePageListRowsBean) {
            if (bigFaceName.equals("1478145131")) {
                viewHolder.source.setVisibility(View.GONE);
                viewHolder.headline.setVisibility(View.VISIBLE);
            } else {
                viewHolder.source.setVisibility(View.VISIBLE);
                viewHolder.headline.setVisibility(View.GONE);
            }
        }

        // Read items gray both title and date; others get the normal colors back, since views are
        // recycled.
        if (HistoryDataSource.getInstance(mContext).isInHistory(
                Long.parseLong(intfaRowsBean.get_id()), 0)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
            viewHolder.date.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
        }
    }

    /**
     * Binds a special picture row only when it has a photo: title, source, time of last change as
     * "yyyy-MM-dd HH:mm", a full-width image up to twice the screen width tall, and a detail tap.
     * Errors are swallowed, and a row without photos keeps whatever the holder showed.
     */
    private void bindView19(RecyclerView.ViewHolder holderNow, final RowsBeanInterface rbi, final int position) {
        HomePageListRowsBean bean = (HomePageListRowsBean) rbi;
        Type19Holder holder = (Type19Holder) holderNow;
        if (bean.getPhoto() != null && !bean.getPhoto().isEmpty()) {
            try {
                holder.title.setText(bean.getTitle());
                holder.tv_sourcename.setText(bean.getSource_name());
                holder.tv_time.setText(BaseUtils.timeForFormat(bean.getChanged(), "yyyy-MM-dd HH:mm"));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                holder.iv_big_pic.setLayoutParams(params);
                holder.iv_big_pic.setMaxWidth(mContext.getResources().getDisplayMetrics().widthPixels);
                holder.iv_big_pic.setMaxHeight(mContext.getResources().getDisplayMetrics().widthPixels * 2);
                GlideApp.with(mContext)
                        .load(GlideManager.getGlideUrl(mContext, bean.getPhoto().get(0)))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_big_pic);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAction.toDetail(bean, position, null);
                    }
                });
            } catch (Exception e) {

            }
        }
    }


    /**
     * Replaces all rows with the items of newData in a new list, so later adapter edits do not
     * touch the caller's list; then refreshes and tells onDataSet.
     */
    public void refreshData(List<RowsBeanInterface> newData) {
        listDatas = new ArrayList<>();
        listDatas.addAll(newData);
        notifyDataSetChanged();
        if (onDataSet != null) {
            onDataSet.onDataSet();
        }
    }

    /**
     * Called directly, not through a Handler, so it runs on the caller's thread; codes other than
     * the two below are ignored.
     */
    public void handleMessage(Message msg) {
        if (msg.what == NEWS_UPON_SUCCESS) {
            TextView textView = (TextView) msg.obj;
            textView.setText((msg.arg1 + 1) + "");
        } else if (msg.what == COMM_LIKE_SUCCESS) {
            try {
                JSONObject jb = (JSONObject) msg.obj;
                Toast.makeText(mContext, jb.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }
    }

    /**
     * Fades the image out and back in, 200 ms each, and swaps in the new image after 200 ms, when
     * it is fully faded.
     */
    private void clickLikeAnim(final ImageView imageView, final int resourceId) {
        AnimatorSet animatorSet = new AnimatorSet();
        //每个时间段间隔200ms
        animatorSet.playSequentially(ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1f));
        animatorSet.setDuration(200);
        animatorSet.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(resourceId);
            }
        }, 200);
    }

    /**
     * Opens the comment popup for the vote, then forwards the id to voteCallBack when one is set.
     */
    @Override
    public void onVoteSuccess(String _id) {
        showCommentEditPopupWindow(_id);
        if (voteCallBack != null)
            voteCallBack.onVoteSuccess(_id);
    }

    public void centerItemChange(int position) {
    }

    /**
     * The Bundle may be null; the video rows pass the current play time in it.
     */
    public interface NewsListAction {
        void toDetail(RowsBeanInterface intfaRowsBean, int position, Bundle bundle);
    }

    public interface AutoAction {
        void autoNews();
    }

    public interface OnDataSet {
        void onDataSet();
    }

    @Override
    protected boolean adsFromStatic() {
        return true;
    }

    /**
     * Converts dp to px, rounding half away from zero on both signs: 2.5 dp at density 3 gives 7.5
     * + 0.5 = 8, and -2.5 gives -8, where a single cast of -7.5 + 0.5 would give -7.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (dpValue < 0) {
            return -(int) (-dpValue * scale + 0.5f);
        } else {
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
