package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
/*有关发布文章图片信息的集合*/
    public static List<Photo> selectedImages = new ArrayList<>();

    private String zsPicPath;
    private String pet_trade;

    /*文章的分类id*/
    private int tid;
    private int domain_id;
    private List<String> photoList;

    private ArrayList<ArrayList<PublishStoreBean>> mListData;

    private JSONObject mLifeJson;
    //dealer对象
    private JSONObject dealerObject;

    private String tname;

    private String fromTag;

    private String fromLocation;

    private boolean isNowPublish;

    private boolean fromYellowPage;

    private boolean isEditable;

    private void publishCompleted(String _id, String share_path, String title, String share_description, String no_au, String msg) {
        // The success broadcast is sent before either path, including the verification path.
        sendBroadcast(new Intent().setAction("au.com.valtevio.today.publish.success.ACTION"));
        if (LoginUser.LOGIN_USER_BEAN != null && LoginUser.LOGIN_USER_BEAN.getTopic_automate() == 1) {
            // When topic_automate is 1, the verification screen opens with no publish extras.
            Intent intent_to_VerificationActivit = new Intent(this, PublishVerificationActivity.class);
            BaseUtils.startActivity(this, intent_to_VerificationActivit, true);
        } else {
            Intent intent_to_success;
            if (tid == 164) {
                intent_to_success = new Intent(this, RentCompletedActivity.class);
            } else {
                intent_to_success = new Intent(this, PublishCompletedActivity.class);
            }
            LogUtils.log2i("LifePublishActivity", "id", _id, "tid", "" + tid);
            intent_to_success.putExtra("_id", _id);
            intent_to_success.putExtra("share_path", share_path);
            intent_to_success.putExtra("share_description", share_description);
            // share_img is set only when images exist, from the first one's path.
            if (selectedImages.size() > 0) {
                LogUtils.logi("LifePublishActivity", "selectedImages.get(0).getPath()", selectedImages.get(0).getPath());
                intent_to_success.putExtra("share_img", selectedImages.get(0).getPath());
            }
            intent_to_success.putExtra("title", title);
            intent_to_success.putExtra("no_au", no_au);
            intent_to_success.putExtra("tid", tid);
            intent_to_success.putExtra("tname", tname);
            intent_to_success.putExtra("fromPublish", true);
            intent_to_success.putExtra("from_yellow_page", fromYellowPage);
            intent_to_success.putExtra("msg", msg);
            BaseUtils.startActivity(this, intent_to_success, true);
        }
    }

    /**
     * 申请弹出黑名单的弹窗
     */
    private void showBanDialog(String msg) {
        // Only the OK button stays visible, the dialog cannot be cancelled, and OK closes the
        // activity.
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(rootView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
        dialog.getWindow().setAttributes(params);

        TextView titleTextView = rootView.findViewById(R.id.title);

        titleTextView.setText("提示？");
        TextView messageTextView = rootView.findViewById(R.id.message);
        messageTextView.setText(msg);

        TextView ok_go = rootView.findViewById(R.id.ok_go);
        ok_go.setText("确定");
        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        rootView.findViewById(R.id.cancel).setVisibility(View.GONE);
        rootView.findViewById(R.id.middle_line).setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void okHttpCheckUserTopics() {
        Map<String, String> saveParams = new HashMap<>();
        // Requires a logged-in user; the uid call fails when LOGIN_USER_BEAN is null.
        saveParams.put("uid", LoginUser.LOGIN_USER_BEAN.getUid());
        saveParams.put("classify", "" + tid);
        saveParams.put("token", LoginUser.TOKEN);
        saveParams.put("sbID", BaseUtils.getImei(this));
        saveParams.put("version", "1110");

        LifeRepository lifeRepository = new LifeRepository();
        lifeRepository.checkusertopics(saveParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(this) {
            @Override
            protected void active(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject data = result.getJSONObject("data");

                    Object dealer_obj = data.opt("dealer");
                    // The dealer is kept only when present and not an empty "[]" or "{}". A
                    // non-empty array makes getJSONObject throw, and then message 82 is never
                    // handled.
                    if (data.has("dealer") && !dealer_obj.toString().equals("[]") && !dealer_obj.toString().equals("{}")){
                        dealerObject = data.getJSONObject("dealer");
                    }

                    Message msg = new Message();
                    msg.what = 82;
                    msg.obj = result;
                    // Called directly rather than posted, so it runs on the main thread inside
                    // this callback.
                    handleMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable e) {
                // Only a ResultException shows the ban dialog; other errors show nothing here.
                if (e instanceof ResultException) {
                    showBanDialog(e.getMessage());
                }
            }
        });
    }


    /**
     * Any other fromTag leaves fromLocation unchanged.
     */
    private void initByFrom() {
        if ("SchoolBookActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("HouseRentActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("YellowPgeListActivity".equals(fromTag)) {
            fromLocation = "列表";
        } else if ("LifePublishIndexActivity".equals(fromTag)) {
            fromLocation = "选择发布类别";
        } else if ("LifeMarketActivity".equals(fromTag)) {
            fromLocation = "主页";
        } else if ("LifeListActivity".equals(fromTag)) {
            fromLocation = "列表";
        } else if ("CarSalesActivity".equals(fromTag)) {
            fromLocation = "主页";
        }
    }
/**
 * 退出时提示后再退出
 *
 * @param isOnBackPressed true  系统返回后退出
 *                        false finish后退出
 */
private void backRemind(final boolean isOnBackPressed) {
    // Leaving always clears the publish-in-progress flag, even if the user then cancels the
    // prompt.
    isNowPublish = false;
    LogUtils.logi("LifePublishActivity", "backRemind isOnBackPressed = " + isOnBackPressed + ", isEdited = " + isEdited());
    if (!isEdited()) {
        if (isOnBackPressed) {
            // Calls super to skip this class's onBackPressed, which would re-enter backRemind.
            super.onBackPressed();
        } else {
            finish();
        }
        return;
    }
    final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
    View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
    dialog.setContentView(rootView);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
    dialog.getWindow().setAttributes(params);

    TextView titleTextView = rootView.findViewById(R.id.title);

    titleTextView.setText("退出此次编辑？");
    TextView messageTextView = rootView.findViewById(R.id.message);
    messageTextView.setText("信息尚未发布，确认离开吗");

    TextView ok_go = rootView.findViewById(R.id.ok_go);
    ok_go.setText("确认");
    TextView cancle = rootView.findViewById(R.id.cancel);
    cancle.setText("取消");
    ok_go.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOnBackPressed) {
                // Same as above: the outer super keeps the prompt from showing again.
                LifePublishActivity.super.onBackPressed();
            } else {
                finish();
            }
            dialog.dismiss();
        }
    });

    cancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    dialog.show();
}

    private void backRemindPublish(final String localData) {
        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View rootView = LayoutInflater.from(this).inflate(R.layout.apply_job_confirm_dialog, null);
        dialog.setContentView(rootView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels - BaseUtils.dip2px(this, 96.0F);
        dialog.getWindow().setAttributes(params);

        TextView titleTextView = rootView.findViewById(R.id.title);

        titleTextView.setVisibility(View.INVISIBLE);
        TextView messageTextView = rootView.findViewById(R.id.message);
        messageTextView.setText("上次发布内容未完成，是否继续？\n");

        TextView ok_go = rootView.findViewById(R.id.ok_go);
        ok_go.setText("确认");
        TextView cancle = rootView.findViewById(R.id.cancel);
        cancle.setText("取消");
        ok_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePublish(localData);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
                SharedPreferences.Editor edit = sb.edit();
                // The key must match the one savePublish writes: tid 283 appends pet_trade (283
                // with "a" gives "LIFE_283a"), any other tid gives e.g. "LIFE_42". Cancelling
                // deletes the stored draft for good.
                edit.remove("LIFE_" + (tid == 283 ? tid + pet_trade : tid));
                edit.apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void restorePublish(String localData) {
        try {
            mLifeJson = new JSONObject(localData);
            SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
            SharedPreferences.Editor edit = sb.edit();
            // The draft is removed only after it parses, so it is offered once. Unparseable JSON
            // throws before this line and stays stored.
            edit.remove("LIFE_" + (tid == 283 ? tid + pet_trade : tid));
            edit.apply();
            // Without isEditable the draft is loaded into mLifeJson and removed from storage, but
            // initPublishData is not called.
            if (isEditable) {
                initPublishData(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void savePublish() {
        // This local shadows the field, so the field is not changed; the draft reaches only the
        // preferences below.
        JSONObject mLifeJson = new JSONObject();
        try {
            mLifeJson.put("domain_id", "" + domain_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> storeBeans = mListData.get(i);
            for (int j = 0; j < storeBeans.size(); j++) {
                PublishStoreBean storeBean = storeBeans.get(j);
                if (BaseUtils.isEmptyStr(storeBean.getField())) {
                    continue;
                }
                // Empty values are stored as "" so that every named field still appears in the
                // draft.
                if (BaseUtils.isEmptyStr(storeBean.getValue())) {
                    storeBean.setValue("");
                }
                try {
                    mLifeJson.put(storeBean.getField(), storeBean.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.logi("LifePublishActivity", "publishfiled" + storeBean.getField() + "-----value" + storeBean.getValue());
            }
        }
        // photoList is rebuilt only when images exist; with none, no pictures or video keys are
        // written.
        if (!selectedImages.isEmpty()) {
            photoList.clear();
            Photo video = null;
            for (Photo photo : selectedImages) {
                if (!BaseUtils.isEmptyStr(photo.getUploadPath())) {
                    // An upload ending in ".mp4" counts as the video and is left out of the
                    // pictures; with several, the last one wins.
                    if (!photo.getUploadPath().endsWith(".mp4")) {
                        // A null image server becomes "", so imgServer "srv/" with "p.jpg" gives
                        // "srv/p.jpg", and a null one gives "p.jpg".
                        photoList.add((photo.getImgServer() == null ? "" : photo.getImgServer()) + photo.getUploadPath());
                    } else {
                        video = photo;
                    }
                }
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (String uploadPath : photoList) {
                    jsonArray.put(uploadPath);
                }
                mLifeJson.put(pictures(), jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (video != null) {
                try {
                    mLifeJson.put("video", (video.getImgServer() == null ? "" : video.getImgServer()) + video.getUploadPath());
                    mLifeJson.put("videopic", (video.getImgServer() == null ? "" : video.getImgServer()) + video.getPhoto());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(zsPicPath)) {
            try {
                mLifeJson.put("zhengshu", zsPicPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SharedPreferences sb = getSharedPreferences("LIFE_PUBLISH_JSON", MODE_PRIVATE);
        SharedPreferences.Editor edit = sb.edit();
        // Same key rule as the restore and discard paths; changing it here orphans existing
        // drafts.
        edit.putString("LIFE_" + (tid == 283 ? tid + pet_trade : tid), mLifeJson.toString());
        edit.apply();
    }

    private boolean isEdited() {
        try {
            if (!TextUtils.isEmpty(zsPicPath)) {
                return true;
            }
            if (selectedImages.size() > 0) {
                return true;
            }
            for (int i = 0; i < mListData.size(); i++) {
                ArrayList<PublishStoreBean> storeBeans = mListData.get(i);
                for (int j = 0; j < storeBeans.size(); j++) {
                    PublishStoreBean storeBean = storeBeans.get(j);
                    // indate, contact, email and mobile never count as edits, so values in them
                    // alone do not trigger the exit prompt.
                    if (!BaseUtils.isEmptyStr(storeBean.getField())
                            && !storeBean.getField().equals("indate")
                            && !storeBean.getField().equals("contact")
                            && !storeBean.getField().equals("email")
                            && !storeBean.getField().equals("mobile")
                            && !BaseUtils.isEmptyStr(storeBean.getValue())) {
                        LogUtils.logi("LifePublishActivity", "bean field" + storeBean.getField());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "isEdited e", e.getMessage());
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        backRemind(true);
    }

    /**
     * Checks direct children only, not nested groups. Returns the first child whose tag_first
     * equals firstKey, or null.
     */
    private View findGroupView(ViewGroup viewGroup, String firstKey) {
        if (viewGroup != null) {
            for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
                View childAt = viewGroup.getChildAt(i);

                if (childAt != null && childAt.getTag(R.id.tag_first) != null && childAt.getTag(R.id.tag_first).equals(firstKey)) {
                    LogUtils.logi("LifePublishActivity", "find view is here");
                    return childAt;
                }
            }
        }
        return null;
    }
}
