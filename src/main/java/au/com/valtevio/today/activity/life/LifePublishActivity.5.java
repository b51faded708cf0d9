package au.com.valtevio.today.activity.life;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.DataUtil;
import au.com.valtevio.today.utils.FileUtil;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.views.MyGridView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.obrovo.app.imagelib.tools.Config;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// Publish/edit screen for life posts: form field lookup, validation, building the publish
// request, the publish dialogs and the photo grid setup.
public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {


    private LinearLayout m_ll_publish;

    private ScrollView scrollview;

    private View m_rl_add_select;
    private RelativeLayout m_rl_root;


    private TextView m_btn_publish;

    private PhotoGridAdapter adapter;

    private ArrayList<ArrayList<PublishStoreBean>> mListData;

    public static List<Photo> selectedImages = new ArrayList<>();

    private Bitmap bimap;
    private JSONObject mLifeJson;

    private String zsPicPath;
    private String pet_trade;
    private double mLat, mLng;

    private TextView m_tv_hint;

    private ProgressDialog progressDialog;

    private List<String> photoList;


    private Dialog alertDialog;

    private boolean ispublish;
    private boolean isNowPublish;

    private int domain_id;
    private boolean fromYellowPage;


    private int tid;


    private MyGridView noScrollgridview;


    /**
     * Returns "" instead of null when the field is missing or unreadable, so callers only need an
     * emptiness check.
     */
    private String getFieldStr(JSONObject object, String fieldName) {
        String value;
        try {
            value = object.getString(fieldName);
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "getFieldStr lifeInfo e", e.getMessage());
            value = "";
        }
        return value;
    }

    //从缓存的表单配置中取当前分类的字段名称
    private String getNameInForm(String fieldName) {
        // Reads the cached form config as data.form.<fieldName>.<tid>. Returns null when the field
        // has no entry for this tid or the JSON cannot be parsed. A returned "" means the field
        // exists but keeps its default label.
        try {
            String cache = FileUtil.readCacheFile(AppInfoUtil.getInfoInstance().getCacheDir(getApplicationContext())
                    .getPath() + "/" + FileUtil.NODE_FIELDS_FILE);
            JSONObject form = new JSONObject(cache).getJSONObject("data").getJSONObject("form");
            if (form.has(fieldName)) {
                JSONObject fieldJson = form.getJSONObject(fieldName);
                if (fieldJson.has("" + tid)) {
                    return fieldJson.getString("" + tid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * For zhengshu and cretID, a null form entry marks the field optional and returns before any
     * view is built, so the field is neither shown nor required. skipFormLookup bypasses this and
     * builds the view as is.
     */
    private void createItemView(PublishStoreBean bean, boolean isPublish, boolean skipFormLookup) {
        if (bean.getField().equals("zhengshu") && !skipFormLookup) {
            String nameInForm = getNameInForm("zhengshu");
            if (nameInForm == null) {
                bean.setRequire("0");
                return;
            }
            if (!nameInForm.equals("")) {
                bean.setLabel(nameInForm);
            }
        }
        if (bean.getField().equals("cretID") && !skipFormLookup) {
            // The form config is looked up under the key certID for the bean field cretID.
            String nameInForm = getNameInForm("certID");
            if (nameInForm == null) {
                bean.setRequire("0");
                return;
            }
            if (!nameInForm.equals("")) {
                bean.setLabel(nameInForm);
            }
        }
        if (isPublish) {
            createPublishView(bean, skipFormLookup);
        } else {
            createEditView(bean, skipFormLookup);
        }
    }

    /**
     * Returns null for an empty vid or any lookup or parse failure, so callers must handle null as
     * well as an empty list. Options come out in the key order produced by
     * DataUtil.sortedIterator.
     */
    private ArrayList<VidJsonBean> getDataByVid(String vid) {
        try {
            if (BaseUtils.isEmptyStr(vid)) {
                return null;
            }
            ArrayList<VidJsonBean> list = new ArrayList<>();
            JSONObject vidJson = MainActivity.lifeVidJson.getJSONObject("" + vid);
            Iterator iterator = DataUtil.sortedIterator(vidJson.keys());
            new VidJsonBean();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                VidJsonBean bean = new VidJsonBean();
                bean.setValue(vidJson.getString(key));
                bean.setKey(key);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "initAreaOption e", e.getMessage());
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                if (BaseUtils.isUserLogin(this)) {
                    boolean result;
                    result = checkText();

                    if (result) {
                        // isNowPublish blocks a second submit while a request is in flight. Every
                        // outcome of okHttpAddPostInfo clears it again.
                        if (!isNowPublish) {
                            isNowPublish = true;
                            okHttpAddPostInfo();
                        }
                    } else {
                        // A failed validation clears the flag so the user can submit again after
                        // fixing the form.
                        isNowPublish = false;
                    }

                } else {
                    UserLoginConfirmDialog dialog = new UserLoginConfirmDialog(this, R.style.MediaTodayDialog);
                    dialog.show();
                }
                break;
            case R.id.tv_hint:
                showDialog();
                break;
            case R.id.backBtn:
                backRemind(false);
                break;
            case R.id.rl_add_select:
                pictureSelect();
                break;
        }

    }

    //发布提示弹出框
    public void showDialog() {
        alertDialog = new Dialog(this, R.style.publish_close_dialog);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.publish_dialog_hint, m_rl_root, false);

        alertDialog.setContentView(dialogView);
        alertDialog.show();

        Display d = getWindowManager().getDefaultDisplay();
        // The width can only be applied once the dialog is shown. It is set to the full display
        // width.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = d.getWidth();
        alertDialog.getWindow().setAttributes(lp);

        ImageView close_iv = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView ok_tv = (TextView) dialogView.findViewById(R.id.tv_ok);

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });

        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Clearing the reference makes repeated calls a no-op.
     */
    public void cancelAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    private void okHttpAddPostInfo() {
        // The progress dialog is created once and reused for later submits. It cannot be cancelled
        // by the user, so each result path must dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LifePublishActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("帖子详情上传中...");
        }
        progressDialog.show();
        new LifeRepository().addPost(getMultipartBody1(), tid, fromYellowPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<JSONObject>(LifePublishActivity.this) {
                    @Override
                    protected void active(JSONObject resultJson) {
                        try {
                            String status = resultJson.optString("status");
                            isNowPublish = false;
                            LogUtils.logi("LifePublishActivity", "status", status);
                            // Success is the string "200" in the status field. Any other status
                            // goes to the failure message (868).
                            if (status.equals("200")) {
                                String sonje = resultJson.optJSONObject("data").optString("no_au");
                                LogUtils.logi("LifePublishActivity", "帖子内容 no_au", sonje);
                                TestEvent event = new TestEvent(2182);
                                EventBus.getDefault().post(event);
                                LogUtils.logi("LifePublishActivity", "帖子内容 更新成功 resultJson", resultJson.toString());
                                Message message = new Message();
                                message.obj = resultJson;
                                message.what = 866;
                                // handleMessage runs directly on this main-thread callback rather
                                // than through a message queue.
                                handleMessage(message);
                            } else {
                                Message message = new Message();
                                message.obj = resultJson;
                                message.what = 868;
                                handleMessage(message);
                            }
                        } catch (Exception e) {
                            isNowPublish = false;
                            LogUtils.logi("LifePublishActivity", "帖子内容 更新失败 e", e.getMessage());
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        isNowPublish = false;
                        progressDialog.dismiss();
                        // Only ResultException carries a message worth showing. Other errors just
                        // close the dialog silently.
                        if (t instanceof ResultException) {
                            showNewsTips(t.getMessage());
                        }
                    }
                });

    }


    private Map<String, String> getMultipartBody1() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", LoginUser.TOKEN);
        params.put("version", "1110");
        params.put("classify", tid + "");
        params.put("domain_id", domain_id + "");
        params.put("ip", BaseUtils.getIp(this));
        params.put("lat", mLat + "");
        params.put("lng", mLng + "");
        params.put("loc_lat", BaseUtils.getLat() + "");
        params.put("loc_lng", BaseUtils.getLng() + "");
        params.put("sbID", BaseUtils.getImei(this));
        if (!selectedImages.isEmpty()) {
            photoList.clear();
            Photo temp = null;
            for (Photo photo : selectedImages) {
                if (photo.getUploadPath().toLowerCase().startsWith("http")) {
                    try {
                        photo.setUploadPath(new URL(photo.getUploadPath()).getPath().substring(1));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (!BaseUtils.isEmptyStr(photo.getUploadPath())) {
                    // Only one video is sent. If several .mp4 entries exist, the last one wins.
                    // Videos never appear in the photo list.
                    if (photo.getUploadPath().endsWith(".mp4")) {
                        temp = photo;
                    } else {
                        photoList.add(photo.getUploadPath());
                    }
                }
            }
            // The joined photo list is stored in the picture bean before the form loop below, so
            // that loop writes the current photos into params.
            setPublishBeanValue(pictures(), listToString(photoList));
            if (temp != null) {
                params.put("video", temp.getUploadPath());
                params.put("videopic", temp.getPhoto());
            }
        }

        // In edit mode the existing post's _id identifies the record. If it cannot be read, the
        // request is still sent without it.
        if (!ispublish) {
            try {
                params.put("_id", mLifeJson.getString("_id"));
                LogUtils.logi("LifePublishActivity", "publish_id" + mLifeJson.getString("_id"));
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "_id 获取失败" + e.getMessage());
            }
        }
        LogUtils.logi("LifePublishActivity", "publishversion1110");
        LogUtils.logi("LifePublishActivity", "publishclassify" + tid);
        LogUtils.logi("LifePublishActivity", "publishdomain_id" + CityEnum.CURRENT_CITY_TID);
        LogUtils.logi("LifePublishActivity", "publishphoto" + listToString(photoList));
        LogUtils.logi("LifePublishActivity", "publiship" + BaseUtils.getIp(this));
        LogUtils.logi("LifePublishActivity", "publishlat" + mLat);
        LogUtils.logi("LifePublishActivity", "publishlng" + mLng);
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishStoreBean bean = list.get(j);
                if (bean.getField().equals("zhengshu")) {
                    String zhengshu = bean.getValue();
                    // The certificate image gets the same URL-to-path reduction as the photos.
                    if (zhengshu.toLowerCase().startsWith("http")) {
                        try {
                            bean.setValue(new URL(zhengshu).getPath().substring(1));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                  if (!BaseUtils.isEmptyStr(bean.getField())) {
                    if (BaseUtils.isEmptyStr(bean.getValue())) {
                        bean.setValue("");
                    }
                    // Form fields are put after the fixed keys, so a form field with the same name
                    // replaces the earlier value. Null or empty values are sent as "".
                    params.put(bean.getField(), bean.getValue());
                    LogUtils.logi("LifePublishActivity", "publishfiledSSSSSSSSSSSSSSSS" + bean.getField() + "-----value" + bean.getValue());
                }

            }
        }

        // pet_trade is sent only for classify 283.
        if (tid == 283) {
            params.put("pet_trade", pet_trade);
        }

        return params;
    }

    //使用逗号将list拼成string
    private String listToString(List<String> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                str += list.get(i) + ",";
            } else {
                str += list.get(i);
            }
        }
        str = str.trim().replace(" ", "");
        LogUtils.logi("LifePublishActivity", "listToString", str);
        return str;
    }

    //使用逗号将array拼成string
    private String arrayToString(String[] array) {
        // Unlike listToString, spaces are kept. An empty array gives "".
        String str = "";
        for (int i = 0; i < array.length; i++) {
            if (i < array.length - 1) {
                str += array[i] + ",";
            } else {
                str += array[i];
            }

        }
        LogUtils.logi("LifePublishActivity", "HElementType.CHECKBOX_EL = 7 arrayToString", str);
        return str;
    }


    //检查内容
    private boolean checkText() {

        // The uploaded certificate path is copied into the zhengshu bean first, so the required
        // check below sees it.
        if (!TextUtils.isEmpty(zsPicPath)) {
            setPublishBeanValue("zhengshu", zsPicPath);
        }
        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> list = mListData.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishStoreBean bean = list.get(j);
                if (!BaseUtils.isEmptyStr(bean.getField())) {
                    LogUtils.logi("LifePublishActivity", "checkText field" + bean.getField() + "------ value" + bean.getValue());
                    // A field is mandatory only when require is "1". Validation stops at the first
                    // empty mandatory field and shows its label.
                    if (bean.getRequire().equals("1") && BaseUtils.isEmptyStr(bean.getValue())) {
                        if (!bean.getField().equals(pictures()) && !bean.getField().equals("newold") &&
                                !bean.getField().equals("book_notes")) {    //图片、是否全新和book_notes不做必填检查
                            showNewsTips(bean.getLabel() + "必填!");
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    private void showNewsTips(String tips) {
        // The tip cannot be dismissed by the user and closes itself after 2 seconds on the main
        // thread.
        final Dialog confirmDialog = new Dialog(LifePublishActivity.this, R.style.TipsDialog);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        View confirmView = LayoutInflater.from(LifePublishActivity.this).inflate(R.layout.tips_dialog, null);
        confirmDialog.setContentView(confirmView);
        TextView confirmTitle = (TextView) confirmView.findViewById(R.id.confirm_title);
        confirmTitle.setText(tips);
        confirmDialog.show();
        Flowable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> confirmDialog.dismiss());
    }

    private void initComponent() {
        //必读提示
        m_tv_hint = (TextView) findViewById(R.id.tv_hint);
        m_tv_hint.setOnClickListener(this);

        m_ll_publish = (LinearLayout) findViewById(R.id.ll_publish);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 0);

        //点击查看发帖协议
        TextView publishAgreement = (TextView) findViewById(R.id.publish_agreement);
        String strConfirm = publishAgreement.getText().toString();
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(strConfirm);
        String colorText = "「今日澳洲APP信息发布协议」";
        // The agreement text in the layout must contain this bracketed title. Otherwise indexOf
        // returns -1 and setSpan throws.
        int sIndex = strConfirm.indexOf(colorText);
        int eIndex = colorText.length() + sIndex;
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E15F45"));
        sBuilder.setSpan(colorSpan, sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        publishAgreement.setText(sBuilder);

        publishAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsUtils.openNews(LifePublishActivity.this, "101709556325009", "0", "信息发布协议", "", "信息发布协议");
            }
        });


        m_btn_publish = (TextView) findViewById(R.id.btn_publish);
        m_btn_publish.setOnClickListener(this);
        // The publish button is drawn as a solid rounded shape with a 20dp radius, converted to
        // pixels for this screen.
        int btnpublishradius = BaseUtils.dip2px(this, 20.0F);
        int btnpubishColor = Color.parseColor("#e22a1e");
        GradientDrawable btngd = new GradientDrawable();
        btngd.setColor(btnpubishColor);
        btngd.setCornerRadius(btnpublishradius);
        m_btn_publish.setBackground(btngd);
    }

    /**
     * Category 173 stores its images under "pictures". Every other category uses "photo". The same
     * name is used for loading, validation and the request.
     */
    private String pictures() {
         if (tid == 173) {
            return "pictures";
        }
        return "photo";
    }

    private void initPhotoComponent_1(View dialogView) {

        noScrollgridview = (MyGridView) dialogView.findViewById(R.id.noScrollgridview);
        m_rl_add_select = dialogView.findViewById(R.id.rl_add_select);
        // selectedImages is static and shared across instances. It is only appended to here, never
        // cleared.
        m_rl_add_select.setTag("1");

        m_rl_add_select.setOnClickListener(this);


        if (mLifeJson != null) {
            String video = getFieldStr(mLifeJson, "video");
            String videopic = getFieldStr(mLifeJson, "videopic");
            // The video is added before the images, so it always occupies the first grid cell.
            if (!BaseUtils.isEmptyStr(video)) {
                Photo p = new Photo();
                p.setPath(video);
                p.setMimetype("video");
                p.setUploadPath(video);
                p.setPhoto(videopic);
                selectedImages.add(p);
            }
            List<String> pics = getPhotoList(mLifeJson, pictures());


            if ((pics != null && !pics.isEmpty())) {
                for (int i = 0; i < pics.size(); i++) {
                    Photo photo = new Photo();
                    photo.setPath(pics.get(i));
                    photo.setUploadPath(pics.get(i));
                    photo.setMimetype("image");
                    selectedImages.add(photo);
                }
                // A Photo with an empty path is appended as the add tile. This happens only when
                // images were loaded, the limit is not reached, and the list does not already end
                // with one.
                if (selectedImages.size() < Config.getLifePicsLimit() &&
                        !BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                    Photo photo = new Photo();
                    photo.setPath("");
                    selectedImages.add(photo);
                }
            }

        }

        if (selectedImages.isEmpty()) {
            noScrollgridview.setVisibility(View.GONE);
        } else {
            noScrollgridview.setVisibility(View.VISIBLE);
        }
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);

        // Category 9999 never shows the photo grid, whatever was loaded.
        if (tid == 9999) {
            noScrollgridview.setVisibility(View.GONE);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(LifePublishActivity.this, R.layout.item_published_grida_1);
        noScrollgridview.setAdapter(adapter);
        // Only edit mode fills the adapter here. In publish mode the grid starts empty.
        if (!ispublish) {
            adapter.update(selectedImages);
        }
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int PERMISSION_WRITE = ActivityCompat.checkSelfPermission(LifePublishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int PERMISSION_READ = ActivityCompat.checkSelfPermission(LifePublishActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                // A tap only requests storage permission (request code 63) when read or write is
                // missing. When both are granted, nothing happens here.
                if (PERMISSION_WRITE != PackageManager.PERMISSION_GRANTED || PERMISSION_READ != PackageManager.PERMISSION_GRANTED) {
                    // 没有读写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                    ActivityCompat.requestPermissions(LifePublishActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
                }
            }
        });
    }

}
