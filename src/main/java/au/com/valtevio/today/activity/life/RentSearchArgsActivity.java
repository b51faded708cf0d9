/*
 * Lists the choices for one rental search filter, chosen by the title extra ("区域", "方式", "户型" or
 * "来源"). It returns the picked label and value to the caller through setResult. onCreate builds
 * mSearchMenuItems from the filter data for mTid before initData runs, because the item options
 * index into that menu. Area options come instead from MainActivity.lifeCityJson for the current
 * city. mOptionString and mItemsValue are parallel lists, with labels for display and values to
 * return, and onResume builds the adapter from them.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.adapters.life.HouseSearchArgsAdapter;
import au.com.valtevio.today.beans.cascadingmenu.MenuItem;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.RawReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentSearchArgsActivity extends MonitorActivity implements View.OnClickListener,
        ListView.OnItemClickListener{
    private static final String TAG = "RentSearchArgsActivity";

    /**
     * Key used by initCascadingMenu to look up the filter definitions. Nothing in this class
     * changes it from 163.
     */
    public int mTid = 163;

    private String mTitleStr;
    private ListView mArgsList;
    private HouseSearchArgsAdapter mAdapter;

    /**
     * Index i in both lists describes the same option, and onItemClick relies on that pairing.
     */
    private List<String> mOptionString = new ArrayList<>();
    private List<String> mItemsValue = new ArrayList<>();
    private ArrayList<MenuItem> mSearchMenuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取筛选条件的层叠菜单
        initCascadingMenu();

        // The default "" means a missing extra matches no title in initData, and the list shows no
        // options.
        mTitleStr = getIntent().getExtras().getString("house_args_tite", "");
        initData();
        setContentView(R.layout.house_search_args_activity);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(mTitleStr);
        findViewById(R.id.backBtn).setOnClickListener(this);

        mArgsList = (ListView) findViewById(R.id.args_list_view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume from the current contents of the two lists.
        mAdapter = new HouseSearchArgsAdapter(this, mOptionString, mItemsValue);
        mArgsList.setAdapter(mAdapter);
        mArgsList.setOnItemClickListener(this);
    }

    /**
     * Adds "不限" with the value "all" first, then every area of the current city in the key order
     * given by DataUtil.sortedIterator. If the city lookup throws, the exception is logged and
     * both lists stay empty after the clear.
     */
    private void initAreaOption() {
        try {
            mOptionString.clear();
            mItemsValue.clear();
            //所有区域
            JSONObject cityObject = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID);
            @SuppressWarnings("unchecked")
            Iterator<String> iter = DataUtil.sortedIterator(cityObject.keys());
            mOptionString.add("不限");
            mItemsValue.add("all");
            while (iter.hasNext()) {
                String city_key = iter.next();
                mOptionString.add(cityObject.getString(city_key));
                mItemsValue.add(city_key);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;

        }
    }

    private void initData() {
        // Any title other than the four handled here leaves both lists empty.
        if (mTitleStr.equals("区域")) {
            initAreaOption();
        } else if(mTitleStr.equals("方式") || mTitleStr.equals("户型") || mTitleStr.equals("来源")) {
            initItemsOptions();
        }
    }

    /**
     * 筛选条件菜单 [子菜单]
     * */
    private void initCascadingMenu() {
        // The filter data is an array of groups, and each group is an array of filter objects.
        // Every object becomes one top-level MenuItem, appended in order across groups. A null
        // result adds nothing.
        JSONArray jsonArray = RawReader.getFilterByTid(getResources(), "" + mTid);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // The try covers one group, so a malformed entry drops the rest of that group but
                // later groups are still parsed.
                try {
                    JSONArray internalJsonArray = jsonArray.getJSONArray(i);
                    for (int j = 0; j < internalJsonArray.length(); j++) {
                        JSONObject itemObject = internalJsonArray.getJSONObject(j);
                        Log.i("devtrace", "RentSearchArgsActivity, itemObject = "+itemObject.toString());
                        if (itemObject != null) {
                            MenuItem newItem = new MenuItem();
                            newItem.setArgIndex(itemObject.getInt("argIndex"));
                            newItem.setMachineName(itemObject.getString("machineName"));
                            newItem.setName(itemObject.getString("label"));

                            // hasChild is set even when there is no "items" key, and in that case
                            // the child list is empty.
                            newItem.setHasChild(true);
                            ArrayList<MenuItem> subMenu = new ArrayList<>();
                            if (itemObject.has("items") ) {
                                JSONArray internalArray = itemObject.getJSONArray("items");
                                if (internalArray != null) {
                                    for (int k = 0; k < internalArray.length(); k++) {
                                        JSONObject obj = internalArray.getJSONObject(k);
                                        if (obj != null) {
                                            MenuItem subItem = new MenuItem();
                                            subItem.setVid(obj.getString("vid"));
                                            subItem.setName(obj.getString("label"));
                                            subItem.setTid(obj.getString("tid"));
                                            subMenu.add(subItem);
                                        }
                                    }
                                }
                            }
                            newItem.setChildMenuItems(subMenu);
                            mSearchMenuItems.add(newItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initItemsOptions() {
        Log.i("devtrace", "RentSearchArgsActivity, 555 initItemsOptions size = "+mSearchMenuItems.size());
        // Unless at least four top-level items were parsed, this returns and the lists stay empty.
        if (mSearchMenuItems == null || mSearchMenuItems.size() < 4) {
            return;
        }

        // The choice is positional in the filter data: "方式" reads item 1, "户型" item 2 and "来源"
        // item 0.
        if (mTitleStr.equals("方式")) {
            ArrayList<MenuItem> list = mSearchMenuItems.get(1).getChildMenuItems();
            int count = list.size();
            setItemsAndValue(count, list);
        } else if (mTitleStr.equals("户型")) {
            ArrayList<MenuItem> list = mSearchMenuItems.get(2).getChildMenuItems();
            int count = list.size();
            setItemsAndValue(count, list);
        } else if (mTitleStr.equals("来源")) {
            ArrayList<MenuItem> list = mSearchMenuItems.get(0).getChildMenuItems();
            int count = list.size();
            setItemsAndValue(count, list);
        }

    }

    /**
     * Each child's name becomes the label and its tid becomes the returned value. Its vid is not
     * used.
     */
    private void setItemsAndValue(int count, ArrayList<MenuItem> list) {
        mOptionString.clear();
        mItemsValue.clear();

        for (int i=0; i<count; i++) {
            mOptionString.add(list.get(i).getName());
            mItemsValue.add(list.get(i).getTid());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tick shows on the tapped row just before the screen finishes.
        ImageView mTickView = (ImageView) view.findViewById(R.id.selected_tick);
        if (mTickView != null) {
            mTickView.setVisibility(View.VISIBLE);
        }
        Intent intent = new Intent();
        // The same position indexes both parallel lists, so the label and value returned always
        // belong to the same option.
        intent.putExtra("selected_item_option", mOptionString.get(position));
        intent.putExtra("selected_item_value", mItemsValue.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
