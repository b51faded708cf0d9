/*
 * Binds rows of several listing kinds (rental, job, market, cars, LifeBook, pet and LifeYealow
 * rows) onto the view holders of the matching sibling adapters, for subclasses that extend
 * WithAdsAdapter. The constructor parses a JSON config into two tag lists; only serviceList is
 * read afterwards, by getSercice, which turns the pet row's comma-separated tids into labels. Each
 * build method casts the generic holder to one adapter's ViewHolder, so the caller must pass the
 * matching holder type. Each then sets title, price, date and images and greys the row when the
 * browsing history holds its id. LifeYealow rows wire a call button that writes two number fields,
 * which showPhoneDialog reads later.
 */
package au.com.valtevio.today.vadapters.life;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.LifeTidBean;
import au.com.valtevio.today.beans.life.ApplyBean;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListJobSearchBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.life.LifeListRentSearchBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;

import com.alibaba.android.vlayout.LayoutHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over _IdInterface rows; the only mutable state is the two tag lists filled at
 * construction and the two phone fields shared between a row's call listener and showPhoneDialog.
 */
public abstract class LifeViewAdapter<T extends _IdInterface> extends WithAdsAdapter<T> {

    /**
     * 发布类型标签
     */
    private List<LifeTidBean> postTypeList;

    /**
     * 服务标签
     */
    private List<LifeTidBean> serviceList;

    /**
     * Message codes checked in handleMessage; only RESUME_APPLY_JOB produces output, and its
     * Message.obj must be a String.
     */
    private static final int RESUME_APPLY_JOB = 1809;
    private static final int APPLY_JOB_FAIL = 1810;


    /**
     * The config is parsed once per adapter instance, inside the constructor, so creating the
     * adapter waits on whatever AppInfoUtil.getAppinfo does.
     */
    public LifeViewAdapter(LayoutHelper helper, Activity context) {
        super(helper, context);
        initPostList();
    }

