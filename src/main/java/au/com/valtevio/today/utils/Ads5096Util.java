/*
 * Fills an ad row's source label, falling back to a fixed label when the source is empty, and
 * shows the comment count with a suffix unless it is null, empty or exactly "0", in which case the
 * text is cleared.
 */
package au.com.valtevio.today.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.R;

public class Ads5096Util {
    public static void resetStyle(View root, TextView tv_comment_num, String sourceName, String comm_count) {
        ((TextView) root.findViewById(R.id.ads_source)).setText(TextUtils.isEmpty(sourceName) ? "资讯" : sourceName);
        if (TextUtils.isEmpty(comm_count) || comm_count.equals("0")) {
            tv_comment_num.setText("");
        } else {
            tv_comment_num.setText(comm_count + " 评论");
        }
    }
}
