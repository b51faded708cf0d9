/*
 * Reads the phone's contacts on a worker thread, sends their numbers to a server lookup, and marks
 * each contact whose cleaned number contains a returned mobile as matched, storing that entry's
 * uid. The subscriber then reorders mContactsList into two name-sorted groups, unmatched first and
 * matched after, and flags the first item of each non-empty group with setIsInvite("1"). On
 * success handleMessage builds the RecyclerView, whose scroll listener drives a sticky header
 * showing the group label of the row beneath it. mContactsList is written by the worker thread,
 * rewritten by the main-thread subscriber, and then handed to the adapter.
 */
package au.com.valtevio.today.activity.user;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.user.ContactsAdapter;
import au.com.valtevio.today.beans.user.Contacts;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ContactsUtil;
import au.com.valtevio.today.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriendListActivity extends SwipeActivity {

    /**
     * Used as the log tag for the listToString output and the parse-failure message.
     */
    private String TAG = "InviteFriendListActivity";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Starts empty, so when the permission still has to be requested the worker thread loops over
     * no contacts and sends an empty tels value. The subscriber later reorders this same list
     * object in place.
     */
    private List<Contacts> mContactsList = new ArrayList<>();
    private ContactsAdapter mContactsAdapter;
    private RecyclerView m_rv_contacts;
    private LinearLayout m_ll_header;


    private long time = 0l;

    /**
     * Only MSG_GET_CONTACTS has a case; MSG_GET_FAILED just goes through the progress-bar hiding
     * at the top of handleMessage.
     */
    private static final int MSG_GET_CONTACTS = 256;
    private static final int MSG_GET_FAILED = 512;


    /**
     * Called directly from the subscriber callbacks on the main thread, not through a Handler. It
     * hides the progress bar for every message code.
     */
    public void handleMessage(Message msg) {
        hideProgressBar();
        switch (msg.what) {
            case MSG_GET_CONTACTS:
                initRecyclerView();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friendlist);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView title = ((TextView) findViewById(R.id.head_title));
        title.setText("通讯录好友");

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_ll_header = (LinearLayout) findViewById(R.id.headerview);
        m_ll_header.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.head_title)).setTextColor(ContextCompat.getColor(this, R.color.text_main_color));
        findViewById(R.id.tv_hint).setVisibility(View.GONE);

        // Reads contacts off the main thread. On API 23+ without the permission it only requests
        // it; the read and lookup are then repeated from onRequestPermissionsResult after a grant.
        new Thread() {
            public void run() {
                super.run();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        mContactsList = ContactsUtil.readContacts(InviteFriendListActivity.this);
                    }
                } else {
                    mContactsList = ContactsUtil.readContacts(InviteFriendListActivity.this);
                }
                //得到手机通讯录联系人信息后，执行操作
                List<String> stringList = new ArrayList<>();
                // Numbers are collected in contact order, with no deduplication at this step.
                for (int i = 0; i < mContactsList.size(); i++) {
                    stringList.add(mContactsList.get(i).getPhoneNumber());
                }

                // Runs on this worker thread; observeOn in okHttpInviteFriend moves the result
                // handling onto the main thread.
                okHttpInviteFriend(stringList);

            }
        }.start();

        // Shown right after the thread starts; handleMessage hides it on success, parse failure or
        // network error.
        showProgressBar(false, true, "查找通讯录...");


    }

    //检查通讯录里好友请求，返回对应好友UID，头像等信息
    private void okHttpInviteFriend(List<String> stringList) {

        // Request parameters are the login token, the device id from getImei, a fixed version
        // value, and tels. Tels is the comma-joined number string with spaces removed by
        // listToString.
        Map<String, String> mMap = new HashMap<>();
        String token = LoginUser.TOKEN; //登录
        mMap.put("token", token);
        mMap.put("sbID", BaseUtils.getImei(this));
        mMap.put("version", "1110");
        mMap.put("tels", listToString(stringList));


        UserCenterRepository userCenterRepository = new UserCenterRepository();
        // The GlobalSubscriber is built with getDestroyPresenter(), and both callbacks run on the
        // main thread.
        userCenterRepository.checkFriends(mMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(JSONObject jsonObj) {
                        try {
                            // getJSONArray throws if "data", "invite" or "may_box" is missing.
                            // That failure goes to the catch below, so the list is never built.
                            final JSONObject myObject = jsonObj.getJSONObject("data");
                            JSONArray inviteJsonArr = myObject.getJSONArray("invite");
                            JSONArray jsonArr = myObject.getJSONArray("may_box");

                            Type type = new TypeToken<ArrayList<String>>() {
                            }.getType();

                            if (jsonArr != null && jsonArr.length() > 0) {
                                Type userList_type = new TypeToken<ArrayList<UidUserBean>>() {
                                }.getType();
                                Gson gs = new Gson();
                                // Each UidUserBean supplies the mobile used for matching and the
                                // uid copied onto matching contacts.
                                List<UidUserBean> mUidlist = gs.fromJson(jsonArr.toString(), userList_type);
                                boolean isFirst = false;
                                // Every returned entry is checked against every contact. A contact
                                // matches when its number, with spaces and hyphens removed,
                                // contains the entry's mobile as a substring. For example, "+61
                                // 412-345-678" becomes "+61412345678", which contains "412345678".
                                // If a later entry matches the same contact, it overwrites the
                                // uid.
                                for (int j = 0; j < mUidlist.size(); j++) {
                                    for (int i = 0; i < mContactsList.size(); i++) {

                                        if (mContactsList.get(i).getPhoneNumber().replaceAll(" ", "").replaceAll("-","").contains(mUidlist.get(j).getMobile())) {
                                            if (!isFirst) {
                                                mContactsList.get(i).setIsFriend("1");
                                                isFirst = true;
                                            }
                                            mContactsList.get(i).setUid(mUidlist.get(j).getUid());
                                            mContactsList.get(i).setIsFriend("1");
                                        }

                                    }
                                }
                            }


                            // Every contact first gets the matched tag. Those whose isFriend is
                            // still "0" are then moved into mJoinContactslist and retagged. A null
                            // getIsFriend() throws here and ends in the catch block.
                            List<Contacts> mJoinContactslist = new ArrayList<>();
                            for (int i = 0; i < mContactsList.size(); i++) {
                                mContactsList.get(i).setTag("今日澳洲用户");
                                if (mContactsList.get(i).getIsFriend().equals("0")) {
                                    mJoinContactslist.add(mContactsList.get(i));
                                    mContactsList.get(i).setTag("可邀请");
                                }
                            }
                            // Leaves only the matched contacts in mContactsList; the unmatched
                            // ones now live only in mJoinContactslist.
                            mContactsList.removeAll(mJoinContactslist);


                            // Each group is sorted separately by String.compareTo on the name, so
                            // ordering is case-sensitive and by character code. A null name throws
                            // into the catch block.
                            sortByName(mJoinContactslist);//排序 先按名字
                            sortByName(mContactsList);//排序 先按名字

                            //标记每组的第一项
                            if (!mContactsList.isEmpty()) {
                                // Flags the head of the matched group before the unmatched group
                                // is prepended and shifts it down.
                                mContactsList.get(0).setIsInvite("1");
                            }

                            mContactsList.addAll(0, mJoinContactslist);

                            if (!mContactsList.isEmpty()) {
                                mContactsList.get(0).setIsInvite("1");
                            }

                            // Handled synchronously on the main thread instead of being posted, so
                            // the RecyclerView is built within this callback.
                            final Message finalMessage = NetWork.NetWorkMessage(MSG_GET_CONTACTS);
                            handleMessage(finalMessage);
                        } catch (Exception e) {
                            // Any JSON, cast or null error during parsing lands here. The progress
                            // bar is hidden and the list is left unbuilt.
                            final Message finalMessage = NetWork.NetWorkMessage(MSG_GET_FAILED);
                            handleMessage(finalMessage);
                            LogUtils.logi(TAG, "okHttpGetNodeSection 请求失败 e", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or server errors also just hide the progress bar before the
                        // base subscriber's own error handling runs.
                        final Message finalMessage = NetWork.NetWorkMessage(MSG_GET_FAILED);
                        handleMessage(finalMessage);
                        super.onError(e);
                    }
                });
    }

    //根据名字排序
    private void sortByName(List<Contacts> list) {
        // Sorts the given list in place by getName().
        Collections.sort(list, new Comparator<Contacts>() {
            @Override
            public int compare(Contacts lhs, Contacts rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
    }


    /**
     * Joins the numbers with commas and no trailing comma, then removes every space. For example,
     * ["0412 345", "02 98"] becomes "0412345,0298". An empty list gives "", and hyphens are kept.
     * The full string is written to the log.
     */
    private String listToString(List<String> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                str += list.get(i) + ",";
            } else {
                str += list.get(i);
            }
        }
        str = str.trim().replace(" ", "");
        LogUtils.logi(TAG, "listToString", str);
        return str;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // Only the first result is checked, because exactly one permission was requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the contacts are read off the main thread and passed through
                    // the server lookup and grouping in okHttpInviteFriend. On denial nothing is shown.
                    new Thread() {
                        public void run() {
                            super.run();
                            mContactsList = ContactsUtil.readContacts(InviteFriendListActivity.this);
                            List<String> stringList = new ArrayList<>();
                            for (int i = 0; i < mContactsList.size(); i++) {
                                stringList.add(mContactsList.get(i).getPhoneNumber());
                            }
                            okHttpInviteFriend(stringList);
                        }
                    }.start();
                    // Shown again for the repeated read and lookup, and hidden by handleMessage as
                    // before.
                    showProgressBar(false, true, "查找通讯录...");
                }
        }
    }


    /**
     * Exits early, before the header is made visible, when there are no contacts. In that case the
     * screen shows neither list nor header. The adapter is created only once and wraps the
     * mContactsList object itself.
     */
    private void initRecyclerView() {

        m_rv_contacts = (RecyclerView) findViewById(R.id.rv_contacts);
        final TextView tvStickyHeaderView = (TextView) findViewById(R.id.tv_left_header);
        final TextView tv_right_header = (TextView) findViewById(R.id.tv_right_header);
        if (mContactsList == null || mContactsList.isEmpty()) {
            return;
        }
        m_ll_header.setVisibility(View.VISIBLE);
        m_rv_contacts.setLayoutManager(new LinearLayoutManager(this));
        if (mContactsAdapter == null) {
            mContactsAdapter = new ContactsAdapter(this, mContactsList);
        }
        m_rv_contacts.setAdapter(mContactsAdapter);
        m_rv_contacts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 头部标题取悬浮头下方最上面的item
                View stickyInfoView = recyclerView.findChildViewUnder(m_ll_header.getMeasuredWidth() / 2, 5);
                // The label comes from the content description of the row found at y=5, the row
                // sitting under the header. The right-hand text is chosen by whether that label
                // equals the unmatched-group tag.
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    tvStickyHeaderView.setText(String.valueOf(stickyInfoView.getContentDescription()));

                    if (String.valueOf(stickyInfoView.getContentDescription()).equals("可邀请")) {
                        tv_right_header.setText("邀好友一起领红包");
                    } else {
                        tv_right_header.setText("原来你的好友也在这里");

                    }
                }

                // 再根据悬浮头下面对应的item的getTag属性，做一个时机的切换。
                View transInfoView = recyclerView.findChildViewUnder(m_ll_header.getMeasuredWidth() / 2, m_ll_header.getMeasuredHeight() + 1);
                // The row just below the header's bottom edge decides how the header moves, and
                // its tag is cast to int, so a non-Integer tag throws. With tag 2 and the row's
                // top still above 0, the header is offset by top minus header height. For example,
                // a 40px header and a row top of 30 give -10, pushing the header up 10px. Tag 3,
                // or a tag 2 row whose top has reached 0, resets the offset.
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int tag = (int) transInfoView.getTag();
                    int dealtY = transInfoView.getTop() - m_ll_header.getMeasuredHeight();

                    if (tag == 2) {
                        if (transInfoView.getTop() > 0) { // 往上推的效果
                            m_ll_header.setTranslationY(dealtY);

                        } else {
                            m_ll_header.setTranslationY(0);
                        }
                    } else if (tag == 3) {
                        m_ll_header.setTranslationY(0);
                    }
                }

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
