/*
 * Binds a user's own posts to list rows and drives three actions per row: deleting or restoring a
 * post, pinning it to the top, and sharing it through the Umeng share SDK. Each click stores the
 * row in curPosition. A delete click also keeps that row's buttons in view, topView, shareView and
 * dealImage, which network callbacks later read to update the row and log analytics. Delete and
 * pin responses are observed on the main thread and routed through handleMessage by a message
 * code. Pinning needs a bound email, checked first from a cached flag and then from the server,
 * and otherwise falls back to a bind prompt dialog.
 */
package au.com.valtevio.today.fragment.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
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

public class PostAdapter extends BaseAdapter {

    private static final String TAG = "PostAdapter";

    /**
     * Message codes that handleMessage compares with msg.what; only their distinctness matters.
     */
    private static final int USER_DEL_SUCCESS = 39;
    private static final int USER_DEL_STATE = 40;
    @Override
    public int getCount() {
        // The count comes straight from the list passed in, so that list must not be null or
        // getCount throws.
        return myPostBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return myPostBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a post once refreshData
        // changes the order.
        return position;
    }

    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    private Activity mContext;
    /**
     * When true, getView hides the delete and top buttons on every row whatever the post's status;
     * the share button is not affected.
     */
    public boolean isHidden = true;
    /**
     * Starts empty, but the constructor and refreshData replace it with the caller's own list
     * object rather than a copy, so later changes to that list appear once notifyDataSetChanged
     * runs.
     */
    private List<MyPostBean> myPostBeanList = new ArrayList<>();
    /**
     * One repository instance serves both the delete/restore and the pin requests.
     */
    private LifeRepository lifeRepository;

