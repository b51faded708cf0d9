package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.UserUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import org.json.JSONObject;

/**
 * Shows one life-info post with its price, contact rows, call and SMS actions, owner menus and a
 * popup ad.
 */
public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {
    private LifeInfoInterface lifeInfoItf;
    private JSONObject lifeInfoJson;
    private GuideAdBean mPopads;//弹窗
    private String mPrice = "";//Price
    private String mMobilePhoneNum = "";//手机号
    private String mTelephoneNum = "";//固话
    private String mDetailEmail = "";
    private String mDetailQQ = "";
    private String mDetailWeixin = "";
    private int mTid = 163;//类型
    private String mTitle = "";//标题，用于google统计
    private String _id;
    private boolean isEmail = false;
    private boolean isHouseRental = false;//是否是租房
    private boolean isCarSales = false;//是否是售车
    private boolean isRecruitInfo = false;//是否是招聘

    private String lifeInfoUid;//本条信息的uid

    /**
     * Controls whether the delete/modify menu and the top-promotion block are shown to a logged-in
     * user.
     */
    private boolean isMyPublish;//本条信息是否是自己发布的
    private TextView mContentTextView;
    private View mLifeContentScrollview;
    private TextView mApplyJobBtn;
    private LinearLayout mIMChatBtn;
    private View mMainContentView;
    private View mShareFavoriteMenu;
    private View mDeleteModifyMenu;
    private View mBeingTopContent;
    private TextView mDeleteBtn;
    private View mBottomFunContent;
    private View mPriceSource;

    /**
     * 电话
     */
    private void perform_call(String phoneNumber) {

        Log.i("jianggm", "LifeContentActivity, perform call phoneNumber = " + phoneNumber);
        // 如果获取系统呼叫电话权限失败
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Keep CALL_PHONE first in this array, because the result handler reads index 0 as the
            // call permission.
            String perms[] = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
            // The result for code 64 arrives in onRequestPermissionsResult, which places the call
            // itself; returning here means this tap dials nothing.
            ActivityCompat.requestPermissions(this, perms, 64);
            return;
        }

        // 如果有呼叫电话的权限
        Intent call_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.trim().replace(" ", "")));
        try {
            BaseUtils.startActivity(LifeContentActivity.this, call_intent);
            // Runs only if starting the call did not throw.
            okHttpUserBottom();
        } catch (Exception e) {
            Toast.makeText(LifeContentActivity.this, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int request_code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(request_code, permissions, grantResults);

        Log.i("jianggm", "LifeContentActivity, requestCode = " + request_code);
        if (request_code == 64) {
            // Only grantResults[0] is checked. That is CALL_PHONE because it is first in perms, so
            // a refused READ_CONTACTS does not stop the call.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("jianggm", "LifeContentActivity, 用户同意了打电话的请求");
                // The number dialled after a grant is chosen again here, not taken from the tapped
                // row: the mobile wins over the landline when both are set.
                String callNumber = null;
                if (!isEmptyStr(mMobilePhoneNum)) {
                    callNumber = mMobilePhoneNum;
                } else {
                    if (isEmptyStr(mTelephoneNum)) {
                        Toast.makeText(LifeContentActivity.this, "没有联系号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callNumber = mTelephoneNum;
                }
                if (isEmptyStr(callNumber))
                    return;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber.trim().replace(" ", "")));
                try {
                    BaseUtils.startActivity(LifeContentActivity.this, intent);
                    //google统计拨电话
                    try {
                        UserUtils.setGoogleAnalytics("拨打电话", mTitle, _id);
                    } catch (Exception e) {
                        LogUtils.logi("LifeContentActivity", "打电话统计出错");
                    }
                } catch (Exception e) {
                    Toast.makeText(LifeContentActivity.this, "您目前无法拨打电话!", Toast.LENGTH_SHORT).show();
                }

            } else {
                // 用户不同意，提示用户
                Toast.makeText(LifeContentActivity.this, "App没打开电话权限", Toast.LENGTH_SHORT).show();

                Log.i("jianggm", "LifeContentActivity, 用户没同意打电话的权限");
            }

        }
    }

    /**
     * 短信
     *
     * @param phoneNumber
     */
    private void perform_sms(String phoneNumber) {

        Log.i("jianggm", "LifeContentActivity, perform sms phoneNumber = " + phoneNumber);

        // Unlike the call path, the number is not trimmed; only spaces are removed.
        Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber.replace(" ", "")));
        try {
            startActivity(sms_intent);
            okHttpUserBottom();
            //google统计发送消息
            try {
                UserUtils.setGoogleAnalytics("短信", mTitle, _id);
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "短信统计出错");
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(LifeContentActivity.this, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示弹出窗口给用户选择
     *
     * @param phonenumber
     */
    private void contactOwner(final String phonenumber) {

        // Offers a phone call or an SMS to the given number.
        final Dialog contact_dialog = new Dialog(LifeContentActivity.this);
        contact_dialog.setContentView(R.layout.dialog_contact_type);
        contact_dialog.setTitle("联系对方");

        TextView call = (TextView) contact_dialog.findViewById(R.id.phone_call);
        call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                perform_call(phonenumber);
            }
        });
        TextView sms = (TextView) contact_dialog.findViewById(R.id.sms_send);
        sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                perform_sms(phonenumber);
            }
        });
        contact_dialog.show();
    }

    private void setWechat(String wechat) {

        final PopupMenu popupMenu = new PopupMenu(LifeContentActivity.this, mContentTextView);
        popupMenu.inflate(R.menu.pop_up_copy);

        mDetailWeixin = (String) LifeContentActivity.this.mContentTextView.getText();
        LifeContentActivity.this.mContentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same PopupMenu is reused; its item listener is set again on every tap before
                // show.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.copy_item:
                                ClipboardManager clipboardManager = (ClipboardManager) LifeContentActivity.this.getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("复制", LifeContentActivity.this.mContentTextView.getText());
                                clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                    @Override
                                    public void onPrimaryClipChanged() {
                                        Toast.makeText(LifeContentActivity.this, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                clipboardManager.setPrimaryClip(clip);
                                // Returning true consumes the copy item; other items fall through
                                // to false.
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });


    }

    /**
     * @param id
     * @param content
     */
    private void setText(int id, String content) {
        // A null or empty value shows as an empty field.
        content = isEmptyStr(content) ? "" : content;
        TextView contentText = (TextView) LifeContentActivity.this.findViewById(id);
        // Ids not present in the current layout are skipped silently.
        if (contentText == null) {
            return;
        }
        contentText.setText(content);

    }


    /**
     * 显示生活信息内容视图
     */

    private void upLifeInfoViewVisibility() {
        mShareFavoriteMenu.setVisibility(View.VISIBLE);
        mBottomFunContent.setVisibility(View.VISIBLE);
        findViewById(R.id.front).setVisibility(View.VISIBLE);
        mLifeContentScrollview.setVisibility(View.VISIBLE);
        this.mDeleteModifyMenu.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        // For sold-out posts the button toggles: a status ending in "1" offers 下架, anything else
        // offers 恢复.
        if (lifeInfoJson.optInt("is_soldout") == 1) {
            mDeleteBtn.setText(lifeInfoItf.getStatus().endsWith("1") ? "下架" : "恢复");
        } else {
            mDeleteBtn.setText("删除");
        }
        // Logged-out users always see the top-promotion block; logged-in users see it only on
        // their own posts.
        if (!BaseUtils.isUserLogin(this)) {
            mBeingTopContent.setVisibility(View.VISIBLE);
        } else {
            mBeingTopContent.setVisibility(isMyPublish ? View.VISIBLE : View.GONE);
        }
        if (mIMChatBtn != null) {
            // lifeInfoUid must be set before this runs. Chat is disabled on the viewer's own post.
            if (lifeInfoUid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
                mIMChatBtn.setEnabled(false);
            } else {
                mIMChatBtn.setEnabled(true);
            }
        }
        mMainContentView.invalidate();

        //检查防骗
        openDefraudRemindDialog();
        //弹出广告窗口
        openPopadsDialog();
    }


    /**
     * 弹窗广告
     */
    private void openPopadsDialog() {
        // No dialog is built when there is no ad or it has no photo URL.
        if (mPopads == null || BaseUtils.isEmptyStr(mPopads.getPhotoUrl())) return;//弹窗信息为空
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_popads, null);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        final ImageView iv_ad = view.findViewById(R.id.iv_bg);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        // Back does not close the ad; only tapping the ad or rl_close does.
        dialog.setCancelable(false);

        /**
         * glide加载图片
         */
        GlideApp.with(this)
                .asBitmap()
                .load(mPopads.getPhotoUrl())
                .placeholder(R.drawable.base_load_default_img) //占位图
                .error(R.drawable.base_load_default_img) //异常时候显示的图片
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is set only when loading succeeds.
                        iv_ad.setImageBitmap(resource);
                    }
                });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the ad target opens.
                dialog.dismiss();
                NewsUtils.openAds(LifeContentActivity.this, mPopads, "index");
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    private void setOwnerContactInforText() {
        LogUtils.log4i("LifeContentActivity", "mobile", lifeInfoItf.getMobile(), "telephone", lifeInfoItf.getTelephone(), "qq", lifeInfoItf.getQq(), "mPrice", mPrice);

        //更新价格信息
        if (isEmptyStr(mPrice)) {
            // Empty price defaults to 面议, so the non-empty check below always passes.
            mPrice = "面议";
        }

        // A missing price view or a bad format string is logged and leaves the price view
        // unchanged.
        try {
            if (!isEmptyStr(mPrice)) {
                // Only house rental and car sale posts rewrite the price view; other types keep
                // the layout's text.
                if (isHouseRental || isCarSales) {
                    if (!mPrice.contains("面议")) {
                        // A price of "0" is shown as 面议, the same as an explicit 面议.
                        if (!mPrice.equals("0")) {
                            TextView priceTextView = (TextView) findViewById(R.id.price);
                            priceTextView.setText(String.format(getResources().getString(R.string.house_rent_price2), mPrice));
                            // A price containing 日 is a daily rate, so the weekly suffix is
                            // hidden.
                            if (mPrice.contains("日")) {
                                findViewById(R.id.per_week).setVisibility(View.GONE);
                            }
                        }
                        //面议
                        else {
                            setText(R.id.price, "面议");
                            // The weekly suffix is hidden for 面议 only when mTid is 163.
                            if (mTid == 163) {
                                findViewById(R.id.per_week).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        setText(R.id.price, "面议");
                        if (mTid == 163) {
                            findViewById(R.id.per_week).setVisibility(View.GONE);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "R.id.price e", e.getMessage());
        }

        // The price source row is kept only for house, recruit and car posts.
        if (mPriceSource != null && !isHouseRental && !isRecruitInfo && !isCarSales) {
            mPriceSource.setVisibility(View.GONE);
        }


        //更新联系人信息
        if (isEmptyStr(mMobilePhoneNum)) {
            // Each row's visibility is set both ways, so calling this again after the data changes
            // shows or hides rows correctly.
            mMainContentView.findViewById(R.id.mobile_phone_information).setVisibility(View.GONE);
        } else {
            setText(R.id.mobile_phone, mMobilePhoneNum);
            mMainContentView.findViewById(R.id.mobile_phone).setOnClickListener(this);
            mMainContentView.findViewById(R.id.mobile_phone_information).setVisibility(View.VISIBLE);
        }
        if (isEmptyStr(mTelephoneNum)) {
            mMainContentView.findViewById(R.id.telephone_information).setVisibility(View.GONE);
        } else {
            setText(R.id.tele_phone, mTelephoneNum);
            mMainContentView.findViewById(R.id.tele_phone).setOnClickListener(this);
            mMainContentView.findViewById(R.id.telephone_information).setVisibility(View.VISIBLE);
        }
        // The email row follows the isEmail flag, not whether mDetailEmail has text.
        if (!isEmail) {
            if (isRecruitInfo) {
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                mApplyJobBtn.setVisibility(View.INVISIBLE);
            }
            mMainContentView.findViewById(R.id.email_information).setVisibility(View.GONE);
        } else {
            if (isRecruitInfo) {
                mApplyJobBtn.setVisibility(View.VISIBLE);
            }
            setText(R.id.email_account, mDetailEmail);
            mMainContentView.findViewById(R.id.email_information).setVisibility(View.VISIBLE);
        }

        //微信和QQ不可点击
        if (isEmptyStr(mDetailWeixin)) {
            mMainContentView.findViewById(R.id.wechat_information).setVisibility(View.GONE);
        } else {
            setText(R.id.wechat_account, mDetailWeixin);
            mMainContentView.findViewById(R.id.wechat_information).setVisibility(View.VISIBLE);
        }
        if (isEmptyStr(mDetailQQ)) {
            mMainContentView.findViewById(R.id.qq_information).setVisibility(View.GONE);
        } else {
            setText(R.id.qq_account, mDetailQQ);
            mMainContentView.findViewById(R.id.qq_information).setVisibility(View.VISIBLE);
        }

    }
}
