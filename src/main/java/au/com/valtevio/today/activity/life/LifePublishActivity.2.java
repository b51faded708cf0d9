package au.com.valtevio.today.activity.life;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.PublishStoreBean;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Life 发布
 */

public class LifePublishActivity extends SwipeActivity implements View.OnClickListener {

	private LinearLayout m_ll_publish;

	private int tid;

	// 真实的数据
	private ArrayList<ArrayList<PublishStoreBean>> mListData;

	// 所选的地方(地址)
	private String global_placa;

	private String pet_trade;

	private LinearLayout layouttitleRoot;

	// 自动建议title的view
	private View popLifeTitle;

	private String publishTitle;

	private JSONObject mLifeJson;

	// 红色的简单多选
	private View buildCheckBoxRed(final PublishStoreBean bean) {
		View view_due = getLayoutInflater().inflate(
				R.layout.life_publish_checkbox_red, m_ll_publish, false);
		TextView lable_view = (TextView) view_due
				.findViewById(R.id.tv_label);
		lable_view.setText(bean.getLabel());
		final AutoLabelUI labelUI = (AutoLabelUI) view_due
				.findViewById(R.id.label_view);
		final List<VidJsonBean> beans = getDataByVid(bean.getVid());
		// 数据回显
		String beans_key = this.getFieldStr(mLifeJson, bean.getField());
		labelUI.clear();
		if (beans != null && beans.size() > 0) {
			for (VidJsonBean sb : beans) {
				labelUI.addLabelCheck(sb.getValue());
			}
			labelUI.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
				@Override
				public void onClickLabel(Label label, int position) {
					if (label.isSelected()) {
						label.setSelected(false);
					} else {
						label.setSelected(true);
					}
					List<Label> labels = labelUI.getLabels();
					int size = labels.size();
					String temp = "";
					for (int i = 0; i < size; i++) {
						if (labels.get(i).isSelected()) {
							// Label index i matches beans index i because labels were added in
							// beans order. Selected keys are joined with commas, so keys "a" and
							// "c" give "a,c".
							temp += beans.get(i).getKey() + ",";
						}
					}
					if (!TextUtils.isEmpty(temp)) {
						// Drops the trailing comma; with nothing selected the value stays "".
						temp = temp.substring(0, temp.length() - 1);
					}
					bean.setValue(temp);
				}
			});
			if (!TextUtils.isEmpty(beans_key)) {
				String[] arr = beans_key.split(",");
				int i_size = beans.size();
				for (String st : arr) {
					for (int i = 0; i < i_size; i++) {
						if (beans.get(i).getKey().equals(st)) {
							labelUI.getLabel(i).setSelected(true);
							break;
						}
					}
				}
				// Keeps the saved string as is, even if some of its keys matched no option.
				bean.setValue(beans_key);
			}
		}
		return view_due;
	}

	/**
	 * 输入框为空时显示推荐标题的弹出视图 (tid 281 / 283)
	 */
	private void showTitilePop(final EditText et_value, View fieldView) {

		if (tid == 281 || tid == 283) {

			if (TextUtils.isEmpty(et_value.getText().toString())) {


				// The suggestion view and its listeners are built only on the first call; later
				// calls only refresh its text. The watcher stays on the first et_value passed in.
				if (popLifeTitle == null) {
					popLifeTitle = getLayoutInflater().inflate(
							R.layout.pop_publish_title, null);
					layouttitleRoot = (LinearLayout) fieldView
							.findViewById(R.id.layout_publish_title);
					layouttitleRoot.removeAllViews();
					layouttitleRoot.addView(popLifeTitle);

					et_value.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
												  int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
													  int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Any text change hides the suggestion, including the setText from
							// tapping it, and restores the 27dp top padding.
							popLifeTitle.setVisibility(View.GONE);
							layouttitleRoot
									.setPadding(
											0,
											BaseUtils
													.dip2px(getApplicationContext(),
															27.0F), 0, 0);
						}
					});
					popLifeTitle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							et_value.setText(publishTitle);
						}
					});
				}
				TextView tv_publish_title = (TextView) popLifeTitle
						.findViewById(R.id.tv_title);
				publishTitle = this.getReCommentTitle();
				if (!TextUtils.isEmpty(publishTitle)) {
					tv_publish_title.setText("推荐标题：" + publishTitle);
					// Padding is zero only while the suggestion is shown.
					layouttitleRoot.setPadding(0, 0, 0, 0);
					popLifeTitle.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 取得推荐的标题
	 */
	private String getReCommentTitle() {
		String recommentTitle = "";
		switch (tid) {
			case 281:
				recommentTitle = global_placa
						+ " "
						+ this.getFromValue("hangye")
						+ " "
						+ this.getFromValue("companyname")
						+ " "
						+ this.getFromValue("service_type");
				break;
			default:
				// pet_trade must not be null here, because a switch on a null String throws
				// NullPointerException.
				switch (pet_trade) {
					case "1550482542":
						recommentTitle = global_placa
								+ " "
								+ this.getFromValue("breed")
								+ this.getFromValue("post_type");
						break;
					default:
						recommentTitle = global_placa
								+ " "
								+ (TextUtils.isEmpty(this.getFromValue("pet_nums")) ? ""
								: (this.getFromValue("pet_nums") + "只"))
								+ this.getFromValue("pet_sex")
								+ this.getFromValue("breed")
								+ this.getFromValue("post_type");
						break;
				}
				break;
		}
		return recommentTitle;
	}

	/**
	 * 取得 mListData 中的值
	 */
	private String getFromValue(String key) {
		String ret_val = "";
		// Only the section at index 1 is searched, so mListData needs at least two sections.
		ArrayList<PublishStoreBean> ss = mListData.get(1);
		for (PublishStoreBean bean : ss) {
			if (bean.getField().equals(key)) {
				// Plain fields return the stored value; fields with a vid return the display text
				// for the stored key, or "" when no key matches.
				if (TextUtils.isEmpty(bean.getVid())) {
					ret_val = bean.getValue();
					break;
				} else {
					List<VidJsonBean> vlist = getDataByVid(bean.getVid());
					if (vlist != null && vlist.size() > 0) {
						for (VidJsonBean vj : vlist) {
							if (vj.getKey().equals(bean.getValue())) {
								return vj.getValue();
							}
						}
					}
				}
			}
		}
		return ret_val;
	}

	/**
	 * 隐藏day项
	 */
	private void hideDay(DatePicker datePicker) {
		((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(1).setVisibility(View.GONE);
		((LinearLayout) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
				.getChildAt(2).setVisibility(View.GONE);
	}
}
