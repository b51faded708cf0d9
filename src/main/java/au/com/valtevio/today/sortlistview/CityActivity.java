/*
 * Screen where the user picks a region from a fixed set of TextViews, each mapped in onClick to a
 * numeric tid. On open it reads an optional tid from the intent, falls back to the global
 * CityEnum.CURRENT_CITY_TID, and tints the matching view. A tap first stores the tapped text as
 * the current city string. Then changecity writes the tid into CityEnum, posts a TestEvent on the
 * default EventBus, returns the tid as the activity result and closes. The GPS entry shows and
 * selects CURRENT_CITY_TID_GPS, or CURRENT_CITY_TID when that is zero.
 */
package au.com.valtevio.today.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市界面
 */
public class CityActivity extends MonitorActivity implements View.OnClickListener {
    /**
     * One TextView per region entry plus tv_gps; all are bound in initviews and must be bound
     * before inittextcolor or preinittextcolor touch them.
     */
    private TextView tv_sy,tv_wlg,tv_nks,tv_zyha,tv_gps,tv_meb,tv_jl,tv_blsb,tv_hjha,tv_kes,tv_ygha,tv_kpl,tv_adld,tv_ps,tv_hbt,tv_dew;
    /**
     * Stays 0 when the intent has no extra, and inittextcolor then replaces 0 with
     * CityEnum.CURRENT_CITY_TID.
     */
    private int currentCityId; // 传入的城市tid

    private static final String TAG = "CityActivity";// 用于log日志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, since every findViewById below looks up views inside it.
        setContentView(R.layout.activity_choose_city);
        BaseUtils.initRedToobarBar(this,R.id.app_toolbar);
        ((TextView)findViewById(R.id.head_title)).setText("区域选择");
        /**
         * 获取传入的tid
         */
        if (this.getIntent().hasExtra("currentCityId")) {
            // An extra of 0 counts the same as a missing one, so the global tid is used later in
            // inittextcolor.
            currentCityId = getIntent().getIntExtra("currentCityId", 0);
        }

