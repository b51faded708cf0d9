/*
 * Backs a list of saved life-info items, binding each LifeKeepBean to a recycled row with title,
 * source and a Glide image, and wiring actions onto each row. Tapping a row logs analytics and
 * opens the item. For logged-in users, the delete button sends a request through ContentRepository
 * and removes the row when the subscriber's active callback runs. The share button and the popup
 * menu share through ShareUtils with one shared UMShareListener. One PopupWindow, built in the
 * constructor, serves every row and is placed at the tapped icon; the context must be an Activity,
 * since the delete, share and open paths cast it.
 */
package au.com.valtevio.today.adapters.favorite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.fragment.favorite.LifeFavoriteFragment;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.repository.ContentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.ShareUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SwipeLayout;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the caller's list object itself, not a copy, so refreshData and the delete path change
 * that list in place.
 */
public class LifeFavoriteAdapter extends BaseAdapter {
    public static final String TAG = "LifeFavoriteAdapter";
    private Context mContext;
    private List<LifeKeepBean> lifeKeepBeanList = new ArrayList<>();
    /**
     * One popup shared by every row; it stays null when the context was null at construction.
     */
    private PopupWindow popupWindow;
    private ImageView btn_pop_close;
    private LifeFavoriteFragment lifeFavoriteFragment;
    public LifeFavoriteAdapter(Context context, List<LifeKeepBean> lifeKeepBeanList) {
        mContext = context;
        this.lifeKeepBeanList = lifeKeepBeanList;
        // The HistoryDataSource instance for this context is opened once, when the adapter is
        // built.
        HistoryDataSource.getInstance(mContext).open();
        initPopWindow();
    }
    public void refreshData(List<LifeKeepBean> lifeKeepBeanList){
        // Clears before copying, so the argument must be a different list object, or the held list
        // ends up empty. The list view is not told of the change here, so notifyDataSetChanged
        // must follow for rows to update.
        this.lifeKeepBeanList.clear();
        this.lifeKeepBeanList.addAll(lifeKeepBeanList);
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
        // The id is the row index, so it changes for every later row when one is removed.
        return position;
    }

