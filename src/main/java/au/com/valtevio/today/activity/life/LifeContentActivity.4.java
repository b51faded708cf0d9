package au.com.valtevio.today.activity.life;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.PolicemanActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Detail screen for one life or yellow-page post. It handles sharing, favouriting, delisting or
 * deleting, contact actions and chat, and it renders the description, video cover and photos.
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener
        , CommentAdapter.SoftKeyBoardListener {
    /**
     * True while the description is collapsed. The first tap on the toggle expands it and sets
     * this to false.
     */
    boolean mDetialFlag = true;

    private String[] mAreaItemsValue, mAreaOptionString;

    /**
     * These contact fields start as empty strings, not null. Checks that only test for null treat
     * them as present.
     */
    private String mMobilePhoneNum = "";
    private String mTelephoneNum = "";
    private String mDetailWeixin = "";

    private TextView m_tv_detail;
    private TextView m_btn_more;

    private LinearLayout ll_dianhua;
    private LinearLayout ll_duanxin;
    private LinearLayout ll_weixin;

    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";
    private boolean fromYellowPage = false;


    private long m_nid;
    private String _id;
    private String mPutName = "";
    private String mPutAvatar = "";

    private LifeInfoInterface lifeInfoItf;
    private JSONObject lifeInfoJson;
    private String lifeInfoUid;
    private String lifetype = "rent";
    private LinearLayout m_lin_detail_pics;

    private LifeRepository lifeRepository;

    /**
     * When the post has a video, the first entry is the video cover, so real photos start at index
     * 1.
     */
    private List<String> photoList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_share:
                String text = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "aboutme"));
                String videoImage = "";
                try {
                    // 有视频时第一张图是视频封面，分享时跳过
                    int index = BaseUtils.isEmptyStr(getFieldStr(lifeInfoJson, "video")) ? 0 : 1;
                    if (index < photoList.size()) {
                        videoImage = photoList.get(index);
                    }
                } catch (Exception e) {
                }
                // A failure while sharing is swallowed, and the screen stays as it was.
                try {
                    ShareUtils.umengShare(this
                            , umShareListener
                            , getFieldStr(lifeInfoJson, "title")
                            , text
                            , videoImage
                            , getFieldStr(lifeInfoJson, "path"));
                } catch (Exception e) {
                }
                break;
            case R.id.menu_favorite:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    okHttpUserKeep();
                }else{
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.menu_delete:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    //已下架的帖子切换上下架状态，不弹删除框
                    if (lifeInfoJson.optInt("is_soldout") == 1) {
                        if (lifeInfoItf.getStatus().equals("1")) {
                            okHttpUserUpdown("0");
                        } else {
                            okHttpUserUpdown("1");
                        }
                        return;
                    }
                    new AlertDialog.Builder(LifeContentActivity.this)
                            .setTitle("客官且慢...")
                            .setMessage("确定删除该分类信息吗?")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //delete topic from server.
                                    okHttpUserDel();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();
                }else{
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.apply_job:
                if (!BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.ll_dianhua:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "底部");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                // The mobile number is preferred. A null or whitespace-only value counts as
                // missing, and the telephone number is tried next.
                if (mMobilePhoneNum != null && !mMobilePhoneNum.trim().equals("")) {
                    perform_call(mMobilePhoneNum);
                } else if (mTelephoneNum != null && !mTelephoneNum.trim().equals("")) {
                    perform_call(mTelephoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_duanxin:
                // Only null counts as missing here. An empty mobile number is still chosen over
                // the telephone number, and the toast appears only when both are null.
                if (mMobilePhoneNum == null && mTelephoneNum == null) {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                } else if (mMobilePhoneNum != null) {
                    perform_sms(mMobilePhoneNum);
                } else if (mTelephoneNum != null) {
                    perform_sms(mTelephoneNum);
                }
                break;
            case R.id.ll_weixin:
                try {
                    UserUtils.setGoogleAnalytics("微信", mTitle, _id);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "微信统计出错");
                }
                if (mDetailWeixin.trim().equals("") || mDetailWeixin == null) {
                    Toast.makeText(LifeContentActivity.this, "没有微信号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clip = ClipData.newPlainText("复制", mDetailWeixin);
                // 把数据集设置（复制）到剪贴板
                clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        Toast.makeText(LifeContentActivity.this, "微信号已经拷贝到粘贴板！",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                clipboard.setPrimaryClip(clip);

                // This is reached only when a WeChat ID exists, because an empty ID returns above.
                okHttpUserBottom();
                break;
            case R.id.mobile_phone:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "联系方式");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                // This button dials only the mobile number and never falls back to the telephone
                // number.
                if (!isEmptyStr(mMobilePhoneNum)) {
                    perform_call(mMobilePhoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tele_phone:
                try {
                    JSONObject data = new JSONObject();
                    data.put("标题", mTitle);
                    data.put("板块", (fromYellowPage ? "黄页" : "生活"));
                    data.put("分类", mTname);
                    data.put("位置", "联系方式");
                    UserUtils.recordEvent(this, "帖子拨号", data);
                } catch (Exception ex) {
                    LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
                }
                // This button dials only the telephone number and never falls back to the mobile
                // number.
                if (!isEmptyStr(mTelephoneNum)) {
                    perform_call(mTelephoneNum);
                } else {
                    Toast.makeText(LifeContentActivity.this, "没有联系号码",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_modify:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    modify();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.being_top_content:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    // Logged-in users without a bound email go to okHttpEmailSuccess instead of
                    // okHttpBeingTop.
                    if (LoginUser.isBindEmail()) {
                        okHttpBeingTop();
                    } else {
                        okHttpEmailSuccess();
                    }
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.tv_lifecomment:
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    showCommentEditPopupWindow();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this
                            , R.style.MediaTodayDialog).show();
                }
                break;
            case R.id.ll_chat:
                openChat();
                break;
        }
    }

    /**
     * Sets the listing status, where tag "1" lists the post and "0" delists it. A classify of
     * "282" maps to type "takeaway". Any other classify is parsed as an int, so a non-numeric
     * value throws NumberFormatException before any request is made.
     */
    private void okHttpUserUpdown(String tag) {
        String type = "";
        if (lifeInfoJson.optString("classify").equals("282")) {
            type = "takeaway";
        } else {
            type = TidUtils.getTypeByTid(Integer.parseInt(lifeInfoJson.optString("classify")));
        }
        Map<String, String> option = new HashMap<>();
        option.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        option.put("id", lifeInfoItf.get_id());
        option.put("type", type);
        option.put("status", tag); //1 上架；0下架
        Map<String, String> headers = new HashMap<>();
        headers.put("sbID", BaseUtils.getImei(LifeContentActivity.this));
        headers.put("version", "1110");
        headers.put("sbtype", "2");
        headers.put("token", LoginUser.TOKEN);

        // The progress bar is shown before the request and hidden on both the success path and the
        // error path.
        showProgressBar(false, true, "");
        lifeRepository.userTopicDel(option)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        showOkTips(data.optString("msg"));
                        // The event is posted only after a successful response.
                        EventBus.getDefault().post(new TestEvent(37016));
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        super.onError(e);
                    }
                });
    }

    /**
     * Analytics are recorded before the anonymity and login checks, so every tap is counted.
     */
    private void openChat() {
        try {
            JSONObject data = new JSONObject();
            data.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            data.put("标题", mTitle);
            data.put("板块", (fromYellowPage ? "黄页" : "生活"));
            data.put("分类", mTname);
            UserUtils.recordEvent(LifeContentActivity.this, "点击交谈", data);
        } catch (Exception ex) {
            LogUtils.logi("LifeContentActivity", "recordEvent e", ex.getMessage());
        }

        // lifeInfoUid为空或为0：匿名发帖，不可以进行一对一聊天
        if (TextUtils.isEmpty(lifeInfoUid) || lifeInfoUid.equals("0")) {
            Toast.makeText(LifeContentActivity.this, "对方为匿名用户，不可直接交谈",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
            //聊天回话
            List<ChatBean> chatbeans = LifeUtils.getChatContacts(LifeContentActivity.this);
            // The contact is saved locally only if this uid is not already in the stored list, so
            // repeated chats add no duplicates.
            if (!LifeUtils.hasAddBean(chatbeans, lifeInfoItf.getUid())) {
                ChatBean bean = new ChatBean();
                bean.setMemberUid(lifeInfoItf.getUid());
                bean.setMemberName(mPutName);
                bean.setMemberPhoto(mPutAvatar);
                LifeUtils.saveChatContacts(LifeContentActivity.this, chatbeans, bean);
            }

            // 启动聊天
            ChatUtils.openSingleChat(LifeContentActivity.this,
                    lifeInfoItf.getUid(), mPutName, mPutAvatar, "LifeContentActivity");
            // This runs only after the chat has been opened for a logged-in user.
            okHttpUserBottom();
            try {
                UserUtils.setGoogleAnalytics("私信", mTitle, _id);
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "私信统计出错");
            }
        } else {
            new UserLoginConfirmDialog(LifeContentActivity.this
                    , R.style.MediaTodayDialog).show();
        }
    }

    /**
     * Passes the post's identity and category to PolicemanActivity so the report refers to this
     * post.
     */
    private void openJubao() {
        Intent intent = new Intent(LifeContentActivity.this, PolicemanActivity.class);
        intent.putExtra("mTid", mTid);
        intent.putExtra("nid", m_nid);
        intent.putExtra("_id", _id);
        intent.putExtra("life_uid", lifeInfoUid);
        intent.putExtra("title", mTitle);
        intent.putExtra("tname", mTname);
        intent.putExtra("fromYellowPage", fromYellowPage);
        intent.putExtra("life_type", lifetype);
        BaseUtils.startActivity(LifeContentActivity.this, intent);
    }

    /**
     * Builds two parallel arrays: the name at index i belongs to the value at index i. Index 0 is
     * always the placeholder "区域" with value "all". If an exception is thrown, the arrays keep
     * their previous contents.
     */
    private void initAreaOption() {
        try {
            JSONObject lifeJson = MainActivity.lifeCityJson
                    .getJSONObject("" + CityEnum.CURRENT_CITY_TID);
            DataUtil.sortedIterator(lifeJson.keys());
            List<String> areaNames = new ArrayList<String>();
            List<String> areaValues = new ArrayList<String>();
            areaNames.add("区域");
            areaValues.add("all");
            Iterator<String> it = lifeJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                areaNames.add(lifeJson.getString(key));
                areaValues.add(key);
            }
            mAreaOptionString = areaNames
                    .toArray(new String[areaNames.size()]);
            mAreaItemsValue = areaValues
                    .toArray(new String[areaValues.size()]);
            Log.i("devtag", "LifeContentActivity, initAreaOption area city length = " + mAreaOptionString.length
                            + ", area value length = " + mAreaItemsValue.length
            );
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Returns without drawing anything until both the JSON and the interface object are set.
     */
    private void initDetail() {
        if (lifeInfoJson == null || lifeInfoItf == null) {
            return;
        }
        try {
            m_tv_detail = (TextView) findViewById(R.id.tv_detail);
            m_btn_more = (TextView) findViewById(R.id.img_chakan);
            m_lin_detail_pics = (LinearLayout) findViewById(R.id.lin_detail_pics);
            LinearLayout ll_life_detail = (LinearLayout) findViewById(R.id.ll_life_detail);
            m_btn_more.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            m_btn_more.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

            String content = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "aboutme"));
            m_tv_detail.setText(content);

            //这几个分类显示视频和图片，详情全部展开
            if (mTid == 173 || mTid == 171 ||
                    mTid == 283) {
                if (m_lin_detail_pics != null) {
                    m_lin_detail_pics.setVisibility(View.VISIBLE);
                }
                // The detail block is hidden only when the text is empty and photoList is null or
                // empty.
                if (isEmptyStr(content)) {
                    if (photoList == null) {     //视频和图片都没有
                        ll_life_detail.setVisibility(View.GONE);
                    } else if (photoList.size() == 0) {
                        ll_life_detail.setVisibility(View.GONE);
                    }
                }
                //视频封面图
                try {
                    // getString throws if "videopic" is absent. The catch below then clears the
                    // media container, and photos are still added after that.
                    String video = lifeInfoJson.getString("videopic");
                    if (!BaseUtils.isEmptyStr(video)) {
                        RelativeLayout rl = new RelativeLayout(this);
                        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                BaseUtils.dip2px(this, 316));
                        rl.setLayoutParams(param1);

                        ImageView iv = new ImageView(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                BaseUtils.dip2px(this, 316));
                        param.topMargin = BaseUtils.dip2px(this, 5);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setLayoutParams(param);

                        GlideApp.with(this)
                                .load(video)
                                .placeholder(R.drawable.icon_big_place_holder)
                                .error(R.drawable.icon_big_place_holder)
                                .into(iv);
                        rl.addView(iv);

                        //播放按钮
                        ImageView iv_play = new ImageView(this);
                        RelativeLayout.LayoutParams param_play = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        iv_play.setLayoutParams(param_play);
                        iv_play.setImageResource(R.drawable.ic_video_play);
                        // The rule is added after setLayoutParams, but it takes effect because the
                        // same params object is changed before layout.
                        param_play.addRule(RelativeLayout.CENTER_IN_PARENT);
                        rl.addView(iv_play);

                        m_lin_detail_pics.addView(rl);
                        iv_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // This local list shadows the photoList field and holds only
                                    // the video, so the preview opens at index 0.
                                    List<Photo> photoList = new ArrayList<Photo>();

                                    Photo photo = new Photo();
                                    photo.setPath(lifeInfoJson.getString("video"));
                                    photo.setMimetype("video");

                                    photoList.add(photo);

                                    Intent intent = new Intent(LifeContentActivity.this, PreviewActivity1.class);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("fromTAG", "LifeContentActivity");
                                    intent.putExtra("photoList", (Serializable) photoList);
                                    BaseUtils.startActivity(LifeContentActivity.this, intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    m_lin_detail_pics.removeAllViews();
                }
                //显示图片
                try {
                    // Adds one full-width view per entry, in list order. An exception stops the
                    // loop, and the views already added remain.
                    if (photoList != null && photoList.size() > 0) {
                        for (int i = 0; i < photoList.size(); i++) {
                            initPhotoView(photoList.get(i));
                        }
                    }
                } catch (Exception e) {

                }

                // Expanded posts show all lines, so the toggle is hidden.
                m_tv_detail.setEllipsize(null);
                m_tv_detail.setSingleLine(false);
                m_btn_more.setVisibility(View.GONE);
            } else {
                if (m_lin_detail_pics != null) {
                    m_lin_detail_pics.setVisibility(View.GONE);
                }
                if (!isEmptyStr(content)) {
                    // With fewer than 10 lines the toggle is hidden, but its click listener is
                    // still attached.
                    if (m_tv_detail.getLineCount() < 10) {
                        m_btn_more.setVisibility(View.GONE);
                    }
                    m_btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDetialFlag) {
                                mDetialFlag = false;
                                m_tv_detail.setEllipsize(null);
                                m_tv_detail.setSingleLine(mDetialFlag);
                                if (m_btn_more instanceof TextView) {
                                    m_btn_more.setText("点击收起");
                                }
                            } else {
                                mDetialFlag = true;
                                // Collapsing limits the text to 10 lines and ends it with an
                                // ellipsis.
                                m_tv_detail.setLines(10);
                                m_tv_detail.setEllipsize(TextUtils.TruncateAt.END);
                                if (m_btn_more instanceof TextView) {
                                    m_btn_more.setText("展开全部");
                                }
                            }
                        }
                    });
                } else {
                    // With no text, both the detail block and the toggle are hidden.
                    ll_life_detail.setVisibility(View.GONE);
                    m_btn_more.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // On failure the detail block is hidden only for yellow-page posts. Life posts keep
            // whatever was drawn before the exception.
            if (fromYellowPage) {
                findViewById(R.id.ll_life_detail).setVisibility(View.GONE);
            }
            LogUtils.logi("LifeContentActivity", "initDetail e", e.getMessage());
        }
    }

    /**
     * Appends one photo to m_lin_detail_pics, so that field must already be set, as initDetail
     * does. Each photo is full width, 316dp tall and center-cropped, with a 5dp top gap, the same
     * size as the video cover. A failed load shows the placeholder.
     */
    private void initPhotoView(String uri) {
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , BaseUtils.dip2px(this, 316));
        param.topMargin = BaseUtils.dip2px(this, 5);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(param);

        GlideApp.with(this)
                .load(uri)
                .placeholder(R.drawable.icon_big_place_holder)
                .error(R.drawable.icon_big_place_holder)
                .into(iv);

        m_lin_detail_pics.addView(iv);
    }
}
