package au.com.valtevio.today.activity.life;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.CommentPopupWindow;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.UserUtils;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {

    private RelativeLayout m_rl_head_ad;
    private GuideAdBean mGuideAdBean;

    public CommentPopupWindow replypopupWindow;

    private InputMethodManager inputManager;
    private CommentAdapter commentAdapter;
    private String lifetype = "rent";
    private String _id;


    private int mReplyPosition = -1;
    private List<CommentBean> lifeCommBeanList = new ArrayList<>();

    // 广告头
    private void initGuideAd() {
        if (mGuideAdBean == null) {
            m_rl_head_ad.setVisibility(View.GONE);
        } else {
            m_rl_head_ad.setVisibility(View.VISIBLE);
            View view = null;
            // getShowtype must not be null. "5097" selects the slideshow layout; every other type
            // gets the small-image layout.
            if (mGuideAdBean.getShowtype().equals("5097")) {
                //幻灯片广告
                view = getLayoutInflater().inflate(R.layout.item_list_ads_big_thumbnail, m_rl_head_ad, false);
                // A lone photoUrl is wrapped into group_photo so the header ad follows the same
                // one-, two- and three-image rules as list items. group_photo must not be null
                // here.
                if (mGuideAdBean.group_photo.size() == 0 && !TextUtils.isEmpty(mGuideAdBean.getPhotoUrl())) {
                    // 头部广告处理成和列表里的一样
                    List<String> convertList = new ArrayList<>();
                    convertList.add(mGuideAdBean.getPhotoUrl());
                    mGuideAdBean.group_photo = convertList;
                }
                if (mGuideAdBean.group_photo.size() == 0) {
                    // 不存在图片
                    view.setVisibility(View.GONE);
                }
                if (mGuideAdBean.get_id().equals("0")) {
                    // 没有广告申明的,没有标题行
                    view.findViewById(R.id.title_lv).setVisibility(View.GONE);
                }
                ImageView imageAds = (ImageView) view.findViewById(R.id.imageAds);
                TextView adsTitle = (TextView) view.findViewById(R.id.ads_title);
                LinearLayout llAds = (LinearLayout) view.findViewById(R.id.llAds);
                // One photo uses the full-width imageAds. Two or more use the three-slot row
                // instead.
                if (mGuideAdBean.group_photo.size() == 1) {
                    imageAds.setVisibility(View.VISIBLE);
                    llAds.setVisibility(View.GONE);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(imageAds);
                } else {
                    imageAds.setVisibility(View.GONE);
                    llAds.setVisibility(View.VISIBLE);
                    ImageView item1 = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView item2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView item3 = (ImageView) view.findViewById(R.id.news_item_image_3);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(0))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item1);
                    GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(1))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item2);

                    if (mGuideAdBean.group_photo.size() > 2) {
                        GlideApp.with(this).load(GlideManager.getGlideUrl(this, mGuideAdBean.group_photo.get(2))).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(item3);
                    } else {
                        // 使其 item3会空
                        item3.setVisibility(View.INVISIBLE);
                    }
                }

                Ads5097Util.resetStyle(view, mGuideAdBean.getInvestor(), mGuideAdBean.getComm_nums(), mGuideAdBean.group_photo.size());
                // 设置标题
                adsTitle.setText(mGuideAdBean.getTitle());
            } else {
                //小图广告
                view = getLayoutInflater().inflate(R.layout.news_content_head_ad, m_rl_head_ad, false);
                ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
                tvTitle.setText(mGuideAdBean.getTitle());
                tvDescription.setText(mGuideAdBean.getDescription());
                GlideApp.with(this).load(mGuideAdBean.getPhotoUrl()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).into(ivAd);
            }

            if (view != null) {
                view.setOnClickListener(new GuideAdListener());
                // Clearing first means repeated calls replace the header view instead of stacking
                // views.
                m_rl_head_ad.removeAllViews();
                m_rl_head_ad.addView(view);
            } else {
                m_rl_head_ad.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showKeyboard(int position) {
        // The position is updated on every call, but the popup is built only once. A reply
        // therefore always targets the position passed most recently.
        mReplyPosition=position;
        if (replypopupWindow == null) {
            // 实例化CommentPopupWindow
            replypopupWindow = new CommentPopupWindow(LifeContentActivity.this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String message, boolean status) {
                    // Empty text only shows a toast. A logged-out user gets the login dialog, and
                    // the popup stays open with its text. The text sent is read back from the
                    // popup, not taken from the message argument.
                    if (!TextUtils.isEmpty(message)) {
                        if (BaseUtils.isUserLogin(LifeContentActivity.this)) {
                            String commString = replypopupWindow.getEditText();
                            okHttpCommentReply(commString);
                            replypopupWindow.dismiss();
                        } else {
                            new UserLoginConfirmDialog(LifeContentActivity.this, R.style.MediaTodayDialog).show();
                        }

                    } else {
                        Toast.makeText(LifeContentActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        CommentPopupWindow.showSoftInputFromWindow(LifeContentActivity.this);
        replypopupWindow.showAtLocation(findViewById(R.id.app_toolbar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    private void okHttpCommentReply(final String commString) {
        if (mReplyPosition == -1) {
            return;
        }
        // Reads the comment picked in the last showKeyboard call. The -1 check above drops a send
        // made after replySuccess has reset the position. The position must still be a valid index
        // into lifeCommBeanList.
        final CommentBean bean = lifeCommBeanList.get(mReplyPosition);


        String chidId = bean.get_iid();
        Map res = new HashMap<>();
        res.put("token", LoginUser.TOKEN);
        res.put("nid", _id);
        res.put("uname", LoginUser.LOGIN_USER_BEAN.getNickyname());
        // Both pid and cid carry the parent comment's _iid, so the reply attaches directly under
        // that comment.
        res.put("pid", chidId);
        res.put("cid", chidId);
        res.put("subject", commString);
        res.put("ip", BaseUtils.getIp(LifeContentActivity.this));
        res.put("device", BaseUtils.getDeviceName());
        // lat and lng are sent as their string forms.
        res.put("lat", BaseUtils.getLat() + "");
        res.put("lng", BaseUtils.getLng() + "");


        // Results are observed on the main thread because active() changes the bean list and calls
        // handleMessage.
        new CommentRepository().commentPost(res, "bread").observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(LifeContentActivity.this, getDestroyPresenter()) {
            @Override
            protected void active(JSONObject jsonObject) {
                try {
                    new Gson();
                    LogUtils.logi("LifeContentActivity", "发布评论成功 resultData 1111", jsonObject.toString());
                    // If the comment had no replies, the local list is rebuilt to hold only this
                    // reply and the count is set to "1" rather than incremented. Otherwise the
                    // reply goes in at index 0 so the newest is first, and rpnums goes up by one,
                    // e.g. "4" becomes "5". A non-numeric rpnums leaves the count unchanged and is
                    // only logged.
                    if (bean.getChlids() == null || bean.getChlids().isEmpty()) {
                        if (bean.getChlids() == null) {
                            ArrayList<CommentBean.ChlidsEntity> datas = new ArrayList<>();
                            bean.setChlids(datas);
                        }
                        bean.getChlids().clear();
                        CommentBean.ChlidsEntity chlid = new CommentBean.ChlidsEntity();
                        chlid.setSubject(commString);
                        chlid.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());

                        bean.getChlids().add(chlid);
                        bean.setRpnums("1");
                    } else {
                        CommentBean.ChlidsEntity chlid = new CommentBean.ChlidsEntity();
                        chlid.setSubject(commString);
                        chlid.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                        bean.getChlids().add(0, chlid);
                        try {
                            int replayNum = Integer.parseInt(bean.getRpnums());
                            replayNum++;
                            bean.setRpnums(replayNum + "");
                        } catch (Exception e) {
                            LogUtils.logi("LifeContentActivity", "rpnums error");
                        }
                    }
                    Message msg = new Message();
                    msg.what = 4096;
                    // handleMessage is called directly, not posted through a Handler, so the 4096
                    // message is processed synchronously inside this callback. An exception thrown
                    // while updating the bean falls to the catch below, which sends network
                    // message 387 instead.
                    LifeContentActivity.this.handleMessage(msg);
                } catch (Exception e) {
                    LifeContentActivity.this.handleMessage(NetWork.NetWorkMessage(387));
                    LogUtils.logi("LifeContentActivity", "发布评论失败 e", e.getMessage());
                }
            }
        });
    }


    private void replySuccess() {
        Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
        // Resetting the position makes okHttpCommentReply ignore any further send until
        // showKeyboard picks a comment again.
        mReplyPosition = -1;
        if (commentAdapter != null) {
            commentAdapter.refrestListData(lifeCommBeanList);
        }

        //If the softkeyboard is displayed, you should hide it.
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (replypopupWindow != null) {
            replypopupWindow.setEditText();
        }
        if (inputManager.isActive(replypopupWindow.getEditView())) {
            inputManager.hideSoftInputFromWindow(replypopupWindow.getEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void okHttpUserBottom() {
        // domain_id: 当前城市id, id: 内容id, type: 生活类型
        Map res = new HashMap<>();
        // Every value in the map is sent as a string, so the city id is concatenated with "".
        res.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        res.put("id", _id);
        res.put("type", lifetype);
        new UserCenterRepository().touchUser(res);
    }

    class GuideAdListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            String showType = mGuideAdBean.getShowtype();
            // For types 5096 and 5097, a URL on either news host opens as news, and any other host
            // opens as an activity page with the ad's id and title. An exception here, e.g.
            // getHost returning null for a URL without a host, is only logged, and the analytics
            // step below still runs.
            if (showType.equals("5096") || showType.equals("5097")) {
                try {
                    if (Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news-portal.example") || Uri.parse(mGuideAdBean.getUrl()).getHost().contains("news-mirror.example")) {
                        NewsUtils.openGuideNews(LifeContentActivity.this, mGuideAdBean.getUrl());
                    } else {
                        NewsUtils.openActive(LifeContentActivity.this, mGuideAdBean.get_id(), mGuideAdBean.getUrl(), mGuideAdBean.getTitle());
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", " GuideAdListener error");
                }
            } else {
                NewsUtils.openGuideNews(LifeContentActivity.this, mGuideAdBean.getUrl());
            }
            // google 统计
            try {
                LogUtils.logi("LifeContentActivity", "title" + mGuideAdBean.getTitle());
                UserUtils.setGoogleAnalytics("内容页广告", "生活顶部", mGuideAdBean.getTitle());
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "内容页广告点赞统计出错");
            }
        }
    }

    public class PublishSucceededReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored; only the publish-success action closes this page.
            if (intent.getAction().equals("au.com.valtevio.today.publish.success.ACTION")) {
                LogUtils.logi("LifeContentActivity", "PublishSucceededReceiver LifeContentActivity finish");
                finish();
            }
        }
    }
}
