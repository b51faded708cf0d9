/*
 * Shows the invite poster bitmap held in InviteFriendActivity's static POSTER_BITMAP field and
 * lets the user share it through ShareUtils. The preview and the share click both read that shared
 * static field, so nothing is shown or shared while it is null. The share listener records an
 * analytics event when a share starts and shows a toast for each outcome. It reports the share to
 * ContentRepository.shareTopic after a success, or after a cancel on QQ or QQ Zone.
 */
package au.com.valtevio.today.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 简介：分享海报
 */
public class SharePosterActivity extends SwipeActivity implements View.OnClickListener {

    private String TAG = "SharePosterActivity";
    private ImageView m_iv_share;
    private ImageView m_iv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        initView();
    }

    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        getWindow().setBackgroundDrawableResource(R.color.transparent); //透明背景
        // 标题
        ((TextView) findViewById(R.id.head_title)).setText("海报分享");
        // 返回
        findViewById(R.id.backBtn).setOnClickListener(this);
        // The hint text view from the shared layout is hidden on this screen.
        findViewById(R.id.tv_hint).setVisibility(View.GONE);
        // 分享按钮
        m_iv_share = (ImageView) findViewById(R.id.iv_share);
        m_iv_share.setOnClickListener(this);
        // 二维码海报
        m_iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // The poster is filled by another screen; when it is null the ImageView keeps whatever the
        // layout gives it.
        if (InviteFriendActivity.POSTER_BITMAP != null) {
            m_iv_qrcode.setImageBitmap(InviteFriendActivity.POSTER_BITMAP);
        }
    }
    /**
     * 返回与分享海报点击处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.iv_share:
                // Same null guard as in initView: with no poster bitmap the click does nothing and
                // no share panel opens.
                if (InviteFriendActivity.POSTER_BITMAP != null) {
                    ShareUtils.umengPlatformShareBitmap(this, umShareListener, InviteFriendActivity.POSTER_BITMAP);
                }
                break;
        }
    }
    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            try {
                // Builds the event properties: the city name looked up from
                // CityEnum.CURRENT_CITY_TID, fixed channel and location labels, an empty title and
                // the platform name from ShareUtils. Any failure while building or recording is
                // caught and only logged, so the share itself goes on.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                jsonObject.put("新闻频道", "澳洲");
                jsonObject.put("新闻标题", "");
                jsonObject.put("位置", "新闻详情");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(SharePosterActivity.this, "新闻分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            // A success both toasts and reports the share through okHttpShareUpTopics.
            Toast.makeText(SharePosterActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // 分享成功后调用接口
            okHttpShareUpTopics();
        }

        @Override
        public void onError(final SHARE_MEDIA platform, Throwable t) {
            // A null throwable, a null message, or a message without both markers gives the
            // generic failure toast. Only a message containing both the 错误码 text and 2008 gets the
            // not-installed toast.
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                final String errorStr = t.getMessage();
                if (errorStr != null && errorStr.contains("错误码") && errorStr.contains("2008")) {
                    Toast.makeText(SharePosterActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SharePosterActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SharePosterActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SharePosterActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // Cancels on any other platform only toast and log; they are not reported.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                // QQ、QQ空间取消时也调用分享接口
                okHttpShareUpTopics();
            }
        }
    };

    /**
     * 分享成功接口
     */
    private void okHttpShareUpTopics() {
        // Sends only the login token and the device id from BaseUtils.getImei; the value returned
        // by shareTopic is not used here.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));
        new ContentRepository().shareTopic(params);
    }
}
