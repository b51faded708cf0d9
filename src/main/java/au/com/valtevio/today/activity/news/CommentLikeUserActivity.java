/*
 * Lists the users who liked one comment, using the "_id" extra as the cid. Each request takes its
 * page number from setListCurState and is sent through CommentRepository, with results observed on
 * the main thread. The response replaces or appends to mLikeUserBeanList, then handleMessage
 * creates or refreshes the adapter and ends both refresh animations. Pull-to-refresh and load-more
 * call the same request method, and the layout's refreshing state decides which page is asked for.
 * Tapping a row opens that user's profile when someone is logged in; otherwise it shows a login
 * dialog.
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

//评论点赞用户列表界面
public class CommentLikeUserActivity extends SwipeActivity {

    private ListView m_pull_listview;
    private CommentLikeUserAdapter mAdapter;
    private List<LikeUsersBean> mLikeUserBeanList = new ArrayList<LikeUsersBean>();
    private String TAG ="CommentLikeUserActivity";

    private SmartRefreshLayout refreshLayout;//刷新

    private static final int LOAD_DATA_SUCCESS = 256;// 刷新数据成功
    private static final int LOAD_DATA_NODATA = 512;// 刷新数据为空
    private static final int HIDE_FOOTVIEW = 768;

    /**
     * String form of the server's ispage flag; only "1" leaves load-more enabled.
     */
    private String is_page;
    /**
     * Paging state shared by setListCurState and the response handler. fromStart says whether a
     * response replaces the list or appends to it, and currentPage is the last page loaded.
     */
    private boolean fromStart = true;
    private int currentPage = 1;//当前页
    private String mCid="";


    /**
     * Called directly from the subscriber on the main thread, not through a Handler. Only
     * LOAD_DATA_SUCCESS has a case, but every code, including the error path's, reaches the two
     * finish calls that stop the spinners.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case LOAD_DATA_SUCCESS:
                // The adapter is created on the first success and wraps the same list instance, so
                // later successes only need to notify it.
                if (mAdapter == null) {
                    mAdapter = new CommentLikeUserAdapter(CommentLikeUserActivity.this, mLikeUserBeanList);
                    m_pull_listview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;


        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_like_user);
        // Replaces the "" default; getStringExtra gives null when the extra is absent.
        mCid = getIntent().getStringExtra("_id");
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView headTitle =((TextView)findViewById(R.id.head_title));
        headTitle.setText("赞过的人");

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLikeUserActivity.this.finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
        m_pull_listview = (ListView) findViewById(R.id.pull_listview);
        AutoLoadMore.autoLoad(m_pull_listview, refreshLayout);
        initPullListView(); //初始化列表

        okHttpCommentLikeList();
    }

    private void initPullListView() {
        m_pull_listview.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Profiles open only for a logged-in user; otherwise the login confirmation dialog
                // is shown instead.
                if (BaseUtils.isUserLogin(CommentLikeUserActivity.this)) {
                    try {
                        // Any failure while reading the row or starting the profile screen is
                        // caught by the outer catch and logged.
                        String uid = mLikeUserBeanList.get(position).getUid();

                        // An empty uid or the NO_LOGIN_UID marker means the liker is anonymous, so
                        // the method shows a toast and does not navigate.
                        if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
                            Toast.makeText(CommentLikeUserActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // An analytics failure is logged on its own so that navigation still
                        // continues.
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("位置", "评论");
                            UserUtils.recordEvent(CommentLikeUserActivity.this, "点击用户头像", jo);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }

                        Intent intent = new Intent(CommentLikeUserActivity.this, UserCenterActivity.class);
                        intent.putExtra("uid", uid);
                        LogUtils.logi(TAG, "点击头像 uid", uid);
                        BaseUtils.startActivity(CommentLikeUserActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "getUid e", e.getMessage());
                    }

                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(CommentLikeUserActivity.this, R.style.MediaTodayDialog);
                    dialog.show();
                }
            }
        });
        // Both gestures call the same request; setListCurState tells them apart with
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
    }

    /**
     * 获取评论点赞用户列表
     */
    private void okHttpCommentLikeList() {

        // Computed before sending, and for a load-more it is the page after currentPage.
        final String cur_page = setListCurState(m_pull_listview, mLikeUserBeanList);

        // The page comes from cur_page; the version value is fixed, and the token and device ID
        // are added to every request.
        Map<String, String> params = new HashMap<>();
        params.put("cid", mCid);
        params.put("page", cur_page);
        params.put("version", "1110");
        params.put("token", LoginUser.TOKEN);//添加token
        params.put("sbID", BaseUtils.getImei(this));//设备ID
        new CommentRepository()
                .likelist(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LikeUsersBean>>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(BaseListData<LikeUsersBean> baseListData) {
                        // A refresh resets the page to 1 and clears the list before the new rows
                        // are added. A load-more stores the page it asked for: currentPage 2 sends
                        // "3" and becomes 3 on success. A failed request leaves currentPage as it
                        // was, so the next load-more asks for the same page again.
                        if (fromStart) {
                            currentPage = 1;
                            mLikeUserBeanList.clear();
                            Message hideFootMessage = NetWork.NetWorkMessage(HIDE_FOOTVIEW);
                            handleMessage(hideFootMessage);
                        } else {
                            currentPage = Integer.parseInt(cur_page);
                        }

                        is_page = "" + baseListData.getIspage();

                        if (is_page.equals("1")) {
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }


                        // Rows are appended after any clear, so load-more grows the list and
                        // refresh replaces it.
                        mLikeUserBeanList.addAll(baseListData.getRows());

                        Message successMessage = NetWork.NetWorkMessage(LOAD_DATA_SUCCESS);
                        handleMessage(successMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinners through handleMessage before the base subscriber
                        // handles the error.
                        handleMessage(NetWork.NetWorkMessage(LOAD_DATA_NODATA));
                        super.onError(e);
                    }
                });
    }


    /**
     * 更改list相关状态
     */
    private <T> String setListCurState(ListView listView, List<T> list) {
        // An empty list always asks for page 1 and leaves fromStart unchanged; it starts as true,
        // so the first load replaces the list.
        if (list.size() <= 0) {
            return "1";
        } else {
            String cur_page;
            // Example: 20 rows with currentPage 1 give page "2" on load-more, or page "1" with
            // fromStart true while pulling to refresh.
            if (refreshLayout.isRefreshing()) {
                fromStart = true;
                cur_page = "1";
                currentPage = 1;
            } else {
                fromStart = false;
                list.get(list.size() - 1);
                cur_page = "" + (currentPage + 1);
            }
            return cur_page;
        }
    }




    /**
     * Holds one row's views, stored in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView iv_avatar;

        TextView tv_nickname;
        ImageView iv_v;
    }

    class CommentLikeUserAdapter extends BaseAdapter {
        /**
         * Overwritten on every getView call with the holder of the row being bound.
         */
        private ViewHolder viewHolder;

        private List<LikeUsersBean> mList;
        private Context mCtx;

        public CommentLikeUserAdapter(Context cxt, List<LikeUsersBean> list) {
            this.mCtx = cxt;
            this.mList = list;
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
        public View getView(int position, View contentView, ViewGroup parent) {
            LikeUsersBean item = mList.get(position);
            // A null contentView means there is no recycled row, so a new row is inflated and its
            // holder is attached; otherwise the row's stored holder is reused.
            if (contentView == null) {
                viewHolder = new ViewHolder();
                contentView = LayoutInflater.from(mCtx).inflate(R.layout.comment_like_user_item, null);
                viewHolder.iv_avatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
                viewHolder.tv_nickname = (TextView) contentView.findViewById(R.id.tv_nickname);
                viewHolder.iv_v =(ImageView) contentView.findViewById(R.id.iv_v);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            // default_avatar shows while the photo loads and when loading fails.
            // GlideCircleTransform is applied to the loaded image.
            GlideApp.with(mCtx)
                    .load(item.getPhoto())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(mCtx))
                    .into(viewHolder.iv_avatar);
            viewHolder.tv_nickname.setText(item.getNickyname());

            BaseUtils.addVItem(item.getVitem(),mCtx,viewHolder.iv_v);
            return contentView;
        }


    }
}
