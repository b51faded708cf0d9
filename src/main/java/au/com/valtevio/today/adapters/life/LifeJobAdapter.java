/*
 * Builds the rows of a job list from a list of _IdInterface items, each cast to LifeListJobBean,
 * and picks a layout from the item's showtype: "0" for a job row, "5097" for a big-picture ad,
 * "5096" for a small-thumbnail ad, and "5098" for an ad row that is inflated and then hidden.
 * getView works in two passes, each with its own catch: the first inflates a new view and collects
 * its child views, and the second fills them from the bean, so exceptions are logged instead of
 * thrown. Job rows mark jobs found in the stored apply list as applied and gray out items already
 * in the view history. The apply button leads to a login prompt, a resume-upload prompt or an
 * apply confirmation, depending on login state and the resumeStatus given to the constructor.
 * refreshData replaces the whole backing list and redraws.
 */
package au.com.valtevio.today.adapters.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.resume.ResumeViewActivity;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.beans.life.LifeListJobBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.Ads5096Util;
import au.com.valtevio.today.utils.Ads5097Util;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeJobAdapter extends BaseAdapter {

    public static HashMap<Integer, View> googleAdMap = new HashMap<>();

    /**
     * Backing list, held by reference as passed in by the constructor or refreshData; getView
     * casts every element to LifeListJobBean.
     */
    private List<_IdInterface> lifeBeanList = new ArrayList<>();

    private static final String TAG = "LifeJobAdapter";

    /**
     * The apply click handler compares this with 200: 200 opens the apply confirmation, and any
     * other value, the default 404 included, opens the resume-upload prompt and is passed on as
     * the "resume_status" extra.
     */
    private int resumeStatus = 404;

    /**
     * Number of leading rows whose title is set with the flag true; 0 turns that off for every
     * row.
     */
    private int topTopic = 0;
    private int status = 404;

    private Context mContext;

    /**
     * The list is kept as given, not copied, and a null beanList throws at the size log below.
     */
    public LifeJobAdapter(Context mContext, List<_IdInterface> beanList, int resumeStatus, int top_topic){
        this.mContext = mContext;
        this.lifeBeanList = beanList;

        this.resumeStatus = resumeStatus;
        this.topTopic = top_topic;

        LogUtils.logi(TAG, "招聘信息列表 lifeBeanList size", "" + lifeBeanList.size());
    }

    /**
     * Swaps in the new list reference and has the list view call getCount and getView again.
     */
    public void refreshData(List<_IdInterface> beanList){

        this.lifeBeanList = beanList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lifeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        LifeListJobBean lifeListBean;
        String showtype;
        LinearLayout linearLayout = null;

        // Starts as the recycled view so the first catch has something to return if inflation
        // never happens.
        View view = convertView;
        try {

            // An element of another type throws ClassCastException here, and the catch below
            // returns the recycled view unchanged.
            lifeListBean = (LifeListJobBean) lifeBeanList.get(position);

            showtype = lifeListBean.getShowtype();
            // An empty showtype counts as a normal job row, and it is written back into the bean
            // so later binds see "0" directly.
            if(BaseUtils.isEmptyStr(showtype)){
                showtype = "0";
                lifeListBean.setShowtype(showtype);
            }

            // Every known showtype inflates a new view and ignores convertView, so rows are never
            // recycled; only the job layout stores its holder as the tag.
            if(showtype.equals("0")) {
                //普通列表
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_job, parent, false);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.on_betop = (TextView) view.findViewById(R.id.on_be_top);
                holder.property = (TextView) view.findViewById(R.id.working_property);
                holder.experience = (TextView) view.findViewById(R.id.job_experience);

                holder.applyStatus = (TextView) view.findViewById(R.id.apply_status);

                holder.updateDate = (TextView) view.findViewById(R.id.update_date);

                view.setTag(holder);

            }else if(showtype.equals("5097")) {
                //广告大图 5097
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_big_thumbnail, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.imageAds);
                holder.title = (TextView) view.findViewById(R.id.ads_title);
                linearLayout = (LinearLayout) view.findViewById(R.id.llAds);

            }else if(showtype.equals("5096")) {
                //5096 小缩列图
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_ads_small_thumbnail, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.imageAds);
                holder.title = (TextView) view.findViewById(R.id.ads_title);
                holder.updateDate = (TextView) view.findViewById(R.id.ads_date);
            }else if(showtype.equals("5098")) {
                //google admob ad
                view = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);

            }else{

                // For an unknown showtype the recycled view goes back as given, with no data
                // bound, or an empty view when there is none to recycle.
                return convertView != null ? convertView : new View(mContext);
            }

        }catch (Exception e){

            // Returns convertView, or the new view if inflation finished before the failure; that
            // view is returned without data.
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());

            return view;
        }

        try {
            if(showtype.equals("0")) {

                String title = lifeListBean.getTitle();

                // The third argument to BaseUtils.setText is true only for positions below
                // topTopic; with topTopic = 3, rows 0–2 get true and row 3 onward gets false, and
                // with topTopic = 0 every row gets false.
                if(topTopic == 0) {
                    holder.on_betop.setVisibility(View.GONE);
                    BaseUtils.setText(mContext, holder.title, title, false);
                }else{
                    if(position < topTopic) {
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, true);
                    }else{
                        holder.on_betop.setVisibility(View.GONE);
                        BaseUtils.setText(mContext, holder.title, title, false);
                    }
                }

                // Nature and experience are stored as tids and shown as the labels TidUtils maps
                // them to.
                holder.property.setText(TidUtils.getLabelByTid(lifeListBean.getNature()));
                holder.experience.setText(TidUtils.getLabelByTid(lifeListBean.getExperience()));
                holder.updateDate.setText(BaseUtils.formatMillisTimeUpdate(lifeListBean.getChanged()));

                //设置申请状态
                holder.applyStatus.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
                // The apply button appears only when the job has an email; its background is set
                // before the applied check so that check can replace it.
                holder.applyStatus.setVisibility(BaseUtils.isEmptyStr(lifeListBean.getEmail()) ? View.GONE : View.VISIBLE);

                //直接读取申请数据渲染
                List<ApplyBean> applyList = LifeUtils.getApplyList(mContext);
                for (int i = 0; i < applyList.size(); i++) {
                    if (("" + applyList.get(i).getNid()).equals(lifeListBean.get_id())) {
                        holder.applyStatus.setEnabled(false);
                        holder.applyStatus.setText("已申请");
                        holder.applyStatus.setBackgroundResource(R.drawable.button_sydney_solid_disable_bg);
                        break;
                    }
                }

        /*
                申请职位流程
                    1.未登录，弹出登录框
                    2.已登录，待上传简历，弹出简历上传确认
                    3.已登录，已上传简历，弹出申请确认
        * */
                holder.applyStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click works from the login state at the time of the tap, but it uses
                        // the resumeStatus fixed at construction, so a resume uploaded later is
                        // not seen until a new adapter is made.
                        if (BaseUtils.isUserLogin(mContext)) {
                            if (resumeStatus == 200) {
                                //已上传简历，提示确认申请
                                Dialog uploadRusumeDialog = new Dialog(mContext, R.style.MediaTodayDialog);
                                View view = LayoutInflater.from(mContext).inflate(R.layout.apply_job_confirm_dialog, parent, false);
                                uploadRusumeDialog.setContentView(view);
                                // The dialog is made narrower than the screen by 48 dp on each
                                // side; if dip2px gives 288 px for 96 dp on a 1080 px screen, the
                                // width becomes 792 px.
                                WindowManager.LayoutParams params = uploadRusumeDialog.getWindow().getAttributes();
                                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                                params.width = screenWidth - BaseUtils.dip2px(mContext, 48*2);
                                uploadRusumeDialog.getWindow().setAttributes(params);

                                // Both buttons of this confirmation only close the dialog.
                                view.findViewById(R.id.ok_go).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        uploadRusumeDialog.dismiss();
                                    }
                                });
                                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        uploadRusumeDialog.dismiss();
                                    }
                                });
                                uploadRusumeDialog.show();

                            } else {
                                //未上传简历，提示上传
                                Dialog applyJobDialog = new Dialog(mContext, R.style.MediaTodayDialog);
                                View view = LayoutInflater.from(mContext).inflate(R.layout.resume_apply_dialog, parent, false);
                                applyJobDialog.setContentView(view);
                                WindowManager.LayoutParams params = applyJobDialog.getWindow().getAttributes();
                                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                                params.width = screenWidth - BaseUtils.dip2px(mContext, 48*2);
                                applyJobDialog.getWindow().setAttributes(params);

                                view.findViewById(R.id.ok_go).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // CLEAR_TOP with SINGLE_TOP reuses a ResumeViewActivity
                                        // already on the back stack instead of stacking a new one,
                                        // and the cast means this adapter must be built with an
                                        // Activity context.
                                        Intent intent = new Intent(mContext, ResumeViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("resume_status", resumeStatus);
                                        BaseUtils.startActivity((Activity) mContext, intent);

                                        applyJobDialog.dismiss();
                                    }
                                });
                                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        applyJobDialog.dismiss();
                                    }
                                });
                                applyJobDialog.show();

                            }

                        } else {
                            //未登录提示登录

                            UserLoginConfirmDialog loginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);

                            // With no logged-in user, a tap shows only the login dialog, whatever
                            // resumeStatus is.
                            loginConfirmDialog.show();
                        }

                    }
                });

                // The history lookup uses the numeric item id with type 1; a non-numeric id throws
                // NumberFormatException, the outer catch logs it, and the title keeps its layout
                // color.
                if(HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong( lifeListBean.get_id()), 1)){
                    holder.title.setTextColor(Color.GRAY);
                    holder.updateDate.setTextColor(Color.GRAY);
                }

            }else if(showtype.equals("5097")) {
                //广告大图 5097

                if (lifeListBean.getPhoto().size() == 0) {
                    //当没有图片的时候不显示这条信息
                    view.setVisibility(View.GONE);
                    // An ad with no photos is returned hidden, before any image loading, ad
                    // styling or title binding.
                    return view;
                }

                // One photo fills the large image; two or more hide it and show the row of three
                // small images, filled from photos 0, 1 and, if present, 2, with any further
                // photos ignored.
                if (lifeListBean.getPhoto().size() == 1) {
                    //单张图片显示大图
                    holder.image.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(lifeListBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(holder.image);
                } else {
                    //多张图片最多显示三张
                    holder.image.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView image1 = (ImageView) view.findViewById(R.id.news_item_image);
                    ImageView image2 = (ImageView) view.findViewById(R.id.news_item_image_2);
                    ImageView image3 = (ImageView) view.findViewById(R.id.news_item_image_3);
                    GlideApp.with(mContext).load(lifeListBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image1);
                    GlideApp.with(mContext).load(lifeListBean.getPhoto().get(1)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image2);
                    // With exactly two photos, the third slot is INVISIBLE rather than GONE, so it
                    // keeps its width and the first two keep their size.
                    if (lifeListBean.getPhoto().size() > 2) {
                        GlideApp.with(mContext).load(lifeListBean.getPhoto().get(2)).placeholder(R.drawable.base_load_default_list_banner).error(R.drawable.base_load_default_list_banner).fitCenter().into(image3);
                    } else {
                        image3.setVisibility(View.INVISIBLE);
                    }
                }

                // The photo count is passed along with investor and comment count, so the styling
                // can tell a single-image layout from a multi-image one.
                Ads5097Util.resetStyle(view, lifeListBean.getInvestor(), lifeListBean.getComm_nums(), lifeListBean.getPhoto().size());

                holder.title.setText(lifeListBean.getTitle());

            }else if(showtype.equals("5096")) {
                //5096 小缩列图

                if(lifeListBean.getPhoto().size() > 0){

                    // With no photos, the image view keeps whatever the layout gives it.
                    GlideApp.with(mContext).load(lifeListBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
                }

                // The date view is handed to the ad styling, which fills it in place of the date
                // text used on job rows.
                Ads5096Util.resetStyle(view, holder.updateDate, lifeListBean.getInvestor(), lifeListBean.getComm_nums());

                holder.title.setText(lifeListBean.getTitle());

            }else if(showtype.equals("5098")) {
                //google 广告不显示
                view.setVisibility(View.GONE);
            }


        }catch (Exception e){

            // A failure here leaves the view partly bound, and it is still returned below.
            LogUtils.logi(TAG, "异常 getView e", e.getMessage());

        }

        return view;
    }

    /**
     * Only the fields for the row's showtype are assigned; the others stay null, and the 5098 row
     * gets no holder at all.
     */
    public static class ViewHolder {
        public TextView title, on_betop, property, experience, updateDate, applyStatus;
        public ImageView image;
        public CheckBox checkbox;
    }


    /**
     * For RESUME_APPLY_JOB, message.obj must be a String, which is shown as a short toast; every
     * other code is ignored.
     */
    public void handleMessage(Message message){
        //消息处理

        switch (message.what)
        {
            case RESUME_APPLY_JOB:
                Toast.makeText(mContext, (String)message.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Message codes compared with Message.what in handleMessage.
     */
    private static final int APPLY_JOB_FAIL = 1810;
    private static final int RESUME_APPLY_JOB = 1809;

}
