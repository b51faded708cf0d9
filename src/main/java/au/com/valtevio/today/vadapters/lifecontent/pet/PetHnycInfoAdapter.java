/*
 * Supplies a one-item block to a vlayout DelegateAdapter that shows the detail header for a single
 * pet listing held in a JSONObject. The constructor fetches a sort configuration through
 * AppInfoUtil and parses it into sortJson. onBindViewHolder reads listing fields through
 * getJsonValue, turns coded fields into display names through getSortValue, and nests a
 * PicListAdapter over the "photo" array. The area name comes from the shared static
 * MainActivity.lifeCityJson, so that must be filled before binding. JSONExceptions are printed,
 * not thrown, and leave the affected view as it was.
 */
package au.com.valtevio.today.vadapters.lifecontent.pet;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.lifecontent.market.PicListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetHnycInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    private JSONObject jsonObject;
    /**
     * Stays null if the configuration fails to parse; getSortValue then returns "" for every
     * lookup.
     */
    private JSONObject sortJson;

    public PetHnycInfoAdapter(Activity mContext, JSONObject jsonObject) {
        this.mContext = mContext;
        this.jsonObject = jsonObject;
        String sort = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.example/config/appInfo/sortDtdata.json", mContext);

        try {
            sortJson = new JSONObject(sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.lifecontent_pet_hnyc_head, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A fresh vertical layout manager is set on every bind, before the photo adapter is
        // attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        holder.photoList.setLayoutManager(layoutManager);
        try {
            // If "photo" is missing or not an array, the exception is caught and photoList keeps
            // whatever adapter it already had.
            PicListAdapter picListAdapter = new PicListAdapter(mContext, jsonObject.getJSONArray("photo"));
            holder.photoList.setAdapter(picListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.infoTitle.setText(getJsonValue("title"));
        // An empty price, a price containing "面议", or one that BaseUtils.isZeroPrice accepts all
        // show "面议". Only the remaining prices are put into the R.string.car_price template; for
        // example, "1200" is formatted into it.
        String price = getJsonValue("jiage") ;
        if(BaseUtils.isEmptyStr(price)){
            holder.marketPrice.setText("面议");
        }else{
            if(price.contains("面议")){
                holder.marketPrice.setText("面议");
            }else{
                if (BaseUtils.isZeroPrice(price)) {
                    holder.marketPrice.setText("面议");
                } else {
                    holder.marketPrice.setText(String.format(mContext.getResources().getString(R.string.car_price), price));
                }
            }
        }
        // The jy_xingzhi code is resolved in sort category "1499670938". If there is no match, the
        // result is "" and defaults to "个人". userType then shows open_year followed directly by
        // the name with no separator, for example "3" and "个人" give "3个人".
        String name = getSortValue("1499670938", getJsonValue("jy_xingzhi"));
        if (TextUtils.isEmpty(name))
            name = "个人";
        String year = getJsonValue("open_year");
        holder.userType.setText(year + name);
        // Styling depends on an exact match with "个人": amber text with the person background. Any
        // other name gets red text and the other background.
        if ("个人".equals(name)) {
            holder.userType.setTextColor(Color.parseColor("#FFB23C"));
            holder.userType.setBackgroundResource(R.drawable.market_user_person);
        } else {
            holder.userType.setTextColor(Color.parseColor("#E22A1E"));
            holder.userType.setBackgroundResource(R.drawable.market_user_busniss);
        }

        try {
            // domain_id picks a city object in lifeCityJson, and global_placa picks the area name
            // inside it. If either key is missing, the exception skips setText and tvSsqy keeps
            // its previous text.
            JSONObject domain = MainActivity.lifeCityJson.getJSONObject(getJsonValue("domain_id"));
            String areaName = domain.getString(getJsonValue("global_placa"));
            holder.tvSsqy.setText(areaName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String breed = getJsonValue("breed");
        // An unmatched or missing breed code shows as an empty string.
        holder.tvCwpz.setText(getSortValue("1550478505", breed));

        holder.qtbuchong.setText(getJsonValue("aboutme"));
        String totalcount = getJsonValue("totalcount");
        // tvTotal is touched only when totalcount is non-empty, so an empty value leaves the old
        // text. For example, "25" shows "25人看过" and "0" clears the view.
        if(!TextUtils.isEmpty(totalcount)){
            Integer totalcountInt = Integer.parseInt(totalcount);
            if(totalcountInt > 0){
                holder.tvTotal.setText(totalcountInt+"人看过");
            }else{
                holder.tvTotal.setText("");
            }

        }
        String changeTime = getJsonValue("changed");
        holder.tvUpdateDate.setText(BaseUtils.formatMillisTimeUpdate(changeTime));
    }


    /**
     * Returns "" when jsonObject is null or lacks the key, so callers can pass the result to
     * setText without null checks.
     */
    private String getJsonValue(String key) {
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Looks up the display name of the entry with the given tid in a sort category.
     */
    private String getSortValue(String sortId, String sortName) {
        // Scans the category array linearly and the first entry whose tid equals sortName wins. A
        // missing category, or an entry without tid or name, throws, which ends the scan and
        // returns "".
        if (!TextUtils.isEmpty(sortId) && (sortJson != null)) {
            try {
                JSONArray pingpaiList = sortJson.getJSONArray(sortId);
                int size = pingpaiList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = pingpaiList.getJSONObject(i);
                    if (obj.getString("tid").equals(sortName)) {
                        return obj.getString("name");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    @Override
    public int getItemCount() {
        // Always one item: the header for the single listing.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_title)
        TextView infoTitle;
        @BindView(R.id.market_price)
        TextView marketPrice;
        @BindView(R.id.user_type)
        TextView userType;
        @BindView(R.id.tv_cwpz)
        TextView tvCwpz;
        @BindView(R.id.tv_ssqy)
        TextView tvSsqy;
        @BindView(R.id.qtbuchong)
        TextView qtbuchong;
        @BindView(R.id.photo_list)
        RecyclerView photoList;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_update_date)
        TextView tvUpdateDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the ViewHolder_ViewBinding class. The returned
            // Unbinder is not kept, so unbind is never called from here.
            ButterKnife.bind(this, itemView);
        }
    }
}
