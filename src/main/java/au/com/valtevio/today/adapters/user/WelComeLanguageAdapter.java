/*
 * Lists the three language choices of the first-run screen in a RecyclerView and reports a tapped
 * row through the LanguageSelect callback. The row text comes from NAMES and the reported value
 * from INDEXES at the same position, so the two arrays work as parallel tables.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.LanguageSelect;

/**
 * First-run language list: three rows; the language index reported for a row follows
 * LanguageAdapter (row 1 Hong Kong & Macau reports 2, row 2 Taiwan reports 1).
 */
public class WelComeLanguageAdapter extends RecyclerView.Adapter<WelComeLanguageAdapter.LanguageHolder> {

    private static final String[] NAMES = {"简体中文", "繁體中文（香港 & 澳門）", "繁體中文（臺灣）"};
    /**
     * Must keep the length of NAMES. getItemCount uses NAMES.length, and a click indexes INDEXES
     * with the same position. Example: tapping position 1 reports INDEXES[1] = 2, not 1.
     */
    private static final int[] INDEXES = {0, 2, 1};

    private Context context;
    private LanguageSelect languageSelect;

    public WelComeLanguageAdapter(Context context, LanguageSelect languageSelect) {
        this.context = context;
        this.languageSelect = languageSelect;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(context).inflate(R.layout.item_welcome_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, int position) {
        // Only the label changes per row; the value reported on a tap is looked up separately from
        // INDEXES.
        holder.tvName.setText(NAMES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time. The callback receives the
                // language index, not the row position.
                languageSelect.onSelect(INDEXES[holder.getAdapterPosition()]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }

    static class LanguageHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        LanguageHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_language_name);
        }
    }
}
