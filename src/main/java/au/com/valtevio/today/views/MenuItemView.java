/*
 * Shows one bottom-navigation tab: an icon, a title and a red badge, all built from a
 * MenuItemBeans passed to bindItem. The constructor inflates a layout, and bindItem must run
 * before any getter or hideRed, since they all read menuItem. The icon is a selected/unselected
 * StateListDrawable. It starts from bundled icons and is rebuilt as each Glide image arrives.
 * Dismissing the badge saves the time in SharedPreferences and starts an RxJava timer that shows
 * it again after red_nums hours; window attach and detach pause and resume that timer.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.comment.MenuItemBeans;
import au.com.valtevio.today.glide.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MenuItemView extends LinearLayout {
    private MenuItemBeans menuItem;
    private ImageView ivHome;
    private ImageView ivNews;
    private TextView tvNews;
    private Drawable drawableSelect;
    private Drawable drawableUnselect;
    /**
     * Pending timer that shows the badge again; it is nulled on detach so onAttachedToWindow knows
     * to restart it.
     */
    private Disposable redTimer;
    /**
     * Absolute wall-clock time in ms when the badge should reappear, or 0 when nothing is pending;
     * it survives detach so the timer can resume.
     */
    private long redShowAt;
    /**
     * Each row is {unselected, selected} icon resources, and getIconByButoom picks the row.
     */
    private int[][] btnIcoRes={
            {R.mipmap.tanbar_xinwen_nxun,R.mipmap.tanbar_xinwen_hxsn},//0
            {R.mipmap.tanbar_remen_nxun,R.mipmap.tanbar_remen_hxsn},
            {R.mipmap.tanbar_shenghuo_nxun,R.mipmap.tanbar_shenghuo_hxsn},
            {R.mipmap.tanbar_tv_nxun,R.mipmap.tanbar_tv_hxsn},
            {R.mipmap.tanbar_discount_n,R.mipmap.tanbar_discount_h},
            {R.mipmap.tanbar_ticket_n,R.mipmap.tanbar_ticket_h},
            {R.mipmap.tanbar_shortvideo_n,R.mipmap.tanbar_shortvideo_h},//6
            {R.mipmap.sh_home_off,R.mipmap.sh_home_on},//7
            {R.mipmap.sh_yellowpage_off,R.mipmap.sh_yellowpage_on},//8
            {R.mipmap.sh_list_off,R.mipmap.sh_list_on},//9
            {R.mipmap.sh_msg_off,R.mipmap.sh_msg_on},//10
            {R.mipmap.sh_me_off,R.mipmap.sh_me_on},//11

            {R.mipmap.tanbar_zhuanti_nxun,R.mipmap.tanbar_zhuanti_hxsn},
            {R.mipmap.tanbar_zhekou_nxun,R.mipmap.tanbar_zhekou_nxsn},
    };
    public MenuItemView(Context context,boolean isScuper) {
        super(context);
        initView(context,isScuper);
    }

    /**
     * Only a visible badge is dismissed, and never on the tab whose nav type is 6848. The close
     * time is stored per item id, so bindItem can decide later whether the badge has expired. For
     * example, red_nums 2 gives a delay of 2*3600000 = 7,200,000 ms.
     */
    public void hideRed(){
        if(ivNews.getVisibility()== VISIBLE&&getNacId()!=6848){
            setNews(false);
            getContext().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putLong(menuItem.get_id()+"_red_close", System.currentTimeMillis()).commit();
            if(menuItem.getRed_nums()>0){
                startRedTimer(   (int)(menuItem.getRed_nums()*60*60*1000));
            }
        }
    }

    /**
     * Any earlier timer is disposed first, so only one reappearance is ever pending. The wait runs
     * on the io scheduler, and the result is delivered on the main thread because it changes view
     * visibility.
     */
    private void startRedTimer(long delay){
        if(redTimer!=null) redTimer.dispose();
        redShowAt=System.currentTimeMillis()+delay;
        redTimer=Flowable.timer(delay,TimeUnit.MILLISECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        redShowAt=0;
                        setNews(true);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a timer stopped by detach, using the time left. A deadline that has already
        // passed is clamped to 0, so the badge shows at once.
        if(redShowAt>0&&redTimer==null){
            startRedTimer(Math.max(0, redShowAt-System.currentTimeMillis()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the callback from touching a detached view. Nulling lets the next
        // attach restart the timer from redShowAt.
        if(redTimer!=null){
            redTimer.dispose();
            redTimer=null;
        }
    }
    /**
     * Maps the bottom type, and the nav type when bottom type is 7, to an icon row. Types 2, 3, 6
     * and any unlisted value use row 0. For example, bottom 7 with nav 6848 gives row 13, and
     * bottom 7 with any other nav gives row 1.
     */
    private int[] getIconByButoom(int buotype,int navType){

        switch (buotype){
            case 0:
                return btnIcoRes[0];
            case 1:
                return btnIcoRes[2];
            case 2:
            case 3:
            default:
                return btnIcoRes[0];
            case 4:
            case 5:
                return btnIcoRes[3];
            case 7:
                switch (navType){
                    default:
                        return btnIcoRes[1];
                    case 1533102656:
                        return btnIcoRes[12];
                    case 6848:
                        return btnIcoRes[13];
                }
            case 98:
                return btnIcoRes[4];
            case 99:
                return btnIcoRes[5];
            case 100:
                return btnIcoRes[7];
            case 101:
                return btnIcoRes[8];
            case 102:
                return btnIcoRes[9];
            case 103:
                return btnIcoRes[10];
            case 104:
                return btnIcoRes[11];
        }
    }

    public MenuItemBeans getMenuItem() {
        return menuItem;
    }

    public int getMenuId(){
        // A nav type of 0 falls back to the bottom type. For example, nav 0 and bottom 4 gives id
        // 4.
        return menuItem.getNavtype()==0?menuItem.getBottom_type():menuItem.getNavtype();
    }
    public int getNacId(){
        return menuItem.getNavtype();
    }
    public int getjumpType(){
        return menuItem.getJump_type();
    }
    public String getMenuTitle(){
        return  menuItem.getTitle();
    }

    public int getBottomType() {
        return menuItem.getBottom_type();
    }
    public String getUrl(){
        return menuItem.getUrl();
    }
    /**
     * Passes the state on to the icon and the title, whose state-list drawable and colours switch
     * on it.
     */
    public void setSelected(boolean selected){
        super.setSelected(selected);
        ivHome.setSelected(selected);
        tvNews.setSelected(selected);
    }

    public void setNews(boolean news) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift when it
        // toggles.
        ivNews.setVisibility(news?VISIBLE:INVISIBLE);
    }

    public void initView(Context context,boolean isScuper) {

        // The isScuper flag picks between two layouts. Both must contain iv_home, tv_news and
        // iv_news, or the fields below stay null.
        inflate(context, isScuper?R.layout.bottomitem_life:R.layout.bottomitem, this);
        ivHome= findViewById(R.id.iv_home);
        tvNews= findViewById(R.id.tv_news);
        ivNews= findViewById(R.id.iv_news);

    }

    /**
     * Does nothing until both drawables exist. StateListDrawable uses the first state that
     * matches, so selected and pressed come before the not-selected entry.
     */
    private  void setImgSelector(){
        if(drawableSelect==null||drawableUnselect==null){
           return;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, drawableSelect);
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableSelect);
        drawable.addState(new int[]{-android.R.attr.state_selected}, drawableUnselect);
        ivHome.setBackground(drawable);
    }

    public void bindItem(MenuItemBeans item) {
        menuItem=item;
        String txtColor=item.getTextcolor();
        // The text colour is "unselected,selected". For example, "#999999,#FF0000" makes the title
        // red when selected or pressed and grey otherwise. The empty state set matches everything,
        // so it must come last.
        if(!TextUtils.isEmpty(txtColor)&&txtColor.split(",").length>1){
            String[] txtcolor=  txtColor.split(",");
            int[] colors = new int[]{Color.parseColor(txtcolor[1]), Color.parseColor(txtcolor[1]), Color.parseColor(txtcolor[0])};
            int[][] state = new int[3][];
            state[0] = new int[]{android.R.attr.state_selected};
            state[1] = new int[]{android.R.attr.state_pressed};
            state[2] = new int[]{};
            ColorStateList textSelector = new ColorStateList(state, colors);
            tvNews.setTextColor(textSelector);
        }
        tvNews.setText(item.getTitle());

        // getContext() is cast to Activity, so this view must be created with an Activity context.
        // Once that Activity is destroyed, icons and the badge are skipped.
        if( ((Activity)getContext()).isDestroyed()){
            return;
        }
        if(item.getPic()!=null&&getContext()!=null){
            // The bundled icons are set first so the tab shows something before the remote images
            // load.
            drawableUnselect = getResources().getDrawable(getIconByButoom(item.getBottom_type(),item.getNavtype())[0]);
            drawableSelect = getResources().getDrawable(getIconByButoom(item.getBottom_type(),item.getNavtype())[1]);

            setImgSelector();
            DisplayMetrics dm = new DisplayMetrics();
            dm = getResources().getDisplayMetrics();
            String pic=item.getPic();
            // Screens with density above 2.0 ask for the 3x image and others for 2x. For example,
            // pic "x" at density 3 loads "x_3xun.png" (unselected) and "x_3xsn.png" (selected),
            // each sized 96x84.
            int dst=dm.density>2.0?3:2;

            GlideApp.with(getContext()).load( pic+"_"+dst+"xun.png").diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(48*2, 42*2).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull final Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                    // Each load replaces one half and rebuilds the selector, so the two images can
                    // arrive in either order.
                    drawableUnselect=resource;
                    setImgSelector();

                }
            });
            GlideApp.with(getContext()).load( pic+"_"+dst+"xsn.png").diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(48*2, 42*2).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(final Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                    drawableSelect=resource;
                    setImgSelector();
                }
            });

        }else   {

            // With no pic, both halves come from item resource ids, loaded through the application
            // context.
            GlideApp.with(MediaTodayApp.getContext())
                    .load(item.getResId())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            drawableUnselect=resource;
                            setImgSelector();
                        }
                    });
            GlideApp.with(MediaTodayApp.getContext())
                    .load(item.getResIdXsn())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            drawableSelect=resource;
                            setImgSelector();
                        }
                    });

        }
        // A badge that was never closed shows at once. A closed one shows again only after
        // red_nums hours. For example, closed at T with red_nums 1, it shows only when now > T +
        // 3600000. No timer is started here.
        if(item.getIsred()==1){
            long red_close=getContext().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getLong(menuItem.get_id()+"_red_close",0);
            if(red_close>0){
                long redshow= red_close+(long) (item.getRed_nums()*60*60*1000);
                if(System.currentTimeMillis()>redshow)    setNews(true);
            }else setNews(true);





        }
    }
}
