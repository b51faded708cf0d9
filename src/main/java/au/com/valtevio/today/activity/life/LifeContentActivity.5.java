package au.com.valtevio.today.activity.life;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.news.CommentAdapter;
import au.com.valtevio.today.beans._IdArrayBean;
import au.com.valtevio.today.beans.life.CarInfobean;
import au.com.valtevio.today.beans.life.JoabHiringInfobean;
import au.com.valtevio.today.beans.life.JobInfobean;
import au.com.valtevio.today.beans.life.OthersInfobean;
import au.com.valtevio.today.beans.life.Photo;
import au.com.valtevio.today.beans.life.RentInfobean;
import au.com.valtevio.today.beans.life.SalesInfobean;
import au.com.valtevio.today.beans.life.SelleInfobean;
import au.com.valtevio.today.beans.life.Sellerbean;
import au.com.valtevio.today.beans.life.ToolsInfobean;
import au.com.valtevio.today.beans.news.GuideAdBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.interfaces.LifeInfoInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.repository.LifeRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.server.ResultException;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.CustomDefaultSliderView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;

public class LifeContentActivity extends SwipeActivity implements View.OnClickListener, CommentAdapter.SoftKeyBoardListener {

    /**
     * true means the company profile is collapsed.
     */
    boolean mComFlag = true;
    /**
     * The default category is 163 ("房屋出租"), matching lifetype "rent".
     */
    private int mTid = 163;
    private String mTname = "房屋出租";
    private String mTitle = "";
    private String _id;
    private boolean isCollect = false;
    private boolean fromYellowPage = false;
    private boolean fromAvosPush = false;
    private String lifetype = "rent";
    private String lifePositionFlag = "0";

    private LifeInfoInterface lifeInfoItf;
    private LifeRepository lifeRepository;
    private JSONObject lifeInfoJson;
    private JSONObject lifeAutherInfo;
    private List<_IdInterface> lifeReCommBeanList = new ArrayList<>();
    private List<String> photoList = new ArrayList<>();

    private View mMainContentView;
    private GuideAdBean mGuideAdBean;
    private GuideAdBean mPopads;
    private JSONArray adsArray;

    private ImageView mFavoriteBtn;
    private String targeturl;

    View btn_fav;
    private SliderLayout mSliderImage;

