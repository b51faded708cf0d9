/*
 * Binds a list of comment beans to RecyclerView rows and picks a plain or report layout for each
 * item from its report flag. getItemViewType picks the type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then fills the shared fields, and also the report title when
 * the holder is a ReportViewHolder. Row clicks go to an optional ItemClick callback set through
 * setItemClick, and refreshData swaps the backing list and redraws every row.
 */
package au.com.valtevio.today.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.user.MyCommBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class CommAdapter extends RecyclerView.Adapter<CommAdapter.ViewHolder> {


    public static final String TAG = "CommAdapter";
    private ItemClick itemClick;
    //定义Adapter中的数据
    List<MyCommBean> myCommBeanList = new ArrayList<>();
    ArrayList<String> list;
    Context mContext;

    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder; any
     * value other than ITEM_TYPE_REPORT falls back to the plain layout.
     */
    private final int ITEM_TYPE_NORMAL = 1;
    private final int ITEM_TYPE_REPORT = 2;

    public CommAdapter(Context context, List<MyCommBean> myCommBeanList) {
        mContext = context;
        this.myCommBeanList = myCommBeanList;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Adapter 中设置刷新数据的方法 : 核心方法是 notifyDataSetChanged()
     *
     * @param myCommBeanList
     */
    public void refreshData(List<MyCommBean> myCommBeanList) {
        // Keeps the caller's list object itself, so later edits to that list only appear after
        // another notify call.
        this.myCommBeanList = myCommBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any report flag above zero selects the report layout: a flag of 1 or 3 gives
        // ITEM_TYPE_REPORT, and 0 or a negative value gives ITEM_TYPE_NORMAL.
        if (myCommBeanList.get(position).getIs_report() > 0) {
            return ITEM_TYPE_REPORT;
        }
        return ITEM_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_REPORT) {
            // ReportViewHolder extends ViewHolder, so the report layout also needs every view id
            // the base holder looks up, or those fields are null when bound.
            return new ReportViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_comment_report, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_comment, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyCommBean myCommBean = myCommBeanList.get(position);


        holder.newsMyname.setText(LoginUser.LOGIN_USER_BEAN.getNickyname());
        holder.newsTime.setText(BaseUtils.formatMillisTime(myCommBean.getCreated()));
        holder.newsmyComment.setText(myCommBean.getSubject());
        holder.newsTitle.setText(myCommBean.getTitle());
        // The avatar is drawn circular through GlideCircleTransform, and the default avatar is
        // shown both while loading and when loading fails.
        GlideApp.with(mContext).load(myCommBean.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext)).into(holder.newsimage);
        holder.newsMyname.setText(myCommBean.getNickName());
        BaseUtils.addVItem(myCommBean.getVitem(), mContext, holder.iv_v);


        //评论附带的图片
        List<String> photoList = myCommBean.getPhoto();
        // Only the first attached photo is shown. A null or empty photo list hides the whole image
        // block, which also clears a recycled row that showed a photo before.
        if (photoList != null && photoList.size() > 0) {
            GlideApp.with(mContext).load(photoList.get(0)).placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.imgComm);
            holder.layoutNewsImg.setVisibility(View.VISIBLE);
        } else {
            holder.layoutNewsImg.setVisibility(View.GONE);
        }
        // Rows whose source is exactly "videoInfo" get the play overlay; equals is called on
        // getSource() directly, so a null source throws here.
        if (myCommBean.getSource().equals("videoInfo")) {
            holder.prepare_play.setVisibility(View.VISIBLE);
        } else {
            holder.prepare_play.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this row's bean, so a click reports the
        // item bound at that moment rather than a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onitemClick(myCommBean);
                }
            }
        });

        // Only report rows have the title block; an empty or null report title hides it, and
        // otherwise it is shown with the text.
        if (holder instanceof ReportViewHolder) {
            if (TextUtils.isEmpty(myCommBean.getReport_title())) {
                ((ReportViewHolder) holder).layoutReportTitle.setVisibility(View.GONE);
            } else {
                ReportViewHolder reportViewHolder = ((ReportViewHolder) holder);
                reportViewHolder.layoutReportTitle.setVisibility(View.VISIBLE);
                reportViewHolder.tvReportTitle.setText(myCommBean.getReport_title());
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind into it.
        return myCommBeanList == null ? 0 : myCommBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView newsimage;//用户头像
        public TextView newsMyname;// 我的名字
        public TextView newsTime;// 我的评论的时间
        public TextView newsmyComment;// 我发出的评论的内容
        public TextView newsTitle;//新闻标题
        public ImageView iv_v;//认证标识
        public ImageView prepare_play;
        public ImageView imgComm;//评论内容附带的图片
        public View layoutNewsImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newsimage = itemView.findViewById(R.id.newsuserAvatar);
            newsMyname = itemView.findViewById(R.id.newstv_myname);
            newsTime = itemView.findViewById(R.id.newstv_time);
            newsmyComment = itemView.findViewById(R.id.newstv_mycomment);
            newsTitle = itemView.findViewById(R.id.news_post_title);
            iv_v = itemView.findViewById(R.id.iv_v);
            prepare_play = itemView.findViewById(R.id.prepare_play);
            imgComm = itemView.findViewById(R.id.image);
            layoutNewsImg = itemView.findViewById(R.id.layout_news_img);
        }
    }


    public interface ItemClick {
        void onitemClick(MyCommBean myCommBean);
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    /**
     * Adds the report title views on top of the base holder's lookups; onBindViewHolder tells the
     * two kinds apart with instanceof.
     */
    class ReportViewHolder extends ViewHolder {
        View layoutReportTitle;
        TextView tvReportTitle;

        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutReportTitle = itemView.findViewById(R.id.layout_report_title);
            tvReportTitle = itemView.findViewById(R.id.tv_report_title);
        }
    }


}
