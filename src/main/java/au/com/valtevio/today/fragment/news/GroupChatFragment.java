/*
 * Shows a group chat in a list and sends text, voice, video and takeaway-order messages through a
 * ChatPresenter built for the conversation id `identify` and the Group type. The host must call
 * setData before the view is created, because initView passes `identify` to both the presenter and
 * the adapter. The presenter answers through the ChatView callbacks. The single-message
 * showMessage appends a row at the bottom. The list showMessage prepends older history, which is
 * requested when the user stops scrolling with the top row visible. Text typed in the input is
 * sent to the chat and also posted as a comment on the host LiveNewsActivity's item, and unsent
 * text is kept as a draft on pause.
 */
package au.com.valtevio.today.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.life.TakeawayOrderActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.timchat.adapters.LiveNewsChatAdapter;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.model.VideoMessage;
import com.tencent.qcloud.timchat.model.VoiceMessage;
import com.tencent.qcloud.timchat.ui.TCVideoRecordActivity;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.MediaUtil;
import com.tencent.qcloud.timchat.utils.RecorderUtil;
import com.tencent.qcloud.ui.LiveNewsChatInput;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.qcloud.ui.VoiceSendingView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupChatFragment extends Fragment implements ChatView{
    private static final String TAG = "GroupChatFragment";

    /**
     * Request codes for startActivityForResult; onActivityResult acts on VIDEO_RECORD alone, so
     * results for the other codes are ignored here.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;

    private View layout;
    private ListView listView;
    private LiveNewsChatAdapter adapter;
    private LiveNewsChatInput input;
    private VoiceSendingView voiceSendingView;
    /**
     * Oldest message at index 0, newest at the end. The adapter is given this same list, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatPresenter presenter;
    private Uri fileUri;
    /**
     * One recorder is reused for every voice message; startSendVoice starts it and endSendVoice
     * stops it and reads its interval and file path.
     */
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Title text that resetTitle puts back after a typing notice has been shown.
     */
    private String titleStr = "";
    /**
     * Handler on the thread that creates the fragment, used to post and cancel resetTitle.
     */
    private Handler handler = new Handler();

    private String identify;
    private TIMConversationType type;
    /**
     * When both of these are non-empty at initView, an order message is sent to the group as soon
     * as the view is built.
     */
    private String mOrderMsg = "";
    private String mImgpath = "";


    private String faceUrl;//自己和对方的头像
    private String nickName;//对方的昵称


    /**
     * Must run before onCreateView, since initView reads identify; mContext is not stored.
     */
    public void setData( Context mContext, String identify,String nickName,String faceUrl) {
        this.identify=identify;
        this.nickName=nickName;
        this.faceUrl=faceUrl;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is fixed before initView because the presenter is constructed with it.
        type = TIMConversationType.Group;
        layout = inflater.inflate(R.layout.fragment_chat, container, false);
        initView(layout);
        return layout;
    }

    private void initView(View view) {
        presenter = new ChatPresenter(this, identify, type);
        input = view.findViewById(R.id.input_panel);
        input.setChatView(this);
        adapter = new LiveNewsChatAdapter(getActivity(), R.layout.itemlivenews_message, messageList,identify,"");


        listView = view.findViewById(R.id.list);
        listView.setAdapter(adapter);

        // NORMAL mode auto-scrolls to new rows only when the list is already showing its bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the input panel. Returning false leaves the touch to
                // the ListView, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setInputMode(LiveNewsChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // First visible position, updated on every scroll, so the idle check below knows
            // whether the top is showing.
            private int firstItem=0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops at the top, older messages before the oldest loaded one are
                // requested, and the list showMessage receives them; null is passed when nothing
                // is loaded yet.
                if (scrollState==SCROLL_STATE_IDLE&&firstItem==0){
                    presenter.getMessage(messageList.size()>0?messageList.get(0).getMessage():null);

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstItem=firstVisibleItem;
            }
        });
        voiceSendingView = view.findViewById(R.id.voice_sending);
        // Started only after the list, adapter and input exist, because the presenter's callbacks
        // use them.
        presenter.start();

        if (!BaseUtils.isEmptyStr(mOrderMsg) && !BaseUtils.isEmptyStr(mImgpath)) { //发送外卖订单消息到群里
            sendOrderText(mOrderMsg);
        }

        // An avatar tap opens that sender's user centre; any exception, such as a position outside
        // messageList, is only logged.
        adapter.setOnAvatarClick(new LiveNewsChatAdapter.OnClick() {
            @Override
            public void avatarClick(int postion) {
                try {
                   if (BaseUtils.isEmptyStr(identify)){
                    return;
                }
                String uid = messageList.get(postion).getSender();
                Intent intent=new Intent(getActivity(),UserCenterActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("position","2");
                BaseUtils.startActivity(getActivity(),intent);
               }catch (Exception e){
                    LogUtils.logi(TAG,"getUid e",e.getMessage());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Non-empty input is kept as a draft; empty input clears it with null. The conversation is
        // then marked read and any media playback is stopped.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        RefreshEvent.getInstance().onRefresh();
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with presenter.start in initView.
        presenter.stop();
    }

    @Override
    public void showMessage(TIMMessage message) {
         // A null message only redraws the list, without adding a row.
         if (message == null) {
            adapter.notifyDataSetChanged();
         } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages never become rows. A TYPING message shows the typing text in the
                // title for 3000 ms. The pending reset is removed first, so each new notice
                // restarts the 3 s window.
                if (mMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage)mMessage;
                    switch (customMessage.getType()) {
                        case TYPING:
                            TemplateTitle title = layout.findViewById(R.id.chat_title);
                            title.setTitleText(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            break;

                    }
                } else {
                    // setHasTime gets the message that will sit just above this one, or null when
                    // the list is empty.
                    if (messageList.size() == 0)
                        mMessage.setHasTime(null);
                    else mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    LogUtils.logi(TAG,"TIMElemType"+mMessage.getMessage().getElement(0).getType());
                    // Rows whose first element is Text or Face are cast to TextMessage, and
                    // isGroup is called on them.
                    if (mMessage.getMessage().getElement(0).getType() == TIMElemType.Text ||
                            mMessage.getMessage().getElement(0).getType() == TIMElemType.Face) {
                        TextMessage textMessage = (TextMessage)mMessage;
                        textMessage.isGroup();
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();

                    // Jumps to the last row so the new message is visible.
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            TemplateTitle title = layout.findViewById(R.id.chat_title);
            title.setTitleText(titleStr);
        }

    };

    /**
     * 显示消息
     *
     * @param messages 消息列表
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // count holds only the rows actually prepended. setSelection(count) then keeps the
        // previous top row in view. For example, with 20 fetched, 2 deleted and 1 TYPING, count is
        // 17 and row 17 is the old first row.
        int count= 0;
        // Each kept message is inserted at index 0, so the batch's last element ends up topmost.
        // Each row's setHasTime gets the next batch element, which sits above it, and the last
        // element gets null.
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage != null) {
                if (mMessage.getMessage().getElement(0).getType() == TIMElemType.Text ||
                        mMessage.getMessage().getElement(0).getType() == TIMElemType.Face) {
                    TextMessage textMessage = (TextMessage)mMessage;
                    textMessage.isGroup();
                }
                 if (mMessage != null) {
                    // Deleted messages and TYPING or INVALID custom messages are skipped and not
                    // counted.
                    if (messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                        continue;
                    }

                    if (mMessage instanceof CustomMessage){
                        CustomMessage customMessage=(CustomMessage)mMessage;
                        if (customMessage.getType()==CustomMessage.Type.TYPING
                                || customMessage.getType()== CustomMessage.Type.INVALID)
                            continue;
                    }
                     count++;
                    if (i != messages.size() - 1) {
                        mMessage.setHasTime(messages.get(i + 1));
                      messageList.add(0, mMessage);
                    } else {
                        mMessage.setHasTime(null);
                        messageList.add(0, mMessage);
                }
                LogUtils.logi(TAG,"showMessage  mMessage= "+mMessage.getMessage().getMsg());
            }
        }
    }
         adapter.notifyDataSetChanged();
        listView.setSelection(count);
    }

    /**
     * 清除所有消息
     */
    @Override
    public void clearAllMessage() {
        // Only the backing list is cleared; the adapter is not notified here.
        messageList.clear();
    }

    /**
     * 发消息成功
     *
     * @param message
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Finds the failed row by unique id. Only code 80001 changes the row's description; other
        // codes leave it as shown.
        long id = message.getMsgUniqueId();
        for (Message msg: messageList) {
            if (msg.getMessage().getMsgUniqueId() == id) {
                if (code == 80001) {
                    //发送内容包含敏感词
                    msg.setDesc(getString(R.string.chat_content_bad));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void sendText() {
       try {
            // A logged-out user gets the login dialog and nothing is sent.
            boolean  isLogin= BaseUtils.isUserLogin(getActivity());
            if (isLogin) {


        // The text is read three times before the input is cleared: once for the chat message,
        // once for the log and once for the comment post. Clearing it earlier would send empty
        // text.
        if (!input.getText().toString().isEmpty()){
            Message message = new TextMessage(input.getText());
            presenter.sendMessage(message.getMessage());
                    LogUtils.logi(TAG,"getText"+input.getText().toString());
                    okHttpPostComment(input.getText().toString());
            input.setText("");
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard after sending, to hide it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            Toast.makeText(getActivity(), "无消息可发送", Toast.LENGTH_SHORT).show();

        }
            }else {
                UserLoginConfirmDialog  mDialog=new UserLoginConfirmDialog(getActivity(),R.style.MediaTodayDialog);
                mDialog.show();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void sendImage() {
        // 选择图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        // Only proceeds if some activity can take the capture intent. If no temp file is made,
        // fileUri keeps its previous value.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null){ //必须确保有摄像头。
            File tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile != null)
                fileUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); //设置类型，我这里是任意类型，任意后缀的可以这样写。
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        // Recordings whose interval is below 1 or above 60 are rejected with a toast and not sent.
        if (recorder.getTimeInterval() < 1){
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            return;
        } else  if (recorder.getTimeInterval() > 60){
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
            return;
        }

        Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sendVideo(String path) {
        Message message = new VideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sending() {
        // Typing notices are sent as online messages only in one-to-one conversations.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The draft's elements are turned into text and appended after whatever is already in the
        // input.
        input.getText().append(TextMessage.getString(draft.getElems(), getActivity()));
    }

    //打开视频录制界面
    @Override
    public void videoAction() {
        Intent intent = new Intent(getActivity(), TCVideoRecordActivity.class);
        startActivityForResult(intent, VIDEO_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder returns the video's location as "path"; it is sent like a video from the
        // input panel.
        if (requestCode == VIDEO_RECORD && resultCode == Activity.RESULT_OK && data != null) {
            // The result's "path" extra goes to sendVideo, the same path as a video sent from the
            // input panel.
            sendVideo(data.getStringExtra("path"));
        }
    }


    //发送外卖订单信息：一条文字消息，一条图片加自定义数据的订单消息
    public void sendOrderText(String textstr) {

        // Two messages are sent. The text goes through the presenter. The image-plus-data message
        // is sent straight on the conversation, and the method returns early if adding either
        // element fails.
        Message textMessage = new TextMessage(textstr);

        presenter.sendMessage(textMessage.getMessage());
        TIMMessage msg = new TIMMessage();
        //添加图片
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(mImgpath);
        if (msg.addElement(elem) != 0) {
            LogUtils.logi(TAG,"addImageElement failed");
            return;
        }


        //添加自定义数据 ：type为"takeawayOrder"表示外卖消息
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("type", "takeawayOrder");
        Map<String, String> typeInfo = new HashMap<String, String>();
        typeInfo.put("buyerPhone", TakeawayOrderActivity.mTakeawayOrderBean.getOrderPhone());
        typeInfo.put("sellerPhone", TakeawayOrderActivity.mTakeawayOrderBean.getContactPhone());
        data.put("typeinfo", typeInfo);

        TIMCustomElem customElem = new TIMCustomElem();
        Gson gson = new Gson();
        byte[] desc;
        try {
            desc = gson.toJson(data).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logi(TAG,"sendOrderText msg" + e.getMessage());
            desc = new byte[1024];
        }
        customElem.setData(desc);
        //将elem添加到消息
        if (msg.addElement(customElem) != 0) {
            LogUtils.logi(TAG,"addElement failed");
            return;
        }

        //发送消息
        TIMConversation conversation = TIMManager.getInstance().getConversation(type, identify);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logi(TAG,"send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogUtils.logi(TAG,"sendOrderText ok");
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // The message is published to MessageEvent right away, before the send completes;
        // onSuccess later publishes null.
        MessageEvent.getInstance().onNewMessage(msg);
    }




    /**
     * Posts chat text as a room comment (isroom "1") on the host's item. The cast to
     * LiveNewsActivity and any other failure before subscribing end in the outer catch, so nothing
     * is posted. An empty nickname is sent as "", and lat and lng are sent as strings.
     */
    private void okHttpPostComment( String str) {
        String userName = LoginUser.LOGIN_USER_BEAN.getNickyname();
        if (BaseUtils.isEmptyStr(userName)){
            userName="";
        }
        try {
            LiveNewsActivity  mContent= (LiveNewsActivity) getActivity();

            Map<String, String> userPhoneTokenMap = new HashMap<>();
            userPhoneTokenMap.put("sbID", BaseUtils.getImei(getActivity()));
            userPhoneTokenMap.put("token",LoginUser.TOKEN);
            userPhoneTokenMap.put("nid",mContent._id );
            userPhoneTokenMap.put("uname", userName);
            userPhoneTokenMap.put("subject", str);
            userPhoneTokenMap.put("isroom","1");
            userPhoneTokenMap.put("version", "1110");
            userPhoneTokenMap.put("device", BaseUtils.getDeviceName());
            userPhoneTokenMap.put("lat",BaseUtils.getLat()+"");
            userPhoneTokenMap.put("lng",BaseUtils.getLng()+"");
            String newsType="news";

            new CommentRepository()
                    .commentPost(userPhoneTokenMap,newsType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GlobalSubscriber<JSONObject>(getContext()) {
                        @Override
                        protected void active(JSONObject resultData) {


                            try {

                                Gson gson = new Gson();

                                String statesStr = resultData.getString("status");
                                // Status "200" parses data into a CommentBean and fills in the
                                // name and avatar from the logged-in user when the name is empty.
                                // "404" toasts the server's msg, falling back to a generic text.
                                // Any other status toasts the generic failure text.
                                if (!BaseUtils.isEmptyStr(statesStr) && statesStr.equals("200")) {
                                    //发布评论成功
                                    JSONObject beanJson = resultData.getJSONObject("data");
                                    LogUtils.logi(TAG,"发布评论成功 data beanJson",beanJson.toString());
                                    Type p = new TypeToken<CommentBean>() {
                                    }.getType();

                                    CommentBean commentBean = gson.fromJson(beanJson.toString(), p);

                                    if (BaseUtils.isEmptyStr(commentBean.getName())) {
                                        commentBean.setName(LoginUser.LOGIN_USER_BEAN.getNickyname());
                                        commentBean.setAvatar(LoginUser.getUserAvatarPath());
                                    }

                                } else if (!BaseUtils.isEmptyStr(statesStr) && statesStr.equals("404")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                Toast.makeText(getActivity(), resultData.getString("msg"), Toast.LENGTH_SHORT).show();

                                            } catch (Exception e) {
                                                Toast.makeText(getActivity(), "发布评论失败", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                }else{
                                    Toast.makeText(getActivity(), "发布评论失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                LogUtils.logi(TAG, "发布评论失败 e", e.getMessage());
                            }
                        }

                    });
        }catch (Exception E){

        }
    }



}
