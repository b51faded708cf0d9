/*
 * Shows a searchable, letter-indexed list of key/value options and returns the tapped option's key
 * and name. Options come from a per-city entry in lifeCityJson, or a per-vid entry in lifeVidJson
 * when field is "brands". They are tagged with a first letter and sorted with PinyinComparator.
 * For vid "30", hot entries from remote config are placed at the top. The options are copied into
 * ContactsBean rows for a RecyclerView that has sticky headers and a QuickIndexBar. The search box
 * filters namelist from the full copy in namelistAll and rebuilds the index letters.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsAdapter;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.activity.SearchSchoolFrom.QuickIndexBar;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.sort.PinyinComparator;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：生活圈发布列表页面
 */
public class LifePublishSortViewActivity extends SwipeActivity implements
        View.OnClickListener {

    private QuickIndexBar QIBar;
    public static String KEY = "key";
    public static String VALUE = "value";
    private String TAG = "LifePublishSortViewActivity";
    private List<VidJsonBean> mListData = new ArrayList<VidJsonBean>();
    private ContactsAdapter adapter;
    /**
     * A key to show as pre-selected; only the first row with this key is marked.
     */
    private String mTag = "";
    /**
     * The rows currently shown. The same list object is given to the adapter and refilled in place
     * by the search filter.
     */
    private List<ContactsBean> namelist = new ArrayList<>();
    private LinearLayoutManager manager;
    private List<String> letters = new ArrayList<>();
    /**
     * Unfiltered copy of all rows. Each search rebuilds namelist from it.
     */
    private List<ContactsBean> namelistAll = new ArrayList<>();
    private String hotTitle;
    /**
     * Chooses the source JSON in initAreaList(). Only "brands" reads lifeVidJson; every other
     * value, including none, reads lifeCityJson.
     */
    private String field;
    private String vid;
    private int domain_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_publish_sortview);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        if (getIntent().hasExtra("vid"))
            vid = getIntent().getStringExtra("vid");
        if (getIntent().hasExtra("hotTitle"))
            hotTitle = getIntent().getStringExtra("hotTitle");
        if (getIntent().hasExtra("field"))
            field = getIntent().getStringExtra("field");
        // Falls back to the current city tid when the caller passes no domain_id.
        domain_id = getIntent().getIntExtra("domain_id", CityEnum.CURRENT_CITY_TID);
        findViewById(R.id.backBtn).setOnClickListener(this);
        mTag = getIntent().getStringExtra(KEY);
        // Must run before the search box listener fires, because the listener uses adapter and
        // QIBar, which are created here.
        initComponent();
        ((EditText) findViewById(R.id.et_selelct)).setHint("请输入关键词");
        ((EditText) findViewById(R.id.et_selelct))
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String key = s.toString().trim();
                        namelist.clear();
                        if (BaseUtils.isEmptyStr(key)) {
                            // An empty or all-space query restores every row.
                            namelist.addAll(namelistAll);
                        } else {
                            for (int i = 0; i < namelistAll.size(); i++) {
                                // Case-sensitive substring match on the displayed name. Example:
                                // "Ma" keeps "Mazda" but not "mazda".
                                if (namelistAll.get(i).name.contains(key)) {
                                    namelist.add(namelistAll.get(i));
                                }
                            }
                        }
                        adapter.setNamelist(namelist);
                        adapter.notifyDataSetChanged();
                        // The index bar is rebuilt so it offers only letters present in the
                        // filtered rows.
                        refreshLetters();
                    }
                });
    }

    /**
     * 增加首字母
     */
    private List<VidJsonBean> getData(List<VidJsonBean> listbeans) {
        // Builds copies rather than changing the input beans. The value itself is stored as the
        // pinyin and also supplies the first letter. Each value must have at least one character
        // for substring(0, 1).
        List<VidJsonBean> beans = new ArrayList<VidJsonBean>();
        for (int i = 0; i < listbeans.size(); i++) {
            String pinyin = listbeans.get(i).getValue();
            String firstPinYin = pinyin.substring(0, 1).toUpperCase();
            VidJsonBean bean = new VidJsonBean();
            bean.setValue(listbeans.get(i).getValue());
            bean.setKey(listbeans.get(i).getKey());
            bean.setChecked(listbeans.get(i).isChecked());
            bean.setPinYin(pinyin);
            // 正则表达式，判断首字母是否是英文字母
            if (firstPinYin.matches("[A-Z]")) {
                bean.setFirstPinYin(firstPinYin.toUpperCase());
            } else {
                bean.setFirstPinYin("#");
            }
            beans.add(bean);
        }
        return beans;
    }

    // 设置适配器
    private void initComponent() {
        // 获取列表数据
        initAreaList();

        // The list is replaced by the tagged copies before sorting, because PinyinComparator works
        // on those copies.
        mListData = getData(mListData);
        Collections.sort(mListData, new PinyinComparator());

        // vid 为 30 时，把配置中的热门车型放到列表最前面
        if("30".equals(vid)){
            String data=AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.newsapp.example/config/appInfo/lifeIndex.json",this);
            if(!TextUtils.isEmpty(data)){

                try {
                    JSONObject json = new JSONObject(data);

                    if(json.has("hotcarsmodel")){

                        JSONArray dataJsonArray = json.getJSONArray("hotcarsmodel") ;
                        if(dataJsonArray != null && dataJsonArray.length() > 0){
                            List<VidJsonBean> headers=new ArrayList<VidJsonBean>();
                            for(int i=0;i<dataJsonArray.length();i++){
                                VidJsonBean bean=new VidJsonBean();
                                JSONObject object = dataJsonArray.getJSONObject(i);
                                bean.setKey(object.getString("tid"));
                                // The "#" prefix puts these rows under the "#" letter in the index
                                // bar. It is stripped again when a row is returned from the click
                                // handler.
                                bean.setValue("#"+object.getString("name"));
                                headers.add(bean);
                            }
                            if(headers.size() >0)
                                mListData.addAll(0,headers);
                        }



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        if (!BaseUtils.isEmptyStr(mTag)) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getKey().equals(mTag)) {
                    mListData.get(i).setChecked(true);
                    break;
                }
            }
        }
        // Copies each bean into the row type the adapter uses. Its value becomes the name and its
        // key becomes the id.
        for (VidJsonBean bean : mListData) {
            ContactsBean listbean = new ContactsBean();
            listbean.name = bean.getValue();
            listbean.id = bean.getKey();
            listbean.check = bean.isChecked();
            namelist.add(listbean);
        }
        namelistAll.addAll(namelist);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        QIBar = (QuickIndexBar) findViewById(R.id.qib);
        // QIBar must be assigned before this call, because refreshLetters() pushes the letters
        // into it.
        refreshLetters();
        manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        adapter = new ContactsAdapter(this);
        adapter.setNamelist(namelist);
        adapter.setHotTitle(hotTitle);
        adapter.mListener = new ContactsAdapter.OnItemStateListener() {

            @Override
            public void onItemClick(View v, int position) {

                // A click with an out-of-range position closes the screen without setting a result
                // here.
                if (namelist != null && position < namelist.size()) {
                    // Removes every "#" from the name and id, turning a hot entry such as "#Camry"
                    // back into "Camry".
                    String hang_name = namelist.get(position).name.replace("#", "");
                    String tid = namelist.get(position).id.replace("#", "");

                    Intent data = new Intent();
                    data.putExtra(KEY, tid);
                    data.putExtra(VALUE, hang_name);
                    LifePublishSortViewActivity.this.setResult(RESULT_OK, data);
                }

                LifePublishSortViewActivity.this.finish();
            }

        };

        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);

        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

            @Override
            public void onReset() {
            }

            @Override
            public void onLetterChange(String words) {

                // Jumps to the first row whose upper-cased first character equals the tapped
                // letter. The adapter is then asked for its section position using the original,
                // not upper-cased, character.
                for (int i = 0; i < namelist.size(); i++) {
                    if (words.equals(namelist.get(i).name.substring(0, 1)
                            .toUpperCase())) {
                        int position = adapter.getPositionForSection(namelist
                                .get(i).name.substring(0, 1).charAt(0));
                        if (position != -1) {
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        // The search stops at the first matching row, even when the adapter
                        // reports no section for it.
                        return;
                    }
                }

            }
        });

    }

    public void refreshLetters() {

        // Collects distinct first characters in the order they first appear. Example: names
        // "#Camry", "Audi", "BMW" give "#", "A", "B".
        letters.clear();
        for (int i = 0; i < namelist.size(); i++) {
            String firstLetter = namelist.get(i).name.substring(0, 1).toUpperCase();
            if (!letters.contains(firstLetter)) {
                letters.add(firstLetter);
            }
        }
        QIBar.setLETTERS(letters);

    }

    private void initAreaList() {
        try {
            mListData.clear();

            JSONObject singleVidJson = null;
            // The "global_placa" branch and the fallback branch both read the city entry for
            // domain_id.
            if(!TextUtils.isEmpty(field) && field.equals("global_placa") ){
                singleVidJson = MainActivity.lifeCityJson
                        .getJSONObject("" + domain_id);
            }else if(!TextUtils.isEmpty(field) && field.equals("brands")){
                singleVidJson = MainActivity.lifeVidJson
                        .getJSONObject("" + vid);
            }else{
                singleVidJson = MainActivity.lifeCityJson
                        .getJSONObject("" + domain_id);
            }

            if (singleVidJson == null) {
                return;
            }

            // Keys are read in sorted order, but the list is re-sorted by pinyin in
            // initComponent(), so this order does not reach the screen.
            Iterator<String> itor = DataUtil.sortedIterator(singleVidJson
                    .keys());
            VidJsonBean vidJsonBean = new VidJsonBean();
            while (itor.hasNext()) {
                String key = itor.next();
                VidJsonBean vidJsonBean2 = new VidJsonBean();
                vidJsonBean2.setValue(singleVidJson.getString(key));
                vidJsonBean2.setKey(key);
                mListData.add(vidJsonBean2);
            }

        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            // Leaving by the back button still reports RESULT_OK, but the returned intent has no
            // key or value extras.
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }

    }
}
