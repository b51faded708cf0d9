/*
 * Lets a user report a news item or comment by picking a reason and optionally typing details. The
 * item id and optional section come from the launching intent. The section picks the header title
 * and which reason list is read from a remote JSON config, and that list becomes radio buttons.
 * Checking a button stores its title in reportTitle and hides the keyboard. Submitting runs
 * checkText, shows a progress dialog and posts the report through LifeRepository; the reply goes
 * to handleMessage, which either opens ReportSuccessActivity and leaves or shows a toast.
 */
package au.com.valtevio.today.activity.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.report.ReportSuccessActivity;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PolicemanActivity";

    private RadioGroup radioGroup;
    private EditText reportBody;
    /**
     * Id of the reported item, read from the "_id" extra and sent as "nid".
     */
    private String _id;
    /**
     * Name of the checked reason; it stays null until a radio button is checked, and checkText
     * rejects that state.
     */
    private String reportTitle;
    private String content;
    private TextView commitBtn;
    /**
     * Codes used only inside this class to tell handleMessage whether to treat a reply as success
     * or failure.
     */
    private static final int REPORT_SUCCESS_MSG = 545;
    private static final int REPORT_FAIL_MSG = 546;
    private ProgressDialog progressDialog;
    /**
     * Defaults to "news"; the value "comment_sms" switches both the header title and the config
     * key, and the value is sent as "section".
     */
    private String section = "news";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras, since getExtras() is dereferenced directly here.
        _id = getIntent().getExtras().getString("_id");
        // Without this guard the field keeps its "news" default.
        if (getIntent().hasExtra("section")) {
            section = getIntent().getExtras().getString("section", "news");
        }

        setContentView(R.layout.activity_correction);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(section.equals("comment_sms") ? "举报" : "报错");
        initView();

        loadRadioData();
    }

    private void loadRadioData() {
        // The config arrives as a raw string and is observed on the main thread because its
        // handler builds views; a null or empty string is ignored, so no reason buttons appear.
        AppInfoUtil.getInfoInstance()
                .updateInfoRx("http://cdn.example/config/appInfo/sortDtdata.json", getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>() {
                    @Override
                    protected void active(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            loadRaadioDataSuccess(s);
                        }
                    }
                });
    }

    /**
     * Reads the array stored under the key chosen by section and collects each element's "name" in
     * order. A missing key or an empty array builds nothing, and a JSON error is printed and
     * swallowed, leaving the group empty.
     */
    private void loadRaadioDataSuccess(String res) {
        hideProgressBar();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has(section.equals("comment_sms") ? "1524446938" : "1534305247")) {
                JSONArray datas = jsonObject.getJSONArray(section.equals("comment_sms") ? "1524446938" : "1534305247");
                if (datas != null && datas.length() > 0) {
                    groupTitles = new ArrayList<>();
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject data = datas.getJSONObject(i);
                        String title = data.getString("name");
                        groupTitles.add(title);
                    }
                    initRadioGroup();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private List<String> groupTitles;

    /**
     * Builds one RadioButton per title in list order and styles it in code: transparent default
     * button, the selector drawable on the left with 8dp gap, 10dp vertical padding and 15sp text.
     * Adding each one to radioGroup makes the choices mutually exclusive.
     */
    private void initRadioGroup() {
        if (groupTitles != null && groupTitles.size() > 0) {
            for (String title : groupTitles) {
                LayoutInflater inflater = getLayoutInflater();
                View inflate = inflater.inflate(R.layout.item_radio, null);
                RadioButton rb = (RadioButton) inflate.findViewById(R.id.radio_button);
                rb.setText(title);

                RadioButton radioButton = new RadioButton(this);
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setText(title);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setPadding(0, BaseUtils.dip2px(this,10), 0, BaseUtils.dip2px(this,10));
                radioButton.setTextColor(getResources().getColorStateList(R.color.color_radio_button));
                radioButton.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                radioButton.setBackgroundDrawable(null);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.radiobutton_selector), null, null, null);
                radioButton.setCompoundDrawablePadding(BaseUtils.dip2px(this,8));
                // The listener captures this loop's title and reacts only to becoming checked, so
                // reportTitle always holds the most recently checked reason.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            reportTitle = title;
                            hide();
                        }
                    }
                });
                radioGroup.addView(radioButton);

            }
        }
    }

    private void initView() {
        radioGroup = findViewById(R.id.radio_group);
        reportBody = findViewById(R.id.report_body);
        findViewById(R.id.backBtn).setOnClickListener(this);
        commitBtn = findViewById(R.id.publish_btn);
        commitBtn.setText("提交");
        commitBtn.setOnClickListener(this);
    }


    /**
     * 隐藏输入法
     **/
    public void hide() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软件盘
        imm.hideSoftInputFromWindow(reportBody.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.publish_btn:
                // The dialog is created once and reused; it cannot be cancelled by back or outside
                // touches while a request is in flight.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                // Nothing is sent unless validation passes.
                if (checkText()) {
                    okHttpReport();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Fails with a toast when no reason is chosen, or when the reason is "其他理由" and the body is
     * empty after trimming and removing spaces. Example: reason "其他理由" with body "  " gives "" and
     * returns false; any other reason with an empty body returns true.
     */
    private boolean checkText() {
        boolean checkText = true;

        String replaceAll = reportBody.getText().toString().trim().replace(" ", "");//内容去掉空格

        if (BaseUtils.isEmptyStr(reportTitle)) {
            checkText = false;
            Toast.makeText(this, "举报标题不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            if (BaseUtils.isEmptyStr(replaceAll) && reportTitle.equals("其他理由")) {
                checkText = false;
                reportTitle = reportTitle.trim().replace(" ", "");
                Toast.makeText(this, "举报内容不能为空！", Toast.LENGTH_SHORT).show();
            }
        }
        return checkText;
    }

    /**
     * Normalises title and body by trimming and removing every ASCII space, so "a b " becomes
     * "ab", then posts token, device id, nid, uid, section, title and body.
     * LoginUser.LOGIN_USER_BEAN must be set, since its uid is read directly.
     */
    private void okHttpReport() {
        progressDialog.show();
        progressDialog.setMessage("举报正在发送...");
        reportTitle = reportTitle.trim().replace(" ", "");
        String body = reportBody.getText().toString().trim().replace(" ", "");//内容去掉空格
        Map<String, String> maps = new HashMap<>();
        maps.put("token", LoginUser.TOKEN);
        maps.put("sbID", BaseUtils.getImei(this));
        maps.put("nid", _id);
        maps.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        maps.put("section", section);
        maps.put("title", reportTitle);
        maps.put("body", body);
        new LifeRepository().report(maps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {


                    @Override
                    protected void active(JSONObject jsonObject) {
                        // Fallback text shown when the reply has no readable "msg".
                        String msg = "操作失败！";
                        // Any reply that has a "msg" string is treated as success whatever its
                        // content; if reading it throws, the failure branch toasts the fallback
                        // text.
                        try {
                            msg = jsonObject.getString("msg");
                            Message message = new Message();
                            message.obj = msg;
                            message.what = REPORT_SUCCESS_MSG;
                            handleMessage(message);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "举报信息失败 e", e.getMessage());
                            Message message = new Message();
                            message.obj = msg;
                            message.what = REPORT_FAIL_MSG;
                            handleMessage(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed before delegating so the dialog does not stay on screen after
                        // a failed request.
                        progressDialog.dismiss();
                        super.onError(e);
                    }
                });
    }

    /**
     * Called directly on the main thread from the subscriber, not through a Handler. It dismisses
     * the dialog first; success opens ReportSuccessActivity with report_type 2 and then closes
     * this screen via onBackPressed, while failure toasts msg.obj and stays so the user can retry.
     */
    public void handleMessage(Message msg) {
        progressDialog.dismiss();
        if (msg.what == REPORT_SUCCESS_MSG) {
            Intent intent = new Intent(this, ReportSuccessActivity.class);
            intent.putExtra("report_type", 2);
            startActivity(intent);
            onBackPressed();
        } else if (msg.what == REPORT_FAIL_MSG) {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
