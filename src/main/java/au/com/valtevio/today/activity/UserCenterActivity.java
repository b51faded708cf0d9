/*
 * Shows a user profile page, either the signed-in user's own or another user's picked by the "uid"
 * extra, with a collapsing header, avatar, blurred background, badge and a pager of up to three
 * fragment tabs. onCreate resolves the uid, picks the tab list, registers the login broadcast
 * receiver, builds the views and pager, then fills the header from the signed-in user bean or from
 * a cached-then-fetched UidUserBean. The pager adapter creates publishFragment, and setUserInfo
 * later writes the role into it, so views must be built before any user info is applied. Tab
 * clicks, page swipes and onResume all go through updateTabState so the tab labels follow the
 * pager.
 */
package au.com.valtevio.today.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.activity.user.GrowupLevelDetailActivity;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.user.UidUserBean;
import au.com.valtevio.today.beans.user.UserBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.fragment.CommentFragment;
import au.com.valtevio.today.fragment.FavoriteFragment;
import au.com.valtevio.today.fragment.PublishFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.LoginRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.MenuTabListUtils;
import au.com.valtevio.today.utils.StatusBarUtil;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.lxb.uploadwithprogress.tool.BitmapBlurUtil;
import com.tencent.imsdk.TIMManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Message codes used as Message.what when handleMessage is called directly; only the two
     * GET_UID_INFO codes are dispatched in the switch there.
     */
    private static final int GET_TIM_USERSIG = 1028;
    public static final String TAG = "UserCenterActivity";
    private static final int GET_USERSIG_FAIL = 1029;
    /**
     * Broadcast action that SaveAvatarReceiver listens for, so the avatar is reloaded after the
     * user logs in while this page is open.
     */
    public static final String LOGIN_SUCCESS_ACTION = "au.com.valtevio.today.login.success.ACTION";
    private static final int GET_UID_INFO_SUCCESS = 377;
    private static final int GET_UID_INFO_FAIL = 145;
    private Toolbar toolbar;
    /**
     * Tracks whether headTitle is showing, so showing or hiding the title only touches the view
     * when its state actually changes.
     */
    private boolean titleIsShow;
    private TextView headTitle;
    private TextView tvGrowup;
    private TextView mPostTab;
    private TextView mCommentTab;
    private TextView tv_comment;
    private TextView tv_issue;
    private TextView tv_post;
    private ImageView userAvatar;
    private ImageView mUserBackgroundsAvatar;
    private ViewPager mViewPager;
    private TextView nickyName;
    private UserFragmentAdapter mUserFragmentAdapter;
    /**
     * Registered in setReceiver during onCreate and unregistered in onDestroy; the null check
     * there covers the case where registration never ran.
     */
    private SaveAvatarReceiver saveAvatarReceiver;
    public static final String LOGOUT_SUCCESS_ACTION = "au.com.valtevio.today.logout.success.ACTION";
    private TextView m_tv_join_days;
    private TextView m_tv_aboutme;
    private TextView m_tv_publish_tab;
    private ImageView m_iv_edit_aboutme;
    private ImageView m_iv_v;
    private List<NewsNaviBean> mTabList;
    private PublishFragment publishFragment;
    /**
     * Raw "position" extra; initView maps "0", "1" or "2" to a pager page and falls back to page 0
     * for anything else, including null.
     */
    private String tabTag;
    /**
     * True when the shown uid equals the signed-in user's uid; it decides the tab list, hides the
     * post tab for other users and gates avatar reloads on login.
     */
    boolean isSelf = true;
    /**
     * Avatar URL of the shown user, taken from the user bean or the server reply; tapping the
     * avatar opens it full size only when it is non-empty.
     */
    private String filename = "";
    /**
     * Uid whose profile is shown; after onCreate it is never empty, because it falls back to the
     * signed-in user's uid.
     */
    private String mCommentUid = "";
    /**
     * Set only from a successful GET_UID_INFO_SUCCESS message, so it stays null on one's own page,
     * and the chat button is hidden there.
     */
    private UidUserBean uidUserBean;
    private boolean isCollected = false;
    private String role = "我";//我 男：他  女：她

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: mCommentUid and tabTag must be set before initView, because the
        // pager adapter and the initial page read them, and initView must come before user info is
        // applied, because setUserInfo writes into publishFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initStatusBar();
        StatusBarUtil.statusBarDarktMode(this);
        if (getIntent().getExtras() != null) {
            // Three lookups in turn: the extras bundle, the intent string extra, then the
            // signed-in user's uid, so a missing or empty "uid" means "show my own page".
            mCommentUid = getIntent().getExtras().getString("uid", "");
        }
        if (BaseUtils.isEmptyStr(mCommentUid)) {
            mCommentUid = getIntent().getStringExtra("uid");
        }
        if (BaseUtils.isEmptyStr(mCommentUid)) {
            mCommentUid = LoginUser.LOGIN_USER_BEAN.getUid();
        }

        if (getIntent()!=null){
            tabTag=getIntent().getStringExtra("position");
        }
        // Own pages and other users' pages get different tab lists, and the adapter builds one
        // fragment per recognised tab id in that list.
        isSelf = mCommentUid.equals(LoginUser.LOGIN_USER_BEAN.getUid());
        mTabList = isSelf ? MenuTabListUtils.getMyPublishTabBeanList() : MenuTabListUtils.getPublishTabBeanList();

        setReceiver();
        initView();
        setViewColorAsTheme(MainActivity.APP_THEME_SELECTOR_COLOR);
        // Another user's data comes from cache and network asynchronously; one's own data is
        // already in the signed-in user bean and is applied at once.
        if (!mCommentUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
            okHttpUidUserInfo(mCommentUid);
        } else {
            initUserInfo();

        }
        if (!isSelf){
            mPostTab.setVisibility(View.GONE);

        }
    }

    /**
     * On KitKat the status bar is made translucent and the root child stops fitting system
     * windows; on Lollipop and later that flag is cleared again and the layout is stretched under
     * a transparent status bar instead. Any exception is swallowed, so the page still opens with
     * the default bar.
     */
    protected void initStatusBar() {
        try {
            //4.4以上支持状态栏变透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The first child of the content frame is the inflated activity layout, so this
                // must run after setContentView.
                ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
                ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
                ViewCompat.setFitsSystemWindows(mChildView, false);
                mChildView.setClipToPadding(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // 布局延伸至状态栏下方
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                getWindow().setStatusBarColor(Color.TRANSPARENT);

            }
        } catch (Exception ex) {

        }
    }
    /**
     * Binds views, wires clicks, builds the pager and links the app bar offset to the toolbar's
     * background alpha; it needs mTabList and tabTag to be set already.
     */
    private void initView() {
        mPostTab = (TextView) findViewById(R.id.tab_post_title);
        mCommentTab = (TextView) findViewById(R.id.tab_comment_title);
        m_tv_publish_tab=(TextView)findViewById(R.id.tab_my_publish);
        TextView send_message = (TextView)findViewById(R.id.send_message);
        // These look up the same ids as mCommentTab, m_tv_publish_tab and mPostTab; setUserInfo
        // rewrites their labels with the role word through these references.
        tv_comment=(TextView)findViewById(R.id.tab_comment_title);
        tv_issue=(TextView)findViewById(R.id.tab_my_publish);
        tv_post=(TextView)findViewById(R.id.tab_post_title);
        headTitle = findViewById(R.id.head_title);
        tvGrowup = findViewById(R.id.tv_growup);
        mPostTab.setOnClickListener(this);
        mCommentTab.setOnClickListener(this);
        m_tv_publish_tab.setOnClickListener(this);
        nickyName = (TextView) findViewById(R.id.nicky_name);
        nickyName.setOnClickListener(this);
        // The send-message button only makes sense for someone else, so it is made invisible on
        // one's own page and keeps its space in the layout.
        if (!mCommentUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())){
            send_message.setVisibility(View.VISIBLE);
        }else {
            //我个人空间隐藏聊天
            send_message.setVisibility(View.INVISIBLE);
        }
        send_message.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.userAvatar);
        userAvatar.setOnClickListener(this);
        mUserBackgroundsAvatar = (ImageView) findViewById(R.id.user_backgrounds_avatar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mUserFragmentAdapter = new UserFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mUserFragmentAdapter);
        // A limit of 3 keeps all tab fragments alive off-screen, and together with the empty
        // destroyItem in the adapter, switching tabs never tears a page down.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        m_tv_join_days = (TextView) findViewById(R.id.tv_join_days);
        m_tv_aboutme = (TextView) findViewById(R.id.tv_aboutme);
        m_iv_edit_aboutme = (ImageView) findViewById(R.id.iv_edit_aboutme);
        m_iv_edit_aboutme.setOnClickListener(this);
        m_iv_v = (ImageView) findViewById(R.id.iv_v);
        m_iv_v.setVisibility(View.GONE);

        // Unknown values such as "5" land in the final else and show page 0, the same as an empty
        // extra.
        if (BaseUtils.isEmptyStr(tabTag)){
            tabTag="0";
        } if (tabTag.equals("0")){
            mViewPager.setCurrentItem(0);
        }else if (tabTag.equals("1")){
            mViewPager.setCurrentItem(1);
        }else if (tabTag.equals("2")){
            mViewPager.setCurrentItem(2);
        }else {
            mViewPager.setCurrentItem(0);
        }
        toolbar = findViewById(R.id.toolbar);
        AppBarLayout mAppBarLayout=findViewById(R.id.app_bar);
        // verticalOffset runs from 0 (fully expanded) down to minus the total scroll range. For
        // example, with a range of 400 and an offset of -200, the fraction is 0.5, so the toolbar
        // colour gets half its alpha.
        mAppBarLayout. addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.sydney_color), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            }
        });

    }
    /**
     * 根据渐变百分比改变颜色透明度
     *
     * @param fraction 百分比
     */
    public int changeAlpha(int color, float fraction) {
        // Scales only the alpha channel and keeps the RGB values. For a fully opaque colour (alpha
        // 255), a fraction of 0.5 gives 127 and hides the title; a fraction of 1.0 gives 255,
        // which is above 250, so the title shows once the header is almost fully collapsed.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        // Besides returning the colour, this call switches the head title on and off, so every
        // offset callback also updates title visibility.
        if (alpha>250){
            shwoTitle();
        }else {
            hideTitle();
        }
        return Color.argb(alpha, red, green, blue);

    }
    private void shwoTitle(){
        if (!titleIsShow){
            headTitle.setVisibility(View.VISIBLE);
            titleIsShow = true;

        }

    }
    private void hideTitle(){
        if (titleIsShow){
            headTitle.setVisibility(View.GONE);
            titleIsShow = false;

        }

    }

    /**
     * Fills the header from the signed-in user bean; it does nothing when BaseUtils reports no
     * login, and it is also the path used for one's own page.
     */
    public void initUserInfo() {
        LogUtils.logi(TAG, "initUserInfo 用户头像 path", LoginUser.LOGIN_USER_BEAN.getPhoto());

        if (BaseUtils.isUserLogin(this)) {
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getNickyname())) {
                nickyName.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
                headTitle.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
            }
            if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getPhoto())) {
                // filename keeps its previous value when the bean's photo is empty, so the avatar
                // viewer and setAvatar use the last known URL.
                filename = LoginUser.LOGIN_USER_BEAN.getPhoto();

            }

            if (!BaseUtils.isEmptyStr(filename)) {
                setAvatar();
            }

            // setUserInfo hides the edit icon for every entity, so the block after it must run
            // afterwards to show the edit icon again on one's own page when the user is not
            // verified.
            setUserInfo(LoginUser.LOGIN_USER_BEAN);
            // m_iv_v is made visible or hidden by BaseUtils.addVItem inside setUserInfo, so its
            // visibility here marks a verified account, which shows the certification text and
            // cannot be edited.
            if (m_iv_v.getVisibility() == View.VISIBLE) {
                m_iv_edit_aboutme.setVisibility(View.GONE);
                m_tv_aboutme.setText("平台认证:"+ LoginUser.LOGIN_USER_BEAN.getAboutme());
            } else {
                m_iv_edit_aboutme.setVisibility(View.VISIBLE);
                if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getAboutme())) {
                    m_tv_aboutme.setText("简介:"+ LoginUser.LOGIN_USER_BEAN.getAboutme());
                } else {
                    m_tv_aboutme.setText("编辑简介:");
                }
            }

        }

    }

    /**
     * Accepts either bean type because own and other-user data come as different classes; any
     * other type returns before touching the views.
     */
    private void setUserInfo(Serializable entity) {

        long joinDays = 0;
        String gender = "";
        String level_title="";
        if (entity instanceof UidUserBean) {
            UidUserBean entity1 = (UidUserBean) entity;
            String created = entity1.getCreated();
            if (!TextUtils.isEmpty(created)) {
                // created is parsed as a long and passed to UserUtils.getJoinDays; a non-numeric
                // string throws NumberFormatException, and an empty one leaves joinDays at 0.
                joinDays = Long.valueOf(created);
            }
            gender = entity1.getGender();
            BaseUtils.addVItem(entity1.getVitem(), this, m_iv_v);
            level_title=entity1.getLevel_title();
        } else if (entity instanceof UserBean) {
            UserBean entity1 = (UserBean) entity;
            String created = entity1.getCreated();
            if (!TextUtils.isEmpty(created)) {
                joinDays = Long.valueOf(created);
            }
            gender = entity1.getGender();
            BaseUtils.addVItem(entity1.getVitem(), this, m_iv_v);
            level_title=entity1.getLevel_title();
        } else {
            return;
        }
        m_tv_join_days.setText("加入「今日澳洲App」" + UserUtils.getJoinDays(joinDays));

        BaseUtils.gradientRadius(getApplicationContext(), tvGrowup, "#FCF8EB", BaseUtils.dip2px(getApplicationContext(), 20f));
        tvGrowup.setText(level_title);
        tvGrowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(UserCenterActivity.this,GrowupLevelDetailActivity.class);
                BaseUtils.startActivity(UserCenterActivity.this,intent);
            }
        });

        // Any label other than the male one, including an empty gender, gets the woman icon and
        // the female role word.
        String sex_flag = TidUtils.getLabelByTid(gender);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sex_man);
        if (!sex_flag.equals("男")) {
            drawable = ContextCompat.getDrawable(this, R.drawable.sex_woman);
        }
        // On another user's page, the three tab labels are prefixed with the role word chosen from
        // the gender label; on one's own page the labels stay as laid out and the role is the
        // first-person word.
        if(!mCommentUid.isEmpty()){
            if (!mCommentUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())){
                role = sex_flag.equals("男")?"他":"她";
                tv_comment.setText(role+"的评论");
                tv_issue.setText(role+"的发布");
                tv_post.setText(role+"的帖子");
            }else {
                role = "我";
            }
        }
        // publishFragment is created by the pager adapter for tab id 1, so this relies on initView
        // having built the adapter first.
        publishFragment.setRole(role);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's bounds are
        // set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nickyName.setCompoundDrawables(null, null, drawable, null);

        // In these branches the edit icon is always hidden; for one's own page, initUserInfo turns
        // it back on after this call returns.
        if (entity instanceof UidUserBean) {
            if (m_iv_v.getVisibility() == View.VISIBLE) {
                m_iv_edit_aboutme.setVisibility(View.GONE);
                m_tv_aboutme.setText("平台认证:"+((UidUserBean) entity).getAboutme());
            } else {
                m_iv_edit_aboutme.setVisibility(View.GONE);
                if (!BaseUtils.isEmptyStr(((UidUserBean) entity).getAboutme())) {
                    m_tv_aboutme.setText("简介:"+((UidUserBean) entity).getAboutme());
                } else {
                    m_tv_aboutme.setText("TA什么都没说");

                }
            }

        } else if (entity instanceof UserBean) {
            if (m_iv_v.getVisibility() == View.VISIBLE) {
                m_iv_edit_aboutme.setVisibility(View.GONE);
                m_tv_aboutme.setText("平台认证:"+((UserBean) entity).getAboutme());
            } else {
                m_iv_edit_aboutme.setVisibility(View.GONE);
                if (!BaseUtils.isEmptyStr(((UserBean) entity).getAboutme())) {
                    m_tv_aboutme.setText("简介:"+((UserBean) entity).getAboutme());
                } else {
                    m_tv_aboutme.setText("TA什么都没说");

                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies tab styling for the current page, since the pager can change page while the
        // activity is in the background.
        updateTabState(mViewPager.getCurrentItem());
        if (mCommentUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
            // Refreshes the verified badge from the signed-in user bean on one's own page; on
            // other pages, the badge and edit icon are forced hidden here.
            BaseUtils.addVItem(LoginUser.LOGIN_USER_BEAN.getVitem(), this, m_iv_v);
        } else {
            m_iv_v.setVisibility(View.GONE);
            m_iv_edit_aboutme.setVisibility(View.GONE);
        }

    }

    private void setReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGIN_SUCCESS_ACTION);
        saveAvatarReceiver = new SaveAvatarReceiver();
        registerReceiver(saveAvatarReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1638 is the request code used when opening the about-me editor in onClick, and a
        // returned non-empty "aboutme" replaces the intro text right away. Every other result is
        // passed to UMShareAPI so share callbacks still arrive.
        if(requestCode==1638 && resultCode==RESULT_OK){
            String aboutme=data.getStringExtra("aboutme");
            if (!BaseUtils.isEmptyStr(aboutme)){
                m_tv_aboutme.setText("简介:"+aboutme);
            }


        }else {

            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Decodes a bitmap from a local file path; BitmapFactory returns null if the file cannot be
     * decoded.
     */
    private Bitmap getBitmapFromFile(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Opens the about-me editor with request code 1638, which onActivityResult checks for,
            // and uses a push-left entry animation.
            case R.id.iv_edit_aboutme:
                Intent intent1= new Intent(UserCenterActivity.this, UserEditAboutmeActivity.class);
                startActivityForResult(intent1,1638);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                break;
            case R.id.send_message:
                // Chatting needs a login and a loaded uidUserBean; if the other user's info has
                // not arrived yet, the tap does nothing.
                if (BaseUtils.isUserLogin(this)) {
                    if(uidUserBean!=null && uidUserBean.getUid()!=null) {
                        List<ChatBean> list = LifeUtils.getChatContacts(this);
                        //聊天联系人列表未添加此联系人则添加
                        if (!LifeUtils.hasAddBean(list, uidUserBean.getUid())) {
                            ChatBean chatBean = new ChatBean();
                            chatBean.setMemberUid(uidUserBean.getUid());
                            chatBean.setMemberName(uidUserBean.getNickyname());
                            chatBean.setMemberPhoto(uidUserBean.getPhoto());
                            LifeUtils.saveChatContacts(this, LifeUtils.getChatContacts(this), chatBean);
                        }
                        // The chat screen opens only when the IM SDK reports a logged-in user, so
                        // the contact may be saved without a chat being opened.
                        if (!BaseUtils.isEmptyStr(TIMManager.getInstance().getLoginUser())) {
                            ChatUtils.openSingleChat(this, uidUserBean.getUid(), uidUserBean.getNickyname(), uidUserBean.getPhoto(),TAG);
                        }
                    }
                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this,
                            R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
            case R.id.userAvatar:
                // Opens the full-size viewer with a one-item list holding the avatar URL; it does
                // nothing while filename is still empty.
                String imgPath = filename;
                if (!BaseUtils.isEmptyStr(imgPath)) {
                    Intent intent3 = new Intent(this, MaxPictureActivity.class);
                    intent3.putExtra("pos", 1);
                    ArrayList<String> imageAddresses = new ArrayList<>();
                    imageAddresses.add(imgPath);
                    intent3.putStringArrayListExtra("imageAddress",imageAddresses);
                    BaseUtils.startActivity(this, intent3);
                }
                break;
            // Each tab label styles itself first and then scrolls the pager; onPageSelected will
            // call updateTabState again with the same index, which is harmless.
            case R.id.tab_comment_title:
                updateTabState(0);
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.tab_my_publish:
                updateTabState(1);
                mViewPager.setCurrentItem(1,true);
                break;
            case R.id.tab_post_title:
                updateTabState(2);
                mViewPager.setCurrentItem(2, true);
                break;


            default:
                break;
        }
    }

    /**
     * Scales the bitmap to the screen width while keeping its aspect ratio. For example, on a
     * screen 1080 pixels wide, a 540x300 bitmap gets a scale of 2.0 and becomes 1080x600.
     */
    private Bitmap getEnlargeBitmap(Bitmap bitmap) {
        float screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int drawableWidth = bitmap.getWidth();
        int drawableHeight = bitmap.getHeight();
        float scale = screenWidth / drawableWidth;
        return Bitmap.createScaledBitmap(bitmap, (int) screenWidth, (int) (drawableHeight * scale), false);
    }

    @Override
    public void onPageSelected(int position) {
        updateTabState(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The selected tab gets the selected state, 16sp and fake bold; the other two go back to 14sp
     * and normal weight. An index outside 0 to 2 changes nothing.
     */
    private void updateTabState(int pos) {
        if (0 == pos) {
            mCommentTab.setSelected(true);
            mCommentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
            mCommentTab.getPaint().setFakeBoldText(true);
            m_tv_publish_tab.setSelected(false);
            m_tv_publish_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            m_tv_publish_tab.getPaint().setFakeBoldText(false);
            mPostTab.setSelected(false);
            mPostTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            mPostTab.getPaint().setFakeBoldText(false);
        } else if (1 == pos) {
            m_tv_publish_tab.setSelected(true);
            m_tv_publish_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
            m_tv_publish_tab.getPaint().setFakeBoldText(true);
            mCommentTab.setSelected(false);
            mCommentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            mCommentTab.getPaint().setFakeBoldText(false);
            mPostTab.setSelected(false);
            mPostTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            mPostTab.getPaint().setFakeBoldText(false);
        } else if (2 == pos) {
            mPostTab.setSelected(true);
            mPostTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
            mPostTab.getPaint().setFakeBoldText(true);
            mCommentTab.setSelected(false);
            mCommentTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            mCommentTab.getPaint().setFakeBoldText(false);
            m_tv_publish_tab.setSelected(false);
            m_tv_publish_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            m_tv_publish_tab.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * colorId is a colour state list resource, so the text colour follows the selected state that
     * updateTabState sets on these labels.
     */
    private void setViewColorAsTheme(int colorId) {
        mPostTab.setTextColor(getResources().getColorStateList(colorId));
        mCommentTab.setTextColor(getResources().getColorStateList(colorId));
    }

    // 当前进程是否为应用主进程
    private boolean shouldMiInit() {
        // Returns true only if some running process has both this pid and a name equal to the
        // package name, which is how the default main process is named.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds one fragment per entry in mTabList, choosing the type from the entry's numeric tid;
     * tids other than 0, 1 and 2 add no page. Integer.parseInt throws if a tid is not a number.
     */
    private class UserFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public UserFragmentAdapter(FragmentManager fm) {
            super(fm);
            for (int i = 0; i < mTabList.size(); i++) {
                int tabTag = Integer.parseInt(mTabList.get(i).getTid());
                switch (tabTag) {
                    case 0:
                        CommentFragment commentFragment = new CommentFragment();
                        // The comment and publish fragments get the shown uid so they list that
                        // user's content; the favorite fragment gets no uid.
                        commentFragment.setUid(mCommentUid);
                        fragments.add(commentFragment);
                        break;
                    case 1:
                        publishFragment = new PublishFragment();
                        publishFragment.setUid(mCommentUid);
                        fragments.add(publishFragment);
                        break;
                    case 2:
                        FavoriteFragment favoriteFragment = new FavoriteFragment();
                        fragments.add(favoriteFragment);
                        break;


                    default:
                        break;
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside mTabList even if the position passed in is past
            // its end.
            return mTabList.get(position % mTabList.size()).getName();
        }

        /**
         * Left empty so fragments are never removed when they leave the offscreen window, which
         * keeps each tab's state for the life of the activity.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }



    //login success then set avatar bitmap;
    private class SaveAvatarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login action is registered in setReceiver, and the avatar is reloaded only
            // on one's own page, because another user's avatar does not depend on who is logged
            // in.
            if (intent.getAction().equals(LOGIN_SUCCESS_ACTION)) {
                LogUtils.logi(TAG, "SaveAvatarReceiver 登录成功");
                if (isSelf) {
                    setAvatar();
                }


            }
        }
    }
    /**
     * Always reads the photo from the signed-in user bean, not from filename, so it is only meant
     * for one's own page. It starts two Glide loads of the same URL: one for the blurred
     * background and one for the circular avatar with a thin white border.
     */
    private void setAvatar() {
        String imgPath = LoginUser.LOGIN_USER_BEAN.getPhoto();

        if (!BaseUtils.isEmptyStr(imgPath)) {
            GlideApp.with(this)
                    .asBitmap()
                    .load(imgPath)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {


                            // BitmapBlurUtil blurs off the main thread and posts the result back
                            // as msg.obj; this Handler is created inside the Glide callback, which
                            // runs on the main thread, so setImageBitmap runs there too.
                            BitmapBlurUtil.addTask(resource, new Handler(){

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Bitmap bitmap= (Bitmap) msg.obj;
                                    mUserBackgroundsAvatar.setImageBitmap(bitmap);
                                    LogUtils.logi(TAG, "setAvatar 设置大背景头像");
                                }
                            });

                        }
                    });
            // The border is 0.5dp converted to pixels; DiskCacheStrategy.RESOURCE caches the
            // transformed circle rather than the source image.
            GlideApp.with(this)
                    .load(imgPath)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(this, BaseUtils.dip2px(this, 0.5f), getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(userAvatar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveAvatarReceiver != null) {
            this.unregisterReceiver(saveAvatarReceiver);
        }
    }

    /**
     * Called directly from the Rx subscriber instead of through a Handler; the isFinishing check
     * stops view updates after the user has left the page.
     */
    public void handleMessage(Message msg) {
        if (isFinishing())
            return;
        switch (msg.what) {
            case GET_UID_INFO_SUCCESS:
                // May run twice for one visit, once with cached data and once with the server
                // reply, so every step here overwrites the views rather than adding to them.
                uidUserBean = (UidUserBean) msg.obj;
                setUserInfo(uidUserBean);
                if (!BaseUtils.isEmptyStr(uidUserBean.getNickyname())) {
                    nickyName.setText(uidUserBean.getNickyname());
                    headTitle.setText(uidUserBean.getNickyname());
                }

                if (!BaseUtils.isEmptyStr(uidUserBean.getPhoto())){
                    filename = uidUserBean.getPhoto();

                }

                // This load applies the circle transform before the blur, so the background is a
                // blurred version of the round avatar, and userAvatar is set in the same callback.
                if(!BaseUtils.isEmptyStr(filename)) {
                    //从服务器上获取图片
                    GlideApp.with(this)
                            .asBitmap()
                            .load(filename)
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(this))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    userAvatar.setImageBitmap(resource);
                                    BitmapBlurUtil.addTask(resource, new Handler(){
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            Bitmap bitmap= (Bitmap) msg.obj;
                                            mUserBackgroundsAvatar.setImageBitmap(bitmap);
                                            LogUtils.logi(TAG, "mUserBackgroundsAvatar 设置大背景头像");
                                        }
                                    });

                                }
                            });
                }
                break;

            case GET_UID_INFO_FAIL:
                break;

            default:
                break;
        }

    }

    /**
     * Reads the user's JSON saved by an earlier okHttpUidUserInfo call and turns it back into a
     * UidUserBean. When nothing is cached, it emits an empty bean, which the subscriber in
     * okHttpUidUserInfo accepts only if getUid() is non-null.
     */
    private Flowable<UidUserBean> infoFromCache(String uid) {
        return Flowable.just(uid)
                .map(s -> {
                    String oldInfo = HistoryDataSource.getInstance(getApplication()).getUserInfo(s);
                    if(oldInfo != null)
                    {
                        Gson gson = new Gson();
                        UidUserBean cacheBean = gson.fromJson(oldInfo, UidUserBean.class);
                        return cacheBean;
                    }else{
                        return new UidUserBean();
                    }
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Sends uid, device id and token to the info endpoint; each reply is saved to
     * HistoryDataSource as JSON before it reaches the screen, so the next visit can show it from
     * cache.
     */
    private void okHttpUidUserInfo(final String uid)
    {
        Map<String, String> mapMsg = new HashMap<String, String>();
        mapMsg.put("uid", uid);
        mapMsg.put("sbID", BaseUtils.getImei(this));
        mapMsg.put("token", LoginUser.TOKEN);

        final LoginRepository repository = new LoginRepository();
        Flowable<UidUserBean> flowable = repository.info(mapMsg)
                .doOnNext(new Consumer<UidUserBean>() {
                    @Override
                    public void accept(UidUserBean myInfo) throws Exception {
                        HistoryDataSource.getInstance(getApplication()).setUserInfo(uid, new Gson().toJson(myInfo));
                    }
                })
                .subscribeOn(Schedulers.io());

        // merge subscribes to the cache read and the network call at the same time, each on its
        // own scheduler, so either may arrive first. Both go to the main thread and through the
        // same handleMessage path.
        Flowable.merge(infoFromCache(uid), flowable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<UidUserBean>() {
                    @Override
                    protected void active(UidUserBean myInfo) {
                        if(myInfo.getUid() != null)
                        {
                            Message msg = new Message();
                            msg.what = GET_UID_INFO_SUCCESS;
                            msg.obj = myInfo;
                            handleMessage(msg);
                        }
                    }
                });
    }



    private int getStatusBarHeight() {
        try {
            // Reads the hidden status_bar_height dimen id by reflection, then resolves it to
            // pixels through this app's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            return 32;   //32dp为一般状态栏高度
        }
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they are:
     * "|=" turns it on and "&= ~bits" turns it off.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        LogUtils.logi(TAG, "状态栏高度 status height = "+getStatusBarHeight());
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Glide transformation that cuts a centred square out of the bitmap and draws it as a circle.
     * The three-argument constructor also strokes a semi-transparent ring; the one-argument
     * constructor leaves mBorderPaint null, so no ring is drawn.
     */
    public static class GlideCircleTransform extends BitmapTransformation {

        private float mBorderWidth;
        private Paint mBorderPaint;

        public GlideCircleTransform(Context context) {
            super();
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super();
            this.mBorderWidth = borderWidth;
            this.mBorderPaint = new Paint();
            this.mBorderPaint.setDither(true);
            this.mBorderPaint.setAntiAlias(true);
            this.mBorderPaint.setColor(borderColor);
            this.mBorderPaint.setStyle(Paint.Style.STROKE);
            // setAlpha(100) overrides the alpha of the given border colour, so even a fully opaque
            // white is drawn at partial opacity.
            this.mBorderPaint.setAlpha(100);
            this.mBorderPaint.setStrokeWidth(this.mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // The side of the square is the shorter edge minus half the border width, and x and y
            // centre it. For example, a 200x100 source with a 2px border gives size 99, x 50 and y
            // 0.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // TODO this could be acquired from the pool too
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A bitmap is reused from Glide's pool when one of that size and config is free;
            // otherwise a new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the square's pixels, and CLAMP repeats edge pixels if the circle
            // reaches past them, so drawing a circle of radius size/2 gives a round crop.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            if (mBorderPaint != null) {
                // The ring is pulled inward by half the stroke width so the full stroke stays
                // inside the bitmap. With size 99 and a 2px border, r is 49.5 and the ring radius
                // is 48.5.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }

            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

}