    public PostAdapter(Activity context, List<MyPostBean> data) {
        mContext = context;
        myPostBeanList = data;
        lifeRepository = new LifeRepository();

    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void refreshData(List<MyPostBean> data) {
        myPostBeanList = data;
        notifyDataSetChanged();
    }

    /**
     * Shown when pinning needs an email binding. Its positive button logs an analytics event
     * tagged with the current city, opens BindEmailActivity and closes the dialog. The width is
     * the screen width minus BaseUtils.dip2px(mContext, 48).
     */
    private void emailBind() {
        final Dialog mDialog = new Dialog(mContext, R.style.MediaTodayDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final View dialog = layoutInflater.inflate(R.layout.dialog_email_bind, null);
        mDialog.setContentView(dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 48);
        mDialog.getWindow().setAttributes(params);
        TextView msgTitle = dialog.findViewById(R.id.msg_title);
        msgTitle.setText("为保障账户安全性，你需要绑定邮箱才能顶帖");
        TextView text_publish = dialog.findViewById(R.id.positive_button);
        text_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("绑定邮箱_顶帖", bundle);
                Intent intent = new Intent(mContext, BindEmailActivity.class);
                BaseUtils.startActivity(mContext,intent);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    //提示信息弹窗
    private void successDialog(String msg) {
        // Used for the pin result: shows msg in a single-button dialog sized like the one in
        // emailBind, and the button only dismisses it.
        final Dialog mDialog = new Dialog(mContext, R.style.MediaTodayDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final View dialog = layoutInflater.inflate(R.layout.okhttp_msg_dialog, null);
        mDialog.setContentView(dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(mContext, 48);
        mDialog.getWindow().setAttributes(params);
        TextView msgTitle = dialog.findViewById(R.id.msg_title);
        msgTitle.setText(msg);
        TextView text_publish = dialog.findViewById(R.id.positive_button);
        text_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Reports a finished share with the login token and device id only, without a post id; the
     * repository call's return value is not used here.
     */
    private void okHttpShareUpTopics() {

        Map<String, String> body = new HashMap<>();
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(mContext));

        ContentRepository contentRepository = new ContentRepository();
        contentRepository.shareTopic(body);

    }


    /**
     * Toggles a post between deleted and live. Classify "282" maps straight to type "takeaway".
     * Any other classify must parse as an int for TidUtils.getTypeByTid, or parseInt throws before
     * any request is built. The requested status is the opposite of the current one: a live post
     * ("1") is sent "0", and a deleted one is sent "1".
     */
    private void okHttpUserDel(MyPostBean bean) {
        String typeEn = bean.getClassify().equals("282")?"takeaway":TidUtils.getTypeByTid(Integer.parseInt(bean.getClassify())) ;

        Map<String, String> body = new HashMap<>();
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(mContext));
        body.put("id", bean.get_id());
        body.put("type", typeEn);
        body.put("status", bean.getStatus().equals("1") ? "0" : "1");


        // Results are observed on the main thread, so handleMessage is called directly rather than
        // through a Handler and can touch views.
        lifeRepository.userTopicDel(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject joomFeedBean) {
                        Message mMsg = new Message();
                        mMsg.obj = joomFeedBean;
                        mMsg.what = USER_DEL_SUCCESS;
                        LogUtils.logi(TAG, "status", bean.getStatus());
                        // The old status is logged first, then flipped by the same rule as the
                        // request, so after success the bean matches what was sent and
                        // handleMessage reads the new state. Example: status "1" is sent as "0"
                        // and becomes "0" here, so the row then shows the republish label.
                        bean.setStatus(bean.getStatus().equals("1") ? "0" : "1");
                        handleMessage(mMsg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Re-enables the last clicked delete button so the user can retry; the
                        // bean's status is left unchanged.
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        super.onError(e);
                    }
                });
    }

    //最近一次点击删除的条目中的按钮
    private TextView view = null;
    /**
     * Sibling views of the row whose delete button was last clicked. All three are set together
     * with view and are only replaced by the next delete click.
     */
    private TextView topView = null;
    private TextView shareView = null;
    private ImageView dealImage = null;

    /**
     * Public, unlike the other codes; for this code handleMessage expects obj to be the String to
     * show.
     */
    public static final int BEING_TOP_POST = 153;

    /**
     * Dispatches on msg.what after hiding the loading logo. Any exception in the body is caught
     * and only logged, so a bad response leaves the row as it was instead of crashing. Analytics
     * recording sits in its own try, so a failure there does not stop the row update.
     */
    public void handleMessage(Message msg) {

        try {
            LoadingLogoManager.getInstance().deactivate();

            if (msg.what == USER_DEL_STATE) {
                if (view != null) {
                    view.setEnabled(true);
                }
            } else if (msg.what == USER_DEL_SUCCESS) {
                // obj must be the JSONObject passed by okHttpUserDel. The final toast reads its
                // "msg" with getString, which throws if the key is missing, and the outer catch
                // then only logs it.
                JSONObject joomFeedBean = (JSONObject) msg.obj;

                try {
                    MyPostBean bean = myPostBeanList.get(curPosition);
                    // The status has already been flipped, so "1" means the post was just restored
                    // and logs the restore event, while "0" logs the delete event.
                    String status = bean.getStatus();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("标题", bean.getTitle());
                    jsonObject.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify()))?"黄页":"生活");
                    jsonObject.put("分类", bean.getSource_name());
                    jsonObject.put("位置", "个人中心");
                    UserUtils.recordEvent(mContext,status.equals("1") ? "点击帖子恢复" : "点击帖子删除", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

                // The row is looked up by the button's tag, which only a delete click sets, while
                // curPosition is also moved by top and share clicks.
                if (view != null) {
                    view.setText(!myPostBeanList.get((int) view.getTag())
                            .getStatus().equals("1") ? "重新发布" : "删除");
                    view.setEnabled(true);
                }
                //0删除，1找回
                if (topView != null && shareView != null && dealImage != null) {
                    // topView, shareView and dealImage belong to the same row as view, captured
                    // together on the delete click. A live post shows top and share and hides the
                    // deal image.
                    if (myPostBeanList.get((int) view.getTag()).getStatus().equals("1")) {
                        topView.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                        dealImage.setVisibility(View.INVISIBLE);
                    } else {
                        // A deleted row here keeps the space of the hidden top and share views by
                        // using INVISIBLE, whereas getView uses GONE for the same state.
                        topView.setVisibility(View.INVISIBLE);
                        shareView.setVisibility(View.INVISIBLE);
                        dealImage.setVisibility(View.VISIBLE);
                    }
                }

                Toast.makeText(mContext, joomFeedBean.getString("msg"), Toast.LENGTH_SHORT).show();
            } else if (msg.what == BEING_TOP_POST) {
                // obj is the message text taken from the pin response.
                successDialog((String) msg.obj);

                try {
                    // Pin analytics use curPosition, set by the top click that started the
                    // request.
                    MyPostBean bean = myPostBeanList.get(curPosition);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("标题", bean.getTitle());
                    jsonObject.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify()))?"黄页":"生活");
                    jsonObject.put("分类", bean.getSource_name());
                    jsonObject.put("位置", "个人中心");
                    UserUtils.recordEvent(mContext,"点击置顶", jsonObject);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }

            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "mHandler e", e.getMessage());
        }


    }

    /**
     * Asks the server about the email binding when the cached flag says it is not bound. On
     * success the flag is set locally and the pin request runs for the same bean. A
     * ResultException brings up the bind prompt, and any other error only shows a toast. This
     * onError does not call super.onError.
     */
    private void okHttpEmailSuccess(final MyPostBean bean) {

        UserCenterRepository userCenterRepository = new UserCenterRepository();

        userCenterRepository.mailSuccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(mContext) {
                    @Override
                    protected void active(String value) {
                        // 处理返回的数据
                        LoginUser.setBindEmail(mContext);
                        okHttpBeingTop(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            emailBind();
                        } else {
                            Toast.makeText(mContext, "获取邮箱绑定状态失败", Toast.LENGTH_LONG).show();
                        }
                    }

                });

    }

    private void okHttpBeingTop(final MyPostBean bean) {
        // Same type mapping as okHttpUserDel, including the parseInt precondition for classifies
        // other than "282".
        String typeEn = bean.getClassify().equals("282")?"takeaway":TidUtils.getTypeByTid(Integer.parseInt(bean.getClassify())) ;

        Map<String, String> body = new HashMap<>();
        body.put("token", LoginUser.TOKEN);
        body.put("sbID", BaseUtils.getImei(mContext));
        body.put("type", typeEn);
        body.put("id", bean.get_id());


        lifeRepository.topposts(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(mContext) {
                    @Override
                    protected void active(JSONObject joomFeedBean) {
                        // 处理返回的数据
                        Message mMsg = new Message();
                        // optString does not throw when "msg" is absent, so the result dialog
                        // still opens.
                        mMsg.obj = joomFeedBean.optString("msg");
                        mMsg.what = BEING_TOP_POST;
                        handleMessage(mMsg);

                    }

                });
    }

    /**
     * Position of the row most recently clicked for top, share or delete. Analytics in
     * handleMessage and in the share listener read it when their callbacks run.
     */
    private int curPosition = 0;

    /**
     * Shared by every row's share button; the post it describes is whichever one curPosition
     * points to when the callback fires.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onStart 开始分享 platform",""+platform);
            try {
                // A failure while building the event, such as a non-numeric classify, is only
                // logged and does not affect the share.
                MyPostBean bean = myPostBeanList.get(curPosition);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("标题", bean.getTitle());
                jsonObject.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(bean.getClassify()))?"黄页":"生活");
                jsonObject.put("分类", bean.getSource_name());
                jsonObject.put("位置", "个人中心");
                jsonObject.put("分享平台", ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(mContext, "点击分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG, "recordEvent e", e.getMessage());
            }
        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onResult 分享成功 platform",""+platform);
            Toast.makeText(mContext,"分享成功",Toast.LENGTH_SHORT).show();
            // A successful share is also reported to the server.
            okHttpShareUpTopics();

        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t!=null){
                LogUtils.logi(TAG,"onError 分享失败 throw"+t.getMessage());
                String msg = t.getMessage();
                // The not-installed toast needs both fragments in the error text. A null message
                // or any other text falls back to the generic failure toast.
                if (msg != null && msg.contains("错误码") && msg.contains("2008"))
                {
                    Toast.makeText(mContext,"没有安装应用",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext,"分享取消",Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG,"onCancel 分享取消 platform",""+platform);
            // For QQ and QZone a cancel still reports the share to the server, as onResult does;
            // other platforms only show the toast.
            if(SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)){
                okHttpShareUpTopics();
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the try, so a bad position throws out of getView instead of being logged.
        MyPostBean bean = myPostBeanList.get(position);
        ViewHolder viewHolder = null;
        try {
            // 每次都重新创建条目视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_tiezi_usercenter, parent, false);
            // The holder is never stored as a view tag. It lives only for this call and for the
            // click listeners that capture it.
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.created_date);
            viewHolder.soure = (TextView) convertView.findViewById(R.id.tv_soure);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.delete);
            viewHolder.share = convertView.findViewById(R.id.share);
            viewHolder.top = convertView.findViewById(R.id.top);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.deal);
            viewHolder.date.setText(BaseUtils.formatMillisTime(bean.getCreated()));
            viewHolder.title.setText(bean.getTitle());
            viewHolder.soure.setText(bean.getType_name());

            viewHolder.delete.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            viewHolder.delete.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
            viewHolder.share.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            viewHolder.share.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));
            viewHolder.top.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            viewHolder.top.setTextColor(ContextCompat.getColor(mContext, MainActivity.APP_THEME_COLOR));

            // A deleted post's button offers republishing, and a live post's button offers
            // deletion.
            viewHolder.delete.setText(!myPostBeanList.get(position).getStatus().equals("1") ? "重新发布" : "删除");
            //0删除，1找回
            if (myPostBeanList.get(position).getStatus().equals("1")) {
                viewHolder.share.setVisibility(View.VISIBLE);
                viewHolder.top.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.share.setVisibility(View.GONE);
                viewHolder.top.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            // Applied after the status branch, so it overrides that branch for delete and top.
            // With isHidden false, top shows even for a deleted post, while share keeps its
            // status-based visibility.
            if (isHidden) {
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.top.setVisibility(View.GONE);
            } else {
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.top.setVisibility(View.VISIBLE);
            }
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cached email flag is checked first, and the server is only asked when
                    // that flag is false.
                    curPosition = position;
                    if (LoginUser.isBindEmail()) {
                        okHttpBeingTop(myPostBeanList.get(position));
                    } else {
                        okHttpEmailSuccess(myPostBeanList.get(position));
                    }
                }
            });

            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curPosition = position;

                    // Defaults to an empty path; a null or empty photo list throws inside the try
                    // and is ignored.
                    String sharePath="";
                    try {
                        sharePath = myPostBeanList.get(position).getPhoto().get(0);
                    }catch (Exception e){}

                    ShareUtils.umengShare(mContext,umShareListener,
                            myPostBeanList.get(position).getTitle(),
                            "",sharePath,
                            myPostBeanList.get(position).getPath());


                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get the login prompt instead, and the button is not
                    // disabled.
                    if(BaseUtils.isUserLogin(mContext)){
                        curPosition = position;
                        String negtive="取消";
                        String postive;
                        String title;
                        String message;
                        if(myPostBeanList.get(position).getStatus().equals("1")){
                            title = "客官且慢...";
                            message = "确定删除该分类信息吗?";
                            postive = "删除";
                        }else{
                            title = "恢复信息";
                            message = "确定恢复该分类信息吗?";
                            postive = "恢复";
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(postive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        okHttpUserDel(myPostBeanList.get(position));

                                    }
                                })
                                .setNegativeButton(negtive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Negative and cancel both re-enable the clicked button.
                                        // The disable below runs right after show, before either
                                        // of these callbacks can fire.
                                        v.setEnabled(true);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        v.setEnabled(true);
                                    }
                                })
                                .create();
                        alertDialog.show();
                        // The button stays disabled until the dialog is cancelled or the request ends. Its tag keeps the row
                        // position for handleMessage.
                        view = (TextView) v;
                        view.setTag(position);//记录按钮对应的条目位置
                        view.setEnabled(false);
                        topView = finalViewHolder.top;
                        shareView = finalViewHolder.share;
                        dealImage = finalViewHolder.imageView;
                    }else{
                        UserLoginConfirmDialog userLoginConfirmDialog = new UserLoginConfirmDialog(mContext,R.style.MediaTodayDialog);
                        userLoginConfirmDialog.show();
                    }

                }
            });

            // With no photo, the image keeps the layout's own drawable, since the row was freshly
            // inflated and never holds an older row's image.
            if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
                GlideApp.with(mContext)
                        .load(bean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop().into(viewHolder.image);
            }
        }catch (Exception e){
            // On failure the partly bound view is still returned. If inflation itself failed, the
            // convertView that was passed in is returned.
            LogUtils.logi(TAG, "getView e", e.getMessage());
        }

        return convertView;
    }

    /**
     * Plain holder for one row's views: soure shows the post's type name, and imageView is the
     * deal marker toggled by post status.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView soure;
        public TextView delete;
        public TextView top;
        public TextView share;
        public ImageView imageView;
    }
}
