/*
 * Shows a comment as a styled card with the comment text, nickname, device and time, and title,
 * read from the serialized "buildpic" extra. The first and last characters are drawn as quotation
 * mark images. Share renders the scroll view's full content into a bitmap, stores it in the static
 * CAPTURE_VIEW and finishes with RESULT_OK. Cancel finishes without a result, and back is ignored.
 */
package au.com.valtevio.today.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.beans.content.NewsBuildPicBean;
import au.com.valtevio.today.utils.StatusBarUtil;

public class NewsBuildPicActivity extends MonitorActivity implements View.OnClickListener {

    /**
     * Holds the most recent capture and is overwritten on each share. The result Intent carries no
     * data, so this field is how the bitmap leaves the activity.
     */
    public static Bitmap CAPTURE_VIEW;
    private TextView m_tv_cancel;
    private TextView m_tv_share;
    private NewsBuildPicBean mBean;
    private ScrollView m_scrollview;
    private TextView m_tv_content;
    private TextView m_tv_nickname;
    private TextView m_tv_phone;
    private TextView m_tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_pic_share);
        initStatusBar();
        // mBean must be read before initComponent, which dereferences it for every text field.
        mBean = (NewsBuildPicBean) getIntent().getSerializableExtra("buildpic");
        initComponent();
    }

    /**
     * Applies status-bar styling by API level. KitKat gets a translucent status bar. Lollipop
     * replaces that with a transparent bar drawn by the app, with content laid out underneath. M
     * and up add the light-status-bar flag, and lower versions use StatusBarUtil. Any exception is
     * caught so styling cannot abort onCreate.
     */
    protected void initStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
                // 设置根布局参数
                ViewGroup rootView = (ViewGroup) mContentView.getChildAt(0);
                ViewCompat.setFitsSystemWindows(rootView, false);
                rootView.setClipToPadding(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                StatusBarUtil.statusBarLightMode(this);
            }
        } catch (Exception e) {
        }
    }

    private void initComponent() {
        m_scrollview = (ScrollView) findViewById(R.id.scrollview);

        m_tv_content = (TextView) findViewById(R.id.tv_content);
        m_tv_content.setText(mBean.getComment());

        m_tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        m_tv_nickname.setText("- - " + mBean.getNickname());

        m_tv_phone = (TextView) findViewById(R.id.tv_phone);
        m_tv_phone.setText(mBean.getDevice() + " " + mBean.getCreated());

        m_tv_title = (TextView) findViewById(R.id.tv_title);
        m_tv_title.setText(mBean.getTitle());

        m_tv_share = (TextView) findViewById(R.id.tv_share);
        m_tv_share.setOnClickListener(this);

        // Built from the text just set, so the image spans index into the comment itself. A
        // 25-character comment is shown at 23sp; one of 20 or fewer at 30sp.
        SpannableString message = new SpannableString(m_tv_content.getText().toString());
        if (m_tv_content.getText().toString().length() > 20) {
            m_tv_content.setTextSize(23);
        } else {
            m_tv_content.setTextSize(30);
        }

        // Replace the first and last characters with quotation mark images
        Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.icon_left_double_quotation);
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        ImageSpan imageSpanLeft = new ImageSpan(leftDrawable, ImageSpan.ALIGN_BASELINE);
        // The span covers index 0 only, so the image is drawn in place of the first character.
        message.setSpan(imageSpanLeft, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.icon_right_double_quotation);
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        ImageSpan imageSpanRight = new ImageSpan(rightDrawable, ImageSpan.ALIGN_BASELINE);
        // Covers the last index, length minus 1 up to length. For a one-character comment both
        // spans cover index 0.
        message.setSpan(imageSpanRight, m_tv_content.getText().toString().length() - 1, m_tv_content.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        m_tv_content.setText(message);
        m_tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        m_tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        m_tv_cancel.setOnClickListener(this);
    }

    public Bitmap getBitmapByView(ScrollView scrollView) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Measuring at screen width with an UNSPECIFIED height gives the child its full content
        // height, not just the visible part.
        scrollView.getChildAt(0).measure(
                View.MeasureSpec.makeMeasureSpec(width - scrollView.getPaddingLeft() - scrollView.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A white background keeps transparent areas from coming out transparent in the captured
        // image.
        scrollView.getChildAt(0).setBackgroundColor(Color.parseColor("#ffffff"));
        // The scroll view is forced to the child's full measured height, so the bitmap covers all
        // content. Example: width 1080 and child height 2400 give a 1080x2400 ARGB_8888 bitmap of
        // 10,368,000 bytes.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(scrollView.getChildAt(0).getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        int w = scrollView.getMeasuredWidth();
        int h = scrollView.getMeasuredHeight();
        // Lays out the live view in place at the measured size, then draws it onto the bitmap's
        // canvas.
        scrollView.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_share:
                // The capture happens before finish, while the views are still attached and laid
                // out.
                CAPTURE_VIEW = getBitmapByView(m_scrollview);
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the page is closed via cancel or share
    }
}
