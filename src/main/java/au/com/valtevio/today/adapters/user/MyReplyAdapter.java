/*
 * Binds the user's own replies to list rows: avatar, name, time, an emoji-capable subject, the
 * post title, an optional first photo, and a header that opens the related community post. The
 * list is fixed at construction, since the adapter has no method to replace it. Each row keeps its
 * views in a ViewHolder held in the view's tag. Because rows are recycled, every bind resets click
 * listeners and photo visibility. Taps on the avatar or name go through AvatarClick, which checks
 * login before opening the user centre screen.
 */
package au.com.valtevio.today.adapters.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class MyReplyAdapter extends BaseAdapter {
    public static final String TAG = "MyCommReplyAdapter";

    /**
     * Read by getCount, getItem, getView and AvatarClick; the list passed to the constructor
     * replaces this initial empty one.
     */
    List<MyCommReplyBean.Data> myCommBeanList = new ArrayList<>();
    private Context mContext;

    public MyReplyAdapter(Context context, List<MyCommReplyBean.Data> myCommBeanList) {
        mContext = context;
        this.myCommBeanList = myCommBeanList;
    }

    @Override
    public int getCount() {
        return myCommBeanList.size();
    }

    @Override
    public MyCommReplyBean.Data getItem(int i) {
        return myCommBeanList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyCommReplyBean.Data myCommReplyBean = myCommBeanList.get(position);
        // The holder is local, so each bind writes only to the views of the row being bound.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_my_reply_item, null);
            holder = new ViewHolder();
            holder.newsimage = (ImageView) convertView.findViewById(R.id.newsuserAvatar);
            holder.newsMyname = (TextView) convertView.findViewById(R.id.newstv_myname);
            holder.newsTime = (TextView) convertView.findViewById(R.id.newstv_time);
            holder.tv_subject = (EmojiTextView) convertView.findViewById(R.id.tv_subject);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.news_post_title);
            holder.imgComm = convertView.findViewById(R.id.image);

            holder.layout_life_title = convertView.findViewById(R.id.layout_life_title);//查看community详情链接
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Requires LoginUser.LOGIN_USER_BEAN to be set whenever rows are bound; the row's own name
        // written further down replaces this nickname, and that name is what shows.
        holder.newsMyname.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());

        holder.newsTime.setText(BaseUtils.formatMillisTime(myCommReplyBean.getCreated()));
        holder.tv_subject.setText(myCommReplyBean.getSubject());
        holder.newsTitle.setText(myCommReplyBean.getTitle());
        // Fresh listeners on each bind capture the current position, so a recycled row opens the
        // profile of the item it now shows.
        holder.newsimage.setOnClickListener(new AvatarClick(position));
        holder.newsMyname.setOnClickListener(new AvatarClick(position));


        GlideApp.with(mContext).load(myCommReplyBean.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext))
                .into(holder.newsimage);

        holder.newsMyname.setText(myCommReplyBean.getName());

        // Only the first photo is shown. Visibility is set in both branches, so a recycled row
        // that had a photo hides the image when the new item has none.
        if (myCommReplyBean.getPhoto() != null && myCommReplyBean.getPhoto().size() > 0) {
            GlideApp.with(mContext).load(myCommReplyBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.imgComm);
            holder.imgComm.setVisibility(View.VISIBLE);
        } else {
            holder.imgComm.setVisibility(View.GONE);
        }

        holder.layout_life_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // classify must be a numeric string: it is parsed twice, once as an argument and
                // once to look up a type through TidUtils, and a non-numeric value throws
                // NumberFormatException at click time. mContext must also be an Activity for the
                // cast.
                LifeUtils.openLifeInfo((Activity) mContext, myCommReplyBean.getNid(), Integer.parseInt(myCommReplyBean.getClassify()), myCommReplyBean.getSubject(), TidUtils.getTypeByTid(Integer.parseInt(myCommReplyBean.getClassify())), "0");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView newsimage;
        public TextView newsMyname;
        public TextView newsTime;
        public TextView newsTitle;
        public EmojiTextView tv_subject;

        public View layout_life_title;//查看community详情链接
        public ImageView imgComm;
    }

    /**
     * Opens the profile of the row at the position captured when the listener was created, or
     * shows the login dialog if no user is logged in.
     */
    class AvatarClick implements View.OnClickListener {
        private int posi = 0;

        public AvatarClick(int position) {
            posi = position;
        }

        @Override
        public void onClick(View view) {
            boolean isLogin = BaseUtils.isUserLogin(mContext);
            //显示登录窗口提示用户登录
            if (isLogin) {
                // If the list no longer holds that position, the exception is caught and only its
                // message is logged.
                try {

                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    intent.putExtra("uid", myCommBeanList.get(posi).getUid());
                    LogUtils.logi(TAG, "getUid", myCommBeanList.get(posi).getUid());
                    BaseUtils.startActivity((Activity) mContext, intent);
                } catch (Exception ex) {
                    LogUtils.logi(TAG, "getUid e", ex.getMessage());
                }
            } else {
                UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                userLoginConfirmDialog.show();
            }
        }
    }
}
