/*
 * Shows a takeaway store's dishes as a paged list inside the host activity's scroll view; the host
 * must be a TakeawayStoreDetailActivity, since the code casts to it throughout. onCreateView
 * builds the views and requests page 1. Responses come back on the main thread to handleMessage,
 * which appends the rows and creates or refreshes the adapter. Touches on the shared scroll view
 * start a 5 ms poll that asks for the next page once the bottom is reached, unless isLoaded or
 * isLoading blocks it. currentPage, isLoading, isLoaded and fromStart are shared by the request,
 * its callbacks and the poll.
 */
package au.com.valtevio.today.fragment.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.TakeawayDetailActivity;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.adapters.life.TakeawayMenuAdapter;
import au.com.valtevio.today.beans.life.TakeAwayData;
import au.com.valtevio.today.beans.life.TakeawayMenuBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TakeawayMenuFragment extends Fragment implements View.OnTouchListener {
    private final static String TAG = "TakeawayMenuFragment";

    private ProgressBar m_pb_load_more;
    private TextView m_tv_load_result;
    private View m_footer_view;
    private ListView m_listview;
    private ScrollView m_scrollview;
    private TextView m_tv_nodata;

    private TakeawayMenuAdapter mTakeawayMenuAdapter;
    /**
     * Rows shown in the list and passed to the adapter. An empty list makes the next request ask
     * for page 1; otherwise it asks for the next page.
     */
    private List<TakeawayMenuBean> mListData = new ArrayList<TakeawayMenuBean>();

    private Gson mGson = new Gson();

    private boolean firstLoad;
    private String lasttime = "0";
    private String lastid = "0";
    private int mScrollY = 0;
    /**
     * Page number of the latest request. Each page-1 response sets it back to 1, and it is lowered
     * again when a later page fails.
     */
    private int currentPage = 1;
    /**
     * True when the request in flight asked for page 1, so its response replaces the rows instead
     * of appending to them.
     */
    private boolean fromStart = true;

    /**
     * what codes passed to handleMessage; only LOAD_DATA_SUCCESS changes anything.
     */
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;

    private int lastposition = 0;
    private int top = 0;

    /**
     * True once the server reports no further page (ispage other than 1); it stops the scroll poll
     * from loading more.
     */
    private boolean isLoaded = false;
    /**
     * Set while a request is in flight so the poll does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * Main-thread handler that runs the bottom-of-scroll poll; it is cleared in onDestroy.
     */
    private final Handler mPollHandler = new Handler();

    /**
     * Sort order copied from the activity on each request and sent as the sort parameter.
     */
    public int mSort = 0;

    /**
     * Inflates the list page, starts the first request and registers the view with the activity's
     * pager at position 0. The request needs the views that initView sets up first.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_takeaway_menu, null);
        initView(view);

        okHttpTakeawayDetail();

        ((TakeawayStoreDetailActivity) getActivity()).m_viewpager.setObjectForPosition(view,0);

        return view;
    }

    private void initView(View view){
        //scollview
        m_scrollview = (ScrollView) getActivity().findViewById(R.id.scrollView);
        // The scroll view belongs to the activity's layout, not to this fragment's view; touches
        // on it reach onTouch below.
        m_scrollview.setOnTouchListener(this);
        //listview
        m_listview = (ListView) view.findViewById(R.id.listview);
        //footer
        m_footer_view = getActivity().getLayoutInflater().inflate(R.layout.listview_footer, null);
        m_tv_load_result = (TextView) m_footer_view.findViewById(R.id.tv_load_result);
        m_pb_load_more = (ProgressBar) m_footer_view.findViewById(R.id.pb_load_more);
        // The footer is added here, before handleMessage sets the adapter, and starts hidden; the
        // scroll poll shows it while the next page loads.
        m_listview.addFooterView(m_footer_view);
        m_footer_view.setVisibility(View.GONE);

        //NoData
        m_tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        m_tv_nodata.setText("店铺还未上架菜品");

        // On a row click, logs an analytics event and then opens the dish detail with all loaded
        // rows and the tapped index i.
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //recordEvent
                try{
                    JSONObject jsorecordEvent = new JSONObject();
                    TakeawayStoreDetailActivity activity = (TakeawayStoreDetailActivity) getActivity();
                    // The store title comes from the activity's static bean; if reading it fails,
                    // the exception is only logged and the detail still opens.
                    jsorecordEvent.put("店铺名", TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getTitle());
                    jsorecordEvent.put("板块","生活");
                    jsorecordEvent.put("分类","外卖服务");
                    jsorecordEvent.put("菜名",mListData.get(i).getTitle());
                    UserUtils .recordEvent(getActivity(), "菜品详情", jsorecordEvent);
                }catch (Exception e){
                    LogUtils.logi(TAG,"recordEvent e", e.getMessage());
                }
                //open dish detail
                Intent intent = new Intent(getActivity(),TakeawayDetailActivity.class);
                intent.putExtra("list", (Serializable) mListData);
                intent.putExtra("pos",i);
                // Started from the activity, so request code 291 comes back to the activity's
                // onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 291);
            }
        });
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the next page of dishes for the activity's store id and sort order. Call it on the
     * main thread after initView, because it changes the footer and no-data views before the
     * request goes out.
     */
    public void okHttpTakeawayDetail(){

        // Runs first because it both picks the page and advances currentPage when rows already
        // exist.
        String page = setListCurState(mListData);

        String id = ((TakeawayStoreDetailActivity)getActivity()).mSid;
        mSort = ((TakeawayStoreDetailActivity)getActivity()).mSort;

        // With no store id no request is sent, and isLoading stays as it was.
        if(BaseUtils.isEmptyStr(id)) return;
        fromStart = page.equals("1");
        isLoading = true;

        // When page 1 is reloaded and an adapter already exists, the shown rows are emptied before
        // the response arrives.
        if(mTakeawayMenuAdapter != null && page.equals("1") && mListData != null){
            m_footer_view.setVisibility(View.GONE);
            mListData.clear();
            mTakeawayMenuAdapter.refreshData(mListData);
        }
        m_tv_nodata.setVisibility(View.GONE);

        Map map = new HashMap();
        map.put("id",id);
        map.put("token",LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(getActivity()));
        map.put("sort",mSort+"");
        map.put("page",page);
        map.put("version","1110");

        // Responses are observed on the main thread, since both callbacks update views through
        // handleMessage.
        new LifeRepository().
                takeawayDetail(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<TakeAwayData>(getContext()) {
            @Override
            protected void active(TakeAwayData takeAwayData) {
                isLoading = false;
                // A page-1 response resets currentPage to 1 and clears the rows, so handleMessage
                // appends this page to an empty list.
                if (fromStart) {
                    currentPage = 1;
                    mListData.clear();
                }
                // ispage 1 means more pages follow: isLoaded stays false and the poll may request
                // the next page. Any other value marks the list complete.
                isLoaded = takeAwayData.getIspage() == 1 ? false : true;
                List<TakeawayMenuBean> menuList = takeAwayData.getRows();
                //NetWorkMessage
                Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                msg.obj = takeAwayData.getRows();
                //set Send_fee to TakeawayMenuBean
                if(TakeawayStoreDetailActivity.mTakeawayStoreDetailBean != null){
                    TakeawayStoreDetailActivity sActivity = (TakeawayStoreDetailActivity) getActivity();
                    String mSend_fee = TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getSend_fee();
                    for(int i = 0; i< menuList.size(); i++){
                        menuList.get(i).setNum(0);
                        menuList.get(i).setSend_fee(mSend_fee);
                    }
                }
                // Called directly, not posted to a Handler, so the rows are applied within this
                // callback.
                handleMessage(msg);
            }

            @Override
            public void onError(Throwable e) {
                // handleMessage acts only on LOAD_DATA_SUCCESS, so a failure leaves the current
                // rows and views as they are. A failed later page is asked for again next time.
                if (!"1".equals(page)) {
                    // Undoes the advance made by setListCurState. For example, a failed page 3
                    // sets currentPage back to 2, and the next call computes 3 again.
                    currentPage--;
                }
                isLoading = false;
                Message msg = NetWork.NetWorkMessage(LOAD_DATA_NODATA);
                handleMessage(msg);
                super.onError(e);
            }
        });
    }

    /**
     * Applies a response. On LOAD_DATA_SUCCESS, msg.obj must be an ArrayList of the new rows;
     * other codes are ignored. Non-empty rows are appended, an empty result with no rows loaded
     * shows the no-data text, and an empty later page leaves the list as it is.
     */
    public void handleMessage(Message msg) {
        if (msg.what == LOAD_DATA_SUCCESS) { //list
            ArrayList<TakeawayMenuBean> takeawayMenuBeans = (ArrayList<TakeawayMenuBean>) msg.obj;
            if(!takeawayMenuBeans.isEmpty()){
                //update listData
                mListData.addAll(takeawayMenuBeans);
                //new adapter
                if (mTakeawayMenuAdapter == null) {
                    // On the first rows, the adapter is created around mListData and the scroll
                    // view jumps to the top; later pages only refresh the adapter.
                    mTakeawayMenuAdapter = new TakeawayMenuAdapter(getActivity(), mListData);
                    m_listview.setAdapter(mTakeawayMenuAdapter);
                    m_scrollview.smoothScrollTo(0, 0);//listview 置顶
                } else {  //adapter exists, refresh its list
                    mTakeawayMenuAdapter.refreshData(mListData);
                }
                // Fewer than 25 rows marks the last page. The footer is also hidden after every
                // branch below.
                if (takeawayMenuBeans.size() < 25) {
                    m_footer_view.setVisibility(View.GONE);//the last data return
                }
                m_listview.setVisibility(View.VISIBLE);
            }else if(mListData.isEmpty()){
                m_tv_nodata.setVisibility(View.VISIBLE);
                m_listview.setVisibility(View.GONE);
            }else{
                m_listview.setVisibility(View.VISIBLE);
                m_footer_view.setVisibility(View.GONE);
            }
            m_footer_view.setVisibility(View.GONE);
            // Runs after every successful response, empty or not, once rows and visibility are
            // settled.
            BaseUtils.setListViewHeightBasedOnChildren(m_listview);
        }
    }

    /**
     * Returns the page to request as text: "1" when listData is empty, otherwise currentPage plus
     * one, which it also stores. For example, with rows loaded and currentPage 1, it returns "2"
     * and sets currentPage to 2.
     */
    private <T> String setListCurState(List<T> listData) {
        String type = "1"; //init data request
        if (listData.size() <= 0) return type; //from start load data

        listData.get(listData.size() - 1);
        currentPage = currentPage+1;
        type = currentPage+"";
        return type;
    }

    /**
     * Forwards each touch to the activity. On finger lift it restarts the bottom poll 5 ms later,
     * and removing pending callbacks first keeps only one poll queued. Returns false so the scroll
     * view still scrolls.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ((TakeawayStoreDetailActivity)getActivity()).onTouch(view,motionEvent);
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                Handler handler = mPollHandler;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,5);
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollY = (int) motionEvent.getRawY();
                break;
        }
        return false;
    }

    /**
     * Polls every 5 ms until the scroll view's visible bottom reaches its content's bottom. It
     * then loads the next page, if there is one and none is loading, and stops. For example,
     * height 800 plus scrollY 1200 against content height 2000 counts as the bottom, while scrollY
     * 1100 keeps polling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Handler mHanler = mPollHandler;
            View contentView = m_scrollview.getChildAt(0);

            if (m_scrollview.getHeight() + m_scrollview.getScrollY() < contentView.getMeasuredHeight()){// 滚动距离
                mHanler.postDelayed(runnable,5);                // 每隔5毫秒检测一次
            }else{ // 说明已经停止滚动
                if(!isLoaded && !isLoading){
                    // The footer shows while the next page loads; handleMessage hides it again on
                    // success.
                    m_footer_view.setVisibility(View.VISIBLE);
                    okHttpTakeawayDetail();
                }
                mHanler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * Returns the list the adapter shows, not a copy.
     */
    public List<TakeawayMenuBean> getmListData(){
        return mListData;
    }

    /**
     * Gives the adapter another list without replacing mListData; does nothing until the first
     * rows have created the adapter.
     */
    public void refreshListData(List<TakeawayMenuBean> mLastData){
        if(mTakeawayMenuAdapter!=null) mTakeawayMenuAdapter.refreshData(mLastData);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes a pending poll so it cannot run after the fragment is destroyed.
        mPollHandler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
