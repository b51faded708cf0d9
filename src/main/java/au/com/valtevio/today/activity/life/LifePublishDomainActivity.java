/*
 * Lets the user pick one city from a fixed key-to-name map and hands its key and name back to the
 * calling screen. onCreate reads the intent extras, including a preselected key under KEY, and
 * then initComponent fills mListData from the map in the order DataUtil.sortedIterator gives its
 * keys. The entry whose key matches the preselected one is flagged, and every entry is copied into
 * namelist as a ContactsBean for DomainAdapter. Tapping a row returns RESULT_OK with KEY set to
 * the id and VALUE to the name, while the back button returns RESULT_OK with no extras.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsAdapter;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.DomainAdapter;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifePublishDomainActivity extends SwipeActivity implements View.OnClickListener {
    private String TAG = "LifePublishDomainActivity";
    private String vid;
    private String field;
    private List<VidJsonBean> mListData = new ArrayList<>();
    private DomainAdapter adapter;
    private LinearLayoutManager manager;
    private String mTag = "";
    /**
     * The same extra names carry the preselected key into this screen and the chosen key and name
     * back out.
     */
    public static String KEY = "key";
    public static String VALUE = "value";
    private List<ContactsBean> namelist = new ArrayList<>(); //名字列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_publish_domain);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        if (getIntent().hasExtra("vid")) {
            vid = getIntent().getStringExtra("vid");
        }
        if (getIntent().hasExtra("field")) {
            field = getIntent().getStringExtra("field");
        }
        findViewById(R.id.backBtn).setOnClickListener(this);
        // May be null when the extra is absent; it is checked with BaseUtils.isEmptyStr before any
        // matching.
        mTag = getIntent().getStringExtra(KEY);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("请选择城市");
        initComponent();
    }

    /**
     * Builds copies of the given beans with a grouping letter taken from the first character of
     * each value, upper-cased; e.g. "perth" gives "P", while a value starting with a non-Latin
     * character gives "#". A value must be non-empty or substring fails.
     */
    private List<VidJsonBean> getData(List<VidJsonBean> vidJsonBeans) {
        List<VidJsonBean> list = new ArrayList<>();
        for (int i = 0; i < vidJsonBeans.size(); i++) {
            String origin = vidJsonBeans.get(i).getValue();
            String fistPinyin = origin.substring(0, 1).toUpperCase();
            VidJsonBean ContactsBeans = new VidJsonBean();
            ContactsBeans.setValue(vidJsonBeans.get(i).getValue());
            ContactsBeans.setKey(vidJsonBeans.get(i).getKey());
            ContactsBeans.setChecked(vidJsonBeans.get(i).isChecked());
            ContactsBeans.setPinYin(origin);
            if (fistPinyin.matches("[A-Z]")) {
                ContactsBeans.setFirstPinYin(fistPinyin);
            } else {
//            首字母不是A-Z时
                ContactsBeans.setFirstPinYin("#");
            }
            list.add(ContactsBeans);
        }
        return list;
    }

    private void initComponent() {
        initAreaList();
        if (!BaseUtils.isEmptyStr(mTag)) {
            for (int i = 0; i < mListData.size(); i++) {
                // Only the first entry with a matching key is flagged, because the loop breaks
                // there.
                if (mListData.get(i).getKey().equals(mTag)) {
                    mListData.get(i).setChecked(true);
                    break;
                }
            }
        }
        // namelist is built after the checked flag is set, so the adapter's check field reflects
        // the preselection.
        for (VidJsonBean vidJsonBean : mListData) {
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.name = vidJsonBean.getValue();
            contactsBean.id = vidJsonBean.getKey();
            contactsBean.check = vidJsonBean.isChecked();
            namelist.add(contactsBean);
        }

        RecyclerView recyclerView = findViewById(R.id.id_recyclerview);
        //配置RevyclerView
        manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        //设置Adapter
        adapter = new DomainAdapter(this);
        adapter.setNamelist(namelist);
        adapter.mListener = new ContactsAdapter.OnItemStateListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An out-of-range position still finishes the screen, but without setResult, so
                // the caller gets RESULT_CANCELED and no data.
                if (position >= 0 && namelist != null && position < namelist.size()) {
                    String name = namelist.get(position).name;
                    String id = namelist.get(position).id;
                    Intent intent = new Intent();
                    intent.putExtra(KEY, id);
                    intent.putExtra(VALUE, name);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keys are numeric ids held as strings and values are city names; a JSONException is
     * swallowed, so the object returned may hold only the entries put before it.
     */
    private JSONObject getCityTidjson() {
        JSONObject json = new JSONObject();
        try {
            json.put("2113", "悉尼");
            json.put("6421", "卧龙岗");
            json.put("5274", "纽卡斯尔");
            json.put("6422", "中央海岸");
            json.put("2114", "墨尔本");
            json.put("6423", "基隆");
            json.put("4833", "布里斯班");
            json.put("6419", "黄金海岸");
            json.put("5275", "凯恩斯");
            json.put("6424", "阳光海岸");
            json.put("5271", "堪培拉");
            json.put("5276", "珀斯");
            json.put("5277", "阿德莱德");
            json.put("5272", "霍巴特");
            json.put("5273", "达尔文");
        } catch (JSONException ex) {

        }
        return json;
    }

    private void initAreaList() {
        try {
            mListData.clear();
            JSONObject json = getCityTidjson();
            if (json == null) return;
            // JSONObject keys come in no fixed order, so the sorted iterator gives the list a
            // stable order on every open.
            Iterator iterator = DataUtil.sortedIterator(json.keys());
            VidJsonBean vidJsonBean = new VidJsonBean();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                vidJsonBean = new VidJsonBean();
                vidJsonBean.setValue(json.getString(key));
                vidJsonBean.setKey(key);
                mListData.add(vidJsonBean);
            }
        } catch (Exception ex) {
            LogUtils.logi(TAG, "initAreaOption e", ex.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                Intent intent = new Intent();
                // Returns RESULT_OK without KEY or VALUE, so callers must look at the extras
                // rather than the result code to tell a pick from a back press.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:

                break;
        }
    }

}
