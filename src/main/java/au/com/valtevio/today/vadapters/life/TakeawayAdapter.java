/*
 * Turns a list of TakeawayIndexBean shop entries into RecyclerView rows and supplies the holder,
 * title view and root view that LifeBaseAdapter needs. bindView fills each row from one bean: a
 * logo from the first photo or the default image, the name, three fee lines, a sell_cycle text
 * with a fixed fallback, an open or closed icon, and a rounded distance that shows only when it is
 * positive.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.TakeawayIndexBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import com.alibaba.android.vlayout.LayoutHelper;

import java.text.DecimalFormat;

public class TakeawayAdapter  extends LifeBaseAdapter<TakeawayIndexBean>{

    public TakeawayAdapter(LayoutHelper layoutHelper, Activity pageActivity, LifeAtion lifeAtion, int lineColor) {
        super(layoutHelper, pageActivity, lifeAtion, lineColor);
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder)holder).tv_name;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving that to RecyclerView.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.activity_takeaway_home_item, parent, false);

        return new TakeawayAdapter.ViewHolder(view);
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        TakeawayIndexBean data = listDatas.get(position);

        ViewHolder mHolder = (ViewHolder) holder;

        // A failure while loading the logo is printed and skipped, so the text fields below still
        // bind.
        try{
            // A null photo list and an empty one both fall back to the default drawable; only
            // index 0 is ever loaded.
            if(data.getPhoto()!=null){
                if(data.getPhoto().size()>0){
                    GlideApp.with(mContext).load(data.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(mHolder.iv_logo);

                }else{
                    mHolder.iv_logo.setImageResource(R.drawable.base_load_default_img);
                }
            }else{
                mHolder.iv_logo.setImageResource(R.drawable.base_load_default_img);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        mHolder.tv_name.setText(data.getTitle());
        // Each fee value is appended as-is after its label and "$", with no number formatting.
        mHolder.tv_qisong.setText("起送$"+data.getStart_fee());
        mHolder.tv_peisong.setText("配送$"+data.getSend_fee());
        mHolder.tv_renjun.setText("人均$"+data.getJiage());


        // TakeawayActivity has already turned sell_cycle into its labels; none shows the fixed
        // contact text instead.
        if(!BaseUtils.isEmptyStr(data.getSell_cycle())){
            mHolder.tv_fangshi.setText(data.getSell_cycle());
        }else{
            mHolder.tv_fangshi.setText("联系店主");
        }



        // Only the exact string "1" shows the open icon; any other value shows the closed one.
        if(data.getIs_buy_sell().equals("1")){
            mHolder.iv_status.setImageResource(R.drawable.icon_takeaway_open);
        }else{
            mHolder.iv_status.setImageResource(R.drawable.icon_takeaway_close);
        }

        // Concatenating with "" turns the value into a string before the emptiness check.
        if(!BaseUtils.isEmptyStr(""+data.getDistance())){

            Double d = Double.parseDouble(data.getDistance());
            // Rounds to one decimal and drops a trailing ".0": "1.26" becomes "1.3km" and "3"
            // becomes "3.0", then "3km". A small positive value such as "0.04" formats as "0.0",
            // is trimmed to "0", and still shows as "0km" because the raw value is above zero.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            String abcd = decimalFormat.format(d).toString();
            if(abcd.endsWith(".0")){
                abcd = abcd.replace(".0","");
            }
            // A distance of zero or less hides the label, even though it was formatted.
            if(d>0){
                String dis = abcd+"km";
                mHolder.tv_distance.setText(dis);
                mHolder.tv_distance.setVisibility(View.VISIBLE);
            }else{
                mHolder.tv_distance.setVisibility(View.GONE);
            }
        }else{

            mHolder.tv_distance.setVisibility(View.GONE);
        }


    }

    /**
     * Views are looked up once when the holder is created and then reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View layoutRoot;
        ImageView iv_logo;
        TextView  tv_name;
        TextView  tv_qisong;
        TextView  tv_peisong;
        TextView  tv_renjun;
        TextView  tv_fangshi;
        TextView  tv_distance;
        ImageView iv_status;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutRoot = itemView.findViewById(R.id.layout_root);

            iv_logo = itemView.findViewById(R.id.iv_logo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_qisong = itemView.findViewById(R.id.tv_qisong);
            tv_peisong = itemView.findViewById(R.id.tv_peisong);
            tv_renjun = itemView.findViewById(R.id.tv_renjun);
            tv_fangshi = itemView.findViewById(R.id.tv_fangshi);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

}
