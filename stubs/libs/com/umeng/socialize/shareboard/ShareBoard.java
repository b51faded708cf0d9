// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the share board, a bottom popup
// whose content view is a vertical LinearLayout (title, rows of platform entries, cancel), built in code.
package com.umeng.socialize.shareboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

/**
 * Unlike the Umeng SDK's board, which shows each platform's icon above its name, this stub's board
 * shows text entries only, so the icon and gray icon of each entry are ignored.
 */
public class ShareBoard extends PopupWindow {
    private static final int COLUMNS = 4;
    private ShareBoardlistener listener;

    public ShareBoard(Context context, List<SnsPlatform> platforms, ShareBoardConfig config) {
        super(context);
        if (config == null) {
            config = new ShareBoardConfig();
        }
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        if (config.titleVisible) {
            TextView title = new TextView(context);
            title.setText("分享到");
            title.setTextColor(Color.DKGRAY);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, pad);
            root.addView(title);
        }
        LinearLayout row = null;
        for (int i = 0; i < platforms.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMNS);
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final SnsPlatform platform = platforms.get(i);
            TextView item = new TextView(context);
            String word = platform.mShowWord != null ? platform.mShowWord : platform.mKeyword;
            // an added button's word is, as in the SDK, the name of one of the app's string resources
            int res = context.getResources().getIdentifier(word, "string", context.getPackageName());
            item.setText(res != 0 ? context.getString(res) : word);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onclick(platform, platform.mPlatform);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (config.cancelButtonVisible) {
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setTextColor(Color.GRAY);
            cancel.setGravity(Gravity.CENTER);
            cancel.setPadding(0, pad, 0, 0);
            cancel.setOnClickListener(v -> dismiss());
            root.addView(cancel);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (config.dismissListener != null) {
            setOnDismissListener(config.dismissListener);
        }
    }

    public void setShareBoardlistener(ShareBoardlistener listener) {
        this.listener = listener;
    }
}
