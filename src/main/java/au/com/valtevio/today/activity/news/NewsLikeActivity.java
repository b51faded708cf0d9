/*
 * Shows a paged list of the users who liked the news item named by the "nid" intent extra, and
 * opens a user's profile when a row is tapped. onCreate wires the list and the SmartRefreshLayout,
 * then loads the first page with okHttpCommentLikeList. The refresh and load-more callbacks call
 * that same method. setListCurState picks the page number and sets fromStart from the refresh
 * state and the current list size. The response callback clears or extends mLikeUserBeanList and
 * calls handleMessage directly, not through a Handler. handleMessage creates or refreshes the
 * adapter and stops both refresh animations.
 */
package au.com.valtevio.today.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.comment.LikeUsersBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主要用于展示头条详情页 头像列表
 *
 */
public class NewsLikeActivity extends SwipeActivity  {

    /**
     * Shared with the adapter by reference, so clearing or appending here followed by
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<LikeUsersBean> mLikeUserBeanList = new ArrayList<LikeUsersBean>();
    private CommentLikeUserAdapter mAdapter;
    /**
     * Message codes wrapped by NetWork.NetWorkMessage and passed straight to handleMessage;
     * HIDE_FOOTVIEW falls through to the default branch, so it only stops the refresh animations.
     */
    private static final int HIDE_FOOTVIEW = 0x300;
    private static final int LOAD_DATA_SUCCESS = 0x100;
    private static final int LOAD_DATA_NODATA = 0x200;
    private ListView m_pull_listview;
    private String is_page;
    private String TAG = "NewsLikeActivity";
    private SmartRefreshLayout refreshLayout;
    /**
     * True when the next response should replace the list rather than be appended to it; set by
     * setListCurState before each request.
     */
    private boolean fromStart = true;
    /**
     * Number of the last page requested: set to 1 on refresh, incremented on each load-more and
     * decremented again when that request fails.
     */
    private int currentPage = 1;
    private String mNid = "";


