/*
 * Single-column picker whose parallel items and itemsVaule arrays default to 是/否 with values 1/0,
 * shown in a ListView through a TextAdapter at text size 14. The constructors only store the
 * context, and view_distance is inflated on the first init, which only setItems or setItemsValue
 * triggers. The arrays must therefore be set before the view shows anything. A tap stores the
 * label in showText and passes the value and label at the same index to the listener.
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
import au.com.valtevio.today.utils.LogUtils;

public class ViewRight extends RelativeLayout implements ViewBaseAction {
	private String[] items = new String[] { "是", "否" }; // 是与否
	private String[] itemsVaule = new String[] { "1", "0" }; // 是与否
	/**
	 * getShowText returns this until a tap or a matching mDistance replaces it.
	 */
	private String showText = "item1";
	private String mDistance;
	private TextAdapter adapter;
	private ListView mListView;
	private OnSelectListener mOnSelectListener;
	private static final String TAG = "ViewRight";

	public ViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ViewRight(Context context) {
		super(context);
		mContext = context;
	}

	public ViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public String getShowText() {
		return showText;
	}

	/**
	 * Both arrays are replaced before init, so the rebuilt adapter and the click handler see them
	 * together.
	 */
	public void setItems(String[] items, String[] itemsVaule) {
		this.items = items;
		this.itemsVaule = itemsVaule;
		init();
	}

	public String[] getItems() {
		return items;
	}

	public void setItemsValue(String[] itemsVaule) {
		this.itemsVaule = itemsVaule;
		init();
	}

	public String[] getItemsVaule() {
		return itemsVaule;
	}

	private Context mContext;

	private void init() {
		// Any exception during setup, such as a values array shorter than items during the
		// mDistance match, is logged and leaves the previously attached adapter in place.
		try {
			// mListView is null only before the first init, so the layout is inflated once and
			// later calls only replace the adapter.
			if (mListView == null) {
				LayoutInflater.from(mContext).inflate(R.layout.view_distance, this,
						true);
			}
			mListView = (ListView) findViewById(R.id.listView);
			adapter = new TextAdapter(mContext, this.items,
					R.drawable.choose_item_right,
					R.drawable.choose_eara_item_selector);
			adapter.setTextSize(14);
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

}
