/*
 * Renders a ranked list of news items that drew the most comments. Each row shows the title with a
 * drawn "No.N" badge in front of it, the source name, the first photo, a comment count and a pile
 * of commenter avatars. A click on a row opens that news item. cleanList and addList change the
 * backing list without notifying, while setShowHot both gates every row and triggers the refresh.
 * So a caller typically fills the list and then calls setShowHot.
 */
package au.com.valtevio.today.vadapters.news;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.comment.HotCommetNews;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.vadapters.WithAdsAdapter;
import au.com.valtevio.today.views.PileLayout;
import au.com.valtevio.today.views.roundimage.CircleImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class HotCommentAdapter extends WithAdsAdapter<HotCommetNews> {

    private boolean showHot;

    public HotCommentAdapter(Activity context) {
        super(new LinearLayoutHelper(), context);
    }

    /**
     * Empties the list without notifying the adapter. It does nothing while the list is still
     * null.
     */
    public void cleanList() {
        if (listDatas != null)
            listDatas.clear();
    }

    /**
     * Creates the list on first use and appends to it. No notification is sent, and a null
     * argument makes addAll throw.
     */
    public void addList(List<HotCommetNews> list) {
        if (listDatas == null)
            listDatas = new ArrayList<>();
        listDatas.addAll(list);
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
        notifyDataSetChanged();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a fresh LinearLayoutHelper each time, not the one given to the superclass
        // constructor.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.layout_hot_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder1, int position) {
        final HotCommetNews hotCommetNews = listDatas.get(position);
        final ViewHolder holder = (ViewHolder) holder1;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.openNews(mContext, hotCommetNews.get_id(), hotCommetNews.getDoctype(), "热议新闻榜");

            }
        });


        // Ranks are 1-based: position 0 gives "No.1", and position 3 gives "No.4".
        String noStr = "No." + (position + 1);
        String oriText = noStr + " " + hotCommetNews.getTitle();

        SpannableStringBuilder ssb = new SpannableStringBuilder(oriText);
        final Drawable drawable = ContextCompat.getDrawable(mContext, getNoid(position));
        // The badge text is drawn 3 px larger than the comment-count text.
        float textSize = holder.tvCommentCount.getTextSize() + 3;
        Paint p = new Paint();
        p.setTextSize(textSize);
        // 序号背景宽度 = 序号文字宽度 + 6
        final int len = Math.round(p.measureText(oriText, 0, noStr.length())) + 6;
        // The badge spans from 4 px down to textSize + 8 dp - 4 px. For example, textSize 40 with
        // 8 dp = 24 px gives bounds 4 to 60, and width len.
        drawable.setBounds(0, 4, len, (int) textSize + BaseUtils.dip2px(mContext, 8) - 4);
        ImageSpan span = new ImageSpan(drawable) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, final Paint paint) {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                Drawable span = getDrawable();
                canvas.save();
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // The drawable's bottom is moved to the line bottom, or up by the font descent for
                // baseline alignment. For centre alignment, its middle is placed midway between
                // ascent and descent around baseline y.
                int transY = bottom - span.getBounds().bottom;
                if (mVerticalAlignment == ALIGN_BASELINE)
                    transY -= fm.descent;
                else if (mVerticalAlignment == ALIGN_CENTER)
                    transY = (y + fm.descent + y + fm.ascent) / 2 - span.getBounds().bottom / 2;
                canvas.translate(x, transY);
                span.draw(canvas);
                canvas.restore();

                // 在序号背景上居中绘制白色序号
                paint.setColor(ContextCompat.getColor(mContext, R.color.white));
                Paint.FontMetricsInt fm3 = paint.getFontMetricsInt();
                // The baseline centres the text between top and bottom, then shifts by 1.5 dp less
                // 4 px so the number sits on the badge.
                int y1 = (top + bottom - fm3.bottom - fm3.top) / 2 + BaseUtils.dip2px(mContext, 1.5f) - 4;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(holder.tvCommentCount.getTextSize());
                // With CENTER alignment, x + len / 2 puts the number's midpoint at the badge's
                // horizontal middle.
                canvas.drawText(noStr, x + len / 2, y1, paint);
            }
        };
        // The span covers only the "No.N" characters, so they are replaced by the badge, and the
        // title follows after the space.
        ssb.setSpan(span, 0, noStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.title.setText(ssb);
        holder.tvSoure.setText(hotCommetNews.getSource_name());

        // Only the first photo is shown. Otherwise the image is cleared so a recycled row does not
        // keep the previous item's picture.
        if (hotCommetNews.getPhoto() != null && hotCommetNews.getPhoto().size() > 0) {
            GlideApp.with(mContext)
                    .load(hotCommetNews.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.image);
        } else {
            GlideApp.with(mContext).clear(holder.image);
        }

        holder.tvCommentCount.setText(hotCommetNews.getComm_nums() + "人评论");
        List<String> strs = hotCommetNews.getAvatars();
        // Recycled rows already hold avatars from earlier binds. Without this clear, the pile
        // would grow on every bind.
        holder.pileLayout.removeAllViews();
        if (strs != null && strs.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            for (int i = 0; i < strs.size(); i++) {
                CircleImageView view = (CircleImageView) mInflater.inflate(R.layout.item_praise, holder.pileLayout, false);
                GlideApp.with(mContext)
                        .load(strs.get(i))
                        .into(view);
                holder.pileLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Hides every row, however much data is loaded, until showHot is true.
        return showHot ? super.getItemCount() : 0;
    }

    @Override
    protected String getAdsSource() {
        return "newslist";
    }

    /**
     * The first three ranks each get their own badge drawable, and every later rank shares
     * comment_no4.
     */
    private int getNoid(int curPosi) {
        int noid = 0;
        switch (curPosi) {
            case 0:
                noid = R.drawable.comment_no1;
                break;
            case 1:
                noid = R.drawable.comment_no2;
                break;
            case 2:
                noid = R.drawable.comment_no3;
                break;
            default:
                noid = R.drawable.comment_no4;
                break;
        }
        return noid;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        View root;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.pile_layout)
        PileLayout pileLayout;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_soure)
        TextView tvSoure;
        @BindView(R.id.image)
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