    /**
     * Reads a JSON object holding two arrays under numeric keys and turns each element's "tid" and
     * "name" into a LifeTidBean. Any JSONException is only printed. That includes a missing key, a
     * missing field or unparsable text. A list whose array was never reached stays null, and an
     * empty array also leaves it null. If the second key is missing, postTypeList is filled and
     * serviceList stays null. An element lacking a field stops its loop, keeping the beans added
     * before it.
     */
    private void initPostList() {
        String url = "http://cdn.newsapp.example/config/appInfo/sortDtdata.json";
        String result = AppInfoUtil.getInfoInstance().getAppinfo(url, mContext);

        try {
            JSONObject jsonObject = new JSONObject(result);

            // The length is read before the null check, so the check does not guard this call; a
            // missing key has already thrown from getJSONArray.
            JSONArray postTypeArray = jsonObject.getJSONArray("1550476247");
            int postLen = postTypeArray.length();
            if (postTypeArray != null && postLen > 0) {
                postTypeList = new ArrayList<>();
                for (int j = 0; j < postLen; j++) {
                    JSONObject jb = postTypeArray.getJSONObject(j);
                    LifeTidBean tidBean = new LifeTidBean(jb.getString("tid"), jb.getString("name"));
                    postTypeList.add(tidBean);
                }
            }

            // This list is the one getSercice searches when a pet row is bound.
            JSONArray serviveArray = jsonObject.getJSONArray("1550478102");
            int serviceLen = serviveArray.length();
            if (serviveArray != null && serviceLen > 0) {
                serviceList = new ArrayList<>();
                for (int j = 0; j < serviceLen; j++) {
                    JSONObject jb = serviveArray.getJSONObject(j);
                    LifeTidBean tidBean = new LifeTidBean(jb.getString("tid"), jb.getString("name"));
                    serviceList.add(tidBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 租房
     */
    protected void buildHouseView(LifeListRentSearchBean listViewBean, @NonNull RecyclerView.ViewHolder holder, int position,
                                  String tag, int maxPosition, int dingzhiNum) {
        // Binds a rental row; throws ClassCastException if the holder is not a
        // LifeHouseAdapter.ViewHolder. Image errors are caught and logged under the given tag; the
        // dingzhiNum parameter is not read.
        LifeHouseAdapter.ViewHolder viewHolder = (LifeHouseAdapter.ViewHolder) holder;
        String title = listViewBean.getTitle();
        try {
            viewHolder.iv_video_flag.setVisibility(View.GONE);
            if (listViewBean.getPhoto() != null && listViewBean.getPhoto().size() > 0) {
                // With no photos the image view is left as it was, so a recycled holder keeps its
                // earlier picture.
                GlideApp.with(mContext).load(listViewBean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop().into(viewHolder.image);
            }
        } catch (Exception e) {
            LogUtils.logi(tag, "error videoflag" + e.getMessage());
        }

        // The last argument to BaseUtils.setText is true only for rows before maxPosition. Example
        // with maxPosition 3: positions 0 to 2 pass true, 3 and later pass false; maxPosition 0
        // makes every row false. on_betop is hidden in all three cases.
        if (maxPosition == 0) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (position < maxPosition) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }
        //更新时间
        viewHolder.updatedate.setText(
                BaseUtils.formatMillisTimeUpdate(listViewBean.getChanged()));

        //户型
        if (!BaseUtils.isEmptyStr(TidUtils.getLabelByTid(listViewBean.getHuxing()))) {
            // The tid is looked up twice, once to test for an empty label and once to show it.
            viewHolder.housetype.setText(TidUtils.getLabelByTid(listViewBean.getHuxing()));
            viewHolder.housetype.setVisibility(View.VISIBLE);
        } else {
            viewHolder.housetype.setVisibility(View.GONE);
        }
        //价格
        viewHolder.tradesource.setText(TidUtils.getLabelByTid(listViewBean.getSource()));
        String jiage = listViewBean.getJiage();
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.price.setText("面议");
            viewHolder.perWeek.setText("");
        } else if (jiage.contains("面议")) {
            viewHolder.price.setText("面议");
            viewHolder.perWeek.setText("");
        } else {
            // Parsed as float, as the market and pet views do, so "12.5" is accepted; text that is
            // not a number is formatted as it is. Empty text, text containing "面议" and a value of
            // 0 all show "面议" with no weekly suffix. Only a non-zero price is formatted through
            // car_price and gets "/每周".
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.price.setText("面议");
                viewHolder.perWeek.setText("");
            } else {
                viewHolder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
                viewHolder.perWeek.setText("/每周");
            }
        }
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(listViewBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.housetype.setTextColor(Color.GRAY);
            viewHolder.housetype.setBackgroundResource(R.drawable.rect_text_background_gray);
            viewHolder.updatedate.setTextColor(Color.GRAY);
            viewHolder.tradesource.setTextColor(Color.GRAY);
            viewHolder.tradesource.setBackgroundResource(R.drawable.rect_text_background_gray);
            viewHolder.price.setTextColor(Color.GRAY);
        } else {
            // Reset for rows not in history, so a reused holder does not keep the grey.
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.housetype.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
            viewHolder.housetype.setBackgroundResource(0);
            viewHolder.updatedate.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
            viewHolder.tradesource.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
            viewHolder.tradesource.setBackgroundResource(0);
            viewHolder.price.setTextColor(BaseUtils.getTextMainColor(mContext));
        }
        //距离
        if (!BaseUtils.isEmptyStr("" + listViewBean.getDistance())) {
            // Distance is formatted to one decimal and a trailing ".0" is cut. Example: "3.04"
            // gives "3.0", then "3km"; "12.36" gives "12.4km". A value of zero or below hides the
            // view. A string that is not a number makes parseDouble throw.
            Double distanceLong = Double.parseDouble(listViewBean.getDistance());
            DecimalFormat df = new DecimalFormat("#0.0");
            String distance = df.format(distanceLong);
            if (distance.endsWith(".0")) {
                distance = distance.substring(0, distance.length() - 2);
            }
            if (distanceLong > 0) {
                viewHolder.tv_distance.setText(distance + "km");
                viewHolder.tv_distance.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_distance.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_distance.setVisibility(View.GONE);
        }
        //去掉附近火车站
        viewHolder.tv_train_station.setVisibility(View.GONE);
        viewHolder.ll_sheshi1.setVisibility(View.GONE);
    }


    protected void buildLifeListView(_IdInterface listViewBean, @NonNull RecyclerView.ViewHolder holder, String tag) {
        // Generic list row: history is checked by get_iid, not get_id, and a history hit is also
        // logged with that id. getPhoto must not return null here, since its size is read without
        // a check.
        LifeListAdapter.ViewHolder viewHolder = (LifeListAdapter.ViewHolder) holder;
        viewHolder.title.setText(listViewBean.getTitle());
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(listViewBean.getChanged()));
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(listViewBean.get_iid()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
            LogUtils.logi(tag, "已在历史浏览记录 id = " + listViewBean.get_iid());
        } else {
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
        }
        if (listViewBean.getPhoto().size() > 0) {
            GlideApp.with(mContext)
                    .load(listViewBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(viewHolder.image);
        }
    }


    /**
     * @param jobSearchBean
     * @param holder
     * @param position
     * @param maxPosition
     */
    protected void buildLifeJobView(LifeListJobSearchBean jobSearchBean, @NonNull RecyclerView.ViewHolder holder, int position, int maxPosition, String tag) {
        // Job row. Title flag rule: position 0 passes false, rows after maxPosition pass true, the
        // rest false. Example with maxPosition 2: positions 0 to 2 give false, 3 and later give
        // true.
        LifeJobAdapter.ViewHolder viewHolder = (LifeJobAdapter.ViewHolder) holder;
        String title = jobSearchBean.getTitle();
        if (position == 0) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (maxPosition < position) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }
        //nature
        if (jobSearchBean.getNature().size() > 0) {
            viewHolder.property.setVisibility(View.VISIBLE);
            String rc = jobSearchBean.getNature().get(0) + "";
            viewHolder.property.setText(TidUtils.getLabelByTid(rc));
        } else {
            viewHolder.property.setVisibility(View.INVISIBLE);
        }
        //经验
        String experience = jobSearchBean.getExperience();
        String experience1 = TidUtils.getLabelByTid(experience);
        // An experience tid with no label hides the whole work_description block, not just the
        // experience text.
        if (TextUtils.isEmpty(experience1)) {
            viewHolder.work_description.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.experience.setText(experience1);
            viewHolder.work_description.setVisibility(View.VISIBLE);
        }
        //time
        viewHolder.updateDate.setText(BaseUtils.formatMillisTimeUpdate(jobSearchBean.getChanged()));

        // The background is reset on every bind, so a holder last used for an applied job loses
        // the disabled background unless this job also matches below.
        viewHolder.applyStatus.setBackgroundResource(MainActivity.BUTTON_SOLID_BG);
        //邮箱为空的不能申请
        String email = jobSearchBean.getEmail();
        viewHolder.applyStatus.setVisibility(BaseUtils.isEmptyStr(email) ? View.GONE : View.VISIBLE);
        //显示 已申请
        List<ApplyBean> applyJobs = LifeUtils.getApplyList(mContext);
        // Saved applications are matched by comparing the nid, turned to text, with the row's _id
        // string; the first match marks the button as applied and stops the loop.
        for (int i = 0; i < applyJobs.size(); i++) {
            ApplyBean bean = applyJobs.get(i);
            if (("" + bean.getNid()).equals(jobSearchBean.get_id())) {
                viewHolder.applyStatus.setEnabled(false);
                viewHolder.applyStatus.setText("已申请");
                viewHolder.applyStatus.setBackgroundResource(R.drawable.button_sydney_solid_disable_bg);
                break;
            }
        }
        // Whatever the email check chose, the button ends hidden here; the applied state above
        // still sets its text, enabled flag and background.
        viewHolder.applyStatus.setVisibility(View.GONE);
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(jobSearchBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.updateDate.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.updateDate.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
        }
    }


    /**
     * @param marketBean
     * @param holder
     * @param listener
     * @param position
     * @param maxPosition
     */
    protected void buildLifeMarketView(LifeListMarketBean marketBean, @NonNull RecyclerView.ViewHolder holder, LifeBaseAdapter.LifeAtion listener, int position, int maxPosition) {
        // Market row, using the same title flag rule as the job row. listener is not read.
        LifeMarketAdapter.ViewHolder viewHolder = (LifeMarketAdapter.ViewHolder) holder;
        String title = marketBean.getTitle();
        if (position == 0) {
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (maxPosition < position) {
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }

        String jy_xingzhi = marketBean.getJy_xingzhi();
        if (!TextUtils.isEmpty(jy_xingzhi)) {
            "1499671022".equals(jy_xingzhi);
        }

        // Price follows the same three 面议 cases as the rental row (empty, containing 面议, zero),
        // with no weekly suffix.
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(marketBean.getChanged()));

        //价格
        String jiage = marketBean.getJiage();
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.price.setText("面议");
        } else if (jiage.contains("面议")) {
            viewHolder.price.setText("面议");
        } else {
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.price.setText("面议");
            } else {
                viewHolder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
            }
        }
        // The first photo only; a null or empty list leaves the previous image in place.
        if ((marketBean.getPhoto() != null) && (marketBean.getPhoto().size() > 0)) {
            GlideApp.with(mContext).load(marketBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(viewHolder.photo);
        }
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(marketBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);

        } else {
            // The non-history title colour comes from the text_main_color resource directly, not
            // from BaseUtils.getTextMainColor as the other rows do.
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.text_main_color));
        }
    }

    /**
     * 车辆
     *
     * @param carsBean
     * @param holder
     */
    protected void buildCarsView(LifeListCarsBean carsBean, @NonNull RecyclerView.ViewHolder holder, int position, int maxPosition) {
        // Car row: same title flag rule and price cases as the market row, and a history hit greys
        // title, date and price together.
        LifeCarsAdapter.ViewHolder viewHolder = (LifeCarsAdapter.ViewHolder) holder;
        String title = carsBean.getTitle();
        if (position == 0) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (maxPosition < position) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }
        if (carsBean.getPhoto() != null && carsBean.getPhoto().size() > 0) {
            GlideApp.with(mContext).load(carsBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.photo);
        }

        //更新时间
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(carsBean.getChanged()));
        //价格
        String jiage = carsBean.getJiage();
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.price.setText("面议");
        } else if (jiage.contains("面议")) {
            viewHolder.price.setText("面议");
        } else {
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.price.setText("面议");
            } else {
                viewHolder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
            }
        }
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(carsBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
            viewHolder.price.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
            viewHolder.price.setTextColor(BaseUtils.getTextMainColor(mContext));
        }
    }

    /**
     * LifeBook row: besides title, date and price, it shows the vitem badge, a round avatar and a
     * photo grid whose layout depends on whether a video picture exists.
     */
    protected void buildBookView(LifeListBookBean listViewBean, @NonNull RecyclerView.ViewHolder holder, int position, int maxPosition) {
        LifeBookAdapter.ViewHolder viewHolder = (LifeBookAdapter.ViewHolder) holder;
        // The vitem value and the iv_v view go to BaseUtils.addVItem, which decides what the badge
        // shows.
        BaseUtils.addVItem(listViewBean.getVitem(), mContext, viewHolder.iv_v);
        String title = listViewBean.getTitle();
        String name = listViewBean.getName();
        // An empty name clears the text of a reused holder.
        if (!BaseUtils.isEmptyStr(name)) {
            viewHolder.name.setText(name);
        } else {
            viewHolder.name.setText("");
        }

        if (position == 0) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (maxPosition < position) {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }
        //更新时间
        viewHolder.date.setText(
                BaseUtils.formatMillisTimeUpdate(listViewBean.getChanged()));
        //价格
        String jiage = listViewBean.getJiage();
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.price.setText("面议");
        } else if (jiage.contains("面议")) {
            viewHolder.price.setText("面议");
        } else {
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.price.setText("面议");
            } else {
                viewHolder.price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
            }
        }

        //头像
        GlideApp.with(mContext).load(listViewBean.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(mContext))
                .into(viewHolder.photo);

        // Re-shown on every bind because the zero-photo case below hides the whole container and
        // holders are reused.
        viewHolder.photos.setVisibility(View.VISIBLE);
        //有视频图时先显示视频图，再显示图集
        if (!BaseUtils.isEmptyStr(listViewBean.getVideopic())) {//有视频图
            if (listViewBean.getPhoto() != null && !listViewBean.getPhoto().isEmpty()) {//有图集
                int picsize = listViewBean.getPhoto().size();
                if (picsize == 1) {//一张图 时
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);

                    GlideApp.with(mContext).load(listViewBean.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img).centerCrop().into(viewHolder.photo1);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo2);

                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.GONE);
                    viewHolder.photo4.setVisibility(View.GONE);
                } else if (picsize == 2) {//两张图 时
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);

                    GlideApp.with(mContext).load(listViewBean.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img).centerCrop().into(viewHolder.photo1);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo2);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(1)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo3);

                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                } else if (picsize >= 3) {//三张图 时
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);

                    GlideApp.with(mContext).load(listViewBean.getVideopic()).placeholder(R.drawable.base_load_big_img)
                            .error(R.drawable.base_load_big_img).centerCrop().into(viewHolder.photo1);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo2);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(1)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo3);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(2)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo4);

                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                }

            } else {
                // Video picture with no gallery: only photo1 is shown and the other three slots
                // are hidden.
                viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                //数组为空时 单张视频时显示整图
                GlideApp.with(mContext).load(listViewBean.getVideopic()).placeholder(R.drawable.base_load_big_img)
                        .error(R.drawable.base_load_big_img).centerCrop().into(viewHolder.photo1);
                viewHolder.photo1.setVisibility(View.VISIBLE);
                viewHolder.photo2.setVisibility(View.GONE);
                viewHolder.photo3.setVisibility(View.GONE);
                viewHolder.photo4.setVisibility(View.GONE);
            }
            viewHolder.photo1.setVisibility(View.VISIBLE);

            viewHolder.iv_video_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_video_flag.setVisibility(View.GONE);
            //没视频图
            if (listViewBean.getPhoto() != null) {
                int picsize = listViewBean.getPhoto().size();
                if (picsize >= 3) {//动态图比较多
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    //显示3张图
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo1);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(1)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo2);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(2)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo3);

                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    viewHolder.photo3.setVisibility(View.VISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                } else if (picsize == 2) {//动态图有2张
                    viewHolder.rl_photo1.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo1);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(1)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo2);

                    viewHolder.photo1.setVisibility(View.VISIBLE);
                    viewHolder.photo2.setVisibility(View.VISIBLE);
                    // INVISIBLE, not GONE, keeps the third slot's space, so two photos take the
                    // same widths as in a three-photo row.
                    viewHolder.photo3.setVisibility(View.INVISIBLE);
                    viewHolder.photo4.setVisibility(View.GONE);
                } else if (picsize == 1) {//动态图有1张图
                    viewHolder.rl_photo1.setVisibility(View.GONE);
                    GlideApp.with(mContext).load(listViewBean.getPhoto().get(0)).
                            placeholder(R.color.img_bg).error(R.color.img_bg)
                            .centerCrop().into(viewHolder.photo4);

                    viewHolder.photo1.setVisibility(View.GONE);
                    viewHolder.photo2.setVisibility(View.GONE);
                    viewHolder.photo3.setVisibility(View.GONE);
                    viewHolder.photo4.setVisibility(View.VISIBLE);
                } else if (picsize == 0) {//动态图没有
                    viewHolder.photos.setVisibility(View.GONE);
                }
            }
        }


        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(listViewBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
        }
    }


    protected void bingPetView(LifeListPetBean listViewBean, @NonNull RecyclerView.ViewHolder holder) {

        // Pet row: the image prefers the video picture, then the first photo, and otherwise sets
        // the default drawable explicitly so a reused holder does not show a stale image.
        LifePetAdapter.ViewHolder viewHolder = (LifePetAdapter.ViewHolder) holder;
        viewHolder.title.setText(listViewBean.getTitle());
        if (!BaseUtils.isEmptyStr(listViewBean.getVideopic())) {
            viewHolder.iv_video_flag.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(listViewBean.getVideopic())
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(viewHolder.image);
        } else {
            viewHolder.iv_video_flag.setVisibility(View.GONE);
            if (listViewBean.getPhoto() != null && listViewBean.getPhoto().size() > 0) {
                GlideApp.with(mContext).load(listViewBean.getPhoto().get(0))
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop().into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.base_load_default_img);
            }
        }
        //添加服务
        viewHolder.labelView.clear();
        if (!TextUtils.isEmpty(listViewBean.getRender_service())) {
            // Each comma-separated tid is mapped through getSercice; tids with no matching service
            // label add nothing, not even a separator.
            String[] serviceArray = listViewBean.getRender_service().split(",");
            int length = serviceArray.length;
            boolean shown = false;
            for (int i = 0; i < length; i++) {
                String servicename = getSercice(serviceArray[i]);
                if (!TextUtils.isEmpty(servicename)) {
                    // A separator goes between entries that have a label. Example: "a,b" with both
                    // known adds "A", " . ", "B". If "b" has no label, only "A" is left.
                    if (shown) {
                        viewHolder.labelView.addLabel(" . ");
                    }
                    viewHolder.labelView.addLabel(servicename);
                    shown = true;
                }
            }
        }
        //价格
        String jiage = listViewBean.getJiage();
        if (BaseUtils.isEmptyStr(jiage)) {
            viewHolder.tvPrice.setText("面议");
        } else if (jiage.contains("面议")) {
            viewHolder.tvPrice.setText("面议");
        } else {
            if (BaseUtils.isZeroPrice(jiage)) {
                viewHolder.tvPrice.setText("面议");
            } else {
                viewHolder.tvPrice.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
            }
        }
        //显示商家
        String jy_xingzhi = listViewBean.getJy_xingzhi();
        if (!TextUtils.isEmpty(jy_xingzhi)) {
            if ("1499671022".equals(jy_xingzhi)) {
                viewHolder.tvJyxingzhi.setText("商家");
            } else {
                viewHolder.tvJyxingzhi.setText("个人");
            }
        } else {//默认个人
            viewHolder.tvJyxingzhi.setText("个人");
        }
    }

    /**
     * Linear search of serviceList for an exact tid match, returning the first match's label.
     * Returns "" for an empty tid, for a null or empty list (for example when the config failed to
     * parse), or when nothing matches.
     */
    private String getSercice(String tid) {
        if (!TextUtils.isEmpty(tid)) {
            if (serviceList != null && serviceList.size() > 0) {
                for (LifeTidBean bean : serviceList) {
                    if (bean.getTid().equals(tid)) {
                        return bean.getLabel();
                    }
                }
            }
        }
        return "";
    }


    protected void buildLifeYealowView(YellowListBean listBean, @NonNull RecyclerView.ViewHolder holder, int maxPosition, int position, String tag) {
        // Forces the row to full parent width: existing params are changed in place, and new
        // MATCH_PARENT by WRAP_CONTENT params are made if the item view has none.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(layoutParams);

        LifeYealowAdapter.ViewHolder viewHolder = (LifeYealowAdapter.ViewHolder) holder;

        String title = listBean.getTitle();
        //相对时间
        viewHolder.date.setText(BaseUtils.formatMillisTimeUpdate(listBean.getChanged()));
        //商家名字
        if (TextUtils.isEmpty(listBean.getCompanyname()) || listBean.getCompanyname().equals("null")) {
            viewHolder.company.setText("");
        } else {
            viewHolder.company.setText(listBean.getCompanyname());
        }
        //图片  优先视频图
        try {
            // The video picture is preferred over the first photo, and the flag is shown only
            // then. Any exception in this block is logged and the bind continues.
            if (!BaseUtils.isEmptyStr(listBean.getVideopic())) {
                viewHolder.iv_video_flag.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(listBean.getVideopic())
                        .placeholder(R.drawable.base_load_default_img)
                        .error(R.drawable.base_load_default_img)
                        .centerCrop()
                        .into(viewHolder.image);
            } else {
                if (listBean.getPhoto() != null && listBean.getPhoto().size() > 0) {
                    GlideApp.with(mContext).load(listBean.getPhoto().get(0))
                            .placeholder(R.drawable.base_load_default_img)
                            .error(R.drawable.base_load_default_img)
                            .centerCrop().into(viewHolder.image);
                }
                viewHolder.iv_video_flag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logi(tag, "error videoflag" + e.getMessage());
        }

        String sticky = listBean.getSticky();
        LogUtils.log3i(tag, "position", "" + position, "sticky", sticky, "title", listBean.getTitle());
        // This sets tv_tixing from sticky, but the maxPosition block and the abn check below set
        // it again, so their result is what shows.
        if (!BaseUtils.isEmptyStr(sticky) && !sticky.equals("0")) {
            if (sticky.equals("1")) {
                viewHolder.tv_tixing.setVisibility(View.GONE);
            } else {
                viewHolder.tv_tixing.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_tixing.setVisibility(View.VISIBLE);
        }

        // img_v is hidden on every bind.
        viewHolder.img_v.setVisibility(View.GONE);
        // The grey icon only signals that neither number exists; the button stays clickable and
        // the dialog then shows a toast.
        if (BaseUtils.isEmptyStr(listBean.getMobile()) && BaseUtils.isEmptyStr(listBean.getTelephone())) {
            viewHolder.yecall.setBackgroundResource(R.drawable.yellow_callhui);
        } else {
            viewHolder.yecall.setBackgroundResource(R.drawable.yellow_call);
        }
        viewHolder.yecall.setTag(position);
        // A new listener is set on every bind, so a reused holder dials the row it now shows. The
        // click copies this row's numbers into the shared fields before any dialog. Without
        // CALL_PHONE it only requests the permission with request code 0x40 and shows no dialog on
        // that click. requestPermissions needs mContext to be an Activity.
        viewHolder.yecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_phone = listBean.getMobile();
                dia_landphone = listBean.getTelephone();
                if (ActivityCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext,
                            new String[]{Manifest.permission.CALL_PHONE}, 0x40);
                } else {
                    showPhoneDialog();
                }
            }
        });
        //标记
        if (HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(listBean.get_id()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(BaseUtils.getTextMainColor(mContext));
            viewHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_second_color));
        }
        // Final tixing rule, overriding the sticky result. maxPosition 0 shows it, rows before
        // maxPosition hide it and pass true to setText, later rows show it. Example with
        // maxPosition 2: rows 0 and 1 hide it, rows 2 and later show it.
        if (maxPosition == 0) {
            viewHolder.tv_tixing.setVisibility(View.VISIBLE);
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        } else if (position < maxPosition) {
            viewHolder.tv_tixing.setVisibility(View.GONE);
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, true);
        } else {
            viewHolder.tv_tixing.setVisibility(View.VISIBLE);
            viewHolder.on_betop.setVisibility(View.GONE);
            BaseUtils.setText(mContext, viewHolder.title, title, false);
        }

        // Applied last, so an abn of "2" hides tixing whatever was chosen above; getAbn must not
        // be null.
        if (listBean.getAbn().equals("2")) {
            viewHolder.tv_tixing.setVisibility(View.GONE);
        }

    }

    /**
     * 拨打电话
     */
    private String dia_phone = "";
    /**
     * Written by the most recent call-button click and read only when the dialog's confirm button
     * is pressed, so the dialog dials the row last clicked.
     */
    private String dia_landphone = "";
    private int status = 404;

    //显示拨打电话
    public void showPhoneDialog() {
        // Confirm dials the mobile number when present and uses the landline only when the mobile
        // is empty. With neither, it shows a toast. ACTION_CALL starts the call directly rather
        // than opening the dialer.
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(mContext);
        alertdialogbuilder.setTitle("系统提示").setMessage("请问是否要拨打号码？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (BaseUtils.isEmptyStr(dia_phone) && BaseUtils.isEmptyStr(dia_landphone)) {
                    Toast.makeText(mContext, "没有联系方式", Toast.LENGTH_LONG).show();
                } else {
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
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertdialogbuilder.show();
    }

    /**
     * 设施标签交替显示两种颜色
     *
     * @param seleteds 数据集合
     * @param mesuan   个数
     */
    private void showSheshi(LinearLayout layout, List<String> seleteds, int mesuan) {
        // Builds mesuan hidden chips, each after the first with a 5dp left margin, then shows the
        // first seleteds.size() of them. Colours alternate, even indexes sydney and odd melbourne.
        // Example: three items, mesuan 5 gives a sydney, b melbourne, c sydney, two chips hidden.
        // seleteds must not exceed mesuan, or getChildAt returns null.
        layout.removeAllViews();
        for (int i = 0; i < mesuan; i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_house_sheshi, null);
            TextView sheshi = item.findViewById(R.id.tv_sheshi);
            if (i > 0) {
                // The cast expects tv_sheshi's parent in item_house_sheshi to be a LinearLayout;
                // if the params are null the margin is skipped.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sheshi.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = BaseUtils.dip2px(mContext, 5);
                    sheshi.setLayoutParams(layoutParams);
                }
            }
            item.setVisibility(View.GONE);
            layout.addView(item);
        }

        for (int i = 0; i < seleteds.size(); i++) {  //选择有几个
            View view = layout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            TextView tv_sheshi = view.findViewById(R.id.tv_sheshi);
            if (i % 2 == 0) {
                tv_sheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sydney_nosolid_bg));
                tv_sheshi.setTextColor(ContextCompat.getColor(mContext, R.color.sydney_color_new));
            } else {
                tv_sheshi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_melbourne_nosolid_bg));
                tv_sheshi.setTextColor(ContextCompat.getColor(mContext, R.color.melbourne_color_new));
            }
            tv_sheshi.setText(seleteds.get(i));
        }
    }

    public void handleMessage(Message msg) {
        // Shows msg.obj as a toast for RESUME_APPLY_JOB; APPLY_JOB_FAIL and any other code do
        // nothing.
        if (msg.what == RESUME_APPLY_JOB) {
            Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else if (msg.what == APPLY_JOB_FAIL) {
        }
    }
}
