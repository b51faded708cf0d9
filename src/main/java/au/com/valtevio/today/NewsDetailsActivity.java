package au.com.valtevio.today;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;

/**
 * Re-opens the item read before the app went to the background (MainActivity's reback popup).
 * It has no detail view of its own: the item goes through NewsUtils to the screen of its doctype
 * (or to the web page when it only has a URL), and this page closes.
 */
public class NewsDetailsActivity extends SwipeActivity {
    public static final String TAG = "NewsDetailsActivity";
    private static final String FROM_TAG = "返回阅读";

    public static void intentTo(Context context, String newsId, String itemType, String newsURL, String newsTitle) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("_id", newsId);
        intent.putExtra("doctype", itemType);
        intent.putExtra("url", newsURL);
        intent.putExtra("title", newsTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // The caller joins its values with "", so a missing one arrives as "null".
        String newsId = clean(getIntent().getStringExtra("_id"));
        String doctype = clean(getIntent().getStringExtra("doctype"));
        String url = clean(getIntent().getStringExtra("url"));
        String title = clean(getIntent().getStringExtra("title"));
        LogUtils.log3i(TAG, "reback _id", newsId, "doctype", doctype, "url", url);
        // Web items (ads "13"/"14", or a URL without a doctype) open the web page; everything else
        // goes by doctype, an empty one counting as an ordinary article ("0").
        if (!TextUtils.isEmpty(url) && (TextUtils.isEmpty(doctype) || doctype.equals("13") || doctype.equals("14"))) {
            NewsUtils.openActive(this, newsId, url, title);
        } else if (!TextUtils.isEmpty(newsId)) {
            NewsUtils.openHeaadNews(this, newsId, "0", "", "", 0, TextUtils.isEmpty(doctype) ? "0" : doctype, FROM_TAG);
        }
        finish();
    }

    private static String clean(String value) {
        return value == null || value.equals("null") ? "" : value;
    }
}
