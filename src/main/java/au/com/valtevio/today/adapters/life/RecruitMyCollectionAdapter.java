/*
 * Lists the user's saved items with title, formatted change time, source name and first photo, and
 * puts a menu icon on each row. Tapping the icon reads its position on screen and shows one shared
 * PopupWindow there; the popup is built once in the constructor. In that popup the read, favourite
 * and close entries only dismiss it, while share also sends the item through ShareUtils with
 * umShareListener as the callback. On a share success, or on a cancel from QQ or QZone, the
 * adapter posts the login token and device id to ContentRepository.shareTopic. The context must be
 * an Activity because the share path casts it.
 */
package au.com.valtevio.today.adapters.life;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的->收藏 招聘信息列表适配器
 */
public class RecruitMyCollectionAdapter extends BaseAdapter {

    public static final String TAG = "RecruitMyCollectionAdapter";

    private Context mContext;

    /**
     * Kept by reference, so the caller's list and this adapter always see the same entries.
     */
    private List<LifeKeepBean> lifeKeepBeanList = new ArrayList<>();


    /**
     * A single popup is shared by all rows and is built in the constructor, so it exists before
     * any row can be tapped.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;

    /**
     * 构造方法，传入数据
     *
     * @param context
     * @param enCentersList
     */
    public RecruitMyCollectionAdapter(Context context, List<LifeKeepBean> enCentersList) {
        this.mContext = context;
        this.lifeKeepBeanList = enCentersList;
        // Must run before showPop, because showPop uses popupWindow and btn_pop_close without
        // checking them.
        initPopWindow();
    }

    @Override
    public int getCount() {
        return lifeKeepBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return lifeKeepBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;//标题
        TextView date;//日期
        TextView tname;//栏目名称
        ImageView  popicon;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        //收藏实体Item数据
        final LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_favorite_news, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.tname = (TextView) convertView.findViewById(R.id.source);
            holder.popicon = (ImageView) convertView.findViewById(R.id.popicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.title.setText(lifeKeepBean.getTitle());
        // The raw changed value is formatted by formatMillisTimeUpdate rather than shown as
        // stored.
        holder.date.setText(BaseUtils.formatMillisTimeUpdate(lifeKeepBean.getChanged()));
        holder.tname.setText(lifeKeepBean.getSource_name());

        // 图片
        try {
            // A null or empty photo list makes get(0) throw, which drops into the catch and shows
            // the default image instead.
            GlideApp.with(mContext).load(lifeKeepBean.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(holder.image);
        } catch (Exception e) {
            //无封面暂时不进行加载
            GlideApp.with(mContext).clear(holder.image);
            // The clear call just before this line cancels any load still pending for a recycled
            // row, so it cannot later replace this default image.
            holder.image.setImageResource(R.drawable.base_load_default_img);
        }
        // A new listener per bind captures this row's current position, so a recycled icon opens
        // the menu for the item it now shows.
        holder.popicon.setOnClickListener(new popAction(position));
        return convertView;
    }
    private void initPopWindow() {

        View view_pop = LayoutInflater.from(mContext).inflate(R.layout.list_item_pop, null);
        popupWindow = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent ColorDrawable gives the popup a background, which PopupWindow relies on
        // for outside-touch dismissal on older platforms.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        btn_pop_close = (ImageView) view_pop.findViewById(R.id.btn_pop_close);

    }

    /**
     * 在指定位置显示操作弹窗
     *
     * @param parent
     * @param x
     * @param y
     * @param position
     */
    public void showPop(View parent, int x, int y, final int position) {
        // NO_GRAVITY makes x and y absolute screen coordinates, so the popup's top-left corner
        // lands on the icon's top-left corner. The focus and outside-touch changes made after
        // showing take effect through update().
        popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        boolean isShowing = popupWindow.isShowing();
        // The entry listeners are set again on every show, so the share entry always uses the
        // position of the row most recently tapped.
        LinearLayout ll_pop_read = (LinearLayout) popupWindow
                .getContentView().findViewById(R.id.ll_pop_read);
        ll_pop_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
        LinearLayout ll_pop_collections = (LinearLayout) popupWindow
                .getContentView().findViewById(R.id.ll_pop_favorite);
        ll_pop_collections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        LinearLayout ll_pop_share = (LinearLayout) popupWindow
                .getContentView().findViewById(R.id.ll_pop_share);
        ll_pop_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                // The row is looked up by position when the share is clicked. An entry without
                // photos is shared with an empty image.
                LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(position);
                if (lifeKeepBean != null) {
                    String image = (lifeKeepBean.getPhoto() != null && !lifeKeepBean.getPhoto().isEmpty()) ? lifeKeepBean.getPhoto().get(0) : "";
                    // The description is passed as an empty string and the item's path as the
                    // link; the cast throws if the context is not an Activity.
                    ShareUtils.umengShare((Activity) mContext, umShareListener, lifeKeepBean.getTitle(), "", image, lifeKeepBean.getPath());
                }

            }
        });
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });
    }

    public class popAction implements View.OnClickListener {
        /**
         * Fixed when the row is bound and passed on unchanged to showPop.
         */
        int position;

        public popAction(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            // Fills location with the icon's top-left corner in screen pixels; for an icon at
            // (980, 412) the popup is shown at x 980, y 412.
            v.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);
        }
    }


    /**
     * Called only from the share callback, on a success or on a QQ or QZone cancel. It sends the
     * token under "token" and the device id under "sbID".
     */
    private void okHttpShareUpTopics() {

        Map<String, String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);

        String imei = BaseUtils.getImei(mContext);
        map.put("sbID", imei);
        new ContentRepository().shareTopic(map);
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", "" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", "" + platform);
            // The toast comes first, then the share is reported to the server.
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();

            okHttpShareUpTopics();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String msg = t.getMessage();
                // The dedicated toast needs a message containing both the marker text and "2008";
                // a null message or any other text gets the generic failure toast.
                if (msg != null && msg.contains("错误码") && msg.contains("2008")) {
                    Toast.makeText(mContext, "没有安装应用", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
            LogUtils.logi(TAG, "onCancel 分享取消 platform", "" + platform);

            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                //QQ、QZone 取消时也上报分享
                okHttpShareUpTopics();
            }

        }
    };

}