    /**
     * Shows the company profile collapsed to six lines with a button that toggles it. The whole
     * block is hidden when the profile is blank, or when any lookup fails.
     */
    private void initCompanyDetail() {
        if (null == lifeInfoJson) {
            return;
        }
        try {
            final TextView companyTextView = findViewById(R.id.company_introduction);
            final TextView companyBtn = (TextView) findViewById(R.id.company_profile);
            LinearLayout companyProLay = (LinearLayout) findViewById(R.id.companyprofile_lay);
            companyBtn.setBackgroundResource(MainActivity.BUTTON_NO_SOLID_BG);
            companyBtn.setTextColor(ContextCompat.getColor(this, MainActivity.APP_THEME_COLOR));

            String companyContent = BaseUtils.getHtmlLabelString(getFieldStr(lifeInfoJson, "companyprofile"));
            companyProLay.setVisibility(isEmptyStr(companyContent) ? View.GONE : View.VISIBLE);

            if (!isEmptyStr(companyContent)) {
                companyTextView.setText(companyContent);
                companyBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // mComFlag true means collapsed. It is set to false before setSingleLine,
                        // so expanding passes false and removes the single-line limit.
                        if (mComFlag) {
                            mComFlag = false;
                            companyTextView.setEllipsize(null);
                            companyTextView.setSingleLine(mComFlag);
                            if (companyBtn instanceof TextView) {
                                companyBtn.setText("点击收起");
                            }

                        } else {
                            mComFlag = true;
                            // Collapsing restores six lines with an end ellipsis.
                            companyTextView.setLines(6);
                            companyTextView.setEllipsize(TextUtils.TruncateAt.END);
                            if (companyBtn instanceof TextView) {
                                companyBtn.setText("展开全部");
                            }
                        }
                    }
                });

            } else {
                companyBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "initCompanyDetail e", e.getMessage());
            try {
                // mMainContentView is used as a fallback to hide the section when the views above
                // could not be set up.
                mMainContentView.findViewById(R.id.companyprofile_lay).setVisibility(View.GONE);
            } catch (Exception ex) {
                LogUtils.logi("LifeContentActivity", "initCompanyDetail ex", ex.getMessage());
            }
        }

    }

    /**
     * True for null, blank, or the literal text "null" after trimming. " null " is empty, but
     * "NULL" is not, because the comparison is case-sensitive.
     */
    private boolean isEmptyStr(String data) {
        boolean flag = false;
        if (data == null) {
            return true;
        }
        if (data != null) {
            data = data.trim();
        }
        if (data.equals("") || data.equals("null")) {
            flag = true;
        }

        return flag;
    }

    private void setSliderImage() {
        if (null == mSliderImage) {
            return;
        }
        mSliderImage.removeAllSliders();
        getFieldStr(lifeInfoJson, "photo");
        int i = 0;
        int num = photoList.size();

        // Categories 171, 173 and 283 never show the slider. num still counts their photos, so the
        // event below can report "有" for a post whose images are hidden.
        if (mTid == 171 || mTid == 173 || mTid == 283) {
            mSliderImage.setVisibility(View.GONE);
        } else {
            String videoimage = getFieldStr(lifeInfoJson, "video");
            // The video goes to index 0 and is counted in num, so it is always the first slide.
            // For example, 2 photos plus a video give num 3.
            if (!BaseUtils.isEmptyStr(videoimage)) {
                num++;
                if (photoList == null) {
                    photoList = new ArrayList<>();
                }
                photoList.add(0, videoimage);
            }
            mSliderImage.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("标题", mTitle);
            jsonBody.put("板块", fromYellowPage ? "黄页" : "生活");
            jsonBody.put("是否有图", num > 0 ? "有" : "无");
            jsonBody.put("分类", mTname);

            UserUtils.recordEvent(this, "打开帖子", jsonBody);
        } catch (Exception e) {
            LogUtils.logi("LifeContentActivity", "recordEvent e", e.getMessage());
        }
        // The open-post event is recorded even when there is nothing to show.
        if (num <= 0) {
            return;
        }

        if (mSliderImage.getVisibility() == View.VISIBLE) {
            // Auto-cycling and the custom indicator apply only when there is more than one slide.
            if (num > 1) {
                PagerIndicator indicator = findViewById(R.id.custom_slider_image_indicator);
                mSliderImage.setCustomIndicator(indicator);
                mSliderImage.startAutoCycle(5000, 5000, true);
            } else {
                mSliderImage.stopAutoCycle();
            }

            for (; i < num; i++) {
                final String imagePath = photoList.get(i);
                // The first empty or "null" path ends the loop, so no later entries are added.
                if (isEmptyStr(imagePath)) {
                    break;
                }
                CustomDefaultSliderView view = new CustomDefaultSliderView(this, imagePath);
                if (imagePath.endsWith(".mp4")) {

                    // For .mp4 entries, videopic is passed as well as the path.
                    view = new CustomDefaultSliderView(this, imagePath, getFieldStr(lifeInfoJson, "videopic"));
                }

                // position is the slide's index in photoList. The preview list is rebuilt from
                // photoList at click time, so the index points to the same entry.
                final int position = i;
                view.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        List<Photo> list = new ArrayList<>();
                        for (String item : photoList) {
                            Photo p = new Photo();
                            p.setPath(item);
                            if (item.endsWith(".mp4")) {
                                p.setMimetype("video");
                            } else {
                                p.setMimetype("image");
                            }
                            list.add(p);
                        }
                        try {
                            Intent previewActivity1 = new Intent(LifeContentActivity.this, PreviewActivity1.class);
                            previewActivity1.putExtra("index", position);
                            previewActivity1.putExtra("fromTAG", "LifeContentActivity");
                            previewActivity1.putExtra("photoList", (Serializable) list);
                            BaseUtils.startActivity(LifeContentActivity.this, previewActivity1);
                        } catch (Exception e) {
                        }
                    }
                });
                view.bundle(new Bundle());
                view.getBundle().putString("url", imagePath);
                mSliderImage.addSlider(view);
            }
        }
        mSliderImage.setDrawingCacheEnabled(true);
    }

    private void openGuideDialog() {
        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // The flag is stored as the text "true", not as a boolean. It is written only when the
        // guide image is tapped, and the dialog cannot be cancelled, so it keeps appearing until
        // that tap.
        if (preferences.getString("guide_open_chat", "false").equals("true")) {
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.open_chat_guide_dialog, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        view.findViewById(R.id.open_talk_imgge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("guide_open_chat", "true").apply();
            }
        });
        dialog.show();
    }

    /**
     * 打开防诈骗的弹框
     */
    private boolean openDefraudRemindDialog() {
        if (mTid != 163 && mTid != 164 && mTid != 167) {
            return false;
        }

        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // The key is the category id as text, such as "163", in the same preferences file as the
        // chat guide flag. Each of the three categories has its own 14-day clock.
        String s = preferences.getString("" + mTid, "");
        if (!isEmptyStr(s)) {
            // The stored value is a millisecond timestamp written only by the two dismiss handlers
            // below. Long.valueOf throws if it is not a decimal number.
            long fistTime = Long.valueOf(s);
            long reduce = System.currentTimeMillis() - fistTime;
            // Whole days, truncated. For example, 13 days and 23 hours gives 13, so the reminder
            // stays suppressed. The divisor 86,400,000 fits in an int.
            long reduceDay = reduce / (1000 * 60 * 60 * 24);
            LogUtils.logi("LifeContentActivity", "相差的天数" + reduceDay);
            // The reminder returns once at least 14 full days have passed since it was last
            // dismissed.
            if (reduceDay < 14) {
                return false;
            }
        }

        final Dialog dialog = new Dialog(this, R.style.MediaTodayDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_defraud_remind, null);
        dialog.setContentView(inflate);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);

        if (mTid == 167) {
            //求职的弹窗
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            iv_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_defraud_remind_job_bg));

            TextView tv_tips = inflate.findViewById(R.id.tv_tips);
            tv_tips.setText("请谨慎支付任何费用");
        } else {
            //房屋租赁 求租 的弹窗
            ImageView iv_bg = inflate.findViewById(R.id.iv_bg);
            iv_bg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_defraud_remind_rent_bg));

            TextView tv_tips = inflate.findViewById(R.id.tv_tips);
            tv_tips.setText("请你在实地看房签约前不要支付任何费用");
        }
        TextView textView = inflate.findViewById(R.id.tv_link);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        inflate.findViewById(R.id.iv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("" + mTid, "" + System.currentTimeMillis()).apply();
            }
        });
        inflate.findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putString("" + mTid, "" + System.currentTimeMillis()).apply();

                // 跳转到防诈骗页面
                String tid = "101713141975019";
                String tname = "防诈骗";
                String maintid = "0";
                String mainTname = "防诈骗";

                NewsUtils.openNews(LifeContentActivity.this, tid, maintid, tname, "", mainTname);
            }
        });
        dialog.show();

        return true;
    }

    private void okHttpLifeInfo() {

        Flowable<String> flowable = null;

        if (fromAvosPush) {//处理推送的内容
            flowable = AppInfoUtil.getInfoInstance().updateInfoRx(targeturl, this);
            //推送点击回调接口
            okHttpPushClick();
        } else {
            flowable = lifeRepository.lifeDetail(getLifeInfoRequestBody(), fromYellowPage);
        }
        // doOnNext runs before observeOn, so it runs on the io thread. Every field it fills is
        // therefore set before active() runs on the main thread.
        flowable
                .doOnNext(s -> {
                    //解析数据
                    Gson gson = new Gson();
                    // Cleared on every load so that a reload does not duplicate recommendations.
                    lifeReCommBeanList.clear();
                    JSONObject rowJson;
                    // Push content reads "pushinfo" and skips the browsing-history record. Normal
                    // loads read "data".
                    if (fromAvosPush) {
                        rowJson = new JSONObject(s).getJSONObject("pushinfo");
                    } else {
                        rowJson = new JSONObject(s).getJSONObject("data");
                        try {
                            int classifyInt = Integer.parseInt(rowJson.getJSONObject("info").getString("classify"));
                            // The literal "null" stands for no image, which isEmptyStr also treats
                            // as empty.
                            String imgStr = "null";
                            JSONArray imgArray = rowJson.getJSONObject("info").getJSONArray("photo");
                            if (imgArray.length() > 0) {
                                imgStr = rowJson.getJSONObject("info").getJSONArray("photo").getString(0);
                            }
                            HistoryDataSource.getInstance(LifeContentActivity.this).createLifeHistory(Long.parseLong(rowJson.getJSONObject("info").getString("_id")), classifyInt, "", rowJson.getJSONObject("info").getString("title"), "0", imgStr);
                        } catch (Exception e) {

                        }
                    }
                    if (rowJson.has("ads_detail")) {
                        JSONObject guideAdjson = rowJson.getJSONObject("ads_detail");
                        Type infoBeanType = new TypeToken<GuideAdBean>() {
                        }.getType();
                        Gson guideAdgson = new Gson();
                        mGuideAdBean = guideAdgson.fromJson(guideAdjson.toString(), infoBeanType);
                        LogUtils.logi("LifeContentActivity", "adbean  id" + mGuideAdBean.get_id());
                    }
                    if (rowJson.has("popads")) {
                        // The server may send "popads" as an empty array instead of an object.
                        // That case is skipped so that getJSONObject does not throw.
                        if (!rowJson.get("popads").toString().equals("[]")) {
                            JSONObject popadsJson = rowJson.getJSONObject("popads");
                            Type infoBeanType = new TypeToken<GuideAdBean>() {
                            }.getType();
                            Gson popasdgson = new Gson();
                            mPopads = popasdgson.fromJson(popadsJson.toString(), infoBeanType);
                            LogUtils.logi("LifeContentActivity", "adbean  id" + mPopads.get_id());
                        }
                    }
                    if (rowJson.has("ads")) {
                        adsArray = rowJson.getJSONArray("ads");
                    }
                    Type class_infoType = null;
                    Type class_recommType = null;
                    // mTid picks the bean type for both the info object and the recommend rows.
                    // The yellow-page Sellerbean is used only when mTid matches none of these ids.
                    if (mTid == 163) {
                        class_infoType = new TypeToken<RentInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<RentInfobean>>() {
                        }.getType();
                    } else if (mTid == 164) {
                        class_infoType = new TypeToken<SelleInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<SelleInfobean>>() {
                        }.getType();
                    } else if (mTid == 167) {
                        class_infoType = new TypeToken<JobInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<JobInfobean>>() {
                        }.getType();
                    } else if (mTid == 281) {
                        class_infoType = new TypeToken<ToolsInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<ToolsInfobean>>() {
                        }.getType();
                    } else if (mTid == 171) {
                        class_infoType = new TypeToken<SalesInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<SalesInfobean>>() {
                        }.getType();
                    } else if (mTid == 172) {
                        class_infoType = new TypeToken<JoabHiringInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<JoabHiringInfobean>>() {
                        }.getType();
                    } else if (mTid == 173) {
                        class_infoType = new TypeToken<CarInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<CarInfobean>>() {
                        }.getType();
                    } else if (mTid == 177) {
                        class_infoType = new TypeToken<OthersInfobean>() {
                        }.getType();
                        class_recommType = new TypeToken<_IdArrayBean<OthersInfobean>>() {
                        }.getType();
                    } else if (fromYellowPage) {//商家
                        class_infoType = new TypeToken<Sellerbean>() {
                        }.getType();
                        class_recommType = new TypeToken<Sellerbean>() {
                        }.getType();
                    }
                    lifeInfoJson = rowJson.getJSONObject("info");
                    //设置图片
                    try {
                        JSONArray photos = lifeInfoJson.getJSONArray("photo");
                        // photoList is replaced only when the array has entries. Otherwise the
                        // previous list stays in place.
                        if (null != photos && photos.length() > 0) {
                            photoList.clear();
                            Type typePhotolist = new TypeToken<List<String>>() {
                            }.getType();
                            photoList = new Gson().fromJson(photos.toString(), typePhotolist);
                        }
                    } catch (Exception e) {

                    }
                    lifeInfoItf = gson.fromJson(lifeInfoJson.toString(), class_infoType);

                    // Any iskeep value other than "0" counts as collected.
                    isCollect = !lifeInfoItf.getIskeep().equals("0");
                    mFavoriteBtn.setSelected(isCollect);
                    btn_fav.setSelected(isCollect);
                    if (rowJson.has("authorInfo")) {
                        lifeAutherInfo = rowJson.getJSONObject("authorInfo");
                    }
                    // Recommendations are loaded only for non-yellow-page posts.
                    if (!fromYellowPage) {
                        OkHttpUtils.addListRows(lifeReCommBeanList, s, "recommend", class_recommType, "LifeContentActivity", fromAvosPush);
                    }

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<String>(this, getDestroyPresenter()) {
                    @Override
                    protected void active(String s) {
                        // Message 375 is sent only when the info bean was parsed.
                        if (lifeInfoItf != null) {
                            handleMessage(NetWork.NetWorkMessage(375));

                        }
                        // Comments are added for every category except 163.
                        if (mTid != 163) {
                            addBeanRows(s, "comment");
                        }
                        handleMessage(NetWork.NetWorkMessage(374));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A ResultException's message is shown, and the page then closes itself
                        // after three seconds.
                        if (t instanceof ResultException) {
                            showNewsTips(t.getMessage());
                        } else {
                            handleMessage(NetWork.NetWorkMessage(387));
                        }

                    }
                });

    }

    private void showNewsTips(String text) {
        final Dialog tipsDialog = new Dialog(this, R.style.TipsDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tips_dialog, null);
        tipsDialog.setContentView(inflate);
        TextView title = (TextView) inflate.findViewById(R.id.confirm_title);
        title.setText(text);
        tipsDialog.show();

        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The timer can fire after the page has already closed. This check keeps
                    // onBackPressed from running on a finishing or destroyed activity.
                    if (!LifeContentActivity.this.isFinishing() && !LifeContentActivity.this.isDestroyed()) {
                        onBackPressed();
                    }
                });
    }

    private void showOkTips(String text) {
        final Dialog tipsDialog = new Dialog(this, R.style.TipsDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.tips_ok_dialog, null);
        tipsDialog.setContentView(inflate);
        TextView title = (TextView) inflate.findViewById(R.id.confirm_title);
        title.setText(text);
        tipsDialog.show();

        // Same as showNewsTips, but the page closes after one second instead of three.
        Flowable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!LifeContentActivity.this.isFinishing() && !LifeContentActivity.this.isDestroyed()) {
                        onBackPressed();
                    }
                });
    }

    private Map<String, String> getLifeInfoRequestBody() {

        // Null becomes "" here, and the field keeps the empty string for later requests.
        if (_id == null) {
            _id = "";
        }

        String avoid = "0";

        final SharedPreferences preferences = getSharedPreferences("novice_guide_name", Context.MODE_PRIVATE);
        // avoid becomes "1" only after the chat guide has been acknowledged. For categories 163,
        // 164 and 167 there is a further condition: the fraud reminder has never been dismissed,
        // or was dismissed under 14 days ago. All other categories keep "0".
        if (preferences.getString("guide_open_chat", "false").equals("true")) {

            if (mTid == 163 || mTid == 164 || mTid == 167) {
                String string = preferences.getString("" + mTid, "");

                // This uses the same 14-day rule as openDefraudRemindDialog. A timestamp from 15
                // days ago gives reduceDay 15, so avoid stays "0".
                if (!isEmptyStr(string)) {

                    long fistTime = Long.valueOf(string);
                    long reduce = System.currentTimeMillis() - fistTime;
                    long reduceDay = reduce / (1000 * 60 * 60 * 24);
                    LogUtils.logi("LifeContentActivity", "相差的天数" + reduceDay);

                    if (reduceDay < 14) {
                        avoid = "1";
                    }
                } else {
                    avoid = "1";
                }
            }

        }

        Map<String, String> param = new HashMap<>();
        // Yellow-page requests send no type, domain_id or state_id.
        if (fromYellowPage) {
            param.put("id", _id);
            param.put("token", LoginUser.TOKEN);
            param.put("flag", lifePositionFlag);
            param.put("sbID", (BaseUtils.getImei(this)));
            param.put("version", "1110");
            param.put("avoid", avoid);
        } else {
            param.put("id", _id);
            param.put("type", lifetype);
            param.put("token", LoginUser.TOKEN);
            param.put("flag", lifePositionFlag);
            param.put("sbID", (BaseUtils.getImei(this)));
            param.put("version", "1110");
            param.put("avoid", avoid);
            // domain_id and state_id both carry the current city id.
            param.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
            param.put("state_id", "" + CityEnum.CURRENT_CITY_TID);
        }
        return param;
    }

}
