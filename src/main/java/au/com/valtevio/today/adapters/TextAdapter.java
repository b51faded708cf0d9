/*
 * Backs a single-choice text list. getView tags each row with its position, and one shared click
 * listener reads that tag to select the row and report it. selectedPos holds the highlighted row,
 * with -1 for none. setSelectedPosition redraws the list, while setSelectedPositionNoNotify only
 * records the choice. Text size and the two background drawables are set per adapter and applied
 * on every bind.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One-line text list of a filter drop-down (ViewLeft, ViewRight, ViewMore, ViewRightTwo...). The
 * selected row gets the selected background, the others the normal one; a tap selects the row and
 * tells the listener.
 */
public class TextAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private List<String> mListData;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectedPos = -1;
    /**
     * Applied in sp units, 15 unless setTextSize changes it.
     */
    private float textSize = 15;
    /**
     * Drawable resource ids for the selected and normal row backgrounds.
     */
    private int selectedDrawble;
    private int normalDrawbleId;
    private View.OnClickListener onClickListener;
    private OnItemClickListener mOnItemClickListener;

    public TextAdapter(Context context, List<String> listData, int sId, int nId) {
        // Resource 0 is passed because getView inflates its own layout. The list also goes to
        // ArrayAdapter, which supplies getCount from it.
        super(context, 0, listData);
        mContext = context;
        mListData = listData;
        selectedDrawble = sId;
        normalDrawbleId = nId;
        init();
    }

    public TextAdapter(Context context, String[] arrayData, int sId, int nId) {
        // The copy into an ArrayList keeps ArrayAdapter's add and remove from throwing, as they
        // would on the fixed-size list from Arrays.asList.
        this(context, new ArrayList<>(Arrays.asList(arrayData)), sId, nId);
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the row position set in getView. The listener then receives that same
                // position.
                selectedPos = (Integer) view.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    /**
     * Selects a row and redraws the list.
     */
    public void setSelectedPosition(int pos) {
        // An out-of-range position changes nothing and keeps the old selection. With three rows,
        // pos 5 is ignored.
        if (mListData != null && pos >= 0 && pos < mListData.size()) {
            selectedPos = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Selects a row without redrawing, for use before the list is shown.
     */
    public void setSelectedPositionNoNotify(int pos) {
        if (mListData != null && pos >= 0 && pos < mListData.size()) {
            selectedPos = pos;
        }
    }

    /**
     * Clears the selection.
     */
    public void setUnSelected() {
        // -1 equals no position, so every row draws as normal on the next pass.
        selectedPos = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPos;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float tSize) {
        textSize = tSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_choose_text, parent, false);
        } else {
            view = (TextView) convertView;
        }
        // The tag is reset on every bind because a recycled view may now show another position.
        view.setTag(position);
        view.setText(mListData.get(position));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Both branches set the background and the color, since a recycled view may still carry
        // the other state.
        if (position == selectedPos) {
            view.setBackgroundResource(selectedDrawble);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.news_choose_text_selected));
        } else {
            view.setBackgroundResource(normalDrawbleId);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.news_choose_text_normal));
        }
        // The same listener instance serves every row; only the tag tells the rows apart.
        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
