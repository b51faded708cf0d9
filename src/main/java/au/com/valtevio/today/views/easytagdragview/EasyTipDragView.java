/*
 * Keeps two ChannelItem lists: mDragItems, shown by a DragAdapter grid, and mAddItems, shown by an
 * OtherAdapter grid. Taps move items between the lists, and a long press followed by a drag
 * reorders the first one. The grid handlers index these lists by grid position, so the lists must
 * stay in step with what the adapters show. mEditing controls whether removals are allowed and
 * sets the button text; mDragPosition tracks the item being dragged. After each move or finished
 * drag, notifyChange sends a copy of mDragItems to the callback; setDragData and setAddData send
 * nothing.
 */
package au.com.valtevio.today.views.easytagdragview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.valtevio.today.beans.life.ChannelItem;
import au.com.valtevio.today.views.DragAdapter;
import au.com.valtevio.today.views.MyGridView;
import au.com.valtevio.today.views.OtherAdapter;
import au.com.valtevio.today.views.easytagdragview.bean.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor: the user's channels (drag data) above the recommended ones (add data). A tap on
 * a recommended channel adds it to the user's list. In edit mode (the 编辑 button, or a long
 * press) a tap on one of the user's channels moves it back to the recommended list and a long
 * press drags it to a new place. Fixed channels (isFixed "1") stay put. Every change is reported
 * with the user's list in its new order. Lives in ChannelActivity, which DragAdapter requires.
 */
public class EasyTipDragView extends ScrollView {

    public interface OnDataChangeResultCallback {
        void onDataChangeResult(ArrayList<Tip> tips);
    }

    /** The user's channels as last reported through the callback (set by the screen). */
    public ArrayList<Tip> dragLists;

    /**
     * Both lists are handed to the adapters at construction and indexed by the grid listeners.
     * They are final and are only refilled in place.
     */
    private final List<ChannelItem> mDragItems = new ArrayList<>();
    private final List<ChannelItem> mAddItems = new ArrayList<>();
    private DragAdapter mDragAdapter;
    private OtherAdapter mAddAdapter;
    private MyGridView mDragGrid;
    private MyGridView mAddGrid;
    private TextView mEditButton;
    private OnDataChangeResultCallback mCallback;
    private boolean mOpen;
    private boolean mEditing;
    /**
     * Grid position of the item being dragged, or INVALID_POSITION when no drag is active.
     */
    private int mDragPosition = AdapterView.INVALID_POSITION;

    public EasyTipDragView(Context context) {
        super(context);
        init();
    }

