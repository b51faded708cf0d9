/*
 * Lets the user pick a trading group and returns it to the caller as a key and value pair in the
 * result intent. Two label views are filled: one from the section of the static
 * MainActivity.lifeVidJson chosen by the VID extra, and one from a network list of hot groups. The
 * search box filters both views. shownVidBeans and shownHotBeans hold the lists currently drawn,
 * so a tapped label's index maps back to its bean. onCreate reads the intent first, then builds
 * the views, then starts the request.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.GroupInfo;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChoiceActivity extends SwipeActivity {

    private AutoLabelUI hotlabelView;
    private AutoLabelUI labelView;
    /**
     * Full hot-group list parsed from the server; stays null until a non-empty response arrives.
     */
    private ArrayList<GroupInfo> hotBeans;
    /**
     * Full group list from the local JSON section; null when vid is empty or the lookup throws.
     */
    private ArrayList<VidJsonBean> vidJsonBeans;
    /**
     * List behind the labels now in labelView; label i is element i, so this must change whenever
     * the labels are redrawn.
     */
    private ArrayList<VidJsonBean> shownVidBeans;
    /**
     * List behind the labels now in hotlabelView, kept in step with it the same way.
     */
    private ArrayList<GroupInfo> shownHotBeans;
    private View lauoutLoading;
    private EditText etSearch;
    private ImageView imgLoading;
    private String vid;
    public static final String TAG = "TAG";
    /**
     * Intent extra key under which callers pass the section id read by initIntent.
     */
    public static final String VID = "VID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_choice);

        hotlabelView = findViewById(R.id.hot_group);
        labelView = findViewById(R.id.label_view);
        etSearch = findViewById(R.id.et_search);

        BaseUtils.initToobarBar(this,R.id.app_toolbar); //初始化头部的title

        TextView titleView = findViewById(R.id.head_title);
        titleView.setText("交易圈选择");

        // Must run before initView, because getDataByVid reads vid.
        initIntent();
        initView();
        // Started after initView so the callback finds hotlabelView and the loading views already
        // bound.
        okHttpGroupList();
    }

    /**
     * The message content is ignored; every call shows the same toast.
     */
    public void handleMessage(Message msg) {
        Toast.makeText(GroupChoiceActivity.this, "网络信号不佳!", Toast.LENGTH_SHORT).show();
    }

    private void initIntent() {
        Intent intent = getIntent();
        vid = intent.getStringExtra(VID);
    }

    private void initView() {

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The all-group labels are drawn at once from local data, while the hot labels wait for
        // the network.
        vidJsonBeans = getDataByVid(vid);
        setAllGroup(vidJsonBeans);

        labelView.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label, int index) {
                // The index is looked up in shownVidBeans, not vidJsonBeans, because after a
                // search label i refers to the filtered list.
                String value = shownVidBeans.get(index).getValue();
                String key = shownVidBeans.get(index).getKey();
                Intent intent = new Intent();
                intent.putExtra(LifePublishSortViewActivity.KEY,key);
                intent.putExtra(LifePublishSortViewActivity.VALUE,value);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        hotlabelView.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label, int index) {
                // Hot groups return their id as the key and their name as the value.
                String value = shownHotBeans.get(index).getName();
                String key = shownHotBeans.get(index).getId();
                Intent intent = new Intent();
                intent.putExtra(LifePublishSortViewActivity.KEY,key);
                intent.putExtra(LifePublishSortViewActivity.VALUE,value);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which restores the full
                // lists.
                String text = s.toString().trim();
                // hotBeans is null before the response, and searchHotGroupList would then loop
                // over null. If text was typed before the response, setGroupList still shows the
                // full hot list until the text changes again.
                if(hotBeans != null) {
                    ArrayList<GroupInfo> searchBeans = searchHotGroupList(text);
                    setHotGroup(searchBeans);
                }
                ArrayList<VidJsonBean> allBeans = searAllGroupList(text);
                setAllGroup(allBeans);
            }
        });
        lauoutLoading = findViewById(R.id.layout_loading);
        imgLoading = findViewById(R.id.img_loading);
        initAnimation();
    }
    private void initAnimation() {
        // It turns 3,600,000 degrees over 10,000,000 ms, which is 0.36 degrees per ms, or one turn
        // per second, repeated forever around the image centre.
        RotateAnimation anim = new RotateAnimation(0f, 360 * 10000f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100000 * 100);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(RotateAnimation.INFINITE);
        anim.setRepeatMode(RotateAnimation.RESTART);
        imgLoading.startAnimation(anim);
    }

    /**
     * Empty text or a null source returns the same list object, not a copy. Otherwise the match is
     * a case-sensitive substring test on the value; for example, the values "abc", "xab" and "b"
     * with text "ab" keep the first two.
     */
    private ArrayList<VidJsonBean> searAllGroupList(String text) {
        if(TextUtils.isEmpty(text) || vidJsonBeans == null) {
            return vidJsonBeans;
        }
        ArrayList<VidJsonBean> searBeans = new ArrayList<>();
        for (VidJsonBean vidJsonBean:vidJsonBeans) {

            String value = vidJsonBean.getValue();
            if(value.contains(text)) {
                searBeans.add(vidJsonBean);
            }
        }
        return searBeans;
    }

    /**
     * Filters hot groups by substring of the name, in the same way as searAllGroupList; the caller
     * makes sure hotBeans is non-null.
     */
    private ArrayList<GroupInfo> searchHotGroupList(String text) {
        if(TextUtils.isEmpty(text)) {
            return hotBeans;
        }
        ArrayList<GroupInfo> searBeans = new ArrayList<>();
        for (GroupInfo group:hotBeans) {
            String name = group.getName();
            if(name.contains(text)) {
                searBeans.add(group);
            }
        }
        return searBeans;
    }

    private void setAllGroup(ArrayList<VidJsonBean> dataBeans) {
        // The list is stored before the early return, so a null or empty result leaves the view
        // cleared and the click list matching it.
        shownVidBeans = dataBeans;
        labelView.clear();
        if(dataBeans == null || dataBeans.size() <= 0) {
            return;
        }
        int size = dataBeans.size();
        for(int i = 0; i < size; i++){
            VidJsonBean jsonBean = dataBeans.get(i);
            // The label's index i is what onClickLabel later receives.
            labelView.addLabel(jsonBean.getValue(),i);
        }
    }

    private void setHotGroup(ArrayList<GroupInfo> hotBeans) {
        shownHotBeans = hotBeans;
        hotlabelView.clear();
        if(hotBeans == null || hotBeans.size() <= 0) {
            return;
        }
        int size = hotBeans.size();
        GroupInfo groupInfo;
        for(int i = 0; i < size; i++){
            groupInfo = hotBeans.get(i);
            hotlabelView.addLabel(groupInfo.getName(), i);
        }
    }

    /**
     * Reads the JSON object stored under vid and turns each key/value entry into a VidJsonBean, in
     * the order DataUtil.sortedIterator yields the keys. Any exception, such as a missing key, is
     * logged and gives null, so the all-group view stays empty.
     */
    private ArrayList<VidJsonBean> getDataByVid(String vid) {
        try {
            if (BaseUtils.isEmptyStr(vid)) return null;
            ArrayList<VidJsonBean> vidList = new ArrayList<>();
            JSONObject sectionJson = MainActivity.lifeVidJson.getJSONObject(vid + "");
            //保证Key有序
            Iterator it = DataUtil.sortedIterator(sectionJson.keys());
            String key="";
            VidJsonBean cateBean = new VidJsonBean();
            while (it.hasNext()) {
                key = (String) it.next();
                String value = sectionJson.getString(key);
                VidJsonBean vidJsonBean = new VidJsonBean();
                vidJsonBean.setValue(value);
                vidJsonBean.setKey(key);
                vidList.add(vidJsonBean);
            }
            return vidList;
        } catch (Exception e) {
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
        return null;
    }

    private void setGroupList(JSONArray array) {
        // A null or empty array leaves hotBeans null and the hot view unchanged.
        if(array == null || array.length() <= 0) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<GroupInfo>>(){
        }.getType();
        // The anonymous TypeToken subclass keeps the ArrayList<GroupInfo> element type, so Gson
        // builds GroupInfo objects.
        hotBeans = gson.fromJson(array.toString(),type);
        setHotGroup(hotBeans);
    }

    /**
     * Requests page 1 of the hot groups for the current city and handles the reply on the main
     * thread.
     */
    private void okHttpGroupList() {
        Map params = new HashMap<>();
        params.put("version", "1110");
        params.put("sbID",  BaseUtils.getImei(this));
        params.put("token", LoginUser.TOKEN);
        params.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        params.put("type", "2");
        params.put("page", "1");
        new LifeRepository().hotGroup(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject publishJson) {
                        try {
                            // A missing "data" array throws and shows the toast. In that case, and
                            // in onError, the loading layout stays visible.
                            JSONArray  array = publishJson.getJSONArray("data");
                            setGroupList(array);
                            lauoutLoading.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            GroupChoiceActivity.this.handleMessage(NetWork.NetWorkMessage(387));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // GlobalSubscriber's own error handling runs before the toast.
                        super.onError(t);
                        GroupChoiceActivity.this.handleMessage(NetWork.NetWorkMessage(387));
                    }
                });
    }
}
