/*
 * Helpers for the life-listing screens: they parse hot-list JSON into LifeBean items, merge two
 * pages of a list while dropping repeated keys, build the args[0..20] query suffix for list URLs
 * from the cascading-menu selections, shorten HTML summaries to plain text, and route a listing to
 * its detail screen by tid. Chat contacts and apply states are stored as Gson-serialised JSON
 * arrays in SharedPreferences. Callers load a list with getChatContacts or getApplyList, then pass
 * that same list to the save and delete methods, which change it in place and write all of it
 * back. The chat key includes the logged-in user's uid, so each user has a separate contact list.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.valtevio.today.Constant;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.life.FlutterLifeDetailActivity;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.welcome.WelcomeActivity;
import au.com.valtevio.today.adapters.cascadingmenu.MenuItemAdapter;
import au.com.valtevio.today.beans.cascadingmenu.MenuItem;
import au.com.valtevio.today.beans.cascadingmenu.PositionBean;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.beans.life.ChatBean;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.beans.life.LifeBean;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.beans.life.LifeListForRentSearchBean;
import au.com.valtevio.today.beans.life.LifeListJobSearchBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListRentSearchBean;
import au.com.valtevio.today.beans.life.LifePublishRecordBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.queue.MapQueue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Only static methods and a log tag; it keeps no state of its own, but it reads WelcomeActivity's
 * push flags, MenuItemAdapter.POSITION_BEAN_MAP and SharedPreferences.
 */
public class LifeUtils {

    private static final String TAG = "LifeUtils";

    /**
     * Each array element becomes a LifeBean of type "1". A missing field or an element that is not
     * an object throws; the exception is logged and only that element is skipped, so the result
     * can be shorter than the array. A null array gives an empty list.
     */
    public static List<LifeBean> parseLifeHotListJsonData(JSONArray hotDataObject, int badgenumber){
        List<LifeBean> lifeBeanList = new ArrayList<LifeBean>();
        if(hotDataObject != null){
            for(int i = 0; i < hotDataObject.length(); i++){
                try {
                    JSONObject item = (JSONObject) hotDataObject.get(i);
                    LifeBean bean = new LifeBean();
                    bean.setType("1");
                    bean.setNid(item.getInt("nid"));
                    String title = item.getString("node_title");
                    bean.setTitle(NewsUtils.ToDBC(title));
                    bean.setCreated(item.getString("updatetime"));
                    bean.setEmail(item.getString("email"));
                    String pic1 = item.getString("pic1");
                    if (pic1 != null) {
                        // pic1 holds HTML. jsoup finds every img tag and sets each src in turn, so
                        // with several images the last src is kept, and with none pic1 stays
                        // unset.
                        org.jsoup.nodes.Document document = Jsoup.parse(pic1, "utf-8");
                        Elements elements = document.select("img");
                        for (Element e : elements) {
                            bean.setPic1(e.attr("src"));
                        }
                    }
                    // pic2 is read the same way as pic1.
                    String pic2 = item.getString("pic2");
                    if (pic2 != null) {
                        org.jsoup.nodes.Document document = Jsoup.parse(pic2, "utf-8");
                        Elements elements = document.select("img");
                        for (Element e : elements) {
                            bean.setPic2(e.attr("src"));
                        }
                    }
                    lifeBeanList.add(bean);
                } catch (JSONException e1) {
                    Log.i("jianggm", "LifeUtils, parseRecruitInfoListJsonData e = " + e1.getMessage());
                }catch (Exception exception){
                    Log.i("jianggm", "LifeUtils, parseRecruitInfoListJsonData e = " + exception.getMessage());
                }
            }
        }
        return lifeBeanList;
    }

