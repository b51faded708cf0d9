package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.user.Customer;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Opens one-to-one IM chats (Tencent IM): with a poster or user, with an order's merchant (the
 * order picture and address are sent first) and with the pay customer service. Chatting needs a
 * login; anonymous posters and oneself cannot be chatted with.
 */
public class ChatUtils {

    /**
     * The uid a post carries when its poster is not a registered user.
     */
    public static final String NO_LOGIN_UID = "0";

    private static boolean canChat(Context context, String uid) {
        if (!BaseUtils.isUserLogin(context)) {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
            return false;
        }
        if (BaseUtils.isEmptyStr(uid) || uid.equals(NO_LOGIN_UID)) {
            Toast.makeText(context, "该用户为匿名用户，无法聊天", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (uid.equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
            Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void openSingleChat(Activity context, String uid, String name, String photo, String from) {
        openSingleChat(context, uid, name, photo, from, null);
    }

    /**
     * Opens the chat with the user; info, when given, is the post being asked about and is sent
     * first as a card (custom message carrying its JSON).
     */
    public static void openSingleChat(Activity context, String uid, String name, String photo, String from, Map info) {
        if (!canChat(context, uid)) {
            return;
        }
        LogUtils.logi("ChatUtils", "openSingleChat from " + from + " uid", uid);
        if (info != null && !info.isEmpty()) {
            TIMMessage card = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(new JSONObject(info).toString().getBytes(StandardCharsets.UTF_8));
            elem.setDesc(name == null ? "" : name);
            card.addElement(elem);
            send(uid, card);
        }
        ChatActivity.navToChat(context, uid, TIMConversationType.C2C);
    }

    /**
     * Sends the takeaway order to the merchant (order picture, then the delivery address) and
     * opens the chat.
     */
    public static void sendOrderChat(Activity context, String uid, String name, String orderImagePath,
                                     String from, String address, String photo) {
        if (!canChat(context, uid)) {
            return;
        }
        if (!BaseUtils.isEmptyStr(orderImagePath)) {
            TIMMessage image = new TIMMessage();
            TIMImageElem imageElem = new TIMImageElem();
            imageElem.setPath(orderImagePath);
            image.addElement(imageElem);
            send(uid, image);
        }
        if (!BaseUtils.isEmptyStr(address)) {
            TIMMessage text = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(address);
            text.addElement(textElem);
            send(uid, text);
        }
        ChatActivity.navToChat(context, uid, TIMConversationType.C2C);
    }

    /**
     * Opens the chat with an online customer service agent (from the customerService config; the
     * agent chosen before is kept).
     */
    public static void openPayService(Context context) {
        String json = AppInfoUtil.getInfoInstance().getAppinfo(APIUtils.HTTP_CUSTOMERSERVICE, context);
        AppInfoUtil.getInfoInstance().updateInfo(APIUtils.HTTP_CUSTOMERSERVICE, context);
        Customer customer = BaseUtils.isEmptyStr(json) ? null : new Gson().fromJson(json, Customer.class);
        if (customer == null || customer.getData() == null || customer.getData().isEmpty()) {
            Toast.makeText(context, "客服暂不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        List<Customer.DataBean> agents = customer.getData();
        String saved = context.getSharedPreferences("customer", Context.MODE_PRIVATE).getString("id", "");
        Customer.DataBean agent = null;
        for (Customer.DataBean bean : agents) {
            if ((bean.get_id() + "").equals(saved)) {
                agent = bean;
            }
        }
        if (agent == null) {
            agent = agents.get(new Random().nextInt(agents.size()));
            context.getSharedPreferences("customer", Context.MODE_PRIVATE).edit().putString("id", agent.get_id() + "").apply();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        openSingleChat((Activity) context, agent.get_id() + "", agent.getNickyname(), agent.getPhoto(), "pay_service");
    }

    private static void send(String uid, TIMMessage message) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, uid);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.logi("ChatUtils", "send error " + code, desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }
}
