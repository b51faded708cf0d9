/*
 * Shows the currently bound email address and lets the user start binding a different one. The
 * address first comes from the "user_main" intent extra and is then checked against the server
 * through mailSuccess. If the server's address differs, the label is updated, and LoginUser marks
 * the email as bound in either case. The to_next button, bound through ButterKnife, opens
 * BindEmailActivity, and an EmailSendOk event on EventBus closes this screen.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.event.EmailSendOk;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邮箱修改
 */
public class ChangeEmailActivity extends SwipeActivity implements View.OnClickListener {
    @BindView(R.id.tv_mailtips)
    TextView tvMailtips;


    private String userMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // This registration is paired with the unregister in onDestroy, so EmailSendOk events
        // close this screen only while it exists.
        EventBus.getDefault().register(this);
        // Binding must happen before initView, which writes to tvMailtips.
        ButterKnife.bind(this);
        initView();
        // This is called after initView because the callback compares the server's answer against
        // the userMail read there.
        okHttpEmailSuccess();
    }

    /**
     * 邮件绑定成功 回调
     */
    private void okHttpEmailSuccess(){
        new UserCenterRepository().mailSuccess()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String str) {
                        LoginUser.setBindEmail(ChangeEmailActivity.this);
                        // The comparison uses trimmed text, so an answer that differs only in
                        // surrounding spaces leaves the label unchanged.
                        if(!str.trim().equals(userMail.trim())){
                            userMail = str;
                            tvMailtips.setText("你的绑定邮箱：" + userMail);
                        }

                    }
                });
    }

    //初始化布局
    private void initView() {
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        TextView head_title = findViewById(R.id.head_title);
        head_title.setText("更换绑定邮箱");
        TextView publishBtn = findViewById(R.id.publish_btn);
        publishBtn.setText("收不到邮件");
        findViewById(R.id.publish_btn).setOnClickListener(this);
        publishBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_four_color));
        findViewById(R.id.backBtn).setOnClickListener(this);

        // The extra key is "user_main"; callers must put the address under that exact name.
        userMail = getIntent().getStringExtra("user_main");
        tvMailtips.setText("你的绑定邮箱：" + userMail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailSendOk event) {
        // Goes back once an email has been sent; the event is delivered on the main thread, as the
        // annotation requests.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn :{
                finish();
            }break;
            case R.id.publish_btn :{
                Intent intent = new Intent(ChangeEmailActivity.this, WebActivity.class);
                intent.putExtra("url", "http://h5.app.example:1080/protocal/email.html");
                intent.putExtra("title", "为什么我收的邮箱绑定失败");
                BaseUtils.startActivity(this,intent);
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached through the listener that the ButterKnife binding attaches to to_next; push_left_in
     * slides the next screen in.
     */
    @OnClick(R.id.to_next)
    public void onViewClicked() {
        Intent intent = new Intent(this, BindEmailActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
    }
}
