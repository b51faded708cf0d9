package au.com.valtevio.today.activity.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.PublishCourseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.ContactsBean;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.UploadCallback;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.ProcessImageView;
import au.com.valtevio.today.views.RoundBackgroundColorSpan;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import org.obrovo.app.imagelib.tools.Config;
import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    private MyGridView noScrollgridview;
    private PhotoGridAdapter adapter;
    /**
     * Shared across instances because it is static. It holds the picked items and, while below the
     * limit, a trailing empty-path placeholder.
     */
    public static List<Photo> selectedImages = new ArrayList<Photo>();//已选择的图片图片
    boolean isNew;
    private UpfileRepository upfileRepository;


    public List<PublishCourseActivity.ImageInfo> imageInfos;

    private int domain_id;
    private ArrayList<ArrayList<PublishStoreBean>> mListData;
    private String global_placa;//组件中使用

    private double mLat, mLng;
    private String viewTag;
    private View m_rl_add_select;
    private LinearLayout m_ll_publish;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2184 && resultCode == RESULT_OK) {
            String key = data.getStringExtra("key");
            String value = data.getStringExtra("value");


            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {

                TextView tv_label = (TextView) pv.findViewById(R.id.tv_label);
                tv_label.setTag(key);

                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                tv_value.setText(value);
            }
            setPublishBeanValue(viewTag, key);

        } else if (requestCode == 2457 && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }

            String address = data.getStringExtra("location");
            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                // The address text is shown immediately. mLat and mLng are updated later, when the
                // background lookup returns.
                okHttpGetLatLngByAddressUrl(address);
                tv_value.setText(address);
            }
            setPublishBeanValue(viewTag, address);
        } else if (requestCode == 4095 && resultCode == RESULT_OK) {

            imageInfos = (List<PublishCourseActivity.ImageInfo>) data.getSerializableExtra("data");

            String value = "";
            String valueString = "";
            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                for (PublishCourseActivity.ImageInfo imageInfo : imageInfos) {

                    // Builds "title|path," per image with titles space-separated for display. For
                    // two images A at p1 and B at p2, value is "A|p1,B|p2," and valueString is "A
                    // B ".
                    value += imageInfo.title + "|" + imageInfo.path + ",";
                    valueString += imageInfo.title + " ";
                }


                SpannableString spanString =
                        new SpannableString(valueString);

                for (PublishCourseActivity.ImageInfo imageInfo : imageInfos) {

                    String value1 = imageInfo.title;

                    // The span range comes from the first occurrence of the title in valueString.
                    int index = valueString.indexOf(value1);
                    int index1 = index + value1.length();
                    spanString.setSpan(new RoundBackgroundColorSpan(LifePublishActivity.this, Color.parseColor("#EFEFEF"), Color.parseColor("#333333")), index, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                TextView tv_label = (TextView) pv.findViewById(R.id.tv_value);
                tv_label.setText(spanString);

            }
            // 去掉末尾的逗号
            setPublishBeanValue(viewTag, value.isEmpty() ? value : value.substring(0, value.length() - 1));

        } else if (requestCode == 3822 && resultCode == RESULT_OK) {
            ContactsBean contactsBean = (ContactsBean) data.getSerializableExtra("data");

            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {

                TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                // A leading "#" is dropped from the shown name. The bean stores the contact id,
                // not the name.
                tv_value.setText(contactsBean.name.startsWith("#") ? contactsBean.name.substring(1) : contactsBean.name);
            }
            setPublishBeanValue(viewTag, contactsBean.id);
        } else if (requestCode == 291 && resultCode == RESULT_OK) {
//          设施页面返回
        } else if (requestCode == 4608 && resultCode == RESULT_OK) {
            String key = data.getStringExtra(LifePublishSortViewActivity.KEY);
            String value = data.getStringExtra(LifePublishSortViewActivity.VALUE);
            if (key == null)
                return;

            // The key is the domain id. Picking the same domain again returns early and keeps the
            // current selection.
            int domain_id_temp = Integer.parseInt(key);
            if (!TextUtils.isEmpty(key)) {

                View pv = findGroupView(m_ll_publish, viewTag);

                if (domain_id == domain_id_temp) {
                    return;
                }
                if (!BaseUtils.isEmptyStr(key)) {
                    domain_id = domain_id_temp;
                }
                // A new domain clears the shown value and global_placa and shows the chosen label
                // in the suburb view. The stored field value is cleared below.
                if (pv != null) {
                    TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                    global_placa = "";
                    tv_value.setText(global_placa);
                    TextView tv_value_temp = (TextView) pv.findViewById(R.id.tv_value_suburb);
                    if (!BaseUtils.isEmptyStr(value)) {

                        tv_value_temp.setText(value);
                    }
                }

                setPublishBeanValue(viewTag, "");

            }
        } else if (requestCode == 1638 && resultCode == RESULT_OK) {
            //            sortView
            String key = data.getStringExtra(LifePublishSortViewActivity.KEY);
            String value = data.getStringExtra(LifePublishSortViewActivity.VALUE);

            View pv = findGroupView(m_ll_publish, viewTag);
            if (pv != null) {
                if (!BaseUtils.isEmptyStr(key)) {
                    TextView tv_label = (TextView) pv.findViewById(R.id.tv_label);
                    tv_label.setTag(key);
                }
                if (!BaseUtils.isEmptyStr(value)) {
                    // Remembers the last label chosen here; a domain change resets it to "".
                    global_placa = value;
                    TextView tv_value = (TextView) pv.findViewById(R.id.tv_value);
                    tv_value.setText(value);
                }

            }
            setPublishBeanValue(viewTag, key);
        } else if (requestCode == 4096 && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }

            // A result without is_capture is ignored.
            if (BaseUtils.isEmptyStr(data.getStringExtra("is_capture"))) {
                return;
            }

            String is_capture = data.getStringExtra("is_capture");

            String camerPath = data.getStringExtra("path");

            if (is_capture.equals("1"))//调用拍照--单选
            {
                Photo map = new Photo();
                // A videoUrl extra marks the capture as a video; otherwise the path is taken as an
                // image.
                if (data.getStringExtra("videoUrl") != null) {
                    map.setPath(data.getStringExtra("videoUrl"));
                    map.setMimetype("video");
                } else {
                    map.setPath(camerPath);
                    map.setMimetype("image");
                }

                // Only one video is allowed. A new video is rejected if any selected entry already
                // has an .mp4 path.
                for (Photo cMap : selectedImages) {
                    if (map.getMimetype().contains("video") && cMap.getPath().endsWith(".mp4")) {
                        showNewsTips("每次仅支持上传1个视频");
                        return;
                    }
                }

                // Adds first, then drops every empty-path entry, including the old add
                // placeholder. This keeps real items first, and update() re-appends the
                // placeholder after them.
                selectedImages.add(map);
                List<Photo> tempphotoMap = new ArrayList<>();
                for (Photo map2 : selectedImages) {
                    if (!BaseUtils.isEmptyStr(map2.getPath())) {
                        tempphotoMap.add(map2);
                    }
                }
                selectedImages.clear();
                selectedImages.addAll(tempphotoMap);
            } else {

                // Multi-select results are appended after the existing non-placeholder entries.
                ArrayList<Photo> photos = (ArrayList<Photo>) data.getSerializableExtra("list");
                List<Photo> tempphotoMap = new ArrayList<>();

                for (Photo map : selectedImages) {
                    if (!BaseUtils.isEmptyStr(map.getPath())) {
                        tempphotoMap.add(map);
                    }
                }
                tempphotoMap.addAll(photos);
                selectedImages.clear();
                selectedImages.addAll(tempphotoMap);
            }

            // Without an adapter, the list changes but the grid is not refreshed.
            if (selectedImages != null && !selectedImages.isEmpty() && adapter != null) {
                noScrollgridview.setVisibility(View.VISIBLE);
                if (!isNew)
                    m_rl_add_select.setVisibility(View.GONE);
                adapter.update(selectedImages);
            }
        } else if (requestCode == 4352 && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }

            String camerPath = data.getStringExtra("path");
            if (BaseUtils.isEmptyStr(camerPath))
                return;

            uploadZhengshu(camerPath);
        }
    }


    /**
     * Sets the value of the first bean, across all groups in order, whose field equals filed. When
     * nothing matches, no bean changes.
     */
    public void setPublishBeanValue(String filed, String tag) {


        for (int i = 0; i < mListData.size(); i++) {
            ArrayList<PublishStoreBean> datas = mListData.get(i);

            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).getField().equals(filed)) {
                    datas.get(j).setValue(tag);
                    return;
                }
            }
        }
    }

    /**
     * Geocoder lookups can block on network I/O, so this runs off the main thread. It uses the
     * first of up to 5 English-locale matches. No match or an IOException leaves the previous
     * coordinates in place.
     */
    private void okHttpGetLatLngByAddressUrl(final String address) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                try {
                    List<Address> addresses = geocoder.getFromLocationName(address, 5);
                    if (addresses != null && addresses.size() > 0) {
                        mLat = addresses.get(0).getLatitude();
                        mLng = addresses.get(0).getLongitude();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    @Override
    protected boolean swipeEnable() {
        // Swipe-to-close is turned off for this screen.
        return false;
    }

    public class PhotoGridAdapter extends BaseAdapter {
        private Context mContext;
        int resId;
        private int selectedPosition = -1;

        public PhotoGridAdapter(Context context, int resid) {
            mContext = context;
            this.resId = resid;
        }

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * Assigns the given list to the shared static list, so the adapter and activity always
         * read the same list. While below the pics limit, an empty-path placeholder is kept last
         * to render the add tile. At the limit no placeholder is added.
         */
        public void update(List<Photo> photoMapList) {
            selectedImages = photoMapList;
            if (selectedImages.size() < Config.getLifePicsLimit()) {
                //默认在末尾添加一张空白的添加图片
                try {
                    // An empty list makes get(-1) throw; the catch treats that like a list holding
                    // only the placeholder. It clears the list, hides the grid and shows the
                    // add-select row when not isNew.
                    if (!BaseUtils.isEmptyStr(selectedImages.get(selectedImages.size() - 1).getPath())) {
                        Photo map = new Photo();
                        map.setPath("");
                        selectedImages.add(map);
                    } else if (selectedImages.size() == 1 && BaseUtils.isEmptyStr(selectedImages.get(0).getPath())) {
                        selectedImages.clear();
                        noScrollgridview.setVisibility(View.GONE);
                        if (!isNew)
                            m_rl_add_select.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    selectedImages.clear();
                    noScrollgridview.setVisibility(View.GONE);
                    if (!isNew)
                        m_rl_add_select.setVisibility(View.VISIBLE);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count includes the add placeholder when it is present.
            return selectedImages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Photo.
            return position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(resId, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
                holder.piv_upload = (ProcessImageView) convertView.findViewById(R.id.piv_upload);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                holder.rl_play = convertView.findViewById(R.id.rl_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // During a MyGridView measure pass the view is returned unbound. This skips image
            // loading and the upload start further down.
            if (parent instanceof MyGridView) {
                final boolean isOnMeasure = ((MyGridView) parent).isOnMeasure;
                if (isOnMeasure)
                    return convertView;
            }

            final Photo item = selectedImages.get(position);

            // An empty path is the add placeholder: it shows the add icon, and tapping it opens
            // the picker.
            if (BaseUtils.isEmptyStr(item.getPath())) {
                holder.image.setImageBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                holder.piv_upload.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
                holder.rl_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pictureSelect();
                    }
                });
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pictureSelect();
                    }
                });
            } else {
                holder.piv_upload.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.VISIBLE);
                // Items are classed by extension, overwriting any earlier mimetype. For remote
                // .mp4 items, the stored thumbnail is loaded instead of the video URL.
                if (item.getPath().endsWith(".mp4")) {
                    holder.iv_play.setVisibility(View.VISIBLE);

                    item.setMimetype("video");
                    if (item.getPath().startsWith("http://") || item.getPath().startsWith("https://") || item.getPath().startsWith("widevine://")) {
                        GlideApp
                                .with(mContext)
                                .load(item.getPhoto())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .into(holder.image);
                    } else {
                        GlideApp
                                .with(mContext)
                                .load(item.getPath())
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .into(holder.image);
                    }
                } else {
                    holder.iv_play.setVisibility(View.GONE);
                    item.setMimetype("image");
                    GlideApp
                            .with(mContext)
                            .load(item.getPath())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .into(holder.image);

                }
                holder.rl_play.setOnClickListener(new PreViewListener(position));
                holder.image.setOnClickListener(new PreViewListener(position));

                holder.iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position was captured at bind time, so it is checked against the
                        // current size before removing. update() re-adds the add placeholder if
                        // needed.
                        if (position < selectedImages.size()) {
                            selectedImages.remove(position);
                            if (!selectedImages.isEmpty())
                                update(selectedImages);
                        }
                    }
                });

                /**
                 * 还没有上传地址的图片进入上传流程
                 */

                if (BaseUtils.isEmptyStr(selectedImages.get(position).getUploadPath())) {
                    new UploadPhotoRunnable(selectedImages.get(position), holder.piv_upload);
                }
            }
            return convertView;
        }

        /**
         * 上传图片，并在 piv_upload 上显示进度；点击 piv_upload 重新上传
         */
        class UploadPhotoRunnable {
            Photo photo;
            ProcessImageView piv_upload;

            public UploadPhotoRunnable(Photo photo, final ProcessImageView piv_upload) {
                this.photo = photo;
                this.piv_upload = piv_upload;

                UploadPhotoRunnable uploadPhotoRunnable = this;
                this.piv_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UploadPhotoRunnable runnable = new UploadPhotoRunnable(uploadPhotoRunnable.photo, uploadPhotoRunnable.piv_upload);
                    }
                });

                final String path = this.photo.getPath();

                final UploadPhotoRunnable runnable = this;

                piv_upload.setVisibility(View.VISIBLE);
                piv_upload.setProgress(0);

                // Progress is shown only while a selected item still has this photo's path,
                // because it may have been deleted mid-upload. It is capped at 99 so the bar never
                // looks finished until active() hides it on success.
                UploadCallback callback = progress -> {

                    boolean isContains = false;
                    for (Photo selectedImage : selectedImages) {
                        if (runnable.photo.getPath().equals(selectedImage.getPath())) {
                            isContains = true;
                            break;
                        }
                    }

                    if (isContains) {
                        runnable.piv_upload.setVisibility(View.VISIBLE);
                        if (progress >= 99) {
                            progress = 99;
                        }
                        runnable.piv_upload.setProgress(progress);
                    } else {
                        runnable.piv_upload.setVisibility(View.GONE);
                    }

                };
                // Results are observed on the main thread because the callbacks change views.
                upfileRepository
                        .upimg(LifePublishActivity.this, path, LoginUser.TOKEN, BaseUtils.getImei(LifePublishActivity.this), callback)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GlobalSubscriber<String[]>() {
                            @Override
                            protected void active(String[] objects) {

                                // The upload result is read by index: [0] is the upload path and
                                // [1] the image server. For .mp4 files, [2] is the thumbnail that
                                // getView loads for remote videos.
                                if (photo.getPath().endsWith(".mp4")) {
                                    photo.setPhoto(objects[2]);
                                }
                                photo.setUploadPath(objects[0]);
                                photo.setImgServer(objects[1]);

                                piv_upload.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t instanceof UnknownHostException) {
                                    piv_upload.uploadErro("网络异常");
                                } else if (t instanceof SocketException | t instanceof HttpException) {
                                    piv_upload.uploadErro("网络异常");
                                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                                    piv_upload.uploadErro("上传超时");
                                } else if (t instanceof ResultException) {
                                    ResultException e = (ResultException) t;

                                    piv_upload.uploadErro(e.getMessage());

                                } else {
                                    piv_upload.uploadErro("上传失败");
                                }
                            }
                        });
            }
        }


        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
            public ImageView iv_play;
            public ProcessImageView piv_upload;
            public RelativeLayout rl_play;
        }

        class PreViewListener implements View.OnClickListener {

            int pos = 0;

            public PreViewListener(int position) {
                pos = position;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifePublishActivity.this, PreviewActivity.class);
                intent.putExtra("fromTAG", "LifePublishActivity");
                // Only the index is passed to the preview.
                intent.putExtra("index", pos);
                BaseUtils.startActivity(LifePublishActivity.this, intent);
            }

        }

    }


    /**
     * Keeps a leading "$" in the field while the bean stores the text without it. For example,
     * typing "12" stores "12" and shows "$12". Deleting back to "$" stores "" and empties the
     * field.
     */
    class MyTextWatcherE implements TextWatcher {
        private PublishStoreBean bean;

        private EditText et;

        public MyTextWatcherE(PublishStoreBean bean, EditText editText) {
            this.bean = bean;
            this.et = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {


            bean.setValue(
                    s.toString().startsWith("$") ? s.toString().substring(1) : s.toString()
            );
            if (!s.toString().startsWith("$") && !BaseUtils.isEmptyStr(
                    s.toString().startsWith("$") ? s.toString().substring(1) : s.toString()
            )) {
                s.insert(0, "$");
            }

            if (s.toString().equals("$")) {
                s.delete(0, 1);
            }
            // The listener is detached around setText so the rewrite does not call
            // afterTextChanged again.
            et.removeTextChangedListener(this);
            et.setText(s.toString());
            et.addTextChangedListener(this);


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Stores the text with one leading "$" removed and leaves the field unchanged.
     */
    class MyTextWatcher implements TextWatcher {
        private PublishStoreBean bean;

        public MyTextWatcher(PublishStoreBean bean) {
            this.bean = bean;

        }

        @Override
        public void afterTextChanged(Editable s) {

            bean.setValue(
                    s.toString().startsWith("$") ? s.toString().substring(1) : s.toString()
            );


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Saves only when isEdited() reports changes. This also runs when an activity started from
        // here covers this screen.
        if (isEdited()) {

            savePublish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is static and outlives this activity, so it is emptied for the next instance.
        selectedImages.clear();

        EventBus.getDefault().unregister(this);
    }

}
