/*
 * Drives an invite-friends screen that shares a referral link through the Umeng share library or
 * builds a share poster. initView reads the share URL and invite rules from the static
 * UserCashMainActivity.wealth and the avatar from LoginUser.LOGIN_USER_BEAN, so both must be set
 * before this activity starts. Each button records an analytics event, then either hands text,
 * thumbnail and link to ShareUtils.umengPlatformShare or, for the poster, requests a poster URL.
 * The poster URL goes through handleMessage, which loads the image with Glide and parks the bitmap
 * in POSTER_BITMAP before opening SharePosterActivity. Share results come back through
 * umShareListener, which may report the share to the server.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteFriendActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Message codes for handleMessage; they are only passed to direct calls, never posted to a
     * Handler queue.
     */
    private static final int MSG_CREATE_POSTER = 0x100;
    private static final int MSG_CREATE_POSTER_FAILED = 0x200;
    /**
     * Static hand-off slot for the loaded poster, written just before SharePosterActivity starts;
     * the Intent carries no extras, and the bitmap stays referenced until overwritten.
     */
    public static Bitmap POSTER_BITMAP;

    private RelativeLayout m_rl_wx;
    private RelativeLayout m_rl_contacts;
    private RelativeLayout m_rl_qq_friend;
    private RelativeLayout m_rl_wx_circle;
    private RelativeLayout m_rl_qq_zone;
    private RelativeLayout m_rl_weibo;
    private RelativeLayout m_rl_facebook;
    private RelativeLayout m_rl_poster_share;
    private TextView m_tv_regu;

    private String TAG = "InviteFriendActivity";
    /**
     * Avatar URL of the logged-in user, used as the thumbnail for every platform share.
     */
    private String thumbUrl = "";
    /**
     * Share link sent to every platform; set once in initView.
     */
    private String path = "";

    /**
     * Called directly from the poster request callbacks on the main thread (observeOn mainThread),
     * so the UI work and Glide call here run on the UI thread. The progress bar is hidden first
     * for both outcomes.
     */
    public void handleMessage(Message msg) {
        hideProgressBar();
        switch (msg.what){
            case MSG_CREATE_POSTER:
                String posterPath = String.valueOf(msg.obj);

                // Appending the poster version as a query string changes the URL Glide caches
                // under, so a new version bypasses the cached file; e.g. "poster.png" with version
                // 3 becomes "poster.png?3". Without wealth the bare URL is used.
                if (UserCashMainActivity.wealth != null) {
                    posterPath += "?" + UserCashMainActivity.wealth.getPoster_version();
                }
                GlideApp.with(this)
                        .asBitmap()
                        .load(posterPath)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.base_load_default_img)
                        .into(new SimpleTarget<Bitmap>() {
                            // Only onResourceReady is overridden, so the share screen opens only
                            // after a bitmap is decoded.
                            @Override
                            public void onResourceReady(@NonNull Bitmap goodsBitmap, @Nullable  Transition<? super Bitmap> transition) {
                                POSTER_BITMAP = goodsBitmap;
                                Intent intent = new Intent(InviteFriendActivity.this, SharePosterActivity.class);
                                BaseUtils.startActivity(InviteFriendActivity.this, intent);
                            }
                        });

                break;
            // A failed request only needs the progress bar hidden, which already happened above.
            case MSG_CREATE_POSTER_FAILED:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();
    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    private void initView(){
        // If wealth is null or the getter throws, the exception is swallowed and path keeps its
        // earlier value.
        try {
            path = UserCashMainActivity.wealth.getShare_url();
        } catch (Exception e){

        }
        // Throws if LOGIN_USER_BEAN is null, so this screen assumes a logged-in user.
        thumbUrl = LoginUser.LOGIN_USER_BEAN.getPhoto();

        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        ((TextView)findViewById(R.id.head_title)).setText("邀请好友");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.head_title)).setTextColor(ContextCompat.getColor(this, R.color.text_main_color));
        findViewById(R.id.tv_hint).setVisibility(View.GONE);

        m_tv_regu = findViewById(R.id.tv_regu);
        // The rule text in the layout stays as is unless wealth, its rule and a non-empty rule
        // content all exist.
        if (UserCashMainActivity.wealth != null && UserCashMainActivity.wealth.getRule() != null) {
            if (!BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getRule().getContent())){
                m_tv_regu.setText(UserCashMainActivity.wealth.getRule().getContent());
            }
        }
        // Tints the back icon dark grey for every state by wrapping one colour in a
        // ColorStateList.
        Drawable drawable = BaseUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.selector_back_icon), ColorStateList.valueOf(Color.parseColor("#333333")));
        ((ImageView)findViewById(R.id.backBtn)).setImageDrawable(drawable);
        findViewById(R.id.backBtn).setOnClickListener(this);

        m_rl_wx = findViewById(R.id.rl_wx);
        m_rl_wx.setOnClickListener(this);
        m_rl_contacts = findViewById(R.id.rl_contacts);
        m_rl_contacts.setOnClickListener(this);
        m_rl_qq_friend = findViewById(R.id.rl_qq_friend);
        m_rl_qq_friend.setOnClickListener(this);
        m_rl_wx_circle = findViewById(R.id.rl_wx_circle);
        m_rl_wx_circle.setOnClickListener(this);
        m_rl_qq_zone = findViewById(R.id.rl_qq_zone);
        m_rl_qq_zone.setOnClickListener(this);
        m_rl_weibo = findViewById(R.id.rl_weibo);
        m_rl_weibo.setOnClickListener(this);
        m_rl_facebook = findViewById(R.id.rl_facebook);
        m_rl_facebook.setOnClickListener(this);
        m_rl_poster_share = findViewById(R.id.rl_poster_share);
        m_rl_poster_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Share cases build their message from the user's nickname plus fixed text; the
        // two-argument helpers take no title. Contacts and poster cases record their analytics
        // event inline, as they do not go through a share helper.
        switch (v.getId()){
            case R.id.backBtn:
                finish();
                break;
            case R.id.rl_wx:
                umengWeixShare(((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "送你一个红包，点击查收") , "今日澳洲App撒钱啦，实实在在送现金！快来领取！", path);
                break;
            case R.id.rl_contacts:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("分享平台", "通信录好友");
                    UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
                } catch (Exception ee){
                    LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
                }
                // Contacts invites go to a separate list screen instead of the share SDK.
                Intent intent = new Intent(this, InviteFriendListActivity.class);
                BaseUtils.startActivity(this,intent);
                break;
            case R.id.rl_qq_friend:
                umengQFriendShare((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "送你一个红包，点击查收" , "今日澳洲App撒钱啦，实实在在送现金！快来领取！", path);
                break;
            case R.id.rl_wx_circle:
                umengWxccShare((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "在今日澳洲App送你现金红包，点击领取！" , path );
                break;
            case R.id.rl_qq_zone:
                umengQZoneShare((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "在今日澳洲App送你现金红包，点击领取！", path);
                break;
            case R.id.rl_weibo:
                umengSWbShare((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "在今日澳洲App送你现金红包，点击领取！", path );
                break;
            case R.id.rl_facebook:
                umengfacebookShare((LoginUser.LOGIN_USER_BEAN.getNickyname()) + "在今日澳洲App送你现金红包，点击领取！", path);
                break;
            case R.id.rl_poster_share:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("分享平台", "海报");
                    UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
                } catch (Exception ee){
                    LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
                }
                // Poster sharing is asynchronous: this only starts the request, and handleMessage
                // later opens the poster screen.
                okHttpInviteCreatePoster();
                break;
        }
    }

    /**
     * Shared callback for every platform share started from this screen; platform tells which one
     * finished.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onStart 开始分享 platform",""+platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onResult 分享成功 platform",""+platform);
            Toast.makeText(InviteFriendActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // A successful share of any platform is reported to the server.
            okHttpShareUpTopics();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null){
                LogUtils.logi(TAG,"onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                // error code 2008 means the target app is not installed
                String errorCodePre = "错误码";
                String lineCode = "2008";
                // The not-installed toast needs both the prefix and the code in the message; a
                // null message or any other text falls through to the generic failure toast.
                if (message != null && message.contains(errorCodePre) && message.contains(lineCode)){
                  Toast.makeText(InviteFriendActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(InviteFriendActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(InviteFriendActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteFriendActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG,"onCancel 分享取消 platform",""+platform);
            // For SHARE_MEDIA.QQ and SHARE_MEDIA.QZONE a cancel is still reported to the server
            // like a success; other platforms report nothing on cancel.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)){
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * ShareUtils.umengPlatformShare takes, in order, text, title, thumbnail URL, link and target
     * platform; each helper logs its own platform name first, and a failing event record is only
     * logged so the share still proceeds.
     */
    private void umengWeixShare(String sharetext, String shareTitle, String shareUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "微信好友");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        ShareUtils.umengPlatformShare(this,umShareListener,sharetext,shareTitle,thumbUrl,shareUrl,SHARE_MEDIA.WEIXIN);
    }

    private void umengQFriendShare(String sharetext, String shareTitle , String shareUrl) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "QQ好友");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        ShareUtils.umengPlatformShare(this,umShareListener,sharetext,shareTitle,thumbUrl,shareUrl,SHARE_MEDIA.QQ);
    }

    private void umengWxccShare(String sharetext , String shareUrl) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "朋友圈");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        // Moments-style shares pass an empty title, so only the text and link carry the message.
        ShareUtils.umengPlatformShare(this,umShareListener,sharetext,"",thumbUrl,shareUrl,SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    private void umengQZoneShare(String sharetext , String shareUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "QQ空间");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        ShareUtils.umengPlatformShare(this,umShareListener,sharetext,"",thumbUrl,shareUrl, SHARE_MEDIA.QZONE);
    }

    private void umengSWbShare(String sharetext, String shareUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "微博");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        // Unlike the others, the sentence goes in the title slot and the text slot gets two
        // spaces.
        ShareUtils.umengPlatformShare(this,umShareListener,"  ",sharetext,thumbUrl,shareUrl, SHARE_MEDIA.SINA);
    }

    private void umengfacebookShare(String sharetext, String shareUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("分享平台", "FaceBook");
            UserUtils.recordEvent(this, "点击邀请好友", jsonObject);
        } catch (Exception ee){
            LogUtils.logi(TAG,"recordEvent e",ee.getMessage());
        }
        // Same argument layout as the QZONE and WEIXIN_CIRCLE shares: empty title, text plus link.
        ShareUtils.umengPlatformShare(this,umShareListener,sharetext,"",thumbUrl,shareUrl,SHARE_MEDIA.FACEBOOK);
    }


    /**
     * The progress bar shown here is hidden by handleMessage on both success and error, so every
     * path of this request must end there.
     */
    private void okHttpInviteCreatePoster(){
        showProgressBar(false, true, "");
        Map<String,String> mapKey = new HashMap<>();
        // The request is keyed by the login token and the device identifier from
        // BaseUtils.getImei.
        mapKey.put("token",LoginUser.TOKEN);
        mapKey.put("sbID",BaseUtils.getImei(this));
        // GlobalSubscriber is given getDestroyPresenter(), tying the request to this activity's
        // lifecycle.
        new UserCenterRepository().createPoster(mapKey).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this,getDestroyPresenter()) {
            @Override
            protected void active(JSONObject value) {
                Message message = NetWork.NetWorkMessage(MSG_CREATE_POSTER);
                // Reads data.poster from the response; optString yields an empty string when the
                // key is absent, and String.valueOf in handleMessage then passes it to Glide.
                message.obj = value.optJSONObject("data").optString("poster");
                InviteFriendActivity.this.handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                Message message = NetWork.NetWorkMessage(MSG_CREATE_POSTER_FAILED);

                InviteFriendActivity.this.handleMessage(message);
                // The failed message is handled first so the progress bar is hidden, then the base
                // class gets the error.
                super.onError(e);
            }
        });
    }



    /**
     * Sends the same token and device-id pair as the poster request; it is invoked from
     * umShareListener after a share result.
     */
    private void okHttpShareUpTopics() {
        Map<String,String> mapKey = new HashMap<>();
        mapKey.put("token",LoginUser.TOKEN);
        mapKey.put("sbID",BaseUtils.getImei(this));
        new ContentRepository().shareTopic(mapKey);

    }
}
