/*
 * Shows one takeaway store for editing: a grouped store form built from a JSON template above a
 * paged list of the store's dishes. The form's values come from a serialized intent extra or from
 * the first server reply. okHttpTakeawayDetail requests a page; its callback reads the store info
 * on page 1 and hands the dish rows to handleMessage. handleMessage appends them to mListData and
 * rebuilds mJSONArray, a JSON copy of each dish that can hold null holes after deletions. Lifting
 * a finger on the scroll view starts a polling check that asks for the next page once the bottom
 * is reached, and onActivityResult merges the dish and store editors' results back.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.life.TakeawayPublishDishMenuAdapter;
import au.com.valtevio.today.beans.life.PublishDishBean;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.beans.life.TakeawayStoreDetailBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: TakeawayStoreEditActivity
 * @Description: 外卖 店铺编辑
 */
public class TakeawayStoreEditActivity extends TakeawayBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Message codes passed straight to handleMessage through NetWork.NetWorkMessage. Both share
     * one branch; only the no-data code with no payload hides the dish section.
     */
    private final int LOAD_DATA_SUCCESS = 0x100;
    private final int LOAD_DATA_NODATA = 0x200;
    /**
     * Created with the activity on the main thread, so it posts to the main looper. It carries
     * only the bottom-of-scroll check and the scroll back to the top after a store edit, not the
     * load messages.
     */
    Handler mHandler = new Handler();
    private String TAG = "TakeawayStoreEditActivity";

    private TakeawayPublishDishMenuAdapter mAdapter;
    private int sort = 0;
    /**
     * Store id from the "storeId" extra. While it stays empty okHttpTakeawayDetail sends nothing,
     * and every editor opened from here gets an empty id.
     */
    private String mSid = "";
    /**
     * Becomes true when a page comes back with no rows and false after a non-empty one; while true
     * the scroll check stops asking for more pages.
     */
    private boolean isLoaded = false;

    private int mScrollY = 0;

    /**
     * Number of the last page requested. It moves only through setListCurState and the roll-back
     * in onError, and only while it is 1 is a reply read for store info.
     */
    private int currentPage = 1;
    /**
     * Every dish loaded so far, in page order; its positions match the ListView rows and, once
     * null slots are skipped, the objects in mJSONArray.
     */
    private List<TakeawayIndexBean> mListData = new ArrayList<>();
    /**
     * 所有菜品信息的链表
     */
    private ArrayList<ArrayList<PublishDishBean>> mPublishDishBeanListList = new ArrayList<>();

    /**
     * 传递过来的序列化的数据
     */
    private ArrayList<ArrayList<PublishStoreBean>> mPublishStoreBeanListList;

    /**
     * 菜品信息列表
     */
    private JSONArray mJSONArray = new JSONArray();

    private Gson mGson = new Gson();

    /**
     * 店铺的详情
     */
    private TakeawayStoreDetailBean mTakeawayStoreDetailBean;
    private ListView m_listview;
    private View m_footer_view;
    private ProgressBar m_pb_load_more;
    private TextView m_tv_load_result;
    private ScrollView m_scrollview;
    private LinearLayout m_ll_store_detail, m_ll_dish_info;

    /**
     * Called directly from the request callbacks rather than through mHandler, so it runs on the
     * main thread where the subscriber observes. With a list payload it appends the batch and
     * rebuilds the JSON copies; without one it only hides parts of the layout.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_DATA_SUCCESS:
            case LOAD_DATA_NODATA:
                if (msg.obj != null) {
                    // Unchecked cast: the only payload ever set on these messages is the
                    // Gson-parsed row list from okHttpTakeawayDetail.
                    ArrayList<TakeawayIndexBean> indexBeanArrayList =
                            (ArrayList<TakeawayIndexBean>) msg.obj;

                    if (!indexBeanArrayList.isEmpty()) {
                        for (int i = 0; i < indexBeanArrayList.size(); i++) {
                            // Replaces each new row's sell-cycle tid with its display label before
                            // the row is stored, so both the adapter and the JSON copies see the
                            // label.
                            String sellCycle = indexBeanArrayList.get(i).getSell_cycle();
                            indexBeanArrayList.get(i).setSell_cycle(TidUtils.getLabelByTid(sellCycle));
                        }
                        // After the batch is appended, every existing JSON slot is cleared and
                        // slot i is rewritten from position i, closing holes left by deletions.
                        // Example: length 5 with slot 2 null and 4 dishes, plus a batch of 3,
                        // gives 7 dishes in slots 0 to 6 with no nulls. If fewer rows arrive than
                        // were deleted, trailing slots stay null, which is why readers skip nulls.
                        mListData.addAll(indexBeanArrayList);

                        //初始化JsonArray的值
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            try {
                                mJSONArray.put(i, null);
                            } catch (Exception e) {

                            }
                        }


                        for (int i = 0; i < mListData.size(); i++) {
                            TakeawayIndexBean indexBean = mListData.get(i);
                            try {
                                // Each dish is serialised with Gson and parsed back so setDishInfo
                                // and onActivityResult can work on its fields by key; a dish whose
                                // conversion throws gets no JSON object and the error is ignored.
                                JSONObject jsonObject = new JSONObject(mGson.toJson(indexBean));
                                mJSONArray.put(i, jsonObject);
                            } catch (Exception e) {

                            }
                        }

                        // The adapter is created on the first non-empty batch and afterwards
                        // refreshed with the same list object.
                        if (mAdapter == null) {
                            mAdapter = new TakeawayPublishDishMenuAdapter(this,
                                    mListData);
                            m_listview.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(mListData);
                        }

                        // A batch of fewer than 25 rows hides the loading footer here; a full
                        // batch leaves that to the final step of this case.
                        if (indexBeanArrayList.size() < 25) {
                            m_footer_view.setVisibility(View.GONE);
                        }

                        m_listview.setVisibility(View.VISIBLE);
                        m_ll_dish_info.setVisibility(View.VISIBLE);
                    } else {
                        // An empty batch hides the whole dish section only when nothing was loaded
                        // before; otherwise the list stays on screen.
                        if (mListData.isEmpty()) {
                            m_listview.setVisibility(View.GONE);
                            m_ll_dish_info.setVisibility(View.GONE);
                        } else {
                            m_listview.setVisibility(View.VISIBLE);
                            m_footer_view.setVisibility(View.GONE);
                        }

                    }

                    // Recomputes the list view's height through BaseUtils after any batch, empty
                    // or not.
                    BaseUtils.setListViewHeightBasedOnChildren(m_listview);
                } else if (msg.what == LOAD_DATA_NODATA) {

                    // Reached only for the no-data code without payload, that is a reply that
                    // failed to parse or a failed request; the dish section is hidden even when
                    // earlier pages are loaded.
                    m_ll_dish_info.setVisibility(View.GONE);
                }
                // Runs for every success and no-data message, so the footer shown by the scroll
                // check goes away once a response is handled, even after a full page.
                m_footer_view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public String getCaiMing() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_store_edit);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);

        // Must run before okHttpTakeawayDetail at the end of this method, which returns early
        // while the id is empty.
        if(getIntent() != null && getIntent().getStringExtra("storeId") != null){
            mSid = getIntent().getStringExtra("storeId");
        }

        ((TextView)findViewById(R.id.head_title)).setText("编辑");
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.publish_btn).setOnClickListener(this);


        ((TextView)findViewById(R.id.publish_btn)).setText("添加菜品");


        // Has to come before the store rows are built, since initLayoutItem and initEditLayout add
        // views to the container that initComponent looks up.
        initComponent();

        // A serialized store form in the intent is shown at once together with the dish template;
        // without it only the empty store template is parsed here and the rows wait for the first
        // reply.
        if (this.getIntent().hasExtra("publish_store_List")) {
            initPublishStoreData();
            initPublishDishData();
        } else {
            initPublishStoreDataFromRemote();
        }

        // 设置添加菜品完成
        boolean isForPublishDish = false;
        // When "publish_store_complate" is true the dish editor is started straight away on top of
        // this screen; the loading logo is activated only when the extra is absent.
        if (this.getIntent().hasExtra("publish_store_complate")) {
            isForPublishDish = this.getIntent().getBooleanExtra("publish_store_complate", false);
            if (isForPublishDish) {
                Intent intent = new Intent(this, TakeawayPublishDishMenuActivity.class);

                LogUtils.logi(TAG, "添加菜品 publish_btn");

                intent.putExtra("storeId",mSid);
                BaseUtils.startActivity(this, intent);
            }
        } else {
            LoadingLogoManager.getInstance().activate(this);
        }


        // The first request always asks for page 1, since mListData is still empty here.
        okHttpTakeawayDetail();
    }


    private void initComponent() {
        m_scrollview = (ScrollView) findViewById(R.id.scrollview);
        m_scrollview.smoothScrollTo(0, 0);

        // Touch events on the scroll view drive paging: lifting a finger starts the
        // bottom-of-scroll check.
        m_scrollview.setOnTouchListener(this);

        //店铺的详情页面
        m_ll_store_detail = (LinearLayout) findViewById(R.id.ll_store_detail);
        m_ll_dish_info = (LinearLayout) findViewById(R.id.ll_dish_info);

        //菜品列表
        m_listview = (ListView) findViewById(R.id.listview);


        // 列表脚视图
        m_footer_view = getLayoutInflater().inflate(
                R.layout.listview_footer, null);
        m_tv_load_result = (TextView) m_footer_view
                .findViewById(R.id.tv_load_result);
        m_pb_load_more = (ProgressBar) m_footer_view
                .findViewById(R.id.pb_load_more);
        // Added before any adapter is set, as list footers require on Android versions before
        // KitKat.
        m_listview.addFooterView(m_footer_view);
        // 默认隐藏脚视图
        m_footer_view.setVisibility(View.GONE);

        //点击listview跳转到详情界面
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as a dish index.
                setDishInfo(position);
            }
        });
    }

    /**
     * Copies one dish's stored values into the dish form template and opens the dish editor with
     * them, expecting request code 1638 back in onActivityResult. Example of the compaction below:
     * slots [A, null, C] become [A, C], so position 1 selects C.
     */
    private void setDishInfo(int position) {

        try {
            JSONArray jsonArray = new JSONArray();
            int index = 0;
            // Copies non-null slots in order, so that list positions can index it after deletions
            // have left nulls.
            for (int i = 0; i < mJSONArray.length(); i++) {
                if (!mJSONArray.isNull(i)) {

                    jsonArray.put(index, mJSONArray.get(i));
                    index++;
                }
            }
            // A position past the last dish throws here and is caught below, so no editor opens.
            JSONObject dishInfoJsonObject = jsonArray.getJSONObject(position);

            // Keys are walked in sorted order; every template field with the same name, in any
            // group, receives that key's value.
            Iterator rejectedIterator = DataUtil.sortedIterator(dishInfoJsonObject.keys());
            while (rejectedIterator.hasNext()) {
                String key = (String) rejectedIterator.next();
                for (int i = 0; i < mPublishDishBeanListList.size(); i++) {
                    ArrayList<PublishDishBean> publishBeanList = mPublishDishBeanListList.get(i);
                    for (int j = 0; j < publishBeanList.size(); j++) {

                        if (publishBeanList.get(j).getField().equals(key)) {
                            // Image fields take only the first URL of the dish's image array; an
                            // empty array leaves the field's earlier value.
                            if (publishBeanList.get(j).getType().equals("image")) {
                                JSONArray imageArray = dishInfoJsonObject.getJSONArray(key);
                                if (imageArray.length() > 0) {
                                    publishBeanList.get(j).setValue(imageArray.get(0).toString());
                                }
                            } else {
                                publishBeanList.get(j).setValue(dishInfoJsonObject.getString(key));
                            }
                        }
                    }
                }
            }


            for (int i = 0; i < mPublishDishBeanListList.size(); i++) {
                ArrayList<PublishDishBean> publishBeanList = mPublishDishBeanListList.get(i);
                for (int j = 0; j < publishBeanList.size(); j++) {
                    PublishDishBean bean = publishBeanList.get(j);
                    LogUtils.logi(TAG, "final value" + bean.getValue());
                }
            }

            Intent intent = new Intent(this, TakeawayPublishDishMenuActivity.class);
            intent.putExtra("publish_dish_List", mPublishDishBeanListList);
            intent.putExtra("storeId", mSid);
            // The dish id is read from mListData at the same position, which matches the compacted
            // JSON array while both hold the same dishes in the same order.
            intent.putExtra("dishId",mListData.get(position).get_id());
            startActivityForResult(intent, 1638);
        } catch (Exception e) {

            LogUtils.logi(TAG, "jsonerror setDishInfo" + e.getMessage());
        }


    }

    /**
     * Parses the dish form template from BaseUtils.getLifePublishDishJson, whose root maps group
     * keys to objects of field descriptions. Groups are added in sorted-key order and each group's
     * items are sorted by their "order" value. It also empties mListData; on page 1 that happens
     * before the new rows are appended.
     */
    private void initPublishDishData() {
        try {
            String jsonObjectString = BaseUtils.getLifePublishDishJson(this);

            LogUtils.logi(TAG, "jsonObject" + jsonObjectString);

            JSONObject jsonObject = new JSONObject(jsonObjectString);


            Iterator rooIterator = DataUtil.sortedIterator(jsonObject.keys());

            mListData.clear();
            while (rooIterator.hasNext()) {
                String rootKey = (String) rooIterator.next();
                LogUtils.logi(TAG, "root key value" + rootKey);
                // Each group value must be a JSON object; anything else throws, and the catch ends
                // the parse keeping the groups already added.
                Iterator iterator = DataUtil.sortedIterator(((JSONObject) jsonObject.get(rootKey)).keys());
                ArrayList<PublishDishBean> publishBeanArrayList = new ArrayList<PublishDishBean>();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    JSONObject userInfoObject = jsonObject.getJSONObject(rootKey).getJSONObject(key);
                    PublishDishBean publishDishBean = new PublishDishBean();
                    publishDishBean.setField(userInfoObject.getString("field"));
                    publishDishBean.setLabel(userInfoObject.getString("label"));
                    publishDishBean.setType(userInfoObject.getString("type"));
                    // Unlike the store template, require is read as an int here; a missing key or
                    // non-numeric value throws and ends the parse.
                    publishDishBean.setRequire(userInfoObject.getInt("require"));
                    publishDishBean.setVid(userInfoObject.getString("vid"));
                    publishDishBean.setKeyboard(userInfoObject.getString("keyboard"));
                    publishDishBean.setOrder(userInfoObject.getInt("order"));
                    publishBeanArrayList.add(publishDishBean);
                }

                // Ascending by order, e.g. orders 3, 1, 2 become 1, 2, 3. Collections.sort is
                // stable, so items with equal order keep their sorted-key order.
                Collections.sort(publishBeanArrayList, new Comparator<PublishDishBean>() {
                    @Override
                    public int compare(PublishDishBean o1, PublishDishBean o2) {
                        if (o2.getOrder() > o1.getOrder()) {
                            return -1;
                        } else if (o2.getOrder() < o1.getOrder()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                // Groups are appended to whatever the list already holds; nothing in this method
                // clears it.
                mPublishDishBeanListList.add(publishBeanArrayList);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
        }
    }


    /**
     * Builds the store form template, still without values, from
     * BaseUtils.getLifePublishStoreJson, with the same group and item layout and ordering as the
     * dish template; setStoreInfo fills the values from the server reply.
     */
    private void initPublishStoreDataFromRemote() {
        try {
            String jsonObjectString = BaseUtils.getLifePublishStoreJson(this);
            JSONObject jsonObject = new JSONObject(jsonObjectString);


            Iterator rooIterator = DataUtil.sortedIterator(jsonObject.keys());

            // Assigned before parsing, so the list exists even when parsing fails part way;
            // initPublishLayout iterates it without a null check.
            mPublishStoreBeanListList = new ArrayList<ArrayList<PublishStoreBean>>();
            while (rooIterator.hasNext()) {
                String rootKey = (String) rooIterator.next();
                LogUtils.logi(TAG, "root key value" + rootKey);
                Iterator iterator = DataUtil.sortedIterator(((JSONObject) jsonObject.get(rootKey)).keys());
                ArrayList<PublishStoreBean> publishBeanArrayList = new ArrayList<PublishStoreBean>();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    JSONObject userInfoObject = jsonObject.getJSONObject(rootKey).getJSONObject(key);
                    PublishStoreBean publishStoreBean = new PublishStoreBean();
                    publishStoreBean.setField(userInfoObject.getString("field"));
                    publishStoreBean.setLabel(userInfoObject.getString("label"));
                    publishStoreBean.setType(userInfoObject.getString("type"));
                    // Kept as a string here and compared with "1" in initLayoutItem to show the
                    // required marker.
                    publishStoreBean.setRequire(userInfoObject.getString("require"));
                    publishStoreBean.setVid(userInfoObject.getString("vid"));
                    publishStoreBean.setKeyboard(userInfoObject.getString("keyboard"));
                    publishStoreBean.setOrder(userInfoObject.getInt("order"));
                    // Only note is optional: optString yields an empty string when it is absent,
                    // while every other key must be present.
                    publishStoreBean.setNote(userInfoObject.optString("note"));
                    publishBeanArrayList.add(publishStoreBean);
                }

                Collections.sort(publishBeanArrayList, new Comparator<PublishStoreBean>() {
                    @Override
                    public int compare(PublishStoreBean o1, PublishStoreBean o2) {
                        if (o2.getOrder() > o1.getOrder()) {
                            return -1;
                        } else if (o2.getOrder() < o1.getOrder()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                mPublishStoreBeanListList.add(publishBeanArrayList);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
        }
    }

    /**
     * Copies the server's store info into the store template by matching each info key against
     * each item's field. How a value is read depends on whether the item has a vid, on its field
     * name and on its type.
     */
    private void setStoreInfo(JSONObject storeInfo) {
        Iterator rooIterator = DataUtil.sortedIterator(storeInfo.keys());
        while (rooIterator.hasNext()) {
            String rootKey = (String) rooIterator.next();

            for (int i = 0; i < mPublishStoreBeanListList.size(); i++) {
                ArrayList<PublishStoreBean> publishBeanList = mPublishStoreBeanListList.get(i);
                for (int j = 0; j < publishBeanList.size(); j++) {

                    PublishStoreBean publishStoreBean = publishBeanList.get(j);
                    if (publishStoreBean.getField().equals(rootKey)) {
                        try {
                            if (BaseUtils.isEmptyStr(publishStoreBean.getVid())) {
                                // Without a vid, "service" holds an array of ids joined with
                                // commas, so [3, 7] becomes "3,7"; an empty array leaves the value
                                // unchanged.
                                if (publishStoreBean.getField().equals("service")) {
                                    JSONArray jsonArray = storeInfo.getJSONArray(rootKey);
                                    if (jsonArray.length() > 0) {
                                        String mapString = "";
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            mapString += jsonArray.get(k).toString() + ",";
                                        }

                                        if (mapString.length() > 0) {
                                            mapString = mapString.substring(0, mapString.length() - 1);
                                            publishStoreBean.setValue(mapString);
                                        }
                                    }
                                } else if (publishStoreBean.getType().equals("image")) {
                                    JSONArray imageArray = storeInfo.getJSONArray(rootKey);
                                    if (imageArray.length() > 0) {
                                        publishStoreBean.setValue(imageArray.get(0).toString());
                                    }
                                } else {
                                    publishStoreBean.setValue(storeInfo.getString(rootKey));
                                }
                            } else {
                                // With a vid, send_time is read as a plain string and any other
                                // field as an array of tids joined by commas; initLayoutItem later
                                // turns those tids back into labels.
                                if (publishStoreBean.getField().equals("send_time")) {
                                    publishStoreBean
                                            .setValue(storeInfo.getString(rootKey));

                                } else {
                                    JSONArray jsonArray = storeInfo.getJSONArray(rootKey);
                                    if (jsonArray.length() > 0) {
                                        String mapString = "";
                                        for (int k = 0; k < jsonArray.length(); k++) {
                                            mapString += jsonArray.get(k).toString() + ",";
                                        }

                                        if (mapString.length() > 0) {
                                            mapString = mapString.substring(0, mapString.length() - 1);
                                            publishStoreBean.setValue(mapString);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A value of the wrong JSON type skips only this item; the other items
                            // are still filled.
                            LogUtils.logi(TAG, "errorMsg store_info Json" + e.getMessage());
                        }
                    } else if (publishStoreBean.getType().equals("timeToTime")) {
                        try {
                            publishStoreBean.setValue(storeInfo.getString("begin"));
                            publishStoreBean.setValue2(storeInfo.getString("end"));
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "errorMsg time Error");
                        }

                    }
                }
            }


        }
    }

    /**
     * Shows the serialized store form from the intent with its values as they are; the first reply
     * skips setStoreInfo when this extra is present, so no server values are merged in.
     */
    private void initPublishStoreData() {

        mPublishStoreBeanListList = (ArrayList<ArrayList<PublishStoreBean>>) this.getIntent().getSerializableExtra("publish_store_List");

        initPublishLayout();

        initEditLayout();

    }

    /**
     * Adds one row per item to the store container, group by group; only the last item of each
     * group is flagged, so only its row shows the group divider.
     */
    private void initPublishLayout() {
        for (int i = 0; i < mPublishStoreBeanListList.size(); i++) {
            ArrayList<PublishStoreBean> publishBeanList = mPublishStoreBeanListList.get(i);
            for (int j = 0; j < publishBeanList.size(); j++) {

                PublishStoreBean publishStoreBean = publishBeanList.get(j);
                if (j == publishBeanList.size() - 1) {
                    initLayoutItem(publishStoreBean,true);
                } else {
                    initLayoutItem(publishStoreBean, false);
                }

            }
        }
    }

    /**
     * Inserts the edit-store row at index 1, after the first store row, only when the container
     * already holds at least two children; with fewer rows it is not added and the store editor
     * cannot be opened from here.
     */
    private void initEditLayout() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_takeaway_edit_store_item, null);
        ImageView editStoreImageView = (ImageView) rootView.findViewById(R.id.iv_edit_store);
        editStoreImageView.setOnClickListener(this);
        if (m_ll_store_detail != null && m_ll_store_detail.getChildCount() > 1) {
            m_ll_store_detail.addView(rootView, 1);
        }
    }

    /**
     * Inflates one store row whose layout is picked by type ("image", "textView", "timeToTime", or
     * a text row for anything else). It fills in the value, label, required marker and divider,
     * then appends the row to the store container.
     */
    private void initLayoutItem(PublishStoreBean publishStoreBean, boolean isLastItem) {
        View rootView = null;
        LogUtils.logi(TAG, "initLayoutItem count");
        if (publishStoreBean.getType().equals("image")) {
            rootView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_imageview_item, null);
            ImageView logoImageView = (ImageView) rootView.findViewById(R.id.iv_logo);

            // The value is loaded as an image source and circle-cropped, with the default store
            // icon shown while loading and on failure.
            GlideApp.with(this)
                    .load(publishStoreBean.getValue())
                    .placeholder(R.drawable.icon_takeaway_store_default)
                    .error(R.drawable.icon_takeaway_store_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this))
                    .into(logoImageView);

        } else if (publishStoreBean.getType().equals("textView")) {
            rootView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item2, null);

            EditText editText = (EditText) rootView.findViewById(R.id.et_value);
            // The field is disabled and its hint cleared; its text is not set in this branch.
            editText.setEnabled(false);
            editText.setHint("");
        } else if (publishStoreBean.getType().equals("timeToTime")) {

            rootView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item2, null);
            TextView startTimeText = (TextView) rootView.findViewById(R.id.tv_start_time);
            TextView endTimeText = (TextView) rootView.findViewById(R.id.tv_end_time);

            startTimeText.setText(publishStoreBean.getValue());
            endTimeText.setText(publishStoreBean.getValue2());
        } else {
            rootView = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item, null);

            TextView textView = (TextView) rootView.findViewById(R.id.tv_value);
            // A vid marks a value of comma-separated tids, each shown through
            // TidUtils.getLabelByTid, so "3,7" displays as the label for 3, a comma, then the
            // label for 7.
            if (!BaseUtils.isEmptyStr(publishStoreBean.getVid())) {

                String mapString = "";
                String[] tids = publishStoreBean.getValue().split(",");
                for (int k = 0; k < tids.length; k++) {
                    mapString += TidUtils.getLabelByTid(tids[k]) + ",";
                }

                if (mapString.length() > 0) {
                    mapString = mapString.substring(0, mapString.length() - 1);
                }

                textView.setHint("");
                textView.setText(mapString);

            } else {
                // global_placa holds one key looked up in the current city's object of
                // MainActivity.lifeCityJson; a failed lookup leaves the text empty with the hint
                // already cleared.
                if (publishStoreBean.getField().equals("global_placa")) {
                    try {
                        textView.setHint("");

                        JSONObject globalObj = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID);

                        textView.setText(globalObj.getString(publishStoreBean.getValue()));

                    } catch (Exception e) {
                        LogUtils.logi(TAG, "jsonException global_placa");
                    }

                } else if (publishStoreBean.getField().equals("service")) {
                    try {
                        String mapString = "";
                        String[] tids = publishStoreBean.getValue().split(",");
                        for (int k = 0; k < tids.length; k++) {
                            // An id of "0" replaces everything collected so far with the all-areas
                            // label while later ids are still appended: "5,0,8" shows the
                            // all-areas label, then the name for 8.
                            if (tids[k].equals("0")) {
                                mapString = "全部区域,";
                            } else {
                                JSONObject globalObj = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID);

                                mapString += globalObj.getString(tids[k]) + ",";
                            }
                        }
                        if (mapString.length() > 0) {
                            mapString = mapString.substring(0, mapString.length() - 1);
                        }
                        textView.setHint("");
                        textView.setText(mapString);

                    } catch (Exception e) {
                        LogUtils.logi(TAG, "jsonException service");
                    }
                } else {
                    textView.setHint("");
                    textView.setText(publishStoreBean.getValue());
                }
            }
        }
        TextView labelText = (TextView) rootView.findViewById(R.id.tv_label);
        labelText.setText(publishStoreBean.getLabel());
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_require);
        // INVISIBLE rather than GONE keeps the marker's space in the row when the item is
        // optional.
        if (publishStoreBean.getRequire().equals("1")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        View divider = (View) rootView.findViewById(R.id.view_group_divider);
        // Only the last item of a group shows the divider, so it separates groups.
        if(isLastItem){
            divider.setVisibility(View.VISIBLE);
        }else{
            divider.setVisibility(View.GONE);
        }

        m_ll_store_detail.addView(rootView);
    }

    /**
     * 设置的店铺的信息
     */
    private void setStoreInfo() {
        if (mTakeawayStoreDetailBean == null) {
            return;
        }

    }


    /**
     * 访问外卖的店铺详情的数据
     */
    private void okHttpTakeawayDetail() {
        // Nothing is requested without a store id.
        if (BaseUtils.isEmptyStr(mSid)) {
            return;
        }
        // Page 1 while no dishes are loaded; otherwise currentPage is advanced before the request
        // goes out.
        final String page = setListCurState(mListData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mSid);
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("sort", "0");
        params.put("page", page);
        params.put("tp", "1");

        LifeRepository lifeRepository = new LifeRepository();
        // Results are observed on the main thread, so active and onError can touch views and call
        // handleMessage directly.
        lifeRepository.takeawayDetailStr(params).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String msg) {
                        try {
                            LogUtils.logi(TAG, "店铺详情的数据是" + msg);

                            // The store info is read only while currentPage is still 1; replies
                            // for later pages supply just their rows.
                            if (currentPage == 1) {
                                JSONObject storeInfo = new JSONObject(msg).getJSONObject("data").getJSONObject("info");
                                Type type = new TypeToken<TakeawayStoreDetailBean>() {
                                }.getType();
                                mTakeawayStoreDetailBean = new Gson().fromJson(storeInfo.toString(), type);

                                // Without a serialized form in the intent, the empty template is
                                // filled from this reply first, then the store rows, the edit row
                                // and the dish template are built; the rows show the values
                                // setStoreInfo has just set.
                                if (!TakeawayStoreEditActivity.this.getIntent().hasExtra("publish_store_List")) {
                                    setStoreInfo(storeInfo);

                                    initPublishLayout();

                                    initEditLayout();

                                    initPublishDishData();
                                }

                            }
                            JSONObject jsonObject = new JSONObject(msg);
                            JSONArray reJsonArray = jsonObject
                                    .getJSONObject("data")
                                    .getJSONArray("rows");
                            Type returnType = new TypeToken<ArrayList<TakeawayIndexBean>>() {
                            }.getType();
                            ArrayList<TakeawayIndexBean> templist = new Gson()
                                    .fromJson(reJsonArray.toString(), returnType);
                            // An empty page marks the list as fully loaded and stops further
                            // scroll requests.
                            isLoaded = templist.isEmpty();
                            Message message = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                            message.obj = templist;
                            handleMessage(message);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "errorJsonMsg" + e.getMessage());
                            // Any missing key or malformed JSON in the reply lands here and takes
                            // the no-data path, which hides the dish section.
                            Message message = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                            handleMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request for a later page winds currentPage back, so the next
                        // scroll asks for the same page again; page 1 never advanced it.
                        if (!"1".equals(page)) {
                            currentPage--;
                        }
                        Message message = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                        handleMessage(message);
                        super.onError(e);
                    }
                });
    }

    // 滑动到底部时加载下一页菜品
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The bottom is reached when the visible height plus the scroll offset covers the
            // content height, e.g. 800 + 1200 >= 2000.
            if (m_scrollview.getHeight() + m_scrollview.getScrollY() >= m_scrollview.getChildAt(0).getMeasuredHeight()) {
                // A request is made only while more pages may exist; the check stops itself either
                // way.
                if (!isLoaded) {
                    m_footer_view.setVisibility(View.VISIBLE);
                    okHttpTakeawayDetail();
                }
                mHandler.removeCallbacks(runnable);
            } else {
                // Not at the bottom yet: it checks again 5 ms later and keeps polling until the
                // bottom is reached or onDestroy removes it.
                mHandler.postDelayed(runnable, 5);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.publish_btn) {
            // Opens the dish editor for a new dish: only the store id is passed, with no dish id
            // or template, and no result is awaited.
            Intent intent = new Intent(this, TakeawayPublishDishMenuActivity.class);

            LogUtils.logi(TAG, "添加菜品 publish_btn");
            intent.putExtra("storeId", mSid);
            BaseUtils.startActivity(this, intent);
        } else if (id == R.id.iv_edit_store) {
            // Passes the current store template with its values; the edited form comes back under
            // request code 2184.
            Intent intent = new Intent(this, TakeawayPublishStoreActivity.class);
            intent.putExtra("publish_store_List", mPublishStoreBeanListList);
            intent.putExtra("storeId",mSid);
            startActivityForResult(intent, 2184);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 记录Y轴位置
                mScrollY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 检查是否已滑动到底部
                mHandler.postDelayed(runnable, 5);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 根据列表当前的数据计算要请求的页码
     *
     * @param list
     * @param <T>
     * @return
     */
    private <T> String setListCurState(List<T> list) {
        // An empty list gives "1" without touching currentPage; otherwise the counter is advanced
        // first, so with currentPage 1 and dishes loaded the result is "2".
        if (list.size() <= 0) {
            return "1";
        } else {
            @SuppressWarnings("unused")
            T model = list.get(list.size() - 1);
            currentPage++;
            return "" + currentPage;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the dish editor opened by setDishInfo: the returned dish, found by id, is
        // either removed or merged in place.
        if (requestCode == 1638 && RESULT_OK == resultCode && data != null) {
            TakeawayIndexBean dishInfoBean = (TakeawayIndexBean) data.getSerializableExtra("dish_info");
            ArrayList<ArrayList<PublishDishBean>> newPublishDishBeanListList = (ArrayList<ArrayList<PublishDishBean>>) data.getSerializableExtra("new_publish_dish_List");

            // 根据id查找并判断是删除还是替换
            for (int i = 0; i < mListData.size(); i++) {
                // 根据id查找
                if (mListData.get(i).get_id().equals(dishInfoBean.get_id())) {
                    // Taken before the slot is nulled, while position i still counts the same
                    // non-null slots; nulling first would shift the count.
                    int slot = jsonSlotOf(i);

                    // 判断数据是不是删除
                    if (dishInfoBean.getStatus().equals("-1")) {

                        // 移除列表中的数据
                        mListData.remove(i);

                        // 将JsonArray对应位置置空
                        try {
                            // Nulling instead of removing keeps every other dish's slot where it
                            // is; readers skip the hole.
                            mJSONArray.put(slot, null);
                        } catch (Exception e) {

                        }

                    } else {

                        // 替换list
                        mListData.set(i,dishInfoBean);
                        String indexBeanString = new Gson().toJson(mListData.get(i));

                        // for json Array
                        try {
                            // The old JSON object is updated in place, key by key, so keys the new
                            // dish lacks are not added to it.
                            JSONObject preAllDishJsonObject = (JSONObject) mJSONArray.get(slot);

                            JSONObject newDishJsonObject = new JSONObject(indexBeanString);

                            Iterator rejectedIterator = DataUtil.sortedIterator(preAllDishJsonObject.keys());
                            while (rejectedIterator.hasNext()) {
                                String key = (String) rejectedIterator.next();

                                // The photo array is replaced only when the new one is non-empty;
                                // every other key is overwritten with the new value as a string.
                                if (key.equals("photo")) {

                                    JSONArray photJsonArray = newDishJsonObject.getJSONArray(key);
                                    if (photJsonArray.length() > 0) {
                                        preAllDishJsonObject.put(key, photJsonArray);
                                    }
                                } else {
                                    // A key missing from the new dish throws here, ending the
                                    // merge with the keys before it, in sorted order, already
                                    // updated.
                                    preAllDishJsonObject.put(key, newDishJsonObject.getString(key));
                                }
                            }


                        } catch (Exception e) {
                            LogUtils.logi(TAG, "errorMsg" + e.getMessage());
                        }


                    }
                    break;
                }
            }

            // Runs whether or not a matching id was found; an emptied list hides the dish section.
            if (mAdapter != null)
                mAdapter.refreshData(mListData);
            if (mListData.isEmpty()) {
                m_listview.setVisibility(View.GONE);
                m_ll_dish_info.setVisibility(View.GONE);
            }
            return;
        }
        // Result from the store editor: a returned form replaces the template and the store rows
        // are rebuilt from scratch.
        if (requestCode == 2184 && RESULT_OK == resultCode && data != null) {
            if (data.getSerializableExtra("new_publish_store_List") != null) {
                mPublishStoreBeanListList = (ArrayList<ArrayList<PublishStoreBean>>) data.getSerializableExtra("new_publish_store_List");
                if (m_ll_store_detail != null) {
                    m_ll_store_detail.removeAllViews();
                }

                initPublishLayout();

                initEditLayout();
                // Posted so the scroll to the top runs on a later pass of the main message loop,
                // after the rebuilt rows have been added.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        m_scrollview.smoothScrollTo(0, 0);
                    }
                });

            }
        }

    }

    /**
     * Maps a list position to its slot in mJSONArray by counting non-null slots; e.g. for [A,
     * null, C, D], position 1 gives slot 2. A position with no slot gives -1.
     */
    private int jsonSlotOf(int position) {
        int seen = -1;
        for (int i = 0; i < mJSONArray.length(); i++) {
            if (!mJSONArray.isNull(i) && ++seen == position) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending scroll checks so none polls the views of a finished activity.
        mHandler.removeCallbacks(runnable);


    }
}
