/*
 * Collects a bank BSB, account number and account holder name, submits them, and returns them to
 * the caller. initView prefills the fields from UserCashMainActivity.wealth and attaches a watcher
 * to each field; the watchers insert spaces into the BSB as digits are typed and enable the submit
 * button only while all three fields are non-empty. Submitting shows a blocking progress dialog
 * and sends the space-stripped values through UserCenterRepository. On success handleMessage
 * writes the same values back into the shared wealth info, sets result INTENT_ADDOK with the
 * values as extras and finishes.
 */
package au.com.valtevio.today.activity.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.OkHttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardActivity extends SwipeActivity implements View.OnClickListener{

	private EditText m_et_bsb,m_et_no,m_et_name;

	/**
	 * Result code passed to setResult on a successful save, which differs from the RESULT_CANCELED
	 * a back press yields.
	 */
	public final static int INTENT_ADDOK = 100;
	private TextView m_tv_tips, m_tv_pickup;
	private Dialog mReguDialog;
	private Button m_btn_add_bank;
	private ProgressDialog progressDialog;
	/**
	 * The only message code handleMessage reacts to.
	 */
	private final int MSG_UPDATE_SUCCESS = 256;

	/**
	 * Invoked directly, not through a Handler, from the subscriber's success callback on the main
	 * thread. Values are normalized the same way as the request params, with spaces stripped from
	 * BSB and account number and the name trimmed, so the cached info and the extras match what
	 * was sent; e.g. BSB "123 456" becomes "123456".
	 */
	public	void handleMessage(Message msg) {
		switch(msg.what){
			case MSG_UPDATE_SUCCESS:
				if(progressDialog != null){
					progressDialog.dismiss();
				}
				Toast.makeText(this,"银行信息修改成功",Toast.LENGTH_SHORT).show();
				if ( UserCashMainActivity.wealth != null && UserCashMainActivity.wealth.getInfo() != null){
					UserCashMainActivity.wealth.getInfo().setBsb(m_et_bsb.getText().toString().replaceAll(" ",""));
					UserCashMainActivity.wealth.getInfo().setAccno(m_et_no.getText().toString().replace(" ", ""));
					UserCashMainActivity.wealth.getInfo().setRealname(m_et_name.getText().toString().trim());
				}
				Intent it = new Intent();
				it.putExtra("WEALTH_BSB",m_et_bsb.getText().toString().replaceAll(" ",""));
				it.putExtra("WEALTH_ACC",m_et_no.getText().toString().replace(" ", ""));
				it.putExtra("WEALTH_NAME",m_et_name.getText().toString().trim());
				setResult(INTENT_ADDOK, it);

				finish();
				break;
		}
	}
	private String TAG = "AddBankCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
		BaseUtils.initToobarBar(this, R.id.app_toolbar);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		initView();
    }
	/**
	 * 提交银行卡信息
	 */
	private void okHttpInviteBankUp() {

		// Hides the keyboard of whichever EditText holds focus before the progress dialog is
		// shown.
		if(getWindow().getDecorView().findFocus() != null && getWindow().getDecorView().findFocus() instanceof EditText){
			BaseUtils.closeKeyBoard(AddBankCardActivity.this,(EditText)getWindow().getDecorView().findFocus());
		}
		// Created once and reused; back presses and outside taps cannot cancel it, so it stays
		// until the success or error path dismisses it.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
		progressDialog.setMessage("上传信息中...");
		Map<String,String> params = new HashMap<>();
		params.put("token",LoginUser.TOKEN);
		params.put("version","1110");
		params.put("sbID",BaseUtils.getImei(this));

		// replaceAll with a single-space pattern removes every space, undoing the watcher's
		// formatting, as replace does for the account number.
		params.put("bsb",m_et_bsb.getText().toString().replaceAll(" ",""));
		params.put("accno",m_et_no.getText().toString().replace(" ", ""));
		params.put("realname",m_et_name.getText().toString().trim());

		// The response is observed on the main thread because both callbacks touch views and
		// dialogs.
		new UserCenterRepository().bankup(params, OkHttpUtils.getUserAgent(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter())
				{
				 	@Override
				 	protected void active(String result) {
					 	Message msg = NetWork.NetWorkMessage(MSG_UPDATE_SUCCESS);
						AddBankCardActivity.this.handleMessage(msg);
				 	}

					@Override
					public void onError(Throwable e) {
						if(progressDialog != null){
							progressDialog.dismiss();
						}
						super.onError(e);
					}
	 			});
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText("添加银行卡");
		((TextView) findViewById(R.id.head_title)).setTextColor(ContextCompat.getColor(this,R.color.text_main_color));

		m_btn_add_bank = (Button) findViewById(R.id.btn_add_bank);
		// Starts disabled in the disabled colour; from then on the watchers' afterTextChanged sets
		// the colour and enabled state.
		BaseUtils.gradientRadius(this,m_btn_add_bank, "#DFDFDF",BaseUtils.dip2px(this,40));
		m_btn_add_bank.setEnabled(false);
		m_et_bsb = (EditText)findViewById(R.id.et_bsb);
		m_et_no = (EditText)findViewById(R.id.et_no);
		m_et_name = (EditText)findViewById(R.id.et_name);

		// Watchers are attached before the prefill below, so setting the saved values runs them
		// and can enable the button at once when all three are present.
		m_et_bsb.addTextChangedListener(new PhoneWatcher(m_et_bsb));
		m_et_no.addTextChangedListener(new PhoneWatcher(m_et_no));
		m_et_name.addTextChangedListener(new PhoneWatcher(m_et_name));

		m_tv_tips = (TextView) findViewById(R.id.tv_tips);
		m_tv_pickup = (TextView) findViewById(R.id.tv_pickup);

		//set default value
		if ( UserCashMainActivity.wealth != null && UserCashMainActivity.wealth.getInfo() != null){
			if (!BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getInfo().getBsb())) {
				// The saved BSB goes through setBsbText so it gets the same space after the third
				// digit as typed input.
				setBsbText(m_et_bsb, UserCashMainActivity.wealth.getInfo().getBsb());
			}

			if (!BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getInfo().getAccno())) {
				m_et_no.setText(UserCashMainActivity.wealth.getInfo().getAccno());
				m_et_no.setSelection(m_et_no.getText().length());
			}

			if (!BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getInfo().getRealname())) {
				m_et_name.setText(UserCashMainActivity.wealth.getInfo().getRealname());
				m_et_name.setSelection(m_et_name.getText().length());
			}

		}


		findViewById(R.id.backBtn).setOnClickListener(this);
		m_btn_add_bank.setOnClickListener(this);
		findViewById(R.id.tv_hint).setVisibility(View.INVISIBLE);
		m_tv_tips.setOnClickListener(this);
		m_tv_pickup.setOnClickListener(this);
	}

	/**
	 * For text of four or more characters a space is inserted after the third, e.g. "123456"
	 * becomes "123 456" with the cursor moved to the end at 7. Shorter text is not set inside the
	 * try; any exception from the block falls back to setting the unformatted text.
	 */
	private void setBsbText(EditText _et ,CharSequence text) {
		try {
			StringBuffer temp = new StringBuffer(text);
			if (text.length() >= 4 ) {
				temp.insert(3, " ");
				_et.setText(temp);
			}
			_et.setSelection(temp.toString().length());

		} catch (Exception e) {
			_et.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_pickup:
			case R.id.tv_tips:
				showReguDialog();
				break;

			case R.id.backBtn:
				finish();
				break;
			case R.id.btn_add_bank:
				okHttpInviteBankUp();
				break;

		}
	}

	/**
	 * Builds a new dialog on every call; the rule text is filled only when the shared wealth rule
	 * has both non-empty content and non-empty pickup text, and either SDK branch sets the pickup
	 * text. The width is set after show() to the full screen width in pixels.
	 */
	private void showReguDialog() {
		mReguDialog = new Dialog(this, R.style.publish_close_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_invite_regu,
				(RelativeLayout) findViewById(R.id.rl_root), false);

		TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView regu = (TextView) dialogView.findViewById(R.id.tv_regu);
		title.setText("规则条款");
		if(UserCashMainActivity.wealth != null && UserCashMainActivity.wealth.getRule() != null && !BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getRule().getContent()) && !BaseUtils.isEmptyStr(UserCashMainActivity.wealth.getRule().getPickup())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				regu.setText(UserCashMainActivity.wealth.getRule().getPickup());
			} else {
				regu.setText(UserCashMainActivity.wealth.getRule().getPickup());
			}
		}
		mReguDialog.setContentView(dialogView);
		mReguDialog.show();
		WindowManager.LayoutParams params = mReguDialog.getWindow().getAttributes();
		params.width = getResources().getDisplayMetrics().widthPixels;
		mReguDialog.getWindow().setAttributes(params);
		ImageView iv_close = dialogView.findViewById(R.id.iv_close);
		TextView okbt = (TextView) dialogView.findViewById(R.id.tv_ok);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReguDialog.cancel();
			}
		});
		okbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReguDialog.cancel();
			}
		});

	}
	/**
	 * State for the BSB watcher only: the formatted length after the previous change, used to tell
	 * insertions from deletions.
	 */
	private int lastContentLength =  0;
	private boolean isDelete = false;
	/**
	 * Attached to all three fields; onTextChanged formats only the BSB field, while
	 * afterTextChanged refreshes the button for every field.
	 */
	class PhoneWatcher implements TextWatcher {

		private EditText _text;

		public PhoneWatcher(EditText _text) {
			this._text = _text;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(_text.getId() == R.id.et_bsb){
				StringBuffer t = new StringBuffer(s);
				// A length no greater than the previous one counts as a deletion.
				isDelete = s.length() <= lastContentLength;
				// Typing the fourth character, e.g. "1234", yields "123 4"; typing the ninth, "123
				// 45678", yields "123 4567 8".
				if(!isDelete && (t.length() == 4 || t.length() == 9)){
					if(t.length() == 4)
						t.insert(3, " ");
					else
						t.insert(8," ");
					setContent(t);
				}
				// Deleting down to length 4 or 9 removes the trailing character too, so removing
				// the 4 from "123 4" leaves "123 " and then "123", dropping the space with the
				// digit.
				if(isDelete && (t.length() == 4 || t.length() == 9)){
					t.deleteCharAt(t.length()-1);
					setContent(t);
				}
				// setContent re-enters this method with the new text, so the length is stored
				// again after it returns to reflect the final formatted text.
				lastContentLength = t.length();
			}
		}

		/**
		 * The cursor always moves to the end, so the BSB formatting assumes edits happen at the
		 * end.
		 */
		private void setContent(StringBuffer t) {
			_text.setText(t.toString());
			_text.setSelection(t.length());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Checks all three fields, not just the one that changed: any empty field disables the
			// button and sets the disabled colour, otherwise it is enabled with the enabled
			// colour, both with a 40dp corner radius.
			if (TextUtils.isEmpty(m_et_bsb.getText())
					|| TextUtils.isEmpty(m_et_no.getText())
					|| TextUtils.isEmpty(m_et_name.getText())) {
				m_btn_add_bank.setEnabled(false);
				BaseUtils.gradientRadius(AddBankCardActivity.this,m_btn_add_bank, "#DFDFDF",BaseUtils.dip2px(AddBankCardActivity.this,40));
			} else {
				m_btn_add_bank.setEnabled(true);
				BaseUtils.gradientRadius(AddBankCardActivity.this,m_btn_add_bank, "#E22A1E",BaseUtils.dip2px(AddBankCardActivity.this,40));

			}
		}

	}
}
