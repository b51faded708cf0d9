/*
 * Builds an editable list of course rows, each pairing a course name with a cover picture, and
 * returns them to the caller under the "data" key. Each row is an inflated item whose tag is an
 * ImageInfo that the row's text watcher and the upload code fill in. The field view marks the row
 * that receives the next picture: addBook points it at each new row, and a row's picture button
 * points it back before opening the picker. A chosen picture, from the gallery callback or from
 * onActivityResult, goes through upDatePhoto(Photo) to uploadZhengshu, which shows the picture and
 * stores its remote address when the upload answers. Confirming finishes only when every row has a
 * name and a finished upload.
 */
package au.com.valtevio.today;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.activity.life.LifePublishActivity;
import au.com.valtevio.today.activity.life.VideoRecorderActivity;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.GalleryFinal;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishCourseActivity extends SwipeActivity {

    public LinearLayout m_ll_publish;
    public Button m_btn_publish;
    /**
     * Request code for the capture screen; onActivityResult handles only results that carry this
     * code.
     */
    private static final int MSG_PIC_SELECT = 4096; // 相册或 拍照

    /**
     * Row that the next chosen picture is applied to. addBook and each row's picture button
     * reassign it, and upDatePhoto(Photo) and uploadZhengshu read it.
     */
    View view;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MSG_PIC_SELECT && resultCode == RESULT_OK && data != null) {
            // A result without an is_capture value is dropped before any other extra is read.
            if (BaseUtils.isEmptyStr(data.getStringExtra("is_capture"))) return;
            String is_capture = data.getStringExtra("is_capture");
            String path = data.getStringExtra("path");
            Photo image = new Photo();
            // With is_capture "1", a videoUrl, when present, is taken and marked as video; without
            // one, the plain path is taken as an image.
            if (is_capture.equals("1")) {
                String videoUrl = data.getStringExtra("videoUrl");
                if (videoUrl != null) {
                    image.setPath(data.getStringExtra("videoUrl"));
                    image.setMimetype("video");
                } else {
                    image.setPath(path);
                    image.setMimetype("image");
                }
            } else {
                // Any other is_capture value means a list of picked Photos, and only the first is
                // used; an empty list keeps the freshly created Photo.
                ArrayList<Photo> list = (ArrayList<Photo>) data.getSerializableExtra("list");
                if (list.size() > 0) {
                    image = list.get(0);
                }
            }
            // Only a picture with a path reaches upDatePhoto, which applies it to the current row.
            if(BaseUtils.isEmptyStr(image.getPath())) return;
            upDatePhoto(image);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_course);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        m_btn_publish = findViewById(R.id.btn_publish);
        // The button gets a rounded fill with a 20dp radius, converted to pixels for this screen.
        int radius = BaseUtils.dip2px(this, 20);
        GradientDrawable drawable = new GradientDrawable();
        int color= Color.parseColor("#E15F45");
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        m_btn_publish.setBackground(drawable);
        m_ll_publish = findViewById(R.id.ll_publish);
        // Rows passed in by the caller are rebuilt one per entry and filled through
        // upDatePhoto(ImageInfo, View); when the list is empty, a single blank row is shown.
        imageInfos = (List<ImageInfo>) getIntent().getSerializableExtra("data");
        if (imageInfos.size() > 0) {
            for (int i = 0; i < imageInfos.size(); i++) {
                View v = addBook();
                upDatePhoto(imageInfos.get(i), v);
            }
        } else {
            addBook();
        }

        // This button appends another blank row.
        m_btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBook();
            }
        });

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.verifyOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from the rows on screen in their current order, so deleted
                // rows drop out. The first row that fails a check shows a toast and stops the
                // loop, and the screen stays open.
                imageInfos.clear();
                for (int i = 0; i < m_ll_publish.getChildCount(); i++) {
                    ImageInfo imageInfo = (ImageInfo) m_ll_publish.getChildAt(i).getTag();
                    if (BaseUtils.isEmptyStr(imageInfo.title)) {
                        Toast.makeText(PublishCourseActivity.this, "所属课程必填！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty playurl means there is no finished upload. With no url, no picture
                    // was ever chosen; otherwise a picture was chosen and its upload has not
                    // answered yet, because upDatePhoto(Photo) clears playurl until then.
                    if (BaseUtils.isEmptyStr(imageInfo.playurl)) {
                        if (BaseUtils.isEmptyStr(imageInfo.url)) {
                            Toast.makeText(PublishCourseActivity.this, "封面图片必传！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PublishCourseActivity.this, "图片正在上传中啊！", Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }
                    imageInfos.add(imageInfo);
                }
                Intent intent = new Intent();
                // The collected ImageInfo objects are Serializable and go back under the same
                // "data" key this screen reads on start.
                intent.putExtra("data", (Serializable) imageInfos);
                setResult(RESULT_OK, intent);
                finish();
            }
        });



    }

    List<ImageInfo> imageInfos = new ArrayList<>();

    private void pictureSelect() {
        // Bottom sheet offering a local pick, a capture or cancel. rl_black is shown behind the
        // sheet while it is up and hidden again by the dismiss listener, which also runs when an
        // outside touch closes the sheet.
        final View popView = getLayoutInflater().inflate(R.layout.publish_selector_video_dialog, null);
        final PopupWindow mPopRadio = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
        mPopRadio.setFocusable(true);
        mPopRadio.setOutsideTouchable(true);
        mPopRadio.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopRadio.dismiss();
                findViewById(R.id.rl_black).setVisibility(View.GONE);
            }
        });
        TextView tv_local = popView.findViewById(R.id.tv_local);
        RelativeLayout rl_capture = popView.findViewById(R.id.rl_capture);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        tv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mPopRadio != null) mPopRadio.dismiss();
                    for (int i = 0; i < LifePublishActivity.selectedImages.size(); i++) {
                        if (BaseUtils.isEmptyStr(LifePublishActivity.selectedImages.get(i).getPath())) continue;
                    }
                    // The gallery callback takes the first picked item and, if it has a path,
                    // applies it to the current row the same way a capture result is applied.
                    GalleryFinal.selectMedias(PublishCourseActivity.this, 1, new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> images) {
                            if (images.size() > 0) {
                                Photo image = images.get(0);
                                if (BaseUtils.isEmptyStr(image.getPath())) return;
                                upDatePhoto(image);
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
        rl_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopRadio != null) mPopRadio.dismiss();
                // Capture runs as a separate screen, and its result comes back to onActivityResult
                // under MSG_PIC_SELECT.
                Intent intent = new Intent(PublishCourseActivity.this, VideoRecorderActivity.class);
                intent.putExtra("duration", 0);
                intent.putExtra("JUSTPIC", true);
                intent.putExtra("TIP",
                        "请将书本正面放置在取景框内侧并拍照");
                startActivityForResult(intent, MSG_PIC_SELECT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopRadio != null) mPopRadio.dismiss();
            }
        });
        mPopRadio.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
    }

    /**
     * Fills a row from a supplied ImageInfo and shows its already uploaded playurl. Setting the
     * title text fires the row's MyTextWatcher, which copies the text into the row's own
     * ImageInfo, so all four fields end up set.
     */
    public void upDatePhoto(ImageInfo image, View v) {
        ImageInfo imageInfo = (ImageInfo) v.getTag();
        imageInfo.url = image.url;
        imageInfo.playurl = image.playurl;
        imageInfo.path = image.path;
        v.findViewById(R.id.fl).setVisibility(View.VISIBLE);
        GlideApp.with(this).load(image.playurl)
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img).into((ImageView) v.findViewById(R.id.image_course));
        ((TextView) v.findViewById(R.id.tv_course)).setText("重拍");
        ((EditText) v.findViewById(R.id.et_course)).setText(image.title);
    }

    /**
     * Shows the local picture in the current row, then uploads it. The answer is written to info
     * itself rather than looked up through view, so the correct row gets its address even if view
     * has since moved to another row.
     */
    private void uploadZhengshu(ImageInfo info) {
        view.findViewById(R.id.fl).setVisibility(View.VISIBLE);
        GlideApp.with(this).load(info.url)
                .placeholder(R.drawable.base_load_default_img)
                .error(R.drawable.base_load_default_img).into((ImageView) view.findViewById(R.id.image_course));
        ((TextView) view.findViewById(R.id.tv_course)).setText("重拍");
        String path = info.url;
        UpfileRepository repository = new UpfileRepository();
        repository.upimg(this, path, LoginUser.TOKEN, BaseUtils.getImei(this), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String[]>(this) {
                    @Override
                    protected void active(String[] message) {
                        // The reply holds the file path first and the domain second. For example,
                        // fileUrl "a.jpg" with domain "D/" gives playurl "D/a.jpg" and path
                        // "a.jpg".
                        String fileUrl = message[0];
                        String domain = message[1];
                        info.playurl = domain + fileUrl;
                        info.path = fileUrl;
                    }
                });

    }


    /**
     * Points the current row's ImageInfo at the new local path and clears playurl and path. The
     * confirm check then treats the row as still uploading until uploadZhengshu's reply arrives.
     */
    public void upDatePhoto(Photo image) {
        final ImageInfo temp = (ImageInfo) view.getTag();
        temp.url = image.getPath();
        temp.playurl = "";
        temp.path = "";
        uploadZhengshu(temp);
    }

    /**
     * Inflates a row, gives it a fresh ImageInfo kept in sync with its name field, appends it to
     * m_ll_publish and makes it the current row.
     */
    public View addBook() {
        view = getLayoutInflater().inflate(R.layout.publish_course_item, m_ll_publish, false);
        final View item = view;
        final TextView tv_course = view.findViewById(R.id.tv_course);
        EditText et_course = view.findViewById(R.id.et_course);
        ImageInfo imageInfo = new ImageInfo();
        et_course.addTextChangedListener(new MyTextWatcher(imageInfo));
        view.setTag(imageInfo);
        tv_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the chosen picture belongs to the item that was clicked
                view = item;
                pictureSelect();
            }
        });
        View delete = view.findViewById(R.id.delete);
        int radius = BaseUtils.dip2px(this, 16);
        GradientDrawable drawable = new GradientDrawable();
        int color= Color.parseColor("#dadada");
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        delete.setBackground(drawable);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the row that holds this delete button only when more than one row is
                // present, so one row is always left.
                if (m_ll_publish.getChildCount() > 1) {
                    ((View) view.getParent()).setVisibility(View.GONE);
                    m_ll_publish.removeView(((View) view.getParent()));
                }
            }
        });
        m_ll_publish.addView(view);
        return view;
    }

    /**
     * Copies the name field's text into one row's ImageInfo after each change, so the title never
     * has to be read back from the view.
     */
    class MyTextWatcher implements TextWatcher {
        private ImageInfo bean;

        public MyTextWatcher(ImageInfo bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            bean.title = s.toString();
        }
    }

    /**
     * Per-row data returned to the caller: title is the course name, url the local picture path,
     * playurl the full uploaded address and path the server-side file path. All fields start as
     * empty strings.
     */
    public static class ImageInfo implements Serializable {
        public String title = "";
        public String url = "";
        public String playurl = "";
        public String path = "";
    }


}
