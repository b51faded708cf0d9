/*
 * Renders news rows that share the RevHotInterface shape, built from hot-news or related-news
 * beans, into a vlayout DelegateAdapter section, and opens the story that is tapped. Data enters
 * through one of three constructors or the two setters. setTabName, setPositionFlag and
 * setNewsType supply context that the click handler reads at tap time, not at bind time.
 * onBindViewHolder sets the comment badge through formatComment, chooses between a colored tag
 * badge, a tagged title and the source name from the item's annotation, and loads the first photo.
 * set01Title is a separate helper that draws a colored rounded label in front of a title.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.RevHotInterface;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里大部分用了俩的的bean
 */
public class RelevantHotAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RelevantHotAdapter";

    private LayoutHelper layoutHelper;
    private Activity mContext;
    /**
     * Starts as an empty list. The first constructor replaces it with the caller's own list, so in
     * that case adapter and caller share one instance, and the setters' clear also empties the
     * caller's list.
     */
    private List<RevHotInterface> revHotList = new ArrayList<>();
    private String tabName;
    private String positionFlag;
    private String newsType;
    private String newsTypeTitle;

    public RelevantHotAdapter(LayoutHelper layoutHelper, Activity mContext, List<RevHotInterface> revHotList) {
        this.layoutHelper = layoutHelper;
        this.revHotList.clear();
        this.mContext = mContext;
        this.revHotList = revHotList;
    }

    /**
     * The trailing int only tells this overload apart from the RelatedNewsBean one, because both
     * List parameters erase to the same type; its value is not read. A null list leaves the
     * adapter empty.
     */
    public RelevantHotAdapter(LayoutHelper layoutHelper, Activity mContext, List<HotNewsBean> hotlistsBean, int defaul) {
        this.layoutHelper = layoutHelper;
        this.revHotList.clear();
        this.mContext = mContext;

        if (hotlistsBean != null) {
            revHotList.addAll(hotlistsBean);
        }
    }

    /**
     * Same pattern, with a trailing String to tell the overloads apart. The beans are copied into
     * the adapter's own list, so later changes to the caller's list are not seen.
     */
    public RelevantHotAdapter(LayoutHelper layoutHelper, Activity mContext, List<RelatedNewsBean> revHotList, String defaul) {
        this.layoutHelper = layoutHelper;
        this.revHotList.clear();
        this.mContext = mContext;
        if (revHotList != null) {
            this.revHotList.addAll(revHotList);
        }
    }

    /**
     * Replaces the contents in place. The argument must not be null, and no notify call is made,
     * so the caller must refresh the view.
     */
    public void setRevHotList(List<RelatedNewsBean> alpiList) {
        revHotList.clear();
        revHotList.addAll(alpiList);
    }

    public void setHotList(List<HotNewsBean> alpiList) {
        revHotList.clear();
        revHotList.addAll(alpiList);
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setPositionFlag(String positionFlag) {
        this.positionFlag = positionFlag;
    }

    /**
     * newsType must not be null, because a switch on a null String throws NullPointerException.
     * The two named types get their own section titles; any other value falls back to the
     * related-news title. The click handler appends that title to the source label it passes to
     * NewsUtils.openNews.
     */
    public void setNewsType(String newsType) {
        this.newsType = newsType;
        switch (newsType) {
            case "热门新闻":
                newsTypeTitle = "大家都在看";
                break;
            case "热评新闻":
                newsTypeTitle = "大家都在讨论";
                break;
            default:
                newsTypeTitle = "相关新闻";
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_list_embed_vnews, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView title;
        public TextView source_name, headline;
        public TextView comm_nums;
        public View view_drvier;
        View layoutRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            source_name = (TextView) itemView.findViewById(R.id.source);
            comm_nums = (TextView) itemView.findViewById(R.id.comm_nums);
            view_drvier = (View) itemView.findViewById(R.id.view_drvier);
            headline = (TextView) itemView.findViewById(R.id.news_item_headline);
            layoutRoot = itemView.findViewById(R.id.layout_root);
        }
    }

    /**
     * 设置评论数，评论数达到 30 时显示热评样式，达到 10000 时以“万”为单位显示
     */
    private void formatComment(final TextView tv, int num) {
        // Zero or negative counts hide the view, but the text below is still set, for example to
        // "0 评论".
        tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        String numStr = num + "";
        Drawable drawable = null;
        if (num >= 30) {
            tv.setBackgroundResource(R.drawable.bg_hot_comment);
            drawable = mContext.getResources().getDrawable(R.drawable.icon_hot_comment);
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();
            drawable.setBounds(0, 0, width, height);
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(BaseUtils.dip2px(mContext, 1.5f));
            tv.setTextColor(mContext.getResources().getColor(R.color.bg_actionbar));

            if (num >= 10000) {
                // Rounds to one decimal place. For 12345: t is 1.2345, times 10 is 12.345, which
                // rounds to 12, and 12 divided by 10.0f is 1.2, shown as "1.2万 评论". For 99999 the
                // value rounds up to 100 and shows as "10.0万".
                float t = (float) num / 10000;
                numStr = Math.round(t * 10) / 10.0f + "万";
            }
        } else {
            // The below-30 branch undoes every style the hot branch sets. drawable is still null
            // here, so the icon is cleared; without this a recycled view would keep the hot look.
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(0);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
        }

        tv.setText(numStr + " 评论");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final RevHotInterface revHot = revHotList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        if (!BaseUtils.isEmptyStr(revHot.getSource_name())) {
            viewHolder.source_name.setText(revHot.getSource_name());
        }

        // If getComm_nums is not an integer string, parseInt throws and formatComment is skipped.
        // The count then stays 0, so the view is hidden below.
        int comm_num = 0;
        try {
            comm_num = Integer.parseInt(revHot.getComm_nums());
            formatComment(viewHolder.comm_nums, comm_num);
        } catch (Exception e) {
            comm_num = 0;
        }

        // Applies the visibility rule again so the parse-failure path also hides the view.
        viewHolder.comm_nums.setVisibility(comm_num > 0 ? View.VISIBLE : View.GONE);
        // This first pass only adds headline text when a label exists. The block after the
        // recomputed tagName always sets the final visibility of both headline and source_name,
        // and it also sets the title.
        String annotation = revHot.getAnnotation();
        String tagName = "";
        if (!TextUtils.isEmpty(annotation)) {
            tagName = TidUtils.getLabelByTid(annotation);
            if (!TextUtils.isEmpty(tagName)) {
                viewHolder.headline.setText(tagName);
                viewHolder.headline.setVisibility(View.VISIBLE);
                viewHolder.source_name.setVisibility(View.GONE);
            } else {
                viewHolder.headline.setVisibility(View.GONE);
                viewHolder.source_name.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.headline.setVisibility(View.GONE);
            viewHolder.source_name.setVisibility(View.VISIBLE);
        }
        tagName = TidUtils.getLabelByTid(annotation);
        // An annotation of "0" is treated the same as no annotation: plain title, source name
        // shown, badge hidden.
        if (BaseUtils.isEmptyStr(annotation) || annotation.equals("0")) {
            viewHolder.headline.setVisibility(View.GONE);
            viewHolder.source_name.setVisibility(View.VISIBLE);
            viewHolder.title.setText(revHot.getTitle());
        } else {
            // Only these two labels get a separate pill badge: 10dp corners, 5dp by 2dp padding
            // and white text. Its fill comes from StaticRepository's color string for the label.
            // That string must be a format Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (tagName.equals("置顶") || tagName.equals("投票")) {
                viewHolder.title.setText(revHot.getTitle());
                viewHolder.headline.setVisibility(View.VISIBLE);
                viewHolder.headline.setText(tagName);
                int cornerRadius = BaseUtils.dip2px(mContext, 10f);
                GradientDrawable draw = new GradientDrawable();//创建drawable
                draw.setColor(Color.parseColor(StaticRepository.getnstance().getTagColorStr(tagName)));
                draw.setCornerRadius(cornerRadius);
                viewHolder.headline.setBackground(draw);
                viewHolder.headline.setTextColor(0xffffffff);
                viewHolder.headline.setPadding(BaseUtils.dip2px(mContext, 5.0f), BaseUtils.dip2px(mContext, 2.0f), BaseUtils.dip2px(mContext, 5.0f), BaseUtils.dip2px(mContext, 2.0f));
                viewHolder.source_name.setVisibility(View.GONE);
            } else {
                // Any other label is handed to BaseUtils.setNewsTitile together with the title,
                // and the source name is shown instead of the badge.
                BaseUtils.setNewsTitile(mContext, viewHolder.title, revHot.getTitle(), tagName);
                viewHolder.headline.setVisibility(View.GONE);
                viewHolder.source_name.setVisibility(View.VISIBLE);
            }
        }

        // Only the first photo is loaded, center-cropped. With no photos, no load is started.
        if (revHot.getPhoto() != null && revHot.getPhoto().size() > 0) {
            GlideApp.with(mContext)
                    .load(revHot.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(viewHolder.photo);
        }

        // newsType, positionFlag, tabName and newsTypeTitle are read when the row is tapped, so
        // setter calls made after binding still apply. A failure in the analytics call is only
        // logged, and the story still opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UserUtils.setGoogleAnalytics(newsType, revHot.getTitle(), revHot.get_id());
                } catch (Exception e) {
                    LogUtils.logi(TAG, newsType + "统计出错");
                }
                NewsUtils.openNews(mContext, revHot.get_id(), positionFlag, tabName, revHot.getDoctype(), "详情页_" + newsTypeTitle);
            }
        });
    }

    /**
     * The id is the position itself, so an item's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return revHotList == null ? 0 : revHotList.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Every position reports the same fixed view type, which matches onCreateViewHolder, since
     * that method ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 13;
    }

    /**
     * Sets textView to sequence followed by title, with sequence drawn as white 10sp text centered
     * on a rounded rectangle in the color StaticRepository gives for sequence. The rectangle has a
     * 7dp corner radius. It is as wide as the measured width of sequence plus 6dp, and as tall as
     * the text height plus 4dp.
     */
    public void set01Title(Context context, TextView textView, String title, String sequence) {

        String newTitle = sequence + title;

        /**
         * 在标题前绘制一个带圆角背景的标签
         */
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(newTitle);

        int cornerRadius = BaseUtils.dip2px(context, 7f);
        GradientDrawable draw = new GradientDrawable();//创建drawable
        draw.setColor(Color.parseColor(StaticRepository.getnstance().getTagColorStr(sequence)));
        draw.setCornerRadius(cornerRadius);

        float fontLength01 = BaseUtils.sp2px(context, 10);
        Paint paint = new Paint();
        paint.setTextSize(fontLength01);
        // Measures characters 0 up to sequence.length() of newTitle. Because newTitle starts with
        // sequence, only the prefix is measured.
        int floatLength = Math.round(paint.measureText(newTitle, 0, sequence.length()));
        int length = floatLength + BaseUtils.dip2px(context, 6);
        int width = BaseUtils.dip2px(context, 4) + Math.round(BaseUtils.measureTextHeight(paint));
        draw.setBounds(0, 0, length, width);

        //使用ImageSpan
        final SpannableString sb = new SpannableString(newTitle);
        // The overridden draw lets super draw the rectangle, then draws the covered characters on
        // top of it. It changes the text size, color and alignment of the paint it receives.
        QMUIAlignMiddleImageSpan span = new QMUIAlignMiddleImageSpan(draw, -100, 2.0f) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                paint.setTextSize(fontLength01);
                paint.setColor(ContextCompat.getColor(context, R.color.white));//设置颜色
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Vertical position for the label text, worked out from the baseline y, the bottom
                // of the line and the font metrics; it is raised by a further 1dp when drawn.
                int qmuiHalfHeight = (y + bottom - fm.bottom - fm.top) / 2;

                //将要绘制的文字居中
                paint.setTextAlign(Paint.Align.CENTER);
                // x + length / 2 is the horizontal middle of the rectangle, and with Align.CENTER
                // the label is centered on it. length / 2 is integer division.
                canvas.drawText(text.subSequence(start, end).toString(), x + length / 2, qmuiHalfHeight - BaseUtils.dip2px(context, 1), paint);
            }
        };
        // The span covers only the prefix characters, so the title after it is drawn as normal
        // text.
        sb.setSpan(span, 0, sequence.length(), 17);
        textView.setText(sb);

    }
}
