/*
 * Backs a three-row language picker whose names are fixed per position. The row at selectPosition
 * shows a tinted check icon, and every other row hides it. A tap stores the tapped position, turns
 * it into a language index, redraws all rows so the check moves, and passes the index to the
 * LanguageSelect callback. Both selection fields start from the index given to the constructor.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.LanguageSelect;
import au.com.valtevio.today.utils.BaseUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 语言选择器RecyclerView适配器
 */

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called after each tap with the mapped language index.
     */
    private LanguageSelect languageSelect;


    /**
     * selectIndex is the value reported to languageSelect; selectPosition is the row that shows
     * the check icon.
     */
    private int selectIndex;
    private Context context;
    private  int selectPosition;

    public LanguageAdapter(Context context,int selectIndex, LanguageSelect languageSelect) {
        this.context = context;
        this.selectIndex =selectIndex;
        // Both start from the constructor argument, and selectPosition decides which row is
        // checked on the first bind.
        this.selectPosition =selectIndex;
        this.languageSelect = languageSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_language, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewHolder itemHolder = (RecyclerViewHolder)holder;
        // Only positions 0 to 2 occur, because getItemCount returns 3.
        switch (position){
            case 0:
                itemHolder.tvName.setText("简体中文");
                break;
            case 1:
                itemHolder.tvName.setText("繁體中文（香港 & 澳門）");
                break;
            case 2:
                itemHolder.tvName.setText("繁體中文（臺灣）");
                break;
        }

        // The check is tinted with a color resource; other rows set the icon to GONE, so a
        // recycled row drops a check it showed before.
        if (position == selectPosition){
            Drawable tintDrawable = BaseUtils.tintDrawable(ContextCompat.getDrawable(context,
                    R.drawable.life_publish_checkbox_selected),
                    ColorStateList.valueOf(ContextCompat.getColor(context,R.color.sydney_color)));
            itemHolder.ivSelect.setImageDrawable(tintDrawable);
            itemHolder.ivSelect.setVisibility(View.VISIBLE);
        }else {
            itemHolder.ivSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time, and it stays valid because the
                // three rows never move.
                selectPosition = position;
                selectIndex = position;
                // list positions 1 and 2 map to swapped language indexes
                if(selectPosition==1){
                    selectIndex = 2;
                }else if(selectPosition==2){
                    selectIndex = 1;
                }
                // The redraw runs before the callback, so the check has already moved when
                // onSelect is called.
                notifyDataSetChanged();
                // For example, tapping row 2 sets selectPosition to 2 and passes index 1; tapping
                // row 0 passes 0.
                languageSelect.onSelect(selectIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the cases in onBindViewHolder.
        return 3;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Fills tvName and ivSelect through LanguageAdapter$RecyclerViewHolder_ViewBinding,
            // which throws if either view is missing from the row layout.
            ButterKnife.bind(this,itemView);
        }
    }
}
