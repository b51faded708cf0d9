/*
 * Shows a takeaway store's contact and delivery details as position 1 of the host activity's
 * pager, reading the store from TakeawayStoreDetailActivity's static bean. onCreateView builds the
 * views and fills them at once when that bean already matches the activity's store id; otherwise
 * setStoreInfo can fill them later. getFiledValue builds the delivery area by turning the store's
 * service ids into area names from the city data. The chat icon opens a chat with the store owner,
 * or shows a login dialog when no user is logged in.
 */
package au.com.valtevio.today.fragment.life;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.beans.life.TakeawayStoreDetailBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.ScrollViewPager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class TakeawayStoreDetailFragment extends Fragment {
    private String TAG = "TakeawayStoreDetailFragment";

    private TextView m_tv_place;
    private TextView m_tv_send_area;
    private TextView m_tv_boss_name;
    private TextView m_tv_phone;
    private TextView m_tv_weixin;
    private TextView m_tv_more;
    private ImageView m_iv_talk;

    private ScrollViewPager mViewPager;

    /**
     * Inflates the info page and registers it with the activity's pager at position 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_takeaway_store_detail, null);
        initComponent(view);
        // The store may have loaded before the pager made this page: its info is filled in now.
        if (TextUtils.equals(((TakeawayStoreDetailActivity) getActivity()).mSid, TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.get_id())) {
            setStoreInfo(TakeawayStoreDetailActivity.mTakeawayStoreDetailBean);
        }

        ((TakeawayStoreDetailActivity) getActivity()).m_viewpager.setObjectForPosition(view,1);

        return view;
    }

    /**
     * Finds the info views and wires the chat icon; this must run before setStoreInfo.
     */
    private void initComponent(View view){
        m_tv_place= (TextView) view.findViewById(R.id.tv_place);
        m_tv_send_area= (TextView) view.findViewById(R.id.tv_send_area);
        m_tv_boss_name= (TextView) view.findViewById(R.id.tv_boss_name);
        m_tv_phone= (TextView) view.findViewById(R.id.tv_phone);
        m_tv_weixin= (TextView) view.findViewById(R.id.tv_weixin);
        m_tv_more= (TextView) view.findViewById(R.id.tv_more);
        m_iv_talk= (ImageView) view.findViewById(R.id.iv_talk);
        m_iv_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatShopKeeper();
            }
        });
    }

    /**
     * Fills the info views from the bean. The area field is set first, so an exception on any
     * field skips the fields after it and is only logged.
     */
    public void setStoreInfo(TakeawayStoreDetailBean takeawayStoreDetailBean){
        try {
            // Area names come from the current city's entry in MainActivity.lifeCityJson, keyed by
            // CityEnum.CURRENT_CITY_TID.
            m_tv_send_area.setText(getFiledValue(MainActivity.lifeCityJson,CityEnum.CURRENT_CITY_TID + "",takeawayStoreDetailBean.getService()));
            m_tv_boss_name.setText(takeawayStoreDetailBean.getContact());
            m_tv_phone.setText(takeawayStoreDetailBean.getMobile());
            m_tv_weixin.setText(takeawayStoreDetailBean.getWeixin());
            m_tv_more.setText(takeawayStoreDetailBean.getAboutme());
            m_tv_place.setText(takeawayStoreDetailBean.getAddress());
        }catch (Exception e){
            LogUtils.logi(TAG,"setStoreInfo e",e.getMessage());
        }
    }

    /**
     * Splits a comma-separated id string into a list, and null or empty input gives an empty list.
     * For example, "3,5" gives ["3", "5"].
     */
    public ArrayList<String> getListByValue(String service){
        ArrayList<String> list = new ArrayList<String>();
        if (null!=service && service.length()>0) {
            String[] str = service.split(",");
            for (int i = 0; i < str.length; i++) {
                list.add(str[i]);
            }
        }
        return list;
    }

    /**
     * Maps each id in dataArray to its name in whole[tid] and joins the names with commas, in
     * dataArray order. For example, {"3":"North","5":"South"} with ["5","3"] gives "South,North".
     * An id of "0" returns "全部区域" at once, but only when the city object has at least one key. Ids
     * with no key are skipped, and an exception is logged and returns the text built so far.
     */
    public String getFiledValue(JSONObject whole, String tid, ArrayList<String> dataArray){
        String endString = "";
        ArrayList<String> pidSort = new ArrayList<>();
        JSONObject object = null;
        String[] split = null;
        try {
            object = whole.getJSONObject(tid);
            // The sorted keys serve only as the set to match against; the output order follows
            // dataArray.
            Iterator iterator = DataUtil.sortedIterator(object.keys());
            while(iterator.hasNext()){
                pidSort.add((String) iterator.next());
            }
            String name = "";
            for (int i = 0; i < dataArray.size(); i++) {
                name += dataArray.get(i) + ",";
            }
            // Joining and splitting again leaves the ids unchanged, except that trailing empty ids
            // are dropped.
            split = name.split(",");
            for(int i=0; i<split.length; i++){
                for (int j=0; j<pidSort.size(); j++){
                    if (split[i].equals("0")){
                        endString="全部区域"; return endString;
                    }
                    if (pidSort.get(j).equals(split[i])){
                        endString = endString + object.getString(split[i].replaceAll(" ", "")) + ",";
                    }
                }
            }
            // Trims the comma left after the last name.
            if(endString.length()>0){
                endString = endString.substring(0,endString.length() - 1);
            }
        }catch (Exception e){
            LogUtils.logi(TAG,"errorMsg" + e.getMessage());
        }
        return endString;
    }

    /**
     * Opens a chat using the store owner's uid, contact name and avatar. It does nothing when the
     * uid is empty and shows the login dialog instead when no user is logged in.
     */
    private void chatShopKeeper() {
        TakeawayStoreDetailActivity takeawayStoreDetailActivity = (TakeawayStoreDetailActivity) getActivity();
        String uid = TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getUid();
        if (BaseUtils.isEmptyStr(uid)) return;

        if (BaseUtils.isUserLogin(getActivity())) {
            ChatUtils.openSingleChat(getActivity(), TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getUid(),
                    TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getContact(), TakeawayStoreDetailActivity.mTakeawayStoreDetailBean.getPut_avatar(), TAG);
        }else{
            UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(getActivity(), R.style.MediaTodayDialog);
            dialog.show();
        }
    }
}
