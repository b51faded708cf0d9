/*
 * Shows a static about-the-developers screen. onCreate inflates the layout, swaps the link spans
 * in two optional text views for non-underlined ones, wires the back button and header, renders an
 * HTML team description into a text view, and tints the root layout with the app theme colour.
 * perform_mail builds an email send intent from the contact text view and opens a client chooser,
 * showing a toast when no client can handle it. Every view lookup depends on setContentView having
 * run first.
 */
package au.com.valtevio.today.activity.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.BaseActivity;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.URLSpanNoUnderline;

public class AboutDeveloperActivity extends BaseActivity {

    public static final String TAG = "AboutDeveloperFragment";

    private ImageView backBtn;
    private TextView headTitle;
    private TextView website;
    private TextView emailSendToUs;

    /**
     * Walks every URLSpan over the whole text and puts a URLSpanNoUnderline with the same URL and
     * the same start and end in its place, with flags 0. The argument must really be Spannable, so
     * callers cast the TextView's text.
     */
    public static void removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for(URLSpan span:spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            // The old span is removed before the new one is set; if both stayed, the original
            // URLSpan would still draw its underline over the range.
            p_Text.removeSpan(span);
            // The URL is read from the removed span object, which still holds it after removeSpan.
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_developer);
        TextView linkToChinese = (TextView)findViewById(R.id.linkToChinese);
        TextView linkToEnglish = (TextView)findViewById(R.id.linkToEnglish);
        // Each link view is null-checked, so the layout may leave out either one without a crash.
        if (linkToChinese != null) {
            removeUnderlines((Spannable) linkToChinese.getText());
        }
        if (linkToEnglish != null) {
            removeUnderlines((Spannable) linkToEnglish.getText());
        }
        emailSendToUs = (TextView)findViewById(R.id.contactEmailContent);
        // initComponent looks up views, so it has to come after setContentView.
        initComponent();
        website = (TextView)findViewById(R.id.developerText);
        String weatherStr = "<pre>Examplesoft是澳大利亚领先的品牌设计和互联网开发公司， " +
                "致力于以用户体验创新提升产品商业价值</pre><br><br>" +
                "<pre>我们专注于品牌设计策略、设计咨询、网站开发、媒体投放、IT、 " +
                "APP开发与网络推广。我们拥有包含世界五百强在内的数十家客户，百余个知名成功案例，在澳大" +
                "利亚当地拥有较高美誉。凭借高效的设计流程和专业的设计研究平台与研发团队，为你的企业提供" +
                "品牌全流程解决方案。</pre><br><br>" +
                "<pre>用户直接或通过各类方式（如站外API引用等）间接使用今日澳洲（澳大利亚）服务和数据的行" +
                "为，都将被视作已无条件接受本声明所涉全部内容；若用户对本声明的任何条款有异议，请停止使用今日澳洲（澳" +
                "大利亚）所提供的全部服务。</pre><br><br>" +
                "<pre>开发团队：</pre><br><br>" +
                "<pre>Project Manager: Alex Reed</pre><br><br>" +
                "<pre>Android Senior Developer: Chris Park</pre><br><br>" +
                "<pre>Android Developer: Jordan Lee, Morgan Hale</pre><br><br>" +
                "<pre>Backend Developer: Alex Reed, Chris Park, Taylor Quinn</pre><br><br>" +
                "<pre>UI/UE Designer: Casey Hart</pre><br><br>";
        // Html.fromHtml turns the pre and br tags into styled text; without it the markup would
        // appear literally.
        website.setText(Html.fromHtml(weatherStr));
        refresh();
    }

    /**
     * Reads MainActivity.APP_THEME_COLOR as a drawable or colour resource id each time, so calling
     * it again applies whatever theme value is current.
     */
    public void refresh() {
        LinearLayout relativeLayout = findViewById(R.id.layout_id);
        relativeLayout.setBackgroundResource(MainActivity.APP_THEME_COLOR);
    }

    private void initComponent(){
        backBtn = (ImageView)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headTitle = (TextView)findViewById(R.id.headTV);
        headTitle.setText("开发团队");
    }

    /**
     * Left empty; this screen sets its theme background only through refresh.
     */
    @Override
    public void updateTheme() {

    }

    @Override
    public void setupColorful() {

    }

    /**
     * A recipient is added only when the clicked view is the contact email view; for any other
     * view the intent carries no EXTRA_EMAIL. The message/rfc822 type limits the chooser to apps
     * that handle email messages.
     */
    public void perform_mail(View view){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("message/rfc822");
        if(view.getId() == R.id.contactEmailContent) {
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailSendToUs.getText().toString()});
        }
        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        // If no activity can take the chooser intent, the ActivityNotFoundException is caught and
        // a short toast is shown instead of crashing.
        try{
            startActivity(Intent.createChooser(sendIntent,"请选择发送邮件客户端..."));
        }catch(ActivityNotFoundException e){
            Toast.makeText(this, "没有安装email客户端。", Toast.LENGTH_SHORT).show();
        }
    }
}
