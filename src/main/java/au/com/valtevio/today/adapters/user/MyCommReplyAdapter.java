/*
 * Binds a list of comment-reply records to list rows, each showing the sender's round avatar,
 * name, formatted time, the reply text, the user's own comment and a tappable news title. Data
 * arrives through the constructor or refreshData, which swaps the whole list and asks the list
 * view to redraw. getCount, getItem and getView all read that same list. getView inflates a row
 * once, keeps its child views in a ViewHolder stored as the view's tag, and on recycled rows only
 * rebinds values. Tapping the title opens the related news item, so the context must be an
 * Activity.
 */
package au.com.valtevio.today.adapters.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.beans.user.MyCommReplyBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommReplyAdapter extends BaseAdapter {
    public static final String TAG = "MyCommReplyAdapter";

    /**
     * Backing list read by getCount, getItem, getView and AvatarClick; the constructor and
     * refreshData assign a new reference rather than adding elements.
     */
    List<MyCommReplyBean.Data> myCommBeanList = new ArrayList<>();
    private Context mContext;

    public MyCommReplyAdapter(Context context, List<MyCommReplyBean.Data> myCommBeanList) {
        mContext = context;
        this.myCommBeanList = myCommBeanList;
    }

    /**
     * Replaces the list reference and notifies observers, so visible rows are rebuilt from the new
     * data.
     */
    public void refreshData(List<MyCommReplyBean.Data> list) {
        myCommBeanList = list;
        notifyDataSetChanged();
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
        // The row position doubles as the id, so an id points to whatever item sits at that index
        // after refreshData.
        return position;
    }

    private ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyCommReplyBean.Data myCommReplyBean = myCommBeanList.get(position);
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the holder saved in the tag is reused and no
        // findViewById calls are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_mycomm_reply_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_update_date = (TextView) convertView.findViewById(R.id.tv_update_date);
            viewHolder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.iv_v = (ImageView) convertView.findViewById(R.id.iv_v);
            viewHolder.news_title=convertView.findViewById(R.id.news_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both placeholder and error fall back to the default avatar, and the circle transform
        // crops whatever loads into a round image.
        GlideApp.with(mContext).load(myCommReplyBean.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext))
                .into(viewHolder.iv_avatar);

        viewHolder.tv_nickname.setText(myCommReplyBean.getName());
        viewHolder.tv_update_date.setText(BaseUtils.formatMillisTime(myCommReplyBean.getCreated()));


        String reply = "";
        String comment = "";
        // Only a non-empty type equal to "reply" gets the fixed prefix before the subject; any
        // other or missing type shows the subject alone. isEmpty returns true for null, so equals
        // is never called on a null type.
        if (!TextUtils.isEmpty(myCommReplyBean.getType()) && myCommReplyBean.getType().equals("reply")) {
            reply = "回复我:        " + myCommReplyBean.getSubject();
        } else {
            reply = myCommReplyBean.getSubject();
        }
        // The label before the user's own comment is wrapped in a font tag so Html.fromHtml
        // renders it in that colour, and the comment text is joined into the same HTML string.
        comment =  "<font color='#458ccc'>"+"我"+"</font>:        " + myCommReplyBean.getMycom();

        // API 24 and later take an explicit mode flag, while older releases only have the
        // one-argument fromHtml; both branches give legacy parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配android 7.0的处理
            viewHolder.tv_reply.setText(Html.fromHtml(reply, Html.FROM_HTML_MODE_LEGACY));
            viewHolder.tv_content.setText(Html.fromHtml(comment, Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.tv_reply.setText(Html.fromHtml(reply));
            viewHolder.tv_content.setText(Html.fromHtml(comment));
        }

        viewHolder.news_title.setText(myCommReplyBean.getTitle());
        // A new listener is set on every bind, so a recycled row opens the news id of the item it
        // now shows, not the one it showed before.
        viewHolder.news_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires mContext to be an Activity; the last two arguments are fixed
                // values passed through to NewsUtils.
                NewsUtils.openNews((Activity)mContext,myCommReplyBean.getNid(),"0","评论回复");
            }
        });

        //添加加V操作
        BaseUtils.addVItem(myCommReplyBean.getVitem(), mContext, viewHolder.iv_v);
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_avatar;
        TextView tv_reply;
        TextView tv_update_date;
        TextView tv_content;
        TextView tv_nickname;
        TextView news_title;
        ImageView iv_v;
    }

    /**
     * Opens the profile of the row at the position captured when the listener was created, or asks
     * a logged-out user to log in.
     */
    class AvatarClick implements View.OnClickListener {
        private int posi = 0;

        public AvatarClick(int position) {
            posi = position;
        }

        @Override
        public void onClick(View view) {
            // Only logged-in users reach the profile screen; everyone else sees the login
            // confirmation dialog.
            boolean isLogin = BaseUtils.isUserLogin(mContext);
            //显示登录窗口提示用户登录
            if (isLogin) {
                // The position is read again at click time, so if the list has been replaced by a
                // shorter one since binding, get throws; such exceptions are logged, not rethrown.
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
