/*
 * Renders a signed-in user's own posts as list rows and runs the per-post actions: bump to top,
 * share, take down or restore, edit, and delete. Row clicks record the acting row in curPosition,
 * and some also record the tapped button in pressedButton. They then start a repository request
 * whose result is observed on the main thread. Each request callback builds a Message and calls
 * handleMessage directly, not through a Handler. handleMessage updates the list, re-enables the
 * saved button, or opens the edit screen or a result dialog. The bump flow checks email binding,
 * then compares the post against the per-category version rules loaded from remote config in the
 * constructor, and only then requests the bump.
 */
package au.com.valtevio.today.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.BaseContext;
import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.activity.life.PetPublishActivity;
import au.com.valtevio.today.activity.life.PublishFlutterActivity;
import au.com.valtevio.today.activity.life.TakeawayStoreEditActivity;
import au.com.valtevio.today.activity.user.BindEmailActivity;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AnalyticsManage;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All action state lives in shared fields rather than per row, so only the most recent action's
 * row and button are tracked; starting a second action before the first answers overwrites them.
 */
public class PostAdapter extends BaseAdapter {


    /**
     * Kept as an Activity because the adapter builds dialogs with it, starts activities from it,
     * and checks it against BaseContext to show or hide a progress bar.
     */
    private Activity mContext;
    /**
     * Holds the caller's list by reference, so removals and status flips made in handleMessage
     * change the caller's list as well.
     */
    private List<MyPostBean>  myPostBeanList=new ArrayList<>();
    private static final String TAG = "PostAdapter";
    /**
     * The button the user last tapped for take down, edit or delete; it is disabled on tap and
     * re-enabled by a *_STATE message, and its tag holds that row's position.
     */
    private TextView pressedButton=null;
    /**
     * Set only by the take-down/restore click, together with shareButton and statusLabel, so the
     * USER_DEL_SUCCESS branch can restyle that row without a redraw.
     */
    private TextView topButton=null;
    private TextView shareButton=null;
    private TextView statusLabel=null;
    /**
     * Index of the row most recently acted on; the share listener, goToEdit, modify, beingTopCur
     * and the edit-success branch all read the post at this index.
     */
    private int curPosition=0;
    private LifeRepository lifeRepository;

    /**
     * True only after a bump tap; share, edit and take-down clicks set it back to false, and
     * beingTopCur does nothing unless it is true.
     */
    private boolean actionTop;

