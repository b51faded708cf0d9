/*
 * Two-column picker that groups sorted keys by their first character. The left list shows the
 * first key followed by one initial per group, and the right list shows the keys of the selected
 * group. setItems replaces the parallel key and value arrays, sorts them with sortKey and rebuilds
 * both lists through init. initRightMapItems fills leftKeys, rightKeys and rightValues, and
 * createRightAdapter shows one group's keys. Choosing the first left entry hides the right list
 * and reports the first key and value, while a right-list tap reports that key's value and label.
 * The constructors inflate nothing until init runs.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.TextAdapter;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRightTwo extends RelativeLayout implements ViewBaseAction {
	private String[] itemsKey = new String[] { "是", "否" }; // 是与否
	private String[] itemsVaule = new String[] { "1", "0" }; // 是与否
	private String showText = "item1";
	private String mDistance;
	private TextAdapter leftAdapter, rightAdapter;
	private ListView leftListView, rightListView;
	private OnSelectListener mOnSelectListener;
	private static final String TAG = "ViewRightTwo";

	/**
	 * Left index of the group the right list is showing; it stays -1 until init opens a group.
	 */
	private int prePostion = -1;
	/**
	 * Maps a group initial to its member keys and values in sorted order, with the two maps
	 * aligned by index.
	 */
	private Map<String, List<String>> rightKeys = new HashMap<String, List<String>>();
	private Map<String, List<String>> rightValues = new HashMap<String, List<String>>();
	private List<String> leftKeys = new ArrayList<String>();

	public ViewRightTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ViewRightTwo(Context context) {
		super(context);
		mContext = context;
	}

	public ViewRightTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public String getShowText() {
		return showText;
	}

	public void setItems(String[] items, String[] itemsVaule) {
		this.itemsKey = items;
		this.itemsVaule = itemsVaule;

		sortKey();
		init();
	}

	public String[] getItems() {
		return itemsKey;
	}

	/**
	 * Values replaced here are not sorted again, so they must already follow the sorted key order.
	 */
	public void setItemsValue(String[] itemsVaule) {
		this.itemsVaule = itemsVaule;
		init();
	}

	public String[] getItemsVaule() {
		return itemsVaule;
	}

	private Context mContext;

	/**
	 * Entry 0 becomes its own left item with no right keys. After it, a new group starts wherever
	 * a key's first character differs from the previous key's. {"不限","Amy","Anna","Bob"} gives
	 * leftKeys {"不限","A","B"}, with A holding Amy and Anna and B holding Bob. Grouping is correct
	 * only on sorted input, because an initial that appears again later would overwrite its
	 * earlier group in both maps.
	 */
	private void initRightMapItems() {
		leftKeys.clear();
		rightKeys.clear();
		rightValues.clear();

		if (itemsKey.length > 0 && itemsVaule.length > 0) {
			rightKeys.put(itemsKey[0], null);
			List<String> tempValues = new ArrayList<String>();
			tempValues.add(itemsVaule[0]);
			rightValues.put(itemsKey[0], tempValues);
			leftKeys.add(itemsKey[0]);

			List<String> listRightKey = new ArrayList<String>();// key：A,B,C,D,E
			List<String> listRightValue = new ArrayList<String>();// key：A,B,C,D,E

			String curentKey = "";

			for (int i = 1; i < itemsKey.length; i++) {
				if (itemsKey[i].charAt(0) != itemsKey[i - 1].charAt(0)) {// 首字母不同
					if (!BaseUtils.isEmptyStr(curentKey)) {// 保存上一批item
						rightKeys.put(curentKey, listRightKey);
						rightValues.put(curentKey, listRightValue);
					}
					curentKey = "" + itemsKey[i].charAt(0);
					leftKeys.add(curentKey);
					// 重新开始一批item
					listRightKey = new ArrayList<String>();
					listRightKey.add(itemsKey[i]);

					listRightValue = new ArrayList<String>();
					listRightValue.add(itemsVaule[i]);

				} else {// 相同首字母的分组
					listRightKey.add(itemsKey[i]);
					listRightValue.add(itemsVaule[i]);
				}
			}
			// No later key triggers a save for the last group, so it is stored after the loop.
			if (!BaseUtils.isEmptyStr(curentKey)) {
				rightKeys.put(curentKey, listRightKey);
				rightValues.put(curentKey, listRightValue);
			}

		}
	}

	/**
	 * Records index as prePostion before the lookup, then builds the right adapter from that
	 * group's keys. A tap reports the value at the same position in the group's value list.
	 */
	private void createRightAdapter(int index) {

		try {
			final int posLeft = index;
			this.prePostion = posLeft;
			final List<String> secondList = rightKeys.get(leftKeys.get(posLeft));
			final List<String> secondListValue = rightValues
					.get(leftKeys.get(posLeft));

			rightAdapter = new TextAdapter(mContext, secondList
					.toArray(new String[secondList.size()]),
					R.drawable.choose_item_right,
					R.drawable.choose_eara_item_selector);
			rightAdapter.setTextSize(14);
			rightListView.setAdapter(rightAdapter);
			rightAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					if (mOnSelectListener != null) {
						showText = secondList.get(position);
						String distanceNum = secondListValue.get(position);
						mOnSelectListener.getValue(distanceNum, showText);
					}
				}

			});
		} catch (Exception e) {
			LogUtils.logi(TAG, "createRightAdapter e", e.getMessage());
		}
	}

	private void init() {
		try {
			// leftListView is null only before the first init, so view_distance2 is inflated once.
			if (leftListView == null) {
				LayoutInflater.from(mContext).inflate(R.layout.view_distance2,
						this, true);
			}
			leftListView = (ListView) findViewById(R.id.left_listView);
			rightListView = (ListView) findViewById(R.id.right_listView);

			initRightMapItems();
			leftAdapter = new TextAdapter(mContext, leftKeys
					.toArray(new String[leftKeys.size()]),
					R.drawable.choose_item_right,
					R.drawable.choose_eara_item_selector);

			leftAdapter.setTextSize(14);
			leftListView.setAdapter(leftAdapter);

			// When at least one letter group exists, index 1, the first group, is selected and
			// opened instead of the leading entry.
			if (leftKeys.size() > 1) {

				leftAdapter.setSelectedPosition(1);
				createRightAdapter(1);
			} else if (leftKeys.size() == 1) {

				leftAdapter.setSelectedPosition(0);
				createRightAdapter(0);
			} else {
				// With no keys the left adapter stays empty and no click handler is registered.
				return;
			}

			leftAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int index) {

					// The leading entry has no group, so the right list is hidden, its selection
					// is cleared and the first key and value are reported directly.
					if (index <= 0) {// 第一项
						prePostion = index;

						if (rightAdapter != null) {
							rightAdapter.setUnSelected();
						}

						rightListView.setVisibility(INVISIBLE);
						if (mOnSelectListener != null) {
							showText = itemsKey[0];
							mOnSelectListener.getValue(itemsVaule[0],
									itemsKey[0]);
						}

					} else {
						// Tapping the group already shown does nothing, so the selection in the
						// right list is kept.
						if (prePostion == index) {
							return;
						}

						rightListView.setVisibility(VISIBLE);
						createRightAdapter(index);
					}

				}

			});
		} catch (Exception e) {
			LogUtils.logi(TAG, "init e", e.getMessage());
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String distance, String showText);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	// 按a-z排序，同时itemsKey和itemsVaule也要调整
	private void sortKey() {
		// Element 0 is dropped and replaced by "不限" with value "all". The other keys are sorted
		// naturally, which puts upper case before lower case. Each key's value is found by a
		// case-insensitive match on the old keys, and the first match wins. {"x","Bob","Amy"} with
		// values {"0","2","1"} become {"不限","Amy","Bob"} and {"all","1","2"}. Keys that differ
		// only in case both take the first match's value.
		try {
			if (itemsKey == null) {
				return;
			}
			List<String> temp = new ArrayList<String>();
			for (int i = 1; i < itemsKey.length; i++) {
				temp.add(itemsKey[i]);
			}
			Collections.sort(temp);
			temp.add(0, "不限");
			List<String> tempValue = new ArrayList<String>();
			for (int i = 1; i < temp.size(); i++) {
				for (int j = 1; j < itemsKey.length; j++) {
					if (itemsKey[j].equalsIgnoreCase(temp.get(i))) {
						tempValue.add(itemsVaule[j]);
						break;
					}
				}
			}
			tempValue.add(0, "all");
			itemsKey = temp.toArray(new String[temp.size()]);
			itemsVaule = tempValue.toArray(new String[tempValue.size()]);
		} catch (Exception e) {
			LogUtils.logi(TAG, "sortKey e", e.getMessage());
		}
	}

}
