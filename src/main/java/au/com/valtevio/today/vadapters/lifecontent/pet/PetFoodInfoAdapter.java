/*
 * Fills one pet-listing header from a JSON record, as a single block of a vlayout DelegateAdapter
 * list. The constructor loads a category table through AppInfoUtil. onBindViewHolder reads record
 * fields with getJsonValue, turns coded values into names with getSortValue against that table,
 * and writes them into views that ButterKnife binds from lifecontent_pet_hnyc_head. Photos go to a
 * nested PicListAdapter list, and the region name comes from the shared MainActivity.lifeCityJson.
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

public class PetFoodInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private JSONObject jsonObject;
    private Activity mContext;
    /**
     * Category table keyed by id strings, each key holding an array of tid/name entries. It stays
     * null if parsing fails, and then every getSortValue call returns "".
     */
    private JSONObject sortJson;

    public PetFoodInfoAdapter(Activity mContext, JSONObject jsonObject) {
        this.mContext = mContext;
        this.jsonObject = jsonObject;
        String sortUrl="http://cdn.appconfig.example/config/appInfo/sortDtdata.json";
        String appInfo= AppInfoUtil.getInfoInstance().getAppinfo(sortUrl,mContext);
        try {
            sortJson=new JSONObject(appInfo);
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.lifecontent_pet_hnyc_head, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // A new vertical manager and PicListAdapter are set on every bind. If the record has no
        // "photo" array, the JSONException is caught and no new adapter is set.
        LinearLayoutManager infoManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewHolder.photoList.setLayoutManager(infoManager);
        try {
            JSONArray photoList = jsonObject.getJSONArray("photo");
            PicListAdapter picListAdapter = new PicListAdapter(mContext, photoList);
            viewHolder.photoList.setAdapter(picListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        viewHolder.infoTitle.setText(getJsonValue("title"));
        String jiage = getJsonValue("jiage");
        // "面议" replaces the number in three cases: an empty value, a value already containing
        // "面议", or one BaseUtils.isZeroPrice accepts. Any other value is formatted into the
        // car_price string resource.
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.marketPrice.setText("面议");
        } else {
            if (jiage.contains("面议")) {
                viewHolder.marketPrice.setText("面议");
            } else {
                if (BaseUtils.isZeroPrice(jiage)) {
                    viewHolder.marketPrice.setText("面议");
                } else {
                    viewHolder.marketPrice.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
                }
            }
        }
        String type = getJsonValue("jy_xingzhi");
        // The jy_xingzhi code is mapped through table "1499670938". An unmatched code gives "",
        // which falls back to "个人". Only "个人" gets orange text on the person background; every
        // other name gets red on the business background.
        String typesql = getSortValue("1499670938",type);
        if(TextUtils.isEmpty(typesql)){
            typesql = "个人";
        }

        viewHolder.userType.setText(getJsonValue("open_year")+typesql);
        if("个人".equals(typesql)){
            viewHolder.userType.setTextColor(Color.parseColor("#FFB23C"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_person);
        }else{
            viewHolder.userType.setTextColor(Color.parseColor("#E22A1E"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_busniss);
        }

        try {
            // Two-step lookup: the domain_id value picks a city object, then the global_placa
            // value picks the region name inside it. A missing key is caught, and tvSsqy keeps its
            // previous text.
            JSONObject cityInfo = MainActivity.lifeCityJson.getJSONObject(getJsonValue("domain_id"));
            String domain = cityInfo.getString(getJsonValue("global_placa"));
            viewHolder.tvSsqy.setText(domain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cwpz = getJsonValue("breed");
        cwpz = getSortValue("1550478605",cwpz);
        viewHolder.tvCwpz.setText(cwpz);

        viewHolder.qtbuchong.setText(getJsonValue("aboutme"));

        String totalcount = getJsonValue("totalcount");
        // An empty totalcount leaves tvTotal untouched. A parse failure leaves total at 0. For
        // example, "15" shows "15人看过", while "0" or "abc" clears the text.
        if(!TextUtils.isEmpty(totalcount)){
            Integer total = 0;
            try {
                total = Integer.parseInt(totalcount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(total > 0){
                viewHolder.tvTotal.setText(total+"人看过");
            }else{
                viewHolder.tvTotal.setText("");
            }
        }
        String changed = getJsonValue("changed");
        viewHolder.tvUpdateDate.setText(BaseUtils.formatMillisTimeUpdate(changed));

    }

    /**
     * Returns "" when there is no record, the key is absent, or getString throws. Callers
     * therefore get text rather than an exception for missing fields.
     */
    private String getJsonValue(String key) {
        if (jsonObject == null || !jsonObject.has(key)) {
            return "";
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the "name" of the first entry under sqlId whose "tid" equals type. For
     * [{"tid":"1","name":"A"},{"tid":"2","name":"B"}] and type "2", the loop stops at index 1 and
     * returns "B". It returns "" when there is no match, no table, an absent sqlId key, or a
     * malformed entry.
     */
    private String getSortValue(String sqlId , String type) {
        String sortName = "";
        if(!TextUtils.isEmpty(sqlId) && sortJson != null){
            try {
                JSONArray sqlTypeJson = sortJson.getJSONArray(sqlId);
                int sqlArrLength = sqlTypeJson.length();
                for (int i=0; i < sqlArrLength; i++){
                    JSONObject jsonObject = sqlTypeJson.getJSONObject(i);
                    if(jsonObject.getString("tid").equals(type)){
                        sortName =  jsonObject.getString("name") ;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sortName;
    }

    @Override
    public int getItemCount() {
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
            ButterKnife.bind(this, itemView);
        }
    }
}
