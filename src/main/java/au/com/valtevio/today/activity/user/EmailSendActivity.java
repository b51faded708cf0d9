/*
 * Shows the screen telling the user a verification email was sent. The confirm button posts
 * EmailSendOk on the default EventBus and then closes the screen, so any screen that listens for
 * the event can continue. The tips line renders a red highlight from inline HTML. The "not
 * received" link opens WebActivity with a help page address and a title. initStatusBar makes the
 * status bar transparent with dark icons, using steps chosen by platform level.
 */
package au.com.valtevio.today.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.event.EmailSendOk;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class EmailSendActivity extends MonitorActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_send);

        initStatusBar();
        findViewById(R.id.to_next).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The event is posted before onBackPressed, so it is sent before the screen starts
                // closing.
                EventBus.getDefault().post(new EmailSendOk());
                onBackPressed();
            }
        });
        TextView textView = findViewById(R.id.tv_email_tips);
        String s1 = "如未收到验证邮件请前往<font color='#FF0000'>垃圾箱</font>查看";
        // Html.fromHtml turns the font tag into a red span over the middle phrase only.
        textView.setText(Html.fromHtml(s1));

        findViewById(R.id.tv_not_received).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page address and the header text as the "url" and "title" extras.
                Intent intent = new Intent(EmailSendActivity.this, WebActivity.class);
                intent.putExtra("url", "http://h5.app.example:1080/protocal/email.html");
                intent.putExtra("title", "为什么我收的邮箱绑定失败");
               BaseUtils.startActivity(EmailSendActivity.this,intent);
            }
        });
    }

    /**
     * 状态栏透明
     */
    protected void initStatusBar() {
        // Any exception is swallowed, leaving the window's default status bar in place rather than
        // failing the screen.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The first child of the content frame is the inflated layout. Turning off
                // fitsSystemWindows lets it draw under the translucent bar.
                ViewGroup vh = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                ViewCompat.setFitsSystemWindows(vh, false);
                vh.setClipToPadding(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window win = getWindow();
                // On 5.0 and later, the translucent flags set above are cleared again. They are
                // replaced by full-screen layout flags and a transparent status bar colour, which
                // still lets content draw under the bar.
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window win = getWindow();
                // setSystemUiVisibility replaces every flag at once, so the two layout flags are
                // repeated next to the light-status-bar flag that asks for dark icons.
                win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                // Below 6.0 that light-bar flag does not exist, so StatusBarUtil handles dark
                // icons instead.
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {

        }
    }
}