        // initviews binds the listeners and ends with inittextcolor, so the highlight is applied
        // during onCreate.
        initviews();
    }

    private void initviews() {
        ((TextView)findViewById(R.id.publish_btn)).setText("关闭");
        // The header's publish button acts as a close button here: it finishes without calling
        // setResult, so the caller gets the default cancelled result.
        findViewById(R.id.publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With the back button hidden, the close button and the system back key are the ways out
        // short of picking a region.
        findViewById(R.id.backBtn).setVisibility(View.GONE);
        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_gps = (TextView) findViewById(R.id.tv_gps);//GPS定位
        // Shows the name TidUtils gives for CURRENT_CITY_TID_GPS; 0 there means no GPS tid, so
        // CURRENT_CITY_TID is shown instead.
        tv_gps.setText(TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID_GPS == 0 ? CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS));
        tv_sy.setOnClickListener(this);
        tv_gps.setOnClickListener(this);
        tv_wlg = (TextView) findViewById(R.id.tv_wlg);
        tv_wlg.setOnClickListener(this);
        tv_nks = (TextView) findViewById(R.id.tv_nks);
        tv_nks.setOnClickListener(this);
        tv_zyha = (TextView) findViewById(R.id.tv_zyha);
        tv_zyha.setOnClickListener(this);
        tv_meb = (TextView) findViewById(R.id.tv_meb);
        tv_meb.setOnClickListener(this);
        tv_jl = (TextView) findViewById(R.id.tv_jl);
        tv_jl.setOnClickListener(this);
        tv_blsb = (TextView) findViewById(R.id.tv_blsb);
        tv_blsb.setOnClickListener(this);
        tv_hjha = (TextView) findViewById(R.id.tv_hjha);
        tv_hjha.setOnClickListener(this);
        tv_kes = (TextView) findViewById(R.id.tv_kes);
        tv_kes.setOnClickListener(this);
        tv_ygha = (TextView) findViewById(R.id.tv_ygha);
        tv_ygha.setOnClickListener(this);
        tv_kpl = (TextView) findViewById(R.id.tv_kpl);
        tv_kpl.setOnClickListener(this);
        tv_adld = (TextView) findViewById(R.id.tv_adld);
        tv_adld.setOnClickListener(this);
        tv_ps = (TextView) findViewById(R.id.tv_ps);
        tv_ps.setOnClickListener(this);
        tv_hbt = (TextView) findViewById(R.id.tv_hbt);
        tv_hbt.setOnClickListener(this);
        tv_dew = (TextView) findViewById(R.id.tv_dew);
        tv_dew.setOnClickListener(this);
        // Runs last because it colours views bound above.
        inittextcolor();
    }

    /**
     * Highlighter keyed on the global CityEnum.CURRENT_CITY_TID rather than the intent tid. It
     * tints the matching entry with tab_title_perth_color and copies that entry's text into
     * tv_gps, replacing the name set in initviews. A tid with no matching branch changes nothing.
     */
    public void preinittextcolor(){
       if(CityEnum.CURRENT_CITY_TID == 2113){
            tv_sy.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
            tv_gps.setText(tv_sy.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 6421){
            tv_wlg.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_wlg.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5274){
            tv_nks.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_nks.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 6422){
            tv_zyha.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_zyha.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 2114){
            tv_meb.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_meb.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 6423){
            tv_jl.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_jl.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 4833){
            tv_blsb.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_blsb.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 6419){
            tv_hjha.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_hjha.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5275) {
            tv_kes.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_kes.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 6424){
            tv_ygha.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_ygha.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5271){
            tv_kpl.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_kpl.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5277){
            tv_adld.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_adld.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5276){
            tv_ps.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_ps.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5272){
            tv_hbt.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_hbt.getText());
        }else if (CityEnum.CURRENT_CITY_TID == 5273 ){
            tv_dew.setTextColor(getResources().getColor(R.color.tab_title_perth_color));
           tv_gps.setText(tv_dew.getText());
        }
    }

    /**
     * 初始化颜色
     */
    public void inittextcolor() {
        // 0 means no tid came with the intent, so the global tid stands in; after this
        // currentCityId is 0 only if the global tid is.
        if(currentCityId == 0){
            currentCityId = CityEnum.CURRENT_CITY_TID;
        }
        // Only the matched entry is tinted and no other entry's colour is reset; a tid with no
        // branch tints nothing. For example, a tid of 6421 tints tv_wlg with sydney_color_new.
        if(currentCityId == 2113){
            tv_sy.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 6421){
            tv_wlg.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5274){
            tv_nks.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 6422){
            tv_zyha.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 2114){
            tv_meb.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 6423){
            tv_jl.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 4833){
            tv_blsb.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 6419){
            tv_hjha.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5275) {
            tv_kes.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 6424){
            tv_ygha.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5271){
            tv_kpl.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5277){
            tv_adld.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5276){
            tv_ps.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5272){
            tv_hbt.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }else if (currentCityId == 5273){
            tv_dew.setTextColor(getResources().getColor(R.color.sydney_color_new));
        }
    }


    /**
     * 修改城市
     */
    public void changecity(int cityid) {
        // The shared CityEnum field is updated before the event is posted, so anything reading
        // CURRENT_CITY_TID in response to it sees the new tid.
        CityEnum.CURRENT_CITY_TID = cityid;
        Log.i("hujiao1", System.currentTimeMillis() + "");
        currentCityId = cityid;
        Log.i("SDSDSDDFGFDDDDDDD", cityid + "");
        inittextcolor();
        // The event carries 2184 as its first argument and the tid as text, with an empty third
        // argument; for example, tid 5274 is sent as "5274".
        TestEvent test = new TestEvent(2184, cityid + "", "");
        EventBus.getDefault().post(test);

        // The tid also goes back through the activity result under the extra "current", so a
        // caller that started this screen for a result can read it without the EventBus event.
        Intent intent = new Intent(CityActivity.this, MainActivity.class);
        intent.putExtra("current", cityid);
        setResult(RESULT_OK, intent);

        Log.i("hujiao1", System.currentTimeMillis() + "");

        // setResult has to come before finish for the caller to receive RESULT_OK with the intent.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Any exception while reading or saving the name is caught and ignored, so the tid switch
        // below still runs.
        try{
            TextView tv = (TextView) v;
            String cityStr = tv.getText().toString(); // 城市名
            // The tapped entry's visible text becomes the current city string, both in the static
            // MainActivity field and through BaseUtils; for tv_gps this is whatever name the view
            // shows at that moment.
            MainActivity.CURRENT_CITY_STR = cityStr;
            BaseUtils.saveCurrentCityStr(this, cityStr);
            LogUtils.logi(TAG, "CURRENT_CITY_STR", cityStr);
        }catch (Exception e){
        }

        // Each listed view id maps to a fixed tid; an id not listed does nothing beyond the name
        // saving above.
        switch (v.getId()) {
            case R.id.tv_sy:
                changecity(2113);
                break;
            case R.id.tv_gps:
                // Makes the same GPS-or-global choice as the label set in initviews.
                changecity(CityEnum.CURRENT_CITY_TID_GPS == 0 ? CityEnum.CURRENT_CITY_TID : CityEnum.CURRENT_CITY_TID_GPS);
                break;
            case R.id.tv_wlg:
                changecity(6421);
                break;
            case R.id.tv_nks:
                changecity(5274);
                break;
            case R.id.tv_zyha:
                changecity(6422);
                break;
            case R.id.tv_meb:
                changecity(2114);
                break;
            case R.id.tv_jl:
                changecity(6423);
                break;
            case R.id.tv_blsb:
                changecity(4833);
                break;
            case R.id.tv_hjha:
                changecity(6419);
                break;
            case R.id.tv_kes:
                changecity(5275);
                break;
            case R.id.tv_ygha:
                changecity(6424);
                break;
            case R.id.tv_kpl:
                changecity(5271);
                break;
            case R.id.tv_adld:
                changecity(5277);
                break;
            case R.id.tv_ps:
                changecity(5276);
                break;
            case R.id.tv_hbt:
                changecity(5272);
                break;
            case R.id.tv_dew:
                changecity(5273);
                break;
        }
    }
}
