package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.adapters.life.MapNameListAdapter;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.slider.library.SliderLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * 活动日常
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {
    private JSONObject lifeInfoJson; //日常详情内容，包括标题内容点赞数等
    private JSONObject lifeAutherInfo;//日常发布者信息
    private int mTid = 163;//区分来自于黄页还是日常,默认来自日常
    private boolean fromYellowPage = false;//是否来自黄页
    private boolean fromAvosPush = false;//是否来自avos推送
    private LifeRepository lifeRepository;

    private Dialog mPublishItemDialog;
       private SliderLayout mSliderImage;

    private double mLat = 0.0;//纬度
    private double mLng = 0.0;//经度

    private List<String> packageNames = new ArrayList();

    /**
     * 商家详情
     */
    private void initBusinessInfo() {
        TextView name = (TextView) findViewById(R.id.name);
        TextView user_type = (TextView) findViewById(R.id.user_type);
        TextView detail = (TextView) findViewById(R.id.detail);

        ImageView image = (ImageView) findViewById(R.id.image);
        TextView re_fav = (TextView) findViewById(R.id.re_fav);
        TextView re_phone = (TextView) findViewById(R.id.re_phone);
        TextView re_art = (TextView) findViewById(R.id.re_art);

        TextView tv_miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
        TextView tv_url = (TextView) findViewById(R.id.tv_url);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        TextView tv_zizhi = (TextView) findViewById(R.id.tv_zizhi);
        LinearLayout layout_sjxx = (LinearLayout) findViewById(R.id.layout_sjxx);
        LinearLayout layout_url = (LinearLayout) findViewById(R.id.layout_url);
        LinearLayout layout_address = (LinearLayout) findViewById(R.id.layout_address);

        String jy_xingzhi = "";
        String userType = "";
        // Any missing author or JSON field aborts the rest of this block silently. The badge and
        // business section below still render.
        try {
            jy_xingzhi = getFieldStr(lifeInfoJson, "jy_xingzhi");
            // Only this exact value marks the poster as a business. Anything else, including an
            // empty or missing field, is treated as an individual.
            if (!TextUtils.isEmpty(jy_xingzhi) && "1499671022".equals(jy_xingzhi)) {
                userType = "商家";
            } else {
                userType = "个人";
            }

            name.setText(lifeAutherInfo.getString("nickyname"));
            name.getPaint().setFakeBoldText(true);
            GlideApp.with(getApplicationContext()).load(lifeAutherInfo.getString("photo")).
                    centerCrop().
                    placeholder(R.drawable.default_avatar).
                    transform(new UserCenterActivity.GlideCircleTransform(getApplicationContext(), 0, getApplicationContext().getResources().getColor(R.color.white))).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(image);
            detail.setText("加入今日澳洲" + UserUtils.getJoinDays(lifeAutherInfo.getInt("created")) + "，在本版块共发表过" + lifeAutherInfo.getString("post_nums") + "篇帖子");
            setBottom(getFieldStr(lifeInfoJson, "keep_nums"), re_fav, "被收藏");
            setBottom(lifeAutherInfo.getString("contact_nums"), re_phone, "被联系");
            setBottom(lifeAutherInfo.getString("reportbynums"), re_art, "被投诉");
        } catch (Exception e) {
        }


        // This runs whatever the try block did. If it failed early, userType may still be empty
        // and the badge shows only the year.
        user_type.setVisibility(View.VISIBLE);
        String year = getFieldStr(lifeInfoJson, "open_year");
        if (TextUtils.isEmpty(year)) {
            year = "";
        }
        user_type.setText(year + userType);
        user_type.setBackgroundResource(R.drawable.market_user_person);

        String biz_info = getFieldStr(lifeInfoJson, "biz_info");
        String biz_addr = getFieldStr(lifeInfoJson, "biz_addr");
        String biz_url = getFieldStr(lifeInfoJson, "biz_url");
        // This is final because the click listener below captures it.
        final String biz_zizhi = getFieldStr(lifeInfoJson, "zhengshu");

        // The whole business section appears only if at least one field is present. Each row is
        // then shown only for its own non-empty value.
        if (!TextUtils.isEmpty(biz_info) || !TextUtils.isEmpty(biz_addr) || !TextUtils.isEmpty(biz_url) || !TextUtils.isEmpty(biz_zizhi)) {
            layout_sjxx.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(biz_info)) {
                tv_miaoshu.setVisibility(View.VISIBLE);
                tv_miaoshu.setText(biz_info);
            }
            if (!TextUtils.isEmpty(biz_url)) {
                layout_url.setVisibility(View.VISIBLE);
                tv_url.setText(biz_url);
            }
            if (!TextUtils.isEmpty(biz_addr)) {
                layout_address.setVisibility(View.VISIBLE);
                tv_address.setText(biz_addr);
            }

            if (!TextUtils.isEmpty(biz_zizhi)) {
                tv_zizhi.setVisibility(View.VISIBLE);
                tv_zizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LifeContentActivity.this, MaxPictureActivity.class);
                        intent.putExtra("pos", 1);
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(biz_zizhi);
                        intent.putStringArrayListExtra("imageAddress", urlList);
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    }
                });
            }
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String uid = lifeInfoJson.getString("uid");
                    // Empty uids and the no-login uid count as anonymous and get a toast instead
                    // of opening the profile.
                    if (!BaseUtils.isEmptyStr(uid) && !uid.equals(ChatUtils.NO_LOGIN_UID)) {
                        Intent intent = new Intent(LifeContentActivity.this, UserCenterActivity.class);
                        uid = lifeInfoJson.getString("uid");
                        intent.putExtra("uid", uid);
                        intent.putExtra("position", "2");
                        BaseUtils.startActivity(LifeContentActivity.this, intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "匿名用户", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "getUid e", e.getMessage());
                }

            }
        });

    }

    public void setBottom(String string, TextView textView, String perfix) {
        SpannableString spannableString = new SpannableString(perfix + " " + string + "次");
        // The bold range assumes the prefix is exactly three characters plus the space. For "被收藏"
        // and "12", the text is "被收藏 12次": 0–4 is grey, 4–6 is bold, 6–7 is grey. A longer or
        // shorter prefix misaligns all three spans, and a null count throws here.
        int index = string.length() + 4;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), index, index + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void openPublishDialog(int layoutId, final List<String> mapNameList) {

        // The dialog is created once and reused. Its content view and list listener are replaced
        // on every open.
        if (null == mPublishItemDialog) {
            mPublishItemDialog = new Dialog(this, R.style.MediaTodayDialog);
        }
        View dialogView = LayoutInflater.from(this).inflate(layoutId, null);
        if (null == dialogView) {
            return;
        }
        mPublishItemDialog.setContentView(dialogView);
        if (mapNameList != null && mapNameList.size() > 0) {
            ListView maplistview = (ListView) dialogView.findViewById(R.id.maplistview);
            maplistview.setAdapter(new MapNameListAdapter(this, mapNameList));
            maplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String address = getFieldStr(lifeInfoJson, "address");
                    LogUtils.logi("LifeContentActivity", "address", address);
                    // Options are matched by their display labels, so these strings must equal the
                    // names put into mapNameList.
                    if (mapNameList.get(position).equals("百度地图")) {
                        try {
                            Intent intent = new Intent();
                            // If no coordinates were set, the location is 0.0,0.0.
                            intent.setData(Uri.parse("baidumap://map/marker?location=" + mLat + "," + mLng + "&title=" + address + "&content=" + address + "&traffic=on"));
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d("intent", e.getMessage()
                            );
                        }
                    } else if (mapNameList.get(position).equals("谷歌地图")) {
                        try {
                            Uri gmmIntentUri = Uri.parse("geo:" + mLat + "," + mLng + "?q=" + address);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // This is pinned to the Google Maps package. If it is not installed,
                            // startActivity throws and the catch swallows it without feedback.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        } catch (Exception e) {
                        }
                    }
                    // The dialog closes after any tap, even when launching the map app failed.
                    mPublishItemDialog.dismiss();
                }
            });
        }
        mPublishItemDialog.show();

    }


    /**
     * This appends every installed package name to packageNames without clearing it, so repeated
     * calls add duplicates. An exception partway leaves the list partly filled. Nothing is
     * returned; callers read the field.
     */
    private void isAvilible(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packName = packageInfos.get(i).packageName;
                    packageNames.add(packName);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mSliderImage) {
            mSliderImage.stopAutoCycle();
        }
        // Clearing this here means push-origin handling applies only until the screen first leaves
        // the foreground.
        fromAvosPush = false;
    }

    /**
     * 请求节点栏目数据，结果交给 handleMessage 处理
     */
    private void okHttGetNodeRequest() {
        String tid;
        // The yellow-page flag takes precedence over mTid when choosing the section id.
        if (fromYellowPage) {
            tid = "yellowpage";
        } else {
            tid = mTid + "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("sid", tid);
        params.put("num", "2");
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(this));

        // Results are delivered on the main thread, so handleMessage can be called directly rather
        // than posted through a Handler.
        lifeRepository.nodeSection(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>() {
            @Override
            protected void active(JSONObject jsonObject) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                Message message = new Message();
                // This code must match the case handleMessage checks. The data object may be null
                // if the response has no "data" key.
                message.what = 376;
                message.obj = jsonObject1;
                handleMessage(message);
            }
        });

    }

}
