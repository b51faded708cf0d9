package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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
import au.com.valtevio.today.views.EditTextWithScrollView;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

/**
 * Publish form screen. Each field bean from the form description becomes one row inside
 * m_ll_publish.
 */
public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {
    private int tid;
    private int domain_id;
    private JSONObject mLifeJson;
    private String viewTag;
    private String zsPicPath;
    private int zhengshuLoadStatus;
    private boolean ispublish;

    private LinearLayout m_ll_publish;
    private TextView tvStatus;
    public List<PublishCourseActivity.ImageInfo> imageInfos;
    boolean isNew;

    class MyTextWatcher implements TextWatcher {

        private PublishStoreBean bean;

        public MyTextWatcher(PublishStoreBean bean) {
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
            String str = s.toString();
            if (str.startsWith("$")) {
                str = s.toString().substring(1);
            }
            bean.setValue(str);
        }
    }

    /**
     * Builds the row for one field bean and appends it to m_ll_publish. The row is chosen by the
     * bean's type, and for some types also by its field name. A type with no matching branch adds
     * nothing. isSecond is kept on the row under tag_second.
     */
    private void createPublishView(PublishStoreBean bean, boolean isSecond) {
        View v = null;
        String fieldStr = getFieldStr(mLifeJson, bean.getField());
        // With tid 164, image and image_1 fields skip these branches. Unless the field is
        // global_placa, no later branch matches them, so no row is added.
        if (bean.getType().equals("image") && 164 != tid) {
            // zhengshuLoadStatus drives the tap: 2 opens selection, 3 opens the preview, and other
            // values ignore the tap. A saved value sets it to 3 so the existing picture can be
            // viewed.
            if (bean.getField().equals("zhengshu")) {
                v = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = v.findViewById(R.id.tv_status);
                TextView tvLabel = v.findViewById(R.id.tv_label);
                tvLabel.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                v = getLayoutInflater().inflate(R.layout.life_publish_image, m_ll_publish, false);
                initPhotoComponent(v);
            }
        } else if (bean.getType().trim().equals("image_1") && 164 != tid) {
            if (bean.getField().equals("zhengshu")) {
                v = getLayoutInflater().inflate(R.layout.life_publish_zhengshu, m_ll_publish, false);
                tvStatus = v.findViewById(R.id.tv_status);
                TextView tvLabel = v.findViewById(R.id.tv_label);
                tvLabel.setText(bean.getLabel());
                if (!TextUtils.isEmpty(fieldStr)) {
                    bean.setValue(fieldStr);
                    zsPicPath = bean.getValue();
                    zhengshuLoadStatus = 3;
                    setUploadStatus("查看", "#333333");
                }

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (zhengshuLoadStatus == 2) {
                            zhengshuSelect();
                        } else if (zhengshuLoadStatus == 3) {
                            previewZs();
                        }
                    }
                });
            } else {
                v = getLayoutInflater().inflate(R.layout.life_publish_radio_1, m_ll_publish, false);
                // tag_first holds the field name for this row.
                v.setTag(R.id.tag_first, bean.getField());
                TextView tv_label = v.findViewById(R.id.tv_label);
                tv_label.setText(bean.getLabel());
                isNew = true;
                initPhotoComponent_1(v);
            }
        } else if (bean.getType().equals("text") || bean.getType().equals("number")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_edittext, m_ll_publish, false);
            TextView tv_label = v.findViewById(R.id.tv_label);
            EditText et_value = v.findViewById(R.id.et_value);
            ImageView iv_left_icon = v.findViewById(R.id.iv_left_icon);
            if (bean.getType().equals("text")) {
                if (!TextUtils.isEmpty(bean.getNote())) {
                    et_value.setHint(bean.getNote());
                }

                // The title hint is cleared while the field has focus and the title popup is
                // shown. The hint comes back when focus leaves.
                if (bean.getField().equals("title")) {
                    et_value.setHint("字数在4-30个字之间");
                    final View finalView = v;
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                                showTitilePop(et_value, finalView);
                            } else {
                                et_value.setHint("字数在4-30个字之间");
                            }
                        }
                    });
                }

                if (bean.getField().equals("minday")) {
                    et_value.setHint("周");
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                            } else {
                                et_value.setHint("周");
                            }
                        }
                    });
                }

                if (bean.getField().equals("jiage") || bean.getField().equals("salary")) {
                    final String hint;
                    // The price hint depends on tid. Entering 0 is how the form marks the price as
                    // negotiable.
                    if (tid == 163) {
                        hint = "/周 面议请填0";
                    } else if (tid == 167) {
                        hint = "/小时 面议请填0";
                    } else {
                        hint = "价格 面议请填0";
                    }
                    et_value.setHint(hint);

                    // On focus the "$" prefix is removed for editing; on focus loss it is put
                    // back, so "25" shows as "$25". Each setText here runs MyTextWatcher, which
                    // keeps the bean value unprefixed. An empty field shows as "$" and is stored
                    // as "".
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                et_value.setHint("");
                                String str = et_value.getText().toString().startsWith("$") ? et_value.getText().toString().substring(1) :
                                        et_value.getText().toString();
                                et_value.setText(str);
                            } else {
                                et_value.setHint(hint);
                                String str = "$" + et_value.getText().toString();
                                et_value.setText(str);
                            }
                        }
                    });
                }

                if (bean.getField().equals("delivery_costs")) {
                    et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                String str = et_value.getText().toString().startsWith("$") ? et_value.getText().toString().substring(1) :
                                        et_value.getText().toString();
                                et_value.setText(str);
                            } else {
                                String str = "$" + et_value.getText().toString();
                                et_value.setText(str);
                            }
                        }
                    });
                }

                // Contact, email and mobile are prefilled from the logged-in user, which must be
                // set. These run before the watcher is attached, so the bean is set directly.
                if (bean.getField().equals("contact")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_contact);
                }
                if (bean.getField().equals("email")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getEmail());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getEmail());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_email);
                }
                if (bean.getField().equals("mobile")) {
                    bean.setValue(LoginUser.LOGIN_USER_BEAN.getMobile());
                    et_value.setText(LoginUser.LOGIN_USER_BEAN.getMobile());
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_contact_phone);
                }
                if (bean.getField().equals("telephone")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_telephone);
                }
                if (bean.getField().equals("qq")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_qq);
                }
                if (bean.getField().equals("weixin")) {
                    iv_left_icon.setVisibility(View.VISIBLE);
                    iv_left_icon.setImageResource(R.drawable.icon_publish_weixin);
                }
            }
            // Chooses the input type from the bean's keyboard value. Any value other than number,
            // phone or email falls back to plain text.
            if (bean.getKeyboard().equals("number")) {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (bean.getKeyboard().equals("phone")) {
                et_value.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (bean.getKeyboard().equals("email")) {
                et_value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                et_value.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // The watcher is attached before the saved value is set, so the setText below also
            // writes that value back into the bean with any leading "$" removed.
            et_value.addTextChangedListener(new MyTextWatcher(bean));
            // The saved value is shown only when ispublish is false.
            if (!ispublish) {
                et_value.setText(bean.getValue());
            }
            tv_label.setText(bean.getLabel());

            if (bean.getField().equals("address")) {
                //判断Google服务是否可用
                GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                int isAvailable = api.isGooglePlayServicesAvailable(this);
                if (isAvailable == ConnectionResult.SUCCESS) {
                    v = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
                    v.setTag(R.id.tag_first, bean.getField());
                    TextView tv_lab = v.findViewById(R.id.tv_label);
                    tv_lab.setText(bean.getLabel());
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewTag = bean.getField();

                            Intent i = new Intent(LifePublishActivity.this, TakeawayLocationActivity.class);
                            startActivityForResult(i, 2457);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        }
                    });
                }
            }
        } else if (bean.getType().equals("taxonomy-single")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_right_radio, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            // The saved field value is passed on so initRadio can preselect it.
            initRadio((RadioGroup) v.findViewById(R.id.radio_group), getDataByVid(bean.getVid()), bean, fieldStr);
        } else if (bean.getType().equals("taxonomy-checkbox-red")) {
            v = buildCheckBoxRed(bean);
        } else if (bean.getField().equals("global_placa")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_suburb, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            final TextView tv_value = v.findViewById(R.id.tv_value);
            RelativeLayout rl_item = v.findViewById(R.id.rl_item);
            rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewTag = bean.getField();

                    Intent i = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                    // The label's tag holds the current selection, and an empty string is sent
                    // when none is set yet. viewTag records which field launched this request. The
                    // group chooser uses request code 1638 too.
                    String sort = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                    i.putExtra("domain_id", domain_id);
                    i.putExtra(LifePublishSortViewActivity.KEY, sort);
                    startActivityForResult(i, 1638);

                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_no);
                }
            });
            final TextView tv_value_suburb = v.findViewById(R.id.tv_value_suburb);
            // Defaults to the current city. A saved domain_id overrides it and must be numeric, or
            // parseInt throws NumberFormatException.
            domain_id = CityEnum.CURRENT_CITY_TID;
            String mdoamin_id = getFieldStr(mLifeJson, "domain_id");
            if (!TextUtils.isEmpty(mdoamin_id)) {
                domain_id = Integer.parseInt(mdoamin_id);
            }
            String cityName = TidUtils.getCityNameByTid(domain_id);
            tv_value_suburb.setText(cityName);
            tv_value.setText(TidUtils.getCityValueBytid(fieldStr, domain_id));
            View rl_item_suburb = v.findViewById(R.id.rl_item_suburb);
            rl_item_suburb.setOnClickListener(v1 -> {
                viewTag = bean.getField();
                Intent intent = new Intent(LifePublishActivity.this, LifePublishDomainActivity.class);
                intent.putExtra(LifePublishSortViewActivity.KEY, "" + domain_id);
                intent.putExtra("field", "domain_id");
                startActivityForResult(intent, 4608);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            });
        } else if (bean.getType().equals("taxonomy-dropdown") || bean.getType().equals("taxonomy-checkbox") || bean.getType().equals("dialog")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_right_arrow, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());

            final TextView tv_value = v.findViewById(R.id.tv_value);
            RelativeLayout rl_item = v.findViewById(R.id.rl_item);
            rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewTag = bean.getField();

                    if (bean.getType().equals("taxonomy-dropdown")) {
                        if (bean.getField().equals("global_placa")) {
                            Intent i = new Intent(LifePublishActivity.this, LifePublishSortViewActivity.class);
                            String sort = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                            i.putExtra(LifePublishSortViewActivity.KEY, sort);
                            startActivityForResult(i, 1638);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else if (bean.getField().equals("huxing")) {
                            // CONFIG_RADIO is static, so it is set before every launch of the
                            // selector: true here, false for checkbox and dialog rows.
                            LifePublishListSelectorActivity.CONFIG_RADIO = true;
                            Intent i = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                            String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                            i.putExtra("key", value);
                            i.putExtra("vid", bean.getVid());
                            startActivityForResult(i, 2184);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else if (bean.getField().equals("university")) {
                            viewTag = bean.getField();
                            Log.i("viewTag+SSSSS", viewTag + "   " + bean.getField());
                            Intent i = new Intent(LifePublishActivity.this, SearchSchoolFrom.class);
                            startActivityForResult(i, 3822);

                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_no);
                        } else {
                            View popRadioView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                            ListView listview = popRadioView.findViewById(R.id.listview);
                            final List<VidJsonBean> list = getDataByVid(bean.getVid());
                            listview.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                            int height;
                            // Popup height: an empty or null list gives 0, more than 8 entries are
                            // capped at 450dp, and otherwise the popup wraps its content.
                            if (list == null || list.isEmpty()) {
                                height = 0;
                            } else {
                                if (list.size() > 8) {
                                    height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                                } else {
                                    height = LayoutParams.WRAP_CONTENT;
                                }
                            }
                            final PopupWindow mPopRadio = new PopupWindow(popRadioView, LayoutParams.MATCH_PARENT, height);
                            mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                            mPopRadio.setFocusable(true);
                            mPopRadio.setOutsideTouchable(true);
                            mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            /**
                             * 监听PopWindow的显示与消失，用于设置窗口透明度
                             */
                            mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mPopRadio.dismiss();
                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Stores the entry's key in the bean but shows its value in
                                    // the row.
                                    bean.setValue(list.get(i).getKey());
                                    tv_value.setText(list.get(i).getValue());

                                    if (mPopRadio != null) {
                                        mPopRadio.dismiss();
                                    }

                                    findViewById(R.id.rl_black).setVisibility(View.GONE);
                                }
                            });

                            mPopRadio.showAtLocation(findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            // rl_black is shown while the popup is open. Both dismissal and an
                            // item pick hide it again.
                            findViewById(R.id.rl_black).setVisibility(View.VISIBLE);
                        }
                    } else if (bean.getType().equals("taxonomy-checkbox")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent i = new Intent(LifePublishActivity.this, LifePublishListSelectorActivity.class);
                        String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                        i.putExtra("key", value);
                        i.putExtra("vid", bean.getVid());
                        startActivityForResult(i, 2184);

                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    } else if (bean.getType().equals("dialog")) {
                        LifePublishListSelectorActivity.CONFIG_RADIO = false;
                        Intent i = new Intent(LifePublishActivity.this, PublishCourseActivity.class);
                        i.putExtra("data", (Serializable) imageInfos);
                        startActivityForResult(i, 4095);
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    }
                }
            });
        } else if (bean.getType().equals("taxonomy-radio")) {
            LogUtils.logi("LifePublishActivity","单选框viewTag",viewTag+"   "+bean.getField()+"   "+bean.getValue());
            v = getLayoutInflater().inflate(R.layout.life_publish_radio, m_ll_publish, false);
            v.setTag(R.id.tag_first, bean.getField());
            final TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());

            final TextView tv_value = v.findViewById(R.id.tv_value);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getField().equals("group")) {
                        viewTag = bean.getField();

                        Intent i = new Intent(LifePublishActivity.this, GroupChoiceActivity.class);
                        String value = tv_label.getTag() == null ? "" : tv_label.getTag().toString();
                        i.putExtra("TAG", value);
                        i.putExtra("VID", bean.getVid());
                        startActivityForResult(i, 1638);

                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_no);
                    } else {
                        viewTag = bean.getField();
                        View popRadioView = getLayoutInflater().inflate(R.layout.life_publish_radio_listview, null);
                        ListView listview = popRadioView.findViewById(R.id.listview);
                        final List<VidJsonBean> list = getDataByVid(bean.getVid());
                        listview.setAdapter(new LifePublishLisRadioAdapter(LifePublishActivity.this, list));
                        float density = getResources().getDisplayMetrics().density;
                        int height;
                        if (list == null || list.isEmpty()) {
                            height = 0;
                        } else {
                            if (list.size() > 8) {
                                height = BaseUtils.dip2px(LifePublishActivity.this, 450);
                            } else {
                                height = LayoutParams.WRAP_CONTENT;
                            }
                        }
                        LogUtils.logi("LifePublishActivity","density value"+density);
                        final PopupWindow mPopRadio = new PopupWindow(popRadioView, LayoutParams.MATCH_PARENT, height);
                        mPopRadio.setAnimationStyle(R.style.popupwindow_bottom);
                        mPopRadio.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        mPopRadio.setFocusable(true);
                        mPopRadio.setOutsideTouchable(true);
                        mPopRadio.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        /**
                         * 监听PopWindow的显示与消失，用于设置窗口透明度
                         */
                        mPopRadio.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mPopRadio.dismiss();
                                findViewById(R.id.rl_black).setVisibility(View.GONE);
                            }
                        });
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                bean.setValue(list.get(i).getKey());
                                tv_value.setText(list.get(i).getValue());

                                // For book_version, two specific keys hide the newold and
                                // book_notes rows, and any other key shows them again.
                                if (bean.getField().equals("book_version")) {
                                    if (list.get(i).getKey().equals("1546937581") || list.get(i).getKey().equals("1546937589")) {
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
                }
            });
        } else if (bean.getType().equals("taxonomy-slide")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            final TextView tv_label = v.findViewById(R.id.tv_label);
            final TextView tv_value = v.findViewById(R.id.tv_value);
            tv_label.setText(bean.getLabel());
            // The saved value is copied to both the bean and the display, even when it is empty.
            bean.setValue(fieldStr);
            tv_value.setText(fieldStr);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    View popDateView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    DatePicker datePicker = popDateView.findViewById(R.id.datepicker);
                    hideDay(datePicker);

                    final PopupWindow mPopDate = new PopupWindow(popDateView, LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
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

                    popDateView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String month;
                                int mon = datePicker.getMonth() + 1;
                                if (mon < 10) {
                                    month = "0" + mon;
                                } else {
                                    month = "" + mon;
                                }
                                String day;
                                int da = datePicker.getDayOfMonth();
                                if (da < 10) {
                                    day = "0" + da;
                                } else {
                                    day = "" + da;
                                }

                                // Only the year digits are stored and shown for this field.
                                String dateStr = datePicker.getYear()  + "";
                                bean.setValue(dateStr);
                                tv_value.setText(dateStr);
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
            v = getLayoutInflater().inflate(R.layout.life_publish_calendar, m_ll_publish, false);
            final TextView tv_label = v.findViewById(R.id.tv_label);
            final TextView tv_value = v.findViewById(R.id.tv_value);
            tv_label.setText(bean.getLabel());
            // indate starts as today's date in yyyy-MM-dd form, stored in the bean as well as
            // shown.
            if (bean.getField().equals("indate")) {
                tv_value.setText(sdf.format(new Date()));
                bean.setValue(tv_value.getText().toString());
            }
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.logi("LifePublishActivity", "calendarviewTag", viewTag + "   " + bean.getVid());

                    View popDateView = getLayoutInflater().inflate(R.layout.life_publish_calendar_datepicker, null);
                    final DatePicker datePicker = popDateView.findViewById(R.id.datepicker);

                    final PopupWindow mPopDate = new PopupWindow(popDateView, LayoutParams.MATCH_PARENT, BaseUtils.dip2px(LifePublishActivity.this, 265));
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

                    popDateView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPopDate.dismiss();
                        }
                    });

                    popDateView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String month;
                                // getMonth() is zero-based, so month index 2 becomes 3 and is
                                // padded to "03". Single-digit days are padded the same way.
                                int mon = datePicker.getMonth() + 1;
                                if (mon < 10) {
                                    month = "0" + mon;
                                } else {
                                    month = "" + mon;
                                }
                                String day;
                                int da = datePicker.getDayOfMonth();
                                if (da < 10) {
                                    day = "0" + da;
                                } else {
                                    day = "" + da;
                                }
                                String dateStr = datePicker.getYear() + "-" + month + "-" + day;

                                // A picked date after now is stored. Today's date, which parses to
                                // midnight and so is not after now, only updates the display.
                                // Earlier dates change nothing.
                                if (sdf.parse(dateStr).after(new Date())) {
                                    bean.setValue(dateStr);
                                    tv_value.setText(dateStr);
                                } else if (dateStr.equals(sdf.format(new Date()))) {
                                    tv_value.setText(dateStr);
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
            v = getLayoutInflater().inflate(R.layout.life_publish_edittext2, m_ll_publish, false);
            TextView tv_label = v.findViewById(R.id.tv_label);
            tv_label.setText(bean.getLabel());
            EditTextWithScrollView et_value = v.findViewById(R.id.et_value);
            // The layout hint is cleared unless tid is 173. The saved value is not prefilled for
            // long-text rows.
            if (tid != 173) {
                et_value.setHint("");
            }
            et_value.addTextChangedListener(new MyTextWatcher(bean));
        } else if (bean.getType().equals("custom_title")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_selection_title, m_ll_publish, false);
            TextView tv_label_tab = v.findViewById(R.id.tv_label_tab);
            tv_label_tab.setText(bean.getLabel());
        } else if (bean.getType().equals("taxonomy-label")) {
            v = getLayoutInflater().inflate(R.layout.life_publish_selection_label, m_ll_publish, false);
            AutoLabelUI label_view = v.findViewById(R.id.label_view);
            final List<VidJsonBean> list = getDataByVid(bean.getVid());
            label_view.clear();
            if (list != null && list.size() > 0) {
                for (VidJsonBean jsonBean : list) {
                    label_view.addLabel(jsonBean.getValue());
                }

                label_view.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
                    @Override
                    public void onClickLabel(Label lab, int position) {
                        // Tapping a selected label only deselects it and restores the normal text
                        // colour.
                        if (lab.isSelected()) {
                            lab.setSelected(false);
                            lab.getTextView().setTextColor(getResources().getColor(R.color.text_main_color));
                        } else {
                            List<Label> labs = label_view.getLabels();
                            //找出被选中的个数
                            int selectCount = 0;
                            for (Label label : labs) {
                                if (label.isSelected()) {
                                    selectCount++;
                                }
                                if (selectCount > 2) {
                                    break;
                                }
                            }
                            if (selectCount <= 2) {
                                lab.setSelected(true);
                                lab.getTextView().setTextColor(getResources().getColor(R.color.white));

                                // Joins the selected keys in label order and drops the trailing
                                // comma. Keys "a" and "c" give "a,c". This relies on label i
                                // matching list entry i.
                                String valuestr = "";
                                int size = labs.size();
                                for (int i = 0; i < size; i++) {
                                    if (labs.get(i).isSelected()) {
                                        valuestr = valuestr + list.get(i).getKey() + ",";
                                    }
                                }
                                // The list is non-empty here because the tapped label was just
                                // selected, so trimming the last character removes only the
                                // trailing comma.
                                String value = valuestr.substring(0, valuestr.length() - 1);
                                bean.setValue(value);
                            } else {
                                showNewsTips("已超过标签最大选择数量");
                            }


                        }
                    }
                });

                // Reselects the labels for each comma-separated saved key. Keys with no matching
                // entry are skipped, and the bean keeps the saved string unchanged.
                if (!TextUtils.isEmpty(fieldStr)) {
                    String[] split = fieldStr.split(",");
                    int size = list.size();
                    for (String s : split) {
                        for (int i = 0; i < size; i++) {
                            if (list.get(i).getKey().equals(s)) {
                                label_view.getLabel(i).setSelected(true);
                                label_view.getLabel(i).getTextView().setTextColor(this.getResources().getColor(R.color.white));
                                break;
                            }
                        }
                    }
                    bean.setValue(fieldStr);
                }
            }
        }

        if (v != null) {
            // Marks whether this row belongs to the second group of fields.
            v.setTag(R.id.tag_second, isSecond);
            TextView tv_label = v.findViewById(R.id.tv_label);
            if (tv_label != null) {
                // A required field gets a red asterisk. The label text is passed through
                // Html.fromHtml along with the marker, so it is read as HTML.
                if (bean.getRequire().equals("1")) {
                    tv_label.setText(Html.fromHtml(tv_label.getText().toString() + "<font color='#FF0000'>*</font>"));
                }
            }

            m_ll_publish.addView(v);

            // Touching any row makes it focusable and takes focus, so a focused EditText loses
            // focus and its focus listener runs (hint restored, "$" put back). Returning false
            // lets the row's own click handling go ahead.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();
                    return false;
                }
            });
        }
    }

}
