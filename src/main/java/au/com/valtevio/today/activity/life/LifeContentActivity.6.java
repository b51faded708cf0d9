package au.com.valtevio.today.activity.life;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans.content.LifeCarInfoBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeContentActivity extends SwipeActivity implements View.OnClickListener,
        CommentAdapter.SoftKeyBoardListener {

    View btn_fav;
    private TextView m_tv_name;
    private ImageView m_iv_head;
    private ImageView m_iv_v;
    private ImageView mFavoriteBtn;
    private LinearLayout sliderLayout;
    private ViewGroup content;


    private TextView m_tv_update_date;
    private TextView m_tv_market_price;

    private JSONObject lifeInfoJson;
    private JSONObject lifeAutherInfo;

    private long m_nid;
    private String lifeInfoUid;

    private LifeInfoInterface lifeInfoItf;


    private String mPrice = "";
    private String mContactPerson = "";
    private String mMobilePhoneNum = "";
    private String mTelephoneNum = "";
    private String mDetailEmail = "";
    private String mDetailQQ = "";
    private String mDetailWeixin = "";
    private String status;
    private int mTid = 163;
    private String mTitle = "";
    private String mLifeChanged;
    private boolean isCollect = false;
    private boolean isEmail = false;

    private String mChanged = "0";

    private boolean fromYellowPage = false;
    private String mPutName = "";
    private String mPutAvatar = "";
    private double mLat = 0;
    private double mLng = 0;
    private boolean isMyPublish;
    private int commentSize = 0;


    // Fills the detail page from the loaded listing: header, price, contact area and the
    // category-specific detail rows for houses (163), jobs (167) and cars (172).
    private void initLifeInfoField() {
        setSliderImage();
        String commNums = getFieldStr(lifeInfoJson, "comm_nums");
        if (!isEmptyStr(commNums)) {
            // comm_nums must be numeric when present. This parse sits outside any try, so a
            // NumberFormatException here ends the whole method before any field is shown.
            commentSize = Integer.parseInt(commNums);
        }

        mPutName = getFieldStr(lifeInfoJson, "put_name");
        mPutAvatar = getFieldStr(lifeInfoJson, "put_avatar");

        mContactPerson = getFieldStr(lifeInfoJson, "contact");
        mMobilePhoneNum = getFieldStr(lifeInfoJson, "mobile");
        mTelephoneNum = getFieldStr(lifeInfoJson, "telephone");
        mDetailEmail = getFieldStr(lifeInfoJson, "email");
        mDetailWeixin = getFieldStr(lifeInfoJson, "weixin");
        mDetailQQ = getFieldStr(lifeInfoJson, "qq");
        final String comment = getFieldStr(lifeInfoJson, "comment");


        String reportByNums = getFieldStr(lifeAutherInfo, "reportbynums");
        int reportNum = 0;
        if (!TextUtils.isEmpty(reportByNums)) {
            // reportbynums must also be numeric when present. Like comm_nums, this parse is not
            // wrapped in a try.
            reportNum = Integer.parseInt(reportByNums);
        }

        String topicMsg = getFieldStr(lifeInfoJson, "topicMsg");


        // The tips banner appears only when topicMsg is non-empty. It opens the report page for
        // the author only when reportNum is above zero; otherwise it does nothing on tap.
        if (!TextUtils.isEmpty(topicMsg)) {
            View remainingView = View.inflate(getApplicationContext(), R.layout.life_content_tips, null);
            TextView remaining = (TextView) remainingView.findViewById(R.id.remaining);
            remaining.setText(Html.fromHtml(topicMsg));
            if (reportNum > 0) {
                remainingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", getFieldStr(lifeAutherInfo, "_id"));
                        Intent intent = new Intent(LifeContentActivity.this, LifeReportActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            // Index 0 puts the banner ahead of every child already in sliderLayout, including
            // whatever setSliderImage added above.
            sliderLayout.addView(remainingView, 0);

        }


        // The reply area stays visible only when comment is exactly "2". Empty or any other value
        // hides it.
        if (TextUtils.isEmpty(comment) || !comment.equals("2")) {
            findViewById(R.id.reply_view).setVisibility(View.GONE);
        }

        // This generic header, with name, update time, price and head avatar, is filled only for
        // categories other than 163, 167 and 172.
        if (mTid != 163 && mTid != 167 && mTid != 172) {
            if (!isEmptyStr(mPutName)) {
                m_tv_name.setText(mPutName);
            }

            if (!fromYellowPage) {
                m_tv_update_date.setVisibility(View.VISIBLE);
                m_tv_update_date.setText(BaseUtils.formatMillisTime(lifeInfoItf.getChanged()) + " 更新");
            } else {
                m_tv_update_date.setVisibility(View.INVISIBLE);
            }

            // Price shows 面议 when empty, when it contains 面议, or when it is "0" once spaces are
            // removed, so " 0 " counts as zero. Any other value is formatted as given, so "1 000"
            // is shown with its space.
            try {
                String jiage = lifeInfoItf.getJiage();

                if (isEmptyStr(jiage)) {
                    m_tv_market_price.setText("面议");
                } else {
                    if (jiage.contains("面议")) {
                        m_tv_market_price.setText("面议");
                    } else {
                        if (jiage.trim().replace(" ", "").equals("0")) {
                            m_tv_market_price.setText("面议");
                        } else {
                            m_tv_market_price.setText(String.format(getResources().getString(R.string.car_price), jiage));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "price error" + e.getMessage());
            }

            GlideApp.with(this)
                    .load(mPutAvatar)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .transform(new GlideCircleTransform(this))
                    .into(m_iv_head);
        }

        // Both badge views get the same vitem. A missing vitem throws JSONException, which is
        // swallowed and leaves the views unchanged.
        try {
            BaseUtils.addVItem(lifeInfoJson.getString("vitem"), this, m_iv_v);
        } catch (Exception e) {

        }

        try {
            BaseUtils.addVItem(lifeInfoJson.getString("vitem"), this, (ImageView) findViewById(R.id.iv_v1));
        } catch (Exception e) {

        }


        // These steps share one try. If _id is not a number, the title, date, favorite state and
        // status are all skipped. If put_time is missing or non-numeric, everything after the
        // join-days line is skipped.
        try {
            m_nid = Long.parseLong(lifeInfoItf.get_id());
            lifeInfoUid = lifeInfoItf.getUid();
            mTitle = BaseUtils.getHtmlLabelString(lifeInfoItf.getTitle());
            setText(R.id.content_item_title, mTitle);
            mChanged = lifeInfoItf.getChanged();
            setText(R.id.join_days, "加入「今日澳洲App」" + UserUtils.getJoinDays(Long.parseLong(getFieldStr(lifeInfoJson, "put_time"))));

            mLifeChanged = BaseUtils.formatLifeChangedNoUpdate(mChanged);
            TextView content_item_date = (TextView) findViewById(R.id.content_item_date);

            if (fromYellowPage) {
                content_item_date.setVisibility(View.GONE);
            } else {
                content_item_date.setVisibility(View.VISIBLE);
                // For 171 and 283 the date slot shows a delivery flag instead of a date. Only a
                // delivery value of "99" gives 可送.
                if (mTid == 171 || mTid == 283) {
                    content_item_date.setText(getFieldStr(lifeInfoJson, "delivery").equals("99") ? "可送" : "不可送");
                } else if (mTid == 173) {
                    // For 173 both the delivery row and the date are hidden.
                    findViewById(R.id.market_delivery).setVisibility(View.GONE);
                    content_item_date.setVisibility(View.GONE);
                } else if (mTid == 167) {
                    // 167 shows the changed time without the " 更新" suffix that the other
                    // categories get.
                    content_item_date.setText(mLifeChanged);
                } else {
                    content_item_date.setText(mLifeChanged + " 更新");
                }
            }

            isMyPublish = BaseUtils.isMyPublish(this, lifeInfoUid);
            mPrice = getFieldStr(lifeInfoJson, "jiage");

            // Any iskeep value other than "0" counts as collected. The same state drives both
            // favorite buttons.
            isCollect = !lifeInfoItf.getIskeep().equals("0");

            mFavoriteBtn.setSelected(isCollect);
            btn_fav.setSelected(isCollect);

            status = lifeInfoItf.getStatus();
            LogUtils.log2i("LifeContentActivity", "isCollect", String.valueOf(isCollect), "status", status);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "666 e", e.getMessage());
        }

        googleAnalytics();


        isEmail = !isEmptyStr(mDetailEmail);

        LogUtils.logi("LifeContentActivity", "initLifeInfoField...");

        // Each of these init calls has its own try, so a failure in one still lets the others and
        // the detail rows below run.
        try {
            setOwnerContactInforText();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "setOwnerContactInforText e", e.getMessage());
        }

        try {
            initDetail();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initDetail e", e.getMessage());
        }

        try {
            initCompanyDetail();
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initCompanyDetail e", e.getMessage());
        }

        // The container is emptied first so that building the rows again does not stack a second
        // copy of them.
        if (content != null) {
            content.removeAllViews();
        }

        if (mTid == 163) {

            setText(R.id.house_trade_source, TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "source")));


            List<String> relativeName = new ArrayList<>();
            List<String> relativeCont = new ArrayList<>();

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "fangshi")))) {
                relativeName.add("出租方式");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "fangshi")));
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "huxing")))) {
                relativeName.add("房屋类型");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "huxing")));
            }

            // Only the first ten characters ("yyyy-MM-dd") are parsed. A date already in the past
            // shows 立即入住. Shorter values, or values that fail to parse, are shown as stored.
            String inDate = getFieldStr(lifeInfoJson, "indate");

            if (!isEmptyStr(inDate)) {
                relativeName.add("入住时间");
                if (inDate.length() >= 10) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = sdf.parse(inDate.substring(0, 10));
                        Date now = new Date();
                        inDate = now.after(date) ? "立即入住" : inDate.substring(0, 10);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                relativeCont.add(inDate);
            }

            String minDay = getFieldStr(lifeInfoJson, "minday");

            // A minimum term of "0" is left out; "4" shows as "4周".
            if (!isEmptyStr(minDay) && !minDay.equals("0")) {
                relativeName.add("最短租期");
                relativeCont.add(minDay + "周");
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "bathroom")))) {
                relativeName.add("独立卫浴");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "bathroom")));
            }

            // Pad to an even count so every two-column row is filled
            if ((relativeName.size() % 2) == 1) {
                relativeName.add("");
                relativeCont.add("");
            }

            // Reading i + 1 is in range only because the padding above made the size even.
            for (int i = 0; i < relativeName.size(); i += 2) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                content.addView(viewGroup);

                TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                k1.setText(relativeName.get(i));
                k2.setText(relativeName.get(i + 1));

                v1.setText(relativeCont.get(i));
                v2.setText(relativeCont.get(i + 1));
            }


            // The lists are reused for the full-width rows, so they must be cleared after the
            // two-column rows are built.
            relativeName.clear();
            relativeCont.clear();

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "config")))) {
                relativeName.add("房屋设备");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "config")));
            }

            if (!isEmptyStr(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sheshi")))) {
                relativeName.add("附近设施");
                relativeCont.add(TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sheshi")));
            }

            for (int i = 0; i < relativeName.size(); i++) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item_one, null);
                content.addView(viewGroup);

                TextView kt = (TextView) viewGroup.findViewById(R.id.label);
                TextView vt = (TextView) viewGroup.findViewById(R.id.text);

                kt.setText(relativeName.get(i));
                vt.setText(relativeCont.get(i));
            }


            String address = getFieldStr(lifeInfoJson, "address");
            findViewById(R.id.detailed_address).setVisibility(isEmptyStr(address) ? View.GONE : View.VISIBLE);

            setText(R.id.house_detailed_address, address);

            String trainStation = getFieldStr(lifeInfoJson, "train_station");
            TextView tvTrainStation = (TextView) findViewById(R.id.tv_train_station);
            LinearLayout llTrainStation = (LinearLayout) findViewById(R.id.ll_train_station);

            if (!isEmptyStr(trainStation)) {
                String text = "附近1km的火车站: " + trainStation;
                // Both ASCII and full-width commas become 、. The prefix has no commas, so its
                // length still marks where the colour spans split.
                text = text.replaceAll(",", "、").replaceAll("，", "、");

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_second_color));
                ForegroundColorSpan fcs2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_main_color));
                // The prefix gets the secondary colour and the station names get the main colour.
                ssb.setSpan(fcs, 0, "附近1km的火车站: ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(fcs2, "附近1km的火车站: ".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvTrainStation.setText(ssb);
                llTrainStation.setVisibility(View.VISIBLE);
            } else {
                llTrainStation.setVisibility(View.GONE);
            }

            // Coordinates are read only when there is an address. A missing lat or lng resets both
            // to 0, which is also their starting value.
            if (!isEmptyStr(address)) {
                try {
                    mLat = lifeInfoJson.getDouble("lat");
                    mLng = lifeInfoJson.getDouble("lng");
                } catch (JSONException e) {
                    mLat = 0;
                    mLng = 0;
                }
            }



            // The listener is set even when the address row is hidden. A tap passes whatever mLat
            // and mLng hold, possibly 0 and 0.
            findViewById(R.id.detailed_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LifeContentActivity.this, HouseRentMapsActivity.class);
                    intent.putExtra("lat", mLat);
                    intent.putExtra("lng", mLng);
                    startActivity(intent);
                }
            });

        } else if (mTid == 167) {

            String salary = getFieldStr(lifeInfoJson, "salary");
            // Unlike the price check, only an exact "0" counts as zero here; " 0 " would still be
            // shown as a wage.
            if (isEmptyStr(salary) || salary.contains("面议") || "0".equals(salary)) {
                findViewById(R.id.per_week).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.wage_level)).setText("$" + salary);
            }

            List<String> relativeName = new ArrayList<>();
            List<String> relativeCont = new ArrayList<>();

            String companyName = getFieldStr(lifeInfoJson, "companyname");
            if (!isEmptyStr(companyName)) {
                relativeName.add("公司名称");
                relativeCont.add(companyName);
            }

            String position = getFieldStr(lifeInfoJson, "position");
            if (!isEmptyStr(position)) {
                relativeName.add("招聘职位");
                relativeCont.add(position);
            }

            String nature = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "nature"));
            if (!isEmptyStr(nature)) {
                relativeName.add("工作性质");
                relativeCont.add(nature);
            }

            String number = getFieldStr(lifeInfoJson, "number");
            if (!isEmptyStr(number)) {
                relativeName.add("招聘人数");
                relativeCont.add(number);
            }

            String experience = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "experience"));
            if (!isEmptyStr(experience)) {
                relativeName.add("经验要求");
                relativeCont.add(experience);
            }

            String wedu = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "wedu"));
            if (!isEmptyStr(wedu)) {
                relativeName.add("学历要求");
                relativeCont.add(wedu);
            }

            String sex = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "sex"));
            if (!isEmptyStr(sex)) {
                relativeName.add("性别要求");
                relativeCont.add(sex);
            }

            // The city lookup runs before the address check. If lifeCityJson has no entry for the
            // current city, the work-area row is dropped even when the listing has its own
            // address.
            try {
                String address = getFieldStr(lifeInfoJson, "address");
                String global_placa = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID).getString("global_placa");

                if (!isEmptyStr(address)) {
                    relativeName.add("工作区域");
                    relativeCont.add(address);
                } else {
                    if (!isEmptyStr(global_placa)) {
                        relativeName.add("工作区域");
                        relativeCont.add(global_placa);
                    }
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "address e", e.getMessage());
            }

            String industry = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "industry"));
            if (!isEmptyStr(industry)) {
                relativeName.add("所属行业");
                relativeCont.add(industry);
            }

            String visa = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "visa"));
            if (!isEmptyStr(visa)) {
                relativeName.add("签证要求");
                relativeCont.add(visa);
            }

            // With an odd count the padding adds a blank pair, so seven entries become eight and
            // fill four rows.
            if ((relativeName.size() % 2) == 1) {
                relativeName.add("");
                relativeCont.add("");
            }

            for (int i = 0; i < relativeName.size(); i += 2) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                content.addView(viewGroup);

                TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                k1.setText(relativeName.get(i));
                k2.setText(relativeName.get(i + 1));

                v1.setText(relativeCont.get(i));
                v2.setText(relativeCont.get(i + 1));
            }


        } else if (mTid == 172) {

            try {


                // The cast requires lifeInfoItf to be a LifeCarInfoBean. If it is not, the whole
                // car block, including every row, is skipped.
                setText(R.id.car_trade_source, TidUtils.getLabelByTid(((LifeCarInfoBean) lifeInfoItf).getSource()));


                List<String> relativeName = new ArrayList<>();
                List<String> relativeCont = new ArrayList<>();

                String nianfen = getFieldStr(lifeInfoJson, "nianfen");
                if (!isEmptyStr(nianfen)) {
                    relativeName.add("购车年份");
                    relativeCont.add(nianfen);
                }

                // The listing's global_placa value is used as a key inside the current city's
                // object. A failed lookup drops only this row.
                try {
                    String global_placa = MainActivity.lifeCityJson.getJSONObject("" + CityEnum.CURRENT_CITY_TID).getString(getFieldStr(lifeInfoJson, "global_placa"));
                    if (!isEmptyStr(global_placa)) {
                        relativeName.add("交易地区");
                        relativeCont.add(global_placa);
                    }
                } catch (Exception e) {
                    LogUtils.logi("LifeContentActivity", "global_placa e", e.getMessage());
                }




                String gearbox = TidUtils.getLabelByTid(getFieldStr(lifeInfoJson, "gearbox"));
                if (!isEmptyStr(gearbox)) {
                    relativeName.add("变速箱");
                    relativeCont.add(gearbox);
                }

                String mileage = getFieldStr(lifeInfoJson, "mileage");
                if (!isEmptyStr(mileage)) {
                    relativeName.add("里程");
                    relativeCont.add(mileage);
                }


                // The same even-count padding as above: three car entries become four, shown as
                // two rows.
                if ((relativeName.size() % 2) == 1) {
                    relativeName.add("");
                    relativeCont.add("");
                }

                for (int i = 0; i < relativeName.size(); i += 2) {
                    ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.life_content_item, null);
                    content.addView(viewGroup);

                    TextView k1 = (TextView) viewGroup.findViewById(R.id.first_label);
                    TextView v1 = (TextView) viewGroup.findViewById(R.id.first_text);
                    TextView k2 = (TextView) viewGroup.findViewById(R.id.second_label);
                    TextView v2 = (TextView) viewGroup.findViewById(R.id.second_text);

                    k1.setText(relativeName.get(i));
                    k2.setText(relativeName.get(i + 1));

                    v1.setText(relativeCont.get(i));
                    v2.setText(relativeCont.get(i + 1));
                }
            } catch (Exception e) {
                LogUtils.logi("LifeContentActivity", "TidUtils.CARS e", e.getMessage());
            }


        }

        // This avatar is loaded for every category, whereas m_iv_head is filled only for the
        // generic categories.
        ImageView user_avatar = (ImageView) findViewById(R.id.user_avatar);

        GlideApp.with(this)
                .load(mPutAvatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .transform(new GlideCircleTransform(this))
                .into(user_avatar);

        // Without a contact person, the whole user_info block is hidden rather than showing an
        // empty name.
        if (!isEmptyStr(mContactPerson)) {
            setText(R.id.tv_person, mContactPerson);
        } else {
            findViewById(R.id.user_info).setVisibility(View.GONE);
        }

        if (isEmptyStr(mMobilePhoneNum)) {
            isEmptyStr(mTelephoneNum);
        }

        initBusinessInfo();

    }
}
