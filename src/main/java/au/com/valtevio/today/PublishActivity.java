package au.com.valtevio.today;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.activity.life.LifePublishIndexActivity;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.util.Map;

/**
 * Resumes the unfinished post from MainActivity's reback popup. LifePublishActivity.savePublish
 * keeps the draft in the LIFE_PUBLISH_JSON preferences under "LIFE_" + tid ("LIFE_283" + pet_trade
 * for pets); the publish form is opened again for that tid with "fromreback", so it restores the
 * draft at once. Without a draft the publish index opens.
 */
public class PublishActivity extends SwipeActivity {
    public static final String TAG = "PublishActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_resume);
        SharedPreferences sharedPreferences = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
        String draftKey = null;
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("LIFE_") && entry.getValue() instanceof String
                    && !TextUtils.isEmpty((String) entry.getValue())) {
                draftKey = entry.getKey();
                break;
            }
        }
        Intent intent;
        if (draftKey == null) {
            intent = new Intent(this, LifePublishIndexActivity.class);
        } else {
            String code = draftKey.substring("LIFE_".length());
            int tid;
            String petTrade = null;
            // Pet drafts carry the pet_trade code (ten digits, or "null") after 283.
            if (code.startsWith("283") && code.length() > 6) {
                tid = 283;
                petTrade = code.substring(3);
            } else {
                tid = Integer.parseInt(code);
            }
            String tname = TidUtils.getLabelByTid(tid + "");
            if (TextUtils.isEmpty(tname)) {
                tname = TidUtils.getTname(tid);
            }
            LogUtils.logi(TAG, "resume draft " + draftKey);
            intent = new Intent(this, LifePublishActivity.class);
            intent.putExtra("tid", tid);
            intent.putExtra("tname", tname);
            intent.putExtra("from_tag", TAG);
            intent.putExtra("fromreback", true);
            if (petTrade != null && !petTrade.equals("null")) {
                intent.putExtra("pet_trade", petTrade);
            }
        }
        startActivity(intent);
        finish();
    }
}
