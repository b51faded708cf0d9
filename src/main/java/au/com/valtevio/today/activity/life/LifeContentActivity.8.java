package au.com.valtevio.today.activity.life;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.news.CommentListActivity;
import au.com.valtevio.today.activity.news.DetailCommentActivity;
import au.com.valtevio.today.adapters.life.LifeBookRecAdapter;
import au.com.valtevio.today.adapters.life.LifeCarsAdapter;
import au.com.valtevio.today.adapters.life.LifeHouseAdapter;
import au.com.valtevio.today.adapters.life.LifeListAdapter;
import au.com.valtevio.today.adapters.life.LifeMarketRecAdapter;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 帖子详情 Activity
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {

    //  顶部广告
    private RelativeLayout m_rl_head_ad;

    private View mBottomFunContent;
    private View mLifeContentScrollview;

    //========================================================
    //			variables
    //========================================================
    private JSONObject lifeInfoJson;          //  帖子详情信息
    private String mPrice = "";
    /**
     * The defaults match the house rental board. lifetype "rent" below pairs with tid 163.
     */
    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";

    private boolean isHouseRental = false;

    private boolean isCarSales = false;
    private boolean isRecruitInfo = false;
    private boolean fromYellowPage = false;

    private String mPutName = "";
    private String mPutAvatar = "";

    private LinearLayout mSection2ContentView;
    private double mLat = 0.0;
    private double mLng = 0.0;
    private String lifetype = "rent";
    // 0 代表帖子详情 1 点击相关帖子的时候
    private String lifePositionFlag = "0";

    /**
     * 帖子评论
     */
    private List<CommentBean> lifeCommBeanList = new ArrayList<CommentBean>();
    private List<_IdInterface> lifeReCommBeanList = new ArrayList<>(); //相关帖子

    private View mRecommLayout;
    private MyListView mRecommListView;//相关帖子

    private TextView mNopeopleComment;

    private InputMethodManager inputManager;
    private CommentAdapter commentAdapter;

    private String _id;
    private LifeInfoInterface lifeInfoItf;
    /**
     * This is the total count shown in 全部回复, not the size of lifeCommBeanList.
     */
    private int commentSize = 0;    //评论数量
    private MyListView commListView;
    private TextView allReply;
    private CommentPopupWindow popupWindow;
    //图标
    View btn_fav;

    private ImageView reLoadImageView;

    private ImageView mFavoriteBtn;

    public void handleMessage(Message msg) {
        if (msg.what == 376) {
            JSONObject jsonSection2 = (JSONObject) msg.obj;
            LogUtils.logi("LifeContentActivity", "okHttp node_section2请求成功 section2", jsonSection2.toString());
            Iterator<String> it = jsonSection2.keys();
            // Returning here also skips the loading-logo and front-view step that follows the 376
            // block.
            if (mSection2ContentView == null) {
                return;
            }
            mSection2ContentView.removeAllViews();
            while (it.hasNext()) {
                String skey = it.next();
                try {
                    JSONObject valueJson = jsonSection2.getJSONObject(skey);
                    String fieldkey = valueJson.getString("field");
                    String fieldValue = getFieldStr(lifeInfoJson, fieldkey);
                    String label = valueJson.getString("label");
                    // These reads keep no value but still throw when "type" or "vid" is missing,
                    // so such an entry is skipped by the catch below rather than shown.
                    valueJson.getString("type");
                    valueJson.getString("vid");
                    LogUtils.log3i("LifeContentActivity", "fieldkey", fieldkey, "fieldValue", fieldValue, "label", label);
                    addSection2View(fieldkey, fieldValue, label);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "section2 异常 e", e.getMessage());
                }
            }
        }
        // This runs for every message, including 376 and codes no branch matches: the loading logo
        // is dismissed and the front view shown before any branch. An exception here skips the
        // rest of the branches.
        try {
            LoadingLogoManager.getInstance().deactivate();
            View viewSplash = findViewById(R.id.front);
            viewSplash.setVisibility(View.VISIBLE);
            if (msg.what == 39) {
                JSONObject json = (JSONObject) msg.obj;
                String msgValue = json.getString("msg");
                Toast.makeText(this, msgValue, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new TestEvent(37016));
                finish();
            } else if (msg.what == 57) {
                JSONObject json = (JSONObject) msg.obj;

                int status = json.getInt("data");
                // Only a status of 1 marks both favourite buttons as selected.
                mFavoriteBtn.setSelected(status == 1);
                btn_fav.setSelected(status == 1);

                // 稿件收藏按钮
                try {
                    // Analytics has its own try so a failure here cannot skip the toast below.
                    JSONObject jobj_map = new JSONObject();
                    jobj_map.put("标题", mTitle);
                    jobj_map.put("板块", fromYellowPage ? "黄页" : "生活");
                    jobj_map.put("收藏状态", json.getString("msg"));
                    jobj_map.put("分类", mTname);
                    UserUtils.recordEvent(this, "帖子收藏", jobj_map);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", e.getMessage());
                }

                String msgValue = json.getString("msg");
                Toast.makeText(this, msgValue, Toast.LENGTH_SHORT).show();

            } else if (msg.what == 119) {
                try {
                    if (null == inputManager) {
                        inputManager = (InputMethodManager) this
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    popupWindow.setEditText();

                    if (inputManager.isActive(popupWindow.getEditView())) {
                        // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                        inputManager.hideSoftInputFromWindow(popupWindow.getEditView().getWindowToken(), 2);
                    }

                    CommentBean commentBean = (CommentBean) msg.obj;
                    Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();

                    //插入到第一个不是热评的位置
                    int iCount = 0;
                    while (iCount < lifeCommBeanList.size()) {
                        if (lifeCommBeanList.get(iCount).getCommlike().equals("0")) {
                            break;
                        }
                        iCount++;
                    }

                    lifeCommBeanList.add(iCount, commentBean);
                    // The shown list is capped at five by dropping the last entry. commentSize
                    // still counts every comment, so the reply counter can exceed the list length.
                    if (lifeCommBeanList.size() > 5)
                        lifeCommBeanList.remove(lifeCommBeanList.size() - 1);

                    commentSize += 1;

                    mNopeopleComment.setVisibility(commentSize > 0 ? View.GONE : View.VISIBLE);
                    if (commentSize > 0) {
                        allReply.setText("全部回复(" + commentSize + ")");   //底部的全部回复
                    }
                    if (commentAdapter != null)
                        commentAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                }
            } else if (msg.what == 375) {
                initLifeInfoField();
            } else if (msg.what == 374) {
                try {
                    //  初始化顶部广告
                    if ((m_rl_head_ad != null)) {
                        initGuideAd();
                    }

                    upLifeInfoViewVisibility();
                    // These tids never build section2 rows, from the cache or the network.
                    if (!((mTid == 163) || (mTid == 167) || (mTid == 171) || (mTid == 172) || (mTid == 173) || (mTid == 283))) {
                        String cacheStr = "";
                        JSONObject jsonSection2 = null;
                        try {
                            String section2Path = AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext()).getPath() + "/" + FileUtil.NODE_FIELDS_FILE;
                            cacheStr = FileUtil.readCacheFile(section2Path);
                            JSONObject jsonObj = new JSONObject(cacheStr);
                            JSONObject nodeJson = jsonObj.getJSONObject("data");
                            //读取json 成功
                            LogUtils.logi("LifeContentActivity", "读取node_fields.json 文件 成功 nodeJson", nodeJson.toString());
                            // The cache is keyed by "yellowpage" for yellow-page posts, otherwise
                            // by the tid as a string, e.g. "164".
                            jsonSection2 = nodeJson.getJSONObject((fromYellowPage ? "yellowpage" : "" + mTid)).getJSONObject("section2");
                            LogUtils.logi("LifeContentActivity", "jsonSection2", jsonSection2.toString());

                            // Handled synchronously in place, so section2 rows are built before
                            // the check below. The nested call also repeats the loading-logo and
                            // front-view step.
                            Message message = new Message();
                            message.what = 376;
                            message.obj = jsonSection2;
                            handleMessage(message);
                        } catch (Exception e) {
                            LogUtils.logi("LifeContentActivity", "读取 node_fields.json 文件失败 e", e.getMessage());
                        }
                        // Falls back to the network when the cache file is missing or unreadable,
                        // has no entry for this key, or has an empty section2.
                        if (jsonSection2 == null || jsonSection2.length() <= 0)
                            okHttGetNodeRequest();
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                    // Returning here also skips the related-post list and initAdsview().
                    return;
                }

                try {
                    if (lifeReCommBeanList.size() > 0) {
                        mRecommListView.setFocusable(false);
                        mRecommLayout.setVisibility(View.VISIBLE);// 可见
                        // Sets lifetype, which later goes into comment posts and intents. Any tid
                        // not listed keeps the previous lifetype and gets no new adapter, while
                        // the layout is still made visible.
                        if (mTid == 163) {  //当前板块
                            lifetype = "rent";
                            LifeHouseAdapter lifeHouseAdapter = new LifeHouseAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(lifeHouseAdapter);
                        } else if (mTid == 164) {  //当前板块
                            lifetype = "forrent";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        } else if (mTid == 281) {  //当前板块
                            lifetype = "business";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        } else if (mTid == 171) {
                            lifetype = "market";    //二手市场
                            LifeMarketRecAdapter marketRecAdapter = new LifeMarketRecAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(marketRecAdapter);
                        } else if (mTid == 172) {
                            lifetype = "cars";//  车市
                            LifeCarsAdapter lifeCarsAdapter = new LifeCarsAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(lifeCarsAdapter);
                        } else if (mTid == 173) {
                            lifetype = "book";
                            LifeBookRecAdapter recAdapter = new LifeBookRecAdapter(LifeContentActivity.this, lifeReCommBeanList, 0);
                            mRecommListView.setAdapter(recAdapter);
                        } else if (mTid == 177) { //（同城约会）
                            lifetype = "dating";
                            LifeListAdapter lifeListAdapter = new LifeListAdapter(LifeContentActivity.this, lifeReCommBeanList, mTid);
                            mRecommListView.setAdapter(lifeListAdapter);
                        }

                        BaseUtils.setListViewHeightBasedOnChildren(mRecommListView);
                        mRecommListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                //重新加载数据
                                _IdInterface _iidClas = lifeReCommBeanList.get(position);
                                // The same activity reloads the tapped related post. The content
                                // is hidden and scrolled to the top so the old post is not seen
                                // while okHttpLifeInfo() runs.
                                _id = _iidClas.get_iid();
                                lifePositionFlag = "1";
                                LoadingLogoManager.getInstance().activate(LifeContentActivity.this);
                                HistoryDataSource.getInstance(LifeContentActivity.this);
                                Log.i("LifeDebug", "LifeContentActivity, bindData onItemClick _iid = " + _iidClas.get_iid());
                                reLoadImageView.setVisibility(View.GONE);
                                mBottomFunContent.setVisibility(View.INVISIBLE);
                                findViewById(R.id.front).setVisibility(View.INVISIBLE); //前景不可见
                                mLifeContentScrollview.setVisibility(View.INVISIBLE);
                                mLifeContentScrollview.scrollTo(0, 0);
                                okHttpLifeInfo();
                            }
                        });
                    } else {
                        mRecommLayout.setVisibility(View.GONE);
                    }
                    initAdsview();
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "e", e.getMessage());
                }
            } else if (msg.what == 373) {
                commListView.setFocusable(false);
                LogUtils.logi("LifeContentActivity", "加载评论 commentList commentSize", commentSize + "");
                // The adapter wraps lifeCommBeanList itself, so inserts made in the 119 branch
                // show up after notifyDataSetChanged().
                commentAdapter = new CommentAdapter(this, lifeCommBeanList);
                commentAdapter.regListener(this);
                commentAdapter.notifyDataSetChanged();
                commListView.setAdapter(commentAdapter);
                commListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        String commentType = fromYellowPage ? "yellowpage" : "bread";
                        Intent intent = new Intent(LifeContentActivity.this, DetailCommentActivity.class);
                        intent.putExtra("nid", _id);
                        intent.putExtra("tid", mTid);
                        intent.putExtra("comment_type", commentType);   //LifeContent 下面的评论list
                        intent.putExtra("life_type", lifetype);
                        // position indexes lifeCommBeanList directly.
                        intent.putExtra("id", lifeCommBeanList.get(position).get_id());
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    }
                });

                mNopeopleComment.setVisibility(commentSize > 0 ? View.GONE : View.VISIBLE);
                if (commentSize > 0) {
                    allReply.setText("全部回复(" + commentSize + ")");
                } else {
                    allReply.setText("全部回复");
                }
            } else if (msg.what == 4096) {
                replySuccess();
            } else if (msg.what == 387) {  // 请求出错
                String errorInfo = (String) msg.obj;
                // A null or empty error text falls back to the generic network message.
                if (isEmptyStr(errorInfo)) {
                    errorInfo = "网络问题，加载失败";
                }
                Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
                // Hides the post and shows the reload button. Errors from posting a comment come
                // here too.
                reLoadImageView.setVisibility(View.VISIBLE);
                mBottomFunContent.setVisibility(View.INVISIBLE);
                findViewById(R.id.front).setVisibility(View.INVISIBLE);
                mLifeContentScrollview.setVisibility(View.INVISIBLE);
                mLifeContentScrollview.scrollTo(0, 0);
            } else if (msg.what == 153) {
                String jsonlevel = (String) msg.obj;
                successDialog(jsonlevel);
            } else if (msg.what == 377) {
                UidUserBean uidUser = (UidUserBean) msg.obj;
                // The poster is saved as a chat contact only once per uid. The chat opens either
                // way.
                if(!LifeUtils.hasAddBean(LifeUtils.getChatContacts(this),lifeInfoItf.getUid())){

                    ChatBean chatBean = new ChatBean();

                    chatBean.setMemberUid(lifeInfoItf.getUid());
                    chatBean.setMemberName(mPutName);
                    chatBean.setMemberPhoto(mPutAvatar);

                    LifeUtils.saveChatContacts(this,LifeUtils.getChatContacts(this),chatBean);
                }


                ChatUtils.openSingleChat(this, lifeInfoItf.getUid(), mPutName, mPutAvatar, "LifeContentActivity");
            } else if (msg.what == 145) {
                Toast.makeText(this, "获取用户信息失败！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 768) {
                JSONObject gpsobj = (JSONObject) msg.obj;
                // A missing key throws into the outer catch, leaving the previous coordinates (0.0
                // at start).
                mLat = gpsobj.getDouble("lat");
                mLng = gpsobj.getDouble("lng");
            }

        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "e", e.getMessage());
        }

    }

    private void addSection2View(String fieldKey, String fieldValue, String label) {
        try {
            // House rental, recruiting and car sales posts never get section2 rows.
            if (isHouseRental || isRecruitInfo || isCarSales) return;
            if (isEmptyStr(fieldKey) || isEmptyStr(fieldValue) || isEmptyStr(label))
                return;
            //转成真实的label
            if (BaseUtils.isNumeric(fieldValue)) {//数字，金额，等等
                if (fieldKey.equals("jiage")) {
                    // 价格保持原值
                } else if (fieldKey.equals("global_placa"))   //城市区域
                {
                    JSONObject cityObj = MainActivity.lifeCityJson.getJSONObject(CityEnum.CURRENT_CITY_TID + "");
                    // An area code missing from the current city's table throws, and the whole row
                    // is skipped by the outer catch.
                    fieldValue = cityObj.getString(fieldValue);
                } else {
                    String labelStr = TidUtils.getLabelByTid(fieldValue);
                    if (!isEmptyStr(labelStr)) fieldValue = labelStr;
                }
            } else if (fieldValue.contains(",")) {//值是否包含 ","
                String labelStr = TidUtils.getLabelByTid(fieldValue);
                if (!isEmptyStr(labelStr)) fieldValue = labelStr;
            }
            if (isEmptyStr(fieldValue)) return;

            View itemView = LayoutInflater.from(this).inflate(R.layout.life_section2_item, null);

            LinearLayout linItem = itemView.findViewById(R.id.lin_item);

            TextView labelView = itemView.findViewById(R.id.item_label);
            labelView.setText(label);//标签文本内容

            TextView valueView = itemView.findViewById(R.id.item_text);
            // A price of "0", or any price when mPrice contains 面议, shows 面议. Otherwise "$" is
            // prefixed, e.g. "1200" becomes "$1200".
            if (label.equals("价格")) {
                if (!mPrice.contains("面议")) { //<===> 其余情况,没有面议情况
                    if (fieldValue.equals("0")) fieldValue = "面议";
                    else fieldValue = "$" + fieldValue;
                } else {    //已经包含面议情况
                    fieldValue = "面议";
                }
                valueView.setTextColor(ContextCompat.getColor(LifeContentActivity.this, MainActivity.APP_THEME_COLOR));
            }
            // Rows whose HTML-stripped text is "0" are still added but hidden.
            try {    //值为0时不显示
                if (!BaseUtils.getHtmlLabelString(fieldValue).equals("0"))
                    valueView.setText(BaseUtils.getHtmlLabelString(fieldValue));//集合html提取文本
                else {
                    itemView.setVisibility(View.GONE);
                }

                // 交易性质 rows are always hidden.
                if (label.equals("交易性质")) {
                    itemView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // On a formatting error the row is still added, hidden.
                itemView.setVisibility(View.GONE);
            }

            mSection2ContentView.addView(itemView);
            mSection2ContentView.invalidate();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "addSection2View e", e.getMessage());
        }
    }


    //底部的回复 评论 post
    private void okHttpPostComment(String theme) {
        // A null or empty nickname is sent as an empty string.
        String userName = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (isEmptyStr(userName)) {
            userName = "";
        }
        Map params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        params.put("nid", _id);
        params.put("uname", userName);
        params.put("type", lifetype);
        params.put("subject", theme);
        params.put("ip", BaseUtils.getIp(this));
        params.put("device", BaseUtils.getDeviceName());
        params.put("lat", BaseUtils.getLat() + "");
        params.put("lng", BaseUtils.getLng() + "");

        CommentRepository commentRepository = new CommentRepository();
        String url = "bread";

        commentRepository.commentPost(params, url).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject responseObj) {
                try {
                    Gson gson = new Gson();
                    JSONObject data = responseObj.getJSONObject("data");
                    LogUtils.logi("LifeContentActivity", "发布评论成功 data beanJson", data.toString());
                    Type type = new TypeToken<CommentBean>() {
                    }.getType();
                    CommentBean object = gson.fromJson(data.toString(), type);//评论
                    // When the server returns no name, the local user's nickname and avatar fill
                    // it in so the new comment is not shown blank.
                    if (LifeContentActivity.this.isEmptyStr(object.getName())) {
                        object.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        object.setAvatar(LoginUser.getUserAvatarPath());
                    }

                    // The response is observed on the main thread, so this calls the 119 branch
                    // directly to insert the comment.
                    Message msg = new Message();
                    msg.obj = object;
                    msg.what = 119;
                    LifeContentActivity.this.handleMessage(msg);//回复评论
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "发布评论失败 e", e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A server-side error shows its own message. Any other failure takes the generic
                // 387 path.
                if (e instanceof ResultException) {
                    Toast.makeText(LifeContentActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Message msg = NetWork.NetWorkMessage(387);
                    LifeContentActivity.this.handleMessage(msg);
                }
            }
        });
    }

    private void openCommentList() {
        String tabName = "帖子详情";
        // Yellow-page posts open comments of type "yellowpage", all others "bread".
        String commentType = fromYellowPage ? "yellowpage" : "bread";
        Intent intent = new Intent(LifeContentActivity.this, CommentListActivity.class); //全部评论页面
        intent.putExtra("_id", _id);
        intent.putExtra("tid", mTid);
        intent.putExtra("news_tab_name", tabName);
        intent.putExtra("title", mTitle);
        intent.putExtra("life_type", lifetype);
        intent.putExtra("comment_type", commentType);
        intent.putExtra("uid", lifeInfoItf.getUid());
        BaseUtils.startActivity(LifeContentActivity.this, intent);
    }


}
