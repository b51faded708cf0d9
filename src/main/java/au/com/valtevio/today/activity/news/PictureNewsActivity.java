/*
 * Reads the item's id, tab and position from the intent, then fetches the detail from one of two
 * sources. For a push it uses the push URL; otherwise it uses ContentRepository.newsDetail. The
 * JSON payload is turned into a NewsContentBean, and its photos and captions feed a
 * PictureNewsAdapter that is set on the pager. showPage decides the caption box, index and
 * download icon from the page type and the fullScreen flag; touch2FullScreen, called through
 * PicFragmentListener, flips that flag. adapter and newsContentBean stay null until the response
 * arrives, so showPage and onClick check them first.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.PushTargetActivity;
import au.com.valtevio.today.adapters.PictureNewsAdapter;
import au.com.valtevio.today.beans.content.NewsContentBean;
import au.com.valtevio.today.fragment.news.PicNewsFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.StatusBarUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A picture-news item (doctype 11): its photos in a pager (PictureNewsAdapter), each with the
 * title, "n/total" and its caption; then a full-page ad (first of "ads") and a recommended-news
 * page ("xgnews") when the detail has them. A tap on a photo hides or shows the bars; the
 * download button saves the photo shown; the comment button opens the item's comments.
 */
public class PictureNewsActivity extends PushTargetActivity implements View.OnClickListener, PicNewsFragment.PicFragmentListener {

    private static final String TAG = "PictureNewsActivity";

    /**
     * Defaults to an empty string when the extra is missing. showDetail replaces it with the id
     * from the loaded detail.
     */
    private String _id = "";
    private String newsPositionFlag = "0";
    private String tabName = "";
    private String tabId = "";
    /**
     * The item's list position, sent to the server as "itemid".
     */
    private int position;
    /**
     * Picks both the request source and the JSON key ("pushinfo" or "data") that holds the
     * payload.
     */
    private boolean fromAvosPush;
    private String targeturl;

    private ViewPager viewPager;
    private View topBar;
    private View captionBox;
    private TextView titleTv;
    private TextView indexTv;
    private TextView captionTv;
    private TextView commentTv;
    private ImageView downloadIv;

