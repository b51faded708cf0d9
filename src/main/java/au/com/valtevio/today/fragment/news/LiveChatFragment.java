/*
 * Shows a live news feed in a ListView while joined to a group chat conversation whose id comes
 * from setData, so setData must run before onCreateView builds the presenter and the adapter. The
 * adapter is built only over rowslist. Incoming custom chat messages become RowsBean rows placed
 * at its front. Pull-up paging appends older rows fetched from ContentRepository while is_page is
 * "1", using the last row's changed time as the cursor. Other chat messages go into messageList,
 * and the ChatView callbacks send voice, video and a takeaway order message and launch pickers for
 * images, photos and files.
 */
package au.com.valtevio.today.fragment.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.TakeawayOrderActivity;
import au.com.valtevio.today.adapters.news.LivechatnewsRecyclerAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.news.RowsBean;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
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
import com.tencent.qcloud.ui.TemplateTitle;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveChatFragment extends Fragment implements ChatView {
    private static final String TAG = "GroupChatFragment";
    private View layout;
    /**
     * Set to Group in onCreateView; sending() sends typing notices only for Group, and
     * sendOrderText uses it to look up the conversation.
     */
    private TIMConversationType type;
    /**
     * Created and started in onCreateView and stopped in onDestroyView; onPause also calls it, so
     * it relies on the view having been created first.
     */
    private ChatPresenter presenter;
    /**
     * Chat models for non-custom messages: live ones are appended at the end, and history batches
     * are put at the front.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Constructed over rowslist in initView.
     */
    private LivechatnewsRecyclerAdapter adapter;
    /**
     * Holds the recording between startSendVoice and endSendVoice, which reads its duration and
     * file path.
     */
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * Request codes for startActivityForResult: 200 for the image pick, 300 for the file pick and
     * 500 for video recording.
     */
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;
    private String identify;
    private String nickName;
    private String faceUrl;
    /**
     * Title text that resetTitle puts back once a typing notice expires.
     */
    private String titleStr = "";
    /**
     * Schedules resetTitle after typing notices.
     */
    private Handler handler = new Handler();
    private ListView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Order text and image path; onCreateView sends the order only when both are non-empty, and
     * sendOrderText reads mImgpath for its image element.
     */
    private String mOrderMsg = "";
    private String mImgpath = "";
    /**
     * Feed rows with the newest at index 0. setData replaces this reference, so the caller's list
     * is the one the adapter and paging change.
     */
    private List<RowsBean> rowslist =  new ArrayList<>();
    /**
     * Sent as "nid" when loading more rows.
     */
    private String _id = "";
    /**
     * Only "1" lets pull-up fetch another page, and any other value ends load-more at once; each
     * paging response overwrites it.
     */
    private String is_page = "0";


    /**
     * Puts titleStr back on the title bar. showMessage removes any pending run before posting it
     * again, so a stream of typing notices keeps pushing the reset 3000 ms past the latest one.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            TemplateTitle title = (TemplateTitle) layout.findViewById(R.id.chat_title);
            title.setTitleText(titleStr);
        }
    };

    /**
     * Request code for the camera capture launched in sendPhoto.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Output location for the camera photo; it keeps its previous value when no temp file could be
     * created.
     */
    private Uri fileUri;


    /**
     * 获取表情转义String
     */
    public static SpannableStringBuilder getString(List<TIMElem> data, Context context) {
        // Text elements are appended as-is, and face elements become their index digits covered by
        // an ImageSpan of the matching asset GIF. Every other element type is dropped.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for (int i = 0; i < data.size(); i++) {
            switch (data.get(i).getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) data.get(i);
                    spannableString.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) data.get(i);
                    int start = spannableString.length();
                    try {
                        // A face whose asset can't be opened or read throws IOException, which the
                        // empty catch swallows, so that face adds nothing to the text.
                        InputStream inputStream = context.getAssets().open(String.format("emoticon/%d.gif", faceElem.getIndex()));
                        if (inputStream == null) {
                            break;
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // 缩放图片
                        Matrix m = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Doubles both sides, e.g. a 24x24 GIF frame becomes 48x48.
                        m.postScale(2, 2); // 长和宽放大缩小的比例
                        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                        ImageSpan span = new ImageSpan(context, resizedBitmap, ImageSpan.ALIGN_BASELINE);
                        // The digits serve as placeholder characters for the span: index 12
                        // appends "12", so the span covers start to start+2 and the image is drawn
                        // over those two characters.
                        spannableString.append(String.valueOf(faceElem.getIndex()));
                        spannableString.setSpan(span, start, start + getNumLength(faceElem.getIndex()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputStream.close();
                    } catch (IOException e) {
                    }
                    break;
                default:
                    break;
            }

        }
        return spannableString;
    }

    /**
     * Digit count used as the span length, e.g. 7 gives 1 and 123 gives 3.
     */
    private static int getNumLength(int i) {
        return String.valueOf(i).length();
    }


    /**
     * 设置聊天数据
     * @param identify
     * @param rowslist
     * @param _id
     * @param is_page
     */
    public void setData(String identify,List<RowsBean> rowslist,String _id,String is_page) {
        // Must be called before the view is created, because onCreateView passes identify to the
        // presenter and initView builds the adapter from rowslist; the list is kept by reference.
        this.identify = identify;
        this.rowslist = rowslist;
        this._id = _id;
        this.is_page = is_page;
    }

    /**
     * Inflates the layout, fixes the conversation type to Group, wires the views and adapter in
     * initView, and starts the presenter only after the adapter that showMessage notifies exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            layout = inflater.inflate(R.layout.activity_live_chat, container, false);
            //群聊
            type = TIMConversationType.Group;
            presenter = new ChatPresenter(this, identify, type);
            refreshLayout = layout.findViewById(R.id.refreshLayout);
            mRecyclerView = layout.findViewById(R.id.recyclerview);
            initView(layout);
            presenter.start();

            //是否预定服务
            if (!BaseUtils.isEmptyStr(mOrderMsg) && !BaseUtils.isEmptyStr(mImgpath)) {
                sendOrderText(mOrderMsg);
            }
        } catch (Exception e) {
            // Any setup exception is caught here; a pending load-more is ended and layout is
            // returned as it stands.
            refreshLayout.finishLoadMore();
        }

        return layout;
    }

    /**
     * Sets the adapter, adds a time header only if rows already exist at setup, and installs the
     * pull-up and pull-down listeners; any exception is swallowed.
     */
    private void initView(View view) {
        try {
            adapter = new LivechatnewsRecyclerAdapter(mRecyclerView.getContext(), rowslist);
            mRecyclerView.setAdapter(adapter);

            if (rowslist != null && rowslist.size() > 0){
                View header = LayoutInflater.from(getContext()).inflate(R.layout.livenewsitemheader, null);
                TextView time = (TextView) header.findViewById(R.id.time_tv);
                // Index 0 holds the newest row, so the header shows the latest update time.
                time.setText(BaseUtils.formatStanderTime(rowslist.get(0).getChanged()+""));

                mRecyclerView.addHeaderView(header );
            }


            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    LogUtils.logi(TAG, "加载更多");
                    // String comparison: only exactly "1" fetches more, so "0" or an empty value
                    // ends load-more immediately.
                    if (is_page.equals("1")) {
                        okHttpHeaderNews();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }
            });
            SmartListViewHead refreshHeader = new SmartListViewHead(getActivity());
            refreshLayout.setRefreshHeader(refreshHeader);
            refreshLayout.setHeaderHeight(80);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Pull-down only ends the refresh animation; nothing is reloaded.
                    refreshLayout.finishRefresh();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Leaving the screen refreshes unread counts, marks the conversation read and stops any media
     * playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        //刷新未读数
        RefreshEvent.getInstance().onRefresh();
        //设置当前会话已读
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with presenter.start() in onCreateView.
        presenter.stop();
    }

    /**
     * 显示发送消息
     *
     * @param message
     */
    @Override
    public void showMessage(TIMMessage message) {
        // The whole body is wrapped, so any failure, such as malformed photo JSON, is swallowed
        // and that message is dropped.
        try {
            // A null message only refreshes the list.
            if (message == null) {
                adapter.notifyDataSetChanged();
            } else {
                Message mMessage = MessageFactory.getMessage(message);
                if (mMessage != null) {
                    if (mMessage instanceof CustomMessage) {
                        CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                        CustomMessage lastCustomMessage = (CustomMessage) mMessage;

                        // Each Custom element becomes one feed row, so a message with two custom
                        // elements adds two rows.
                        for (int i = 0; i < lastCustomMessage.getMessage().getElementCount(); i++) {
                            TIMElem e = lastCustomMessage.getMessage().getElement(i);
                            TIMElemType elemType = e.getType();
                            LogUtils.logi(TAG, "mMessage 32elem type: " + elemType.name() + "   " + lastCustomMessage.getMessage().getElementCount());
                            if (elemType == TIMElemType.Custom) {
                                TIMCustomElem customElem = (TIMCustomElem) e;
                                byte[] data = customElem.getData();
                                byte[] extObjData = customElem.getExt();
                                // Element data is the row content and ext is a JSON array of photo
                                // strings, both decoded as UTF-8; e.g. ext ["a.jpg","b.jpg"] gives
                                // a two-item photo list.
                                String dscr = new String(data, StandardCharsets.UTF_8);
                                String desc = new String(extObjData, StandardCharsets.UTF_8);
                                long time = mMessage.getMessage().getMsg().time();

                                Gson gson = new Gson();
                                Type typeListString = new TypeToken<List<String>>() {
                                }.getType();
                                List<String> photolist = gson.fromJson(desc, typeListString);

                                RowsBean rowsBean = new RowsBean();
                                rowsBean.setContent(dscr);
                                rowsBean.setPhoto(photolist);
                                rowsBean.setChanged(time);
                                // Inserted at index 0 so the newest live item shows first, which
                                // keeps the last row as the oldest for the paging cursor.
                                rowslist.add(0,rowsBean);
                                adapter.notifyDataSetChanged();

                                LogUtils.logi(TAG, "mMessage342 elem type:   自定义消息" + dscr + "        ext= " + desc + "    dscr=" + time);
                            }
                        }
                        // Only TYPING has an effect here; other custom types have already added
                        // their rows above.
                        switch (type) {
                            case TYPING:
                                TemplateTitle title = (TemplateTitle) layout.findViewById(R.id.chat_title);
                                title.setTitleText(getString(R.string.chat_typing));
                                handler.removeCallbacks(resetTitle);
                                handler.postDelayed(resetTitle, 3000);
                                break;
                        }
                    } else {
                        // The first message gets no previous message for its time-interval
                        // display; later ones are given the last message already in the list.
                        if (messageList.size() == 0) {
                            mMessage.setHasTime(null);
                        } else {
                            mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                        }
                        messageList.add(mMessage);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Builds emoticon-aware text for every non-null message and prefixes a space when
                // no text element exists; the result is only written to the log.
                List<TIMElem> list = new ArrayList<>();
                boolean data = false;
                for (int i = 0; i < message.getElementCount(); i++) {
                    list.add(message.getElement(i));
                    if (message.getElement(i).getType() == TIMElemType.Text) {
                        data = true;
                    }
                }
                SpannableStringBuilder mSpannableStringBuilder = getString(list, getActivity());

                if (!data) {
                    mSpannableStringBuilder.insert(0, " ");
                }

                LogUtils.logi(TAG, "mMessage2= " + mSpannableStringBuilder.toString());

            }

        } catch (Exception e) {

        }


    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Skips null conversions, deleted messages and TYPING or INVALID custom messages. Each
        // kept message is inserted at index 0, so the batch ends up reversed ahead of existing
        // messages: input [m0, m1, m2] becomes [m2, m1, m0, ...]. Each message is given the next
        // input message for its time display, and the last one gets null.
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if (mMessage instanceof CustomMessage
                    && (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                    || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)) {
                continue;
            }
            if (i != messages.size() - 1) {
                //ui上展示时间间隔
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        // One refresh after the whole batch.
        adapter.notifyDataSetChanged();

    }

    /**
     * 清除所有聊天记录
     */
    @Override
    public void clearAllMessage() {
        // Clears only messageList; feed rows remain and the adapter is not notified.
        messageList.clear();
    }

    /**
     * 发消息成功
     *
     * @param message 消息Item
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // A sent message goes through the same path as a received one.
        showMessage(message);

    }

    /**
     * 发消息失败
     *
     * @param code    返回码
     * @param desc    返回描述
     * @param message 消息Item
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Matches by unique id against messageList; only code 80001 changes anything, and other
        // failure codes leave the item as it is.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() != id) {
                continue;
            }
            if (code == 80001) {
                //发送内容包含敏感词
                msg.setDesc(getString(R.string.chat_content_bad));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 发送图片
     */
    @Override
    public void sendImage() {
        // Any image type; the result comes back with request code IMAGE_STORE.
        Intent intent_album = new Intent(Intent.ACTION_GET_CONTENT);
        intent_album.setType("image/*");
        startActivityForResult(intent_album, IMAGE_STORE);

    }

    /**
     * 拍照
     */
    @Override
    public void sendPhoto() {
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no camera app can handle the intent.
        if (intent_photo.resolveActivity(getActivity().getPackageManager()) != null) {
            File tempFile = null;
            tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile != null) {
                fileUri = Uri.fromFile(tempFile);
            }
            // If no temp file was created, fileUri keeps its previous value and that value is
            // passed as the output.
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent_photo, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * 发送文件
     */
    @Override
    public void sendFile() {
        Intent intent_file = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any MIME type.
        intent_file.setType("*/*");

        startActivityForResult(intent_file, FILE_CODE);
    }

    /**
     * 开始录音
     */
    @Override
    public void startSendVoice() {
        recorder.startRecording();
    }

    /**
     * 结束录音 并发送
     */
    @Override
    public void endSendVoice() {

        recorder.stopRecording();
        // Recordings whose getTimeInterval is below 1 or above 60 are rejected with a toast and
        // not sent, e.g. 0 and 61 are rejected, while 1 and 60 are sent.
        if (recorder.getTimeInterval() < 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else if (recorder.getTimeInterval() > 60) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
        } else {
            Message audio = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            presenter.sendMessage(audio.getMessage());
        }
    }

    /**
     * 取消录音
     */
    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sendText() {

    }

    @Override
    public void sendVideo(String path) {
        // Wraps the recorded file path and sends it through the presenter.
        Message mMessage = new VideoMessage(path);
        presenter.sendMessage(mMessage.getMessage());
    }

    /**
     * 正在输入
     */
    @Override
    public void sending() {
        // Typing notices go out only in group conversations, through the presenter's online send;
        // receivers handle them in showMessage.
        if (type == TIMConversationType.Group) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * 视频
     */
    @Override
    public void videoAction() {
        // Launches recording with request code VIDEO_RECORD.
        Intent intent = new Intent(getActivity(), TCVideoRecordActivity.class);
        startActivityForResult(intent, VIDEO_RECORD);
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    /**
     * 发送外卖文本
     */
    public void sendOrderText(String msg) {
        // The text goes out first as its own message through the presenter, so it is already sent
        // even if building the second message fails below.
        Message mMessage = new TextMessage(msg);
        presenter.sendMessage(mMessage.getMessage());

        // Second message: the image from mImgpath plus a custom JSON element, sent directly
        // through the conversation instead of through the presenter.
        TIMMessage orderMessage = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(mImgpath);
        // A nonzero addElement result stops here without sending the second message.
        if (orderMessage.addElement(elem) != 0) {
            LogUtils.logi(TAG, "addImageElement failed");
            return;
        }

        // Payload shape is
        // {"type":"takeawayOrder","typeinfo":{"buyerPhone":...,"sellerPhone":...}}; it reads the
        // static order bean on TakeawayOrderActivity, which must be set before this call.
        Map<String, Object> orderData = new HashMap<>();
        orderData.put("type", "takeawayOrder");
        Map<String, String> map = new HashMap<>();
        map.put("buyerPhone", TakeawayOrderActivity.mTakeawayOrderBean.getOrderPhone());
        map.put("sellerPhone", TakeawayOrderActivity.mTakeawayOrderBean.getContactPhone());
        orderData.put("typeinfo", map);
        TIMCustomElem customElem = new TIMCustomElem();
        Gson gson = new Gson();
        // This placeholder buffer is kept only if serialization throws.
        byte[] data = new byte[1024];
        try {
            data = gson.toJson(orderData).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.logi(TAG, "sendOrderText msg" + e.getMessage());
        }
        customElem.setData(data);
        if (orderMessage.addElement(customElem) != 0) {
            LogUtils.logi(TAG, "addElement failed");
            return;
        }

        // Errors are only logged; on success a null new-message event is fired.
        TIMManager.getInstance().getConversation(type, identify).sendMessage(orderMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                LogUtils.logi(TAG, "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtils.logi(TAG, "sendOrderText ok");
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // Fired right after sendMessage is called, without waiting for its callback, so listeners
        // see the order message at once.
        MessageEvent.getInstance().onNewMessage(orderMessage);

    }


    /**
     * Fetches the next page of older rows. The cursor is the changed time of the last row, or 0
     * when the list is empty; e.g. a last row with changed 12345 sends livetime "12345".
     */
    private void okHttpHeaderNews() {
        long lasttime = 0;
        if (rowslist.size() > 0) {
            lasttime = rowslist.get(rowslist.size() - 1).getChanged();
        }
        // 赋值
        Map<String, String> maps = new HashMap<>();
        maps.put("token", LoginUser.TOKEN);
        maps.put("nid", _id);
        maps.put("livetime", lasttime + "");
        maps.put("sort", "0");
        maps.put("version", "1110");
        maps.put("sbID", BaseUtils.getImei(getActivity()));

        ContentRepository repository = new ContentRepository();
        // Results are handled on the main thread, since they touch the adapter and refreshLayout.
        repository.liverow(maps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<RowsBean>>() {

                    @Override
                    protected void active(BaseListData<RowsBean> value) {
                        // Each page replaces is_page, so a response whose is_page is not 1 stops
                        // later fetches; rows are appended after those already shown.
                        is_page = value.getIs_page()+"";
                        rowslist.addAll(value.getRows());
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        super.onError(e);
                    }
                });

    }


}
