/*
 * Lets the user arrange news channels in an EasyTipDragView, with the user's own channels as the
 * drag list and the others as the add list. The view's callback keeps dragLists current.
 * Confirming rebuilds MainActivity's static chosen and recommended channel lists from dragLists,
 * saves both as JSON in preferences, marks the channels as customized and posts a TestEvent. It
 * then returns the chosen channel ids as one comma-separated string. The back button and the back
 * key close the page without saving.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.ChannelItem;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.TipDataModel;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.easytagdragview.EasyTipDragView;
import au.com.valtevio.today.views.easytagdragview.bean.Tip;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelActivity extends MonitorActivity implements View.OnClickListener{

    private static final String TAG = "ChannelActivity";

    private EasyTipDragView easyTipDragView;

    private ArrayList<Tip> mList;
    /**
     * Filled by saveUserChannel in drag order and read right after by listToString. It is cleared
     * on each save.
     */
    private List<String> channelTidList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.publish_btn: { // 保存我的频道
                // When dragLists is null the tap does nothing and the page stays open.
                if (easyTipDragView.dragLists != null) {

                    saveUserChannel();

                    LogUtils.logi(TAG, "channelTest" + channelTidList.size());
                    String channelTest = listToString(channelTidList);
                    Intent intent = new Intent();
                    intent.putExtra("my_channel_list_tid",channelTest);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        }
    }

    /**
     * 保存用户频道
     */
    private void saveUserChannel() {
        List<NewsNaviBean> chosenList = new ArrayList<>(); // 把选择的频道存起来
        // 把 所有的频道都查询出来
        List<NewsNaviBean> originList = new ArrayList<>();
        // originList merges the chosen and recommended lists, so any channel dropped from the drag
        // list lands in the recommended list.
        originList.addAll(MainActivity.naviBeanList);
        originList.addAll(MainActivity.naviRecomBeanList);
        // 去掉重复的
        originList = NewsNaviBean.removeRepeatNavi(originList);

        channelTidList.clear();
        // The outer loop follows the drag order, so chosenList and the saved channel order match
        // the user's arrangement. Every origin entry whose tid matches is added.
        for (Tip tips : easyTipDragView.dragLists) {
            // Every Tip in dragLists must be a ChannelItem, or this cast throws.
            ChannelItem testItem = (ChannelItem) tips;
            LogUtils.logi(TAG, "保存 channel name = " + testItem.getChannelName());
            String tid = testItem.getId();
            channelTidList.add(tid);
            for (NewsNaviBean naviBean : originList) {
                // Each bean's tid must be non-null for this comparison.
                if (naviBean.getTid().equals(tid)) {
                    chosenList.add(naviBean);
                }
            }
        }
        MainActivity.naviBeanList.clear();
        MainActivity.naviBeanList.addAll(chosenList);
        MainActivity.naviRecomBeanList.clear();
        // This works because chosenList holds the same instances taken from originList. Whatever is
        // not chosen becomes the recommended list.
        originList.removeAll(chosenList);   //所有-用户选择过的
        MainActivity.naviRecomBeanList.addAll(originList); //候选项

        MainActivity.naviBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviBeanList);
        MainActivity.naviRecomBeanList = NewsNaviBean.removeRepeatNavi(MainActivity.naviRecomBeanList);

        // 保留到本地
        Gson gson = new Gson();
        LogUtils.logi(TAG, "naviRecomBeanList size = " + MainActivity.naviRecomBeanList.size()+ ", naviBeanList size = " + MainActivity.naviBeanList.size() + ", saveNaviBeanList toJson = " + gson.toJson(MainActivity.naviBeanList));
        // Both lists are stored as JSON in home_news_navigation_bar. apply writes in the
        // background, so the page can finish at once.
        getSharedPreferences("home_news_navigation_bar", MODE_PRIVATE)
                .edit()
                .putString("news_navigation_channel", gson.toJson(MainActivity.naviBeanList))
                .putString("news_navigation_recom_channel", gson.toJson(MainActivity.naviRecomBeanList))
                .apply();

        setIscustomize(1);
    }

    private void setIscustomize(int code) {
        // Stores code under iscustomize in first_pref, then sets the static flag and posts
        // TestEvent 1007 on the default EventBus for registered subscribers.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putInt("iscustomize", code).apply();
        // 发通知告诉 mainActivity
        MainActivity.iscustomize = 1;
        TestEvent event = new TestEvent(1007);
        EventBus.getDefault().post(event);
    }

    /**
     * List转换为String，以逗号隔开
     *
     * @param list List<String>
     * @return "(,)分割的字符串"
     */
    private String listToString(List<String> list) {
        // Worked example: ids "12" and "7" give "12," and then "12,7", and an empty list gives an
        // empty string. Spaces are removed from the whole result, including any inside ids.
        String string = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < (list.size() - 1)) {
                string = string + list.get(i) + ",";
            } else {
                string = string + list.get(i);
            }
        }
        string = string.trim().replace(" ","");
        LogUtils.logi(TAG, "listToString",string);
        return string;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);

        ((TextView) findViewById(R.id.head_title)).setText("选择个人频道");
        TextView save_btn = (TextView)findViewById(R.id.publish_btn);
        save_btn.setOnClickListener(this);
        save_btn.setText("确定");
        findViewById(R.id.backBtn).setOnClickListener(this);

        easyTipDragView = findViewById(R.id.easy_tip_drag_view);

        // The add area takes the other channels and the drag area the user's own; open shows the
        // editor at once.
        easyTipDragView.setAddData(TipDataModel.initOtherChannelData());
        easyTipDragView.setDragData(TipDataModel.iniUserChanneltData());

        easyTipDragView.setDataResultCallback(new EasyTipDragView.OnDataChangeResultCallback() {
            @Override
            public void onDataChangeResult(ArrayList<Tip> tips) {
                // The callback hands back the current arrangement, which replaces dragLists so a
                // later save reads the latest order.
                easyTipDragView.dragLists = tips;
                LogUtils.logi(TAG, "onDataChangeResult tips",tips.toString());
            }
        });

        easyTipDragView.open();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the editor is open, the back key is always consumed. The page finishes only when
        // onKeyBackDown returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && easyTipDragView.isOpen()) {
            if (!easyTipDragView.onKeyBackDown()) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
