/*
 * Shows one listed item's short video on a page with its title, year and price, and lets the
 * viewer reach the poster by phone, by copying a WeChat id or through in-app chat. newInstance
 * packs the item and its tab data into arguments, onCreate reads them back, and onCreateView
 * builds the views, wires the contact and play buttons and prepares the player through
 * initVideoView. Playback follows page visibility: setUserVisibleHint and onCreateView share
 * timeInit, which stays zero until the first of them runs, and they trigger playback only once it
 * is set. The chat path fetches the item's detail once through okHttpLifeInfo, caches it in
 * lifeInfoItf and lifeInfoJson, then ends in openChat.
 */
package au.com.valtevio.today.fragment.life;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.life.VideoListActivity;
import au.com.valtevio.today.beans.content.LifeCarInfoBean;
import au.com.valtevio.today.beans.content.LifeRentInfoBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.LifeListVedio;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideManager;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.video.KTVideoPlayer;
import au.com.valtevio.today.video.util.ClickCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>描述：列表的视频播放</p>
 */
public class LifeVideoFragment extends Fragment {


    /**
     * Bundle keys under which newInstance stores its arguments and onCreate reads them back; both
     * sides must use the same constant.
     */
    private static final String LIFEVEDIO = "LIFEVEDIO";
    private static final String TABID = "TABID";
    private static final String TNAME = "TNAME";
    private static final String LFETYPE = "LFETYPE";
    /**
     * Icon beside the contact label; onCreateView swaps its drawable to match whichever contact
     * route the item offers.
     */
    private ImageView iconLx;
    private TextView tvTodetail;


    /**
     * The item this page shows, set from arguments in onCreate and read by most methods here, so
     * it must be non-null by the time onCreateView runs.
     */
    private LifeListVedio lifeVedio;
    /**
     * Tab id; 163 and 172 choose the bean type for the detail response, and only 163 can set the
     * avoid flag in the request.
     */
    private int tid;
    private String mTname;
    private String lifetype;

    /**
     * Detail parsed into LifeRentInfoBean or LifeCarInfoBean according to tid; openChat reads the
     * poster's uid from it.
     */
    private LifeInfoInterface lifeInfoItf;
    /**
     * Raw info object from the detail response; once non-null, the contact button skips the fetch
     * and goes straight to openChat.
     */
    private JSONObject lifeInfoJson;
    /**
     * Poster name and avatar read from lifeInfoJson by initLifeInfoField; each is an empty string
     * when its key is absent.
     */
    private String mPutName;
    private String mPutAvatar;
    /**
     * Arguments go in a Bundle rather than fields so the framework can restore them when it
     * rebuilds the fragment through the empty constructor.
     */
    public static LifeVideoFragment newInstance(LifeListVedio video, int tid, String tname, String lfetype) {
        LifeVideoFragment fragment = new LifeVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIFEVEDIO, video);
        args.putInt(TABID, tid);
        args.putString(TNAME, tname);
        args.putString(LFETYPE, lfetype);

