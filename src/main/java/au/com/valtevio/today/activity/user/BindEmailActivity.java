/*
 * Lets the user enter an email address to bind to the account. A text watcher keeps the next
 * button enabled only while the trimmed input passes BaseUtils.isEmail. Pressing the button strips
 * spaces, sends the address through the presenter's bindPhone and shows a progress bar. The
 * presenter answers through bindSuccess, which opens EmailSendActivity and leaves this screen, or
 * through bindFaild, which shows the error as a toast. A header button opens a help web page about
 * failed email binding.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.presenters.BindPhonePresenter;
import au.com.valtevio.today.presenters.impl.BindEmailPresenterImpl;
import au.com.valtevio.today.utils.BaseUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户邮箱绑定
 */
public class BindEmailActivity extends SwipeActivity implements View.OnClickListener, BindPhonePresenter.View {

    private EditText etEmail;
    private Button toNext;
    private BindPhonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        initView();
        // The presenter is created after initView and reports back through the bindSuccess and
        // bindFaild methods below.
        presenter = new BindEmailPresenterImpl(this, this);
    }

    //初始化布局
    private void initView() {
        BaseUtils.initTransparentToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindEmailActivity.this, WebActivity.class);
                intent.putExtra("url", "http://h5.app.example:1080/protocal/email.html");
                intent.putExtra("title", "为什么我收的邮箱绑定失败");
                BaseUtils.startActivity(BindEmailActivity.this,intent);
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(this);

        etEmail = (EditText) findViewById(R.id.et_email);
        toNext = (Button)findViewById(R.id.to_next);

        toNext.setOnClickListener(this);


        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check runs after every change, including deletions, so removing a character
                // from a valid address can disable the button again.
                if(BaseUtils.isEmail(s.toString().trim())){
                    toNext.setEnabled(true);
                }else{
                    toNext.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn :{
                finish();
            }break;
            case R.id.to_next :{
                // Spaces are removed anywhere in the text, not only at the ends as in the check
                // that enables the button.
                presenter.bindPhone(etEmail.getText().toString().replaceAll(" ",""));
                showProgressBar(false, true, "");
            }break;
        }
    }

    @Override
    public void bindSuccess(String smsBindCardResult) {
        hideProgressBar();
        Intent intent = new Intent(this, EmailSendActivity.class);
        BaseUtils.startActivity(this,intent);
        // EmailSendActivity is started first and onBackPressed is called after it, so this screen
        // is removed and pressing back on the next screen does not return here.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindFaild(String error) {
        hideProgressBar();
        Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
    }
}
