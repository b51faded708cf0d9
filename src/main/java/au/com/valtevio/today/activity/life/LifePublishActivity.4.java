package au.com.valtevio.today.activity.life;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.PublishCourseActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.LifePublishLisRadioAdapter;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.views.RoundBackgroundColorSpan;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    private JSONObject mLifeJson;

    private int domain_id;

    public List<PublishCourseActivity.ImageInfo> imageInfos;
    private LinearLayout m_ll_publish;
    private String viewTag;
    private TextView tvStatus;
    /**
     * 证书上传状态
     */
    private int zhengshuLoadStatus;
    private int tid;
    private String zsPicPath;

    /**
     * Builds one form row for bean, chosen by its type, then field, then tid. Fills it from the
     * saved value in mLifeJson and appends it to m_ll_publish. Each row is tagged with its field
     * on tag_first and with isLast on tag_second.
     */
    private void createEditView(final PublishStoreBean bean, boolean isLast) {
        String fieldStr = getFieldStr(mLifeJson, bean.getField());
        View view = null;
        // When tid is 164, "image" and "image_1" types match none of the branches here, so no row
        // is added for them.
        if (bean.getType().equals("image") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                view = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = view.findViewById(R.id.tv_status);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    // A saved certificate path sets status 3, so a tap previews the file. With
                    // status 2 a tap opens the picker, and any other status ignores taps.
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*选择证书*/
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {

                view = getLayoutInflater().inflate(R.layout.life_publish_image, m_ll_publish, false);
                initPhotoComponent(view);
            }

        } else if (bean.getType().trim().equals("image_1") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                view = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = view.findViewById(R.id.tv_status);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        /*选择证书*/
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                view = getLayoutInflater().inflate(R.layout.life_publish_radio_1, m_ll_publish, false);
                TextView tvTitle = view.findViewById(R.id.tv_label);
                tvTitle.setText(bean.getLabel());
                initPhotoComponent_1(view);
            }

        } else if (bean.getType().equals("text") || bean.getType().equals("number")) {
            //对于带邮箱或电话等做特殊处理
            view = getLayoutInflater().inflate(R.layout.life_publish_edittext, m_ll_publish, false);
            TextView tvTitle = view.findViewById(R.id.tv_label);
            EditText etContent = view.findViewById(R.id.et_value);
            ImageView ivIcon = view.findViewById(R.id.iv_left_icon);
            //标题
            if (bean.getField().equals("title")) {
                // Hint for the title length range, cleared while focused so the title popup can
                // show, and restored on blur.
                etContent.setHint("字数在4-30个字之间");
                final View finalView = view;
                etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            etContent.setHint("");
                            showTitilePop(etContent, finalView);
                        } else {
                            etContent.setHint("字数在4-30个字之间");
                        }
                    }
                });
            } else if (bean.getKeyboard().equals("number")) {
                try {
                    if (bean.getField().equals("jiage") || bean.getField().equals("salary")) {
                        final String hint;
                        if (tid == 163) {
                            hint = "/周 面议请填0";
                        } else if (tid == 167) {
                            hint = "/小时 面议请填0";
                        } else
                            hint = "价格 面议请填0";
                        etContent.setHint(hint);
                        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    etContent.setHint("");
                                    // On focus the leading "$" added at the last blur is removed,
                                    // so the user edits only the digits.
                                    etContent.setText(etContent.getText().toString().startsWith("$") ? etContent.getText().toString().substring(1) : etContent.getText().toString());
                                } else {
                                    etContent.setHint(hint);
                                    // On blur a single "$" is put in front. The watcher still
                                    // stores the bare number. Each focus gain strips one "$" and
                                    // each blur adds one, so the prefix does not pile up.
                                    etContent.setText("$" + etContent.getText().toString());
                                }
                            }
                        });
                    }
                    if (bean.getField().equals("delivery_costs")) {
                        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (hasFocus) {
                                    etContent.setText(etContent.getText().toString().startsWith("$") ? etContent.getText().toString().substring(1) : etContent.getText().toString());
                                } else {
                                    etContent.setText("$" + etContent.getText().toString());
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.getKeyboard().equals("phone")) {
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.getKeyboard().equals("email")) {
                etContent.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            etContent.addTextChangedListener((new MyTextWatcher(bean)));

            if (bean.getField().equals("contact")) {
                // Prefilled from the logged-in user. LOGIN_USER_BEAN is dereferenced here without
                // a check, so it has to be set before the form is built.
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getNickyname());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_contact);
            }

            if (bean.getField().equals("email")) {
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getEmail());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getEmail());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_email);
            }
            if (bean.getField().equals("mobile")) {
                bean.setValue(LoginUser.LOGIN_USER_BEAN.getMobile());
                etContent.setText(LoginUser.LOGIN_USER_BEAN.getMobile());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_contact_phone);
            }
            if (bean.getField().equals("telephone")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_telephone);
            }
            if (bean.getField().equals("qq")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_qq);
            }
            if (bean.getField().equals("weixin")) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(R.drawable.icon_publish_weixin);
            }

            try {
                tvTitle.setText(bean.getLabel());
                // Loads the saved value into the field. Watchers already attached see this text
                // and copy it into the bean.
                etContent.setText(fieldStr);
                etContent.addTextChangedListener((new MyTextWatcher(bean)));
                if (bean.getField().equals("address")) {
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    int googlePlay = googleApiAvailability.isGooglePlayServicesAvailable(this);
                    if (googlePlay == ConnectionResult.SUCCESS) {
                        // When Google Play services are available, the edit-text row built above
                        // is replaced by a tap-through row that opens the map picker. Otherwise
                        // the plain text field is kept.
                        view = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
                        view.setTag(R.id.tag_first, bean.getField());
                        TextView tvLabel = view.findViewById(R.id.tv_label);
                        tvLabel.setText(bean.getLabel());
                        TextView tvValue = view.findViewById(R.id.tv_value);
                        tvValue.setText(fieldStr);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                /*地图定位*/
                                viewTag = bean.getField();
                                Intent intent = new Intent(LifePublishActivity.this, TakeawayLocationActivity.class);
                                // Request code 2457 identifies the map picker result.
                                startActivityForResult(intent, 2457);
                                LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                            }
                        });
                    }
                }
            } catch (Exception u) {
                u.printStackTrace();
            }
        } else if (bean.getType().equals("taxonomy-single")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_right_radio, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            RadioGroup radioGroup = view.findViewById(R.id.radio_group);
            ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
            initRadio(radioGroup, list, bean, fieldStr);
        } else if (bean.getType().equals("taxonomy-checkbox-red")) {
            view = buildCheckBoxRed(bean);
        } else if (bean.getField().equals("global_placa")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_suburb, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            RelativeLayout rlItem = view.findViewById(R.id.rl_item);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    Intent intent = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                    String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                    intent.putExtra("domain_id", domain_id);
                    intent.putExtra(LifePublishSortViewActivity.KEY, key);
                    // Request code 1638 identifies the sort-view result. key is empty when the
                    // label has no tag yet.
                    startActivityForResult(intent, 1638);
                    LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            });
            TextView tvSuburb = view.findViewById(R.id.tv_value_suburb);
            // Defaults to the current city and is overridden by the saved domain_id, which must
            // parse as an int or parseInt throws.
            domain_id = CityEnum.CURRENT_CITY_TID;
            String domainStr = getFieldStr(mLifeJson, "domain_id");
            if (!TextUtils.isEmpty(domainStr)) {
                domain_id = Integer.parseInt(domainStr);
            }
            tvSuburb.setText(TidUtils.getCityNameByTid(domain_id));
            tvValue.setText(TidUtils.getCityValueBytid(fieldStr, domain_id));
            view.findViewById(R.id.rl_item_suburb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    Intent intent = new Intent(LifePublishActivity.this, LifePublishDomainActivity.class);
                    // The current domain_id is passed so the picker can mark it. The result comes
                    // back under request code 4608.
                    intent.putExtra(LifePublishSortViewActivity.KEY, "" + domain_id);
                    intent.putExtra("field", "domain_id");
                    startActivityForResult(intent, 4608);
                    LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                }
            });
            bean.setValue(fieldStr);
        } else if (bean.getType().equals("taxonomy-dropdown") || bean.getType().equals("taxonomy-checkbox")
                || bean.getType().equals("dialog") ) {
            view = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            if (bean.getType().equals("dialog")) {
                // The saved value is a comma-separated list of "title|path" items. A missing path
                // becomes "null.jpg". For example, "Intro|a.mp4,Demo" gives two entries, the
                // second with path "null.jpg". Each playurl is the domainUrl field followed by the
                // path.
                String[] aa = fieldStr.split(",");
                // The shared imageInfos list is rebuilt from this field each time the row is
                // built, and is what gets passed to PublishCourseActivity on click.
                imageInfos.clear();
                for (int i = 0; i < aa.length; i++) {
                    String bad = aa[i];
                    String[] bb = bad.split("\\|");
                    PublishCourseActivity.ImageInfo videoBean = new PublishCourseActivity.ImageInfo();
                    videoBean.title = bb[0];
                    try {
                        videoBean.path = bb[1];
                    } catch (Exception e) {
                        videoBean.path = "null.jpg";
                    }
                    Log.i("publishfiledSSSSSSSSSSSSSSSS", videoBean.title + "AAA" + getFieldStr(mLifeJson, "domainUrl") + videoBean.path);
                    videoBean.playurl = getFieldStr(mLifeJson, "domainUrl") + videoBean.path;
                    imageInfos.add(videoBean);
                }
                /**
                 * 刷新设置后的样式
                 */
                String str = "";
                if (view != null) {
                    for (PublishCourseActivity.ImageInfo te : imageInfos) {
                        str += te.title + " ";
                    }
                    SpannableString spantext = new SpannableString(str);
                    for (PublishCourseActivity.ImageInfo te : imageInfos) {
                        // Each title is marked by its first occurrence in the joined string.
                        // Titles are joined with a trailing space after each one.
                        int start = str.indexOf(te.title);
                        int end = start + te.title.length();
                        /**
                         *设置标签样式
                         */
                        spantext.setSpan(new RoundBackgroundColorSpan(this, Color.parseColor("#EFEFEF"),
                                Color.parseColor("#333333")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvValue.setText(spantext);
                }
                bean.setValue(fieldStr);
            } else {
            try {
                if (bean.getField().equals("global_placa")) {
                    tvValue.setText(TidUtils.getCityValueBytid(fieldStr));
                } else {
                    String value = TidUtils.getLabelByTid(fieldStr);
                    // With several ids, spaces in the label text become full-width commas and the
                    // last character is cut. For example, "A B " gives "A，B".
                    if (fieldStr.contains(",")) {
                        value = value.replace(" ", "，");
                        value = value.substring(0, value.length() - 1);
                    }
                    tvValue.setText(value);
                }
            } catch (Exception e) {
                LogUtils.logi("LifePublishActivity", "taxonomy-dropdown" + e.getMessage());
            }
            bean.setValue(fieldStr);}
            RelativeLayout rlItem = view.findViewById(R.id.rl_item);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    if (bean.getType().equals("taxonomy-dropdown")) {
                        if (bean.getField().equals("global_placa")) {
                            Intent intent = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                            String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                            intent.putExtra(LifePublishSortViewActivity.KEY, key);
                            startActivityForResult(intent, 1638);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else if (bean.getField().equals("huxing")) {
                            // CONFIG_RADIO is a static flag read by the selector rather than an
                            // intent extra. It has to be set before each launch: true for huxing,
                            // false for checkbox and dialog rows.
                            LifePublishListSelectorActivity.CONFIG_RADIO = true;
                            Intent intent = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                            String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                            intent.putExtra("key", key);
                            intent.putExtra("vid", bean.getVid());
                            // Request code 2184 is shared by huxing and checkbox rows. viewTag
                            // tells them apart.
                            startActivityForResult(intent, 2184);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else if (bean.getField().equals("university")) {
                            //学校
                            viewTag = bean.getField();
                            Log.i("viewTag+SSSSS", viewTag + "   " + bean.getField());
                            Intent intent = new Intent(LifePublishActivity.this, SearchSchoolFrom.class);
                            // Request code 3822 identifies the school search result.
                            startActivityForResult(intent, 3822);
                            LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                        } else {
                            //选择器控件
                            viewTag = bean.getField();
                            View popView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                            ListView listView = popView.findViewById(R.id.listview);
                            final ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
                            listView.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                            int height;
                            // An empty or missing list gives a zero-height popup. More than 8
                            // items get a fixed 450 dp so the list scrolls. Otherwise the popup
                            // wraps its content.
                            if (list == null || list.isEmpty()) {
                                height = 0;
                            } else {
                                if (list.size() > 8) {
                                    height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                                } else {
                                    height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                }
                            }
                            // A background drawable is set together with outside-touchable so a
                            // touch outside the popup dismisses it.
                            final PopupWindow mPopRadio = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, height);
                            mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                            mPopRadio.setFocusable(true);
                            mPopRadio.setOutsideTouchable(true);
                            mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            // rl_black is shown while the popup is open and hidden on every way
                            // out: outside touch, back, or item pick.
                            mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mPopRadio.dismiss();
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The bean keeps the item's key while the row shows its
                                    // display value.
                                    bean.setValue(list.get(position).getKey());
                                    tvValue.setText(list.get(position).getValue());

                                    if (mPopRadio != null) {
                                        mPopRadio.dismiss();
                                    }
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });
                            mPopRadio.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getType().equals("taxonomy-checkbox")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent intent = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                        String key = tvLabel.getTag() != null ? tvLabel.getTag().toString() : "";
                        intent.putExtra("key", key);
                        intent.putExtra("vid", bean.getVid());
                        startActivityForResult(intent, 2184);
                        LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    } else if (bean.getType().equals("dialog")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent intent = new Intent(LifePublishActivity.this, PublishCourseActivity.class);
                        // The cast only works if both the list and its ImageInfo elements are
                        // serializable at runtime.
                        intent.putExtra("data", (Serializable) imageInfos);
                        // Request code 4095 identifies the course editor result.
                        startActivityForResult(intent, 4095);
                        LifePublishActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
                    }

                }
            });
        } else if (bean.getType().equals("taxonomy-radio")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_radio, m_ll_publish, false);
            view.setTag(R.id.tag_first, bean.getField());
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            TextView tvValue = view.findViewById(R.id.tv_value);
            String value = TidUtils.getLabelByTid(fieldStr);
            tvValue.setText(value);
            if (bean.getField().equals("book_version")) {
                // Deferred by 500 ms so rows created after this one in the same build, "newold"
                // and "book_notes", already exist in m_ll_publish when they are looked up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Either of these two saved keys hides the "newold" and "book_notes" rows.
                        // Any other value shows them. The item click below applies the same rule
                        // when the choice changes.
                        if (fieldStr.equals("1546937581") || fieldStr.equals("1546937589")) {
                            findGroupView(m_ll_publish, "newold").setVisibility(View.GONE);
                            findGroupView(m_ll_publish, "book_notes").setVisibility(View.GONE);
                        } else {
                            findGroupView(m_ll_publish, "newold").setVisibility(View.VISIBLE);
                            findGroupView(m_ll_publish, "book_notes").setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }
            bean.setValue(fieldStr);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewTag = bean.getField();
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                    ListView listView = popView.findViewById(R.id.listview);
                    final ArrayList<VidJsonBean> list = getDataByVid(bean.getVid());
                    listView.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                    int height;
                    if (list == null || list.isEmpty()) {
                        height = 0;
                    } else {
                        if (list.size() > 8) {
                            height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                        } else {
                            height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    }

                    final PopupWindow mPopRadio = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, height);
                    mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopRadio.setFocusable(true);
                    mPopRadio.setOutsideTouchable(true);
                    mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopRadio.dismiss();
                            findViewById(R.id.rl_black).setVisibility(View.GONE);
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            bean.setValue(list.get(position).getKey());
                            tvValue.setText(list.get(position).getValue());

                            if (bean.getField().equals("book_version")) {
                                if (list.get(position).getKey().equals("1546937581") || list.get(position).getKey().equals("1546937589")) {
                                    findGroupView(m_ll_publish, "newold").setVisibility(View.GONE);
                                    findGroupView(m_ll_publish, "book_notes").setVisibility(View.GONE);
                                } else {
                                    findGroupView(m_ll_publish, "newold").setVisibility(View.VISIBLE);
                                    findGroupView(m_ll_publish, "book_notes").setVisibility(View.VISIBLE);
                                }
                            }

                            if (mPopRadio != null) {
                                mPopRadio.dismiss();
                            }
                            findViewById(R.id.rl_black).setVisibility(View.GONE);
                        }
                    });
                    mPopRadio.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                }
            });
        } else if (bean.getType().equals("taxonomy-slide")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            TextView tvName = view.findViewById(R.id.tv_label);
            final TextView tvDate = view.findViewById(R.id.tv_value);
            tvName.setText(bean.getLabel());
            bean.setValue(fieldStr);
            tvDate.setText(fieldStr);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popView.findViewById(R.id.datepicker);
                    hideDay(datePicker);
                    // Popup height is fixed at 265 dp for the date picker. Cancel and outside
                    // touch close it without changing the value.
                    final PopupWindow mPopDate = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int month = datePicker.getMonth() + 1;
                                String m;
                                if (month < 10) {
                                    m = "0" + month;
                                } else {
                                    m = month + "";
                                }

                                int day = datePicker.getDayOfMonth();
                                String d;
                                if (day < 10) {
                                    d = "0" + day;
                                } else {
                                    d = day + "";
                                }
                                // Only the picked year is stored and shown for this type. The
                                // padded month and day built above do not go into the value.
                                String dd = "" + datePicker.getYear();
                                bean.setValue(dd);
                                tvDate.setText(dd);
                                mPopDate.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    });
                    mPopDate.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("calendar")) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            view = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            TextView tvName = view.findViewById(R.id.tv_label);
            final TextView tvDate = view.findViewById(R.id.tv_value);
            tvName.setText(bean.getLabel());
            bean.setValue(fieldStr);
            if (bean.getField().equals("indate")) {
                // For indate the bean is set to today's date whatever was stored. A stored value
                // that parses only changes the label. A stored value that fails to parse is logged
                // and the label keeps today.
                tvDate.setText(sdf.format(new Date()));
                bean.setValue(tvDate.getText().toString());
                if (BaseUtils.isEmptyStr(fieldStr)) {
                    tvDate.setText(sdf.format(new Date()));
                } else {
                    try {
                        Date date = sdf.parse(fieldStr);
                        tvDate.setText(sdf.format(date));
                    } catch (Exception e) {
                        LogUtils.logi("LifePublishActivity", "date parse error ====" + bean.getField());
                    }
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择器控件
                    View popView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popView.findViewById(R.id.datepicker);
                    final PopupWindow mPopDate = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
                    mPopDate.setAnimationStyle(R.style.popupwindow_bottom);
                    mPopDate.setFocusable(true);
                    mPopDate.setOutsideTouchable(true);
                    mPopDate.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    mPopDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // DatePicker months are 0-based, hence the +1. Month and day are
                                // zero-padded to match yyyy-MM-dd, so month index 2 becomes "03"
                                // and day 7 becomes "07".
                                int month = datePicker.getMonth() + 1;
                                String m;
                                if (month < 10) {
                                    m = "0" + month;
                                } else {
                                    m = month + "";
                                }

                                int day = datePicker.getDayOfMonth();
                                String d;
                                if (day < 10) {
                                    d = "0" + day;
                                } else {
                                    d = day + "";
                                }
                                String dd = datePicker.getYear() + "-" + m + "-" + d;
                                // The picked date is parsed as midnight. It counts as after now
                                // only from tomorrow on. Picking today updates the label but
                                // leaves the bean value unchanged. Earlier dates change nothing,
                                // though the popup still closes.
                                if (sdf.parse(dd).after(new Date())) {
                                    bean.setValue(dd);
                                    tvDate.setText(dd);
                                } else if (dd.equals(sdf.format(new Date()))) {
                                    tvDate.setText(dd);
                                }
                                mPopDate.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    });
                    mPopDate.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else if (bean.getType().equals("long-text")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_edittext2, m_ll_publish, false);
            TextView tvLabel = view.findViewById(R.id.tv_label);
            tvLabel.setText(bean.getLabel());
            EditText etContent = view.findViewById(R.id.et_value);
            etContent.addTextChangedListener((new MyTextWatcher(bean)));
            // The layout's hint is kept only when tid is 173.
            if (tid != 173) {
                etContent.setHint("");
            }

            bean.setValue(fieldStr);
            if (!BaseUtils.isEmptyStr(fieldStr)) {
                etContent.setText(fieldStr);
            }
        } else if (bean.getType().equals("custom_title")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_selection_title, m_ll_publish, false);
            TextView tvLabel = view.findViewById(R.id.tv_label_tab);
            tvLabel.setText(bean.getLabel());
        } else if (bean.getType().equals("taxonomy-label")) {
            view = getLayoutInflater().inflate(R.layout.life_publish_selection_label, m_ll_publish, false);
            final AutoLabelUI ui = view.findViewById(R.id.label_view);
            final List<VidJsonBean> labelStringList = getDataByVid(bean.getVid());
            ui.clear();
            if (labelStringList != null && labelStringList.size() > 0) {
                for (VidJsonBean s : labelStringList) {
                    ui.addLabel(s.getValue());
                }
                ui.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                    @Override
                    public void onClickLabel(Label label, int pos) {
                        // Deselecting only resets the label colour. The bean value is rebuilt from
                        // the selected labels on the next selection.
                        if (label.isSelected()) {
                            label.setSelected(false);
                            label.getTextView().setTextColor(getResources().getColor(R.color.text_main_color));
                        } else {
                            List<Label> labels = ui.getLabels();
                            int count = 0;
                            Iterator<Label> it = labels.iterator();
                            while (it.hasNext()) {
                                if (it.next().isSelected()) {
                                    count++;
                                    // The scan stops once three selected labels are found. A
                                    // fourth selection is refused, so at most three labels can be
                                    // selected at a time.
                                    if (count > 2) {
                                        break;
                                    }
                                }
                            }
                            if (count > 2) {
                                showNewsTips("已超过标签最大选择数量");
                            } else {
                                label.setSelected(true);
                                label.getTextView().setTextColor(getResources().getColor(R.color.white));
                                int len = labels.size();
                                String keys = "";
                                for (int i = 0; i < len; i++) {
                                    if (labels.get(i).isSelected()) {
                                        // Label index i lines up with labelStringList index i
                                        // because the labels were added in list order and nothing
                                        // reorders them.
                                        keys += labelStringList.get(i).getKey() + ",";
                                    }
                                }
                                // Safe to trim the trailing comma because the label just selected
                                // is always counted, so keys is never empty here.
                                keys = keys.substring(0, keys.length() - 1);
                                bean.setValue(keys);
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(fieldStr)) {
                    // Saved keys are comma-separated. Each key selects the label at the matching
                    // list index. Keys not found in the list are skipped.
                    String[] aa = fieldStr.split(",");
                    int len = labelStringList.size();
                    for (String b : aa) {
                        for (int i = 0; i < len; i++) {
                            if (labelStringList.get(i).getKey().equals(b)) {
                                ui.getLabel(i).setSelected(true);
                                ui.getLabel(i).getTextView().setTextColor(getResources().getColor(R.color.white));
                                break;
                            }
                        }
                    }
                    bean.setValue(fieldStr);
                }
            }
        }


        if (view != null) {
            view.setTag(R.id.tag_second, isLast);
            View view1 = view.findViewById(R.id.tv_label);
            if (view1 != null) {
                TextView tvLabel = (TextView) view1;
                // Required fields get a red asterisk. The label text goes through Html.fromHtml,
                // so markup characters in a label are interpreted.
                if (bean.getRequire().equals("1")) {
                    tvLabel.setText(Html.fromHtml(tvLabel.getText().toString() + "<font color='#FF0000'>*</font>"));
                }
            }
            m_ll_publish.addView(view);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Taking focus on any touched row pulls focus away from an EditText elsewhere,
                    // which fires that field's focus listener, such as the "$" formatting.
                    // Returning false lets the row's own click and touch handling still run.
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus(); //获取焦点
                    return false;
                }
            });
        }
    }

    /**
     * Keeps bean's value in step with an EditText, storing the text minus one leading "$".
     */
    class MyTextWatcher implements TextWatcher {
        private PublishStoreBean bean;

        public MyTextWatcher(PublishStoreBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Stores the text without one leading "$", so a price shown as "$25" is kept as "25",
            // and a field left as just "$" is kept as an empty string.
            bean.setValue(editable.toString().startsWith("$") ? editable.toString().substring(1) : editable.toString());
        }
    }

}
