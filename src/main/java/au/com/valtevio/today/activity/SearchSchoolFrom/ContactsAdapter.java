/*
 * Backs a selectable name list in a RecyclerView and supplies sticky letter headers for it.
 * onBindViewHolder shows each name with a tick for checked entries, and clicks on the text go to
 * an OnItemStateListener. Headers are keyed by each name's upper-cased first character, and names
 * starting with '#' form a group titled by hotTitle. The list must be set, through the constructor
 * or setNamelist, before the adapter is used, because every method reads it directly.
 */
package au.com.valtevio.today.activity.SearchSchoolFrom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.List;

/**
 * 联系人列表 adapter
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> implements StickyHeaderAdapter<ContactsAdapter.HeaderHolder> {
    private LayoutInflater mInflater;
    /**
     * Public and assigned directly by callers; while it is null, clicks on items are ignored.
     */
    public OnItemStateListener mListener;
    /**
     * Stored by reference, not copied; each name must be non-empty, since substring(0, 1) on an
     * empty name throws.
     */
    private List<ContactsBean> namelist;
    /**
     * lastChar and DisplayIndex carry state from one getHeaderId call to the next; the header id
     * does not depend on them. A lastChar of 0 means no item has been seen yet.
     */
    private char lastChar = 0;
    private int DisplayIndex = 0;
    /**
     * Title for the '#' group header; null or empty falls back to the built-in default title.
     */
    private String hotTitle;

    public ContactsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public ContactsAdapter(Context context, List<ContactsBean> temp) {
        this.mInflater = LayoutInflater.from(context);
        this.namelist = temp;
    }

    public void setHotTitle(String hotTitle) {
        this.hotTitle = hotTitle;
    }

    public void setNamelist(List<ContactsBean> temp) {
        this.namelist = temp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = mInflater.inflate(R.layout.item_contacts_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        // A leading '#' marks an entry of the special group, and only the displayed text loses it,
        // e.g. "#Foo" is shown as "Foo".
        String catalog = namelist.get(i).name.substring(0, 1).toUpperCase();
        viewholder.item.setText(catalog.equals("#") ? namelist.get(i).name.substring(1) : namelist.get(i).name);
        if (namelist.get(i).check) {
            viewholder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders keep their old visibility, so the tick must be hidden explicitly
            // for unchecked entries.
            viewholder.ivCheck.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return namelist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item;
        public ImageView ivCheck;

        public ViewHolder(View itemview) {
            super(itemview);
            item = (TextView) itemview.findViewById(R.id.text_item);
            ivCheck = (ImageView) itemview.findViewById(R.id.iv_check);
            // Only the text view listens for clicks, so taps elsewhere in the row do nothing.
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is still
                // waiting for layout, so the listener may receive -1.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the upper-cased initial itself, so one letter group keeps one id
        // whatever order the calls come in, e.g. A, A, B gives 'A', 'A', 'B'.
        char firstChar = namelist.get(i).name.substring(0, 1).toUpperCase().charAt(0);
        /*
         * 对第一条数据特殊处理
         */
        if (lastChar == 0) {
            lastChar = firstChar;
            return firstChar;
        } else {
            if (lastChar == firstChar) {
                return firstChar;
            } else {
                lastChar = firstChar;
                DisplayIndex++;
                return firstChar;
            }

        }
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {

        View view = mInflater.inflate(R.layout.item_contacts_head, viewGroup, false);

        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int i) {
        String catalog = namelist.get(i).name.substring(0, 1).toUpperCase();
        // Uses the same first-character rule as getHeaderId, so a header's text always matches its
        // group: a letter shows itself, and '#' shows the group title.
        viewholder.header.setText(catalog.equals("#") ? (TextUtils.isEmpty(hotTitle) ? "热门学校" : hotTitle) : catalog);

    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemview) {
            super(itemview);
            // The header layout's root view must itself be a TextView, because it is cast
            // directly.
            header = (TextView) itemview;
        }
    }

    /**
     * Scans the list in order and returns the first index whose upper-cased initial equals
     * section, or -1 if none does. For example, with Apple, banana and Berry, 'B' gives 1. Only
     * the list side is upper-cased, so a lower-case section never matches a letter.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = (namelist.get(i).name.substring(0, 1)).toUpperCase();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Receives the view that was tapped and its adapter position.
     */
    public interface OnItemStateListener {
        void onItemClick(View v, int position);
    }
}
