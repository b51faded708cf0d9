package au.com.valtevio.today.activity.life;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.PublishCourseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.event.ReSeleteZs;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyGridView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.IdentityHashMap;

import org.obrovo.app.imagelib.tools.Config;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom;
import au.com.valtevio.today.adapters.life.LifePublishLisRadioAdapter;
import au.com.valtevio.today.views.EditTextWithScrollView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import au.com.valtevio.today.views.RoundBackgroundColorSpan;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import androidx.core.app.ActivityCompat;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.NewsUtils;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.widget.Toast;
import au.com.valtevio.today.utils.GalleryFinal;
import java.util.Hashtable;
import org.json.JSONArray;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.BaseAdapter;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.UploadCallback;
import au.com.valtevio.today.views.ProcessImageView;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import retrofit2.HttpException;

/**
 * Handles clicks itself for the back button, the publish button, the notice link and the add-photo
 * tile, which are routed through onClick by view id; every other row installs its own anonymous
 * listener when createPublishView or createEditView inflates it.
 */
public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    public static final String TAG = "LifePublishActivity";
    /**
     * The "what" code handleMessage treats as a successful publish reply; okHttpAddPostInfo sends
     * it when the server status is "200", and UPDATE_INFO_FAIL is sent for any other status.
     */
    private static final int UPDATE_INFO_MSG = 0x362;
    private static final int UPDATE_INFO_FAIL = 0x364;
    private static final int UPDATE_IMAGE_MSG = 0x0361;
    /**
     * Despite its name this is only the "what" code that okHttpCheckUserTopics passes to
     * handleMessage with the server reply; that branch builds the form and fills the
     * remaining-posts banner.
     */
    private static final int REMAINING_COUNT = 82;
    public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";
    private static final int LOAD_ADDRESS_SUCCESS = 0x300;
    private static final int LOAD_ADDRESS_FAILED = 0x400;// 根据地址坐标获取失败
    /**
     * Request code for LifePublishDomainActivity, the city picker on the suburb row;
     * onActivityResult matches it to switch domain_id and clear the suburb.
     */
    private static final int DOMAIN_SELECT = 0x1200;
    /**
     * Request code for VideoRecorderActivity launched from pictureSelect; its result adds captured
     * or chosen media to selectedImages.
     */
    private static final int MSG_PIC_SELECT = 0x1000;
    /**
     * Request code for VideoRecorderActivity launched from zhengshuSelect in picture-only mode;
     * its result path is passed straight to uploadZhengshu.
     */
    private static final int MSG_ZHENGSHU_SELECT = 0x1100;
    /**
     * Static list of media shown in the photo grid, shared with screens started from here; it may
     * end with one Photo whose path is empty, which the grid draws as the add tile.
     * PhotoGridAdapter.update can swap in another list object, and onDestroy clears it so the next
     * form starts empty.
     */
    public static List<Photo> selectedImages = new ArrayList<>();// 选中的图片的地址
    private static final int GET_NODE_MSG = 0x363;
    /**
     * These three status values match the literals 1, 2 and 3 stored in zhengshuLoadStatus: 1
     * while a certificate upload runs, 2 when the row opens the picker, 3 when it opens a preview.
     */
    private final int STATUS_UPLOADING = 1;// 上传中
    private final int STATUS_TO_SELECT = 2;// 去选取图片
    private final int STATUS_UPLOAD_SUCCESS = 3;// 上传成功
    /**
     * Items edited in PublishCourseActivity for "dialog" fields; they are passed over as a
     * Serializable and come back in onActivityResult, where they are flattened to "title|path"
     * entries joined with commas.
     */
    public List<PublishCourseActivity.ImageInfo> imageInfos = new ArrayList<>();
    protected List<View> formViews = new ArrayList<>();
    protected LinearLayout formContainerView;
    /**
     * Source of prefilled values. It holds the "modifyinfo" JSON when editing, the draft after
     * restorePublish, or dealer defaults copied in by setDealer. createItemView uses the blank
     * publish builder only while it is null, and getFieldStr turns a null object into empty
     * strings.
     */
    private JSONObject mLifeJson;
    /**
     * Set once an image_1 photo grid has been built; while true, the separate add-select tile is
     * never hidden when media is added, and it is not re-shown when the grid empties.
     */
    boolean isNew = false;
    /**
     * Name of the screen that opened this one, from the "from_tag" extra; initByFrom maps it to
     * the analytics location text.
     */
    private String fromTag = "LifePublishIndexActivity";
    private TextView m_tv_hint, m_tv_add_count;
    private TextView m_btn_publish;
    private RelativeLayout m_rl_root;
    private LinearLayout m_ll_publish;
    private MyGridView noScrollgridview;
    private PhotoGridAdapter adapter;
    private View m_rl_add_select;
    private Dialog alertDialog;
    /**
     * Location label recorded with the entry analytics event; initByFrom overwrites it for the
     * known fromTag values and leaves this default otherwise.
     */
    private String fromLocation = "选择发布类别";
    /**
     * Captured once at construction from CityEnum.CURRENT_CITY_TID; domain_id is the value that
     * actually tracks the chosen city.
     */
    private int currentCityTid = CityEnum.CURRENT_CITY_TID;
    private String ADDRESSURL = "https://maps.googleapis.com/maps/api/geocode/json?key="
            + GOOGLE_KEY + "&address=";
    /**
     * Coordinates sent as "lat" and "lng" on publish. Both stay 0 until
     * okHttpGetLatLngByAddressUrl geocodes a picked address on a worker thread and writes the
     * first match.
     */
    private double mLat = 0, mLng = 0;
    /**
     * Set in onCreate from BaseUtils.isFromYellowPage(tid); it selects the "yellowpage" field set
     * in getSid, is passed to addPost and is reported in analytics.
     */
    private boolean fromYellowPage = false;
    private ProgressDialog progressDialog;
    private JSONObject postNodeFields = new JSONObject();
    /**
     * Scratch list of photo paths rebuilt from selectedImages on each call to getMultipartBody1
     * and savePublish; videos are left out of it.
     */
    private List<String> photoList = new ArrayList<>();
    private long time = 0;
    /**
     * The form model: one inner list per field group, in the order the rows appear. Group 0 holds
     * the title field, the last group holds the contact fields, and custom_title beans inside the
     * lists become section headers. Every submit, validation and save walks this structure.
     */
    private ArrayList<ArrayList<PublishStoreBean>> mListData = new ArrayList<>();
    private int photoGridHeight;
    /**
     * Status text of the certificate row, assigned whenever a zhengshu row is inflated;
     * setUploadStatus writes to whichever row was created last.
     */
    private TextView tvStatus;
    private ScrollView scrollview;
    /**
     * Recommended-title row; it is inflated once into the title row's container and then reused on
     * every focus of the title field.
     */
    private View popLifeTitle;
    private LinearLayout layouttitleRoot;
    /**
     * True for a new post and false when a valid "modifyinfo" JSON was passed. When false, text
     * rows show the bean value, the photo grid is filled at once and "_id" is sent so the server
     * updates the existing post.
     */
    private boolean ispublish = true;
    /**
     * Last recommended title computed by getReCommentTitle; tapping the recommendation row copies
     * it into the title field.
     */
    private String publishTitle;
    /**
     * Dealer profile from the topic-check reply, or null when the reply has none or it is "[]" or
     * "{}". It preselects the merchant option on postor rows and supplies default contact values
     * through setDealer.
     */
    private JSONObject dealerObject;
    /**
     * Becomes true once the topic check has built the form; restorePublish rebuilds the form only
     * after that, otherwise it just leaves mLifeJson for the first build.
     */
    private boolean isEditable;
    /**
     * Section header labels. Index 0 heads the title, 1 and 2 head the middle groups, and 3 heads
     * the contact group; initPublishLayout also compares a group's first label with index 3 to
     * mark its rows as contact rows.
     */
    private String[] selections = new String[]{"分类信息标题", "分类基本信息", "分类描述信息", "分类信息联系方式"};
    /**
     * Field name of the row that last opened a picker. onActivityResult uses it both to find the
     * row view by its tag_first tag and to pick the bean that receives the result, so it must be
     * set before each startActivityForResult.
     */
    private String viewTag = "";
    /**
     * Display text of the chosen suburb; getReCommentTitle puts it at the start of recommended
     * titles, and a city change resets it to empty.
     */
    private String global_placa;
    private UpfileRepository upfileRepository;
    private List<String> editSelectImages = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView reLoadImageView;
    /**
     * Category id; the literal is replaced in onCreate by the required "tid" extra, which becomes
     * 0 when the extra is absent.
     */
    private int tid = 163;
    private String tname = "房屋出租";
    /**
     * Key of the field-definition set used as sid for tid 283; initPettrade derives it from
     * pet_trade and leaves it null for codes it does not list.
     */
    private String trade_name;
    /**
     * Sub-category code for tid 283, taken from the intent or the edited post; it is also appended
     * to that category's draft key and sent as "pet_trade".
     */
    private String pet_trade;
    private Bitmap bimap;
    /**
     * Certificate row state using the literals 1, 2 and 3 described above; clicks act only in
     * states 2 and 3, so a tap during upload does nothing.
     */
    private int zhengshuLoadStatus = STATUS_TO_SELECT;
    /**
     * Certificate image location, either the stored value or header plus file name after
     * uploadZhengshu. A non-empty value counts as an edit, is saved in drafts and is copied into
     * the zhengshu bean by checkText.
     */
    private String zsPicPath;
    private boolean isDownloading;
    /**
     * False while initPublishData runs and true after the rows exist; radio callbacks pass it to
     * switchPostor so rows are swapped only once the form is on screen.
     */
    private boolean viewIsCreate;
    /**
     * City id sent as "domain_id". Suburb rows reset it to the current city and then to the stored
     * "domain_id"; DOMAIN_SELECT results change it.
     */
    private int domain_id = CityEnum.CURRENT_CITY_TID;
    /**
     * Merchant contact group, the last field group for the tids in isNewPublish.
     */
    private ArrayList<PublishStoreBean> beanListSj;
    /**
     * Personal contact group for those tids, or the only contact group for other categories;
     * switchPostor swaps it with the merchant group at the end of mListData.
     */
    private ArrayList<PublishStoreBean> beanListGr;
    /**
     * Guards against double submission: it is set before okHttpAddPostInfo starts, cleared in
     * every reply and error path, and also cleared by backRemind.
     */
    private boolean isNowPublish;
    /**
     * Set after a successful publish so that onStop no longer writes a draft for content that has
     * been posted.
     */
    private boolean isPublished;

    /**
     * Sets up the screen, reads the category, starts the topic check that later builds the form,
     * and decides whether a saved draft is restored silently, offered in a dialog or ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_publish);
        upfileRepository = new UpfileRepository();
        // Registered for ReSeleteZs events; onDestroy unregisters it, and that pairing must hold
        // or EventBus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Sets the shared limit to 9 items; the add-tile rules in the grid read it back through
        // Config.getLifePicsLimit.
        Config.setLifePicsLimit(9);
        // getExtras() is dereferenced without a check, so the caller must pass extras; a missing
        // "tname" leaves a null title.
        tname = getIntent().getExtras().getString("tname");
        tid = getIntent().getExtras().getInt("tid");
        fromTag = getIntent().getExtras().getString("from_tag", "LifePublishIndexActivity");

        Intent intent = getIntent();
        // pet_trade may instead come from the edited post in initPettrade when this extra is
        // absent.
        if (intent.hasExtra("pet_trade")) {

            pet_trade = intent.getStringExtra("pet_trade");
        }
        LogUtils.logi(TAG, "tid", tid + "");
        // Runs before the analytics event below because it sets fromLocation, which that event
        // records.
        initByFrom();
        // Asynchronous. The form rows are built only when this request succeeds, so none of the
        // code that follows in onCreate can rely on mListData being filled.
        okHttpCheckUserTopics();
        fromYellowPage = BaseUtils.isFromYellowPage(tid);
        // Entry analytics; a failure here is only logged so that it never blocks the form.
        try {
            JSONObject object = new JSONObject();
            object.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            object.put("板块", fromYellowPage ? "黄页" : "生活");
            object.put("分类", tname);
            object.put("位置", fromLocation);
            UserUtils.recordEvent(this, "进入发布", object);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        TextView titileTv = ((TextView) findViewById(R.id.head_title));
        titileTv.setText(tname);
        findViewById(R.id.backBtn).setOnClickListener(this);
        m_rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        try {
            // A non-empty, parseable "modifyinfo" JSON switches to edit mode. An empty string or a
            // parse failure both fall back to a new post with no prefill.
            String modifyInfoStr = getIntent().getStringExtra("modifyinfo");
            if (BaseUtils.isEmptyStr(modifyInfoStr)) {
                mLifeJson = null;
                ispublish = true;
            } else {
                mLifeJson = new JSONObject(modifyInfoStr);
                ispublish = false;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "modifyinfo error" + e.getMessage());
            mLifeJson = null;
            ispublish = true;
        }
        // Must run after mLifeJson is set, because an edited post can supply pet_trade when the
        // intent does not.
        if (tid == 283) {
            initPettrade();
        }
        // Logging only; when mLifeJson is null the lookup throws and the catch logs the message
        // instead.
        try {
            LogUtils.logi(TAG, "loc aa value" + mLifeJson.getJSONObject("loc").getString("coordinates"));
        } catch (Exception e) {
            LogUtils.logi(TAG, "loc value" + e.getMessage());
        }
        // Binds m_ll_publish and the publish button; the asynchronous form build relies on those
        // views being bound already.
        initComponent();
        // 读取本地保存的未完成发布内容
        SharedPreferences sharedPreferences = getSharedPreferences("LIFE_PUBLISH_JSON",
                Activity.MODE_PRIVATE);
        // Drafts are stored per category: the key is "LIFE_" plus tid, or for tid 283 plus
        // pet_trade as well, so "X" gives "LIFE_283X". Every save, restore and delete builds the
        // key the same way.
        String publishJson = sharedPreferences.getString("LIFE_" + (tid == 283 ? tid + pet_trade : tid),
                "");
        // When returning with "fromreback", a stored draft is restored without asking.
        // restorePublish only rebuilds if the form already exists; otherwise the later build picks
        // up the restored mLifeJson.
        if (getIntent().getBooleanExtra("fromreback", false)) {
            if (!TextUtils.isEmpty(publishJson))
                restorePublish(publishJson);
        } else {
            // Otherwise the draft is offered in a dialog, but only for new posts; when editing, a
            // stored draft is left untouched.
            if (!TextUtils.isEmpty(publishJson) && ispublish)
                backRemindPublish(publishJson);

        }
    }

    /**
     * Resolves pet_trade, from the intent or from the edited post, into trade_name, which getSid
     * uses as the field-set key for tid 283. An empty code returns early, and codes not listed
     * leave trade_name unchanged.
     */
    private void initPettrade() {
        if (TextUtils.isEmpty(pet_trade) && mLifeJson != null) {
            pet_trade = getFieldStr(mLifeJson, "pet_trade");
        }
        if (TextUtils.isEmpty(pet_trade))
            return;
        switch (pet_trade) {
            case "1550482512":
                trade_name = "pet_cat";
                break;
            case "1550482522":
                trade_name = "pet_dog";
                break;
            case "1550482532":
                trade_name = "animal_plant";
                break;
            case "1550482542":
                trade_name = "pet_products";
                break;
        }
    }

    /**
     * Chooses which child of the definition JSON's "data" object describes this form. Yellow-page
     * categories always use "yellowpage", a few tids map to fixed names or to the pet trade name,
     * and every other tid uses its own number as a string, so 163 gives "163".
     */
    private String getSid() {
        if (fromYellowPage) {
            return "yellowpage";
        }
        switch (tid) {
            case 281:
                return "business";
            case 283:
                return trade_name;
            case 171:
                return "market";
            case 173:
                return "book";
            default:
                return tid + "";
        }

    }

    /**
     * Builds mListData from the field definitions and then inflates the rows. With isException
     * false it reads the cached definitions file; if anything fails it calls itself once with true
     * to read the copy bundled in assets, and a second failure leaves the form empty. The data are
     * nested group key, field key and definition, and each definition becomes one
     * PublishStoreBean.
     */
    private void initPublishData(boolean isException) {

        // Keeps radio callbacks fired while rows are built from rebuilding views through
        // switchPostor.
        this.viewIsCreate = false;

        try {
            String jsonString = isException
                    ? AppInfoUtil.getInfoInstance().getJson(getAssets().open(FileUtil.NODE_FIELDS_FILE))
                    : FileUtil.readCacheFile(AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE);
            String sid = getSid();
            Log.i("DDDFFRTTRRTRTTRRRTTTTTTTT", fromYellowPage + "AAAAyellowpage");
            // Any missing key, such as an unknown sid, throws here and triggers the assets
            // fallback in the catch below.
            final JSONObject object = new JSONObject(jsonString).getJSONObject("data")
                    .getJSONObject(sid + "");
            // Groups are taken in the order DataUtil.sortedIterator returns their keys, and that
            // order decides group positions such as title first and contacts last.
            final Iterator<?> rootIterator = DataUtil.sortedIterator(object.keys());
            // Cleared so that a rebuild from restorePublish replaces the previous model instead of
            // appending to it.
            mListData.clear();
            while (rootIterator.hasNext()) {
                String object_key = (String) rootIterator.next();
                LogUtils.logi(TAG, "root key value" + object_key + " " + sid + " " + object.toString());
                final Iterator<?> childIterator = DataUtil
                        .sortedIterator(((JSONObject) object.get(object_key)).keys());

                final ArrayList<PublishStoreBean> childList = new ArrayList<>();
                while (childIterator.hasNext()) {
                    String child_key = (String) childIterator.next();
                    JSONObject childJson = object.getJSONObject(object_key)
                            .getJSONObject(child_key);
                    PublishStoreBean bean = new PublishStoreBean();
                    bean.setField(childJson.getString("field"));
                    bean.setNote(childJson.optString("note"));
                    bean.setLabel(childJson.getString("label"));
                    bean.setType(childJson.getString("type"));
                    // getString throws when a definition lacks one of these keys, which aborts the
                    // whole load and falls back to assets; only "note" is optional through
                    // optString.
                    bean.setRequire(childJson.getString("require"));
                    Log.i("SDSDSDSWSDESDE", childJson.getString("field") + " " + childJson.getString("require"));
                    bean.setVid(childJson.getString("vid"));
                    bean.setKeyboard(childJson.getString("keyboard"));
                    // An empty "order" leaves the bean's default order, and a non-numeric one
                    // throws and also falls back to assets.
                    String order = childJson.getString("order");
                    if (!BaseUtils.isEmptyStr(order)) {
                        bean.setOrder(Integer.parseInt(order));
                    }
                    childList.add(bean);
                }

                //排序
                Collections.sort(childList, new Comparator<PublishStoreBean>() {
                    // Sorts fields inside a group by ascending order, so orders 3, 1, 2 become 1,
                    // 2, 3; equal orders compare as 0 and keep their relative position because
                    // Collections.sort is stable.
                    @Override
                    public int compare(PublishStoreBean o1, PublishStoreBean o2) {
                        if (o2.getOrder() > o1.getOrder()) {
                            return -1;
                        } else if (o2.getOrder() < o1.getOrder()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                // Clears existing rows only once, before the first group is added, so a rebuild
                // starts from an empty container.
                if (mListData.isEmpty()) {
                    m_ll_publish.removeAllViews();
                }
                mListData.add(childList);
            }

            // Inserts section headers. Group 0 gets a header just before its "title" field, and
            // only when that field exists. Groups from 1 up to but excluding getContactIndex get
            // one at their front labelled selections[i]; with four groups and an ordinary tid the
            // index is 3, so groups 1 and 2 get headers here and the contact group gets its own
            // after the loop.
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> childList = mListData.get(i);
                if (i == 0) {
                    int index = -1;
                    for (int j = 0; j < childList.size(); j++) {
                        if (childList.get(j).getField().equals("title")) {
                            index = j;
                            break;
                        }
                    }

                    // Inserted at the title's position, which pushes the title one place down so
                    // the header renders right above it.
                    if (index != -1) {
                        PublishStoreBean bean = new PublishStoreBean();
                        bean.setType("custom_title");
                        bean.setLabel(selections[0]);
                        childList.add(index, bean);
                    }
                } else if (i < getContactIndex(mListData)) {
                    // Headers have no field, so the submit, validate and save loops skip them
                    // through their empty-field checks.
                    PublishStoreBean bean = new PublishStoreBean();
                    bean.setType("custom_title");
                    bean.setLabel(selections[i]);
                    //add(0,bean)永远插在容器的头部
                    childList.add(0, bean);
                }
            }

            LogUtils.logi(TAG, "listdata final" + mListData);

        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
            // Retries from assets only after a cache failure; the flag stops a second recursion
            // when the bundled file fails too.
            if (!isException) initPublishData(true);
            return;
        }

        // For the dual-contact tids the last two groups are personal then merchant. Both receive
        // the same contact header object, the merchant group is removed, and switchPostor then
        // swaps the personal group for whichever one is chosen, so [A,B,C,Gr,Sj] becomes
        // [A,B,C,Sj] when a dealer exists.
        if (isNewPublish()) {
            beanListSj = mListData.get(mListData.size() - 1);
            // Runs before any row is built so that dealer defaults written into mLifeJson prefill
            // the contact rows.
            setDealer();
            PublishStoreBean postortBean = new PublishStoreBean();
            postortBean.setType("custom_title");
            postortBean.setLabel(selections[3]);
            beanListSj.add(0, postortBean);


            beanListGr = mListData.get(mListData.size() - 2);
            beanListGr.add(0, postortBean);

            mListData.remove(mListData.size() - 1);
            // Views do not exist yet, so only the model is swapped here.
            switchPostor(dealerObject != null, false);


        } else {
            // Single-contact categories: the last group is the contact group and just receives its
            // header.
            beanListGr = mListData.get(mListData.size() - 1);
            PublishStoreBean bean = new PublishStoreBean();
            bean.setType("custom_title");
            bean.setLabel(selections[3]);
            beanListGr.add(0, bean);
        }


        // Inflates every row; any radio preselection made during this pass swaps the contact group
        // only in the model, since viewIsCreate is still false.
        initPublishLayout(mListData);

        // From here on, a postor radio change also replaces the contact rows on screen.
        this.viewIsCreate = true;

    }

    /**
     * Index of the first group that gets no middle-section header in initPublishData. The
     * dual-contact tids still have two contact groups at that point, so the boundary sits one
     * place earlier for them.
     */
    private int getContactIndex(List list) {
        if (tid == 283 || tid == 171 || tid == 281) {
            return list.size() - 2;
        } else {
            return list.size() - 1;
        }
    }

    /**
     * Categories whose definitions carry two alternative contact groups, merchant and personal,
     * chosen by the postor radio.
     */
    private boolean isNewPublish() {
        return (tid == 171 || tid == 281 || tid == 283);
    }

    /**
     * Copies dealer values into mLifeJson for merchant contact fields that have no stored value,
     * creating mLifeJson when it is null. A non-null mLifeJson then makes createItemView use
     * createEditView even for a new post, so the dealer values prefill the rows.
     */
    private void setDealer() {
        try {
            if (beanListSj == null || dealerObject == null) {
                return;
            }
            for (PublishStoreBean bean : beanListSj) {

                // Stored values always win: a field is filled only when mLifeJson lacks it and the
                // dealer has a non-empty value.
                if (TextUtils.isEmpty(getFieldStr(mLifeJson, bean.getField())) && !TextUtils.isEmpty(getFieldStr(dealerObject, bean.getField()))) {
                    if (mLifeJson == null) {
                        mLifeJson = new JSONObject();
                    }
                    mLifeJson.put(bean.getField(), getFieldStr(dealerObject, bean.getField()));
                }

            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
        }
    }

    /**
     * Replaces the last group of mListData with the merchant or personal contact group. With
     * notAddedView true the on-screen contact rows are removed and the new group's rows are
     * inflated, flagged as contact rows so that createItemView skips the form-name lookup.
     */
    private void switchPostor(boolean isDealer, boolean notAddedView) {
        mListData.remove(mListData.size() - 1);
        if (isDealer) {
            mListData.add(beanListSj);
        } else {
            mListData.add(beanListGr);
        }
        if (notAddedView) {
            // Walks backwards so removals do not shift the indexes still to visit, and never looks
            // at the first six children. Every row carries a Boolean tag_second, true only for
            // contact rows, so only those are removed.
            for (int i = m_ll_publish.getChildCount() - 1; i > 5; i--) {
                if ((Boolean) m_ll_publish.getChildAt(i).getTag(R.id.tag_second)) {
                    m_ll_publish.removeViewAt(i);
                }

            }
            ArrayList<PublishStoreBean> list = mListData.get(mListData.size() - 1);
            for (int j = 0; j < list.size(); j++) {
                createItemView(list.get(j), mLifeJson == null, true);

            }
        }

    }

    /**
     * 根据数据创建布局
     *
     * @param mListData
     */
    private void initPublishLayout(ArrayList<ArrayList<PublishStoreBean>> mListData) {
        // Row order on screen follows mListData exactly. The third argument marks every row of the
        // contact group, whose first bean is the header labelled selections[3], and uses the blank
        // builder only while mLifeJson is null.
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                createItemView(list.get(j), mLifeJson == null, list.get(0).getLabel().equals(selections[3]));
            }
        }

    }

    /**
     * Opens a full-screen preview of the uploaded certificate image by its path or URL.
     */
    private void previewZs() {

        Intent intent = new Intent(this, PicPreviewActivity.class);
        intent.putExtra("picpath", zsPicPath);
        startActivity(intent);
    }

    /**
     * Reopens the certificate source sheet when a ReSeleteZs event arrives; EventBus delivers it
     * on the main thread because zhengshuSelect touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReSeleteZs event) {
        zhengshuSelect();

    }


    /**
     * Fills a RadioGroup with one button per option and keeps bean.value equal to the checked
     * option's key. For the postor and jy_xingzhi fields, checking the option labelled "个人"
     * switches to the personal contact group and any other option switches to the merchant group.
     * Null or empty option lists add nothing.
     */
    private void initRadio(RadioGroup radioGroup, List<VidJsonBean> vidsBeans, final PublishStoreBean bean, String value) {
        if (vidsBeans != null && vidsBeans.size() > 0) {
            for (final VidJsonBean title : vidsBeans) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                radioButton.setText(title.getValue());
                //设置radioButton字体大小
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                //去除默认radiobutton
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(BaseUtils.dip2px(this, 15), 0, 0, 0);
                radioButton.setTextColor(getResources().getColor(R.color.titleblack));
                radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                radioButton.setBackgroundDrawable(null);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.publish_radiobutton_selector), null, null, null);
                radioButton.setCompoundDrawablePadding(BaseUtils.dip2px(this, 8));
                // setChecked later in this method fires this listener too, so preselection already
                // writes the key and may swap the contact group.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            bean.setValue(title.getKey());
                            if (bean.getField().equals("jy_xingzhi") || bean.getField().equals("postor")) {
                                if (title.getValue().equals("个人")) {
                                    switchPostor(false, viewIsCreate);
                                } else {
                                    switchPostor(true, viewIsCreate);
                                }

                            }


                        }
                    }
                });
                radioGroup.addView(radioButton);
            }

            // With a stored value the matching key is checked, or index 0 when none matches.
            // Because the stored value is written after setChecked, the bean keeps it even when no
            // option has that key.
            if (!TextUtils.isEmpty(value)) {
                int selectIndex = 0;

                for (int i = 0; i < vidsBeans.size(); i++) {
                    if (vidsBeans.get(i).getKey().equals(value)) {
                        selectIndex = i;
                        break;
                    }

                }


                ((RadioButton) radioGroup.getChildAt(selectIndex)).setChecked(true);
                bean.setValue(value);
            } else {
                // With no stored value and a known dealer, postor rows preselect the first option
                // whose label contains "商家"; every other case checks option 0, so a radio row
                // never starts empty.
                boolean isDelaer = bean.getField().equals("jy_xingzhi") || bean.getField().equals("postor");
                int selectIndex = 0;
                if (dealerObject != null && isDelaer) {
                    for (int i = 0; i < vidsBeans.size(); i++) {
                        if (vidsBeans.get(i).getValue().contains("商家")) {
                            selectIndex = i;
                            break;
                        }
                    }
                }

                ((RadioButton) radioGroup.getChildAt(selectIndex)).setChecked(true);
                bean.setValue(vidsBeans.get(selectIndex).getKey());

            }


        }
    }

	// 红色的简单多选
	private View buildCheckBoxRed(final PublishStoreBean bean) {
		// Builds a free multi-select of option chips whose value is the selected keys joined by
		// commas in option order; with keys a, b, c and chips 0 and 2 selected the value is "a,c".
		// Chips map to options by index because they are added in list order.
		View view_due = getLayoutInflater().inflate(
				R.layout.life_publish_checkbox_red, m_ll_publish, false);
		TextView lable_view = (TextView) view_due
				.findViewById(R.id.tv_label);
		lable_view.setText(bean.getLabel());
		final AutoLabelUI labelUI = (AutoLabelUI) view_due
				.findViewById(R.id.label_view);
		final List<VidJsonBean> beans = getDataByVid(bean.getVid());
		// 数据回显
		String beans_key = this.getFieldStr(mLifeJson, bean.getField());
		// A stored comma list such as "a,c" reselects the matching chips; unknown keys are
		// ignored, yet the bean keeps the stored string unchanged.
		labelUI.clear();
		if (beans != null && beans.size() > 0) {
			for (VidJsonBean sb : beans) {
				labelUI.addLabelCheck(sb.getValue());
			}
			labelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
				@Override
				public void onClickLabel(Label label, int position) {
					if (label.isSelected()) {
						label.setSelected(false);
					} else {
						label.setSelected(true);
					}
					List<Label> labels = labelUI.getLabels();
					int size = labels.size();
					String temp = "";
					// Rebuilds the whole value from all chips on every tap, and the check after
					// this loop removes the trailing comma only when something is selected, so
					// clearing every chip gives an empty value.
					for (int i = 0; i < size; i++) {
						if (labels.get(i).isSelected()) {
							temp += beans.get(i).getKey() + ",";
						}
					}
					if (!TextUtils.isEmpty(temp)) {
						temp = temp.substring(0, temp.length() - 1);
					}
					bean.setValue(temp);
				}
			});
			if (!TextUtils.isEmpty(beans_key)) {
				String[] arr = beans_key.split(",");
				int i_size = beans.size();
				for (String st : arr) {
					for (int i = 0; i < i_size; i++) {
						if (beans.get(i).getKey().equals(st)) {
							labelUI.getLabel(i).setSelected(true);
							break;
						}
					}
				}
				bean.setValue(beans_key);
			}
		}
		return view_due;
	}

	/**
	 * 输入框为空时显示推荐标题的弹出视图 (tid 281 / 283)
	 */
	private void showTitilePop(final EditText et_value, View fieldView) {

		// Only the two categories that have recommendation formulas in getReCommentTitle show the
		// suggestion, and only while the title is empty.
		if (tid == 281 || tid == 283) {

			if (TextUtils.isEmpty(et_value.getText().toString())) {


				// First focus inflates the suggestion into the title row's container and wires it
				// up; later focuses only refresh the text, which still refers to the first title
				// row.
				if (popLifeTitle == null) {
					popLifeTitle = getLayoutInflater().inflate(
							R.layout.pop_publish_title, null);
					layouttitleRoot = (LinearLayout) fieldView
							.findViewById(R.id.layout_publish_title);
					layouttitleRoot.removeAllViews();
					layouttitleRoot.addView(popLifeTitle);

					// Any change to the title hides the suggestion for good and restores the
					// container's top padding, so the row collapses back to its plain layout.
					et_value.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							popLifeTitle.setVisibility(View.GONE);
							layouttitleRoot
									.setPadding(
											0,
											BaseUtils
													.dip2px(getApplicationContext(),
															27.0F), 0, 0);
						}
					});
					// Tapping the suggestion copies the most recent recommendation into the title,
					// which also fires the watcher above and hides the suggestion.
					popLifeTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							et_value.setText(publishTitle);
						}
					});
				}
				TextView tv_publish_title = (TextView) popLifeTitle
						.findViewById(R.id.tv_title);
				// Recomputed on each focus so that it reflects the fields chosen since the last
				// time; an empty result leaves the suggestion hidden.
				publishTitle = this.getReCommentTitle();
				if (!TextUtils.isEmpty(publishTitle)) {
					tv_publish_title.setText("推荐标题：" + publishTitle);
					layouttitleRoot.setPadding(0, 0, 0, 0);
					popLifeTitle.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 取得推荐的标题
	 */
	private String getReCommentTitle() {
		// Joins the suburb text with labels of already chosen fields. tid 281 uses trade, company
		// name and service type separated by spaces; other categories branch on pet_trade, and the
		// default pet formula adds a count with the unit "只", so a pet_nums of 2 gives "2只"
		// followed by sex, breed and post type.
		String recommentTitle = "";
		switch (tid) {
			case 281:
				recommentTitle = global_placa
						+ " "
						+ this.getFromValue("hangye")
						+ " "
						+ this.getFromValue("companyname")
						+ " "
						+ this.getFromValue("service_type");
				break;
			default:
				switch (pet_trade) {
					case "1550482542":
						recommentTitle = global_placa
								+ " "
								+ this.getFromValue("breed")
								+ this.getFromValue("post_type");
						break;
					default:
						recommentTitle = global_placa
								+ " "
								+ (TextUtils.isEmpty(this.getFromValue("pet_nums")) ? ""
								: (this.getFromValue("pet_nums") + "只"))
								+ this.getFromValue("pet_sex")
								+ this.getFromValue("breed")
								+ this.getFromValue("post_type");
						break;
				}
				break;
		}
		return recommentTitle;
	}

	/**
	 * 取得 mListData 中的值
	 */
	private String getFromValue(String key) {
		// Looks the field up only in mListData.get(1), the second group. A plain field returns its
		// raw value; an option field returns the label whose key equals the stored value, and with
		// no match the search goes on and the result is "".
		String ret_val = "";
		// Recommended titles can therefore only use fields that the definitions place in the
		// second group.
		ArrayList<PublishStoreBean> ss = mListData.get(1);
		for (PublishStoreBean bean : ss) {
			if (bean.getField().equals(key)) {
				if (TextUtils.isEmpty(bean.getVid())) {
					ret_val = bean.getValue();
					break;
				} else {
					List<VidJsonBean> vlist = getDataByVid(bean.getVid());
					if (vlist != null && vlist.size() > 0) {
						for (VidJsonBean vj : vlist) {
							if (vj.getKey().equals(bean.getValue())) {
								return vj.getValue();
							}
						}
					}
				}
			}
		}
		return ret_val;
	}

	/**
	 * 隐藏day项
	 */
	private void hideDay(DatePicker datePicker) {
		((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(1).setVisibility(View.GONE);
		((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(2).setVisibility(View.GONE);
	}

    /**
     * Mirrors an edit box into its bean. One leading "$" is dropped so price boxes that show "$50"
     * after losing focus store "50".
     */
    class MyTextWatcher implements TextWatcher {

        private PublishStoreBean bean;

        public MyTextWatcher(PublishStoreBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.startsWith("$")) {
                str = s.toString().substring(1);
            }
            bean.setValue(str);
        }
    }

    /**
     * Builds the row for one bean of a new post, dispatching on the bean's type, and on its field
     * for the suburb row; fieldStr is empty for most new posts but holds values when a draft or
     * dealer defaults exist. Every row ends up tagged, starred when required, and appended to
     * m_ll_publish in the tail below. Types that match no branch and image rows for tid 164
     * produce no view at all.
     */
    private void createPublishView(PublishStoreBean bean, boolean isSecond) {
        View v = null;
        String fieldStr = getFieldStr(mLifeJson, bean.getField());
        if (bean.getType().equals("image") && 164 != tid) {
            // The certificate field gets a status row instead of a photo grid. A stored value
            // moves it straight to state 3, so a tap previews rather than uploads.
            if (bean.getField().equals("zhengshu")) {
                v = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = v.findViewById(R.id.tv_status);
                TextView tvLabel = v.findViewById(R.id.tv_label);
                tvLabel.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }

                // State 2 opens the source sheet, state 3 previews, and state 1, an upload in
                // progress, ignores the tap.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                // Regular photo grid; initPhotoComponent binds the shared grid fields
                // noScrollgridview, adapter and m_rl_add_select to this row.
                v = getLayoutInflater().inflate(R.layout.life_publish_image, m_ll_publish, false);
                initPhotoComponent(v);
            }
        } else if (bean.getType().trim().equals("image_1") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                v = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = v.findViewById(R.id.tv_status);
                TextView tvLabel = v.findViewById(R.id.tv_label);
                tvLabel.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                // Grid variant tagged with its field and marked isNew, so the separate add tile
                // stays visible even after media is chosen.
                v = getLayoutInflater().inflate(R.layout.life_publish_radio_1, m_ll_publish, false);
                v.setTag(R.id.tag_first, bean.getField());
                TextView tv_label = v.findViewById(R.id.tv_label);
                tv_label.setText(bean.getLabel());
                isNew = true;
                initPhotoComponent_1(v);
            }
        } else if (bean.getType().equals("text") || bean.getType().equals("number")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_edittext, m_ll_publish, false);
            TextView tv_label = v.findViewById(R.id.tv_label);
            EditText et_value = v.findViewById(R.id.et_value);
            ImageView iv_left_icon = v.findViewById(R.id.iv_left_icon);
            if (bean.getType().equals("text")) {
                if (!TextUtils.isEmpty(bean.getNote())) {
                    et_value.setHint(bean.getNote());
                }

                // The title hint about the 4 to 30 character length disappears while focused and
                // returns on blur; focusing also may show the recommended title.
                if (bean.getField().equals("title")) {
                    et_value.setHint("字数在4-30个字之间");
                    final View finalView = v;
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                                showTitilePop(et_value, finalView);
                            } else {
                                et_value.setHint("字数在4-30个字之间");
                            }
                        }
                    });
                }

                if (bean.getField().equals("minday")) {
                    et_value.setHint("周");
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                            } else {
                                et_value.setHint("周");
                            }
                        }
                    });
                }

                // Price fields show "$" only when not focused: blur turns "50" into "$50" and
                // focus strips it back, while MyTextWatcher keeps the bean at "50". Blurring an
                // empty box shows "$", which the watcher stores as "".
                if (bean.getField().equals("jiage") || bean.getField().equals("salary")) {
                    final String hint;
                    if (tid == 163) {
                        hint = "/周 面议请填0";
                    } else if (tid == 167) {
                        hint = "/小时 面议请填0";
                    } else {
                        hint = "价格 面议请填0";
                    }
                    et_value.setHint(hint);

                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                                String str = et_value.getText().toString().startsWith("$") ? et_value.getText().toString().substring(1) :
                                        et_value.getText().toString();
                                et_value.setText(str);
                            } else {
                                et_value.setHint(hint);
                                String str = "$" + et_value.getText().toString();
                                et_value.setText(str);
                            }
                        }
                    });
                }

                if (bean.getField().equals("delivery_costs")) {
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                String str = et_value.getText().toString().startsWith("$") ? et_value.getText().toString().substring(1) :
                                        et_value.getText().toString();
                                et_value.setText(str);
                            } else {
                                String str = "$" + et_value.getText().toString();
                                et_value.setText(str);
                            }
                        }
                    });
                }

                // Contact rows start with the logged-in user's nickname, email or phone in both
                // text and bean; LoginUser.LOGIN_USER_BEAN must not be null here.
                if (bean.getField().equals("contact")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_contact);
                }
                if (bean.getField().equals("email")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getEmail());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getEmail());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_email);
                }
                if (bean.getField().equals("mobile")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getMobile());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getMobile());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_contact_phone);
                }
                if (bean.getField().equals("telephone")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_telephone);
                }
                if (bean.getField().equals("qq")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_qq);
                }
                if (bean.getField().equals("weixin")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_weixin);
                }
            }
            // The definition's keyboard value picks the input type; anything other than number,
            // phone or email gets plain text.
            if (bean.getKeyboard().equals("number")) {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.getKeyboard().equals("phone")) {
                et_value.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.getKeyboard().equals("email")) {
                et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                et_value.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            et_value.addTextChangedListener(new MyTextWatcher(bean));
            // Edit mode shows the bean's current value; new posts start blank, except the account
            // defaults set above.
            if (!ispublish) {
                et_value.setText(bean.getValue());
            }
            tv_label.setText(bean.getLabel());

            // With Google Play services available, the address row is replaced by a tap row that
            // opens TakeawayLocationActivity, and the edit box built above is discarded. Without
            // them, the address stays typed text.
            if (bean.getField().equals("address")) {
                //判断Google服务是否可用
                GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                int isAvailable = api.isGooglePlayServicesAvailable(this);
                if (isAvailable == ConnectionResult.SUCCESS) {
                    v = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
                    v.setTag(R.id.tag_first, bean.getField());
                    TextView tv_lab = v.findViewById(R.id.tv_label);
                    tv_lab.setText(bean.getLabel());
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewTag = bean.getField();

                            Intent i = new Intent(LifePublishActivity.this, TakeawayLocationActivity.class);
                            startActivityForResult(i, 2457);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        }
                    });
                }
            }
        } else if (bean.getType().equals("taxonomy-single")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_right_radio, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            // Radio choices render inline; initRadio preselects either the stored key or the first
            // option.
            initRadio((RadioGroup) v.findViewById(R.id.radio_group), getDataByVid(bean.getVid()), bean, fieldStr);
        } else if (bean.getType().equals("taxonomy-checkbox-red")) {
            v = buildCheckBoxRed(bean);
        } else if (bean.getField().equals("global_placa")) {
            // Matched on the field name and only after the image, text, single and red-checkbox
            // types, so any other suburb definition lands here. The row has two taps: the suburb
            // list and the city picker.
            v = getLayoutInflater().inflate(R.layout.life_publish_suburb, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            final TextView tv_value = v.findViewById(R.id.tv_value);
            RelativeLayout rl_item = v.findViewById(R.id.rl_item);
            rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewTag = bean.getField();

                    Intent i = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                    // The previously chosen suburb key, stored on the label's tag by
                    // onActivityResult, is passed so the list can show it as chosen.
                    String sort = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                    i.putExtra("domain_id", domain_id);
                    i.putExtra(LifePublishSortViewActivity.KEY, sort);
                    startActivityForResult(i, 1638);

                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_no);
                }
            });
            final TextView tv_value_suburb = v.findViewById(R.id.tv_value_suburb);
            // The city starts as the current city and is overridden by a stored "domain_id"; a
            // non-numeric stored id throws from parseInt.
            domain_id = CityEnum.CURRENT_CITY_TID;
            String mdoamin_id = getFieldStr(mLifeJson, "domain_id");
            if (!TextUtils.isEmpty(mdoamin_id)) {
                domain_id = Integer.parseInt(mdoamin_id);
            }
            String cityName = TidUtils.getCityNameByTid(domain_id);
            tv_value_suburb.setText(cityName);
            tv_value.setText(TidUtils.getCityValueBytid(fieldStr, domain_id));
            View rl_item_suburb = v.findViewById(R.id.rl_item_suburb);
            // Opens the city picker; its DOMAIN_SELECT result changes domain_id and clears the
            // suburb, which belongs to the old city.
            rl_item_suburb.setOnClickListener(v1 -> {
                viewTag = bean.getField();
                Intent intent = new Intent(LifePublishActivity.this, LifePublishDomainActivity.class);
                intent.putExtra(LifePublishSortViewActivity.KEY, "" + domain_id);
                intent.putExtra("field", "domain_id");
                startActivityForResult(intent, DOMAIN_SELECT);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            });
        } else if (bean.getType().equals("taxonomy-dropdown") || bean.getType().equals("taxonomy-checkbox") || bean.getType().equals("dialog")) {
            // Shared arrow row for dropdown, checkbox and dialog types; the click decides what
            // opens, and every branch sets viewTag first so the result finds this row.
            v = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());

            final TextView tv_value = v.findViewById(R.id.tv_value);
            RelativeLayout rl_item = v.findViewById(R.id.rl_item);
            rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewTag = bean.getField();

                    if (bean.getType().equals("taxonomy-dropdown")) {
                        if (bean.getField().equals("global_placa")) {
                            Intent i = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                            String sort = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                            i.putExtra(LifePublishSortViewActivity.KEY, sort);
                            startActivityForResult(i, 1638);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else if (bean.getField().equals("huxing")) {
                            // LifePublishListSelectorActivity reads this static flag, so it must
                            // be set before launch; true means single choice, and the result comes
                            // back under 2184.
                            LifePublishListSelectorActivity.CONFIG_RADIO = true;
                            Intent i = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                            String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                            i.putExtra("key", value);
                            i.putExtra("vid", bean.getVid());
                            startActivityForResult(i, 2184);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else if (bean.getField().equals("university")) {
                            // School search returns a ContactsBean under 3822, whose id becomes
                            // the value and whose name becomes the displayed text.
                            viewTag = bean.getField();
                            Log.i("viewTag+SSSSS", viewTag + "   " + bean.getField());
                            Intent i = new Intent(LifePublishActivity.this, SearchSchoolFrom.class);
                            startActivityForResult(i, 3822);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else {
                            // Any other dropdown opens a bottom list popup of the options. More
                            // than 8 options cap the height at 450dp and scroll, up to 8 wrap
                            // their content, and no options give a zero-height popup.
                            View popRadioView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                            ListView listview = popRadioView.findViewById(R.id.listview);
                            final List<VidJsonBean> list = getDataByVid(bean.getVid());
                            listview.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                            int height;
                            if (list == null || list.isEmpty()) {
                                height = 0;
                            } else {
                                if (list.size() > 8) {
                                    height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                                } else {
                                    height = LayoutParams.WRAP_CONTENT;
                                }
                            }
                            final PopupWindow mPopRadio = new PopupWindow(popRadioView, LayoutParams.MATCH_PARENT, height);
                            // Resizing for the soft keyboard keeps the list above it; this builder
                            // sets that on both of its popups while createEditView does not.
                            mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                            mPopRadio.setFocusable(true);
                            mPopRadio.setOutsideTouchable(true);
                            mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            /**
                             * 监听PopWindow的显示与消失，用于设置窗口透明度
                             */
                            mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                // Hides the dim overlay whenever the popup closes, including taps
                                // outside it, since rl_black is shown when the popup opens.
                                @Override
                                public void onDismiss() {
                                    mPopRadio.dismiss();
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Stores the option key and shows its label, so the model
                                    // keeps ids while the user sees text.
                                    bean.setValue(list.get(i).getKey());
                                    tv_value.setText(list.get(i).getValue());

                                    if (mPopRadio != null) {
                                        mPopRadio.dismiss();
                                    }

                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });

                            mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // Shows the dim layer behind the popup; every close path above hides
                            // it again.
                            findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getType().equals("taxonomy-checkbox")) {
                        // Multi-choice mode for the same selector activity; the chosen keys come
                        // back under 2184 and are stored as the bean value.
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent i = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                        String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                        i.putExtra("key", value);
                        i.putExtra("vid", bean.getVid());
                        startActivityForResult(i, 2184);

                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    } else if (bean.getType().equals("dialog")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        // Sends the current items as a Serializable; the edited list comes back
                        // under 4095 and replaces imageInfos.
                        Intent i = new Intent(LifePublishActivity.this, PublishCourseActivity.class);
                        i.putExtra("data", (Serializable) imageInfos);
                        startActivityForResult(i, 4095);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    }
                }
            });
        } else if (bean.getType().equals("taxonomy-radio")) {
            LogUtils.logi("LifePublishActivity","单选框viewTag",viewTag+"   "+bean.getField()+"   "+bean.getValue());
            v = getLayoutInflater().inflate(R.layout.life_publish_radio, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());

            final TextView tv_value = v.findViewById(R.id.tv_value);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "group" field picks through GroupChoiceActivity and shares request code
                    // 1638 with the suburb list, so both results are written to the bean named by
                    // viewTag.
                    if (bean.getField().equals("group")) {
                        viewTag = bean.getField();

                        Intent i = new Intent(LifePublishActivity.this, GroupChoiceActivity.class);
                        String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                        i.putExtra("TAG", value);
                        i.putExtra("VID", bean.getVid());
                        startActivityForResult(i, 1638);

                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    } else {
                        viewTag = bean.getField();
                        // Same bottom list popup as for dropdowns; the measured density is only
                        // logged.
                        View popRadioView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                        ListView listview = popRadioView.findViewById(R.id.listview);
                        final List<VidJsonBean> list = getDataByVid(bean.getVid());
                        listview.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                        float density = getResources().getDisplayMetrics().density;
                        int height;
                        if (list == null || list.isEmpty()) {
                            height = 0;
                        } else {
                            if (list.size() > 8) {
                                height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                            } else {
                                height = LayoutParams.WRAP_CONTENT;
                            }
                        }
                        LogUtils.logi("LifePublishActivity","density value"+density);
                        final PopupWindow mPopRadio = new PopupWindow(popRadioView, LayoutParams.MATCH_PARENT, height);
                        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        mPopRadio.setFocusable(true);
                        mPopRadio.setOutsideTouchable(true);
                        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        /**
                         * 监听PopWindow的显示与消失，用于设置窗口透明度
                         */
                        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mPopRadio.dismiss();
                                findViewById(R.id.rl_black).setVisibility(View.GONE);
                            }
                        });
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                bean.setValue(list.get(i).getKey());
                                tv_value.setText(list.get(i).getValue());

                                // For book_version, the two listed option keys hide the newold and
                                // book_notes rows and any other key shows them; checkText exempts
                                // those two fields, so hidden rows never block publishing.
                                if (bean.getField().equals("book_version")) {
                                    if (list.get(i).getKey().equals("1546937581") || list.get(i).getKey().equals("1546937589")) {
                                        findGroupView(m_ll_publish, "newold").setVisibility(View.GONE);
                                        findGroupView(m_ll_publish, "book_notes").setVisibility(View.GONE);
                                    } else {
                                        findGroupView(m_ll_publish, "newold").setVisibility(View.VISIBLE);
                                        findGroupView(m_ll_publish, "book_notes").setVisibility(View.VISIBLE);
                                    }
                                }

                                if (mPopRadio != null) {
                                    mPopRadio.dismiss();
                                }

                                findViewById(R.id.rl_black).setVisibility(View.GONE);
                            }
                        });

                        mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (bean.getType().equals("taxonomy-slide")) {
            // Shows a date picker with two of its columns hidden by hideDay, and stores only the
            // four-digit year string from getYear as the value.
            v = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            final TextView tv_label = v.findViewById(R.id.tv_label);
            final TextView tv_value = v.findViewById(R.id.tv_value);
            tv_label.setText(bean.getLabel());
            // Prefills both bean and text from the stored value, which is empty for a fresh post.
            bean.setValue(fieldStr);
            tv_value.setText(fieldStr);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    View popDateView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    DatePicker datePicker = popDateView.findViewById(R.id.datepicker);
                    hideDay(datePicker);

                    // Date popups are a fixed 265dp high and do not dim the background, unlike the
                    // list popups.
                    final PopupWindow mPopDate = new PopupWindow(popDateView, LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String month;
                                // getMonth is zero-based, hence the +1; single digits get a
                                // leading zero, so month index 2 becomes "03".
                                int mon = datePicker.getMonth() + 1;
                                if (mon < 10) {
                                    month = "0" + mon;
                                } else {
                                    month = "" + mon;
                                }
                                String day;
                                int da = datePicker.getDayOfMonth();
                                if (da < 10) {
                                    day = "0" + da;
                                } else {
                                    day = "" + da;
                                }

                                // Only the year is stored and shown, even though month and day are
                                // read from the picker.
                                String dateStr = datePicker.getYear()  + "";
                                bean.setValue(dateStr);
                                tv_value.setText(dateStr);
                                mPopDate.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    mPopDate.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("calendar")) {
            // Dates use the yyyy-MM-dd pattern in the default locale; the same formatter both
            // formats today's date and parses the picked one.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            v = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            final TextView tv_label = v.findViewById(R.id.tv_label);
            final TextView tv_value = v.findViewById(R.id.tv_value);
            tv_label.setText(bean.getLabel());
            // The indate field starts at today's date in both text and bean, so it is never empty
            // and isEdited ignores it.
            if (bean.getField().equals("indate")) {
                tv_value.setText(sdf.format(new Date()));
                bean.setValue(tv_value.getText().toString());
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logi("LifePublishActivity", "calendarviewTag", viewTag + "   " + bean.getVid());

                    View popDateView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popDateView.findViewById(R.id.datepicker);

                    final PopupWindow mPopDate = new PopupWindow(popDateView, LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String month;
                                // Builds a zero-padded yyyy-MM-dd string so that it both parses
                                // with sdf and compares equal to sdf.format for today's date.
                                int mon = datePicker.getMonth() + 1;
                                if (mon < 10) {
                                    month = "0" + mon;
                                } else {
                                    month = "" + mon;
                                }
                                String day;
                                int da = datePicker.getDayOfMonth();
                                if (da < 10) {
                                    day = "0" + da;
                                } else {
                                    day = "" + da;
                                }
                                String dateStr = datePicker.getYear() + "-" + month + "-" + day;

                                // A picked date after now is stored. Today's date, which parses to
                                // midnight and so is not after now, is stored as well.
                                // Earlier dates change nothing.
                                if (sdf.parse(dateStr).after(new Date())) {
                                    bean.setValue(dateStr);
                                    tv_value.setText(dateStr);
                                } else if (dateStr.equals(sdf.format(new Date()))) {
                                    bean.setValue(dateStr);
                                    tv_value.setText(dateStr);
                                }
                                mPopDate.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    mPopDate.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("long-text")) {
            // Multi-line text with no prefill in this builder; every change goes into the bean
            // through MyTextWatcher.
            v = getLayoutInflater().inflate(R.layout.life_publish_edittext2, m_ll_publish, false);
            TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            EditTextWithScrollView et_value = v.findViewById(R.id.et_value);
            // tid 173 keeps the hint from the layout; every other category clears it.
            if (tid != 173) {
                et_value.setHint("");
            }
            et_value.addTextChangedListener(new MyTextWatcher(bean));
        } else if (bean.getType().equals("custom_title")) {
            // Section header row; its bean has no field, so it carries no value.
            v = getLayoutInflater().inflate(R.layout.life_publish_selection_title, m_ll_publish, false);
            TextView tv_label_tab = v.findViewById(R.id.tv_label_tab);
            tv_label_tab.setText(bean.getLabel());
        } else if (bean.getType().equals("taxonomy-label")) {
            // Chip picker with at most three selections; the value is the chosen keys joined by
            // commas in option order.
            v = getLayoutInflater().inflate(R.layout.life_publish_selection_label, m_ll_publish, false);
            AutoLabelUI label_view = v.findViewById(R.id.label_view);
            final List<VidJsonBean> list = getDataByVid(bean.getVid());
            label_view.clear();
            if (list != null && list.size() > 0) {
                for (VidJsonBean jsonBean : list) {
                    label_view.addLabel(jsonBean.getValue());
                }

                label_view.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                    @Override
                    public void onClickLabel(Label lab, int position) {
                        // Tapping a selected chip deselects it and restores the normal color, but
                        // the bean keeps its previous value until another chip is selected.
                        if (lab.isSelected()) {
                            lab.setSelected(false);
                            lab.getTextView().setTextColor(getResources().getColor(R.color.text_main_color));
                        } else {
                            List<Label> labs = label_view.getLabels();
                            //找出被选中的个数
                            int selectCount = 0;
                            // Counts current selections and stops early once past 2. Two selected
                            // give 2, so a third is allowed; three selected give 3, which shows
                            // the tip instead.
                            for (Label label : labs) {
                                if (label.isSelected()) {
                                    selectCount++;
                                }
                                if (selectCount > 2) {
                                    break;
                                }
                            }
                            if (selectCount <= 2) {
                                lab.setSelected(true);
                                lab.getTextView().setTextColor(getResources().getColor(R.color.white));

                                String valuestr = "";
                                int size = labs.size();
                                for (int i = 0; i < size; i++) {
                                    if (labs.get(i).isSelected()) {
                                        valuestr = valuestr + list.get(i).getKey() + ",";
                                    }
                                }
                                // Safe to cut the last character here, because the chip just
                                // selected guarantees at least one key followed by a comma.
                                String value = valuestr.substring(0, valuestr.length() - 1);
                                bean.setValue(value);
                            } else {
                                showNewsTips("已超过标签最大选择数量");
                            }


                        }
                    }
                });

                // Reselects chips from a stored comma list, colors them, and keeps the stored
                // string as the value.
                if (!TextUtils.isEmpty(fieldStr)) {
                    String[] split = fieldStr.split(",");
                    int size = list.size();
                    for (String s : split) {
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getKey().equals(s)) {
                                label_view.getLabel(i).setSelected(true);
                                label_view.getLabel(i).getTextView().setTextColor(this.getResources().getColor(R.color.white));
                                break;
                            }
                        }
                    }
                    bean.setValue(fieldStr);
                }
            }
        }

        // Shared tail for every row type. The tag_second flag marks contact rows for switchPostor,
        // a red asterisk marks required fields, and the row is appended in model order.
        if (v != null) {
            v.setTag(R.id.tag_second, isSecond);
            TextView tv_label = v.findViewById(R.id.tv_label);
            if (tv_label != null) {
                if (bean.getRequire().equals("1")) {
                    tv_label.setText(Html.fromHtml(tv_label.getText().toString() + "<font color='#FF0000'>*</font>"));
                }
            }

            m_ll_publish.addView(v);

            // Touching any row moves focus to that row, which blurs an open edit box and runs its
            // blur handlers, such as adding the "$". Returning false lets the row's own click
            // handling continue.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    return false;
                }
            });
        }
    }

    /**
     * Builds rows prefilled from mLifeJson; createItemView uses it for edits, restored drafts and
     * dealer defaults. It follows the same type dispatch as createPublishView, but most branches
     * copy the stored value into both the widget and the bean.
     */
    private void createEditView(final PublishStoreBean bean, boolean isLast) {
        String fieldStr = getFieldStr(mLifeJson, bean.getField());
        View view = null;
        // Certificate and photo grid rows work as in the blank builder, except that the grid fills
        // itself from mLifeJson inside initPhotoComponent.
        if (bean.getType().equals("image") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                view = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = view.findViewById(R.id.tv_status);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*选择证书*/
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {

                view = getLayoutInflater().inflate(R.layout.life_publish_image, m_ll_publish, false);
                initPhotoComponent(view);
            }

        } else if (bean.getType().trim().equals("image_1") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                view = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = view.findViewById(R.id.tv_status);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*选择证书*/
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                view = getLayoutInflater().inflate(R.layout.life_publish_radio_1, m_ll_publish, false);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                initPhotoComponent_1(view);
            }

        } else if (bean.getType().equals("text") || bean.getType().equals("number")) {
            //对于带邮箱或电话等做特殊处理
            view = getLayoutInflater().inflate(R.layout.life_publish_edittext, m_ll_publish, false);
            // In this builder the title branch skips the keyboard chain below, so the title keeps
            // the layout's input type.
            TextView tvTitle = view.findViewById(R.id.tv_label);
            EditText etContent = view.findViewById(R.id.et_value);
            ImageView ivIcon = view.findViewById(R.id.iv_left_icon);
            //标题
            if (bean.getField().equals("title")) {
                // Same length hint and recommended-title popup as in the blank builder.
                etContent.setHint("字数在4-30个字之间");
                final View finalView = view;
                etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            etContent.setHint("");
                            showTitilePop(etContent, finalView);
                        } else {
                            etContent.setHint("字数在4-30个字之间");
                        }
                    }
                });
            } else if (bean.getKeyboard().equals("number")) {
                try {
                    // Price and delivery handlers are set only for number-keyboard fields here,
                    // with the same "$" on blur and stripping on focus.
                    if (bean.getField().equals("jiage") || bean.getField().equals("salary")) {
                        final String hint;
                        if (tid == 163) {
                            hint = "/周 面议请填0";
                        } else if (tid == 167) {
                            hint = "/小时 面议请填0";
                        } else
                            hint = "价格 面议请填0";
                        etContent.setHint(hint);
                        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    etContent.setHint("");
                                    etContent.setText(etContent.getText().toString().startsWith("$") ? etContent.getText().toString().substring(1) : etContent.getText().toString());
                                } else {
                                    etContent.setHint(hint);
                                    etContent.setText("$" + etContent.getText().toString());
                                }
                            }
                        });
                    }
                    if (bean.getField().equals("delivery_costs")) {
                        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    etContent.setText(etContent.getText().toString().startsWith("$") ? etContent.getText().toString().substring(1) : etContent.getText().toString());
                                } else {
                                    etContent.setText("$" + etContent.getText().toString());
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.getKeyboard().equals("phone")) {
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.getKeyboard().equals("email")) {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Attached before the text is set, so the setText below also writes the value into the
            // bean.
            etContent.addTextChangedListener((new MyTextWatcher(bean)));

            // Account defaults are applied first but are overwritten below by the stored value,
            // even an empty one, in both the text and the bean.
            if (bean.getField().equals("contact")) {
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getNickyname());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_contact);
            }

            if (bean.getField().equals("email")) {
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getEmail());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getEmail());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_email);
            }
            if (bean.getField().equals("mobile")) {
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getMobile());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getMobile());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_contact_phone);
            }
            if (bean.getField().equals("telephone")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_telephone);
            }
            if (bean.getField().equals("qq")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_qq);
            }
            if (bean.getField().equals("weixin")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_weixin);
            }

            try {
                tvTitle.setText(bean.getLabel());
                // Stored value wins over any default, for example a saved mobile number replaces
                // the account's number.
                etContent.setText(fieldStr);
                etContent.addTextChangedListener((new MyTextWatcher(bean)));
                // With Play services the typed address row is replaced by a location picker row
                // that shows the stored address.
                if (bean.getField().equals("address")) {
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    int googlePlay = googleApiAvailability.isGooglePlayServicesAvailable(this);
                    if (googlePlay == ConnectionResult.SUCCESS) {
                        view = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
                        view.setTag(R.id.tag_first, bean.getField());
                        TextView tvLabel = view.findViewById(R.id.tv_label);
                        tvLabel.setText(bean.getLabel());
                        TextView tvValue = view.findViewById(R.id.tv_value);
                        tvValue.setText(fieldStr);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /*地图定位*/
                                viewTag = bean.getField();
                                Intent intent = new Intent(LifePublishActivity.this, TakeawayLocationActivity.class);
                                startActivityForResult(intent, 2457);
                                LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                            }
                        });
                    }
                }
            } catch (Exception u) {
                u.printStackTrace();
            }
        } else if (bean.getType().equals("taxonomy-single")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_right_radio, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            RadioGroup radioGroup = view.findViewById(R.id.radio_group);
            // The stored key preselects its option; a missing vid leaves the list null and no
            // buttons are added.
            ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
            initRadio(radioGroup, list, bean, fieldStr);
        } else if (bean.getType().equals("taxonomy-checkbox-red")) {
            view = buildCheckBoxRed(bean);
        } else if (bean.getField().equals("global_placa")) {
            // Suburb row as in the blank builder, but the bean also receives the stored suburb key
            // at the end.
            view = getLayoutInflater().inflate(R.layout.life_publish_suburb, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            RelativeLayout rlItem = view.findViewById(R.id.rl_item);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    Intent intent = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                    String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                    intent.putExtra("domain_id", domain_id);
                    intent.putExtra(LifePublishSortViewActivity.KEY, key);
                    startActivityForResult(intent, 1638);
                    LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            });
            TextView tvSuburb = view.findViewById(R.id.tv_value_suburb);
            // domain_id is reset on each suburb row build, so the stored city decides what is sent
            // on publish.
            domain_id = CityEnum.CURRENT_CITY_TID;
            String domainStr = getFieldStr(mLifeJson, "domain_id");
            if (!TextUtils.isEmpty(domainStr)) {
                domain_id = Integer.parseInt(domainStr);
            }
            tvSuburb.setText(TidUtils.getCityNameByTid(domain_id));
            tvValue.setText(TidUtils.getCityValueBytid(fieldStr, domain_id));
            view.findViewById(R.id.rl_item_suburb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    Intent intent = new Intent(LifePublishActivity.this, LifePublishDomainActivity.class);
                    intent.putExtra(LifePublishSortViewActivity.KEY, "" + domain_id);
                    intent.putExtra("field", "domain_id");
                    startActivityForResult(intent, DOMAIN_SELECT);
                    LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            });
            bean.setValue(fieldStr);
        } else if (bean.getType().equals("taxonomy-dropdown") || bean.getType().equals("taxonomy-checkbox")
                || bean.getType().equals("dialog") ) {
            view = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            // Parses a stored "title|path,title|path" list into imageInfos, which is cleared
            // first. A missing path becomes "null.jpg", and each play URL is the stored
            // "domainUrl" plus the path, so "A|x.mp4,B" gives items A with x.mp4 and B with
            // null.jpg. An empty value yields one item with an empty title.
            if (bean.getType().equals("dialog")) {
                String[] aa = fieldStr.split(",");
                imageInfos.clear();
                for (int i = 0; i < aa.length; i++) {
                    String bad = aa[i];
                    // The pipe is escaped because split takes a regular expression.
                    String[] bb = bad.split("\\|");
                    PublishCourseActivity.ImageInfo videoBean = new PublishCourseActivity.ImageInfo();
                    videoBean.title = bb[0];
                    try {
                        videoBean.path = bb[1];
                    } catch (Exception e) {
                        videoBean.path = "null.jpg";
                    }
                    Log.i("publishfiledSSSSSSSSSSSSSSSS", videoBean.title + "AAA" + getFieldStr(mLifeJson, "domainUrl") + videoBean.path);
                    videoBean.playurl = getFieldStr(mLifeJson, "domainUrl") + videoBean.path;
                    imageInfos.add(videoBean);
                }
                /**
                 * 刷新设置后的样式
                 */
                String str = "";
                // Titles are shown separated by spaces, each with a rounded gray chip span;
                // indexOf finds the first occurrence, so two equal titles both style the first
                // one.
                if (view != null) {
                    for (PublishCourseActivity.ImageInfo te : imageInfos) {
                        str += te.title + " ";
                    }
                    SpannableString spantext = new SpannableString(str);
                    for (PublishCourseActivity.ImageInfo te : imageInfos) {
                        int start = str.indexOf(te.title);
                        int end = start + te.title.length();
                        /**
                         *设置标签样式
                         */
                        spantext.setSpan(new RoundBackgroundColorSpan(this, Color.parseColor("#EFEFEF"),
                                Color.parseColor("#333333")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvValue.setText(spantext);
                }
                bean.setValue(fieldStr);
            } else {
            try {
                // Other arrow rows show the label for the stored id or ids from TidUtils.
                if (bean.getField().equals("global_placa")) {
                    tvValue.setText(TidUtils.getCityValueBytid(fieldStr));
                } else {
                    String value = TidUtils.getLabelByTid(fieldStr);
                    // For a comma list of ids the labels' spaces become full-width commas and the
                    // last character is dropped.
                    if (fieldStr.contains(",")) {
                        value = value.replace(" ", "，");
                        value = value.substring(0, value.length() - 1);
                    }
                    tvValue.setText(value);
                }
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "taxonomy-dropdown" + e.getMessage());
            }
            bean.setValue(fieldStr);}
            // Click handling repeats the blank builder's dispatch: selector activities, school
            // search, course list or an inline popup.
            RelativeLayout rlItem = view.findViewById(R.id.rl_item);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    if (bean.getType().equals("taxonomy-dropdown")) {
                        if (bean.getField().equals("global_placa")) {
                            Intent intent = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                            String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                            intent.putExtra(LifePublishSortViewActivity.KEY, key);
                            startActivityForResult(intent, 1638);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else if (bean.getField().equals("huxing")) {
                            LifePublishListSelectorActivity.CONFIG_RADIO = true;
                            Intent intent = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                            String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                            intent.putExtra("key", key);
                            intent.putExtra("vid", bean.getVid());
                            startActivityForResult(intent, 2184);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else if (bean.getField().equals("university")) {
                            //学校
                            viewTag = bean.getField();
                            Log.i("viewTag+SSSSS", viewTag + "   " + bean.getField());
                            Intent intent = new Intent(LifePublishActivity.this, SearchSchoolFrom.class);
                            startActivityForResult(intent, 3822);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else {
                            //选择器控件
                            viewTag = bean.getField();
                            View popView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                            ListView listView = popView.findViewById(R.id.listview);
                            final ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
                            listView.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                            int height;
                            if (list == null || list.isEmpty()) {
                                height = 0;
                            } else {
                                if (list.size() > 8) {
                                    height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                                } else {
                                    height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                }
                            }
                            final PopupWindow mPopRadio = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, height);
                            mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                            mPopRadio.setFocusable(true);
                            mPopRadio.setOutsideTouchable(true);
                            mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mPopRadio.dismiss();
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    bean.setValue(list.get(position).getKey());
                                    tvValue.setText(list.get(position).getValue());

                                    if (mPopRadio != null) {
                                        mPopRadio.dismiss();
                                    }
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });
                            mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getType().equals("taxonomy-checkbox")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent intent = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                        String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                        intent.putExtra("key", key);
                        intent.putExtra("vid", bean.getVid());
                        startActivityForResult(intent, 2184);
                        LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    } else if (bean.getType().equals("dialog")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent intent = new Intent(LifePublishActivity.this, PublishCourseActivity.class);
                        intent.putExtra("data", (Serializable) imageInfos);
                        startActivityForResult(intent, 4095);
                        LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }

                }
            });
        } else if (bean.getType().equals("taxonomy-radio")) {
            // The radio row shows the label for the stored id and keeps the id as the value.
            view = getLayoutInflater().inflate(R.layout.life_publish_radio, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            String value = TidUtils.getLabelByTid(fieldStr);
            tvValue.setText(value);
            if (bean.getField().equals("book_version")) {
                // The 500ms delay lets rows added after this one, newold and book_notes, exist
                // before findGroupView looks them up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (fieldStr.equals("1546937581") || fieldStr.equals("1546937589")) {
                            findGroupView(m_ll_publish, "newold").setVisibility(View.GONE);
                            findGroupView(m_ll_publish, "book_notes").setVisibility(View.GONE);
                        } else {
                            findGroupView(m_ll_publish, "newold").setVisibility(View.VISIBLE);
                            findGroupView(m_ll_publish, "book_notes").setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }
            bean.setValue(fieldStr);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                    ListView listView = popView.findViewById(R.id.listview);
                    final ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
                    listView.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                    int height;
                    if (list == null || list.isEmpty()) {
                        height = 0;
                    } else {
                        if (list.size() > 8) {
                            height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                        } else {
                            height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    }

                    final PopupWindow mPopRadio = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, height);
                    mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopRadio.setFocusable(true);
                    mPopRadio.setOutsideTouchable(true);
                    mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopRadio.dismiss();
                            findViewById(R.id.rl_black).setVisibility(View.GONE);
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            bean.setValue(list.get(position).getKey());
                            tvValue.setText(list.get(position).getValue());

                            if (bean.getField().equals("book_version")) {
                                if (list.get(position).getKey().equals("1546937581") || list.get(position).getKey().equals("1546937589")) {
                                    findGroupView(m_ll_publish, "newold").setVisibility(View.GONE);
                                    findGroupView(m_ll_publish, "book_notes").setVisibility(View.GONE);
                                } else {
                                    findGroupView(m_ll_publish, "newold").setVisibility(View.VISIBLE);
                                    findGroupView(m_ll_publish, "book_notes").setVisibility(View.VISIBLE);
                                }
                            }

                            if (mPopRadio != null) {
                                mPopRadio.dismiss();
                            }
                            findViewById(R.id.rl_black).setVisibility(View.GONE);
                        }
                    });
                    mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                }
            });
        } else if (bean.getType().equals("taxonomy-slide")) {
            // Year-only picker as in the blank builder, prefilled from the stored value.
            view = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            TextView tvName = view.findViewById(R.id.tv_label);
            final TextView tvDate = view.findViewById(R.id.tv_value);
            tvName.setText(bean.getLabel());
            bean.setValue(fieldStr);
            tvDate.setText(fieldStr);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popView.findViewById(R.id.datepicker);
                    hideDay(datePicker);
                    final PopupWindow mPopDate = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int month = datePicker.getMonth() + 1;
                                String m;
                                if (month < 10) {
                                    m = "0" + month;
                                } else {
                                    m = month + "";
                                }

                                int day = datePicker.getDayOfMonth();
                                String d;
                                if (day < 10) {
                                    d = "0" + day;
                                } else {
                                    d = day + "";
                                }
                                String dd = "" + datePicker.getYear();
                                bean.setValue(dd);
                                tvDate.setText(dd);
                                mPopDate.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    });
                    mPopDate.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("calendar")) {
            // Calendar row whose bean starts with the stored date string.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            view = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            TextView tvName = view.findViewById(R.id.tv_label);
            final TextView tvDate = view.findViewById(R.id.tv_value);
            tvName.setText(bean.getLabel());
            bean.setValue(fieldStr);
            if (bean.getField().equals("indate")) {
                // For indate the bean starts as today's date. A stored value that parses replaces
                // it in both the label and the bean. A stored value that fails to parse is logged
                // and both keep today.
                tvDate.setText(sdf.format(new Date()));
                bean.setValue(tvDate.getText().toString());
                if (BaseUtils.isEmptyStr(fieldStr)) {
                    tvDate.setText(sdf.format(new Date()));
                } else {
                    try {
                        Date date = sdf.parse(fieldStr);
                        tvDate.setText(sdf.format(date));
                        bean.setValue(tvDate.getText().toString());
                    } catch (Exception e) {
                        LogUtils.logi("LifePublishActivity", "date parse error ====" + bean.getField());
                    }
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择器控件
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popView.findViewById(R.id.datepicker);
                    final PopupWindow mPopDate = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int month = datePicker.getMonth() + 1;
                                String m;
                                if (month < 10) {
                                    m = "0" + month;
                                } else {
                                    m = month + "";
                                }

                                int day = datePicker.getDayOfMonth();
                                String d;
                                if (day < 10) {
                                    d = "0" + day;
                                } else {
                                    d = day + "";
                                }
                                // A future date updates both text and bean. Today's date updates
                                // only the text, so the bean keeps its previous value; earlier
                                // dates change nothing.
                                String dd = datePicker.getYear() + "-" + m + "-" + d;
                                if (sdf.parse(dd).after(new Date())) {
                                    bean.setValue(dd);
                                    tvDate.setText(dd);
                                } else if (dd.equals(sdf.format(new Date()))) {
                                    tvDate.setText(dd);
                                }
                                mPopDate.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    });
                    mPopDate.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("long-text")) {
            // Multi-line text prefilled from the stored value; an empty stored value leaves the
            // box blank but still writes "" into the bean.
            view = getLayoutInflater().inflate(R.layout.life_publish_edittext2, m_ll_publish, false);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            EditText etContent = view.findViewById(R.id.et_value);
            etContent.addTextChangedListener((new MyTextWatcher(bean)));
            if (tid != 173) {
                etContent.setHint("");
            }

            bean.setValue(fieldStr);
            if (!BaseUtils.isEmptyStr(fieldStr)) {
                etContent.setText(fieldStr);
            }
        } else if (bean.getType().equals("custom_title")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_selection_title, m_ll_publish, false);
            TextView tvLabel = view.findViewById(R.id.tv_label_tab);
            tvLabel.setText(bean.getLabel());
        } else if (bean.getType().equals("taxonomy-label")) {
            // Three-chip picker as in the blank builder; the counting loop below breaks once it
            // passes 2 and blocks a fourth selection the same way.
            view = getLayoutInflater().inflate(R.layout.life_publish_selection_label, m_ll_publish, false);
            final AutoLabelUI ui = view.findViewById(R.id.label_view);
            final List<VidJsonBean> labelStringList = getDataByVid(bean.getVid());
            ui.clear();
            if (labelStringList != null && labelStringList.size() > 0) {
                for (VidJsonBean s : labelStringList) {
                    ui.addLabel(s.getValue());
                }
                ui.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                    @Override
                    public void onClickLabel(Label label, int pos) {
                        if (label.isSelected()) {
                            label.setSelected(false);
                            label.getTextView().setTextColor(getResources().getColor(R.color.text_main_color));
                        } else {
                            List<Label> labels = ui.getLabels();
                            int count = 0;
                            Iterator<Label> it = labels.iterator();
                            while (it.hasNext()) {
                                if (it.next().isSelected()) {
                                    count++;
                                    if (count > 2) {
                                        break;
                                    }
                                }
                            }
                            if (count > 2) {
                                showNewsTips("已超过标签最大选择数量");
                            } else {
                                label.setSelected(true);
                                label.getTextView().setTextColor(getResources().getColor(R.color.white));
                                int len = labels.size();
                                String keys = "";
                                for (int i = 0; i < len; i++) {
                                    if (labels.get(i).isSelected()) {
                                        keys += labelStringList.get(i).getKey() + ",";
                                    }
                                }
                                // Safe because the chip selected just above guarantees a trailing
                                // comma to remove.
                                keys = keys.substring(0, keys.length() - 1);
                                bean.setValue(keys);
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(fieldStr)) {
                    String[] aa = fieldStr.split(",");
                    int len = labelStringList.size();
                    for (String b : aa) {
                        for (int i = 0; i < len; i++) {
                            if (labelStringList.get(i).getKey().equals(b)) {
                                ui.getLabel(i).setSelected(true);
                                ui.getLabel(i).getTextView().setTextColor(getResources().getColor(R.color.white));
                                break;
                            }
                        }
                    }
                    bean.setValue(fieldStr);
                }
            }
        }


        // Same shared tail: contact flag, required star, append in model order and focus on touch.
        if (view != null) {
            view.setTag(R.id.tag_second, isLast);
            View view1 = view.findViewById(R.id.tv_label);
            if (view1 != null) {
                TextView tvLabel = (TextView) view1;
                if (bean.getRequire().equals("1")) {
                    tvLabel.setText(Html.fromHtml(tvLabel.getText().toString() + "<font color='#FF0000'>*</font>"));
                }
            }
            m_ll_publish.addView(view);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus(); //获取焦点
                    return false;
                }
            });
        }
    }


    /**
     * Reads a field as a string and returns "" on any failure, including a null object or a
     * missing key, so callers can treat empty and absent alike. org.json's getString turns numbers
     * into text, so a stored 5 becomes "5".
     */
    private String getFieldStr(JSONObject object, String fieldName) {
        String value;
        try {
            value = object.getString(fieldName);
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "getFieldStr lifeInfo e", e.getMessage());
            value = "";
        }
        return value;
    }

    //从缓存的表单配置中取当前分类的字段名称
    private String getNameInForm(String fieldName) {
        // Reads data.form.<fieldName>.<tid> from the cached definitions. It returns the category's
        // label, possibly empty, or null when the field or the tid has no entry.
        try {
            String cache = FileUtil.readCacheFile(AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext())
                    .getPath() + "/" + FileUtil.NODE_FIELDS_FILE);
            JSONObject form = new JSONObject(cache).getJSONObject("data").getJSONObject("form");
            if (form.has(fieldName)) {
                JSONObject fieldJson = form.getJSONObject(fieldName);
                if (fieldJson.has("" + tid)) {
                    return fieldJson.getString("" + tid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds one row through the publish or the edit builder. Certificate fields outside the contact
     * group are first checked against the form config: no entry drops the row and clears its
     * required flag, an empty entry keeps the label, and any other text becomes the label.
     */
    private void createItemView(PublishStoreBean bean, boolean isPublish, boolean skipFormLookup) {
        if (bean.getField().equals("zhengshu") && !skipFormLookup) {
            String nameInForm = getNameInForm("zhengshu");
            if (nameInForm == null) {
                // Clearing require keeps checkText from demanding a value for a row that was never
                // shown.
                bean.setRequire("0");
                return;
            }
            if (!nameInForm.equals("")) {
                bean.setLabel(nameInForm);
            }
        }
        if (bean.getField().equals("cretID") && !skipFormLookup) {
            // The bean field "cretID" is looked up under the config key "certID"; a change to
            // either spelling must keep the two in step.
            String nameInForm = getNameInForm("certID");
            if (nameInForm == null) {
                bean.setRequire("0");
                return;
            }
            if (!nameInForm.equals("")) {
                bean.setLabel(nameInForm);
            }
        }
        if (isPublish) {
            createPublishView(bean, skipFormLookup);
        } else {
            createEditView(bean, skipFormLookup);
        }
    }

    /**
     * Turns a vid into its option list from MainActivity.lifeVidJson, one VidJsonBean per key and
     * label, in the order DataUtil.sortedIterator gives. An empty vid, a missing entry or a null
     * lifeVidJson all return null, and callers treat null as no options.
     */
    private ArrayList<VidJsonBean> getDataByVid(String vid) {
        try {
            if (BaseUtils.isEmptyStr(vid)) {
                return null;
            }
            ArrayList<VidJsonBean> list = new ArrayList<>();
            JSONObject vidJson = MainActivity.lifeVidJson.getJSONObject("" + vid);
            Iterator iterator = DataUtil.sortedIterator(vidJson.keys());
            new VidJsonBean();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                VidJsonBean bean = new VidJsonBean();
                bean.setValue(vidJson.getString(key));
                bean.setKey(key);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "initAreaOption e", e.getMessage());
            return null;
        }
    }

    /**
     * Routes the clicks registered with this activity as listener, matching the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                // Publishing needs a login; otherwise a login prompt dialog is shown instead.
                if (BaseUtils.isUserLogin(this)) {
                    boolean result;
                    result = checkText();

                    if (result) {
                        // Only the first tap submits; later taps are ignored until the reply or an
                        // error clears isNowPublish.
                        if (!isNowPublish) {
                            isNowPublish = true;
                            okHttpAddPostInfo();
                        }
                    } else {
                        isNowPublish = false;
                    }

                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
            case R.id.tv_hint:
                showDialog();
                break;
            case R.id.backBtn:
                backRemind(false);
                break;
            case R.id.rl_add_select:
                pictureSelect();
                break;
        }

    }

    //发布提示弹出框
    public void showDialog() {
        // Shows the posting notice as a dialog stretched to the display width; both the close icon
        // and the confirm text just cancel it.
        alertDialog = new Dialog(this, R.style.publish_close_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.publish_dialog_hint, m_rl_root, false);

        alertDialog.setContentView(dialogView);
        alertDialog.show();

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        alertDialog.getWindow().setAttributes(lp);

        ImageView close_iv = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView ok_tv = (TextView) dialogView.findViewById(R.id.tv_ok);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Cancels and forgets the notice dialog when one exists; calling it again does nothing.
     */
    public void cancelAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Sends the post and routes the reply through handleMessage. The spinner dialog is created
     * once, cannot be cancelled by the user, and is dismissed on every outcome.
     */
    private void okHttpAddPostInfo() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LifePublishActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("帖子详情上传中...");
        }
        progressDialog.show();
        // The reply is observed on the main thread, because handleMessage updates views and starts
        // activities.
        new LifeRepository().addPost(getMultipartBody1(), tid, fromYellowPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(LifePublishActivity.this) {
                    @Override
                    protected void active(JSONObject resultJson) {
                        try {
                            String status = resultJson.optString("status");
                            isNowPublish = false;
                            LogUtils.logi("LifePublishActivity", "status", status);
                            // Only status "200" counts as success. It posts TestEvent(2182) for
                            // other listeners and then runs the success branch; any other status
                            // shows the server's message through the failure branch.
                            if (status.equals("200")) {
                                String sonje = resultJson.optJSONObject("data").optString("no_au");
                                LogUtils.logi("LifePublishActivity", "帖子内容 no_au", sonje);
                                TestEvent event = new TestEvent(2182);
                                EventBus.getDefault().post(event);
                                LogUtils.logi("LifePublishActivity", "帖子内容 更新成功 resultJson", resultJson.toString());
                                Message message = new Message();
                                message.obj = resultJson;
                                message.what = UPDATE_INFO_MSG;
                                handleMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = resultJson;
                                message.what = UPDATE_INFO_FAIL;
                                handleMessage(message);
                            }
                        } catch (Exception e) {
                            isNowPublish = false;
                            LogUtils.logi("LifePublishActivity", "帖子内容 更新失败 e", e.getMessage());
                            progressDialog.dismiss();
                        }
                    }

                    // Network and server errors end up here. Only a ResultException has a message
                    // meant for the user and is shown; others just close the spinner.
                    @Override
                    public void onError(Throwable t) {
                        isNowPublish = false;
                        progressDialog.dismiss();
                        if (t instanceof ResultException) {
                            showNewsTips(t.getMessage());
                        }
                    }
                });

    }


    /**
     * Builds the flat string map sent as the post. It holds fixed session and location fields, the
     * media lists, "_id" when editing, every bean's field and value, and pet_trade for tid 283.
     * Bean values are written last, so a field with the same name as an earlier key replaces it.
     */
    private Map<String, String> getMultipartBody1() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("classify", tid + "");
        params.put("domain_id", domain_id + "");
        params.put("ip", BaseUtils.getIp(this));
        params.put("lat", mLat + "");
        params.put("lng", mLng + "");
        params.put("loc_lat", BaseUtils.getLat() + "");
        params.put("loc_lng", BaseUtils.getLng() + "");
        params.put("sbID", BaseUtils.getImei(this));
        // Photo URLs become server paths: a URL whose path is /u/1.jpg is stored back into the
        // Photo as "u/1.jpg". Entries ending in ".mp4" are sent as video, and if there are several
        // the last one wins; empty upload paths, such as the add tile or unfinished uploads, are
        // skipped.
        if (!selectedImages.isEmpty()) {
            photoList.clear();
            Photo temp = null;
            for (Photo photo : selectedImages) {
                if (photo.getUploadPath().toLowerCase().startsWith("http")) {
                    try {
                        photo.setUploadPath(new URL(photo.getUploadPath()).getPath().substring(1));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (!BaseUtils.isEmptyStr(photo.getUploadPath())) {
                    if (photo.getUploadPath().endsWith(".mp4")) {
                        temp = photo;
                    } else {
                        photoList.add(photo.getUploadPath());
                    }
                }
            }
            // Puts the joined photo paths into the photo or pictures bean before the bean loop
            // below copies every bean into the map; reversing the two would send stale photos.
            setPublishBeanValue(pictures(), listToString(photoList));
            if (temp != null) {
                params.put("video", temp.getUploadPath());
                params.put("videopic", temp.getPhoto());
            }
        }

        // Edit mode sends the post id so the server updates instead of creating; a missing "_id"
        // is only logged.
        if (!ispublish) {
            try {
                params.put("_id", mLifeJson.getString("_id"));
                LogUtils.logi("LifePublishActivity", "publish_id" + mLifeJson.getString("_id"));
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "_id 获取失败" + e.getMessage());
            }
        }
        LogUtils.logi("LifePublishActivity", "publishversion1110");
        LogUtils.logi("LifePublishActivity", "publishclassify" + tid);
        LogUtils.logi("LifePublishActivity", "publishdomain_id" + CityEnum.CURRENT_CITY_TID);
        LogUtils.logi("LifePublishActivity", "publishphoto" + listToString(photoList));
        LogUtils.logi("LifePublishActivity", "publiship" + BaseUtils.getIp(this));
        LogUtils.logi("LifePublishActivity", "publishlat" + mLat);
        LogUtils.logi("LifePublishActivity", "publishlng" + mLng);
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishStoreBean bean = list.get(j);
                // The certificate URL is reduced to its path the same way, and the bean is changed
                // in place.
                if (bean.getField().equals("zhengshu")) {
                    String zhengshu = bean.getValue();
                    if (zhengshu.toLowerCase().startsWith("http")) {
                        try {
                            bean.setValue(new URL(zhengshu).getPath().substring(1));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                  // Only beans with a field are sent, so headers are skipped; an empty value is
                  // sent as "".
                  if (!BaseUtils.isEmptyStr(bean.getField())) {
                    if (BaseUtils.isEmptyStr(bean.getValue())) {
                        bean.setValue("");
                    }
                    params.put(bean.getField(), bean.getValue());
                    LogUtils.logi("LifePublishActivity", "publishfiledSSSSSSSSSSSSSSSS" + bean.getField() + "-----value" + bean.getValue());
                }

            }
        }

        if (tid == 283) {
            params.put("pet_trade", pet_trade);
        }

        return params;
    }

    //使用逗号将list拼成string
    private String listToString(List<String> list) {
        // Joins with commas and then strips every space, so ["a.jpg", "b c.jpg"] gives
        // "a.jpg,bc.jpg" and an empty list gives "".
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                str += list.get(i) + ",";
            } else {
                str += list.get(i);
            }
        }
        str = str.trim().replace(" ", "");
        LogUtils.logi("LifePublishActivity", "listToString", str);
        return str;
    }

    //使用逗号将array拼成string
    private String arrayToString(String[] array) {
        // Joins array items with commas, with no separator after the last; an empty array gives
        // "".
        String str = "";
        for (int i = 0; i < array.length; i++) {
            if (i < array.length - 1) {
                str += array[i] + ",";
            } else {
                str += array[i];
            }

        }
        LogUtils.logi("LifePublishActivity", "HElementType.CHECKBOX_EL = 7 arrayToString", str);
        return str;
    }


    //检查内容
    private boolean checkText() {

        // Copies an uploaded certificate into its bean first, so the required check below sees it.
        if (!TextUtils.isEmpty(zsPicPath)) {
            setPublishBeanValue("zhengshu", zsPicPath);
        }
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishStoreBean bean = list.get(j);
                if (!BaseUtils.isEmptyStr(bean.getField())) {
                    LogUtils.logi("LifePublishActivity", "checkText field" + bean.getField() + "------ value" + bean.getValue());
                    // Stops at the first required field that is empty, in row order, and shows its
                    // label with "必填!". Photos, newold and book_notes are never demanded, because
                    // media and hidden book rows can legally be empty.
                    if (bean.getRequire().equals("1") && BaseUtils.isEmptyStr(bean.getValue())) {
                        if (!bean.getField().equals(pictures()) && !bean.getField().equals("newold") &&
                                !bean.getField().equals("book_notes")) {    //图片、是否全新和book_notes不做必填检查
                            showNewsTips(bean.getLabel() + "必填!");
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Shows a short non-cancellable tip that closes itself after 2 seconds through an RxJava timer
     * observed on the main thread.
     */
    private void showNewsTips(String tips) {
        final Dialog confirmDialog = new Dialog(LifePublishActivity.this, R.style.TipsDialog);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        View confirmView = LayoutInflater.from(LifePublishActivity.this).inflate(R.layout.tips_dialog, null);
        confirmDialog.setContentView(confirmView);
        TextView confirmTitle = (TextView) confirmView.findViewById(R.id.confirm_title);
        confirmTitle.setText(tips);
        confirmDialog.show();
        Flowable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> confirmDialog.dismiss());
    }

    /**
     * Binds the controls that exist before the form is built: the notice link, the row container,
     * the agreement text and the publish button.
     */
    private void initComponent() {
        //必读提示
        m_tv_hint = (TextView) findViewById(R.id.tv_hint);
        m_tv_hint.setOnClickListener(this);

        // This container is where every form row is added and where switchPostor and findGroupView
        // look for rows.
        m_ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 0);

        //点击查看发帖协议
        TextView publishAgreement = (TextView) findViewById(R.id.publish_agreement);
        String strConfirm = publishAgreement.getText().toString();
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(strConfirm);
        String colorText = "「今日澳洲APP信息发布协议」";
        // Colors only the bracketed agreement phrase, which is found by searching the label's own
        // text; the whole label opens the agreement article.
        int sIndex = strConfirm.indexOf(colorText);
        int eIndex = colorText.length() + sIndex;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E15F45"));
        sBuilder.setSpan(colorSpan, sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        publishAgreement.setText(sBuilder);

        publishAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openNews(LifePublishActivity.this, "101709556325009", "0", "信息发布协议", "", "信息发布协议");
            }
        });


        m_btn_publish = (TextView) findViewById(R.id.btn_publish);
        m_btn_publish.setOnClickListener(this);
        // Gives the publish button a red pill background with a 20dp corner radius built in code.
        int btnpublishradius = BaseUtils.dip2px(this, 20.0F);
        int btnpubishColor = Color.parseColor("#e22a1e");
        GradientDrawable btngd = new GradientDrawable();
        btngd.setColor(btnpubishColor);
        btngd.setCornerRadius(btnpublishradius);
        m_btn_publish.setBackground(btngd);
    }

    /**
     * Name of the photo-list field: "pictures" for tid 173 and "photo" for every other category;
     * sending, validating, saving and prefilling all use it.
     */
    private String pictures() {
         if (tid == 173) {
            return "pictures";
        }
        return "photo";
    }

    /**
     * Sets up the compact image_1 grid. In edit mode it appends the stored video, then the stored
     * pictures, then an add tile to the static selectedImages list; new posts show the grid only
     * once something is added.
     */
    private void initPhotoComponent_1(View dialogView) {

        noScrollgridview = (MyGridView) dialogView.findViewById(R.id.noScrollgridview);
        m_rl_add_select = dialogView.findViewById(R.id.rl_add_select);
        // Tags the tile with "1", the marker that identifies this compact variant.
        m_rl_add_select.setTag("1");

        m_rl_add_select.setOnClickListener(this);


        if (mLifeJson != null) {
            // A stored video becomes the first grid item, keeping its cover image in the Photo's
            // photo field.
            String video = getFieldStr(mLifeJson, "video");
            String videopic = getFieldStr(mLifeJson, "videopic");
            if (!BaseUtils.isEmptyStr(video)) {
                Photo p = new Photo();
                p.setPath(video);
                p.setMimetype("video");
                p.setUploadPath(video);
                p.setPhoto(videopic);
                selectedImages.add(p);
            }
            List<String> pics = getPhotoList(mLifeJson, pictures());


            if ((pics != null && !pics.isEmpty())) {
                for (int i = 0; i < pics.size(); i++) {
                    Photo photo = new Photo();
                    photo.setPath(pics.get(i));
                    photo.setUploadPath(pics.get(i));
                    photo.setMimetype("image");
                    selectedImages.add(photo);
                }
                // An add tile is appended only while under the limit and when the last item is
                // real: 3 pictures with a limit of 9 give 4 entries, and 9 pictures get no tile.
                if (selectedImages.size() < Config.getLifePicsLimit() &&
                        !BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                    Photo photo = new Photo();
                    photo.setPath("");
                    selectedImages.add(photo);
                }
            }

        }

        if (selectedImages.isEmpty()) {
            noScrollgridview.setVisibility(View.GONE);
        } else {
            noScrollgridview.setVisibility(View.VISIBLE);
        }
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);

        // Category 9999 never shows the grid.
        if (tid == 9999) {
            noScrollgridview.setVisibility(View.GONE);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(LifePublishActivity.this, R.layout.item_published_grida_1);
        noScrollgridview.setAdapter(adapter);
        if (!ispublish) {
            adapter.update(selectedImages);
        }
        // Grid item clicks only ask for storage permissions under request code 63 when they are
        // missing; picking and previewing are handled by each cell's own listeners.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int PERMISSION_WRITE = ActivityCompat.checkSelfPermission(LifePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int PERMISSION_READ = ActivityCompat.checkSelfPermission(LifePublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                if (PERMISSION_WRITE != PackageManager.PERMISSION_GRANTED || PERMISSION_READ != PackageManager.PERMISSION_GRANTED) {
                    // 没有读写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                    ActivityCompat.requestPermissions(LifePublishActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
                }
            }
        });
    }

    /**
     * Sets up the full photo grid with its separate add-select tile. Stored media is loaded into
     * selectedImages just as in initPhotoComponent_1, and exactly one of grid and tile is visible.
     */
    private void initPhotoComponent(View contentView) {
        noScrollgridview = (MyGridView) contentView.findViewById(R.id.noScrollgridview);
        m_rl_add_select = contentView.findViewById(R.id.rl_add_select);
        m_tv_add_count = (TextView) contentView.findViewById(R.id.tv_add_count);
        // The hint quotes the shared limit set in onCreate.
        m_tv_add_count.setText("添加照片 ，最多" + Config.getLifePicsLimit() + "张");
        m_rl_add_select.setOnClickListener(this);
        if (mLifeJson != null) {
            String video = getFieldStr(mLifeJson, "video");
            String videopic = getFieldStr(mLifeJson, "videopic");
            if (!BaseUtils.isEmptyStr(video)) {
                Photo photo = new Photo();
                photo.setPath(video);
                photo.setMimetype("video");
                photo.setUploadPath(video);
                photo.setPhoto(videopic);
                selectedImages.add(photo);
            }
            List<String> picList = getPhotoList(mLifeJson, pictures());
            if (picList != null && !picList.isEmpty()) {
                for (int i = 0; i < picList.size(); i++) {
                    Photo photo = new Photo();
                    photo.setPath(picList.get(i));
                    photo.setUploadPath(picList.get(i));
                    photo.setMimetype("image");
                    selectedImages.add(photo);
                }
                if (selectedImages.size() < Config.getLifePicsLimit() && !BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                    Photo photo = new Photo();
                    photo.setPath("");
                    selectedImages.add(photo);
                }
            }
        }
        // The big add tile shows only while there is no media; afterwards the grid's own trailing
        // tile takes its place.
        if (selectedImages.isEmpty()) {
            noScrollgridview.setVisibility(View.GONE);
            m_rl_add_select.setVisibility(View.VISIBLE);
        } else {
            noScrollgridview.setVisibility(View.VISIBLE);
            m_rl_add_select.setVisibility(View.GONE);
        }
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        if (tid == 9999) {
            noScrollgridview.setVisibility(View.GONE);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(this, R.layout.item_published_grida);
        noScrollgridview.setAdapter(adapter);
        if (!ispublish) {
            adapter.update(selectedImages);
        }
        // As in the compact grid, item clicks only check storage permissions; 0x3f is the same
        // request code 63.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int permission = ActivityCompat.checkSelfPermission(LifePublishActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                int readper = ActivityCompat.checkSelfPermission(LifePublishActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED || readper != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LifePublishActivity.this, BaseUtils.PERMISSIONS_STORAGE, 0x3f);
                    return;
                }
            }
        });
    }

    /**
     * Returns the stored picture paths as strings, but only when the key is the photo field and
     * the array is non-empty. Any other key, an empty array, a missing key or a null object all
     * give null.
     */
    private List<String> getPhotoList(JSONObject lifeInfo, String key) {
        try {
            JSONArray array = lifeInfo.getJSONArray(key);
            List<String> list = new ArrayList();
            if (key.equals(pictures()) && array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i).toString());
                }
                return list;
            }
            return null;
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "getFieldStr lifeInfo e", e.getMessage());
        }
        return null;

    }



    /**
     * Shows the bottom sheet for the certificate source. Picking a local file uploads its path at
     * once, and capturing opens VideoRecorderActivity in picture-only mode with the result handled
     * under MSG_ZHENGSHU_SELECT.
     */
    private void zhengshuSelect() {
        View account_author_selector = this.getLayoutInflater().inflate(R.layout.publish_selector_video_dialog, null);
        // Hides one item of the shared media sheet layout for certificates.
        account_author_selector.findViewById(R.id.img_new).setVisibility(View.GONE);
        final PopupWindow mPopRadio = new PopupWindow(account_author_selector, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Closing the sheet by any route also hides the dim overlay that was shown with it.
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopRadio.dismiss();
                findViewById(R.id.rl_black).setVisibility(View.GONE);
            }
        });
        TextView tv_local = (TextView) account_author_selector.findViewById(R.id.tv_local);
        RelativeLayout rl_capture = (RelativeLayout) account_author_selector.findViewById(R.id.rl_capture);
        TextView close = (TextView) account_author_selector.findViewById(R.id.tv_cancel);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPopRadio != null) {
                        mPopRadio.dismiss();
                    }
                    // Asks GalleryFinal for at most one item; the first path returned is uploaded.
                    GalleryFinal.selectMedias(LifePublishActivity.this, 1, 1, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> list) {
                            if (list != null && list.size() > 0) {
                                uploadZhengshu(list.get(0).getPath());
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        rl_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
                Intent intent = new Intent(LifePublishActivity.this, VideoRecorderActivity.class);
                intent.putExtra("JUSTPIC", true);
                startActivityForResult(intent, MSG_ZHENGSHU_SELECT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
            }
        });
        // The sheet slides up from the bottom.
        mPopRadio.showAtLocation((View) this.findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
    }

    /**
     * 上传证书
     *
     * @param path
     */
    private void uploadZhengshu(String path) {
        // Uploads a certificate image. The row shows the uploading text in state 1, then the view
        // text in state 3 on success or the add text in state 2 on failure, so the user can retry.
        setUploadStatus("上传中", "#979797");
        zhengshuLoadStatus = 1;
        UpfileRepository repository = new UpfileRepository();
        repository.upimg(this, path, LoginUser.TOKEN, BaseUtils.getImei(this), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String[]>(this) {
                    @Override
                    protected void active(String[] strings) {
                        // The repository returns the file name at index 0 and the URL prefix at
                        // index 1; zsPicPath stores them joined as a full URL.
                        String fileName = strings[0];
                        String imgUrlHeader = strings[1];
                        zsPicPath = imgUrlHeader + fileName;
                        setUploadStatus("查看", "#333333");
                        zhengshuLoadStatus = 3;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Back in state 2, so the next tap reopens the source sheet; only server
                        // messages are shown to the user.
                        setUploadStatus("点击添加", "#D8D8D8");
                        zhengshuLoadStatus = 2;
                        if(e instanceof ResultException){
                            showNewsTips(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新状态
     *
     * @param text  文本信息
     * @param color 字体颜色
     */
    private void setUploadStatus(String text, String color) {
        // Runs on the UI thread so it can be called from any thread; the color is a hex string for
        // Color.parseColor, which throws on bad input.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(text);
                tvStatus.setTextColor(Color.parseColor(color));
            }
        });
    }

    /**
     * Shows the sheet for adding photos or video. Local picking merges new items into
     * selectedImages up to 9 in total, and capturing opens VideoRecorderActivity with a time limit
     * from the category settings.
     */
    private void pictureSelect() {
        View account_author_selector = this.getLayoutInflater().inflate(R.layout.publish_selector_video_dialog, null);
        final PopupWindow mPopRadio = new PopupWindow(account_author_selector, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopRadio.dismiss();
                findViewById(R.id.rl_black).setVisibility(View.GONE);
            }
        });
        final TextView tv_local = (TextView) account_author_selector.findViewById(R.id.tv_local);
        RelativeLayout rl_capture = (RelativeLayout) account_author_selector.findViewById(R.id.rl_capture);
        TextView close = (TextView) account_author_selector.findViewById(R.id.tv_cancel);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPopRadio != null) {
                        mPopRadio.dismiss();
                    }
                    // Counts only real items, so the add tile does not use up a slot; 4 items plus
                    // the tile allow 5 more picks.
                    int count = 0;
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (!BaseUtils.isEmptyStr(selectedImages.get(i).getPath())) {
                            count++;
                        }
                    }
                    GalleryFinal.selectMedias(LifePublishActivity.this, 9 - count, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> list) {

                            // The add tile is dropped, the new items are appended, and the grid's
                            // update adds a fresh tile when room remains.
                            List<Photo> newList = new ArrayList<>();
                            for (Photo pho : selectedImages) {
                                if (!BaseUtils.isEmptyStr(pho.getPath())) {
                                    newList.add(pho);
                                }
                            }
                            newList.addAll(list);
                            selectedImages.clear();
                            selectedImages.addAll(newList);
                            if (selectedImages != null && !selectedImages.isEmpty() && adapter != null) {
                                noScrollgridview.setVisibility(View.VISIBLE);
                                // The compact variant keeps its add tile; the full grid hides the
                                // big tile once media exists.
                                if (!isNew) {
                                    m_rl_add_select.setVisibility(View.GONE);
                                }
                                adapter.update(selectedImages);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        rl_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
                // Recording length comes from "vmtimes" of the tab entry whose id equals tid; a
                // missing entry or value leaves 0.
                int duration = 0;
                if (MainActivity.tabTypeJson != null) {
                    Iterator<String> it = MainActivity.tabTypeJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            JSONObject jo = MainActivity.tabTypeJson.getJSONObject(key);
                            if (jo.getInt("id") == tid) {
                                if (jo.has("vmtimes")) {
                                    String durations = jo.getString("vmtimes");
                                    if (!TextUtils.isEmpty(durations)) {
                                        duration = Integer.parseInt(durations);
                                    }
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(LifePublishActivity.this, VideoRecorderActivity.class);
                intent.putExtra("duration", duration);
                // tid 173 allows pictures only from the recorder.
                intent.putExtra("JUSTPIC", 173 == tid);
                startActivityForResult(intent, MSG_PIC_SELECT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
            }
        });
        // 0x51 is Gravity.BOTTOM combined with CENTER_HORIZONTAL, the same placement the other
        // sheets use.
        mPopRadio.showAtLocation((View) this.findViewById(R.id.rl_root), 0x51, 0, 0);
        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
    }

    /**
     * Grabs the sync frame nearest to the start of a video, local or streamed, and optionally
     * shrinks it. It returns null when the source cannot be read.
     */
    public Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network and widevine sources go through the overload that takes a header map, here
            // an empty one.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<>());
            } else {
                retriever.setDataSource(url);
            }
            // The sync frame nearest to time 0.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            isDownloading = false;
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            isDownloading = false;
            ex.printStackTrace();
        } finally {
            // The retriever is released whether or not a frame was read; release can throw, so
            // that is caught as well.
            try {
                isDownloading = false;
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                isDownloading = false;
                ex.printStackTrace();
            }
        }
        if (bitmap == null) return null;
        // Kind 1 scales the longest side down to 512 and keeps the aspect ratio: 1920x1080 becomes
        // 512x288. Smaller frames are returned unchanged.
        if (kind == 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == 3) {
            // Kind 3 center-crops to 96x96; flag 2 is ThumbnailUtils.OPTIONS_RECYCLE_INPUT, which
            // recycles the full frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, 2);
        }
        return bitmap;
    }

    /**
     * Dispatches server replies by "what" code. It is called directly from the network callbacks
     * on the main thread rather than through a Handler.
     */
    public void handleMessage(Message msg) {
        if (msg.what == REMAINING_COUNT) {
            // Marks the form as built so that later draft restores rebuild it in place.
            isEditable = true;
            // Reads the cached definitions first; initPublishData falls back to assets itself.
            initPublishData(false);
            // Hides the layout_temp view now that the form exists.
            findViewById(R.id.layout_temp).setVisibility(View.GONE);
            JSONObject object = (JSONObject) msg.obj;
            try {
                String remaining = object.getJSONObject("data").getString("title");
                TextView tv_remaining = (TextView) findViewById(R.id.remaining);
                tv_remaining.setText(remaining);
                TextView tv_tps = (TextView) findViewById(R.id.tv_tps);
                String tips = object.getJSONObject("data").getString("remark");
                if (!TextUtils.isEmpty(tips)) {
                    // The remark splits on "###" into up to three parts, with the middle one bold:
                    // "a###b###c" shows a, bold b, then c, and missing parts become empty.
                    String[] tpss = tips.split("###");
                    tv_tps.setText(Html.fromHtml("<font >" + tpss[0] + "</font><strong><font>" + (tpss.length > 1 ? tpss[1] : "") + "</font></strong><font >" + (tpss.length > 2 ? tpss[2] : "") + "</font>"));
                    tv_tps.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == LOAD_ADDRESS_SUCCESS) {
        } else if (msg.what == UPDATE_INFO_MSG) {
            try {
                JSONObject mPrams = new JSONObject();
                mPrams.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                mPrams.put("板块", fromYellowPage ? "黄页" : "生活");
                mPrams.put("分类", tname);
                UserUtils.recordEvent(this, "发布帖子", mPrams);
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "recordEvent e", e.getMessage());
            }
            // Success path: it dismisses the spinner, deletes this category's draft, and marks the
            // post published so that onStop will not save it again.
            try {
                progressDialog.setMessage("帖子详情完毕");
                progressDialog.dismiss();
                SharedPreferences preferences = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("LIFE_" + (tid == 283 ? (tid + pet_trade) : tid));
                editor.apply();
                isPublished = true;
                // Each of these keys is required; a missing one jumps to the catch, which only
                // logs, so no toast and no navigation follow.
                JSONObject lifePinfo = (JSONObject) msg.obj;
                String msgs = lifePinfo.getString("msg");
                JSONObject dataInfo = lifePinfo.getJSONObject("data");
                final String _id = dataInfo.getString("_id");
                String no_au = dataInfo.getString("no_au");
                String path = dataInfo.getString("path");
                String title = dataInfo.getString("title");
                String description = dataInfo.getString("description");
                // A non-empty message shows as a toast, and navigation happens only when the reply
                // also carries a post id.
                if (!BaseUtils.isEmptyStr(msgs)) {
                    Toast.makeText(this, msgs, Toast.LENGTH_SHORT).show();
                    if (!BaseUtils.isEmptyStr(_id)) {
                        publishCompleted(_id, path, title, description, no_au, lifePinfo.toString());
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "帖子详情完毕 e", e.getMessage());
            }
        } else if (msg.what == UPDATE_INFO_FAIL) {
            // Failure statuses close the spinner and let LoginUser.showDialog present the server's
            // reply.
            progressDialog.dismiss();
            LoginUser.showDialog(this, (JSONObject) msg.obj);
        }
    }

    /**
     * Announces the new post by broadcast, then opens the verification screen for users with
     * topic_automate 1, or otherwise a completion screen with sharing data.
     */
    private void publishCompleted(String _id, String share_path, String title, String share_description, String no_au, String msg) {
        sendBroadcast(new Intent().setAction("au.com.valtevio.today.publish.success.ACTION"));
        if (LoginUser.LOGIN_USER_BEAN != null && LoginUser.LOGIN_USER_BEAN.getTopic_automate() == 1) {
            Intent intent_to_VerificationActivit = new Intent(this, PublishVerificationActivity.class);
            BaseUtils.startActivity(this, intent_to_VerificationActivit, true);
        } else {
            Intent intent_to_success;
            // tid 164 has its own completion screen; every other category shares the generic one.
            if (tid == 164) {
                intent_to_success = new Intent(this, RentCompletedActivity.class);
            } else {
                intent_to_success = new Intent(this, PublishCompletedActivity.class);
            }
            LogUtils.log2i("LifePublishActivity", "id", _id, "tid", "" + tid);
            intent_to_success.putExtra("_id", _id);
            intent_to_success.putExtra("share_path", share_path);
            intent_to_success.putExtra("share_description", share_description);
            // The first media entry is offered for sharing, which can also be a video path.
            if (selectedImages.size() > 0) {
                LogUtils.logi("LifePublishActivity", "selectedImages.get(0).getPath()", selectedImages.get(0).getPath());
                intent_to_success.putExtra("share_img", selectedImages.get(0).getPath());
            }
            intent_to_success.putExtra("title", title);
            intent_to_success.putExtra("no_au", no_au);
            intent_to_success.putExtra("tid", tid);
            intent_to_success.putExtra("tname", tname);
            intent_to_success.putExtra("fromPublish", true);
            intent_to_success.putExtra("from_yellow_page", fromYellowPage);
            intent_to_success.putExtra("msg", msg);
            BaseUtils.startActivity(this, intent_to_success, true);
        }
    }

    /**
     * 申请弹出黑名单的弹窗
     */
    private void showBanDialog(String msg) {
        // Shows a one-button dialog that cannot be dismissed otherwise; confirming closes it and
        // finishes this screen, so a refused user cannot stay on the form.
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(rootView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
        dialog.getWindow().setAttributes(params);

        TextView titleTextView = rootView.findViewById(R.id.title);

        titleTextView.setText("提示？");
        TextView messageTextView = rootView.findViewById(R.id.message);
        messageTextView.setText(msg);

        TextView ok_go = rootView.findViewById(R.id.ok_go);
        ok_go.setText("确定");
        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        rootView.findViewById(R.id.cancel).setVisibility(View.GONE);
        rootView.findViewById(R.id.middle_line).setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Asks the server whether the user may post in this category. It fills dealerObject when the
     * reply has a usable dealer, and the reply then builds the form via handleMessage; a
     * server-side refusal shows the ban dialog instead.
     */
    private void okHttpCheckUserTopics() {
        Map<String, String> saveParams = new HashMap<>();
        // LoginUser.LOGIN_USER_BEAN must already be set when the activity opens, or this line
        // throws.
        saveParams.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        saveParams.put("classify", "" + tid);
        saveParams.put("token", LoginUser.TOKEN);
        saveParams.put("sbID", BaseUtils.getImei(this));
        saveParams.put("version", "1110");

        LifeRepository lifeRepository = new LifeRepository();
        lifeRepository.checkusertopics(saveParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(this) {
            @Override
            protected void active(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject data = result.getJSONObject("data");

                    Object dealer_obj = data.opt("dealer");
                    // A dealer counts only when the key exists and its text is not "[]" or "{}";
                    // any other shape makes getJSONObject throw, and the catch then skips building
                    // the form.
                    if (data.has("dealer") && !dealer_obj.toString().equals("[]") && !dealer_obj.toString().equals("{}")){
                        dealerObject = data.getJSONObject("dealer");
                    }

                    Message msg = new Message();
                    msg.what = REMAINING_COUNT;
                    msg.obj = result;
                    // Runs before any rows exist, so setDealer and the postor preselection can
                    // already use dealerObject.
                    handleMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Only ResultException carries a server refusal; other errors leave the form unbuilt
            // without a message.
            @Override
            public void onError(Throwable e) {
                if (e instanceof ResultException) {
                    showBanDialog(e.getMessage());
                }
            }
        });
    }


    /**
     * Maps the opening screen's name to the analytics location: home screens give "主页", list
     * screens give "列表", and unknown names keep the default.
     */
    private void initByFrom() {
        if ("SchoolBookActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("HouseRentActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("YellowPgeListActivity".equals(fromTag)) {
            fromLocation = "列表";
        } else if ("LifePublishIndexActivity".equals(fromTag)) {
            fromLocation = "选择发布类别";
        } else if ("LifeMarketActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("LifeListActivity".equals(fromTag)) {
            fromLocation = "列表";
        } else if ("CarSalesActivity".equals(fromTag)) {
            fromLocation = "主页";
        }
    }

/**
 * 退出时提示后再退出
 *
 * @param isOnBackPressed true  系统返回后退出
 *                        false finish后退出
 */
private void backRemind(final boolean isOnBackPressed) {
    // Cleared so that a pending submit cannot block a later one after the user decides to stay.
    isNowPublish = false;
    LogUtils.logi("LifePublishActivity", "backRemind isOnBackPressed = " + isOnBackPressed + ", isEdited = " + isEdited());
    // With nothing entered, isEdited lets the screen close at once; otherwise a confirm dialog
    // asks first. The flag picks between the system back path and a plain finish.
    if (!isEdited()) {
        if (isOnBackPressed) {
            super.onBackPressed();
        } else {
            finish();
        }
        return;
    }
    final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
    View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
    dialog.setContentView(rootView);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
    dialog.getWindow().setAttributes(params);

    TextView titleTextView = rootView.findViewById(R.id.title);

    titleTextView.setText("退出此次编辑？");
    TextView messageTextView = rootView.findViewById(R.id.message);
    messageTextView.setText("信息尚未发布，确认离开吗");

    TextView ok_go = rootView.findViewById(R.id.ok_go);
    ok_go.setText("确认");
    TextView cancle = rootView.findViewById(R.id.cancel);
    cancle.setText("取消");
    // Confirm leaves the screen by the same route the caller asked for, and cancel just closes the
    // dialog.
    ok_go.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOnBackPressed) {
                LifePublishActivity.super.onBackPressed();
            } else {
                finish();
            }
            dialog.dismiss();
        }
    });

    cancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    dialog.show();
}

    /**
     * Asks whether to continue an unfinished draft. Confirm restores it, and cancel deletes it so
     * the question is not asked again.
     */
    private void backRemindPublish(final String localData) {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(rootView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
        dialog.getWindow().setAttributes(params);

        TextView titleTextView = rootView.findViewById(R.id.title);

        titleTextView.setVisibility(View.INVISIBLE);
        TextView messageTextView = rootView.findViewById(R.id.message);
        messageTextView.setText("上次发布内容未完成，是否继续？\n");

        TextView ok_go = rootView.findViewById(R.id.ok_go);
        ok_go.setText("确认");
        TextView cancle = rootView.findViewById(R.id.cancel);
        cancle.setText("取消");
        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePublish(localData);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
                SharedPreferences.Editor edit = sb.edit();
                edit.remove("LIFE_" + (tid == 283 ? tid + pet_trade : tid));
                edit.apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Loads a saved draft into mLifeJson and deletes it from storage. The form is rebuilt at once
     * only after the topic check has built it; earlier, the first build reads the restored values.
     * ispublish is left unchanged, so a restored new post still publishes as new.
     */
    public void restorePublish(String localData) {
        try {
            mLifeJson = new JSONObject(localData);
            SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
            SharedPreferences.Editor edit = sb.edit();
            // Removed right away; onStop writes it again if the user leaves with edits.
            edit.remove("LIFE_" + (tid == 283 ? tid + pet_trade : tid));
            edit.apply();
            if (isEditable) {
                initPublishData(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current form to SharedPreferences as one JSON object keyed by category. It holds
     * domain_id, every bean value, full media URLs built from the server prefix plus the upload
     * path, and the certificate URL. Photos that have not finished uploading have no upload path
     * and are left out.
     */
    public void savePublish() {
        // A new local object shadows the mLifeJson field, so saving never touches the values used
        // for prefill.
        JSONObject mLifeJson = new JSONObject();
        try {
            mLifeJson.put("domain_id", "" + domain_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> storeBeans = mListData.get(i);
            for (int j = 0; j < storeBeans.size(); j++) {
                PublishStoreBean storeBean = storeBeans.get(j);
                if (BaseUtils.isEmptyStr(storeBean.getField())) {
                    continue;
                }
                if (BaseUtils.isEmptyStr(storeBean.getValue())) {
                    storeBean.setValue("");
                }
                try {
                    mLifeJson.put(storeBean.getField(), storeBean.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.logi("LifePublishActivity", "publishfiled" + storeBean.getField() + "-----value" + storeBean.getValue());
            }
        }
        if (!selectedImages.isEmpty()) {
            photoList.clear();
            Photo video = null;
            for (Photo photo : selectedImages) {
                if (!BaseUtils.isEmptyStr(photo.getUploadPath())) {
                    if (!photo.getUploadPath().endsWith(".mp4")) {
                        // A null server prefix becomes "", so the saved entry is just the upload
                        // path.
                        photoList.add((photo.getImgServer() == null ? "" : photo.getImgServer()) + photo.getUploadPath());
                    } else {
                        video = photo;
                    }
                }
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (String uploadPath : photoList) {
                    jsonArray.put(uploadPath);
                }
                // The list lands under the category's photo key, where getPhotoList finds it on
                // restore.
                mLifeJson.put(pictures(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (video != null) {
                try {
                    mLifeJson.put("video", (video.getImgServer() == null ? "" : video.getImgServer()) + video.getUploadPath());
                    mLifeJson.put("videopic", (video.getImgServer() == null ? "" : video.getImgServer()) + video.getPhoto());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(zsPicPath)) {
            try {
                mLifeJson.put("zhengshu", zsPicPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
        SharedPreferences.Editor edit = sb.edit();
        edit.putString("LIFE_" + (tid == 283 ? tid + pet_trade : tid), mLifeJson.toString());
        edit.apply();
    }

    /**
     * Reports whether leaving would lose input. Any certificate, any grid entry including the add
     * tile, or any bean value counts, except indate, contact, email and mobile, which are filled
     * automatically. Any exception counts as not edited.
     */
    private boolean isEdited() {
        try {
            if (!TextUtils.isEmpty(zsPicPath)) {
                return true;
            }
            if (selectedImages.size() > 0) {
                return true;
            }
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> storeBeans = mListData.get(i);
                for (int j = 0; j < storeBeans.size(); j++) {
                    PublishStoreBean storeBean = storeBeans.get(j);
                    if (!BaseUtils.isEmptyStr(storeBean.getField())
                            && !storeBean.getField().equals("indate")
                            && !storeBean.getField().equals("contact")
                            && !storeBean.getField().equals("email")
                            && !storeBean.getField().equals("mobile")
                            && !BaseUtils.isEmptyStr(storeBean.getValue())) {
                        LogUtils.logi("LifePublishActivity", "bean field" + storeBean.getField());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "isEdited e", e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * System back goes through the same confirm flow, resuming the normal back behaviour only when
     * confirmed.
     */
    @Override
    public void onBackPressed() {
        backRemind(true);
    }

    /**
     * Finds the first direct child whose tag_first equals the given field name. Rows added without
     * that tag, or nested deeper, are not found, and the result is null.
     */
    private View findGroupView(ViewGroup viewGroup, String firstKey) {
        if (viewGroup != null) {
            for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
                View childAt = viewGroup.getChildAt(i);

                if (childAt != null && childAt.getTag(R.id.tag_first) != null && childAt.getTag(R.id.tag_first).equals(firstKey)) {
                    LogUtils.logi("LifePublishActivity", "find view is here");
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * Applies picker results to the row and bean named by viewTag, dispatching on request code; a
     * cancelled result leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selector results: the key is kept on the label's tag so the next launch can preselect
        // it, the text shows the label, and the bean stores the key.
        if (requestCode == 2184 && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            String value = data.getStringExtra("value");


            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {

                TextView tv_label = (TextView) pv.findViewById(R.id.tv_label);
                tv_label.setTag(key);

                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                tv_value.setText(value);
            }
            setPublishBeanValue(viewTag, key);

        } else if (requestCode == 2457 && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }

            // Shows the picked address, starts a background geocode for lat and lng, and stores
            // the text as the value.
            String address = data.getStringExtra("location");
            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                okHttpGetLatLngByAddressUrl(address);
                tv_value.setText(address);
            }
            setPublishBeanValue(viewTag, address);
        } else if (requestCode == 4095 && resultCode == RESULT_OK) {

            // Takes the edited list. The value becomes "title|path" entries joined by commas with
            // the trailing comma removed, so two items give "A|x.mp4,B|y.mp4"; when the row is not
            // found, the value ends up empty.
            imageInfos = (List<PublishCourseActivity.ImageInfo>) data.getSerializableExtra("data");

            String value = "";
            String valueString = "";
            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                for (PublishCourseActivity.ImageInfo imageInfo : imageInfos) {

                    value += imageInfo.title + "|" + imageInfo.path + ",";
                    valueString += imageInfo.title + " ";
                }


                SpannableString spanString =
                        new SpannableString(valueString);

                for (PublishCourseActivity.ImageInfo imageInfo : imageInfos) {

                    String value1 = imageInfo.title;

                    int index = valueString.indexOf(value1);
                    int index1 = index + value1.length();
                    spanString.setSpan(new RoundBackgroundColorSpan(LifePublishActivity.this, Color.parseColor("#EFEFEF"), Color.parseColor("#333333")), index, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                TextView tv_label = (TextView) pv.findViewById(R.id.tv_value);
                tv_label.setText(spanString);

            }
            // 去掉末尾的逗号
            setPublishBeanValue(viewTag, value.isEmpty() ? value : value.substring(0, value.length() - 1));

        } else if (requestCode == 3822 && resultCode == RESULT_OK) {
            // School result: a leading "#" in the name is hidden, and the bean stores the school
            // id.
            ContactsBean contactsBean = (ContactsBean) data.getSerializableExtra("data");

            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {

                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                tv_value.setText(contactsBean.name.startsWith("#") ? contactsBean.name.substring(1) : contactsBean.name);
            }
            setPublishBeanValue(viewTag, contactsBean.id);
        } else if (requestCode == 291 && resultCode == RESULT_OK) {
//          设施页面返回
        } else if (requestCode == DOMAIN_SELECT && resultCode == RESULT_OK) {
            String key = data.getStringExtra(LifePublishSortViewActivity.KEY);
            String value = data.getStringExtra(LifePublishSortViewActivity.VALUE);
            if (key == null)
                return;

            // A key that is not a number throws here. Choosing the current city again changes
            // nothing.
            int domain_id_temp = Integer.parseInt(key);
            if (!TextUtils.isEmpty(key)) {

                View pv = findGroupView(m_ll_publish, viewTag);

                if (domain_id == domain_id_temp) {
                    return;
                }
                if (!BaseUtils.isEmptyStr(key)) {
                    domain_id = domain_id_temp;
                }
                if (pv != null) {
                    TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                    // A new city clears the suburb text, global_placa and the bean value, because
                    // the old suburb belongs to the old city.
                    global_placa = "";
                    tv_value.setText(global_placa);
                    TextView tv_value_temp = (TextView) pv.findViewById(R.id.tv_value_suburb);
                    if (!BaseUtils.isEmptyStr(value)) {

                        tv_value_temp.setText(value);
                    }
                }

                setPublishBeanValue(viewTag, "");

            }
        } else if (requestCode == 1638 && resultCode == RESULT_OK) {
            //            sortView
            String key = data.getStringExtra(LifePublishSortViewActivity.KEY);
            // Suburb and group results: the key goes to the label tag and the bean, and the value
            // is shown and remembered as global_placa for title suggestions.
            String value = data.getStringExtra(LifePublishSortViewActivity.VALUE);

            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                if (!BaseUtils.isEmptyStr(key)) {
                    TextView tv_label = (TextView) pv.findViewById(R.id.tv_label);
                    tv_label.setTag(key);
                }
                if (!BaseUtils.isEmptyStr(value)) {
                    global_placa = value;
                    TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                    tv_value.setText(value);
                }

            }
            setPublishBeanValue(viewTag, key);
        } else if (requestCode == MSG_PIC_SELECT && resultCode == RESULT_OK) {

            // A missing "is_capture" extra is treated as no result.
            if (data == null) {
                return;
            }

            if (BaseUtils.isEmptyStr(data.getStringExtra("is_capture"))) {
                return;
            }

            String is_capture = data.getStringExtra("is_capture");

            String camerPath = data.getStringExtra("path");

            if (is_capture.equals("1"))//调用拍照--单选
            {
                // A single capture adds one photo or one video. Adding a second video is refused
                // because an existing ".mp4" entry is found. The new item is appended and then
                // empty-path entries, such as the add tile, are removed.
                Photo map = new Photo();
                if (data.getStringExtra("videoUrl") != null) {
                    map.setPath(data.getStringExtra("videoUrl"));
                    map.setMimetype("video");
                } else {
                    map.setPath(camerPath);
                    map.setMimetype("image");
                }

                for (Photo cMap : selectedImages) {
                    if (map.getMimetype().contains("video") && cMap.getPath().endsWith(".mp4")) {
                        showNewsTips("每次仅支持上传1个视频");
                        return;
                    }
                }

                selectedImages.add(map);
                List<Photo> tempphotoMap = new ArrayList<>();
                for (Photo map2 : selectedImages) {
                    if (!BaseUtils.isEmptyStr(map2.getPath())) {
                        tempphotoMap.add(map2);
                    }
                }
                selectedImages.clear();
                selectedImages.addAll(tempphotoMap);
            } else {

                // A multi-pick result: empty-path entries are dropped and the returned list is
                // appended.
                ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra("list");
                List<Photo> tempphotoMap = new ArrayList<>();

                for (Photo map : selectedImages) {
                    if (!BaseUtils.isEmptyStr(map.getPath())) {
                        tempphotoMap.add(map);
                    }
                }
                tempphotoMap.addAll(photos);
                selectedImages.clear();
                selectedImages.addAll(tempphotoMap);
            }

            // Refreshes the grid; update appends a new add tile when under the limit.
            if (selectedImages != null && !selectedImages.isEmpty() && adapter != null) {
                noScrollgridview.setVisibility(View.VISIBLE);
                if (!isNew)
                    m_rl_add_select.setVisibility(View.GONE);
                adapter.update(selectedImages);
            }
        } else if (requestCode == MSG_ZHENGSHU_SELECT && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }

            // An empty captured path is ignored; any other path is uploaded as the certificate.
            String camerPath = data.getStringExtra("path");
            if (BaseUtils.isEmptyStr(camerPath))
                return;

            uploadZhengshu(camerPath);
        }
    }


    /**
     * Sets the value of the first bean whose field matches, searching groups in order. Later beans
     * with the same field are not updated, and an unknown field changes nothing.
     */
    public void setPublishBeanValue(String filed, String tag) {


        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> datas = mListData.get(i);

            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).getField().equals(filed)) {
                    datas.get(j).setValue(tag);
                    return;
                }
            }
        }
    }

    /**
     * Geocodes an address on a new single-use executor and writes the first match into mLat and
     * mLng. shutdown lets the submitted task finish; no match or an IOException leaves the
     * previous coordinates.
     */
    private void okHttpGetLatLngByAddressUrl(final String address) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // The English locale asks the geocoder for results in English; up to 5 matches are
                // requested and only the first is used.
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                try {
                    List<Address> addresses = geocoder.getFromLocationName(address, 5);
                    if (addresses != null && addresses.size() > 0) {
                        mLat = addresses.get(0).getLatitude();
                        mLng = addresses.get(0).getLongitude();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();


    }


    /**
     * Returns false to SwipeActivity for this screen.
     */
    @Override
    protected boolean swipeEnable() {
        return false;
    }

    /**
     * Grid adapter over the static selectedImages list. Entries with an empty path draw the add
     * tile, and real entries draw a thumbnail, delete and preview buttons, and start an upload
     * when they have no server path yet.
     */
    public class PhotoGridAdapter extends BaseAdapter {
        private Context mContext;
        int resId;
        private int selectedPosition = -1;
        /**
         * Photos with an upload in flight, compared by identity, so repeated getView calls never
         * start a second upload of the same object. Entries are removed only on error, which makes
         * a failed photo eligible again.
         */
        private final Set<Photo> uploadingPhotos = Collections.newSetFromMap(new IdentityHashMap<Photo, Boolean>());

        public PhotoGridAdapter(Context context, int resid) {
            mContext = context;
            this.resId = resid;
        }

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * Adopts the given list as selectedImages and keeps the add tile rule. Under the limit, a
         * real last item gets a new tile, and a list holding only a tile is cleared with the grid
         * hidden.
         */
        public void update(List<Photo> photoMapList) {
            selectedImages = photoMapList;
            if (selectedImages.size() < Config.getLifePicsLimit()) {
                //默认在末尾添加一张空白的添加图片
                try {
                    // An empty list throws on get(-1), and the catch gives the same cleared and
                    // hidden state.
                    if (!BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                        Photo map = new Photo();
                        map.setPath("");
                        selectedImages.add(map);
                    } else if (selectedImages.size() == 1 && BaseUtils.isEmptyStr(selectedImages.get(0).getPath())) {
                        selectedImages.clear();
                        noScrollgridview.setVisibility(View.GONE);
                        if (!isNew)
                            m_rl_add_select.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    selectedImages.clear();
                    noScrollgridview.setVisibility(View.GONE);
                    if (!isNew)
                        m_rl_add_select.setVisibility(View.VISIBLE);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return selectedImages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Photo; nothing in this adapter reads it.
            return position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cell, recycling views through ViewHolder. Cell behaviour depends on whether
         * the entry is the add tile, a video or an image.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(resId, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                holder.piv_upload = (ProcessImageView) convertView.findViewById(R.id.piv_upload);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                holder.rl_play = convertView.findViewById(R.id.rl_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // While MyGridView is measuring, the recycled view is returned unbound, so measuring
            // does not load images or start uploads.
            if (parent instanceof MyGridView) {
                final boolean isOnMeasure = ((MyGridView) parent).isOnMeasure;
                if (isOnMeasure)
                    return convertView;
            }

            final Photo item = selectedImages.get(position);

            // The add tile shows the plus image and opens the media sheet from either tap area.
            if (BaseUtils.isEmptyStr(item.getPath())) {
                holder.image.setImageBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                holder.piv_upload.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
                holder.rl_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pictureSelect();
                    }
                });
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pictureSelect();
                    }
                });
            } else {
                holder.piv_upload.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.VISIBLE);
                // Videos are recognised only by the ".mp4" suffix. Remote videos show their cover
                // URL, local ones are given to Glide by path, and the mimetype is reset to match.
                if (item.getPath().endsWith(".mp4")) {
                    holder.iv_play.setVisibility(View.VISIBLE);

                    item.setMimetype("video");
                    if (item.getPath().startsWith("http://") || item.getPath().startsWith("https://") || item.getPath().startsWith("widevine://")) {
                        GlideApp
                                .with(mContext)
                                .load(item.getPhoto())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .into(holder.image);
                    } else {
                        GlideApp
                                .with(mContext)
                                .load(item.getPath())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .into(holder.image);
                    }
                } else {
                    holder.iv_play.setVisibility(View.GONE);
                    item.setMimetype("image");
                    GlideApp
                            .with(mContext)
                            .load(item.getPath())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .into(holder.image);

                }
                // Tapping a real item opens PreviewActivity at its position.
                holder.rl_play.setOnClickListener(new PreViewListener(position));
                holder.image.setOnClickListener(new PreViewListener(position));

                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < selectedImages.size()) {
                            // Removes by the position captured when the cell was bound; update
                            // runs only when something remains, which also clears a list left with
                            // just the add tile.
                            selectedImages.remove(position);
                            if (!selectedImages.isEmpty())
                                update(selectedImages);
                        }
                    }
                });

                /**
                 * 还没有上传地址的图片进入上传流程
                 */

                if (BaseUtils.isEmptyStr(selectedImages.get(position).getUploadPath())
                        && !uploadingPhotos.contains(selectedImages.get(position))) {
                    // Starts an upload only for items that have no server path and are not already
                    // uploading.
                    new UploadPhotoRunnable(selectedImages.get(position), holder.piv_upload);
                }
            }
            return convertView;
        }

        /**
         * 上传图片，并在 piv_upload 上显示进度；点击 piv_upload 重新上传
         */
        class UploadPhotoRunnable {
            /**
             * Everything happens in the constructor: it registers the photo as uploading, starts
             * the request and wires the progress view for retry.
             */
            Photo photo;
            ProcessImageView piv_upload;

            public UploadPhotoRunnable(Photo photo, final ProcessImageView piv_upload) {
                this.photo = photo;
                this.piv_upload = piv_upload;
                uploadingPhotos.add(photo);

                UploadPhotoRunnable uploadPhotoRunnable = this;
                // Tapping the progress view, for example after an error, starts a fresh upload of
                // the same photo.
                this.piv_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UploadPhotoRunnable runnable = new UploadPhotoRunnable(uploadPhotoRunnable.photo, uploadPhotoRunnable.piv_upload);
                    }
                });

                final String path = this.photo.getPath();

                final UploadPhotoRunnable runnable = this;

                piv_upload.setVisibility(View.VISIBLE);
                piv_upload.setProgress(0);

                UploadCallback callback = progress -> {

                    boolean isContains = false;
                    // Progress is shown only while a selected item still has this photo's path; if
                    // it was deleted, the indicator is hidden instead.
                    for (Photo selectedImage : selectedImages) {
                        if (runnable.photo.getPath().equals(selectedImage.getPath())) {
                            isContains = true;
                            break;
                        }
                    }

                    if (isContains) {
                        runnable.piv_upload.setVisibility(View.VISIBLE);
                        // Capped at 99 so a finished bar is never shown; success hides the
                        // indicator instead.
                        if (progress >= 99) {
                            progress = 99;
                        }
                        runnable.piv_upload.setProgress(progress);
                    } else {
                        runnable.piv_upload.setVisibility(View.GONE);
                    }

                };
                upfileRepository
                        .upimg(LifePublishActivity.this, path, LoginUser.TOKEN, BaseUtils.getImei(LifePublishActivity.this), callback)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GlobalSubscriber<String[]>() {
                            @Override
                            protected void active(String[] objects) {

                                // The reply gives the upload path at index 0 and the server prefix
                                // at index 1, plus a cover image at index 2 for videos.
                                if (photo.getPath().endsWith(".mp4")) {
                                    photo.setPhoto(objects[2]);
                                }
                                photo.setUploadPath(objects[0]);
                                photo.setImgServer(objects[1]);

                                piv_upload.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError(Throwable t) {
                                // Frees the photo for another attempt, then shows a message chosen
                                // by error type: network, timeout, a server message or a generic
                                // failure.
                                uploadingPhotos.remove(photo);
                                if (t instanceof UnknownHostException) {
                                    piv_upload.uploadErro("网络异常");
                                } else if (t instanceof SocketException | t instanceof HttpException) {
                                    piv_upload.uploadErro("网络异常");
                                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                                    piv_upload.uploadErro("上传超时");
                                } else if (t instanceof ResultException) {
                                    ResultException e = (ResultException) t;

                                    piv_upload.uploadErro(e.getMessage());

                                } else {
                                    piv_upload.uploadErro("上传失败");
                                }
                            }
                        });
            }
        }


        /**
         * Holds the views of one grid cell so a recycled cell skips the findViewById lookups.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
            public ImageView iv_play;
            public ProcessImageView piv_upload;
            public RelativeLayout rl_play;
        }

        /**
         * Opens the media preview at a fixed grid position, passing this screen's name as
         * "fromTAG".
         */
        class PreViewListener implements View.OnClickListener {

            int pos = 0;

            public PreViewListener(int position) {
                pos = position;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifePublishActivity.this, PreviewActivity.class);
                intent.putExtra("fromTAG", "LifePublishActivity");
                intent.putExtra("index", pos);
                BaseUtils.startActivity(LifePublishActivity.this, intent);
            }

        }

    }


    /**
     * Keeps a visible "$" before a non-empty amount while the bean stores it without the sign.
     * Typing "5" shows "$5" and stores "5", and a lone "$" is cleared.
     */
    class MyTextWatcherE implements TextWatcher {
        private PublishStoreBean bean;

        private EditText et;

        public MyTextWatcherE(PublishStoreBean bean, EditText editText) {
            this.bean = bean;
            this.et = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {


            bean.setValue(
                    s.toString().startsWith("$") ? s.toString().substring(1) : s.toString()
            );
            if (!s.toString().startsWith("$") && !BaseUtils.isEmptyStr(
                    s.toString().startsWith("$") ? s.toString().substring(1) : s.toString()
            )) {
                s.insert(0, "$");
            }

            if (s.toString().equals("$")) {
                s.delete(0, 1);
            }
            // Detaches itself before setText, since setText would otherwise call this watcher
            // again without end.
            et.removeTextChangedListener(this);
            et.setText(s.toString());
            et.addTextChangedListener(this);


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves only when isEdited() reports changes and the post has not been published. This also
        // runs when an activity started from here covers this screen.
        if (!isPublished && isEdited()) {

            savePublish();
        }
    }

    /**
     * Clears the static media list so the next form starts empty, and unregisters from EventBus;
     * the list is static, so it would otherwise outlive this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        selectedImages.clear();

        EventBus.getDefault().unregister(this);
    }


}
