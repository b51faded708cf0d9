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

import org.obrovo.app.imagelib.tools.Config;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    public static final String TAG = "LifePublishActivity";
    private static final int UPDATE_INFO_MSG = 0x362;
    private static final int UPDATE_INFO_FAIL = 0x364;
    private static final int UPDATE_IMAGE_MSG = 0x0361;
    private static final int REMAINING_COUNT = 82;
    public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";
    private static final int LOAD_ADDRESS_SUCCESS = 0x300;
    private static final int LOAD_ADDRESS_FAILED = 0x400;// 根据地址坐标获取失败
    private static final int DOMAIN_SELECT = 0x1200;
    private static final int MSG_PIC_SELECT = 0x1000;
    private static final int MSG_ZHENGSHU_SELECT = 0x1100;
    /**
     * Static, so the selection is shared by every instance of this screen.
     */
    public static List<Photo> selectedImages = new ArrayList<>();// 选中的图片的地址
    private static final int GET_NODE_MSG = 0x363;
    private final int STATUS_UPLOADING = 1;// 上传中
    private final int STATUS_TO_SELECT = 2;// 去选取图片
    private final int STATUS_UPLOAD_SUCCESS = 3;// 上传成功
    public List<PublishCourseActivity.ImageInfo> imageInfos = new ArrayList<>();
    protected List<View> formViews = new ArrayList<>();
    protected LinearLayout formContainerView;
    private JSONObject mLifeJson;
    boolean isNew = false;
    private String fromTag = "LifePublishIndexActivity";
    private TextView m_tv_hint, m_tv_add_count;
    private TextView m_btn_publish;
    private RelativeLayout m_rl_root;
    private LinearLayout m_ll_publish;
    private MyGridView noScrollgridview;
    private PhotoGridAdapter adapter;
    private View m_rl_add_select;
    private Dialog alertDialog;
    private String fromLocation = "选择发布类别";
    private int currentCityTid = CityEnum.CURRENT_CITY_TID;
    /**
     * The address to look up is appended after "address=".
     */
    private String ADDRESSURL = "https://maps.googleapis.com/maps/api/geocode/json?key="
            + GOOGLE_KEY + "&address=";
    private double mLat = 0, mLng = 0;
    private boolean fromYellowPage = false;
    private ProgressDialog progressDialog;
    private JSONObject postNodeFields = new JSONObject();
    private List<String> photoList = new ArrayList<>();
    private long time = 0;
    private ArrayList<ArrayList<PublishStoreBean>> mListData = new ArrayList<>();
    private int photoGridHeight;
    private TextView tvStatus;
    private ScrollView scrollview;
    private View popLifeTitle;
    private LinearLayout layouttitleRoot;
    private boolean ispublish = true;
    private String publishTitle;
    private JSONObject dealerObject;
    private boolean isEditable;
    private String[] selections = new String[]{"分类信息标题", "分类基本信息", "分类描述信息", "分类信息联系方式"};
    private String viewTag = "";
    private String global_placa;
    private UpfileRepository upfileRepository;
    private List<String> editSelectImages = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView reLoadImageView;
    private int tid = 163;
    private String tname = "房屋出租";
    private String trade_name;
    private String pet_trade;
    private Bitmap bimap;
    private int zhengshuLoadStatus = STATUS_TO_SELECT;
    private String zsPicPath;
    private boolean isDownloading;
    private boolean viewIsCreate;
    private int domain_id = CityEnum.CURRENT_CITY_TID;
    private ArrayList<PublishStoreBean> beanListSj;
    private ArrayList<PublishStoreBean> beanListGr;
    private boolean isNowPublish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_publish);
        upfileRepository = new UpfileRepository();
        // Registered so that ReSeleteZs events reach onEventMainThread.
        EventBus.getDefault().register(this);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Caps picture selection at nine images.
        Config.setLifePicsLimit(9);
        tname = getIntent().getExtras().getString("tname");
        tid = getIntent().getExtras().getInt("tid");
        fromTag = getIntent().getExtras().getString("from_tag", "LifePublishIndexActivity");

        Intent intent = getIntent();
        if (intent.hasExtra("pet_trade")) {

            pet_trade = intent.getStringExtra("pet_trade");
        }
        LogUtils.logi(TAG, "tid", tid + "");
        initByFrom();
        okHttpCheckUserTopics();
        fromYellowPage = BaseUtils.isFromYellowPage(tid);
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

        // Any modifyinfo extra puts the screen in edit mode. If it cannot be parsed, the screen
        // falls back to a new post.
        try {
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
        // Must run after mLifeJson is parsed so that pet_trade can be taken from the existing post
        // when the intent lacks it.
        if (tid == 283) {
            initPettrade();
        }
        try {
            // mLifeJson is null for a new post; the exception is only logged.
            LogUtils.logi(TAG, "loc aa value" + mLifeJson.getJSONObject("loc").getString("coordinates"));
        } catch (Exception e) {
            LogUtils.logi(TAG, "loc value" + e.getMessage());
        }
        initComponent();
        // 读取本地保存的未完成发布内容
        SharedPreferences sharedPreferences = getSharedPreferences("LIFE_PUBLISH_JSON",
                Activity.MODE_PRIVATE);
        // Drafts are stored per type. For tid 283 the key also includes pet_trade, for example
        // "LIFE_283" followed by the code. A null pet_trade yields "LIFE_283null".
        String publishJson = sharedPreferences.getString("LIFE_" + (tid == 283 ? tid + pet_trade : tid),
                "");
        // When returning from a back action, the draft is restored directly. Otherwise the user is
        // prompted only for a new post, never while editing.
        if (getIntent().getBooleanExtra("fromreback", false)) {
            if (!TextUtils.isEmpty(publishJson))
                restorePublish(publishJson);
        } else {
            if (!TextUtils.isEmpty(publishJson) && ispublish)
                backRemindPublish(publishJson);

        }
    }

    private void initPettrade() {
        if (TextUtils.isEmpty(pet_trade) && mLifeJson != null) {
            pet_trade = getFieldStr(mLifeJson, "pet_trade");
        }
        // A code that matches none of the cases leaves trade_name unset.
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
     * The returned value is the key used under "data" in the node fields JSON. For tid 283 it is
     * trade_name, which stays null if pet_trade did not match.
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

    private void initPublishData(boolean isException) {

        // Kept false while the form is built. Radio listeners that fire during the build then only
        // swap the contact group in mListData and do not rebuild views.
        this.viewIsCreate = false;

        try {
            String jsonString = isException
                    ? AppInfoUtil.getInfoInstance().getJson(getAssets().open(FileUtil.NODE_FIELDS_FILE))
                    : FileUtil.readCacheFile(AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE);
            String sid = getSid();
            Log.i("DDDFFRTTRRTRTTRRRTTTTTTTT", fromYellowPage + "AAAAyellowpage");
            final JSONObject object = new JSONObject(jsonString).getJSONObject("data")
                    .getJSONObject(sid + "");
            // Keys are sorted so that the group order is stable and matches the order of the
            // selections labels.
            final Iterator<?> rootIterator = DataUtil.sortedIterator(object.keys());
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
                    bean.setRequire(childJson.getString("require"));
                    Log.i("SDSDSDSWSDESDE", childJson.getString("field") + " " + childJson.getString("require"));
                    bean.setVid(childJson.getString("vid"));
                    bean.setKeyboard(childJson.getString("keyboard"));
                    String order = childJson.getString("order");
                    if (!BaseUtils.isEmptyStr(order)) {
                        bean.setOrder(Integer.parseInt(order));
                    }
                    childList.add(bean);
                }

                //排序
                Collections.sort(childList, new Comparator<PublishStoreBean>() {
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

                // Clears the form only once, when the first group is about to be added.
                if (mListData.isEmpty()) {
                    m_ll_publish.removeAllViews();
                }
                mListData.add(childList);
            }

            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> childList = mListData.get(i);
                // The first group gets its header just before the "title" field rather than at the
                // top. If there is no title field, it gets no header.
                if (i == 0) {
                    int index = -1;
                    for (int j = 0; j < childList.size(); j++) {
                        if (childList.get(j).getField().equals("title")) {
                            index = j;
                            break;
                        }
                    }

                    if (index != -1) {
                        PublishStoreBean bean = new PublishStoreBean();
                        bean.setType("custom_title");
                        bean.setLabel(selections[0]);
                        childList.add(index, bean);
                    }
                } else if (i < getContactIndex(mListData)) {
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
            initPublishData(true);
            return;
        }

        // For these three types the last two groups are the personal contact group (second to
        // last) and the dealer contact group (last). Both get the same header bean. The last group
        // is removed here, and switchPostor then replaces the personal group with whichever one
        // applies. For example, [A, B, Gr, Sj] becomes [A, B, Gr] and then [A, B, Sj] or [A, B,
        // Gr].
        if (isNewPublish()) {
            beanListSj = mListData.get(mListData.size() - 1);
            // Runs before the header bean is inserted, so the loop only sees real field beans. It
            // copies dealer values into mLifeJson only for fields that have no value there yet.
            setDealer();
            PublishStoreBean postortBean = new PublishStoreBean();
            postortBean.setType("custom_title");
            postortBean.setLabel(selections[3]);
            beanListSj.add(0, postortBean);


            beanListGr = mListData.get(mListData.size() - 2);
            beanListGr.add(0, postortBean);

            mListData.remove(mListData.size() - 1);
            switchPostor(dealerObject != null, false);


        } else {
            beanListGr = mListData.get(mListData.size() - 1);
            PublishStoreBean bean = new PublishStoreBean();
            bean.setType("custom_title");
            bean.setLabel(selections[3]);
            beanListGr.add(0, bean);
        }


        initPublishLayout(mListData);

        this.viewIsCreate = true;

    }

    /**
     * Types with both personal and dealer contact groups have two trailing contact groups, so the
     * index moves back by one.
     */
    private int getContactIndex(List list) {
        if (tid == 283 || tid == 171 || tid == 281) {
            return list.size() - 2;
        } else {
            return list.size() - 1;
        }
    }

    private boolean isNewPublish() {
        return (tid == 171 || tid == 281 || tid == 283);
    }

    private void setDealer() {
        try {
            if (beanListSj == null || dealerObject == null) {
                return;
            }
            for (PublishStoreBean bean : beanListSj) {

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

    private void switchPostor(boolean isDealer, boolean notAddedView) {
        // Assumes the last entry of mListData is always the contact group currently in use.
        mListData.remove(mListData.size() - 1);
        if (isDealer) {
            mListData.add(beanListSj);
        } else {
            mListData.add(beanListGr);
        }
        if (notAddedView) {
            // The first six children are never touched. Beyond them, only views whose tag_second
            // is true are removed, which are the contact group's views.
            for (int i = m_ll_publish.getChildCount() - 1; i > 5; i--) {
                if ((Boolean) m_ll_publish.getChildAt(i).getTag(R.id.tag_second)) {
                    m_ll_publish.removeViewAt(i);
                }

            }
            ArrayList<PublishStoreBean> list = mListData.get(mListData.size() - 1);
            for (int j = 0; j < list.size(); j++) {
                // Passes true, the same flag initPublishLayout gives the contact group, so these
                // views can be removed again on the next switch.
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
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                // The third argument is true only for the group whose first bean is the contact
                // header (selections[3]).
                createItemView(list.get(j), mLifeJson == null, list.get(0).getLabel().equals(selections[3]));
            }
        }

    }

    private void previewZs() {

        Intent intent = new Intent(this, PicPreviewActivity.class);
        intent.putExtra("picpath", zsPicPath);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because it starts a picture selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReSeleteZs event) {
        zhengshuSelect();

    }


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
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            bean.setValue(title.getKey());
                            if (bean.getField().equals("jy_xingzhi") || bean.getField().equals("postor")) {
                                // Only the "个人" option selects the personal contact group; any
                                // other option selects the dealer group.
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

            if (!TextUtils.isEmpty(value)) {
                int selectIndex = 0;

                for (int i = 0; i < vidsBeans.size(); i++) {
                    if (vidsBeans.get(i).getKey().equals(value)) {
                        selectIndex = i;
                        break;
                    }

                }


                ((RadioButton) radioGroup.getChildAt(selectIndex)).setChecked(true);
                // Keeps the original value even when no key matched. In that case the first button
                // is checked and its listener has already set its key, so this line overwrites
                // that key.
                bean.setValue(value);
            } else {
                // With no saved value, the first option is the default. For the poster-type
                // fields, the first option containing "商家" is chosen instead whenever dealer data
                // is present.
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


}
