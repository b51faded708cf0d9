/*
 * Full-screen dimmed confirmation popup that shows a URL and asks before following it. The
 * constructor stores the URL and click callback, then builds the view. Confirm dismisses the popup
 * and passes the same URL to CommentUrlClick.toUrl; cancel only dismisses. The title and tip texts
 * come from the layout until the StaticRepository JSON arrives, and are then replaced from its
 * comment_shorturl_msg object.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.GlobalSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;

public class CommentUrlPopupWindow extends PopupWindow {


    private Activity mContext;
    private TextView tvTitle,tvTips;
    private String url;
    private CommentUrlClick mClick;
    private static final String TAG = "CommentPopupWindow";

    public CommentUrlPopupWindow(final Activity context, final String url, CommentUrlClick mClick) {
        super(context);
        this.mContext = context;
        this.mClick = mClick;

        this.url = url;
        initWidgets();
    }
    private void initWidgets() {

        View view = LayoutInflater.from(this.mContext).inflate(R.layout.pop_comment_url, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);

        this.setContentView(view);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        // Both dimensions match the parent and outside-touch dismissal is off, so the popup covers
        // the whole screen behind its dim background instead of acting as a small dialog.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));// 设置半透明背景

        ((TextView) view.findViewById(R.id.tv_url_content)).setText(url);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so toUrl runs with the popup already closed;
                // mClick must be non-null or the confirm tap throws.
                dismiss();
                mClick.toUrl(url);
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The lookup and mapping run on whatever thread getJson emits on; only the result moves to
        // the main thread for the TextView updates. The mapped array is always {content,
        // ready_title}.
        StaticRepository.getnstance().getJson(mContext).map(jsonObject -> {
            JSONObject object = jsonObject.getJSONObject("comment_shorturl_msg");
            String content = object.getString("content");
            String readTitle = object.getString("ready_title");
            return new String[]{content,readTitle};
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String[]>() {
            @Override
            protected void active(String[] s) {
                // Empty or null values keep the text already set in the layout, so an empty
                // message never blanks the title or tips.
                if (!TextUtils.isEmpty(s[0])){
                    tvTitle.setText(s[0]);
                }
                if (!TextUtils.isEmpty(s[1])){
                    tvTips.setText(s[1]);
                }
            }
        });
    }


    public interface CommentUrlClick{
        void toUrl(String url);
    }



}
