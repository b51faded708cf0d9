/*
 * Shows a paged list of the users who liked the item whose id arrives in the "_id" intent extra,
 * with pull-to-refresh and load-more. onCreate wires the views and starts the first load.
 * okHttpCommentLikeList asks setListCurState which page to request, sends it through
 * CommentRepository.likelist, and on the main thread fills mLikeUserBeanList before calling
 * handleMessage directly. The adapter holds that same list object, so clearing and appending in
 * the subscriber is what the ListView shows. fromStart and currentPage are state shared between
 * setListCurState and the response callback.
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
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZoomNewsPhotoActivity extends SwipeActivity {
    private List<LikeUsersBean> mLikeUserBeanList=new ArrayList<>();
    private CommentLikeUserAdapter mAdapter;
    private ListView m_pull_listview;
    private String TAG = "CommentLikeUserActivity";
    private boolean fromStart = true;
    private int currentPage = 1;

    private String mCid = "";

    private SmartRefreshLayout refreshLayout;
    private String is_page;

    private static final int LOAD_DATA_SUCCESS = 256;
    private static final int LOAD_DATA_NODATA  = 512;
    private static final int HIDE_FOOTVIEW     = 768;

    /**
     * Called directly from the response callback, not posted. Only LOAD_DATA_SUCCESS touches the
     * list view; every code, including HIDE_FOOTVIEW, still ends both the refresh and load-more
     * indicators below.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_DATA_SUCCESS:
                // The adapter is built on the first successful load and keeps a reference to
                // mLikeUserBeanList, so later loads only need notifyDataSetChanged to show the
                // appended or replaced rows.
                if (mAdapter == null) {
                    mAdapter = new CommentLikeUserAdapter(this, mLikeUserBeanList);
                    m_pull_listview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;

            case LOAD_DATA_NODATA:
                break;

            case HIDE_FOOTVIEW:
                break;

            default:
                break;
        }

        //加载更多
        refreshLayout.finishRefresh();
        // Both indicators are finished whichever gesture started the request, so the same method
        // serves refresh and load-more.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_like_user);
        // Overwrites the "" default; getStringExtra gives null when the extra is absent, and that
        // value is sent as "cid".
        mCid = getIntent().getStringExtra("_id");

        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("赞过的人");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomNewsPhotoActivity.this.finish();
            }
        });

        m_pull_listview = (ListView) findViewById(R.id.pull_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        // The refresh listeners are set before the first request; with the list still empty, that
        // request always asks for page "1".
        initPullListView();
        okHttpCommentLikeList();
    }

    private void initPullListView() {
        m_pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logged-out users get the login dialog instead of opening a profile.
                if(BaseUtils.isUserLogin(ZoomNewsPhotoActivity.this)) {
                    int pos = position;
                    // Any failure here, such as a position outside the list, is only logged and
                    // the tap does nothing.
                    try {
                        String uid = mLikeUserBeanList.get(pos).getUid();
                        // An empty uid or ChatUtils.NO_LOGIN_UID marks an anonymous liker: a toast
                        // is shown and no event is recorded.
                        if(BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                            Toast.makeText(ZoomNewsPhotoActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        JSONObject jsonObject = null;
                        // A failure while recording the analytics event is logged and does not
                        // stop the profile from opening.
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("位置", "评论");
                            UserUtils.recordEvent(ZoomNewsPhotoActivity.this, "点击用户头像", jsonObject);
                        } catch (Exception eee) {
                            LogUtils.logi(TAG, "recordEvent e", eee.getMessage());
                        }

                        Intent userInfoIntent = new Intent(ZoomNewsPhotoActivity.this, UserCenterActivity.class);
                        userInfoIntent.putExtra("uid", uid);
                        LogUtils.logi(TAG, "点击头像 uid", uid);
                        BaseUtils.startActivity(ZoomNewsPhotoActivity.this, userInfoIntent);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "getUid e", e.getMessage());
                    }
                } else {
                    new UserLoginConfirmDialog(ZoomNewsPhotoActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        // Refresh and load-more both call the same loader; setListCurState tells them apart
        // through refreshLayout.isRefreshing().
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
    }

    private void okHttpCommentLikeList() {
        // The page is fixed before the request and kept final so the callback can commit it to
        // currentPage only after a response arrives.
        final String curPage = setListCurState(m_pull_listview, mLikeUserBeanList);

        Map<String, String> data = new HashMap<>();
        data.put("cid", mCid);
        data.put("page", curPage);
        data.put("version", "1110");
        data.put("token", LoginUser.TOKEN);
        data.put("sbID", BaseUtils.getImei(this));
        new CommentRepository().likelist(data).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LikeUsersBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<LikeUsersBean> data) {

                        // On a refresh the old rows are cleared before new ones are added, so the
                        // list is replaced rather than extended; when the list was empty,
                        // fromStart keeps whatever value it already had.
                        if (fromStart) {
                            currentPage = 1;
                            mLikeUserBeanList.clear();
                            Message msg = NetWork.NetWorkMessage(HIDE_FOOTVIEW);
                            ZoomNewsPhotoActivity.this.handleMessage(msg);
                        }
                        // Commits the requested page, e.g. a load-more that sent "3" sets
                        // currentPage to 3, so the next load-more sends "4".
                        currentPage = Integer.parseInt(curPage);
                        is_page = data.getIspage()+"";

                        // Only an ispage value of 1 keeps load-more enabled; any other value turns
                        // it off, which ends paging until a refresh re-enables it.
                        if(is_page.equals("1")){
                            refreshLayout.setEnableLoadMore(true);
                        }else{
                            refreshLayout.setEnableLoadMore(false);
                        }
                        mLikeUserBeanList.addAll(data.getRows());

                        Message msg = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                        ZoomNewsPhotoActivity.this.handleMessage(msg);
                    }
                });
    }

    /**
     * Chooses the page to request and sets fromStart: an empty list always asks for "1"; a list
     * being pulled to refresh asks for "1" and resets currentPage; otherwise it is a load-more and
     * asks for the page after currentPage.
     */
    private <T> String setListCurState(ListView listView, List<T> listData) {
        String curPage = "";
        if (listData.size() <= 0) {
            curPage = "1";
        } else {
            if (refreshLayout.isRefreshing()) {
                //下拉刷新
                fromStart = true;
                curPage = "1";
                currentPage = 1;
            } else {
                //上拉加载
                fromStart = false;
                T t = listData.get(listData.size() - 1);
                // The next page is requested, and currentPage moves forward only when its response
                // arrives. For example, after pages 1 and 2 are loaded, a load-more sends "3".
                curPage = (currentPage + 1) + "";
            }
        }
        return curPage;
    }

    /**
     * Caches a row's child views on the row through setTag so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        ImageView iv_avatar;

        TextView tv_nickname;
        ImageView iv_v;
    }

    /**
     * Renders each liker as a circular avatar, a nickname and the view passed to
     * BaseUtils.addVItem, reading from the activity's shared list.
     */
    class CommentLikeUserAdapter extends BaseAdapter {
        private Context mCtx;
        private List<LikeUsersBean> mList;

        /**
         * Reassigned on every getView call and read only within that call.
         */
        private ViewHolder viewHolder;

        public CommentLikeUserAdapter(Context mCtx,
                                  List<LikeUsersBean> mList) {
            this.mCtx = mCtx;
            this.mList = mList;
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
            // Ids are just positions, so they shift when the list is cleared on refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LikeUsersBean bean = mList.get(position);
            if (null == convertView) {
                viewHolder = new ViewHolder();
                // A new row is inflated only when no recycled view is offered; its holder is
                // stored as the tag for reuse.
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.comment_like_user_item, null);

                viewHolder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
                viewHolder.tv_nickname = convertView.findViewById(R.id.tv_nickname);
                viewHolder.iv_v = convertView.findViewById(R.id.iv_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The avatar is reloaded on every call so a recycled row never keeps the previous
            // user's photo; the default avatar shows while loading and when loading fails.
            GlideApp.with(mCtx).load(bean.getPhoto()).placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(mCtx))
                    .into(viewHolder.iv_avatar);

            viewHolder.tv_nickname.setText(bean.getNickyname());
            BaseUtils.addVItem(bean.getVitem(), mCtx, viewHolder.iv_v);

            return convertView;
        }

    }
}