    /**
     * Joins two pages of history items keyed by get_id, and the first occurrence of an id wins.
     * Example: ids [a,b] and [b,c] give [a,b,c], with b taken from firstList. If either list is
     * null the result is empty, not the other list.
     */
    public static List<HistoryBean> mergeLifeBeanList(List<HistoryBean> firstList , List<HistoryBean> lastList) {
        List<HistoryBean> result = new ArrayList<HistoryBean>();
        if (firstList != null && lastList != null) {
            MapQueue<String, HistoryBean> mapQueue = new MapQueue<String, HistoryBean>();
            for (int i = 0; i < firstList.size(); i++) {
                HistoryBean bean = firstList.get(i);
                if (!mapQueue.containsKey(bean.get_id())) {
                    mapQueue.putLast(bean.get_id(), bean);
                }
            }

            for (int i = 0; i < lastList.size(); i++) {
                HistoryBean bean = lastList.get(i);
                if (!mapQueue.containsKey(bean.get_id())) {
                    mapQueue.putLast(bean.get_id(), bean);
                }
            }
            result = mapQueue.getValueList();
        }
        return result;
    }

    /**
     * Acts only when WelcomeActivity.isXyPush is set. After one second it opens
     * LifeContentActivity for tid 171 with WelcomeActivity.xy_id as _id, then clears the flag so
     * the jump happens once. new Handler() binds to the calling thread's Looper, so this must be
     * called from a thread that has one, such as the main thread.
     */
    public static void xyGoLifeMarket(final Context context){
        if(WelcomeActivity.isXyPush){
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(context, LifeContentActivity.class);
                    intent.putExtra("tid", 171);
                    intent.putExtra("tname", TidUtils.getTname(171));
                    intent.putExtra("_id", WelcomeActivity.xy_id);
                    intent.putExtra("fromPublish", true);
                    intent.putExtra("life_type", "");
                    intent.putExtra("from_yellow_page", "");
                    intent.putExtra("life_position_flag", "0");
                    context.startActivity(intent);
                    WelcomeActivity.isXyPush = false;
                }
            }, 1000);
        }
    }

    /**
     * Same first-occurrence merge as mergeLifeBeanList, but keyed by the comment id getCid, with
     * debug logging of each kept id and of the queue after the first list.
     */
    public static List<LifeBean> mergeLifeCommentBeanList(List<LifeBean> firstList , List<LifeBean> lastList) {
        List<LifeBean> result = new ArrayList<LifeBean>();
        if (firstList != null && lastList != null) {
            MapQueue<String, LifeBean> mapQueue = new MapQueue<String, LifeBean>();
            for (int i = 0; i < firstList.size(); i++) {
                LifeBean bean = firstList.get(i);
                if (!mapQueue.containsKey(bean.getCid())) {
                    Log.d(TAG, "first CID: " + bean.getCid());
                    mapQueue.putLast(bean.getCid(), bean);
                }
            }

            Log.d(TAG, "mapQueue: " + mapQueue.toString());

            for (int i = 0; i < lastList.size(); i++) {
                LifeBean bean = lastList.get(i);
                if (!mapQueue.containsKey(bean.getCid())) {
                    Log.d(TAG, "last CID: " + bean.getCid());
                    mapQueue.putLast(bean.getCid(), bean);
                }
            }
            result = mapQueue.getValueList();
        }
        return result;
    }

    /**
     * Same merge again, keyed by the integer getNid, which is boxed to Integer for MapQueue.
     */
    public static List<LifePublishRecordBean> mergeLifePublishRecordBeanList(List<LifePublishRecordBean> firstList , List<LifePublishRecordBean> lastList) {
        List<LifePublishRecordBean> result = new ArrayList<LifePublishRecordBean>();
        if (firstList != null && lastList != null) {
            MapQueue<Integer, LifePublishRecordBean> mapQueue = new MapQueue<Integer, LifePublishRecordBean>();
            for (int i = 0; i < firstList.size(); i++) {
                LifePublishRecordBean bean = firstList.get(i);
                if (!mapQueue.containsKey(bean.getNid())) {
                    mapQueue.putLast(bean.getNid(), bean);
                }
            }

            for (int i = 0; i < lastList.size(); i++) {
                LifePublishRecordBean bean = lastList.get(i);
                if (!mapQueue.containsKey(bean.getNid())) {
                    mapQueue.putLast(bean.getNid(), bean);
                }
            }
            result = mapQueue.getValueList();
        }
        return result;
    }

    /**
     * Returns exactly 21 parameters "&args[0]=...&args[20]=", and every index gets a value, "all"
     * when nothing was chosen. args[0] is regionTid, args[1] is tid, and args[6] and args[18] are
     * always "all"; for tid 173 or 175, args[0] and args[5] are also forced to "all". Example:
     * regionTid 5, tid 163 and one menu at argIndex 3 with child tid 900 selected give
     * "&args[0]=5&args[1]=163&args[2]=all&args[3]=900&args[4]=all..." through "&args[20]=all". A
     * null menu list gives an empty string rather than these defaults.
     */
    public static String genListUrlOtherParams(ArrayList<MenuItem> menuItemList, int regionTid, int tid){
        String otherParams = "";
        if(menuItemList != null){
            // Only the first "suburb" menu in the list is written, so a later suburb menu cannot
            // override the earlier choice.
            boolean hasSaveSubrub = false;
            //args参数需要根据菜单动态生成
            SparseArray<String> argsArray = new SparseArray<>();
            for(MenuItem item: menuItemList){
                String machineName = item.getMachineName();
                Log.e("machineName+LifeUtils",machineName+"");
                // Items without a machine name have no selection to look up and produce no
                // argument.
                if(machineName == null || "".equals(machineName)){
                    continue;
                }
                try{
                    //根据机器元素的名字，找到选中的下标
                    PositionBean positionBean = MenuItemAdapter.POSITION_BEAN_MAP.get(machineName);
                    if(positionBean == null){
                        argsArray.put(item.getArgIndex(), "all");
                        continue;
                    }
                    //根据选中的下标找到子菜单项和TID
                    MenuItem childItem = (MenuItem) item.getChildMenuItems().get(positionBean.getPosition());
                    if(childItem != null){
                        if("suburb".equals(machineName)){
                            if(!hasSaveSubrub){
                                argsArray.put(item.getArgIndex(), childItem.getTid());
                                hasSaveSubrub = true;
                            }
                        }else{
                            argsArray.put(item.getArgIndex(), childItem.getTid());
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // The bound 20 is inclusive, which gives 21 entries appended in index order. Stored
            // argIndex values above 20 are never emitted.
            for(int i = 0; i <= 20; i++){
                if(i == 0){
                    if(tid == 173 || tid == 175){
                        otherParams += "&" + "args" + "[" + i + "]=" + "all";
                    }else{
                        otherParams += "&" + "args" + "[" + i + "]=" + regionTid;
                        Log.e("LifeUtils350", otherParams);
                    }
                }else if(i == 1){
                    otherParams += "&" + "args" + "[" + i + "]=" + tid;
                }else if(i == 5){
                    if(tid == 173 || tid == 175){
                        otherParams += "&" + "args" + "[" + i + "]=" + "all";
                    }else{
                        try{
                            // SparseArray.get returns null for a key that was never put, so a menu
                            // with no stored value ends up as "all".
                            if(argsArray.get(i) != null){
                                otherParams += "&" + "args" + "[" + i + "]=" + argsArray.get(i);
                                Log.e("LifeUtils650", otherParams);
                            }else{
                                otherParams += "&" + "args" + "[" + i + "]=" + "all";
                                Log.e("LifeUtils367", otherParams);
                            }
                        }catch (Exception e){
                            otherParams += "&" + "args" + "[" + i + "]=" + "all";
                        }
                    }
                }else if(i == 6){
                    otherParams += "&" + "args" + "[" + i + "]=" + "all";
                }else if(i == 18){
                    otherParams += "&" + "args" + "[" + i + "]=" + "all";
                } else{
                    try{
                        if(argsArray.get(i) != null){
                            otherParams += "&" + "args" + "[" + i + "]=" + argsArray.get(i);
                        }else{
                            otherParams += "&" + "args" + "[" + i + "]=" + "all";
                        }
                    }catch (Exception e){
                        otherParams += "&" + "args" + "[" + i + "]=" + "all";
                    }
                }
            }
        }
        return otherParams;
    }

    /**
     * Removes HTML by taking jsoup's text of the parsed document, then cuts it to at most len
     * characters. For example, "<p>Hello world</p>" with len 5 gives "Hello". A null input gives
     * "", and so does any exception, including the one substring throws for a negative len.
     */
    public static String getSummaryByLength(String summaryStr, int len){
        String result = "";
        try {
            if (summaryStr != null) {
                org.jsoup.nodes.Document document = Jsoup.parse(summaryStr, "utf-8");
                String value = document.text();
                if(value.length() > len){
                    value = value.substring(0, len);
                }
                result = value;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Reads itemJson[field]["und"][0]["value"], where field comes from getSummaryFieldNameByTid,
     * and turns it into at most 50 characters of plain text. A missing level throws and is caught,
     * giving "", the same as a null itemJson.
     */
    public static String getSummaryInJson(JSONObject itemJson, int tid){
        if(itemJson != null){
            try {
                String summaryRoot = getSummaryFieldNameByTid(tid);
                JSONArray subJArray = itemJson.getJSONObject(summaryRoot).getJSONArray("und");
                JSONObject subJObject = subJArray.getJSONObject(0);
                String summaryStr = subJObject.getString("value");
                return getSummaryByLength(summaryStr, 50);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Decodes the JSON array stored under the key from getChatMessageListItemId. When no entry
     * exists, the default "[]" decodes to an empty list. When the user is logged out, getting the
     * key can also show the login dialog.
     */
    public static List<ChatBean> getChatContacts(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("chat_id_list_name", Context.MODE_PRIVATE);
        String chatMessageList = sharedPreferences.getString(getChatMessageListItemId(context), "[]");
        Type listType = new TypeToken<List<ChatBean>>(){}.getType();
        List<ChatBean> chatBeanList = new Gson().fromJson(chatMessageList, listType);
        return chatBeanList;
    }

    /**
     * 保存会话联系人，未读数置为0；已存在同一用户时不再保存。
     * @param context
     * @param chatBeanList
     * @param chatBean
     */
    public static void saveChatContacts(Context context, List<ChatBean> chatBeanList, ChatBean chatBean){
        if(chatBeanList == null || chatBean == null){
            return;
        }

        // The unread count is reset before the duplicate check, so the caller's bean is changed
        // even when it is not stored.
        chatBean.setUnReadNum(0);

        // The memberUid overload of hasAddBean only checks. An existing contact is left as it was
        // and nothing is written, unlike savePrivateLetterFragemntChatContacts.
        boolean doAddOperation = !hasAddBean(chatBeanList, chatBean.getMemberUid());
        if(doAddOperation){
            // Index 0 puts the newest contact first. The caller's list is changed in place and
            // then stored in full.
            chatBeanList.add(0, chatBean);
            String chatBeanListJson = new Gson().toJson(chatBeanList);
            SharedPreferences sharedPreferences = context.getSharedPreferences("chat_id_list_name", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(getChatMessageListItemId(context), chatBeanListJson).apply();
        }
    }

    /**
     * 如果已经保存了，则用当前私信列表的ChatBean更新会话列表的ChatBean，否则加到列表最前面。
     * @param context
     * @param chatBeanList
     * @param chatBean
     */
    public static void savePrivateLetterFragemntChatContacts(Context context, List<ChatBean> chatBeanList, ChatBean chatBean){
        if(chatBeanList == null || chatBean == null){
            return;
        }

        boolean doAddOperation = !hasAddBean(chatBeanList, chatBean);
        if(doAddOperation){
            chatBeanList.add(0, chatBean);
        }
        // The ChatBean overload of hasAddBean has already swapped in the new bean for a matching
        // contact, so the list is written back on every call, whether the bean was added or
        // replaced.
        String chatBeanListJson = new Gson().toJson(chatBeanList);
        SharedPreferences sharedPreferences = context.getSharedPreferences("chat_id_list_name", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(getChatMessageListItemId(context), chatBeanListJson).apply();
    }

    /**
     * Removes only the first contact whose memberUid matches, then writes the list back even when
     * none matched.
     */
    public static void deleteChatContacts(Context context, List<ChatBean> chatBeanList, String memberUid){
        if(chatBeanList == null || memberUid == null){
            return;
        }

        boolean findOne = false;
        int findIndex = 0;
        for(int i = 0; i < chatBeanList.size(); i++){
            if(chatBeanList.get(i).getMemberUid().equals(memberUid)){
                findOne = true;
                findIndex = i;
                break;
            }
        }

        if(findOne){
            chatBeanList.remove(findIndex);
        }

        String chatBeanListJson = new Gson().toJson(chatBeanList);
        SharedPreferences sharedPreferences = context.getSharedPreferences("chat_id_list_name", Context.MODE_PRIVATE);
        String chatMessageListItemId = getChatMessageListItemId(context);
        sharedPreferences.edit().putString(chatMessageListItemId, chatBeanListJson).apply();
        Log.i("jianggm", "LifeUtils, deleteChatContacts " +
                "after delete size = " + chatBeanList.size()
                + ", chatBeanList = " + chatBeanListJson
                + ", message id = " + chatMessageListItemId);
    }

    /**
     * Returns null without reading storage for a uid that BaseUtils.isEmptyStr accepts or that
     * equals ChatUtils.NO_LOGIN_UID. Otherwise it returns the first stored contact with that
     * memberUid, or null.
     */
    public static ChatBean queryChatContacts(Context context, String uid){
        if(BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)){
            return null;
        }

        List<ChatBean> chatBeanList = getChatContacts(context);
        for(int i = 0; i < chatBeanList.size(); i++){
            if(chatBeanList.get(i).getMemberUid().equals(uid)){
                return chatBeanList.get(i);
            }
        }

        return null;
    }

    /**
     * A pure check by memberUid; null arguments count as not present.
     */
    public static boolean hasAddBean(List<ChatBean> chatBeanList, String memberUid){

        if(chatBeanList == null || memberUid == null){
            return false;
        }
        Log.i("jianggm", "LifeUtils, hasAddBean chatBeanList size = " + chatBeanList.size());
        for(int i = 0; i < chatBeanList.size(); i++){
            if(chatBeanList.get(i).getMemberUid().equals(memberUid)){
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the memberUid overload, this one has a side effect: on a match it overwrites the list
     * entry with chatBean before returning true. A bean with no memberUid is reported as absent,
     * so savePrivateLetterFragemntChatContacts adds it at the front.
     */
    public static boolean hasAddBean(List<ChatBean> chatBeanList, ChatBean chatBean){
        if(chatBeanList == null || chatBean == null || (chatBean != null && chatBean.getMemberUid() == null)){
            return false;
        }
        Log.i("jianggm", "LifeUtils, hasAddBean chatBeanList size = " + chatBeanList.size());
        for(int i = 0; i < chatBeanList.size(); i++){
            if(chatBeanList.get(i).getMemberUid().equals(chatBean.getMemberUid())){
                //用当前的ChatBean替换原来的，这样才能知道最新消息
                chatBeanList.set(i, chatBean);
                return true;
            }
        }

        return false;
    }

    /**
     * For a logged-in user the key is "chat_message_list_item_id&" plus the uid, which keeps each
     * user's contacts apart. When logged out it falls back to the bare key and shows the login
     * confirmation dialog, but only when context is an Activity that is not finishing, because a
     * dialog needs a live Activity window.
     */
    private static String getChatMessageListItemId(Context context){
        String chatMessageListItemId = "chat_message_list_item_id";
        if(BaseUtils.isUserLogin(context)){
            chatMessageListItemId = "chat_message_list_item_id" + "&" + LoginUser.LOGIN_USER_BEAN.getUid();
        }else{
            if(context instanceof Activity && (!((Activity) context).isFinishing()) ){
                new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
            }
        }
        return chatMessageListItemId;
    }

    /**
     * Same storage pattern as the chat contacts, but under the fixed key Constant.APPLY_LIST_ID,
     * so the list is shared by all users on the device.
     */
    public static List<ApplyBean> getApplyList(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("apply_state_list_name", Context.MODE_PRIVATE);
        String chatMessageList = sharedPreferences.getString(Constant.APPLY_LIST_ID, "[]");
        Type listType = new TypeToken<List<ApplyBean>>(){}.getType();
        List<ApplyBean> applyBeansList = new Gson().fromJson(chatMessageList, listType);
        return applyBeansList;
    }

    /**
     * Adds the bean at the front unless an entry with the same nid already exists. An existing
     * entry is kept unchanged, yet the list is written back either way.
     */
    public static void saveApplyState(Context context, List<ApplyBean> applyBeans,ApplyBean applyBean){
        if(applyBeans == null || applyBean == null){
            return;
        }

        boolean doAdd = !hasApplyBean(applyBeans, applyBean);
        if(doAdd){
            applyBeans.add(0, applyBean);
        }

        String applyStateJson = new Gson().toJson(applyBeans);
        SharedPreferences sharedPreferences = context.getSharedPreferences("apply_state_list_name", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(Constant.APPLY_LIST_ID, applyStateJson).apply();
    }

    /**
     * Matches on getNid alone; the other fields are ignored.
     */
    public static boolean hasApplyBean(List<ApplyBean> applyBeansList, ApplyBean applyBean){

        if(applyBeansList == null || applyBean == null){
            return false;
        }
        Log.i("jianggm", "LifeUtils, hasApplyBean applyBeansList size = " + applyBeansList.size());
        for(int i = 0; i < applyBeansList.size(); i++){
            if(applyBeansList.get(i).getNid() == applyBean.getNid()){
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the detail screen by tid. 173, 171, 281 and 283 open LifeContentNewActivity; 172 and
     * 167 open FlutterLifeDetailActivity; a tid whose TidUtils type is "yellowpage" goes to
     * openYelLifeInfo; every other tid opens LifeContentActivity. The three Activity branches pass
     * the same five extras.
     */
    public static void openLifeInfo(Activity context, String _id, int tid, String tname, String lifeType, String lifePositionFlag){
        if(tid == 173 || tid == 171 || tid == 281 || tid == 283){
            Intent intent = new Intent(context, LifeContentNewActivity.class);
            intent.putExtra("tid", tid);
            intent.putExtra("tname", tname);
            intent.putExtra("_id", _id);
            intent.putExtra("life_type", lifeType);
            intent.putExtra("life_position_flag", lifePositionFlag);
            BaseUtils.startActivity(context, intent);
        }else if(tid == 172 || tid == 167){
            Intent intent = new Intent(context, FlutterLifeDetailActivity.class);
            intent.putExtra("tid", tid);
            intent.putExtra("tname", tname);
            intent.putExtra("_id", _id);
            intent.putExtra("life_type", lifeType);
            intent.putExtra("life_position_flag", lifePositionFlag);
            BaseUtils.startActivity(context, intent);
        }else{
            String type = TidUtils.getTypeByTid(tid);
            if(type.equals("yellowpage")){
                openYelLifeInfo(context,_id,tid,tname,lifePositionFlag);
            }else {
                Intent intent = new Intent(context, LifeContentActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("tname", tname);
                intent.putExtra("_id", _id);
                intent.putExtra("life_type", lifeType);
                intent.putExtra("life_position_flag", lifePositionFlag);
                BaseUtils.startActivity(context, intent);
            }
        }
    }

    /**
     * Derives tid, tname and lifeType from the bean's concrete class, then hands off to the
     * tid-based overload with get_iid as the id. For example, a LifeListCarsBean gives tid 172 and
     * "cars", which opens FlutterLifeDetailActivity.
     */
    public static void openLifeInfo(Activity context, _IdInterface infoBean, String lifePositionFlag){
        int tid = 0;
        String tname = "";
        String lifeType = "";
        if(infoBean instanceof LifeListRentSearchBean){//房屋出租
            lifeType = "rent";
            tname = "\u623f\u5c4b\u51fa\u79df";
            tid = 163;
        }else if(infoBean instanceof LifeListForRentSearchBean){//房屋求租
            lifeType = "forrent";
            tname = "\u623f\u5c4b\u6c42\u79df";
            tid = 164;
        }else if(infoBean instanceof LifeListJobSearchBean){//招聘信息
            lifeType = "jobinfo";
            tname = "\u62db\u8058\u4fe1\u606f";
            tid = 167;
        }else if(infoBean instanceof LifeListBusiBean){//生意转让
            lifeType = "business";
            tname = "\u751f\u610f\u8f6c\u8ba9";
            tid = 281;
        }else if(infoBean instanceof LifeListMarketBean){//交易市场
            lifeType = "market";
            tname = "\u4ea4\u6613\u5e02\u573a";
            tid = 171;
        }else if(infoBean instanceof LifeListCarsBean){//汽车买卖
            lifeType = "cars";
            tname = "\u6c7d\u8f66\u4e70\u5356";
            tid = 172;
        }else if(infoBean instanceof LifeListBookBean){//教科书
            lifeType = "book";
            tname = "\u6559\u79d1\u4e66";
            tid = 173;
        }else if(infoBean instanceof LifeListDatingBean){//同城交友
            lifeType = "dating";
            tname = "\u540c\u57ce\u4ea4\u53cb";
            tid = 177;
        }else{
            lifeType = "rent";
            tname = "\u623f\u5c4b\u51fa\u79df";
            tid = 163;
        }

        if(!(infoBean instanceof YellowListBean)){
            openLifeInfo(context, infoBean.get_iid(), tid, tname, lifeType, lifePositionFlag);
        }else {
            if(infoBean instanceof YellowListBean){
                try {
                    // The bean's classify value becomes the tid. If getClassify or the page launch
                    // throws, the exception is logged and no page opens.
                    tid = ((YellowListBean)infoBean).getClassify();
                    openYelLifeInfo(context,infoBean.get_iid(), tid, tname,lifePositionFlag);
                }catch (Exception e){

                    LogUtils.logi("LifeUtils", "tid not found");
                }

            }
        }
    }
    /**
     * Only mid reaches the page, as "id" in the parameter map that PageRouter.openPageByUrl
     * receives for the route "yp_detail_page".
     */
    public static void openYelLifeInfo(Activity activity,String mid, int tid, String tname, String lifeType) {
        Map<String,String> map = new HashMap<>();
        map.put("id",mid);
        PageRouter.openPageByUrl(activity, "yp_detail_page", map);

    }
    /**
     * Maps a tid to the JSON field that holds its summary: 163 and 164 use body, 168 and 200 use
     * field_selfdescription, and 167 uses field_job_requirement. The long case list and any tid
     * not listed both give field_companyprofile, because that is also the starting value.
     */
    public static String getSummaryFieldNameByTid(int tid){
        String summaryName = "field_companyprofile";
        switch (tid){
            case 163:
            case 164:
                summaryName = "body";
                break;
            case 168:
            case 200:
                summaryName = "field_selfdescription";
                break;
            case 167://招聘信息
                summaryName = "field_job_requirement";
                break;
            case 170:
            case 171:
            case 172:
            case 173:
            case 175:
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188:
            case 189:
            case 191:
            case 192:
            case 193:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 281:
            case 942:
            case 2123:
            case 6138:
                summaryName = "field_companyprofile";
                break;
        }
        return summaryName;
    }
}
