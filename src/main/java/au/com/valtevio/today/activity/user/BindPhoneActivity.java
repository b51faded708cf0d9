/*
 * Binds a phone number typed on an on-screen numeric keypad instead of the system keyboard. The
 * keypad grid is built from valueList, and each tap goes to addText or removeText. Both keep the
 * digits without spaces, limit them to ten and write them back grouped 4-3-3 through divisionText.
 * Next is enabled only at exactly ten digits; pressing it sends the number to the presenter. The
 * presenter answers through bindSuccess, which posts BindPhoneSuccess on EventBus and closes the
 * screen, or through bindFaild, which shows the error in the tip text.
 */
package au.com.valtevio.today.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.adapters.KeyBoardAdapter;
import au.com.valtevio.today.event.BindPhoneSuccess;
import au.com.valtevio.today.presenters.BindPhonePresenter;
import au.com.valtevio.today.presenters.impl.BindPhonePresenterImpl;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, BindPhonePresenter.View {

    private TextView tipsText;
    private EditText etPhone;
    private Button toNext;
    private BindPhonePresenter presenter;
    /**
     * The twelve keypad cells in grid order; each is a map whose "name" entry holds the label
     * shown and the digit to add.
     */
    private ArrayList<Map<String,String>> valueList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
        presenter = new BindPhonePresenterImpl(this, this);
    }

    //初始化布局
    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("");
        findViewById(R.id.backBtn).setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_phone);
        tipsText = (TextView) findViewById(R.id.tips_text);
        toNext = (Button)findViewById(R.id.to_next);

        toNext.setOnClickListener(this);

        initValueList();
        setupView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn :{
                finish();
            }break;
            case R.id.to_next :{
                presenter.bindPhone(etPhone.getText().toString().replaceAll(" ",""));
                showProgressBar(false, true, "");
            }break;
        }
    }

    private void addText(String text){
        // The spaces inserted by divisionText are removed first, so the length counts digits only.
        String str = etPhone.getText().toString().replaceAll(" ","");
        if(str.length() < 10){
            str += text;
            etPhone.setText(divisionText(str));
            // The tip depends on the first digit: a leading 0 shows the neutral prompt in gray,
            // and any other digit shows "仅限澳洲手机号" (Australian mobile numbers only) in the
            // highlight color.
            if(str.substring(0,1).equals("0") ){
                tipsText.setText("请输邀请人手机号");
                tipsText.setTextColor(getResources().getColor(R.color.light_gray_source_text));
            }else {
                tipsText.setText("仅限澳洲手机号");
                tipsText.setTextColor(getResources().getColor(R.color.sydney_color_new));
            }
            if(str.length() == 10){
                toNext.setEnabled(true);
            }else{
                toNext.setEnabled(false);
            }
        }
    }

    private void removeText(){
        String str = etPhone.getText().toString().replaceAll(" ","");
        if(str.length() > 0){
            str = str.substring(0,str.length()-1);
            etPhone.setText(divisionText(str));
            // After any deletion fewer than ten digits remain, so next is disabled.
            toNext.setEnabled(false);
        }
    }

    /**
     * Example: "0412345678" becomes "0412 345 678", "041234" becomes "0412 34", and four digits or
     * fewer are returned unchanged.
     */
    private String divisionText(String str){
        String result = "";
        if(str.length() > 7){
            result = str.substring(0,4) + " " + str.substring(4,7) + " " + str.substring(7);
        }else if(str.length() > 4){
            result = str.substring(0,4) + " " + str.substring(4);
        }else{
            result = str;
        }
        return result;
    }


    /**
     *  加载数据
     */
    private void setupView() {
        VirtualKeyboardView virtualKeyboardView = (VirtualKeyboardView)findViewById(R.id.virtualKeyboardView);
        GridView gridView = virtualKeyboardView.getGridView();

        KeyBoardAdapter keyboardAdapter = new KeyBoardAdapter(getApplicationContext(), valueList);
        gridView.setAdapter(keyboardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 9 is the blank cell and position 10 holds "0", so tapping position 10
                // adds "0"; position 11 is backspace.
                if(i < 11 && i != 9){      //点击0~9按钮
                    String strNum = valueList.get(i).get("name");
                    addText(strNum);
                }else {
                    if(i == 11){      //点击退格键
                        removeText();
                    }
                }
            }
        });
    }

    /**
     *  初始化键盘布局
     */
    private void initValueList() {
        valueList = new ArrayList<>();
        //初始化按钮上应该显示的数字
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            valueList.add(map);
        }
    }

    @Override
    public void bindSuccess(String phone) {
        // The event is posted before finishing so that listening screens learn of the new binding;
        // the toast shows the string passed back by the presenter.
        EventBus.getDefault().post(new BindPhoneSuccess());
        hideProgressBar();
        Toast.makeText(getApplicationContext(),phone,Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void bindFaild(String error) {
        hideProgressBar();
        tipsText.setText(error);
        tipsText.setTextColor(getResources().getColor(R.color.sydney_color_new));
    }
}