    /**
     * Filled afresh on every getView call and never stored as a view tag; more and zhiding are set
     * only for the yellow-page layout and stay null otherwise.
     */
    private class ViewHolder{
        public TextView title;
        public ImageView image;
        public TextView date;
        public TextView soure;
        public TextView delete;
        public TextView top;
        public TextView see_count;
        public TextView tv_status;
        public TextView share;
        public TextView down;
        public TextView edit;
        public TextView more;
        public TextView zhiding;
    }
    /**
     * One listener shared by every share; it learns which post was shared only through
     * curPosition, which shareClick sets just before starting the share.
     */
    private UMShareListener umShareListener =new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onStart 开始分享 platform",platform+"");
            // Any failure here, such as a non-numeric classify making parseInt throw, is caught
            // and logged, so the share itself goes on.
            try {
                MyPostBean item=myPostBeanList.get(curPosition);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("标题",item.getTitle());
                jsonObject.put("板块",BaseUtils.isFromYellowPage(Integer.parseInt(item.getClassify()))?"黄页":"生活");
                jsonObject.put("分类",item.getSource_name());
                jsonObject.put("位置","生活首页记录");
                jsonObject.put("分享平台",ShareUtils.getSharePlatform(platform));
                UserUtils.recordEvent(mContext, "点击分享", jsonObject);
            } catch (Exception e) {
                LogUtils.logi(TAG,"recordEvent e",e.getMessage());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG,"onResult 分享成功 platform",platform+"");
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            // The server is told about the share only after a reported success, or after a QQ or
            // QZone cancel below.
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if(t!=null)
            {
                LogUtils.logi(TAG,"onError 分享失败 throw"+ t.getMessage());
                String msg=t.getMessage();
                // Only a message containing both the error-code text and 2008 gets the separate
                // toast; a null message or a null throwable falls through to the generic failure
                // toast.
                if(msg!=null&&msg.contains("错误码")&&msg.contains("2008"))
                {
                    Toast.makeText(mContext, "没有安装应用", Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }

            }else
            {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG,"onCancel 分享取消 platform",platform+"");
            // For QQ and QZone a cancel is still reported to the server like a success; cancels on
            // any other platform only show the toast.
            if(SHARE_MEDIA.QQ.equals(platform)||SHARE_MEDIA.QZONE.equals(platform))
            {
                okHttpShareUpTopics();
            }
        }
    };
    /**
     * Per-category version rules taken from the top_version_new array of the remote config. It
     * stays null when the config string is empty, fails to parse, or lacks the key, and
     * isVersionUp then returns true for every post.
     */
    private JSONArray top_version;

    /**
     * When false, getView hides each row's whole control bar, so the list is view-only.
     */
    private boolean viewSelf=true;

    /**
     * Reads the remote config once, here, so rules that change later are not seen until a new
     * adapter is built. A JSONException is printed and leaves top_version null instead of failing
     * construction.
     */
    public PostAdapter(Activity context, List<MyPostBean> topics)
    {
        mContext=context;
        myPostBeanList=topics;

        //确保版本号从远程更新
        String appinfo = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.example/config/appInfo/lifeIndex.json",mContext);

        if(!TextUtils.isEmpty(appinfo)) {
            try {
                JSONObject appInfoJSON = new JSONObject(appinfo);
                if(appInfoJSON.has("top_version_new"))
                {
                     top_version = appInfoJSON.getJSONArray("top_version_new");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        lifeRepository=new LifeRepository();
    }

    public PostAdapter(Activity context, List<MyPostBean> topics,boolean viewSelf)
    {
        // Delegates to the two-argument constructor first so the config is parsed and the
        // repository created before viewSelf is overridden.
        this(context,topics);
        this.viewSelf=viewSelf;
    }

    /**
     * Swaps the list reference and redraws. curPosition and the saved buttons are not reset, so an
     * index from before the swap may now point at a different post.
     */
    public void refreshData(List<MyPostBean> myPostBeans)
    {
        myPostBeanList=myPostBeans;
        this.notifyDataSetChanged();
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
        // Row ids are just positions, so an id changes whenever rows above it are removed.
        return position;
    }


    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Prompts the user to bind an email before bumping. The dialog width is the screen width less
     * 48dp; on a 1080px-wide screen at density 3 that is 1080 − 144 = 936px. Only the positive
     * button is wired: it logs the event with the current city, opens BindEmailActivity and
     * dismisses.
     */
    private void emailBind()
    {
        final Dialog dialog = new Dialog(mContext, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_email_bind, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        int mDisplaWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int margin=BaseUtils.dip2px(mContext,48);
        attributes.width = mDisplaWidth -margin;
        dialogWindow.setAttributes(attributes);
        TextView msg_title=view.findViewById(R.id.msg_title);
        msg_title.setText("为保障账户安全性，你需要绑定邮箱才能顶帖");
        TextView positive_button=view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle eventParams = new Bundle();
                eventParams.putString("城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                AnalyticsManage.getInstance(mContext).logEvent("绑定邮箱_顶帖",eventParams);
                Intent intent=new Intent(mContext,BindEmailActivity.class);
                BaseUtils.startActivity(mContext,intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Lets the host re-run the bump for the row at curPosition. It acts only when the last action
     * was a bump, and then sends the request only when isVersionUp returns false for that post.
     */
    public void beingTopCur()
    {
        if(actionTop)
        {
            MyPostBean myPostBean = myPostBeanList.get(curPosition);
            if(!isVersionUp(myPostBean))
            {
                okHttpBeingTop(myPostBean);
            }

        }
    }

    /**
     * Shows a server message in a single-button dialog sized like the email prompt (screen width
     * less 48dp); the button only dismisses it.
     */
    private void successDialog(String message)
    {
        final Dialog dialog = new Dialog(mContext, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.okhttp_msg_dialog, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        int mDisplaWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int margin=BaseUtils.dip2px(mContext,48);
        attributes.width = mDisplaWidth -margin;
        dialogWindow.setAttributes(attributes);
        TextView msg_title=view.findViewById(R.id.msg_title);
        msg_title.setText(message);
        TextView positive_button=view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Message code for a finished bump; its obj carries the server's msg string, which
     * handleMessage shows through successDialog.
     */
    public static final int BEING_TOP_POST=153;

    //分享
    private void okHttpShareUpTopics() {
        // Sends only the login token and device id, with no post id. The result of shareTopic is
        // not observed here, so the user sees nothing from this report.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));
        new ContentRepository().shareTopic(params);
    }

    /**
     * Deletes a post by sending status -1 through topicDel. The type is takeaway for classify 282
     * and otherwise is mapped from the numeric classify. A non-numeric classify makes parseInt
     * throw here, before any request is made.
     */
    private void okHttpUserClear(MyPostBean item) {
        String classfy=item.getClassify();
        String category="";
        if(classfy.equals("282"))
        {
            category="takeaway";
        }else
        {
            category=TidUtils.getTypeByTid(Integer.parseInt(classfy));
        }
        Map params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("id", item.get_id());
        params.put("type", category);
        params.put("status", "-1");
        // observeOn keeps active and onError on the main thread, which handleMessage needs because
        // it touches views and the adapter.
        lifeRepository.topicDel(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject value) {
                try {
                    Message msg = new Message();
                    msg.obj = value;
                    msg.what = USER_CLEAR_SUCCESS;
                    // The index is looked up when the response arrives, so rows removed in the
                    // meantime don't shift it; if the post is already gone it is -1, and the later
                    // get fails inside handleMessage's inner try.
                    msg.arg1 = myPostBeanList.indexOf(item);
                    LogUtils.logi(TAG, "status", item.getStatus());
                    handleMessage(msg);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "删除失败 e", e.getMessage());
                }
                // Runs after the success handling even when that block threw, so the delete button
                // is always re-enabled once the server answers.
                Message msg = new Message();
                msg.what = USER_CLEAR_STATE;
                handleMessage(msg);
            }
            @Override
            public void onError(Throwable e) {
                // On failure only the button is re-enabled; the row stays in the list and the base
                // subscriber handles the error.
                Message msg = new Message();
                msg.what = USER_CLEAR_STATE;
                    handleMessage(msg);
                super.onError(e);
            }
        });
    }

    /**
     * 免费编辑
     * @param jsonObject
     */
    public void goToEdit(JSONObject jsonObject)
    {
        // Signed-out users get the login prompt and no edit screen; the category comes from the
        // post at curPosition, not from the passed JSON.
        if(BaseUtils.isUserLogin(mContext))
        {
            Intent intentF=null;
            int tid=Integer.parseInt(myPostBeanList.get(curPosition).getClassify());
            // Categories 172 and 167 edit in the Flutter publish page, which receives the full
            // post JSON as initialData; every other category goes through modify.
            if(tid==172||tid==167)
            {
                intentF = new Intent(mContext, PublishFlutterActivity.class);
                try {
                    intentF.putExtra("catid",tid);
                    if(tid==172)
                    {
                        // For 172 the subCatid is read from buysell. If that key is missing the
                        // JSONException is printed and the page still opens without subCatid; a
                        // non-String value throws a ClassCastException that this block does not
                        // catch.
                        intentF.putExtra("subCatid",(String) jsonObject.get("buysell"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                intentF.putExtra("initialData",jsonObject.toString());
                BaseUtils.startActivity(mContext, intentF);
            } else {
                modify(jsonObject);
            }
        }else
        {
            final Dialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
            dialog.show();
        }
    }

    public void modify(JSONObject jsonObject)
    {
        // Category 282 opens the takeaway store editor with only the store id; optString gives an
        // empty id if _id is absent. All other categories open the generic publish screen in edit
        // mode.
        int tid=Integer.parseInt(myPostBeanList.get(curPosition).getClassify());

        if (tid == 282) {

            Intent intent = new Intent(mContext, TakeawayStoreEditActivity.class);
            String storeId = jsonObject.optString("_id");
            intent.putExtra("storeId", storeId);
            BaseUtils.startActivity(mContext, intent);

        } else {

            try
            {

                Intent intent = new Intent(mContext, LifePublishActivity.class);
                intent.putExtra("_id", jsonObject.getString("_id"));
                intent.putExtra("tid", tid);
                intent.putExtra("from_yellow_page",false);
                intent.putExtra("tname",myPostBeanList.get(curPosition).getSource_name());
                intent.putExtra("fromHistory",false);
                intent.putExtra("life_type",TidUtils.getTypeByTid(tid));
                intent.putExtra("title", myPostBeanList.get(curPosition).getTitle());
                intent.putExtra("modifyinfo",jsonObject.toString());



                // For category 283 the extras stay in place and pet_trade is added only when the
                // key exists and is empty. In every other case the target is switched to
                // PetPublishActivity, and setClass keeps the extras already added.
                if (tid == 283) {
                    if (jsonObject.has("pet_trade") && TextUtils.isEmpty(jsonObject.getString("pet_trade"))) {
                        intent.putExtra("pet_trade", jsonObject.getString("pet_trade"));
                    } else {
                        intent.setClass(mContext, PetPublishActivity.class);
                    }
                }
                // Any exception in building the intent, such as a missing _id making getString
                // throw, is swallowed, so no screen opens and nothing is logged.
                BaseUtils.startActivity(mContext, intent);
            }catch (Exception e)
            {

            }

        }
    }

    /**
     * Fetches the post's full details for editing through topicEdit, using the same
     * classify-to-type rule as okHttpUserClear. The details reach goToEdit through the
     * USER_EDIT_SUCCESS branch of handleMessage.
     */
    private void okHttpUserEdit(MyPostBean item) {
        String classfy=item.getClassify();
        String category="";
        if(classfy.equals("282"))
        {
            category="takeaway";
        }else
        {
            category=TidUtils.getTypeByTid(Integer.parseInt(classfy));
        }
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("id", item.get_id());
        params.put("type", category);

        Map<String, String> headers = new HashMap<>();
        headers.put("sbID", BaseUtils.getImei(mContext));
        headers.put("version", "1110");
        headers.put("sbtype", "2");
        headers.put("token", LoginUser.TOKEN);

        lifeRepository.topicEdit(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject value) {

                // The success message is handled before the state message, so the edit screen is
                // launched before the edit button is re-enabled.
                Message msg = new Message();
                msg.obj = value;
                msg.what = USER_EDIT_SUCCESS;
                handleMessage(msg);

                Message msg2 = new Message();
                msg2.what = USER_EDIT_STATE;
                handleMessage(msg2);
            }

            @Override
            public void onError(Throwable e) {
                // On error only the button is re-enabled, then the base subscriber handles the
                // error.
                Message msg = new Message();
                msg.what = USER_EDIT_STATE;
                handleMessage(msg);
                super.onError(e);
            }
        });
    }
    /**
     * Toggles whether a post is shown. The requested status is the reverse of the current one: "1"
     * sends "0", and any other value sends "1". A progress bar covers the request when the host is
     * a BaseContext.
     */
    private void okHttpUserUpdown(MyPostBean item) {
        String classfy=item.getClassify();
        String category="";
        if(classfy.equals("282"))
        {
            category="takeaway";
        }else
        {
            category=TidUtils.getTypeByTid(Integer.parseInt(classfy));
        }
        Map<String, String> params = new HashMap<>();
        params.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
        params.put("id", item.get_id());
        params.put("type", category);
        params.put("status", (item.getStatus().equals("1")?"0":"1"));

        Map<String, String> headers = new HashMap<>();
        headers.put("sbID", BaseUtils.getImei(mContext));
        headers.put("version", "1110");
        headers.put("sbtype", "2");
        headers.put("token", LoginUser.TOKEN);

        if(mContext instanceof BaseContext)
        {
            BaseContext b= (BaseContext) mContext;
            b.showProgressBar(false,true,"");
        }
        // The toggle goes through userTopicDel, and its result is handled by USER_UP_DOWN_SUCCESS,
        // which flips the local status the same way.
        lifeRepository.userTopicDel(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject value) {
                try {
                    Message msg = new Message();
                    msg.obj = value;
                    msg.what = USER_UP_DOWN_SUCCESS;
                    msg.arg1 = myPostBeanList.indexOf(item);
                    LogUtils.logi(TAG, "status", item.getStatus());
                    handleMessage(msg);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "删除失败 e", e.getMessage());
                }
                // Reuses the delete state code because that branch also just re-enables
                // pressedButton.
                Message msg = new Message();
                msg.what = USER_CLEAR_STATE;
                handleMessage(msg);

                if(mContext instanceof BaseContext)
                {
                    BaseContext b= (BaseContext) mContext;
                    b.hideProgressBar();
                }

            }
            @Override
            public void onError(Throwable e) {
                // The progress bar is hidden before the button is re-enabled and before the base
                // error handling, so an error dialog from the base class is not covered by it.
                if(mContext instanceof BaseContext)
                {
                    BaseContext b= (BaseContext) mContext;
                    b.hideProgressBar();
                }
                Message msg = new Message();
                msg.what = USER_CLEAR_STATE;
                handleMessage(msg);
                super.onError(e);
            }
        });
    }
    //帖子更新
    private static final int USER_EDIT_STATE=50;
    /**
     * Each code picks one branch of handleMessage. The STATE codes only re-enable pressedButton,
     * and the SUCCESS codes carry the server JSON in obj and, for the list-changing ones, the row
     * index in arg1.
     */
    private static final int USER_EDIT_SUCCESS =49;

    //更新状态上下架
    private static final int USER_UP_DOWN_SUCCESS =51;
    //删除帖子
    private static final int USER_DEL_SUCCESS =39;
    /**
     * Its branch restyles the row through the saved topButton, shareButton and statusLabel instead
     * of redrawing the list.
     */
    private static final int USER_DEL_STATE=40;
    //删除帖子
    private static final int USER_CLEAR_SUCCESS =41;
    private static final int USER_CLEAR_STATE=48;

    /**
     * Dispatches the result messages from the request callbacks on the main thread. Every message
     * first turns off the loading logo, and any exception is logged, so a failing branch leaves
     * the list as it was.
     */
    public void handleMessage(Message msg) {
        try {
            LoadingLogoManager.getInstance().deactivate();
            if (msg.what == USER_DEL_STATE) {
                if(pressedButton!=null)
                {
                    pressedButton.setEnabled(true);
                }
            }
            else if (msg.what == USER_DEL_SUCCESS) {
                // The event name depends on the status of the post at curPosition, while the
                // labels below read the row saved in pressedButton's tag.
                JSONObject jsonObject = (JSONObject) msg.obj;

                try {
                    MyPostBean item = myPostBeanList.get(curPosition);
                    String status = item.getStatus();
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("标题", item.getTitle());
                    eventJson.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(item.getClassify())) ? "黄页" : "生活");
                    eventJson.put("分类", item.getSource_name());
                    eventJson.put("位置", "生活首页记录");
                    UserUtils.recordEvent(mContext, status.equals("1")?"点击帖子恢复":"点击帖子下架", eventJson);
                } catch (Exception e) {
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }

                if(pressedButton!=null)
                {
                    // A status of "1" labels the button as take down; any other status labels it
                    // as restore.
                    pressedButton.setText(myPostBeanList.get((Integer) pressedButton.getTag()).getStatus().equals("1")?"下架":"恢复");
                }
                if(statusLabel!=null)
                {
                    // Status "1" shows the shown label in green (#87CF76); any other status shows
                    // the taken-down label in red (#E22A1E).
                    statusLabel.setText(myPostBeanList.get((Integer) pressedButton.getTag()).getStatus().equals("1")?"显示中":"已下架");
                    statusLabel.setTextColor(myPostBeanList.get((Integer) pressedButton.getTag()).getStatus().equals("1")?Color.parseColor("#87CF76"):Color.parseColor("#E22A1E"));
                }
                if(topButton!=null&&shareButton!=null)
                {
                    // Here hidden buttons become INVISIBLE and keep their space, while getView
                    // uses GONE for the same state.
                    if(myPostBeanList.get((Integer) pressedButton.getTag()).getStatus().equals("1"))
                    {
                        topButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topButton.setVisibility(View.INVISIBLE);
                        shareButton.setVisibility(View.INVISIBLE);
                    }
                }

                // The toast shows the server's msg field; if that field is missing, getString
                // throws and the outer catch only logs it.
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

            }else if(msg.what == USER_CLEAR_STATE)
            {
                if(pressedButton!=null)
                {
                    pressedButton.setEnabled(true);
                }
            }
            else if (msg.what == USER_CLEAR_SUCCESS) {
                JSONObject jsonObject = (JSONObject) msg.obj;

                try {
                    // Reads the row through arg1, the index found when the delete response
                    // arrived, and not through curPosition.
                    MyPostBean item = myPostBeanList.get(msg.arg1);
                    String status = item.getStatus();
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("标题", item.getTitle());
                    eventJson.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(item.getClassify())) ? "黄页" : "生活");
                    eventJson.put("分类", item.getSource_name());
                    eventJson.put("位置", "生活首页记录");
                    UserUtils.recordEvent(mContext, "点击帖子删除", eventJson);
                    // Removes the post the request was sent for, found by its index when the
                    // response arrived, and the list shrinks by one.
                    myPostBeanList.remove(item);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }
                // Outside the inner try, so the server message is still shown when the event or
                // the removal failed.
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == USER_UP_DOWN_SUCCESS) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    MyPostBean item =myPostBeanList.get(msg.arg1);
                    String status = item.getStatus();
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("标题", item.getTitle());
                    eventJson.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(item.getClassify()))?"黄页":"生活");
                    eventJson.put("分类",item.getSource_name());
                    eventJson.put("位置","生活首页记录");
                    UserUtils.recordEvent(mContext, "点击帖子删除", eventJson);
                    // Flips the local status the same way the request flipped it, and the redraw
                    // then updates the button text, status label and share and top visibility.
                    item.setStatus(status.equals("1")?"0":"1");
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }

            else if(msg.what == USER_EDIT_STATE)
            {
                if(pressedButton!=null)
                {
                    pressedButton.setEnabled(true);
                }
            }
            //成功跳转填写页
            else if (msg.what == USER_EDIT_SUCCESS) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // Takes the post from curPosition for the event. The data object is then
                    // passed to goToEdit; if data is missing, the JSONException is caught and no
                    // edit screen opens.
                    MyPostBean item =myPostBeanList.get(curPosition);

                    JSONObject eventJson = new JSONObject();
                    eventJson.put("标题", item.getTitle());
                    eventJson.put("板块", BaseUtils.isFromYellowPage(Integer.parseInt(item.getClassify()))?"黄页":"生活");
                    eventJson.put("分类",item.getSource_name());
                    eventJson.put("位置","生活首页记录");
                    UserUtils.recordEvent(mContext, "点击帖子编辑", eventJson);
                    Log.i("DDDDDDDWEEEEEE",jsonObject.getJSONObject("data").toString());
                    goToEdit(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    LogUtils.logi(TAG,"recordEvent e",e.getMessage());
                }
            }
            else if(msg.what==BEING_TOP_POST)
            {
                // obj is the String the bump callback put there, possibly empty when the response
                // had no msg.
                successDialog((String) msg.obj);
            }
        } catch (Exception e) {
            LogUtils.logi(TAG,"mHandler e",e.getMessage());
        }
    }
    /**
     * Asks the server whether the email is bound. On success it records the binding locally and
     * sends the bump straight away, without the isVersionUp check that the bound path in the top
     * click runs.
     */
    private void okHttpEmailSuccess(MyPostBean item)
    {
        UserCenterRepository userCenterRepository=new UserCenterRepository();

        userCenterRepository.mailSuccess().observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(mContext) {
            @Override
            protected void active(String value) {
                        LoginUser.setBindEmail(mContext);
                        okHttpBeingTop(item);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError is not called, so a ResultException leads only to the bind prompt,
                // and any other error leads only to a toast.
                if(e instanceof ResultException)
                {
                    emailBind();
                }else
                {
                    Toast.makeText(mContext, "获取邮箱绑定状态失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the bump for one post, with its type found by the same classify rule as the other
     * requests. Only active is overridden, so errors are left to the base subscriber and the
     * success dialog is not shown for them.
     */
    private void okHttpBeingTop(MyPostBean item)
    {
        String classfy=item.getClassify();
        String category="";
        if(classfy.equals("282"))
        {
            category="takeaway";
        }else
        {
            category=TidUtils.getTypeByTid(Integer.parseInt(classfy));
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("sbID", BaseUtils.getImei(mContext));
        params.put("type", category);
        params.put("id", item.get_id());

        lifeRepository.topposts(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject value) {
                /**
                 * 更新UI
                 */
                Message msg = new Message();
                // optString gives an empty string when the response has no msg, so the dialog
                // still opens, just with no text.
                msg.obj = value.optString("msg");
                msg.what = BEING_TOP_POST;
                handleMessage(msg);
            }
        });
    }

    /**
     * 版本更新
     *
     */
    private boolean isVersionUp(MyPostBean item)
    {
        if(top_version!=null&&top_version.length()!=0)
        {
            for (int i = 0; i < top_version.length(); i++) {
                try {
                    JSONObject jsonObject = top_version.getJSONObject(i);
                    // The tid is compared as text, so a classify with a leading zero or spaces
                    // never matches.
                    if(("" + jsonObject.getInt("tid")).equals(item.getClassify())) {
                        int needV = jsonObject.getInt("version");
                        if (Integer.parseInt("1110") >= needV) {
                            /**
                             * 版本号正确 获取发布时候的版本号，相等或者发布版本大于新版本按照原语句处理，否则要更新重新编辑
                             */
                            String postVersion = item.getVersionlog();
                            // An empty versionlog does not decide the result, and the loop goes on
                            // to the next rules. The first matching rule with a non-empty
                            // versionlog decides. Only JSONException is caught per rule, so a
                            // non-numeric versionlog throws out of this method.
                            if (!TextUtils.isEmpty(postVersion)) {
                                return Integer.parseInt(postVersion) >= needV;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }
        return true;
    }
    /**
     * 版本更新
     *
     */
    private void showVersionUp(MyPostBean item,int position)
    {
        final Dialog dialog = new Dialog(mContext, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_email_bind, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        int mDisplaWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int margin=BaseUtils.dip2px(mContext,48);
        attributes.width = mDisplaWidth -margin;
        dialogWindow.setAttributes(attributes);
        TextView msg_title=view.findViewById(R.id.msg_title);
        msg_title.setText("本板块现已改版，为提高您的帖子曝光量，请现前往并完善你的帖子信息");
        TextView positive_button=view.findViewById(R.id.positive_button);
        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded again because the dialog may outlive other clicks that
                // changed curPosition.
                curPosition=position;
                // Yellow-page posts open the Flutter publish route with their category and id.
                // Other posts fetch their details through okHttpUserEdit, which leads on to
                // goToEdit.
                if (!TextUtils.isEmpty(item.getClassify()) && TidUtils.getTypeByTid(Integer.parseInt(item.getClassify())).equals("yellowpage")) {

                    Map<String,String> params=new HashMap<>();
                    params.put("cateId",item.getClassify());
                    params.put("postId",item.get_id());
                    PageRouter.openPageByUrl(mContext,"yp_publish",params);

                }else
                {
                    okHttpUserEdit(item);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a new row on every call and does not reuse convertView. If the work fails, for
     * example on a non-numeric classify, the error is logged and the incoming convertView is
     * returned unchanged.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        MyPostBean item = myPostBeanList.get(position);
        //服务器返回的是分类id
        try {
            ViewHolder holder = new ViewHolder();
            // Only the yellow-page layout has the pin and more buttons; the other layout leaves
            // those holder fields null.
            if (TidUtils.getTypeByTid(Integer.parseInt(item.getClassify())).equals("yellowpage")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_huangye, parent, false);
                holder.zhiding = (TextView) view.findViewById(R.id.zhiding);
                holder.more = view.findViewById(R.id.more);
                holder.zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果已置顶，不需要做任何操作，否则跳转
                        if(TextUtils.isEmpty(item.getTopStatus())||!item.getTopStatus().equals("1"))
                        {
                            Map<String,String> params=new HashMap<>();
                            params.put("method","PostExposureMethod.top");
                            PageRouter.openPageByUrl(mContext, "yp_authenticate_desktop_transit",params);
                        }
                    }
                });
                if(!TextUtils.isEmpty(item.getTopStatus())&&item.getTopStatus().equals("1"))
                {
                    holder.zhiding.setText("已置顶");
                }
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_personal_tiezi, parent, false);
            }
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.date = (TextView) view.findViewById(R.id.created_date);
            holder.soure = (TextView) view.findViewById(R.id.tv_soure);
            holder.delete = (TextView) view.findViewById(R.id.delete);
            holder.share = (TextView) view.findViewById(R.id.share);
            holder.top = (TextView) view.findViewById(R.id.top);
            holder.see_count = (TextView) view.findViewById(R.id.see_count);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.edit = (TextView) view.findViewById(R.id.edit);
            holder.down = (TextView) view.findViewById(R.id.down);
            holder.date.setText("更新于 " + BaseUtils.formatMillisTime(item.getChanged()));
            holder.title.setText(item.getTitle());
            holder.soure.setText(item.getSource_name());
            // Status "1" offers take down, and any other status offers restore.
            holder.down.setText(item.getStatus().equals("1") ? "下架" : "恢复");

            if (item.getStatus().equals("1")) {
                holder.share.setVisibility(View.VISIBLE);
                holder.top.setVisibility(View.VISIBLE);
            } else {
                // GONE here removes the share and top buttons from the layout for posts that are
                // not shown.
                holder.share.setVisibility(View.GONE);
                holder.top.setVisibility(View.GONE);
            }

            // Hides the whole control bar. The listeners below are still attached, but their
            // buttons are not reachable.
            if(!viewSelf)
            {
                view.findViewById(R.id.layout_post_controller).setVisibility(View.GONE);
            }

            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row and marks a bump in progress for beingTopCur. A user with a
                    // bound email goes through the version check; otherwise the binding is checked
                    // on the server first.
                    curPosition=position;
                        actionTop=true;
                        if(LoginUser.isBindEmail())
                        {
                          if(isVersionUp(item))
                          {
                              okHttpBeingTop(item);
                          }else
                          {
                              showVersionUp(item,position);
                          }
                        }else
                        {
                            okHttpEmailSuccess(item);
                        }

                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClick(position,item);
                }
            });

            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users only get the login prompt. Otherwise the dialog's title,
                    // message and button text follow the post's current status.
                    if (BaseUtils.isUserLogin(mContext)) {
                        curPosition=position;
                        actionTop=false;
                        String title="";
                        String message="";
                        String button_txt="";
                        if(item.getStatus().equals("1"))
                        {
                            title="客官且慢...";
                            message="确定删除该分类信息吗?";
                            button_txt="下架";
                        }else
                        {
                            title="恢复信息";
                            message="确定恢复该分类信息吗?";
                            button_txt="恢复";
                        }
                        new AlertDialog.Builder(mContext)
                                .setTitle(title).setMessage(message)
                                .setPositiveButton(button_txt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        okHttpUserUpdown(item);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling re-enables the button, since no request will
                                        // send a state message for it.
                                        v.setEnabled(true);
                                    }
                                }).create().show();
                        // These references are set after the dialog is shown. The button stays
                        // disabled until a response or error sends a state message, or the
                        // dialog is cancelled.
                        PostAdapter.this.pressedButton =(TextView) v;
                        PostAdapter.this.pressedButton.setTag(position);
                        PostAdapter.this.pressedButton.setEnabled(false);
                        // Saves this row's top, share and status views for the USER_DEL_SUCCESS
                        // branch, which restyles them in place.
                        PostAdapter.this.topButton=holder.top;
                        PostAdapter.this.shareButton=holder.share;
                        PostAdapter.this.statusLabel=holder.tv_status;
                    } else {
                        final Dialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                        dialog.show();
                    }
                }
            });

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isUserLogin = BaseUtils.isUserLogin(mContext);

                    if (isUserLogin) {
                        curPosition=position;
                        actionTop=false;
                        //获取文章详情
                        if (!TextUtils.isEmpty(item.getClassify()) && TidUtils.getTypeByTid(Integer.parseInt(item.getClassify())).equals("yellowpage")) {

                            Map<String,String> params=new HashMap<>();
                            params.put("cateId",item.getClassify());
                            params.put("postId",item.get_id());
                            PageRouter.openPageByUrl(mContext,"yp_publish",params);

                        }else
                        {
                            okHttpUserEdit(item);
                            PostAdapter.this.pressedButton =(TextView) v;
                            PostAdapter.this.pressedButton.setTag(position);
                            PostAdapter.this.pressedButton.setEnabled(false);
                        }

                    } else {
                        final Dialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                        dialog.show();
                    }

                }
            });


            // A post whose putaway is 0 has no take-down/restore button at all.
            if (item.putaway == 0)
                holder.down.setVisibility(View.GONE);
            else
                holder.down.setVisibility(View.VISIBLE);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClick(position,item,(TextView) v);
                }
            });

            // Only the first photo is shown. With no photos, the freshly inflated image keeps
            // whatever its layout sets.
            if (item.getPhoto() != null && item.getPhoto().size() > 0) {

                GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
            }
            holder.tv_status.setText(item.getStatus().equals("1") ? "显示中" : "已下架");
            holder.tv_status.setTextColor(item.getStatus().equals("1") ? Color.parseColor("#87CF76") : Color.parseColor("#E22A1E"));

            // The prefix is two characters, so the span runs from 2 to 2 plus the digit count. For
            // a count of 356 the text is 浏览356次, and the span [2, 5) colors just 356 in red.
            String content = "浏览" + item.totalcount + "次";
            //改变字体颜色
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E22A1E")), 2,
                    (item.totalcount + "").length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.see_count.setText(ss);

            // Null for non-yellow-page rows, whose layout has no more button.
            if(holder.more!=null)
            {
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSheetList(position,item);
                    }
                });
            }


        } catch (Exception e) {
            LogUtils.logi(TAG,"getView e",e.getMessage());
        }
        return view;
    }

    /**
     * True only for the five category ids listed.
     */
    private boolean isNewPublish(int tid)
    {
        return tid == 173 || tid == 171 || tid == 281 || tid == 283 || tid == 172;
    }

    /**
     * Bottom sheet for the yellow-page more button with two entries, matched by index: 0 shares
     * and 1 deletes. The delete path gets a null view, so no button is disabled or re-enabled.
     */
    private void showSheetList(int position,MyPostBean item) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(mContext);
        builder
                .setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(mContext))
                .setAddCancelBtn(false)
                .setAllowDrag(false)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position2, String tag) {
                        dialog.dismiss();
                        switch (position2) {
                            case 0:
                                shareClick(position,item);
                                break;
                            case 1:
                                deleteClick(position,item,null);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.addItem("分享");
        builder.addItem("删除");
        builder.build().show();
    }

    /**
     * Asks for confirmation and then deletes through okHttpUserClear. The dialog text is the same
     * whatever the post's status. When a view is given, it stays disabled until the
     * USER_CLEAR_STATE message or a cancel.
     */
    private void deleteClick(int position,MyPostBean item,TextView view)
    {
        if (BaseUtils.isUserLogin(mContext)) {
            curPosition=position;
            String title = "";
            String message = "";
            String button_txt = "";
            String status = item.getStatus();
                title = "删除信息";
            message = "确定删除该分类信息吗?";
                button_txt = "删除";
            new AlertDialog.Builder(mContext)
                    .setTitle(title).setMessage(message)
                    .setPositiveButton(button_txt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            okHttpUserClear(item);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(view!=null)
                            {
                                view.setEnabled(true);
                            }
                        }
                    }).create().show();
            // The button is saved and disabled after the dialog is shown, while the dialog is
            // still open, and is re-enabled only by a cancel or by the delete's state message.
            if(view!=null)
            {
                this.pressedButton = view;
                this.pressedButton.setTag(position);
                this.pressedButton.setEnabled(false);
            }
        } else {
            final Dialog dialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
            dialog.show();
        }
    }

    /**
     * Records the row for the shared listener and clears the bump flag. The first photo is used as
     * the share image; a null or empty photo list is caught, and an empty URL is passed instead.
     */
    private void shareClick(int position,MyPostBean item)
    {
        curPosition=position;
        actionTop=false;
        //分享
        String img_url="";
        try {
            img_url=item.getPhoto().get(0);
        } catch (Exception e) {

        }
        ShareUtils.umengShare(mContext,umShareListener,item.getTitle(),"",img_url,item.getPath());
    }

}
