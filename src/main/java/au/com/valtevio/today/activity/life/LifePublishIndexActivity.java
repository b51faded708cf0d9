/*
 * Builds a two-section "choose what to publish" screen from a PublishBean config and routes each
 * tap to the matching publish flow. Both sections are grids of three tiles per row: publish items
 * go into one container, life items into another. A life item that has children opens an inline
 * panel of child tiles (the shared ll_3) under its row. Leaf taps go to publish(), which requires
 * login and a numeric mobile and then picks a destination by tid. Tids 172, 167 and
 * yellowpage-type tids first go through okHttpCheckUserTopics, whose server reply feeds the car or
 * yellow-page Flutter pages.
 */
package au.com.valtevio.today.activity.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.BindMobileActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.TucaoPublishActivity;
import au.com.valtevio.today.activity.report.BaoliaoActivity;
import au.com.valtevio.today.beans.life.PublishBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.QuicklyClickUtil;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LifePublishIndexActivity   extends SwipeActivity {
    public static final String TAG = "LifePublishIndexActivity";

    /**
     * ll_1 and ll_2 are assigned in onCreate and hold the rows of the two grids; ll_3 is the
     * expanded child panel inside ll_2, or null when none is shown, and its nullness also decides
     * whether a tap opens or closes a panel.
     */
    LinearLayout ll_1;
    LinearLayout ll_2;
    LinearLayout ll_3;

    /**
     * Shows a yes/no dialog saying the posting quota for this section is used up; "yes" opens the
     * earlier post through LifeUtils.openYelLifeInfo with yid, tid, the tid's name from TidUtils
     * and "0", and "no" only dismisses.
     */
    private void showYellowPageEditDialog(final int tid, final String yid){
        final Dialog yellowPageEditDialog = new Dialog(this,R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        yellowPageEditDialog.setContentView(view);
        WindowManager.LayoutParams attributes = yellowPageEditDialog.getWindow().getAttributes();
        // Dialog width is the screen width minus BaseUtils.dip2px(this, 96), which leaves a margin
        // on both sides; the same sizing is used in bindMobile.
        attributes.width=getResources().getDisplayMetrics().widthPixels-BaseUtils.dip2px(this,96);
        yellowPageEditDialog.getWindow().setAttributes(attributes);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("你在本版块的发帖次数已用完。");


        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText("是否需要查看上次发布的帖子？");

        TextView ok_go = (TextView) view.findViewById(R.id.ok_go);
        ok_go.setText("是");
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText("否");

        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yellowPageEditDialog.dismiss();
                LifeUtils.openYelLifeInfo(LifePublishIndexActivity.this,yid,tid, TidUtils.getTname(tid),"0");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yellowPageEditDialog.dismiss();
            }
        });
        yellowPageEditDialog.show();

    }


    /**
     * Logs an analytics event whose name is "生活_发布_" plus the given name, with the current city's
     * name under the "城市" key, so each tile title becomes its own event.
     */
    public void googleAna(String name) {
        Bundle params = new Bundle();
        String city = TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID);//城市名称
        params.putString("城市", city);
        name = "生活_发布_" + name;
        AnalyticsManage.getInstance(this).logEvent(name, params);

    }

    /**
     * Asks the user to bind a phone number; confirming starts BindMobileActivity with request code
     * 273, and cancelling only closes the dialog.
     */
    private void bindMobile() {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(LifePublishIndexActivity.this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96);
        dialog.getWindow().setAttributes(lp);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText("您需要绑定手机号才能发帖！");


        TextView ok_go = (TextView) view.findViewById(R.id.ok_go);
        ok_go.setText("去绑定");
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText("取消绑定");

        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent siteint = new Intent(LifePublishIndexActivity.this, BindMobileActivity.class);
                startActivityForResult(siteint, 273);
                LifePublishIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Gate for every life-category publish: a quick repeat tap is ignored, a logged-out user gets
     * the login dialog, and a logged-in user without a usable mobile gets bindMobile() instead of
     * any publish screen.
     */
    public void publish(int tid, String tname) {
        if (QuicklyClickUtil.isQuicklyClick()) return;
        if (BaseUtils.isUserLogin(this)) {
            String mobile = LoginUser.LOGIN_USER_BEAN.getMobile();
            // An empty mobile and a non-numeric mobile are handled the same way; both must be
            // bound again before posting.
            if(BaseUtils.isEmptyStr(mobile)){
                bindMobile();
                return;
            } else if (!BaseUtils.isNumeric(mobile)) {
                bindMobile();
                return;
            } else if (tid == 282) {
                BaseUtils.startActivity(this, new Intent(this, TakeawayPublishStoreActivity.class));
                return;
            } else if (tid == 172 || tid == 167) {
                checktoPublish(this,tid);
                return;
            }else
            if (TidUtils.getTypeByTid(tid).equals("yellowpage")) {
                checktoPublish(this,tid);
            } else {
                // All other tids open the native publish screen with tid, tname and this
                // activity's TAG as from_tag.
                Intent intent = new Intent(this, LifePublishActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tid", tid);
                intent.putExtra("tname", tname);
                intent.putExtra("from_tag", TAG);
                // setClass only swaps the target, so the pet screen for tid 283 receives the same
                // extras and flags.
                if (tid == 283){
                    //宠物类别使用原生发布页
                    intent.setClass(this,PetPublishActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        }
        else {
            new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
        }
    }


    /**
     * Builds both grids once from the config, so the tiles and their handlers reflect the
     * PublishBean returned at creation time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_publish_index_new);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText("选择发布类别");
        ((TextView) findViewById(R.id.head_title)).setTextColor(Color.WHITE);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageView) findViewById(R.id.backBtn)).setColorFilter(Color.WHITE);
        ll_1 = findViewById(R.id.container);
        ll_2 = findViewById(R.id.container1);
        LinearLayout l = null;
        // The config is returned directly by AppInfoUtil, and both loops read their lists from it;
        // its item lists must be present before the loops run.
        PublishBean publishBean = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.example/config/appInfo/posts700.json",this,PublishBean.class);
        for (int i = 0; i < publishBean.getPublishItem().size(); i++) {
            // Every third index starts a new weighted row. For example, 7 items give rows at i =
            // 0, 3 and 6, holding 3, 3 and 1 tiles; because i = 0 always creates a row, l is never
            // null when a tile is added.
            if (i % 3 == 0) {
                l = new LinearLayout(this);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(llp);
                l.setWeightSum(3);
                ll_1.addView(l);
            }
            // pos is a per-iteration copy so each click listener remembers its own index.
            int pos = i;
            View view = getLayoutInflater().inflate(R.layout.item_publish_index, l,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    googleAna(publishBean.getPublishItem().get(pos).getTitle());
                    // Only the first two publish items have a destination; taps on any later tile
                    // only log analytics.
                    if (pos == 0) {
                        // The first tile needs a logged-in user and opens the complaint screen
                        // with a fixed classify value under request code 327.
                        if (BaseUtils.isUserLogin(LifePublishIndexActivity.this)) {
                            Intent intent = new Intent(LifePublishIndexActivity.this, TucaoPublishActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("isanim", false);
                            intent.putExtra("classify", "1500858237");
                            startActivityForResult(intent, 327);
                            LifePublishIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);

                        } else {
                            new UserLoginConfirmDialog(LifePublishIndexActivity.this, R.style.MediaTodayDialog).show();

                        }
                    }else if (pos == 1){
                        // The second tile opens the report screen with no login check, also under
                        // request code 327.
                        Intent intent = new Intent(LifePublishIndexActivity.this, BaoliaoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 327);
                        LifePublishIndexActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }


                }
            });
            ImageView imageView = view.findViewById(R.id.icon_iv);
            // A bitmap already in the config is used as is; otherwise Glide loads the photo URL,
            // showing the default image while loading and on failure.
            if (publishBean.getPublishItem().get(i).getBitmap() == null) {
                Log.i("SDSDSDCSDDDD",publishBean.getPublishItem().get(i).getPhoto());
                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this, publishBean.getPublishItem().get(i).getPhoto()))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                imageView.setImageBitmap(publishBean.getPublishItem().get(i).getBitmap());
            }
            ((TextView) view.findViewById(R.id.name_tv)).setText(publishBean.getPublishItem().get(i).getTitle());
            l.addView(view);

        }


        // The second loop reuses l, but its i = 0 pass always creates a fresh row in ll_2, so life
        // tiles never end up in ll_1's last row.
        for (int i = 0; i < publishBean.getLifeItems().size(); i++) {
            if (i % 3 == 0) {
                l = new LinearLayout(this);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(llp);
                l.setWeightSum(3);
                ll_2.addView(l);
            }
            int pos = i;
            View view = getLayoutInflater().inflate(R.layout.item_publish_index, l,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tile becomes selected only when no panel is open. If item A's panel is
                    // open, tapping item B closes it and opens nothing; tapping B again then opens
                    // B's panel.
                    v.setSelected(ll_3 == null);

                    // Only items with children use the panel; leaf items skip to the else branch
                    // and leave any open panel in place.
                    if (publishBean.getLifeItems().get(pos).getChild().size() > 0) {
                        // The old panel is removed before a new one is inserted, which keeps at
                        // most one panel in ll_2 and keeps the row indices used below accurate.
                        if (ll_3 != null) {
                            ll_3.removeAllViews();
                            ll_2.removeView(ll_3);
                            ll_3 = null;
                        }
                        if (v.isSelected()) {
                            ll_3 = new LinearLayout(LifePublishIndexActivity.this);
                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_3.setLayoutParams(llp);
                            ll_3.setOrientation(LinearLayout.VERTICAL);


                            // Index pos / 3 + 1 is the slot right after the tapped tile's row. For
                            // example, pos 4 is in row 1, so the panel goes in at index 2, under
                            // that row.
                            ll_2.addView(ll_3, pos / 3 + 1);
                            LinearLayout llc1 = null;
                            for (int j = 0; j < publishBean.getLifeItems().get(pos).getChild().size(); j++) {
                                // Child tiles use the same three-per-row layout on a light grey
                                // background.
                                if (j % 3 == 0) {
                                    llc1 = new LinearLayout(LifePublishIndexActivity.this);
                                    LinearLayout.LayoutParams lcllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    llc1.setLayoutParams(lcllp);
                                    llc1.setWeightSum(3);
                                    llc1.setBackgroundColor(Color.parseColor("#F7F7F7"));
                                    ll_3.addView(llc1);
                                }
                                View cview = getLayoutInflater().inflate(R.layout.item_publish_index_1, llc1,false);
                                final TextView textView = cview.findViewById(R.id.name_tv);
                                textView.setText(publishBean.getLifeItems().get(pos).getChild().get(j).getTitle());
                                int posj = j;
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Child events are named parent title, an underscore, then
                                        // the tapped child's text.
                                        googleAna(publishBean.getLifeItems().get(pos).getTitle() + "_" + ((TextView) v).getText().toString());
                                        PublishBean.Item item = publishBean.getLifeItems().get(pos).getChild().get(posj);
                                        Log.i("DDDDDDERERSESDRRRRRRR","" + Integer.parseInt(item.getCateid()));
                                        // Closing the panel before publishing means the grid is
                                        // collapsed when the user comes back.
                                        if (ll_3 != null) {
                                            ll_3.removeAllViews();
                                            ll_2.removeView(ll_3);
                                            ll_3 = null;
                                        }
                                        // cateid is parsed with Integer.parseInt, so it must be a
                                        // decimal integer string.
                                        publish(Integer.parseInt(item.getCateid()), item.getTitle());

                                    }
                                });
                                llc1.addView(cview);
                            }
                            // The scroll is posted 50 ms later so the new panel can be laid out
                            // first. The distance is 62 dp per child row plus 80 dp, where rows =
                            // (n - 1) / 3 + 1; for 5 children that is 2 rows, so 62 * 2 + 80 = 204
                            // dp.
                            Handler handle = new Handler();
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ScrollView) findViewById(R.id.car_scrollView)).
                                            smoothScrollBy(0, BaseUtils.dip2px(LifePublishIndexActivity.this, 62 * ((publishBean.getLifeItems().get(pos).getChild().size() - 1) / 3 + 1) + 80));
                                }
                            }, 50);
                        }
                    } else {
                        // A leaf life item logs its own title and publishes with its own cateid.
                        googleAna(publishBean.getLifeItems().get(pos).getTitle());
                        publish(Integer.parseInt(publishBean.getLifeItems().get(pos).getCateid()), publishBean.getLifeItems().get(pos).getTitle());
                    }
                }
            });
            ImageView imageView = view.findViewById(R.id.icon_iv);
            if (publishBean.getLifeItems().get(i).getBitmap() == null) {
                GlideApp.with(this)
                        .load(GlideManager.getGlideUrl(this, publishBean.getLifeItems().get(i).getPhoto()))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(imageView);
            } else {
                imageView.setImageBitmap(publishBean.getLifeItems().get(i).getBitmap());

            }
            ((TextView) view.findViewById(R.id.name_tv)).setText(publishBean.getLifeItems().get(i).getTitle());
            l.addView(view);
        }
    }
    private void checktoPublish(Activity mContext, int catid){
        okHttpCheckUserTopics(mContext,catid);
    }

    /**
     * Opens the Flutter type-selection page by default, or the Flutter publish page for catid 167.
     * The server data is attached as dealerMap only when it is non-empty, and catid is always
     * attached.
     */
    private void toCarPublish(Activity mContext,String s,int catid) {
        Intent intent = new Intent(mContext, PublishFlutterTypeActivity.class);
        if (!TextUtils.isEmpty(s)){
            intent.putExtra("dealerMap",s);
        }
        if (catid == 167){
            intent.setClass(mContext, PublishFlutterActivity.class);
        }
        intent.putExtra("catid",catid);
        BaseUtils.startActivity(mContext,intent);

    }

    /**
     * Parses the server data with fastjson and opens the "yp_publish" Flutter route, passing
     * cateId and the parsed object as postSituationData.
     */
    private void toYellowPublish(Activity mContext,String s,int catid){
        Map<String, Object> args = new HashMap<>();
        args.put("cateId", catid);
        args.put("postSituationData",JSONObject.parse(s));
        PageRouter.openPageByUrl(this, "yp_publish", args);
    }

    /**
     * Shows a progress bar and sends uid, the category as classify, token, the device id from
     * BaseUtils.getImei and a fixed version. The reply is observed on the main thread, so the
     * views and navigation below run on the UI thread.
     */
    private void okHttpCheckUserTopics(final Activity mContext, final int catid) {
        showProgressBar(false,true,"");
        Map<String, String> params = new HashMap<>();
        params.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        params.put("classify", catid+"");
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));
        params.put("version", "1110");
        new LifeRepository()
                .checkusertopics(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this){
                    @Override
                    protected void active(String json) {
                        // The progress bar is hidden before parsing, so it is also gone when
                        // parsing fails.
                        hideProgressBar();
                        try {
                            // Only the "data" object is passed on. If the reply has no such
                            // object, a JSONException is printed and the user stays on this
                            // screen.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(json).getJSONObject("data");
                            if (catid==172 || catid == 167){
                                toCarPublish(mContext,jsonObject.toString(),catid);
                            }else {
                                toYellowPublish(mContext,jsonObject.toString(),catid);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a network or server error, the progress bar is hidden first and
                        // GlobalSubscriber's default error handling then runs.
                        hideProgressBar();
                        super.onError(t);
                    }
                });
    }
}
