/*
 * Lists a user's published posts and, when viewSelf is true, shows share, pin and delete/restore
 * controls on each row. A click stores curPosition and, for delete, the clicked row's views in
 * shared fields. The repository callback then sends a Message code through handleMessage, which
 * reads those fields to relabel that row, change what it shows and record analytics. Status "1"
 * marks a live post: it selects the delete wording and the share control, and any other status
 * selects the restore wording and the deal image. The share listener records an analytics event
 * when sharing starts and reports successful shares to the server.
 */
package au.com.valtevio.today.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.user.MyPublishBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublishAdapter extends BaseAdapter {
    private static final String TAG = "PublishAdapter";
    private Activity mContext;
    private List<MyPublishBean> myPostBeanList = new ArrayList<>();
    private ArrayList<String> list;
    /**
     * Views of the row whose delete control was clicked last. handleMessage updates them once the
     * server answers, and deleteView's tag holds that row's position.
     */
    private TextView deleteView = null;
    private TextView topView = null;
    private TextView shareView = null;
    private ImageView dealView = null;
    /**
     * Position of the last clicked row. The pin, share and delete callbacks read the bean at this
     * position for analytics.
     */
    private int curPosition = 0;
    /**
     * When false, the controls layout is hidden in each row, so none of the click paths can be
     * reached.
     */
    private boolean viewSelf;

    /**
     * Message codes that handleMessage dispatches on: delete/restore success, delete/restore
     * failure, and pin success.
     */
    private static final int USER_DEL_SUCCESS = 39;
    private static final int USER_DEL_STATE = 40;
    public static final int BEING_TOP_POST = 153;

    public PublishAdapter(Activity context, List<MyPublishBean> myPostBeanList, boolean viewSelf) {
        this.mContext = context;
        this.myPostBeanList = myPostBeanList;
        this.viewSelf = viewSelf;
    }

    /**
     * Replaces the list reference rather than copying it, then tells the ListView to rebuild its
     * rows.
     */
    public void refreshData(List<MyPublishBean> myPostBeanList) {
        this.myPostBeanList = myPostBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myPostBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return myPostBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Shows a one-button dialog holding msg, sized to the screen width minus 48dp. The button only
     * dismisses it.
     */
    private void successDialog(String msg) {
        final Dialog dialog = new Dialog(mContext, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.okhttp_msg_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 48);
        dialog.getWindow().setAttributes(params);
        TextView msgTitle = (TextView) view.findViewById(R.id.msg_title);
        msgTitle.setText(msg);
        TextView positiveButton = (TextView) view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports a share to the server with the login token and device id. The returned result is not
     * observed.
     */
    private void okHttpShareUpTopics() {
        Map<String, String> submitForm = new HashMap<>();
        submitForm.put("token", LoginUser.TOKEN);
        submitForm.put("sbID", BaseUtils.getImei(mContext));
        new ContentRepository().shareTopic(submitForm);
    }

    /**
     * Toggles a post between live and removed: status "1" sends "0", and any other status sends
     * "1".
     */
    private void okHttpUserDel(final MyPublishBean bean) {
        Map<String, String> submitForm = new HashMap<>();
        submitForm.put("token", LoginUser.TOKEN);
        submitForm.put("sbID", BaseUtils.getImei(mContext));
        submitForm.put("id", bean.get_id());
        submitForm.put("type", "news");
        if (bean.getStatus().equals("1")) {
            submitForm.put("status", "0");
        } else {
            submitForm.put("status", "1");
        }
        // Results are observed on the main thread, so handleMessage can change views directly.
        new LifeRepository().topicDel(submitForm).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject jsonObject) {
                Message message = new Message();
                message.obj = jsonObject;
                message.what = USER_DEL_SUCCESS;
                LogUtils.logi(TAG, "status", bean.getStatus());
                // The bean's status flips locally before handleMessage runs, so the row redraw
                // sees the new state. For example, "1" becomes "0" and the row then shows the
                // republish wording.
                bean.setStatus(bean.getStatus().equals("1") ? "0" : "1");
                handleMessage(message);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the delete control is re-enabled, so the user can retry. The
                // base subscriber's own error handling still runs afterwards.
                Message message = new Message();
                message.what = USER_DEL_STATE;
                handleMessage(message);

                super.onError(e);
            }
        });
    }

    /**
     * Clears the loading indicator first for every code, then branches on msg.what. Any exception
     * inside is logged rather than thrown. It changes views, so it must be called on the main
     * thread.
     */
    public void handleMessage(Message msg) {
        try {
            LoadingLogoManager.getInstance().deactivate();
            if (msg.what == USER_DEL_STATE) {
                if (deleteView != null) {
                    deleteView.setEnabled(true);
                }
            } else if (msg.what == USER_DEL_SUCCESS) {
                final JSONObject jsonObject = (JSONObject) msg.obj;
                // Analytics failures, such as a non-numeric classify, are caught here so that the
                // row update below still runs.
                try {
                    MyPublishBean bean = myPostBeanList.get(curPosition);
                    String status = bean.getStatus();
                    JSONObject props = new JSONObject();
                    props.put("标题", bean.getTitle());
                    props.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify())) ? "黄页" : "生活");
                    props.put("分类", bean.getSource_name());
                    props.put("位置", "个人中心");
                    // The event name is picked from the status as it stands after the local toggle
                    // in okHttpUserDel.
                    UserUtils.recordEvent(mContext, status.equals("1") ? "点击帖子恢复" : "点击帖子删除", props);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

                // The tag set by the delete click picks the bean whose status drives the label,
                // separately from curPosition.
                if (deleteView != null) {
                    deleteView.setText((!myPostBeanList.get((Integer)deleteView.getTag()).getStatus().equals("1")) ? "重新发布" : "删除");
                }
                // After a change to status "1", only the share control shows; otherwise only the
                // deal image shows. The pin control stays hidden in both cases.
                if (topView != null && shareView != null && dealView != null) {
                    if (myPostBeanList.get((Integer)deleteView.getTag()).getStatus().equals("1")) {
                        topView.setVisibility(View.INVISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                        dealView.setVisibility(View.INVISIBLE);
                    } else {
                        topView.setVisibility(View.INVISIBLE);
                        shareView.setVisibility(View.INVISIBLE);
                        dealView.setVisibility(View.VISIBLE);

                    }
                }

                // getString throws a JSONException when "msg" is missing, and the outer catch then
                // logs it, so no toast appears.
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (msg.what == BEING_TOP_POST) {
                successDialog((String) msg.obj);
                try {
                    MyPublishBean bean = myPostBeanList.get(curPosition);
                    JSONObject props = new JSONObject();
                    props.put("标题", bean.getTitle());
                    props.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify())) ? "黄页" : "生活");
                    props.put("分类", bean.getSource_name());
                    props.put("位置", "个人中心");
                    UserUtils.recordEvent(mContext, "点击置顶", props);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }
    }

    /**
     * Pins a post. Classify "282" maps to the type "takeaway", and other values are parsed as
     * integers and mapped through TidUtils. A non-numeric classify therefore throws before any
     * request is sent.
     */
    private void okHttpBeingTop(MyPublishBean bean) {
        String typeName = bean.getClassify().equals("282") ? "takeaway": TidUtils.getTypeByTid(Integer.parseInt(bean.getClassify()));
        Map<String, String> submitForm = new HashMap<>();
        submitForm.put("token", LoginUser.TOKEN);
        submitForm.put("sbID", BaseUtils.getImei(mContext));
        submitForm.put("type", typeName);
        submitForm.put("id", bean.get_id());
        new LifeRepository().topposts(submitForm).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject jsonObject) {
                Message message = new Message();
                // optString gives an empty string when "msg" is absent, so the success dialog
                // still opens.
                message.obj = jsonObject.optString("msg");
                message.what = BEING_TOP_POST;
                handleMessage(message);
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        MyPublishBean bean = myPostBeanList.get(position);
        try {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_tiezi, parent, false);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.created_date);
            viewHolder.soure = (TextView) convertView.findViewById(R.id.tv_soure);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
            viewHolder.share = (TextView) convertView.findViewById(R.id.share);
            viewHolder.top = (TextView) convertView.findViewById(R.id.top);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.deal);
            viewHolder.date.setText(BaseUtils.formatMillisTime(bean.getCreated()));
            viewHolder.title.setText(bean.getTitle());
            viewHolder.soure.setText(bean.getType_name());
            // Status "1" gets the delete wording and any other status the republish wording.
            // handleMessage applies the same rule after a toggle.
            viewHolder.delete.setText((!myPostBeanList.get(position).getStatus().equals("1")) ? "重新发布" : "删除");
            convertView.findViewById(R.id.tv_status).setVisibility(View.GONE);
            convertView.findViewById(R.id.edit).setVisibility(View.GONE);
            convertView.findViewById(R.id.down).setVisibility(View.GONE);
            if (!viewSelf) {
                convertView.findViewById(R.id.layout_post_controller).setVisibility(View.GONE);
            }

            if (myPostBeanList.get(position).getStatus().equals("1")) {
                viewHolder.share.setVisibility(View.VISIBLE);
                viewHolder.top.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.share.setVisibility(View.INVISIBLE);
                viewHolder.top.setVisibility(View.INVISIBLE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            // This overrides the status branch above, so the pin control always starts hidden.
            viewHolder.top.setVisibility(View.INVISIBLE);
            viewHolder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the position lets the BEING_TOP_POST branch of handleMessage log
                    // analytics for this row.
                    curPosition = position;
                    okHttpBeingTop(myPostBeanList.get(position));
                }
            });
            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curPosition = position;
                    // For a post without photos, get(0) throws. The catch leaves the image empty
                    // and the share still goes ahead.
                    String photo = "";
                    try {
                        photo = myPostBeanList.get(position).getPhoto().get(0);
                    } catch (Exception ignored) { }
                    ShareUtils.umengShare(mContext, umShareListener,
                            myPostBeanList.get(position).getTitle(), "", photo, myPostBeanList.get(position).getPath());
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user gets the login dialog instead, and no request is sent.
                    if (BaseUtils.isUserLogin(mContext)) {
                        curPosition = position;
                        String deleteTitle;
                        String deleteMsg;
                        String buttonText;
                        // The dialog wording follows the current status: live posts are asked
                        // about deletion, and others about restoring.
                        if (myPostBeanList.get(position).getStatus().equals("1")) {
                            deleteTitle = "客官且慢...";
                            deleteMsg = "确定删除该分类信息吗?";
                            buttonText = "删除";
                        } else {
                            deleteTitle = "恢复信息";
                            deleteMsg = "确定恢复该分类信息吗?";
                            buttonText = "恢复";
                        }
                        new AlertDialog.Builder(mContext).setTitle(deleteTitle).setMessage(deleteMsg)
                                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        okHttpUserDel(myPostBeanList.get(position));
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancelling re-enables the control that is disabled
                                        // below.
                                        v.setEnabled(true);
                                    }
                                }).create().show();
                        // These lines run as soon as show() returns, before the user chooses. The
                        // control is therefore disabled and the row's views captured while the
                        // dialog is open.
                        deleteView = (TextView) v;
                        deleteView.setTag(position);
                        deleteView.setEnabled(false);
                        topView = viewHolder.top;
                        shareView = viewHolder.share;
                        dealView = viewHolder.imageView;
                    } else {
                        UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                        userLoginConfirmDialog.show();
                    }
                }
            });
            // Rows without photos keep the image the layout starts with.
            if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
                GlideApp.with(mContext).load(bean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.image);
            }
        } catch (Exception e) {
            // Any failure while binding is logged, and the row is returned partly filled.
            LogUtils.logi(TAG, "getView e", e.getMessage());
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView delete;
        public TextView soure;
        public TextView share;
        public TextView top;
        public ImageView imageView;
    }

    /**
     * One listener is shared by every row, so it knows which post is being shared only through
     * curPosition.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
            // Builds the share analytics event from the bean at curPosition plus the chosen
            // platform. A failure is only logged.
            try {
                MyPublishBean bean = myPostBeanList.get(curPosition);
                JSONObject props = new JSONObject();
                props.put("标题", bean.getTitle());
                props.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify())) ? "黄页" : "生活");
                props.put("分类", bean.getSource_name());
                props.put("位置", "个人中心");
                props.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(mContext, "点击分享", props);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            // A successful share is reported to the server, and that report's result is not
            // observed.
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable gets the generic failure toast.
            if(t!=null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                // The "not installed" toast shows only when the message has both markers. A
                // null message gets the generic failure toast.
                if (message != null && message.contains("错误码") && message.contains("2008")) {
                    Toast.makeText(mContext,"没有安装应用",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext,"分享取消",Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            // Cancellations on QQ and QZONE are still reported to the server as shares, the same
            // way as a successful result.
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                okHttpShareUpTopics();
            }
        }
    };
}
