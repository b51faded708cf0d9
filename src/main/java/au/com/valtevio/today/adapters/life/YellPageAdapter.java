/*
 * Turns a list of YellowListBean items into ListView rows, picking a layout from each bean's
 * showtype text. Type "0" builds a listing row with an image, title, company text and a call
 * button. "5097" and "5096" build ad rows whose styling is passed to Ads5097Util and Ads5096Util.
 * "5098" and any other type give a hidden row. A call button tap copies that item's numbers into
 * the shared dia_phone and dia_landphone fields. It then either requests CALL_PHONE or opens
 * showPhoneDialog, which reads those fields only when the user confirms.
 */
package au.com.valtevio.today.adapters.life;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YellPageAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by the constructor and refreshList with the list the caller passes; every
     * position lookup and every call button click read whatever list is held at that moment.
     */
    private List<YellowListBean> yellowBeanList = new ArrayList<>();
    private Context mContext;
    private static HashMap<Integer, Object> googleAdMap = new HashMap<>();
    /**
     * Mobile and landline numbers of the row whose call button was tapped last. They are shared by
     * all rows and overwritten on each tap, and showPhoneDialog reads them when the user confirms.
     */
    private String dia_phone = "";
    private String dia_landphone = "";
    /**
     * Count of leading positions treated as pinned; 0 means none. With topTopic = 3, positions 0,
     * 1 and 2 get the pinned title styling.
     */
    private int topTopic = 0; // 置顶主题数

    private static final String TAG = "YellPageAdapter";



    public YellPageAdapter(Context context, List<YellowListBean> list, int topTopic) {
        super();
        mContext = context;
        this.topTopic = topTopic;
        yellowBeanList = list;
        // The list must not be null here, since its size is read at once.
        LogUtils.log2i(TAG, "黄页列表 size", yellowBeanList.size() + "", "topTopic", topTopic + "");

    }

    @Override
    public int getCount() {
        return yellowBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return yellowBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever refreshList swaps in a list with a
        // different order.
        return position;
    }


    /**
     * Swapping the list and then notifying makes the ListView query getCount and getView again
     * against the new data.
     */
    public void refreshList(List<YellowListBean> mList) {
        yellowBeanList = mList;
        notifyDataSetChanged();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch returns its own view; this final return happens only if something inside
        // throws, giving back whatever convertView held at that point.
        try {
            final YellowListBean bean = yellowBeanList.get(position);
            String show_type = bean.getShowtype();
            // An empty showtype is written back to the bean as "0", so later binds of the same
            // bean take the listing branch directly.
            if (BaseUtils.isEmptyStr(show_type)) {
                show_type = "0";
                bean.setShowtype(show_type);
            }

            if (show_type.equals("0")) {
                // A fresh view is inflated on every call and the holder is never attached as a
                // tag, so recycled convertViews are not reused.
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_yellow_new, parent, false);
                holder.image = convertView.findViewById(R.id.image);
                holder.title = convertView.findViewById(R.id.title);
                holder.date = convertView.findViewById(R.id.created_date);
                // The date is hidden here even though its text is still filled in and may be
                // greyed below.
                holder.date.setVisibility(View.GONE);
                holder.company = convertView.findViewById(R.id.jieshao);
                holder.yecall = convertView.findViewById(R.id.ye_call);
                holder.on_betop = convertView.findViewById(R.id.on_be_top);
                holder.img_v = convertView.findViewById(R.id.img_v);
                holder.tv_tixing = convertView.findViewById(R.id.tv_tixing);
                holder.iv_video_flag = convertView.findViewById(R.id.iv_video_flag);

                String title = bean.getTitle();

                holder.date.setText(BaseUtils.formatMillisTimeUpdate(bean.getChanged()));
                // The literal text "null" from the data is shown as an empty company line.
                if (bean.getCompanyname().equals("null")) {
                    holder.company.setText("");
                } else {
                    holder.company.setText(bean.getCompanyname());
                }
                // Image loading has its own try, so a failure there is only logged and the rest of
                // the row still binds.
                try{
                // A video picture takes precedence over photos and turns on the video badge. With
                // no video and no photos, the image keeps its layout default.
                if (!BaseUtils.isEmptyStr(bean.getVideopic())) {
                    holder.iv_video_flag.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext)
                            .load(bean.getVideopic())
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(holder.image);

                } else {
                    if (bean.getPhoto() != null && bean.getPhoto().size() > 0) {
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(0))
                                .placeholder(R.drawable.base_load_default_img)
                                .error(R.drawable.base_load_default_img)
                                .centerCrop()
                                .into(holder.image);
                    }
                    holder.iv_video_flag.setVisibility(View.GONE);


                }
                } catch (Exception  e) {
                    LogUtils.logi(TAG,"error videoflag"+e.getMessage());
                }
                String sticky = bean.getSticky();
                LogUtils.log3i(TAG, "position", "" + position, "sticky", sticky, "title", bean.getTitle());
                // These visibility settings are provisional: the topTopic block below sets
                // tv_tixing again in every branch, and the abn check can still hide it.
                if (BaseUtils.isEmptyStr(sticky) || sticky.equals("0")) {
                    holder.tv_tixing.setVisibility(View.VISIBLE);

                } else if (sticky.equals("1")) {
                    holder.tv_tixing.setVisibility(View.GONE);

                } else {
                    holder.tv_tixing.setVisibility(View.GONE);

                }


                holder.img_v.setVisibility(View.GONE);

                // The call icon is greyed when both numbers are empty, but it stays clickable; the
                // dialog then shows a no-contact toast.
                if (BaseUtils.isEmptyStr(bean.getMobile()) && BaseUtils.isEmptyStr(bean.getTelephone())) {
                    holder.yecall.setBackgroundResource(R.drawable.yellow_callhui);
                } else {
                    holder.yecall.setBackgroundResource(R.drawable.yellow_call);
                }

                // The position is kept on the button so the click handler looks up the item at
                // click time rather than capturing the bean.
                holder.yecall.setTag(position);
                holder.yecall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int pos = (int) v.getTag();
                        YellowListBean item = yellowBeanList.get(pos);
                        dia_phone = item.getMobile();
                        dia_landphone = item.getTelephone();


                        // mContext must be an Activity for this request. When permission is
                        // missing, the request is sent with code 64 and the method returns without
                        // a dialog. The user has to tap again after granting.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    64);
                            return;
                        } else {
                            showPhoneDialog();
                        }
                    }
                });



                // The bean id must be numeric text. Items found in history with type 1 get grey
                // title and date text.
                if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(bean.get_id()), 1)) {
                    holder.title.setTextColor(Color.GRAY);
                    holder.date.setTextColor(Color.GRAY);
                }


                // Example with topTopic = 2: positions 0 and 1 hide tv_tixing and pass true to
                // setText, while position 2 shows it and passes false.
                if (topTopic == 0) {
                    holder.tv_tixing.setVisibility(View.VISIBLE);
                    holder.on_betop.setVisibility(View.GONE);
                    BaseUtils.setText(mContext, holder.title, title, false);
                } else {
                    if (position < topTopic) {
                        // 小于置顶主题数
                        holder.tv_tixing.setVisibility(View.GONE);
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, true);
                    } else {
                        holder.tv_tixing.setVisibility(View.VISIBLE);
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, false);
                    }
                }


                // Runs after the topTopic block, so an abn of "2" hides tv_tixing whatever was
                // decided above.
                if (bean.getAbn().equals("2")) {
                    holder.tv_tixing.setVisibility(View.GONE);
                }

                return convertView;
            } else if (show_type.equals("5097")) {
                // 5097三图
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                // An ad of this type with no photos becomes an inflated but hidden row.
                if (bean.getPhoto().size() == 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                holder.image = convertView.findViewById(R.id.imageAds);
                holder.title = convertView.findViewById(R.id.ads_title);
                LinearLayout llads = convertView.findViewById(R.id.llAds);


                // One photo uses the single large image. Two or more use the three-slot strip.
                // With exactly two, the third slot is set INVISIBLE, so it keeps its space while
                // the first two load.
                if (bean.getPhoto().size() == 1) {
                    holder.image.setVisibility(View.VISIBLE);
                    llads.setVisibility(View.GONE);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(holder.image);
                } else {
                    holder.image.setVisibility(View.GONE);
                    llads.setVisibility(View.VISIBLE);
                    ImageView mImageView = convertView.findViewById(R.id.news_item_image);
                    ImageView mImageView2 = convertView.findViewById(R.id.news_item_image_2);
                    ImageView mImageView3 = convertView.findViewById(R.id.news_item_image_3);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(mImageView);
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(1))
                            .placeholder(R.drawable.base_load_default_list_banner)
                            .error(R.drawable.base_load_default_list_banner)
                            .fitCenter()
                            .into(mImageView2);
                    if (bean.getPhoto().size() > 2) {
                        GlideApp.with(mContext)
                                .load(bean.getPhoto().get(2))
                                .placeholder(R.drawable.base_load_default_list_banner)
                                .error(R.drawable.base_load_default_list_banner)
                                .fitCenter()
                                .into(mImageView3);
                    } else {
                        mImageView3.setVisibility(View.INVISIBLE);
                    }
                }

                // The photo count is passed on so the styling can match whichever of the two
                // layouts was chosen above.
                Ads5097Util.resetStyle(convertView, bean.getInvestor(),bean.getComm_nums(), bean.getPhoto().size());


                // 内容
                holder.title.setText(bean.getTitle());

                return convertView;
            } else if (show_type.equals("5096")) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                holder.date = convertView.findViewById(R.id.ads_date);
                holder.image = convertView.findViewById(R.id.imageAds);
                holder.title = convertView.findViewById(R.id.ads_title);

                // Only the first photo is used; with none, the thumbnail keeps its layout default.
                if (bean.getPhoto().size() > 0) {
                    GlideApp.with(mContext)
                            .load(bean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop()
                            .into(holder.image);
                }

                // The date view is handed to Ads5096Util, which receives it along with the
                // investor and comment count.
                Ads5096Util.resetStyle(convertView, holder.date, bean.getInvestor(), bean.getComm_nums());



                // 内容
                holder.title.setText(bean.getTitle());

                return convertView;
            } else if (show_type.equals("5098")) {
                // 谷歌广告位
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
                // The layout is inflated but nothing is bound, and the row is hidden.
                convertView.setVisibility(View.GONE);
                return convertView;
            } else {
                // 默认
                convertView = new View(mContext);
                convertView.setVisibility(View.GONE);
                return convertView;
            }
        } catch (Exception e) {
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());
        }
        return convertView;
    }

    /**
     * Groups the views found for one bind. Fields that a branch never looks up stay null.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView date;
        public TextView on_betop;
        public TextView company;
        public ImageView yecall;
        public ImageView img_v;
        public TextView tv_tixing;
        public ImageView iv_video_flag;

    }


    /**
     * Must be called after dia_phone and dia_landphone are set; the click handler above does this.
     * The values are read when the user presses confirm, not when the dialog is built.
     */
    public void showPhoneDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("系统提示")
                .setMessage("请问是否要拨打号码？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Mobile wins: if it is non-empty it is dialled even when a landline
                        // exists. The landline is used only when the mobile is empty, and a toast
                        // appears when both are empty. ACTION_CALL places the call directly, which
                        // depends on the CALL_PHONE grant checked before the dialog opened.
                        if (BaseUtils.isEmptyStr(dia_phone) && BaseUtils.isEmptyStr(dia_landphone)) {

                            Toast.makeText(mContext, "没有联系方式", Toast.LENGTH_LONG).show();
                        } else if (BaseUtils.isEmptyStr(dia_phone) && !BaseUtils.isEmptyStr(dia_landphone)) {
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
                        // Cancelling only closes the dialog; the stored numbers stay until the
                        // next call button tap replaces them.
                        dialog.dismiss();
                    }
                }).show();
    }

}
