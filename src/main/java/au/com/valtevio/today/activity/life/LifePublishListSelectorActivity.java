/*
 * Shows the options stored under one vid in the shared lifeVidJson object as a checkable list, and
 * hands the chosen keys and values back to the caller as the activity result. The list is built in
 * initAreaList(). initComponent() then pre-checks any keys passed in the intent and binds the
 * adapter. Item clicks only flip the checked flags on the beans. In single-pick mode a click
 * returns the result at once. Otherwise finish() collects every checked bean into joined strings,
 * so leaving by the back button also returns the selection.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.LifePublishListSelectorAdapter;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LifePublishListSelectorActivity extends SwipeActivity implements
        View.OnClickListener {
    private LifePublishListSelectorAdapter mAreaAdapter;
    // 列表数据
    private  List<VidJsonBean> mListData = new ArrayList<VidJsonBean>();
    private String mVid = "";
    private String TAG = "LifePublishListSelectorActivity";
    public static final String VID = "vid";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * These flags are static, so each click reads whatever value was last assigned to them
     * anywhere in the process. CONFIG_RADIO picks single-choice mode; THREE caps multi-choice mode
     * at three checked items.
     */
    public static boolean CONFIG_RADIO = false;
    public static boolean THREE = false;
    /**
     * Start empty and are only appended to in finish(), which turns them into the joined result
     * strings.
     */
    private String strKey="";
    private String strValue="";
    /**
     * Comma-separated keys from the caller, used to pre-check items before the adapter is built.
     */
    private String selectKey="";
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_publish_listselector);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("");
        findViewById(R.id.backBtn).setOnClickListener(this);
        selectKey=getIntent().getStringExtra(KEY);
        // Order matters: the list must be filled before initComponent() matches selectKey against
        // it and hands it to the adapter.
        initAreaList();
        initComponent();
    }

    /**
     * 按 vid 从 lifeVidJson 中读取可选数据
     */
    private void initAreaList() {
        try {
            mVid = getIntent().getStringExtra(VID);

            LogUtils.logi(TAG, "mVid", mVid);

            // With no vid the list stays empty and the screen shows no options.
            if (BaseUtils.isEmptyStr(mVid)) {
                return;
            }

            // Clearing first means that if a lookup below fails, the list ends up empty rather
            // than partly filled.
            mListData.clear();

            // If lifeVidJson has no entry for this vid, getJSONObject throws JSONException. The
            // catch below logs it and the list stays empty.
            JSONObject singleVidJson = MainActivity.lifeVidJson
                    .getJSONObject("" + mVid);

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
            // The sorted iterator only fixes the insertion order; the displayed order is whatever
            // TidComparator produces.
            Collections.sort(mListData, new TidComparator());
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    // 设置适配器
    private void initComponent() {
        listview = (ListView) findViewById(R.id.listview);
        if (!BaseUtils.isEmptyStr(selectKey)){
            // Example: selectKey "3,7" checks the beans keyed "3" and "7". A key with no matching
            // bean is skipped.
            String[] workList=selectKey.split(",");
            for (int i = 0; i < workList.length; i++) {
                String aWork=workList[i];
                for (int j=0;j<mListData.size();j++){
                    if (mListData.get(j).getKey().equals(aWork)){
                        mListData.get(j).setChecked(true);
                        // Only the first bean with a matching key is checked.
                        break;
                    }
                }
            }
        }
        mAreaAdapter = new LifePublishListSelectorAdapter(this, mListData);
        listview.setAdapter(mAreaAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: clear every flag, check the tapped row, return its key and value,
                // and close.
                if (CONFIG_RADIO) {
                    for (int i = 0; i < mListData.size(); i++) {
                        mListData.get(i).setChecked(false);
                    }
                    mListData.get(position).setChecked(true);
                    mAreaAdapter.notifyDataSetChanged();

                    Intent intent = new Intent();
                    strKey = mListData.get(position).getKey();
                    strValue = mListData.get(position).getValue();
                    intent.putExtra(KEY, strKey);
                    intent.putExtra(VALUE, strValue);
                    setResult(RESULT_OK, intent);
                    // finish() skips its joining step while CONFIG_RADIO is true, so the single
                    // key/value result set just above is the one returned.
                    finish();
                }else if (THREE){
                    int count=0;
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).isChecked()){
                            count++;
                            LogUtils.logi(TAG, "选中", ""+mListData.get(i).isChecked());
                        }
                    }

                    // Example: with three items already checked, tapping a fourth shows the toast
                    // and changes nothing. Tapping one of the three unchecks it, leaving two.
                    if (count>=3){
                        if (!mListData.get(position).isChecked()){
                            Toast.makeText(LifePublishListSelectorActivity.this,"最多选三个行业",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mListData.get(position).setChecked(!mListData.get(position).isChecked());
                        mAreaAdapter.notifyDataSetChanged();
                    }else {
                        mListData.get(position).setChecked(!mListData.get(position).isChecked());
                        mAreaAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Unlimited multi-choice: each tap flips the row's checked state.
                    mListData.get(position).setChecked(
                            !mListData.get(position).isChecked());
                    mAreaAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Multi-choice result: the key and value of each checked bean are appended in list order.
        // Keys are joined with an ASCII comma, and values with the full-width comma held in split.
        if (!CONFIG_RADIO) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).isChecked()) {
                    strKey += mListData.get(i).getKey() + ",";
                    strValue += mListData.get(i).getValue() + split;
                }
            }
            Intent intent = new Intent();

            // Each separator is one character, so dropping the last character removes only the
            // trailing separator. Example: checked beans ("3","A") and ("7","B") give "3,7" and
            // "A，B".
            if (!BaseUtils.isEmptyStr(strKey))
                strKey = strKey.substring(0, strKey.length() - 1);
            else
                strKey = "";
            if (!BaseUtils.isEmptyStr(strValue))
                strValue = strValue.substring(0, strValue.length() - 1);
            else
                strValue = "";
            intent.putExtra(KEY, strKey);
            intent.putExtra(VALUE, strValue);
            // With nothing checked, the caller still gets RESULT_OK, with empty strings for both
            // extras.
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
    /**
     * Separator placed after each value in finish(). It is one character, which the trailing trim
     * depends on.
     */
    private String split="，";
}
