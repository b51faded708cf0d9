/*
 * Shows the SMS verification instructions a user must follow before publishing. A button press
 * leaves this screen and opens the SMS app, prefilled with the verification note and number. The
 * message, number and note start from built-in defaults and are overwritten by matching entries in
 * the remote lifeIndex.json postauth array. The number and note are then highlighted inside the
 * message as HTML.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.valtevio.today.MainRecordActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishVerificationActivity extends SwipeActivity {
    /**
     * These defaults are used when the config is empty or has no matching entry. The message must
     * contain the number and note text for the highlighting to apply.
     */
    String postauth_msg="请使用当前账户绑定的澳洲手机号编辑短信 ftyz 发送至 +61400000000 进行短信验证";
    private String postauth_mobile="+61400000000";
    private String postauth_note="ftyz";
    /**
     * Stays false unless the fromlist extra is true. It decides whether the button goes back or
     * brings the record screen forward.
     */
    private boolean fromList;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_verification_activity);
        if(getIntent().hasExtra("fromlist")) {
            fromList = getIntent().getBooleanExtra("fromlist", false);
        }
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);

        ((TextView) findViewById(R.id.head_title)).setText("");
        findViewById(R.id.publish_btn).setVisibility(View.GONE);

        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        Button btn = (Button) findViewById(R.id.btn_toverify);

        // An empty config result skips parsing and keeps the defaults.
        String infoJson = AppInfoUtil.getInfoInstance().getAppinfo("https://cdn.example/config/appInfo/lifeIndex.json", this);
        if (!TextUtils.isEmpty(infoJson)) {
            try {
                JSONObject jo = new JSONObject(infoJson);
                JSONArray ja = jo.optJSONArray("postauth");
                if (ja != null && ja.length() > 0) {
                    // Each postauth entry is a name/value pair, and only the three known names are
                    // applied. A later duplicate name overwrites an earlier one. A JSONException,
                    // such as a missing value, ends the loop but keeps the values already set.
                    for (int i = 0, j = ja.length(); i < j; i++) {
                        JSONObject item = ja.getJSONObject(i);
                        if (!TextUtils.isEmpty(item.optString("name"))) {
                            switch (item.getString("name")) {
                                case "postauth_msg":
                                    postauth_msg = item.getString("value");
                                    break;
                                case "postauth_mobile":
                                    postauth_mobile = item.getString("value");
                                    break;
                                case "postauth_note":
                                    postauth_note = item.getString("value");
                                    break;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // String.replace wraps every occurrence in a red font tag, and the note's tag also adds a
        // line break. Text that does not appear in the message is left unhighlighted.
        postauth_msg=postauth_msg.replace(postauth_mobile,"<font color='#e22a1e'>"+postauth_mobile+"</font>");
        postauth_msg=postauth_msg.replace(postauth_note,"<font color='#e22a1e'>"+postauth_note+"<br/></font>");
        tv_tips.setText(Html.fromHtml(postauth_msg));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fromlist, MainRecordActivity is brought forward with current=2.
                // CLEAR_TOP plus SINGLE_TOP reuses an existing instance and closes the activities
                // above it. Coming from the list, the screen simply goes back.
                if(!fromList) {
                    Intent intent = new Intent(PublishVerificationActivity.this, MainRecordActivity.class);
                    intent.putExtra("current", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    BaseUtils.startActivity(PublishVerificationActivity.this, intent);
                } else {
                    PublishVerificationActivity.this.onBackPressed();
                }
                // Runs after navigation in both branches, so the messaging app opens on top of the
                // resulting screen.
                sendMsg();
            }
        });
    }

    private void sendMsg(){
        // ACTION_SENDTO with an smsto: URI targets messaging apps, and sms_body prefills the note
        // as the message text.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + postauth_mobile));
        smsIntent.putExtra("sms_body", postauth_note);
        startActivity(smsIntent);
    }
}
