/*
 * Builds and submits a form for one takeaway dish from grouped field definitions, including
 * uploading a dish photo and deleting an existing dish. In create mode the groups come from a
 * bundled JSON config; in edit mode they come from the intent and the views are prefilled. Each
 * inflated input writes edits straight into its PublishDishBean, so mListData is the shared state
 * that checkText validates, getRequereBody flattens into the request and createBean reads back.
 * Server replies are wrapped in Message objects and passed directly to handleMessage on the main
 * thread, which updates the list, records an analytics event and either resets the form or returns
 * a result and finishes.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.life.TakeawayPublishDishMenuAdapter;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.beans.life.PublishDishBean;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ListViewForScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

/**
 * The back button, the publish button, the tv_add text view and the photo view all route clicks
 * here; tv_add either posts a new dish or deletes the edited one, depending on isAdd.
 */
public class TakeawayPublishDishMenuActivity extends TakeawayBaseActivity
        implements View.OnClickListener {
    /**
     * Message codes read by handleMessage after a successful create or delete request.
     */
    private static final int CREATE_DISH_MENU_SUCCESS = 0x200;
    private static final int DELETE_DISH_MENU_SUCCESS = 0x300;

    private String TAG = TakeawayPublishDishMenuActivity.class.getSimpleName();
    private LinearLayout m_ll_publish_content;


    /**
     * Message code for a finished photo upload; msg.obj then carries the server path.
     */
    private static final int UPDATE_IMAGE_MSG = 0x391;
    private TakeawayPublishDishMenuAdapter mAdapter;
    private ScrollView m_scrollview;
    private ListViewForScrollView m_lv_dish_menu;
    /**
     * Server path of the uploaded photo, or the stored photo value when editing; cleared whenever
     * the photo is removed or a dish is added.
     */
    private String mUpImgPath = "";
    private TextView m_tv_add;
    /**
     * Images returned by the picker; when empty, a photo tap opens the picker, otherwise the image
     * browser.
     */
    private List<ImageBean> selectedImages = new ArrayList<>();
    /**
     * Local path of the first selected image, or the "photo" field value in edit mode; used for
     * the preview and as the single photo entry in createBean.
     */
    private String selectPath = "";
    /**
     * Outer list holds field groups and each inner list holds a group's fields sorted by order;
     * the beans are mutated in place by the text watchers and the upload handler.
     */
    private ArrayList<ArrayList<PublishDishBean>> mListData = new ArrayList<ArrayList<PublishDishBean>>();
    /**
     * Dishes added during this screen's lifetime, shown below the form by the adapter.
     */
    private List<TakeawayIndexBean> mTakeawayIndexBeanListData = new ArrayList<TakeawayIndexBean>();
    private String mStoreId = "";
    /**
     * A non-empty dish id marks edit mode; it is sent as "_id" on create and as "id" on delete.
     */
    private String mDishId = "";
    private ProgressDialog progressDialog;
    private TakeawayIndexBean mTakeawayIndexBean;
    /**
     * True in create mode, where tv_add posts the form; false in edit mode, where it deletes the
     * dish.
     */
    private boolean isAdd = false;

    /**
     * Scans every field of every group, so if a field name appears in more than one group the last
     * value wins; the photo list always holds exactly one entry, selectPath, even when it is
     * empty.
     */
    private TakeawayIndexBean createBean(String c_id) {
        TakeawayIndexBean takeawayIndexBean = new TakeawayIndexBean();
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishDishBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishDishBean mbean = list.get(j);
                if (mbean.getField().equals("title")) {
                    takeawayIndexBean.setTitle(mbean.getValue());
                } else if (mbean.getField().equals("jiage")) {
                    takeawayIndexBean.setJiage(mbean.getValue());
                } else if (mbean.getField().equals("aboutme")) {
                    takeawayIndexBean.setAboutme(mbean.getValue());
                }
            }
        }
        ArrayList<String> imguris = new ArrayList<String>();
        imguris.add(selectPath);
        takeawayIndexBean.set_id(c_id);
        takeawayIndexBean.setPhoto(imguris);
        return takeawayIndexBean;
    }

    @Override
    public void handleMessage(Message msg) {
        // Upload finished: the preview is refreshed and every image field is given the returned
        // server path so the next post submits it.
        if (msg.what == UPDATE_IMAGE_MSG) {
            progressDialog.setMessage("图片上传完毕");
            mUpImgPath = (String) msg.obj;
            LogUtils.logi(TAG, mUpImgPath);
            // findGroupView matches image views by the iv_logo id, not by this tag, so this
            // returns the first photo view in the form.
            ImageView imageView = (ImageView) findGroupView(m_ll_publish_content, "image");
            // Clears the tag that MyOnClickListener set when the photo was tapped.
            imageView.setTag(null);
            // Loads the local selectPath rather than the uploaded path, so the preview needs no
            // download.
            GlideApp.with(this).load(selectPath)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(this))
                    .into(imageView);
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishDishBean> list = mListData.get(i);
                for (int j = 0; j < list.size(); j++) {
                    PublishDishBean mbean = list.get(j);
                    if (mbean.getType().equals("image")) {
                        mbean.setValue(mUpImgPath);
                    }
                }
            }
            progressDialog.dismiss();
        } else if (msg.what == CREATE_DISH_MENU_SUCCESS) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            TakeawayIndexBean takeawayindexbean = createBean((String) msg.obj);
            // When opened with a non-empty dishId, the built bean and the edited groups go back to
            // the caller and the screen closes. Otherwise the new dish is appended to the list
            // below and the form is reset.
            if (getIntent() != null && !BaseUtils.isEmptyStr(mDishId)) {
                Intent resultData = new Intent();
                resultData.putExtra("dish_info", takeawayindexbean);
                resultData.putExtra("new_publish_dish_List", mListData);
                setResult(RESULT_OK, resultData);
                finish();

            } else {
                // Create mode: the new dish is appended and the adapter is built on first use,
                // later only refreshed.
                mTakeawayIndexBeanListData.add(takeawayindexbean);
                if (mAdapter == null) {
                    mAdapter = new TakeawayPublishDishMenuAdapter(this, mTakeawayIndexBeanListData);
                    m_lv_dish_menu.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshData(mTakeawayIndexBeanListData);
                }
                // Takes the first non-empty field_title value: the inner break stops at the first
                // field_title in a group, the outer break stops once a value was found. Example:
                // groups [field_title=""] and [field_title="Shop"] give "Shop".
                String shop_name = "";
                for (int i = 0; i < mListData.size(); i++) {
                    ArrayList<PublishDishBean> list = mListData.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        PublishDishBean mbean = list.get(j);
                        if (mbean.getField().equals("field_title")) {
                            shop_name = list.get(j).getValue();
                            break;
                        }
                    }
                    if (!BaseUtils.isEmptyStr(shop_name)) {
                        break;
                    }
                }
                // An analytics failure is only logged, so the form reset below still runs.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("店铺名", shop_name);
                    jsonObject.put("板块", "生活");
                    jsonObject.put("分类", "外卖服务");
                    jsonObject.put("菜名", takeawayindexbean.getTitle());
                    UserUtils.recordEvent(TakeawayPublishDishMenuActivity.this, "创建菜品", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

                // Resets the photo state so the next dish starts without an image.
                selectedImages.clear();
                selectPath = "";
                mUpImgPath = "";
                ImageView imageView = (ImageView) findGroupView(m_ll_publish_content, "image");
                imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_takeaway_dish_default));
                // Clears the first image-type field of each group; text fields are cleared by
                // clearViewGroup below, whose setText("") fires each input's MyTextWatcher and
                // writes the empty text back into its bean.
                for (int i = 0; i < mListData.size(); i++) {
                    ArrayList<PublishDishBean> list = mListData.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        PublishDishBean mbean = list.get(j);
                        if (mbean.getType().equals("image")) {
                            mbean.setValue("");
                            break;
                        }
                    }
                }
                clearViewGroup(m_ll_publish_content);
                Toast.makeText(TakeawayPublishDishMenuActivity.this, "添加菜品成功", Toast.LENGTH_SHORT).show();
                // Scrolls to the bottom so the appended dish in the list is visible.
                m_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }

        } else if (msg.what == DELETE_DISH_MENU_SUCCESS) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Rebuilds the deleted dish from the current form values, with mDishId as its id, so
            // the caller can match it.
            TakeawayIndexBean mbean = createBean(mDishId);

            String shop_name = "";
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishDishBean> list = mListData.get(i);
                for (int j = 0; j < list.size(); j++) {
                    PublishDishBean mbean2 = list.get(j);
                    if (mbean2.getField().equals("field_title")) {
                        shop_name = list.get(j).getValue();
                        break;
                    }
                }
                if (!BaseUtils.isEmptyStr(shop_name)) {
                    break;
                }
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // The shop name here comes from mTakeawayStoreDetailBean, a field of the base
                // activity.
                jsonObject.put("店铺名", mTakeawayStoreDetailBean.getTitle());
                jsonObject.put("板块", "生活");
                jsonObject.put("分类", "外卖服务");
                jsonObject.put("菜名", mbean.getTitle());
                UserUtils.recordEvent(TakeawayPublishDishMenuActivity.this, "删除菜品", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }

            Toast.makeText(TakeawayPublishDishMenuActivity.this, "删除菜品成功", Toast.LENGTH_SHORT).show();
            Intent resultData = new Intent();
            // Status "-1" tells the caller that the returned dish was deleted.
            mbean.setStatus("-1");
            resultData.putExtra("dish_info", mbean);
            setResult(RESULT_OK, resultData);
            finish();

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_publish_dish_menu);
        BaseUtils.initRedToobarBar(TakeawayPublishDishMenuActivity.this, R.id.app_toolbar);
        TextView headTitle = (TextView) this.findViewById(R.id.head_title);
        headTitle.setText("菜品信息");
        this.findViewById(R.id.backBtn).setOnClickListener(this);
        // initComponent runs before mStoreId and mDishId are read, so it reads "dishId" from the
        // intent itself to choose the mode.
        initComponent();
        if (getIntent() != null && getIntent().getStringExtra("storeId") != null) {
            mStoreId = getIntent().getStringExtra("storeId");
        }
        if (getIntent() != null && getIntent().getStringExtra("dishId") != null) {
            mDishId = getIntent().getStringExtra("dishId");
        }
    }


    /**
     * Each input gets its own watcher bound to its bean, keeping the bean's value equal to the
     * text after every edit.
     */
    class MyTextWatcher implements TextWatcher {
        private PublishDishBean mbean;

        public MyTextWatcher(PublishDishBean mbean) {
            this.mbean = mbean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mbean.setValue(s.toString());
        }

    }

    /**
     * Acts only for image-type fields; for any other type the tap does nothing.
     */
    class MyOnClickListener implements View.OnClickListener {
        private PublishDishBean mbean;

        public MyOnClickListener(PublishDishBean mbean) {
            this.mbean = mbean;
        }

        @Override
        public void onClick(View v) {
            if (mbean.getType().equals("image")) {
                ImageView imageview1 = (ImageView) v;
                // Tags the photo view with the field type before the picker opens; handleMessage
                // clears it again after the upload.
                imageview1.setTag(mbean.getType());
                selectHead();
            }
        }

    }

    private void initComponent() {
        m_ll_publish_content = (LinearLayout) findViewById(R.id.ll_publish_content);
        m_scrollview = (ScrollView) findViewById(R.id.scrollview);
        m_lv_dish_menu = (ListViewForScrollView) findViewById(R.id.lv_dish_menu);
        m_tv_add = (TextView) findViewById(R.id.tv_add);
        m_tv_add.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        m_tv_add.setOnClickListener(this);
        // Edit mode needs both the serialized field groups and a non-empty dishId in the intent;
        // otherwise the empty form is built from the config.
        if (getIntent() != null && getIntent().getSerializableExtra("publish_dish_List") != null && !getIntent().getStringExtra("dishId").equals("")) {
            mListData = (ArrayList<ArrayList<PublishDishBean>>) getIntent().getSerializableExtra("publish_dish_List");
            // Takes the "photo" field value as the preview path; the break stops at the first
            // match in a group, but a later group with a "photo" field overwrites it.
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishDishBean> list = mListData.get(i);
                for (int j = 0; j < list.size(); j++) {
                    PublishDishBean mbean = list.get(j);
                    if (mbean.getField().equals("photo")) {
                        selectPath = list.get(j).getValue();
                        break;
                    }
                }
            }
            TextView btn = (TextView) findViewById(R.id.publish_btn);
            btn.setText("完成");
            initPublishLayout(false);
            m_tv_add.setVisibility(View.VISIBLE);
            m_tv_add.setText("删除");
            isAdd = false;

        } else {
            TextView btn = (TextView) findViewById(R.id.publish_btn);
            btn.setText("保存");
            // The config must be parsed into mListData before initPublishLayout inflates views
            // from it.
            initPublishDishData();
            initPublishLayout(true);
            m_tv_add.setVisibility(View.VISIBLE);
            m_tv_add.setText("添加");
            isAdd = true;
        }
        findViewById(R.id.publish_btn).setOnClickListener(this);

    }


    /**
     * Expects a JSON object of groups, each an object of field objects with string values for
     * field, label, type, require, vid, keyboard and order. Any exception, such as a missing key
     * or a non-numeric require or order, stops parsing: groups finished so far stay in mListData
     * and the group being built is dropped.
     */
    private void initPublishDishData() {
        try {
            String json = BaseUtils.getLifePublishDishJson(this);
            LogUtils.logi(TAG, "jsonObject" + json);
            JSONObject jsonObject = new JSONObject(json);
            // Groups are visited in the order DataUtil.sortedIterator yields, which becomes their
            // display order.
            Iterator<String> iterator = DataUtil.sortedIterator(jsonObject.keys());
            mListData.clear();
            while (iterator.hasNext()) {
                String rootKey = iterator.next();
                LogUtils.logi(TAG, "root key value" + rootKey);
                Iterator<String> secondIterator = DataUtil.sortedIterator(((JSONObject) jsonObject.get(rootKey)).keys());
                ArrayList<PublishDishBean> list = new ArrayList<PublishDishBean>();
                while (secondIterator.hasNext()) {
                    String secondKey = secondIterator.next();
                    // The group object is fetched again for every field; only the field object
                    // differs between iterations.
                    JSONObject secondRootValue = jsonObject.getJSONObject(rootKey);
                    JSONObject secondRootField = secondRootValue.getJSONObject(secondKey);
                    LogUtils.logi(TAG, "secondKey1 cc", secondRootField.toString());
                    PublishDishBean mbean = new PublishDishBean();
                    mbean.setField(secondRootField.getString("field"));
                    mbean.setLabel(secondRootField.getString("label"));
                    mbean.setType(secondRootField.getString("type"));
                    mbean.setRequire(Integer.parseInt(secondRootField.getString("require")));
                    mbean.setVid(secondRootField.getString("vid"));
                    mbean.setKeyboard(secondRootField.getString("keyboard"));
                    mbean.setOrder(Integer.parseInt(secondRootField.getString("order")));
                    list.add(mbean);
                }
                // sort the fields of a group by ascending order
                Collections.sort(list, new Comparator<PublishDishBean>() {
                    @Override
                    public int compare(PublishDishBean entity1, PublishDishBean entity2) {
                        if (entity2.getOrder() > entity1.getOrder()) {
                            return -1;
                        } else if (entity2.getOrder() < entity1.getOrder()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                mListData.add(list);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "errorMsg e", e.getMessage());
        }

    }

    /**
     * Only the last field of each group shows its divider, so dividers separate groups rather than
     * single fields.
     */
    private void initPublishLayout(boolean isCreate) {
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishDishBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishDishBean mbean = list.get(j);
                if (j == list.size() - 1) {
                    initLayoutItem(mbean, true, isCreate);
                } else {
                    initLayoutItem(mbean, false, isCreate);
                }
            }
        }
    }

    /**
     * Inflates one row per field according to its type and appends it to the form container;
     * isCreate false means the row is prefilled from the bean.
     */
    private void initLayoutItem(PublishDishBean mbean, boolean islast, boolean isCreate) {
        View layout = null;
        LogUtils.logi(TAG, "initLayoutItem count");
        if (mbean.getType().equals("image")) {
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_imageview_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_logo);
            imageView.setOnClickListener(new MyOnClickListener(mbean));
            if (!isCreate) {
                // a stored value may carry a suffix after "_"; only the part before it is kept in the bean
                if (mbean.getValue().contains("_")) {
                    String[] photoObj = mbean.getValue().split("_");
                    // Glide loads the full stored value, while the bean keeps only the first part,
                    // which getRequereBody later submits. Example: "a_b" keeps "a_b" in mUpImgPath
                    // and "a" in the bean.
                    mUpImgPath = mbean.getValue();
                    mbean.setValue(photoObj[0]);
                    LogUtils.logi(TAG, "bean value mUpImgPath" + mUpImgPath);
                    LogUtils.logi(TAG, "bean value" + mbean.getValue());
                } else {
                    mUpImgPath = mbean.getValue();
                }
                GlideApp.with(this).load(mUpImgPath)
                        .placeholder(R.drawable.icon_takeaway_store_default)
                        .error(R.drawable.icon_takeaway_store_default)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(TakeawayPublishDishMenuActivity.this))
                        .into(imageView);
            }

        } else if (mbean.getType().equals("text")) {
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item, null);
            EditText editText = (EditText) layout.findViewById(R.id.et_value);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.addTextChangedListener(new MyTextWatcher(mbean));
            if (!isCreate) {
                editText.setText(mbean.getValue());
            }
        } else if (mbean.getType().equals("number")) {
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item, null);
            EditText editText = (EditText) layout.findViewById(R.id.et_value);
            // Number fields accept digits only; decimal fields below also allow a point, limited
            // by setPoint.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
            editText.addTextChangedListener(new MyTextWatcher(mbean));
            if (!isCreate) {
                editText.setText(mbean.getValue());
            }
        } else if (mbean.getType().equals("decimal")) {
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item, null);
            EditText editText = (EditText) layout.findViewById(R.id.et_value);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // setPoint is added before MyTextWatcher, so both watchers run on each edit.
            setPoint(editText);
            editText.addTextChangedListener(new MyTextWatcher(mbean));
            if (!isCreate) {
                editText.setText(mbean.getValue());
            }
        } else if (mbean.getType().equals("textView")) {
            // The multi-line description row gets a hint and is not prefilled from the bean, even
            // in edit mode.
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_editview_item2, null);
            EditText editText = (EditText) layout.findViewById(R.id.et_value);
            editText.setHint("描述一下菜品信息");
            editText.addTextChangedListener(new MyTextWatcher(mbean));
        } else {
            // Any other type becomes a read-only text row whose click listener ignores non-image
            // fields.
            layout = getLayoutInflater().inflate(R.layout.activity_takeaway_publish_textview_item, null);
            TextView textView = (TextView) layout.findViewById(R.id.tv_value);
            textView.setOnClickListener(new MyOnClickListener(mbean));
            if (!isCreate) {
                // A non-empty vid means the value is a comma-separated list of ids, shown as their
                // labels from TidUtils joined by commas. Example: "3,5" becomes "label3,label5"
                // after the trailing comma is cut off.
                if (!BaseUtils.isEmptyStr(mbean.getVid())) {
                    String[] vids = mbean.getValue().split(",");
                    String tids = "";
                    for (int k = 0; k < vids.length; k++) {
                        String tid = vids[k];
                        String label = TidUtils.getLabelByTid(tid);
                        tids = tids + label + ",";
                    }
                    textView.setText(tids.length() > 0 ? tids.substring(0, tids.length() - 1) : tids);
                } else {
                    textView.setText(mbean.getValue());
                }

            }

        }

        // Every row layout used above is expected to contain tv_label, iv_require and
        // view_group_divider.
        TextView labelTextView = (TextView) layout.findViewById(R.id.tv_label);
        labelTextView.setText(mbean.getLabel());
        ImageView tagImageview = (ImageView) layout.findViewById(R.id.iv_require);
        // require == 1 shows the required marker; INVISIBLE keeps its space in the row.
        if (mbean.getRequire() == 1) {
            tagImageview.setVisibility(View.VISIBLE);
        } else {
            tagImageview.setVisibility(View.INVISIBLE);
        }

        View divierView = layout.findViewById(R.id.view_group_divider);
        if (islast) {
            divierView.setVisibility(View.VISIBLE);
        } else {
            divierView.setVisibility(View.GONE);
        }
        m_ll_publish_content.addView(layout);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            // Tapping the photo view directly opens selection as well; the field rows use
            // MyOnClickListener for the same purpose.
            case R.id.iv_logo:
                selectHead();
                break;
            // The publish button always posts the form, in both create and edit mode.
            case R.id.publish_btn:
                okHttpTakeawayPostsCookbook();
                break;
            case R.id.tv_add:
                if (isAdd) {
                    okHttpTakeawayPostsCookbook();
                } else {
                    okHttpTakeawayUpCookbook();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string for this abstract hook of the base activity.
     */
    @Override
    public String getCaiMing() {

        return "";

    }

    /**
     * Checks fields in group and then order sequence and stops at the first required field whose
     * value is empty, showing a toast with its label.
     */
    private boolean checkText() {
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishDishBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishDishBean mbean = list.get(j);
                if (mbean.getRequire() == 1 && BaseUtils.isEmptyStr(mbean.getValue())) {
                    Toast.makeText(TakeawayPublishDishMenuActivity.this, mbean.getLabel() + "必填！", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If either storage permission is missing, both are requested with code 63 and nothing is
     * opened on this tap. Otherwise the picker opens when no image is selected, and the browser
     * (request 1110) opens for an existing selection.
     */
    private void selectHead() {
        int headStorageIP = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorageIP = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (headStorageIP != PackageManager.PERMISSION_GRANTED || readExternalStorageIP != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    BaseUtils.PERMISSIONS_STORAGE,
                    63
            );
        } else {
            if (selectedImages.size() == 0) {
                pictureSelect();
            } else {
                Intent intent = new Intent(this, ImageBrowserActivity.class);
                intent.putExtra("images", (Serializable) selectedImages);
                intent.putExtra("position", 0);
                intent.putExtra("isdel", true);
                startActivityForResult(intent, 1110);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }

        }
    }

    /**
     * Request code 0x147 is handled in onActivityResult, which appends the picked images and
     * starts the upload.
     */
    private void pictureSelect() {
        Intent intent = new Intent(this, PicSelectActivity.class);
        intent.putExtra("images", (Serializable) selectedImages);
        intent.putExtra("type", "userAvatar");
        intent.putExtra("theme", MainActivity.APP_THEME_COLOR);
        startActivityForResult(intent, 0x147);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }

    /**
     * Uploads the first selected image. The progress dialog is created lazily and shared with the
     * create and delete requests, so it is not cancelable while any of them runs.
     */
    private void okHttpUpImage() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        progressDialog.setMessage("图片上传中...");
        String imgUrl = selectedImages.get(0).getPath();
        new UpfileRepository().lifeImgup(imgUrl, LoginUser.TOKEN, BaseUtils.getImei(this))
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new GlobalSubscriber<JSONObject>(this) {
             @Override
             protected void active(JSONObject jsonObject) {
                 Message msg = new Message();
                 // optString yields an empty string when "data" is missing, so the handler always
                 // receives a String.
                 msg.obj = jsonObject.optString("data");
                 msg.what = UPDATE_IMAGE_MSG;
                 TakeawayPublishDishMenuActivity.this.handleMessage(msg);
             }

             @Override
             public void onError(Throwable e) {
                 // Dismissing before the default error handling keeps the non-cancelable dialog
                 // from blocking the screen.
                 progressDialog.dismiss();
                 super.onError(e);
             }
         });
    }

    /**
     * Returns the base64 form of selected image i after rescaling it with BitmapUtils, or an empty
     * string for a null entry or any exception, including an index out of range.
     */
    private String getBase64String(int i) {
        String avatarUrl = "";
        try {
            ImageBean imageBean = selectedImages.get(i);
            if (imageBean == null) {
                return "";
            }
            String path = imageBean.getPath();
            Bitmap bitmap = BitmapUtils.revisionImageSize(path);
            int size = BitmapUtils.byteSizeOf(bitmap);
            // The compression threshold is 2 MiB: 2 * 1024 * 1024 = 2097152 bytes.
            if (size > 1024 * 1024 * 2) {
                bitmap = BitmapUtils.compressBitmap(bitmap);
            }
            FieldImageBean newimgBean = new FieldImageBean();
            newimgBean.setWidth(bitmap.getWidth());
            newimgBean.setHeight(bitmap.getHeight());
            avatarUrl = ImageUtil.encodeTobase64(bitmap);
        } catch (Exception e) {
            LogUtils.logi(TAG, "getBase64String e", e.getMessage());
        }
        return avatarUrl;
    }

    /**
     * Depth-first search: a TextView matches when its tag equals the argument, an ImageView
     * matches only by the iv_logo id whatever its tag, and the first match wins; null when nothing
     * matches. The parameter shadows the field, so logging uses this.TAG.
     */
    private View findGroupView(ViewGroup viewGroup, String TAG) {
        if (viewGroup != null) {
            int viewNumber = viewGroup.getChildCount();

            for (int i = 0; i < viewNumber; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView textView = (TextView) childView;
                    if (textView.getTag() != null && textView.getTag().equals(TAG)) {
                        LogUtils.logi(this.TAG, "textView TAG  is here");
                        return childView;
                    }
                } else if (childView instanceof ImageView) {
                    ImageView imageView = (ImageView) childView;
                    if (imageView.getId() == R.id.iv_logo) {
                        LogUtils.logi(this.TAG, "imageview TAG is here");
                        return childView;
                    }
                } else if (childView instanceof ViewGroup) {
                    View childView2 = findGroupView((ViewGroup) childView, TAG);
                    if (childView2 != null) {
                        return childView2;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Blanks every TextView in the tree except the tv_label labels, which includes the EditText
     * inputs. Every path returns null, so the recursion always walks every subtree.
     */
    private View clearViewGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int viewNumber = viewGroup.getChildCount();
            for (int i = 0; i < viewNumber; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView textView = (TextView) childView;
                    if (textView.getId() != R.id.tv_label) {
                        textView.setText("");
                    }
                } else if (childView instanceof EditText) {
                    EditText textView = (EditText) childView;
                    textView.setHint("描述一下菜品信息");
                    textView.setText("");
                } else if (childView instanceof ImageView) {
                    ImageView imageView = (ImageView) childView;
                } else if (childView instanceof ViewGroup) {

                    View childView2 = clearViewGroup((ViewGroup) childView);
                    if (childView2 != null) {
                        return childView2;
                    }

                }
            }
        }
        return null;
    }

    /**
     * Validates first, then reuses the progress dialog if the upload left it showing, and posts
     * the whole form; the reply string goes to handleMessage as CREATE_DISH_MENU_SUCCESS.
     */
    private void okHttpTakeawayPostsCookbook() {
        if (!checkText()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage("上传数据中...请稍后");
        }

        Map<String, String> body = getRequereBody();
        // 请求相关数据
        new LifeRepository().postsCookbook(body)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
             @Override
             protected void active(String obj) {
                 Message mtMessage = new Message();
                 mtMessage.obj = obj;
                 mtMessage.what = CREATE_DISH_MENU_SUCCESS;
                 TakeawayPublishDishMenuActivity.this.handleMessage(mtMessage);
             }

             @Override
             public void onError(Throwable e) {
                 progressDialog.dismiss();
                 super.onError(e);
             }
         });
    }

    /**
     * Fixed keys are written first and every field after them, so a field named like a fixed key
     * overwrites it, and of two fields with the same name in different groups the later one wins.
     */
    private Map<String, String> getRequereBody() {
        LogUtils.logi(TAG, "菜品id是多少" + mDishId);
        Map<String, String> body = new HashMap<String, String>();
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(this));
        body.put("shop_id", mStoreId);
        body.put("weights", "0");
        body.put("_id", mDishId);
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishDishBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishDishBean mbean = list.get(j);
                LogUtils.logi(TAG, "tijiaocanshu===" + mbean.getField() + "=======" + mbean.getValue() + mbean.getValue2());
                body.put(mbean.getField(), mbean.getValue());
            }
        }
        return body;
    }

    /**
     * Deletes by posting status "-1" for mDishId; the form must still pass checkText, and a
     * success goes to handleMessage as DELETE_DISH_MENU_SUCCESS.
     */
    private void okHttpTakeawayUpCookbook() {
        if (!checkText()) {
            return;
        }
        // 显示数据加载框.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setMessage("删除菜品中");
        }
        // 请求相关数据
        Map<String, String> body = new HashMap<String, String>();
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(this));
        body.put("id", mDishId);
        body.put("status", "-1");
        new LifeRepository().upCookbook(body)
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
             @Override
             protected void active(String obj) {
                 Message mtMessage = new Message();
                 mtMessage.obj = obj;
                 mtMessage.what = DELETE_DISH_MENU_SUCCESS;
                 TakeawayPublishDishMenuActivity.this.handleMessage(mtMessage);
             }

             @Override
             public void onError(Throwable e) {
                 progressDialog.dismiss();
                 super.onError(e);
             }
         });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picks are appended only up to Config.getUserAvatarLimit(), and each accepted pick starts
        // its own upload. Example: with a limit of 1 and no selection, two picks add only the
        // first and upload once.
        if (requestCode == 0x147 && resultCode == RESULT_OK) {
            List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("images");
            for (ImageBean imageBean : list) {
                LogUtils.log2i(TAG, "刚选中的图片 name", imageBean.getDisplayName(), "path", imageBean.getPath());
                if (selectedImages.size() < Config.getUserAvatarLimit()) {
                    selectedImages.add(imageBean);
                    // The preview path is always the first selected image, even when later images
                    // are appended.
                    selectPath = selectedImages.get(0).getPath();
                    okHttpUpImage();
                }
            }
        } else if (requestCode == 1110 && resultCode == RESULT_OK) {
            List<ImageBean> keptImages = (List<ImageBean>) data.getSerializableExtra("M_LIST");
            for (ImageBean imageBean : keptImages) {
            }
            // The browser returns the images the user kept, which replace the selection.
            selectedImages = keptImages;
            // With no image left, the preview, both paths and every image field are cleared, so
            // the next post sends no photo.
            if (keptImages.size() == 0) {
                ImageView imageView = (ImageView) findGroupView(m_ll_publish_content, "image");
                imageView.setImageResource(R.drawable.default_avatar);
                selectPath = "";
                mUpImgPath = "";
                for (int i = 0; i < mListData.size(); i++) {
                    ArrayList<PublishDishBean> list = mListData.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        PublishDishBean mbean = list.get(j);
                        if (mbean.getType().equals("image")) {
                            mbean.setValue("");
                        }
                    }
                }
            }
        }

    }


    /**
     * Limits a decimal input to one digit after the point and to a single leading zero. Each
     * setText re-enters this watcher and MyTextWatcher, so the bean ends up holding the trimmed
     * text.
     */
    private void setPoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the point = length - 1 - index of the point. Example: "1.23"
                    // gives 4 - 1 - 1 = 2 > 1, so it is cut to subSequence(0, 3) = "1.2".
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor after it, at index 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything but a point is cut to "0". Example: "05"
                // becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s){
            }
        });
    }


    /**
     * Only calls the parent; no state of this screen is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