    /**
     * Sends the token, device id, item id and type to ContentRepository.userKeepAdd, and drops the
     * item from the list when the subscriber's active callback runs.
     */
    private void okHttpUserKeep(String nid, String type, final int pos) {
        Map<String,String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(mContext));
        map.put("nid",nid);
        map.put("type",type);
        ContentRepository repository = new ContentRepository();
        // Throws ClassCastException if the context is not an Activity.
        Activity activity=(Activity)mContext;
        final LifeKeepBean removedBean = lifeKeepBeanList.get(pos);
        repository.userKeepAdd(map,activity).subscribe(new GlobalSubscriber<JSONObject>(mContext) {
            @Override
            protected void active(JSONObject jsonObject) {
                try{
                    // The value is discarded; the read throws if data is absent or not an int, and
                    // the catch then skips both the toast and the removal.
                    jsonObject.getInt("data");
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The bean is taken at row pos when the request is sent and removed by itself
                    // here. notifyDataSetChanged rebinds every visible row, so later clicks use the
                    // shifted indexes.
                    lifeKeepBeanList.remove(removedBean);
                    notifyDataSetChanged();
                    // This Handler binds to the looper of the thread running active; after 2000 ms
                    // it posts a TestEvent built with 2183 to the default EventBus.
                    Handler handler=new Handler();
                    Runnable runnable=new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TestEvent(2183));
                        }
                    };
                    handler.postDelayed(runnable,2000);
                }catch (Exception e) {
                    LogUtils.logi(TAG,"收藏失败 e",e.getMessage());
                }
            }
        });
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(position);
        final ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag. Text, image and
        // every listener are set again on each bind, so a recycled row never keeps the previous
        // item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_favorite_news, parent, false);
            holder = new ViewHolder();
            holder.image =  convertView.findViewById(R.id.image);
            holder.title =  convertView.findViewById(R.id.title);
            holder.date =  convertView.findViewById(R.id.date);
            holder.tname =  convertView.findViewById(R.id.source);
            holder.popicon =  convertView.findViewById(R.id.popicon);
            holder.swipelayout = convertView.findViewById(R.id.swipelayout);
            holder.delete = convertView.findViewById(R.id.item_delete);
            holder.share = convertView.findViewById(R.id.item_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isUserLogin(mContext)){
                    String type;
                    // classify must be a numeric string, or the parse throws out of onClick.
                    // Yellow-page items send type yellowpage; others send the type TidUtils maps
                    // from the classify number.
                    boolean fromYellowPage = BaseUtils.isFromYellowPage(Integer.parseInt(lifeKeepBean.getClassify()));
                    if (fromYellowPage) {
                        type = "yellowpage";
                    } else {
                        type = TidUtils.getTypeByTid(Integer.parseInt(lifeKeepBean.getClassify()));
                    }
                    okHttpUserKeep(lifeKeepBean.get_id(), type, position);
                }else {
                    // A logged-out user gets the login dialog and no request is sent.
                    UserLoginConfirmDialog loginConfirmDialog = new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog);
                    loginConfirmDialog.show();
                }
            }
        });
        //分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean again by position at click time. Its first photo, if any, is the
                // share image.
                LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(position);
                if (lifeKeepBean != null) {
                    // getPhoto() must not be null here, since isEmpty is called on it.
                    ShareUtils.umengShare((Activity)mContext,umShareListener,lifeKeepBean.getTitle(),"",lifeKeepBean.getPhoto().isEmpty() ? "" : lifeKeepBean.getPhoto().get(0),lifeKeepBean.getPath());

                }
            }
        });
        holder.title.setText(lifeKeepBean.getTitle());
        holder.date.setText(BaseUtils.formatMillisTime(lifeKeepBean.getChanged()));
        // The formatted date is set, but the view is hidden on every life row.
        holder.date.setVisibility(View.GONE);
        holder.tname.setText(lifeKeepBean.getSource_name());
        // A null or empty photo list throws on get(0), and the catch skips the image load for this
        // row and shows the default image instead.
        try {
            GlideApp.with(mContext)
                    .load(lifeKeepBean.getPhoto().get(0))
                    .placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .centerCrop()
                    .into(holder.image);
        } catch (Exception e) {
            GlideApp.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.base_load_default_img);
        }
        // Each bind makes a new popAction so it carries this row's position.
        holder.popicon.setOnClickListener(new popAction(position));
        holder.swipelayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
            @Override
            public void onClick() {
                String id = lifeKeepBean.get_id();
                String sid = lifeKeepBean.getTitle();
                String modifytime = lifeKeepBean.getChanged();
                // The three try blocks are separate, so a failure in event recording or analytics
                // does not stop the item from opening.
                try{
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("标题",lifeKeepBean.getTitle());
                    jsonObject.put("板块",BaseUtils.isFromYellowPage(Integer.parseInt(lifeKeepBean.getClassify()))?"黄页":"生活");
                    jsonObject.put("分类",lifeKeepBean.getSource_name());
                    jsonObject.put("收藏类型","生活信息");
                    UserUtils.recordEvent(mContext,"点击单条收藏记录",jsonObject);
                }catch (Exception e){
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                try{
                    UserUtils.setGoogleAnalytics("我的收藏",lifeKeepBean.getTitle(),lifeKeepBean.get_id());
                }catch (Exception e){
                    LogUtils.logi(TAG, "内容页广告点赞统计出错");
                }
                try {
                    // The classify number is passed both as-is and mapped through TidUtils; a
                    // non-numeric classify is caught here and only logged.
                    LifeUtils.openLifeInfo(((Activity)mContext),lifeKeepBean.get_id(),Integer.parseInt(lifeKeepBean.getClassify()),lifeKeepBean.getSource_name(),TidUtils.getTypeByTid(Integer.parseInt(lifeKeepBean.getClassify())),"0");
                } catch (Exception e) {
                    LogUtils.logi(TAG, "openLifeInfo e", e.getMessage());

                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        ImageView image;
        TextView title, date, tname;
        ImageView popicon;
        SwipeLayout swipelayout;
        View delete;
        View share;
    }
    private void initPopWindow() {
        // Without a context no popup is built, and popupWindow stays null.
        if(mContext==null){
            return;
        }
        View popView= LayoutInflater.from(mContext).inflate(R.layout.list_item_pop,null);
        popupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets touches outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        btn_pop_close=(ImageView)popView.findViewById(R.id.btn_pop_close);
    }

    public void showPop(View anchor, int xoff, int yoff, final int localPosition){
        // With NO_GRAVITY, xoff and yoff are absolute screen coordinates for the popup's top-left
        // corner.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,xoff,yoff);
        //设置PopupWindow的View可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focus and outside-touch flags set after the popup is showing take effect only through
        // update().
        popupWindow.update();
        popupWindow.isShowing();
        // The listeners are set again on every call, so the share item uses the position of the
        // most recently tapped row.
        LinearLayout ll_pop_read=(LinearLayout)popupWindow.getContentView().findViewById(R.id.ll_pop_read);
        ll_pop_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_pop_favorite=(LinearLayout)popupWindow.getContentView().findViewById(R.id.ll_pop_favorite);
        ll_pop_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏
              popupWindow.dismiss();
            }
        });
        LinearLayout ll_pop_share=(LinearLayout)popupWindow.getContentView().findViewById(R.id.ll_pop_share);
        ll_pop_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                popupWindow.dismiss();
                // Like the row share button, it shares the first photo at localPosition, if any.
                LifeKeepBean lifeKeepBean = lifeKeepBeanList.get(localPosition);
                if (lifeKeepBean != null) {
                    ShareUtils.umengShare((Activity)mContext,umShareListener,lifeKeepBean.getTitle(),"",lifeKeepBean.getPhoto().isEmpty() ? "" : lifeKeepBean.getPhoto().get(0),lifeKeepBean.getPath());
                }
            }
        });
        // The close button was looked up once in initPopWindow and belongs to the shared popup
        // view.
        btn_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Click handler for a row's menu icon that opens the shared popup at the icon and remembers
     * the row position.
     */
    public  class popAction implements View.OnClickListener{
        int position;
        public popAction(int localPosition){
            position=localPosition;
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            // getLocationOnScreen fills the array with the icon's top-left x and y, for example
            // {40, 900}, so the popup opens with its corner at (40, 900).
            v.getLocationOnScreen(location);
                int x=location[0];
                int y=location[1];
            showPop(v, x, y,position);
        }
    }

    /**
     * One listener serves every share from this adapter; a successful share shows a toast and
     * reports it through okHttpShareUpTopics.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onStart 开始分享 platform", platform + "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.logi(TAG, "onResult 分享成功 platform", platform + "");
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            okHttpShareUpTopics();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null throwable, a null message, or a message without both markers gets the generic
            // failure toast.
            if (t != null) {
                LogUtils.logi(TAG, "onError 分享失败 throw" + t.getMessage());
                String message = t.getMessage();
                // error code 2008: the target app is not installed
                if (message != null && message.contains("错误码") && message.contains("2008")) {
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
            LogUtils.logi(TAG, "onCancel 分享取消 platform", platform + "");
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                // a cancelled QQ / QZone share is still counted as shared
                okHttpShareUpTopics();
            }
        }
    };
    /**
     * Sends only the token and device id to shareTopic; no item id goes with it, and the returned
     * value is not read here.
     */
    private void okHttpShareUpTopics() {
        Map<String,String> map = new HashMap<>();
        map.put("token", LoginUser.TOKEN);
        map.put("sbID",BaseUtils.getImei(mContext));
        ContentRepository repository = new ContentRepository();
        repository.shareTopic(map);
    }

}
