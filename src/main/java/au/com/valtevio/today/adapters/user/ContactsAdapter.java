/*
 * Shows phone contacts as a RecyclerView list split into groups, with a header above the first row
 * and above each row whose tag differs from the row before it. Every row uses the same layout, and
 * its header area is shown or hidden per bind. Each item view is also tagged with one of three
 * marker constants telling whether it is the first header, starts a new group, or continues a
 * group. Tapping a row's status icon goes through ViewListener: a contact whose isFriend is "1"
 * opens a single chat, and any other contact gets an SMS invite. umShareListener turns share
 * results into toasts.
 */
package au.com.valtevio.today.adapters.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.beans.user.Contacts;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "ContactsAdapter";
    private Context context;
    private List<Contacts> mList;
    /**
     * Values stored as each item view's tag: FIRST_STICKY_VIEW for position 0, HAS_STICKY_VIEW for
     * a row starting a new tag group, NONE_STICKY_VIEW for a row continuing the group above it.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * The list is kept by reference; getItemCount treats a null list as empty, while binding and
     * clicks index it directly.
     */
    public ContactsAdapter(Context context, List<Contacts> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The single layout holds both the header and the contact content, so one holder type
        // serves every row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_invite_frident_list1, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecyclerViewHolder) {
            final RecyclerViewHolder itemHolder = (RecyclerViewHolder) holder;
            ((RecyclerViewHolder) holder).rlContentWrapper.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            final Contacts mContacts = mList.get(position);
            // Position 0 always shows the first header text, whatever its tag, because there is no
            // previous row to compare with.
            if (position == 0) {
                itemHolder.tv_left_header.setText("可邀请");
                itemHolder.tv_right_header.setText("邀好友一起领红包");
                itemHolder.rl_header.setVisibility(View.VISIBLE);
                itemHolder.itemView.setTag(FIRST_STICKY_VIEW);
            } else {
                // TextUtils.equals treats two null tags as equal. For example, tags A, A, B give:
                // position 1 matches A, so its header is hidden; position 2 differs from A, so its
                // header is shown.
                final String mContactsTage = mContacts.getTag();
                final String mContactsTageFirstTag = mList.get(position - 1).getTag();
                if (!TextUtils.equals(mContactsTage, mContactsTageFirstTag)) {
                    itemHolder.rl_header.setVisibility(View.VISIBLE);
                    itemHolder.tv_left_header.setText("今日澳洲用户");
                    itemHolder.tv_right_header.setText("原来你的好友也在这里");
                    itemHolder.itemView.setTag(HAS_STICKY_VIEW);
                } else {
                    // The header must be hidden explicitly because a recycled holder may have
                    // shown it for an earlier position.
                    itemHolder.rl_header.setVisibility(View.GONE);
                    itemHolder.itemView.setTag(NONE_STICKY_VIEW);
                }
            }

            // The isFriend check matches the one in ViewListener, so the icon shows which action a
            // tap will run.
            if (mContacts.getIsFriend().equals("1")){
                itemHolder.iv_status.setImageResource(R.drawable.icon_invite_message);
            }else {
                    itemHolder.iv_status.setImageResource(R.drawable.invite_friend);
            }
            // A new listener is attached on each bind and captures this bind's position; the
            // contact is looked up again from mList when the tap happens.
            itemHolder.iv_status.setOnClickListener(new ViewListener(position));
            itemHolder.tv_name.setText(mContacts.getName());
            itemHolder.itemView.setContentDescription(mContacts.getTag());
        }
    }

    /**
     * 使用系统默认短信应用发送短信.
     */
    private void perform_sms(final String number) {
        Log.i("devtag", this.TAG + ", perform sms phoneNumber = " + number);

        // Spaces are removed from the number before it goes into the sms: URI; ACTION_VIEW on that
        // URI opens an app that handles SMS.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("sms:" + number.replace(" ", "")));

        //正文内容
        String body = LoginUser.LOGIN_USER_BEAN.getNickyname() +"在今日澳洲送您一个现金红包! " + UserCashMainActivity.wealth.getShare_url() + " ,点击链接领取！";
        // The "sms_body" extra pre-fills the message in SMS apps that read it; the body is built
        // from static LoginUser and UserCashMainActivity state read at tap time.
        sendIntent.putExtra("sms_body", body);
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您目前无法发短信!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the header, name and status views once per inflated row so later binds reuse them.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_left_header, tv_right_header, tv_name;
        public ImageView iv_status;
        public RelativeLayout rl_header, rlContentWrapper;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            rl_header = itemView.findViewById(R.id.rl_header);
            tv_left_header = itemView.findViewById(R.id.tv_left_header);
            tv_right_header = itemView.findViewById(R.id.tv_right_header);
            rlContentWrapper = (RelativeLayout) itemView.findViewById(R.id.rl_content_wrapper);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * Holds the position from the bind; onClick reads whichever contact sits at that index in
     * mList when tapped.
     */
    class ViewListener implements View.OnClickListener {
        int pos;
        public ViewListener(int pos){
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (mList.get(pos).getIsFriend().equals("1")){
                // The adapter's context is cast to Activity here, so it must be an Activity for
                // this branch to work.
                ChatUtils.openSingleChat((Activity) context,mList.get(pos).getUid(),mList.get(pos).getName(), "", "InviteFriendListActivity");
            }else {
                perform_sms(mList.get(pos).getPhoneNumber());
            }
        }
    }

    /**
     * Share callbacks: success, failure and cancel each show a toast and log via LogUtils; onStart
     * does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);

            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());

                String errInfo = t.getMessage();

                // A message containing both the "错误码" text and "2008" gets its own toast; any
                // other message, or a null throwable, gets the generic failure toast.
                if (errInfo != null && errInfo.contains("错误码") && errInfo.contains("2008")) {
                    Toast.makeText(context, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();

            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);
            if (SHARE_MEDIA.QQ.equals(platform)) {
            } else if (SHARE_MEDIA.QZONE.equals(platform)) {
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };
}
