/*
 * Binds business-listing rows by supplying LifeBaseAdapter's hooks, using the item_list_life_busi
 * layout. At construction, initPostList parses a JSON config fetched through AppInfoUtil into
 * postTypeList, a list of tid and name pairs. Each bindView then maps the bean's postor tid to a
 * label through getPostor and shows it after the open year. bindView also sets the pinned title
 * style, a video cover or first photo, and a price text that falls back to 面议.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeBusiAdapter extends LifeBaseAdapter<LifeListBusiBean> {

    private static final String TAG = "LifeListAdapter";
    /**
     * The constructor overwrites this value with sid, so 164 only holds until then.
     */
    private int mTid = 164;

    /**
     * Stays null if parsing fails before the array is read. If an entry fails partway through, the
     * list keeps the entries parsed before it.
     */
    private List<LifeTidBean> postTypeList;

    /**
     * initPostList reads mContext from the base class, so it must run after the super call.
     */
    public LifeBusiAdapter(LayoutHelper mLayoutHelper, Activity context, LifeAtion actionListener, int ytid, int sid) {
        super(mLayoutHelper,context,actionListener,ytid);
        this.mTid = sid;
        initPostList();
    }



    private void initPostList(){
        String appinfo = AppInfoUtil.getInfoInstance().getAppinfo("http://cdn.example/config/appInfo/sortDtdata.json",mContext);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(appinfo);
            // getJSONArray throws JSONException when the key is missing or is not an array. The
            // catch below then leaves postTypeList null.
            JSONArray jsonArray = jsonObject.getJSONArray("1550476247");
            int length = jsonArray.length();
            if(jsonArray != null && length > 0){
                postTypeList = new ArrayList<>();
                for (int i = 0; i < length; i++){
                    JSONObject jsonObjectLeaf = jsonArray.getJSONObject(i);
                    // getString throws if an entry has no tid or name, which ends the loop. The
                    // list was already assigned, so the earlier entries remain.
                    String tid = jsonObjectLeaf.getString("tid");

                    String label = jsonObjectLeaf.getString("name");
                    LifeTidBean lifeTidBean = new LifeTidBean(tid,label);
                    postTypeList.add(lifeTidBean);
                }
            }
        } catch (JSONException e) {
            // A parse failure is only printed, and getPostor then falls back to its default label.
            e.printStackTrace();
        }
    }

    /**
     * Scans postTypeList in order and returns the label of the first entry whose tid matches
     * exactly, so with duplicate tids the first one wins. An empty tid, a missing or empty list,
     * or no match all return 个人.
     */
    private String getPostor(String tid){
        if(TextUtils.isEmpty(tid) || postTypeList == null || postTypeList.size() <= 0){
            return "个人";
        }
        for (LifeTidBean lifeTidBean : postTypeList) {
            if(lifeTidBean.getTid().equals(tid)){
               return lifeTidBean.getLabel();
            }
        }
        return "个人";
    }

    /**
     * Returns the row root, which this class finds by the layout_root id.
     */
    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder)holder).layoutRoot;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder)holder).title;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so RecyclerView adds the row itself, and uses
        // the application context's theme.
        View vg = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_life_busi, parent, false);
        ViewHolder vh = new ViewHolder(vg);
        return vh;
    }

    @Override
    protected int getPicWidth() {
        return BaseUtils.dip2px(mContext,97);
    }


    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        LifeListBusiBean listBean = listDatas.get(position);
        viewHolder.title.setText(listBean.getTitle());
        // Only an isTop value of 1 passes true, and any other value passes false.
        if(listBean.getIsTop() == 1){
            BaseUtils.setText(mContext,viewHolder.title,listBean.getTitle(),true);
        }else{
            BaseUtils.setText(mContext,viewHolder.title,listBean.getTitle(),false);
        }
        //显示图片
        if(!BaseUtils.isEmptyStr(listBean.getVideopic())){
            // A video cover takes precedence over photos, and the video flag is visible only in
            // that case, so a recycled row never keeps a stale flag.
            viewHolder.iv_video_flag.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(listBean.getVideopic()).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.image);
        }else{
            viewHolder.iv_video_flag.setVisibility(View.GONE);
            // Clearing cancels any Glide request still pending on the recycled view before the
            // default image is set.
            if(listBean.getPhoto().size()>0){
                GlideApp.with(mContext).load(listBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.image);
            }else{
                GlideApp.with(mContext).clear(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.base_load_default_img);
            }
        }
        String price = listBean.getJiage();
        // Same order of fallbacks to 面议 as the other listing adapters, but the formatted price is
        // set as plain text with no size span.
        if(BaseUtils.isEmptyStr(price)){
            viewHolder.tvPrice.setText("面议");
        }else{
            if(price.contains("面议")){
                viewHolder.tvPrice.setText("面议");
            }else{
                // Float parsing accepts decimals, so "0.0" counts as zero and shows 面议, while
                // "12.5" or non-numeric text is formatted.
                if(BaseUtils.isZeroPrice(price)){
                    viewHolder.tvPrice.setText("面议");
                }else{
                    viewHolder.tvPrice.setText(String.format(mContext.getResources().getString(R.string.car_price),price));
                }
            }
        }
        String postor = listBean.getPostor();
        postor = getPostor(postor);
        // The open year and label are joined with no separator, so "5" and 个人 give "5个人". A null
        // open year prints as the text null.
        viewHolder.tvJyxingzhi.setText(listBean.getOpen_year()+postor);
    }


    /**
     * Looks up each row view once so that bindView can reuse it. tvPrice, tvJyxingzhi and
     * layoutRoot are package-private, while the rest are public.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView iv_video_flag;
        public TextView title;
        TextView tvPrice,tvJyxingzhi;
        View layoutRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView)itemView.findViewById(R.id.title);
            iv_video_flag = itemView.findViewById(R.id.iv_video_flag);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvJyxingzhi = itemView.findViewById(R.id.tv_jyxingzhi);
        }
    }

}
