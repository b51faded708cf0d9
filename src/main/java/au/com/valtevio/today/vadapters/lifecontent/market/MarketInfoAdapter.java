/*
 * Shows the detail header of one market listing as a single vlayout block, filled from the
 * listing's JSONObject. The constructor loads a lookup table of tid-to-name lists into sortJson,
 * which getSortValue searches to turn coded fields into display names. onBindViewHolder reads raw
 * values through getJsonValue and writes the title, price, seller kind, tags and city directly. It
 * gathers detail rows into a list shown by HeadInfoAdapter in a two-column grid and hands the
 * photo array to PicListAdapter. Missing keys read as empty strings, and JSON errors are printed
 * and skipped so the rest of the header still binds.
 */
package au.com.valtevio.today.vadapters.lifecontent.market;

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
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.lifecontent.HeadInfoAdapter;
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

public class MarketInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity. It is passed on to PicListAdapter, which casts it to start the picture
     * viewer.
     */
    private Activity mContext;
    /**
     * The listing. If it is null, getJsonValue returns "" for every key.
     */
    private JSONObject jsonObject;
    private JSONObject sortJson;

    public MarketInfoAdapter(Activity context, JSONObject jsonObject) {
        mContext = context;
        this.jsonObject = jsonObject;
        String sortData = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.lifeapp.example/config/appInfo/sortDtdata.json", context);
        // If the fetched text is not valid JSON, the exception is only printed and sortJson stays
        // null, so every getSortValue call returns "".
        try {
            sortJson = new JSONObject(sortData);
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
        // Inflates with the application context. viewType is ignored because there is only one
        // kind of row.
        View mView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.lifecontent_market_head, parent, false);
        return new MarketInfoAdapter.ViewHolder(mView);
    }

    /**
     * Returns "商家" only when jy_xingzhi equals the fixed value 1499671022. An empty, missing or
     * any other value gives "个人".
     */
    public String getXz() {
        String xz = getJsonValue("jy_xingzhi");
        if (!TextUtils.isEmpty(xz)) {
            if ("1499671022".equals(xz)) {
                //商家
                return "商家";
            }
        }
        return "个人";
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // 标题
        String title = getJsonValue("title");
        viewHolder.infoTitle.setText(title);
        //价格
        String jiage = getJsonValue("jiage");
        // Three cases fall back to "面议": no price, a price whose text already contains "面议", or a
        // price that BaseUtils.isZeroPrice accepts. Any other value is inserted into the car_price
        // string resource by String.format.
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.marketPrice.setText("面议");
        } else {
            if (jiage.contains("面议")) {
                //面议
                viewHolder.marketPrice.setText("面议");
            } else {
                if (BaseUtils.isZeroPrice(jiage)) {
                    viewHolder.marketPrice.setText("面议");
                } else {
                    viewHolder.marketPrice.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
                }
            }
        }
        // 用户类型
        String xingzhi = getJsonValue("jy_xingzhi");
        // Uses the same rule as getXz. The seller kind also picks the text color and background
        // drawable, and both branches set all three, so a recycled holder does not keep the other
        // kind's styling.
        if (!TextUtils.isEmpty(xingzhi) && "1499671022".equals(xingzhi)) {
            //商家
            viewHolder.userType.setText("商家");
            viewHolder.userType.setTextColor(Color.parseColor("#E22A1E"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_busniss);
        } else {
            viewHolder.userType.setText("个人");
            viewHolder.userType.setTextColor(Color.parseColor("#FFB23C"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_person);
        }
        //标签
        String productTag = getJsonValue("product_tag");
        // product_tag holds comma-separated tag ids. For "3,7", split gives two ids and so two
        // labels. clear() runs first so that labels from an earlier bind are not kept.
        if (TextUtils.isEmpty(productTag)) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.clear();
            String[] tagIds = productTag.split(",");
            for (String tagId : tagIds) {
                viewHolder.labelView.addLabel(TidUtils.getTagBytagid(tagId));
            }
        }
        // 城市
        try {
            // City names come from the shared MainActivity.lifeCityJson, keyed first by domain_id
            // and then by global_placa. A missing domain_id object throws JSONException, which
            // leaves the city text unchanged. A missing placa key gives an empty name.
            JSONObject jsonObject = MainActivity.lifeCityJson.getJSONObject(getJsonValue("domain_id"));
            String placa = getJsonValue("global_placa");
            String cityName = "";
            if (jsonObject.has(placa)) {
                cityName = jsonObject.getString(placa);
            }
            viewHolder.city.setText(cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<LifeTidBean> items = new ArrayList<>();
        //产品分类
        String tid_13 = getJsonValue("category");
        String name_13 = getSortValue("13", tid_13);
        // This row is kept whenever the raw category tid is set, so a tid absent from table "13"
        // still adds the label with an empty name. The later lookup rows are kept only when the
        // looked-up name is non-empty.
        if (!TextUtils.isEmpty(tid_13)) {
            items.add(new LifeTidBean("产品分类", name_13));
        }
        // 新旧程度
        String tid_1550476307 = getJsonValue("nodeep");
        String name_1550476307 = getSortValue("1550476307", tid_1550476307);
        if (!TextUtils.isEmpty(name_1550476307)) {
            items.add(new LifeTidBean("新旧程度", name_1550476307));
        }
        // 保修期内
        String warranty_period = getJsonValue("warranty_period");
        String name_1550476367 = getSortValue("1550476367", warranty_period);
        if (!TextUtils.isEmpty(name_1550476367)) {
            items.add(new LifeTidBean("保修期内", name_1550476367));
        }
        // 交易方式
        String buysell = getJsonValue("buysell");
        String name_12 = getSortValue("12", buysell);
        if (!TextUtils.isEmpty(name_12)) {
            items.add(new LifeTidBean("交易方式", name_12));
        }
        // 交易区域
        String trading_area = getJsonValue("trading_area");
        String name_1550476427 = getSortValue("1550476427", trading_area);
        if (!TextUtils.isEmpty(name_1550476427)) {
            items.add(new LifeTidBean("交易区域", name_1550476427));
        }
        // 送货费用
        String delivery_costs = getJsonValue("delivery_costs");
        // Uses the same fallback as the price, but a real value is kept as raw text without
        // formatting. This row is always added.
        if (BaseUtils.isEmptyStr(delivery_costs)) {
            delivery_costs = "面议";
        } else {
            if (delivery_costs.contains("面议")) {
                delivery_costs = "面议";
            } else {
                if (BaseUtils.isZeroPrice(delivery_costs)) {
                    delivery_costs = "面议";
                }
            }
        }
        items.add(new LifeTidBean("送货费用", delivery_costs));

        // A fresh layout manager and HeadInfoAdapter are attached on each bind, laying the rows
        // out two per line.
        viewHolder.infoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        HeadInfoAdapter adapter = new HeadInfoAdapter(mContext, items);
        viewHolder.infoList.setAdapter(adapter);
        // 其他补充
        String aboutme = getJsonValue("aboutme");
        // An empty aboutme hides the whole supplementary block rather than showing an empty text
        // view.
        if (TextUtils.isEmpty(aboutme)) {
            viewHolder.layoutQtbc.setVisibility(View.GONE);
        } else {
            viewHolder.qtbuchong.setText(aboutme);
        }

        // 图片列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewHolder.photoList.setLayoutManager(linearLayoutManager);
        // A missing photo key throws before setAdapter runs, so the photo list keeps whatever
        // adapter it had before, or none.
        try {
            PicListAdapter picListAdapter = new PicListAdapter(mContext, jsonObject.getJSONArray("photo"));
            viewHolder.photoList.setAdapter(picListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 点击量
        String totalcount = getJsonValue("totalcount");
        // totalcount must be integer text when present. A value of 5 shows as "5人看过", and zero or
        // less clears the text. An empty value leaves the text untouched.
        if (!TextUtils.isEmpty(totalcount)) {
            Integer intValue = Integer.parseInt(totalcount);
            if (intValue > 0) {
                viewHolder.tvTotal.setText(intValue + "人看过");
            } else {
                viewHolder.tvTotal.setText("");
            }
        }
        // 更新时间
        String changed = getJsonValue("changed");
        viewHolder.tvUpdateDate.setText(BaseUtils.formatMillisTimeUpdate(changed));
    }

    /**
     * Returns "" when the listing is null, when it lacks the key, or when getString throws, so
     * callers need only emptiness checks.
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
     * table names the table in sortJson and key is the tid to find. Returns the name of the first
     * entry whose tid equals key. Returns "" when table is empty, sortJson is null, the table is
     * missing, or no entry matches.
     */
    private String getSortValue(String table, String key) {
        // Each entry of the table must hold both tid and name. An entry lacking either throws
        // JSONException, which ends the scan and returns "" even if a later entry would have
        // matched.
        if (!TextUtils.isEmpty(table)) {
            if (sortJson != null) {
                try {
                    JSONArray tableItems = sortJson.getJSONArray(table);
                    int length = tableItems.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = tableItems.getJSONObject(i);
                        String tid = jsonObject.getString("tid");
                        if (tid.equals(key)) {
                            key = jsonObject.getString("name");
                            return key;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    @Override
    public int getItemCount() {
        // The listing header is one block in the DelegateAdapter, so exactly one item is reported
        // whatever the data holds.
        return 1;
    }

    /**
     * The fields are package-visible because the binding class assigns them directly when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_title)
        TextView infoTitle;
        @BindView(R.id.market_price)
        TextView marketPrice;
        @BindView(R.id.user_type)
        TextView userType;
        @BindView(R.id.label_view)
        AutoLabelUI labelView;
        @BindView(R.id.city)
        TextView city;
        @BindView(R.id.qtbuchong)
        TextView qtbuchong;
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