        fragment.setArguments(args);
        return fragment;
    }

    public LifeVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, and onCreateView needs lifeVedio, so
        // the fragment must be built through newInstance.
        if (getArguments() != null) {
            lifeVedio = (LifeListVedio) getArguments().getSerializable(LIFEVEDIO);
            tid = getArguments().getInt(TABID);
            mTname = getArguments().getString(TNAME);
            lifetype = getArguments().getString(LFETYPE);

        }
    }



    public TextView title;
    public TextView date;
    public TextView price;
    private TextView tvSixin;

    /**
     * Assigned in onCreateView and released in onDestroy.
     */
    private KTVideoPlayer videoPlayer;

    private View layoutPlaybtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_life_video, container, false);
        title = rootView.findViewById(R.id.tv_title);
        date = rootView.findViewById(R.id.tv_year);
        price = rootView.findViewById(R.id.tv_price);
        tvSixin = rootView.findViewById(R.id.tv_sixin);
        iconLx = rootView.findViewById(R.id.icon_lx);
        tvTodetail = rootView.findViewById(R.id.tv_todetail);
        videoPlayer = rootView.findViewById(R.id.videoView);
        layoutPlaybtn = rootView.findViewById(R.id.layout_playbtn);
        title.setText(lifeVedio.getTitle());
        date.setText(lifeVedio.getYear());
        // An empty price or "0" shows 面议; any other value gets a dollar prefix, so "250" shows
        // $250.
        if (TextUtils.isEmpty(lifeVedio.getPrice()) || "0".equals(lifeVedio.getPrice())) {
            price.setText("面议");
        } else {
            price.setText("$" + lifeVedio.getPrice());

        }
        tvTodetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listing opens by get_iid, while the detail request in getLifeInfoRequestBody
                // sends get_id.
                LifeUtils.openLifeInfo(getActivity(), lifeVedio.get_iid(), tid, mTname, lifetype, "0");
            }
        });

        //设置聊天按钮的文案
        if (!TextUtils.isEmpty(lifeVedio.getPhone())) {
            // Phone takes priority over WeChat, which takes priority over private message; the
            // click handler below tests the same fields in the same order, so the label always
            // matches the action.
            tvSixin.setText("电话");
            iconLx.setImageResource(R.drawable.icons_phone_filled);
        } else if (!TextUtils.isEmpty(lifeVedio.getWeix())) {
            tvSixin.setText("微信");
            iconLx.setImageResource(R.drawable.icons_weixing_filled);
        } else {
            tvSixin.setText("私信");
            iconLx.setImageResource(R.drawable.group_2);
        }

        //点击 发私信，拨打电话，复制微信
        rootView.findViewById(R.id.layout_lx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(lifeVedio.getPhone())) {
                    perform_call(lifeVedio.getPhone());
                } else if (!TextUtils.isEmpty(lifeVedio.getWeix())) {
                    // On the WeChat route the id is copied to the clipboard and nothing is opened.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("复制", lifeVedio.getWeix());
                    // The listener is added before setPrimaryClip so the toast appears once the
                    // clip has actually changed, and it removes itself so a later clipboard change
                    // does not show the message again.
                    cmb.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                        @Override
                        public void onPrimaryClipChanged() {
                            cmb.removePrimaryClipChangedListener(this);
                            Toast.makeText(getActivity(), "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    cmb.setPrimaryClip(mClipData);
                } else {
                    // Later taps reuse the cached detail; the first tap fetches it, and
                    // okHttpLifeInfo then calls openChat itself.
                    if (lifeInfoJson != null) openChat();
                    else okHttpLifeInfo();
                }
            }
        });

        // Both the overlay and the iv_play icon start playback and hide the overlay.
        layoutPlaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay();
                layoutPlaybtn.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay();
                layoutPlaybtn.setVisibility(View.GONE);
            }
        });
        // The player must be set up before autoPlay can run just below.
        initVideoView();
        // If the view is created first, timeInit is 0, so nothing plays and the stamp is set, and
        // a later setUserVisibleHint(true) starts playback. If the page was marked visible first,
        // timeInit is already set and playback starts here, now that the player exists.
        if (0 != timeInit) {
            autoPlay();
        }
        timeInit = System.currentTimeMillis();
        return rootView;
    }

    //打电话
    private void perform_call(String number) {
        // Without CALL_PHONE this tap only requests it, with request code 64 (1 << 6), and places
        // no call.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1 << 6);
        } else {
            // Surrounding whitespace and inner spaces are removed, so " 12 34 " becomes tel:1234;
            // ACTION_CALL places the call directly instead of opening the dialler.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim().replace(" ", "")));
            // A failure to start the call is shown as a toast instead of being thrown.
            try {
                BaseUtils.startActivity(getActivity(), intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Zero until the view is first created or the page first becomes visible; it is only ever
     * compared with zero, and the hooks call autoPlay and stopPlay only once it is non-zero.
     */
    protected long timeInit;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        long timeNow = System.currentTimeMillis();
        // Becoming visible plays and re-stamps timeInit; becoming hidden only stops and leaves the
        // stamp alone, so a hide that comes before any show or view creation does nothing.
        if (isVisibleToUser) {
            if (0 != timeInit) {
                autoPlay();
            }
            timeInit = timeNow;
        } else {
            if (0 != timeInit) {
                stopPlay();
            }
        }
    }

    /**
     * Also hides the play overlay, so callers do not need to; the click handlers hide it again
     * anyway.
     */
    private void autoPlay() {
        videoPlayer.startPlay();
        layoutPlaybtn.setVisibility(View.GONE);
    }


    private void stopPlay() {
        videoPlayer.stopPlay();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player; videoPlayer is assigned in onCreateView, so this relies on a view
        // having been created.
        videoPlayer.release();
    }

    /**
     * <p>描述：初始化视频播放器</p>
     */
    private void initVideoView() {
        // Cover image the player shows before playback; it stays blank when the item has no cover
        // URL, and Glide shows the default banner while loading or on error.
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(lifeVedio.getVideoCover())) {
            GlideApp.with(getContext()).load(GlideManager.getGlideUrl(getContext(), lifeVedio.getVideoCover()))
                    .placeholder(R.drawable.base_load_default_list_banner)
                    .error(R.drawable.base_load_default_list_banner)
                    .fitCenter().dontAnimate().into(imageView);
        }
        // The player is sized to the full screen in pixels, not to its container.
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));

        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            // Start and resume hide the play overlay and stop shows it, which keeps the overlay in
            // step with taps on the player's own controls.
            @Override
            public void onClickStartIcon(String url, Object... objects) {
                layoutPlaybtn.setVisibility(View.GONE);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {
                layoutPlaybtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {
                layoutPlaybtn.setVisibility(View.GONE);
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });
        // The share sheet's targets 1 to 5 (微信, 朋友圈, QQ, 微博, Facebook) share this page's video
        // as VideoListActivity.shareLifeinto does, 6 copies its link; 关闭 (0) and airplay (8) share
        // nothing.
        videoPlayer.setClickCallback(new ClickCallback() {
            @Override
            public void onShare(int which) {
                // The array follows the share-sheet indices, so which = 3 picks targets[2], QQ.
                SHARE_MEDIA[] targets = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.FACEBOOK};
                if (which >= 1 && which <= targets.length) {
                    // The cast means this route works only while the host activity is a
                    // VideoListActivity, whose umShareListener receives the share result.
                    ShareUtils.umengPlatformShare(getActivity(), ((VideoListActivity) getActivity()).umShareListener, lifeVedio.getTitle(), lifeVedio.getAboutMe(), lifeVedio.getVideoCover(), lifeVedio.getPath(), targets[which - 1]);
                } else if (which == 6) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("复制", lifeVedio.getPath()));
                    Toast.makeText(getActivity(), "已复制链接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // initVideo receives the cover image built above along with the same source URL that setUp
        // gets.
        videoPlayer.initVideo(lifeVedio.getVideoSrc(), imageView);
        videoPlayer.hideAll();
        videoPlayer.setUp(lifeVedio.getVideoSrc(), true, "");
        videoPlayer.setShort(true);
    }

    /**
     * Returns the string stored under the key, or "" when the key is missing, the object is null
     * or the read throws for any other reason.
     */
    private String getFieldStr(JSONObject info, String type) {
        String value = "";
        try {
            value = info.getString(type);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Called only from okHttpLifeInfo after a successful parse, so lifeInfoJson is non-null here;
     * it fills the poster fields and then opens the chat.
     */
    private void initLifeInfoField() {
        mPutName = getFieldStr(lifeInfoJson, "put_name");
        mPutAvatar = getFieldStr(lifeInfoJson, "put_avatar");
        openChat();
    }

    /**
     * A new repository is created for each fetch; results are observed on the main thread because
     * openChat shows toasts and starts activities.
     */
    private void okHttpLifeInfo() {
        LifeRepository lifeRepository = new LifeRepository();
        lifeRepository.lifeDetail(getLifeInfoRequestBody(), false)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>() {
            @Override
            protected void active(String data) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonResult = new JSONObject(data).getJSONObject("data");
                    // Any status other than 200 returns silently: no cache is filled and no chat
                    // opens, so the next tap fetches again. Parsing errors are also swallowed by
                    // the catch below, with the same result.
                    if (jsonObject.getInt("status") != 200) {
                        return;
                    }
                    Type jsonType = null;
                    // Only tabs 163 and 172 are given a bean type.
                    if (tid == 163) { //租房
                        jsonType = new TypeToken<LifeRentInfoBean>() {
                        }.getType();
                    } else if (tid == 172) {//汽车
                        jsonType = new TypeToken<LifeCarInfoBean>() {
                        }.getType();
                    }
                    // lifeInfoJson is assigned after the bean is parsed, and openChat reads
                    // put_name and put_avatar from it.
                    lifeInfoItf = gson.fromJson(jsonResult.getJSONObject("info").toString(), jsonType);
                    lifeInfoJson = jsonResult.getJSONObject("info");
                    initLifeInfoField();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds the detail request for this item; only the avoid value is computed, and the other
     * entries come from the item, the tab's lifetype, the login token and the device.
     */
    private Map<String, String> getLifeInfoRequestBody() {
        String avoid = "0";
        // The avoid flag is considered only when the guide_open_chat preference is "true", and
        // only for tab 163.
        if (getContext().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).getString("guide_open_chat", "false").equals("true")) {
            if (tid == 163) {
                String sixin_timesap = getContext().getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE).getString("" + tid, "");
                if (!TextUtils.isEmpty(sixin_timesap)) {
                    // Whole days since the stored timestamp, by integer division by 86,400,000 ms.
                    // A stamp from 3.5 days ago gives 3, which is under 14, so avoid becomes "1";
                    // a stamp from 20 days ago leaves it "0".
                    long day = (System.currentTimeMillis() - Long.valueOf(sixin_timesap)) / (1000 * 3600 * 24);
                    if (day < 14) {
                        // 14个自然日内
                        avoid = "1";
                    }
                } else {
                    // No stored timestamp also counts as inside the window.
                    avoid = "1";
                }
            }
        }

        Map<String, String> paramsJson = new HashMap<>();
        paramsJson.put("id", lifeVedio.get_id());
        paramsJson.put("type", lifetype);
        paramsJson.put("token", LoginUser.TOKEN);
        paramsJson.put("flag", "0");
        paramsJson.put("sbID", BaseUtils.getImei(getContext()));
        paramsJson.put("version", "1110");
        paramsJson.put("avoid", avoid);
        return paramsJson;
    }

    /**
     * Records a click event, refuses anonymous posters, then either opens a one-to-one chat for a
     * logged-in user or asks the user to log in.
     */
    private void openChat() {
        // The event is recorded before any check, so it fires even when the chat is then refused;
        // failures while recording are ignored.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
            jsonObject.put("标题", lifeVedio.getTitle());
            jsonObject.put("板块", "生活");
            jsonObject.put("分类", mTname);
            UserUtils.recordEvent(getContext(), "点击交谈", jsonObject);
        } catch (Exception e) {
        }
        // A null or "0" uid means there is no account to chat with, so only a toast is shown.
        if (lifeInfoItf.getUid() == null || lifeInfoItf.getUid().equals("0")) {
            Toast.makeText(getActivity(), "对方为匿名用户，不可直接交谈", Toast.LENGTH_SHORT).show();
            return;
        }
        if (BaseUtils.isUserLogin(getContext())) {

            // 添加对方为好友
            if (!LifeUtils.hasAddBean(LifeUtils.getChatContacts(getContext()), lifeInfoItf.getUid())) {
                ChatBean clistbean = new ChatBean();
                clistbean.setMemberUid(lifeInfoItf.getUid());
                clistbean.setMemberName(mPutName);
                clistbean.setMemberPhoto(mPutAvatar);
                LifeUtils.saveChatContacts(getActivity(), LifeUtils.getChatContacts(getActivity()),
                        clistbean);
            }
            // mPutName and mPutAvatar come from the last successful fetch, because openChat is
            // reached either right after one or through the cached path.
            ChatUtils.openSingleChat(getActivity(), lifeInfoItf.getUid(), mPutName, mPutAvatar,
                    "LifeContentActivity");
            try {
                UserUtils.setGoogleAnalytics("私信", lifeVedio.getTitle(), lifeVedio.get_id());
            } catch (Exception e) {
            }
        } else {
            // When the user is not logged in, a login prompt is shown and no chat opens.
            new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog).show();
        }

    }

}
