package au.com.valtevio.today.activity.life;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.MyListView;
import com.daimajia.slider.library.SliderLayout;
import com.umeng.socialize.UMShareAPI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Detail screen for one life listing. Which views exist depends on mTid and the isHouseRental,
 * isCarSales and isRecruitInfo flags, so many view fields stay null for some listing types.
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {

    private LinearLayout ll_dianhua;
    private LinearLayout ll_duanxin;
    private LinearLayout ll_weixin;

    private RelativeLayout m_rl_head_ad;
    private ImageView m_iv_head, m_iv_v, m_iv_v1;
    private TextView m_tv_name, m_tv_market_price, m_tv_update_date;

    private TextView m_tv_jubao;
    private TextView allReply;

    private String _id;
    private boolean isHouseRental = false;

    private String lifetype = "rent";

    private long m_nid;

    private boolean isCarSales = false;
    private boolean isRecruitInfo = false;
    private boolean isMyPublish;
    private JSONObject lifeInfoJson;
    private String lifeInfoUid;

    private String mDetailEmail = "";
    private String mDetailQQ = "";
    private ContentRepository contentRepository;

    /**
     * Defaults to 163 with the matching mTname. 163, 167 and 172 each pick a different reply,
     * header and report-text setup in initComponent.
     */
    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";

    private CommentAdapter commentAdapter;
    private boolean fromPublish = false;
    private boolean fromYellowPage = false;

    private MyListView mRecommListView; //原有的本地推荐列表
    private MyListView commListView;
    private LinearLayout mIMChatBtn;

    private LinearLayout layoutAd1;
    private LinearLayout lifeAdsView;

    private View mMainContentView;
    private View mLifeContentScrollview;

    private ViewGroup content;
    private SliderLayout mSliderImage;
    private TextView mNewCommentBtn;
    private TextView mNopeopleComment;
    private TextView mApplyJobBtn;
    private View mPriceSource;
    private View mShareFavoriteMenu;
    private View mDeleteModifyMenu;
    private TextView mDeleteBtn;
    private ImageView mShareBtn;
    private ImageView mFavoriteBtn;
    View btn_fav;
    private View mBeingTopContent;
    private View mRecommLayout;   //原有的本地推荐布局
    private View mBottomFunContent;
    private ImageView reLoadImageView;
    private LinearLayout mSection2ContentView;//简介布局

    /**
     * The type flags and m_nid must be set before this runs. The flags decide which views are
     * looked up, and m_nid is matched against stored applications.
     */
    private void initItem() {
        mMainContentView = findViewById(R.id.lifeContentView);

        // Only the generic layout has a section2 view; for rental, car and recruit listings this
        // field stays null.
        if (!isHouseRental && !isCarSales && !isRecruitInfo) {
            mSection2ContentView = (LinearLayout) findViewById(R.id.section2_content_view);
        }

        if (!isRecruitInfo) {
            mPriceSource = findViewById(R.id.price_source);
        }

        if (isRecruitInfo || isHouseRental || isCarSales) {
            content = (ViewGroup) findViewById(R.id.content);
        }

        // These views start hidden. The reload handler puts the same views back into this state
        // before requesting the data again.
        mBottomFunContent = findViewById(R.id.bottom_fun);
        mBottomFunContent.setVisibility(View.INVISIBLE);

        findViewById(R.id.front).setVisibility(View.INVISIBLE);

        mLifeContentScrollview = findViewById(R.id.life_content_scrollview);
        mLifeContentScrollview.setVisibility(View.INVISIBLE);
        sliderLayout = (LinearLayout) findViewById(R.id.slider_layout);

        mSliderImage = (SliderLayout) findViewById(R.id.slider_image);

        mShareFavoriteMenu = findViewById(R.id.menu_share_favorite);
        mShareFavoriteMenu.setVisibility(View.INVISIBLE);

        mDeleteModifyMenu = findViewById(R.id.menu_delete_modify);

        mNopeopleComment = (TextView) mMainContentView.findViewById(R.id.tv_nopeople);
        mNewCommentBtn = (TextView) mMainContentView.findViewById(R.id.tv_lifecomment);
        mNewCommentBtn.setOnClickListener(this);

        mNewCommentBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
        mNewCommentBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

        commListView = (MyListView) mMainContentView.findViewById(R.id.comment_list_view);

        mBeingTopContent = findViewById(R.id.being_top_content);
        mBeingTopContent.setOnClickListener(this);

        mShareBtn = (ImageView) findViewById(R.id.menu_share);
        mShareBtn.setOnClickListener(this);

        mFavoriteBtn = (ImageView) findViewById(R.id.menu_favorite);

        btn_fav = findViewById(R.id.ll_fav);

        // Favoriting needs a login; without one, the login dialog opens instead of the request.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    okHttpUserKeep();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                }

            }
        });

        mFavoriteBtn.setOnClickListener(this);

        mDeleteBtn = (TextView) findViewById(R.id.menu_delete);
        mDeleteBtn.setOnClickListener(this);

        findViewById(R.id.menu_modify).setOnClickListener(this);

        findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty uid and ChatUtils.NO_LOGIN_UID are both treated as anonymous, and
                    // no profile is opened for them.
                    if (BaseUtils.isEmptyStr(lifeInfoUid)) {
                        Toast.makeText(LifeContentActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (lifeInfoUid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Toast.makeText(LifeContentActivity.this, "匿名用户", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent userIntent = new Intent(LifeContentActivity.this, UserCenterActivity.class);
                    userIntent.putExtra("uid", lifeInfoUid);
                    // The position is passed as the string "2", not as an int extra.
                    userIntent.putExtra("position", String.valueOf(2));
                    LogUtils.logi("LifeContentActivity", "点击头像 uid", lifeInfoUid);
                    BaseUtils.startActivity(LifeContentActivity.this, userIntent);
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "getUid e", e.getMessage());
                }
            }
        });

        mRecommLayout = findViewById(R.id.life_recommend_layout);
        mRecommListView = (MyListView) findViewById(R.id.recommend_list_view);
        lifeAdsView = (LinearLayout) findViewById(R.id.life_ad);

        if (isRecruitInfo) {
            mApplyJobBtn = (TextView) findViewById(R.id.apply_job);

            mApplyJobBtn.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
            mApplyJobBtn.setOnClickListener(this);

            // Stops at the first stored application whose nid equals m_nid. An empty list leaves
            // the button enabled with its solid background.
            List<ApplyBean> list = LifeUtils.getApplyList(this);
            for (int i = 0; i < list.size(); i++) {
                if (m_nid == list.get(i).getNid()) {
                    mApplyJobBtn.setText("已申请");
                    mApplyJobBtn.setEnabled(false);
                    mApplyJobBtn.setBackgroundResource(R.drawable.button_sydney_solid_disable_bg);
                    break;
                }
            }
        }
    }

    private CommentPopupWindow popupWindow;
    private PublishSucceededReceiver pubSuccReceiver;
    private LinearLayout sliderLayout;

    private void initComponent() {
        // Must run first, because the code below uses mTid and the views that initItem looks up.
        initItem();
        // Rentals (163) have no reply section.
        findViewById(R.id.reply_view).setVisibility(mTid == 163 ? View.GONE : View.VISIBLE);
        allReply = (TextView) findViewById(R.id.all_reply);

        allReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentList();
            }
        });

        reLoadImageView = (ImageView) findViewById(R.id.reLoadImage);
        reLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 重新加载信息
                 */
                okHttpLifeInfo();
                // The request is sent first, then the loading logo is shown and the screen is
                // reset to its initial hidden state.
                LoadingLogoManager.getInstance().activate(LifeContentActivity.this);
                /**
                 * 改回原始状态
                 */
                reLoadImageView.setVisibility(View.GONE);
                mBottomFunContent.setVisibility(View.INVISIBLE);
                findViewById(R.id.front).setVisibility(View.INVISIBLE);

                mLifeContentScrollview.setVisibility(View.INVISIBLE);

                // Scrolls back to the top so the reloaded content is not shown at the old scroll
                // offset.
                mLifeContentScrollview.scrollTo(0, 0);
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (fromPublish) {
                    Intent intent = new Intent(LifeContentActivity.this, LifeListActivity.class);
                    intent.putExtra("tid", mTid);
                    intent.putExtra("tname", mTname);
                }
            }
        });

        ll_dianhua = (LinearLayout) findViewById(R.id.ll_dianhua);
        ll_dianhua.setOnClickListener(this);

        ll_duanxin = (LinearLayout) findViewById(R.id.ll_duanxin);
        ll_duanxin.setOnClickListener(this);

        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_weixin.setOnClickListener(this);

        mIMChatBtn = (LinearLayout) findViewById(R.id.ll_chat);
        mIMChatBtn.setOnClickListener(this);

        View ad1View = findViewById(R.id.life_ad1);
        if (ad1View != null) {
            layoutAd1 = (LinearLayout) ad1View;
        }

        findViewById(R.id.front).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openChat();
            }
        });

        findViewById(R.id.qq_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty QQ number shows a toast and copies nothing.
                if (mDetailQQ.equals("") || mDetailQQ == null) {
                    Toast.makeText(LifeContentActivity.this, "没有qq号", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("复制", mDetailQQ);
                // The listener is attached before setPrimaryClip so the toast fires for this copy.
                cbm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        Toast.makeText(LifeContentActivity.this, "qq号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                    }
                });

                // 将ClipData内容放到系统剪贴板里。
                cbm.setPrimaryClip(mClipData);
                okHttpUserBottom();
            }
        });

        findViewById(R.id.email_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses mDetailEmail directly as the data URI of the SENDTO intent. If no activity
                // handles it, startActivity throws, the exception is caught, and okHttpUserBottom
                // is not called.
                Intent data = new Intent(Intent.ACTION_SEND);
                try {
                    Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                    intent1.setData(Uri.parse(mDetailEmail));
                    startActivity(intent1);
                    okHttpUserBottom();
                } catch (Exception ex) {

                }

            }
        });

        findViewById(R.id.img_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a login, just like favoriting.
                if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                    openJubao();
                } else {
                    new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                }
            }
        });

        // Header views are looked up only for types other than 163, 167 and 172. For those three
        // types the fields stay null.
        if (mTid != 163 && mTid != 167 && mTid != 172) {
            m_iv_head = (ImageView) findViewById(R.id.iv_head);
            m_iv_v = (ImageView) findViewById(R.id.iv_v);
            m_iv_v1 = (ImageView) findViewById(R.id.iv_v1);

            m_tv_name = (TextView) findViewById(R.id.tv_name);
            m_tv_market_price = (TextView) findViewById(R.id.tv_market_price);
            m_tv_update_date = (TextView) findViewById(R.id.tv_update_date);
        }

        m_rl_head_ad = (RelativeLayout) findViewById(R.id.rl_head_ad);

        m_tv_jubao = (TextView) findViewById(R.id.tv_jubao);

        // For each type, the span starts at index 3, just after the two-character prefix "如遇" and
        // its space. It ends before the marker phrase. If a text is edited and loses its marker,
        // indexOf returns -1 and setSpan throws.
        if (mTid == 163) {
            String str = "如遇 无法入住、拒绝看房、拒签合同、与事实不符、定金不退 及其他问题，请立即举报";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("及其他问题");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        } else if (mTid == 167) {
            String str = "如遇 工作内容可疑、工作信息不符、要求预先交钱及其他问题，请立即举报。警惕在线面试等方式";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("及其他问题");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        } else {
            String str = "如遇 无效、虚假、诈骗信息，请立即举报！切勿提前支付任何费用，先汇款或不见面交易均属诈骗！";
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            int index = str.indexOf("请立即举报");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#EC5A50"));
            ssb.setSpan(fcs, 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m_tv_jubao.setText(ssb);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromPublish) {
            finish();
            Intent intent = new Intent(LifeContentActivity.this, LifeListActivity.class);
            intent.putExtra("tid", mTid);
            intent.putExtra("tname", mTname);
        }
    }

    /**
     * The popup is created once and reused on later calls. The comment text is read when Send is
     * pressed.
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String userId, boolean isHide) {
                    // Posts and dismisses only when onSend gets a non-empty userId; otherwise a
                    // toast is shown and the popup stays open.
                    if (!TextUtils.isEmpty(userId)) {
                        String comment = popupWindow.getEditText();
                        okHttpPostComment(comment);
                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(LifeContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        CommentPopupWindow.showSoftInputFromWindow(this);

        //显示窗口
        popupWindow.showAtLocation(findViewById(R.id.app_toolbar), //位置
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the newest intent rather than the one that first started
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume because the login state can change while the screen is in the
        // background.
        isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);

        mDeleteModifyMenu.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);

        // The top-promotion entry is shown to logged-out users and to the owner of the listing. It
        // is hidden for other logged-in users.
        if (!BaseUtils.isUserLogin(this)) {
            mBeingTopContent.setVisibility(View.VISIBLE);
        } else {
            mBeingTopContent.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Sends the login token and the device id from BaseUtils.getImei.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        contentRepository.shareTopic(params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so that share flows started here get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the publish screen in edit mode with this listing's data. lifeInfoJson must already be
     * loaded, since toString is called on it.
     */
    public void modify() {
        Intent intentPublish = new Intent(this, LifePublishActivity.class);
        intentPublish.putExtra("_id", _id);
        intentPublish.putExtra("tid", mTid);
        intentPublish.putExtra("from_yellow_page", fromYellowPage);
        intentPublish.putExtra("tname", mTname);
        intentPublish.putExtra("fromHistory", false);
        intentPublish.putExtra("life_type", lifetype);
        intentPublish.putExtra("title", mTitle);
        intentPublish.putExtra("modifyinfo", lifeInfoJson.toString());
        BaseUtils.startActivity(this, intentPublish);

        Log.i("OOO))))))))))", _id + " " +
                mTid + " " +
                fromYellowPage + " " +
                mTname + " " +
                lifetype + " " +
                mTitle + " " +
                lifeInfoJson.toString()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, and also from the publish receiver and the adapter listener
        // when they exist, so nothing calls back into this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (pubSuccReceiver != null) {
            unregisterReceiver(pubSuccReceiver);
        }
        if (commentAdapter != null) {
            commentAdapter.unRegListener();
        }
    }
}
