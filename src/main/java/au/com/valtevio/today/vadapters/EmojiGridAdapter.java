/*
 * Fills an emoji picker grid with one cell per emoji string plus a trailing delete cell. Taps go
 * to the FaceInput given at construction: an emoji cell inserts its text, and the delete cell
 * calls delete.
 */
package au.com.valtevio.today.vadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.FaceInput;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class EmojiGridAdapter extends RecyclerView.Adapter<EmojiGridAdapter.ViewHolder> {

    private Context mContext;
    private List<String> emojis;
    private FaceInput input;

    public EmojiGridAdapter(Context mContext, List<String> emojis, FaceInput input) {
        this.mContext = mContext;
        this.emojis = emojis;
        this.input = input;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_emoji_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Positions at or past the list size are the delete cell. With 20 emojis there are 21
        // cells, and position 20 shows the delete icon with empty text.
        if (position >= emojis.size()) {
            //删除
            holder.tvEmoji.setText("");
            holder.tvEmoji.setBackgroundResource(R.drawable.imoji_del);

        } else {
            //表情

            holder.tvEmoji.setBackgroundResource(0);
            // Clearing the background just before this keeps a holder reused from the delete cell
            // from still showing the delete icon behind the emoji.
            holder.tvEmoji.setText(emojis.get(position));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the bind-time test on the captured position to choose between deleting
                // and inserting that emoji.
                if (position >= emojis.size()) {
                    //删除
                    input.delete();
                } else {
                    input.insertEmoji(emojis.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size() + 1;//表情个数+删除按钮
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_emoji)
        TextView tvEmoji;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
