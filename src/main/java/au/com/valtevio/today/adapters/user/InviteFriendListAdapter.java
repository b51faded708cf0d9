/*
 * Fills a RecyclerView with exactly 100 rows that use the invite-friend row layout, each showing a
 * fixed label followed by its position in the name field. No list of data is involved. The avatar
 * and content image views are looked up in the holder, but binding sets only the name, and both
 * private resource helpers return the default avatar whatever the position.
 */
package au.com.valtevio.today.adapters.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class InviteFriendListAdapter extends RecyclerView.Adapter<InviteFriendListAdapter.FeedHolder> {
    private static final String TAG = "FeedAdapter";


    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves adding the view to the RecyclerView.
        View view = inflater.inflate(R.layout.item_list_invite_frident_list1, parent, false);
        return new FeedHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, int position) {
        holder.mTvNickname.setText("Taeyeon " + position);
    }

    private int getAvatarResId(int position) {
        return R.drawable.default_avatar;
    }

    private int getContentResId(int position) {
        return R.drawable.default_avatar;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 100 and does not depend on any data.
        return 100;
    }

    public static class FeedHolder extends RecyclerView.ViewHolder {
        ImageView mIvAvatar;
        ImageView mIvContent;
        TextView mTvNickname;
        public FeedHolder(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mIvContent = itemView.findViewById(R.id.iv_content);
            mTvNickname = itemView.findViewById(R.id.tv_name);
        }
    }
}