    private PictureNewsAdapter adapter;
    private NewsContentBean newsContentBean;
    /**
     * Starts empty so the size checks in showPage work before the detail loads. The bean's lists
     * replace these only when they are non-null.
     */
    private List<String> photos = new ArrayList<>();
    private List<String> captions = new ArrayList<>();
    /**
     * True while the top bar and the caption are hidden.
     */
    private boolean fullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_news);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        Intent intent = getIntent();
        // Each string extra overwrites its default only when present, so the request map gets ""
        // rather than null.
        if (intent.getStringExtra("_id") != null) {
            _id = intent.getStringExtra("_id");
        }
        if (intent.getStringExtra("news_position_flag") != null) {
            newsPositionFlag = intent.getStringExtra("news_position_flag");
        }
        if (intent.getStringExtra("news_tab_name") != null) {
            tabName = intent.getStringExtra("news_tab_name");
        }
        if (intent.getStringExtra("news_tab_id") != null) {
            tabId = intent.getStringExtra("news_tab_id");
        }
        position = intent.getIntExtra("position", 0);
        fromAvosPush = intent.getBooleanExtra("from_avos_push", false);
        targeturl = intent.getStringExtra("avos_push_json_url");

        viewPager = findViewById(R.id.vp_picture_news);
        topBar = findViewById(R.id.rl_picture_news_top);
        captionBox = findViewById(R.id.ll_picture_news_caption);
        titleTv = findViewById(R.id.tv_picture_news_title);
        indexTv = findViewById(R.id.tv_picture_news_index);
        captionTv = findViewById(R.id.tv_picture_news_caption);
        commentTv = findViewById(R.id.tv_picture_news_comment);
        downloadIv = findViewById(R.id.iv_picture_news_download);
        findViewById(R.id.backBtn).setOnClickListener(this);
        commentTv.setOnClickListener(this);
        downloadIv.setOnClickListener(this);
        // Registered before any adapter exists. showPage handles a null adapter.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showPage(page);
            }
        });
        loadDetail();
    }

    /**
     * Builds the parameters for newsDetail. On the push path the map is built but not used;
     * targeturl is fetched instead.
     */
    private void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", _id);
        map.put("token", LoginUser.TOKEN);
        map.put("flag", newsPositionFlag);
        map.put("classify", tabId);
        map.put("itemid", position + "");
        map.put("sbID", BaseUtils.getImei(this));
        map.put("version", "1110");
        (fromAvosPush ? AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, getApplicationContext()) : new ContentRepository().newsDetail(map))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    // Runs on the main thread because of observeOn. A parse error or a missing key
                    // is only logged, and the pager stays empty.
                    @Override
                    protected void active(String s) {
                        try {
                            showDetail(new JSONObject(s).getJSONObject(fromAvosPush ? "pushinfo" : "data"));
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "图集详情 e", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Throws if "info" is missing or not an object; active catches it. "ads" and "xgnews" are
     * optional.
     */
    private void showDetail(JSONObject data) throws Exception {
        JSONObject info = data.getJSONObject("info");
        newsContentBean = new Gson().fromJson(info.toString(), NewsContentBean.class);
        // After this, the comment screen gets the id from the detail itself, even when the intent
        // gave none, as on the push path.
        _id = newsContentBean.get_id();
        if (newsContentBean.getPhoto() != null) {
            photos = newsContentBean.getPhoto();
        }
        if (newsContentBean.getPhotocontent() != null) {
            captions = newsContentBean.getPhotocontent();
        }
        titleTv.setText(newsContentBean.getTitle());
        // An empty comment count is shown as "0".
        commentTv.setText(getString(R.string.news_comment_count, BaseUtils.isEmptyStr(newsContentBean.getComm_nums()) ? "0" : newsContentBean.getComm_nums()));

        adapter = new PictureNewsAdapter(getSupportFragmentManager(), photos);
        // The ad and recommendation pages are added only when there is at least one photo. A
        // detail with no photos therefore gives an empty pager, and showPage hides the caption and
        // download icon.
        if (adapter.getCount() > 0) {
            JSONArray ads = data.optJSONArray("ads");
            // Only the first ad is used, and only when that entry is a JSON object.
            if (ads != null && ads.length() > 0 && ads.optJSONObject(0) != null) {
                adapter.addOneAds(ads.getJSONObject(0));
            }
            JSONArray xgnews = data.optJSONArray("xgnews");
            if (xgnews != null && xgnews.length() > 0) {
                adapter.addNewsRecom(xgnews);
            }
        }
        viewPager.setAdapter(adapter);
        // Setting the adapter does not fire onPageSelected for page 0, so the first page is laid
        // out here.
        showPage(0);
    }

    /**
     * Photo pages show their caption and index; the ad and recommendation pages hide them.
     */
    private void showPage(int page) {
        // Covers both the case before the detail loads and a detail with no pages.
        if (adapter == null || adapter.getCount() == 0) {
            captionBox.setVisibility(View.GONE);
            downloadIv.setVisibility(View.GONE);
            return;
        }
        boolean picPage = adapter.getPageType(page) == PictureNewsAdapter.TYPE_PIC_NEWS;
        // The caption shows only on a photo page outside full screen. The download icon depends
        // only on the page type.
        captionBox.setVisibility(picPage && !fullScreen ? View.VISIBLE : View.GONE);
        downloadIv.setVisibility(picPage ? View.VISIBLE : View.GONE);
        if (picPage) {
            // The total is photos.size(), not the adapter count, so ad and recommendation pages
            // are not counted. The first of four photos followed by an ad shows "1/4".
            indexTv.setText((page + 1) + "/" + photos.size());
            // The caption list can be shorter than the photo list. A photo with no caption gets
            // empty text.
            captionTv.setText(page < captions.size() ? captions.get(page) : "");
        }
    }

    @Override
    public void touch2FullScreen() {
        // Flips the flag, then lets showPage recompute the caption box from the new value.
        fullScreen = !fullScreen;
        topBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        showPage(viewPager.getCurrentItem());
    }

    @Override
    public ImageView getContentView() {
        return downloadIv;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.tv_picture_news_comment) {
            // Before the detail loads there is no bean to pass, so the tap does nothing.
            if (newsContentBean == null) {
                return;
            }
            Intent intent = new Intent(this, CommentListActivity.class);
            intent.putExtra("_id", _id);
            intent.putExtra("tid", 0);
            intent.putExtra("source_name", newsContentBean.getSource_name());
            intent.putExtra("author", newsContentBean.getAuthor());
            intent.putExtra("news_tab_name", tabName);
            intent.putExtra("title", newsContentBean.getTitle());
            intent.putExtra("comment_type", "news");
            intent.putExtra("uid", newsContentBean.getUid());
            intent.putExtra("newsContentBean", newsContentBean);
            BaseUtils.startActivity(this, intent);
        } else if (id == R.id.iv_picture_news_download) {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // The current page's image URL is loaded as a bitmap and passed to BaseUtils.savePic.
            // The target keeps nothing, so onLoadCleared is empty.
            GlideApp.with(this).asBitmap().load(adapter.getImageUrl(viewPager.getCurrentItem())).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BaseUtils.savePic(PictureNewsActivity.this, resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
