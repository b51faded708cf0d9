/*
 * Shows a fixed legal disclaimer. onCreate inflates the layout, styles the toolbar with
 * BaseUtils.initRedToobarBar, hides the publish button, sets the header title and makes the back
 * button finish the activity. It then renders a long HTML string of headings and paragraphs into a
 * text view. The theme hooks are empty overrides.
 */
package au.com.valtevio.today.activity.about;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.BaseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

public class DisclaimerActivity extends BaseActivity {

    public static final String TAG = "DisclaimerActivity";
    private TextView website;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
        // GONE rather than INVISIBLE, so the hidden button also takes up no space in the toolbar.
        findViewById(R.id.publish_btn).setVisibility(View.GONE);
        TextView headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("免责声明");
        View backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisclaimerActivity.this.finish();
            }
        });

        website = (TextView)findViewById(R.id.disclaimerText);
        // The layout comes from the h1 and p tags. Html.fromHtml treats the embedded newline
        // characters as ordinary whitespace, so they add no extra line breaks.
        String disclaimerStr = "<h1>免则声明总则</h1>\n" +
                "<p>用户直接或通过各类方式（如站外API引用等）间接使用今日澳洲（澳大利亚）服务和数据的行为，都将被视作已无条件接受本声明所涉全部内容；"
                + "若用户对本声明的任何条款有异议，请停止使用今日澳洲（澳大利亚）所提供的全部服务。</p>\n" +
                "<h1>第一条</h1>\n" +
                "<p>用户以各种方式使用今日澳洲（澳大利亚）服务和数据（包括但不限于发表、宣传介绍、转载、浏览及利用今日澳洲（澳大利亚）或今日澳洲用户发布内容）的过程中，不得以任何方式利用今日澳洲（澳大利亚）直接或间接从事违反中国法律、以及社会公德的行为，且用户应当恪守下述承诺：</p>\n"
                +
                "<p>1.发布、转载或提供的内容符合中国法律、社会公德；</p>\n" +
                "<p>2.不得干扰、损害和侵犯今日澳洲的各种合法权利与利益；</p>\n" +
                "<p>3.遵守今日澳洲（澳大利亚）以及与之相关的网络服务的协议、指导原则、管理细则等；</p>\n" +
                "<p>4.在不影响2003年共和联邦垃圾宣传立法的情况下，用户允许今日澳洲App向用户传发宣传材料，包括并不仅与短信、电子邮件等等。</p>\n" +
                "<p>今日澳洲（澳大利亚）有权对违反上述承诺的内容予以删除。</p>\n" +
                "<h1>第二条</h1>\n" +
                "<p>1. 今日澳洲（澳大利亚）仅为用户发布的内容提供存储空间，今日澳洲（澳大利亚）不对用户发表、转载的内容提供任何形式的保证：不保证内容满足您的要求，不保证今日澳洲（澳大利亚）的服务不会中断。因网络状况、通讯线路、第三方网站或管理部门的要求等任何原因而导致您不能正常使用，今日澳洲（澳大利亚）不承担任何法律责任。</p>\n"
                +
                "\n" +
                "<p>2. 用户在今日澳洲（澳大利亚）发表的内容（包含但不限于目前各产品功能里的内容）仅表明其个人的立场和观点，并不代表今日澳洲（澳大利亚）的立场或观点。其中，App的订阅服务是仅为用户提供信息传播与分享的平台性服务。作为内容的发表者，需自行对所发表内容负责，因所发表内容引发的一切纠纷，由该内容的发表者承担全部法律及连带责任。今日澳洲（澳大利亚）不承担任何法律及连带责任。</p>\n"
                +
                "\n" +
                "<p>3. 用户在今日澳洲（澳大利亚）发布侵犯他人知识产权或其他合法权益的内容，今日澳洲（澳大利亚）有权予以删除，并保留移交司法机关处理的权利。</p>\n"
                +
                "\n" +
                "<p>4. 个人或单位如认为今日澳洲（澳大利亚）上存在侵犯自身合法权益的内容，应准备好具有法律效应的证明材料，及时与今日澳洲（澳大利亚）取得联系，以便今日澳洲（澳大利亚）迅速做出处理。</p>\n"
                +
                "<h1>附则</h1>\n" +
                "<p>对免责声明的解释、修改及更新权均属于今日澳洲（澳大利亚）所有。</p>";
        // Without fromHtml the tags would show as literal text in the view.
        website.setText(Html.fromHtml(disclaimerStr));
    }

    /**
     * No-op; this screen does no theme updates.
     */
    @Override
    public void updateTheme() {

    }

    /**
     * No-op; no colourful setup is applied here.
     */
    @Override
    public void setupColorful() {

    }
}
