/*
 * Edit screen for a single profile text: the about-me text, or the nickname when the intent's
 * key_type extra is "nickname". It prefills the field from LoginUser.LOGIN_USER_BEAN and keeps a
 * live character count. For nicknames it also strips disallowed characters as the user types and
 * caps the length at 13. Saving returns the trimmed text with RESULT_OK under an extra whose key
 * is keyType, so the caller reads it with the same key it sent.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UserEditAboutmeActivity extends SwipeActivity implements View.OnClickListener {
    public static final String TAG = "UserEditAboutmeActivity";
    private EditText m_et_aboutme;
    private TextView tv_words_count;
    private TextView tv_limit_hint;
    private TextView tv_limit;
    /**
     * Defaults to aboutme when the intent has no key_type; the value both chooses the mode and
     * names the result extra.
     */
    private String keyType = "aboutme";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_aboutme);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        if (getIntent().hasExtra("key_type")) {
            keyType = getIntent().getStringExtra("key_type");
        }

        initComponent();

    }

    private void initComponent() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        m_et_aboutme = (EditText) findViewById(R.id.et_aboutme);
        tv_words_count = (TextView) findViewById(R.id.tv_words_count);
        tv_limit_hint = (TextView) findViewById(R.id.tv_limit_hint);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        TextView publish_btn = findViewById(R.id.publish_btn);
        publish_btn.setText("保存");
        findViewById(R.id.publish_btn).setOnClickListener(this);

        // The about-me text is filled in first; in nickname mode it is overwritten with the
        // nickname just below.
        if (!BaseUtils.isEmptyStr(LoginUser.LOGIN_USER_BEAN.getAboutme())) {
            m_et_aboutme.setText(LoginUser.LOGIN_USER_BEAN.getAboutme());
        }
        if (keyType.equals("nickname")) {
            TextView head_title = findViewById(R.id.head_title);
            head_title.setText("编辑昵称");
            tv_limit_hint.setText("昵称最多13个字，支持中英文，数字");
            tv_limit.setText("/13");
            m_et_aboutme.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
            m_et_aboutme.setMaxLines(1);
            // LengthFilter rejects input beyond 13 characters; setFilters replaces any filters set
            // earlier on the field.
            m_et_aboutme.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else {
            TextView head_title = findViewById(R.id.head_title);
            head_title.setText("编辑简介");
        }

        // The initial count uses the untrimmed length, while later updates in afterTextChanged
        // count the trimmed text.
        tv_words_count.setText(m_et_aboutme.getText().toString().length() + "");

        m_et_aboutme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // setText below fires this watcher again, but text that has already been filtered
                // comes back unchanged, so the second pass does nothing. Example: "ab_1" becomes
                // "ab1" and the cursor moves to the end.
                if (keyType.equals("nickname")) {
                    String text = m_et_aboutme.getText().toString();
                    String filtered = stringFilter(text.toString());
                    if (!text.equals(filtered)) {
                        m_et_aboutme.setText(filtered);
                        //设置新的光标所在位置
                        m_et_aboutme.setSelection(filtered.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = m_et_aboutme.getText().toString();
                // Leading and trailing spaces are not counted, so " ab " shows 2.
                tv_words_count.setText(text.trim().length() + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn://返回
                BaseUtils.closeKeyBoard(UserEditAboutmeActivity.this, m_et_aboutme);
                finish();
                break;
            case R.id.publish_btn://保存
                // Blank or whitespace-only text is ignored: nothing is returned and the screen
                // stays open.
                if (BaseUtils.isEmptyStr(m_et_aboutme.getText().toString().trim())) return;
                BaseUtils.closeKeyBoard(UserEditAboutmeActivity.this, m_et_aboutme);
                Intent intent1 = new Intent();
                // The extra key is keyType, so a nickname edit returns under "nickname" and an
                // about-me edit under the key_type value or "aboutme".
                intent1.putExtra(keyType, m_et_aboutme.getText().toString().trim());
                setResult(RESULT_OK, intent1);
                finish();
                break;
        }
    }

    /**
     * Removes every character outside the allowed class and trims the rest; input with no allowed
     * characters gives an empty string. The pattern is compiled again on each call.
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
