/*
 * Shows a paged, pull-to-refresh list of takeaway entries for the current city, filtered by three
 * drop-down tabs: sort order, dish category and delivery area. onCreate builds the tab panels from
 * JSON held on MainActivity and starts the first fetch. Choosing a panel item stores a filter
 * value and triggers an auto refresh, whose listener calls okHttpTakeawayIndex just as load-more
 * does. setListCurState works out from the refresh state and the list size which page to ask for,
 * and updates the shared fromStart and currentPage fields. Results come back on the main thread
 * and go through handleMessage, which appends rows to mListData and hands the whole list to the
 * adapter.
 */
package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.BaseLifeList;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.LifeSchoolBean;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeListRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.utils.WrapContentLinearLayoutManager;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.life.TakeawayAdapter;
import au.com.valtevio.today.views.ExpandTabView;
import au.com.valtevio.today.views.SmartListViewHead;
import au.com.valtevio.today.views.ViewRight;
import au.com.valtevio.today.views.ViewRightTwo;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TakeawayActivity extends TakeawayBaseActivity implements View.OnClickListener, LifeBaseAdapter.LifeAtion{
    private String TAG = "TakeawayActivity";
    private ExpandTabView m_expandtab_view;
    private ViewRight mRightDistance;// 离我最近
    private ViewRight mRightMenu;// 菜系
    private ViewRightTwo mRightArea;// 区域
    private TextView m_tv_nodata;
    private RecyclerView m_pull_listview;
    private SmartRefreshLayout refreshLayout;

    /**
     * Message codes compared against msg.what in handleMessage. The binary literals are 256 and
     * 512, so the two outcomes never collide.
     */
    private static final int LOAD_DATA_SUCCESS = 0B100000000;
    private static final int LOAD_DATA_NODATA = 0B1000000000;

    private boolean fromStart = true;//是否是从开头加载
    /**
     * Page last requested. It is set to the next page before a load-more request, and onError
     * steps it back, so a failed load-more retries the same page. Example: at 1, a load-more sends
     * page 2 and stores 2, and a failure returns it to 1.
     */
    private int currentPage = 1;

    private TakeawayAdapter mTakeawayAdapter;
    /**
     * Rows accumulated across pages. They are cleared only when a successful response arrives for
     * a load that started from the top.
     */
    private List<TakeawayIndexBean> mListData = new ArrayList<>();
    private LifeListRepository lifeListRepository;

    /**
     * Filter values sent unchanged as the service, dishes and sort request fields, and each is
     * replaced by the first argument of its panel's callback. sort starts at "1", the tag
     * initDistance gives the 离我最近 option, which is also the first tab's initial title.
     */
    private String service = "";
    private String dishes = "";
    private String sort = "1";
    /**
     * Cached location taken from BaseUtils.LOC. While it is null, okHttpTakeawayIndex tries
     * getBestLocation again on every fetch.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_home);

        lifeListRepository = new LifeListRepository();

        BaseUtils.initRedToobarBar(this,R.id.app_toolbar);

        location = BaseUtils.LOC;

        TextView topTitle = (TextView)findViewById(R.id.head_title);
        topTitle.setText("外卖服务");

        // The analytics event is wrapped so that a failure is only logged and does not stop screen
        // setup.
        try {
            JSONObject object = new JSONObject();
            object.put("当前城市",TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            object.put("分类","外卖服务");
            UserUtils.recordEvent(this, "打开生活列表", object);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.publish_btn)).setText("发布信息");
        findViewById(R.id.publish_btn).setOnClickListener(this);

        // The views and the refresh listener must exist before the first fetch, because it reads
        // refreshLayout and m_tv_nodata and later fills m_pull_listview.
        initComponent();

        // The loading logo shown here is hidden by handleMessage when a response or error arrives.
        // okHttpTakeawayIndex hides it earlier if no location is found.
        LoadingLogoManager.getInstance().activate(this);

        // On the first load mListData is empty, so setListCurState asks for page 1 and the call
        // goes to refreshList.
        okHttpTakeawayIndex();
    }

    private void initComponent() {
        ArrayList<String> mViewArray = new ArrayList<String>();
        ArrayList<View> mTextArray = new ArrayList<View>();

        m_expandtab_view = (ExpandTabView) findViewById(R.id.expandtab_view);
        m_tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        m_pull_listview = (RecyclerView) findViewById(R.id.pull_listview);
        m_pull_listview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // Pull-down refresh and load-more run the same fetch, and setListCurState tells them apart
        // through refreshLayout.isRefreshing().
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpTakeawayIndex();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpTakeawayIndex();
            }
        });
        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80);

        mRightArea = new ViewRightTwo(this);
        mRightMenu = new ViewRight(this);
        mRightDistance = new ViewRight(this);

        // add item
        mViewArray.add("离我最近");
        mViewArray.add("菜系");
        mViewArray.add("配送区域");
        mTextArray.add(mRightDistance);
        mTextArray.add(mRightMenu);
        mTextArray.add(mRightArea);

        // Each panel gets its items and listener before m_expandtab_view receives the panels.
        initAreaOption();
        initMenus();
        initDistance();

        m_expandtab_view.setValue(mViewArray, mTextArray);
    }

    private void initAreaOption() {
        try {
            JSONObject data = new JSONObject();
            // Two city ids read keys prefixed with "h". Any other id uses the id itself, as text,
            // as the key.
            if (CityEnum.CURRENT_CITY_TID == 2113) {
                data = MainActivity.lifeCityJson.getJSONObject("h2113");
            } else if (CityEnum.CURRENT_CITY_TID == 2114){
                data = MainActivity.lifeCityJson.getJSONObject("h2114");
            } else {
                data = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
            }
            // Keys are visited in the order DataUtil.sortedIterator returns them. Each value
            // becomes a display name, and its key becomes the tag at the same index.
            Iterator<String> it = DataUtil.sortedIterator(data.keys());
            String[] area = null;
            String[] tag = null;
            List<String> alist = new ArrayList();
            List<String> atag = new ArrayList();
            // Index 0 is the 不限 entry with an empty tag, so n areas give arrays of n+1 items.
            alist.add("不限");
            atag.add("");
            while (it.hasNext()) {
                String key = it.next();
                String value = data.getString(key);
                alist.add(value);
                atag.add(key);
            }
            area = alist.toArray(new String[alist.size()]);
            tag = atag.toArray(new String[atag.size()]);
            LogUtils.logi(TAG, "initAreaOption area length", "" + area.length);
            mRightArea.setItems(area, tag);
            mRightArea.setOnSelectListener(new ViewRightTwo.OnSelectListener() {
                @Override
                public void getValue(String showText, String area_id) {
                    // service takes the first callback argument, and position 2 retitles the area
                    // tab with the second.
                    service = showText;
                    onRefresh(2, mRightArea, area_id);
                    Log.i("jianggm", TAG + ", distance = " + showText + ", showText = " + area_id);
                }
            });
        } catch (Exception e) {
            // Any JSON failure, such as a missing city key, is only logged, and the area panel is
            // left without items.
            LogUtils.logi(TAG, "initAreaOption e", e.getMessage());
        }
    }

    private void initMenus() {
        try {
            // DISHKEY selects the dish table inside MainActivity.lifeVidJson.
            JSONObject foodTag = MainActivity.lifeVidJson.getJSONObject(DISHKEY);
            ArrayList<LifeSchoolBean> datas = new ArrayList<>();
            LogUtils.logi(TAG, MainActivity.lifeCityJson.toString());
            // Unlike the area list, these keys are read in the JSONObject's own iteration order.
            Iterator<String> it = foodTag.keys();
            LifeSchoolBean bean = null;
            bean = new LifeSchoolBean();
            // A leading 不限 entry with an empty tag comes first, then one bean per key. The bean
            // list is then split into parallel name and tag arrays.
            bean.setName("不限");
            bean.setTag("");
            datas.add(bean);
            while (it.hasNext()) {
                String key = it.next();
                String name = foodTag.getString(key);
                bean = new LifeSchoolBean();
                bean.setName(name);
                bean.setTag(key);
                datas.add(bean);
            }
            String[] foods = new String[datas.size()];
            String[] foodsTag = new String[datas.size()];
            for (int i = 0, len = datas.size(); i < len; i++) {
                foods[i] = datas.get(i).getName();
                foodsTag[i] = datas.get(i).getTag();
            }
            mRightMenu.setItems(foods, foodsTag);
            mRightMenu.setOnSelectListener(new ViewRight.OnSelectListener() {
                @Override
                public void getValue(String distance, String showText) {
                    // dishes takes the first callback argument, and tab 1 is retitled with the
                    // second.
                    dishes = distance;
                    onRefresh(1, mRightArea, showText);
                    Log.i("jianggm", TAG + ", distance = " + distance + ", showText = " + showText);
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    private void initDistance() {
        try {
            ArrayList<LifeSchoolBean> datas = new ArrayList<>();

            LifeSchoolBean bean = null;
            bean = new LifeSchoolBean();
            // These are fixed options with tags "0", "1" and "2", in that order.
            bean.setName("时间排序");
            bean.setTag("0");
            datas.add(bean);
            bean = new LifeSchoolBean();
            bean.setName("离我最近");
            bean.setTag("1");
            datas.add(bean);
            bean = new LifeSchoolBean();
            bean.setName("人均人到高");
            bean.setTag("2");
            datas.add(bean);

            String[] distances = new String[datas.size()];
            String[] distancesTag = new String[datas.size()];
            for (int i = 0, len = datas.size(); i < len; i++) {
                distances[i] = datas.get(i).getName();
                distancesTag[i] = datas.get(i).getTag();
            }
            mRightDistance.setItems(distances, distancesTag);
            mRightDistance.setOnSelectListener(new ViewRight.OnSelectListener() {
                @Override
                public void getValue(String distance, String showText) {
                    // sort takes the first callback argument, and tab 0 is retitled with the
                    // second.
                    sort = distance;
                    onRefresh(0, mRightDistance, showText);
                    Log.i("jianggm", TAG + ", distance = " + distance + ", showText = " + showText);
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG, e.getMessage());
        }
    }

    /**
     * Collapses the open panel, renames tab position only when its title changed, then reloads
     * from the first page (autoRefresh). The view argument is not read.
     */
    private void onRefresh(int position, View view, String showText) {
        m_expandtab_view.onPressBack();
        if (position >= 0 && !m_expandtab_view.getTitle(position).equals(showText)) {
            m_expandtab_view.setTitle(showText, position);
        }
        // autoRefresh fires the refresh listener, so the reload goes through okHttpTakeawayIndex
        // while isRefreshing is true. setListCurState then requests page 1 and sets fromStart, so
        // the old rows are dropped once the new response succeeds.
        refreshLayout.autoRefresh();
        Toast.makeText(this, showText, Toast.LENGTH_SHORT).show();
    }

    private void okHttpTakeawayIndex(){
        // This must run before the request is built, since it fixes the page number and, for a
        // non-empty list, updates fromStart and currentPage.
        String current_page_temp = setListCurState(mListData);
        LogUtils.logi(TAG, "fromStart = " + fromStart + ", current page = " + current_page_temp);

        if(location == null){
            location = getBestLocation();
        }
        // Without a location the loading logo is hidden and a toast is shown, but the request
        // still goes out with empty lat and lng.
        if(location == null){
            LoadingLogoManager.getInstance().deactivate();
            Toast.makeText(this,"App没打开地理位置权限",Toast.LENGTH_LONG).show();
        }
        LogUtils.logi(TAG, "service" + service + "------dishes" + dishes + "-------sort" + sort);

        // The no-data text is hidden while loading, and handleMessage decides whether to show it
        // again.
        m_tv_nodata.setVisibility(View.GONE);

        String lat = location!=null?(location.getLatitude()+""):"";
        String lng = location!=null?(location.getLongitude()+""):"";
        Map<String, String> fields = new HashMap<>();
        fields.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        fields.put("page", current_page_temp);
        fields.put("service", service);
        fields.put("dishes", dishes);
        fields.put("sort", sort);
        fields.put("lat", lat);
        fields.put("lng", lng);
        fields.put("version", "1110");
        fields.put("token", LoginUser.TOKEN);
        fields.put("sbID", BaseUtils.getImei(this));
        Flowable<BaseLifeList<? extends BaseWithAds>> ob = null;
        // currentPage is 1 on the first load and on every refresh, which selects refreshList, and
        // any later page uses moreList. Example: a second load-more stores 3 and calls moreList
        // with page "3".
        if (currentPage == 1) {
            ob = lifeListRepository.refreshList(fields, 282,"life");
        } else {
            ob = lifeListRepository.moreList(fields, 282);
        }
        ob.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseLifeList<? extends BaseWithAds>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseLifeList<? extends BaseWithAds> result) {
                        // fromStart is read only when the response arrives, so the old rows stay
                        // visible until the new first page is in.
                        if (fromStart) {
                            currentPage = 1;
                            mListData.clear();
                        }
                        // Load-more stays enabled only while the response's is_page flag equals 1.
                        refreshLayout.setEnableLoadMore(result.getIs_page()==1);
                        Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                        msg.obj = result.getRows();
                        handleMessage(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed load-more steps the page back, and a failed refresh leaves
                        // currentPage at 1.
                        if (!fromStart && currentPage > 1) {
                            currentPage--;
                        }
                        // Errors go through handleMessage like successes do, so the indicators
                        // stop and the no-data text appears.
                        Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                        handleMessage(msg);
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取最好的一个位置
     *
     * @return Localtion
     */
    private Location getBestLocation() {
        Location result = null;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the coarse permission is checked. If it is missing, both coarse and fine are
        // requested with request code 64 and null is returned at once, so this fetch goes on
        // without a location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //如果没有定位权限，直接申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 64);
        } else {
            if (locationManager != null) {
                // The last known GPS fix is preferred and the network fix is the fallback. Either
                // may be null when its provider has no fix.
                result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (result != null) {
                    return result;
                }
                return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return result;
    }

    /**
     * @param object <T> List<T>
     * @return 返回从起始加载 current_page == 1 or 否则返回加载下一页的页数
     */
    private <T> String setListCurState(List<T> object) {
        // An empty list gives page 1 without touching fromStart or currentPage. Because fromStart
        // starts true, the first response clears the list and then fills it.
        int temp = 1;
        if (object.size() <= 0) {
            return temp + "";
        }
        // During a refresh the page resets to 1. Otherwise this is a load-more, and the next page
        // number is both stored and returned.
        if (refreshLayout.isRefreshing()) {
            //加载是开始
            fromStart = true;
            temp = 1;
            currentPage = 1;
        } else {
            fromStart = false;
            T tt = object.get(object.size() - 1);
            temp = currentPage + 1;
            currentPage = temp;
        }
        return temp + "";
    }

    @Override
    public void handleMessage(Message msg) {
        // Every outcome ends here, so the loading logo is hidden and both the refresh and
        // load-more indicators are finished, whichever was running.
        LoadingLogoManager.getInstance().deactivate();
        ArrayList<Object> data = null;
        if (msg.what == LOAD_DATA_SUCCESS) {
            data = (ArrayList) msg.obj;
            if (!data.isEmpty()) {
                for(int i=0;i < data.size();i++){
                    // Rows of other types are kept as they are. Each TakeawayIndexBean row has
                    // sell_cycle replaced by the label TidUtils.getLabelByTid returns for it.
                    if(data.get(i) instanceof TakeawayIndexBean){
                        String business_hours = ((TakeawayIndexBean)data.get(i)).getSell_cycle();
                        ((TakeawayIndexBean)data.get(i)).setSell_cycle(TidUtils.getLabelByTid(business_hours));
                    }
                }
                mListData.addAll((List) data);
                // The adapter is created once, on the first non-empty page. Later pages reuse it,
                // and refreshData always receives the full accumulated list.
                if (mTakeawayAdapter == null) {
                    mTakeawayAdapter = new TakeawayAdapter(new LinearLayoutHelper(), this,this,
                            0);
                    m_pull_listview.setAdapter(mTakeawayAdapter);
                }
                mTakeawayAdapter.refreshData(mListData);
                m_pull_listview.setVisibility(View.VISIBLE);
                m_tv_nodata.setVisibility(View.GONE);
            } else {
                // An empty page hides the list only when nothing was loaded before, so an empty
                // last page keeps the earlier rows visible.
                if(mListData.isEmpty()) {
                    m_pull_listview.setVisibility(View.GONE);
                    m_tv_nodata.setVisibility(View.VISIBLE);
                }else{
                    m_pull_listview.setVisibility(View.VISIBLE);
                    m_tv_nodata.setVisibility(View.GONE);
                }
            }
        } else if (msg.what == LOAD_DATA_NODATA) {
            // On error the list is hidden, even when earlier pages are still held in mListData.
            m_pull_listview.setVisibility(View.GONE);
            m_tv_nodata.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private boolean initGPS() {
        LocationManager lm = null;
        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // When the GPS provider is enabled, a dialog that back or outside taps cannot dismiss is
        // shown and false is returned. Otherwise it returns true and shows no dialog.
        if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String message = "使用前需打开定位设置,是否前往设置?";
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int id) {
                                    // Opens this app's details page in the system settings,
                                    // located by a package URI built from getPackageName(), and
                                    // sets the NEW_TASK flag.
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Cancel only closes the dialog.
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Publishing needs a logged-in user, and anyone else gets the login confirmation dialog
        // instead.
        if (v.getId() == R.id.publish_btn) {
            if (BaseUtils.isUserLogin(TakeawayActivity.this)) {
                //打开发布页面
                Intent intent = new Intent(this, TakeawayPublishStoreActivity.class);
                BaseUtils.startActivity(this, intent);
            } else {
                new UserLoginConfirmDialog(this,R.style.MediaTodayDialog).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toDetail(_IdInterface idInterface) {
        // A failure while recording the event is only logged, so navigation to the detail page
        // still happens.
        try {
            JSONObject object = new JSONObject();
            object.put("店铺名", ((_IdInterface) idInterface).getTitle());
            object.put("板块", "生活");
            object.put("分类", "外卖服务");
            UserUtils.recordEvent(this, "进入店铺", object);
        } catch (Exception e) {
            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
        }
        Intent intent = new Intent(this, TakeawayStoreDetailActivity.class);
        // The detail screen receives the entry id under the "sid" extra.
        intent.putExtra("sid", ((_IdInterface) idInterface).get_id());
        LogUtils.logi(TAG, "店铺id是" + (((_IdInterface) idInterface).get_id()));
        BaseUtils.startActivity(this, intent);
    }

    @Override
    public String getCaiMing() {
        return "";
    }
}
