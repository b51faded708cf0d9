package au.com.valtevio.today.activity.life;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.GalleryFinal;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.MyGridView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.obrovo.app.imagelib.tools.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    /**
     * Static, so its contents outlive any single instance of this screen; entries added below are
     * appended to whatever it already holds.
     */
    public static List<Photo> selectedImages = new ArrayList<>();
    private ProgressDialog progressDialog;
    private JSONObject mLifeJson;
    private boolean isDownloading;
    private MyGridView noScrollgridview;
    private PhotoGridAdapter adapter;
    private Bitmap bimap;
    private int tid;
    private String tname;
    private int zhengshuLoadStatus;
    private String zsPicPath;
    private boolean isEditable;
    private List<String> photoList;
    private boolean ispublish;

    private View m_rl_add_select;
    private TextView m_tv_add_count;
    private String pet_trade;
    private TextView tvStatus;
    private boolean fromYellowPage;

    boolean isNew;

    private void initPhotoComponent(View contentView) {
        noScrollgridview = (MyGridView) contentView.findViewById(R.id.noScrollgridview);
        m_rl_add_select = contentView.findViewById(R.id.rl_add_select);
        m_tv_add_count = (TextView) contentView.findViewById(R.id.tv_add_count);
        m_tv_add_count.setText("添加照片 ，最多" + Config.getLifePicsLimit() + "张");
        m_rl_add_select.setOnClickListener(this);
        if (mLifeJson != null) {
            String video = getFieldStr(mLifeJson, "video");
            String videopic = getFieldStr(mLifeJson, "videopic");
            if (!BaseUtils.isEmptyStr(video)) {
                Photo photo = new Photo();
                photo.setPath(video);
                photo.setMimetype("video");
                photo.setUploadPath(video);
                photo.setPhoto(videopic);
                selectedImages.add(photo);
            }
            List<String> picList = getPhotoList(mLifeJson, pictures());
            if (picList != null && !picList.isEmpty()) {
                for (int i = 0; i < picList.size(); i++) {
                    Photo photo = new Photo();
                    photo.setPath(picList.get(i));
                    photo.setUploadPath(picList.get(i));
                    photo.setMimetype("image");
                    selectedImages.add(photo);
                }
                // An entry with an empty path is the trailing "add" slot. It is appended only
                // while under the limit and only if the last entry is not already one. With a
                // limit of 9, a video and 3 pictures give 4 entries, so a fifth, empty one is
                // added.
                if (selectedImages.size() < Config.getLifePicsLimit() && !BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                    Photo photo = new Photo();
                    photo.setPath("");
                    selectedImages.add(photo);
                }
            }
        }
        if (selectedImages.isEmpty()) {
            noScrollgridview.setVisibility(View.GONE);
            m_rl_add_select.setVisibility(View.VISIBLE);
        } else {
            noScrollgridview.setVisibility(View.VISIBLE);
            m_rl_add_select.setVisibility(View.GONE);
        }
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
        // tid 9999 hides the grid whatever the selection.
        if (tid == 9999) {
            noScrollgridview.setVisibility(View.GONE);
        }
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new PhotoGridAdapter(this, R.layout.item_published_grida);
        noScrollgridview.setAdapter(adapter);
        // While publishing, the adapter is not refreshed from the list here.
        if (!ispublish) {
            adapter.update(selectedImages);
        }
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A tap here only checks storage access. Without both read and write permission it
                // asks for them with request code 0x3f.
                int permission = ActivityCompat.checkSelfPermission(LifePublishActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                int readper = ActivityCompat.checkSelfPermission(LifePublishActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED || readper != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LifePublishActivity.this, BaseUtils.PERMISSIONS_STORAGE, 0x3f);
                    return;
                }
            }
        });
    }

    /**
     * Returns null when the key is not pictures(), when the array is empty, or when the key is
     * absent (getJSONArray throws, which is caught and logged).
     */
    private List<String> getPhotoList(JSONObject lifeInfo, String key) {
        try {
            JSONArray array = lifeInfo.getJSONArray(key);
            List<String> list = new ArrayList();
            if (key.equals(pictures()) && array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i).toString());
                }
                return list;
            }
            return null;
        } catch (Exception e) {
            LogUtils.logi("LifePublishActivity", "getFieldStr lifeInfo e", e.getMessage());
        }
        return null;

    }



    private void zhengshuSelect() {
        View account_author_selector = this.getLayoutInflater().inflate(R.layout.publish_selector_video_dialog, null);
        account_author_selector.findViewById(R.id.img_new).setVisibility(View.GONE);
        final PopupWindow mPopRadio = new PopupWindow(account_author_selector, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopRadio.dismiss();
                findViewById(R.id.rl_black).setVisibility(View.GONE);
            }
        });
        TextView tv_local = (TextView) account_author_selector.findViewById(R.id.tv_local);
        RelativeLayout rl_capture = (RelativeLayout) account_author_selector.findViewById(R.id.rl_capture);
        TextView close = (TextView) account_author_selector.findViewById(R.id.tv_cancel);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPopRadio != null) {
                        mPopRadio.dismiss();
                    }
                    // Exactly one item may be picked. Only the first returned path is uploaded.
                    GalleryFinal.selectMedias(LifePublishActivity.this, 1, 1, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> list) {
                            if (list != null && list.size() > 0) {
                                uploadZhengshu(list.get(0).getPath());
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        rl_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
                Intent intent = new Intent(LifePublishActivity.this, VideoRecorderActivity.class);
                intent.putExtra("JUSTPIC", true);
                // 0x1100 marks a certificate capture, kept apart from the 0x1000 media capture.
                startActivityForResult(intent, 0x1100);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
            }
        });
        // 0x51 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the sheet slides up from the
        // bottom.
        mPopRadio.showAtLocation(this.findViewById(R.id.rl_root), 0x51, 0, 0);
        // Dim overlay behind the sheet. The dismiss listener hides it again, whichever way the
        // sheet closes.
        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
    }

    /**
     * 上传证书
     *
     * @param path
     */
    private void uploadZhengshu(String path) {
        setUploadStatus("上传中", "#979797");
        // zhengshuLoadStatus: 1 while uploading, 3 after success, 2 after failure.
        zhengshuLoadStatus = 1;
        UpfileRepository repository = new UpfileRepository();
        repository.upimg(this, path, LoginUser.TOKEN, BaseUtils.getImei(this), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String[]>(this) {
                    @Override
                    protected void active(String[] strings) {
                        String fileName = strings[0];
                        String imgUrlHeader = strings[1];
                        // strings[0] is the file name and strings[1] the URL prefix, so the stored
                        // path is prefix followed by name.
                        zsPicPath = imgUrlHeader + fileName;
                        setUploadStatus("查看", "#333333");
                        zhengshuLoadStatus = 3;
                    }

                    @Override
                    public void onError(Throwable e) {
                        setUploadStatus("点击添加", "#D8D8D8");
                        zhengshuLoadStatus = 2;
                        // Only ResultException messages are shown to the user. Other failures just
                        // reset the label.
                        if(e instanceof ResultException){
                            showNewsTips(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新状态
     *
     * @param text  文本信息
     * @param color 字体颜色
     */
    private void setUploadStatus(String text, String color) {
        // Posted to the UI thread so it can be called from any thread. color must be a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(text);
                tvStatus.setTextColor(Color.parseColor(color));
            }
        });
    }

    private void pictureSelect() {
        View account_author_selector = this.getLayoutInflater().inflate(R.layout.publish_selector_video_dialog, null);
        final PopupWindow mPopRadio = new PopupWindow(account_author_selector, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mPopRadio.dismiss();
                findViewById(R.id.rl_black).setVisibility(View.GONE);
            }
        });
        final TextView tv_local = (TextView) account_author_selector.findViewById(R.id.tv_local);
        RelativeLayout rl_capture = (RelativeLayout) account_author_selector.findViewById(R.id.rl_capture);
        TextView close = (TextView) account_author_selector.findViewById(R.id.tv_cancel);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPopRadio != null) {
                        mPopRadio.dismiss();
                    }
                    int count = 0;
                    for (int i = 0; i < selectedImages.size(); i++) {
                        if (!BaseUtils.isEmptyStr(selectedImages.get(i).getPath())) {
                            count++;
                        }
                    }
                    // Real entries exclude the empty add slot. With 3 real entries the picker
                    // allows 9 - 3 = 6 more.
                    GalleryFinal.selectMedias(LifePublishActivity.this, 9 - count, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> list) {

                            // Rebuilds the shared list in place so the empty add slot is dropped
                            // and new picks follow the existing ones. The list object is kept
                            // rather than replaced.
                            List<Photo> newList = new ArrayList<>();
                            for (Photo pho : selectedImages) {
                                if (!BaseUtils.isEmptyStr(pho.getPath())) {
                                    newList.add(pho);
                                }
                            }
                            newList.addAll(list);
                            selectedImages.clear();
                            selectedImages.addAll(newList);
                            if (selectedImages != null && !selectedImages.isEmpty() && adapter != null) {
                                noScrollgridview.setVisibility(View.VISIBLE);
                                // For a new post the add button's visibility is left unchanged.
                                if (!isNew) {
                                    m_rl_add_select.setVisibility(View.GONE);
                                }
                                adapter.update(selectedImages);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        rl_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
                // Stays 0 unless an entry in MainActivity.tabTypeJson has an "id" equal to tid and
                // a non-empty "vmtimes". The first matching id ends the search, whether or not it
                // has "vmtimes".
                int duration = 0;
                if (MainActivity.tabTypeJson != null) {
                    Iterator<String> it = MainActivity.tabTypeJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            JSONObject jo = MainActivity.tabTypeJson.getJSONObject(key);
                            if (jo.getInt("id") == tid) {
                                if (jo.has("vmtimes")) {
                                    String durations = jo.getString("vmtimes");
                                    if (!TextUtils.isEmpty(durations)) {
                                        duration = Integer.parseInt(durations);
                                    }
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Intent intent = new Intent(LifePublishActivity.this, VideoRecorderActivity.class);
                intent.putExtra("duration", duration);
                // For tid 173 the recorder is limited to still pictures.
                intent.putExtra("JUSTPIC", 173 == tid);
                // 0x1000 marks a result from this picker. The certificate capture uses 0x1100.
                startActivityForResult(intent, 0x1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopRadio != null) {
                    mPopRadio.dismiss();
                }
            }
        });
        mPopRadio.showAtLocation(this.findViewById(R.id.rl_root), 0x51, 0, 0);
        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
    }

    public Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes go through the overload that takes a header map. Local paths use the
            // plain one.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<>());
            } else {
                retriever.setDataSource(url);
            }
            // Option 2 is OPTION_CLOSEST_SYNC: the sync frame nearest to time 0.
            bitmap = retriever.getFrameAtTime(0, 2);
        } catch (IllegalArgumentException ex) {
            isDownloading = false;
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            isDownloading = false;
            ex.printStackTrace();
        } finally {
            try {
                // Cleared in finally, so isDownloading is false after every outcome, including a
                // failed release.
                isDownloading = false;
                retriever.release();
            } catch (RuntimeException ex) {
                isDownloading = false;
                ex.printStackTrace();
            }
        }
        // Any failure to open or read the source ends here with null.
        if (bitmap == null) return null;
        if (kind == 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // kind 1 caps the longer side at 512 and keeps the aspect ratio. For example,
            // 1920x1080 scales by 512/1920 to 512x288. Smaller frames are returned unscaled.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == 3) {
            // kind 3 centre-crops to 96x96. Flag 2 recycles the full-size frame. Any other kind
            // returns the frame as decoded.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, 2);
        }
        return bitmap;
    }

    public void handleMessage(Message msg) {
        // 0x52 carries the form settings: data.title fills the remaining-count label and
        // data.remark the tips.
        if (msg.what == 0x52) {
            isEditable = true;
            initPublishData(false);
            findViewById(R.id.layout_temp).setVisibility(View.GONE);
            JSONObject object = (JSONObject) msg.obj;
            try {
                String remaining = object.getJSONObject("data").getString("title");
                TextView tv_remaining = (TextView) findViewById(R.id.remaining);
                tv_remaining.setText(remaining);
                TextView tv_tps = (TextView) findViewById(R.id.tv_tps);
                String tips = object.getJSONObject("data").getString("remark");
                if (!TextUtils.isEmpty(tips)) {
                    // The remark is split on "###". The first part is plain, the second bold and
                    // the third plain again, so "a###b###c" shows b in bold. Missing parts render
                    // as empty.
                    String[] tpss = tips.split("###");
                    tv_tps.setText(Html.fromHtml("<font >" + tpss[0] + "</font><strong><font>" + (tpss.length > 1 ? tpss[1] : "") + "</font></strong><font >" + (tpss.length > 2 ? tpss[2] : "") + "</font>"));
                    tv_tps.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 0x300) {
        } else if (msg.what == 0x362) {
            // Analytics sits in its own try so a failure there cannot block the completion
            // handling below.
            try {
                JSONObject mPrams = new JSONObject();
                mPrams.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
                mPrams.put("板块", fromYellowPage ? "黄页" : "生活");
                mPrams.put("分类", tname);
                UserUtils.recordEvent(this, "发布帖子", mPrams);
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "recordEvent e", e.getMessage());
            }
            try {
                progressDialog.setMessage("帖子详情完毕");
                progressDialog.dismiss();
                SharedPreferences preferences = getSharedPreferences("LIFE_PUBLISH_JSON", 0);
                SharedPreferences.Editor editor = preferences.edit();
                // Removes the saved draft. For tid 283 the pet_trade value is appended to the
                // number, e.g. "LIFE_283" followed by pet_trade ("LIFE_283null" if it is null).
                // Other tids use "LIFE_" plus tid.
                editor.remove("LIFE_" + (tid == 283 ? (tid + pet_trade) : tid));
                editor.apply();
                JSONObject lifePinfo = (JSONObject) msg.obj;
                // getString throws on any missing field. The dialog has already been dismissed,
                // but publishCompleted is then skipped.
                String msgs = lifePinfo.getString("msg");
                JSONObject dataInfo = lifePinfo.getJSONObject("data");
                final String _id = dataInfo.getString("_id");
                String no_au = dataInfo.getString("no_au");
                String path = dataInfo.getString("path");
                String title = dataInfo.getString("title");
                String description = dataInfo.getString("description");
                // Completion runs only when both the server message and _id are non-empty.
                if (!BaseUtils.isEmptyStr(msgs)) {
                    Toast.makeText(this, msgs, Toast.LENGTH_SHORT).show();
                    if (!BaseUtils.isEmptyStr(_id)) {
                        publishCompleted(_id, path, title, description, no_au, lifePinfo.toString());
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "帖子详情完毕 e", e.getMessage());
            }
        } else if (msg.what == 0x364) {
            // 0x364 hands the response to LoginUser.showDialog after closing the progress dialog.
            progressDialog.dismiss();
            LoginUser.showDialog(this, (JSONObject) msg.obj);
        }
    }

}