    public EasyTipDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Stays hidden until open() is called.
        setVisibility(GONE);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView myTitle = title("我的频道");
        header.addView(myTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mEditButton = title("编辑");
        mEditButton.setTextColor(Color.parseColor("#FF5E5C"));
        mEditButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!mEditing);
            }
        });
        header.addView(mEditButton);
        content.addView(header);

        mDragGrid = grid();
        content.addView(mDragGrid);
        TextView addTitle = title("推荐频道（点击添加）");
        addTitle.setPadding(0, pad, 0, 0);
        content.addView(addTitle);
        mAddGrid = grid();
        content.addView(mAddGrid);

        mDragAdapter = new DragAdapter(getContext(), mDragItems);
        mDragAdapter.setShowDropItem(true);
        mDragGrid.setAdapter(mDragAdapter);
        mAddAdapter = new OtherAdapter(getContext(), mAddItems);
        mAddGrid.setAdapter(mAddAdapter);

        mAddGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from mAddItems before the adapter's setRemove and remove
                // calls, so this reference stays valid whatever those calls do to the list.
                ChannelItem item = mAddItems.get(position);
                mAddAdapter.setRemove(position);
                mAddAdapter.remove();
                mDragAdapter.addItem(item);
                notifyChange();
            }
        });
        mDragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelItem item = mDragItems.get(position);
                // Outside edit mode, taps on the user's channels do nothing; fixed channels never
                // move to the recommended list.
                if (!mEditing || isFixed(item)) {
                    return;
                }
                mDragAdapter.setRemove(position);
                mDragAdapter.remove();
                mAddAdapter.addItem(item);
                notifyChange();
            }
        });
        mDragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so a fixed channel starts no
                // drag.
                if (isFixed(mDragItems.get(position))) {
                    return false;
                }
                setEditing(true);
                mDragPosition = position;
                // Sets the disallow-intercept flag on this ScrollView and its ancestors so the
                // following moves reach the grid as a drag and are not taken as a scroll.
                // ACTION_UP or ACTION_CANCEL below clears it.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
        mDragGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no active drag, the grid handles the touch as usual; this is how taps and
                // long presses arrive.
                if (mDragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the grid, which is what
                        // pointToPosition expects. Gaps between cells give INVALID_POSITION and
                        // are ignored.
                        int target = mDragGrid.pointToPosition((int) event.getX(), (int) event.getY());
                        if (target != AdapterView.INVALID_POSITION && target != mDragPosition
                                && !isFixed(mDragItems.get(target))) {
                            // Example: dragging from position 2 over position 4 calls exchange(2,
                            // 4), and the drag then continues from 4, so further moves are
                            // measured from the item's new place.
                            mDragAdapter.exchange(mDragPosition, target);
                            mDragPosition = target;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Consuming UP keeps it away from the grid's own touch handling. The new
                        // order is reported once, when the drag ends, not after each exchange.
                        mDragPosition = AdapterView.INVALID_POSITION;
                        requestDisallowInterceptTouchEvent(false);
                        notifyChange();
                        return true;
                    default:
                        // Other actions, including DOWN, fall through to the grid.
                        return false;
                }
            }
        });
    }

    private TextView title(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private MyGridView grid() {
        MyGridView grid = new MyGridView(getContext());
        // Four columns with 8 dp spacing, truncated to whole pixels.
        grid.setNumColumns(4);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        return grid;
    }

    private static boolean isFixed(ChannelItem item) {
        // Only the string "1" counts as fixed; a null flag means not fixed.
        return "1".equals(item.getIsFixed());
    }

    private void setEditing(boolean editing) {
        mEditing = editing;
        mEditButton.setText(editing ? "完成" : "编辑");
    }

    private void notifyChange() {
        if (mCallback != null) {
            // A new list is sent, so the callback's copy does not change with later edits here.
            mCallback.onDataChangeResult(new ArrayList<Tip>(mDragItems));
        }
    }

    /** The user's channels, in order. */
    public void setDragData(List<Tip> tips) {
        mDragItems.clear();
        for (Tip tip : tips) {
            // Every tip must be a ChannelItem, or this cast throws ClassCastException.
            mDragItems.add((ChannelItem) tip);
        }
        mDragAdapter.notifyDataSetChanged();
    }

    /** The channels offered for adding. */
    public void setAddData(List<Tip> tips) {
        mAddItems.clear();
        for (Tip tip : tips) {
            mAddItems.add((ChannelItem) tip);
        }
        mAddAdapter.notifyDataSetChanged();
    }

    public void setDataResultCallback(OnDataChangeResultCallback callback) {
        mCallback = callback;
    }

    public void open() {
        mOpen = true;
        setVisibility(VISIBLE);
    }

    public void close() {
        mOpen = false;
        // Leaves edit mode so the view reopens in normal mode.
        setEditing(false);
        setVisibility(GONE);
    }

    public boolean isOpen() {
        // Reflects only open() and close(), not visibility changes made elsewhere.
        return mOpen;
    }

    /**
     * Back key: leaves edit mode and returns true; otherwise closes the view and returns false so
     * the screen can finish.
     */
    public boolean onKeyBackDown() {
        if (mEditing) {
            setEditing(false);
            return true;
        }
        close();
        return false;
    }
}
