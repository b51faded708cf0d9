/*
 * Shows the screen that follows a successful post and reads everything it needs from the launching
 * intent's extras. From there the user can share the post, open it or go back. initData must run
 * before showPhoneNumberDialog and setType, because both read fields it fills. When the no_au
 * extra is "1", a dialog offers to go to the mobile-binding screen. Share callbacks record an
 * analytics event, show a toast and, after a share succeeds or a QQ or Qzone share is cancelled,
 * report the share through ContentRepository.
 */
package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BindMobileActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PublishCompletedActivity extends SwipeActivity implements View.OnClickListener {

    private static final String TAG = "PublishCompletedActivity";

    private String _id;

    private String sharePath = "";
    private String shareImg = "";
    private String shareDescription = "";
    private boolean fromYellowPage = false;
    /**
     * The defaults for tid and tname are overwritten in initData; if the extras lack tid it
     * becomes 0.
     */
    private int tid = 163;
    private String suburb;
    private String thumbnail;
    private String title;
    private String tname = "房屋出租";

    private Button mOneKeyShare, mViewPost;

    /**
     * Compared with "1" to decide whether the phone dialog appears.
     */
    private String no_au = "";

    /**
     * Derived from tid in setType and passed along when opening the post.
     */
    private String lifetype = "rent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.publish_completed_activity);

        BaseUtils.initRedToobarBar(PublishCompletedActivity.this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("发布成功");
        findViewById(R.id.publish_btn).setVisibility(View.GONE);

        // Must precede the two calls that follow it, which read no_au and tid.
        initData();
        showPhoneNumberDialog();

        mOneKeyShare = (Button) findViewById(R.id.one_key_share_btn);
        mOneKeyShare.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        mOneKeyShare.setOnClickListener(this);

        mViewPost = (Button) findViewById(R.id.view_post_btn);
        mViewPost.setOnClickListener(this);

        findViewById(R.id.backBtn).setOnClickListener(this);

        setType();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Requires the intent to carry extras; getExtras() returns null otherwise and the first read
     * throws. Missing string extras become null, and no_au must be present for
     * showPhoneNumberDialog.
     */
    private void initData() {
        Intent intent = this.getIntent();
        _id = intent.getExtras().getString("_id");

        tid = intent.getExtras().getInt("tid");
        sharePath = intent.getExtras().getString("share_path");
        shareImg = intent.getExtras().getString("share_img");
        shareDescription = intent.getExtras().getString("share_description");
        fromYellowPage = intent.getExtras().getBoolean("from_yellow_page");

        suburb = intent.getExtras().getString("suburb");
        title = intent.getExtras().getString("title");
        thumbnail = intent.getExtras().getString("thumbnail");
        tname = intent.getExtras().getString("tname");
        no_au = intent.getExtras().getString("no_au");

        LogUtils.log2i(TAG, "_id", _id, "tid", "" + tid);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                PublishCompletedActivity.this.finish();
                break;
            case R.id.one_key_share_btn:
                // A failure to record the event is only logged, so the share sheet still opens.
                try {
                    JSONObject data = new JSONObject();
                    UserUtils.recordEvent(PublishCompletedActivity.this, "发布成功一键分享", data);

                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // umShareListener receives the share lifecycle callbacks.
                ShareUtils.umengShare(PublishCompletedActivity.this, umShareListener,
                        title, shareDescription, shareImg, sharePath);

                break;
            case R.id.view_post_btn:
                openLifeInfo();
                break;

        }
    }

    /**
     * Finishing after the launch means that going back from the post skips this screen.
     */
    private void openLifeInfo() {
        LifeUtils.openLifeInfo(PublishCompletedActivity.this, _id, tid, tname, lifetype, "");
        PublishCompletedActivity.this.finish();
    }

    /**
     * Maps tid to the type string for openLifeInfo; for example, 281 gives "business". Any
     * unlisted tid, including 0 when the extra is missing, gives "yellowpage".
     */
    private void setType() {
        if (tid == 163)
            lifetype = "rent"; //房屋出租
        else if (tid == 164)
            lifetype = "forrent";
        else if (tid == 167)
            lifetype = "jobinfo";
        else if (tid == 281)
            lifetype = "business";
        else if (tid == 171)
            lifetype = "market";
        else if (tid == 172)
            lifetype = "cars";
        else if (tid == 173)
            lifetype = "book";
        else if (tid == 177)
            lifetype = "dating";
        else if (tid == 282)
            lifetype = "takeaway";
        else
            lifetype = "yellowpage";
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);

            try {
                JSONObject data = new JSONObject();

                data.put("标题", title);
                data.put("板块", fromYellowPage ? "黄页" : "生活");
                data.put("分类", tname);
                data.put("分享平台", ShareUtils.getSharePlatform(platform));

                UserUtils.recordEvent(PublishCompletedActivity.this, "帖子分享", data);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());

            }

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            Toast.makeText(PublishCompletedActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Reports the share to the server only after the platform confirms success.
            okHttpShareUpTopics();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());

                String throwString = t.getMessage();
                // Only a message containing both markers shows the app-not-installed toast. A null
                // message gets the generic toast.
                if (throwString != null && throwString.contains("错误码") && throwString.contains("2008")) {
                    Toast.makeText(PublishCompletedActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PublishCompletedActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(PublishCompletedActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PublishCompletedActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            // Cancellations on QQ and Qzone are also reported, as if the share went through;
            // cancellations on other platforms are not.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform))
                okHttpShareUpTopics();

        }

    };

    /**
     * Does nothing unless no_au equals "1". The transparent window background lets only the
     * inflated layout show.
     */
    public void showPhoneNumberDialog() {
        if (no_au.equals("1")) {
            final Dialog alertDialog = new Dialog(PublishCompletedActivity.this, R.style.publish_close_dialog);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            getLayoutInflater();

            View view = LayoutInflater.from(PublishCompletedActivity.this).inflate(R.layout.publish_dialog_aophonehint, null, false);
            alertDialog.setContentView(view);

            alertDialog.show();

            TextView tv_noaophone = view.findViewById(R.id.tv_noaophone);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            tv_noaophone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.cancel();
                }
            });
            // Starts the mobile-binding screen, then closes the dialog; the other button only
            // closes it.
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logi(TAG, "跳转咯");
                    Intent intent = new Intent(PublishCompletedActivity.this, BindMobileActivity.class);
                    BaseUtils.startActivity(PublishCompletedActivity.this, intent);
                    alertDialog.cancel();
                }
            });
        }
    }


    /**
     * Sends the login token and the device identifier under "sbID", using a new ContentRepository
     * on each call.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID", BaseUtils.getImei(PublishCompletedActivity.this));
        ContentRepository contentRepository = new ContentRepository();
        contentRepository.shareTopic(map);
    }


}
