/*
 * Collects the delivery details for a takeaway order (contact, phone, address and remark),
 * restores them from the last submitted order, and writes them back into the order bean held by
 * the base activity. onCreate first copies the saved values into mTakeawayOrderBean and then fills
 * the inputs from that bean, so the restored values appear as the initial text. Every edit re-runs
 * afterTextChanged, which enables the next button only when contact, phone and address are all
 * filled in. When Google Play services are available the address comes from a map picker;
 * otherwise it comes from a plain text field, and each method repeats that same check to pick the
 * source.
 */
package au.com.valtevio.today.activity.life;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.TakeawayOrderBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.SearchEditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

public class TakeawayPeisongActivity extends TakeawayBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Request code for the location picker. onActivityResult accepts a result only when it carries
     * this code, RESULT_OK and a non-null intent.
     */
    private static final int ADRESSKEE = 2184;

    private SearchEditText m_et_contact;
    private TextView m_tv_address;
    private SearchEditText m_et_phone;
    private SearchEditText m_et_address;
    private SearchEditText et_remark;
    private TextView m_tv_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_peisong);
        ((TextView) findViewById(R.id.head_title)).setText("配送信息");
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        findViewById(R.id.backBtn).setOnClickListener(this);
        // This must run before initComponent. It copies the saved contact, phone, address and
        // remark into the order bean, which initComponent then reads to fill the inputs.
        affirmContact();
        initComponent();
        // The address TextView has no text watcher, so the button state is computed once here by
        // hand. afterTextChanged ignores its argument, so passing null is fine.
        afterTextChanged(null);
    }

    private void initComponent() {
        m_et_contact = findViewById(R.id.et_contact);
        m_et_contact.addTextChangedListener(this);
        m_et_phone = findViewById(R.id.et_phone);
        m_et_phone.addTextChangedListener(this);
        m_et_address = findViewById(R.id.et_address);
        m_et_address.addTextChangedListener(this);
        m_tv_address = findViewById(R.id.tv_address);
        et_remark = findViewById(R.id.et_remark);
        // 如果支持谷歌服务，弹出谷歌的地图
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            // 显示
            m_tv_address.setVisibility(View.VISIBLE);
            // The picker can only be opened when Play services are present, because this is the
            // only place the address view gets a click listener.
            m_tv_address.setOnClickListener(this);
            // 隐藏
            m_et_address.setVisibility(View.GONE);
        }else {
            // 隐藏
            m_tv_address.setVisibility(View.GONE);
            // 显示
            m_et_address.setVisibility(View.VISIBLE);
        }
        // m_tv_next is assigned before the setText calls below because those calls fire
        // afterTextChanged through the watchers added above, and afterTextChanged touches
        // m_tv_next.
        m_tv_next = findViewById(R.id.tv_next);
        m_tv_next.setOnClickListener(this);
        // A null value from the bean leaves the field empty. Only the three edit texts that have
        // watchers re-run the validation from here.
        m_et_contact.setText(mTakeawayOrderBean.getContact());
        m_et_phone.setText(mTakeawayOrderBean.getOrderPhone());
        m_et_address.setText(mTakeawayOrderBean.getAddress());
        m_tv_address.setText(mTakeawayOrderBean.getAddress());
        et_remark.setText(mTakeawayOrderBean.getRemark());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADRESSKEE && resultCode == RESULT_OK && data != null) {
            String location = data.getStringExtra("location");
            if(m_tv_address != null){
                // The picked location goes into the address view, and validation is rerun by hand
                // because that view has no watcher.
                m_tv_address.setText(location);
                afterTextChanged(null);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored, and all three required values are reread and trimmed.
        // For example, a phone of "   " is checked as an empty string and keeps the button
        // disabled even when contact and address are filled in.
        String contact = m_et_contact.getText().toString().trim();
        String phone = m_et_phone.getText().toString().trim();
        // 支持谷歌服务时地址取自地图选择，否则取自输入框
        String address;
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            address = m_tv_address.getText().toString().trim();
        } else {
            address = m_et_address.getText().toString().trim();
        }
        // The button is enabled and drawn in the active color only when BaseUtils.isEmptyStr
        // rejects none of the three values; otherwise it is disabled and drawn in the dark color.
        if (!BaseUtils.isEmptyStr(contact) && !BaseUtils.isEmptyStr(phone)
                && !BaseUtils.isEmptyStr(address)) {
            m_tv_next.setEnabled(true);
            m_tv_next.setBackgroundColor(ContextCompat.getColor(this, R.color.sydney_color_new));
        } else {
            m_tv_next.setEnabled(false);
            m_tv_next.setBackgroundColor(ContextCompat.getColor(this, R.color.sydney_color_dark_new));
        }
    }

    @Override
    public void onClick(View view) {
        // The address source is picked with the same Play services check as in afterTextChanged,
        // but the values copied into the bean below are the raw, untrimmed text.
        String mAddress;
        // 支持谷歌服务时地址取自地图选择，否则取自输入框
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            mAddress = m_tv_address.getText().toString();
        } else {
            mAddress = m_et_address.getText().toString();
        }
        switch (view.getId()) {
            case R.id.backBtn:
                // Going back keeps the edits in the bean but does not save them to preferences.
                mTakeawayOrderBean.setAddress(mAddress);
                mTakeawayOrderBean.setContact(m_et_contact.getText().toString());
                mTakeawayOrderBean.setOrderPhone(m_et_phone.getText().toString());
                mTakeawayOrderBean.setRemark(et_remark.getText().toString());
                finish();
                break;
            case R.id.tv_next:
                mTakeawayOrderBean.setAddress(mAddress);
                mTakeawayOrderBean.setContact(m_et_contact.getText().toString());
                mTakeawayOrderBean.setOrderPhone(m_et_phone.getText().toString());
                mTakeawayOrderBean.setRemark(et_remark.getText().toString());
                // Saving comes after the setters so the stored JSON holds the values just entered.
                saveContact();
                // Builds the summary text for the order page, with one label and value per line.
                mTakeawayOrderBean.setOrderAddressInfo("联系人 :  " + m_et_contact.getText().toString() +
                        "\n联系电话 :  " + m_et_phone.getText().toString() +
                        "\n配送地址 :  " + mAddress +
                        "\n备注 :  " + et_remark.getText().toString());
                BaseUtils.startActivity(this, new Intent(this, TakeawayOrderActivity.class));
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(this, TakeawayLocationActivity.class), ADRESSKEE);
                break;
        }
    }

    private void saveContact() {
        // Serializes the whole order bean, not only the four contact fields, under a single key.
        // apply writes asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("life_publish_dish_json", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("Order_Contact", new Gson().toJson(mTakeawayOrderBean)).apply();
    }

    private void affirmContact() {
        SharedPreferences sp = getSharedPreferences("life_publish_dish_json", MODE_PRIVATE);
        String json = sp.getString("Order_Contact", null);
        // With no saved entry the bean is left unchanged. Only contact, phone, address and remark
        // are copied from the stored bean; its other fields are ignored.
        if (!TextUtils.isEmpty(json)) {
            TakeawayOrderBean takeawayOrderBean = new Gson().fromJson(json, TakeawayOrderBean.class);
            mTakeawayOrderBean.setAddress(takeawayOrderBean.getAddress());
            mTakeawayOrderBean.setRemark(takeawayOrderBean.getRemark());
            mTakeawayOrderBean.setOrderPhone(takeawayOrderBean.getOrderPhone());
            mTakeawayOrderBean.setContact(takeawayOrderBean.getContact());
        }
    }

    @Override
    public String getCaiMing() {
        return "";
    }
}
