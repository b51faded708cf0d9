/*
 * Adapter for a number-pad grid. It inflates or reuses a cell and picks its label and background
 * by position: fixed positions for the blank and backspace cells, the map's "name" for every other
 * key.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keys of the number pad: twelve cells, each map's "name" is the key's label. Cell 9 is blank and
 * cell 11 is the backspace key.
 */
public class KeyBoardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Map<String, String>> valueList;

    public KeyBoardAdapter(Context context, ArrayList<Map<String, String>> valueList) {
        this.context = context;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        // The count comes from the list, but cells 9 and 11 are special only when the list reaches
        // that far.
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without a holder; the label view is looked up again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_keyboard, parent, false);
        }
        TextView btnKey = convertView.findViewById(R.id.btn_keys);
        // Cell 11 shows the delete string whatever its map holds, on the function-key background.
        if (position == 11) {
            btnKey.setText(R.string.user_keyboard_delete);
            convertView.setBackgroundResource(R.color.user_keyboard_fn_bg);
        } else if (position == 9) {
            btnKey.setText("");
            convertView.setBackgroundResource(R.color.user_keyboard_fn_bg);
        } else {
            btnKey.setText(valueList.get(position).get("name"));
            // The background is set for ordinary keys too, because a recycled cell may have been
            // cell 9 or 11 and still carry the function background.
            convertView.setBackgroundResource(R.drawable.user_keyboard_key_bg);
        }
        return convertView;
    }
}
