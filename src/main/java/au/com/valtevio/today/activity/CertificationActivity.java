/*
 * Company certification form: the user picks a qualification image, enters an ABN and an email,
 * and submits. Submitting validates the form and uploads the first selected image through
 * UpfileRepository. The returned path travels through handleMessage(VERIFY_PHOTO_MSG) to
 * okHttpAttest, which sends photo, email and ABN through LifeRepository. One ProgressDialog,
 * created on the first submit tap, stays up across both requests and is dismissed on success,
 * failure or error. Success shows a confirmation dialog whose dismissal finishes the activity. An
 * empty selection opens the picker; otherwise a tap opens the image browser.
 */
package au.com.valtevio.today.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.FieldImageBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.repository.UpfileRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.BitmapUtils;
import au.com.valtevio.today.utils.ImageUtil;
import au.com.valtevio.today.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrovo.app.imagelib.entity.ImageBean;
import org.obrovo.app.imagelib.tools.Config;
import org.obrovo.app.imagelib.widget.ImageBrowserActivity;
import org.obrovo.app.imagelib.widget.PicSelectActivity;
import org.json.JSONObject;

public class CertificationActivity extends MonitorActivity {
	private static final String TAG="CertificationActivity";
	/**
	 * Codes for handleMessage. VERIFY_FAIL_MSG only shows a toast there, so its sender dismisses
	 * the dialog itself.
	 */
	private static final int VERIFY_PHOTO_MSG=659;
	private static final int VERIFY_SUCCESS_MSG=660;
	private static final int VERIFY_FAIL_MSG=661;
	private EditText abnEdit,emailEdit;
	private ImageView addImage;
	private String selectPath="";
	/**
	 * Created lazily in the submit listener. Every method that shows it runs only after that
	 * listener, so it is non-null there.
	 */
	private ProgressDialog progressDialog;
	private TextView addResumeBtn,publishBtn;
	/**
	 * Only index 0 is previewed and uploaded.
	 */
	private List<ImageBean> selectedImages=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.corporate_certification);
		BaseUtils.initRedToobarBar(this, R.id.app_toolbar);
		((TextView)findViewById(R.id.head_title)).setText("企业认证");
		abnEdit=(EditText)findViewById(R.id.abn_edit);
		emailEdit=(EditText)findViewById(R.id.email_edit);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishBtn=(TextView)findViewById(R.id.publish_btn);
		publishBtn.setText("提交");
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Built once, on the first tap. Back and outside taps cannot cancel it, so it
				// stays until a request ends.
				if(progressDialog==null) {
					progressDialog=new ProgressDialog(CertificationActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);//点back键、touch 不会取消此dialog
				}
				if(checkText()){
					okHttpUpImage();
				}
			}
		});
		addImage=(ImageView)findViewById(R.id.add_image);
		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int checkPermissionAdd = ActivityCompat.checkSelfPermission(CertificationActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int checkPermissionRead = ActivityCompat.checkSelfPermission(CertificationActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE);
				// If either storage permission is missing, this tap only requests both, with code
				// 63. Picking or browsing happens on a tap made while both are granted.
				if(checkPermissionAdd != PackageManager.PERMISSION_GRANTED || checkPermissionRead!=PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(CertificationActivity.this, BaseUtils.PERMISSIONS_STORAGE, 63);
				}else{
					// An empty selection opens the picker. Otherwise the browser opens at position
					// 0 with the isdel extra set, and its result returns under 1110.
					if(selectedImages.size()==0){
						pictureSelect();
					}else{
						//跳转到图片查看
						Intent intent = new Intent(CertificationActivity.this, ImageBrowserActivity.class);
						intent.putExtra("images", (Serializable) selectedImages);
						intent.putExtra("position",0);
						intent.putExtra("isdel",true);
						startActivityForResult(intent,1110);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
					}
				}
			}
		});
	}
	private void pictureSelect(){
		Intent pictureSelectIntent = new Intent(CertificationActivity.this, PicSelectActivity.class);
		pictureSelectIntent.putExtra("images", (Serializable) selectedImages);
		// The "userAvatar" type goes to the picker; the size limit is applied again when the
		// result comes back.
		pictureSelectIntent.putExtra("type", "userAvatar");
		pictureSelectIntent.putExtra("theme",MainActivity.APP_THEME_COLOR);
		startActivityForResult(pictureSelectIntent, 327);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
	}

	//删除返回会回掉
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 327 && resultCode == RESULT_OK) {
			List<ImageBean> news = (List<ImageBean>) data.getSerializableExtra("images");
			for (ImageBean item: news) {
				LogUtils.log2i(TAG, "刚选中的图片 name", item.getDisplayName(), "path", item.getPath());
				// Items beyond Config.getUserAvatarLimit() are dropped. With a limit of 1, a
				// second picked image is skipped. The preview always reloads index 0.
				if (selectedImages.size() < Config.getUserAvatarLimit()) {
					selectedImages.add(item);
					selectPath=selectedImages.get(0).getPath();
					GlideApp.with(CertificationActivity.this).load(selectPath).placeholder(R.drawable.icon_addpic_unfocused).error(
							R.drawable.icon_addpic_unfocused).into(addImage);
				}
			}
		}else if (requestCode == 1110) {
			if (resultCode == RESULT_OK) {
				// The browser's "M_LIST" replaces the whole selection. An emptied list restores
				// the add-picture icon.
				List<ImageBean> selectList = (List<ImageBean>) data.getSerializableExtra("M_LIST");
				for (ImageBean item : selectList) {
				}
				selectedImages=selectList;
				if(selectedImages.size()==0){
					addImage.setImageResource(R.drawable.icon_addpic_unfocused);
				}
			}
		}
	}
	/**
	 * Any failure while decoding or encoding is logged, and "" is returned.
	 */
	private String getBase64String(){
		String imageContent = "";
		try {
			Bitmap imgBitmap = BitmapUtils.revisionImageSize(selectedImages.get(0).getPath());
			int byteSizeOf = BitmapUtils.byteSizeOf(imgBitmap);
			// Bitmaps over 2 × 1024 × 1024 = 2,097,152 bytes are compressed before encoding.
			if (byteSizeOf > 2 * 1024 * 1024) {
				imgBitmap = BitmapUtils.compressBitmap(imgBitmap);
				BitmapUtils.byteSizeOf(imgBitmap);
			}
			FieldImageBean bean = new FieldImageBean();
			bean.setWidth(imgBitmap.getWidth());
			bean.setHeight(imgBitmap.getHeight());
			imageContent = ImageUtil.encodeTobase64(imgBitmap);
		} catch (Exception e) {
			LogUtils.logi(TAG, "getBase64String" + e.getMessage());
		}
		return imageContent;
	}
	private void okHttpUpImage(){
		//上传成功后回调handleMessage
		String path="";
		// The submit listener calls this only after checkText passes, and checkText requires an
		// image. So path is the first selected image's path.
		if(selectedImages.size()>0){ path=selectedImages.get(0).getPath(); }else{
			if(checkText()){
				okHttpAttest("");
				return;
			}
		}
		// The dialog is shown first and its text set afterwards; setMessage updates a dialog that
		// is already showing.
		progressDialog.show();
		progressDialog.setMessage("资质证明上传中...");
		Map<String,String> params=new HashMap<>();
		params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("dirpath","abn");
		params.put("base64",getBase64String());
		// The upload's string result becomes msg.obj. handleMessage then reads it as the photo
		// path for okHttpAttest.
		new UpfileRepository().userImgUp("abn",path,LoginUser.TOKEN,BaseUtils.getImei(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<String>(this) {
			@Override
			protected void active(String obj) {
				Message msg=new Message();
				msg.obj=obj;
				msg.what=VERIFY_PHOTO_MSG;
				CertificationActivity.this.handleMessage(msg);
			}

			@Override
			public void onError(Throwable e) {
				// On error the dialog is dismissed. On success it stays up until okHttpAttest's
				// response arrives.
				progressDialog.dismiss();
				super.onError(e);
			}
		});

   }

   private boolean checkText(){
		// Same normalisation as okHttpAttest, so validation checks exactly what is sent.
		String abnStr=abnEdit.getText().toString().trim().replace(" ","");
		String emailStr=emailEdit.getText().toString().trim().replace(" ","");
		int siezePh=selectedImages.size();
		// Checks run in order: image, then ABN, then email. The first failure shows its toast and
		// returns false.
		if(siezePh<=0){
			Toast.makeText(this,"请上传公司资质证明图片！",Toast.LENGTH_SHORT).show();
			return false;
		}
		if(BaseUtils.isEmptyStr(abnStr)){
			Toast.makeText(this,"abn号码不能为空！",Toast.LENGTH_SHORT).show();
			return false;
		}
		if(BaseUtils.isEmptyStr(emailStr)){
			Toast.makeText(this,"邮箱不能为空！",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
   }

	/**
	 * 更新公司资质认证等待状态
	 */
	private void successDialog() {
		Dialog commonDialog=new Dialog(this, R.style.MediaTodayDialog);
		LayoutInflater inflater=LayoutInflater.from(this);
		final View dialogV=inflater.inflate(R.layout.abn_confirm_dialog,null);
		commonDialog.setContentView(dialogV);
		final Dialog dialog=commonDialog;
		WindowManager.LayoutParams params=dialog.getWindow().getAttributes();

		// The dialog width is the screen width minus 96dp. On a 1080px screen at density 3 this
		// gives 1080 − 288 = 792px.
		int wPx=getResources().getDisplayMetrics().widthPixels;
		int margin96=BaseUtils.dip2px(this,96.0F);
		params.width=wPx-margin96;
		dialog.getWindow().setAttributes(params);
		TextView okBtn=(TextView) dialogV.findViewById(R.id.ok_go);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Any dismissal, whether from OK or otherwise, finishes the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finish();
			}
		});
		dialog.show();
	}

	public void handleMessage(Message msg) {
		// On success the ABN field is cleared, the confirmation dialog shown and the screen
		// closed once that dialog is dismissed.
		if(msg.what==VERIFY_SUCCESS_MSG){
			progressDialog.dismiss();
			abnEdit.setText("");
			successDialog();
		}else if(msg.what==VERIFY_FAIL_MSG){
			Toast.makeText(this,(String)msg.obj,Toast.LENGTH_SHORT).show();
		}else if(msg.what==VERIFY_PHOTO_MSG){
			String photoPath=(String)msg.obj;
			// This chains the second request, using the path the upload returned.
			okHttpAttest(photoPath);
		}
	}

   private void okHttpAttest(String photoPath){
		// Reuses the dialog the upload left showing, or shows it when called without an upload.
		progressDialog.show();
		progressDialog.setMessage("反馈正在发送...");
		String abnStr=abnEdit.getText().toString().trim().replace(" ","");
		String emailStr=emailEdit.getText().toString().trim().replace(" ","");
		Map<String,String> params=new HashMap<>();
		params.put("token", LoginUser.TOKEN);
		params.put("sbID", BaseUtils.getImei(this));
		params.put("photo", photoPath);
		params.put("email",emailStr);
		params.put("abn",abnStr);
		new LifeRepository().attest(params).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<JSONObject>(this) {
			@Override
			protected void active(JSONObject jsonObject) {
				// If jsonObject has no "msg", getString throws and the catch sends VERIFY_FAIL_MSG
				// with this default text.
				String msgStr="操作失败！";
				try {
					msgStr=jsonObject.getString("msg");
					Message msgReply=new Message();
					msgReply.obj=msgStr;
					msgReply.what=VERIFY_SUCCESS_MSG;
					CertificationActivity.this.handleMessage(msgReply);
				}catch (Exception e){
					LogUtils.logi(TAG,"反馈信息失败 e",e.getMessage());
					Message msgReply=new Message();
					msgReply.obj=msgStr;
					msgReply.what=VERIFY_FAIL_MSG;
					CertificationActivity.this.handleMessage(msgReply);
					// Dismissed here because handleMessage only shows a toast for VERIFY_FAIL_MSG.
					progressDialog.dismiss();
				}
			}
			@Override
			public void onError(Throwable e) {
				// The dialog is dismissed before GlobalSubscriber's own error handling runs.
				progressDialog.dismiss();
				super.onError(e);
			}
		});
   }
}
