/*
 * Builds the single header item of a vlayout DelegateAdapter list for one pet listing held in a
 * JSONObject. The constructor loads a category table (sortJson) that maps a category id and a
 * stored tid to a display name. onBindViewHolder fills the texts and the nested photo and
 * attribute lists, and shows or hides sections depending on pet_trade and on which listing fields
 * are present. getJsonValue and getJsonListValue read the listing and return "" or null when a key
 * is missing or unreadable. getSortValue turns tids into names, and getTidList combines both into
 * label and value rows.
 */
package au.com.valtevio.today.vadapters.lifecontent.pet;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.lifecontent.HeadInfoAdapter;
import au.com.valtevio.today.vadapters.lifecontent.market.PicListAdapter;
import au.com.valtevio.today.views.autolable.AutoLabelUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private JSONObject jsonObject;
    /**
     * Stays null if the fetched config text does not parse; getSortValue then returns "" for every
     * lookup, so category-derived texts fall back to defaults or are left out.
     */
    private JSONObject sortJson;
    /**
     * Selects which sections are shown and which category ids getTidList uses.
     */
    private String pet_trade;

    public PetInfoAdapter(Activity context, JSONObject jsonObject, String pet_trade) {
        this.mContext = context;
        this.jsonObject = jsonObject;
        // The returned text is parsed just below; a parse failure is only logged and leaves
        // sortJson null.
        String sortInfo = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn36.app.example/config/appInfo/sortDtdata.json", mContext);
        this.pet_trade = pet_trade;
        try {
            sortJson = new JSONObject(sortInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One LinearLayoutHelper lays out this adapter's single item as a full-width row in the
        // combined list.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent;
        // the parent still supplies layout params.
        View inflate = LayoutInflater.from(mContext.getApplicationContext())
                .inflate(R.layout.lifecontent_pet_head, parent, false);
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each bind creates a new layout manager and adapter for both nested lists, replacing
        // whatever the holder had before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewHolder.photoList.setLayoutManager(layoutManager);
        try {
            // getJSONArray throws if "photo" is missing or not an array; the exception is logged
            // and the photo list keeps its previous adapter, or none.
            PicListAdapter picAdapter = new PicListAdapter(mContext, jsonObject.getJSONArray("photo"));
            viewHolder.photoList.setAdapter(picAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing title yields "" from getJsonValue, so the text is cleared rather than set to
        // null.
        viewHolder.infoTitle.setText(getJsonValue("title"));

        // "面议" is shown for an empty price, text containing "面议", or a numeric zero such as
        // "0.00". A value like "1200" goes through R.string.car_price, and so does text that is
        // not a number.
        String jiage = getJsonValue("jiage");
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.marketPrice.setText("面议");
        } else if (jiage.contains("面议")) {
            viewHolder.marketPrice.setText("面议");
        } else {
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.marketPrice.setText("面议");
            } else {
                viewHolder.marketPrice.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
            }
        }

        // An empty name (no table, missing jy_xingzhi or unknown tid) defaults to "个人", which also
        // picks the orange style below.
        String userTypeName = getSortValue("1499670938", getJsonValue("jy_xingzhi"));
        if (TextUtils.isEmpty(userTypeName)) {
            userTypeName = "个人";
        }
        // open_year is prepended with no separator; for example "3" and "个人" give "3个人".
        viewHolder.userType.setText(getJsonValue("open_year") + userTypeName);
        if ("个人".equals(userTypeName)) {
            viewHolder.userType.setTextColor(Color.parseColor("#FFB23C"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_person);
        } else {
            // Any name other than "个人" gets the red text colour and the business background.
            viewHolder.userType.setTextColor(Color.parseColor("#E22A1E"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_busniss);
        }

        try {
            // Looks up domain_id and then global_placa in MainActivity.lifeCityJson; if either key
            // is missing, the exception is logged and tvSsqy keeps its earlier text.
            String cityName = MainActivity.lifeCityJson.getJSONObject(getJsonValue("domain_id")).getString(getJsonValue("global_placa"));
            viewHolder.tvSsqy.setText(cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(pet_trade) && (pet_trade.equals("1550482522") || pet_trade.equals("1550482512"))) {//这两类要显示【推广服务】信息
            // Labels are cleared first so a rebind does not add to the old ones. Tids from
            // render_service are looked up in category "1550478102", and tids with no name are
            // skipped.
            viewHolder.labelView.clear();
            List<String> render_service = getJsonListValue("render_service");
            if (render_service != null) {
                for (String tid : render_service) {
                    String sortValue = getSortValue("1550478102", tid);
                    if (!TextUtils.isEmpty(sortValue)) {
                        viewHolder.labelView.addLabel(sortValue + " ");
                    }
                }
            }
        } else {
            viewHolder.layoutTgfw.setVisibility(View.GONE);
        }

        List<LifeTidBean> list = getTidList();
        // Two vertical columns for the attribute rows built by getTidList.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.infoList.setLayoutManager(manager);
        HeadInfoAdapter infoAdapter = new HeadInfoAdapter(mContext, list);
        viewHolder.infoList.setAdapter(infoAdapter);

        String chip_no = getJsonValue("chip_no");
        // Visibility is set explicitly both ways on every bind. The row appears only for the two
        // trades and only when chip_no is non-empty.
        if ((pet_trade.equals("1550482522") || pet_trade.equals("1550482512")) && !TextUtils.isEmpty(chip_no)) {
            //这两类要显示【芯片编码】信息
            viewHolder.layoutChipcoding.setVisibility(View.VISIBLE);
            viewHolder.tvChipcoding.setText(chip_no);
        } else {
            viewHolder.layoutChipcoding.setVisibility(View.GONE);
        }

        String source_no = getJsonValue("source_no");
        // Same rule as the chip row: shown only for these two trades with a non-empty source_no.
        if ((pet_trade.equals("1550482522") || pet_trade.equals("1550482512")) && !TextUtils.isEmpty(source_no)) {
            viewHolder.layoutSourceNo.setVisibility(View.VISIBLE);
            viewHolder.tvSourceNo.setText(source_no);
        } else {
            viewHolder.layoutSourceNo.setVisibility(View.GONE);
        }

        String aboutme = getJsonValue("aboutme");
        // An empty aboutme hides the whole section; otherwise the text is set.
        if (TextUtils.isEmpty(aboutme)) {
            viewHolder.layoutQtbc.setVisibility(View.GONE);
        } else {
            viewHolder.qtbuchong.setText(aboutme);
        }

        String totalcount = getJsonValue("totalcount");
        if (!TextUtils.isEmpty(totalcount)) {
            // For example, "15" shows "15人看过", while "0" or a negative count clears the text. An
            // empty totalcount leaves tvTotal unchanged.
            Integer viewCount = Integer.parseInt(totalcount);
            if (viewCount > 0) {
                viewHolder.tvTotal.setText(viewCount + "人看过");
            } else {
                viewHolder.tvTotal.setText("");
            }
        }

        String changed = getJsonValue("changed");
        // The raw string is passed on as read, and is "" when changed is missing.
        viewHolder.tvUpdateDate.setText(BaseUtils.formatMillisTimeUpdate(changed));
    }

    /**
     * Produces label and value rows for the attribute grid. A row is added only when its category
     * lookup returns a non-empty name, so the list may be empty, and a trade matching no case
     * yields an empty list.
     */
    private List<LifeTidBean> getTidList() {
        List<LifeTidBean> list = new ArrayList<>();
        switch (pet_trade) {
            case "1550482522":
            case "1550482512":
                //这两类的品种分类id不同
                String sortId = "1550478302";
                if (pet_trade.equals("1550482522")) {
                    sortId = "1550476587";
                }
                String speciesname = getSortValue(sortId, getJsonValue("breed"));
                if (!TextUtils.isEmpty(speciesname)) {
                    list.add(new LifeTidBean("品种", speciesname));
                }

                // The remaining five attributes use the same category ids for both trades, and
                // they appear in this fixed order.
                String sex = getSortValue("1550478202", getJsonValue("pet_sex"));
                if (!TextUtils.isEmpty(sex)) {
                    list.add(new LifeTidBean("性别", sex));
                }
                String brand = getSortValue("1550477477", getJsonValue("studbook"));
                if (!TextUtils.isEmpty(brand)) {
                    list.add(new LifeTidBean("血统证明", brand));
                }
                String vaccine_dup = getSortValue("1550477576", getJsonValue("vaccine"));
                if (!TextUtils.isEmpty(vaccine_dup)) {
                    list.add(new LifeTidBean("疫苗情况", vaccine_dup));
                }
                String expel_worms = getSortValue("1550477675", getJsonValue("expelling_worm"));
                if (!TextUtils.isEmpty(expel_worms)) {
                    list.add(new LifeTidBean("驱虫", expel_worms));
                }
                String gelding = getSortValue("1550477774", getJsonValue("sterilization"));
                if (!TextUtils.isEmpty(gelding)) {
                    list.add(new LifeTidBean("绝育", gelding));
                }
                break;
            case "1550482532":
                // This trade has only a breed row, read from its own category.
                String fish_species = getSortValue("1550478505", getJsonValue("breed"));
                if (!TextUtils.isEmpty(fish_species)) {
                    list.add(new LifeTidBean("品种", fish_species));
                }
                break;
            case "1550482542":
                String fish_species2 = getSortValue("1550478605", getJsonValue("breed"));
                if (!TextUtils.isEmpty(fish_species2)) {
                    list.add(new LifeTidBean("品种", fish_species2));
                }
                break;
            case "6366":
                // Reads pet_supplies rather than breed. It uses category "1550478605", the same
                // one the trade above uses, and labels the row 类别.
                String pet_supplies = getSortValue("1550478605", getJsonValue("pet_supplies"));
                if (!TextUtils.isEmpty(pet_supplies)) {
                    list.add(new LifeTidBean("类别", pet_supplies));
                }
                break;
        }
        return list;
    }

    /**
     * Returns the array's elements as strings. It returns null when there is no listing, the key
     * is absent, the value is not an array or the array is empty, so callers must check for null.
     * A read error is logged and also gives null.
     */
    private List<String> getJsonListValue(String key) {
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray(key);
                    if (jsonArray.length() > 0) {
                        List<String> list = new ArrayList<>();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            list.add(jsonArray.getString(i));
                        }
                        return list;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns "" instead of null when the listing is null, the key is absent or the value cannot
     * be read, so callers can use the result directly.
     */
    private String getJsonValue(String key) {
        String value = "";
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    value = jsonObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * sortJson maps a category id to an array of objects with tid and name. The scan returns the
     * name of the first entry whose tid equals the given tid, for example the entry with tid "1"
     * in category "1550478202". It gives "" for an empty id, a missing table or category, no
     * match, or an entry without these keys.
     */
    private String getSortValue(String id, String tid) {
        String value = "";
        if (TextUtils.isEmpty(id) || sortJson == null) {
            return value;
        }
        try {
            JSONArray typeJson = sortJson.getJSONArray(id);
            int typeCount = typeJson.length();
            for (int i = 0; i < typeCount; i++) {
                JSONObject object = typeJson.getJSONObject(i);
                if (object.getString("tid").equals(tid)) {
                    value = object.getString("name");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public int getItemCount() {
        // The header is always one item, so onBindViewHolder never reads position.
        return 1;
    }

    /**
     * Its annotated fields are filled by ButterKnife.bind through the generated ViewBinding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_title)
        TextView infoTitle;
        @BindView(R.id.market_price)
        TextView marketPrice;
        @BindView(R.id.user_type)
        TextView userType;
        @BindView(R.id.tv_ssqy)
        TextView tvSsqy;
        @BindView(R.id.qtbuchong)
        TextView qtbuchong;
        @BindView(R.id.label_view)
        AutoLabelUI labelView;
        @BindView(R.id.photo_list)
        RecyclerView photoList;
        @BindView(R.id.tv_total)
        TextView tvTotal;
        @BindView(R.id.tv_update_date)
        TextView tvUpdateDate;
        @BindView(R.id.info_list)
        RecyclerView infoList;
        @BindView(R.id.layout_qtbc)
        LinearLayout layoutQtbc;
        @BindView(R.id.layout_tgfw)
        LinearLayout layoutTgfw;
        @BindView(R.id.layout_chipcoding)
        LinearLayout layoutChipcoding;
        @BindView(R.id.tv_chipcoding)
        TextView tvChipcoding;
        @BindView(R.id.layout_source_no)
        LinearLayout layoutSourceNo;
        @BindView(R.id.tv_source_no)
        TextView tvSourceNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must run before labelView is used on the next line; otherwise the field is
            // still null.
            ButterKnife.bind(this, itemView);
            // Set once when the holder is created, not on each bind.
            labelView.setNoMargin(true);

        }
    }
}
