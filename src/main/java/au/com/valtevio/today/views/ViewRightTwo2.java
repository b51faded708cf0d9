/*
 * A two-level list picker: setItems stores the first-level labels and one list of VidJsonBean per
 * label, then init inflates the layout and binds the labels to the left list. Tapping a left row
 * shows the right list and rebuilds its adapter from that row's inner list, and createRightAdapter
 * records the row in prePostion. Tapping a right row passes that saved position, the bean's key
 * and its shown value to the listener, and records the value in showText. setItems has to run
 * before any list can be tapped.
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
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择距离的两级视图，二级的根据第一级的选择
 */

public class ViewRightTwo2 extends RelativeLayout implements ViewBaseAction {
    private static final String TAG = "ViewRightTwo2";
    private ListView leftListView, rightListView;
    private TextAdapter leftAdapter, rightAdapter;
    private Context mContext;
    private OnSelectListener mOnSelectListener;
    /**
     * Default first-level labels, used only until setItems replaces them.
     */
    private String[] itemsKey = new String[] { "是", "否" };
    private String mDistance;
    /**
     * Stays at this default until a second-level row is clicked while a listener is set.
     */
    private String showText = "item1";
    /**
     * Outer index matches left-list positions; each inner list fills the right list for that
     * position.
     */
    private List<List<VidJsonBean>> itemsVaule;

    public String getShowText() {
        return showText;
    }

    public List<List<VidJsonBean>> getItemsVaule() {
        return itemsVaule;
    }

    /**
     * The keys and values are not checked against each other, so a left position with no matching
     * inner list throws inside createRightAdapter, where it is only logged.
     */
    public void setItems(String[] itemsKey, List<List<VidJsonBean>> itemsValue) {
        this.itemsKey = itemsKey;
        this.itemsVaule = itemsValue;
        init();
    }

    public String[] getItems() {
        return itemsKey;
    }

    private Map<String, List<String>> rightKeys = new HashMap<String, List<String>>();
    private Map<String, List<String>> rightValues = new HashMap<String, List<String>>();
    private List<String> leftKeys = new ArrayList<String>();

    public ViewRightTwo2(Context context) {
        super(context);
        this.mContext = context;
    }

    public ViewRightTwo2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ViewRightTwo2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    /**
     * Stays -1 until the first left-row click.
     */
    private int prePostion = -1;

    private void createRightAdapter(final int position) {
        try {
            // Saved because the inner click handler's own position parameter shadows this one, and
            // it still needs the first-level group.
            prePostion = position;
            final ArrayList<String> secondList = new ArrayList<String>();
            // Shows each bean's value, while the click handler reports its key.
            for (int i = 0; i < itemsVaule.get(position).size(); i++) {
                secondList.add(itemsVaule.get(position).get(i).getValue());
            }
            rightAdapter = new TextAdapter(mContext, secondList, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
            rightAdapter.setTextSize(14);
            rightListView.setAdapter(rightAdapter);
            rightAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    try {
                        if (null != mOnSelectListener) {
                            // For left row 1 and right row 2, this sends getValue(1,
                            // itemsVaule.get(1).get(2).getKey(), that bean's getValue()).
                            String showVaule = itemsVaule.get(prePostion).get(position).getKey();
                            showText = secondList.get(position);//第二个item就是用在UI上展示内容 
                            mOnSelectListener.getValue(prePostion, showVaule, showText);
                        }
                    } catch (Exception e) {
                        LogUtils.logi(TAG, "onItemClick e", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG, "createRightAdapter e", e.getMessage());
        }
    }

    private void initRightMapItems() {

    }


    private void init() {
        try {
            // Inflating only when the lists are unbound lets a second setItems call rebind
            // adapters without adding a second copy of the layout.
            if (leftListView == null) {
                LayoutInflater.from(mContext).inflate(R.layout.view_distance2, this, true);
            }
            leftListView = (ListView) findViewById(R.id.left_listView);
            rightListView = (ListView) findViewById(R.id.right_listView);

            leftAdapter = new TextAdapter(mContext, itemsKey, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector);
            leftAdapter.setTextSize(14);
            leftListView.setAdapter(leftAdapter);


            final ArrayList<String> rightList = new ArrayList<String>();
            // Reads the first inner list, so an empty value list throws here, and the catch below
            // runs before the left click listener is attached.
            for (int i = 0; i < itemsVaule.get(0).size(); i++) {
                rightList.add(itemsVaule.get(0).get(i).getValue());
            }
            leftAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Made visible before the rebuild, so it stays visible even if building the
                    // adapter fails.
                    rightListView.setVisibility(View.VISIBLE);
                    createRightAdapter(position);
                }
            });
        } catch (Exception e) {
            LogUtils.logi(TAG, "init e", e.getMessage());
        }
    }

    /**
     * 选中第二级条目时回调：第一级位置、条目的key和展示文字
     */
    public interface OnSelectListener {

        public void getValue(int postion, String showStringKey, String showStringValue);

    }

    /**
     * Without a listener, second-level clicks do nothing and showText keeps its old value.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
