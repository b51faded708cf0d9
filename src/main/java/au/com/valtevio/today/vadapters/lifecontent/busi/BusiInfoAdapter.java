/*
 * Renders the single header card of a business listing detail from one listing JSONObject and a
 * category table loaded in the constructor. onBindViewHolder fills the title, price, poster badge,
 * tags, city, a two-column facts grid, company rows, photos, view count and update time.
 * getJsonValue reads raw listing fields as text, and getSortValue turns category ids into display
 * names through sortJson. ViewHolder gets its views from ButterKnife. getItemCount fixes the
 * adapter at one row, placed by a LinearLayoutHelper inside a vlayout DelegateAdapter.
 */
package au.com.valtevio.today.vadapters.lifecontent.busi;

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

public class BusiInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private JSONObject jsonObject;
    /**
     * Category table keyed by category id, where each key holds an array of objects with "tid" and
     * "name". It stays null if the fetched text fails to parse, and getSortValue then returns ""
     * for every lookup.
     */
    private JSONObject sortJson;

    public BusiInfoAdapter(Activity mContext,JSONObject dataObo) {
        this.mContext = mContext;
        this.jsonObject = dataObo;
        String jsonSort = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.newsapp.example/config/appInfo/sortDtdata.json",mContext);
        // The JSONException is caught and printed, so a bad config never stops construction and
        // only leaves sortJson null.
        try {
            sortJson = new JSONObject(jsonSort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the poster-type name for this listing from the same category that onBindViewHolder
     * uses for the user-type badge, or "" when nothing matches.
     */
    public String getXz(){
        return getSortValue("1550476247",getJsonValue("postor"));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.lifecontent_busi_head,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        //信息标题
        String title = getJsonValue("title");
        viewHolder.infoTitle.setText(title);

        //价格
        String jiage = getJsonValue("jiage");
        // Empty, containing "面议", or parsing to zero all show "面议". Any other value, a number or
        // not, goes into car_price as the raw string, so "1200.0" shows as "1200.0".
        if(BaseUtils.isEmptyStr(jiage)) {
            viewHolder.marketPrice.setText("面议");
        }else if(jiage.contains("面议")) {
            viewHolder.marketPrice.setText("面议");
        }else{
            if(BaseUtils.isZeroPrice(jiage)){
                viewHolder.marketPrice.setText("面议");
            }else{
                viewHolder.marketPrice.setText(String.format(mContext.getResources().getString(R.string.car_price),jiage));
            }
        }

        //个人、商家
        String postor = getSortValue("1550476247",getJsonValue("postor"));
        // An unmatched or missing postor falls back to "个人". open_year is prefixed unchanged, so
        // open_year "3" with name "个人" shows "3个人", and an empty open_year shows just "个人".
        if(TextUtils.isEmpty(postor)){
            postor="个人";
        }
        String openName = getJsonValue("open_year");
        viewHolder.userType.setText(openName+postor);
        // Only the exact name "个人" gets the amber person style, and any other name gets the red
        // business style.
        if("个人".equals(postor)) {
            viewHolder.userType.setTextColor(Color.parseColor("#FFB23C"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_person);
        }else{
            viewHolder.userType.setTextColor(Color.parseColor("#E22A1E"));
            viewHolder.userType.setBackgroundResource(R.drawable.market_user_busniss);
        }
        //标签
        String product_tag = getJsonValue("product_tag");
        if(TextUtils.isEmpty(product_tag)){
            viewHolder.labelView.setVisibility(View.GONE);
        }else{
            viewHolder.labelView.setVisibility(View.VISIBLE);
            // clear() drops labels left from an earlier bind. Then the comma-separated tag ids are
            // added, so "5,9" adds two labels, each turned into text by TidUtils.
            viewHolder.labelView.clear();
            String[] strings = product_tag.split(",");
            for(String tid : strings){
                String tagBytagid = TidUtils.getTagBytagid(tid);
                viewHolder.labelView.addLabel(tagBytagid);
            }
        }
        //城市
        try {
            // The city name is a two-level lookup in the shared MainActivity.lifeCityJson, where
            // domain_id selects an object and global_placa is the key inside it. A missing key
            // throws JSONException, which is printed and leaves the city text as it was.
            JSONObject cityObo = MainActivity.lifeCityJson.getJSONObject(getJsonValue("domain_id"));
            String cityName = cityObo.getString(getJsonValue("global_placa"));
            viewHolder.city.setText(cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The facts grid gets only the entries whose category lookup yields a name, so it holds
        // zero, one or two items.
        List<LifeTidBean> beans = new ArrayList<>();
        String service_type = getSortValue("1550476187",getJsonValue("service_type"));
        if(!TextUtils.isEmpty(service_type)){
            beans.add(new LifeTidBean("服务类型", service_type));
        }
        String hangye = getSortValue("14",getJsonValue("hangye"));
        if(!TextUtils.isEmpty(hangye)){
            beans.add(new LifeTidBean("所属行业", hangye));
        }

        //基础信息
        viewHolder.infoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A new HeadInfoAdapter is set on each bind and replaces the previous one.
        HeadInfoAdapter headInfoAdapter = new HeadInfoAdapter(mContext, beans);
        viewHolder.infoList.setAdapter(headInfoAdapter);

        //公司名称
        String companyname = getJsonValue("companyname");
        // An empty value hides the whole row, label included. A non-empty value only sets the text
        // and leaves visibility as it is.
        if(TextUtils.isEmpty(companyname)){
            viewHolder.layoutGsmc.setVisibility(View.GONE);
        }else{
            viewHolder.tvGsmc.setText(companyname);
        }
        //公司地址
        String address = getJsonValue("address");
        if(TextUtils.isEmpty(address)){
            viewHolder.layoutGsdz.setVisibility(View.GONE);
        }else{
            viewHolder.tvGsdz.setText(address);
        }
        //其他补充
        String aboutme = getJsonValue("aboutme");
        if(TextUtils.isEmpty(aboutme)){
            viewHolder.layoutQtbc.setVisibility(View.GONE);
        }else{
            viewHolder.qtbuchong.setText(aboutme);
        }

        //图片列表
        LinearLayoutManager picLayoutManager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false);
        viewHolder.photoList.setLayoutManager(picLayoutManager);
        try {
            // getJSONArray throws when "photo" is absent or is not an array. The exception is
            // printed, and photoList gets no new adapter.
            JSONArray photoArr = jsonObject.getJSONArray("photo");
            PicListAdapter picListAdapter = new PicListAdapter(mContext, photoArr);
            viewHolder.photoList.setAdapter(picListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //浏览数
        String totalcount = getJsonValue("totalcount");
        // An empty totalcount leaves the view untouched. "12" shows "12人看过", while 0 or a negative
        // count clears the text.
        if(!TextUtils.isEmpty(totalcount)){
            Integer count = Integer.parseInt(totalcount);
            if(count.intValue()>0){
                viewHolder.tvTotal.setText(count + "人看过");
            }else{
                viewHolder.tvTotal.setText("");
            }
        }
        //更新时间
        String changed = getJsonValue("changed");
        // The raw "changed" string is passed to BaseUtils for formatting, even when it is empty.
        viewHolder.tvUpdateDate.setText(BaseUtils.formatMillisTimeUpdate(changed));
    }


    private String getJsonValue(String key) {
        // A null listing and an absent key both give "". getString also turns non-string values
        // into text, so a JSON number 3 becomes "3".
        if (jsonObject != null && jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // Looks up the display name for a tid in the given sort category
    private String getSortValue(String sortKey,String value) {
        if(!TextUtils.isEmpty(sortKey) && sortJson!=null){
            try {
                JSONArray jsonArray = sortJson.getJSONArray(sortKey);
                int length = jsonArray.length();
                // A linear scan returns the "name" of the first object whose "tid" equals value
                // exactly. A missing category key, or an entry without "tid" or "name", throws
                // JSONException, which ends the scan and yields "".
                for(int i=0;i<length;i++){
                    JSONObject job = jsonArray.getJSONObject(i);
                    if(job.getString("tid").equals(value)){
                        String name = job.getString("name");
                        return name;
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
        // There is always exactly one row, the header card.
        return 1;
    }


    /**
     * ButterKnife.bind fills these fields through BusiInfoAdapter$ViewHolder_ViewBinding, which
     * throws if any id is missing from lifecontent_busi_head or has a different view type.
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
        @BindView(R.id.tv_gsmc)
        TextView tvGsmc;
        @BindView(R.id.tv_gsdz)
        TextView tvGsdz;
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
        @BindView(R.id.layout_gsmc)
        LinearLayout layoutGsmc;
        @BindView(R.id.layout_gsdz)
        LinearLayout layoutGsdz;
        @BindView(R.id.layout_qtbc)
        LinearLayout layoutQtbc;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
