/*
 * Switches an ad row's footer on a count: above one it shows the bottom bar with source and
 * comment text, otherwise only the fixed label.
 */
package au.com.valtevio.today.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import au.com.valtevio.today.R;

public class Ads5097Util {
    public static void resetStyle(View root, String sourceName, String comm_count, int size) {
        TextView ads_fixText = (TextView) root.findViewById(R.id.ads_fixText);
        TextView ads_fixText1 = (TextView) root.findViewById(R.id.ads_fixText1);
        TextView tv_comment_num = (TextView) root.findViewById(R.id.tv_comment_num);
        View layout_5097bottom = root.findViewById(R.id.layout_5097bottom);
        // A size of 2 or more takes this branch; 1, 0 or a negative size hides the bar. The count
        // is shown as given, without the empty or "0" check that Ads5096Util applies.
        if (size>1){
            layout_5097bottom.setVisibility(View.VISIBLE);
            ads_fixText.setVisibility(View.GONE);
            ads_fixText1.setText(TextUtils.isEmpty(sourceName) ? "推广" : sourceName);
            tv_comment_num.setText(comm_count + " 评论");
        }else {
            layout_5097bottom.setVisibility(View.GONE);
            ads_fixText.setVisibility(View.VISIBLE);
        }
    }
}
