/*
 * Shows pet listings with two row kinds. getItemViewType marks beans whose showtype is "6004" as
 * VIEWTYPE_6004, and buildHolder and bindView branch on that type. One branch is a guide row that
 * hosts a nested four-column grid driven by PetGuideAdapter; the other is a regular listing row.
 * The constructor loads two tid-to-name tables from app config JSON into postTypeList and
 * serviceList. Listing rows then turn service tids into label text through serviceList.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.life.BaseWithAds;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.life.pet.PetGuideAdapter;
import au.com.valtevio.today.views.DecorationGrid;
import au.com.valtevio.today.views.autolable.AutoLabelUI;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifePetAdapter extends LifeBaseAdapter<LifeListPetBean> {
    /**
     * getItemViewType returns this value, and buildHolder and bindView both test for it, so all
     * three must use the same constant.
     */
    private final int VIEWTYPE_6004=6004;
    private static final String TAG = "LifePetAdapter";
    /**
     * These lists stay null unless initPostList finds a non-empty array under the matching config
     * key.
     */
    private List<LifeTidBean> postTypeList;
    private List<LifeTidBean> serviceList;

    public LifePetAdapter(LayoutHelper helper, Activity context, LifeAtion action, int type) {
        // initPostList runs after the base constructor because it needs mContext to fetch the
        // config.
        super(helper, context, action, type);
        initPostList();
    }

    @Override protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @Override public int getItemViewType(int position) {
        BaseWithAds withAds = listDatas.get(position);
        // Showtype is compared as text; a bean with an empty or different showtype falls back to
        // the base class's view type.
        if (!TextUtils.isEmpty(withAds.getShowtype()) && withAds.getShowtype().equals("6004")) {
            return VIEWTYPE_6004;
        } else {
            return super.getItemViewType(position);
        }
    }
    private void initPostList() {
        // Whatever string AppInfoUtil returns for this config source is parsed as a JSON object.
        String petInfo = AppInfoUtil.getInfoInstance().getAppinfo(
            "http://cdn.app-config.example/config/appInfo/sortDtdata.json",mContext);
        try {
            JSONObject jsonObject=new JSONObject(petInfo);
            // Each entry must carry "tid" and "name" strings. A missing key or field throws
            // JSONException and jumps to the catch. Lists filled before the failure keep their
            // entries; for example, if only the second key is missing, postTypeList is filled
            // while serviceList stays null.
            JSONArray postTypeArray=jsonObject.getJSONArray("1550476247");
            int postType_=(postTypeArray!=null)? postTypeArray.length():0;
            if(postTypeArray!=null && postType_>0) {
                postTypeList=new ArrayList<>();
                for (int i=0;i<postType_;i++) {
                    JSONObject object1=postTypeArray.getJSONObject(i);
                    LifeTidBean tidBean=new LifeTidBean(object1.getString("tid"),object1.getString("name"));
                    postTypeList.add(tidBean);
                }
            }
            JSONArray serviceArray=jsonObject.getJSONArray("1550478102");
            int service_=(serviceArray!=null)? serviceArray.length():0;
            if(serviceArray!=null && service_>0) {
                serviceList=new ArrayList<>();
                for (int i=0;i<service_;i++) {
                    JSONObject object2=serviceArray.getJSONObject(i);
                    LifeTidBean tidBean=new LifeTidBean(object2.getString("tid"),object2.getString("name"));
                    serviceList.add(tidBean);
                }
            }

        } catch (JSONException e) {
            // After a parse failure the lists are left null or partly filled, and the lookups
            // below then return their defaults.
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the label of the first entry whose tid matches. It returns 个人 when
     * tid is empty, the list is null or empty, or nothing matches.
     */
    private String getPostor(String tid) {
        String postor="个人";
        if(!TextUtils.isEmpty(tid) && postTypeList != null && postTypeList.size()>0){
            for (LifeTidBean tidBean:postTypeList) {
                if(tidBean.getTid().equals(tid)){
                    postor=tidBean.getLabel();
                    break;
                }
            }
        }
        return postor;
    }
    /**
     * Returns "" when no entry matches, which bingPetView treats as an unknown tid and skips.
     */
    private String getSercice(String tid) {
        String service="";
        if(!TextUtils.isEmpty(tid) && serviceList != null && serviceList.size()>0){
            for (LifeTidBean tidBean:serviceList) {
                if(tidBean.getTid().equals(tid)){
                    service=tidBean.getLabel();
                    break;
                }
            }
        }
        return service;
    }
    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // A guide-type row gets the guide layout holding the nested list; every other type gets
        // the regular listing row.
        if(viewType == VIEWTYPE_6004)
        {
            View view_6001= LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_pet_guide, parent, false);
            return new PetViewHolder(view_6001);
        }
        else
        {
            View view = LayoutInflater.from(mContext.getApplicationContext())
                    .inflate(R.layout.item_list_life_pet, parent, false);
            return new ViewHolder(view);
        }
    }
    @Override protected int getPicWidth() {
        return BaseUtils.dip2px(mContext,97);
    }
    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, and it matches the type buildHolder used for
        // this holder, so the cast in each bind method holds.
        if (getItemViewType(position) == VIEWTYPE_6004) {
            bindGuideView(holder, position);
        }else{
            bingPetView(holder, position);
        }
    }

    private void bindGuideView(RecyclerView.ViewHolder holder, int position) {
        PetViewHolder viewHolder = (PetViewHolder) holder;
        LifeListPetBean bean = listDatas.get(position);
        // A fresh four-span vertical staggered layout manager is set on every bind. Nested
        // scrolling is turned off so the inner grid does not scroll apart from the outer list.
        viewHolder.petlist.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        viewHolder.petlist.setNestedScrollingEnabled(false);
        // This method adds one decoration per bind, so removing index 0 first keeps the count at
        // one. Without it, dividers would stack each time a recycled guide row is rebound.
        if (viewHolder.petlist.getItemDecorationCount() > 0) {
            viewHolder.petlist.removeItemDecorationAt(0);
        }
        viewHolder.petlist.addItemDecoration(new DecorationGrid(
            mContext.getResources().getDrawable(R.drawable.divider_pet_guide_bg)));
        // A new PetGuideAdapter is built for each bind from the bean's rows and pet_trade data.
        PetGuideAdapter adapter =
            new PetGuideAdapter(mContext, bean.getRows(), bean.getPet_trade());
        viewHolder.petlist.setAdapter(adapter);
    }

    private void bingPetView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder_ = (ViewHolder) holder;
        LifeListPetBean petBean = listDatas.get(position);
        // Only isTop == 1 passes true to BaseUtils.setText.
        if (petBean.getIsTop() == 1) {
            BaseUtils.setText(mContext, holder_.title, petBean.getTitle(), true);
        } else {
            BaseUtils.setText(mContext, holder_.title, petBean.getTitle(), false);
        }

        // A video cover takes precedence over photos and is the only case that shows the video
        // flag; otherwise the first photo is used.
        if (!BaseUtils.isEmptyStr(petBean.getVideopic())) {
            holder_.iv_video_flag.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(petBean.getVideopic())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder_.image);
        } else {
            holder_.iv_video_flag.setVisibility(View.GONE);
            if (petBean.getPhoto() != null && petBean.getPhoto().size() > 0) {
                GlideApp.with(mContext)
                        .load(petBean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop()
                        .into(holder_.image);
            }else{
                // The default image is used when there is neither a video cover nor a photo.
                holder_.image.setImageResource(R.drawable.base_load_default_img);
            }
        }

        //行业标签服务
        holder_.labelView.clear();
        // Render_service holds comma-separated service tids. Unknown tids are skipped, and a
        // separator goes between shown labels.
        if(!TextUtils.isEmpty(petBean.getRender_service())){
            // Example: "12,34,99" where 99 has no entry gives the labels "L12", " . ", "L34".
            String[] labels=petBean.getRender_service().split(",");
            int length = labels.length;
            boolean shown = false;
            for (int i = 0; i < length; i++) {
                String tid= labels[i];
                String label=getSercice(tid);
                if(!TextUtils.isEmpty(label)){
                    if (shown) {
                        holder_.labelView.addLabel(" . ");
                    }
                    holder_.labelView.addLabel(label);
                    shown = true;
                }
            }
        }

        /*宠物价格处理*/
            String petprice = petBean.getJiage();
            // An empty price or one containing 面议 shows 面议. Otherwise the text is parsed as a
            // float, and exact zero ("0", "0.00") also shows 面议. A non-numeric price such as
            // "100/只" fails parsing, counts as non-zero, and is shown through the car_price
            // format.
            if(BaseUtils.isEmptyStr(petprice)){
                holder_.tvPrice.setText("面议");
            }else{
                if(petprice.contains("面议")){
                    holder_.tvPrice.setText("面议");
                }else{
                    boolean zero;
                    try {
                        zero = Float.parseFloat(petprice) == 0;
                    } catch (NumberFormatException e) {
                        zero = false;
                    }
                    if(zero){
                        holder_.tvPrice.setText("面议");
                    }else{
                        holder_.tvPrice.setText(String.format(mContext.getResources().getString(R.string.car_price),petprice));
                    }
                }

            }

            //发帖
            String type=petBean.getJy_xingzhi();
            // Only this single tid value shows 商家; any other value, including empty, shows 个人.
            if(!TextUtils.isEmpty(type) && "1499671022".equals(type)){
                holder_.tvJyxingzhi.setText("商家");
            }else{
                holder_.tvJyxingzhi.setText("个人");
            }
    }

    /**
     * A non-static inner class; ButterKnife.bind fills petlist through the generated PetViewHolder
     * binding.
     */
    class PetViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.petlist) RecyclerView petlist;

        public PetViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are package-private so the generated binding class in the same package can assign
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.iv_video_flag) ImageView iv_video_flag;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.label_view) AutoLabelUI labelView;
        @BindView(R.id.tv_price) TextView tvPrice;
        @BindView(R.id.tv_jyxingzhi) TextView tvJyxingzhi;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // setNoMargin runs once per holder, after ButterKnife has bound labelView, so
            // bingPetView only needs to clear labels on each bind.
            labelView.setNoMargin(true);
        }
    }
}
