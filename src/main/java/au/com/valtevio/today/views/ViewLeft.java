/*
 * Single-column picker that lists the items array in a ListView through a TextAdapter and reports
 * the value and label of the tapped entry. items and itemsVaule are parallel arrays matched by
 * index, so the values array must be at least as long as the items array. The constructors inflate
 * view_distance at once, so the list is filled before any setter runs. showText holds the label of
 * the last tap.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.TextAdapter;
import au.com.valtevio.today.beans.cascadingmenu.MenuItem;

import java.util.List;

public class ViewLeft extends RelativeLayout implements ViewBaseAction {
	private String[] items = new String[] { "item1", "item2", "item3", "item4",
			"item5", "item6" }; // 距离
	private String[] itemsVaule = new String[] { "1", "0", "1", "0", "1", "0" }; // 距离
	private String showText = "item1";
	private String mDistance;
	private TextAdapter adapter;
	private List<MenuItem> menuItems;

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Both setters rerun init, which keeps the view_distance layout inflated by the constructor
	 * and builds a new adapter.
	 */
	public void setItems(String[] items) {
		this.items = items;
		Log.e("itmes+37", "" + items.length);
		init(mContext);

	}

	public void setItemsValue(String[] itemsVaule) {
		this.itemsVaule = itemsVaule;
		init(mContext);
	}

	public String getShowText() {
		return showText;
	}

	private Context mContext;
	private ListView mListView;
	private OnSelectListener mOnSelectListener;

	/**
	 * mListView is null only on the first call, so the layout is inflated once. Later calls reuse
	 * the same ListView and only swap in a new adapter, whose selection starts fresh unless
	 * mDistance matches a value.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mListView == null) {
			mInflater.inflate(R.layout.view_distance, this, true);
		}
		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, this.items,
				R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		// When mDistance is set, the first value equal to it is preselected without notifying,
		// because the adapter is not attached yet, and its label becomes showText.
		if (mDistance != null) {
			for (int i = 0; i < itemsVaule.length; i++) {
				if (itemsVaule[i].equals(mDistance)) {
					adapter.setSelectedPositionNoNotify(i);
					showText = items[i];
					break;
				}
			}
		}
		mListView.setAdapter(adapter);
		// The handler reads the array fields at tap time, so it sees arrays replaced later.
		// showText changes only while a select listener is registered.
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					showText = items[position];
					mOnSelectListener.getValue(itemsVaule[position],
							items[position]);
				}
			}

		});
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

}
