/*
 * Renders a single header row about a business poster for a vlayout list. It shows the avatar,
 * nickname, join and post stats, and favourite, contact and complaint counts. It also shows an
 * open-year badge and, when present, description, URL, address and certificate entries. Data comes
 * from two JSON objects given at construction: info holds the business fields and autherInfo holds
 * the poster's details. onBindViewHolder reads both, hides sections whose values are empty, and
 * wires taps that open a full-screen certificate image or the poster's user center.
 */
package au.com.valtevio.today.vadapters.lifecontent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.UserUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des:商家信息头部
 */
public class BusinessInfoAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Business JSON. If it is null, getJsonValue returns an empty string for every key.
     */
    JSONObject info;
    final String TAG = "BookHeadAdapter";
    /**
     * Optional text appended to the open year in the badge; null appends nothing.
     */
    private String jyxz;

    public BusinessInfoAdapter(Activity mContext,JSONObject biz_info,JSONObject auther_info) {
        this.mContext = mContext;
        this.info = biz_info;
        this.autherInfo=auther_info;
    }
    public BusinessInfoAdapter(Activity mContext,JSONObject biz_info,JSONObject auther_info
    ,String jyxz) {
        this.mContext = mContext;
        this.info = biz_info;
        this.autherInfo=auther_info;
        this.jyxz=jyxz;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.life_content_businessinfo, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Returns the key's value as a string. It returns an empty string when info is null, the key
     * is absent, or getString fails, and callers treat empty as "hide".
     */
    private String getJsonValue(String key) {
        if (info != null && info.has(key)) {
            try {
                return info.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Holder from the most recent bind, overwritten each time.
     */
    ViewHolder viewHolder;
    JSONObject autherInfo;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        // A missing key or a null autherInfo jumps to the empty catch. The remaining fields in
        // this block keep their old content, but the code after the block still runs.
        try {
            viewHolder.name.setText(autherInfo.getString("nickyname"));
            TextPaint paint = viewHolder.name.getPaint();
            paint.setFakeBoldText(true);
            String biz = autherInfo.getString("photo");
            GlideApp.with(mContext)
                    .load(biz)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new UserCenterActivity.GlideCircleTransform(mContext, 0, mContext.getResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(viewHolder.image);
            // created is read as an int and passed to UserUtils.getJoinDays; post_nums is shown as
            // its raw string.
            viewHolder.detail.setText("加入今日澳洲" + UserUtils.getJoinDays(autherInfo.getInt("created")) + "，在本版块共发表过" + autherInfo.getString("post_nums") + "篇帖子");
            // The favourite count comes from info, while the contact and complaint counts come
            // from autherInfo.
            setBottom(info.getString("keep_nums"), viewHolder.re_fav, "被收藏");
            setBottom(autherInfo.getString("contact_nums"), viewHolder.re_phone, "被联系");
            setBottom(autherInfo.getString("reportbynums"), viewHolder.re_art, "被投诉");
        } catch (Exception e) {
        }
        viewHolder.userType.setVisibility(View.VISIBLE);
        String year = getJsonValue("open_year");
        if (TextUtils.isEmpty(year)) {
            year = "";
        }
        // Example: open_year "10" and jyxz "X" give "10X". If both are empty or null, the result
        // is "" and the badge is hidden below.
        year = year + (jyxz == null ? "" : jyxz);
        viewHolder.userType.setText(year);
        viewHolder.userType.setBackgroundResource(R.drawable.market_user_person);
        if (TextUtils.isEmpty(year)) {
            viewHolder.userType.setVisibility(View.GONE);
        } else {
            viewHolder.userType.setVisibility(View.VISIBLE);
        }


        final String biz_info = getJsonValue("biz_info");
        final String biz_addr = getJsonValue("biz_addr");
        final String biz_url = getJsonValue("biz_url");
        final String biz_zs = getJsonValue("zhengshu");
        // The business section is shown when at least one of the four values is non-empty. Inside
        // it, each entry is only ever made visible for its own non-empty value and is never hidden
        // here, so the layout's default visibility decides the rest.
        if (!TextUtils.isEmpty(biz_info) || !TextUtils.isEmpty(biz_addr) || !TextUtils.isEmpty(biz_url) || !TextUtils.isEmpty(biz_zs)) {
            viewHolder.layoutSjxx.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(biz_info)) {
                viewHolder.tvMiaoshu.setVisibility(View.VISIBLE);
                viewHolder.tvMiaoshu.setText(biz_info);
            }
            if (!TextUtils.isEmpty(biz_url)) {
                viewHolder.layoutUrl.setVisibility(View.VISIBLE);
                viewHolder.tvUrl.setText(biz_url);
            }
            if (!TextUtils.isEmpty(biz_addr)) {
                viewHolder.layoutAddress.setVisibility(View.VISIBLE);
                viewHolder.tvAddress.setText(biz_addr);
            }
            if (!TextUtils.isEmpty(biz_zs)) {
                viewHolder.tvZizhi.setVisibility(View.VISIBLE);
                // Tapping opens the picture viewer with a one-element image list holding the
                // certificate value and pos set to 1.
                viewHolder.tvZizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, MaxPictureActivity.class);
                        i.putExtra("pos", 1);
                        ArrayList<String> images = new ArrayList<String>();
                        images.add(biz_zs);
                        i.putStringArrayListExtra("imageAddress", images);
                        BaseUtils.startActivity(mContext, i);
                    }
                });
            }
        }
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A blank uid, or the chat not-logged-in uid, shows a toast instead of opening
                    // the profile. A null info or a missing uid is caught and only logged.
                    if (BaseUtils.isEmptyStr(info.getString("uid")) || info.getString("uid").equals(ChatUtils.NO_LOGIN_UID)) {
                        Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent mIntent = new Intent(mContext, UserCenterActivity.class);
                        mIntent.putExtra("uid", info.getString("uid"));
                        mIntent.putExtra("position", "2");
                        BaseUtils.startActivity(mContext, mIntent);
                    }
                } catch (Exception e) {
                    LogUtils.logi(TAG, "getUid e", e.getMessage());
                }
            }
        });
    }

    /**
     * Builds "head msg次" with the head and the following space gray, msg bold, and the trailing
     * character gray. The offsets assume head is exactly three characters, so head plus the space
     * ends at index 4. Example: head "被收藏" and msg "12" give a 7-character string, gray over 0–4,
     * bold over 4–6 and gray over 6–7. msg must be non-null.
     */
    public void setBottom(String msg, TextView text, String head) {
        String tt = head + " " + msg + "次";
        SpannableString styledText = new SpannableString(tt);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#9a9a9a")), 4 + msg.length(), 4 + msg.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setText(styledText);
    }

    @Override
    public int getItemCount() {
        // Exactly one header row.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.user_type)
        TextView userType;
        @BindView(R.id.detail)
        TextView detail;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.re_fav)
        TextView re_fav;
        @BindView(R.id.re_phone)
        TextView re_phone;
        @BindView(R.id.re_art)
        TextView re_art;
        @BindView(R.id.tv_miaoshu)
        TextView tvMiaoshu;
        @BindView(R.id.tv_url)
        TextView tvUrl;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_zizhi)
        TextView tvZizhi;
        @BindView(R.id.layout_sjxx)
        LinearLayout layoutSjxx;
        @BindView(R.id.layout_url)
        LinearLayout layoutUrl;
        @BindView(R.id.layout_address)
        LinearLayout layoutAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
