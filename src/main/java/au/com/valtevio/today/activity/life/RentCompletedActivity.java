/*
 * Shows the confirmation screen after a rental post is published. It reads the post's details and
 * a raw server response from the launching intent, and lists the recommended rentals found under
 * data.rent_recom in that response. If asked to, it prompts the user to bind a phone number, and
 * it offers buttons to share the post or open it. initData must run first because initAdapter,
 * showPhoneNumberDialog and setType all read the fields it fills. Shares go through the Umeng
 * share SDK, and umShareListener records an analytics event when a share starts and reports the
 * share to the server once it finishes.
 */
package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BindMobileActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.RentListAdapter;
import au.com.valtevio.today.beans.life.LifeListRentBean;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentCompletedActivity extends SwipeActivity implements View.OnClickListener {

    private static final String TAG = "PublishCompletedActivity";
    private JSONObject lifeJsonObject = null;
    private String _id;
    /**
     * tname and no_au start with defaults, but initData overwrites both from the extras, so a
     * missing extra leaves them null.
     */
    private String suburb, title, thumbnail, tname = "房屋出租", no_au = "";
    private String sharePath = "", shareImg = "", shareDescription = "";
    private boolean fromYellowPage = false;// 黄页
    /**
     * The default 163 maps to "rent" in setType, but initData replaces it with the "tid" extra.
     * Bundle.getInt returns 0 when that key is absent, and setType maps 0 to "yellowpage".
     */
    private int tid = 163;// 用户发帖的分类

    /**
     * This initial value matches the default tid. setType recomputes it, and openLifeInfo passes
     * it on.
     */
    private String lifetype = "rent";




    private Button mOneKeyShare, mViewPost;
    private MyListView  myListView;
    private ScrollView scrollview;
    /**
     * Raw JSON response text from the "msg" extra. initAdapter reads its data.rent_recom array.
     */
    private String msg ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rent_completed_activity);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        ((TextView)findViewById(R.id.head_title)).setText("发布成功");

        findViewById(R.id.publish_btn).setVisibility(View.GONE);

        myListView= findViewById(R.id.mylist);
        scrollview = findViewById(R.id.scrollview);
        // These calls run after initData because they need msg, no_au and the other values it
        // reads from the intent.
        initData();
        initAdapter();
        showPhoneNumberDialog();

        mOneKeyShare = (Button) findViewById(R.id.one_key_share_btn);
        mOneKeyShare.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        mOneKeyShare.setOnClickListener(this);
        mViewPost = (Button) findViewById(R.id.view_post_btn);
        mViewPost.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);

        // setType runs after initData so that lifetype reflects the tid that was passed in, not
        // the field default.
        setType();

    }

    /**
     * Parses msg, takes data.rent_recom, and lets Gson turn it into LifeListRentBean objects. If
     * the array is empty or a JSONException is thrown, jsonBeanList stays null, and that null is
     * what the adapter receives.
     */
    private void initAdapter() {
        // An empty msg returns before any adapter is set, so the list stays blank.
        if(msg.isEmpty()) return;
        List<LifeListRentBean> jsonBeanList = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray rent_recom = data.getJSONArray("rent_recom");
            LogUtils.logi(TAG,"Array len",""+rent_recom.length());
            if (rent_recom.length() > 0) {
                // The TypeToken keeps the List element type, so Gson builds LifeListRentBean
                // instances from the array's JSON text rather than generic maps.
                jsonBeanList = gson.fromJson(rent_recom.toString(), new TypeToken<List<LifeListRentBean>>(){}.getType());
                LogUtils.logi(TAG,"jsonBeanList",""+jsonBeanList.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RentListAdapter rentListAdapter=new RentListAdapter(this,jsonBeanList,0);
        myListView.setAdapter(rentListAdapter);

        // Posting queues the scroll behind the current layout work, so the view returns to the top
        // after the list has filled in its content.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        Intent intent = getIntent();
        // Each value comes from the extras. A missing string becomes null, a missing tid becomes 0
        // and a missing from_yellow_page becomes false.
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
        msg = intent.getStringExtra("msg");
        LogUtils.log2i(TAG, "_id", _id, "tid", tid + "  "+msg);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.one_key_share_btn:
                try {
                    JSONObject common = new JSONObject();
                    // Any failure while recording the analytics event is only logged, so the share
                    // still goes ahead.
                    UserUtils.recordEvent(this, "发布成功一键分享", common);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // The share uses the title, description, image and link taken from the extras. Its
                // outcome arrives through umShareListener.
                ShareUtils.umengShare(this, umShareListener, title, shareDescription, shareImg, sharePath);
                break;
            case R.id.view_post_btn:
                openLifeInfo();
                break;
        }
    }

    private void openLifeInfo() {
        // Passes the lifetype that setType derived from tid, then finishes so that this screen is
        // not left under the post.
        LifeUtils.openLifeInfo(this, _id, tid, tname, lifetype, "0");
        finish();
    }

    /**
     * Maps tid to a list type. For example, tid 164 gives "forrent" and 282 gives "takeaway",
     * while any tid not listed, including 0, falls through to "yellowpage".
     */
    private void setType() {
        if (tid == 163) {
            lifetype = "rent";
        } else if (tid == 164) {
            lifetype = "forrent";
        } else if (tid == 167) {
            lifetype = "jobinfo";
        } else if (tid == 281) {
            lifetype = "business";
        } else if (tid == 171) {
            lifetype = "market";
        } else if (tid == 172) {
            lifetype = "cars";
        } else if (tid == 173) {
            lifetype = "book";
        } else if (tid == 177) {
            lifetype = "dating";
        } else if (tid == 282) {
            lifetype = "takeaway";
        } else {
            lifetype = "yellowpage";
        }
    }

    public  void showPhoneNumberDialog() {
        // The dialog appears only when no_au is exactly "1". A null, empty or any other value
        // returns at once.
        if(TextUtils.isEmpty(no_au) || !no_au.equals("1")){
            return;
        }
        final Dialog alertDialog = new Dialog(this, R.style.publish_close_dialog);
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getLayoutInflater();
        View inflate = LayoutInflater.from(this).inflate(R.layout.publish_dialog_aophonehint, null, false);
        alertDialog.setContentView(inflate);
        alertDialog.show();
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_noaophone);
        TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logi(TAG,"跳转咯");
                // Confirming opens BindMobileActivity and then dismisses the dialog. Cancelling
                // only dismisses it.
                Intent intent = new Intent(RentCompletedActivity.this, BindMobileActivity.class);
                BaseUtils.startActivity(RentCompletedActivity.this, intent);
                alertDialog.cancel();
            }
        });
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");

            try {
                JSONObject jsonF = new JSONObject();
                jsonF.put("标题", title);
                // The board field depends on the from_yellow_page extra, and the category field
                // uses tname.
                jsonF.put("板块", fromYellowPage ? "黄页" : "生活");
                jsonF.put("分类", tname);
                jsonF.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(RentCompletedActivity.this, "帖子分享", jsonF);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(RentCompletedActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Only a successful share, or a cancelled QQ or QZONE share, triggers the server
            // report.
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String exception = t.getMessage();
                // The "not installed" toast needs a message containing both "错误码" and "2008". Any
                // other message, or a null throwable, shows the generic failure toast.
                if (exception != null && exception.contains("错误码") && exception.contains("2008")) {
                    Toast.makeText(RentCompletedActivity.this, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RentCompletedActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RentCompletedActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RentCompletedActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // On every other platform a cancel only shows the toast.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                //QQ、QQ空间取消时也上报分享
                okHttpShareUpTopics();
            }
        }
    };
    /**
     * Sends the login token and the device id from BaseUtils.getImei to
     * ContentRepository.shareTopic. Nothing here reads the result.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("token", LoginUser.TOKEN);
        queryMap.put("sbID", BaseUtils.getImei(this));

        ContentRepository contentRepository = new ContentRepository();
        contentRepository.shareTopic(queryMap);


    }

}
