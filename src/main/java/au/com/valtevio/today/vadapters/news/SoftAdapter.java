/*
 * Shows one contact card for a single Customer inside a vlayout DelegateAdapter list. The
 * constructor parses the customer JSON once, and each bind fills the card's text fields and avatar
 * from that parsed object, hiding rows whose value is empty. Tapping the Weixin, QQ or email row
 * copies the trimmed value to the clipboard and shows a toast once the clipboard reports the
 * change. Tapping the telephone row goes through perform_call, which needs the CALL_PHONE
 * permission. Tapping the avatar goes through openChat, which needs a non-anonymous uid and a
 * logged-in user.
 */
package au.com.valtevio.today.vadapters.news;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.content.Customer;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LifeUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SoftAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as an Activity rather than a plain Context because perform_call passes it to
     * ActivityCompat.requestPermissions, and the login dialog and chat screen are opened from it.
     */
    private Activity mContext;
    /**
     * Supplied by the caller and returned unchanged from onCreateLayoutHelper, so the caller
     * decides how the card is laid out.
     */
    private LayoutHelper mLayoutHelper;
    /**
     * Set once in the constructor and never replaced; every bind and every click handler reads
     * this same object.
     */
    private Customer newscont;

    public SoftAdapter(LayoutHelper mLayoutHelper, Activity mContext,String cust) {
        this.mLayoutHelper = mLayoutHelper;
        this.mContext = mContext;
        // A null or empty string, or the literal empty JSON array, gives a default Customer
        // instead of parsing. For example, cust = "[]" never reaches Gson, which could not read an
        // array as a Customer object.
        if (TextUtils.isEmpty(cust)||cust.equals("[]")){
            newscont = new Customer();
        }else {
            // The TypeToken gives Gson the Customer type; any other text is parsed as one Customer
            // object, and malformed JSON makes fromJson throw here.
            Type type = new TypeToken<Customer>(){}.getType();
            newscont = new Gson().fromJson(cust, type);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.news_soft_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.weichat.setText(newscont.getWeixin());
        viewHolder.email.setText(newscont.getEmail());
        viewHolder.tel.setText(newscont.getTelephone());
        viewHolder.qq.setText(newscont.getQq());
        viewHolder.phone.setText(newscont.getMobile());
        viewHolder.tv_client_name.setText(newscont.getNickyname());
        viewHolder.tv_client_content.setText(newscont.getAboutme());

        // An empty field hides both its row and the divider under it; email has no divider to
        // hide. Mobile fills the phone_topli row, and telephone fills the mobile_topli row.
        if (newscont.getWeixin().isEmpty()){
            viewHolder.weichat_topli.setVisibility(View.GONE);
            viewHolder.divider_weixin.setVisibility(View.GONE);
        }
        if (newscont.getMobile().isEmpty()){
            viewHolder.phone_topli.setVisibility(View.GONE);
            viewHolder.divider_phone.setVisibility(View.GONE);
        }
        if (newscont.getTelephone().isEmpty()){
            viewHolder.mobile_topli.setVisibility(View.GONE);
            viewHolder.divider_mobial.setVisibility(View.GONE);
        }
        if (newscont.getQq().isEmpty()){
            viewHolder.qq_topli.setVisibility(View.GONE);
            viewHolder.divider_qq.setVisibility(View.GONE);
        }
        if (newscont.getEmail().isEmpty()){
            viewHolder.email_topli.setVisibility(View.GONE);
        }
        // The copy handlers test the trimmed value. A field of only spaces, such as "  ", is not
        // hidden above, so tapping it shows the toast instead of copying.
        viewHolder.weichat_topli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//拷贝微信号
                if (newscont.getWeixin().trim().isEmpty()) {
                    Toast.makeText(mContext, "没有微信号", Toast.LENGTH_SHORT).show();
                    return;
                  }
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) mContext.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = newscont.getWeixin().trim();
                myClip = ClipData.newPlainText("复制", text);
                // The listener is registered before setPrimaryClip so that it sees this change. It
                // removes itself on its first call, so the toast shows once and listeners do not
                // pile up across taps.
                myClipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

                    @Override
                    public void onPrimaryClipChanged() {
                        myClipboard.removePrimaryClipChangedListener(this);
                        Toast toast=Toast.makeText(mContext,"微信号已经拷贝到粘贴板！",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                myClipboard.setPrimaryClip(myClip);
            }
        });
        // This row is tapped to dial the telephone number through perform_call.
        viewHolder.mobile_topli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newscont.getTelephone().trim().isEmpty()) {
                    Toast.makeText(mContext, "没有联系号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                perform_call(newscont.getTelephone().trim());

            }
        });
        // Follows the same copy pattern as the Weixin row, but with the trimmed QQ value and its
        // own toast.
        viewHolder.qq_topli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newscont.getQq().trim().isEmpty()) {
                    Toast.makeText(mContext, "没有QQ号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager)mContext.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = newscont.getQq().trim();
                myClip = ClipData.newPlainText("复制", text);
                myClipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

                    @Override
                    public void onPrimaryClipChanged() {
                        myClipboard.removePrimaryClipChangedListener(this);
                        Toast toast=Toast.makeText(mContext,"QQ号已经拷贝到粘贴板！",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                myClipboard.setPrimaryClip(myClip);

            }
        });
        // Follows the same copy pattern again for the email value; the row is only reachable when
        // getEmail() was non-empty at bind time.
        viewHolder.email_topli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//拷贝邮箱号
                if (newscont.getEmail().trim().isEmpty()) {
                    Toast.makeText(mContext, "没有邮箱号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) mContext.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                String text = newscont.getEmail().trim();
                myClip = ClipData.newPlainText("复制", text);
                myClipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

                    @Override
                    public void onPrimaryClipChanged() {
                        myClipboard.removePrimaryClipChangedListener(this);
                        Toast toast=Toast.makeText(mContext,"邮箱号已经拷贝到粘贴板！",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                myClipboard.setPrimaryClip(myClip);
            }
        });
        // 头像，点击打开聊天界面
        GlideApp.with(mContext)
                .load(newscont.getPhoto())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.iv_icom);
        // The click passes the whole parsed customer to openChat, which chooses between the
        // anonymous toast, the login dialog and the chat screen.
        viewHolder.iv_icom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat(newscont);
            }
        });
    }


    /*************************************** 功能函数 **********************************************/
    private void openChat(Customer chatClient){
        // A uid of "0" marks the other party as anonymous. For it no contact is saved and no chat
        // is opened, and the check happens before the login test.
        if (chatClient.getUid().equals("0")){
            Toast.makeText(mContext, "对方为匿名用户，不可直接交谈", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a logged-in user gets a chat; otherwise the login confirmation dialog is shown and
        // nothing is stored.
        if (BaseUtils.isUserLogin(mContext)){
            List<ChatBean> beans = LifeUtils.getChatContacts(mContext);
            // The stored list is searched by uid, so repeated taps on the same person add the
            // contact only once.
            boolean ifHasBean = LifeUtils.hasAddBean(beans,chatClient.getUid());
            if (!ifHasBean){
                // 没有本联系人，添加到联系人列表中
                ChatBean bean = new ChatBean();
                bean.setMemberUid(chatClient.getUid());
                bean.setMemberName(chatClient.getNickyname());
                bean.setMemberPhoto(chatClient.getPhoto());
                // The list is read again rather than reusing beans, and the new entry carries the
                // uid, nickname and photo that the chat screen also receives.
                LifeUtils.saveChatContacts(mContext, LifeUtils.getChatContacts(mContext), bean);
            }
            // 打开聊天界面。
            ChatUtils.openSingleChat(mContext, chatClient.getUid(), chatClient.getNickyname(), chatClient.getPhoto(), "TAG");

        }else {
            new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
        }
    }
    private void perform_call(@NonNull String tel_nu) {
        // This is the request code handed to requestPermissions; the Activity's permission-result
        // callback receives it back.
        int MY_PERMISSION_REQUEST_CAMERA = 64;
        // Without CALL_PHONE the method only asks for the permission and returns. No call is
        // placed from this tap, so the user must tap the row again after granting.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 判断权限
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSION_REQUEST_CAMERA);
        } else {
            //已经拥有权限
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_nu.trim().replace(" ", "")));
            // The number was trimmed and all spaces removed for the tel: URI, so " 02 9999 1234 "
            // becomes tel:0299991234. Any exception from starting the call activity becomes a
            // toast rather than a crash.
            try {
                BaseUtils.startActivity(mContext, callIntent);
            } catch (Exception e) {
                Toast.makeText(mContext, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
            }
        }

    }
    @Override
    public int getItemCount() {
        // The adapter always holds exactly one card, so position is always 0 and onBindViewHolder
        // never reads it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type.
        return 16;
    }
    /**
     * Caches each row container, its text view and its divider once per inflated card, so the bind
     * and click code reuse these references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_client_name;
        TextView tv_client_content;
        ImageView iv_icom;
        TextView weichat;
        TextView email;
        TextView qq;
        TextView tel;
        TextView phone;
        LinearLayout weichat_topli;
        LinearLayout phone_topli;
        LinearLayout qq_topli;
        LinearLayout email_topli;
        LinearLayout mobile_topli;
        View divider_weixin;
        View divider_phone;
        View divider_mobial;
        View divider_qq;
        public ViewHolder(View view) {
            super(view);
            tv_client_name = view.findViewById(R.id.tv_client_name);
            tv_client_content = view.findViewById(R.id.tv_client_content);
            weichat =  view.findViewById(R.id.weichat);
            phone =  view.findViewById(R.id.phone);
            tel =  view.findViewById(R.id.tel);
            qq =  view.findViewById(R.id.qq);
            email =  view.findViewById(R.id.email);
            iv_icom =  view.findViewById(R.id.iv_user_icon_soft);
             weichat_topli =  view.findViewById(R.id.weichat_topli);
             phone_topli =  view.findViewById(R.id.phone_topli);
             mobile_topli =  view.findViewById(R.id.mobile_topli);
             qq_topli =  view.findViewById(R.id.qq_topli);
             email_topli =  view.findViewById(R.id.email_topli);
             divider_weixin =  view.findViewById(R.id.divider_weixin);
             divider_phone =  view.findViewById(R.id.divider_phone);
             divider_mobial =  view.findViewById(R.id.divider_mobial);
             divider_qq =  view.findViewById(R.id.divider_qq);
        }
    }
}