    /**
     * Whatever the code, the method ends by finishing both refresh and load-more, so success and
     * failure both stop the spinners.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_DATA_SUCCESS:
                // The adapter is built on the first successful load only; later loads just notify
                // it, because it already holds mLikeUserBeanList.
                if (mAdapter == null) {
                    mAdapter = new CommentLikeUserAdapter(NewsLikeActivity.this, mLikeUserBeanList);
                    m_pull_listview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_DATA_NODATA:
                break;
            default:
                break;
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 覆盖Activity类的onCreate(Bundle savedInstanceState)方法.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_like_user);

        // The id of the news item whose likes are listed; if the extra is absent this is null and
        // is sent as such in the request map.
        mNid = getIntent().getStringExtra("nid");

        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("赞过的人");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_pull_listview = findViewById(R.id.pull_listview);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        AutoLoadMore.autoLoad(m_pull_listview,refreshLayout);

        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);

        initPullListView();

        // First load: the list is empty, so setListCurState returns "1" and fromStart keeps its
        // initial true, which makes the response replace the list.
        okHttpCommentLikeList();
    }


    private void initPullListView() {



        m_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Profiles are only opened for logged-in users; otherwise a login prompt dialog is
                // shown.
                if (!BaseUtils.isUserLogin(NewsLikeActivity.this)) {
                    new UserLoginConfirmDialog(NewsLikeActivity.this, R.style.MediaTodayDialog).show();
                } else {
                    try {
                        // The position indexes mLikeUserBeanList directly; an out-of-range
                        // position or any other failure in this block is caught and logged below.
                        String uid = mLikeUserBeanList.get(position).getUid();

                        // Rows without a real user id (empty, or the not-logged-in uid) only show
                        // an "anonymous user" toast.
                        if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                            Toast.makeText(NewsLikeActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Analytics failure is logged and does not stop the navigation that
                        // follows.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("位置", "评论");
                            UserUtils.recordEvent(NewsLikeActivity.this,"点击用户头像", object);
                        } catch (Exception e) {
                            LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                        }

                        Intent myintent = new Intent(NewsLikeActivity.this, UserCenterActivity.class);
                        myintent.putExtra("uid", uid);
                        LogUtils.logi(TAG, "点击头像 uid", uid);
                        BaseUtils.startActivity(NewsLikeActivity.this, myintent);
                    } catch (Exception e) {
                        LogUtils.logi(TAG,"getUid e",e.getMessage());
                    }



                }
            }
        });
        // Refresh and load-more share one request method; setListCurState tells them apart through
        // refreshLayout.isRefreshing().
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                okHttpCommentLikeList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                okHttpCommentLikeList();
            }
        });

        refreshLayout.setRefreshHeader(new SmartListViewHead(this));
        refreshLayout.setHeaderHeight(80f);
    }


    private void okHttpCommentLikeList() {
        // The page is computed before the request and captured as final so onError can tell
        // whether it was a first-page request.
        final String page = setListCurState(m_pull_listview, mLikeUserBeanList);

        Map<String, String> map = new HashMap<>();
        map.put("nid", mNid);
        map.put("page", page);
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(this));
        map.put("version", "1110");

        // Results are observed on the main thread because active() changes the list and the views.
        new ContentRepository().newslike(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LikeUsersBean>>(this, getDestroyPresenter()){
                    @Override
                    protected  void active(BaseListData<LikeUsersBean> beans) {
                        // A refresh or first load resets paging and empties the list before the
                        // new rows are added.
                        if(fromStart){
                            currentPage = 1;
                            mLikeUserBeanList.clear();
                            handleMessage(NetWork.NetWorkMessage(HIDE_FOOTVIEW));
                        }
                        // Load-more stays enabled only while the response's ispage equals 1; any
                        // other value turns it off.
                        if(beans.getIspage()==1){
                            refreshLayout.setEnableLoadMore(true);
                        }else{
                            refreshLayout.setEnableLoadMore(false);
                        }
                        mLikeUserBeanList.addAll(beans.getRows());
                        handleMessage(NetWork.NetWorkMessage(LOAD_DATA_SUCCESS));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment done by setListCurState so a retry asks for the
                        // same page, e.g. currentPage 2 → load-more sets 3 → failure → back to 2 →
                        // next load-more requests "3" again. Page "1" requests never incremented
                        // it, so they are skipped.
                        if (!"1".equals(page)) {
                            currentPage--;
                        }
                        handleMessage(NetWork.NetWorkMessage(LOAD_DATA_NODATA));
                        super.onError(e);
                    }
                });

    }


    /**
     * Returns the page to request and updates paging state. With an empty list it returns "1" and
     * leaves fromStart and currentPage untouched. While refreshing it resets to page 1 with
     * fromStart true. Otherwise it treats the call as load-more: fromStart false and
     * currentPage+1, e.g. 1 → "2".
     */
    private <T> String setListCurState(ListView list, List<T> listData) {
        String page = "1";
        if(listData.size()<=0){
            // defalut
            return page;
        }else
        if (refreshLayout.isRefreshing()) {
            fromStart = true;
            page = "1";
            currentPage = 1;
        } else {
            fromStart = false;
            T t  = listData.get(listData.size()-1);
            currentPage = currentPage + 1;
            page = currentPage+"";
        }
        return page;
    }

    /**
     * Binds each LikeUsersBean to a row showing a circular avatar, the nickname and a verification
     * badge; reads the activity's list through the reference passed in.
     */
    class CommentLikeUserAdapter extends BaseAdapter {

        private List<LikeUsersBean> mList;
        /**
         * Holds only the holder of the row most recently bound; each getView call reassigns it
         * before use.
         */
        private ViewHolder viewHolder;
        private Context mCtx;


        public CommentLikeUserAdapter(Context context, List<LikeUsersBean> CommentLikeUserBeanList) {
            mCtx = context;
            mList = CommentLikeUserBeanList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LikeUsersBean bean = mList.get(position);

            // A new row is inflated only when there is no recycled view; the holder is stored as
            // the view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mCtx);
                convertView = inflater.inflate(R.layout.comment_like_user_item, null);
                viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                viewHolder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 图片
            GlideApp.with(mCtx)
                    .load(bean.getPhoto())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(mCtx))
                    .into(viewHolder.iv_avatar);

            // The avatar falls back to default_avatar both while loading and on error, so every
            // row has an image.
            viewHolder.tv_nickname.setText(bean.getNickyname());
            // V
            BaseUtils.addVItem(bean.getVitem(), mCtx, viewHolder.iv_v);

            return convertView;
        }
    }
        /**
         * Caches the three child views of a row so they are looked up once per inflated view.
         */
        static class ViewHolder {
            ImageView iv_avatar; // 头像
            TextView tv_nickname; // 昵称
            ImageView iv_v;
        }
}
