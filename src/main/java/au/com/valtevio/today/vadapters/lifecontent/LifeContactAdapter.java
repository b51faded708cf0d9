/*
 * Renders one block of contact rows for a post as a section of a vlayout DelegateAdapter. It shows
 * a person line from the author's "nickyname" and five rows for the "weixin", "mobile",
 * "telephone", "qq" and "email" fields of the post JSON. onBindViewHolder passes each value to
 * initItem with a type index from 0 to 4. initItem hides the row when the value is empty, and
 * otherwise sets its text and a click action: copy through a popup menu, dial, copy directly, or
 * start a send-to intent. Every click action first calls okHttpUserBottom on the host, so the
 * Activity passed in must be a LifeContentNewActivity or the click throws ClassCastException.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeContactAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    final String TAG = "BookHeadAdapter";

    /**
     * Kept as an Activity because it anchors the popup, supplies the clipboard service, starts
     * intents and is cast to LifeContentNewActivity.
     */
    private Activity mContext;

    ViewHolder viewHolder;
    /**
     * Empty by default, so an author without a nickname hides the person line.
     */
    private String nickName = "";

    /**
     * Post JSON; the five contact keys are read from it with getString on each bind.
     */
    JSONObject jsonObject;

    public LifeContactAdapter(Activity mContext, JSONObject lifeInfo , JSONObject authorInfo) {
        this.mContext = mContext;
        this.jsonObject = lifeInfo;
        try {
            // The has() check leaves nickName empty when the key is absent; any JSONException is
            // only printed.
            if (authorInfo.has("nickyname")) {
                this.nickName = authorInfo.getString("nickyname");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_content_6, parent, false);
        return new LifeContactAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder=(ViewHolder)holder;

        try {

            // TextUtils.isEmpty treats null and "" alike; either hides the whole person layout.
            if (TextUtils.isEmpty(nickName)) {
                viewHolder.layout_person.setVisibility(View.GONE);
            } else {
                viewHolder.tvPerson.setText(nickName);
            }

            // getString throws when a key is absent, and the catch below swallows it. If "mobile"
            // is missing, the mobile row and every row after it are skipped and keep their
            // inflated state, while the weixin row is already set up.
            initItem(viewHolder.ll_1, viewHolder.txt_1, jsonObject.getString("weixin"), 0);
            initItem(viewHolder.ll_2, viewHolder.txt_2, jsonObject.getString("mobile"), 1);
            initItem(viewHolder.ll_3, viewHolder.txt_3, jsonObject.getString("telephone"), 2);
            initItem(viewHolder.ll_4, viewHolder.txt_4, jsonObject.getString("qq"), 3);
            initItem(viewHolder.ll_5, viewHolder.txt_5, jsonObject.getString("email"), 4);

        } catch (Exception e) {

        }

    }

    /**
     * Sets txtString on the row when BaseUtils.isEmptyStr says it is non-empty, and otherwise
     * hides ll. type chooses the click action: 0 copies through a popup menu, 1 and 2 record a
     * dial event and call perform_call, 3 copies directly with a toast, and 4 starts
     * ACTION_SENDTO. Any other type gets text but no listener.
     */
    public void initItem(View ll, TextView txt, String txtString, int type) {
        if (!BaseUtils.isEmptyStr(txtString)) {
            txt.setText(txtString);

            if (type == 0) {
                // Built once per bind and anchored to the text view; every click on this row
                // reuses the same popup.
                PopupMenu popupMenu =new PopupMenu(mContext, txt);
                popupMenu.inflate(R.menu.pop_up_copy);

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LifeContentNewActivity)mContext).okHttpUserBottom();
                        // Each click sets a new menu listener, replacing the previous one, before
                        // the menu is shown.
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.copy_item:
                                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        //创建ClipData对象
                                        //第一个参数只是一个标记，随便传入。
                                        //第二个参数是要复制到粘贴板的文本。
                                        ClipData clipData = ClipData.newPlainText("复制", txtString);
                                        // Registered before setPrimaryClip so the clip change it
                                        // triggers shows the toast. The listener removes itself on
                                        // its first callback, so repeated copies do not pile up
                                        // listeners.
                                        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                                            @Override
                                            public void onPrimaryClipChanged() {
                                                clipboardManager.removePrimaryClipChangedListener(this);
                                                Toast.makeText(mContext, "微信号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        clipboardManager.setPrimaryClip(clipData);
                                        return true;

                                }
                                // Items other than copy_item return false, leaving the click
                                // unconsumed.
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });
            }
            if (type == 1) {

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LifeContentNewActivity)mContext).okHttpUserBottom();
                        // The event record is best effort: a failure is only logged and the call
                        // still proceeds.
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("标题", "教科书");
                            obj.put("板块", "生活");
                            obj.put("分类", "book");
                            obj.put("位置", "底部");
                            // Types 1 and 2 send the same event name and properties, so mobile and
                            // telephone dials are recorded alike.
                            UserUtils.recordEvent(mContext, "帖子拨号", obj);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        // Dialing is left to the host's perform_call, given the raw field value.
                        LifeContentNewActivity lifeContentNewActivity=(LifeContentNewActivity)mContext;
                        lifeContentNewActivity.perform_call(txtString);
                    }
                });
            }
            if (type == 2) {
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LifeContentNewActivity)mContext).okHttpUserBottom();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("标题", "教科书");
                            obj.put("板块", "生活");
                            obj.put("分类", "book");
                            obj.put("位置", "底部");
                            UserUtils.recordEvent(mContext, "帖子拨号", obj);
                        } catch (Exception e) {
                            LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                        }
                        LifeContentNewActivity lifeContentNewActivity=(LifeContentNewActivity)mContext;
                        lifeContentNewActivity.perform_call(txtString);
                    }
                });
            }
            if (type == 3) {
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LifeContentNewActivity)mContext).okHttpUserBottom();
                        // Unlike type 0, a click copies at once with no menu.
                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建ClipData对象
                        //第一个参数只是一个标记，随便传入。
                        //第二个参数是要复制到粘贴板的文本。
                        ClipData clipData = ClipData.newPlainText("复制", txtString);
                        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                            @Override
                            public void onPrimaryClipChanged() {
                                clipboardManager.removePrimaryClipChangedListener(this);
                                Toast.makeText(mContext, "qq号已经拷贝到粘贴板！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        clipboardManager.setPrimaryClip(clipData);
                    }
                });
            }

            if (type == 4) {
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The try also covers the host cast and startActivity, so any failure
                        // here, including having no app to handle the intent, is ignored.
                        try {
                            ((LifeContentNewActivity)mContext).okHttpUserBottom();
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            // The field value is used unchanged as the intent's data URI.
                            intent.setData(Uri.parse(txtString));
                            mContext.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
            }

        } else {
            // An empty value hides the whole row, not only its text.
            ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The whole contact block is a single row.
        return 1;
    }

    /**
     * ll_n and txt_n for n from 1 to 5 are the row and text pairs given types 0 to 4 in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View ll_1;
        View ll_2;
        View ll_3;
        View ll_4;
        View ll_5;
        View layout_person;
        TextView tvPerson;
        TextView txt_1;
        TextView txt_2;
        TextView txt_3;
        TextView txt_4;
        TextView txt_5;

        public ViewHolder(View view) {
            super(view);
            ll_1 = view.findViewById(R.id.ll_1);
            ll_2 = view.findViewById(R.id.ll_2);
            ll_3 = view.findViewById(R.id.ll_3);
            ll_4 = view.findViewById(R.id.ll_4);
            ll_5 = view.findViewById(R.id.ll_5);
            layout_person = view.findViewById(R.id.layout_person);
            tvPerson = view.findViewById(R.id.tv_person);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_3 = view.findViewById(R.id.txt_3);
            txt_4 = view.findViewById(R.id.txt_4);
            txt_5 = view.findViewById(R.id.txt_5);
        }
    }
}
