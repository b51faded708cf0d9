package au.com.valtevio.today.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import au.com.valtevio.today.R;

/**
 * Opens an outside or ad URL ("url", optional "title") in the system browser and closes. When the
 * device has no browser for it, the page is shown here in a bare WebView.
 */
public class SkipBrowserActivity extends SwipeActivity {
    public static final String TAG = "SkipBrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_browser);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browser.resolveActivity(getPackageManager()) != null) {
            startActivity(browser);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.skip_browser_title)).setText(TextUtils.isEmpty(title) ? url : title);
        findViewById(R.id.skip_browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.skip_browser_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
