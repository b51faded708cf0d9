/*
 * Shows one cell for each breed tid in rows, named from a sort table that AppInfoUtil returns. A
 * tapped cell opens LifeListActivity filtered by the trade and that breed. The constructor parses
 * the table once. On every bind, getBreedName picks the trade's breed list through getBreedSortId
 * and searches it for the tid.
 */
package au.com.valtevio.today.vadapters.life.pet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.utils.AppInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide grid of a pet-list row (showtype 6004): rows holds breed tids of one pet_trade. Each cell
 * shows the breed's name from the sort table and opens the pet list filtered by that breed.
 */
public class PetGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<String> rows;
    private String pet_trade;
    private JSONObject sortJson;

    public PetGuideAdapter(Activity mContext, List<String> rows, String pet_trade) {
        this.mContext = mContext;
        // Null rows and pet_trade become empty values, so getItemCount and the string switch in
        // getBreedSortId never meet null.
        this.rows = rows != null ? rows : new ArrayList<String>();
        this.pet_trade = pet_trade == null ? "" : pet_trade;
        String sortInfo = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn36.app.example/config/appInfo/sortDtdata.json", mContext);
        try {
            sortJson = new JSONObject(sortInfo);
        } catch (Exception e) {
            // Without the table the tid itself is shown.
        }
    }

    /**
     * The breed table differs by trade, as in the pet detail: dogs and cats have their own tables,
     * fish and the other pets theirs.
     */
    private String getBreedSortId() {
        switch (pet_trade) {
            case "1550482522":
                return "1550476587";
            case "1550482512":
                return "1550478302";
            case "1550482532":
                return "1550478505";
            case "1550482542":
                return "1550478605";
            default:
                // An unlisted trade gets an empty id, which getBreedName treats as having no
                // table.
                return "";
        }
    }

    private String getBreedName(String tid) {
        String sortId = getBreedSortId();
        // A linear scan of the trade's array that stops at the first entry whose tid equals the
        // given one as a string.
        if (sortJson != null && !TextUtils.isEmpty(sortId)) {
            try {
                JSONArray array = sortJson.getJSONArray(sortId);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object.getString("tid").equals(tid)) {
                        return object.getString("name");
                    }
                }
            } catch (JSONException e) {
                // A missing array, or an entry without tid or name, ends the search, and the raw
                // tid is returned below.
                e.printStackTrace();
            }
        }
        return tid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_pet_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Kept final so the click listener sends the same id and name the cell shows.
        final String breedId = rows.get(position);
        final String breedName = getBreedName(breedId);
        ((ViewHolder) holder).name.setText(breedName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LifeListActivity.class);
                // The list screen gets this fixed tid and title together with this cell's trade
                // and breed filters.
                intent.putExtra("tid", 283);
                intent.putExtra("tname", "宠物交易");
                intent.putExtra("pet_trade", pet_trade);
                intent.putExtra("breed_id", breedId);
                intent.putExtra("breed_name", breedName);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell for each tid; a duplicate tid gives a duplicate cell.
        return rows.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
