/*
 * Collects a report on one post and sends it through LifeRepository.report. onCreate reads the
 * extras into fields and adds one radio button per reason; each button's listener writes its
 * reason into reportTitle, which checkText and report then read. The submit button runs three
 * steps in order: the login check, then checkText, then report. So a request only goes out when a
 * user is logged in and a reason is chosen. On success the screen hands over to
 * ReportSuccessActivity; on error the progress bar is hidden and GlobalSubscriber handles the
 * error.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.report.ReportSuccessActivity;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a post (news/tucao, life classified, yellow page) and its author: pick a reason, add
 * text, submit through globals/report. The extras name the post ("nid"/"_id", "title", "mTid",
 * "tname", "life_type") and its author ("life_uid"). Sending needs a logged-in user; a report
 * sent opens ReportSuccessActivity with report_type 0.
 */
public class PolicemanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post id from the "nid" extra, or from "_id" when BaseUtils.isEmptyStr calls "nid" empty. It
     * may still be null, and report then sends it as an empty string.
     */
    private String nid;
    private String lifeUid;
    private String title;
    private String tname;
    private String lifeType;
    /**
     * Defaults to 0 when the extra is absent; report sends it as decimal text under "tid".
     */
    private int mTid;
    /**
     * Selects the reason array in initReasons; it is false when the extra is absent.
     */
    private boolean fromYellowPage;

    private RadioGroup radioGroup;
    private EditText reportBody;
    /**
     * Reason of the checked radio button, written only by the listeners set in initReasons. It
     * stays null until a button is checked, which checkText rejects. report sends it as "title".
     */
    private String reportTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        nid = intent.getStringExtra("nid");
        if (BaseUtils.isEmptyStr(nid)) {
            nid = intent.getStringExtra("_id");
        }
        lifeUid = intent.getStringExtra("life_uid");
        title = intent.getStringExtra("title");
        tname = intent.getStringExtra("tname");
        lifeType = intent.getStringExtra("life_type");
        mTid = intent.getIntExtra("mTid", 0);
        fromYellowPage = intent.getBooleanExtra("fromYellowPage", false);

        setContentView(R.layout.activity_policeman);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.news_report_title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        TextView commitBtn = findViewById(R.id.publish_btn);
        commitBtn.setText(R.string.news_report_submit);
        commitBtn.setVisibility(View.VISIBLE);
        commitBtn.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.tv_policeman_title);
        // When BaseUtils.isEmptyStr calls tname or title empty, an empty string goes into the
        // target line in its place.
        titleTv.setText(getString(R.string.news_report_target, BaseUtils.isEmptyStr(tname) ? "" : tname,
                BaseUtils.isEmptyStr(title) ? "" : title));
        reportBody = findViewById(R.id.report_body);
        radioGroup = findViewById(R.id.radio_group);
        // Runs after radioGroup is looked up, because it adds the buttons to that group.
        initReasons();
    }

    /**
     * One radio button per reason; a yellow-page entry gets the business reasons.
     */
    private void initReasons() {
        String[] reasons = getResources().getStringArray(fromYellowPage ? R.array.news_report_yellow_reasons : R.array.news_report_reasons);
        for (final String reason : reasons) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setText(reason);
            radioButton.setPadding(BaseUtils.dip2px(this, 8), BaseUtils.dip2px(this, 10), 0, BaseUtils.dip2px(this, 10));
            // A radio button fires this both when it is checked and when it is unchecked. Only the
            // checked call writes reportTitle, so reportTitle holds the last reason picked.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    reportTitle = reason;
                }
            });
            radioGroup.addView(radioButton);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.publish_btn) {
            // If no user is logged in, only the login dialog appears; nothing is checked or sent.
            if (!BaseUtils.isUserLogin(this)) {
                new UserLoginConfirmDialog(this, R.style.MediaTodayDialog).show();
                return;
            }
            if (checkText()) {
                report();
            }
        }
    }

    /**
     * A reason is needed; "其他理由" also needs text.
     */
    private boolean checkText() {
        String body = reportBody.getText().toString().trim();
        if (BaseUtils.isEmptyStr(reportTitle)) {
            Toast.makeText(this, R.string.news_report_no_reason, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Text is required only when the chosen reason equals the news_report_other string; any
        // other reason may be sent with an empty body. reportTitle is known to be non-empty here
        // because of the check above.
        if (BaseUtils.isEmptyStr(body) && reportTitle.equals(getString(R.string.news_report_other))) {
            Toast.makeText(this, R.string.news_report_no_body, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void report() {
        // The progress bar is shown before the request; both active and onError hide it again.
        showProgressBar(false, true, getString(R.string.news_report_sending));
        Map<String, String> maps = new HashMap<>();
        maps.put("token", LoginUser.TOKEN);
        maps.put("sbID", BaseUtils.getImei(this));
        // Missing ids are sent as empty strings rather than null.
        maps.put("nid", nid == null ? "" : nid);
        maps.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        maps.put("report_uid", lifeUid == null ? "" : lifeUid);
        maps.put("tid", mTid + "");
        // Falls back to "news" when no life_type extra was given; otherwise the post's own
        // life_type is sent.
        maps.put("section", BaseUtils.isEmptyStr(lifeType) ? "news" : lifeType);
        maps.put("title", reportTitle);
        // Trimmed in the same way as in checkText, so the text that passed the check is the text
        // that is sent.
        maps.put("body", reportBody.getText().toString().trim());
        new LifeRepository().report(maps)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(this) {
                    @Override
                    protected void active(JSONObject jsonObject) {
                        hideProgressBar();
                        Intent intent = new Intent(PolicemanActivity.this, ReportSuccessActivity.class);
                        // report_type 0 is the value this screen passes to ReportSuccessActivity.
                        intent.putExtra("report_type", 0);
                        startActivity(intent);
                        // Finishing after the start removes this form, so going back from the
                        // success screen does not return to it.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressBar();
                        // Hides the progress bar first and then leaves the error handling to
                        // GlobalSubscriber.
                        super.onError(e);
                    }
                });
    }
}
