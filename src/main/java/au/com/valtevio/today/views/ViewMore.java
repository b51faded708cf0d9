/*
 * Multi-group filter panel inside a ScrollView. setItems takes parallel lists of label arrays,
 * value arrays and group titles, and builds one titled row of labels per group. showText holds one
 * chosen value per title, "all" by default. It is the same list that getShowText returns and that
 * the listener receives. Tapping a label makes it the only selected label in its group and writes
 * its value into that group's slot, or "all" when the label is deselected. The ok button reports
 * the list and calls onPressBack on the ExpandTabView stored as this view's tag. Reset refills
 * every slot with "all" and rebuilds the rows. The constructors inflate nothing, so setItems must
 * run before the panel has content.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.TextAdapter;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.autolable.AutoLabelUI;
import au.com.valtevio.today.views.autolable.Label;

import java.util.ArrayList;
import java.util.List;

public class ViewMore extends ScrollView implements ViewBaseAction {
	private List<String[]> items = new ArrayList<String[]>();
	private List<String[]> itemsVaule = new ArrayList<String[]>();
	private List<String> showText = new ArrayList<String>();
	private String mDistance;
	private TextAdapter adapter;
	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private static final String TAG = "ViewRight";
	private List<String> title = new ArrayList<String>();

	public ViewMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ViewMore(Context context) {
		super(context);
		mContext = context;
	}

	public ViewMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public List<String> getShowText() {
		return showText;
	}

	public void setItems(List<String[]> items, List<String[]> itemsVaule,
			List<String> title) {
		this.items = items;
		this.itemsVaule = itemsVaule;

		this.title = title;
		// Sets one "all" slot per title, so each call starts with nothing chosen.
		showText.clear();
		for (int i = 0; i < title.size(); i++) {
			showText.add("all");
		}

		// view_more is inflated only on the first call; later calls only attach the button
		// listeners again.
		if (getChildCount() == 0) {
			LayoutInflater.from(mContext).inflate(R.layout.view_more, this, true);
		}
		init();
		findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showText);
					((ExpandTabView) getTag()).onPressBack();
				}
			}
		});
		findViewById(R.id.reset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rebuilding through init creates fresh label views, which also removes the red
				// highlight left by earlier taps.
				showText.clear();// 点击恢复默认
				for (int i = 0; i < title.size(); i++) {
					showText.add("all");
				}
				init();
			}
		});
	}

	public List<String[]> getItems() {
		return items;
	}

	private Context mContext;

	/**
	 * An exception while building, such as a title or value list shorter than the label list,
	 * stops the remaining groups from being built and is only logged.
	 */
	private void init() {
		try {

			LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
			llContainer.removeAllViews();

			for (int i = 0; i < items.size(); i++) {
				// Captured so that each group's click handler writes to its own slot in showText.
				final int curent = i;

				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_more_item, llContainer, false);
				llContainer.addView(view);
				TextView title_view = (TextView) view.findViewById(R.id.tvtitle);

				title_view.setText(title.get(i));
				final String[] itemsString = items.get(i);
				final String[] itemsValue = itemsVaule.get(i);
				final AutoLabelUI hotlabelView = (AutoLabelUI) view.findViewById(R.id.hot_group);
				hotlabelView.clear();

				for (int j = 0; j < itemsString.length; j++) {
					hotlabelView.addLabel(itemsString[j], j);
				}

				hotlabelView
						.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {

							@Override
							public void onClickLabel(Label clickLabel, int index) {
								// The other labels in the group go back to grey and unselected, so
								// at most one label per group is active.
								for (int k = 0; k < hotlabelView
										.getChildCount(); k++) {
									if (k != index) {
										TextView tvl = (TextView) hotlabelView
												.getChildAt(k).findViewById(
														R.id.tvLabel);
										tvl.setTextColor(Color
												.parseColor("#333333"));
										hotlabelView.getChildAt(k).setSelected(
												false);
									}
								}
								clickLabel
										.setSelected(!clickLabel.isSelected());
								if (clickLabel.isSelected()) {
									// Removing and then inserting at the same index keeps showText
									// the same size. With values {"a","b"}, tapping group 1's
									// second label sets slot 1 to "b", and tapping it again sets
									// it back to "all".
									showText.remove(curent);
									TextView tv = (TextView) clickLabel
											.findViewById(R.id.tvLabel);
									tv.setTextColor(Color.parseColor("#E22A1E"));

									showText.add(curent, itemsValue[index]);
								} else {
									showText.remove(curent);
									TextView tv = (TextView) clickLabel
											.findViewById(R.id.tvLabel);
									tv.setTextColor(Color.parseColor("#333333"));

									showText.add(curent, "all");
								}
							}
						});
			}

		} catch (Exception e) {
			LogUtils.logi(TAG, "init e", e.getMessage());
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(List<String> distance);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
