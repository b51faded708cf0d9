/*
 * Turns a list of YellowListBean entries into RecyclerView rows and supplies the hooks
 * LifeBaseAdapter asks for: the holder, title view, root view, picture width and an ads source
 * string. bindView picks a picture, styles the title and sets a reminder label from the position
 * and flags, and wires up a call button. A click on that button copies the row's numbers into two
 * adapter fields. It then either requests CALL_PHONE or opens showPhoneDialog, which reads those
 * fields when the user confirms.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.alibaba.android.vlayout.LayoutHelper;

public class LifeYealowAdapter extends LifeBaseAdapter<YellowListBean> {
    private static final String TAG = "LifeYealowAdapter";

    private int tabCount = 4;

    /**
     * These numbers are shared by every row: the call button listener writes them and the dialog's
     * confirm handler reads them later, so they hold whichever row's button was clicked last.
     */
    private String dia_phone = "";//通过对话框获得拨打的电话号码
    private String dia_landphone = "";//通过对话框获得拨打的电话号码

    public LifeYealowAdapter(LayoutHelper layoutHelper, Activity pageActivity, LifeAtion lifeAtion, int lineColor) {
        super(layoutHelper, pageActivity, lifeAtion, lineColor);
    }

    @Override
    protected TextView getTitleView(RecyclerView.ViewHolder holder) {
        return ((ViewHolder) holder).title;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder buildHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_list_yellow_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected int getPicWidth() {
        // Converts 97 dp to pixels for the current screen density.
        return BaseUtils.dip2px(mContext, 97);
    }

    @Override
    protected void bindView(@NonNull RecyclerView.ViewHolder viewholder, int position) {
        ViewHolder holder = (ViewHolder) viewholder;
        YellowListBean bean = listDatas.get(position);

        String title = bean.getTitle();
        // The text is set even though the ViewHolder constructor hides this view.
        holder.date.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));

        // The literal string "null" from the data is shown as empty text rather than as the word.
        if (bean.getCompanyname().equals("null")) {
            holder.company.setText("");
        } else {
            holder.company.setText(bean.getCompanyname());
        }


        // Any exception while choosing or loading the picture is only logged, so the rest of the
        // row still binds.
        try {
            // A video cover wins over photos and turns the video flag on; a bean with both
            // videopic and photos shows the cover. Each branch sets the flag explicitly because a
            // recycled holder keeps the previous row's visibility.
            if(!BaseUtils.isEmptyStr(bean.getVideopic())){
                holder.iv_video_flag.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(bean.getVideopic())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop().into(holder.image);
            }else{
                // Only the first photo is loaded, and only when the list is non-null and non-empty
                // and its first URL is non-empty; otherwise the default drawable is set directly.
                if (bean.getPhoto() != null && bean.getPhoto().size() > 0 && !TextUtils.isEmpty(bean.getPhoto().get(0))) {
                    GlideApp.with(mContext).load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop().into(holder.image);
                    holder.iv_video_flag.setVisibility(View.GONE);
                } else {
                    holder.image.setImageResource(R.drawable.base_load_default_img);
                    holder.iv_video_flag.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            LogUtils.logi(TAG, "error videoflag" + e.getMessage());
        }

        // Rows before topTopic pass true to BaseUtils.setText; with topTopic 2, positions 0 and 1
        // do, and position 2 onward passes false.
        if (position < topTopic) {
            BaseUtils.setText(mContext, holder.title, title, true);
        } else {
            BaseUtils.setText(mContext, holder.title, title, false);
        }
        //根据topTopic和sticky
        String sticky = bean.getSticky();
        LogUtils.log3i(TAG, "position", position+"", "sticky", sticky, "title", bean.getTitle());

        // The tv_tixing label is hidden when sticky is "1", when the row is within the first
        // topTopic positions, or when abn is "2"; only rows matching none of these show it.
        if ((!BaseUtils.isEmptyStr(sticky) && sticky.equals("1")) || (position < topTopic) || (bean.getAbn().equals("2"))) {
            holder.tv_tixing.setVisibility(View.GONE);
        } else {
            holder.tv_tixing.setVisibility(View.VISIBLE);
        }

        holder.img_v.setVisibility(View.GONE);//现在黄页图标隐藏

        // The button gets yellow_callhui only when both mobile and telephone are empty, but it
        // stays clickable; the dialog then reports that there is no contact.
        if (BaseUtils.isEmptyStr(bean.getMobile()) && BaseUtils.isEmptyStr(bean.getTelephone())) {
            holder.yecall.setBackgroundResource(R.drawable.yellow_callhui);
        } else {
            holder.yecall.setBackgroundResource(R.drawable.yellow_call);
        }

        holder.yecall.setTag(position);
        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // always acts on its current entry.
        holder.yecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_phone = bean.getMobile();
                dia_landphone = bean.getTelephone();
                // Without CALL_PHONE, this click only requests the permission and returns without
                // showing the dialog.
                int hasCallPhonePermission = ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE);
                if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{android.Manifest.permission.CALL_PHONE}, 64);
                    return;
                } else {
                    showPhoneDialog();
                }


            }
        });
    }

    /**
     * Asks for confirmation and, on confirm, places the call with ACTION_CALL using the numbers
     * last stored by a call button click.
     */
    public void showPhoneDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("系统提示")
                .setMessage("请问是否要拨打号码？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When both numbers are empty, only a toast is shown and no call is made.
                        if (BaseUtils.isEmptyStr(dia_phone) && BaseUtils.isEmptyStr(dia_landphone)) {
                            Toast.makeText(mContext, "没有联系方式", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The mobile number is preferred. With mobile empty and telephone set, the
                        // telephone is dialled; with both set, the mobile is dialled.
                        if (BaseUtils.isEmptyStr(dia_phone) && !BaseUtils.isEmptyStr(dia_landphone)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + dia_landphone));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + dia_phone));
                            mContext.startActivity(intent);
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected View getRootView(RecyclerView.ViewHolder holder) {
        return holder.itemView;
    }

    @Override
    protected String getAdsSource() {
        return "yellowpagelist";
    }
    /**
     * Each child view is looked up once when the holder is created; created_date is hidden here
     * for every row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView company;
        public ImageView yecall;
        public TextView on_betop;
        public ImageView img_v;
        public TextView tv_tixing;
        public ImageView iv_video_flag;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.created_date);
            date.setVisibility(View.GONE);
            company = (TextView) view.findViewById(R.id.jieshao);
            yecall = (ImageView) view.findViewById(R.id.ye_call);
            on_betop = (TextView) view.findViewById(R.id.on_be_top);
            img_v = (ImageView) view.findViewById(R.id.img_v);
            tv_tixing = (TextView) view.findViewById(R.id.tv_tixing);
            iv_video_flag = (ImageView) view.findViewById(R.id.iv_video_flag);
        }
    }
}
